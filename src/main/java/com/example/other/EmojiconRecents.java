/*
 * Receives each tapped emoji from EmojiconGridView, together with a Context.
 */
package com.example.other;

import android.content.Context;

import com.example.satishemojilib.Emojicon;

public interface EmojiconRecents {
    void addRecentEmoji(Context context, Emojicon emojicon);
}
