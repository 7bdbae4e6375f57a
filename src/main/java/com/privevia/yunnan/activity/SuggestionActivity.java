/*
 * Collects a complaint or suggestion made of name, phone, card number and message; submit
 * validates these locally, and onTokenRefreshed posts them with the stored access token. On
 * opening, the screen also asks the server for the reply status of earlier submissions and
 * registers a CloseReceiver for the finish and keepMainOtherFinish broadcasts, which onDestroy
 * unregisters. The callbacks and listeners defined elsewhere all receive this activity.
 * refreshToken sends the stored refresh token to the authorization API and passes loginMode on to
 * LoginRetryCallback.
 */
package com.privevia.yunnan.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseActivity;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.DeviceUtils;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SuggestionActivity extends BaseActivity implements View.OnClickListener{
    EditText nameEdit, phoneEdit, cardEdit, contentEdit;
    private Button submitButton;
    TextView countText;
    /**
     * submit does not check this limit; the field is package-visible for the listeners that
     * receive this activity.
     */
    int maxLength = 800;

    View.OnClickListener toMainListener = new SuggestionMainListener(this);
    View.OnClickListener toLoginListener = new SuggestionLoginListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        setTitle("投诉与建议");
        bindTitleLeftClose();
        setTitleRightIcon(R.mipmap.me_advie_notice);
        setTitleRightClickListener(new SuggestionAnswerListener(this));

        // closeReceiver is not declared in this class, and registering it here pairs with the
        // unregisterReceiver call in onDestroy.
        closeReceiver = new CloseReceiver();
        IntentFilter myFilter = new IntentFilter();
        myFilter.addAction("finish");
        myFilter.addAction("keepMainOtherFinish");
        registerReceiver(closeReceiver, myFilter);
        initView();
        checkReplyStatus();
    }

    /***
     * 判断回复状态
     */
    final void checkReplyStatus() {
        Map<String, String> params = new HashMap<>();
        // The token is read from preferences on every request, so a token stored after a refresh
        // is picked up without reopening the screen.
        params.put("access_token", PreferenceUtil.getString(context, "access_token"));
        ApiClient.sendRequest(new HttpRequest("/yn_mobile_api/comsug/replystatus", "GET", params), new SuggestionReplayCallback(this));
    }

    private void initView() {
        nameEdit = (EditText) findViewById(R.id.user_name);
        phoneEdit = (EditText) findViewById(R.id.user_phone);
        cardEdit = (EditText) findViewById(R.id.user_card);
        contentEdit = (EditText) findViewById(R.id.user_content);
        submitButton = (Button) findViewById(R.id.btn_commited);
        countText = (TextView) findViewById(R.id.textView);
        submitButton.setOnClickListener(this);

        phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        contentEdit.addTextChangedListener(new WordCountWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commited:
                submit();
                break;
        }
    }

    /**
     * 提交按钮作用
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();//去除空格
        String phone = phoneEdit.getText().toString().trim();
        String cardNum = cardEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        //判断四个输入框是否为空
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(content)) {
            ToastUtil.show(context, "输入的信息不能有空");
        } else if (phone.length() < 11) {
            ToastUtil.show(context, "手机号码的长度必须为11位");
        } else if (!DeviceUtils.isPhoneNumber(phone)) {
            ToastUtil.show(context, "请输入正确的手机号码");
        } else if (cardNum.length() < 20) {
            ToastUtil.show(context, "云通卡的卡号必须为20位");
        } else {
            showLoading("正在提交中...");
            // onTokenRefreshed rereads and trims all four fields, so it sends the same values that
            // were validated above.
            onTokenRefreshed();
        }
    }

    /**
     * Reads the form again on every call, so each later call sends whatever the fields hold at
     * that moment.
     */
    @Override
    public void onTokenRefreshed() {
        Map<String, String> params = new HashMap<>();
        params.put("realName", nameEdit.getText().toString().trim());
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("cardNum", cardEdit.getText().toString().trim());
        params.put("content", contentEdit.getText().toString().trim());
        params.put("access_token", PreferenceUtil.getString(context, "access_token"));
        ApiClient.sendRequest(new HttpRequest("/yn_mobile_api/comsug", "POST", params), new SubmitSuggestionCallback(this));
    }

    /**
     * Builds an OAuth 2 refresh_token grant posted to the token endpoint, and the reply goes to
     * LoginRetryCallback along with loginMode.
     */
    void refreshToken(int loginMode) {
        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", PreferenceUtil.getString(context, "refresh_token"));
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("grant_type", "refresh_token");
        ApiClient.sendRequest(new HttpRequest("/yn_authz_api/oauth/token", "POST", params), new LoginRetryCallback(this, loginMode));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with the registerReceiver in onCreate, since Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        unregisterReceiver(closeReceiver);
    }

}
