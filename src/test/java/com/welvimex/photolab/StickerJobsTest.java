/*
 * Exercises the editor's sticker flow under Robolectric. Before each test the editor is launched,
 * the Sticker button is clicked, and the picker is built from the exact intent the editor started
 * for a result. A test then picks a grid item or presses back, and returnToEditor feeds the
 * picker's result to the editor. Checks read the frame layer, the shared static Utils.Sticker_list
 * and pixels drawn from the sticker.
 */
package com.welvimex.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import appex.infotech.stickerview.StickerImageView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The Sticker button's picker and the stickers it puts on the photo. */
public class StickerJobsTest extends EditorRun {
	Intent request;
	StickerActivity picker;

	@Before
	public void openPicker() throws Exception {
		launch(300, 200, ExifInterface.ORIENTATION_NORMAL);
		find(R.id.imageView5).performClick();
		// The request intent is kept so it can later be handed back to receiveResult, which
		// matches the result to this request.
		request = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(StickerActivity.class.getName(), request.getComponent().getClassName());
		picker = Robolectric.buildActivity(StickerActivity.class, request).setup().get();
	}

	/** Hands the picker's result back to the editor, as the system does when it finishes. */
	void returnToEditor() {
		ShadowActivity shadow = shadowOf(picker);
		// The picker must already have finished, or its result code and result intent are not
		// final.
		assertTrue(picker.isFinishing());
		shadowOf(editor).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	StickerImageView pickFirst() {
		GridView grid = (GridView) picker.findViewById(R.id.tattooGrid);
		// Clicks position 0 with id 0 and no item view, so the picker's listener gets a null view.
		grid.performItemClick(null, 0, 0);
		returnToEditor();
		// The list must be empty before the pick so that the new sticker is at index 0.
		return Utils.Sticker_list.get(0);
	}

	@Test
	public void pickedStickerIsAddedToTheStickerLayer() throws Exception {
		GridView grid = (GridView) picker.findViewById(R.id.tattooGrid);
		String[] names = editor.getAssets().list("texts");
		assertEquals(names.length, grid.getAdapter().getCount());
		// Item 1 must match entry 1 of the asset list, so the grid keeps the asset folder's order.
		assertEquals(Arrays.asList(names).get(1), grid.getAdapter().getItem(1));
		StickerImageView sticker = pickFirst();
		FrameLayout layer = find(R.id.frame);
		assertSame(sticker, layer.getChildAt(0));
		assertEquals(1, sticker.getId());
		assertTrue(sticker.getDrawable() != null);
		assertEquals(1, Utils.Sticker_list.size());
	}

	@Test
	public void backButtonReturnsWithNoSticker() {
		picker.findViewById(R.id.btnBack).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		returnToEditor();
		assertEquals(0, ((FrameLayout) find(R.id.frame)).getChildCount());
		assertEquals(0, Utils.Sticker_list.size());
	}

	@Test
	public void stickerMovesResizesAndLeavesEditModeOnRootTap() {
		StickerImageView sticker = pickFirst();
		int w = sticker.getWidth(), h = sticker.getHeight();
		// Before any touch the sticker is not in edit mode, so the pixel 2 px inside its
		// bottom-right corner is transparent.
		assertEquals(Color.TRANSPARENT, draw(sticker).getPixel(w - 2, h - 2));
		touch(sticker, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		// The move is 30 and 20 px from the down point, which should give exactly those
		// translations.
		touch(sticker, MotionEvent.ACTION_MOVE, w / 2 + 30, h / 2 + 20);
		touch(sticker, MotionEvent.ACTION_UP, w / 2 + 30, h / 2 + 20);
		assertEquals(30, sticker.getTranslationX(), 0.01);
		assertEquals(20, sticker.getTranslationY(), 0.01);
		// In edit mode the handle is drawn in the bottom-right corner.
		assertEquals(Color.WHITE, draw(sticker).getPixel(w - 2, h - 2));

		// This down point falls inside the bottom-right handle, so the following move resizes
		// instead of dragging.
		touch(sticker, MotionEvent.ACTION_DOWN, w - 2, h - 2);
		// The delta from the down point is (w + 38) - (w - 2) = 40 and (h + 8) - (h - 2) = 10,
		// hence the expected w + 40 and h + 10.
		touch(sticker, MotionEvent.ACTION_MOVE, w + 38, h + 8);
		idle();
		assertEquals(w + 40, sticker.getWidth());
		assertEquals(h + 10, sticker.getHeight());

		// A tap on the root view should end edit mode, so the corner of the redrawn, resized
		// sticker is transparent again.
		find(R.id.root_view).performClick();
		Bitmap after = draw(sticker);
		assertEquals(Color.TRANSPARENT, after.getPixel(after.getWidth() - 2, after.getHeight() - 2));
	}
}
