/*
 * Builds the font picker view. It inflates a layout, publishes its list and color image through
 * Util's static fields, and fills the list with ten font names, each drawn in its own typeface by
 * FontAdapter. Tapping a row passes that row's font file name to the popup's font listener. An
 * emoji adapter is also built; its clicks go to the popup's emoji listener and then to the recents
 * store when one is set.
 */
package com.example.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.satishemojilib.Emojicon;
import com.example.satishemojilib.People;
import com.example.satishemojilib.R;

import java.util.ArrayList;
import java.util.Arrays;

public class EmojiconGridView {
	public View rootView;
	EmojiconRecents mRecents;
	EmojiconsPopup mEmojiconPopup;
	Emojicon[] mData;
	private ArrayAdapter<String> listAdapter;
	Context c;
	FontAdapter adapter;
	Bitmap bitmap;
	ImageView img;
	float downx = 0, downy = 0, upx = 0, upy = 0;
	public static int red, green, blue;
	public static ImageView imgcolor;

	public EmojiconGridView(Context context, Emojicon[] emojicons,
			EmojiconRecents recents, EmojiconsPopup emojiconPopup) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mEmojiconPopup = emojiconPopup;
		c = context;
		bitmap = BitmapFactory.decodeResource(c.getResources(),
				R.drawable.nko_colormap);

		// Inflated without a parent; rootView is public so the owner can add it to its own
		// container.
		rootView = inflater.inflate(R.layout.emojicon_grid, null);
		setRecents(recents);
		// These are static handles, so each new instance overwrites the ones set by the previous
		// one.
		Util.gridview = (ListView) rootView.findViewById(R.id.Emoji_GridView);

		Util.color_img = (ImageView) rootView.findViewById(R.id.colorpick);

		// With no emojicons given, the People set is used; otherwise the array is copied, so later
		// changes to the caller's array don't reach mData.
		if (emojicons == null) {
			mData = People.DATA;
		} else {
			mData = Arrays.asList(emojicons).toArray(new Emojicon[emojicons.length]);
		}
		// text and fontName are parallel arrays: entry i labels row i and names its font file,
		// e.g. row 0 shows "Emboss" in 1_embosst3.ttf.
		String[] text = { "Emboss", "Choko plain", "Decibel", "Gloop",
				"Joke wood", "Hobo", "Mathematics", "Heart Ballons", "Amadeus",
				"Hilarious" };
		String[] fontName = { "1_embosst3.ttf", "11_ChokoPlain.ttf",
				"17_Decibel.ttf", "19_Gloop.ttf", "22_JOKEWOOD_1.TTF",
				"30_HoboStd.otf", "32_Mathematics_Boredom_1.ttf",
				"33_KR Heart Balloons.ttf", "35_Amadeus_1.ttf",
				"4_Hilarious_0.ttf" };
		final ArrayList<String> nameList = new ArrayList<String>();
		final ArrayList<String> fontList = new ArrayList<String>();
		nameList.addAll(Arrays.asList(text));
		fontList.addAll(Arrays.asList(fontName));
		adapter = new FontAdapter(context, nameList, fontList);

		Util.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterview,
							View view, int position, long id) {
						// The listener is optional. position indexes fontList in the same order
						// the adapter draws rows, so tapping "Hobo" (position 5) reports
						// 30_HoboStd.otf.
						if (mEmojiconPopup.onFontClickedListener != null) {
							mEmojiconPopup.onFontClickedListener
									.onFontClicked(fontList.get(position));
						}
					}
				});

		EmojiAdapter mAdapter = new EmojiAdapter(rootView.getContext(), mData);
		mAdapter.setEmojiClickListener(new OnEmojiconClickedListener() {

			@Override
			public void onEmojiconClicked(Emojicon emojicon) {
				if (mEmojiconPopup.onEmojiconClickedListener != null) {
					mEmojiconPopup.onEmojiconClickedListener
							.onEmojiconClicked(emojicon);
				}
				if (mRecents != null) {
					mRecents.addRecentEmoji(rootView.getContext(), emojicon);
				}
			}
		});

		Util.gridview.setAdapter(adapter);

	}

	public interface OnFontClickedListener {
		void onFontClicked(String fontName);
	}

	private void setRecents(EmojiconRecents recents) {
		mRecents = recents;
	}

	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	public interface OnClick {
		void onclick(String b);
	}
}
