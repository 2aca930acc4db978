/*
 * Holds app-wide values in static fields with no methods, so any class can read or write them.
 * boolOnresume starts false, one and length start at 0, and b1 starts null.
 */
package com.welvimex.photolab;

import android.content.Context;
import android.graphics.Bitmap;

public class Utilmy {
	public static Context photocontext;

	public static Boolean boolOnresume = false;
	public static Boolean b1;
	public static int int_emoji;
	public static Bitmap bitmap, bitmap_glry, bitmap_edit, bitmap_blur,
			bit_temp, bitmap_croper;
	public static int actType;
	public static String s = "Double tab";
	public static String tx1;
	public static int position, text_position;
	public static String imge_text;
	public static int one = 0;
	public static int length = 0;
	public static int act_type;


}
