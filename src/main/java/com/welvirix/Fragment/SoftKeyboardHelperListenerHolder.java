package com.welvirix.Fragment;

/**
 * The type of FragmentPostCommentBase's unused placeholder field (dummyUnused); it holds nothing.
 */
class SoftKeyboardHelperListenerHolder {

	/**
	 * Has no members and holds no state.
	 */
	static class Dummy {
	}
}
