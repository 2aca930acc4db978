/*
 * Adapter over drawable resource ids for Gallery strips: each thumbnail is a square ImageView 64
 * dp on a side, for example 128 px at density 2, and is reused when the Gallery passes one back.
 */
package com.welvimex.photolab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows one drawable per id in the editor's strips. The item id is the position, so id 0 is the
 * first thumbnail.
 */
@SuppressWarnings("deprecation")
public class customlistadapter extends BaseAdapter {
	Context c;
	int[] drawableIds;

	public customlistadapter(Context context, int[] drawableIds) {
		c = context;
		this.drawableIds = drawableIds;
	}

	@Override
	public int getCount() {
		return drawableIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id boxed as an Integer, not a drawable.
		return drawableIds[position];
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
			int size = (int) (64 * c.getResources().getDisplayMetrics().density);
			// Gallery.LayoutParams, because the views sit in a Gallery such as HorizontalListView.
			img.setLayoutParams(new Gallery.LayoutParams(size, size));
		}
		img.setImageResource(drawableIds[position]);
		return img;
	}
}
