/*
 * Changes the logged-in user's password. commitPassword checks the three fields locally, encrypts
 * the old and new passwords with CacheKeyUtils, and sends them to /yn_mobile_api/user/editpwd
 * through LoginGuard, with this activity as the HttpCallback. On status 0 it clears the login
 * info, sends a "finish" broadcast and opens MainActivity. Other replies and errors hide the
 * loading indicator and show a toast.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.bean.HttpBaseMsg;
import com.privevia.yunnan.http.callback.HttpCallback;
import com.privevia.yunnan.http.LoginGuard;
import com.privevia.yunnan.support.CacheKeyUtils;
import com.privevia.yunnan.support.ToastUtil;
import com.privevia.yunnan.view.DigitEditText;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

	private DigitEditText oldPasswordEdit;
	private DigitEditText newPasswordEdit;
	private DigitEditText repeatPasswordEdit;

	private Button commitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_password);
		hideTitleRight();
		bindTitleLeftClose();
		setTitle("修改密码");

		initViews();
	}

	private void initViews() {
		oldPasswordEdit = (DigitEditText) findViewById(R.id.et_previous);
		newPasswordEdit = (DigitEditText) findViewById(R.id.et_password);
		repeatPasswordEdit = (DigitEditText) findViewById(R.id.et_repeat);
		commitButton = (Button) findViewById(R.id.commit);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			commitPassword();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交修改密码
	 */
	private void commitPassword() {
		String oldPassword = oldPasswordEdit.getText().toString().trim();
		String newPassword = newPasswordEdit.getText().toString().trim();
		String repeatPassword = repeatPasswordEdit.getText().toString().trim();
		// The checks run in order: any empty field, then a new/repeat mismatch, then old equal to
		// new, then old length, then new length. For example, old "123456" with new and repeat
		// both "abc" passes the first three and stops at the new-length toast.
		if (oldPassword.equals("") || newPassword.equals("") || repeatPassword.equals("")) {
			ToastUtil.show(context, "输入信息不能有空");
			return;
		} else {
			if (newPassword.equals(repeatPassword)) {
				if (oldPasswordEdit.getText().toString().trim().equals(newPasswordEdit.getText().toString().trim())) {
					ToastUtil.show(context,"旧密码和新密码不能一样");
				}else if (oldPasswordEdit.getText().toString().trim().length() < 6) {
					ToastUtil.show(context, "旧密码的长度必须为6到20位");	
				}else if (newPasswordEdit.getText().toString().trim().length() < 6) {
					ToastUtil.show(context, "新密码的长度必须为6到20位");	
				}else {
					// Every callback below hides this indicator except onLoginExpired, which does
					// nothing.
					showLoading("正在修改中...");
					Map<String, String> params = new HashMap<String, String>();
					params.put("oldPwd", CacheKeyUtils.encrypt(oldPasswordEdit.getText().toString().trim()));
					params.put("newPwd", CacheKeyUtils.encrypt(newPasswordEdit.getText().toString().trim()));

					// Request code 0 is the value the callbacks receive as requestCode.
					LoginGuard.create(ChangePasswordActivity.this, ChangePasswordActivity.this).sendAuthorizedRequest(context, "/yn_mobile_api/user/editpwd",
							0, params, false);
				}
				
			} else {
				ToastUtil.show(context, "两次密码输入不一致，请重新输入");
			}
		}
	}

	@Override
	public void onSuccess(int requestCode, int httpCode, String response, com.squareup.okhttp.Response httpResponse) {
		hideLoading();
		HttpBaseMsg object = new Gson().fromJson(response,
				new TypeToken<HttpBaseMsg>() {
				}.getType());
		// Status 0 is the only success case; any other status shows the server's message and
		// leaves the user on this screen.
		if (object.getStatus() == 0) {
			ToastUtil.show(context,"密码修改成功");
			clearLoginInfo();
			// Sends a broadcast with the action "finish" to any registered receivers before
			// MainActivity starts.
			sendBroadcast(new Intent("finish"));
			// intent is a field inherited from BaseActivity; the "type" extra carries this class's
			// name to MainActivity.
			intent = new Intent(context, MainActivity.class);
			intent.putExtra("type", "ChangePasswordActivity");
			startActivity(intent);
			finish();
		} else {
			ToastUtil.show(context, object.getMessage());
		}
	}

	@Override
	public void onFailure(int requestCode, int httpCode, String responseStr, com.squareup.okhttp.Response httpResponse) {
		hideLoading();
		// HTTP failures and server errors show the generic connect_exception text, while the two
		// exception callbacks show errMsg instead.
		ToastUtil.show(context, getString(R.string.connect_exception));
	}

	@Override
	public void onException(int requestCode, String errMsg, com.squareup.okhttp.Request error, Exception e) {
		hideLoading();
		ToastUtil.show(context, errMsg);
	}

	@Override
	public void onRefreshException(int requestCode, String errMsg, com.squareup.okhttp.Request error, Exception e) {
		hideLoading();
		ToastUtil.show(context, errMsg);
	}

	@Override
	public void onServerError(int requestCode, int httpCode, String response, com.squareup.okhttp.Response httpResponse) {
		hideLoading();
		ToastUtil.show(context, getResources().getString(R.string.connect_exception));
	}

	@Override
	public void onLoginExpired() {
		
	}

}
