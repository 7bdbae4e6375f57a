/*
 * Checks the questionnaire entry on the main screen and the questionnaire web screen. It covers
 * the icon and bubble shown when the server has the questionnaire open, the bridge call that
 * renames the title, the timeout view and its reload, and Back handling. It also checks that a
 * closed bubble stays closed per tab and across a restart. start() keeps one running main screen
 * in a field and tears the previous one down before building the next, so a second start() sees
 * the state the first one left behind.
 */
package com.privevia.yunnan.news;

import static com.privevia.yunnan.news.NewsCentreTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.QuestionnaireActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** Job 4: the questionnaire icon and bubble, and the questionnaire page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest extends Harness {

    /**
     * The URL the questionnaire screen must load first; the tests also build its history entries
     * from it.
     */
    static final String URL = "https://www.toll-service.example/yn_mobile/questionnaire.html";
    /**
     * The main screen from the latest start(), kept so the next start() can take it through pause,
     * stop and destroy.
     */
    private ActivityController<MainActivity> running;

    /** Visibility of a view on the n-th main tab opened (0 = home). */
    static int shown(MainActivity main, int n, int id) {
        // Reads the fragment manager's list, so index n is valid only once that many tab fragments
        // exist; the per-tab test waits for the list size before using index 1.
        return main.getSupportFragmentManager().getFragments().get(n).getView().findViewById(id).getVisibility();
    }

    /** Starts the main screen; the one started before is left first (as Back twice does). */
    MainActivity start() {
        // Marks questionnaire 1 open on the server before the screen starts, so the home tab can
        // show its icon.
        Harness.server().setQuestionnaireOpen(1, true);
        if (running != null) {
            running.pause().stop().destroy();
        }
        running = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the first ten news rows lets the home tab finish loading before the tests
        // look for the icon.
        NewsCentreTest.waitRows(running.get(), 0, 10);
        return running.get();
    }

    @Test
    public void answerQuestionnaire() throws Exception {
        MainActivity main = start();
        Harness.waitUntil("questionnaire icon", () -> shown(main, 0, R.id.iv_questionaire) == View.VISIBLE);
        assertEquals(View.VISIBLE, shown(main, 0, R.id.iv_pleaseclick));

        main.findViewById(R.id.iv_questionaire).performClick();
        // The tap must hide the bubble at once, as well as start the questionnaire screen.
        assertEquals(View.GONE, shown(main, 0, R.id.iv_pleaseclick));
        QuestionnaireActivity q = NewsCentreTest.next(main, QuestionnaireActivity.class);
        assertEquals("问卷调查", text(q, R.id.titleText));
        WebView web = NewsCentreTest.web(q, R.id.ll_root);
        ShadowWebView page = shadowOf(web);
        assertEquals(URL, page.getLastLoadedUrl());
        page.performSuccessfulPageLoadClientCallbacks(); // from here on pages load as in a browser

        // the page goes on to its next part and names it through the bridge
        page.pushEntryToHistory(URL);
        // Two history entries give the page something to step back to when the title bar's back is
        // tapped later.
        page.pushEntryToHistory(URL + "#p2");
        Object bridge = page.getJavascriptInterface("callJava");
        // The bridge method is looked up by name with two String parameters, the title and the
        // URL; setAccessible allows the call even if the bridge class is not public.
        Method call = bridge.getClass().getMethod("htmlCallJava", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "第二部分", URL + "#p2");
        Harness.waitUntil("title from the page", () -> "第二部分".equals(text(q, R.id.titleText)));

        // a load error shows the timeout view; a tap reloads the part in view
        page.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", URL + "#p2");
        assertEquals("请求超时，点击重试", text(q, R.id.tv_content));
        q.findViewById(R.id.ll_error).performClick();
        // The retry must reload the part in view (#p2), not the first URL.
        assertEquals(URL + "#p2", page.getLastLoadedUrl());
        Harness.waitUntil("page shown", () -> web.getVisibility() == View.VISIBLE);

        // back in the title bar steps back in the page first
        q.findViewById(R.id.titleLeft).performClick();
        // One goBack must be made, and the title must return to the screen's own, so the screen
        // stays open instead of closing.
        assertEquals(1, page.getGoBackInvocations());
        assertEquals("问卷调查", text(q, R.id.titleText));
    }

    /** A page alert shows the app's dialog alone and lets the page go on; Back steps one page back. */
    @Test
    public void pageAlertAndBack() {
        // Builds the screen directly from an intent carrying the two extras, with no main screen
        // involved.
        Intent intent = new Intent().putExtra("title", "问卷调查").putExtra("url", URL);
        QuestionnaireActivity q = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
        WebView web = NewsCentreTest.web(q, R.id.ll_root);
        boolean[] answered = {false};
        // Returning true tells the WebView the app handled the alert. The JsResult's callback
        // records that the page was let go on, and the app's dialog must be the one showing.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, URL, "提交成功", new JsResult(r -> answered[0] = true)));
        assertTrue(answered[0] && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, InfoPagesTest.pressBack(web));
    }

    /** The bubble closes for the day, on its own tab only. */
    @Test
    public void bubbleClosesForTheDayPerTab() {
        MainActivity main = start();
        Harness.waitUntil("bubble", () -> shown(main, 0, R.id.iv_pleaseclick) == View.VISIBLE);
        // Closing the bubble on home hides it there only; the personal tab must still show both
        // the icon and the bubble.
        main.findViewById(R.id.iv_cancel).performClick();
        assertEquals(View.GONE, shown(main, 0, R.id.iv_pleaseclick));
        main.findViewById(R.id.personal).performClick();
        Harness.waitUntil("personal tab", () -> main.getSupportFragmentManager().getFragments().size() == 2);
        assertEquals(View.VISIBLE, shown(main, 1, R.id.iv_questionaire));
        assertEquals(View.VISIBLE, shown(main, 1, R.id.iv_pleaseclick));

        // After a restart through start(), home shows the icon again but keeps its bubble closed.
        MainActivity later = start();
        Harness.waitUntil("icon", () -> shown(later, 0, R.id.iv_questionaire) == View.VISIBLE);
        assertEquals(View.GONE, shown(later, 0, R.id.iv_pleaseclick));
    }
}
