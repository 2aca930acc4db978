/*
 * Loads photos from a content Uri or a file in two decode passes, so only a subsampled bitmap is
 * held in memory, and rotates a bitmap by its file's EXIF orientation tag. Both loaders pass the
 * bounds from the first pass to Utils.calculateInSampleSize. getCorrectlyOrientedImage goes on
 * into adjustImageOrientation. decodeFile returns its bitmap unrotated, so its callers pass it on
 * themselves.
 */
package com.welvimex.photolab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos downsampled to about the screen size and turns them upright from their EXIF
 * orientation.
 */
public class AdjustBitmap {

	public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, int maxSize) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		InputStream is = context.getContentResolver().openInputStream(photoUri);
		BitmapFactory.decodeStream(is, null, options);
		is.close();

		options.inSampleSize = Utils.calculateInSampleSize(options, maxSize, maxSize);
		options.inJustDecodeBounds = false;
		is = context.getContentResolver().openInputStream(photoUri);
		// Decodes from a second stream, because the bounds pass has consumed the first.
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		is.close();
		if (bitmap == null) {
			throw new IOException("Cannot decode " + photoUri);
		}
		return adjustImageOrientation(new File(Utils.getRealPathFromURI(context, photoUri)), bitmap);
	}

	public static Bitmap decodeFile(File f, int reqHeight, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), options);
		options.inSampleSize = Utils.calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
	}

	/** Returns the bitmap itself when the file has no orientation or cannot be read. */
	public static Bitmap adjustImageOrientation(File f, Bitmap image) {
		int rotate = 0;
		try {
			// A missing or unreadable file throws IOException here and leaves rotate at 0, so the
			// bitmap comes back untouched; flipped or transposed tags also leave it at 0.
			int orientation = new ExifInterface(f.getAbsolutePath()).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotate = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotate = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotate = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (rotate == 0) {
			return image;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		// Filtering smooths the turned pixels; at 90 or 270 degrees the sides swap, so an 800 by
		// 600 bitmap becomes 600 by 800.
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
	}
}
