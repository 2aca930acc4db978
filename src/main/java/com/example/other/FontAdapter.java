/*
 * Adapts parallel lists of display names and font file names to list rows. Each name is drawn in
 * the typeface loaded from the matching file under the assets fonts folder.
 */
package com.example.other;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.satishemojilib.R;

import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {
	ArrayList<String> nameList = new ArrayList<String>();

	ArrayList<String> fontList = new ArrayList<String>();
	Context c, mContext;
	private LayoutInflater inflater;

	public FontAdapter(Context context, ArrayList<String> stringlist,
			ArrayList<String> fontlist) {
		c = context;
		// Both lists are copied. The row count comes from nameList, so fontList must hold at least
		// as many entries.
		this.nameList.addAll(stringlist);
		this.fontList.addAll(fontlist);
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		Typeface type;
		TextView textview;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = inflater.inflate(R.layout.text_xml, parent, false);
		}
		// A fresh holder and Typeface are built on every call, even when the row is reused, and
		// the holder is stored as the row's tag.
		ViewHolder cHolder = new ViewHolder();
		cHolder.type = Typeface.createFromAsset(c.getAssets(),
				"fonts/" + fontList.get(position));
		cHolder.textview = (TextView) row.findViewById(R.id.rowTextView);
		row.setTag(cHolder);
		cHolder.textview.setTypeface(cHolder.type);
		cHolder.textview.setText(nameList.get(position));
		return row;
	}

}
