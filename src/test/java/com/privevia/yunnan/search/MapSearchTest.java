package com.privevia.yunnan.search;

import static com.privevia.yunnan.search.MapTab.open;
import static com.privevia.yunnan.search.MapTab.popupList;
import static com.privevia.yunnan.search.MapTab.row;
import static com.privevia.yunnan.search.MapTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.model.Marker;
import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.ETCSearchActivity;
import com.privevia.yunnan.activity.ServiceSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StandInServer;

/** The searches started from the map tab's search bar, and their recent searches. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest extends Harness {

    /**
     * Used only to bump the outlet and ETC data versions on the server.
     */
    private final StandInServer server = Harness.server();

    private static void type(Activity a, int box, String text) {
        ((EditText) a.findViewById(box)).setText(text);
    }

    /** Focus moves into the search box: the recent searches show. */
    private static void focus(Activity a, int box) {
        // The focus listener is called directly with hasFocus true instead of moving real focus,
        // so no other view's focus handlers run.
        View v = a.findViewById(box);
        v.getOnFocusChangeListener().onFocusChange(v, true);
    }

    @Test
    public void outletPickedBySearchIsPinnedOnTheMap() {
        MapTab tab = new MapTab();
        ServiceSearchActivity search = open(ServiceSearchActivity.class, tab.search(R.id.store));
        type(search, R.id.et, "盘龙");
        ListView list = search.findViewById(R.id.listView);
        // Typing filters the outlet list to the single match, and clicking the item picks it as
        // the page's result.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("云通卡盘龙营业厅", text(row(list, 0), R.id.name));
        shadowOf(list).performItemClick(0);

        // After the result is handed back, the map shows only the picked outlet, and its pin's
        // card shows the outlet's title and address.
        List<Marker> pins = tab.back(search);
        assertEquals(1, pins.size());
        assertEquals("云通卡盘龙营业厅", tab.card(pins.get(0), R.id.title));
        assertEquals("昆明市盘龙区北京路985号", tab.card(pins.get(0), R.id.address));
    }

    @Test
    public void noHitShowsNoneAndBackKeepsTheNearbyPins() {
        MapTab tab = new MapTab();
        ServiceSearchActivity search = open(ServiceSearchActivity.class, tab.search(R.id.store));
        // The count is taken only after the nearby pins are drawn, so the comparison after back is
        // not made against a half-drawn map.
        Harness.waitUntil("nearby pins", () -> tab.map().getMapScreenMarkers().size() > 1);
        int nearby = tab.map().getMapScreenMarkers().size();
        type(search, R.id.et, "不存在的网点");
        // A keyword with no match shows ll_none.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_none).getVisibility());
        search.findViewById(R.id.back).performClick();
        // Going back without a pick leaves the map's pin count unchanged.
        assertEquals(nearby, tab.back(search).size());
    }

    /** The last loading message of the screen: "正在写数据..." when it downloaded its data. */
    private static String lastLoading(Class<? extends Activity> screen, Intent intent) {
        // open waits until the dialog is hidden, so the message read is the one it had when it
        // closed.
        open(screen, intent);
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_message), 0);
    }

    @Test
    public void outletsAndRoadsAreReloadedOnlyWhenTheServerVersionIsNewer() {
        // Intents from two separate map tabs, one per mode. Each is reused for every opening
        // below.
        Intent outlets = new MapTab().search(R.id.store);
        Intent lanes = new MapTab().search(R.id.etc);
        // In this test the first opening of each page downloads and writes its data, and the
        // second only loads it.
        assertEquals("正在写数据...", lastLoading(ServiceSearchActivity.class, outlets));
        assertEquals("正在写数据...", lastLoading(ETCSearchActivity.class, lanes));
        assertEquals("正在加载中...", lastLoading(ServiceSearchActivity.class, outlets));
        assertEquals("正在加载中...", lastLoading(ETCSearchActivity.class, lanes));
        // After both server versions go up, each page must download and write again.
        server.bumpBranchVersion();
        server.bumpEtcVersion();
        assertEquals("正在写数据...", lastLoading(ServiceSearchActivity.class, outlets));
        assertEquals("正在写数据...", lastLoading(ETCSearchActivity.class, lanes));
    }

    @Test
    public void laneOfAPickedStationIsPinnedWithItsEtcFlag() {
        MapTab tab = new MapTab();
        ETCSearchActivity search = open(ETCSearchActivity.class, tab.search(R.id.etc));
        search.findViewById(R.id.im_heightway).performClick();
        // The highway is picked from the popup. Tapping ll_toll then loads that highway's toll
        // stations into a new popup.
        row(popupList(), 5).performClick(); // 大丽高速
        search.findViewById(R.id.ll_toll).performClick();
        Harness.waitUntil("stations", () -> !MapTab.loading());
        assertEquals("鹤庆收费站", text(row(popupList(), 1), R.id.textView1));
        row(popupList(), 1).performClick();
        // Picking a station ends the search page by itself, with no back tap.
        Harness.waitUntil("lane", search::isFinishing);

        List<Marker> pins = tab.back(search);
        assertEquals(1, pins.size());
        // The pin's card shows the station's ETC lane flag, here none.
        assertEquals("ETC车道：无", tab.card(pins.get(0), R.id.etc_textview));
        assertEquals("鹤庆收费站", tab.card(pins.get(0), R.id.title));
    }

    @Test
    public void gasStationsAroundASearchedPlaceArePinned() {
        MapTab tab = new MapTab();
        ServiceSearchActivity search = open(ServiceSearchActivity.class, tab.search(R.id.gas_station));
        type(search, R.id.et, "曲靖服务区");
        // Typing a place shows address tips, and footview becomes visible once they have arrived.
        Harness.waitUntil("tips", () -> search.findViewById(R.id.footview).getVisibility() == View.VISIBLE);
        ListView tips = search.findViewById(R.id.listView);
        assertEquals(1, tips.getAdapter().getCount());
        assertEquals("云南省曲靖市麒麟区", text(row(tips, 0), R.id.tv_address));
        shadowOf(tips).performItemClick(0);

        List<Marker> pins = tab.back(search);
        assertEquals(1, pins.size());
        // Picking the tip pins the gas station found around that place, not the place itself.
        assertEquals("麒麟加油站", pins.get(0).getTitle());
    }

    @Test
    public void outletSearchesAreKeptNewestFirstFiveAtMostAndCanBeReusedOrCleared() {
        Intent intent = new MapTab().search(R.id.store);
        // The searches are seven in all, with 官渡 entered twice. The kept list is newest first with
        // at most five: 官渡, 五华, 嵩明, 呈贡, 西山. The repeat moves 官渡 to the top instead of adding it
        // again, and the oldest search, 盘龙, is dropped.
        for (String text : new String[]{"盘龙", "官渡", "西山", "呈贡", "嵩明", "五华", "官渡"}) {
            ServiceSearchActivity search = open(ServiceSearchActivity.class, intent);
            type(search, R.id.et, text);
            shadowOf((ListView) search.findViewById(R.id.listView)).performItemClick(0);
        }
        ServiceSearchActivity search = open(ServiceSearchActivity.class, intent);
        focus(search, R.id.et);
        ListView list = search.findViewById(R.id.listView);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("云通卡官渡营业厅", text(row(list, 0), R.id.name));
        assertEquals("云通卡五华营业厅", text(row(list, 1), R.id.name));
        assertEquals("云通卡西山营业厅", text(row(list, 4), R.id.name));
        shadowOf(list).performItemClick(1);
        // Picking a recent search returns its coordinates in the "map" extra as longitude, then
        // latitude.
        assertEquals("102.7066,25.0443", shadowOf(search).getResultIntent().getStringExtra("map"));

        search = open(ServiceSearchActivity.class, intent);
        focus(search, R.id.et);
        list = search.findViewById(R.id.listView);
        // Reusing 五华 moved it to the top of the list.
        assertEquals("云通卡五华营业厅", text(row(list, 0), R.id.name));
        search.findViewById(R.id.ll_clean).performClick();
        // Clearing empties the list and hides the clear button.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.ll_clean).getVisibility());
        search = open(ServiceSearchActivity.class, intent);
        focus(search, R.id.et);
        // On a new page the cleared history gives the list no adapter at all.
        assertNull(((ListView) search.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void aRecentHighwayIsReusedWithItsOwnStationsAndCleared() {
        Intent intent = new MapTab().search(R.id.etc);
        for (String road : new String[]{"大丽", "保龙"}) {
            ETCSearchActivity search = open(ETCSearchActivity.class, intent);
            type(search, R.id.et_heightway, road);
            row(popupList(), 0).performClick();
        }
        ETCSearchActivity search = open(ETCSearchActivity.class, intent);
        focus(search, R.id.et_heightway);
        // Only the two highways are kept, newest first, so 大丽 is at index 1.
        assertEquals(2, popupList().getAdapter().getCount());
        row(popupList(), 1).performClick(); // 大丽高速
        search.findViewById(R.id.ll_toll).performClick();
        Harness.waitUntil("stations", () -> !MapTab.loading());
        // The reused highway loads its own stations, with 洱源 first.
        assertEquals("洱源收费站", text(row(popupList(), 0), R.id.textView1));

        search = open(ETCSearchActivity.class, intent);
        focus(search, R.id.et_heightway);
        MapTab.popup().getContentView().findViewById(R.id.ll_clean).performClick();
        search = open(ETCSearchActivity.class, intent);
        // After clearing, focus must open no new popup, so the latest popup is the same object as
        // before.
        Object before = MapTab.popup();
        focus(search, R.id.et_heightway);
        assertEquals(before, MapTab.popup());
    }
}
