/*
 * Shows the signed-in user's profile and lets the user replace the avatar. onCreate sends an
 * authorized request for the user info with this activity as the HttpCallback, and onSuccess fills
 * in a masked phone number and the avatar image. Changing the avatar moves through
 * onActivityResult in steps: a gallery pick (code 2) or a camera shot (code 1) goes to a crop
 * intent (code 3). The cropped bitmap is then saved as a JPEG and sent as a multipart upload
 * carrying the stored access token. A close receiver is registered in onCreate and unregistered in
 * onDestroy, so the two must stay paired.
 */
package com.privevia.yunnan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privevia.util.ui.DialogHelper;
import com.privevia.yunnan.R;
import com.privevia.yunnan.config.AppConfig;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.bean.problem.PersonalData;
import com.privevia.yunnan.http.callback.HttpCallback;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.LoginGuard;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.BitmapUtil;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;
import com.privevia.yunnan.view.CircularImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener, HttpCallback {


	/**
	 * Equals 2; onActivityResult sends the picked image on to cropping, while the literals 1 and 3
	 * mark the camera result and the crop result.
	 */
	public static int pickRequestCode = 0x2;
	private String username = "";
	private String usernamePrefix= "";
	private String usernameSuffix = "";

	private RelativeLayout passwordLayout;
	CircularImageView avatarView;
	AlertDialog avatarDialog;
	private TextView userNameText;
	private RelativeLayout changeLayout;

	/**
	 * Built when the activity object is constructed, each holding this activity; the same applies
	 * to loginListener.
	 */
	View.OnClickListener logoutListener = new PersonalDataLogoutListener(this);
	/**
	 * Read only for request code 1; a null file means the camera result is ignored.
	 */
	File cameraFile;
	File avatarFile;

	View.OnClickListener loginListener = new PersonalDataLoginListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		hideTitleRight();
		setTitle("我的资料");
		bindTitleLeftClose();
		// Listens for the "finish" and "keepMainOtherFinish" broadcasts; onDestroy must unregister
		// this same receiver.
		closeReceiver = new CloseReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
		filter.addAction("keepMainOtherFinish");
		registerReceiver(closeReceiver, filter);
		initViews();
		// 网络请求获取个人资料信息

		showLoading("正在加载中...");
		// The user-info request sends no extra parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		// Authorized request for the user's profile. The result arrives in the HttpCallback
		// methods below, with request code 0.
		LoginGuard.create(this, this).sendAuthorizedRequest(context, "/yn_mobile_api/user/info", 0,
				params, false);

	}

	private void initViews() {
		passwordLayout = (RelativeLayout) findViewById(R.id.re_password);
		avatarView = (CircularImageView) findViewById(R.id.circularImageView);
		userNameText = (TextView) findViewById(R.id.userName);
		changeLayout = (RelativeLayout) findViewById(R.id.change);
		changeLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);

	}

	public void Exit(View view) {
		// Any open dialog is dismissed before the logout confirmation is shown.
		DialogHelper.dismissDialog(dialog);
		showConfirmDialog(false, "提示", "确定要退出吗?",
				new PersonalDataExitListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change:
				chooseAvatar();
				break;
			case R.id.re_password:
				Intent passwordIntent = new Intent(this,
						ChangePasswordActivity.class);
				startActivity(passwordIntent);
				break;
			default:
				break;
		}
	}

	// 弹出的头像选择界面的文字按钮初始化
	public void chooseAvatar() {
		// Calls showAvatarDialog directly.
		showAvatarDialog();
	}

	public void showAvatarDialog() {
		// A fresh dialog is inflated on each call; back cancels it, but a touch outside does not.
		final View dialogView = LayoutInflater.from(context).inflate(
				R.layout.personal_data_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		avatarDialog = builder.create();
		avatarDialog.setCancelable(true);
		avatarDialog.setCanceledOnTouchOutside(false);
		avatarDialog.show();
		Button pictureButton = (Button) dialogView
				.findViewById(R.id.button_picture);
		Button cameraButton = (Button) dialogView
				.findViewById(R.id.button_camear);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.button_cancle);
		pictureButton.setOnClickListener(new PersonalDataGalleryListener(this));
		cameraButton.setOnClickListener(new PersonalDataCameraListener(this));

		cancelButton.setOnClickListener(new PersonalDataPhotoDismissListener(this));


	}

	protected void launchImagePicker() {
		Intent imageIntent = new Intent(Intent.ACTION_PICK);

		imageIntent.setType("image/*");
		startActivityForResult(imageIntent, pickRequestCode);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pick result is used whenever data is present, without checking resultCode.
		if (requestCode == pickRequestCode) {
			if (data != null) {
				Uri imageUri = data.getData();
				cropImage(imageUri, 200);
			}
		} else if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK && cameraFile != null) {
				cropImage(Uri.fromFile(cameraFile), 200);
			}
		} else if (requestCode == 3) {
			// Needs RESULT_OK and extras; the bitmap is under "data" because cropImage asks for
			// return-data.
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap photo = bundle.getParcelable("data");
					// Saved in the app's external DCIM directory under a timestamped name, so two
					// crops in the same second share a file name.
					final File jpegImageFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), createImageFileName());
					String fileName = jpegImageFile.getPath();
					BitmapUtil.save(photo, jpegImageFile);
					if (!TextUtils.isEmpty(fileName)) {
						// avatarFile keeps the last saved crop and is set just before the upload
						// starts.
						avatarFile = jpegImageFile;
						uploadAvatar(jpegImageFile);
					}
				}
			}
		}
	}

	final String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text followed by a year-month-day, an underscore and
		// hour-minute-second, then ".jpg" is appended.
		String timeStamp = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(date);
		return timeStamp + ".jpg";
	}

	/**
	 * 裁剪图片方法实现
	 *
	 * @param uri
	 */
	private void cropImage(Uri uri, int size) {
		// The crop uses a fixed 1:1 aspect and a 150×150 output whatever size is passed, and
		// reports back with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// Asks the cropper to put the bitmap in the result extras, which the code-3 branch reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(closeReceiver);
	}


	@Override
	public void onSuccess(int requestCode, int statusCode, String rawJsonData, com.squareup.okhttp.Response response) {
		hideLoading();
		// The PersonalDataTypeToken type lets Gson build the generic ResObjectModel<PersonalData>.
		ResObjectModel<PersonalData> resObjectModel = new Gson().fromJson(rawJsonData, new PersonalDataTypeToken(this).getType());
		username = resObjectModel.getData().getObject().getUsername();
		// Needs a username of at least 11 characters or substring throws; "13812345678" shows as
		// "138****5678".
		usernamePrefix = username.substring(0, 3);   //截取电话号码前三位
		usernameSuffix = username.substring(7, 11);  //截取电话号码后四位
		userNameText.setText(usernamePrefix + "****" + usernameSuffix);
		// A null head picture shows the bundled icon; otherwise the image loads at 120×120 dp with
		// a 5 dp radius and center-crop, using the same icon while loading and on failure.
		if (resObjectModel.getData().getObject().getHeadPic() == null) {
			avatarView.setImageResource(R.mipmap.me_icon_avatar);
		} else {
			ImageOptions options = new ImageOptions.Builder()
					.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120)).setRadius(DensityUtil.dip2px(5))
					.setCrop(true)
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.setLoadingDrawableId(R.mipmap.me_icon_avatar).setFailureDrawableId(R.mipmap.me_icon_avatar)
					.build();
			// The relative headPic path is appended to the portal base and passed through
			// AppConfig.Server.url before loading.
			x.image().bind(avatarView, AppConfig.Server.url("https://www.etc-service.example/portal" + resObjectModel.getData().getObject().getHeadPic()), options);
		}


	}

	@Override
	public void onFailure(int requestCode, int statusCode, String rawJsonData, com.squareup.okhttp.Response response) {
		hideLoading();

		// 5xx and 404 get a generic toast. Any other code may carry an HttpBaseMsg body, and
		// status 606 in it triggers refreshToken(). An empty or non-JSON body only hides the
		// loading.
		if (statusCode >= 500 || statusCode == 404) {
			hideLoading();
			ToastUtil.show(context, getResources().getString(R.string.connect_exception));
		} else {

			HttpBaseMsg msg = HttpBaseMsg.parse(rawJsonData);

			if (msg != null && msg.getStatus() == 606) {
				refreshToken();
			}

		}

	}

	@Override
	public void onException(int requestCode, String rawError, com.squareup.okhttp.Request request, Exception exception) {
		hideLoading();
		ToastUtil.show(context, rawError);
	}

	@Override
	public void onRefreshException(int requestCode, String rawError, com.squareup.okhttp.Request request, Exception exception) {
		hideLoading();
		ToastUtil.show(context, rawError);

	}

	@Override
	public void onServerError(int requestCode, int statusCode, String msg, com.squareup.okhttp.Response response) {
		hideLoading();
		ToastUtil.show(context, getResources().getString(R.string.connect_exception));
	}

	@Override
	public void onLoginExpired() {

	}

	/**
	 * 上传用户头像文件
	 *
	 * @param file
	 */
	void uploadAvatar(File file) {

		// The loading dialog stays up until AvatarUploadCallback, which gets the file, handles the
		// result.
		showLoading("正在修改头像...");

		RequestParams photoParams = new RequestParams(AppConfig.Server.url("https://www.etc-service.example/yn_mobile_api/user/uploadhead"));
		photoParams.setMultipart(true);
		// The token goes in the query string, read from preferences at call time, and the file is
		// a multipart body part.
		photoParams.addQueryStringParameter("access_token", PreferenceUtil.get(context, "access_token"));
		photoParams.addBodyParameter("file", file, null); // 添加文件参数，自动判断Content-Type

		x.http().post(photoParams, new AvatarUploadCallback(this, file));

	}

	// 使用refresh_token向后台申请新的access_token
	final void refreshTokenForUpload() {
		// Sends a refresh_token grant with client id "android" to the token endpoint;
		// PersonalDataLoginCallback handles the reply.
		Map<String, String> refreshTokenParams = new HashMap<>();
		refreshTokenParams.put("refresh_token", PreferenceUtil.get(context, "refresh_token"));
		refreshTokenParams.put("client_id", "android");
		refreshTokenParams.put("client_secret", "YOUR_CLIENT_SECRET");
		refreshTokenParams.put("grant_type", "refresh_token");
		HttpRequest refreshTokenRequest = new HttpRequest("/yn_authz_api/oauth/token", "POST", refreshTokenParams);
		ApiClient.send(refreshTokenRequest, new PersonalDataLoginCallback(this));
	}
}
