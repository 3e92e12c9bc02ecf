/*
 * Runs a three-step password recovery by email inside one activity. Step one checks the typed
 * address against a loose pattern and asks the cloud controller for a code and user id. Step two
 * sends the typed code for checking, and step three sends the new password with the saved code and
 * user id. Each step is swapped into the same container by addFragment, and the steps pass data
 * only through static fields, so each needs the previous callback to have filled them. onCreate
 * must run first, since it sets the static activity, fragment manager and loading dialog the
 * fragments use. autoLogin, SaveLoginInfoToDb and InsertData keep a session in preferences and a
 * name/password row in a local SQLite table.
 */
package com.welvirix.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.dialog.WelvirixLoadingDialog;
import com.welvirix.loginsqlite.DBHelper;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.midenor.cloud.ctrl.CloudController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过邮箱找回密码页面类
 *
 */

public class ForgetPasswordViaMailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Static reference to the running instance, set in onCreate; alertMessage and addFragment use
     * it as their context and as a fallback for the fragment manager.
     */
    static ForgetPasswordViaMailActivity activity;
    private static View mContentView;
    /**
     * Shared loading dialog; step one shows it before its request and the step-one and step-three
     * callbacks dismiss it.
     */
    private static WelvirixLoadingDialog mDialog;

    private static final int TIME_LENGTH = 59;

    private static int timeLen = TIME_LENGTH;


    ViewGroup f_container;
    Fragment f1;

    private ViewGroup rl_title_container;
    /**
     * User id returned by forgotPwdByEmail in step one; step two sends it for code checking and
     * step three sends it with the reset.
     */
    static String mUserId = "";
    /**
     * New password typed in step three; also read by SaveLoginInfoToDb and InsertData as the
     * password to store.
     */
    static String pwd;
    /**
     * Trimmed input from step one, used as the account name by the database methods.
     */
    static String userName;


    static FragmentManager mFragmentManager;
    /**
     * Code typed in step two, kept so step three can send it with the new password.
     */
    static String authCode;
    String mStep3_PWD = "";
    static String mStep2_content = "";
    static String mMobile = "";
    static String mStep2_VerifyCode = "";
    static boolean bPwdVisiable = false;
    public static int type_modify = 1;
    public static int type_register = 2;
    /**
     * Set to true by step one just before its request; step two only contacts the cloud when it is
     * true.
     */
    static boolean isEmail = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = LayoutInflater.from(this).inflate(R.layout.activity_forget_password, null);
        setContentView(mContentView);

        f_container = (ViewGroup) findViewById(R.id.ll_frg_container);
        activity = (ForgetPasswordViaMailActivity) getActivity();
        mFragmentManager = getSupportFragmentManager();
        rl_title_container=(ViewGroup)findViewById(R.id.rl_title_container);
        mDialog = new WelvirixLoadingDialog(this, R.string.loading);
        f1 = new FirstFragment();
        mFragmentManager = getSupportFragmentManager();
        // The first step is added only on a fresh start; after recreation the fragment manager
        // restores the step that was showing, and adding again would put a second fragment in the
        // container.
        if (savedInstanceState == null) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.trans_in_right,R.anim.stay,R.anim.trans_in_right,R.anim.stay);
        fragmentTransaction.add(R.id.ll_frg_container, f1);
        fragmentTransaction.commit();
        }

        addTitleBar(R.string.get_your_pwd_back,rl_title_container);

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.bt_next) {
            // no action
        }
    }

    /**
     * Replaces whatever step is in the container with the given fragment, using slide animations.
     * If the static manager is null, it takes the manager from the static activity.
     */
    private static void addFragment(Fragment fragment, int titleId, int position) {
        if(mFragmentManager == null) mFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.trans_in_right,R.anim.alpha0,R.anim.trans_in_left,R.anim.alpha0);
        fragmentTransaction.replace(R.id.ll_frg_container, fragment);
        fragmentTransaction.commit();


    }

    /**
     * 验证手机号是否合法
     *
     * @param mobile 手机号码
     * @return 合法或不合法
     */
    private static boolean verifyPhone(String mobile) {

        // Matches exactly eleven digits whose first digit is 1: "12345678901" passes, while
        // "2345678901" (ten digits, first digit 2) fails.
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(mobile);
        return m.matches();

    }
    //验证邮箱是否合法
    private static boolean isEmail(String email){
        return email.matches(".+@.+\\..+");
    }

    private static void alertMessage(int resId) {

        AlertDialogHelper.showWelvirixFailDialog(activity, resId);
    }

    private static void alertMessage(String message) {

        AlertDialogHelper.showWelvirixFailDialog(activity, message);
    }


    /**
     * 找回密码第一步Fragment类
     */
    public static class FirstFragment extends Fragment {

        Runnable runnable;

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.fragment_forget_password_step1, container, false);

            RelativeLayout r=(RelativeLayout) v.findViewById(R.id.rl_title_container);
            TextView tv = (TextView) v.findViewById(R.id.tv_hint);

            TextView tv_getCode = (TextView) v.findViewById(R.id.bt_next);
            tv_getCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trimmed address is stored in mMobile and then copied to userName.
                    mMobile = getEtEmail().getText().toString().trim();
                    if (TextUtils.isEmpty(mMobile)) {
                        alertMessage(R.string.not_empty);
                        return;
                    }
                    userName=mMobile;
                    // Only input that passes isEmail starts a request; anything else falls through
                    // to the invalid-input alert below.
                    if (isEmail(mMobile)) {
                        mDialog.show();
                        isEmail=true;
                        WelvirixApp.getInstance().getCloudController().forgotPwdByEmail(mMobile, new CloudController.OnUserForgotPwdGetCodeAndUserIdListener() {
                            @Override
                            public void onUserForgotPwd(int httpCode, String typeCode,String userid) {
                                mDialog.dismiss();
                                // A httpCode of 1 counts as success in every cloud callback in
                                // this file; any other value is shown through showCloudError.
                                if(httpCode == 1) {


                                    // The user id must be stored before step two is shown, because
                                    // step two sends it with the code.
                                    mUserId=userid;

                                    addFragment(new SecondFragment(), R.string.get_your_pwd_back, 2);
                                } else {
                                    AlertDialogHelper.showCloudError(FirstFragment.this.getActivity(), httpCode);
                                }

                            }
                        });

                        return;
                    }


                    alertMessage(R.string.invalid_phone_or_email);


                }
            });
            return v;
        }

        private EditText getEtEmail() {
            // Looks the field up through getView(), so it works only after onCreateView has
            // returned the view, as it has by the time a click arrives.
            return (EditText) getView().findViewById(R.id.et_email);
        }
    }

    /**
     * 找回密码第二步Fragment类
     */
    public static class SecondFragment extends Fragment {
        TextView tv_GetCode;

        Runnable runnable;



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.fragment_forget_password_step2, container, false);

            TextView tv = (TextView) v.findViewById(R.id.tv_hint);

            TextView btnRegister = (TextView) v.findViewById(R.id.bt_next);
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The code is stored without trimming, and the empty check compares the raw
                    // text with "". A code made only of spaces therefore goes to the server.
                    authCode=getEtCode().getText().toString();
                    if(getEtCode().getText().toString().equals("")) {
                        alertMessage(R.string.invaild_verificationcode);
                    }else if(isEmail)
                    {
                        WelvirixApp.getInstance().getCloudController().verifyEmailVerifyCode(mUserId,
                                getEtCode().getText().toString(),false, new CloudController.OnEmailVerifyCodeListener() {
                                    @Override
                                    public void onEmailVerifyCode(int httpCode, boolean result) {
                                        // There are three outcomes: a request error shows the
                                        // cloud error, a rejected code shows the invalid-code
                                        // alert, and an accepted code moves to step three.
                                        if (httpCode != 1) {
                                            AlertDialogHelper.showCloudError(SecondFragment.this.getActivity(), httpCode);
                                        } else if (!result) {
                                            alertMessage(R.string.invaild_verificationcode);
                                        } else {
                                            addFragment(new ThirdFragment(), R.string.Secure_Your_Account, 3);
                                        }
                                    }
                                });

                    }
                }
            });





            return v;
        }

        private EditText getEtCode() {
            return (EditText) getView().findViewById(R.id.et_code);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onStop() {
            super.onStop();
        }
    }

    /**
     * 找回密码第三步Fragment类
     */
    public static class ThirdFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.fragment_forget_password_step3, container, false);

            RelativeLayout rl=(RelativeLayout)v.findViewById(R.id.rl_title_container);
            TextView tv = (TextView) v.findViewById(R.id.tv_hint);


            TextView btnRegister = (TextView) v.findViewById(R.id.bt_next);
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    pwd=getEtNewPwd().getText().toString();
                    // The trimmed length must be 6 to 32 inclusive, but the untrimmed text is
                    // sent. For example, " abcdef " trims to 6 and is accepted, and it is sent
                    // with its spaces, while "  abc  " trims to 3 and is rejected.
                    if (pwd.trim().length() >= 6&&pwd.trim().length()<=32) {
                        WelvirixApp.getInstance().getCloudController().resetPasswordByEmail(pwd, authCode, mUserId, new CloudController.OnUserForgotPwdListener() {
                            @Override
                            public void onUserForgotPwd(int httpCode) {
                                mDialog.dismiss();
                                if (httpCode == 1) {
                                    // On success the new password is saved under the "pw"
                                    // preference, the same key autoLogin writes.
                                    PreferenceUtil.putString("pw", pwd);
                                    AlertDialogHelper.showWelvirixSuccessDialogWithConfirm(getActivity(), R.string.pwd_reset_successfully,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int i) {
                                                    dialog.dismiss();
                                                    // Finishing closes the whole recovery activity, not
                                                    // only the third step.
                                                    getActivity().finish();
                                                }
                                            });
                                } else {
                                    AlertDialogHelper.showCloudError(getActivity(), httpCode);
                                }
                            }
                        });
                    } else {

                        alertMessage(R.string.password_len_hint);
                    }


                }
            });





            return v;
        }

        private EditText getEtNewPwd() {
            return (EditText) getView().findViewById(R.id.et_new_pwd);
        }
    }

    /**
     * 用户自动登录
     *
     * @param userName 用户名
     * @param password 密码
     */
    private void autoLogin(final String userName, final String password) {

        WelvirixApp.getInstance().getCloudController().userLogin(userName, password, new CloudController.OnUserLoginListener() {
            @Override
            public void onUserLogin(int httpCode, String session) {

                if(httpCode == 1) {
                    PreferenceUtil.putString("LoginSesion",session);
                    PreferenceUtil.putBoolean("autologin",true);
                    PreferenceUtil.putString("user",userName);
                    PreferenceUtil.putString("pw",password);
                    SaveLoginInfoToDb();

                    // The broadcast goes out before WelcomeActivity is started and this activity
                    // finishes.
                    ForgetPasswordViaMailActivity.this.sendBroadcast(new Intent("action_finish_all_activity"));
                    Intent intent=new Intent(ForgetPasswordViaMailActivity.this,WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    String str = ForgetPasswordViaMailActivity.this.getResources().getString(R.string.err)+":"+httpCode;
                    alertMessage(str);
                }

            }
        });

    }
    //第一次登录成功，存入数据库
    public void SaveLoginInfoToDb()
    {

        String user = ForgetPasswordViaMailActivity.userName;
        DBHelper helper = new DBHelper(ForgetPasswordViaMailActivity.this, "user_data_db");
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor c = db.query("login",new String[]{
                        "name",
                        "pwd"

                },
                null, null, null, null, null
        );

        while(c.moveToNext())
        {
            String username=c.getString(c.getColumnIndex("name"));
            if(username.compareTo(user)==0)
            {
                String pwd1=c.getString(c.getColumnIndex("pwd")).toString();
                if(pwd.compareTo(pwd1)==0)
                {
                    db.close();
                    return;
                }
                else
                {
                    // A second helper on the same database name does the update, and name=? binds
                    // userName.
                    DBHelper helper1 = new DBHelper(ForgetPasswordViaMailActivity.this, "user_data_db");
                    SQLiteDatabase db1 = helper1.getReadableDatabase();
                    ContentValues value = new ContentValues();
                    value.put("pwd", pwd);
                    db1.update("login", value, "name=?", new String[]{userName});
                    db1.close();
                    return;
                }
            }
        }
        db.close();

        InsertData();




    }
    //登录成功，将用户名，密码存入数据库
    public void InsertData()
    {
        // Inserts the static userName and pwd as a new row through a writable connection, which is
        // closed afterwards.
        ContentValues value = new ContentValues();
        value.put("name", userName);
        value.put("pwd",pwd);
        DBHelper helper = new DBHelper(ForgetPasswordViaMailActivity.this, "user_data_db");
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert("login", null, value);
        db.close();
    }

    /**
     * 检查输入的密码是否合法
     *
     * @param psw1 密码1
     * @param psw2 密码2
     * @return 密码是否一致
     */
    private static boolean checkPwd(String psw1, String psw2) {

        String trim1 = psw1.trim();
        String trim2 = psw2.trim();

        if (!trim1.equals(trim2)) {
            alertMessage(R.string.password_not_same);
            return false;
        }

        if (trim1.trim().length() < 6 || trim2.trim().length() > 32){
            if ((psw1.length() < 6 || psw2.length() > 32)) {
                alertMessage(R.string.password_len_hint);
                return false;
            }
        }

        return true;
    }

}
