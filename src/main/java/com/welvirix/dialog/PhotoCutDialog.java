/*
 * Shows a picked image after preparing it by type, then uploads it as the user's avatar or
 * background. Type 1 is centre-cropped to a square and scaled to 200x200, while type 2 is limited
 * to 720 pixels wide. Saving writes the bitmap to a cache file, decodes it again and sends it as a
 * Base64 PNG data URI in a multipart upload. If the upload reply succeeds, its returned filePath
 * is posted to the user-info endpoint. If that second reply also succeeds, the dialog closes and a
 * LINK_REFRESH_USER_INFO event is broadcast. Type 2 starts this chain straight from onCreate
 * without waiting for the confirm button.
 */
package com.welvirix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.app.WelvirixApp;
import com.welvirix.model.LinkMessageEvent;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.Urls;
import com.midenor.imageloader.GoproDrawableFileCache;
import com.midenor.netdisk.ctrl.NetDiskController;
import com.midenor.util.BitmapUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoCutDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = "PhotoCutDialog";

	private ImageView iv_user_photo;
	private TextView btn_cancel;
	private TextView btn_enter;
	private String session_id = null;
	private Context mContext;
	private String show_picpath;
	/**
	 * The prepared bitmap that is shown and uploaded. It is cleared on cancel or back, so getBitmp
	 * then returns null.
	 */
	private Bitmap small_bm = null;
	private String small_file;
	private int mHeadType = 1; // 1 头像 2背景
	private WelvirixLoadingDialog loadingDlg;
	private NetDiskController mNetdiskCtrl;

	public PhotoCutDialog(Context context, String pic_path) {
		super(context, R.style.no_bg_dialog);
		show_picpath = pic_path;
		mContext = context;
	}

	public PhotoCutDialog(Context context, String pic_path, int head_type) {
		super(context, R.style.no_bg_dialog);
		show_picpath = pic_path;
		mContext = context;
		mHeadType = head_type;
	}

	public Bitmap getBitmp() {
		return small_bm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_photo_cut);
		mNetdiskCtrl = WelvirixApp.getInstance().getNetdiskController();
		initView();
		// showImage needs the views from initView, and the immediate type-2 save needs the
		// small_bm that showImage produces.
		showImage();

		if (mHeadType == 2) {
			SaveUserPhoto();
		}
	}

	private void initView() {
		iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_enter = (TextView) findViewById(R.id.btn_enter);

		btn_cancel.setOnClickListener(this);
		btn_enter.setOnClickListener(this);
	}

	private void showImage() {
		File file = new File(show_picpath);
		// If the file is missing, small_bm stays null and nothing is shown. Any mHeadType other
		// than 1 or 2 also leaves small_bm null.
		if (file.exists()) {
			Bitmap bitmap = BitmapUtil.loadBitmap(show_picpath);
			if (mHeadType == 1) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Takes a centred square on the shorter side. For example, 800x600 gives x =
				// (800-600)/2 = 100, so the 600x600 region from (100,0) is kept and then scaled to
				// 200x200.
				if (width > height) {
					int x = (bitmap.getWidth() - height) / 2;
					small_bm = BitmapUtil.cutBitmap(bitmap, x, 0, height,
							height);
				} else {
					int y = (bitmap.getHeight() - width) / 2;
					small_bm = BitmapUtil.cutBitmap(bitmap, 0, y, width, width);
				}
				small_bm = BitmapUtil.zoomBitmap(small_bm, 200, 200);
			} else if (mHeadType == 2) {
				if (bitmap.getWidth() > 720) {
					// Keeps the aspect ratio at a width of 720. For example, 1440x960 gives
					// 720*960/1440 = 480.
					int show_height = (int) ((float) (720 * bitmap.getHeight())
							/ bitmap.getWidth());
					small_bm = BitmapUtil.zoomBitmap(bitmap, 720, show_height);
				} else {
					small_bm = bitmap;
				}
			}

			iv_user_photo.setImageBitmap(small_bm);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btn_cancel.getId()) {
			small_bm = null;
			dismiss();
		} else if (v.getId() == btn_enter.getId()) {
			SaveUserPhoto();
		}
	}

	/**
	 * The file name includes the current time in milliseconds, so each save gets its own cache
	 * file. The file is decoded again, and if decoding returns null nothing is uploaded.
	 */
	private void SaveUserPhoto() {
		loadingDlg = new WelvirixLoadingDialog(mContext,
				R.string.pictrue_saving);
		loadingDlg.setCancelable(true);
		loadingDlg.show();
		small_file = GoproDrawableFileCache.generateFileCachePath("userphoto_"
				+ System.currentTimeMillis() + ".jpg");
		BitmapUtil.saveBitmap(small_bm, small_file);

		Bitmap bm = BitmapFactory.decodeFile(small_file);
		if (bm != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			//读取图片到ByteArrayOutputStream
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			// NO_WRAP keeps the Base64 text on one line so it can be placed directly into the data
			// URI.
			String imageData = Base64.encodeToString(bytes, Base64.NO_WRAP);
			Log.d(TAG, "imageData is " + imageData);
			String base64_file = "data:image/png;base64,"+imageData;
			Log.d(TAG, "imageData is " + base64_file);
			uploadUserHeadAPI(base64_file);
		}
	}

	private void alertMessage(int strID) {;
		AlertDialogHelper.showWelvirixFailDialog((Activity)mContext,strID);
	}

	private long getFileLength(String file_name) {
		File file = new File(small_file);
		if (file.exists() && file.isFile()) {
			return file.length();
		} else {
			return 0;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			small_bm = null;
			dismiss();
		}
		return true;
	}
	/**
	 * 将图片转换成Base64编码的字符串
	 */
	private String imageToBase64(String path){
		if(TextUtils.isEmpty(path)){
			return null;
		}
		InputStream is = null;
		byte[] data = null;
		String result = null;
		try{
			is = new FileInputStream(path);
			//创建一个字符流大小的数组。
			data = new byte[is.available()];
			//写入数组
			is.read(data);
			result = Base64.encodeToString(data,Base64.NO_CLOSE);
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if(null !=is){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private void modifyUserInfoAPI(String userName, String userHead) {
		MediaType mediaType = MediaType.parse("application/json");
		String auth = "Bearer "+WelvirixApp.getInstance().getLoginInfo().getToken();
		// JSONObject.quote escapes the name and avatar path and adds their quotes, while account
		// and password are sent as empty strings.
		RequestBody body = RequestBody.create(mediaType, "{\n" +
				"\"name\": "+JSONObject.quote(userName)+",\n" +
				"\"avatar\": "+JSONObject.quote(userHead)+",\n" +
				"\"account\": \"\", \n"+
				"\"password\": \"\" \n" +
				"}");
		PostRequest<String> request  = OkGo.<String>post(Urls.URL_MODIFYUSERINFO).headers("Authorization",auth);
		request.upRequestBody(body).execute(new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				System.out.println(response.body());
				String loginResult = response.body();
				try {
					JSONObject jsonObject = new JSONObject(loginResult);
					String result = jsonObject.getString("msg");
					// Only this exact msg string counts as success and closes the loading dialog
					// and this dialog. Any other msg, or a reply that is not valid JSON, leaves
					// both open.
					if(result.equals("操作成功")){
						loadingDlg.dismiss();
						alertMessage(R.string.save_success);
						dismiss();
						EventBus.getDefault().post(new LinkMessageEvent("LINK_REFRESH_USER_INFO"));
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
	private void uploadUserHeadAPI( String userData) {
		MediaType mediaType = MediaType.parse("text/plain");
		String auth = "Bearer "+WelvirixApp.getInstance().getLoginInfo().getToken();
		// The file part carries the data-URI text as a plain form field, not as an attached file.
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("file", userData)
				.addFormDataPart("fileType", "driftPicture")
				.addFormDataPart("send", "0")
				.build();
		  PostRequest<String> request = OkGo.<String>post(Urls.URL_UPLOAD_USER_HEAD)
				  .headers("Authorization",auth);
		  request.upRequestBody(body).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				System.out.println(response.body());
				String loginResult = response.body();
				try {
					JSONObject jsonObject = new JSONObject(loginResult);
					String result = jsonObject.getString("msg");
					// On this exact msg the server's data.filePath is passed to modifyUserInfoAPI,
					// together with the name already in the login info.
					if(result.equals("上传成功")){
						JSONObject uploadobj = jsonObject.getJSONObject("data");
						String filePath = uploadobj.getString("filePath");
						modifyUserInfoAPI(WelvirixApp.getInstance().getLoginInfo().getName(),filePath);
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
}
