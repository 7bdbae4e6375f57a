/*
 * Login screen. Two links open the forgot-password and register screens. The login button checks
 * the phone-number account and password locally, then requests an OAuth token with the password
 * grant. LoginResponseCallback, which receives this activity, handles the response.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.CacheKeyUtils;
import com.privevia.yunnan.support.DeviceUtils;
import com.privevia.yunnan.support.ToastUtil;
import com.privevia.yunnan.view.DigitEditText;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView forgetText, registerText;
    private String account = "", password = "";
    private DigitEditText passwordEdit;
    EditText accountEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        hideTitleRight();
        bindTitleLeftClose();
        initViews();
    }

    private void initViews() {
        forgetText = (TextView) findViewById(R.id.tv_forget);
        registerText = (TextView) findViewById(R.id.tv_register);
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (DigitEditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                // intent and context are inherited from BaseActivity.
                intent = new Intent(context, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_register:
                intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                account = accountEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // Checks run in order and stop at the first failure: both fields filled, account
                // at least 11 characters, DeviceUtils.isPhoneNumber, then a password of at least 6
                // characters. Both account checks show the same message.
                if (account.equals("") || password.equals("")) {
                    ToastUtil.show(context, "账户名或密码不能为空");
                } else if (account.length() < 11) {
                    ToastUtil.show(context, "请输入正确的用户名");
                } else if (!DeviceUtils.isPhoneNumber(account)) {
                    ToastUtil.show(context, "请输入正确的用户名");
                } else if (password.length() < 6) {
                    ToastUtil.show(context, "密码的长度必须为6到20位");
                } else {
                    // The loading indicator is shown before the token request is built and sent.
                    showLoading("正在登录...");
                    requestToken();
                }
                break;
        }
    }

    private void requestToken() {
        // Builds an OAuth password-grant form for /yn_authz_api/oauth/token with scope "read".
        // Username and password are read again from the views, and the password is passed through
        // CacheKeyUtils.encode before it is sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");
        map.put("grant_type", "password");
        map.put("scope", "read");
        map.put("username", accountEdit.getText().toString().trim());
        map.put("password", CacheKeyUtils.encode(passwordEdit.getText().toString().trim()));
        HttpRequest request = new HttpRequest("/yn_authz_api/oauth/token", "POST", map);
        ApiClient.execute(request, new LoginResponseCallback(LoginActivity.this));
    }
}
