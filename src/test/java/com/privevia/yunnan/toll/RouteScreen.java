/*
 * Opens the route toll screen the way a user does, business tab then toll tile, and acts as the
 * station map page by calling the WebView's JavaScript bridge directly. Tests build one per case,
 * choose stations with pick or page, open the detail screen with detail, and read fields with the
 * static helpers.
 */
package com.privevia.yunnan.toll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.RouteExpenseActivity;
import com.privevia.yunnan.activity.RouteExpenseDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/** The route toll screen as the user opens it: business tab, the 路段费 tile. */
final class RouteScreen {

    /**
     * Field initialisers run before the constructor body, so home exists when the constructor
     * clicks through it.
     */
    final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    final RouteExpenseActivity route;
    final WebView web;

    RouteScreen() {
        home.findViewById(R.id.business).performClick();
        // Lets the business tab's fragment transaction run before its tile is looked up.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.ll_business_fee).performClick();
        route = Robolectric.buildActivity(RouteExpenseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The map WebView is taken as the first child of the ll_webview container.
        web = (WebView) ((ViewGroup) route.findViewById(R.id.ll_webview)).getChildAt(0);
    }

    /** What the station map page does on a tap: it calls htmlCallJavaStart/End(name, code) on "jsObj". */
    void page(String method, String name, String code) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
        // Found by name with two String parameters, as the page calls it; setAccessible lets the
        // call go through whatever the bridge class's visibility.
        Method m = bridge.getClass().getMethod(method, String.class, String.class);
        m.setAccessible(true);
        m.invoke(bridge, name, code);
    }

    /** Picks both ends on the map page and waits for the tolls. */
    void pick(String start, String startCode, String end, String endCode) throws Exception {
        page("htmlCallJavaStart", start, startCode);
        page("htmlCallJavaEnd", end, endCode);
        // The detail row turning visible marks the toll reply as shown.
        Harness.waitUntil("tolls", () -> route.findViewById(R.id.linear_detail).getVisibility() == View.VISIBLE);
    }

    /** Taps the detail row and builds the detail screen from the intent it starts. */
    RouteExpenseDetailActivity detail() {
        route.findViewById(R.id.layout_next).performClick();
        return Robolectric.buildActivity(RouteExpenseDetailActivity.class, shadowOf(route).getNextStartedActivity()).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Distance followed by the four class tolls; empty fields leave spaces in place, which
     * RouteTollTest relies on.
     */
    static String tolls(Activity a) {
        return text(a, R.id.tv_distance) + " km: " + text(a, R.id.tv_firs_money) + " " + text(a, R.id.tv_second_money)
                + " " + text(a, R.id.tv_three_money) + " " + text(a, R.id.tv_four_money);
    }
}
