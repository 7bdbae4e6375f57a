/*
 * Posts the news article to the WeChat timeline when the WeChat package has a launch intent, and
 * otherwise asks the user to install WeChat. The link, title, brief and logo thumbnail are set up
 * in the same way as for the chat share. The request targets the timeline scene and is sent
 * through the activity's wxApi. The share dialog closes either way.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.privevia.yunnan.R;
import com.privevia.yunnan.support.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class WeChatTimelineShareListener implements View.OnClickListener {
    final NewsDetailActivity newsDetailActivity;

    WeChatTimelineShareListener(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }

    @Override
    public void onClick(View view) {
        /***  判断手机中是否安装了微信   ***/
        Intent intent = newsDetailActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = "https://www.portal.example/share" + newsDetailActivity.url;
            WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
            mediaMessage.title = newsDetailActivity.title;
            mediaMessage.description = newsDetailActivity.brief;
            Bitmap thumb = BitmapFactory.decodeResource(newsDetailActivity.getResources(), R.mipmap.share_yunnan_loge);
            // setThumbImage takes the bitmap directly, unlike the chat share, which converts it
            // through ImageUtils first.
            mediaMessage.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is the current time in milliseconds written as a decimal string, not
            // built by withTimestamp as in the chat share.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = mediaMessage;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            newsDetailActivity.wxApi.sendReq(req);
        } else {
            ToastUtil.show(newsDetailActivity.context, "请您先安装微信");
        }
        newsDetailActivity.shareDialog.dismiss();
    }
}
