/*
 * Exercises the home tab's news columns against the test server, and against a local HttpServer
 * that replays queued bodies. It covers rows, the carousel and its dots, load-more at the list's
 * end, pull-to-refresh, and the error and empty views. The static helpers are shared with the
 * other news tests: main() builds the screen, page() and waitRows() reach a column's fragment view
 * and wait for its list, next() and web() follow a started web screen, and pull() and stopAtEnd()
 * fire the refresh and scroll listeners directly. Tests that swap the app's "server" system
 * property restore it in a finally block or in Canned.close(), so later tests see the regular
 * server again.
 */
package com.privevia.yunnan.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.view.PagerTab;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/** Job 1: the news centre on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsCentreTest extends Harness {

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Goes through the adapter's getItem, so the view returned is the one on screen only if
     * getItem hands back the fragment instance the pager shows; it can be null before that
     * fragment has a view.
     */
    static View page(MainActivity main, int tab) {
        ViewPager pages = main.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView();
    }

    static void tab(MainActivity main, int i) {
        ((PagerTab) main.findViewById(R.id.pager_tab)).getTabs().get(i).performClick();
    }

    /** Waits until the column's list holds n rows and no loading footer (a ListView counts its footers). */
    static ListView waitRows(MainActivity main, int tab, int n) {
        // The condition is re-evaluated on every poll because the list, its adapter and its footer
        // all change while the column loads. For example, with one header, ten rows and a loading
        // footer, getCount is 12 and the wait goes on; once the footer is gone, 11 - 1 == 10 and
        // it ends.
        Harness.waitUntil("rows of tab " + tab, () -> {
            ListView l = page(main, tab).findViewById(R.id.listView);
            return l.getAdapter() != null && l.getFooterViewsCount() == 0
                    && l.getAdapter().getCount() - l.getHeaderViewsCount() == n;
        });
        return page(main, tab).findViewById(R.id.listView);
    }

    static String row(ListView l, int i, int id) {
        // Positions skip the header rows, so i = 0 is the first data row; getView gets no recycled
        // view and builds a fresh row to read.
        return text(l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Builds the screen that the activity started, which must be a cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity pops the intent from the queue, so each started screen can be
        // followed only once; the class check fails fast when a different screen was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The WebView that a web screen adds last to its root. */
    static WebView web(Activity a, int root) {
        ViewGroup g = a.findViewById(root);
        // Relies on the WebView being the root's last child; any view added after it would make
        // the cast fail.
        return (WebView) g.getChildAt(g.getChildCount() - 1);
    }

    /** Pull to refresh: the layout calls the listener it was given. */
    static void pull(View page) throws Exception {
        // The listener is read from the private field by reflection and called directly, so no
        // touch gesture has to be simulated.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(page.findViewById(R.id.id_swipe_ly))).onRefresh();
    }

    /** Scrolls the list to its end and lets it come to rest. */
    static void scrollToEnd(ListView l) {
        // Runs at most 20 rounds, each idling the main looper so the smooth scroll can advance.
        // The loop stops once the last adapter position (a footer included) is visible, or after
        // 20 rounds whether or not it got there.
        for (int i = 0; i < 20 && l.getLastVisiblePosition() != l.getAdapter().getCount() - 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            l.smoothScrollToPosition(l.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** A server address where nothing answers. */
    static String nobody() throws Exception {
        // Port 0 makes the OS pick a free port, and try-with-resources closes the socket on
        // return, so connections to the returned address are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /** A server that answers each request with the next body given to it, waiting until there is one. */
    static final class Canned implements AutoCloseable {
        /**
         * Each request blocks on take() until the test adds a body, so the test decides when, and
         * in what order, answers are sent.
         */
        final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        /**
         * Holds the currentPage value of each request in arrival order; the list is copy-on-write
         * because requests are handled on pool threads while the test reads it.
         */
        final List<String> pages = new CopyOnWriteArrayList<>();
        final HttpServer http;

        Canned() throws Exception {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // A cached pool lets one request wait on take() without holding up the others, for
            // example a second tab's request while the first is still unanswered.
            http.setExecutor(Executors.newCachedThreadPool());
            http.createContext("/", x -> {
                // Keeps only the digits after currentPage=; for example, the query
                // a=1&currentPage=2&b=3 is recorded as "2". A query without that parameter is
                // recorded whole.
                pages.add(x.getRequestURI().getQuery().replaceAll(".*currentPage=(\\d+).*", "$1"));
                try {
                    byte[] b = bodies.take().getBytes(StandardCharsets.UTF_8);
                    x.sendResponseHeaders(200, b.length);
                    x.getResponseBody().write(b);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the exchange is then closed below without any
                    // response headers having been sent.
                    Thread.currentThread().interrupt();
                }
                x.close();
            });
            http.start();
            // Points the app at this server through the "server" property, the same property the
            // other tests change to redirect the app.
            System.setProperty("server", "http://127.0.0.1:" + http.getAddress().getPort());
        }

        @Override
        public void close() {
            // The regular server's address is put back before stopping, so requests made after the
            // try block go to it again.
            System.setProperty("server", Harness.server().url());
            http.stop(0);
        }
    }

    /** The list comes to rest at its end, as a user's fling ends. */
    static void stopAtEnd(ListView l) {
        // setSelection jumps to the last position without an animated scroll. Idling lets the list
        // lay out, and the idle state is then sent straight to the list's scroll listener, the
        // same event a fling coming to rest produces.
        l.setSelection(l.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void browseColumnsRefreshAndLoadMore() throws Exception {
        MainActivity main = main();
        // The sixth tab must exist and carry the sixth name from the tab_names array resource.
        TextView last = ((PagerTab) main.findViewById(R.id.pager_tab)).getTabs().get(5);
        assertEquals(main.getResources().getStringArray(R.array.tab_names)[5], last.getText().toString());

        // 新闻中心: a carousel of the three important items (title and lit dot agree), then ten others
        ListView l = waitRows(main, 0, 10);
        LinearLayout dots = l.findViewById(R.id.ll_tab_detail_point_group);
        String[] important = {"云南高速公路ETC车道覆盖全省主线收费站", "中秋假期高速公路出行提示", "云通卡手机客户端正式上线"};
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Exactly the dot whose item title matches the carousel's visible tv_title must be
            // enabled; the other two must not be.
            assertEquals(dots.getChildAt(i).isEnabled(), important[i].equals(text(l, R.id.tv_title)));
        }
        assertEquals("昆明东收费站新增两条ETC车道", row(l, 0, R.id.textView));
        assertEquals("2016-09-07", row(l, 0, R.id.tv_date));
        // The view count shown for the first row must equal the server's count for item 1004.
        assertEquals(String.valueOf(Harness.server().viewCount("1004")), row(l, 0, R.id.tv_eye));

        // the end of the list loads the last one; after that nothing more comes
        scrollToEnd(l);
        // Reaching the end asks for page 2, which holds one row, so the list grows to 11.
        waitRows(main, 0, 11);
        assertEquals("客服热线系统升级完成", row(l, 10, R.id.textView));
        scrollToEnd(l);
        Harness.waitUntil("idle", () -> true);
        // waitRows(11) left no footer, so 12 is the 11 rows plus one header. The second end-scroll
        // must have added nothing.
        assertEquals(12, l.getAdapter().getCount());
        pull(page(main, 0));
        Harness.waitForToast("刷新成功");
        // A successful refresh reloads page 1 only, so the list is back to ten rows.
        waitRows(main, 0, 10);
    }

    /** No network: a failed refresh keeps the list; a column not yet loaded shows the error panel, a tap retries. */
    @Test
    public void errorPanelAndRetry() throws Exception {
        MainActivity main = main();
        waitRows(main, 0, 10);
        // Saved so the finally block can restore it even when an assertion fails inside the try.
        String live = System.getProperty("server");
        View notices;
        try {
            System.setProperty("server", nobody());
            pull(page(main, 0));
            Harness.waitForToast("网络异常");
            // The failed refresh keeps the already loaded column on screen rather than swapping in
            // the error panel.
            assertEquals(View.VISIBLE, page(main, 0).findViewById(R.id.id_swipe_ly).getVisibility());

            tab(main, 2);
            notices = page(main, 2);
            // Tab 2 had never loaded, so its failure must show the error panel and hide the swipe
            // layout.
            Harness.waitUntil("error panel", () -> notices.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
            assertEquals("没有网络", text(notices, R.id.tv_content));
            assertEquals(View.GONE, notices.findViewById(R.id.id_swipe_ly).getVisibility());
        } finally {
            System.setProperty("server", live);
        }
        // This retry tap comes after the live server is restored, so it must load the column's two
        // rows and hide the panel.
        notices.findViewById(R.id.ll_error).performClick();
        ListView l = waitRows(main, 2, 2);
        assertEquals(View.GONE, notices.findViewById(R.id.ll_error).getVisibility());
        // a single important notice: the carousel shows it without dots
        assertEquals("系统维护停机公告", text(l, R.id.tv_title));
        // With a single important item the carousel adds no dots at all.
        assertEquals(0, ((LinearLayout) l.findViewById(R.id.ll_tab_detail_point_group)).getChildCount());
        assertEquals("关于旧版云通卡换卡的通知", row(l, 0, R.id.textView));
    }

    /** A column whose first answer holds one list and a null, no data, or no JSON: the empty view, the error panel. */
    @Test
    public void oddFirstAnswersShowTheEmptyViewOrTheErrorPanel() throws Exception {
        MainActivity main = main();
        waitRows(main, 0, 10);
        try (Canned canned = new Canned()) {
            // Bodies are served in request order: this one answers tab 2's first load, the next
            // one tab 3's and the last one tab 4's. The three recorded pages at the end confirm
            // that each tab switch sent exactly one request.
            canned.bodies.add("{\"status\":0,\"data\":{\"object\":{\"ordinary\":[],\"important\":null}}}");
            tab(main, 2);
            Harness.waitUntil("empty view", () -> page(main, 2).findViewById(R.id.id_swipe_ly_empty).getVisibility() == View.VISIBLE);
            canned.bodies.add("{\"status\":1,\"message\":\"栏目不存在\"}");
            tab(main, 3);
            Harness.waitUntil("error panel", () -> page(main, 3).findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
            canned.bodies.add("<html>维护中</html>");
            tab(main, 4);
            Harness.waitUntil("error panel", () -> page(main, 4).findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
            assertEquals(3, canned.pages.size());
        }
    }

    /** A refresh answered with an error status stops the spinner. */
    @Test
    public void refreshAnsweredWithAnErrorStatusStops() throws Exception {
        MainActivity main = main();
        waitRows(main, 0, 10);
        SwipeRefreshLayout swipe = page(main, 0).findViewById(R.id.id_swipe_ly);
        try (Canned canned = new Canned()) {
            canned.bodies.add("{\"status\":1,\"message\":\"服务繁忙\",\"data\":{\"object\":{\"ordinary\":[],\"important\":[]}}}");
            // Setting the spinner on first means the final assertion shows the error path turned
            // it off, not that it never started.
            swipe.setRefreshing(true);
            pull(page(main, 0));
            Harness.waitForToast("服务繁忙");
        }
        assertFalse(swipe.isRefreshing());
    }

    /** Page 2 is asked once while it loads, and again after an answer without lists or a failure. */
    @Test
    public void loadMoreAsksEachPageOnceAndAgainAfterItFails() throws Exception {
        MainActivity main = main();
        ListView l = waitRows(main, 0, 10);
        try (Canned canned = new Canned()) {
            // Both end-of-list stops happen while the page 2 request is still blocked waiting for
            // a body. The recorded pages list then proves that the second stop sent no further
            // request.
            stopAtEnd(l);
            Harness.waitUntil("page 2 asked", () -> canned.pages.size() == 1);
            stopAtEnd(l);
            // An answer whose object holds no lists must still end the load and remove the footer.
            canned.bodies.add("{\"status\":0,\"data\":{\"object\":{}}}");
            Harness.waitUntil("footer removed", () -> l.getFooterViewsCount() == 0);
            assertEquals(List.of("2"), canned.pages);
            // The dead address applies only inside the block; close() then restores the live
            // server, so the final stop asks for page 2 again and gets its one row.
            System.setProperty("server", nobody());
            stopAtEnd(l);
            Harness.waitForToast("网络异常");
        }
        stopAtEnd(l);
        waitRows(main, 0, 11);
        assertEquals("客服热线系统升级完成", row(l, 10, R.id.textView));
    }
}
