/*
 * Stand-in for me.relex.photodraweeview.OnViewTapListener of the PhotoDraweeView library (which no
 * registry serves): a tap on the view outside the photo, x and y in pixels.
 */
package me.relex.photodraweeview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
