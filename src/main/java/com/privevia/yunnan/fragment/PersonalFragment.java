/*
 * Drives the personal tab. It shows either the login/register panel or the signed-in user's panel
 * based on the "is_login" preference, sends taps on the settings rows to their screens, and shows
 * the daily questionnaire hint under its own preference key. When logged in, onResume and
 * onIndexSelected show a loading indicator and request user info through LoginGuard, with this
 * fragment as the HttpCallback. onSuccess fills in the masked username and the avatar; every other
 * callback hides the indicator and shows a toast. An expired login opens a two-button dialog whose
 * listeners reach back into the package-private dialog field and activity.
 */
package com.privevia.yunnan.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.privevia.util.ui.DialogUtils;
import com.privevia.yunnan.R;
import com.privevia.yunnan.config.AppConfig;
import com.privevia.yunnan.activity.AboutActivity;
import com.privevia.yunnan.activity.FeedBackActivity;
import com.privevia.yunnan.activity.LoginActivity;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.PersonalDataActivity;
import com.privevia.yunnan.activity.QuestionnaireActivity;
import com.privevia.yunnan.activity.RegisterActivity;
import com.privevia.yunnan.activity.SuggestionActivity;
import com.privevia.yunnan.activity.WebViewActivity;
import com.privevia.yunnan.base.BaseFragment;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.bean.problem.PersonalData;
import com.privevia.yunnan.http.callback.HttpCallback;
import com.privevia.yunnan.http.LoginGuard;
import com.privevia.yunnan.support.PreferenceUtil;
import com.privevia.yunnan.support.ToastUtil;
import com.privevia.yunnan.view.CircularImageView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PersonalFragment extends BaseFragment implements View.OnClickListener, HttpCallback {

    private RelativeLayout accountLayout, problemLayout, feedbackLayout, aboutLayout, suggestionLayout;
    private LinearLayout personalLayout, loginLayout;
    private CircularImageView avatarImage;
    private TextView loginText, registerText;
    /**
     * Start empty and are replaced only by onSuccess after a status-0 reply.
     */
    private String username = "", phonePrefix = "", phoneSuffix = "";
    /**
     * Package-private so PersonalLogoutListener and PersonalLoginListener can dismiss it; at most
     * one is kept, because showConfirmDialog and onResume close any previous dialog first.
     */
    Dialog dialog;
    private ImageView cancelIcon;
    private ImageView questionnaireIcon;
    private ImageView pleaseClickIcon;

    /**
     * Created once per fragment instance and passed to the expired-login dialog as its left-button
     * action.
     */
    private View.OnClickListener logoutListener = new PersonalLogoutListener(this);

    /**
     * Passed to the same dialog as its right-button action.
     */
    private View.OnClickListener loginListener = new PersonalLoginListener(this);

    @Override
    public void initView() {

        //账号设置
        accountLayout = (RelativeLayout) rootView.findViewById(R.id.re_account);
        //常见问题
        problemLayout = (RelativeLayout) rootView.findViewById(R.id.re_problem);
        //用户反馈
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.re_feedback);
        //用户建议
        suggestionLayout = (RelativeLayout) rootView.findViewById(R.id.re_suggestion);
        avatarImage = (CircularImageView) rootView.findViewById(R.id.user_image);
        loginText = (TextView) rootView.findViewById(R.id.tv_login);
        registerText = (TextView) rootView.findViewById(R.id.tv_register);
        //关于云通宝
        aboutLayout = (RelativeLayout) rootView.findViewById(R.id.re_about);
        personalLayout = (LinearLayout) rootView.findViewById(R.id.ll_personal);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login);
        cancelIcon = (ImageView) rootView.findViewById(R.id.iv_cancel);
        questionnaireIcon = (ImageView) rootView.findViewById(R.id.iv_questionaire);
        pleaseClickIcon = (ImageView) rootView.findViewById(R.id.iv_pleaseclick);

        questionnaireIcon.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        pleaseClickIcon.setOnClickListener(this);
        // Icon visibility is decided before the other listeners are set; refreshLoginState runs
        // last because it toggles personalLayout and loginLayout and may start a request.
        showQuestionnaireIcons();

        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        problemLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        refreshLoginState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void onIndexSelected(int position) {
        // The position argument is not used; the user-info request goes out only when "is_login"
        // is set, with false as the default when the flag is missing.
        if (PreferenceUtil.getBoolean(activity, "is_login", false)) {
            showLoading("正在加载中...");
            HashMap<String, String> params = new HashMap<>();
            // The request code is always 0 and the callbacks do not branch on it; the parameter
            // map is empty.
            LoginGuard.create(this, getActivity()).sendAuthorizedRequest(activity, "/yn_mobile_api/user/info", 0, params, true);
        }
    }

    /**
     * Same daily-hint rule as the home tab, but under "home_questionnaire_closetime": the hint
     * appears when the last close is earlier than the start of today.
     */
    private void showQuestionnaireIcons(){
        if (getActivity() != null && ((MainActivity)getActivity()).getQuestionOpen()) {
            questionnaireIcon.setVisibility(View.VISIBLE);

            long closeTime = 0;

            if (getActivity() != null) {
                closeTime = PreferenceUtil.getLong(getActivity(), "home_questionnaire_closetime");
            }

            Calendar calendar = new GregorianCalendar();

            calendar.set(Calendar.HOUR_OF_DAY, 0);//控制时
            calendar.set(Calendar.MINUTE, 0);//控制分
            calendar.set(Calendar.SECOND, 0);//控制秒

            if (calendar.getTime().getTime() > closeTime) {
                pleaseClickIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void saveQuestionnaireCloseTime() {
        if (getActivity() != null) {
            PreferenceUtil.put(getActivity(), "home_questionnaire_closetime", System.currentTimeMillis());
        }
    }

    /**
     * Opening the questionnaire also performs a click on the cancel icon, which hides the hint and
     * saves the close time for today.
     */
    private void openQuestionnaire(){
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.toll-service.example/yn_mobile/questionnaire.html");
        bundle.putString("title", getString(R.string.title_questionnaire));
        openActivity(QuestionnaireActivity.class, bundle);
        cancelIcon.performClick();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Expects a non-null bundle, and re-checks the icons only when isQuestionOpen is true.
        if(savedInstanceState.getBoolean("isQuestionOpen")){
            showQuestionnaireIcons();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any dialog left from before the pause, such as an expired-login prompt, is closed on
        // return.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // When logged in, this sends the user-info request, and refreshLoginState below then calls
        // onIndexSelected(9), which sends it again by the same path.
        if (PreferenceUtil.getBoolean(activity, "is_login", false)) {
            showLoading("正在加载中...");
            HashMap<String, String> params = new HashMap<>();
            LoginGuard.create(this, getActivity()).sendAuthorizedRequest(activity, "/yn_mobile_api/user/info", 0, params, true);
        }
        refreshLoginState();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Login, register, personal data, feedback, about and the questionnaire entries open their
        // screens without checks; suggestion requires the login flag and otherwise sends the user
        // to login; account only shows a not-yet-available toast.
        switch (v.getId()) {
            case R.id.tv_register:
                intent = new Intent(activity, RegisterActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.iv_questionaire:
                openQuestionnaire();
                break;
            case R.id.ll_personal:
                intent = new Intent(activity, PersonalDataActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.tv_login:
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.re_account:
                ToastUtil.showToast(activity, "该功能暂未上线，敬请期待");
                break;
            case R.id.re_problem:
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.toll-service.example/yn_mobile/queans.html");
                bundle.putString("title", getString(R.string.title_question));
                openActivity(WebViewActivity.class, bundle);
                break;
            case R.id.re_feedback:
                intent = new Intent(activity, FeedBackActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.re_suggestion:
                // Uses the two-argument getBoolean, while the other login checks here pass false
                // as the default.
                if (PreferenceUtil.getBoolean(activity, "is_login")) {
                    intent = new Intent(activity, SuggestionActivity.class);
                    activity.startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.re_about:
                intent = new Intent(activity, AboutActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.iv_pleaseclick:
                openQuestionnaire();
                break;
            case R.id.iv_cancel:
                pleaseClickIcon.setVisibility(View.GONE);
                saveQuestionnaireCloseTime();
                break;
            default:
                break;
        }
    }

    /**
     * Switches between the two panels; the logged-in branch also calls onIndexSelected, so each
     * call made while logged in starts a user-info request.
     */
    private void refreshLoginState() {
        if (PreferenceUtil.getBoolean(activity, "is_login", false)) {
            personalLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            onIndexSelected(9);
        } else {
            personalLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any loading indicator left up by a request that has not yet answered.
        hideLoading();
    }

    @Override
    public void onSuccess(int requestCode, int statusCode, String entityAsString, Response rawResponse) {
        hideLoading();

        // PersonalDataTypeToken supplies the generic type Gson needs; status 0 means success, and
        // any other status has its message shown as a toast.
        ResObjectModel<PersonalData> model = new Gson().fromJson(entityAsString, new PersonalDataTypeToken(this).getType());
        if (model.getStatus() == 0) {
            username = model.getData().getObject().getUsername();

            // Masks the username for display: characters 0–2 and 7–10 are kept with four asterisks
            // between. An 11-character value "abcdefghijk" shows as "abc****hijk". Both substrings
            // need at least 11 characters, and the result goes to personalLayout's second child,
            // cast to TextView.
            phonePrefix = username.substring(0, 3);
            phoneSuffix = username.substring(7, 11);

            ((TextView) personalLayout.getChildAt(1)).setText(phonePrefix + "****" + phoneSuffix);


            // With no head picture, the bundled avatar is used. Otherwise the picture path is
            // appended to a fixed base address and passed through AppConfig.Server.url before
            // loading.
            if (model.getData().getObject().getHeadPic() == null){
                avatarImage.setImageResource(R.mipmap.me_icon_avatar);
            } else {
                // Loads the image at 120dp square with a 5dp corner radius and centre crop; the
                // bundled avatar shows while loading and again if the load fails.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                        .setRadius(DensityUtil.dip2px(5))
                        .setCrop(true)
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(R.mipmap.me_icon_avatar)
                        .setFailureDrawableId(R.mipmap.me_icon_avatar)
                        .build();

                x.image().bind(avatarImage, AppConfig.Server.url("https://www.toll-service.example/service" + model.getData().getObject().getHeadPic()), imageOptions);
            }
        } else {
            ToastUtil.showToast(activity, model.getMessage());
        }
    }

    @Override
    public void onFailure(int requestCode, int statusCode, String entityAsString, Response rawResponse) {
        // Each failure path hides the indicator first. HTTP failures and server errors show the
        // same connect_exception text, while the two exception callbacks show the error string
        // they receive.
        hideLoading();
        ToastUtil.showToast(activity, getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onException(int requestCode, String error, Request httpError, Exception exception) {
        hideLoading();
        ToastUtil.showToast(activity, error);
    }

    @Override
    public void onRefreshException(int requestCode, String error, Request httpError, Exception exception) {
        hideLoading();
        ToastUtil.showToast(activity, error);
    }

    @Override
    public void onServerError(int requestCode, int statusCode, String entityAsString, Response rawResponse) {
        hideLoading();
        ToastUtil.showToast(activity, getResources().getString(R.string.connect_exception));
    }

    @Override
    public void onLoginExpired() {

        hideLoading();
        // The dialog cannot be cancelled; "是" goes in as the left label with logoutListener, and
        // "否" as the right label with loginListener.
        showConfirmDialog(false, "登录已过期  是否重新登录?", "是", "否", logoutListener, loginListener);
    }

    private void showConfirmDialog(Boolean isCancelAvailable, String info, String buttonLeft, String buttonRight,
                                   View.OnClickListener leftButtonClick,
                                   View.OnClickListener rightButtonClick) {

        // Replaces any existing dialog rather than stacking a second one on top of it.
        if (dialog != null) {

            dialog.dismiss();
            dialog = null;
        }

        // Labels are passed to DialogUtils as right then left, while listeners keep
        // left-then-right order; for the expired-login prompt that is "否", "是" with
        // logoutListener, loginListener.
        dialog = DialogUtils.showTwoButtonDialog(activity, "温馨提示", info, buttonRight, buttonLeft, leftButtonClick, rightButtonClick, isCancelAvailable);

        dialog.show();
    }

}
