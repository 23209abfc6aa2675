package com.velberex.shangjie.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops a picture to the largest centred circle, for round avatars and thumbnails. The source
 * bitmap is recycled, as Picasso expects of a transformation that returns a new one.
 */
public class CircleTransform implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circle);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		if (x != 0 || y != 0) {
			Matrix matrix = new Matrix();
			matrix.setTranslate(-x, -y);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius, paint);
		source.recycle();
		return circle;
	}

	@Override
	public String key() {
		return "circle";
	}
}
