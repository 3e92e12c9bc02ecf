/*
 * Shows one image from the URL in the "LINK_SCREENSHOT_URL" intent extra in a zoomable view. Any
 * tap on the view hides or shows the back button and toolbar together. The download button fetches
 * the same URL into the download folder under a timestamped name, then runs a media scan on the
 * saved path.
 */
package com.welvirix.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.drift.lib.R;
import com.welvirix.gifutil.SingleMediaScanner;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.FileUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class LinkSinglePhotoViewActivity extends AppCompatActivity {
    private RelativeLayout rlToolbar;
    private RelativeLayout rlBack;
    private RelativeLayout rlDownload;


    private String fileUrl;
    /**
     * Tracks whether the back button and toolbar are shown. Only toggleToolBar flips it.
     */
    private boolean bVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_photo);

        rlToolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rlDownload = (RelativeLayout) findViewById(R.id.rl_download);
        rlDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadImage();
            }
        });



        // The same URL is shown here and later downloaded by downloadImage.
        fileUrl = getIntent().getExtras().getString("LINK_SCREENSHOT_URL");
        mPhotoDraweeView = (PhotoDraweeView) findViewById(R.id.photo_drawee_view);
        mPhotoDraweeView.setPhotoUri(Uri.parse(fileUrl));

        // Taps on the photo and taps beside it, handled by the next listener, both toggle the
        // toolbar.
        mPhotoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                toggleToolBar();
            }
        });

        mPhotoDraweeView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                toggleToolBar();
            }
        });

        mPhotoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so nothing else acts on it.
                return true;
            }
        });
    }

    private void alertMessage(int strID) {
        AlertDialogHelper.showWelvirixFailDialog(this, strID);
    }

    private void downloadImage() {
        final String path = FileUtil.getDownloadPath();
        long time = System.currentTimeMillis();

        // The name uses the current time to the second, so two saves within the same second get
        // the same file name.
        final String imageName = "screenshot" + new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date(time)) + ".jpg";
        OkGo.<File>get(fileUrl)
            .execute(new FileCallback(path, imageName){
                @Override
                public void downloadProgress(Progress progress) {
                }

                @Override
                public void onSuccess(Response<File> response) {
                    // Shows the success text through the helper's fail-style dialog. The scan path
                    // is built from the same folder and name given to FileCallback, so it points
                    // at the saved file.
                    alertMessage(R.string.save_success);

                    new SingleMediaScanner(getActivity(), path + "/" + imageName);
                }

                @Override
                public void onError(Response<File> response) {
                }
            });
    }

    /**
     * Hides or shows the back button and toolbar as one unit, keeping them in step with bVisible.
     */
    private void toggleToolBar() {
        if(bVisible) {
            bVisible = false;
            rlBack.setVisibility(View.GONE);
            rlToolbar.setVisibility(View.GONE);
        } else {
            bVisible = true;
            rlBack.setVisibility(View.VISIBLE);
            rlToolbar.setVisibility(View.VISIBLE);
        }
    }

    protected Activity getActivity() {
        return this;
    }
    private PhotoDraweeView mPhotoDraweeView;
}
