/*
 * Hosts a WebView that loads the chat URL passed in the launching Intent, serves app assets
 * through a path handler, and exposes this activity to page script under the name $App. When the
 * page asks for the camera or microphone, the chrome client maps those resources to Android
 * permissions, stores a listener in permissionListener and launches the permission request.
 * permissionCallback then folds the results and calls that listener, which grants or denies the
 * web request. Script calls to getDataFormVue open a photo viewer with the passed string, and the
 * back bar returns to the main screen by clearing the activities above it.
 */
package com.welvirix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.webkit.WebViewAssetLoader;

import com.drift.lib.R;
import com.welvirix.util.FileUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LinkDualChatActivity extends AppCompatActivity {
    private static String TAG = "LinkDualChatActivity";

    private WebView webView;
    private RelativeLayout rlBack;

    /**
     * Set in onPermissionRequest just before the launcher runs and read by permissionCallback when
     * the result arrives; each new web request replaces it.
     */
    private PermissionListener permissionListener;

    /**
     * Folds the per-permission results into one flag that is true only if every entry is true, so
     * {CAMERA=true, RECORD_AUDIO=false} gives false; an empty map leaves it true. Returns without
     * doing anything when no listener has been set.
     */
    ActivityResultCallback<Map<String, Boolean>> permissionCallback = (Map<String, Boolean> o) -> {
        if (null == permissionListener) return;

        boolean granted = true;
        Set<Map.Entry<String, Boolean>> entrySet = o.entrySet();
        for (Map.Entry<String, Boolean> entry : entrySet) {
            if (!entry.getValue()) {
                granted = false;
            }
        }
        permissionListener.onPermissionSelect(granted);
    };

    /**
     * Registered as a field initializer so it exists before the activity reaches STARTED, which
     * the activity-result API requires; results are delivered to permissionCallback.
     */
    private ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            permissionCallback);

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual_chat);

        webView = findViewById(R.id.wv_main);
        rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHomeView();
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the intent has no extras, so callers must always start this
        // screen with LINK_CHAT_URL set or this line throws.
        String url = bundle.getString("LINK_CHAT_URL");
        Log.d(TAG, "drift test: url is " + url);

        // Serves requests under /assets/ on the loader's default asset host from the app's assets
        // folder; the WebView client below asks it about every request.
        final WebViewAssetLoader assetLoader =
                new WebViewAssetLoader.Builder()
                        .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(this))
                        .build();
        // Remote debugging of page content is enabled only when the application flags mark the
        // build as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSettings = webView.getSettings();

        WebSettings ws =  webView.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort( true );
        ws.setJavaScriptEnabled(true);//如果要支持js
        ws.setDefaultTextEncodingName("gbk"); //支持中文字符集显示
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);//如果要支持js
        ws.setDomStorageEnabled(true);//支持H5 localStorage 本地存储
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//默认是false
        webView.setBackgroundColor(0);//设置背景颜色 透明
        // Makes the @JavascriptInterface methods of this activity, such as getDataFormVue,
        // callable from page script as $App.
        webView.addJavascriptInterface(this, "$App");

        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returns the asset response for matching URLs, or null so the WebView loads the
                // request itself.
                return assetLoader.shouldInterceptRequest(request.getUrl());
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Runtime permissions exist from API 23 (M); below that isGranted is false and the
                // else branch grants at once, as permissions there are granted at install.
                boolean isGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
                List<String> perList = new ArrayList<>();
                // Video capture needs CAMERA, audio capture needs RECORD_AUDIO and
                // MODIFY_AUDIO_SETTINGS, so a request for both yields three permissions.
                if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    perList.add(Manifest.permission.CAMERA);
                }
                if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    perList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
                    perList.add(Manifest.permission.RECORD_AUDIO);
                }
                // The system prompt is shown only when there is something to ask and the platform
                // supports it; a request with none of the two capture resources is granted without
                // a prompt.
                if (!perList.isEmpty() && isGranted) {
                    String[] permissions = perList.toArray(new String[0]);
                    // Captures this request so the later permission result can answer it, granting
                    // every resource the page asked for or denying the whole request.
                    permissionListener = (Boolean granted) -> {
                        if (granted) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    };
                    permissionLauncher.launch(permissions);
                } else {
                    request.grant(request.getResources());
                }
            }
        });

        // load the url here.
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void downloadImage() {
        String desDir = FileUtil.getDownloadPath();
        String url = "https://api.vendor.example/image/screen/2023/07/13/f60aca1875874caba823fd0ecfd02e5c.jpg";
        String fileName = "f60aca1875874caba823fd0ecfd02e5c.jpg";
        OkGo.<File>get(url)
                .execute(new FileCallback(desDir, fileName) {  //文件下载时，可以指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(Response<File> response) {

                    }

                    @Override
                    public void onError(Response<File> response) {

                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        //这里回调下载进度

                    }
                });


    }


    class GetDataFormVue {

        @JavascriptInterface
        public void getDataFormVue(String msg) {
            Log.d(TAG, "drift test: msg from vue is " + msg);
        }
    }

    /**
     * Called from page script on a WebView background thread; it passes the message unchanged as
     * LINK_SCREENSHOT_URL to the photo viewer and slides it in from the right.
     */
    @JavascriptInterface
    public void getDataFormVue(String msg) {
        Log.d(TAG, "drift test: msg from vue is " + msg);
        Intent intent = new Intent(getActivity(), LinkSinglePhotoViewActivity.class);

        intent.putExtra("LINK_SCREENSHOT_URL", msg);

        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to an existing LinkMainActivity in the task by finishing
     * everything above it, this activity included, instead of stacking a new copy on top.
     */
    private void backToHomeView() {
        Intent intent = new Intent(getActivity(), LinkMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.trans_in_left, R.anim.stay);
    }
    

    protected Activity getActivity() {
        return this;
    }


    /**
     * One-method callback that carries the combined grant flag from permissionCallback to the
     * pending web permission request.
     */
    private interface PermissionListener {
        void onPermissionSelect(Boolean status);
    }
}
