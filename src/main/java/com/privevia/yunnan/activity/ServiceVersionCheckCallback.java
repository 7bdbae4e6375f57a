/*
 * Handles the reply of the branch data version check for ServiceSearchActivity. Every outcome
 * hides loading first. Success compares the server's version with the one saved under servicecode
 * and, when it is newer, saves it, shows loading and calls fetchServiceBranches. Failure toasts
 * the connect_exception text, and error toasts the message it receives.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.VersonCode;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;

/**
 * Compares the server's branch data version with the stored one. All branches are reloaded when
 * the server version is newer.
 */
class ServiceVersionCheckCallback extends BaseCallback<ResObjectModel<VersonCode>> {

    final ServiceSearchActivity activity;

    ServiceVersionCheckCallback(ServiceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int what, int rspCode, ResObjectModel<VersonCode> rspData, Response response) {
        activity.hideLoading();
        try {
            // With -1 as the default, the first check reloads for any non-negative server version.
            int storedVersion = PreferenceUtil.getInt(activity.context, "servicecode", -1) ;
            // For example, stored 5 and server 6 saves 6 and reloads the branches, while a server
            // version of 5 or lower changes nothing.
            int serverVersion = rspData.getData().getObject().getVersion() ;
            if(storedVersion < serverVersion) {
                // The new version is stored before loading starts, so a later check does not
                // reload it again.
                PreferenceUtil.putInt(activity.context, "servicecode", serverVersion);
                activity.showLoading("正在加载中...");
                activity.fetchServiceBranches();
            }
        } catch (Exception e) {
            // A null data or object throws before putInt and is only printed, so nothing is saved
            // or reloaded and loading stays hidden.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int what, int rspCode, String errorMsg, Response response) {
        activity.hideLoading();
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onError(int what, String message, Request request, Exception e) {
        activity.hideLoading();
        ToastUtil.show(activity.context, message);
    }
}
