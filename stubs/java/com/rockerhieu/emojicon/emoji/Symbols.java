/*
 * Stand-in for com.rockerhieu.emojicon.emoji.Symbols of the rockerhieu emojicon library (not in
 * the build, see README, "Stand-ins"): a keyboard group of emoji, the arrows and signs U+1F500 to U+1F53D.
 */
package com.rockerhieu.emojicon.emoji;

public class Symbols {

    public static final Emojicon[] DATA = Emojicon.range(0x1F500, 0x1F53D);

    /** count emoji from start on. */
    public static Emojicon[] getData(int start, int count) {
        return Emojicon.slice(DATA, start, count);
    }
}
