/*
 * Stand-in for the Material widget library's ProgressDialog (no registry serves that library): a
 * dialog built in code that shows its title beside a spinning progress bar.
 */
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends android.app.Dialog {

	public ProgressDialog(Context context, String title) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setPadding(32, 32, 32, 32);
		root.addView(new ProgressBar(context));
		TextView titleView = new TextView(context);
		titleView.setText(title);
		root.addView(titleView);
		setContentView(root);
	}
}
