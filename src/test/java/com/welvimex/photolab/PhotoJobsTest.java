/*
 * Launches the editor on generated photos and checks what it does: the upright, scaled photo and
 * first frame on a cold launch, reading through a file or content Uri, closing on unreadable
 * input, drag, pinch and rotate gestures on the photo matrix, the frame and effect strips, and the
 * opacity bar. Launches go through EditorRun, so each test starts with cleared statics and a fresh
 * LabEditor.
 */
package com.welvimex.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's photo jobs: opening a photo, moving it, frames, effects and opacity. */
public class PhotoJobsTest extends EditorRun {

	static void assertColor(int expected, int actual) {
		// Compares only red, green and blue, each within 7, because a JPEG round trip shifts
		// colours; alpha is ignored, and the failure message is the actual colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}

	@Test
	public void coldLaunchShowsTempPhotoUprightAndTheFrameThumbnail() throws Exception {
		launch(300, 200, ExifInterface.ORIENTATION_ROTATE_90);
		Bitmap shown = bitmapOf(((ImageView) find(R.id.zimage)).getDrawable());
		// 300 by 200 turned a quarter is 200 by 300; shown at 2.5 times, that is 500 by 750.
		assertEquals(500, shown.getWidth());
		assertEquals(750, shown.getHeight());
		// Turned a quarter clockwise, the photo's top half is now on the right.
		assertColor(TOP, shown.getPixel(450, 375));
		assertColor(BOTTOM, shown.getPixel(50, 375));
		assertTrue(bitmapOf(((ImageView) find(R.id.lab)).getDrawable()).sameAs(
				BitmapFactory.decodeResource(editor.getResources(), R.drawable.thumb_frame_00001)));
		// The latest dialog must exist and be dismissed by the time launch returns.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void launchWithPickedImageReadsItThroughTheUri() throws Exception {
		File f = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), 300, 200,
				ExifInterface.ORIENTATION_ROTATE_180);
		// With selectedImageUri set, launch() writes no temp.jpg, so the photo must come through
		// the Uri.
		Utils.selectedImageUri = Uri.fromFile(f);
		launch();
		Bitmap shown = bitmapOf(((ImageView) find(R.id.zimage)).getDrawable());
		assertEquals(750, shown.getWidth());
		assertEquals(500, shown.getHeight());
		// After a half turn the top colour lies in the lower half: y 450 of 500.
		assertColor(TOP, shown.getPixel(375, 450));
	}

	@Test
	public void galleryUriWithoutADataColumnStillOpensAndClosesItsCursor() throws Exception {
		File f = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), 300, 200,
				ExifInterface.ORIENTATION_NORMAL);
		// The provider's cursor has only a _display_name column; the photo must still decode, and
		// the cursor must end closed.
		MatrixCursor row = new MatrixCursor(new String[] {"_display_name"});
		row.addRow(new Object[] {"picked.jpg"});
		ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return row; }
			public String getType(Uri u) { return "image/jpeg"; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		Utils.selectedImageUri = Uri.parse("content://gallery/images/1");
		// Each call to the supplier returns a new FileInputStream, so the content Uri can be
		// opened more than once.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
				Utils.selectedImageUri, () -> {
					try {
						return new FileInputStream(f);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				});
		launch();
		assertEquals(750, bitmapOf(((ImageView) find(R.id.zimage)).getDrawable()).getWidth());
		assertTrue(row.isClosed());
	}

	@Test
	public void unreadablePhotoClosesTheEditorWithAMessage() throws Exception {
		Utils.selectedImageUri = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg"));
		// A Uri to a file that does not exist must finish the editor and show this toast.
		assertTrue(launch().isFinishing());
		assertEquals("Cannot read this photo", ShadowToast.getTextOfLatestToast());
		Utils.selectedImageUri = null;
		// Then a temp.jpg holding non-image bytes, with no picked Uri, must also finish the
		// editor.
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), Utils.TEMP_FILE_NAME));
		out.write("not a photo".getBytes());
		out.close();
		assertTrue(launch().isFinishing());
	}

	@Test
	public void touchesDragPinchAndRotateThePhoto() throws Exception {
		launch(300, 200, ExifInterface.ORIENTATION_NORMAL);
		ImageView photo = find(R.id.zimage);
		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		touch(photo, MotionEvent.ACTION_MOVE, 130, 140);
		touch(photo, MotionEvent.ACTION_UP, 130, 140);
		float[] m = new float[9];
		photo.getImageMatrix().getValues(m);
		// A drag 30 px right and 40 px down moves the matrix by exactly that.
		assertEquals(30, m[Matrix.MTRANS_X], 0.01);
		assertEquals(40, m[Matrix.MTRANS_Y], 0.01);

		// Two fingers 100 px apart side by side end 200 px apart one above the other: twice the
		// size, turned a quarter.
		touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
		// The second pointer, index 1, goes down; the action code carries the index in its upper
		// bits.
		twoFingers(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		twoFingers(photo, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
		photo.getImageMatrix().getValues(m);
		// For scale s and angle a, the matrix holds s cos a and s sin a, so hypot gives the scale,
		// 2, and atan2 gives the angle, 90 degrees.
		assertEquals(2, Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]), 0.01);
		assertEquals(90, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.01);
	}

	static void twoFingers(View v, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = x0;
		coords[0].y = y0;
		coords[1].x = x1;
		coords[1].y = y1;
		long now = SystemClock.uptimeMillis();
		// Two pointers; meta and button state 0, precision 1, and device, edge flags, source and
		// flags all 0.
		MotionEvent e = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void framesListShowsThumbnailsAndTapSetsThatFrame() throws Exception {
		launch(300, 200, ExifInterface.ORIENTATION_NORMAL);
		find(R.id.imageView1).performClick();
		HorizontalListView list = find(R.id.Pixal_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(115, list.getAdapter().getCount());
		// Position 40 is checked against thumb_frame_00041: the frame's corner pixel must match
		// the thumbnail's, and its centre must be transparent.
		list.performItemClick(null, 40, 40);
		Bitmap frame = bitmapOf(find(R.id.lab).getBackground());
		Bitmap thumb = BitmapFactory.decodeResource(editor.getResources(), R.drawable.thumb_frame_00041);
		assertEquals(thumb.getPixel(1, 1), frame.getPixel(1, 1));
		assertEquals(Color.TRANSPARENT, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
	}

	@Test
	public void effectsBlendAnOverlayAndTheFirstRestoresThePhoto() throws Exception {
		launch(300, 200, ExifInterface.ORIENTATION_NORMAL);
		ImageView photo = find(R.id.zimage);
		Bitmap original = bitmapOf(photo.getDrawable());
		find(R.id.imageView2).performClick();
		HorizontalListView list = find(R.id.Pixal_list1);
		assertEquals(24, list.getAdapter().getCount());
		// Position 5 must produce a new bitmap of the same width whose pixel at (10, 10) differs.
		list.performItemClick(null, 5, list.getAdapter().getItemId(5));
		Bitmap blended = bitmapOf(photo.getDrawable());
		assertNotSame(original, blended);
		assertEquals(original.getWidth(), blended.getWidth());
		assertTrue(original.getPixel(10, 10) != blended.getPixel(10, 10));
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		// Position 0 must bring back the very bitmap shown before, not a copy.
		assertSame(original, bitmapOf(photo.getDrawable()));
	}

	@Test
	public void opacityBarSetsTheFrameLayersAlpha() throws Exception {
		launch(300, 200, ExifInterface.ORIENTATION_NORMAL);
		find(R.id.imageView3).performClick();
		SeekBar bar = find(R.id.seekBar1);
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.setProgress(51);
		// Progress 51 gives alpha 0.2, which is 51 / 255.
		assertEquals(0.2f, find(R.id.lab).getAlpha(), 0.001);
	}
}
