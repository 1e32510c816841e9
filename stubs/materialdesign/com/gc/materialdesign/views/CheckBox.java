/*
 * Stand-in for the Material widget library's CheckBox (no registry serves that library): the
 * framework check box with the library's isCheck name.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {

	public CheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isCheck() {
		return isChecked();
	}
}
