/*
 * Reports the outcome of an avatar upload to the personal data screen, keeping the activity and
 * the local image file that was sent. Success, error and cancellation each hide the loading
 * indicator first. Success then shows the new avatar, shows a toast and sets the head_ischange
 * preference. An Unauthorized error goes to the activity's token refresh, and any other error or a
 * cancellation shows a failure toast.
 */
package com.privevia.yunnan.activity;

import android.graphics.Bitmap;

import java.io.File;

import org.xutils.common.Callback;

import com.privevia.yunnan.support.BitmapUtil;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;

class AvatarUploadCallback implements Callback.CommonCallback<String> {
    final PersonalDataActivity activity;
    final File file;

    AvatarUploadCallback(PersonalDataActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onSuccess(String result) {
        onUploadSuccess(result);
    }

    public void onUploadSuccess(String result) {
        activity.hideLoading();
        // The avatar is decoded from the local file that was uploaded; the server's result string
        // is not used.
        Bitmap bitmap = BitmapUtil.decodeFile(file.getPath());
        activity.avatarView.setImageBitmap(bitmap);
        ToastUtil.show(activity.context, "修改成功");
        PreferenceUtil.put(activity.context, "head_ischange", true);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        activity.hideLoading();
        if ("Unauthorized".equals(ex.getMessage())) {
            activity.refreshTokenForUpload();
        } else {
            ToastUtil.show(activity.context, "修改失败");
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        activity.hideLoading();
        ToastUtil.show(activity.context, "修改失败");
    }

    @Override
    public void onFinished() {
    }
}
