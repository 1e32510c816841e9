/*
 * Stand-in for the Material widget library's Dialog (no registry serves that library): a dialog
 * built in code with a title, a message, a cancel and an accept button. Accept dismisses the
 * dialog and then calls the listener.
 */
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialog extends android.app.Dialog {

	private View.OnClickListener onAcceptButtonClickListener;

	public Dialog(Context context, String title, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(32, 32, 32, 16);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(20);
		root.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		root.addView(messageView);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		buttons.addView(cancel);
		Button accept = new Button(context);
		accept.setText("确定");
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onAcceptButtonClickListener != null) {
					onAcceptButtonClickListener.onClick(v);
				}
			}
		});
		buttons.addView(accept);
		root.addView(buttons);
		setContentView(root);
	}

	public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
		onAcceptButtonClickListener = listener;
	}
}
