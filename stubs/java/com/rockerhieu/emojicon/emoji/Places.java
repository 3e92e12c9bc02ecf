/*
 * Stand-in for com.rockerhieu.emojicon.emoji.Places of the rockerhieu emojicon library (not in
 * the build, see README, "Stand-ins"): a keyboard group of emoji, the transport and places U+1F680 to U+1F6C5.
 */
package com.rockerhieu.emojicon.emoji;

public class Places {

    public static final Emojicon[] DATA = Emojicon.range(0x1F680, 0x1F6C5);

    /** count emoji from start on. */
    public static Emojicon[] getData(int start, int count) {
        return Emojicon.slice(DATA, start, count);
    }
}
