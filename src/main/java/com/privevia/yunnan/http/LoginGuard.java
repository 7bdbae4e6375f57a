/*
 * Sends POST requests carrying the stored access token and recovers when that token has expired.
 * sendAuthorizedRequest attaches the token and hands the reply to TokenRetryCallback. On a 401,
 * that callback calls refreshToken, and RefreshTokenCallback saves the new token and calls
 * sendAuthorizedRequest again with the same url, code and params. The context, autoLogin and
 * dialog fields are mutable state read later by those callbacks, the dialog tasks and the click
 * listeners, so a guard serves one request flow at a time. Dialog work is posted to the activity's
 * UI thread.
 */
package com.privevia.yunnan.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.privevia.yunnan.http.callback.HttpCallback;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 登入守护
 */

public class LoginGuard{

    /**
     * Selects the expiry path: false shows the re-login dialog, true calls callback.onLoginExpired
     * instead.
     */
    Boolean autoLogin = false;

    View.OnClickListener mainClickListener = new MainRedirectListener(this);

    View.OnClickListener loginClickListener = new LoginRedirectListener(this);

    Activity activity;

    Context context;

    HttpCallback callback;

    Dialog dialog;


    /**
     * 创建一个登入守护
     *
     * @param callback 回调接口
     * @param activity 当前activity
     */
    public static LoginGuard create(HttpCallback callback,Activity activity) {
        return new LoginGuard(callback,activity);
    }

    private LoginGuard(HttpCallback callback,Activity activity) {
        this.callback=callback;
        this.activity=activity;
    }

    /**
     * 发送身份认证后的请求
     *
     * @param context     上下文
     * @param url         请求地址
     * @param requestCode 整型识别码
     * @param params      请求参数
     * @param autoLogin   是否自动登入标记
     */
    public void sendAuthorizedRequest(final Context context, final String url, final int requestCode, final Map<String, String> params, final Boolean autoLogin) {
        // Both values are kept for the callbacks and listeners, which read owner.context and
        // owner.autoLogin after the reply arrives.
        this.context=context;
        this.autoLogin=autoLogin;
        // Writes into the caller's map, so params must be mutable; on a retry the same map
        // receives the fresh token in place of the old one.
        params.put("access_token", PreferenceUtil.get(context, "access_token"));
        ApiClient.send(new HttpRequest(url, "POST", params), requestCode, new TokenRetryCallback(this, context, url, requestCode, params));
    }


    /**
     * 刷新token
     *
     * @param url         失败的url
     * @param params      参数
     * @param requestCode 请求码
     * @param context     上下文
     */
    final void refreshToken(final Context context,final String url,final int requestCode,final Map<String,String> params){
        Map<String, String> paramsLogin = new HashMap<>();
        paramsLogin.put("refresh_token", PreferenceUtil.get(context, "refresh_token"));
        paramsLogin.put("client_id", "YOUR_CLIENT_ID");
        paramsLogin.put("client_secret", "YOUR_CLIENT_SECRET");
        paramsLogin.put("grant_type", "refresh_token");
        // This send has no requestCode argument; the original code travels inside
        // RefreshTokenCallback instead.
        ApiClient.send(new HttpRequest("/yn_authz_api/oauth/token", "POST", paramsLogin), new RefreshTokenCallback(this,context,url,requestCode,params));
    }

    final void showDialog(Boolean cancelable, String message, String rightText, String leftText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        activity.runOnUiThread(new ShowDialogTask(this, message, leftText,  rightText, leftListener, rightListener, cancelable));
    }

    final void dismissDialog() {
        activity.runOnUiThread(new DismissDialogTask(this));
    }

}
