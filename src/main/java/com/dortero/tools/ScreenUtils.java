/*
 * Gives the screen width and a fast blur for background pictures. blurBitmap shrinks the picture
 * by BLUR_SCALE, copies its pixels into an int buffer and runs a sliding-window box blur along
 * rows and then columns, twice. Two buffers swap roles between passes, and a new ARGB_8888 bitmap
 * is built from the result. blurRows does one pass and writes its output transposed, so the same
 * routine can blur columns.
 */
package com.dortero.tools;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 屏幕和图片相关的工具方法
 */
public class ScreenUtils {

	// The blur works on a copy this many times smaller, which also widens the blur.
	private static final int BLUR_SCALE = 4;
	/**
	 * Each box averages 2 * 10 + 1 = 21 neighbours. On the quarter-size copy that spans about 84
	 * source pixels.
	 */
	private static final int BLUR_RADIUS = 10;

	/**
	 * 屏幕宽度，单位像素
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 模糊图片。Returns a new, smaller blurred bitmap and leaves the given one untouched; the caller
	 * stretches it back over the view. Two box blurs in each direction look close to a gaussian
	 * blur.
	 */
	public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
		// A 1080 x 720 picture becomes 270 x 180. A side shorter than 4 pixels still gets 1.
		int width = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
		int height = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
		int[] pixels = new int[width * height];
		int[] temp = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);
		// createScaledBitmap may return the source itself when no scaling is needed, and the
		// caller's bitmap must not be recycled.
		if (small != bitmap) {
			small.recycle();
		}
		for (int pass = 0; pass < 2; pass++) {
			// Each call blurs along the rows and writes the result turned on its side, so the
			// second call blurs the columns and turns it back.
			blurRows(pixels, temp, width, height, BLUR_RADIUS);
			blurRows(temp, pixels, height, width, BLUR_RADIUS);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
		return blurred;
	}

	/**
	 * Averages each pixel with the radius pixels on either side of it in its row, repeating the
	 * edge pixels past the ends. in is width x height; out receives the transposed result, height x
	 * width.
	 */
	private static void blurRows(int[] in, int[] out, int width, int height,
			int radius) {
		// Window width. A sum of 21 channel values of at most 255 fits easily in an int.
		int size = radius * 2 + 1;
		int last = width - 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				// Priming the window for x = 0 clamps indices to the row. In a 3-pixel row with
				// radius 10, the first pixel is counted 11 times.
				int pixel = in[row + Math.min(Math.max(i, 0), last)];
				// >>> keeps alpha unsigned. Shifting and masking with 0xff does the same for the
				// colour channels.
				a += pixel >>> 24;
				r += (pixel >> 16) & 0xff;
				g += (pixel >> 8) & 0xff;
				b += pixel & 0xff;
			}
			for (int x = 0; x < width; x++) {
				// Dividing each sum by 21 gives the average. It is written at column y of row x in
				// out, which is the transpose.
				out[x * height + y] = ((a / size) << 24) | ((r / size) << 16)
						| ((g / size) << 8) | (b / size);
				// Slide the window one pixel right: drop its left pixel, take the next one.
				int leaving = in[row + Math.max(x - radius, 0)];
				int entering = in[row + Math.min(x + radius + 1, last)];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				b += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}
}
