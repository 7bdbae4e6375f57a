/*
 * Checks the route toll feature end to end through RouteScreen: choosing stations by search and on
 * the map page, the toll figures, the detail screen with its station list, checks on the chosen
 * stations, and map page errors. Stations reach the activity through the same bridge methods the
 * page calls, and tolls come from the Harness server, so each test waits for a visible change
 * before asserting. Expected names and numbers are those the server returns for the station codes
 * used.
 */
package com.privevia.yunnan.toll;

import static com.privevia.yunnan.toll.RouteScreen.text;
import static com.privevia.yunnan.toll.RouteScreen.tolls;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.RouteExpenseActivity;
import com.privevia.yunnan.activity.RouteExpenseDetailActivity;
import com.privevia.yunnan.activity.ServiceSearchActivity;
import com.privevia.yunnan.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RouteTollTest extends Harness {

    @Test
    public void tollBetweenAStationFoundBySearchAndOneTappedOnTheMap() throws Exception {
        RouteScreen s = new RouteScreen();
        RouteExpenseActivity route = s.route;
        // The start button opens the search screen for a result; that screen is built from the
        // same intent so its result can be handed back.
        route.findViewById(R.id.btn_start).performClick();
        IntentForResult started = shadowOf(route).getNextStartedActivityForResult();
        ServiceSearchActivity search = Robolectric.buildActivity(ServiceSearchActivity.class, started.intent).setup().get();
        // The search screen shows a dialog while it loads stations; once it closes, the list can
        // be filtered.
        Harness.waitUntil("stations cached", () -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) search.findViewById(R.id.et)).setText("昆明东");
        ListView list = search.findViewById(R.id.listView);
        // Typing the name leaves one match in the list.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("昆明东收费站", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
        shadowOf(list).performItemClick(0);
        // The search screen's result code and intent are passed to the route screen as
        // onActivityResult would receive them.
        shadowOf(route).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("昆明东收费站", text(route, R.id.btn_start));
        // The chosen start is sent on to the map page as a JavaScript call carrying its station
        // code.
        assertEquals("javascript:javaCallHtmlStart(530101)", shadowOf(s.web).getLastLoadedUrl());

        s.page("htmlCallJavaStart", "昆明东收费站", "530101"); // the page echoes the station it was sent
        s.page("htmlCallJavaEnd", "曲靖收费站", "530302");     // and the user taps the end on the map
        Harness.waitUntil("tolls", () -> route.findViewById(R.id.linear_detail).getVisibility() == View.VISIBLE);
        // With tolls shown the no-data prompt is hidden; the four class tolls follow the distance.
        assertEquals(View.GONE, route.findViewById(R.id.re_promat).getVisibility());
        assertEquals("128.9 km: 58.0 90.0 122.0 155.0", tolls(route));
    }

    @Test
    public void aRouteWithFewerVehicleClassesShowsNoneOfTheLastRoutesOthers() throws Exception {
        RouteScreen s = new RouteScreen();
        s.pick("昆明东收费站", "530101", "曲靖收费站", "530302");
        // The server now answers with two vehicle classes; the finally restores the unlimited
        // count so later tests get all classes.
        Harness.server().setRateClasses(2);
        try {
            s.page("htmlCallJavaEnd", "大板桥收费站", "530102");
            // Waits on the new distance, because the detail row is still visible from the first
            // route.
            Harness.waitUntil("tolls", () -> text(s.route, R.id.tv_distance).equals("14.6"));
        } finally {
            Harness.server().setRateClasses(Integer.MAX_VALUE);
        }
        // The third and fourth fields are emptied rather than keeping the first route's 122.0 and
        // 155.0, which leaves two trailing spaces.
        assertEquals("14.6 km: 7.0 10.0  ", tolls(s.route));
    }

    @Test
    public void stationsOfTheRouteWithItsTolls() throws Exception {
        RouteScreen s = new RouteScreen();
        s.pick("昆明东收费站", "530101", "曲靖收费站", "530302");
        RouteExpenseDetailActivity detail = s.detail();
        // 5站 counts start, end and the three stations between; tv_first and tv_last hold the
        // neighbours of the ends, and the list holds only the one in the middle.
        Harness.waitUntil("stations", () -> text(detail, R.id.tv_number).equals("5站"));
        assertEquals("路径路费详情", detail.titleTextView.getText().toString());
        assertEquals("128.9 km: 58.0 90.0 122.0 155.0", tolls(detail));
        assertEquals("昆明东收费站 曲靖收费站 大板桥收费站 马龙收费站", text(detail, R.id.tv_start) + " " + text(detail, R.id.tv_end)
                + " " + text(detail, R.id.tv_first) + " " + text(detail, R.id.tv_last));
        ListView middle = detail.findViewById(R.id.listView);
        assertEquals(1, middle.getAdapter().getCount());
        assertEquals("杨林收费站", ((TextView) middle.getAdapter().getView(0, null, middle).findViewById(R.id.name)).getText().toString());

        View list = detail.findViewById(R.id.listview_parent);
        // The middle list starts collapsed at height 0; the toggle opens it within a second of
        // looper time and switches the icon to the shrink image.
        assertEquals(0, list.getLayoutParams().height);
        detail.findViewById(R.id.re_animator).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(true, list.getLayoutParams().height > 0);
        ImageView icon = detail.findViewById(R.id.imageView_animator);
        assertEquals(R.mipmap.business_fee_btn_shrink, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void vehicleClassesFromTheDetail() throws Exception {
        RouteScreen s = new RouteScreen();
        s.pick("昆明东收费站", "530101", "大板桥收费站", "530102");
        RouteExpenseDetailActivity detail = s.detail();
        // The vehicle class link opens WebViewActivity with its title and a url extra.
        detail.findViewById(R.id.tv_car_type).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("车型分类", page.titleTextView.getText().toString());
        assertEquals("https://www.toll-portal.example/mobile/car_type.html", intent.getStringExtra("url"));
    }

    @Test
    public void checksOnTheChosenStations() throws Exception {
        RouteScreen s = new RouteScreen();
        RouteExpenseActivity route = s.route;
        // An end chosen before any start is kept on the button, but a toast asks for the start.
        s.page("htmlCallJavaEnd", "大板桥收费站", "530102");
        assertEquals("请先选择起点站的站名", ShadowToast.getTextOfLatestToast());
        assertEquals("大板桥收费站", text(route, R.id.btn_end));
        // With the same station now as start, the end is reset to its placeholder and a toast asks
        // for an end.
        s.page("htmlCallJavaStart", "大板桥收费站", "530102");
        assertEquals("请选择终点站的站名", ShadowToast.getTextOfLatestToast());
        assertEquals("终点", text(route, R.id.btn_end));
        // Choosing an end equal to the start resets the start instead.
        s.page("htmlCallJavaEnd", "大板桥收费站", "530102");
        assertEquals("请选择起点站的站名", ShadowToast.getTextOfLatestToast());
        assertEquals("起点", text(route, R.id.btn_start));
        // A null name and code get the no-data toast.
        s.page("htmlCallJavaStart", null, null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        // stations on roads that do not meet: the server has no rates
        s.page("htmlCallJavaStart", "保山收费站", "530501");
        // Reset so waitForToast sees the toast from this reply and not the earlier one.
        ShadowToast.reset();
        s.page("htmlCallJavaEnd", "昆明东收费站", "530101");
        Harness.waitForToast("暂无数据");
        // With no rates the detail row stays hidden and the prompt is shown.
        assertEquals(View.GONE, route.findViewById(R.id.linear_detail).getVisibility());
        assertEquals(View.VISIBLE, route.findViewById(R.id.re_promat).getVisibility());
    }

    @Test
    public void stationMapPageErrors() {
        RouteScreen s = new RouteScreen();
        // The activity's WebViewClient is called directly, as the WebView would on a failed load.
        WebViewClient client = shadowOf(s.web).getWebViewClient();
        // A timeout shows its own message, the error image, and hides the page.
        client.onReceivedError(s.web, WebViewClient.ERROR_TIMEOUT, "timeout", "https://x");
        assertEquals("请求超时，点击重试", text(s.route, R.id.tv_content));
        assertEquals(View.VISIBLE, s.route.findViewById(R.id.imageView2).getVisibility());
        assertEquals(View.GONE, s.web.getVisibility());
        // A failed host lookup replaces the message with the network one.
        client.onReceivedError(s.web, WebViewClient.ERROR_HOST_LOOKUP, "dns", "https://x");
        assertEquals("网络已断开，点击重试", text(s.route, R.id.tv_content));
        // Tapping the error view shows the page again and hides the error view.
        s.route.findViewById(R.id.ll_error).performClick();
        assertEquals(View.VISIBLE, s.web.getVisibility());
        assertEquals(View.GONE, s.route.findViewById(R.id.ll_error).getVisibility());
    }

    @Test
    public void shortRoutesShowTheirStationsInLine() throws Exception {
        String[][] routes = {
                {"大板桥收费站", "530102", "2站", "昆明东收费站 - 大板桥收费站"},
                {"杨林收费站", "530103", "3站", "昆明东收费站 大板桥收费站 杨林收费站"},
                {"马龙收费站", "530301", "4站", "大板桥收费站 杨林收费站"}};
        for (String[] r : routes) {
            RouteScreen s = new RouteScreen();
            s.pick("昆明东收费站", "530101", r[0], r[1]);
            RouteExpenseDetailActivity d = s.detail();
            // A four-station route shows its count in tv_number and the two middle stations in
            // tv_first and tv_last; two- and three-station routes use the inline ll_three layout,
            // whose tv_three_name carries the count.
            int count = r[2].equals("4站") ? R.id.tv_number : R.id.tv_three_name;
            Harness.waitUntil(r[2], () -> text(d, count).equals(r[2]));
            if (r[2].equals("4站")) {
                assertEquals(View.VISIBLE, d.findViewById(R.id.re_four).getVisibility());
                assertEquals(r[3], text(d, R.id.tv_first) + " " + text(d, R.id.tv_last));
                // No bar image on a four-station route.
                assertEquals(View.GONE, d.findViewById(R.id.imageView_bar).getVisibility());
            } else {
                assertEquals(View.VISIBLE, d.findViewById(R.id.ll_three).getVisibility());
                // A two-station route has no centre, so a dash takes its place in both the built
                // and the expected text.
                String centre = r[2].equals("3站") ? text(d, R.id.tv_three_center) : "-";
                assertEquals(r[3], text(d, R.id.tv_three_start) + " " + centre + " " + text(d, R.id.tv_three_end));
            }
        }
    }
}
