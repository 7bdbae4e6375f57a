/*
 * Exercises the HTTP layer against the test server that Harness runs. The first test sends five
 * requests through ApiClient: one typed request and four plain ones. It checks which callback each
 * reply reaches. An HTTP 200 whose body carries a business error still counts as success, a 400
 * counts as failure, and a refused connection is an error. Every callback must run on the main
 * looper. The second test drives MainActivity's personal tab with tokens the server has expired: a
 * dead access token must be renewed, and a dead refresh token must end in the login-expired
 * dialog.
 */
package com.privevia.yunnan.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.bean.AboutUsBean;
import com.privevia.yunnan.bean.base.ResListModel;
import com.privevia.yunnan.http.callback.BaseCallback;
import com.privevia.yunnan.http.client.ApiClient;
import com.privevia.yunnan.http.request.HttpRequest;
import com.privevia.yunnan.support.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest extends Harness {

    /** Records which method ApiClient called, with what, and whether on the main thread. */
    static class Text extends BaseCallback<String> {
        /**
         * how stays null until a callback fires, so waiting for a non-null how waits for the
         * reply; code stays 0 for an error, which has no HTTP status.
         */
        String how;
        int code;
        String value;
        boolean onMain;

        void got(String how, int code, String value) {
            this.how = how;
            this.code = code;
            this.value = value;
            // Evaluated inside the callback, so it records the thread the reply was actually
            // delivered on.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onSuccess(int rc, int http, String body, Response r) { got("success", http, body); }

        public void onFailure(int rc, int http, String body, Response r) { got("failure", http, body); }

        public void onError(int rc, String msg, Request req, Exception e) { got("error", 0, msg); }
    }

    /**
     * Returns the recorder as soon as the request is handed over; the reply arrives later, so
     * callers must wait on how before reading code or value.
     */
    static Text send(String path, String method, Map<String, String> params) {
        Text t = new Text();
        ApiClient.send(new HttpRequest(path, method, params), t);
        return t;
    }

    @Test
    public void repliesReachTheRightCallbackOnTheMainThread() throws Exception {
        // Slot 0 takes the parsed title and slot 1 the main-thread flag; an array lets the
        // anonymous callback write results the test can read.
        final Object[] typed = new Object[2];
        // execute hands onSuccess the body already parsed into ResListModel of AboutUsBean, so the
        // first title is read straight from the model rather than from text.
        ApiClient.execute(new HttpRequest("/yn_mobile_api/about_us", "GET", new HashMap<>()),
                new BaseCallback<ResListModel<AboutUsBean>>() {
                    public void onSuccess(int rc, int http, ResListModel<AboutUsBean> m, Response r) {
                        typed[0] = m.getData().getObject().get(0).getTitle();
                        typed[1] = Looper.myLooper() == Looper.getMainLooper();
                    }

                    public void onFailure(int rc, int http, String body, Response r) { typed[0] = "failure " + http; }

                    public void onError(int rc, String msg, Request req, Exception e) { typed[0] = "error " + msg; }
                });
        Text body = send("/yn_mobile_api/about_us", "GET", new HashMap<>());
        Map<String, String> badPhone = new HashMap<>();
        badPhone.put("phone", "123");
        badPhone.put("codeType", "0");
        Text businessError = send("/yn_mobile_api/verifycode", "POST", badPhone);   // 200, status 1
        Map<String, String> badRefresh = new HashMap<>();
        badRefresh.put("grant_type", "refresh_token");
        badRefresh.put("refresh_token", "no-such-token");
        Text refused400 = send("/yn_authz_api/oauth/token", "POST", badRefresh);   // 400, status 607

        int closed;
        // Binding port 0 picks a free port, and closing the socket at once leaves that port with
        // nothing listening, so connecting to it fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String server = System.getProperty("server");
        // The address is swapped only while the request is constructed and is restored before
        // sending. The test therefore relies on HttpRequest fixing the server address when it is
        // built. Restoring it keeps every later request on the real server.
        System.setProperty("server", "http://127.0.0.1:" + closed);
        HttpRequest toClosedPort = new HttpRequest("/yn_mobile_api/about_us", "GET", new HashMap<>());
        System.setProperty("server", server);
        Text refused = new Text();
        ApiClient.send(toClosedPort, refused);

        Text[] all = {body, businessError, refused400, refused};
        // All five replies arrive asynchronously after their sends returned, so nothing is
        // asserted until every recorder and the typed slot are filled.
        Harness.waitUntil("all replies", () -> typed[0] != null
                && java.util.Arrays.stream(all).allMatch(t -> t.how != null));
        assertEquals("公司简介", typed[0]);
        assertEquals(true, typed[1]);
        assertEquals("success", body.how);
        assertTrue(body.value, body.value.startsWith("{\"status\":0") && body.value.contains("公司简介"));
        // HTTP 200 decides success even though the body's status marks an error; only the HTTP
        // code routes a reply to onFailure, as the 400 below shows.
        assertEquals("success", businessError.how);
        assertTrue(businessError.value, businessError.value.contains("\"status\":1"));
        assertEquals("failure", refused400.how);
        assertEquals(400, refused400.code);
        assertTrue(refused400.value, refused400.value.contains("\"status\":607"));
        // No HTTP exchange took place, so onError is chosen and code stays 0.
        assertEquals("error", refused.how);
        for (Text t : all) {
            assertTrue(t.how + " on the main thread", t.onMain);
        }
    }

    @Test
    public void personalTabRenewsAnExpiredTokenAndAsksForLoginWhenTheRefreshTokenHasExpired() {
        // A password grant yields a real token pair, which is then stored under the preference
        // keys the app reads at start-up.
        StandInServer s = Harness.server();
        String phone = "13900000303";
        s.addUser(phone, "pw303");
        Map<String, String> grant = new HashMap<>();
        grant.put("grant_type", "password");
        grant.put("username", phone);
        grant.put("password", "pw303");
        Text token = send("/yn_authz_api/oauth/token", "POST", grant);
        Harness.waitUntil("login", () -> token.how != null);
        JsonObject login = JsonParser.parseString(token.value).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("object");
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        String expired = login.get("access_token").getAsString();
        PreferenceUtil.put(app, "access_token", expired);                // as LoginResponseCallback stores them
        PreferenceUtil.put(app, "refresh_token", login.get("refresh_token").getAsString());
        PreferenceUtil.put(app, "is_login", true);
        PreferenceUtil.put(app, "phone_number", phone);
        // Only the access token is expired here; the stored refresh token still works, so opening
        // the tab has to renew rather than ask for login.
        s.expireTokens(phone);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.personal).performClick();
        // The masked number in the second child of ll_personal appears only once the profile reply
        // succeeds; the next assertion confirms the stored token was replaced.
        Harness.waitUntil("masked phone", () -> "139****0303".equals(((TextView)
                ((ViewGroup) main.findViewById(R.id.ll_personal)).getChildAt(1)).getText().toString()));
        assertNotEquals(expired, PreferenceUtil.get(main, "access_token"));

        // With both tokens dead, pausing and resuming makes the tab ask the server again, and the
        // failed renewal must open the login-expired dialog.
        s.expireTokens(phone);
        s.expireRefreshTokens(phone);
        controller.pause().resume();
        Harness.waitUntil("expiry dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView note = d == null ? null : (TextView) d.findViewById(R.id.tv_note);
            // Visibility is checked as well as text, because the latest dialog may already have
            // been dismissed.
            return note != null && d.isShowing() && "登录已过期  是否重新登录?".equals(note.getText().toString());
        });
    }
}
