package com.velberex.shangjie.network;

import android.content.Context;

import com.squareup.picasso.InterceptPicasso;
import com.squareup.picasso.Picasso;

/**
 * The app's one image loader: a Picasso that rewrites picture addresses before loading them
 * (see {@link InterceptPicasso}).
 */
public class KSJPicasso {

	private static Picasso instance;

	public static synchronized Picasso with(Context context) {
		if (instance == null) {
			instance = new InterceptPicasso.Builder(context.getApplicationContext()).build();
		}
		return instance;
	}
}
