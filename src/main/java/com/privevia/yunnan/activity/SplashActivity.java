/*
 * Serves as the launch screen and finishes at once when its task is only brought back to the
 * front. Otherwise, with AppConfig.debug set it asks the server for the current app version, and
 * if not it starts SplashDelayThread. The version and download callbacks live in other classes and
 * call back into showUpdatePrompt, downloadApk, installApk and goToMain. goToMain sends first-time
 * users to the guide screen and everyone else to the main screen, resetting the load_again and
 * position preferences in both cases.
 */
package com.privevia.yunnan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privevia.util.ui.DialogUtils;
import com.privevia.yunnan.R;
import com.privevia.yunnan.config.AppConfig;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.support.AppContext;
import com.privevia.yunnan.support.PreferenceUtil;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashActivity extends Activity {
    /**
     * Used by downloadApk as the download address; nothing in this class assigns it.
     */
    String apkUrl;
    View updateView = null;
    AlertDialog updateDialog;
    AlertDialog.Builder dialogBuilder;
    ProgressBar progressBar;
    int serverVersion;
    /**
     * Built by downloadApk and read again by installApk, so installApk depends on downloadApk
     * having run first.
     */
    private StringBuffer savePath;
    TextView processText;
    Dialog dialog;
    View.OnClickListener onExitListener = new SplashExitListener(this);
    View.OnClickListener onRetryListener =  new SplashRetryListener(this);
    View.OnClickListener onDownloadListener = new SplashDownloadListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //任务从后台被带回前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();//结束
        }else {
            setContentView(R.layout.activity_splash);
            com.d.a.b_2.a(true);

            if (AppConfig.debug) {
                checkVersion();
            } else {
                new SplashDelayThread(this).start();
            }
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            com.d.a.b_2.c(this);
            android.os.Process.killProcess(android.os.Process.myTid());
        }
        return super.onKeyDown(keyCode, event);
    }

   /**
    * Returns the installed versionCode, or 0 when the package lookup throws.
    */
   final int getVersionCode() {
        PackageManager manager = getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    final void checkVersion() {
        // The request start time is handed to UpdateCheckCallback together with the request.
        long startTime = System.currentTimeMillis();
        RequestParams params = new RequestParams(AppConfig.Server.url("https://www.toll-app.example/yn_mobile_api/appversion?type=0"));
        x.http().get(params, new UpdateCheckCallback(this,startTime));
    }

    final void goToMain() {
        // is_first_use defaults to true, so a missing preference counts as a first launch; this
        // method never writes that key itself.
        if(PreferenceUtil.getBoolean(AppContext.getContext(),"is_first_use",true)){
            Intent intent = new Intent(SplashActivity.this, GuideAvtivity.class);
            PreferenceUtil.putBoolean(SplashActivity.this, "load_again", false);
            PreferenceUtil.putInt(SplashActivity.this, "position", 0);
            startActivity(intent);
            this.finish();
        }else{
            PreferenceUtil.putBoolean(SplashActivity.this, "load_again", false);
            PreferenceUtil.putInt(SplashActivity.this, "position", 0);
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            this.finish();

        }

    }

    protected void showUpdatePrompt() {
        // showDialog takes the cancel listener before the confirm listener, so 否 runs
        // onExitListener and 是 runs onDownloadListener.
        showDialog(false, "有新版本,是否要更新?", "是", "否", onExitListener, onDownloadListener);
    }
    protected void downloadApk() {
        // The file lands in yunnan/download/yunnan.apk under the external storage root, for
        // example /storage/emulated/0/yunnan/download/yunnan.apk.
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        savePath = new StringBuffer();
        savePath.append(sdPath);
        savePath.append(File.separator);
        savePath.append("yunnan");
        savePath.append(File.separator);
        savePath.append("download");
        showDownloadDialog();
        ApiClient.download(0, apkUrl,
                savePath.toString(),
                "yunnan.apk", new DownloadCallback(this));
    }
    protected void installApk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the saved file with the package installer through a file Uri, and request code 6
        // ties the result back to onActivityResult.
        intent.setDataAndType(Uri.fromFile(new File(savePath.toString(), "yunnan.apk")), "application/vnd.android.package-archive");
        startActivityForResult(intent, 6);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 6 continues to goToMain whatever the resultCode, and results for
        // other requests end the splash screen.
        if (requestCode == 6) {
            goToMain();
        } else {
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        com.d.a.b_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.b_2.a(this);
    }

    public void showDownloadDialog() {
        // The dialog is built and shown only on the first call; later calls skip show() and only
        // rebind the cancel button.
        if (null == updateView || null == dialogBuilder) {
            updateView = LayoutInflater.from(this).inflate(R.layout.update_dialog_item, null);
            dialogBuilder = new AlertDialog.Builder(this);
            progressBar = (ProgressBar) updateView.findViewById(R.id.download_apk_pb);
            processText = (TextView) updateView.findViewById(R.id.process_tv);
            dialogBuilder.setView(updateView);
            updateDialog = dialogBuilder.create();
            // Neither the back key nor a touch outside closes it, so the cancel button is the
            // user's way out.
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        }
        ((TextView) updateView.findViewById(R.id.tv_cancle)).setOnClickListener(new DialogExitListener(this));
    }
    final void showDialog(Boolean cancelable, String msg, String confirm, String cancel, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        // Only one two-button dialog is kept at a time: an earlier one is dismissed before the new
        // one replaces it.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogUtils.showTwoButtonDialog(this, "温馨提示", msg, cancel, confirm, cancelListener, confirmListener, cancelable);
        dialog.show();
    }

}
