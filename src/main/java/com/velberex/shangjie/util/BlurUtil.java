package com.velberex.shangjie.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture for the club detail headers.
 */
public class BlurUtil {

	/**
	 * Returns a blurred copy of the bitmap: each pixel becomes the mean of the pixels up to radius
	 * away, first along the rows and then along the columns. A radius below 1 gives an unblurred
	 * copy; the source is left as it is.
	 */
	public static Bitmap fastblur(Context context, Bitmap source, int radius) {
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] pass = new int[w * h];
		blur(pixels, pass, w, h, radius, 1, w);
		blur(pass, pixels, h, w, radius, w, 1);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Box-blurs lines of length len, count of them, into out. Along a line pixels are step apart;
	 * lines start lineStep apart.
	 */
	private static void blur(int[] in, int[] out, int len, int count, int radius, int step, int lineStep) {
		for (int line = 0; line < count; line++) {
			int start = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = in[start + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
