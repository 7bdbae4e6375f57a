/*
 * Shares the news article to a WeChat chat when the WeChat package has a launch intent, and
 * otherwise asks the user to install WeChat. A web page object carries the share link, built by
 * appending the article url to a fixed prefix. The media message adds the title, the brief and a
 * thumbnail decoded from the app's logo resource. The request targets the chat session scene and
 * is sent through the activity's wxApi.
 */
package com.privevia.yunnan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.privevia.yunnan.R;
import com.privevia.yunnan.support.ImageUtils;
import com.privevia.yunnan.support.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class WeChatSessionShareListener implements View.OnClickListener {
    final NewsDetailActivity newsDetailActivity;

    WeChatSessionShareListener(NewsDetailActivity newsDetailActivity) {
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
            // Here the thumbnail is turned into bytes by ImageUtils, whereas the timeline share
            // hands the bitmap to setThumbImage.
            mediaMessage.thumbData = ImageUtils.toByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string is built by withTimestamp from "webpage"; WeChat returns it
            // in its response to identify this request.
            req.transaction = newsDetailActivity.withTimestamp("webpage");
            req.message = mediaMessage;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            newsDetailActivity.wxApi.sendReq(req);
        } else {
            ToastUtil.show(newsDetailActivity.context, "请您先安装微信");
        }
        // The dialog closes on both branches, including when WeChat is missing.
        newsDetailActivity.shareDialog.dismiss();
    }
}
