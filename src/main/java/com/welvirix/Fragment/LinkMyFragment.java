/*
 * Shows the user's profile page: name, phone and avatar come from the app-wide login info held by
 * WelvirixApp, and entries open the group, camera-list, account-deletion and terms screens, or the
 * login screen when nobody is signed in. Nearly every action first checks
 * WelvirixApp.getInstance().getLoginInfo(), so that shared object decides between logged-in and
 * logged-out behaviour. Network calls go through OkGo with a Bearer token taken from the login
 * info, and their callbacks either update that shared state or start the next activity. Changing
 * the avatar runs a permission check, a camera capture, onActivityResult and then a crop dialog
 * whose dismissal reloads the portrait. An EventBus subscription, registered in onCreate and
 * removed in onDestroy, lets other screens ask for a profile refresh.
 */
package com.welvirix.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.drift.lib.R;
import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.welvirix.activity.LinkAccountDelActivity;
import com.welvirix.activity.LinkGuestGroupActivity;
import com.welvirix.activity.LinkLoginActivity;
import com.welvirix.activity.LinkMyCamListActivity;
import com.welvirix.activity.LinkMyGroupActivity;
import com.welvirix.activity.SelectImageOfLocalFileActivity;
import com.welvirix.app.WelvirixApp;
import com.welvirix.dialog.WelvirixConfirmDialog;
import com.welvirix.dialog.PhotoCutDialog;
import com.welvirix.model.LinkMessageEvent;
import com.welvirix.uihelper.OnChangeTextListener;
import com.welvirix.util.ActivityUtil;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.FileUtil;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.util.Urls;
import com.welvirix.view.component.MyListItem;
import com.midenor.cloud.model.LinkUserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener for most profile rows and as the EasyPermissions callback target,
 * so permission results come back to onPermissionsGranted and onPermissionsDenied.
 */
public class LinkMyFragment extends Fragment implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static String TAG = "LinkMyFragment";
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture; the
     * two values must stay distinct.
     */
    private static final int REQUEST_PIC_FROM_GALLERY = 0;
    private static final int REQUEST_PIC_FROM_CAMERA = 1;
    private static final int RC_CAMERA_PERM = 125;
    /**
     * Both permissions are checked together, so camera capture needs every entry here to be
     * granted, not just one.
     */
    private static final String[] CAMERA_AND_FILES = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String mParam1;
    private String mParam2;

    private ImageView ivPortrait;
    private RelativeLayout rlName;
    private ImageView ivProduct;
    private RelativeLayout rlVIP;
    private ImageView ivMember;
    private RelativeLayout rlTime;
    private RelativeLayout rlAddFriend;
    private ImageView ivAdd;
    private MyListItem liGroup;
    private MyListItem liBuy;
    private MyListItem liFwUpgrade;
    private MyListItem liDeactivate;
    private MyListItem liFeedback;
    private MyListItem liClearCache;
    private MyListItem liDeleteAccount;
    private MyListItem liUserTerms;
    private MyListItem liVersion;
    private TextView tvPhone;
    private TextView tvName;
    /**
     * One-button dialog built in onCreate and reused by cameraTask to show the camera rationale
     * before the system permission prompt.
     */
    private WelvirixConfirmDialog mErrorDialog;
    private TextView tvVIP;
    private TextView tvTime;
    private TextView tvAddFriend;
    private RelativeLayout rlLogin;
    private TextView tvLogin;
    private RelativeLayout rlMain;
    private RelativeLayout rlMain2;
    private RelativeLayout rlMain3;
    private int mSelId;
    /**
     * Path of the file the camera app is told to write to. It is set in getPicFromCamera before
     * the capture starts and read back in onActivityResult, because a camera launched with
     * EXTRA_OUTPUT returns no path of its own.
     */
    private String mShootPicPath;
    private File tempFile;


    public LinkMyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LinkMyFragment.
     */
    public static LinkMyFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle, not fields, so they survive the fragment being recreated;
        // onCreate reads them back under the same keys.
        LinkMyFragment fragment = new LinkMyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so onMessageEvent receives
        // events for the whole life of the fragment, including while its view is gone.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Built once per fragment instance while the activity is attached; cameraTask only resets
        // its text and listener before each show.
        mErrorDialog = new WelvirixConfirmDialog(getActivity(), WelvirixConfirmDialog.STYLE_ONE_BUTTON);
        mErrorDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Rebuilds the header each time the fragment becomes visible, so coming back from the
        // login screen or from a logout elsewhere shows the current user without an explicit
        // refresh event.
        super.onResume();
        // 用户登录信息
        if (WelvirixApp.getInstance().getLoginInfo() != null) {
            tvName.setText(WelvirixApp.getInstance().getLoginInfo().getName());
            tvPhone.setText(WelvirixApp.getInstance().getLoginInfo().getPhone());
            tvLogin.setText(R.string.switch_user);
            String url = WelvirixApp.getInstance().getLoginInfo().getAvatarUrl();
            // An avatar URL that contains the system invite image path counts as no custom avatar,
            // and the bundled default head image is shown in its place.
            if (!url.contains("/image/system/invite.jpg")) {
                // The image loader binds the URL with the default head as placeholder, then
                // loadLatestCache is applied to the same view with the same URL.
                WelvirixApp.getInstance().getImageLoader().bind(null, ivPortrait, url,
                        R.drawable.link_my_default_head_img, -1, -1, -1, null, false, true);
                HeadPortraitUtil.loadLatestCache(ivPortrait,
                        WelvirixApp.getInstance().getLoginInfo().getAvatarUrl());
            } else {
                ivPortrait.setImageResource(R.drawable.link_my_default_head_img);
            }
        } else {
            // Logged-out state: the name slot shows the log-in prompt, the phone is blanked and
            // the button offers login instead of switching user.
            tvName.setText(R.string.Log_in);
            tvPhone.setText("");
            tvLogin.setText(R.string.login);
            ivPortrait.setImageResource(R.drawable.link_my_default_head_img);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only inflates the layout; all view lookups and listeners are set up in onViewCreated, which
     * runs after this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_link_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Looks up every view and wires the rows that onClick handles; the fields filled here are
        // used by onResume, the network callbacks and the dialogs, so they must be set before any
        // of those run.
        super.onViewCreated(view, savedInstanceState);
        rlMain = view.findViewById(R.id.rl_main);
        ivPortrait = view.findViewById(R.id.iv_portrait);
        ivPortrait.setOnClickListener(this);
        rlName = view.findViewById(R.id.rl_name);
        rlName.setOnClickListener(this);
        tvName = view.findViewById(R.id.tv_name);
        view.findViewById(R.id.ib_edit).setOnClickListener(this);
        tvPhone = view.findViewById(R.id.tv_phone);
        rlMain2 = view.findViewById(R.id.rl_main2);
        ivProduct = view.findViewById(R.id.iv_product);
        rlVIP = view.findViewById(R.id.rl_VIP);
        tvVIP = view.findViewById(R.id.tv_VIP);
        ivMember = view.findViewById(R.id.iv_member);
        view.findViewById(R.id.ib_renew).setOnClickListener(this);
        rlTime = view.findViewById(R.id.rl_time);
        tvTime = view.findViewById(R.id.tv_time);
        rlMain3 = view.findViewById(R.id.rl_main3);
        rlAddFriend = view.findViewById(R.id.rl_add_friend);
        ivAdd = view.findViewById(R.id.iv_add);
        tvAddFriend = view.findViewById(R.id.tv_add_friend);

        liGroup = view.findViewById(R.id.li_group);
        liGroup.setOnClickListener(this);
        liBuy = view.findViewById(R.id.li_buy);
        liFwUpgrade = view.findViewById(R.id.li_fw_upgrade);
        liDeactivate = view.findViewById(R.id.li_deactivate);
        liDeactivate.setOnClickListener(this);
        liClearCache = view.findViewById(R.id.li_clear_cache);
        liFeedback = view.findViewById(R.id.li_feedback);
        liDeleteAccount = view.findViewById(R.id.li_account_delete);
        liDeleteAccount.setOnClickListener(this);
        liUserTerms = view.findViewById(R.id.li_terms);
        liUserTerms.setOnClickListener(this);
        liVersion = view.findViewById(R.id.li_version);
        // Prefixes the value from ActivityUtil.getVersionCode() with "v", so a code of 12 shows as
        // "v12".
        liVersion.setmRightText("v" + ActivityUtil.getVersionCode());
        rlLogin = view.findViewById(R.id.rl_login);
        // The login row toggles: with login info present it logs out in place, otherwise it opens
        // the login screen.
        rlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WelvirixApp.getInstance().getLoginInfo() != null) {
                    // Logout
                    WelvirixApp.getInstance().setLoginInfo(null);
                    tvLogin.setText(R.string.login);
                    tvName.setText(R.string.Log_in);
                    tvPhone.setText("");
                    ivPortrait.setImageResource(R.drawable.link_my_default_head_img);
                    // Stores false under the "autologin" preference key, so the logout persists
                    // past this screen.
                    PreferenceUtil.putBoolean("autologin", false);
                    // Tells other EventBus subscribers about the logout; this fragment's own
                    // onMessageEvent does nothing with this message.
                    EventBus.getDefault().post(new LinkMessageEvent("LINK_USER_LOGOUT"));
                } else {
                    // Login
                    Intent intent = new Intent(getActivity(), LinkLoginActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
                }
            }
        });
        // Assigned after the listener above is created; that works because the listener only reads
        // tvLogin when it is clicked, later.
        tvLogin = view.findViewById(R.id.tv_login);

        // The time row shows the localized feature text followed by fixed spacing and a literal
        // suffix; the VIP label is a plain string resource.
        String info = getString(R.string.Video_Call_More_Features);
        tvTime.setText(info + "    |   2023.12.31      ");
        tvVIP.setText(R.string.VIP_Services);
    }

    /**
     * Dispatches on the clicked view's id. Each branch that needs an account falls back to
     * showLoginView when there is no login info.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_portrait) {
            if (WelvirixApp.getInstance().getLoginInfo() != null) {
                // Tapping the portrait leads to a camera capture through SelectPhotoSource once
                // permissions are in place.
                SelectPhotoSource();
            } else {
                showLoginView();
            }
        } else if (v.getId() == R.id.rl_name) {
            if (WelvirixApp.getInstance().getLoginInfo() != null) {
                String inputName = WelvirixApp.getInstance().getLoginInfo().getName();
                // The input dialog is prefilled with the current name. The entered text goes to
                // modifyUserInfoAPI, and the label only changes once the server confirms.
                AlertDialogHelper.showInputDialog(getActivity(), R.string.modify_username, R.string.modify_username, inputName, new OnChangeTextListener() {
                    @Override
                    public void onChangeText(final String newText) {
                        modifyUserInfoAPI(newText);
                    }
                });
            } else {
                showLoginView();
            }
        } else if (v.getId() == R.id.li_group) {
            if (WelvirixApp.getInstance().getLoginInfo() == null) {
                showLoginView();
            } else {
                // Before the group screen opens, the user info is fetched again with justUpdate
                // false, so the admin-or-guest routing in the callback uses the server's current
                // company data.
                getLoginUserInfoAPI(false);
            }
        } else if (v.getId() == R.id.li_deactivate) {
            if (WelvirixApp.getInstance().getLoginInfo() == null) {
                showLoginView();
            } else {
                Intent intent = new Intent(getActivity(), LinkMyCamListActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
            }
        } else if (v.getId() == R.id.li_account_delete) {
            if (WelvirixApp.getInstance().getLoginInfo() == null) {
                showLoginView();
            } else {
                Intent intent = new Intent(getActivity(), LinkAccountDelActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
            }
        } else if (v.getId() == R.id.li_terms) {
            // The terms page is chosen by isInChinesEnvir and opened in whatever app handles
            // ACTION_VIEW for that URL.
            if (WelvirixApp.isInChinesEnvir()) {
                Uri uri = Uri.parse("https://www.vendor-cn.example/newsinfo/6571624.html");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Uri uri = Uri.parse("https://us.vendor.example/pages/terms-conditions");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
    }

    /**
     * POSTs an empty JSON body with the Bearer token and, on success, replaces the shared login
     * info with a LinkUserInfo built from "data". With justUpdate true it only reloads the avatar;
     * with false it goes on to route the user to a group screen.
     */
    private void getLoginUserInfoAPI(boolean justUpdate) {
        MediaType mediaType = MediaType.parse("application/json");
        // Reads the token when the call is made, so callers must check first that login info is
        // present, as onClick and onMessageEvent do.
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        RequestBody requestBody = RequestBody.create(mediaType, "");
        OkGo.<String>post(Urls.URL_GETLOGINUSERINFO)
                .headers("Authorization", token)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        String info = response.body();
                        try {
                            JSONObject object = new JSONObject(info);
                            // A missing "data" key throws JSONException, which the catch below
                            // swallows; an empty value skips the update entirely.
                            if (object.getString("data").length() > 0) {
                                JSONObject data = object.getJSONObject("data");
                                LinkUserInfo linkUserInfo = new LinkUserInfo(data);
                                WelvirixApp.getInstance().setLoginInfo(linkUserInfo);
                                if (justUpdate) {
                                    String url = WelvirixApp.getInstance().getLoginInfo().getAvatarUrl();
                                    // Unlike onResume, no placeholder drawable is passed here
                                    // (-1), and loadLatestCache is not applied.
                                    WelvirixApp.getInstance().getImageLoader().bind(null, ivPortrait, url,
                                            -1, -1, -1, -1, null, false, true);
                                    return;
                                }

                                // Checked after the justUpdate branch because only the navigation
                                // below needs a live activity; the request may finish after the
                                // fragment has been detached.
                                if (getActivity() == null) {
                                    return;
                                }
                                // Users with a company id who are company admins go to
                                // LinkMyGroupActivity; everyone else needs a second request for
                                // their company status before a screen is picked.
                                if ((WelvirixApp.getInstance().getLoginInfo().getCompanyId() != null) && (WelvirixApp.getInstance().getLoginInfo().isCompanyAdmin())) {
                                    Intent intent = new Intent(getActivity(), LinkMyGroupActivity.class);
                                    getActivity().startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
                                } else {
                                    getCompanyInfoAPI();
                                }

                                System.out.println(linkUserInfo.getAccount());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only printed: the UI stays as it was and nothing retries.
                        response.getException().printStackTrace();
                    }
                });
    }

    // 获取用户公司信息
    private void getCompanyInfoAPI() {
        // GETs the user's company status and opens LinkGuestGroupActivity with it. The companyName
        // field travels under the extra key "inviteCode".
        MediaType mediaType = MediaType.parse("application/json");
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        OkGo.<String>get(Urls.URL_GETCOMPANYUSERSTATUS)
                .headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        if (getActivity() == null) {
                            return;
                        }
                        String info = response.body();
                        try {
                            JSONObject object = new JSONObject(info);
                            if (object.getString("data").length() > 0) {
                                JSONObject data = object.getJSONObject("data");
                                String companyStatus = data.getString("status");
                                String companyName = data.getString("companyName");
                                String companyUserId = data.getString("companyUserId");
                                Intent intent = new Intent(getActivity(), LinkGuestGroupActivity.class);
                                intent.putExtra("companyStatus", companyStatus);
                                intent.putExtra("inviteCode", companyName);
                                intent.putExtra("companyUserId", companyUserId);
                                // Runs in a network callback; the early return above skips this
                                // if the fragment has been detached by then.
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
                            } else {
                                // With no company data, the same screen opens with empty status
                                // and inviteCode and no companyUserId extra, so the receiver must
                                // cope with that extra being absent.
                                Intent intent = new Intent(getActivity(), LinkGuestGroupActivity.class);
                                intent.putExtra("companyStatus", "");
                                intent.putExtra("inviteCode", "");
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        response.getException().printStackTrace();
                    }
                });
    }

    /**
     * Sends a new display name with avatar, account and password as empty strings. The local copy
     * changes only when the reply's "msg" equals a fixed success text.
     */
    private void modifyUserInfoAPI(final String newName) {
        MediaType mediaType = MediaType.parse("application/json");
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        // JSONObject.quote escapes the name and adds the surrounding quotes, so a name like a"b
        // goes out as "a\"b" and the body stays valid JSON.
        RequestBody requestBody = RequestBody.create(mediaType, "{\n" +
                "\"name\": " + JSONObject.quote(newName) + ",\n" +
                "\"avatar\": \"\",\n" +
                "\"account\": \"\", \n" +
                "\"password\": \"\" \n" +
                "}");
        OkGo.<String>post(Urls.URL_MODIFYUSERINFO)
                .headers("Authorization", token)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        String info = response.body();
                        try {
                            JSONObject object = new JSONObject(info);
                            String desc = object.getString("msg");
                            // Any other "msg", or a missing one (JSONException), leaves both the
                            // stored name and the label unchanged.
                            if (desc.equals("操作成功")) {
                                WelvirixApp.getInstance().getLoginInfo().setName(newName);
                                tvName.setText(WelvirixApp.getInstance().getLoginInfo().getName());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        response.getException().printStackTrace();
                    }
                });
    }

    private void uploadUserHeadAPI(String filepath) {
        MediaType mediaType = MediaType.parse("text/plain");
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filepath)
                .addFormDataPart("fileType", "driftPicture")
                .addFormDataPart("send", "0")
                .build();
        OkGo.<String>post(Urls.URL_UPLOAD_USER_HEAD)
                .headers("Authorization", token)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        String info = response.body();
                        try {
                            JSONObject object = new JSONObject(info);
                            String desc = object.getString("msg");
                            if (desc.equals("上传成功")) {
                                JSONObject data = object.getJSONObject("data");
                                String filePath = data.getString("filePath");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        response.getException().printStackTrace();
                    }
                });
    }

    private void unbindRegistrationIdAPI() {
        String regID = MTCorePrivatesApi.getRegistrationId(getActivity());
        MediaType mediaType = MediaType.parse("application/json");
        String companyId = WelvirixApp.getInstance().getLoginInfo().getCompanyId();
        RequestBody requestBody = RequestBody.create(mediaType, "{\n" +
                "\t\"registrationId\": \"" + regID + "\"\n" +
                "}");
        String token = "Bearer " + WelvirixApp.getInstance().getLoginInfo().getToken();
        OkGo.<String>post(String.format(Locale.getDefault(), Urls.URL_UNBINDREGISTRATIONID))
                .headers("Authorization", token)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        System.out.println(response.body());
                        String info = response.body();
                        try {
                            JSONObject object = new JSONObject(info);
                            object.getString("msg").equals("操作成功");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        response.getException().printStackTrace();
                    }
                });
    }

    /**
     * Shared fallback for every logged-out action, using the same slide-in-from-right transition
     * as the other screens opened here.
     */
    private void showLoginView() {
        Intent intent = new Intent(getActivity(), LinkLoginActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
    }

    /**
     * Opens the camera directly when both permissions are held; otherwise cameraTask shows the
     * rationale and asks for them.
     */
    private void SelectPhotoSource() {
        if (hasCameraAndFilesPermissions()) {
            getPicFromCamera();
        } else {
            cameraTask();
        }
    }

    protected void getPicFromGallery() {
        Intent intent = new Intent(getActivity(), SelectImageOfLocalFileActivity.class);
        // The picked image comes back under REQUEST_PIC_FROM_GALLERY, with its path in the "Image"
        // extra that onActivityResult reads.
        startActivityForResult(intent, REQUEST_PIC_FROM_GALLERY);
    }

    protected void getPicFromCamera() {
        Log.d("dev", "*****************打开相机********************");

        // Names the file after the current time in milliseconds with a .jpg suffix, inside the
        // image folder under the external cache dir that checkDirPath returns. The same File is
        // kept in tempFile for the URI below.
        mShootPicPath = (tempFile = new File(FileUtil.checkDirPath(getContext().getExternalCacheDir().getPath() + "/image/"), System.currentTimeMillis() + ".jpg")).getPath();
        // 步骤2:Android 7.0需要臨時添加读写权限
        // 步骤3:调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用系统相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the camera app write to the content URI for this one request.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // 步骤4:兼容版本处理
            Uri uriForFile = FileProvider.getUriForFile(getContext(), WelvirixApp.getAuthoritiesPrefix() + ".fileprovider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile)); // 指定图片输出地址
        }
        startActivityForResult(intent, REQUEST_PIC_FROM_CAMERA); // 启动相机
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picture results count only with RESULT_OK; a cancelled capture or pick shows no dialog.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PIC_FROM_GALLERY) {
                try {
                    // Any failure here is swallowed, so a null result intent or a missing path
                    // simply means no crop dialog appears.
                    String imagePath = data.getStringExtra("Image");
                    showUploadPicDialog(imagePath);
                } catch (Exception ignored) {
                }
            } else if (requestCode == REQUEST_PIC_FROM_CAMERA) {
                // 从相机返回的照片
                showUploadPicDialog(mShootPicPath);
            }
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // returning from the app settings screen
            String yes = getString(R.string.yes);
            String no = getString(R.string.no);
            // Back from the system settings screen, the camera opens only if both permissions are
            // now granted; otherwise nothing happens.
            if (hasCameraAndFilesPermissions()) {
                getPicFromCamera();
            }
        }
    }

    /**
     * Window animations are set before show so they apply to the opening of the crop dialog.
     */
    private void showUploadPicDialog(String imagePath) {
        PhotoCutDialog dialog = new PhotoCutDialog(getActivity(), imagePath);
        dialog.getWindow().setWindowAnimations(R.style.CustomDialog);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog){
                // A null bitmap on dismissal means nothing was produced, so the portrait is left
                // as it is.
                if(((PhotoCutDialog)dialog).getBitmp() == null) {
                    return;
                }
                // After a crop, the portrait is reloaded from the avatar URL held in the shared
                // login info, the same way onResume does it.
                if (WelvirixApp.getInstance().getLoginInfo() != null) {
                    String url = WelvirixApp.getInstance().getLoginInfo().getAvatarUrl();
                    WelvirixApp.getInstance().getImageLoader().bind(null, ivPortrait, url,
                            R.drawable.link_my_default_head_img, -1, -1, -1, null, false, true);
                    HeadPortraitUtil.loadLatestCache(ivPortrait,
                            WelvirixApp.getInstance().getLoginInfo().getAvatarUrl());
                }

            }
        });
    }


    /**
     * Delivered on the main thread, so it may touch views directly. Only LINK_REFRESH_USER_INFO is
     * acted on, and with justUpdate true it refreshes the avatar without navigating anywhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LinkMessageEvent event) {
        Log.i("Link Test", event.message);
        if(event.message.equals("LINK_REFRESH_USER_INFO")) {
            if (WelvirixApp.getInstance().getLoginInfo() != null) {
                getLoginUserInfoAPI(true);
            }
        }
    }

    /**
     * True only when every permission in CAMERA_AND_FILES is granted.
     */
    private boolean hasCameraAndFilesPermissions() {
        return EasyPermissions.hasPermissions(getActivity(), CAMERA_AND_FILES);
    }

    /**
     * EasyPermissions calls this again once all RC_CAMERA_PERM permissions are granted. By then
     * the check below fails, so nothing happens here, and the camera is opened from
     * onPermissionsGranted.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() {
        if (!hasCameraAndFilesPermissions()) {
            // Show the rationale first, then ask for the permissions once it is dismissed
            mErrorDialog.setData(-1, getString(R.string.rationale_camera_files), null);
            mErrorDialog.show();
            // The request starts only when the rationale dialog is dismissed, so the user sees the
            // explanation before the system prompt.
            mErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
                @Override
                public void onDismiss(DialogInterface dialog){
                    EasyPermissions.requestPermissions(LinkMyFragment.this, getString(R.string.rationale_camera_files),
                        RC_CAMERA_PERM, CAMERA_AND_FILES);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Handing the result to EasyPermissions is what triggers onPermissionsGranted,
        // onPermissionsDenied and the annotated cameraTask; without it none of them would run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * EasyPermissions interface for permission granted.
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // This can be called with only some permissions granted, so all of them are checked again
        // before the camera starts.
        if (hasCameraAndFilesPermissions()) {
            getPicFromCamera();
        }
    }

    /**
     * EasyPermissions interface for permission denied.
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Callback for Rationale Dialog.
     * @param requestCode
     */
    @Override
    public void onRationaleAccepted(int requestCode) {
        // Only logs; the rationale flow here relies on mErrorDialog, not on EasyPermissions' own
        // rationale dialog.
        Log.d(TAG, "onRationaleAccepted:" + requestCode);
    }

    /**
     * Callback for Rationale Dialog.
     * @param requestCode
     */
    @Override
    public void onRationaleDenied(int requestCode) {
        Log.d(TAG, "onRationaleDenied:" + requestCode);
    }
}
