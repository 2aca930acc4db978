/*
 * Composes a picture in the editor: a photo, one sticker and a text layer. It then presses Next
 * and builds SaveShareActivity from the intent the editor started. The tests inspect
 * Utils.savebits, the saved JPEG and the share intent, and both rely on the @Before having run the
 * whole composition first.
 */
package com.welvimex.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Next button's capture and the save and share screen. */
public class SaveShareJobsTest extends EditorRun {
	SaveShareActivity screen;

	/** A photo with a sticker and a text layer, its border shown, then Next. */
	@Before
	public void composeAndNext() throws Exception {
		launch(300, 200, ExifInterface.ORIENTATION_NORMAL);
		find(R.id.imageView5).performClick();
		Utils.SelectedTattooName = "circle.png";
		// The picker is not run; its result comes back as RESULT_OK with no data, after
		// SelectedTattooName was set by hand.
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		typeAndSubmit("Hi");
		find(R.id.okbtn).performClick();
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(SaveShareActivity.class.getName(), next.getComponent().getClassName());
		screen = Robolectric.buildActivity(SaveShareActivity.class, next).setup().get();
	}

	static int[] at(View v, View in) {
		int[] a = new int[2], b = new int[2];
		v.getLocationInWindow(a);
		in.getLocationInWindow(b);
		// Centre of v, in pixels from the top-left of in.
		return new int[] { a[0] - b[0] + v.getWidth() / 2, a[1] - b[1] + v.getHeight() / 2 };
	}

	@Test
	public void nextCapturesPhotoFrameStickerAndTextWithoutBorders() {
		Bitmap shot = Utils.savebits;
		View rel = find(R.id.rl_midl);
		assertEquals(rel.getWidth(), shot.getWidth());
		assertTrue(editor.isFinishing());
		assertSame(shot, bitmapOf(((ImageView) screen.findViewById(R.id.preview)).getDrawable()));

		Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.thumb_frame_00001);
		// The frame's corner pixel must appear at (2, 2) of the capture.
		assertEquals(frame.getPixel(1, 1), shot.getPixel(2, 2));
		int[] photo = at(find(R.id.zimage), rel);
		// 100 px left of the photo's centre and 20 px above it lies in its top half.
		PhotoJobsTest.assertColor(TOP, shot.getPixel(photo[0] - 100, photo[1] - 20));
		int[] sticker = at(Utils.Sticker_list.get(0), rel);
		assertEquals(0xffe53935, shot.getPixel(sticker[0] + 36, sticker[1]));
		int dark = 0;
		for (int i = 0; i < shot.getWidth(); i++) {
			for (int j = 0; j < shot.getHeight(); j++) {
				int p = shot.getPixel(i, j);
				// Checks every pixel: none may be one of these four colours, and pure black pixels
				// are counted.
				assertTrue(p != 0xffffeb3b && p != 0xff1565c0 && p != 0xffc62828 && p != Color.WHITE);
				dark += p == Color.BLACK ? 1 : 0;
			}
		}
		assertTrue(dark > 20);
	}

	@Test
	public void saveWritesThePictureAndShareSendsThatFile() {
		screen.findViewById(R.id.save).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		// The toast reads "Saved to " followed by a path, and the path starts at the first slash.
		File saved = new File(toast.substring(toast.indexOf('/')));
		Bitmap read = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(Utils.savebits.getWidth(), read.getWidth());
		// Compared within tolerance, because JPEG is lossy even at quality 100.
		PhotoJobsTest.assertColor(Utils.savebits.getPixel(2, 2), read.getPixel(2, 2));
		PhotoJobsTest.assertColor(Utils.savebits.getPixel(100, 120), read.getPixel(100, 120));

		screen.findViewById(R.id.share).performClick();
		// The file is already saved, so share sends it without saving again; the chooser wraps the
		// ACTION_SEND intent in EXTRA_INTENT.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
