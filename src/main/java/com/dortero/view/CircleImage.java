/*
 * ImageView that clips its drawing to a circle. Each draw rebuilds one reused Path as the largest
 * circle centred in the view, then clips the canvas to it around the normal image drawing. A 200 x
 * 100 view gives a radius-50 circle at (100, 50).
 */
package com.dortero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片被裁剪成视图中央最大的圆
 */
public class CircleImage extends ImageView {
	private Path clipPath = new Path();

	public CircleImage(Context context) {
		super(context);
	}

	public CircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		clipPath.reset();
		clipPath.addCircle(centerX, centerY, Math.min(centerX, centerY),
				Path.Direction.CW);
		// save and restore keep the clip from applying to anything drawn after the image.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
