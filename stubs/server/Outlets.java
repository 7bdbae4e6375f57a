// Stand-in for the app's back end: the customer-service outlets (branches) by city, keyword,
// status and distance, the city list (param), and the outlet data version that clients compare.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Outlets {

    private static final class Param {
        int id;
        String name;
        int type;
        int parentId;
    }

    private static final class Outlet {
        int id;
        String orgName;
        String address;
        String phone;
        String map;
        String functionType;
        int cityId;
        int status;
    }

    private final List<Param> params = new ArrayList<>();
    private final List<Outlet> outlets = new ArrayList<>();
    private int version;

    Outlets() {
        for (JsonElement e : Data.load("params.json").getAsJsonObject().getAsJsonArray("params")) {
            JsonObject o = e.getAsJsonObject();
            Param p = new Param();
            p.id = o.get("id").getAsInt();
            p.name = o.get("name").getAsString();
            p.type = o.get("type").getAsInt();
            p.parentId = o.get("parentId").getAsInt();
            params.add(p);
        }
        JsonObject root = Data.load("branches.json").getAsJsonObject();
        version = root.get("version").getAsInt();
        for (JsonElement e : root.getAsJsonArray("branches")) {
            JsonObject o = e.getAsJsonObject();
            Outlet b = new Outlet();
            b.id = o.get("id").getAsInt();
            b.orgName = o.get("orgName").getAsString();
            b.address = o.get("address").getAsString();
            b.phone = o.has("phone") ? o.get("phone").getAsString() : null;
            b.map = o.get("map").getAsString();
            b.functionType = o.get("functionType").getAsString();
            b.cityId = o.get("cityId").getAsInt();
            b.status = o.get("status").getAsInt();
            outlets.add(b);
        }
    }

    /** GET /yn_mobile_api/branches?city&keyWord&currentPage&pageSize (city "" = all cities). */
    synchronized void byCity(Call call) throws IOException {
        String city = call.param("city");
        String keyWord = call.param("keyWord");
        Integer cityId = null;
        if (city != null && !city.isEmpty()) {
            cityId = -2; // a name that is no city matches nothing
            for (Param p : params) {
                // "昆明市", "大理白族自治州": the known city whose name the given one begins with
                if (p.type == 1 && city.startsWith(p.name)) {
                    cityId = p.id;
                }
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Outlet b : outlets) {
            if (cityId != null && b.cityId != cityId) {
                continue;
            }
            if (keyWord != null && !keyWord.isEmpty() && !b.orgName.contains(keyWord) && !b.address.contains(keyWord)) {
                continue;
            }
            found.add(bean(b, null));
        }
        call.json(200, Call.page(found, call.intParam("currentPage", 1), call.intParam("pageSize", 10)));
    }

    /** GET /yn_mobile_api/branches/all?cityId&status&latitude&longitude&distance (-1 = any; distance in metres, 0 = anywhere). */
    synchronized void all(Call call) throws IOException {
        int cityId = call.intParam("cityId", -1);
        int status = call.intParam("status", -1);
        double lat = call.doubleParam("latitude", 0);
        double lng = call.doubleParam("longitude", 0);
        double distance = call.doubleParam("distance", 0);
        List<Object[]> found = new ArrayList<>();
        for (Outlet b : outlets) {
            if (cityId != -1 && b.cityId != cityId) {
                continue;
            }
            if (status != -1 && b.status != status) {
                continue;
            }
            Double metres = null;
            if (distance > 0) {
                double[] p = Data.lngLat(b.map);
                if (p == null) {
                    continue;
                }
                metres = Data.metres(lat, lng, p[1], p[0]);
                if (metres > distance) {
                    continue;
                }
            }
            found.add(new Object[]{metres == null ? 0.0 : metres, bean(b, metres)});
        }
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] f : found) {
            list.add(f[1]);
        }
        call.json(200, Call.ok(list));
    }

    /** GET /yn_mobile_api/param?type&parentId */
    synchronized void params(Call call) throws IOException {
        int type = call.intParam("type", -1);
        int parentId = call.intParam("parentId", -1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Param p : params) {
            if ((type == -1 || p.type == type) && (parentId == -1 || p.parentId == parentId)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.id);
                m.put("name", p.name);
                m.put("type", p.type);
                m.put("parentId", p.parentId);
                list.add(m);
            }
        }
        call.json(200, Call.ok(list));
    }

    /** GET /yn_mobile_api/branches/version */
    synchronized void version(Call call) throws IOException {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("version", version);
        call.json(200, Call.ok(o));
    }

    // ---- test hooks ----

    synchronized int bumpVersion() {
        return ++version;
    }

    // ---- helpers ----

    private Map<String, Object> bean(Outlet b, Double metres) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("orgName", b.orgName);
        m.put("address", b.address);
        m.put("phone", b.phone);
        m.put("map", b.map);
        m.put("functionType", b.functionType);
        m.put("cityId", b.cityId);
        for (Param p : params) {
            if (p.type == 1 && p.id == b.cityId) {
                m.put("city", p.name);
            }
        }
        m.put("status", b.status);
        if (metres != null) {
            m.put("distance", Math.round(metres));
        }
        return m;
    }
}
