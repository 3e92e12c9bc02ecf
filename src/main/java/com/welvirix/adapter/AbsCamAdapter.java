/*
 * Renders camera list rows of three kinds: cloud cameras, Wi‑Fi direct cameras found by scan, and
 * an add-camera entry. getItemView reuses rows through a tagged ViewHolder and sizes the snapshot
 * area once per inflated row. initItemViewForFile then fills the row by type, and setCamStatusUi
 * sets the status icon and the spinning ring. For cloud rows, the status and file-sync values
 * choose the text, the icon and the click behaviour, and taps go to OnFuncClickListener. An online
 * cloud camera is checked once per adapter for newer firmware, which is reported through
 * OnFindNewFirmwareListener. If no newer firmware exists and the camera matches a stored upgrade
 * id, a success dialog is shown.
 */
package com.welvirix.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.Fragment.CacheIdUtil;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.AbsCamData;
import com.welvirix.upgrade.UpdateCheckerNew;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.midenor.cloud.model.CloudCamListItem;
import com.midenor.util.StringUtil;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@SuppressWarnings("ALL")
public class AbsCamAdapter extends BaseFunctionAdapter<AbsCamData> {

    /**
     * The three UI states accepted by setCamStatusUi; only RUNNING shows the rotating background
     * ring.
     */
    private static final int STATUS_CAM_OFFLINE = 0;
    private static final int STATUS_CAM_ONLINE = 1;
    private static final int STATUS_CAM_RUNNING = 2;

    private Activity mContext;
    final LayoutInflater inflater;
    private OnFuncClickListener mOnFuncClickListener;

    public interface OnFindNewFirmwareListener{
        void onFindNewFirmware(AbsCamData camData, String version);
    }

    public void setOnFindNewFirmwareListener(OnFindNewFirmwareListener listener){
        mOnFindNewFirmwareListener = listener;
    }

    private OnFindNewFirmwareListener mOnFindNewFirmwareListener;

    /**
     * Ids of cameras already checked for firmware. It lives as long as the adapter, so each id is
     * checked at most once even though rows are rebound on every scroll.
     */
    private Set<String> NotifyNewVersionCamIds;

    public interface OnFuncClickListener {

        void onClickNotSynIcon(View view, CloudCamListItem postInfo);

        void onClickSyncIcon(View v, CloudCamListItem postInfo);

        void onClickShot(View v, CloudCamListItem postInfo);

        void onClickItem(View v, AbsCamData info);
    }

    public void setOnFuncClickListener(OnFuncClickListener listener) {
        mOnFuncClickListener = listener;
    }


    public AbsCamAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        NotifyNewVersionCamIds = new HashSet<>();
    }

    /**
     * Any other type value leaves both images as a recycled row last had them.
     */
    private void setCamStatusUi(ViewHolder viewHolder, int type) {
        switch (type) {
            case STATUS_CAM_OFFLINE:
                viewHolder.iv_camshot_bg.setVisibility(View.GONE);
                viewHolder.iv_camshot.setImageResource(R.drawable.p_item_cam_nor);
                break;
            case STATUS_CAM_ONLINE:
                viewHolder.iv_camshot_bg.setVisibility(View.GONE);
                viewHolder.iv_camshot.setImageResource(R.drawable.p_cam_online);
                break;
            case STATUS_CAM_RUNNING:
                viewHolder.iv_camshot_bg.setVisibility(View.VISIBLE);
                viewHolder.iv_camshot.setImageResource(R.drawable.p_cam_running);
                break;
            default:
                break;
        }

        if (viewHolder.iv_camshot_bg.getVisibility() == View.VISIBLE) {

            // Rotates 3600 degrees about the view's centre over 20000 ms, which is ten turns, or
            // 180 degrees per second, repeated forever at a linear rate.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 3600f,Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(20000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);

            Animation animation = viewHolder.iv_camshot_bg.getAnimation();
            // Starts only when no animation is attached, so rebinding a row that is already
            // spinning does not restart it.
            if (animation == null) {
                viewHolder.iv_camshot_bg.startAnimation(rotateAnimation);
            }
        } else {
            // A recycled row that was spinning has its ring animation stopped here.
            viewHolder.iv_camshot_bg.clearAnimation();
        }
    }

    private void initItemViewForFile(ViewHolder viewHolder, final AbsCamData absCam) {


        // Reset on every bind because holders are reused; only a status-2 camera with channel data
        // shows the snapshot again.
        viewHolder.iv_shot.setVisibility(View.GONE);
        // The default tap reports the whole item; a status-5 cloud camera replaces this with a
        // hint dialog.
        viewHolder.vp_background.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (mOnFuncClickListener != null)
                    mOnFuncClickListener.onClickItem(v, absCam);
            }
        });

        // Made visible again because the add-camera entry hides it on this reused holder.
        viewHolder.tv_descript.setVisibility(View.VISIBLE);

        switch (absCam.getType()) {
            // cloud camera
            case AbsCamData.TYPE_CLOUD_CAM:
                viewHolder.iv_camtype.setImageResource(R.drawable.p_camtype_cloud);
                final CloudCamListItem postInfo = absCam.getCloudCam();

                viewHolder.tv_name.setText(postInfo.getCamera_name());

                if (postInfo.getStatus() == 5) {
                    setCamStatusUi(viewHolder, STATUS_CAM_RUNNING);
                    viewHolder.tv_descript.setText(R.string.cam_in_upgrade_process);
                    viewHolder.vp_background.setOnClickListener(new android.view.View.OnClickListener() {
                        public void onClick(View v) {
                            AlertDialogHelper.showWelvirixHintDialog(mContext, R.string.cam_in_upgrade_process);
                        }
                    });
                } else if (postInfo.getStatus() == 2) {

                    // With channel data, the snapshot is loaded with a black placeholder under the
                    // camera's cache id; without it, the row shows as streaming.
                    if (postInfo.getCurrent_channel_data() != null) {
                        viewHolder.iv_shot.setVisibility(View.VISIBLE);
                        WelvirixApp.getInstance().getImageLoader().bind(this,
                                viewHolder.iv_shot, postInfo.getSnapshot(), R.color.black, -1, -1, CacheIdUtil.getCloudCamShotCacheId(postInfo), false, true);
                        viewHolder.iv_shot.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mOnFuncClickListener != null) {
                                    mOnFuncClickListener.onClickShot(v, postInfo);
                                }
                            }
                        });
                    } else {

                        setCamStatusUi(viewHolder, STATUS_CAM_RUNNING);
                        viewHolder.tv_descript.setText(R.string.cam_is_streaming);
                    }
                } else if (postInfo.getStatus() == 0) {
                    // An offline camera also swaps the type icon set just above.
                    viewHolder.iv_camtype.setImageResource(R.drawable.p_camtype_offline);

                    setCamStatusUi(viewHolder, STATUS_CAM_OFFLINE);
                    viewHolder.tv_descript.setText(R.string.offline);
                } else if (postInfo.getStatus() == 1) {
                    setCamStatusUi(viewHolder, STATUS_CAM_ONLINE);
                    viewHolder.tv_descript.setText(R.string.cam_is_online);

                    // Checks only ids not yet seen and rows whose file_sync is not 1. The id is
                    // recorded before the model test, so a camera with no model name also counts
                    // as checked.
                    if(!NotifyNewVersionCamIds.contains(postInfo.getCamera_id()))
                    {
                        if(postInfo.getFile_sync() != 1) {

                            NotifyNewVersionCamIds.add(postInfo.getCamera_id());
                            if(!StringUtil.isNon(postInfo.getModel_name())) {
                                // Compares the model's firmware against the stored latest version;
                                // the listener receives the camera and that latest version string.
                                if(UpdateCheckerNew.checkExistNewVersion(mContext,postInfo.getModel_name(), postInfo.getFw_ver())) {
                                    if(mOnFindNewFirmwareListener != null) {
                                        mOnFindNewFirmwareListener.onFindNewFirmware(absCam,UpdateCheckerNew.getLstFmVersion(mContext,postInfo.getModel_name()));
                                    }
                                }else
                                {
                                   String lastUpgradingCamId = PreferenceUtil.getString("lastUpgradingCamId");
                                    if(!StringUtil.isNon(lastUpgradingCamId) && lastUpgradingCamId.equals(postInfo.getCamera_id()))
                                    {
                                        // The stored id is cleared before the dialog, so the
                                        // success message appears once per completed upgrade.
                                        PreferenceUtil.putString("lastUpgradingCamId","");

                                        String upgradeSuccessInfoFormat = mContext.getString(R.string.cam_upgrade_sccuess);
                                        // Fills the success text with the camera name using the
                                        // default locale.
                                        String upgradeSuccessInfo = String.format(Locale.getDefault(),upgradeSuccessInfoFormat,postInfo.getCamera_name());
                                        AlertDialogHelper.showAlertDialog(mContext,mContext.getString(R.string.title_hint),upgradeSuccessInfo,null);
                                    }
                                }
                            }
                        }
                    }

                } else if (postInfo.getStatus() == 6 || postInfo.getStatus() == 3) {

                    // For status 6 or 3, the file_sync value decides the row. The value 1 shows
                    // progress, 0 shows progress only for status 3, and 2, -1 and -2 show fixed
                    // texts.
                    int sync = postInfo.getFile_sync();
                    switch (sync) {
                        case 2:
                            setCamStatusUi(viewHolder, STATUS_CAM_ONLINE);
                            viewHolder.tv_descript.setText(R.string.finish);
                            break;
                        case 1:

                            String description = mContext.getString(R.string.cam_description_hint);

                            setCamStatusUi(viewHolder, STATUS_CAM_RUNNING);
                            // Numbers are passed as strings; for example, finished 4 and total 10
                            // fill the hint format with "4" and "10".
                            viewHolder.tv_descript.setText(String.format(Locale.getDefault(), description, (postInfo.getFinished() + ""), postInfo.getTotal() + ""));
                            break;

                        case 0:
                            if (postInfo.getStatus() == 3) {
                                String description1 = mContext.getString(R.string.cam_description_hint);
                                setCamStatusUi(viewHolder, STATUS_CAM_RUNNING);
                                viewHolder.tv_descript.setText(String.format(Locale.getDefault(), description1, (postInfo.getFinished() + ""), postInfo.getTotal() + ""));
                            } else {
                                setCamStatusUi(viewHolder, STATUS_CAM_ONLINE);
                                viewHolder.tv_descript.setText(R.string.cam_is_online);
                            }

                            break;
                        case -2:
                            setCamStatusUi(viewHolder, STATUS_CAM_ONLINE);
                            viewHolder.tv_descript.setText(R.string.fail);
                            break;
                        case -1:
                            setCamStatusUi(viewHolder, STATUS_CAM_ONLINE);
                            viewHolder.tv_descript.setText(R.string.file_pause);
                            break;

                        default:
                            break;
                    }
                }
                break;
            // wifi direct camera
            case AbsCamData.TYPE_WIFIDIRECT_CAM:
                viewHolder.iv_camtype.setImageResource(R.drawable.p_camtype_direct);

                ScanResult scanResult = absCam.getWifiDirectCam();
                String name = scanResult.SSID;
                // Removes every double-quote character, so a quoted SSID such as "Cam" is shown as
                // Cam.
                name = name.replace("\"", "");

                viewHolder.tv_name.setText(name);

                setCamStatusUi(viewHolder, STATUS_CAM_ONLINE);
                viewHolder.tv_descript.setText(R.string.cam_is_on_wifidirect);

                break;
            // "add camera" entry
            case AbsCamData.TYPE_ADD_CAM:

                // This branch sets its own images without setCamStatusUi, so it stops the ring
                // explicitly and hides the description line.
                viewHolder.iv_camtype.setImageResource(R.color.trans0);
                viewHolder.iv_camshot_bg.setVisibility(View.GONE);
                viewHolder.iv_camshot_bg.clearAnimation();
                viewHolder.iv_camshot.setImageResource(R.drawable.p_add_cam);

                viewHolder.tv_name.setText(R.string.add_camera);

                viewHolder.tv_descript.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    @Override
    public View getItemView(View convertView, ViewGroup parent,
                            AbsCamData data, FastScrollSectionIndexer mIndexer, int position) {

        ViewHolder holder = null;
        // A new holder is built only when convertView is null or carries no tag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_abscam, null);
            holder.iv_camshot = (ImageView) convertView.findViewById(R.id.iv_camshot);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_descript = (TextView) convertView.findViewById(R.id.tv_descript);
            holder.iv_camtype = (ImageView) convertView
                    .findViewById(R.id.iv_not_sync);
            holder.iv_camshot_bg = (ImageView) convertView
                    .findViewById(R.id.iv_camshot_bg);
            // The row root itself, so item clicks cover the whole row.
            holder.vp_background = (ViewGroup) convertView;

            holder.iv_shot = (ImageView) convertView.findViewById(R.id.iv_shot);
            Drawable bg = mContext.getResources().getDrawable(R.drawable.p_rightmenu_bg_mid);
            ViewGroup.LayoutParams layoutParams = holder.iv_shot.getLayoutParams();
            // Gives the snapshot a 16:9 box based on the drawable's width; for example, a width of
            // 320 gives 320 * 9 / 16 = 180.
            layoutParams.height = bg.getIntrinsicWidth() * 9 / 16;
            holder.iv_shot.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        }
        // Runs on every bind, which is why initItemViewForFile resets visibility and listeners.
        initItemViewForFile(holder, data);
        return convertView;
    }

    private class ViewHolder {

        public ImageView iv_camshot;
        public ImageView iv_camshot_bg;
        public TextView tv_name;
        public TextView tv_descript;
        public ImageView iv_camtype;
        public ViewGroup vp_background;
        public ImageView iv_shot;
    }


}
