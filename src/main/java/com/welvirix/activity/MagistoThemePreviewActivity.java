/*
 * Previews one theme before it is chosen. It shows the theme's name as the title and its
 * description text, and sizes the player area to a 16:9 box across the screen width. The select
 * button writes the theme into the passed edit info. It then continues the same way the theme grid
 * does: to the track screen, or back to the video editor with CLEAR_TOP when
 * EXTRA_MAGISTO_INSIDE_EDIT is true.
 */
package com.welvirix.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.bar.TitleBar;
import com.midenor.netdisk.model.MagistoEditInfo;
import com.midenor.netdisk.model.ThemeInfo;

public class MagistoThemePreviewActivity extends WelvirixOnlineBaseActivity {

    private static final String TAG = "MagistoThemePreviewActivity";
    private MagistoEditInfo mEditInfo;
    private ThemeInfo mCurTheme;

    private TitleBar mTitleBar;

    private boolean bInsideEdit;
    private RelativeLayout rlTitleContainer;
    private RelativeLayout rlPlayerContainer;
    private TextView tvThemeDescription;
    private RelativeLayout rlSelectTheme;
    private TextView tvSelectTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEditInfo = (MagistoEditInfo)getIntent().getSerializableExtra("EXTRA_MAGISTO_EDIT_INFO");
        // The theme extra is required, since its name and description are read in onCreate without
        // a null check.
        mCurTheme = (ThemeInfo)getIntent().getSerializableExtra("EXTRA_MAGISTO_THEME_INFO");
        bInsideEdit = getIntent().getBooleanExtra("EXTRA_MAGISTO_INSIDE_EDIT",false);
        setContentView(R.layout.activity_magisto_theme_preview);
        rlTitleContainer = (RelativeLayout) findViewById(R.id.rl_title_container);
        rlPlayerContainer = (RelativeLayout)findViewById(R.id.rl_player_container);
        tvThemeDescription = (TextView)findViewById(R.id.tv_theme_description);
        rlSelectTheme = (RelativeLayout)findViewById(R.id.rl_select_theme);
        tvSelectTheme = (TextView)findViewById(R.id.tv_select_theme);

        mTitleBar = new TitleBar(getActivity());
        mTitleBar.attachTitleBar(rlTitleContainer);
        mTitleBar.setTitle(mCurTheme.getName());
        mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
        mTitleBar.setRightIconRes(R.color.trans0);
        mTitleBar.setTitleBarRunner(runner);
        // 视频宽高为16:9, 获取视频播放器高度
        int height = getWindowManager().getDefaultDisplay().getWidth() * 9 / 16;
        // With the integer arithmetic, a screen width of 1080 gives a height of 1080*9/16 =
        // 9720/16 = 607, with the .5 dropped.
        ViewGroup.LayoutParams layoutParams = rlPlayerContainer.getLayoutParams();
        layoutParams.height = height;
        rlPlayerContainer.setLayoutParams(layoutParams);

        tvSelectTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The routes are the same as in the theme grid. Inside editing, CLEAR_TOP returns
                // to the existing video editor and removes the screens above it.
                if (!bInsideEdit){
                    Intent intent = new Intent(getActivity(),MagistoTrackActivity.class);
                    mEditInfo.setThemeInfo(mCurTheme);
                    intent.putExtra("EXTRA_MAGISTO_EDIT_INFO",mEditInfo);
                    getActivity().startActivity(intent);

                } else {
                    Intent intent = new Intent(getActivity(),MagistoVideoEditActivity.class);
                    mEditInfo.setThemeInfo(mCurTheme);
                    intent.putExtra("EXTRA_MAGISTO_EDIT_INFO",mEditInfo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }

            }
        });
        tvThemeDescription.setText(mCurTheme.getInfo_txt());



    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    protected void addMainContentView(View view) {
        // Inserting at index 0 makes the view the first child of the player container, so it is
        // drawn beneath the container's other children.
        rlPlayerContainer.addView(view,0);
    }

    // 判断横竖屏
    private int getCurOrientation() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        if (display.getHeight() < display.getWidth()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

}
