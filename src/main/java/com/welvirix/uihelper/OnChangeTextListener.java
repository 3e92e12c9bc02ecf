package com.welvirix.uihelper;

/** Told the text an input dialog ends with, when it differs from the one it started with. */
public interface OnChangeTextListener {
	void onChangeText(String newText);
}
