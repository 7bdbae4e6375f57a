// Stand-in for the app's back end: the news columns (infocontent) with paging and view counts, and
// the portal's article pages, thumbnails and other pages as plain placeholders (small HTML, a tiny
// PNG drawn in code).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class News {

    private static final class Item {
        String id;
        String columnId;
        String title;
        String brief;
        String releaseTime;
        String thumbnail;
        String htmlUrl;
        boolean important;
        int viewCount;
        List<String> text = new ArrayList<>();
    }

    private final Map<String, String> columns = new LinkedHashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    /** Other portal pages (product notices, about pages): path → {title, paragraphs}. */
    private final Map<String, JsonObject> pages = new LinkedHashMap<>();

    News() {
        JsonObject root = Data.load("news.json").getAsJsonObject();
        for (JsonElement c : root.getAsJsonArray("columns")) {
            columns.put(c.getAsJsonObject().get("id").getAsString(), c.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : root.getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            Item i = new Item();
            i.id = o.get("id").getAsString();
            i.columnId = o.get("columnId").getAsString();
            i.title = o.get("title").getAsString();
            i.brief = o.get("brief").getAsString();
            i.releaseTime = o.get("releaseTime").getAsString();
            i.important = o.has("important") && o.get("important").getAsBoolean();
            i.viewCount = o.get("viewCount").getAsInt();
            i.thumbnail = "/upload/news/" + i.id + ".png";
            i.htmlUrl = "/news/" + i.columnId + "/" + i.id + ".html";
            if (o.has("text")) {
                for (JsonElement p : o.getAsJsonArray("text")) {
                    i.text.add(p.getAsString());
                }
            }
            items.put(i.id, i);
        }
        JsonObject content = Data.load("content.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> p : content.getAsJsonObject("pages").entrySet()) {
            pages.put(p.getKey(), p.getValue().getAsJsonObject());
        }
    }

    /** GET /yn_mobile_api/infocontent?columnId&currentPage&pageSize: ordinary items newest first; important ones on page 1. */
    synchronized void list(Call call) throws IOException {
        String column = call.param("columnId");
        int currentPage = call.intParam("currentPage", 1);
        int pageSize = call.intParam("pageSize", 10);
        if (column == null || !columns.containsKey(column)) {
            Map<String, Object> lists = new LinkedHashMap<>();
            lists.put("ordinary", new ArrayList<>());
            lists.put("important", new ArrayList<>());
            call.json(200, Call.envelope(1, "栏目不存在", lists));
            return;
        }
        List<Map<String, Object>> ordinary = new ArrayList<>();
        List<Map<String, Object>> important = new ArrayList<>();
        List<Item> sorted = new ArrayList<>(items.values());
        sorted.sort(Comparator.comparing((Item i) -> i.releaseTime).thenComparing(i -> Integer.parseInt(i.id)).reversed());
        for (Item i : sorted) {
            if (!i.columnId.equals(column)) {
                continue;
            }
            if (i.important) {
                important.add(bean(i));
            } else {
                ordinary.add(bean(i));
            }
        }
        Map<String, Object> reply = Call.page(ordinary, currentPage, pageSize);
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) reply.get("data");
        Map<String, Object> lists = new LinkedHashMap<>();
        lists.put("ordinary", data.get("object"));
        lists.put("important", currentPage == 1 ? important : new ArrayList<>());
        data.put("object", lists);
        call.json(200, reply);
    }

    /** PATCH /yn_mobile_api/infocontent/{id}: one more view. */
    synchronized void view(Call call, String id) throws IOException {
        Item i = items.get(id);
        if (i == null) {
            throw new Call.Fail(404, 1, "资讯不存在");
        }
        i.viewCount++;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", i.id);
        o.put("viewCount", String.valueOf(i.viewCount));
        call.json(200, Call.ok(o));
    }

    /** A portal page or image (path after /portal or /service); false when there is none. */
    synchronized boolean portal(Call call, String path) throws IOException {
        for (Item i : items.values()) {
            if (path.equals(i.htmlUrl)) {
                call.send(200, "text/html;charset=UTF-8", page(i.title, i.releaseTime, i.brief, i.text));
                return true;
            }
            if (path.equals(i.thumbnail)) {
                call.send(200, "image/png", png(i.id.hashCode()));
                return true;
            }
        }
        JsonObject p = pages.get(path);
        if (p != null) {
            List<String> text = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("text")) {
                text.add(e.getAsString());
            }
            call.send(200, "text/html;charset=UTF-8", page(p.get("title").getAsString(), null, null, text));
            return true;
        }
        return false;
    }

    // ---- test hooks ----

    synchronized int viewCount(String id) {
        Item i = items.get(id);
        return i == null ? -1 : i.viewCount;
    }

    // ---- helpers ----

    private static Map<String, Object> bean(Item i) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", i.id);
        m.put("columnId", i.columnId);
        m.put("title", i.title);
        m.put("brief", i.brief);
        m.put("thumbnail", i.thumbnail);
        m.put("htmlUrl", i.htmlUrl);
        m.put("releaseTime", i.releaseTime);
        m.put("viewCount", String.valueOf(i.viewCount));
        return m;
    }

    private static byte[] page(String title, String time, String brief, List<String> text) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>").append(Data.html(title)).append("</title></head>\n<body>\n")
                .append("<h1>").append(Data.html(title)).append("</h1>\n");
        if (time != null) {
            sb.append("<p class=\"time\">").append(Data.html(time)).append("</p>\n");
        }
        if (brief != null) {
            sb.append("<p class=\"brief\">").append(Data.html(brief)).append("</p>\n");
        }
        for (String t : text) {
            sb.append("<p>").append(Data.html(t)).append("</p>\n");
        }
        sb.append("</body></html>\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A 64×48 PNG: a colour band taken from the seed over a light background. */
    static byte[] png(int seed) {
        int w = 64;
        int h = 48;
        int r = 64 + (seed & 0x7f);
        int g = 64 + ((seed >> 8) & 0x7f);
        int b = 64 + ((seed >> 16) & 0x7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        int k = 0;
        for (int y = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                boolean band = y > h / 3 && y < 2 * h / 3;
                raw[k++] = (byte) (band ? r : 235);
                raw[k++] = (byte) (band ? g : 238);
                raw[k++] = (byte) (band ? b : 242);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = new byte[13];
        put32(ihdr, 0, w);
        put32(ihdr, 4, h);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        put32(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        put32(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void put32(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
