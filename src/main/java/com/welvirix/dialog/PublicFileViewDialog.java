/*
 * Fills each page of the photo pager dialog with a zoomable photo loaded from the item string, and
 * hides the play icon so every page shows as a still image. No menu actions are added for any
 * item.
 */
package com.welvirix.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.EditionBar;

import uk.co.senab.photoview.PhotoView;

public class PublicFileViewDialog extends PhotoViewBaseDialog<String> {
    private static final String TAG = "PostFileViewDialog";
    private Context mContext;

    public PublicFileViewDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View instantiateItemView(ViewGroup container, String item) {
        // Inflated with a null parent, so the root's own layout params are dropped; it gets
        // full-size params when it is added to the container below.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_photopager, null);
        PhotoView photoView = (PhotoView) root.findViewById(R.id.pv_view);
        ImageView iv_play = (ImageView) root.findViewById(R.id.iv_play);
        // A null item leaves the photo view empty, but the page is still added, so every position
        // gets a view.
        if (item != null) {
            WelvirixApp.getInstance().getImageLoader().bind(null, photoView, item, -1, -1, -1, item, false, true);
        }
        iv_play.setVisibility(View.GONE);
        container.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    protected void setMenuActions(EditionBar bar, String item) {

    }

}
