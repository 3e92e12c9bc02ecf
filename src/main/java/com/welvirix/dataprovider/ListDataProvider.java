/*
 * Stores items by absolute position: receiveFileData writes a batch from its start offset,
 * replacing slots that exist, appending at the end and padding any gap with nulls.
 */
package com.welvirix.dataprovider;

import java.util.ArrayList;
import java.util.List;

public class ListDataProvider<Type> {

	private int mTotalNumber;
	private List<Type> mData;

	public ListDataProvider() {
		mTotalNumber = 0;
		mData = new ArrayList<Type>();
	}

	public List<Type> getData() {
		return mData;
	}

	public void clearBuffer() {
		mData.clear();
	}

	public void setTotalNumber(int total_number) {
		// Passing -1 keeps the previous total.
		if (total_number != -1) {
			mTotalNumber = total_number;
		}
	}

	public void receiveFileData(List<Type> list, int start) {
		for (int i = 0; i < list.size(); i++) {
			Type type = list.get(i);
			int index = i + start;
			if (index < mData.size()) {
				mData.set(index, type);
			} else {
				// Example: size 2, start 5, one item gives index 5, so nulls fill slots 2 to 4 and
				// the item lands at 5.
				if (index > mData.size()) {
					// pad the gap with nulls up to the target index
					while (index > mData.size()) {
						mData.add(mData.size(), null);
					}
					mData.add(type);
				} else {
					mData.add(type);
				}
			}
		}
	}

}
