/*
 * Tests the weather screen reached from the map tab's weather button, and the change-city screen
 * it opens for a result. Replies come from the Harness server, so each test waits for the city
 * header or a toast before asserting. The "server" and "location" system properties decide where
 * requests go and where the device is placed. changeCity builds the change-city activity from the
 * started intent, lets the test act on it, and hands its result back to the weather activity.
 */
package com.privevia.yunnan.toll;

import static com.privevia.yunnan.toll.RouteScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.ChangeCityActivity;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.WeatherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends Harness {

    private WeatherActivity weather;

    @After
    public void tearDown() {
        // Restores the address after tests that aim it at port 1.
        System.setProperty("server", Harness.server().url());
    }

    /** Map tab, the fix (Kunming by default), the weather button. */
    private void openWeather() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.service).performClick();
        // Runs the map tab's fragment transaction so the weather button exists before it is
        // clicked.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.frameLayout).findViewById(R.id.weather).performClick();
        weather = Robolectric.buildActivity(WeatherActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private void waitForCity(String city) {
        // The city header is filled once a reply is shown, so it marks the weather as loaded.
        Harness.waitUntil("weather of " + city, () -> city.equals(text(weather, R.id.tv_city)));
    }

    /** Taps 切换城市, lets the change-city page act, and hands its result back. */
    private void changeCity(java.util.function.Consumer<ChangeCityActivity> act) {
        weather.findViewById(R.id.tv_change_city).performClick();
        IntentForResult started = shadowOf(weather).getNextStartedActivityForResult();
        ChangeCityActivity change = Robolectric.buildActivity(ChangeCityActivity.class, started.intent).setup().get();
        act.accept(change);
        // The change-city screen's result code and intent reach the weather screen as
        // onActivityResult would receive them; act must make that screen set a result.
        shadowOf(weather).receiveResult(started.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
    }

    private static void search(ChangeCityActivity change, String text) {
        ((EditText) change.findViewById(R.id.et)).setText(text);
        change.findViewById(R.id.search).performClick();
    }

    @Test
    public void weatherForMyCity() {
        openWeather();
        waitForCity("昆明");
        // This screen shows no title bar.
        assertEquals(View.GONE, weather.titleLayout.getVisibility());
        assertEquals("多云 19℃ 13~23℃ 41 优", text(weather, R.id.tv_weather) + " " + text(weather, R.id.tv_temperature) + " "
                + text(weather, R.id.tv_day) + " " + text(weather, R.id.tv_level) + " " + text(weather, R.id.tv_quality));
        assertEquals("舒适 适宜 适宜 中等", text(weather, R.id.tv_clothe) + " " + text(weather, R.id.tv_pollute) + " "
                + text(weather, R.id.tv_sport) + " " + text(weather, R.id.tv_light));
        ListView list = weather.findViewById(R.id.listView);
        // Header rows are subtracted so only the four forecast days are counted.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The first forecast row comes right after the headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("晴 24 14", ((TextView) row.findViewById(R.id.tv_weather)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_day)).getText() + " " + ((TextView) row.findViewById(R.id.tv_night)).getText());
    }

    @Test
    public void changeTheCity() {
        openWeather();
        waitForCity("昆明");
        // Picks the second city in the grid.
        changeCity(change -> shadowOf((GridView) change.findViewById(R.id.gridView)).performItemClick(1));
        waitForCity("大理");
        assertEquals("晴 20℃ 12~24℃", text(weather, R.id.tv_weather) + " " + text(weather, R.id.tv_temperature) + " " + text(weather, R.id.tv_day));
    }

    @Test
    public void citySearchedByNameAndCitiesTheApiDoesNotKnowOrMeasure() {
        // Places the device outside the province; cleared right after opening so only this launch
        // sees it.
        System.setProperty("location", "26.647,106.630,贵阳市,贵州省"); // outside the province
        try {
            openWeather();
        } finally {
            System.clearProperty("location");
        }
        Harness.waitForToast(" 查询不到该城市的相关信息");
        assertTrue(weather.findViewById(R.id.tv_change_city).isShown()); // the header shows before any weather
        changeCity(change -> {
            // A blank query is refused with a toast and the screen stays open; the full name with
            // 市 then finds the city shown as 怒江.
            search(change, "  ");
            assertEquals("请输入你要搜索的城市名", ShadowToast.getTextOfLatestToast());
            search(change, "怒江市");
        });
        waitForCity("怒江");
        assertEquals("无", text(weather, R.id.tv_level)); // no air-quality station: the second form of the answer
        ShadowToast.reset();
        // A city the server does not know gets the toast and leaves the shown city unchanged.
        changeCity(change -> search(change, "成都"));
        Harness.waitForToast(" 查询不到该城市的相关信息");
        assertEquals("怒江", text(weather, R.id.tv_city));
    }

    @Test
    public void aReplyThatIsNotWeatherIsAFailedQuery() {
        // The next weather query once gets a 200 reply with HTML instead of weather; the activity,
        // built directly with a city extra, must report a failed query.
        Harness.server().replyOnce("/onebox/weather/query", 200, "<html><body>login first</body></html>");
        weather = Robolectric.buildActivity(WeatherActivity.class, new Intent().putExtra("city", "昆明")).setup().get();
        Harness.waitForToast("天气预报信息查询失败");
    }

    @Test
    public void noNetworkShowsTheErrorViewOrTheCachedWeather() {
        // Requests to port 1 fail, so opening shows the network toast and the error view in place
        // of the list.
        System.setProperty("server", "http://127.0.0.1:1");
        openWeather();
        Harness.waitForToast("网络加载异常");
        assertEquals(View.VISIBLE, weather.findViewById(R.id.frameLayout_error).getVisibility());
        assertEquals(View.GONE, weather.findViewById(R.id.listView).getVisibility());

        System.setProperty("server", Harness.server().url());
        // Tapping the error view retries against the restored server.
        weather.findViewById(R.id.ll_error).performClick();
        waitForCity("昆明");
        assertEquals(View.GONE, weather.findViewById(R.id.frameLayout_error).getVisibility());

        System.setProperty("server", "http://127.0.0.1:1");
        ShadowToast.reset();
        // A failed change keeps the last loaded city and weather on screen.
        changeCity(change -> search(change, "大理"));
        Harness.waitForToast("网络加载异常");
        assertEquals("昆明 多云", text(weather, R.id.tv_city) + " " + text(weather, R.id.tv_weather));
    }
}
