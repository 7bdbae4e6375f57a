// Stand-in for the third-party weather API (GET /onebox/weather/query?cityname&key): answers in that
// API's shape from the per-city data in weather.json, with the forecast dated from today and the
// life tips and air quality worked out from the data; its error codes for a bad or unknown city.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers one weather query by checking the key, then the city name, and sending each failure as
 * an HTTP 200 reply whose error code sits in the body. A valid name is matched by prefix against
 * the city names in the JSON data, and the last matching name in key order wins. The answer method
 * then builds the reply from nested LinkedHashMaps, so the JSON keys come out in insertion order.
 * The current weather code is turned into text through the codes table, and rainy() on that text
 * drives the car-wash, sport and UV tips.
 */
final class Weather {

    static final int BAD_KEY = 10001;
    static final int BAD_CITY = 207301;
    static final int UNKNOWN_CITY = 207302;
    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

    private final StandInServer server;
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final JsonObject cities;

    Weather(StandInServer server) {
        this.server = server;
        JsonObject root = Data.load("weather.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("codes").entrySet()) {
            codes.put(e.getKey(), e.getValue().getAsString());
        }
        cities = root.getAsJsonObject("cities");
    }

    synchronized void query(Call call) throws IOException {
        String key = call.param("key");
        String city = call.param("cityname");
        if (key == null || key.isEmpty()) {
            call.json(200, error(BAD_KEY, "错误的请求KEY"));
            return;
        }
        if (city == null || city.isEmpty() || !city.matches("[\\p{IsHan}A-Za-z]+")) {
            call.json(200, error(BAD_CITY, "错误的查询城市名"));
            return;
        }
        // "昆明市", "大理白族自治州": the known city whose name the given one begins with
        String name = null;
        for (String known : cities.keySet()) {
            if (city.startsWith(known)) {
                name = known;
            }
        }
        if (name == null) {
            call.json(200, error(UNKNOWN_CITY, "查询不到该城市的相关信息"));
            return;
        }
        JsonObject c = cities.getAsJsonObject(name);
        call.json(200, answer(name, c));
    }

    private Map<String, Object> answer(String name, JsonObject c) {
        LocalDateTime now = Data.time(server.now());
        LocalDate today = now.toLocalDate();
        JsonObject nowData = c.getAsJsonObject("now");
        String nowCode = nowData.get("code").getAsString();
        int temperature = nowData.get("temp").getAsInt();
        JsonArray sun = c.getAsJsonArray("sun");

        Map<String, Object> weather = new LinkedHashMap<>();
        weather.put("temperature", String.valueOf(temperature));
        weather.put("humidity", nowData.get("humidity").getAsString());
        weather.put("info", text(nowCode));
        weather.put("img", img(nowCode));
        Map<String, Object> wind = new LinkedHashMap<>();
        wind.put("direct", nowData.get("wind").getAsString());
        wind.put("power", nowData.get("power").getAsString());
        Map<String, Object> realtime = new LinkedHashMap<>();
        realtime.put("city_code", c.get("cityCode").getAsString());
        realtime.put("city_name", name);
        realtime.put("date", today.toString());
        realtime.put("time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        realtime.put("week", today.getDayOfWeek().getValue() % 7);
        realtime.put("weather", weather);
        realtime.put("wind", wind);

        List<Map<String, Object>> days = new ArrayList<>();
        JsonArray forecast = c.getAsJsonArray("days");
        boolean rainSoon = false;
        for (int i = 0; i < forecast.size(); i++) {
            JsonArray d = forecast.get(i).getAsJsonArray();
            String dayCode = d.get(0).getAsString();
            String nightCode = d.get(2).getAsString();
            if (i < 2 && (rainy(dayCode) || rainy(nightCode))) {
                rainSoon = true;
            }
            LocalDate date = today.plusDays(i);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("day", Arrays.asList(img(dayCode), text(dayCode), d.get(1).getAsString(), d.get(4).getAsString(), d.get(5).getAsString(), sun.get(0).getAsString()));
            info.put("night", Arrays.asList(img(nightCode), text(nightCode), d.get(3).getAsString(), d.get(4).getAsString(), d.get(5).getAsString(), sun.get(1).getAsString()));
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", date.toString());
            day.put("week", WEEK[date.getDayOfWeek().getValue() - 1]);
            day.put("info", info);
            days.add(day);
        }

        Map<String, Object> lifeInfo = new LinkedHashMap<>();
        lifeInfo.put("chuanyi", chuanyi(temperature));
        lifeInfo.put("xiche", rainSoon
                ? Arrays.asList("不宜", "未来两天有降雨，洗车后可能再次被雨水弄脏。")
                : Arrays.asList("适宜", "未来两天无雨，适宜洗车。"));
        lifeInfo.put("yundong", rainy(nowCode)
                ? Arrays.asList("较不宜", "有降水，建议在室内进行运动。")
                : Arrays.asList("适宜", "天气较好，适宜户外运动。"));
        lifeInfo.put("ziwaixian", ziwaixian(nowCode));
        Map<String, Object> life = new LinkedHashMap<>();
        life.put("date", today.toString());
        life.put("info", lifeInfo);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("realtime", realtime);
        data.put("life", life);
        data.put("weather", days);
        JsonArray pm = c.has("pm") && c.get("pm").isJsonArray() ? c.getAsJsonArray("pm") : null;
        if (pm == null) {
            data.put("pm25", new ArrayList<>()); // no monitoring station: the API gives an empty list here
        } else {
            int pm25 = pm.get(0).getAsInt();
            int pm10 = pm.get(1).getAsInt();
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("curPm", String.valueOf(Math.max(pm25, pm10)));
            values.put("pm25", String.valueOf(pm25));
            values.put("pm10", String.valueOf(pm10));
            values.put("level", level(pm25));
            values.put("quality", quality(pm25));
            Map<String, Object> pm25Block = new LinkedHashMap<>();
            pm25Block.put("key", c.get("pinyin").getAsString());
            pm25Block.put("show_desc", 0);
            pm25Block.put("pm25", values);
            pm25Block.put("dateTime", now.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时")));
            pm25Block.put("cityName", name);
            data.put("pm25", pm25Block);
        }
        data.put("isForeign", 0);

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("reason", "successed!");
        reply.put("result", result);
        reply.put("error_code", 0);
        return reply;
    }

    private static Map<String, Object> error(int code, String reason) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("reason", reason);
        reply.put("result", null);
        reply.put("error_code", code);
        return reply;
    }

    private String text(String code) {
        String t = codes.get(code);
        return t == null ? "未知" : t;
    }

    private static String img(String code) {
        return String.valueOf(Integer.parseInt(code));
    }

    private boolean rainy(String code) {
        return text(code).contains("雨") || text(code).contains("雪");
    }

    private static List<String> chuanyi(int t) {
        if (t >= 28) {
            return Arrays.asList("炎热", "天气炎热，建议着短衫、短裙、短裤等清凉夏季服装。");
        }
        if (t >= 23) {
            return Arrays.asList("热", "天气热，建议着短裙、短裤、短薄外套、T恤等夏季服装。");
        }
        if (t >= 18) {
            return Arrays.asList("舒适", "建议着长袖T恤、衬衫加单裤等服装。");
        }
        if (t >= 12) {
            return Arrays.asList("较舒适", "建议着薄外套、开衫牛仔衫裤等服装。");
        }
        if (t >= 5) {
            return Arrays.asList("较冷", "建议着厚外套加毛衣等服装。");
        }
        return Arrays.asList("冷", "天气冷，建议着棉服、羽绒服、皮夹克加羊毛衫等冬季服装。");
    }

    private List<String> ziwaixian(String code) {
        String t = text(code);
        if (t.equals("晴")) {
            return Arrays.asList("强", "紫外线辐射强，建议涂擦SPF20左右、PA++的防晒护肤品。");
        }
        if (t.equals("多云")) {
            return Arrays.asList("中等", "属中等强度紫外线辐射天气，外出时建议涂擦SPF高于15的防晒护肤品。");
        }
        if (rainy(code)) {
            return Arrays.asList("最弱", "属弱紫外线辐射天气，无需特别防护。");
        }
        return Arrays.asList("弱", "紫外线强度较弱，建议出门前涂擦SPF在12-15之间的防晒护肤品。");
    }

    private static int level(int pm25) {
        return pm25 <= 35 ? 1 : pm25 <= 75 ? 2 : pm25 <= 115 ? 3 : pm25 <= 150 ? 4 : 5;
    }

    private static String quality(int pm25) {
        return new String[]{"优", "良", "轻度污染", "中度污染", "重度污染"}[level(pm25) - 1];
    }
}
