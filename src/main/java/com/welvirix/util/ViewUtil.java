/*
 * Shows a badge on an ImageView for a user's kol, vip and rank levels. A nonzero kol wins;
 * otherwise a vip of 1 to 10 selects a membership badge; with a zero vip, a rank of 1 to 10
 * selects a general badge. Badges are found by reflection on R.drawable, using a name prefix plus
 * the level number.
 */
package com.welvirix.util;

import android.view.View;
import android.widget.ImageView;

import com.drift.lib.R;
import com.midenor.netdisk.model.Friend;

public class ViewUtil {

    public static void initUserRank(ImageView iconRank, Friend friend) {
        initUserRank(iconRank, friend.getVip(), friend.getKol(),friend.getRank());
    }

    public static void initUserRank(ImageView iconRank, int vip,int kol,int rank) {
        if (iconRank == null) {
            return;
        }
        // Hidden first, so any value outside the handled ranges leaves the view hidden.
        iconRank.setVisibility(View.GONE);
        if(kol != 0){
            iconRank.setVisibility(View.VISIBLE);
            iconRank.setImageResource(R.drawable.p_subscriptions);
            return;
        }
        // vip
        if(vip != 0){
            switch (vip) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    // Example: vip 3 looks up the field "p_membership_rank3".
                    setDrawable("p_membership_rank", iconRank, vip);
                    break;
                default:
                    break;
            }
        }
        else{
            // 普通用户
            switch (rank) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    setDrawable("p_general_user_rank", iconRank, rank);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Sets the visibility that setDrawable applies; while it is false (its default), the view is
     * hidden even after an image is set.
     */
    static boolean isShow;

    public static void setDrawable(String drawAbleName,ImageView imageView,int ret){
        if(isShow){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }
        boolean b = true;
        int rankRes = -1;
        try {
            // If no field has that name, the exception is caught and the view keeps its current
            // image.
            rankRes = R.drawable.class.getField(drawAbleName+ret).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        if (b) {
            imageView.setImageResource(rankRes);
        }
    }


}
