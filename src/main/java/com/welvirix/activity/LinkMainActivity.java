/*
 * Hosts the main screen: a bottom bar of three custom tabs bound to a ViewPager, whose adapter
 * gets the same page count, opened on the second tab. On creation it also starts an app version
 * check. When WelvirixApp.isInChinesEnvir() is true and the preference flag is unset, it also
 * opens the privacy dialog for a result.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.drift.lib.R;
import com.welvirix.adapter.MyViewPagerAdapter;
import com.welvirix.app.WelvirixApp;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.view.component.CustomItemView;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class LinkMainActivity extends AppCompatActivity {
    /**
     * Request code that tags the privacy dialog launch, so its result can be told apart from other
     * activity results.
     */
    private static final int PRIVACY_CODE = 0x11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_main);
        PageNavigationView controller = findViewById(R.id.tab);
        NavigationController navigationController = controller.custom()
                .addItem(newItem(R.drawable.link_tab_home_nor_icon,R.drawable.link_tab_home_hi_icon,getString(R.string.link_Home)))
                .addItem(newItem(R.drawable.link_tab_device_nor_icon,R.drawable.link_tab_device_hi_icon,getString(R.string.link_Device)))
                .addItem(newItem(R.drawable.link_tab_me_nor_icon,R.drawable.link_tab_me_hi_icon,getString(R.string.link_My)))
                .build();
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter is sized from getItemCount, so pages and tabs stay one-to-one; with the
        // three items added above, that count is 3.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(),navigationController.getItemCount()));
        navigationController.setupWithViewPager(viewPager);
        // Index 1 selects the second item added, the tab labeled by link_Device, counting from 0.
        navigationController.setSelect(1);
        WelvirixApp.getInstance().checkAppVersion(getActivity());
        // 隐私协议弹窗
        boolean isShow = PreferenceUtil.getBoolean("PRAVICY_POPUP_FLAG", false);
        // The flag reads false when it was never saved, so a fresh install in that environment
        // shows the dialog.
        if(WelvirixApp.isInChinesEnvir() && !isShow) {
            Intent intent = new Intent();
            intent.setClass(LinkMainActivity.this, PrivacyDialog.class);
            startActivityForResult(intent, PRIVACY_CODE);
        }
    }

    /**
     * Builds one tab from its normal icon, selected icon and label; the text colors are ARGB ints
     * with full alpha.
     */
    private BaseTabItem newItem(int drawable , int checkedDrawable, String text ){
        CustomItemView customItemView = new CustomItemView(this);
        customItemView.initialize(drawable,checkedDrawable,text);
        customItemView.setTextDefaultColor(0xFF4E5574);
        customItemView.setTextCheckedColor(0xFFFE3347);
        return customItemView;
    }

    protected Activity getActivity() { return this; }

}
