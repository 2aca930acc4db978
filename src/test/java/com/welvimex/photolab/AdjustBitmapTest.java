/*
 * Checks AdjustBitmap against JPEGs written by EditorRun.photo: a downsampled decode followed by
 * an EXIF turn, and the no-rotation paths, which must return the very same bitmap instance.
 */
package com.welvimex.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Decoding and turning photos upright, which both ways of opening a photo rest on. */
public class AdjustBitmapTest extends EditorRun {

	@Test
	public void decodeDownsamplesAndOrientationTurnsTheOtherWay() throws Exception {
		File f = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg"), 1600, 1200,
				ExifInterface.ORIENTATION_ROTATE_270);
		Bitmap decoded = AdjustBitmap.decodeFile(f, 500, 700);
		// A 1600 by 1200 file decoded for a 700 by 500 request comes out halved, 800 by 600.
		assertEquals(800, decoded.getWidth());
		Bitmap upright = AdjustBitmap.adjustImageOrientation(f, decoded);
		// A 270 degree turn swaps the sides, so the width is now the decoded height.
		assertEquals(600, upright.getWidth());
		// Turned a quarter anticlockwise, the top half is now on the left.
		PhotoJobsTest.assertColor(TOP, upright.getPixel(100, 400));
	}

	@Test
	public void photosWithoutOrientationStayAsTheyAre() throws Exception {
		Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		// For a path that does not exist, ExifInterface fails, and that counts as no rotation.
		assertSame(b, AdjustBitmap.adjustImageOrientation(new File("/no/such/photo.jpg"), b));
		File plain = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.jpg"), 40, 20,
				ExifInterface.ORIENTATION_NORMAL);
		Bitmap decoded = BitmapFactory.decodeFile(plain.getPath());
		assertSame(decoded, AdjustBitmap.adjustImageOrientation(plain, decoded));
	}
}
