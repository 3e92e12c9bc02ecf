/*
 * Pages through pre-built ImageViews for portal items. In infinite-loop mode it reports
 * Integer.MAX_VALUE pages and folds each position back with a modulo by the model count. Tapping
 * an image whose item has object type 1 opens that item's user posts.
 */
package com.welvirix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvirix.util.ActivityUtil;
import com.midenor.netdisk.model.PortalItem;

import java.util.ArrayList;

public class AdvertImagePagerAdapter extends RecyclingPagerAdapter {

	private static class ViewHolder{
		ImageView imageView;
	}

    private Context mContext;

	private ArrayList<PortalItem> mFlipperData;
	private ArrayList<ImageView> mViewList;
	/**
	 * The model count fixed at construction; it is the divisor in getPosition, so at least one
	 * model is expected.
	 */
	private int size;

    private boolean isInfiniteLoop;

    public AdvertImagePagerAdapter(Context context,ArrayList<PortalItem> models, ArrayList<ImageView> views) {
        this.mContext = context;
        mFlipperData = models;
        mViewList = views;
        this.size = models.size();
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Outside loop mode the page count comes from the view list, not from the models.
        return isInfiniteLoop ? Integer.MAX_VALUE : mViewList.size();
    }

    /**
     * get the real position
     */
    private int getPosition(int position) {
        // With 3 models, position 7 maps to 7 % 3 = 1.
        return position % size;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {

        ImageView imageView = mViewList.get(getPosition(position));
        // An ImageView that is already in a parent cannot be added again, so a copy sharing the
        // drawable and scale type is returned instead.
        if (imageView.getParent() != null) {
            ImageView copy = new ImageView(mContext);
            copy.setImageDrawable(imageView.getDrawable());
            copy.setScaleType(imageView.getScaleType());
            imageView = copy;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	// Both the null check and the lookup use the folded position of this page.
            	if(mFlipperData.get(getPosition(position)) == null)
					return;

				PortalItem portalItem = mFlipperData.get(getPosition(position));

				if(portalItem.getObjectType() == 1){
					// The context is cast to Activity, so the adapter must be built with an
					// Activity.
					ActivityUtil.startUserPostsActivity((Activity) mContext, portalItem.getName(),portalItem.objectId);
				}

            }
        });
        return imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public AdvertImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this so the call can be chained after construction.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

	public void setData() {

	}
}
