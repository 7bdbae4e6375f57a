/*
 * Handles new-user sign-up: the user enters a phone number, requests an SMS code, then submits the
 * phone, the code and a twice-typed password. Requesting a code validates the phone number, starts
 * a 60-second countdown that locks the code button, and posts to the verify-code endpoint.
 * Submitting validates every field and posts the registration, with results going to
 * RegisterCodeCallback and RegisterCallback. The timer is created in onCreate after the views and
 * cancelled in onDestroy.
 */
package com.privevia.yunnan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.CacheKeyUtils;
import com.privevia.yunnan.support.DeviceUtils;
import com.privevia.yunnan.support.ToastUtil;
import com.privevia.yunnan.view.DigitEditText;
import com.privevia.yunnan.view.DigitNumberEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 新用户注册 页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    Button verifyButton;
    private DigitNumberEditText phoneEdit;// 电话
    private Button nextButton;
    private DigitEditText passwordEdit;
    private DigitNumberEditText codeEdit;//验证码
    private DigitEditText repeatEdit;
    private TextView agreeText;

    /**
     * Created in onCreate with a 60000 ms span and 1000 ms ticks, and shared by the code-request
     * and destroy paths.
     */
    VerifyCodeTimer countDownTimer;

    private String signature = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("新用户注册");
        hideTitleRight();
        bindTitleLeftClose();
        initViews();

        countDownTimer = new VerifyCodeTimer(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending ticks so the timer no longer updates the button after the screen is
        // gone.
        countDownTimer.cancel();
    }


    private void initViews() {
        verifyButton = (Button) findViewById(R.id.btn_verification);
        verifyButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_next);
        agreeText = (TextView) findViewById(R.id.tv_agree);
        agreeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        phoneEdit = (DigitNumberEditText) findViewById(R.id.et_number);
        passwordEdit = (DigitEditText) findViewById(R.id.et_passwprd);
        repeatEdit = (DigitEditText) findViewById(R.id.et_repeat);
        codeEdit = (DigitNumberEditText) findViewById(R.id.et_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                submit();
                break;
            case R.id.btn_verification:
                requestVerifyCode();
                break;
            case R.id.tv_agree:
                openWebView("https://www.tollportal.example/yn_mobile/useragree.html", context.getString(R.string.title_useragree));
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in order and the first failure shows its toast: any empty field, mismatched
     * passwords, a phone shorter than 11 characters or rejected by DeviceUtils.isPhoneNumber, a
     * code shorter than 6, then a repeated password shorter than 6. Only when every check passes
     * does it show the loading indicator and send the request.
     */
    private void submit() {
        String passwordRepeat = repeatEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        if (passwordRepeat.equals("") || password.equals("")
                || phone.equals("")  || code.equals("")) {
            ToastUtil.showToast(context, "输入信息不能有空");
        } else if (!passwordRepeat.equals(password)) {
            ToastUtil.showToast(context, "两次密码输入不一致，请重新输入");
        } else

            if (phone.length() < 11 || !DeviceUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                ToastUtil.showToast(context, "请输入正确的11位手机号码");
            } else if (codeEdit.length() < 6) {
                ToastUtil.showToast(context, "请输入6位数字的验证码");
            } else if (passwordRepeat.length() < 6) {
                ToastUtil.showToast(context, "密码的长度必须为6到20位");
            } else {
                showLoading("正在注册中...");
                signature = CacheKeyUtils.encode(signature);
                doRegister();
            }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // Each invalid phone case cancels the countdown so the button is not left locked. An empty
        // field, a number under 11 characters and a number failing DeviceUtils.isPhoneNumber each
        // get their own message.
        if (phoneEdit.getText().toString().trim().equals("")) {
            countDownTimer.cancel();
            ToastUtil.showToast(context, "请输入您的手机号码");
        } else if (phoneEdit.getText().toString().trim().length() < 11) {
            countDownTimer.cancel();
            ToastUtil.showToast(context, "请输入正确的11位手机号码");
        } else if (!DeviceUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            countDownTimer.cancel();
            ToastUtil.showToast(context, "请输入正确的手机号码");
        } else {
            // The countdown starts before the request is sent, so the button locks at once while
            // the call is in flight.
            countDownTimer.start();
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phoneEdit.getText().toString().trim());
            params.put("codeType", "0");
            HttpRequest verifyCodeRequest = new HttpRequest(
                    "/yn_mobile_api/verifycode", "POST",
                    params);
            // 获取验证码
            ApiClient.execute(verifyCodeRequest, new RegisterCodeCallback(this));
        }

    }

    /**
     * 执行注册
     */
    private void doRegister() {
        // The trimmed phone number is sent as the user name. Only the password goes through
        // CacheKeyUtils.encode; the code is sent as typed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", phoneEdit.getText().toString().trim());
        params.put("password", CacheKeyUtils.encode(passwordEdit.getText().toString().trim()));
        params.put("verifyCode", codeEdit.getText().toString().trim());
        HttpRequest register = new HttpRequest(
                "/yn_mobile_api/user/register", "POST",
                params);
        // 注册
        ApiClient.execute(register, new RegisterCallback(this));
    }

    /**
     * 验证码倒计时
     */
    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the count ends, the button gets the code background and a retry label and becomes
         * clickable again.
         */
        @Override
        public void onFinish() {
            verifyButton.setText("重新验证");

            verifyButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_code));
            verifyButton.setClickable(true);
        }

        /**
         * Each tick keeps the button unclickable with the counting background and shows the whole
         * seconds left through integer division, so 59000 ms remaining shows as 59.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            verifyButton.setClickable(false);

            verifyButton.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_get_code));
            verifyButton.setText("验证码("
                    + millisUntilFinished / 1000 + ")");

        }
    }
}
