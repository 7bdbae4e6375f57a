/*
 * Shows a panel of business and card entries and sends each tap to a screen. The customer-service
 * and fee entries start activities directly, and card search goes through openActivity. Four
 * entries load fixed web pages through openWebPage. Recharge either launches a separate app or
 * asks the user to download it. initView must run first, because it finds the eight layouts in
 * rootView and registers this fragment as their click listener; onClick then switches on the
 * tapped view's id. The download prompt is kept in the dialog field, so its cancel and confirm
 * listeners, which hold this fragment, can close it through dismissDialog.
 */
package com.privevia.yunnan.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.privevia.util.ui.DialogUtils;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.CustomerServiceActivity;
import com.privevia.yunnan.activity.ReadCardActivity;
import com.privevia.yunnan.activity.RouteExpenseActivity;
import com.privevia.yunnan.activity.WebViewActivity;
import com.privevia.yunnan.base.BaseFragment;
import com.privevia.yunnan.support.AppLauncher;

public class BusinessProcessingFragment extends BaseFragment implements View.OnClickListener{

    private LinearLayout customerServiceLayout;
    private LinearLayout productLayout;
    private LinearLayout guideLayout;
    private LinearLayout feeLayout;
    private LinearLayout searchLayout;
    private LinearLayout rechargeLayout;
    private LinearLayout rechargeRecordLayout;
    private LinearLayout consumeRecordLayout;
    /**
     * Reused by the customer-service and fee branches of onClick; each tap replaces it with a new
     * Intent, so it carries nothing from one tap to the next.
     */
    private Intent intent;
    /**
     * Set only when the download prompt is built. dismissDialog clears it after closing a showing
     * dialog, so null means no prompt has been shown or it was already dismissed.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        // The casts assume each of these ids is a LinearLayout; any other view type throws
        // ClassCastException here.
        customerServiceLayout = (LinearLayout)rootView.findViewById(R.id.ll_business_cs);
        productLayout = (LinearLayout)rootView.findViewById(R.id.ll_business_product);
        guideLayout = (LinearLayout)rootView.findViewById(R.id.ll_business_guide);
        feeLayout = (LinearLayout)rootView.findViewById(R.id.ll_business_fee);

//        设置监听
        customerServiceLayout.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        feeLayout.setOnClickListener(this);

        searchLayout = (LinearLayout)rootView.findViewById(R.id.ll_card_search);
        rechargeLayout = (LinearLayout)rootView.findViewById(R.id.ll_card_recharge);
        rechargeRecordLayout = (LinearLayout)rootView.findViewById(R.id.ll_card_recharge_record);
        consumeRecordLayout = (LinearLayout)rootView.findViewById(R.id.ll_card_comsume_record);

        //        设置监听
        searchLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        rechargeRecordLayout.setOnClickListener(this);
        consumeRecordLayout.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_business_processing;
    }

    @Override
    public void onIndexSelected(int position) {
    }

    @Override
    public void onClick(View v) {
        // Every layout registered in initView shares this one listener, so the view id picks the
        // branch; an id not listed falls to default and does nothing.
        switch (v.getId()){

            case R.id.ll_business_cs:
                System.out.println("ll_business_cs");
                intent = new Intent(activity, CustomerServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_business_product:
                System.out.println("ll_business_product");
                // Titles are read from string resources at click time, not cached, so they follow
                // the current resource configuration.
                openWebPage("https://www.toll-service.example/yn_mobile/product.html", activity.getString(R.string.title_product_introduction));
                break;
            case R.id.ll_business_guide:
                System.out.println("ll_business_guide");
                openWebPage("https://www.toll-service.example/yn_mobile/zhinan.html", activity.getString(R.string.title_product_business_guide));
                break;
            case R.id.ll_business_fee://云南省运维ETC，路段费咨询
                System.out.println("ll_business_fee");
                intent = new Intent(activity, RouteExpenseActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_card_search:
                // Unlike the customer-service and fee branches, this uses the base class's
                // openActivity helper, the same one openWebPage relies on.
                openActivity(ReadCardActivity.class);
                System.out.println("ll_card_search");
                break;
            case R.id.ll_card_recharge:
                System.out.println("ll_card_recharge");
                // The package name comes from R.string.app_package; when that app is installed it
                // is started and no dialog is created.
                if(AppLauncher.isAppInstalled(getActivity(), getString(R.string.app_package))) {
                    AppLauncher.launchApp(getActivity(), getString(R.string.app_package));
                } else{
                    //提示用户下载
                    dialog = DialogUtils.showTwoButtonDialog(getActivity(), getString(R.string.warm_prompt), activity.getString(R.string.tip_download_ytb), "取消", "确定", new BusinessDialogCancelListener(this), new BusinessDialogConfirmListener(this));
                    // The dialog is stored in the field before show, so dismissDialog can reach it
                    // as soon as a button is tapped; tapping recharge again replaces the stored
                    // reference with a new dialog.
                    dialog.show();
                }
                break;
            case R.id.ll_card_recharge_record:
                System.out.println("ll_card_recharge_record");
                openWebPage("https://www.toll-service.example/yn_mobile/recharge.html",getString(R.string.recharge));
                break;
            case R.id.ll_card_comsume_record:
                System.out.println("ll_card_comsume_record");
                openWebPage("https://www.toll-service.example/yn_mobile/consume.html",getString(R.string.consume));
                break;
            default:
                break;
        }
    }

    /**
     * Puts the page address under "url" and the screen title under "title", the two keys every web
     * entry here opens WebViewActivity with.
     */
    private void openWebPage(String url, String title){
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("title", title);
        openActivity(WebViewActivity.class, bundle);
    }


    /**
     * Closes the prompt only when it exists and is still showing, and only then drops the
     * reference; with no prompt, or on a second call, nothing happens.
     */
    public void dismissDialog() {
        if(dialog !=null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }
}
