/*
 * Hosts one screen chosen by the int extra "fragmenttype" and shows its title bar. For the
 * message, upload, download and user-info types it also puts a fragment into
 * rl_fragment_container. A missing extra falls back to TYPE_MYFAV, which sets only the title. The
 * type is kept in a field so that back handling and onDestroy can act on the download case. On
 * back, while the current Wi-Fi SSID passes StringUtil2.isWelvirixCamSSid, a running download task
 * triggers a confirm dialog before leaving.
 */
package com.welvirix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.drift.lib.R;
import com.welvirix.Fragment.DownloadFragment;
import com.welvirix.Fragment.FragmentModifyUserInfo;
import com.welvirix.Fragment.MessageFragment;
import com.welvirix.app.WelvirixApp;
import com.welvirix.bar.TitleBar;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.NetworkUtil2;
import com.welvirix.util.StringUtil2;
import com.galdetec.download.sqlite.TaskData;
import com.galdetec.download.task.DownloadManager;

import java.util.List;

/*
* 用于记载片段的Activity
* */

//用于所有需要Fragment的栏目，比如我的收藏，消息，传输栏目，个人信息等。
public class FragmentActivty extends BaseActivity {
    RelativeLayout rl_fragment_container;
    ViewGroup rl_title_container;

    /**
     * Values compared with the "fragmenttype" extra in onCreate; callers must pass the same
     * numbers.
     */
    public static int TYPE_MYFAV=1;
    public static int TYPE_MESSAGE=2;
    public static int TYPE_TASK=3;
    public static int TYPE_DOWNLOAD=4;
    public static int TYPE_USERINFO=5;
    public static int TYPE_RESET_PASSWORD=6;

    /**
     * Type read in onCreate; onBackPressed and onDestroy need it to single out the download
     * screen.
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_activty);
        rl_title_container=(ViewGroup)findViewById(R.id.rl_title_container);

        type=getIntent().getIntExtra("fragmenttype",TYPE_MYFAV);

            if (type == TYPE_MYFAV) {

                addTitleBar(R.string.favorites,rl_title_container);

            } else if (type == TYPE_MESSAGE) {
                addTitleBar(R.string.message, rl_title_container);
                getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, new MessageFragment()).commit();
                disAbleSwipeBack();
            } else if (type == TYPE_TASK) {
                // The upload screen reuses DownloadFragment with the "upload" argument set to
                // true. Its title bar gets runner, so the title back button also goes through
                // onBackPressed.
                addTitleBar(R.string.upload, rl_title_container, runner);
                DownloadFragment uploads = new DownloadFragment();
                Bundle args = new Bundle();
                args.putBoolean("upload", true);
                uploads.setArguments(args);
                getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, uploads).commit();
            } else if (type == TYPE_DOWNLOAD) {
                addTitleBar(R.string.download, rl_title_container, runner);
                getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, new DownloadFragment()).commit();
                // Keeps the screen on while the download list is shown; onDestroy clears the same
                // flag.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            } else if (type == TYPE_USERINFO) {
                addTitleBar(R.string.personal_information, rl_title_container);
                getSupportFragmentManager().beginTransaction().replace(R.id.rl_fragment_container, new FragmentModifyUserInfo()).commit();

            }



    }

    /**
     * Routes title-bar id 0 to onBackPressed, so the title back button gets the same download
     * check as the system back key.
     */
    TitleBar.TitleFunctionRunner runner=new TitleBar.TitleFunctionRunner() {
        @Override
        public void clickFunc(View view, int id) {

            if(id== 0)
            {
                onBackPressed();
            }

        }
    };

    @Override
    public void onBackPressed() {

        // Only the download screen checks for running tasks; every other type finishes at once.
        if(type==TYPE_DOWNLOAD)
        {

            String mWifiSSID= NetworkUtil2.getCurrentWifiSSID(getActivity());
            boolean is_foreamcam= StringUtil2.isWelvirixCamSSid(mWifiSSID);
            if(is_foreamcam) {

                DownloadManager mDownloadManager = WelvirixApp.getInstance().getDownloadManager();
                // Stops at the first task whose status is 2, shows the confirm dialog and returns
                // without finishing. If the loop finds none, the activity finishes.
                List<TaskData> ld = mDownloadManager.getTaskDatas(false);
                for (int i = 0; i < ld.size(); i++) {

                    final TaskData t = ld.get(i);

                    // status 2: task is downloading
                    if (t.getStatus() == 2) {
                        AlertDialogHelper.showConfirmDialog(getActivity(), R.string.downlading_stop_all_task, R.string.downlading_stop_all_task, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                FragmentActivty.this.finish();

                                // Confirming finishes the activity and deletes, by its id, the
                                // task the loop found.
                                mDownloadManager.deleteTask(t.get_id());
                            }
                        });
                        return;
                    }
                }

                finish();
            }
            else
                finish();


        }
        else
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the keep-screen-on flag that onCreate added for the download type.
        if(type==TYPE_DOWNLOAD)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
