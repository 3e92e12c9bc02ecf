/*
 * Lets the user enter or edit a Wi-Fi SSID and password and hands the result back to the caller.
 * Passing a SavedWifi opens it in modify mode, with the SSID locked and prefilled. Passing null
 * opens it in add mode, where the user can type an SSID or pick one from a WifilistDialog scan
 * list. Two TextWatchers mirror the field text into mRouterSsid and mRouterPassword and call
 * freshRegCamButtonStatus, which enables or disables Save. After the dialog is dismissed, the
 * caller reads getModifiedWifi(), which is non-null only when Save was confirmed.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.bar.TitleBar;
import com.welvirix.util.AlertDialogHelper;
import com.midenor.boss.model.SavedWifi;
import com.midenor.util.StringUtil;

/**
 * 修改WIFI选项
 *
 */
public class ModifyWifiDialog extends Dialog implements View.OnClickListener{
    private EditText dt_ssid_name, dt_pwd_input;
    private TextView tv_save,tv_cancel;
    private ViewGroup rl_title_container;
    private ImageView iv_clear_name,iv_expand_list,iv_clear_pw;
    private TitleBar mTitleBar;
    private Activity mContext;
    private String mRouterSsid = null;
    private String mRouterPassword = null;
	/**
	 * Non-null selects modify mode. It is read in initView, freshRegCamButtonStatus, the SSID
	 * watcher and the expand-list click.
	 */
	private SavedWifi mPreWifi;
    /**
     * Set only on a confirmed Save, and it is what lets getModifiedWifi return a value. Cancel,
     * the back arrow and a declined empty-password prompt leave it false.
     */
    private boolean bClickSave=false;
    public ModifyWifiDialog(Activity context,SavedWifi routerInfo) {
        super(context,R.style.shadow_bg_dialog);
		this.mPreWifi = routerInfo;
		mContext = context;
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_modifywifi);

		// Must run before the setText calls below, because initView attaches the TextWatchers.
		// Prefilling then fires them, which fills mRouterSsid and mRouterPassword and shows the
		// password clear icon.
		initView();

         if(mPreWifi!=null){
			 dt_ssid_name.setText(mPreWifi.ssid);
			 dt_pwd_input.setText(mPreWifi.password);
         }
		 freshRegCamButtonStatus();
    }
	
	private void initView(){
		 dt_ssid_name = (EditText) findViewById(R.id.dt_ssid_name);
		 dt_pwd_input = (EditText) findViewById(R.id.dt_pwd_input);
		 tv_save = (TextView) findViewById(R.id.tv_save);
		 tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		 rl_title_container = (ViewGroup) findViewById(R.id.rl_title_container);
		 iv_clear_name = (ImageView) findViewById(R.id.iv_clear_name);
		 iv_expand_list = (ImageView) findViewById(R.id.iv_expand_list);
		 iv_clear_pw = (ImageView) findViewById(R.id.iv_clear_pw);

		 // Modify mode keeps the saved SSID fixed: there is no scan list, the field is disabled
		 // and there is no clear-name icon.
		 if(mPreWifi!=null){
			 iv_expand_list.setVisibility(View.GONE);
			dt_ssid_name.setEnabled(false);
			iv_clear_name.setVisibility(View.GONE);
		 }
		 iv_clear_pw.setVisibility(View.GONE);
		 // Both clear icons start hidden in either mode; the watchers show them once their field
		 // has text.
		 iv_clear_name.setVisibility(View.GONE);
		dt_pwd_input.addTextChangedListener(editPwdListerner);
        dt_ssid_name.addTextChangedListener(editWifiSSidListerner);
			iv_clear_pw.setOnClickListener(this);
		    iv_clear_name.setOnClickListener(this);
			tv_save.setOnClickListener(this);
			tv_cancel.setOnClickListener(this);
       
	   iv_expand_list.setOnClickListener(this);
            mTitleBar = new TitleBar(getContext());
            mTitleBar.attachTitleBar(rl_title_container);
            mTitleBar.setLeftIconRes(R.drawable.p_arrow_left);
            if(mPreWifi==null){
            	mTitleBar.setTitle(R.string.add, false);
            }else{
                mTitleBar.setTitle(R.string.modify_router, false);
            }
            mTitleBar.setRightIconRes(R.color.trans0);
            mTitleBar.setTitleBarRunner(runner);
	}
	
	/**
	 * Modify mode always enables Save. In add mode the SSID must pass the StringUtil.isNon check,
	 * and a non-empty password must be at least 8 characters. For example, SSID "Home" with
	 * password "abc" (3 characters) disables Save, while "abcdefgh" (8 characters) enables it.
	 */
	private void freshRegCamButtonStatus(){
		if(mPreWifi!=null){
			tv_save.setEnabled(true);
			return;
		}
		if(!StringUtil.isNon(mRouterSsid)){
			if(!StringUtil.isNon(mRouterPassword)){
				if(mRouterPassword.length()<8){
					tv_save.setEnabled(false);
					return;
				}
			}
			tv_save.setEnabled(true);
			return;
		}else{
			tv_save.setEnabled(false);
		}
	}
	
	/**
	 * Builds a new SavedWifi from the current field text with every double quote removed, so a
	 * typed "\"Home\"" becomes Home. It reads the views, so it only works after onCreate has run.
	 */
	public SavedWifi getModifiedWifi(){
		if(!bClickSave) return null;
		SavedWifi wifi = new SavedWifi();
		wifi.ssid = dt_ssid_name.getText().toString().replace("\"", "");
		wifi.password = dt_pwd_input.getText().toString().replace("\"", "");
		return wifi;
	}

//逻辑和 编辑框  事件  
	TextWatcher editWifiSSidListerner = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			mRouterSsid = s.toString();
			if (s.length() == 0) {
				iv_clear_name.setVisibility(View.GONE);
			} else{
				// The clear-name icon is only offered in add mode, because in modify mode the SSID
				// cannot be edited.
				if (mPreWifi == null)
					iv_clear_name.setVisibility(View.VISIBLE);
			}
			freshRegCamButtonStatus();
		}
	};
	
    TextWatcher editPwdListerner = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mRouterPassword = s.toString();
            if (mRouterPassword.length()==0){
                iv_clear_pw.setVisibility(View.GONE);
            }else{
                iv_clear_pw.setVisibility(View.VISIBLE);
            }
            freshRegCamButtonStatus();
        }
    };

	TitleBar.TitleFunctionRunner runner = new TitleBar.TitleFunctionRunner() {

		@Override
		public void clickFunc(View v, int titleOption) {
			// option 0 is the back button
			if (titleOption == 0) {
				dismiss();
			}
		}
	};

	@Override
	public void onClick(View v){
		int id = v.getId();
		if (id == R.id.iv_clear_pw) {
			dt_pwd_input.setText("");
		} else if (id == R.id.iv_clear_name) {
			dt_ssid_name.setText("");
		} else if (id == R.id.tv_save) {
			// 是否是英文
			String ssidString = dt_ssid_name.getText().toString();
			// Any character above 0x7F, for example 'é' (0xE9), shows an alert and returns without
			// saving, so only 7-bit ASCII SSIDs get through.
			for (int idx = 0; idx < ssidString.length(); ++idx) {
				if (ssidString.charAt(idx) > 0x7F) {
					AlertDialogHelper.showAlertDialog(mContext, R.string.title_hint, R.string.only_support_english_set, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					return;
				}
			}

			// The password is read from the field here, not from mRouterPassword. An empty
			// password needs explicit confirmation, and only the dialog's positive action sets
			// bClickSave and closes.
			if(StringUtil.isNon(dt_pwd_input.getText().toString())){
				//提示是否确认密码为空？
                AlertDialogHelper.showConfirmDialog(mContext, R.string.title_hint, R.string.sure_the_router_has_no_password, new  DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
								bClickSave = true;
                                dismiss();
                            }
                        });
			}else{
				bClickSave = true;
				dismiss();
			}
		} else if (id == R.id.tv_cancel) {
			dismiss();
		} else if (id == R.id.iv_expand_list) {
			if(mPreWifi!=null) return;
			// The selection is read in the dismiss listener. It is attached after show() but still
			// takes effect, because the list dialog can only be dismissed later.
			final WifilistDialog wifiDialog = new WifilistDialog(getContext(), 4, R.string.wifi_router);
			wifiDialog.getWindow().setWindowAnimations(R.style.CustomDialog);
			wifiDialog.show();
			wifiDialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ScanResult sr = wifiDialog.getSelectedWifi();
					if (sr != null) {
						String name = sr.SSID.replace("\"", "");
						// The quotes are stripped the same way as in getModifiedWifi. setText
						// fires the SSID watcher, which updates mRouterSsid and the clear icon.
						dt_ssid_name.setText(name);
					}
					freshRegCamButtonStatus();
				}
			});
		}
	}
	
}
