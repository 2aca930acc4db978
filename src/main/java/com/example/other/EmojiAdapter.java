/*
 * Binds an array of Emojicon items to plain TextViews, one emoji string each, and passes a tapped
 * item to the listener given to setEmojiClickListener, which is read at tap time, so it can be set
 * before or after binding.
 */
package com.example.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.satishemojilib.Emojicon;

/**
 * Shows each emoji as text and hands a tapped one to the click listener.
 */
public class EmojiAdapter extends ArrayAdapter<Emojicon> {
	EmojiconGridView.OnEmojiconClickedListener emojiClickListener;

	public EmojiAdapter(Context context, Emojicon[] data) {
		// Resource id 0 is never inflated, because getView builds its own views.
		super(context, 0, data);
	}

	public void setEmojiClickListener(EmojiconGridView.OnEmojiconClickedListener listener) {
		this.emojiClickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) convertView;
		if (v == null) {
			v = new TextView(getContext());
			v.setTextSize(28);
		}
		v.setText(getItem(position).getEmoji());
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (emojiClickListener != null) {
					emojiClickListener.onEmojiconClicked(getItem(position));
				}
			}
		});
		return v;
	}
}
