package com.calritia.android.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calritia.android.BWContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Photos of places, kept as PNG files under the program's files folder, one per id. */
public class ImageStore {

	static File file(String id) {
		return new File(new File(BWContext.context.getFilesDir(), "images"), id + ".png");
	}

	/** The stored image, or null when there is none. */
	public static Bitmap loadImage(String id) {
		if (id == null)
			return null;
		File f = file(id);
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	public static void saveImage(String id, Bitmap image) {
		if (id == null)
			return;
		File f = file(id);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
