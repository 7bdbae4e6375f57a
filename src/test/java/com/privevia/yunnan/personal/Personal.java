/*
 * Helpers shared by the Personal-tab tests: logging a user in through the login screen, following
 * started activities, reading and typing into views, pointing the app at a dead or silent port and
 * back, and reading a list's visible texts after forcing a layout. Started activities sit in a
 * single queue, so next() pops the intent it follows and drain() empties whatever is left before a
 * test looks for a new start.
 */
package com.privevia.yunnan.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.*;
import com.privevia.yunnan.support.CacheKeyUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the Personal-tab tests. */
final class Personal {

    /** Adds the user on the stand-in server and logs in through LoginActivity. */
    static void logIn(String phone) {
        // The server is given the password in CacheKeyUtils.encode form, while the login screen is
        // typed the same password in plain text.
        Harness.server().addUser(phone, CacheKeyUtils.encode("abc12345"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, "abc12345");
        click(login, R.id.btn_login);
        // The login screen finishing is taken as the sign that the login succeeded.
        Harness.waitUntil("login", login::isFinishing);
        // Empties the intents the login queued, so a later getNextStartedActivity does not pick
        // one of them up.
        drain(login);
    }

    /** Forgets the activities started so far (one queue for the app). */
    static void drain(Activity a) {
        // Each call pops one intent, and the empty body repeats until the queue returns null.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // next
        }
    }

    static void waitStarted(Activity a, Class<?> cls) {
        // Only peeks, so the intent stays queued for next() to pop afterwards.
        Harness.waitUntil(cls.getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null
                && cls.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName()));
    }

    /** Taps a row of MainActivity's Personal tab and builds the activity it starts. */
    static <T extends Activity> T openFromPersonal(int rowId, Class<T> cls) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.personal);
        // Lets the tab switch settle on the main looper before the row is looked up.
        ShadowLooper.idleMainLooper();
        click(main, rowId);
        return next(main, cls);
    }

    /** Builds the activity started last, from that very intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Points the app at a closed port, or (hang) at one that never answers. */
    static ServerSocket offline(boolean hang) throws IOException {
        // Port 0 with a backlog of 50 on loopback: the OS picks a free port.
        ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("server", "http://127.0.0.1:" + s.getLocalPort());
        // A closed socket makes connections fail at once. Left open (hang), the socket still
        // accepts connections into its backlog but nothing ever answers, so the app waits out its
        // read timeout. The caller owns the returned socket and must close it.
        if (!hang) {
            s.close();
        }
        return s;
    }

    static void online() {
        System.setProperty("server", Harness.server().url());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The texts of view id where shown in the list's rows (laid out tall: all rows in view). */
    static List<String> rows(ListView list, int id) {
        // The list is measured and laid out twice at 480 by 4000, so that changes made during the
        // first pass are laid out in the second; at that height the rows all become children.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Rows where the view is missing or not shown are left out, so collapsed answers are
            // excluded.
            if (v != null && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }
}
