/*
 * Lets a user reset a forgotten password by phone number. The get-code button starts a 60-second
 * countdown and, if the number passes local checks, posts a verification-code request. The
 * complete button validates all four fields and posts the new password with the code. The inner
 * CountDownTimer controls the get-code button's label, background and clickability while it runs,
 * and requestVerifyCode cancels it on each validation failure. Server responses go to
 * SendCodeCallback and ResetPasswordCallback, which receive this activity.
 */
package com.privevia.yunnan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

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

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    Button getCodeButton;
    CodeCountDownTimer countDownTimer;
    private DigitNumberEditText phoneEdit, codeEdit;
    private DigitEditText passwordEdit, repeatEdit;
    private Button completeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setTitle("找回密码");
        hideTitleRight();
        bindTitleLeftClose();
        initViews();

        // Created after initViews because the timer's callbacks write to getCodeButton. With 60000
        // ms and a 1000 ms interval, the label counts down from about 60 to 1 before onFinish
        // makes the button clickable again.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button of a destroyed activity.
        countDownTimer.cancel();
    }

    private void initViews() {
        phoneEdit = (DigitNumberEditText) findViewById(R.id.et_number);
        codeEdit = (DigitNumberEditText) findViewById(R.id.et_code);
        passwordEdit = (DigitEditText) findViewById(R.id.et_password);
        repeatEdit = (DigitEditText) findViewById(R.id.et_repeat);
        getCodeButton = (Button) findViewById(R.id.btn_getcode);
        completeButton = (Button) findViewById(R.id.btn_complete);
        getCodeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The timer starts before the phone number is validated, so every failing branch in
            // requestVerifyCode must cancel it. Otherwise the button locks for a minute with no
            // code sent.
            case R.id.btn_getcode:
                countDownTimer.start();
                requestVerifyCode();
                break;
            case R.id.btn_complete:
                submit();
                break;
        }
    }


    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText("重新验证");
            getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_code));
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is reset on every tick, including the first tick CountDownTimer
            // delivers right after start, so the button locks as soon as it is pressed. Example:
            // 42300 ms remaining gives 42300 / 1000 = 42 in the label.
            getCodeButton.setClickable(false);
            getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_get_code));
            getCodeButton.setText("验证码(" + millisUntilFinished / 1000 + ")");
        }
    }

    private void requestVerifyCode() {
        // Checks run in order: empty, shorter than 11 characters, then DeviceUtils.isPhoneNumber.
        // Only the first failing check shows a toast and cancels the timer.
        if (phoneEdit.getText().toString().trim().equals("")) {
            countDownTimer.cancel();
            ToastUtil.show(context, "请输入您的手机号码");
        } else if (phoneEdit.getText().toString().trim().length() < 11) {
            countDownTimer.cancel();
            ToastUtil.show(context, "请输入正确的11位手机号码");
        } else if (!DeviceUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            countDownTimer.cancel();
            ToastUtil.show(context, "请输入正确的手机号码");
        }else{
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", phoneEdit.getText().toString().trim());
            // codeType "2" is sent as given, along with the trimmed phone number.
            map.put("codeType", "2");
            HttpRequest request = new HttpRequest("/yn_mobile_api/verifycode", "POST", map);
            ApiClient.execute(request, new SendCodeCallback(ForgetPasswordActivity.this));
        }
    }

    private void submit() {
        String repeatPwd = repeatEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Checks run in order and stop at the first failure, so the mismatch message appears only
        // when all four fields are filled. By the password length check, repeatPwd equals pwd, so
        // testing one covers both.
        if (repeatPwd.equals("") || pwd.equals("") || phone.equals("") || code.equals("")) {
            ToastUtil.show(context, "输入信息不能有空");
        } else if (!repeatPwd.equals(pwd)) {
            ToastUtil.show(context, "两次密码输入不一致，请重新输入");
        } else if (phone.length() < 11 || !DeviceUtils.isPhoneNumber(phone)) {
            ToastUtil.show(context, "请输入正确的11位手机号码");
        } else if (codeEdit.length() < 6) {
            ToastUtil.show(context, "请输入6位数字的验证码");
        } else if (repeatPwd.length() < 6) {
            ToastUtil.show(context, "密码的长度必须为6到20位");
        } else {
            // The loading indicator is shown here, before resetPassword builds the request.
            showLoading("正在找回密码中...");
            resetPassword();
        }
    }

    private void resetPassword() {
        Map<String, String> map = new HashMap<String, String>();
        // Fields are read again from the views rather than taken from submit's locals. The phone
        // number is sent as userName, and the password is passed through CacheKeyUtils.encode
        // before it goes into the form.
        map.put("verifyCode", codeEdit.getText().toString().trim());
        map.put("userName", phoneEdit.getText().toString().trim());
        map.put("newPwd", CacheKeyUtils.encode(passwordEdit.getText().toString().trim()));
        HttpRequest request = new HttpRequest("/yn_mobile_api/user/forgetpwd", "POST", map);
        ApiClient.execute(request, new ResetPasswordCallback(ForgetPasswordActivity.this));
    }
}
