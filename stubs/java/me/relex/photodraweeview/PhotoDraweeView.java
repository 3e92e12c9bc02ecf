/*
 * Stand-in for me.relex.photodraweeview.PhotoDraweeView of the PhotoDraweeView library (which no
 * registry serves), a zoomable photo view. The library draws through Fresco's image pipeline, whose
 * native code is built for Android and can't decode here (see README, "Stand-ins"); this stand-in
 * hands the zooming and the taps on to chrisbanes PhotoView and the loading to Glide.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoDraweeView extends PhotoView {

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotoUri(Uri uri) {
        Glide.with(getContext()).load(uri).into(this);
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onPhotoTap(view, x, y);
            }
        });
    }

    public void setOnViewTapListener(final OnViewTapListener listener) {
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onViewTap(view, x, y);
            }
        });
    }
}
