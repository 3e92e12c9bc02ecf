/*
 * Stand-in for me.relex.photodraweeview.OnPhotoTapListener of the PhotoDraweeView library (which
 * no registry serves): a tap on the photo, x and y as fractions of the photo's width and height.
 */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
