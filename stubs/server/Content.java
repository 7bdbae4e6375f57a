// Stand-in for the app's back end: the About list, the FAQ with paging, the product links, the
// questionnaire switch, the app version check and the APK download it points at.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Content {

    private final StandInServer server;
    private final List<Map<String, Object>> about = new ArrayList<>();
    private final List<Map<String, Object>> faq = new ArrayList<>();
    private final Map<String, Object> product = new LinkedHashMap<>();
    private final Map<Integer, Integer> questionnaires = new HashMap<>();
    private int versionCode;
    private String versionName;

    Content(StandInServer server) {
        this.server = server;
        JsonObject root = Data.load("content.json").getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("about")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", e.getAsJsonObject().get("title").getAsString());
            m.put("url", e.getAsJsonObject().get("url").getAsString());
            about.add(m);
        }
        for (JsonElement e : root.getAsJsonArray("faq")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("question", e.getAsJsonObject().get("question").getAsString());
            m.put("answer", e.getAsJsonObject().get("answer").getAsString());
            m.put("open", false);
            faq.add(m);
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("product").entrySet()) {
            product.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : root.getAsJsonArray("questionnaires")) {
            questionnaires.put(e.getAsJsonObject().get("type").getAsInt(), e.getAsJsonObject().get("open").getAsInt());
        }
        JsonObject app = root.getAsJsonObject("app");
        versionCode = app.get("versionCode").getAsInt();
        versionName = app.get("versionName").getAsString();
    }

    /** GET /yn_mobile_api/about_us */
    synchronized void about(Call call) throws IOException {
        call.json(200, Call.ok(about));
    }

    /** GET /yn_mobile_api/queans?currentPage&pageSize */
    synchronized void faq(Call call) throws IOException {
        call.json(200, Call.page(faq, call.intParam("currentPage", 1), call.intParam("pageSize", 10)));
    }

    /** GET /yn_mobile_api/progal */
    synchronized void product(Call call) throws IOException {
        call.json(200, Call.ok(product));
    }

    /** GET /yn_mobile_api/v1/questionnaires/param?type= */
    synchronized void questionnaire(Call call) throws IOException {
        int type = call.intParam("type", -1);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("type", type);
        o.put("open", questionnaires.getOrDefault(type, 0));
        call.json(200, Call.ok(o));
    }

    /** GET /yn_mobile_api/appversion?type=0 (0 = Android). */
    synchronized void appVersion(Call call) throws IOException {
        if (call.intParam("type", -1) != 0) {
            call.json(200, Call.msg(1, "不支持的客户端类型"));
            return;
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("version", String.valueOf(versionCode));
        o.put("versionName", versionName);
        o.put("downloadUrl", server.url() + apkPath(versionCode));
        call.json(200, Call.ok(o));
    }

    /** GET /download/yunnan-{code}.apk; false when it names no published version. */
    synchronized boolean download(Call call, String path) throws IOException {
        if (!path.equals(apkPath(versionCode))) {
            return false;
        }
        call.send(200, "application/vnd.android.package-archive", apk(versionCode, versionName));
        return true;
    }

    // ---- test hooks ----

    synchronized void setVersion(int code, String name) {
        versionCode = code;
        versionName = name;
    }

    synchronized void setQuestionnaireOpen(int type, boolean open) {
        questionnaires.put(type, open ? 1 : 0);
    }

    // ---- helpers ----

    private static String apkPath(int code) {
        return "/download/yunnan-" + code + ".apk";
    }

    /** A small zip standing in for the APK of that version. */
    private static byte[] apk(int code, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The package holds a single text entry and no AndroidManifest.xml or signature, so
            // Android's package installer refuses it, whereas the update download that the app's
            // real version check points at has to be an installable APK.
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("Stand-in package of the Yunnan toll app, versionCode " + code + ", versionName " + name + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
