/*
 * Shows the signed-in user's profile (username, avatar, email or phone, password entry) and lets
 * the user change the username and the avatar. onCreateView binds the views and click listeners,
 * then fills the username and avatar from cached login info and asks the NetDiskController for the
 * rest, which arrives in onGetUserInfo. Every server callback here treats errCode 1 as success.
 * Changing the avatar runs SelectPhotoSource, then the camera or a local image picker through
 * startActivityForResult, then onActivityResult opens a PhotoCutDialog, whose dismissal rebinds
 * the avatar view from the login info's current hash.
 */
package com.welvirix.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.drift.lib.R;
import com.welvirix.activity.FragmentActivty;
import com.welvirix.activity.SelectImageOfLocalFileActivity;
import com.welvirix.app.WelvirixApp;
import com.welvirix.dialog.PhotoCutDialog;
import com.welvirix.dialog.PublicFileViewDialog;
import com.welvirix.uihelper.OnChangeTextListener;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.FileUtil;
import com.welvirix.util.HeadPortraitUtil;
import com.welvirix.util.LoginUtil;
import com.welvirix.util.PreferenceUtil;
import com.welvirix.view.component.ListItem;
import com.midenor.cloud.ctrl.CloudController;
import com.midenor.cloud.model.UserInfo;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.netdisk.model.UserInformation;
import com.mncloud.android.common.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentModifyUserInfo extends BaseFragment implements View.OnClickListener{
	private ListItem li_username,li_e_mail ,li_telephone,li_gender,li_change_pwd;
	private ImageView iv_user_icon;
	private ImageView arraw;
	private TextView tv_item_title;
	private LinearLayout ll_user_bar;
	private UserInfo mUserInfo = null;
	private NetDiskController mNetdisk; 
	private View contentView;
	
	/**
	 * Request codes told apart in onActivityResult.
	 */
	private static final int REQUEST_PIC_FROM_GALLERY = 0;
	private static final int REQUEST_PIC_FROM_CAMERA = 1;
	
	/**
	 * Set by getPicFromCamera and read in onActivityResult; with EXTRA_OUTPUT set, the capture
	 * result does not carry the path, so it is kept here until the camera returns.
	 */
	private File tempFile;
	private String mShootPicPath;
	/**
	 * Index chosen in the photo source dialog; -1 until the user taps a choice.
	 */
	private int mSelId;
	private PublicFileViewDialog mPhotoViewBar;
	private UserInformation mUserInformation;
	
	/**
	 * Fills the gender, phone and email rows from the server reply; any errCode other than 1
	 * leaves them unchanged. Gender 1 shows the female label and any other value the male label.
	 * An email that is not activated shows the not-verified text instead of the address.
	 */
	public NetDiskController.OnQueryUserInfoListener onGetUserInfo = new NetDiskController.OnQueryUserInfoListener() {
		
		@Override
		public void onGetUserInfoMessageListener(int errCode, UserInformation userInformation) {
			if(errCode != 1){return;}
			mUserInformation = userInformation;
			int gender = mUserInformation.gender==1?R.string.female :R.string.male;
			li_gender.setmRightText(getString(gender));
			li_telephone.setmRightText(mUserInformation.mobile_number);
			if(mUserInformation.activation){
				li_e_mail.setmRightText(mUserInformation.email);
			}
			else
				li_e_mail.setmRightText(getString(R.string.email_not_verified));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// bindViews must run before initData, which writes into the bound rows.
		contentView = inflater.inflate(R.layout.fragment_layout_modify_userinfo, container, false);
		bindViews();
		initData();		
		return contentView;		
	}
	
	private void initData(){
		// Login info is read once here and kept in mUserInfo for avatar URLs and click checks.
		mUserInfo = WelvirixApp.getInstance().getCloudController().getLoginInfo();
		mNetdisk = WelvirixApp.getInstance().getNetdiskController();		
		
		li_username.setmRightText(mUserInfo.getUsername());
		// The avatar URL is built from the user id as a string plus the avatar hash; the default
		// portrait shows until it loads, and loadLatestCache is then applied to the same view.
		String publicURL = HeadPortraitUtil.getPublicURL(mUserInfo.getUserId() + "", mUserInfo.getAvatarPicHash());
		WelvirixApp.getInstance().getImageLoader().bind(null, iv_user_icon, publicURL, R.drawable.p_user_default_portrait, -1, -1, -1, null, false, true);
		HeadPortraitUtil.loadLatestCache(iv_user_icon, mUserInfo.getUserId() + "");		
		
		// Asynchronous; the gender, phone and email rows are filled later by onGetUserInfo.
		mNetdisk.queryUserInfo(onGetUserInfo);
	}
	
	private void bindViews(){
		ll_user_bar  = (LinearLayout) contentView.findViewById(R.id.ll_user_bar);
		iv_user_icon = (ImageView) contentView.findViewById(R.id.iv_user_icon);
		li_username = (ListItem) contentView.findViewById(R.id.li_username);
		li_e_mail = (ListItem) contentView.findViewById(R.id.li_e_mail);
		li_telephone = (ListItem) contentView.findViewById(R.id.li_telephone);
		li_gender = (ListItem) contentView.findViewById(R.id.li_gender);
		li_change_pwd = (ListItem) contentView.findViewById(R.id.li_change_pwd);
		
		ll_user_bar.setOnClickListener(this);
		iv_user_icon.setOnClickListener(this);
		li_e_mail.setOnClickListener(this);
		li_gender.setOnClickListener(this);
		li_change_pwd.setOnClickListener(this);
		iv_user_icon.setOnClickListener(this);
		li_username.setOnClickListener(this);
		
		// The gender row is always hidden, and the password row too when the thirdpartlogin
		// preference is true.
		li_gender.setVisibility(View.GONE);
		if(PreferenceUtil.getBoolean("thirdpartlogin", false)){
			li_change_pwd.setVisibility(View.GONE);
		}
		
		// Exactly one of the email and phone rows stays visible, chosen by isInChinesEnvir.
		if(WelvirixApp.isInChinesEnvir()){
			//国内版只显示手机号
			li_e_mail.setVisibility(View.GONE);
		}
		else{
			li_telephone.setVisibility(View.GONE);
		}
				
	}
	
	@Override
	void refreshListData() {

		
	}

	@Override
	public void onDetach() {
		super.onDetach();		
	}

	@Override
	ViewGroup getNotificationContainer() {
		return null;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_user_bar) {
			SelectPhotoSource();
		} else if (id == R.id.iv_user_icon) {
			// No viewer opens for the anonymous user or when there is no avatar hash.
			if (mUserInfo.getUsername().equals("anonymous") || mUserInfo.getAvatarPicHash() == null)
				return;
			
			if(mPhotoViewBar!=null && mPhotoViewBar.isShowing())
				mPhotoViewBar.dismiss();
			mPhotoViewBar = new PublicFileViewDialog(getActivity());
			mPhotoViewBar.show();
			List<String> datas = new ArrayList<>();
			// The viewer gets a one-item list: the avatar URL with &user_head_icon appended.
			datas.add(HeadPortraitUtil.getPublicURL(mUserInfo.getUserId() + "", mUserInfo.getAvatarPicHash())+"&user_head_icon");
			mPhotoViewBar.playPhotos(datas, 0);
		} else if (id == R.id.li_username) {
			changeUserName();
		} else if (id == R.id.li_e_mail) {
			// Only an unverified email reacts to a tap; before the server reply arrives
			// mUserInformation is null and the tap is ignored.
			if(mUserInformation==null||mUserInformation.activation)
				return;					
			//重新发送激活邮件
			new AlertDialog.Builder(getActivity()).setTitle(R.string.info).setMessage(getActivity().getString(R.string.verify_your_account_str2))
					.setPositiveButton(getActivity().getString(R.string.enter), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//重新发送激活邮件
							WelvirixApp.getInstance().getCloudController().bindEmail(mUserInfo.getEmail(), "EN", new CloudController.OnCommonResListener() {
								
								@Override
								public void onCommonRes(int errCode) {
									// The resend goes to the email from the cached login info;
									// only errCode 1 shows the sent notice, and other codes show
									// nothing.
									if(errCode==1){
										//成功
										new AlertDialog.Builder(getActivity()).setTitle(R.string.info).setMessage(getActivity().getString(R.string.verification_email_sent))
											.setNegativeButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {	
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											}).show();
									}
								}
							});
							dialog.dismiss();
						}
					})
					.setNegativeButton(getActivity().getString(R.string.cancel),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
		} else if (id == R.id.li_change_pwd) {
			changePassword();
		}
		
	}
	
	public void changeUserName(){
		// The old name is read fresh from the cloud controller so that, on success, LoginUtil can
		// rename the stored login from it to the new name.
		final String oldUserName = WelvirixApp.getInstance().getCloudController().getLoginInfo().getUsername();
		AlertDialogHelper.showInputDialog(getActivity(), R.string.modify_username, R.string.modify_username, oldUserName, new OnChangeTextListener() {
			
			@Override
			public void onChangeText(final String text) {
				// The loading dialog is hidden on every reply; success updates the stored login
				// name and the row, failure shows the cloud error for that code.
				showLoadingDialog(R.string.loading);
				mNetdisk.setUsername(text, new NetDiskController.OnCommonResListener() {
					
					@Override
					public void onCommonRes(int errCode) {
						hideLoadingDialog();
						if(errCode == 1){
							LoginUtil.modifyLoginUserName(oldUserName, text);
							li_username.setmRightText(text);
						}						
						else
							AlertDialogHelper.showCloudError(getActivity(), errCode);
					}
				});
			}
			
		});
	}
	

	/**
	 * Shows the crop dialog for the given image path; on dismiss a null getBitmp leaves the avatar
	 * as it is, otherwise the view is rebound using the hash re-read from the login info rather
	 * than the one cached in mUserInfo, so any newer hash is picked up.
	 */
	private void showUploadPicDialog(String mFilePath) {
		final PhotoCutDialog dialog = new PhotoCutDialog(getActivity(),mFilePath);
		dialog.getWindow().setWindowAnimations(R.style.CustomDialog);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(((PhotoCutDialog)dialog).getBitmp()==null)
					return;
				String publicURL = HeadPortraitUtil.getPublicURL(mUserInfo.getUserId() + "", WelvirixApp.getInstance().getCloudController().getLoginInfo().getAvatarPicHash());
				WelvirixApp.getInstance().getImageLoader().bind(null, iv_user_icon, publicURL, R.drawable.p_user_default_portrait, -1, -1, -1, null, false, true);
				HeadPortraitUtil.loadLatestCache(iv_user_icon, mUserInfo.getUserId() + "");		
				
			}
		});
	}
	
	
	//跳转到修改密码界面
	private void changePassword(){
		Intent in = new Intent(getActivity(), FragmentActivty.class);
		in.putExtra("fragmenttype", FragmentActivty.TYPE_RESET_PASSWORD);
		startActivity(in);
		getActivity().overridePendingTransition(R.anim.trans_in_right, R.anim.stay);
		
	}
	
	/**
	 * Result handler for ToModifyPassword: errCode 1 shows the success message, any other code the
	 * password-error message.
	 */
	private CloudController.OnUserModiPwdListener OnModifyUserPwd = new CloudController.OnUserModiPwdListener() {
		
		@Override
		public void onUserModiPwd(int errCode) {
			if(errCode==1){
				alertMessage(R.string.modi_sucess);
			}
			else{
				alertMessage(R.string.pwd_error);
			}
		}
	};
	
	
	private void ToModifyPassword(String old_pwd,String new_pwd){
		// Both passwords are passed through MD5.Encode16 before being sent.
		WelvirixApp.getInstance().getCloudController().ModifyUserPwd(MD5.Encode16(old_pwd), MD5.Encode16(new_pwd), OnModifyUserPwd);
	}
	
	
	
	//选择照片来源 从摄像头或者从本地获取
	private void SelectPhotoSource(){
		String[] items = new String[] {
				   getResources().getString(R.string.from_camera), 
				   getResources().getString(R.string.from_local_pic)
				};  		
		// Reset each time the dialog opens so a choice from an earlier dialog is not reused.
		mSelId =-1;		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());	
		builder.setTitle(R.string.sele_pic_source);		
		// Item 0 is pre-checked, but the listener fires only on a tap, so mSelId stays -1 if the
		// user confirms without tapping.
		builder.setSingleChoiceItems(items,0, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {				
				mSelId = whichButton;
			}
		    });
		builder.setNegativeButton(R.string.enter, new  DialogInterface.OnClickListener() {				
			@Override		        	
			public void onClick(DialogInterface dialog, int whichButton) {
				// -1 (no tap) and 0 both open the camera, matching the pre-checked item, and 1
				// opens the local picker; confirm sits in the negative-button slot and cancel in
				// the positive one.
				if (mSelId<=0) {					
					getPicFromCamera();					
				
				}else if(mSelId>0){
					getPicFromGallery();
				}
			}
		});
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {				
			@Override		        	
			public void onClick(DialogInterface dialog, int whichButton) {	}});	
		builder.create().show();				
	}
	
	protected void getPicFromGallery() {
		Intent pickIntent = new Intent(getActivity(), SelectImageOfLocalFileActivity.class);
		startActivityForResult(pickIntent, REQUEST_PIC_FROM_GALLERY);
							
	}

	protected void getPicFromCamera() {
		Log.d("evan","*****************打开相机********************");
		// The photo goes to a new file in the image folder of external storage, named by the
		// current time in milliseconds plus .jpg, after checkDirPath is applied to that folder.
		tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath()+"/image/"), System.currentTimeMillis()+".jpg");
		mShootPicPath = tempFile.getPath();
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		

		/**
		 * 7.0 调用相机传递uri过去,用provider
		 * */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(getContext(), WelvirixApp.getAuthoritiesPrefix() + ".fileprovider", tempFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
		} else {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
		}


		startActivityForResult(cameraIntent, REQUEST_PIC_FROM_CAMERA);
		
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results do nothing.
		if(resultCode == Activity.RESULT_OK){			
			if(requestCode == REQUEST_PIC_FROM_GALLERY){
				try{
					// The picker returns the chosen path in the "Image" extra; any exception here,
					// such as one from a null data intent, is caught and no dialog opens.
					String realPath = data.getStringExtra("Image");
					showUploadPicDialog(realPath);
				}catch(Exception e){
	
				}
			
			}	
			else if (requestCode == REQUEST_PIC_FROM_CAMERA) {
				// The camera path comes from the field set before the camera was launched.
				showUploadPicDialog(mShootPicPath);
			}
		}
	}
}
