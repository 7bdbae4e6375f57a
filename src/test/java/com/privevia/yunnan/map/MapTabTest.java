/*
 * Drives MainActivity's map tab under Robolectric and checks the camera, markers, search bar and
 * cards that each service button produces. The location system property steers the fix. Unset, it
 * gives a default fix; "no fix" withholds one; "lat,lon" with an optional city and province sets
 * one. tearDown clears the property after each test. openMapTab must run first in a test, since it
 * fills app, home and map, which tap, titles, marker and card all read. Further tests follow a
 * card into dialling, navigation and voice prompts.
 */
package com.privevia.yunnan.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviLatLng;
import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.GPSNaviActivity;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.SimpleNaviActivity;
import com.privevia.yunnan.support.NaviHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTabTest extends Harness {

    /**
     * Filled by openMapTab, or by hand in readCardLinkOpensTheOutletMap; tests that start
     * navigation activities directly leave them unset.
     */
    private ActivityController<MainActivity> app;
    private MainActivity home;
    private AMap map;

    @After
    public void tearDown() {
        // Clears the fix override so a value set in one test cannot withhold or move the fix in
        // the next.
        System.clearProperty("location");
    }

    /** Starts the app's main screen and taps the map tab. */
    private void openMapTab() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        home = app.get();
        // Tapping service on the main screen selects the map tab; idling the main looper lets the
        // posted work of the switch run before the MapView is looked up.
        home.findViewById(R.id.service).performClick();
        ShadowLooper.idleMainLooper();
        map = ((MapView) home.findViewById(R.id.map)).getMap();
    }

    private void tap(int id) {
        // Lookups go through frameLayout, where the map tab's buttons live. An id that also exists
        // elsewhere in MainActivity, such as service, therefore resolves to the map's button.
        home.findViewById(R.id.frameLayout).findViewById(id).performClick();
    }

    private List<String> titles() {
        List<String> t = new ArrayList<>();
        // Markers without a title are skipped, so a non-empty result means titled search results
        // are on the map.
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getTitle() != null) {
                t.add(m.getTitle());
            }
        }
        return t;
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void idle(int seconds) {
        // Advances the main looper's clock, so timed location updates and delayed callbacks fire
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void assertCamera(double lat, double lon, float zoom) {
        // Coordinates must match to 1e-9 and zoom exactly, so a camera left on a nearby point or
        // another zoom level fails.
        assertEquals(lat, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(lon, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(zoom, map.getCameraPosition().zoom, 0);
    }

    /** The drawable a marker's image was made from. */
    private static int icon(Marker m) {
        // Robolectric's shadow bitmap remembers the resource id it was decoded from, which lets
        // the test tell marker icons apart.
        return shadowOf(m.getIcon().getBitmap()).getCreatedFromResId();
    }

    private Marker marker(String title) {
        for (Marker m : map.getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        // The failure message lists the titles present, showing which result set is on the map
        // instead.
        throw new AssertionError("no marker " + title + " in " + titles());
    }

    /** Taps a marker and gives the card it opens. */
    private View card(String title) {
        // Calls the map's marker listener directly, as a touch on the marker would; the card is
        // whichever dialog was shown most recently.
        map.getOnMarkerClickListener().onMarkerClick(marker(title));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        return card.getWindow().getDecorView();
    }

    @Test
    public void locateMeMovesTheCameraAndPinsMe() {
        // With the fix withheld, the camera sits on the default centre 25.036167, 102.715431 at
        // zoom 15, and each button that needs a position only shows the not-yet-located toast.
        System.setProperty("location", "no fix");
        openMapTab();
        assertCamera(25.036167, 102.715431, 15);
        for (int id : new int[]{R.id.store, R.id.etc, R.id.traffic, R.id.gas_station, R.id.imageView_location}) {
            ShadowToast.reset();
            tap(id);
            assertEquals("当前定位还未成功...", ShadowToast.getTextOfLatestToast());
        }
        // Once the override is cleared, two seconds of looper time let a location update arrive;
        // the camera moves to the fix 25.040609, 102.712251, and the pin becomes the last marker.
        System.clearProperty("location");
        idle(2);
        assertCamera(25.040609, 102.712251, 15);
        Marker me = map.getMapScreenMarkers().get(map.getMapScreenMarkers().size() - 1);
        assertEquals(R.mipmap.service_icon_pinme_nor, icon(me));
        assertEquals(25.040609, me.getPosition().latitude, 1e-9);

        tap(R.id.store);
        Harness.waitUntil("outlets", () -> !titles().isEmpty());
        // A fresh fix from the locate button recentres the camera and removes the outlets, leaving
        // only the pin and hiding the re_top search bar.
        System.setProperty("location", "25.6065,100.2676");
        tap(R.id.imageView_location);
        Harness.waitUntil("a new fix", () -> map.getCameraPosition().target.latitude == 25.6065);
        assertCamera(25.6065, 100.2676, 15);
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(View.GONE, home.findViewById(R.id.re_top).getVisibility());
    }

    @Test
    public void outletsNearMeArePinned() {
        openMapTab();
        tap(R.id.store);
        // The store button shows re_top with the outlet search hint before any results arrive.
        assertEquals(View.VISIBLE, home.findViewById(R.id.re_top).getVisibility());
        assertEquals("搜索网点名称或详细地址", ((TextView) home.findViewById(R.id.tv_poi)).getText().toString());
        Harness.waitUntil("outlets", () -> !titles().isEmpty());
        // Each outlet title joins the name and the hotline with a comma; the card later shows them
        // as separate fields.
        assertEquals(Arrays.asList("云通卡五华营业厅,0871-63101001", "云通卡盘龙营业厅,0871-63101002",
                "云通卡官渡营业厅,0871-63101003", "云通卡西山营业厅,0871-63101004"), titles());
        assertEquals(R.mipmap.service_onmap_icon_servicepin, icon(marker("云通卡五华营业厅,0871-63101001")));
        // Outlet results zoom the camera out to 13 around the fix.
        assertCamera(25.040609, 102.712251, 13);
    }

    @Test
    public void outletsOutsideYunnanNoneNearOrNoServer() {
        // A fix with a city and province elsewhere still lists the four outlets, but the camera
        // centres on the default point at zoom 13 rather than on the fix.
        System.setProperty("location", "30.6586,104.0647,成都市,四川省");
        openMapTab();
        tap(R.id.store);
        Harness.waitUntil("outlets", () -> !titles().isEmpty());
        assertEquals(4, titles().size());
        assertTrue(titles().contains("云通卡五华营业厅,0871-63101001"));
        assertCamera(25.036167, 102.715431, 13);

        // A fix inside the province with nothing nearby makes both the outlet and the ETC search
        // show the no-information toast.
        System.setProperty("location", "26.0,101.5");
        tap(R.id.imageView_location);
        idle(1);
        for (int id : new int[]{R.id.store, R.id.etc}) {
            ShadowToast.reset();
            tap(id);
            Harness.waitForToast("暂无该地区的信息");
        }
        String server = System.getProperty("server");
        // Requests now go to another local port, so the outlet search fails with the network
        // toast; finally restores the address even when the wait fails, so later tests still reach
        // the server.
        System.setProperty("server", "http://127.0.0.1:9");
        try {
            ShadowToast.reset();
            tap(R.id.store);
            Harness.waitForToast("网络异常");
        } finally {
            System.setProperty("server", server);
        }
        // Neither the empty search nor the failed one leaves a titled marker behind.
        assertTrue(titles().isEmpty());
    }

    @Test
    public void etcLanesNearMeShowWhetherTheyHaveEtc() {
        openMapTab();
        tap(R.id.etc);
        assertEquals("搜索ETC车道", ((TextView) home.findViewById(R.id.tv_poi)).getText().toString());
        Harness.waitUntil("lanes", () -> !titles().isEmpty());
        // The lane title ends in a digit that picks the icon. The trailing 0 here gets the etcroad
        // icon, and its card reports ETC present. The trailing 1 at the second fix gets
        // etcroadnegative. Lanes zoom the camera to 10.
        assertEquals(Arrays.asList("昆明东收费站0"), titles());
        assertEquals(R.mipmap.service_onmap_icon_etcroad, icon(marker("昆明东收费站0")));
        assertCamera(25.040609, 102.712251, 10);

        // Relocating before the next search makes the ETC query use the new position.
        System.setProperty("location", "25.26,103.03");
        tap(R.id.imageView_location);
        idle(1);
        tap(R.id.etc);
        Harness.waitUntil("lanes", () -> !titles().isEmpty());
        assertEquals(Arrays.asList("杨林收费站1"), titles());
        assertEquals(R.mipmap.service_onmap_icon_etcroadnegative, icon(marker("杨林收费站1")));
    }

    @Test
    public void gasStationsAndParkingNearMe() {
        openMapTab();
        tap(R.id.gas_station);
        Harness.waitUntil("gas stations", () -> !titles().isEmpty());
        assertEquals(Arrays.asList("北京路加油站", "东风东路加油站", "西坝加油站"), titles());
        assertEquals(R.mipmap.service_onmap_icon_gasstation, icon(marker("西坝加油站")));
        assertEquals("搜索加油站", ((TextView) home.findViewById(R.id.tv_poi)).getText().toString());
        // Each category replaces the previous markers instead of adding to them, so waiting for an
        // old title to vanish waits for the new results.
        tap(R.id.parking);
        Harness.waitUntil("parking", () -> !titles().contains("西坝加油站"));
        assertEquals(Arrays.asList("南屏街地下停车场", "翠湖停车场", "昆明火车站停车场"), titles());
        assertEquals(R.mipmap.service_onmap_icon_park, icon(marker("翠湖停车场")));
        // Inside frameLayout this id is the service-area button, not the tab button that
        // openMapTab taps on the main screen.
        tap(R.id.service);
        Harness.waitUntil("service areas", () -> titles().contains("大理服务区"));
        assertFalse(titles().contains("翠湖停车场"));
        assertEquals(R.mipmap.service_onmap_icon_px, icon(marker("大理服务区")));
    }

    @Test
    public void trafficButtonTurnsTrafficOnAndOff() {
        openMapTab();
        // The button's first child holds the icon, whose drawable switches between the selected
        // and the plain jam image.
        ImageView icon = (ImageView) ((ViewGroup) home.findViewById(R.id.traffic)).getChildAt(0);
        tap(R.id.traffic);
        assertTrue(map.isTrafficEnabled());
        assertEquals(R.mipmap.service_traffic_icon_jam_select, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(R.id.traffic);
        assertFalse(map.isTrafficEnabled());
        assertEquals(R.mipmap.service_traffic_icon_jam, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(R.id.traffic);
        // Locating switches traffic off again, and once the fix has settled a single tap turns it
        // back on.
        tap(R.id.imageView_location);
        assertFalse(map.isTrafficEnabled());
        idle(1);
        tap(R.id.traffic);
        assertTrue(map.isTrafficEnabled());

        // turned off, it stays off across a pause: the new fix after the resume leaves it off
        System.setProperty("location", "25.0305,102.7782");
        tap(R.id.traffic);
        app.pause().resume();
        // One second of looper time lets the fix after the resume arrive before traffic is
        // checked.
        idle(1);
        assertFalse(map.isTrafficEnabled());
        tap(R.id.traffic);
        assertTrue(map.isTrafficEnabled());
    }

    @Test
    public void markerCardShowsTheOutletOrTheLane() {
        openMapTab();
        // Before any search, marker 0 can be tapped, but no new dialog may appear, so the
        // shown-dialog count must stay the same.
        int shown = ShadowDialog.getShownDialogs().size();
        map.getOnMarkerClickListener().onMarkerClick(map.getMapScreenMarkers().get(0));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        tap(R.id.store);
        Harness.waitUntil("outlets", () -> !titles().isEmpty());
        View card = card("云通卡五华营业厅,0871-63101001");
        assertEquals("云通卡五华营业厅", text(card, R.id.title));
        assertEquals("昆明市五华区人民中路120号", text(card, R.id.address));
        // The distance is measured from the default fix to the outlet and shown in kilometres with
        // one decimal.
        assertEquals("距你0.7公里", text(card, R.id.tv_distance));
        assertEquals("0871-63101001", text(card, R.id.tv_phone));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_type).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_recharge).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_card_recharge).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.etc_layout).getVisibility());

        tap(R.id.etc);
        Harness.waitUntil("lanes", () -> !titles().isEmpty());
        card = card("昆明东收费站0");
        // The lane card drops the trailing digit from the title, shows the road as the address,
        // and hides the call and type rows.
        assertEquals("昆明东收费站", text(card, R.id.title));
        assertEquals("昆曲高速", text(card, R.id.address));
        assertEquals("ETC车道：有", text(card, R.id.etc_textview));
        assertEquals(View.GONE, card.findViewById(R.id.ll_call).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.layout_type).getVisibility());
    }

    @Test
    public void hotlineIsDialledOrCopied() {
        openMapTab();
        tap(R.id.store);
        Harness.waitUntil("outlets", () -> !titles().isEmpty());
        View card = card("云通卡盘龙营业厅,0871-63101002");
        card.findViewById(R.id.ll_call).performClick();
        AlertDialog hotline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("联系我们", shadowOf(hotline).getTitle().toString());
        String shown = shadowOf(hotline).getMessage().toString();
        assertEquals("服务热线：087&1-63&101002", shown);
        // The positive button opens the dialler with a tel: URI built from the hotline part of the
        // title, 0871-63101002 here.
        hotline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0871-63101002", dial.getData().toString());

        card.findViewById(R.id.ll_call).performClick();
        hotline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(shown, shadowOf(hotline).getMessage().toString());
        // The neutral button copies the bare number to the clipboard instead and confirms this
        // with a toast.
        hotline.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("号码已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0871-63101002", clip.getText().toString());
    }

    @Test
    public void navigationLeadsToTheMarker() {
        openMapTab();
        tap(R.id.store);
        Harness.waitUntil("outlets", () -> !titles().isEmpty());
        Marker outlet = marker("云通卡官渡营业厅,0871-63101003");
        card(outlet.getTitle()).findViewById(R.id.nav).performClick();
        // Pressing nav closes the card before GPSNaviActivity is started for that marker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GPSNaviActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GPSNaviActivity> navi = Robolectric.buildActivity(GPSNaviActivity.class, intent).setup();
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test reports TextToSpeech initialisation itself; only after that does the activity
        // speak the opening prompt with the route length.
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(1);
        assertEquals(Arrays.asList("开始导航，全程约3公里"), voice.getSpokenTextList());

        // paused and resumed, it still speaks: the user drives to the outlet
        navi.pause().resume();
        // Moving the fix onto the outlet's own position ends the route, which adds the arrival
        // prompt after the opening one.
        System.setProperty("location", outlet.getPosition().latitude + "," + outlet.getPosition().longitude);
        idle(2);
        assertEquals(Arrays.asList("开始导航，全程约3公里", "到达目的地"), voice.getSpokenTextList());
        navi.destroy();
    }

    @Test
    public void navigationWithAFixRoutesAtOnce() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records the name of every engine callback. equals answers by identity,
        // so the engine can match the listener when it looks for it; every other method returns
        // null.
        AMapNavi.getInstance(RuntimeEnvironment.getApplication()).addAMapNaviListener((AMapNaviListener) Proxy.newProxyInstance(
                AMapNaviListener.class.getClassLoader(), new Class<?>[] {AMapNaviListener.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return m.getName().equals("equals") ? (Object) (p == a[0]) : null;
                }));
        // Given end coordinates and the default fix, setup alone must calculate the route and
        // start navigation, with no route failure reported.
        Intent intent = new Intent().putExtra("endlat", 25.0601).putExtra("endlon", 102.7301);
        Robolectric.buildActivity(GPSNaviActivity.class, intent).setup().destroy();
        assertFalse(calls.toString(), calls.contains("onCalculateRouteFailure"));
        assertTrue(calls.toString(), calls.contains("onStartNavi"));
    }

    @Test
    public void closedSimpleNavigationHearsTheEngineNoMore() {
        // After the activity is destroyed, driving the engine through a route and emulated
        // navigation must produce no speech, so the activity's listener must no longer be
        // attached.
        ActivityController<SimpleNaviActivity> simple = Robolectric.buildActivity(SimpleNaviActivity.class).setup();
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        simple.destroy();
        AMapNavi engine = AMapNavi.getInstance(simple.get());
        engine.calculateDriveRoute(Arrays.asList(new NaviLatLng(25.04, 102.71)), Arrays.asList(new NaviLatLng(25.05, 102.72)), null, 0);
        engine.startNavi(AMapNavi.EmulatorNaviMode);
        idle(1);
        engine.destroy();
        NaviHelper.getInstance(simple.get()).destroy();
        assertEquals(new ArrayList<String>(), voice.getSpokenTextList());
    }

    @Test
    public void readCardLinkOpensTheOutletMap() {
        // The type extra makes MainActivity open on the map with the outlet search already run,
        // without any tab tap.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "ReadCardAcdtivity");
        home = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();
        map = ((MapView) home.findViewById(R.id.map)).getMap();
        Harness.waitUntil("outlets", () -> !titles().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.re_top).getVisibility());
        assertEquals("云通卡五华营业厅", text(card("云通卡五华营业厅,0871-63101001"), R.id.title));
    }
}
