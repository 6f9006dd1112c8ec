/*
 * Decodes an image from the app's assets into a drawable tied to the app resources, returning null
 * when the asset can't be opened or decoded.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class AssetDrawableLoader {

	public static Drawable loadFromAssets(Context context, String name) {
		AssetManager am = context.getAssets();
		BitmapDrawable drawable = null;
		try {
			InputStream is = am.open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// decodeStream returns null for data it can't read as an image, which leaves the
			// result null.
			if (bitmap != null) {
				drawable = new BitmapDrawable(context.getResources(), bitmap);
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
