package com.welvimex.photolab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's horizontal strip of thumbnails, a Gallery so it takes an adapter and item clicks.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
	/**
	 * The layout-inflation constructor; all behaviour is Gallery's.
	 */
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
