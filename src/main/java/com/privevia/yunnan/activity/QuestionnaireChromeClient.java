/*
 * Chrome client for the questionnaire web view. It turns page alerts into an app dialog whose OK
 * button closes the screen, and it leaves confirm and prompt dialogs to the default behaviour.
 */
package com.privevia.yunnan.activity;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.privevia.util.ui.DialogHelper;

class QuestionnaireChromeClient extends WebChromeClient {
    final QuestionnaireActivity activity;

    QuestionnaireChromeClient(QuestionnaireActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        System.out.println("onJsAlert");
        // The dialog does not block: the alert result is confirmed right after show, so page
        // script resumes before the user taps OK. Tapping OK then finishes the activity.
        DialogHelper.createAlertDialog(activity, "提示", message,
                new QuestionnaireAlertOkListener(this)).show();
        // The alert is handled here, so the web view shows no dialog of its own.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        System.out.println("onJsConfirm");
        // Confirm and prompt only log, then defer to WebChromeClient's default handling.
        return super.onJsConfirm(webView, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        System.out.println("onJsPrompt");
        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }
}
