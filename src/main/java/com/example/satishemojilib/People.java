package com.example.satishemojilib;

/**
 * The default emoji set, used when no other is given.
 */
public class People {
	/**
	 * The array is shared, so a change to its elements is seen by every user of DATA.
	 */
	public static final Emojicon[] DATA = { new Emojicon("\uD83D\uDE00"), new Emojicon("\uD83D\uDE02"),
			new Emojicon("\uD83D\uDE0D"), new Emojicon("\uD83D\uDE0E"), new Emojicon("\uD83D\uDE22") };
}
