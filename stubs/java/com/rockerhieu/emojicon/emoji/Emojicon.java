/*
 * Stand-in for com.rockerhieu.emojicon.emoji.Emojicon of the rockerhieu emojicon library (not in
 * the build, see README, "Stand-ins"): one emoji, as the text that shows it.
 */
package com.rockerhieu.emojicon.emoji;

public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }

    /** The emoji of each code point from first to last, inclusive. */
    static Emojicon[] range(int first, int last) {
        Emojicon[] data = new Emojicon[last - first + 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = new Emojicon(new String(Character.toChars(first + i)));
        }
        return data;
    }

    /** count emoji of data from start on. */
    static Emojicon[] slice(Emojicon[] data, int start, int count) {
        return java.util.Arrays.copyOfRange(data, start, start + count);
    }
}
