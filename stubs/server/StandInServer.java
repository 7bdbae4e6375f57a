// Stand-in for the app's back end and the third-party weather API: a small HTTP server on
// 127.0.0.1 that serves the paths the app builds (its hosts are swapped for this server through the
// `server` setting), on in-memory state and the data files beside it (server/*.json).
// Run on its own:  java -cp <classes>:<gson.jar> server.StandInServer [port]   (default port 8090)
// In a test:       StandInServer s = StandInServer.start(0); System.setProperty("server", s.url()); ... s.stop();
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class StandInServer {

    private interface Handler {
        void handle(Call call) throws IOException;
    }

    private static final String API = "/yn_mobile_api";

    private final HttpServer http;
    private final ExecutorService pool;
    private final AtomicLong clockOffset = new AtomicLong();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Deque<Object[]>> canned = new HashMap<>();

    private final SmsGateway sms = new SmsGateway();
    private final Accounts accounts = new Accounts(this, sms);
    private final News news = new News();
    private final Content content = new Content(this);
    private final Suggestions suggestions = new Suggestions(this, accounts);
    private final Outlets outlets = new Outlets();
    private final Tolls tolls = new Tolls();
    private final Weather weather = new Weather(this);

    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8090;
        StandInServer s = start(port);
        System.out.println("Stand-in server for the app's back end and the weather API on " + s.url());
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        route("POST", "/yn_authz_api/oauth/token", accounts::token);
        route("POST", API + "/verifycode", accounts::verifyCode);
        route("POST", API + "/user/register", accounts::register);
        route("POST", API + "/user/forgetpwd", accounts::forgetPassword);
        route("POST", API + "/user/info", accounts::info);
        route("POST", API + "/user/editpwd", accounts::editPassword);
        route("POST", API + "/user/uploadhead", accounts::uploadHead);

        route("GET", API + "/appversion", content::appVersion);
        route("GET", API + "/about_us", content::about);
        route("GET", API + "/queans", content::faq);
        route("GET", API + "/progal", content::product);
        route("GET", API + "/v1/questionnaires/param", content::questionnaire);

        route("GET", API + "/infocontent", news::list);

        route("POST", API + "/leamsg", suggestions::feedback);
        route("POST", API + "/comsug", suggestions::submit);
        route("GET", API + "/comsug", suggestions::list);
        route("GET", API + "/comsug/replystatus", suggestions::replyStatus);

        route("GET", API + "/branches", outlets::byCity);
        route("GET", API + "/branches/all", outlets::all);
        route("GET", API + "/branches/version", outlets::version);
        route("GET", API + "/param", outlets::params);

        route("GET", API + "/v1/orgcodes", tolls::orgCodes);
        route("GET", API + "/v1/rateviews", tolls::rates);
        route("GET", API + "/roads/hasLaneRoads", tolls::roadsWithLanes);
        route("GET", API + "/stations/hasLaneStations", tolls::stationsWithLanes);
        route("GET", API + "/etclane", tolls::lane);
        route("GET", API + "/etclane/nearBy", tolls::lanesNearBy);
        route("GET", API + "/etclane/version", tolls::laneVersion);

        route("GET", "/onebox/weather/query", weather::query);

        // the stand-in admin calls (staff and operator actions that the app never makes)
        route("POST", "/admin/comsug/reply", suggestions::adminReply);
        route("POST", "/admin/appversion", c -> {
            setVersion(Integer.parseInt(c.required("versionCode")), c.required("versionName"));
            c.json(200, Call.msg(0, "ok"));
        });
        route("POST", "/admin/tokens/expire", c -> {
            String phone = c.required("phone");
            if ("refresh".equals(c.param("which"))) {
                expireRefreshTokens(phone);
            } else {
                expireTokens(phone);
            }
            c.json(200, Call.msg(0, "ok"));
        });
        route("POST", "/admin/clock", c -> {
            advanceClock(Long.parseLong(c.required("seconds")));
            c.json(200, Call.msg(0, "ok"));
        });
        route("GET", "/admin/smscode", c -> c.json(200, Call.ok(smsCode(c.required("phone")))));

        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(pool);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The server's clock (real time plus the test offset). */
    long now() {
        return System.currentTimeMillis() + clockOffset.get();
    }

    // ---- test hooks ----

    /** Adds an account; the password is kept as given and compared as sent. */
    public void addUser(String phone, String password) {
        accounts.addUser(phone, password);
    }

    /** The password the server holds for the phone, or null. */
    public String password(String phone) {
        return accounts.password(phone);
    }

    /** The last SMS verify code sent to the phone (any purpose), or null. */
    public String smsCode(String phone) {
        return accounts.smsCode(phone);
    }

    /** Makes the phone's access tokens expired: authorised calls then get 401 / status 606. */
    public void expireTokens(String phone) {
        accounts.expireAccessTokens(phone);
    }

    /** Makes the phone's refresh tokens expired: the refresh grant then gets 400 / status 607. */
    public void expireRefreshTokens(String phone) {
        accounts.expireRefreshTokens(phone);
    }

    /** Moves the server's clock on (token and code expiry, daily limits, dates). */
    public void advanceClock(long seconds) {
        clockOffset.addAndGet(seconds * 1000);
    }

    /** The app version that /appversion announces (and whose APK /download serves). */
    public void setVersion(int versionCode, String versionName) {
        content.setVersion(versionCode, versionName);
    }

    public void setQuestionnaireOpen(int type, boolean open) {
        content.setQuestionnaireOpen(type, open);
    }

    /** A staff reply to the user's suggestions (sets the reply flag); false if the user wrote none. */
    public boolean reply(String phone, String text) {
        return suggestions.reply(phone, text);
    }

    /** The user's own suggestion texts, oldest first. */
    public List<String> suggestions(String phone) {
        return suggestions.suggestions(phone);
    }

    /** The feedback texts sent with the device mark, oldest first. */
    public List<String> feedback(String mark) {
        return suggestions.feedback(mark);
    }

    /** The bytes of the phone's uploaded avatar, or null. */
    public byte[] avatar(String phone) {
        return accounts.avatar(phone);
    }

    /** The view count of a news item, or -1. */
    public int viewCount(String id) {
        return news.viewCount(id);
    }

    /** The next call to the path (after those set before) gets this HTTP code and body as they are. */
    public synchronized void replyOnce(String path, int code, String body) {
        canned.computeIfAbsent(path, p -> new ArrayDeque<>()).add(new Object[] {code, body});
    }

    private synchronized Object[] canned(String path) {
        Deque<Object[]> replies = canned.get(path);
        return replies == null ? null : replies.poll();
    }

    /** Raises the outlet data version (clients then reload the outlets); returns the new version. */
    public int bumpBranchVersion() {
        return outlets.bumpVersion();
    }

    /** Raises the ETC lane data version (clients then reload the roads); returns the new version. */
    public int bumpEtcVersion() {
        return tolls.bumpLaneVersion();
    }

    /** How many vehicle classes (the first ones of rates.json) /v1/rateviews answers with; all by default. */
    public void setRateClasses(int count) {
        tolls.setRateClasses(count);
    }

    // ---- dispatch ----

    private void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Call call = null;
        try {
            call = new Call(ex);
            Handler h = routes.get(call.method + " " + call.path);
            Object[] once = canned(call.path);
            if (once != null) {
                call.send((Integer) once[0], "text/html;charset=UTF-8", ((String) once[1]).getBytes(StandardCharsets.UTF_8));
            } else if (h != null) {
                h.handle(call);
            } else if (!other(call)) {
                boolean known = routes.containsKey("GET " + call.path) || routes.containsKey("POST " + call.path);
                throw new Call.Fail(known ? 405 : 404, known ? 405 : 404, known ? "不支持的请求方法" : "接口不存在");
            }
        } catch (Call.Fail f) {
            if (call != null) {
                call.json(f.http, Call.msg(f.status, f.getMessage()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (call != null) {
                call.json(500, Call.msg(500, "服务器内部错误"));
            } else {
                ex.sendResponseHeaders(500, -1);
                ex.close();
            }
        }
    }

    /** Paths with a variable part: the view count PATCH, portal pages and images, the APK. */
    private boolean other(Call call) throws IOException {
        String p = call.path;
        if (call.method.equals("PATCH") && p.startsWith(API + "/infocontent/")) {
            news.view(call, p.substring((API + "/infocontent/").length()));
            return true;
        }
        if (!call.method.equals("GET")) {
            return false;
        }
        String rest = p.startsWith("/portal/") ? p.substring("/portal".length())
                : p.startsWith("/service/") ? p.substring("/service".length()) : null;
        if (rest != null) {
            Object[] avatar = accounts.avatarAt(rest);
            if (avatar != null) {
                call.send(200, (String) avatar[1], (byte[]) avatar[0]);
                return true;
            }
            if (news.portal(call, rest)) {
                return true;
            }
            call.send(404, "text/html;charset=UTF-8", "<html><body>404 Not Found</body></html>".getBytes("UTF-8"));
            return true;
        }
        return p.startsWith("/download/") && content.download(call, p);
    }
}
