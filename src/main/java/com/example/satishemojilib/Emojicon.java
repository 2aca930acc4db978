package com.example.satishemojilib;

/**
 * One emoji, kept as the text that shows it.
 */
public class Emojicon {
	/**
	 * Set once in the constructor and never changed.
	 */
	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public String getEmoji() {
		return emoji;
	}
}
