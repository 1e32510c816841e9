/*
 * Stand-in for the Material widget library's ColorSelector (no registry serves that library): a
 * dialog built in code where the user sets red, green and blue, starting from the colour given,
 * sees the result, and reports it to the listener on accept.
 */
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorSelector extends android.app.Dialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private final View preview;
	private final SeekBar red;
	private final SeekBar green;
	private final SeekBar blue;

	public ColorSelector(Context context, int color, final OnColorSelectedListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(32, 32, 32, 16);
		preview = new View(context);
		root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
		red = channel(root, Color.red(color));
		green = channel(root, Color.green(color));
		blue = channel(root, Color.blue(color));
		Button accept = new Button(context);
		accept.setText("确定");
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onColorSelected(getColor());
			}
		});
		root.addView(accept);
		setContentView(root);
		preview.setBackgroundColor(getColor());
	}

	private SeekBar channel(LinearLayout root, int value) {
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(255);
		bar.setProgress(value);
		bar.setOnSeekBarChangeListener(this);
		root.addView(bar);
		return bar;
	}

	private int getColor() {
		return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (blue != null) {
			preview.setBackgroundColor(getColor());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
