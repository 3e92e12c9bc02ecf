/*
 * Stand-in for com.rockerhieu.emojicon.emoji.People of the rockerhieu emojicon library (not in
 * the build, see README, "Stand-ins"): a keyboard group of emoji, the faces U+1F600 to U+1F64F.
 */
package com.rockerhieu.emojicon.emoji;

public class People {

    public static final Emojicon[] DATA = Emojicon.range(0x1F600, 0x1F64F);

    /** count emoji from start on. */
    public static Emojicon[] getData(int start, int count) {
        return Emojicon.slice(DATA, start, count);
    }
}
