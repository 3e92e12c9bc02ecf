/*
 * Stand-in for com.rockerhieu.emojicon.emoji.Objects of the rockerhieu emojicon library (not in
 * the build, see README, "Stand-ins"): a keyboard group of emoji, the objects U+1F4B0 to U+1F4FC.
 */
package com.rockerhieu.emojicon.emoji;

public class Objects {

    public static final Emojicon[] DATA = Emojicon.range(0x1F4B0, 0x1F4FC);

    /** count emoji from start on. */
    public static Emojicon[] getData(int start, int count) {
        return Emojicon.slice(DATA, start, count);
    }
}
