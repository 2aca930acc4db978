/*
 * Static slots for the list and color image set by EmojiconGridView.
 */
package com.example.other;

import android.widget.ImageView;
import android.widget.ListView;

public class Util {
	public static ImageView color_img;
	public static ListView gridview;
}
