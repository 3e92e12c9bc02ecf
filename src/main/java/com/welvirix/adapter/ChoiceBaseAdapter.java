/*
 * Adds an edit mode flag to BaseAdapter; switching editing on allocates a fresh all-false choice
 * array sized by getCount.
 */
package com.welvirix.adapter;

import android.widget.BaseAdapter;

public abstract class ChoiceBaseAdapter  extends BaseAdapter {
	public boolean mIsEditing = false;
	public boolean[] mChoices;

	public boolean isIsEditing() {
		return mIsEditing;
	}

	public void setIsEditing(boolean isEditing) {
		this.mIsEditing = isEditing;
		if (mIsEditing) {
			mChoices = new boolean[getCount()];
		}
	}
}
