/*
 * Stand-in for the Material widget library's ButtonFloat (no registry serves that library): a
 * floating image button that shows the icon given in the layout or by setDrawableIcon.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ButtonFloat extends ImageButton {

	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableIcon(Drawable drawable) {
		setImageDrawable(drawable);
	}
}
