package com.example.other;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.example.satishemojilib.R;

/**
 * The font and colour page, shown at the bottom of the root view in place of the soft keyboard.
 * It builds the EmojiconGridView page and watches the root view's height to tell when the keyboard
 * is open and how tall it is.
 */
public class EmojiconsPopup extends PopupWindow {
	View rootView;
	View view;
	EmojiconGridView.OnFontClickedListener onFontClickedListener;
	EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;
	OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
	OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;
	/**
	 * The last keyboard height measured; it stays 0 until the keyboard is first seen open.
	 */
	int keyBoardHeight = 0;
	int rootHeight = 0;
	boolean isOpened = false;
	/**
	 * Set by showAtBottomPending while the keyboard is closed; the layout listener clears it and
	 * shows the popup once the keyboard opens.
	 */
	boolean pendingOpen = false;

	public EmojiconsPopup(View rootView, Context mContext) {
		super(mContext);
		this.rootView = rootView;
		// The grid page is built with this popup, and its root view becomes the popup's content.
		view = new EmojiconGridView(mContext, null, null, this).rootView;
		view.findViewById(R.id.backspace).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onEmojiconBackspaceClickedListener != null) {
					onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
				}
			}
		});
		setContentView(view);
	}

	public void setOnFontClickedListener(EmojiconGridView.OnFontClickedListener listener) {
		this.onFontClickedListener = listener;
	}

	public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
		this.onEmojiconClickedListener = listener;
	}

	public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
		this.onEmojiconBackspaceClickedListener = listener;
	}

	public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
		this.onSoftKeyboardOpenCloseListener = listener;
	}

	public void setonclick(View.OnClickListener listener) {
		view.setOnClickListener(listener);
	}

	public boolean isKeyBoardOpen() {
		return isOpened;
	}

	/**
	 * Width and height are set by the layout listener in setSizeForSoftKeyboard when it sees the
	 * keyboard open.
	 */
	public void showAtBottom() {
		showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/** Shows the popup now if the keyboard is open, else as soon as it opens. */
	public void showAtBottomPending() {
		if (isKeyBoardOpen()) {
			showAtBottom();
		} else {
			pendingOpen = true;
		}
	}

	/**
	 * The window resizes its content for the soft keyboard, so the root view shrinks by the
	 * keyboard's height below the tallest height seen while it is open.
	 */
	public void setSizeForSoftKeyboard() {
		// The listener keeps the tallest height seen, so a 0 read here before layout does no harm.
		rootHeight = rootView.getHeight();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rootHeight = Math.max(rootHeight, rootView.getHeight());
				int heightDifference = rootHeight - rootView.getHeight();
				// A drop of 100 px or less counts as no keyboard. Example: a root 1800 px tall
				// shrinking to 1100 gives a keyboard height of 700.
				if (heightDifference > 100) {
					keyBoardHeight = heightDifference;
					setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
					setHeight(keyBoardHeight);
					// Open is reported once per opening; later layouts while open only update the
					// height.
					if (!isOpened) {
						isOpened = true;
						if (onSoftKeyboardOpenCloseListener != null) {
							onSoftKeyboardOpenCloseListener.onKeyboardOpen(keyBoardHeight);
						}
					}
					if (pendingOpen) {
						pendingOpen = false;
						showAtBottom();
					}
				} else if (isOpened) {
					// Close is reported once, and only after an open was reported.
					isOpened = false;
					if (onSoftKeyboardOpenCloseListener != null) {
						onSoftKeyboardOpenCloseListener.onKeyboardClose();
					}
				}
			}
		});
	}

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	public interface OnSoftKeyboardOpenCloseListener {
		void onKeyboardOpen(int keyBoardHeight);

		void onKeyboardClose();
	}
}
