/*
 * Tests the Personal tab's services. It covers sending feedback and the per-device daily limit;
 * the paged FAQ list with its answers, error and timeout views, retry, refresh and cache; the
 * About list; and the product zone links. The tests use Harness's server, which records feedback
 * per device id and can answer the FAQ path once with a given body. They switch to a dead or
 * silent port with offline() and go back with online(), inside finally blocks so later tests reach
 * the server again.
 */
package com.privevia.yunnan.personal;

import static com.privevia.yunnan.Harness.waitForToast;
import static com.privevia.yunnan.Harness.waitUntil;
import static com.privevia.yunnan.personal.Personal.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

/** Jobs 3-6: feedback, FAQ, About, product zone (FAQ and product: started by no tile, so built directly). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends Harness {

    private final StandInServer server = Harness.server();

    /**
     * Sets the secure ANDROID_ID, so each test's feedback is counted on the server under its own
     * id.
     */
    private static void device(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void sendFeedback() {
        device("pers7-a");
        FeedBackActivity f = openFromPersonal(R.id.re_feedback, FeedBackActivity.class);
        type(f, R.id.et_text, " 希望增加夜间客服 ");
        assertEquals("您还能输入792个字", text(f, R.id.textView));
        click(f, R.id.submit);
        waitForToast("提交成功");
        waitUntil("closed", f::isFinishing);
        // The server's record holds the text without its leading and trailing spaces.
        assertEquals(Collections.singletonList("希望增加夜间客服"), server.feedback("pers7-a"));
    }

    @Test
    public void emptyTextAndDailyLimit() {
        device("pers7-b");
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Whitespace-only text counts as empty and is refused with a toast.
        type(f, R.id.et_text, "   ");
        click(f, R.id.submit);
        waitForToast("请输入您的反馈建议");
        // Five sends from fresh screens under the same id use up the day's allowance; the sixth,
        // from the first screen, must be refused with that screen left open.
        for (int i = 1; i <= 5; i++) {
            FeedBackActivity g = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
            type(g, R.id.et_text, "反馈" + i);
            click(g, R.id.submit);
            waitUntil("sent " + i, g::isFinishing);
        }
        type(f, R.id.et_text, "反馈6");
        click(f, R.id.submit);
        waitForToast("当天提交次数不能超过5次");
        assertFalse(f.isFinishing());
        assertEquals(5, server.feedback("pers7-b").size());
    }

    private static void scrollToEnd(ListView list) {
        // The layout pass brings the last row into view before the idle state is sent to the
        // list's own listener, the event that asks for the next page.
        rows(list, R.id.tv_title);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static List<String> tap(ListView list, int position) {
        rows(list, R.id.tv_title);
        // Passes the position as the id too; the answers are read after a fresh layout, since the
        // click changes which rows show them.
        list.performItemClick(list.getChildAt(position), position, position);
        return rows(list, R.id.tv_content);
    }

    @Test
    public void readTheFaqAndItsAnswers() {
        ProblemActivity p = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        assertEquals("常见问题", text(p, R.id.titleText));
        ListView list = p.findViewById(R.id.listView);
        waitUntil("questions", () -> list.getAdapter() != null);
        assertEquals(10, rows(list, R.id.tv_title).size());
        assertEquals("1.云通卡在哪里办理？", rows(list, R.id.tv_title).get(0));
        List<String> answers = tap(list, 2); // the header is row 0
        assertTrue(answers.size() == 1 && answers.get(0).startsWith("个人用户需携带"));
        // Opening the next question must leave exactly one answer shown, so the previous one
        // collapses.
        answers = tap(list, 3);
        assertTrue(answers.size() == 1 && answers.get(0).startsWith("可在营业厅"));

        scrollToEnd(list);
        // Page 2 adds three questions: 10 + 3 = 13.
        waitUntil("page 2", () -> rows(list, R.id.tv_title).size() == 13);
        assertEquals("13.忘记登录密码怎么办？", rows(list, R.id.tv_title).get(12));
    }

    @Test
    public void errorRetryRefreshAndCache() throws Exception {
        ProblemActivity p;
        // The silent socket keeps the first request hanging until the client gives up, which must
        // produce the timeout view.
        try (ServerSocket silent = offline(true)) {
            p = Robolectric.buildActivity(ProblemActivity.class).setup().get();
            Thread.sleep(9000); // the client's 10 s read timeout
            waitUntil("timeout view", () -> p.findViewById(R.id.ll_error).isShown());
            assertEquals("请求超时", text(p, R.id.tv_content));
            // The two images tell the cases apart: imageView2 shows for a timeout, imageView1 for
            // no network.
            assertFalse(p.findViewById(R.id.imageView1).isShown());
            assertTrue(p.findViewById(R.id.imageView2).isShown());
            // Switches to a refused port, so the retry fails at once with the network toast.
            offline(false);
            click(p, R.id.ll_error);
            waitForToast("网络异常");
        } finally {
            online();
        }
        assertEquals("没有网络", text(p, R.id.tv_content));
        assertTrue(p.findViewById(R.id.imageView1).isShown());
        assertFalse(p.findViewById(R.id.imageView2).isShown());
        click(p, R.id.ll_error);
        ListView list = p.findViewById(R.id.listView);
        waitUntil("questions", () -> list.getAdapter() != null && list.isShown());
        scrollToEnd(list);
        waitUntil("page 2", () -> rows(list, R.id.tv_title).size() == 13);

        offline(false); // a second visit without network shows both pages from the cache
        try {
            ListView cached = Robolectric.buildActivity(ProblemActivity.class).setup().get().findViewById(R.id.listView);
            assertEquals(10, rows(cached, R.id.tv_title).size());
            scrollToEnd(cached);
            assertEquals(13, rows(cached, R.id.tv_title).size());
        } finally {
            online();
        }
    }

    private static final String FAQ = "/yn_mobile_api/queans";
    private static final String BUSY = "{\"status\":1,\"message\":\"系统繁忙\"}";

    /** An empty first page; a refused refresh stops its spinner, a good one brings the list. */
    @Test
    public void emptyFaqThenRefresh() {
        ProblemActivity p;
        SwipeRefreshLayout pull;
        // replyOnce answers only the next request to the FAQ path; later requests get the normal
        // pages.
        server.replyOnce(FAQ, 200, "{\"status\":0,\"data\":{\"object\":[]}}");
        p = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        pull = p.findViewById(R.id.id_swipe_ly_empty);
        waitUntil("empty view", pull::isShown);
        server.replyOnce(FAQ, 200, BUSY);
        // The spinner is set by hand so that the assertion shows the error answer clears it.
        pull.setRefreshing(true);
        p.onRefresh();
        waitForToast("系统繁忙");
        assertFalse(pull.isRefreshing());
        p.onRefresh();
        waitForToast("刷新完毕");
        ListView list = p.findViewById(R.id.listView);
        assertTrue(list.isShown());
        assertEquals(10, rows(list, R.id.tv_title).size());
    }

    /** A next page that fails or gets a nonzero status is asked for again; its footer ignores taps. */
    @Test
    public void failedNextPageIsAskedForAgain() throws Exception {
        ProblemActivity p = Robolectric.buildActivity(ProblemActivity.class).setup().get();
        ListView list = p.findViewById(R.id.listView);
        waitUntil("questions", () -> list.getAdapter() != null);
        try (ServerSocket silent = offline(true)) {
            scrollToEnd(list);
            // Position 11 is the loading footer, after the header and the ten rows, tapped while
            // page 2 hangs. The socket closes at the end of the block, so the hanging request
            // fails with the network toast.
            list.performItemClick(null, 11, 11); // the footer, while page 2 loads
        }
        waitForToast("网络异常");
        online();
        server.replyOnce(FAQ, 200, BUSY);
        scrollToEnd(list);
        waitForToast("系统繁忙");
        // After the refused page the footer must be gone, and the next end-scroll asks for page 2
        // again.
        assertEquals(0, list.getFooterViewsCount());
        scrollToEnd(list);
        waitUntil("page 2", () -> rows(list, R.id.tv_title).size() == 13);
    }

    private static final String PAGES = "https://www.etc-service.example/portal/";

    @Test
    public void seeAboutAndOpenAPage() {
        AboutActivity a = openFromPersonal(R.id.re_about, AboutActivity.class);
        assertEquals("版本号 V1.0", text(a, R.id.textView));
        ListView list = a.findViewById(R.id.lv_about_us);
        // The wait ends once the three entries have arrived.
        waitUntil("about list", () -> list.getCount() == 3);
        assertEquals(Arrays.asList("公司简介", "服务承诺", "联系我们"), rows(list, R.id.tv_about_us));
        // Position 1 is the second entry; the started web screen must get that entry's title and a
        // URL under PAGES.
        list.performItemClick(list.getChildAt(1), 1, 1);
        WebViewActivity web = next(a, WebViewActivity.class);
        assertEquals("服务承诺", text(web, R.id.titleText));
        assertEquals(PAGES + "about/service.html", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void seeTheProductZone() {
        ProductActivity p = Robolectric.buildActivity(ProductActivity.class).setup().get();
        // Drops the intents queued while the screen opened, then waits until the latest dialog is
        // no longer showing before tapping a tile.
        drain(p);
        waitUntil("product links", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(p, R.id.re_obu_use);
        NewsDetailActivity d = next(p, NewsDetailActivity.class);
        assertEquals("使用说明", text(d, R.id.titleText));
        // The product detail screen receives its URL in the "h" extra.
        assertEquals(PAGES + "product/obu_instruction.html", d.getIntent().getStringExtra("h"));
    }

    @Test
    public void withoutNetworkThenRetry() throws Exception {
        offline(false);
        AboutActivity a;
        ProductActivity p;
        try {
            a = Robolectric.buildActivity(AboutActivity.class).setup().get();
            waitUntil("error view", () -> a.findViewById(R.id.ll_error).isShown());
            p = Robolectric.buildActivity(ProductActivity.class).setup().get();
            // Built while offline, the product screen must report the failure with a toast.
            waitForToast("网络异常");
        } finally {
            online();
        }
        assertFalse(a.findViewById(R.id.ll_normal_page).isShown());
        // The server is back by now, so the tap must bring the normal page and its three entries.
        click(a, R.id.ll_error);
        waitUntil("about list", () -> a.findViewById(R.id.ll_normal_page).isShown()
                && ((ListView) a.findViewById(R.id.lv_about_us)).getCount() == 3);

        drain(p);
        click(p, R.id.re_yun_transact);
        // The detail screen is started asynchronously after the tap, so waitStarted polls for it
        // before next() pops the intent.
        waitStarted(p, NewsDetailActivity.class);
        NewsDetailActivity d = next(p, NewsDetailActivity.class);
        assertEquals("办理须知", text(d, R.id.titleText));
        assertEquals(PAGES + "product/card_notice.html", d.getIntent().getStringExtra("h"));
    }
}
