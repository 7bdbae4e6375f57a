// Stand-in for the app's back end: toll stations (orgcodes), highways and their stations, the ETC
// lanes (by road and station, and near a point), the lane data version, and the tolls per vehicle
// class between two stations from the rate table (shortest joined path over the highways).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor loads stations.json, lanes.json and rates.json through Data.load once, and turns
 * each road's ordered station list into two-way km links between neighbouring stations, keeping
 * the smaller distance when two roads join the same pair. The synchronized handlers only read that
 * state and answer through Call, except the two test hooks, which raise the lane version or cap
 * how many vehicle classes rates returns. rates finds the path with Dijkstra, sums its leg
 * distances, and prices each class as the larger of the minimum and the rounded km times perKm.
 */
final class Tolls {

    private static final class Station {
        int code;
        String name;
        String shortName;
        String posi;
        String address;
        String phone;
    }

    private static final class Road {
        String id;
        String name;
        List<Integer> codes = new ArrayList<>();
        List<Double> km = new ArrayList<>();
    }

    private static final class Lane {
        String roadId;
        int station;
        int hasETC;
        int status;
    }

    private static final class VehicleClass {
        int vehClass;
        String name;
        double perKm;
    }

    private final Map<Integer, Station> stations = new LinkedHashMap<>();
    private final Map<String, Road> roads = new LinkedHashMap<>();
    private final List<Lane> lanes = new ArrayList<>();
    private final List<VehicleClass> classes = new ArrayList<>();
    private final double minimum;
    /** station code → (neighbour code → km), built from the roads. */
    private final Map<Integer, Map<Integer, Double>> links = new HashMap<>();
    private int laneVersion;
    private int classCount = Integer.MAX_VALUE;

    Tolls() {
        JsonObject root = Data.load("stations.json").getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("stations")) {
            JsonObject o = e.getAsJsonObject();
            Station s = new Station();
            s.code = o.get("code").getAsInt();
            s.name = o.get("name").getAsString();
            s.shortName = o.get("shortName").getAsString();
            s.posi = o.get("posi").getAsString();
            s.address = o.get("address").getAsString();
            s.phone = o.has("phone") ? o.get("phone").getAsString() : null;
            stations.put(s.code, s);
        }
        for (JsonElement e : root.getAsJsonArray("roads")) {
            JsonObject o = e.getAsJsonObject();
            Road r = new Road();
            r.id = o.get("id").getAsString();
            r.name = o.get("name").getAsString();
            for (JsonElement s : o.getAsJsonArray("stations")) {
                r.codes.add(s.getAsJsonObject().get("code").getAsInt());
                r.km.add(s.getAsJsonObject().get("km").getAsDouble());
            }
            roads.put(r.id, r);
            for (int i = 1; i < r.codes.size(); i++) {
                double d = Math.abs(r.km.get(i) - r.km.get(i - 1));
                link(r.codes.get(i - 1), r.codes.get(i), d);
                link(r.codes.get(i), r.codes.get(i - 1), d);
            }
        }
        JsonObject laneRoot = Data.load("lanes.json").getAsJsonObject();
        laneVersion = laneRoot.get("version").getAsInt();
        for (JsonElement e : laneRoot.getAsJsonArray("lanes")) {
            JsonObject o = e.getAsJsonObject();
            Lane l = new Lane();
            l.roadId = o.get("roadId").getAsString();
            l.station = o.get("station").getAsInt();
            l.hasETC = o.get("hasETC").getAsInt();
            l.status = o.get("status").getAsInt();
            lanes.add(l);
        }
        JsonObject rates = Data.load("rates.json").getAsJsonObject();
        minimum = rates.get("minimum").getAsDouble();
        for (JsonElement e : rates.getAsJsonArray("classes")) {
            JsonObject o = e.getAsJsonObject();
            VehicleClass c = new VehicleClass();
            c.vehClass = o.get("vehClass").getAsInt();
            c.name = o.get("name").getAsString();
            c.perKm = o.get("perKm").getAsDouble();
            classes.add(c);
        }
    }

    /** GET /yn_mobile_api/v1/orgcodes: every toll station (SearchBean). */
    synchronized void orgCodes(Call call) throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Station s : stations.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", s.code);
            m.put("orgFName", s.name);
            m.put("orgSName", s.shortName);
            m.put("posi", s.posi);
            m.put("address", s.address);
            m.put("phone", s.phone);
            list.add(m);
        }
        call.json(200, Call.ok(list));
    }

    /** GET /yn_mobile_api/v1/rateviews?station1&station2: one RouteBean per vehicle class; empty when not joined. */
    synchronized void rates(Call call) throws IOException {
        int from = call.intParam("station1", -1);
        int to = call.intParam("station2", -1);
        List<Integer> path = stations.containsKey(from) && stations.containsKey(to) && from != to ? shortestPath(from, to) : null;
        if (path == null) {
            call.json(200, Call.envelope(0, "暂无数据", new ArrayList<>()));
            return;
        }
        double km = 0;
        StringBuilder pathInfo = new StringBuilder();
        for (int i = 0; i < path.size(); i++) {
            pathInfo.append(String.format("%06d", path.get(i)));
            if (i > 0) {
                km += links.get(path.get(i - 1)).get(path.get(i));
            }
        }
        long distance = Math.round(km * 10000); // the app shows distance / 10000 as km
        List<Map<String, Object>> list = new ArrayList<>();
        for (VehicleClass c : classes.subList(0, Math.min(classCount, classes.size()))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("vehClass", c.vehClass);
            m.put("vehClassName", c.name);
            m.put("station1", String.valueOf(from));
            m.put("station2", String.valueOf(to));
            m.put("pathInfo", pathInfo.toString());
            m.put("realDistance", distance);
            m.put("tollDistance", distance);
            m.put("rate", Math.max(minimum, Math.round(km * c.perKm)));
            list.add(m);
        }
        call.json(200, Call.ok(list));
    }

    /** GET /yn_mobile_api/roads/hasLaneRoads?status (-1 = any) */
    synchronized void roadsWithLanes(Call call) throws IOException {
        int status = call.intParam("status", -1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Road r : roads.values()) {
            for (Lane l : lanes) {
                if (l.roadId.equals(r.id) && (status == -1 || l.status == status)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", r.id);
                    m.put("name", r.name);
                    list.add(m);
                    break;
                }
            }
        }
        call.json(200, Call.ok(list));
    }

    /** GET /yn_mobile_api/stations/hasLaneStations?roadId&status: the road's stations that have a lane, in road order. */
    synchronized void stationsWithLanes(Call call) throws IOException {
        Road r = roads.get(call.param("roadId"));
        int status = call.intParam("status", -1);
        List<Map<String, Object>> list = new ArrayList<>();
        if (r != null) {
            for (int code : r.codes) {
                for (Lane l : lanes) {
                    if (l.roadId.equals(r.id) && l.station == code && (status == -1 || l.status == status)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("id", String.valueOf(code));
                        m.put("name", stations.get(code).name);
                        list.add(m);
                        break;
                    }
                }
            }
        }
        call.json(200, Call.ok(list));
    }

    /** GET /yn_mobile_api/etclane?roadId&stationId&status&hasETC (-1 = any): the station's lane, or no object. */
    synchronized void lane(Call call) throws IOException {
        String roadId = call.param("roadId");
        int station = call.intParam("stationId", -1);
        int status = call.intParam("status", -1);
        int hasETC = call.intParam("hasETC", -1);
        for (Lane l : lanes) {
            if (l.roadId.equals(roadId) && l.station == station
                    && (status == -1 || l.status == status) && (hasETC == -1 || l.hasETC == hasETC)) {
                call.json(200, Call.ok(bean(l, null)));
                return;
            }
        }
        call.json(200, Call.envelope(0, "暂无数据", null));
    }

    /** GET /yn_mobile_api/etclane/nearBy?longitude&latitude&distance (metres): lanes nearest first. */
    synchronized void lanesNearBy(Call call) throws IOException {
        double lat = call.doubleParam("latitude", 0);
        double lng = call.doubleParam("longitude", 0);
        double distance = call.doubleParam("distance", 0);
        List<Object[]> found = new ArrayList<>();
        for (Lane l : lanes) {
            double[] p = Data.lngLat(stations.get(l.station).posi);
            double metres = Data.metres(lat, lng, p[1], p[0]);
            if (metres <= distance) {
                found.add(new Object[]{metres, bean(l, metres)});
            }
        }
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] f : found) {
            list.add(f[1]);
        }
        call.json(200, Call.ok(list));
    }

    /** GET /yn_mobile_api/etclane/version */
    synchronized void laneVersion(Call call) throws IOException {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("version", laneVersion);
        call.json(200, Call.ok(o));
    }

    // ---- test hooks ----

    synchronized int bumpLaneVersion() {
        return ++laneVersion;
    }

    synchronized void setRateClasses(int count) {
        classCount = count;
    }

    // ---- helpers ----

    private void link(int a, int b, double km) {
        Map<Integer, Double> m = links.computeIfAbsent(a, k -> new HashMap<>());
        Double old = m.get(b);
        if (old == null || km < old) {
            m.put(b, km);
        }
    }

    /** Dijkstra over the station links; null when the stations are not joined. */
    private List<Integer> shortestPath(int from, int to) {
        Map<Integer, Double> dist = new HashMap<>();
        Map<Integer, Integer> prev = new HashMap<>();
        List<Integer> open = new ArrayList<>();
        dist.put(from, 0.0);
        open.add(from);
        while (!open.isEmpty()) {
            int best = 0;
            for (int i = 1; i < open.size(); i++) {
                if (dist.get(open.get(i)) < dist.get(open.get(best))) {
                    best = i;
                }
            }
            int at = open.remove(best);
            if (at == to) {
                break;
            }
            for (Map.Entry<Integer, Double> e : links.getOrDefault(at, Collections.emptyMap()).entrySet()) {
                double d = dist.get(at) + e.getValue();
                Double known = dist.get(e.getKey());
                if (known == null || d < known) {
                    if (known == null) {
                        open.add(e.getKey());
                    }
                    dist.put(e.getKey(), d);
                    prev.put(e.getKey(), at);
                }
            }
        }
        if (!dist.containsKey(to)) {
            return null;
        }
        List<Integer> path = new ArrayList<>();
        for (Integer at = to; at != null; at = prev.get(at)) {
            path.add(0, at);
        }
        return path;
    }

    private Map<String, Object> bean(Lane l, Double metres) {
        Station s = stations.get(l.station);
        Road r = roads.get(l.roadId);
        Map<String, Object> roadParam = new LinkedHashMap<>();
        roadParam.put("id", r.id);
        roadParam.put("name", r.name);
        Map<String, Object> stationParam = new LinkedHashMap<>();
        stationParam.put("id", String.valueOf(s.code));
        stationParam.put("name", s.name);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("map", s.posi);
        m.put("hasETC", l.hasETC);
        m.put("status", l.status);
        m.put("roadParam", roadParam);
        m.put("stationParam", stationParam);
        if (metres != null) {
            m.put("distance", Math.round(metres));
        }
        return m;
    }
}
