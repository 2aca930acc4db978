/*
 * Drives the editor's text popup and the text layers it adds. Each test launches the editor and
 * then works the popup through the inherited typeAndSubmit, openTextPopup and inPopup helpers.
 * layers() finds each layer as a DragTextView that is the first child of a FrameLayout directly
 * under rl_midl, and textOf reads the TextView inside it. The font list and the palette are
 * reached through the static Util.gridview and Util.color_img only after keyboard(true). The popup
 * in the static LabEditor.popupEditText is compared across taps.
 */
package com.welvimex.photolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import appex.infotech.dragtextview.DragTextView;

import com.example.other.Util;

import org.junit.Before;
import org.junit.Test;

/** The Text button's popup: typing, fonts, colours and the text layers it adds. */
public class TextJobsTest extends EditorRun {
	/**
	 * These are the colours expected at pixel (2, 2) of the font button's drawable: green while
	 * the font keyboard is open, blue after it is closed.
	 */
	static final int FONT_BLUE = 0xff1f5fa8, KEYS_GREEN = 0xff2e7d32;

	@Before
	public void start() throws Exception {
		launch(300, 200, ExifInterface.ORIENTATION_NORMAL);
	}

	/** Every text layer on the photo. */
	java.util.List<DragTextView> layers() {
		java.util.List<DragTextView> found = new java.util.ArrayList<DragTextView>();
		ViewGroup rel = find(R.id.rl_midl);
		for (int i = 0; i < rel.getChildCount(); i++) {
			View layer = rel.getChildAt(i);
			// Other children of rl_midl are skipped, as are frames that are empty or whose first
			// child is not a text layer.
			if (layer instanceof FrameLayout && ((FrameLayout) layer).getChildCount() > 0
					&& ((FrameLayout) layer).getChildAt(0) instanceof DragTextView) {
				found.add((DragTextView) ((FrameLayout) layer).getChildAt(0));
			}
		}
		return found;
	}

	static TextView textOf(DragTextView layer) {
		// The tests treat child 0 as the text, child 1 as the zoom handle and child 2 as the
		// delete handle.
		return (TextView) layer.getChildAt(0);
	}

	@Test
	public void submitAddsOneLayerThatFollowsTypingWhileSelected() {
		typeAndSubmit("Hello");
		assertEquals(1, layers().size());
		TextView shown = textOf(layers().get(0));
		assertEquals("Hello", shown.getText().toString());
		assertEquals(Color.BLACK, shown.getCurrentTextColor());

		openTextPopup();
		((EditText) inPopup(R.id.emojicon_edit_text)).setText("World");
		assertEquals("World", shown.getText().toString());
		inPopup(R.id.submit_btn).performClick();
		assertEquals(1, layers().size());
	}

	@Test
	public void fontListSetsTheTappedFontOnFieldAndLayer() {
		typeAndSubmit("Hello");
		openTextPopup();
		inPopup(R.id.emoji_btn).performClick();
		keyboard(true);
		ListView fonts = Util.gridview;
		assertTrue(fonts.isShown());
		assertEquals(10, fonts.getAdapter().getCount());
		Typeface first = ((TextView) fonts.getAdapter().getView(0, null, fonts)).getTypeface();
		Typeface third = ((TextView) fonts.getAdapter().getView(2, null, fonts)).getTypeface();
		// Fonts 0 and 2 must differ, or the tap on position 2 would prove nothing.
		assertNotSame(first, third);
		fonts.performItemClick(null, 2, 2);
		Typeface set = ((EditText) inPopup(R.id.emojicon_edit_text)).getTypeface();
		assertNotNull(set);
		assertEquals(set, textOf(layers().get(0)).getTypeface());
	}

	@Test
	public void paletteSetsTheColourUnderTheFinger() {
		typeAndSubmit("Hello");
		openTextPopup();
		inPopup(R.id.color_btn).performClick();
		keyboard(true);
		ImageView palette = Util.color_img;
		assertTrue(palette.isShown());
		// The font list is hidden while the palette is shown.
		assertEquals(View.GONE, Util.gridview.getVisibility());
		EditText field = inPopup(R.id.emojicon_edit_text);
		// The DOWN and MOVE events are sent at the same point, so the colour is taken at (120, 60)
		// without any drag.
		touch(palette, MotionEvent.ACTION_DOWN, 120, 60);
		touch(palette, MotionEvent.ACTION_MOVE, 120, 60);
		assertEquals(0xffff8000, field.getCurrentTextColor());
		assertEquals(0xffff8000, textOf(layers().get(0)).getCurrentTextColor());
		// Off the palette the point is clamped into it, on the transparent ground.
		touch(palette, MotionEvent.ACTION_MOVE, 1000, -5);
		assertEquals(Color.BLACK, field.getCurrentTextColor());
	}

	@Test
	public void layerDragsZoomsTapsAndDeletes() {
		typeAndSubmit("Hello");
		DragTextView layer = layers().get(0);
		touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
		touch(layer, MotionEvent.ACTION_MOVE, 40, 30);
		touch(layer, MotionEvent.ACTION_UP, 40, 30);
		idle();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layer.getLayoutParams();
		// The drag from (10, 10) to (40, 30) moves the layer by (30, 20). This assumes that both
		// margins start at 0.
		assertEquals(30, params.leftMargin);
		assertEquals(20, params.topMargin);

		View zoom = layer.getChildAt(1);
		int width = layer.getWidth();
		// A 50 px move of the zoom handle scales the layer by (width + 50) / width, so the width
		// grows by exactly 50.
		touch(zoom, MotionEvent.ACTION_DOWN, 0, 0);
		touch(zoom, MotionEvent.ACTION_MOVE, 50, 0);
		idle();
		assertEquals(width + 50, layer.getWidth());

		// A tap on the root view hides the border and the handles of every layer.
		find(R.id.root_view).performClick();
		assertNull(textOf(layer).getBackground());
		assertEquals(View.GONE, zoom.getVisibility());
		// Two quick taps count as a double tap, which brings the border back.
		tap(layer);
		tap(layer);
		idle();
		assertNotNull(textOf(layer).getBackground());

		find(R.id.root_view).performClick();
		// A single tap on an unselected layer must replace the static popup with a new, showing
		// one, and select the layer.
		PopupWindow before = LabEditor.popupEditText;
		tap(layer);
		idle();
		assertNotSame(before, LabEditor.popupEditText);
		assertTrue(LabEditor.popupEditText.isShowing());
		assertNotNull(textOf(layer).getBackground());

		// The delete handle removes the layer. A later submit must then create exactly one new
		// layer.
		layer.getChildAt(2).performClick();
		assertEquals(0, layers().size());
		typeAndSubmit("Again");
		assertEquals(1, layers().size());
	}

	@Test
	public void backspaceDeletesACharacterAndDismissRestoresTheFontButton() {
		openTextPopup();
		EditText field = inPopup(R.id.emojicon_edit_text);
		field.setText("Hello");
		// The caret is placed at the end, so a backspace removes the last character.
		field.setSelection(5);
		ImageView fontButton = inPopup(R.id.emoji_btn);
		fontButton.performClick();
		keyboard(true);
		assertEquals(KEYS_GREEN, bitmapOf(fontButton.getDrawable()).getPixel(2, 2));
		// The backspace key belongs to the emoji library's keyboard, so it is looked up from the
		// root view of the font list.
		Util.gridview.getRootView().findViewById(com.example.satishemojilib.R.id.backspace).performClick();
		assertEquals("Hell", field.getText().toString());
		keyboard(false);
		assertEquals(FONT_BLUE, bitmapOf(fontButton.getDrawable()).getPixel(2, 2));
	}
}
