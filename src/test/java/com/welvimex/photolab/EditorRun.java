/*
 * Base for the editor tests. It resets the static fields that the app's screens share, writes test
 * JPEGs with a known two-colour pattern and EXIF tag, launches LabEditor through Robolectric, and
 * offers helpers that click, touch, resize the root view and drive the text popup. launch,
 * keyboard and the popup helpers end with idle, so posted work has run before the caller asserts.
 */
package com.welvimex.photolab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts LabEditor as the launcher does and drives it with clicks and touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorRun {
	/**
	 * The photo's top and bottom colours; they differ by 120 in red and in blue, far beyond
	 * assertColor's tolerance of 7.
	 */
	static final int TOP = Color.rgb(200, 80, 80), BOTTOM = Color.rgb(80, 80, 200);
	LabEditor editor;

	@Before
	public void resetState() {
		// AsyncTasks run inline on the calling thread, and statics are cleared so values left by
		// one test do not reach the next.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Utils.selectedImageUri = null;
		Utils.Sticker_list.clear();
		Utilmy.s = "";
	}

	/** Writes a w x h JPEG, TOP coloured above and BOTTOM below its middle, with that EXIF orientation. */
	static File photo(File f, int w, int h, int orientation) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(BOTTOM);
		Paint p = new Paint();
		p.setColor(TOP);
		// h / 2 rounds down, so for an odd height the lower colour gets the extra row.
		c.drawRect(0, 0, w, h / 2, p);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		ExifInterface exif = new ExifInterface(f.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		// Rewrites the JPEG with the orientation tag added; the pixels stay stored unrotated.
		exif.saveAttributes();
		return f;
	}

	/** Leaves temp.jpg where a cold launch reads it, then launches. */
	LabEditor launch(int w, int h, int orientation) throws Exception {
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : RuntimeEnvironment.getApplication().getFilesDir();
		photo(new File(dir, Utils.TEMP_FILE_NAME), w, h, orientation);
		return launch();
	}

	LabEditor launch() {
		// setup() takes the activity through create, start, resume and visible; the idle then lets
		// delayed posts run.
		editor = Robolectric.buildActivity(LabEditor.class).setup().get();
		idle();
		return editor;
	}

	static void idle() {
		// Advances the paused main looper's clock by 400 ms and runs each task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	@SuppressWarnings("unchecked")
	<T extends View> T find(int id) {
		return (T) editor.findViewById(id);
	}

	static Bitmap bitmapOf(android.graphics.drawable.Drawable d) {
		// Throws ClassCastException unless the drawable is a BitmapDrawable.
		return ((BitmapDrawable) d).getBitmap();
	}

	static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Sends one touch at (x, y) in v's coordinates, raw coordinates the same. */
	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 5, 5);
		touch(v, MotionEvent.ACTION_UP, 5, 5);
	}

	/** With adjustResize the soft keyboard shrinks the root view; closing it restores the height. */
	void keyboard(boolean open) {
		View root = find(R.id.root_view);
		// 200 px is above the 100 px height drop that EmojiconsPopup's layout listener reads as an
		// open keyboard.
		root.getLayoutParams().height = open ? root.getHeight() - 200 : ViewGroup.LayoutParams.MATCH_PARENT;
		root.requestLayout();
		idle();
	}

	void openTextPopup() {
		find(R.id.imageView4).performClick();
		idle();
		assertTrue(LabEditor.popupEditText.isShowing());
	}

	static <T extends View> T inPopup(int id) {
		return LabEditor.popupEditText.getContentView().findViewById(id);
	}

	void typeAndSubmit(String text) {
		openTextPopup();
		EditText field = inPopup(R.id.emojicon_edit_text);
		field.setText(text);
		inPopup(R.id.submit_btn).performClick();
		idle();
	}
}
