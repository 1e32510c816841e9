/*
 * Stand-in for the Material widget library's Switch (no registry serves that library): a switch
 * that tells its OnCheckListener when the user flips it.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {

	public interface OnCheckListener {
		void onCheck(Switch view, boolean check);
	}

	private OnCheckListener onCheckListener;

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOncheckListener(OnCheckListener listener) {
		onCheckListener = listener;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (onCheckListener != null) {
			onCheckListener.onCheck(this, isChecked());
		}
		return handled;
	}
}
