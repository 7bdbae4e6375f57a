/*
 * Covers the article screen reached from the news list, reusing NewsCentreTest's helpers to open
 * MainActivity and wait for list rows. Tapping a row or the carousel page on show launches
 * NewsDetailActivity, which loads the article page into its web view. The server counts the view,
 * and the list row then shows the new count. A count on the second page is written into that
 * page's cached copy. Sharing goes through the title-bar dialog, and a launcher entry registered
 * with the package manager makes an app appear installed.
 */
package com.privevia.yunnan.news;

import static com.privevia.yunnan.news.NewsCentreTest.main;
import static com.privevia.yunnan.news.NewsCentreTest.next;
import static com.privevia.yunnan.news.NewsCentreTest.row;
import static com.privevia.yunnan.news.NewsCentreTest.scrollToEnd;
import static com.privevia.yunnan.news.NewsCentreTest.tab;
import static com.privevia.yunnan.news.NewsCentreTest.text;
import static com.privevia.yunnan.news.NewsCentreTest.waitRows;
import static com.privevia.yunnan.news.NewsCentreTest.web;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Jobs 2 and 3: reading an article (from the list or the carousel), its view count, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends Harness {

    /**
     * Article pages are this prefix plus the article id and .html; for example, id 1004 gives the
     * page for the first row.
     */
    static final String ARTICLE = "https://www.etc-service.example/portal/news/10/";

    static NewsDetailActivity tapRow(MainActivity main, ListView l, int i) {
        // Adapter positions count the header views first, so row i sits at getHeaderViewsCount() +
        // i. The row view is built fresh, and its relativeLayout is clicked as a tap on the row
        // would be.
        l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l).findViewById(R.id.relativeLayout).performClick();
        return next(main, NewsDetailActivity.class);
    }

    @Test
    public void tapRowOrCarouselOpensArticleAndCountsTheView() {
        MainActivity main = main();
        ListView l = waitRows(main, 0, 10);
        // Read before the tap, so the check holds however many earlier views the server has
        // counted.
        int before = Harness.server().viewCount("1004");

        NewsDetailActivity a = tapRow(main, l, 0);
        assertEquals("资讯详情", text(a, R.id.titleText));
        assertEquals("昆明东收费站新增两条ETC车道", a.getIntent().getStringExtra("title"));
        Harness.waitUntil("article page", () -> (ARTICLE + "1004.html").equals(shadowOf(web(a, R.id.fl_root)).getLastLoadedUrl()));
        // The row's eye count must show the server's new figure, one above the count read before
        // the tap.
        Harness.waitUntil("count on the list", () -> String.valueOf(before + 1).equals(row(l, 0, R.id.tv_eye)));
        assertEquals(before + 1, Harness.server().viewCount("1004"));

        // the carousel image on show opens its own article
        ViewPager carousel = l.findViewById(R.id.head_viewPager);
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View image = carousel.getChildAt(i);
            // The page on show is the child whose left edge equals the pager's scroll offset; only
            // that one is clicked.
            if (image.getLeft() == carousel.getScrollX()) {
                image.performClick();
            }
        }
        NewsDetailActivity b = next(main, NewsDetailActivity.class);
        assertEquals(text(l, R.id.tv_title), b.getIntent().getStringExtra("title"));
        // Any of the carousel articles 1001 to 1003 may be on show, hence the pattern.
        Harness.waitUntil("carousel article", () -> String.valueOf(shadowOf(web(b, R.id.fl_root)).getLastLoadedUrl()).matches(ARTICLE + "100[123].html"));
    }

    /** Row 11 lies on the second cached page: its new count goes there, not onto row 1. */
    @Test
    public void viewOnSecondPageIsCountedInItsCachedPage() {
        MainActivity main = main();
        ListView l = waitRows(main, 0, 10);
        // Scrolling to the end loads the second page, which brings the eleventh row.
        scrollToEnd(l);
        waitRows(main, 0, 11);
        String first = row(l, 0, R.id.tv_eye);
        int before = Harness.server().viewCount("1014");
        tapRow(main, l, 10);
        Harness.waitUntil("count on the list", () -> String.valueOf(before + 1).equals(row(l, 10, R.id.tv_eye)));

        // leave the column and come back: both pages come from the cache
        tab(main, 1);
        waitRows(main, 1, 3);
        tab(main, 0);
        ListView again = waitRows(main, 0, 10);
        scrollToEnd(again);
        waitRows(main, 0, 11);
        // Row 0 keeps its old count and row 10 keeps the new one, showing that the update went
        // only into the second page's cached entry.
        assertEquals(first, row(again, 0, R.id.tv_eye));
        assertEquals(String.valueOf(before + 1), row(again, 10, R.id.tv_eye));
    }

    /** A link without an address shows the empty page, and it stays when the page's timeout runs out. */
    @Test
    public void noAddressStaysEmpty() {
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("key", "h")).setup().get();
        // Ninety-one seconds of looper time run past the page's load timeout, and the empty page
        // must still be shown without the error layout.
        ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
        assertTrue(a.findViewById(R.id.empty_linearLayout).isShown());
        assertFalse(a.findViewById(R.id.ll_error).isShown());
    }

    /** Taps a share dialog entry; the dialog closes. */
    static void share(NewsDetailActivity a, int entry) {
        a.findViewById(R.id.titleRight).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must close for every entry, whether the share goes through, is cancelled or
        // stops at a missing app.
        d.findViewById(entry).performClick();
        Harness.waitUntil("share handled", () -> true);
        assertFalse(d.isShowing());
    }

    static void install(MainActivity main, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        // Robolectric's package manager now resolves this package's launcher intent, which is how
        // the app finds that package installed.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), info);
    }

    @Test
    public void shareToWeChatAndQq() {
        MainActivity main = main();
        NewsDetailActivity a = tapRow(main, waitRows(main, 0, 10), 0);
        // the stand-in QQ reports each share back as cancelled
        share(a, R.id.QQ);
        Harness.waitForToast("分享取消");
        ShadowToast.reset();
        share(a, R.id.QQSpace);
        Harness.waitForToast("分享取消");

        // Without the messaging app's package registered, the share stops at the install prompt;
        // once it is registered, both shares after the reset run without any toast.
        share(a, R.id.weixin);
        Harness.waitForToast("请您先安装微信");
        ShadowToast.reset();
        install(main, "com.tencent.mm");
        share(a, R.id.weixin);
        share(a, R.id.friends);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
