/*
 * Fragment that inflates the video/capture layout and records which shooting mode it was created
 * for. newInstance stores one of the MODE_ constants, from 0 for video to 4 for burst, directly in
 * mType, which otherwise stays at video.
 */
package com.welvirix.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drift.lib.R;

public final class FragmentWifiCamVideoAndCapture extends Fragment {


    public static final int MODE_VIDEO = 0;
    public static final int MODE_PHOTO = 1;
    public static final int MODE_SHOOT_INTERNAL_PHOTO = 2;
    public static final int MODE_SHOOT_INTERNAL_VIDEO = 3;
    public static final int MODE_SHOOT_BURST = 4;
    private int mType = MODE_VIDEO;


    private View mContentView;
    private ViewGroup rl_cam_video_fun;
    private ImageView iv_cam_file;
    private ViewGroup rl_cam_setting;
    private TextView tv_cam_setting;
    private ImageView iv_start;
    private ImageView iv_recording;

    

    public static FragmentWifiCamVideoAndCapture newInstance( int type) {
        FragmentWifiCamVideoAndCapture fragment = new FragmentWifiCamVideoAndCapture();
        fragment.mType = type;
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as a fragment's view must be, because the
        // FragmentManager adds the returned view to the container itself.
        mContentView = (ViewGroup) inflater.inflate(R.layout.fragment_wifi_cam_video_capture, container, false);
        

        return mContentView;
    }


}
