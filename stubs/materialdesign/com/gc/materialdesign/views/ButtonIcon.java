/*
 * Stand-in for the Material widget library's ButtonIcon (no registry serves that library): an
 * image button that shows the icon given in the layout (android:src) or by setDrawableIcon.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ButtonIcon extends ImageButton {

	public ButtonIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableIcon(Drawable drawable) {
		setImageDrawable(drawable);
	}
}
