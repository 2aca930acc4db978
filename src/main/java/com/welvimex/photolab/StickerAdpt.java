/*
 * Adapter over asset file names: each row is an ImageView 96 dp tall and as wide as its parent,
 * and its picture is read again from the texts/ asset folder every time the row is bound.
 */
package com.welvimex.photolab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows each sticker image from assets texts/ by its file name.
 */
public class StickerAdpt extends BaseAdapter {
	Context c;
	ArrayList<String> names;

	public StickerAdpt(Context context, ArrayList<String> names) {
		c = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are the names themselves, and ids are positions.
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(c);
			img.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (96 * c.getResources().getDisplayMetrics().density)));
		}
		// A missing or unreadable asset is only logged, so a recycled view keeps the sticker it
		// showed before.
		try {
			InputStream in = c.getAssets().open("texts/" + names.get(position));
			img.setImageDrawable(Drawable.createFromStream(in, null));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return img;
	}
}
