/*
 * Handles the product detail response for ProductActivity. It caches the product, sets loaded, and
 * then opens NewsDetailActivity for whatever item the user chose before the data arrived, as
 * recorded in pendingType. On failure or error it hides the loading state, shows a toast and
 * leaves loaded false.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.privevia.yunnan.R;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.bean.ProductBean;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.support.ToastUtil;

class ProductDataCallback extends BaseCallback<ResObjectModel<ProductBean>> {
    final ProductActivity activity;

    ProductDataCallback(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, int statusCode, ResObjectModel<ProductBean> data, Response response) {
        activity.hideLoading();
        // The product is stored before dispatching, because every case below reads its text from
        // it.
        activity.product = data.getData().getObject();
        activity.loaded = true;
        // pendingType selects the text and the category. 1 (card notice) and 3 (obu notice) open
        // as "transact", and 2 (card instruction) and 4 (obu instruction) open as "use". Any other
        // value only caches the product and does not navigate.
        switch (activity.pendingType) {
            case 1:
                activity.intent = new Intent(activity.context, NewsDetailActivity.class);
                // "key" names the extra that carries the content, here "h", and the next extra
                // fills it with the chosen text.
                activity.intent.putExtra("key", "h");
                activity.intent.putExtra("type", "transact");
                activity.intent.putExtra("h", activity.product.getCardNotice());
                activity.startActivity(activity.intent);
                break;
            case 3:
                activity.intent = new Intent(activity.context, NewsDetailActivity.class);
                activity.intent.putExtra("key", "h");
                activity.intent.putExtra("type", "transact");
                activity.intent.putExtra("h", activity.product.getObuNotice());
                activity.startActivity(activity.intent);
                break;
            case 2:
                activity.intent = new Intent(activity.context, NewsDetailActivity.class);
                activity.intent.putExtra("key", "h");
                activity.intent.putExtra("type", "use");
                activity.intent.putExtra("h", activity.product.getCardInstruction());
                activity.startActivity(activity.intent);
                break;
            case 4:
                activity.intent = new Intent(activity.context, NewsDetailActivity.class);
                activity.intent.putExtra("key", "h");
                activity.intent.putExtra("type", "use");
                activity.intent.putExtra("h", activity.product.getObuInstruction());
                activity.startActivity(activity.intent);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int statusCode, String message, Response response) {
        activity.hideLoading();
        // onFailure shows a fixed connection message, while onError below shows the message it was
        // given.
        ToastUtil.show(activity.context, activity.getResources().getString(R.string.connect_exception));
        activity.loaded = false;
    }

    @Override
    public void onError(int requestCode, String message, Request request, Exception e) {
        activity.hideLoading();
        ToastUtil.show(activity.context, message);
        activity.loaded = false;
    }
}
