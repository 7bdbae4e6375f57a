/*
 * Tests the outlet list reached from the business tab: the list for the device's city with paging,
 * the city picker, keyword search, and an outlet's detail screen. The @Before opens MainActivity,
 * switches to the business tab, taps the outlet entry, builds CustomerServiceActivity from the
 * intent that tap started, and waits for the first page. Tests change the device's fix by setting
 * DevicePosition.PROPERTY, and the @After clears it again. Loading state, rows and texts are read
 * through the MapTab helpers.
 */
package com.privevia.yunnan.search;

import static com.privevia.yunnan.search.MapTab.row;
import static com.privevia.yunnan.search.MapTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.DevicePosition;
import com.amap.api.maps.MapView;
import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.CustomerServiceActivity;
import com.privevia.yunnan.activity.GPSNaviActivity;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.ServiceDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 客服网点 from the business tab: the list by city with paging, the keyword search, an outlet's detail. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends Harness {

    CustomerServiceActivity outlets;
    ListView list;

    @Before
    public void openFromBusinessTab() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.business).performClick();
        // Lets the tab switch finish before the outlet entry on that tab is tapped.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.ll_business_cs).performClick();
        // Built from the intent home started, so the screen receives exactly what the app put in
        // it.
        outlets = Robolectric.buildActivity(CustomerServiceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        list = outlets.findViewById(R.id.listView);
        // The first page counts as loaded when the list has an adapter and the latest dialog is no
        // longer showing.
        Harness.waitUntil("first page", () -> list.getAdapter() != null && !MapTab.loading());
    }

    @After
    public void deviceBackInKunming() {
        // Clears the property so the next test gets the default fix again.
        System.clearProperty(DevicePosition.PROPERTY);
    }

    /** Scrolls to the last row and stops there; true when that asked for another page. */
    private boolean scrollToEnd() {
        // The activity's own scroll callback is invoked with SCROLL_STATE_IDLE after selecting the
        // last row, as a scroll that came to rest there would.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper();
        outlets.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A footer exists right after the callback only when a further page was requested. Waiting
        // for it to go away means that page has arrived.
        boolean more = list.getFooterViewsCount() > 0;
        Harness.waitUntil("page", () -> list.getFooterViewsCount() == 0);
        return more;
    }

    private String name(int i) {
        // The outlet's name is in the row's tv_point view.
        return text(row(list, i), R.id.tv_point);
    }

    private ServiceDetailActivity openDetail(int i) {
        // The row view is made fresh by the adapter. Clicking its inner linearLayout runs the
        // listener the adapter set there.
        row(list, i).findViewById(R.id.linearLayout).performClick();
        return Robolectric.buildActivity(ServiceDetailActivity.class, shadowOf(outlets).getNextStartedActivity()).setup().get();
    }

    @Test
    public void outletsOfMyCityArePagedUntilTheLastPageAndByChosenCity() {
        // The id 0 makes text read the tv_city view itself.
        assertEquals("昆明", text(outlets.findViewById(R.id.tv_city), 0));
        assertEquals(10, list.getAdapter().getCount());
        // The first page has 10 outlets. Scrolling to its end loads 2 more, for 12, with the last
        // at index 11. A second scroll requests nothing more.
        assertTrue(scrollToEnd());
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("云通卡晋宁服务网点", name(11));
        assertEquals(false, scrollToEnd());

        outlets.findViewById(R.id.ll_city).performClick();
        Harness.waitUntil("cities", () -> MapTab.popup() != null);
        ListView cities = MapTab.popupList();
        // The city popup lists 17 cities. Picking the one at index 2 reloads the list with that
        // city's 2 outlets.
        assertEquals(17, cities.getCount());
        shadowOf(cities).performItemClick(2); // 曲靖
        Harness.waitUntil("曲靖", () -> !MapTab.loading() && list.getAdapter().getCount() == 2);
        assertEquals("云通卡曲靖营业厅", name(0));
    }

    @Test
    public void aFixWithoutACityName() {
        // This fix has an empty third field. The screen is rebuilt with the same intent so that it
        // reads this fix, and the city box must stay empty.
        System.setProperty(DevicePosition.PROPERTY, "25.04,102.71,,云南省");
        outlets = Robolectric.buildActivity(CustomerServiceActivity.class, outlets.getIntent()).setup().get();
        Harness.waitUntil("list", () -> !MapTab.loading());
        assertEquals("", text(outlets.findViewById(R.id.tv_city), 0));
    }

    @Test
    public void outletsFoundByKeyword() {
        ((EditText) outlets.findViewById(R.id.et_content)).setText("收费站");
        // A keyword search replaces the first page with its 2 hits.
        outlets.findViewById(R.id.search).performClick();
        Harness.waitUntil("search", () -> !MapTab.loading());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("昆明西收费站充值点", name(1));
    }

    @Test
    public void emptyOrUnmatchedKeywordAndClearedBox() {
        outlets.findViewById(R.id.search).performClick();
        // An empty keyword only shows a toast, so it can be checked at once without waiting.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText keyword = outlets.findViewById(R.id.et_content);
        keyword.setText("不存在的网点");
        outlets.findViewById(R.id.search).performClick();
        Harness.waitUntil("search", () -> !MapTab.loading());
        // With no hits, the empty layout replaces the list.
        assertEquals(View.VISIBLE, outlets.findViewById(R.id.empty_linearLayout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Clearing the box alone, with no search tap, must reload the full first page of 10.
        keyword.setText("");
        Harness.waitUntil("reload", () -> !MapTab.loading());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void outletDetailShowsPinDistanceTypesHotlineAndNavigates() {
        ServiceDetailActivity detail = openDetail(0);
        assertEquals("云通卡五华营业厅", text(detail.findViewById(R.id.tv_name), 0));
        // The distance is measured from the default fix and shown in kilometres with one decimal.
        assertEquals("0.7公里", text(detail.findViewById(R.id.tv_distance), 0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_type).getVisibility());
        // This outlet shows btn_type and btn_card_recharge but hides btn_recharge.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_recharge).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_card_recharge).getVisibility());
        // The map's location is expected to be the outlet's own coordinates, so the pin sits on
        // the outlet.
        Location pin = ((MapView) detail.findViewById(R.id.map)).getMap().getMyLocation();
        assertEquals(25.0443, pin.getLatitude(), 1e-6);
        assertEquals(102.7066, pin.getLongitude(), 1e-6);

        detail.findViewById(R.id.ll_call).performClick();
        // Tapping call with a known number opens an alert with the hotline rather than dialling.
        assertEquals("服务热线：0871-63101001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        detail.findViewById(R.id.imageView).performClick();
        Intent navi = shadowOf(detail).getNextStartedActivity();
        assertEquals(GPSNaviActivity.class.getName(), navi.getComponent().getClassName());
        // Navigation starts GPSNaviActivity with the outlet's latitude as endlat.
        assertEquals(25.0443, navi.getDoubleExtra("endlat", 0), 1e-6);
    }

    @Test
    public void noHotlineAndWithoutAFixNoDistanceNorNavigation() {
        // The value "none" leaves the device without a fix, so distance and navigation must wait
        // for one.
        System.setProperty(DevicePosition.PROPERTY, "none");
        ServiceDetailActivity detail = openDetail(7); // 云通卡高新区服务网点 has no phone
        assertEquals("暂无服务号码", text(detail.findViewById(R.id.tv_phone), 0));
        // With no fix, the distance keeps its "calculating" placeholder.
        assertEquals("路径计算中...", text(detail.findViewById(R.id.tv_distance), 0));
        detail.findViewById(R.id.imageView).performClick();
        assertEquals("正在定位中...", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ll_call).performClick();
        assertEquals("暂无服务号码", ShadowToast.getTextOfLatestToast());
    }
}
