/*
 * Maps between section titles and flat item positions for a fast-scroll list, built from parallel
 * arrays of section names and per-section item counts. Each section's start position is the
 * running sum of the earlier counts, and mCount is the total. getPositionForSection looks up that
 * start directly, while getSectionForPosition binary-searches the starts, which relies on counts
 * not being negative so the starts stay in order.
 */
package com.welvirix.adapter;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class FastScrollSectionIndexer implements SectionIndexer {

    private final String[] mSections;

    private final int[] mPositions;

    private final int mCount;

    public int getmCount() {
        return mCount;
    }

    /**
     * For example, counts {3, 0, 2} give starts {0, 3, 3} and mCount 5. Names are trimmed, and a
     * null name becomes an empty string, written back into the caller's sections array.
     */
    public FastScrollSectionIndexer(String[] sections , int[] counts) {
        if (sections == null || counts == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }

        if (sections.length != counts.length) {
            throw new IllegalArgumentException("The sections and counts arrays must have the same length");
        }

        mSections = sections;
        mPositions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            if (mSections[i] == null) {
                mSections[i] = "";
            } else {
                mSections[i] = mSections[i].trim();
            }

            mPositions[i] = position;
            position += counts[i];
        }

        mCount = position;
    }



    public Object[] getSections() {
        return mSections;
    }


    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    public int getSectionForPosition(int position) {
        // Positions outside 0 to mCount-1 map to no section.
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // With starts {0, 3, 3}: position 1 misses with insertion point 1 and returns section 0;
        // position 3 hits and is moved to section 2, past the empty section 1; position 4 misses
        // with insertion point 3 and returns section 2.
        int index = Arrays.binarySearch(mPositions, position);
        // A miss yields -(insertion point)-1, so -index-2 picks the last section starting before
        // the position; with equal starts a hit is moved to the last of them.
        while (index >= 0 && index + 1 < mPositions.length && mPositions[index + 1] == position) {
            index++;
        }
        return index >= 0 ? index : -index - 2;
    }
}
