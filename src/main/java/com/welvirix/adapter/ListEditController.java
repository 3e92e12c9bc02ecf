package com.welvirix.adapter;

/**
 * The edit mode of a grouped file list, as the selection bars drive it. getSelectionNum gives
 * [0] the number of selected items, [1] the kind of the first one (0 when it is not a video),
 * [2] a count or duration the list keeps beside it and [3] their size in bytes.
 */
public interface ListEditController {
    /** For the implementing bars, which are not views themselves. */
    int VISIBLE = android.view.View.VISIBLE;
    int INVISIBLE = android.view.View.INVISIBLE;

    void setIsEditing(boolean isEditing);

    /**
     * true selects every item and false clears the selection.
     */
    void setAllItemsSelection(boolean selected);

    int[] getSelectionNum();

    /** A list of the camera's folders switches between them; the other lists have none. */
    default boolean switchFolderList(int orientation) {
        // false tells the caller that nothing was switched.
        return false;
    }
}
