/*
 * Base screen for the app's activities. It wraps each subclass layout in a shared frame with a
 * title bar. It keeps two dialog slots: a loading dialog built in onCreate, and a general dialog
 * that each show call replaces. Dialog work is handed to small runnables run through
 * runOnUiThread, so these methods can be called from callbacks on other threads. It also clears or
 * refreshes the stored login tokens, checks NFC and starts other screens, and subclasses must call
 * setContentView(int) before any title method, because the title views are looked up there.
 */
package com.privevia.yunnan.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b_2;
import com.privevia.util.ui.ToastUtils;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.WebViewActivity;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.LoadingDialog;
import com.privevia.yunnan.support.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity {
    public CloseReceiver closeReceiver;
    /**
     * Set to this in onCreate; the runnables and callbacks use it as the Context for preferences,
     * toasts and intents.
     */
    public Context context;
    public View loadMoreView;
    public ImageView titleLeftView;
    public ImageView titleRightView;
    public TextView titleTextView;
    public Intent intent = null;
    /**
     * Created in onCreate and set to null in onDestroy; the show and hide methods reach it through
     * runnables run on the UI thread.
     */
    protected Dialog loadingDialog;
    /**
     * Single slot for the confirm, message, warning and custom-view dialogs: each show runnable
     * dismisses or drops the one held before storing its own, so at most one of them is kept here
     * at a time.
     */
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Built here, so showLoading and hideLoading have a dialog as soon as super.onCreate has
        // returned.
        initLoadingDialog();
    }


    @SuppressLint("InflateParams")
	@Override
    public void setContentView(int layoutResID) {
    	// Every screen whose layout is set through this method is locked to portrait.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	// Inflated without a parent; the subclass layout goes into its container frame and the
    	// whole frame becomes the content view.
    	View baseView = LayoutInflater.from(BaseActivity.this).inflate(
				R.layout.activity_base, null,false);
    	FrameLayout layout = (FrameLayout) baseView.findViewById(R.id.container);
		RelativeLayout titleLayout = (RelativeLayout) baseView
				.findViewById(R.id.title_view);
		
        // With a null parent the root layout_* attributes of the subclass layout are not applied;
        // addView then gives it the container's default layout params.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        layout.addView(contentView);
		super.setContentView(baseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.titleLayout = titleLayout;
		// Must run after super.setContentView, because findViewById on the activity only searches
		// the installed view tree; only this int overload is overridden, so the title fields stay
		// null if another overload is used.
		initTitleViews();
    }
    public View titleLayout;
	private void initTitleViews() {
		titleLeftView = (ImageView) findViewById(R.id.titleLeft);
		titleTextView = (TextView) findViewById(R.id.titleText);
		titleRightView = (ImageView) findViewById(R.id.titleRight);
	}


	/**
	 * 设置activity的标题
	 * @param titleText
	 */
	public void setTitle(String titleText) {
		titleTextView.setText(titleText);
	}

	/**
	 * 设置标题栏右侧icon图标
	 * @param iconId
	 */
	public void setTitleRightIcon(int iconId) {
		titleRightView.setImageResource(iconId);
	}
	
	public void hideTitleRight() {
		titleRightView.setVisibility(View.GONE);
	}


	/**
	 * 设置标题栏右侧点击事件
	 * @param listener
	 */
	public void setTitleRightClickListener(View.OnClickListener listener) {
		titleRightView.setOnClickListener(listener);
	}


	/**
	 * 设置标题栏左侧点击事件
	 * @param listener
	 */
	public void setTitleLeftClickListener(View.OnClickListener listener) {
		titleLeftView.setOnClickListener(listener);
	}
	
	public void bindTitleLeftClose() {
		// Makes the left title icon finish this activity when tapped.
		titleLeftView.setOnClickListener(new CloseActivityClickListener(this));
	}
	
	/**
	 * 隐藏标题栏
	 */
	public void hideTitleLayout() {
		titleLayout.setVisibility(View.GONE);
	}

    private void initLoadingDialog() {
        loadingDialog = LoadingDialog.createLoadingDialog(this, "正在加载,请稍侯...");
        // The loading dialog can be closed with the back key but not by touching outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void showLoading(final String msg) {
        // Skipped while finishing, and when the dialog slot is empty after onDestroy; the text
        // change and show happen on the UI thread.
        if (!isFinishing()) {
            if (loadingDialog != null) {
                runOnUiThread(new SetLoadingMessageRunnable(this,msg));
            }
        }
    }


    public void hideLoading() {
        if (!this.isFinishing()) {
            // Runs the cancel on the UI thread; CancelLoadingRunnable does nothing when the dialog
            // is missing or not showing.
            runOnUiThread(new CancelLoadingRunnable(this));
        }
    }


    public void showConfirmDialog(final Boolean cancelable, final String title, final String msg, final View.OnClickListener listener) {
        // Only the confirm and message dialogs check isFinishing here; their runnables check it
        // again before show.
        if (!this.isFinishing()) {
            runOnUiThread(new ShowConfirmDialogRunnable(this,title,msg,listener,cancelable));
        }
    }


    public void showMessageDialog(final String title, final String msg, final View.OnClickListener listener) {
        if (!this.isFinishing()) {
            runOnUiThread(new ShowMessageDialogRunnable(this,title,msg,listener));
        }
    }


    public void showWarningDialog(final Boolean cancelable, final String msg, final String rightText, final String leftText, final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        // Argument order differs: this method takes rightText before leftText, while the runnable
        // takes left then right. No isFinishing check is made.
        runOnUiThread(new ShowWarningDialogRunnable(this,msg,leftText,rightText,leftListener,rightListener,cancelable));
    }


    public void showDialogCustomView(final View contentView) {
        // The view is wrapped in a new dialog by DialogUtils.createDialog; no isFinishing check is
        // made.
        runOnUiThread(new ShowCustomViewDialogRunnable(this,contentView));
    }

    public void dismissDialog() {
        // Dismisses and clears the shared dialog slot on the UI thread; the loading dialog is not
        // touched.
        runOnUiThread(new DismissDialogRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy; nulling them lets the null checks in
        // CancelLoadingRunnable and DismissDialogRunnable skip any later runs.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if(dialog != null) {
        	dialog.dismiss();
        	dialog = null;
        }
        super.onDestroy();
    }

    /**
     * 清除登录信息
     */
    public void clearLoginInfo() {
        // Writes null for the token strings and false for the three flags, under the same keys
        // that refreshToken reads and TokenRefreshCallback writes.
        PreferenceUtil.putString(context, "access_token", null);
        PreferenceUtil.putString(context, "phone_number", null);
        PreferenceUtil.putString(context, "expires_in", null);
        PreferenceUtil.putString(context, "refresh_token", null);
        PreferenceUtil.putBoolean(context, "is_login", false);
        PreferenceUtil.putBoolean(context, "head_ischange", false);
        PreferenceUtil.putBoolean(context, "is_bindcard", false);
    }



    /*登录超时处理*/

    /**
     * 接入令牌刷新成功后执行的操作
     * 子类可以覆盖本方法
     */
    public void onTokenRefreshed() {
        // do nothing
    }

    public void refreshToken() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the stored refresh token as an OAuth 2 refresh-token grant.
        params.put("refresh_token", PreferenceUtil.getString(context, "refresh_token"));
        params.put("client_id", "android");
        params.put("client_secret", "android");
        params.put("grant_type", "refresh_token");
        HttpRequest request = new HttpRequest("/yn_authz_api/oauth/token", "POST", params);
        // The reply arrives in TokenRefreshCallback, which stores only the new access token and
        // calls onTokenRefreshed, or hides the loading dialog otherwise.
        ApiClient.send(request, new TokenRefreshCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called with this activity on every resume, after super; paired with b_2.a on every
        // pause.
        b_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
    }

	/**
	 * Nothing is shown when NFC is already on or no adapter is returned. Devices without the NFC
	 * feature get a toast. In the dialog, the left button ("确定") opens settings and the right one
	 * ("取消") closes the dialog.
	 */
	public void checkNfcEnabled() {
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
				showWarningDialog(false, "本设备nfc功能没有启用,请检查!", "取消", "确定",
						new NfcSettingsClickListener(
								BaseActivity.this), new DismissDialogClickListener(this));
			}
		} else {
			ToastUtils.show(BaseActivity.this, "你的手机不支持NFC");
		}
	}


	public void openActivity(Class<?> cls,Bundle bundle) {
		// Uses the activity as Context; a null bundle starts the screen with no extras.
		Intent intent = new Intent(context,cls);
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void openWebView(String url,String title){
		Bundle bundle = new Bundle();
		// The address and title travel under the keys url and title.
		bundle.putString("url", url);
		bundle.putString("title", title);
		openActivity(WebViewActivity.class, bundle);
	}




	/**
	 * Finishes the activity on any broadcast delivered to it, whatever its action.
	 */
	public class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

}
