/*
 * Drives the business tab of a freshly set-up main screen and checks what two of its tiles do. The
 * product tile must start a web screen with a fixed title and URL, and that screen's Back key must
 * step back exactly one history entry. The recharge tile must prompt for a download until a given
 * package is installed, and then start that package instead. Every test begins with business(), so
 * the tab's views exist before they are looked up by id.
 */
package com.privevia.yunnan.news;

import static com.privevia.yunnan.news.NewsCentreTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 9 and 10 from the business tab: an info page, and the recharge companion app. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest extends Harness {

    /**
     * Taps the business tab on a new main screen and returns only once the recharge tile is in the
     * view tree. Without the wait, the tests' later findViewById calls could return null before
     * the tab's views are present.
     */
    static MainActivity business() {
        MainActivity main = NewsCentreTest.main();
        main.findViewById(R.id.business).performClick();
        Harness.waitUntil("business tab", () -> main.findViewById(R.id.ll_card_recharge) != null);
        return main;
    }

    @Test
    public void productTileOpensItsPage() {
        MainActivity main = business();
        main.findViewById(R.id.ll_business_product).performClick();
        WebViewActivity page = NewsCentreTest.next(main, WebViewActivity.class);
        assertEquals("产品介绍", text(page, R.id.titleText));
        assertEquals("https://www.toll-service.example/yn_mobile/product.html",
                shadowOf(NewsCentreTest.web(page, R.id.ll_root)).getLastLoadedUrl());
    }

    /** One Back press on a page with three history entries; returns how often the page stepped back. */
    static int pressBack(WebView web) {
        // Three pushed entries give the page history to step back through, so a handler that goes
        // back only when it can has something to go back to.
        for (String part : new String[] {"#1", "#2", "#3"}) {
            shadowOf(web).pushEntryToHistory(part);
        }
        // as View.dispatchKeyEvent hands each key event to the view's key listener
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // Both the down and the up event are sent, as a real key press does. A listener that acted
        // on both would step back twice, and the returned count would be 2.
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return shadowOf(web).getGoBackInvocations();
    }

    @Test
    public void backStepsOnePageBack() {
        MainActivity main = business();
        main.findViewById(R.id.ll_business_product).performClick();
        WebViewActivity page = NewsCentreTest.next(main, WebViewActivity.class);
        assertEquals(1, pressBack(NewsCentreTest.web(page, R.id.ll_root)));
    }

    @Test
    public void rechargeOpensCompanionAppOrOffersItsDownload() {
        MainActivity main = business();
        main.findViewById(R.id.ll_card_recharge).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", text(prompt.getWindow().getDecorView(), R.id.tv_dialog_title));
        assertEquals("您还没有安装充值应用，是否前往下载？", text(prompt.getWindow().getDecorView(), R.id.tv_note));
        // Cancel must close the prompt without starting anything; the null check reads the
        // started-activity queue, so any intent queued by the cancel would fail it.
        prompt.findViewById(R.id.btn_cancle).performClick();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.ll_card_recharge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // With the package absent, OK must start a market details link carrying that package id.
        assertEquals("market://details?id=com.example.ytb", shadowOf(main).getNextStartedActivity().getDataString());

        // Once the package is installed, the tile skips the prompt and starts the package
        // directly, checked through the package of the intent's component.
        ArticleTest.install(main, "com.example.ytb");
        main.findViewById(R.id.ll_card_recharge).performClick();
        assertEquals("com.example.ytb", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }
}
