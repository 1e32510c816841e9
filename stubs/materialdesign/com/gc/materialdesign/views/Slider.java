/*
 * Stand-in for the Material widget library's Slider (no registry serves that library): a seek bar
 * whose listener hears only the user's moves; setValue from code stays silent.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class Slider extends SeekBar {

	public interface OnValueChangedListener {
		void onValueChanged(int value);
	}

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(int value) {
		setProgress(value);
	}

	public void setOnValueChangedListener(final OnValueChangedListener listener) {
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && listener != null) {
					listener.onValueChanged(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
}
