/*
 * Sets the main screen's questionnaire flag from a server response. Only a non-null object whose
 * open value is 1 sets the flag to true. A null object, any other open value, an HTTP failure or a
 * transport error sets it to false.
 */
package com.privevia.yunnan.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.QuestionnaireBean;
import com.privevia.yunnan.bean.base.ResObjectModel;

/**
 * 问卷调查回调
 */
class QuestionnaireCallback extends BaseCallback<ResObjectModel<QuestionnaireBean>> {
    final MainActivity mainActivity;

    QuestionnaireCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSuccess(int requestCode, int statusCode, ResObjectModel<QuestionnaireBean> response,
                          Response httpResponse) {
        // The response status is not checked. Any exception while reading the response, for
        // example when getData returns null, is caught and printed, and the flag is then left
        // unset by this call.
        try {
            if (response.getData().getObject() != null) {
                if (response.getData().getObject().getOpen() == 1) {
                    mainActivity.setQuestionOpen(true);
                } else {
                    mainActivity.setQuestionOpen(false);
                }
            } else {
                mainActivity.setQuestionOpen(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(int requestCode, int statusCode, String message, Response httpResponse) {
        mainActivity.setQuestionOpen(false);
    }

    @Override
    public void onError(int requestCode, String message, Request request, Exception exception) {
        mainActivity.setQuestionOpen(false);
    }
}
