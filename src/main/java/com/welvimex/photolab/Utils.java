package com.welvimex.photolab;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;

import appex.infotech.stickerview.StickerImageView;

import java.util.ArrayList;

/**
 * Static state shared across activities. Sticker_list and seekbar_progress start empty and are
 * never reassigned here.
 */
public class Utils {
	
	public static Bitmap b;
	public static Bitmap savebits;
	public static final String TEMP_FILE_NAME="temp.jpg";
	public static Uri selectedImageUri;
	public static Uri selectedImage = null;
	public static String SelectedTattooName = "", SelectedBackgroundName = "", font;
	public static int h, w;
	public static Typeface face = null;
	public static String name;
	public static int position, view_id = 0,width,height;
	public static float x, y, z;
	public static ArrayList<StickerImageView> Sticker_list = new ArrayList<StickerImageView>();
	public static ArrayList<Integer> seekbar_progress = new ArrayList<Integer>();
	public static int Image = 0,pos,positions=0;
	public static int colopo = 100;
	public static int fono = 100;
	public static boolean b1;
	public static boolean b2 = false;
	public static boolean b3 = false;
	public static boolean b4 = false;
	
	/**
	 * Returns the largest power of two that keeps both halved dimensions above the request.
	 * options must already hold outWidth and outHeight. Example: a 4000x3000 image requested at
	 * 1000x750 halves to 2000x1500. 1500/1 > 750 and 2000/1 > 1000, so the size becomes 2. 1500/2
	 * is not above 750, so the result is 2, which decodes to 2000x1500.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		// An image that already fits in both dimensions keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;

			// Keep doubling while both halved dimensions stay larger than
			// the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
	
	public static String getRealPathFromURI(Context c, Uri contentURI) {
		Cursor cursor = c.getContentResolver().query(contentURI, null, null, null,null);
		String result;
		if (cursor == null) { // No content provider row, fall back to the
								// URI path
			result = contentURI.getPath();
		} else {
			try {
				// Only the first row is read. With no row or no data column the URI path is used,
				// as with no cursor.
				int idx = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) : -1;
				result = idx >= 0 ? cursor.getString(idx) : contentURI.getPath();
			} finally {
				cursor.close();
			}
		}
		return result;
	}
}
