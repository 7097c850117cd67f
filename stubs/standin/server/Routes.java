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

    /**
     * Every handler gets the request and the path's captured groups, with groups[0] the first. It
     * signals an error by throwing StandInServer.Failure with a status and a message.
     */
    static void register(final StandInServer server) {
        server.route("GET", "api/ad/indexslides", (request, groups) -> list(server.table("indexslides")));
        server.route("GET", "api/ad/recommends", (request, groups) -> list(server.table("recommends")));
        server.route("GET", "api/area", (request, groups) -> list(server.table("areas")));
        // One route serves three tables: the captured word is the table's name, so api/car/colors
        // lists the "colors" table.
        server.route("GET", "api/car/(brands|colors|specs)", (request, groups) -> list(server.table(groups[0])));
        server.route("GET", "api/company/nature", (request, groups) -> list(server.table("company_natures")));
        // Keeps each brand whose spec_ids array holds the spec id from the path. The rows go out
        // as stored, in table order.
        server.route("GET", "api/car/specs/(\\d+)/brands", (request, groups) -> {
            JSONArray brands = new JSONArray();
            for (JSONObject brand : StandInServer.rows(server.table("brands"))) {
                if (contains(brand.getJSONArray("spec_ids"), Integer.parseInt(groups[0]))) {
                    brands.put(brand);
                }
            }
            return list(brands);
        });
        // Only the brand id (groups[1]) filters the rows. The spec id in the path has to match
        // \d+, but its value is not read.
        server.route("GET", "api/car/specs/(\\d+)/brands/(\\d+)/series", (request, groups) ->
                list(grouped(server, "series", "brand_id", Integer.parseInt(groups[1]), "series")));
        server.route("GET", "api/car/series/(\\d+)/models", (request, groups) ->
                list(grouped(server, "models", "series_id", Integer.parseInt(groups[0]), "group")));
        // find is called only for its 404 on an unknown model. Every known model gets the whole
        // colour table, for both appearance and interior.
        server.route("GET", "api/car/models/(\\d+)/colors/(appearance|interior)", (request, groups) -> {
            find(server, "models", "model_id", Integer.parseInt(groups[0]));
            return list(server.table("colors"));
        });
        server.route("POST", "api/car/(sales|buys)", (request, groups) -> publish(server, signedIn(request), groups[0], request));
        // Reads content[0], content[1], … up to the first missing index. A line is split on single
        // spaces: "宝马X5 豪华 白/黑 45万" gives price 45.0, appearance 白 and interior 黑. The first two
        // fields go only into the title.
        server.route("POST", "api/car/sale/batchStore", (request, groups) -> {
            JSONObject user = signedIn(request);
            List<JSONObject> sales = new ArrayList<>();
            for (int i = 0; request.params.containsKey("content[" + i + "]"); i++) {
                // 品牌车型 配置 颜色(外观/内饰) 价格
                String[] fields = request.param("content[" + i + "]").trim().split(" ");
                // Nothing is stored until every line has passed its checks, so one bad line
                // rejects the whole batch.
                if (fields.length < 4) {
                    throw new StandInServer.Failure(422, "第" + (i + 1) + "条车源格式不正确");
                }
                double price;
                try {
                    price = Double.parseDouble(fields[3].replaceFirst("万$", ""));
                } catch (NumberFormatException e) {
                    throw new StandInServer.Failure(422, "第" + (i + 1) + "条车源价格不正确");
                }
                // Split into at most two parts. A line without "/" has no interior, which
                // colorsByName turns into an empty array.
                String[] colors = fields[2].split("/", 2);
                // The table does not change inside the loop, so nextId gives the same max+1 each
                // time and adding i keeps the ids distinct. created_at also grows by i, so
                // newestFirst shows the last line first. company_area is present on every user
                // made by newUser.
                sales.add(new JSONObject().put("sale_id", nextId(server, "sales", "sale_id") + i).put("user_id", user.optString("user_id"))
                        .put("sale_title", request.param("content[" + i + "]").trim()).put("remarks", request.param("content[" + i + "]"))
                        .put("created_at", System.currentTimeMillis() / 1000 + i).put("expired_days", 7).put("is_expired", 0)
                        .put("images", new JSONArray()).put("image", "").put("sale_price", price)
                        .put("appearances", colorsByName(server, colors[0])).put("interiors", colorsByName(server, colors.length > 1 ? colors[1] : ""))
                        .put("area_id", user.getJSONObject("company_area").optInt("area_id"))
                        .put("registered_address", user.getJSONObject("company_area").optString("area_name")).put("tags", ""));
            }
            for (JSONObject sale : sales) {
                server.table("sales").put(sale);
            }
            return ok("已发布" + sales.size() + "条车源");
        });
        // Keeps the row with the highest versionCode. The empty start reads as 0, so with no rows,
        // or only codes of 0 or below, data is {}. The chosen row is copied, so downloadUrl is
        // never written into the table.
        server.route("GET", "api/version", (request, groups) -> {
            JSONObject newest = new JSONObject();
            for (JSONObject version : StandInServer.rows(server.table("versions"))) {
                if (version.optInt("versionCode") > newest.optInt("versionCode")) {
                    newest = new JSONObject(version.toString()).put("downloadUrl", server.baseUrl + "downloads/" + version.optString("file"));
                }
            }
            return new JSONObject().put("code", 0).put("data", newest);
        });
        server.route("GET", "downloads/(.+)", (request, groups) -> {
            byte[] file = server.files.get(groups[0]);
            if (file == null) {
                throw new StandInServer.Failure(404, "文件不存在");
            }
            return file;
        });
        // Serves what the upload route stored under its "uuid/filename" path. An unknown path
        // gives 404.
        server.route("GET", "uploads/(.+)", (request, groups) -> {
            byte[] file = server.uploads.get(groups[0]);
            if (file == null) {
                throw new StandInServer.Failure(404, "文件不存在");
            }
            return file;
        });
        server.route("GET", "api/news", (request, groups) -> page(request, newestFirst(StandInServer.rows(server.table("news")))));
        server.route("GET", "api/car/(sales|buys)", (request, groups) ->
                page(request, search(server, groups[0], request)));
        // Wanted cars of every user but the signed-in one, newest first.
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
        server.route("GET", "api/user", (request, groups) -> signIn(server, signedIn(request)));
        server.route("GET", "api/car/(sales|buys)/(\\d+)", (request, groups) ->
                detail(server, request, groups[0], Integer.parseInt(groups[1])));
        // Every copy of the id is removed first, walking backwards so a removal skips nothing, and
        // then one is added on follow. An id therefore sits at most once in the list. follows
        // hands back the user's own array, so the change is kept.
        server.route("POST", "api/car/(sales|buys)/(\\d+)/(follow|unfollow)", (request, groups) -> {
            JSONArray ids = follows(signedIn(request), groups[0]);
            int id = Integer.parseInt(groups[1]);
            // Gives 404 for a car that does not exist before the list is touched.
            find(server, groups[0], groups[0].equals("sales") ? "sale_id" : "buy_id", id);
            for (int i = ids.length() - 1; i >= 0; i--) {
                if (ids.optInt(i) == id) {
                    ids.remove(i);
                }
            }
            if (groups[2].equals("follow")) {
                ids.put(id);
            }
            return ok(groups[2].equals("follow") ? "关注成功" : "已取消关注");
        });
        // Each user counts once: offer_nums grows only when the user's id is not yet in offers. A
        // second offer still answers 报价成功.
        server.route("POST", "api/car/buys/(\\d+)/offer", (request, groups) -> {
            JSONObject buy = find(server, "buys", "buy_id", Integer.parseInt(groups[0]));
            JSONArray offers = buy.has("offers") ? buy.getJSONArray("offers") : new JSONArray();
            String userId = signedIn(request).optString("user_id");
            if (!contains(offers, Integer.parseInt(userId))) {
                offers.put(Integer.parseInt(userId));
                buy.put("offers", offers).put("offer_nums", buy.optInt("offer_nums") + 1);
            }
            return ok("报价成功");
        });
        // The path uses the singular, so the table name is built by adding "s" and the id key is
        // "sale_id" or "buy_id".
        server.route("GET", "api/car/(sale|buy)/follows", (request, groups) -> {
            String table = groups[0] + "s";
            JSONArray ids = follows(signedIn(request), table);
            List<JSONObject> followed = new ArrayList<>();
            for (JSONObject car : StandInServer.rows(server.table(table))) {
                if (contains(ids, car.optInt(groups[0] + "_id"))) {
                    followed.add(car);
                }
            }
            return page(request, newestFirst(followed));
        });
        server.route("GET", "api/car/user/(sales|buys)", (request, groups) -> {
            String userId = signedIn(request).optString("user_id");
            List<JSONObject> own = new ArrayList<>();
            for (JSONObject car : StandInServer.rows(server.table(groups[0]))) {
                if (userId.equals(car.optString("user_id"))) {
                    own.add(car);
                }
            }
            return page(request, newestFirst(own));
        });
        // A user whose password is empty, as after a quick or third-party sign-in, can never sign
        // in here.
        server.route("POST", "api/login", (request, groups) -> {
            JSONObject user = userByMobile(server, request.param("mobile"));
            if (user == null || user.optString("password").isEmpty() || !user.optString("password").equals(request.param("password"))) {
                throw new StandInServer.Failure(422, "手机号或密码错误");
            }
            return signIn(server, user);
        });
        server.route("POST", "api/(quicklogin|password|user/mobile)/sms", (request, groups) -> sendCode(server, request));
        // The code is checked, and used up, before anything else. An unknown mobile gets a new
        // user.
        server.route("POST", "api/quicklogin", (request, groups) -> {
            checkCode(server, request.param("mobile"), request.param("code"));
            JSONObject user = userByMobile(server, request.param("mobile"));
            return signIn(server, user != null ? user : newUser(server, request.param("mobile")));
        });
        // Matches on the identity_type and identifier pair. When no user has it, a new user is
        // made with an empty mobile and the sent name and avatar.
        server.route("POST", "api/thirdlogin", (request, groups) -> {
            for (JSONObject user : StandInServer.rows(server.table("users"))) {
                JSONArray auths = user.optJSONArray("auths");
                for (int i = 0; auths != null && i < auths.length(); i++) {
                    JSONObject auth = auths.getJSONObject(i);
                    if (auth.optString("identity_type").equals(request.param("identity_type"))
                            && auth.optString("identifier").equals(request.param("identifier"))) {
                        return signIn(server, user);
                    }
                }
            }
            JSONObject user = newUser(server, "").put("name", request.param("name")).put("avatar", request.param("avatar"));
            user.getJSONArray("auths").put(new JSONObject().put("identity_type", request.param("identity_type"))
                    .put("identifier", request.param("identifier")));
            return signIn(server, user);
        });
        server.route("POST", "api/password/reset", (request, groups) -> {
            checkCode(server, request.param("mobile"), request.param("code"));
            JSONObject user = userByMobile(server, request.param("mobile"));
            if (user == null) {
                throw new StandInServer.Failure(422, "该手机号未注册");
            }
            user.put("password", request.param("password")).put("has_password", "1");
            return ok("密码已重置");
        });
        server.route("POST", "api/password", (request, groups) -> {
            signedIn(request).put("password", request.param("password")).put("has_password", "1");
            return ok("密码已设置");
        });
        // signedIn runs first, so a request that is not signed in gets 401 without using up the
        // code. The owner check compares references, so a different row already holding the number
        // blocks the binding.
        server.route("POST", "api/user/mobile", (request, groups) -> {
            JSONObject user = signedIn(request);
            checkCode(server, request.param("mobile"), request.param("code"));
            JSONObject owner = userByMobile(server, request.param("mobile"));
            if (owner != null && owner != user) {
                throw new StandInServer.Failure(422, "该手机号已被绑定");
            }
            user.put("mobile", request.param("mobile"));
            return ok("手机号已绑定");
        });
        server.route("POST", "api/feedbacks", (request, groups) -> {
            server.table("feedbacks").put(new JSONObject().put("user_id", signedIn(request).optString("user_id"))
                    .put("content", request.param("content")).put("created_at", System.currentTimeMillis() / 1000));
            return ok("提交成功");
        });
        // Only the keys that were sent change. An area id that matches no area is kept with an
        // empty area_name. The answer comes from signIn, so a new token is issued.
        server.route("PATCH", "api/user", (request, groups) -> {
            JSONObject user = signedIn(request);
            for (String key : new String[] {"name", "company", "company_address"}) {
                if (request.params.containsKey(key)) {
                    user.put(key, request.param(key));
                }
            }
            if (request.params.containsKey("company_area")) {
                int areaId = request.intParam("company_area", 0);
                user.put("company_area", new JSONObject().put("area_id", String.valueOf(areaId)).put("area_name", areaName(server, areaId)));
            }
            if (request.params.containsKey("company_nature")) {
                // The user keeps the nature sent; an id no nature has leaves none.
                user.remove("company_nature");
                for (JSONObject nature : StandInServer.rows(server.table("company_natures"))) {
                    if (nature.optString("company_nature_id").equals(request.param("company_nature"))) {
                        user.put("company_nature", new JSONObject().put("company_nature_id", request.param("company_nature"))
                                .put("company_nature_name", nature.optString("company_nature_name")));
                    }
                }
            }
            if (request.params.containsKey("business_category")) {
                user.put("business_category", new JSONObject().put("spec_ids", request.param("business_category"))
                        .put("spec_names", specNames(server, request.param("business_category"))));
            }
            return signIn(server, user);
        });
        // For a file part, param holds its file name (see Multipart). The random prefix keeps two
        // uploads with the same name apart. The url goes out under three keys, and the avatar
        // route also saves it on the user.
        server.route("POST", "api/(uploads|user/avatar)", (request, groups) -> {
            String field = groups[0].equals("uploads") ? "file" : "avatar";
            if (request.param(field).isEmpty()) {
                throw new StandInServer.Failure(422, "请选择图片");
            }
            String path = UUID.randomUUID() + "/" + request.param(field);
            server.uploads.put(path, request.files.get(field));
            String url = server.baseUrl + "uploads/" + path;
            if (field.equals("avatar")) {
                signedIn(request).put("avatar", url);
            }
            return new JSONObject().put("code", 0).put("url", url).put("avatar", url).put("file", url);
        });
        // Drops the user's existing entry of that identity_type. POST then adds the new one, so
        // this route leaves at most one entry per type.
        server.route("(POST|DELETE)", "api/user/auths", (request, groups) -> {
            JSONObject user = signedIn(request);
            JSONArray kept = new JSONArray();
            JSONArray auths = user.getJSONArray("auths");
            for (int i = 0; i < auths.length(); i++) {
                if (!auths.getJSONObject(i).optString("identity_type").equals(request.param("identity_type"))) {
                    kept.put(auths.getJSONObject(i));
                }
            }
            if (request.method.equals("POST")) {
                kept.put(new JSONObject().put("identity_type", request.param("identity_type")).put("identifier", request.param("identifier")));
            }
            user.put("auths", kept);
            return signIn(server, user);
        });
        // Sends back the stored verification for this role if there is one. Otherwise it builds
        // one from the profile with empty id_cards, relying on company_area and business_category,
        // which every newUser row carries.
        server.route("GET", "api/authentication/(personal|dealer)", (request, groups) -> {
            JSONObject user = signedIn(request);
            JSONObject kept = user.optJSONObject("authentication_" + groups[0]);
            if (kept == null) {
                kept = new JSONObject().put("name", user.optString("name")).put("company", user.optString("company"))
                        .put("company_address", user.optString("company_address")).put("company_area", user.getJSONObject("company_area"))
                        .put("company_nature", user.has("company_nature") ? user.getJSONObject("company_nature") : new JSONObject())
                        .put("business_category", user.getJSONObject("business_category")).put("id_cards", "");
            }
            return new JSONObject().put("code", 0).put("authentication", kept);
        });
        server.route("POST", "api/authentication/(personal|dealer)", (request, groups) -> verify(server, signedIn(request), groups[0], request));
        // signedIn comes before revokeToken, so a request without a valid user gets 401 and
        // revokes nothing.
        server.route("POST", "api/logout", (request, groups) -> {
            signedIn(request);
            server.revokeToken(request);
            return ok("已退出");
        });
        // The sign is made once per user and reused afterwards. expired_at is now plus 2,592,000
        // seconds (30 days).
        server.route("GET", "api/tencentyun/sign", (request, groups) -> {
            JSONObject user = signedIn(request);
            if (!user.has("user_sign")) {
                user.put("user_sign", UUID.randomUUID().toString());
            }
            return new JSONObject().put("user_sign", user.getString("user_sign"))
                    .put("expired_at", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
        });
    }

    /**
     * Keeps a personal or dealer verification as sent, with its area, nature and categories as the
     * forms read them back; the user takes its details and that role goes under review ("2").
     */
    static JSONObject verify(StandInServer server, JSONObject user, String kind, StandInServer.Request request) throws JSONException {
        // Always needs the five base fields. Image type "1" adds the three ID-card photos and any
        // other type adds business_card, while dealer also needs the licence and front-face
        // images.
        List<String> required = new ArrayList<>(java.util.Arrays.asList("name", "company", "company_area", "company_nature", "id_cards"));
        required.addAll(request.param("authentication_image_type").equals("1")
                ? java.util.Arrays.asList("id_cards_frontal_image", "id_cards_reverse_image", "id_cards_in_hand")
                : java.util.Arrays.asList("business_card"));
        if (kind.equals("dealer")) {
            required.addAll(java.util.Arrays.asList("business_license_image", "front_face_image"));
        }
        for (String key : required) {
            // A value of "null" counts as missing, the same as an empty one.
            if (request.param(key).isEmpty() || request.param(key).equals("null")) {
                throw new StandInServer.Failure(422, "资料不完整：" + key);
            }
        }
        // Every sent param goes into the record. All checks, including the one on company_nature,
        // finish before user.put, so a rejected request leaves the user unchanged.
        JSONObject record = new JSONObject(request.params);
        int areaId = request.intParam("company_area", 0);
        record.put("company_area", new JSONObject().put("area_id", String.valueOf(areaId)).put("area_name", areaName(server, areaId)));
        JSONObject nature = new JSONObject();
        for (JSONObject row : StandInServer.rows(server.table("company_natures"))) {
            if (row.optString("company_nature_id").equals(request.param("company_nature"))) {
                nature = new JSONObject(row.toString());
            }
        }
        if (nature.length() == 0) {
            throw new StandInServer.Failure(422, "公司性质不存在");
        }
        record.put("company_nature", nature);
        record.put("business_category", new JSONObject().put("spec_ids", request.param("business_category"))
                .put("spec_names", specNames(server, request.param("business_category"))));
        user.put("authentication_" + kind, record);
        for (String key : new String[] {"name", "company", "company_address", "company_area", "company_nature", "business_category"}) {
            user.put(key, record.get(key));
        }
        // role_id 1 is the personal role and 2 the dealer role. Only the matching one is set to
        // "2".
        JSONArray roles = user.getJSONArray("authentications");
        for (int i = 0; i < roles.length(); i++) {
            if (roles.getJSONObject(i).optInt("role_id") == (kind.equals("personal") ? 1 : 2)) {
                roles.getJSONObject(i).put("role_status", "2");
            }
        }
        return ok("提交成功");
    }

    /** The rows of table whose key is id, grouped by their group_name under listKey, in seed order. */
    static JSONArray grouped(StandInServer server, String table, String key, int id, String listKey) throws JSONException {
        // Groups appear in the order their first row is met. brand_id comes from that first row,
        // and every later row with the same group_name joins that group.
        JSONArray groups = new JSONArray();
        for (JSONObject row : StandInServer.rows(server.table(table))) {
            if (row.optInt(key) != id) {
                continue;
            }
            JSONObject group = null;
            for (int i = 0; i < groups.length(); i++) {
                if (groups.getJSONObject(i).optString("group_name").equals(row.optString("group_name"))) {
                    group = groups.getJSONObject(i);
                }
            }
            if (group == null) {
                group = new JSONObject().put("group_name", row.optString("group_name")).put("brand_id", row.optInt("brand_id"))
                        .put(listKey, new JSONArray());
                groups.put(group);
            }
            group.getJSONArray(listKey).put(row);
        }
        return groups;
    }

    /**
     * One more than the largest id in the table, so an empty table gives 1 and ids 3 and 7 give 8.
     */
    static int nextId(StandInServer server, String table, String idKey) throws JSONException {
        int id = 0;
        for (JSONObject row : StandInServer.rows(server.table(table))) {
            id = Math.max(id, row.optInt(idKey));
        }
        return id + 1;
    }

    /** The colours with these comma-separated ids. */
    static JSONArray colors(StandInServer server, String ids) throws JSONException {
        // Follows the order of the ids and trims each one. Unknown ids are skipped and a repeated
        // id repeats its colour, so "1, 3" gives colours 1 and 3.
        JSONArray chosen = new JSONArray();
        for (String id : ids.split(",")) {
            for (JSONObject color : StandInServer.rows(server.table("colors"))) {
                if (color.optString("color_id").equals(id.trim())) {
                    chosen.put(color);
                }
            }
        }
        return chosen;
    }

    /**
     * Keeps a car source or wanted car as the forms send it: the model from the catalogue, its
     * colours, the place it is registered (area id) and the region it trades in.
     */
    static JSONObject publish(StandInServer server, JSONObject user, String table, StandInServer.Request request) throws JSONException {
        boolean sale = table.equals("sales");
        // An unknown model, series or brand gives 404 before any field is checked.
        JSONObject model = find(server, "models", "model_id", request.intParam("model_id", 0));
        JSONObject series = find(server, "series", "series_id", model.optInt("series_id"));
        JSONObject brand = find(server, "brands", "brand_id", model.optInt("brand_id"));
        // "".split(",") gives one empty element, so no images counts as 1 and is rejected. Wanted
        // cars need no images.
        if (sale && request.param("images").split(",").length < 3) {
            throw new StandInServer.Failure(422, "请至少上传三张车辆照片");
        }
        if (request.param("appearance").isEmpty() || request.param("expired_days").isEmpty()) {
            throw new StandInServer.Failure(422, "资料不完整");
        }
        int areaId = request.intParam("registered_address", 0);
        JSONArray images = new JSONArray();
        for (String image : request.param("images").split(",")) {
            if (!image.isEmpty()) {
                images.put(image);
            }
        }
        // Brand and series are joined with no space, then a space and the model name. Wanted cars
        // get the prefix "求购 ".
        String title = brand.optString("brand_name") + series.optString("series_name") + " " + model.optString("model_name");
        // trading_address is kept as a name, while registered_address also keeps its id in
        // area_id. detail builds on both. An empty price is stored as 0.
        JSONObject car = new JSONObject().put(sale ? "sale_id" : "buy_id", nextId(server, table, sale ? "sale_id" : "buy_id"))
                .put("user_id", user.optString("user_id")).put("spec_id", request.intParam("spec_id", 0))
                .put("brand_id", brand.optInt("brand_id")).put("series_id", series.optInt("series_id")).put("model_id", model.optInt("model_id"))
                .put(sale ? "sale_title" : "buy_title", sale ? title : "求购 " + title).put("area_id", areaId)
                .put("registered_address", areaName(server, areaId))
                .put("trading_address", areaName(server, request.intParam("trading_address", 0)))
                .put("created_at", System.currentTimeMillis() / 1000).put("expired_days", request.intParam("expired_days", 0))
                .put("market_price", model.optDouble("market_price")).put(sale ? "sale_price" : "buy_price", request.param(sale ? "sale_price" : "buy_price").isEmpty() ? 0 : Double.parseDouble(request.param(sale ? "sale_price" : "buy_price")))
                .put("images", images).put("image", images.length() > 0 ? images.getString(0) : "").put("is_expired", 0).put("tags", "")
                .put("appearances", colors(server, request.param("appearance"))).put("interiors", colors(server, request.param("interior")))
                .put("remarks", request.param("remarks"));
        // Only wanted cars count offers, and they start at 0.
        if (!sale) {
            car.put("offer_nums", 0);
        }
        server.table(table).put(car);
        return ok("发布成功");
    }

    /** The colours with these comma-separated names; a name the catalogue lacks keeps its name alone. */
    static JSONArray colorsByName(StandInServer server, String names) throws JSONException {
        // A name missing from the catalogue becomes {color_id 0, color_name}. Empty names and 不限
        // are left out, so "白,不限" gives only 白. When names repeat in the catalogue, the last row
        // wins.
        JSONArray chosen = new JSONArray();
        for (String name : names.split(",")) {
            JSONObject color = new JSONObject().put("color_id", 0).put("color_name", name.trim());
            for (JSONObject row : StandInServer.rows(server.table("colors"))) {
                if (row.optString("color_name").equals(name.trim())) {
                    color = row;
                }
            }
            if (!name.trim().isEmpty() && !name.trim().equals("不限")) {
                chosen.put(color);
            }
        }
        return chosen;
    }

    /** The names of the car types with these comma-separated ids, joined the same way. */
    static String specNames(StandInServer server, String ids) throws JSONException {
        // Follows the order of the ids and skips unknown ones.
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            for (JSONObject spec : StandInServer.rows(server.table("specs"))) {
                if (spec.optString("spec_id").equals(id.trim())) {
                    names.append(names.length() == 0 ? "" : ",").append(spec.optString("spec_name"));
                }
            }
        }
        return names.toString();
    }

    /** The user with this mobile, or null. */
    static JSONObject userByMobile(StandInServer server, String mobile) throws JSONException {
        // An empty mobile never matches, so users made without a mobile can't be found this way.
        for (JSONObject user : StandInServer.rows(server.table("users"))) {
            if (!mobile.isEmpty() && mobile.equals(user.optString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** A new user with the objects every user answer carries. */
    static JSONObject newUser(StandInServer server, String mobile) throws JSONException {
        // The id is the row count plus one, read before the row is added. Each of the two roles
        // starts at status "0".
        JSONObject user = new JSONObject().put("user_id", String.valueOf(server.table("users").length() + 1))
                .put("name", "").put("mobile", mobile).put("password", "").put("has_password", "0")
                .put("avatar", "").put("company", "").put("company_address", "").put("authentication_level", 0)
                .put("company_area", new JSONObject().put("area_id", "").put("area_name", ""))
                .put("authentications", new JSONArray()
                        .put(new JSONObject().put("role_id", 1).put("role_status", "0"))
                        .put(new JSONObject().put("role_id", 2).put("role_status", "0")))
                .put("business_category", new JSONObject().put("spec_ids", "").put("spec_names", ""))
                .put("qq", "").put("wechat", "").put("tencentyun_account", "user" + (server.table("users").length() + 1))
                .put("auths", new JSONArray());
        server.table("users").put(user);
        return user;
    }

    /** The user as the app reads it, with a new token and without the password. */
    static JSONObject signIn(StandInServer server, JSONObject user) throws JSONException {
        // The row is copied, so removing the password leaves the stored user alone. The token is
        // issued for the stored row.
        JSONObject answer = new JSONObject(user.toString());
        answer.remove("password");
        answer.put("api_token", server.issueToken(user));
        return answer;
    }

    /** Sends a code to the mobile: the server keeps it as the phone would show it. */
    static JSONObject sendCode(StandInServer server, StandInServer.Request request) throws JSONException {
        String mobile = request.param("mobile");
        // Eleven digits, starting with 1 and then a digit from 3 to 9: 13800000000 passes.
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new StandInServer.Failure(422, "手机号格式不正确");
        }
        // Always six digits, zero-padded, so 42 gives "000042". A new send replaces the earlier
        // code and restarts its clock.
        server.smsCodes.put(mobile, String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000)));
        server.smsSentAt.put(mobile, System.currentTimeMillis());
        return new JSONObject().put("code", 0).put("message", "验证码已发送");
    }

    /** Checks the code sent to the mobile; a code is good for ten minutes and once. */
    static void checkCode(StandInServer server, String mobile, String code) {
        // An expired code is dropped and the request fails. If no code was ever sent, sentAt is
        // null and the check below fails on the missing code.
        Long sentAt = server.smsSentAt.get(mobile);
        if (sentAt != null && System.currentTimeMillis() - sentAt > StandInServer.CODE_LIFETIME_MS) {
            server.smsCodes.remove(mobile);
            throw new StandInServer.Failure(422, "验证码已过期");
        }
        // A wrong code keeps the stored one, so the user can try again. A right one is removed
        // below, so it works once.
        if (code.isEmpty() || !code.equals(server.smsCodes.get(mobile))) {
            throw new StandInServer.Failure(422, "验证码错误");
        }
        server.smsCodes.remove(mobile);
    }

    /**
     * The first row whose idKey matches; otherwise 404.
     */
    static JSONObject find(StandInServer server, String table, String idKey, int id) throws JSONException {
        for (JSONObject row : StandInServer.rows(server.table(table))) {
            if (row.optInt(idKey) == id) {
                return row;
            }
        }
        throw new StandInServer.Failure(404, "资源不存在");
    }

    /**
     * "" for an id no area has, including 0.
     */
    static String areaName(StandInServer server, int areaId) throws JSONException {
        for (JSONObject area : StandInServer.rows(server.table("areas"))) {
            if (area.optInt("area_id") == areaId) {
                return area.optString("area_name");
            }
        }
        return "";
    }

    /** The ids of the cars of this kind ("sales" or "buys") the user follows. */
    static JSONArray follows(JSONObject user, String table) throws JSONException {
        // The list is created on the user the first time, and the stored array is handed back, so
        // callers' changes are kept.
        String key = "follows_" + table;
        if (!user.has(key)) {
            user.put(key, new JSONArray());
        }
        return user.getJSONArray(key);
    }

    /**
     * optInt reads an entry that is not a number as 0.
     */
    static boolean contains(JSONArray ids, int id) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    /** One car source or wanted car with its type, model, places, seller and follow state filled in. */
    static JSONObject detail(StandInServer server, StandInServer.Request request, String table, int id) throws JSONException {
        // A copy, so the fields filled in below never reach the table row.
        String idKey = table.equals("sales") ? "sale_id" : "buy_id";
        JSONObject car = new JSONObject(find(server, table, idKey, id).toString());
        // The serial is the letter plus 100000 + id: sale 7 gives "S100007".
        car.put(table.equals("sales") ? "sale_sn" : "buy_sn", (table.equals("sales") ? "S" : "B") + (100000 + id));
        JSONArray images = car.optJSONArray("images");
        StringBuilder joined = new StringBuilder();
        for (int i = 0; images != null && i < images.length(); i++) {
            joined.append(i == 0 ? "" : ",").append(images.optString(i));
        }
        car.put("images", joined.toString());
        JSONObject spec = new JSONObject();
        for (JSONObject row : StandInServer.rows(server.table("specs"))) {
            if (row.optInt("spec_id") == car.optInt("spec_id")) {
                spec = row;
            }
        }
        car.put("spec", spec);
        // With no matching model the app still gets market_price.
        JSONObject model = new JSONObject().put("market_price", car.optDouble("market_price", 0));
        for (JSONObject row : StandInServer.rows(server.table("models"))) {
            if (row.optInt("model_id") == car.optInt("model_id")) {
                model = row;
            }
        }
        car.put("model", model);
        car.put("registered_address", new JSONObject().put("area_name", areaName(server, car.optInt("area_id"))));
        // publish stored trading_address as a name, so it is only wrapped here, while
        // registered_address is looked up from area_id.
        car.put("trading_address", new JSONObject().put("area_name", car.optString("trading_address")));
        JSONObject seller = new JSONObject();
        for (JSONObject user : StandInServer.rows(server.table("users"))) {
            if (user.optString("user_id").equals(car.optString("user_id"))) {
                seller.put("mobile", user.optString("mobile")).put("name", user.optString("name"))
                        .put("avatar", user.optString("avatar")).put("tencentyun_account", user.optString("tencentyun_account"));
            }
        }
        // Empty when no user has the car's user_id.
        car.put("user", seller);
        // This route does not require sign-in, so without a user the answer is 0.
        car.put("is_followed", request.user != null && contains(follows(request.user, table), id) ? 1 : 0);
        return car;
    }

    static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("code", 0).put("message", message);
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
        // A negative offset becomes 0. num defaults to 20, and num ≤ 0 gives an empty list. With
        // 45 rows, offset 40 and num 20, rows 40 to 44 are sent and count is 45.
        int offset = Math.max(0, request.intParam("offset", 0));
        int num = request.intParam("num", 20);
        JSONArray list = new JSONArray();
        for (int i = offset; i < rows.size() && i < offset + num; i++) {
            // Car sources, recognised by their sale_id, are reshaped for the list screens. Other
            // rows go out as stored.
            list.put(rows.get(i).has("sale_id") ? saleRow(rows.get(i)) : rows.get(i));
        }
        return new JSONObject().put("code", 0).put("count", rows.size()).put("list", list);
    }

    /**
     * A car source as the list screens read it: beside what it holds, its price under buy_price and
     * its colours as the app shows them ("外观/内饰", 不限 for an empty side) under colors.
     */
    static JSONObject saleRow(JSONObject sale) throws JSONException {
        String[] sides = new String[2];
        String[] keys = {"appearances", "interiors"};
        // appearances [白] and interiors [] give "白/不限".
        for (int s = 0; s < 2; s++) {
            StringBuilder names = new StringBuilder();
            JSONArray colors = sale.optJSONArray(keys[s]);
            for (int i = 0; colors != null && i < colors.length(); i++) {
                names.append(i == 0 ? "" : ",").append(colors.getJSONObject(i).optString("color_name"));
            }
            sides[s] = names.length() == 0 ? "不限" : names.toString();
        }
        return new JSONObject(sale.toString()).put("buy_price", sale.optDouble("sale_price", 0)).put("colors", sides[0] + "/" + sides[1]);
    }

    /**
     * Sorts the given list in place, newest created_at first. Collections.sort is stable, so rows
     * with the same time keep their order.
     */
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
            // Each filter applies only when it is given. keywords and tags match as substrings of
            // the title and of tags.
            if (!request.param("keywords").isEmpty() && !car.optString(titleKey).contains(request.param("keywords"))) {
                continue;
            }
            // brand_id and color_id default to -1, so a missing value or one of 0 or below filters
            // nothing.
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

    /**
     * A match on either side, appearance or interior, is enough.
     */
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
        // Walks up parent_id at most four times. If area 12 has parent 3, then inArea(12, 3) is
        // false at the first step and true at the second. An unknown area gets parent 0 and the
        // walk stops with false.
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
        // "5,10" keeps prices from 5 to 10 inclusive, and "20" keeps 20 and above.
        String[] bounds = prices.split(",");
        try {
            double min = Double.parseDouble(bounds[0]);
            double max = bounds.length > 1 ? Double.parseDouble(bounds[1]) : Double.MAX_VALUE;
            return price >= min && price <= max;
        } catch (NumberFormatException e) {
            // A bound that does not parse, such as the empty one in ",10", turns the filter off
            // rather than rejecting the car.
            return true;
        }
    }
}
