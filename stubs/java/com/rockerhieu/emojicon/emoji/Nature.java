/*
 * Stand-in for com.rockerhieu.emojicon.emoji.Nature of the rockerhieu emojicon library (not in
 * the build, see README, "Stand-ins"): a keyboard group of emoji, the animals U+1F400 to U+1F43F.
 */
package com.rockerhieu.emojicon.emoji;

public class Nature {

    public static final Emojicon[] DATA = Emojicon.range(0x1F400, 0x1F43F);

    /** count emoji from start on. */
    public static Emojicon[] getData(int start, int count) {
        return Emojicon.slice(DATA, start, count);
    }
}
