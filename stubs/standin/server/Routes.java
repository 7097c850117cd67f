// Part of the stand-in for the app's server (see StandInServer): the api/... paths and their answers,
// in the shapes the app's parsers read.
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class Routes {

    private Routes() {
    }

    static void register(final StandInServer server) {
        server.route("GET", "api/ad/indexslides", (request, groups) -> list(server.table("indexslides")));
        server.route("GET", "api/ad/recommends", (request, groups) -> list(server.table("recommends")));
        server.route("GET", "api/area", (request, groups) -> list(server.table("areas")));
        server.route("GET", "api/news", (request, groups) -> page(request, newestFirst(StandInServer.rows(server.table("news")))));
        server.route("GET", "api/car/(sales|buys)", (request, groups) ->
                page(request, search(server, groups[0], request)));
        server.route("GET", "api/car/buy/recommends", (request, groups) -> {
            String userId = signedIn(request).optString("user_id");
            List<JSONObject> others = new ArrayList<>();
            for (JSONObject buy : StandInServer.rows(server.table("buys"))) {
                if (!userId.equals(buy.optString("user_id"))) {
                    others.add(buy);
                }
            }
            return page(request, newestFirst(others));
        });
        server.route("GET", "api/user", (request, groups) -> signedIn(request));
        server.route("GET", "api/tencentyun/sign", (request, groups) -> {
            JSONObject user = signedIn(request);
            if (!user.has("user_sign")) {
                user.put("user_sign", UUID.randomUUID().toString());
            }
            return new JSONObject().put("user_sign", user.getString("user_sign"))
                    .put("expired_at", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        });
    }

    static JSONObject signedIn(StandInServer.Request request) {
        if (request.user == null) {
            throw new StandInServer.Failure(401, "请进行登录");
        }
        return request.user;
    }

    static JSONObject list(JSONArray rows) throws JSONException {
        return new JSONObject().put("code", 0).put("list", rows);
    }

    /** The rows from offset, num of them, with count the number of all rows. */
    static JSONObject page(StandInServer.Request request, List<JSONObject> rows) throws JSONException {
        int offset = Math.max(0, request.intParam("offset", 0));
        int num = request.intParam("num", 20);
        JSONArray list = new JSONArray();
        for (int i = offset; i < rows.size() && i < offset + num; i++) {
            list.put(rows.get(i));
        }
        return new JSONObject().put("code", 0).put("count", rows.size()).put("list", list);
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("created_at"), a.optLong("created_at"));
            }
        });
        return rows;
    }

    /** Car sources or wanted cars that match every filter the request gives. */
    static List<JSONObject> search(StandInServer server, String table, StandInServer.Request request) throws JSONException {
        String titleKey = table.equals("sales") ? "sale_title" : "buy_title";
        String priceKey = table.equals("sales") ? "sale_price" : "buy_price";
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject car : StandInServer.rows(server.table(table))) {
            if (!request.param("keywords").isEmpty() && !car.optString(titleKey).contains(request.param("keywords"))) {
                continue;
            }
            if (request.intParam("brand_id", -1) > 0 && car.optInt("brand_id") != request.intParam("brand_id", -1)) {
                continue;
            }
            if (request.intParam("color_id", -1) > 0 && !hasColor(car, request.intParam("color_id", -1))) {
                continue;
            }
            if (request.intParam("area_id", 0) > 0 && !inArea(server, car.optInt("area_id"), request.intParam("area_id", 0))) {
                continue;
            }
            if (!request.param("prices").isEmpty() && !inPrices(car.optDouble(priceKey, 0), request.param("prices"))) {
                continue;
            }
            if (!request.param("tags").isEmpty() && !car.optString("tags").contains(request.param("tags"))) {
                continue;
            }
            found.add(car);
        }
        return newestFirst(found);
    }

    static boolean hasColor(JSONObject car, int colorId) throws JSONException {
        for (String side : new String[] {"appearances", "interiors"}) {
            JSONArray colors = car.optJSONArray(side);
            for (int i = 0; colors != null && i < colors.length(); i++) {
                if (colors.getJSONObject(i).optInt("color_id") == colorId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the area is areaId itself or lies in it (a province or region above it). */
    static boolean inArea(StandInServer server, int area, int areaId) throws JSONException {
        List<JSONObject> areas = StandInServer.rows(server.table("areas"));
        for (int depth = 0; area != 0 && depth < 4; depth++) {
            if (area == areaId) {
                return true;
            }
            int parent = 0;
            for (JSONObject row : areas) {
                if (row.optInt("area_id") == area) {
                    parent = row.optInt("parent_id");
                }
            }
            area = parent;
        }
        return false;
    }

    /** prices is "min,max" or "min" (and above), in ten thousands of yuan. */
    static boolean inPrices(double price, String prices) {
        String[] bounds = prices.split(",");
        try {
            double min = Double.parseDouble(bounds[0]);
            double max = bounds.length > 1 ? Double.parseDouble(bounds[1]) : Double.MAX_VALUE;
            return price >= min && price <= max;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
