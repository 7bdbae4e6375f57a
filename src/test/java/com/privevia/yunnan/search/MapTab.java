/*
 * Drives the app's map tab for the search tests and holds small static readers for dialogs,
 * popups, list rows and texts. Each instance builds and keeps its own MainActivity. search records
 * the request it started in `started`, and back uses that request, so back must be called on the
 * same instance after search. open builds a started page and waits for its loading to end. loading
 * and popup read whatever the latest dialog or popup of the whole application is.
 */
package com.privevia.yunnan.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The map tab as the user drives it, and small readers of what the screens show. */
final class MapTab {

    final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity home = main.get();
    /**
     * Set by search; back needs it to hand the result to the right request.
     */
    IntentForResult started;

    /** Opens the map tab, lets the fix arrive, taps the mode button and then the search bar. */
    Intent search(int modeButton) {
        home.findViewById(R.id.service).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(modeButton).performClick();
        home.findViewById(R.id.re_top).performClick();
        // Robolectric removes the request from its queue here, so it is kept in `started` for
        // back.
        started = shadowOf(home).getNextStartedActivityForResult();
        return started.intent;
    }

    /** Hands the search page's result back to the map, as on return from it; the pins on the map. */
    List<Marker> back(Activity search) {
        // The result is delivered between pause and resume, as on a real return, so the map
        // handles it before it shows again.
        main.pause();
        shadowOf(home).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        main.resume();
        // Lets the map finish drawing the pins before they are read.
        ShadowLooper.idleMainLooper();
        return map().getMapScreenMarkers();
    }

    AMap map() {
        return ((MapView) home.findViewById(R.id.map)).getMap();
    }

    /** Taps the pin; the text of a view of its card. */
    String card(Marker pin, int id) {
        // The click listener is called directly. The pin's card then shows as the latest dialog.
        map().getOnMarkerClickListener().onMarkerClick(pin);
        return text(ShadowDialog.getLatestDialog().findViewById(id), 0);
    }

    /** Builds the started screen and waits until its loading dialog is gone. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        Harness.waitUntil("loaded", () -> !loading());
        return a;
    }

    static boolean loading() {
        // Assumes the screen has shown a dialog; ShadowDialog.getLatestDialog() is null before
        // any.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static ListView popupList() {
        return popup().getContentView().findViewById(R.id.listView);
    }

    /** Row i of a list, as its adapter makes it. */
    static View row(ListView list, int i) {
        // Passing no convertView makes a new view each time. It is not the view on screen, but it
        // carries the texts and listeners the adapter set.
        return list.getAdapter().getView(i, null, list);
    }

    /** The text of a view (id 0) or of one inside it. */
    static String text(View v, int id) {
        // The cast needs the view to be a TextView.
        return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
    }
}
