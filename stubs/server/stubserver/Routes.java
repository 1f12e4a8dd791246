// Stand-in for the app's API server ("ecapi" routes): the route table and the work behind each route, over
// in-memory state seeded from seed.json. ApiServer carries the HTTP part (forms, uploads, images, theme files).
package stubserver;

import com.google.gson.*;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.*;

class Routes {
    static final int TOKEN_INVALID = 100, LOGIN_FAILED = 101, BAD_PARAM = 400, FORBIDDEN = 403, NOT_FOUND = 404,
            NO_BALANCE = 409, CONFLICT = 410;

    interface Handler { JsonObject run(Req r); }

    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String desc) { super(desc); this.code = code; }
    }

    /** One call's form fields (all text) plus the session user they name by token. */
    class Req {
        final Map<String, String> p;
        Req(Map<String, String> p) { this.p = p; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        String need(String k) { if (s(k).isEmpty()) throw new ApiError(BAD_PARAM, "缺少参数" + k); return s(k); }
        JsonObject viewer() { String id = tokens.get(s("token")); return id == null ? null : find("users", id); }
        JsonObject user() {
            JsonObject u = viewer();
            if (u == null) throw new ApiError(TOKEN_INVALID, s("token").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
            return u;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Handler> table = new HashMap<>();
    /** SMS codes not yet used, by mobile number; and the last text sent to each number or email address. */
    final Map<String, String> codes = new HashMap<>(), outbox = new HashMap<>();
    final Random random = new Random();

    Routes(String seedJson) {
        db = JsonParser.parseString(seedJson).getAsJsonObject();
        // home and goods
        on("ecapi.index.ad", r -> obj("appad", arr(all("ads").stream())));
        on("ecapi.index.actlist", r -> obj("indexactivity", arr(all("hot").stream())));
        on("ecapi.banner.list", r -> page(r, "banners", all("banners").stream().map(this::banner)));
        on("ecapi.notice.list", r -> page(r, "notices", newest(all("notices").stream())
                .map(n -> pick(n, "title created_at", "url", "{base}/pages/notices/" + str(n, "id")))));
        on("ecapi.article.list", r -> obj("articles", arr(all("articles").stream().filter(a -> str(a, "parent").equals(r.s("id")))
                .map(a -> {
                    boolean more = all("articles").stream().anyMatch(c -> str(c, "parent").equals(str(a, "id")));
                    return pick(a, "id title", "more", more, "url", more ? "" : "{base}/pages/articles/" + str(a, "id"));
                }))));
        on("ecapi.category.list", r -> page(r, "categories", all("categories").stream()
                .map(c -> pick(c, "id name photo"))));
        on("ecapi.recommend.brand.list", r -> page(r, "brands", all("brands").stream().filter(b -> num(b, "recommend") == 1)
                .map(this::brand)));
        on("ecapi.product.list", r -> page(r, "products", products(r).map(p -> product(p, r.viewer()))));
        on("ecapi.search.product.list", r -> page(r, "products", products(r).map(p -> product(p, r.viewer()))));
        on("ecapi.product.get", r -> obj("product", product(get("products", r.need("product"), "商品"), r.viewer())));
        on("ecapi.recommend.product.list", r -> {
            JsonObject of = r.s("product").isEmpty() ? null : get("products", r.s("product"), "商品");
            return page(r, "products", all("products").stream().filter(p -> of == null ? num(p, "recommend") == 1
                    : !p.equals(of) && str(p, "category").equals(str(of, "category"))).map(p -> product(p, r.viewer())));
        });
        on("ecapi.product.accessory.list", r -> obj("products", arr(split(str(get("products", r.need("product"), "商品"),
                "accessories")).stream().map(id -> find("products", id)).filter(Objects::nonNull).map(p -> product(p, r.viewer())))));
        on("ecapi.product.like", r -> like(r, true));
        on("ecapi.product.unlike", r -> like(r, false));
        on("ecapi.product.liked.list", r -> {
            JsonObject u = r.user();
            List<String> ids = new ArrayList<>();
            u.getAsJsonArray("likes").forEach(e -> ids.add(0, e.getAsString())); // latest like first
            return page(r, "products", ids.stream().map(id -> find("products", id)).filter(Objects::nonNull).map(p -> product(p, u)));
        });
        on("ecapi.review.product.list", r -> {
            String pid = get("products", r.need("product"), "商品").get("id").getAsString();
            int grade = r.i("grade", 0);
            return page(r, "reviews", newest(all("reviews").stream().filter(v -> str(v, "product_id").equals(pid)
                    && (grade == 0 || num(v, "grade") == grade))).map(this::review));
        });
        on("ecapi.shop.get", r -> obj("shop", shop(get("shops", r.need("shop"), "店铺"))));
        on("ecapi.shop.list", r -> {
            String kw = r.s("keyword");
            String key = r.i("sort_key", 0) == 1 ? "popular" : r.i("sort_key", 0) == 2 ? "credit" : "id";
            Comparator<JsonObject> c = Comparator.comparingInt(s -> num(s, key));
            return page(r, "shops", all("shops").stream().filter(s -> str(s, "name").contains(kw))
                    .sorted(r.i("sort_value", 2) == 1 ? c : c.reversed()).map(this::shop));
        });
        // sign-in and the user
        on("ecapi.auth.signin", r -> {
            String name = r.need("username");
            JsonObject u = all("users").stream().filter(x -> Stream.of("username", "email", "mobile")
                    .anyMatch(k -> str(x, k).equals(name))).findFirst().orElse(null);
            if (u == null || !str(u, "password").equals(r.s("password"))) throw new ApiError(LOGIN_FAILED, "用户名或密码错误");
            return signedIn(u);
        });
        on("ecapi.auth.mobile.verify", r -> {
            String mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw new ApiError(BAD_PARAM, "手机号不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            deliver(mobile, "您的验证码是" + code);
            return new JsonObject();
        });
        on("ecapi.auth.signup", r -> {
            String mobile = r.s("mobile"), password = password(r);
            if (!mobile.isEmpty()) {
                if (userBy("mobile", mobile) != null) throw new ApiError(CONFLICT, "该手机号已注册");
                useCode(mobile, r.s("code"));
                return signedIn(newUser(mobile, "", mobile, password));
            }
            String name = r.need("username"), email = r.need("email");
            if (name.length() < 3 || name.length() > 25) throw new ApiError(BAD_PARAM, "用户名为3-25位");
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new ApiError(BAD_PARAM, "邮箱不正确");
            if (userBy("username", name) != null) throw new ApiError(CONFLICT, "用户名已存在");
            if (userBy("email", email) != null) throw new ApiError(CONFLICT, "该邮箱已注册");
            return signedIn(newUser(name, email, "", password));
        });
        on("ecapi.auth.password.reset", r -> {
            if (!r.s("email").isEmpty()) {  // by email: a new password goes out by mail
                JsonObject u = userBy("email", r.s("email"));
                if (u == null) throw new ApiError(NOT_FOUND, "该邮箱未注册");
                u.addProperty("password", md5(UUID.randomUUID().toString()).substring(0, 8));
                deliver(r.s("email"), "您的新密码是" + str(u, "password") + "，请登录后修改");
                return new JsonObject();
            }
            JsonObject u = userBy("mobile", r.need("mobile"));
            if (u == null) throw new ApiError(NOT_FOUND, "该手机号未注册");
            String password = password(r);
            useCode(str(u, "mobile"), r.s("code"));
            u.addProperty("password", password);
            return new JsonObject();
        });
        on("ecapi.user.profile.get", r -> obj("user", userJson(r.user())));
        on("ecapi.user.profile.update", r -> {
            JsonObject u = r.user();
            if (r.p.containsKey("nickname")) {
                if (r.s("nickname").isEmpty()) throw new ApiError(BAD_PARAM, "昵称不能为空");
                u.addProperty("nickname", r.s("nickname"));
            }
            if (!r.s("gender").isEmpty()) u.addProperty("gender", r.i("gender", 0));
            // the avatar is named by the key it was uploaded under (the app's image storage is this server's /uploads/)
            if (!r.s("avatar").isEmpty()) u.addProperty("avatar", "{base}/uploads/" + r.s("avatar"));
            return obj("user", userJson(u));
        });
        on("ecapi.user.get", r -> {
            JsonObject viewer = r.viewer();
            JsonObject u = r.s("user_id").isEmpty() ? r.user() : get("users", r.s("user_id"), "用户");
            if (viewer != u) u.addProperty("visit_count", num(u, "visit_count") + 1);
            List<JsonObject> posts = newest(all("posts").stream().filter(c -> isOf(c, u) && num(c, "status") == 1)).toList();
            JsonObject lv = level(num(u, "rank_points"));
            return obj("profile", obj("user_id", str(u, "id"), "name", str(u, "nickname"), "alias", str(u, "alias"),
                    "visit_count", str(u, "visit_count"), "avatar", str(u, "avatar"), "user_gallery", str(u, "gallery"),
                    "address", str(u, "address"), "rank", str(lv, "name"), "rank_color", str(lv, "color"),
                    "communities", arr(posts.stream().map(c -> post(c, false))), "community_count", String.valueOf(posts.size())));
        });
        on("ecapi.user.level.get", r -> {
            JsonObject u = r.user();
            int pts = num(u, "rank_points");
            JsonObject lv = level(pts), next = nextLevel(pts);
            return obj("userlevel", obj("user_id", str(u, "id"), "rank_points", pts, "avatar", str(u, "avatar"),
                    "rank_name", str(lv, "name"), "score_max", next == null ? pts : num(next, "min"),
                    "apartlevel", next == null ? 0 : num(next, "min") - pts, "nextlevel", next == null ? "已是最高等级" : str(next, "name"),
                    "level_image", str(lv, "image"), "level_link", str(lv, "link"), "level_up", arr(all("level_tasks").stream())));
        });
        on("ecapi.user.gallery.get", r -> {
            JsonObject u = r.s("user_id").isEmpty() ? r.user() : get("users", r.s("user_id"), "用户");
            return obj("usergallery", obj("user_id", str(u, "id"), "photo", str(u, "gallery")));
        });
        on("ecapi.user.gallery.save", r -> {
            JsonObject u = mine(r, r.s("user_id").isEmpty() ? null : r.s("user_id"));
            u.addProperty("gallery", String.join(",", split(r.s("photo"))));
            return obj("usergallery", obj("user_id", str(u, "id"), "photo", str(u, "gallery")));
        });
        on("ecapi.cashgift.list", r -> {
            JsonObject u = r.user();
            int status = r.i("status", 0);
            return page(r, "cashgifts", all("cashgifts").stream().filter(g -> isOf(g, u) && num(g, "status") == status)
                    .map(g -> pick(g, "id name value condition effective expires status")));
        });
        on("ecapi.coupon.list", r -> {
            JsonObject u = r.user();
            return page(r, "coupons", all("coupons").stream().filter(c -> isOf(c, u))
                    .map(c -> pick(c, "id name condition start_at end_at status infos")));
        });
        // money
        on("ecapi.balance.get", r -> obj("amount", dbl(r.user(), "balance")));
        on("ecapi.balance.list", r -> {
            JsonObject u = r.user();
            int status = r.i("status", 0);
            return page(r, "balances", newest(all("balances").stream()
                    .filter(b -> isOf(b, u) && (status == 0 || num(b, "status") == status)))
                    .map(b -> pick(b, "change action reason created_at status")));
        });
        on("ecapi.withdraw.submit", r -> {
            JsonObject u = r.user();
            double amount = amount(r.s("amount"));
            if (amount > dbl(u, "balance") + 1e-9) throw new ApiError(NO_BALANCE, "余额不足");
            u.addProperty("balance", Math.round((dbl(u, "balance") - amount) * 100) / 100.0);
            String now = now();
            add("withdraws", obj("id", nextId("withdraws"), "user_id", str(u, "id"), "cash", money(amount), "member_memo", r.s("user_note"),
                    "admin_memo", "", "create_at", now, "update_at", now, "status", 0));
            add("balances", obj("id", nextId("balances"), "user_id", str(u, "id"), "change", money(amount), "action", "withdraw",
                    "reason", "提现", "created_at", now, "status", 2));
            return obj("amount", dbl(u, "balance"));
        });
        on("ecapi.withdraw.list", r -> {
            JsonObject u = r.user();
            return page(r, "withdraws", newest(all("withdraws").stream().filter(w -> isOf(w, u)))
                    .map(w -> pick(w, "id cash member_memo admin_memo update_at create_at status")));
        });
        // community
        on("ecapi.community.banner", r -> obj("banners", arr(all("community_banners").stream().map(this::banner))));
        on("ecapi.community.cat", r -> obj("communitycat", arr(all("community_cats").stream())));
        on("ecapi.community.catlist", r -> {
            String cat = r.need("cat_id");
            return page(r, "communities", feed(c -> str(c, "cat_id").equals(cat)).map(c -> post(c, false)));
        });
        on("ecapi.community.list", r -> page(r, "communities", feed(c -> true).map(c -> post(c, false))));
        on("ecapi.community.myList", r -> {
            JsonObject u = r.user();
            return page(r, "communities", newest(all("posts").stream().filter(c -> isOf(c, u))).map(c -> post(c, false)));
        });
        on("ecapi.community.get", r -> {
            JsonObject c = get("posts", r.need("community_id"), "帖子");
            c.addProperty("click_count", num(c, "click_count") + 1);
            return obj("communities", post(c, true));
        });
        on("ecapi.community.add", r -> {
            JsonObject u = r.user();
            String cat = r.s("cat_id").isEmpty() ? str(all("community_cats").get(0), "cat_id") : r.s("cat_id");
            JsonObject c = write(obj("id", nextId("posts"), "cat_id", cat, "user_id", str(u, "id"), "type", "article",
                    "url", "", "favorite", 0, "click_count", 0, "top", 0, "created_at", now(), "comments", new JsonArray()), r);
            return obj("community", post(add("posts", c), false));
        });
        on("ecapi.community.update", r -> obj("community", post(write(own(r), r), false)));
        on("ecapi.community.remove", r -> {
            JsonObject c = own(r);
            db.getAsJsonArray("posts").remove(c);
            return obj("community", post(c, false));
        });
        on("ecapi.community.addFavorite", r -> {
            r.user();
            JsonObject c = get("posts", r.need("community_id"), "帖子");
            c.addProperty("favorite", num(c, "favorite") + 1);
            return obj("favorite", num(c, "favorite"));
        });
        on("ecapi.community.addComment", r -> {
            JsonObject u = r.user();
            JsonObject c = get("posts", r.need("community_id"), "帖子");
            c.getAsJsonArray("comments").add(obj("user_id", str(u, "id"), "content", r.need("content"), "add_time", now()));
            return obj("comment_count", c.getAsJsonArray("comments").size());
        });
        on("ecapi.product.community", r -> {
            String pid = r.need("product");
            return page(r, "communities", feed(c -> split(str(c, "goods")).contains(pid)).map(this::simplePost));
        });
        // chat
        on("ecapi.user.message", r -> {
            JsonObject me = r.user();
            String myId = str(me, "id");
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            newest(all("chats").stream().filter(m -> str(m, "from").equals(myId) || str(m, "to").equals(myId)))
                    .forEach(m -> latest.putIfAbsent(str(m, "from").equals(myId) ? str(m, "to") : str(m, "from"), m));
            return obj("message", arr(latest.entrySet().stream().map(e -> {
                JsonObject o = chat(e.getValue(), find("users", e.getKey()), me);
                o.addProperty("unread", all("chats").stream().filter(m -> str(m, "from").equals(e.getKey())
                        && str(m, "to").equals(myId) && num(m, "read") == 0).count());
                return o;
            })));
        });
        on("ecapi.user.message.detail", r -> {
            JsonObject me = r.user();
            String a = r.need("to_user"), b = r.s("from_user").isEmpty() ? str(me, "id") : r.s("from_user");
            if (!a.equals(str(me, "id")) && !b.equals(str(me, "id"))) throw new ApiError(FORBIDDEN, "无权查看");
            List<JsonObject> thread = all("chats").stream().filter(m -> str(m, "from").equals(a) && str(m, "to").equals(b)
                    || str(m, "from").equals(b) && str(m, "to").equals(a)).toList();
            JsonArray out = arr(thread.stream().map(m -> chat(m, find("users", str(m, "from")), find("users", str(m, "to")))));
            thread.stream().filter(m -> isOf(m, "to", me)).forEach(m -> m.addProperty("read", 1));
            return obj("messagedetail", out);
        });
        on("ecapi.user.message.send", r -> {
            JsonObject me = r.user();
            JsonObject to = get("users", r.need("to_user"), "用户");
            JsonObject m = add("chats", obj("id", nextId("chats"), "from", str(me, "id"), "to", str(to, "id"),
                    "type", r.s("type").isEmpty() ? "text" : r.s("type"), "message", r.need("message"), "created_at", now(), "read", 0));
            return obj("message", chat(m, me, to));
        });
        // notices; a list call marks nothing read: the message centre asks for the list and the unread count at once
        on("ecapi.message.system.list", r -> page(r, "messages", newest(all("system_messages").stream())
                .map(m -> pick(m, "id title content link created_at"))));
        on("ecapi.message.order.list", r -> {
            JsonObject u = r.user();
            return page(r, "messages", newest(all("order_messages").stream().filter(m -> isOf(m, u)))
                    .map(m -> pick(m, "id title content link created_at", "photo", photo(str(m, "photo")))));
        });
        on("ecapi.message.count", r -> {
            int type = r.i("type", 0);
            if (type == 1) {
                JsonObject u = r.viewer();
                return obj("count", all("system_messages").stream().filter(m -> u == null || !read(u).contains(str(m, "id"))).count());
            }
            if (type != 2) throw new ApiError(BAD_PARAM, "消息类型不正确");
            JsonObject u = r.user();
            return obj("count", all("order_messages").stream().filter(m -> isOf(m, u) && num(m, "read") == 0).count());
        });
        // plans
        on("ecapi.user.plan.list", r -> {
            JsonObject u = r.user();
            return page(r, "plan", all("plans").stream().map(p -> pick(p, "id title plan_icon",
                    "plan_times", "已完成" + num(progress(u, p), "count") + "次",
                    "is_done", str(progress(u, p), "day").equals(today()) ? 1 : 0)));
        });
        on("ecapi.user.plan.detail", r -> {
            JsonObject p = get("plans", r.need("id"), "计划");
            List<JsonObject> doers = all("users").stream().filter(u -> num(progress(u, p), "count") > 0).toList();
            return obj("plandetail", pick(p, "id title plan_image plan_brief plan_desc goods_id duration", "user_number", doers.size(),
                    "user_avatar", arr(doers.stream().map(u -> str(u, "avatar"))), "goods", goods(str(p, "goods_id"))));
        });
        on("ecapi.user.plan.done", r -> {
            JsonObject u = r.user(), p = get("plans", r.need("plan_id"), "计划"), done = progress(u, p);
            if (!u.getAsJsonObject("plans").has(str(p, "id"))) u.getAsJsonObject("plans").add(str(p, "id"), done);
            done.addProperty("count", num(done, "count") + 1);
            done.addProperty("day", today());
            JsonArray w = db.getAsJsonArray("wisdoms");
            return obj("count", num(done, "count"), "wisdom", w.get(num(done, "count") % w.size()).getAsString());
        });
        // themes, rewards, orders and payment
        on("ecapi.theme.themelist", r -> page(r, "themelist", all("themes").stream()
                .map(t -> pick(t, "id theme_thumb name down_count"))));
        on("ecapi.theme.detail", r -> {
            JsonObject t = get("themes", r.need("id"), "主题"), author = find("users", str(t, "user_id"));
            return obj("themedetail", pick(t, "id user_id name down_count theme_image link theme_desc",
                    "user_name", str(author, "nickname"), "avatar", str(author, "avatar"),
                    "reward_list", arr(reversed(list(t.getAsJsonArray("rewards"))).stream().map(w -> {
                        JsonObject u = find("users", str(w, "user_id"));
                        return obj("user_name", str(u, "nickname"), "avatar", str(u, "avatar"), "amount", str(w, "amount"),
                                "created_at", str(w, "created_at"));
                    }))));
        });
        on("ecapi.theme.list", r -> obj("themes", arr(all("themes").stream().map(this::theme))));
        on("ecapi.theme.preview", r -> obj("theme", theme(get("themes", r.need("theme"), "主题"))));
        on("ecapi.theme.reward", r -> {
            JsonObject u = r.user(), t = get("themes", r.need("theme_id"), "主题");
            String amount = money(amount(r.s("amount"))), now = now(), id = nextId("orders");
            String sn = now.replaceAll("\\D", "") + id;
            add("orders", obj("id", id, "sn", sn, "user_id", str(u, "id"), "kind", "reward", "total", amount, "theme_id", str(t, "id"),
                    "shop", "", "status", 0, "created_at", now, "goods", new JsonArray()));
            // an unpaid order is no reward yet: the theme's rewarders stay as they are
            return obj("order_sn", sn, "amount", amount);
        });
        on("ecapi.order.get", r -> obj("order", order(myOrder(r, r.need("order")))));
        on("ecapi.order.list", r -> {
            JsonObject u = r.user();
            int status = r.i("status", 0);
            return page(r, "orders", newest(all("orders").stream().filter(o -> isOf(o, u) && str(o, "kind").equals("goods")
                    && num(o, "status") == status)).map(this::order));
        });
        on("ecapi.address.list", r -> {
            JsonObject u = r.user();
            return obj("addresses", arr(all("addresses").stream().filter(a -> isOf(a, u))
                    .sorted(Comparator.comparingInt(a -> -num(a, "is_default"))).map(a -> pick(a, "id name mobile address is_default"))));
        });
        on("ecapi.payment.types.list", r -> obj("payment_types", arr(all("payment_types").stream())));
        on("ecapi.payment.pay", r -> payment(myOrder(r, r.need("order")), r.need("code")));
        on("ecapi.payment.reward.pay", r -> {
            JsonObject o = myOrder(r, r.need("order"));
            if (!str(o, "kind").equals("reward")) throw new ApiError(NOT_FOUND, "订单不存在");
            return payment(o, r.need("code"));
        });
        // several routes in one call
        on("ecapi.access.batch", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.need("batch")).getAsJsonArray()) {
                JsonObject sub = e.getAsJsonObject();
                Map<String, String> params = new HashMap<>();
                if (!r.s("token").isEmpty()) params.put("token", r.s("token"));
                sub.entrySet().forEach(kv -> flatten(kv.getKey(), kv.getValue(), params));
                String name = str(sub, "name");
                out.add(obj("seq", sub.get("seq"), "name", name, "data", answer(routeName(name), params)));
            }
            return obj("batch", out);
        });
    }

    // ---- the frame's entry points ----

    static String routeName(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.startsWith("v2/") ? p.substring(3) : p;
    }

    boolean has(String name) { return table.containsKey(name); }

    /** The reply text of one route: {error_code, error_desc, ...data keys}. */
    synchronized String answer(String name, Map<String, String> params) {
        JsonObject out = new JsonObject();
        try {
            Handler h = table.get(name);
            if (h == null) throw new ApiError(NOT_FOUND, "接口不存在");
            JsonObject data = h.run(new Req(params));
            out.addProperty("error_code", 0);
            out.addProperty("error_desc", "");
            data.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        } catch (ApiError e) {
            out.addProperty("error_code", e.code);
            out.addProperty("error_desc", e.getMessage());
        } catch (RuntimeException e) { // e.g. a batch text that is not JSON
            out.addProperty("error_code", BAD_PARAM);
            out.addProperty("error_desc", "参数不正确: " + e.getMessage());
        }
        return gson.toJson(out);
    }

    /** A theme file: the theme's colours as a properties text, or null for an unknown theme. */
    synchronized String themeFile(String id, boolean download) {
        JsonObject t = find("themes", id);
        if (t == null) return null;
        if (download) t.addProperty("down_count", num(t, "down_count") + 1);
        StringBuilder sb = new StringBuilder("# theme " + str(t, "id") + "\n");
        new TreeMap<>(t.getAsJsonObject("colors").asMap())
                .forEach((k, v) -> sb.append(k).append('=').append(v.getAsString()).append('\n'));
        return sb.toString();
    }

    /** The web page of a notice or an article ("notices/<id>", "articles/<id>"), or null. */
    synchronized String page(String name) {
        String[] p = name.split("/");
        JsonObject o = p.length == 2 && (p[0].equals("notices") || p[0].equals("articles")) ? find(p[0], p[1]) : null;
        return o == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + str(o, "title") + "</title></head><body><h3>"
                + str(o, "title") + "</h3><p>" + str(o, "content") + "</p></body></html>";
    }

    // ---- helpers over the data ----

    private void on(String name, Handler h) { table.put(name, h); }

    private List<JsonObject> all(String t) { return list(db.getAsJsonArray(t)); }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static <T> List<T> reversed(List<T> l) { Collections.reverse(l); return l; }

    private JsonObject find(String t, String id) {
        return all(t).stream().filter(o -> str(o, "id").equals(id)).findFirst().orElse(null);
    }

    private JsonObject get(String t, String id, String what) {
        JsonObject o = find(t, id);
        if (o == null) throw new ApiError(NOT_FOUND, what + "不存在");
        return o;
    }

    private JsonObject add(String t, JsonObject o) { db.getAsJsonArray(t).add(o); return o; }

    private String nextId(String t) { return String.valueOf(all(t).stream().mapToInt(o -> num(o, "id")).max().orElse(0) + 1); }

    private static Stream<JsonObject> newest(Stream<JsonObject> s) {
        return s.sorted(Comparator.comparingInt((JsonObject o) -> num(o, "id")).reversed());
    }

    private static boolean isOf(JsonObject o, JsonObject user) { return isOf(o, "user_id", user); }

    private static boolean isOf(JsonObject o, String key, JsonObject user) { return str(o, key).equals(str(user, "id")); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) { return str(o, k).isEmpty() ? 0 : (int) Double.parseDouble(str(o, k)); }

    static double dbl(JsonObject o, String k) { return str(o, k).isEmpty() ? 0 : Double.parseDouble(str(o, k)); }

    static List<String> split(String s) {
        return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString());
    }

    static JsonArray arr(Stream<?> s) {
        JsonArray a = new JsonArray();
        s.forEach(v -> a.add(el(v)));
        return a;
    }

    /** The named fields of a stored record as they are, plus extra key/value pairs. */
    static JsonObject pick(JsonObject o, String keys, Object... more) {
        JsonObject out = obj(more);
        for (String k : keys.split(" ")) out.add(k, o.has(k) ? o.get(k) : new JsonPrimitive(""));
        return out;
    }

    private JsonObject brand(JsonObject b) { return pick(b, "id name", "logo", photo(str(b, "logo"))); }

    static JsonObject photo(String url) { return obj("thumb", url, "large", url); }

    static String money(double d) { return String.format(Locale.US, "%.2f", d); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String today() { return now().substring(0, 10); }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static double amount(String text) {
        try {
            double d = Double.parseDouble(text);
            if (d > 0 && d < 1e9) return d;
        } catch (NumberFormatException ignored) { }
        throw new ApiError(BAD_PARAM, "金额不正确");
    }

    /** A page of items: `key` plus paged{total, page, size, more}; every page but the last is full. */
    private static JsonObject page(Req r, String key, Stream<JsonObject> items) {
        List<JsonObject> l = items.toList();
        int per = Math.max(1, r.i("per_page", 10)), page = Math.max(1, r.i("page", 1));
        int from = Math.min(l.size(), (page - 1) * per), to = Math.min(l.size(), from + per);
        return obj(key, arr(l.subList(from, to).stream()),
                "paged", obj("total", l.size(), "page", page, "size", per, "more", to < l.size() ? 1 : 0));
    }

    /** Batch entries carry their params flat or inside a nested object (or its JSON text). */
    private static void flatten(String k, JsonElement v, Map<String, String> into) {
        if (k.equals("seq") || k.equals("name") || k.equals("method") || v.isJsonNull()) return;
        if (v.isJsonObject()) v.getAsJsonObject().entrySet().forEach(e -> flatten(e.getKey(), e.getValue(), into));
        else if (v.isJsonPrimitive() && v.getAsString().trim().startsWith("{\"")) flatten(k, JsonParser.parseString(v.getAsString()), into);
        else into.put(k, v.isJsonPrimitive() ? v.getAsString() : v.toString());
    }

    // ---- entities as the app reads them ----

    private JsonObject level(int points) {
        return all("levels").stream().filter(l -> num(l, "min") <= points).reduce((a, b) -> b).orElse(null);
    }

    private JsonObject nextLevel(int points) {
        return all("levels").stream().filter(l -> num(l, "min") > points).findFirst().orElse(null);
    }

    private JsonObject userJson(JsonObject u) {
        int pts = num(u, "rank_points");
        JsonObject lv = level(pts), next = nextLevel(pts);
        return obj("id", str(u, "id"), "age", str(u, "age"), "rank", obj("id", str(lv, "id"), "name", str(lv, "name"),
                "score_min", num(lv, "min"), "score_max", next == null ? pts : num(next, "min")),
                "gender", num(u, "gender"), "username", str(u, "username"), "nickname", str(u, "nickname"), "email", str(u, "email"),
                "mobile", str(u, "mobile"), "avatar", photo(str(u, "avatar")), "mobile_binded", !str(u, "mobile").isEmpty(),
                "joined_at", str(u, "joined_at"), "is_auth", true, "is_completed", !str(u, "nickname").isEmpty(),
                "bouns_count", all("cashgifts").stream().filter(g -> isOf(g, u) && num(g, "status") == 0).count(),
                "user_money", money(dbl(u, "balance")), "pay_points", num(u, "pay_points"), "rank_points", pts, "ad", "", "link", "",
                "apartlevel", next == null ? 0 : num(next, "min") - pts, "nextlevel", next == null ? "已是最高等级" : str(next, "name"));
    }

    private JsonObject signedIn(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "id"));
        return obj("token", token, "user", userJson(u));
    }

    private JsonObject userBy(String key, String value) {
        return all("users").stream().filter(u -> str(u, key).equals(value)).findFirst().orElse(null);
    }

    private static String password(Req r) {
        String p = r.need("password");
        if (p.length() < 6 || p.length() > 20) throw new ApiError(BAD_PARAM, "密码为6-20位");
        return p;
    }

    /** The SMS code last sent to the number must match; it is used up once it does. */
    private void useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) throw new ApiError(BAD_PARAM, "验证码错误");
        codes.remove(mobile);
    }

    /** Stands in for the SMS and mail gateways: the text is kept as the last one to that address and printed. */
    private void deliver(String to, String text) {
        outbox.put(to, text);
        System.out.println("stand-in message to " + to + ": " + text);
    }

    synchronized String lastMessageTo(String address) { return outbox.get(address); }

    /** A new user without nickname (not completed), named as sign-up gives it. */
    private JsonObject newUser(String username, String email, String mobile, String password) {
        return add("users", obj("id", nextId("users"), "username", username, "password", password, "nickname", "", "email", email,
                "mobile", mobile, "gender", 0, "age", "", "avatar", "{base}/images/avatar_default.png", "alias", "", "address", "",
                "visit_count", 0, "joined_at", now(), "rank_points", 0, "pay_points", 0, "balance", 0, "gallery", "",
                "likes", new JsonArray(), "plans", new JsonObject(), "read_system", new JsonArray()));
    }

    /** The session user itself, or 403 when the call names another user. */
    private JsonObject mine(Req r, String userId) {
        JsonObject u = r.user();
        if (userId != null && !userId.equals(str(u, "id"))) throw new ApiError(FORBIDDEN, "无权操作");
        return u;
    }

    private JsonObject banner(JsonObject b) { return obj("photo", photo(str(b, "photo")), "link", str(b, "link")); }

    private Stream<JsonObject> feed(Predicate<JsonObject> which) {
        return all("posts").stream().filter(c -> num(c, "status") == 1 && which.test(c))
                .sorted(Comparator.comparingInt((JsonObject c) -> num(c, "top")).thenComparingInt(c -> num(c, "id")).reversed());
    }

    private JsonObject own(Req r) {
        JsonObject c = get("posts", r.need("community_id"), "帖子");
        mine(r, str(c, "user_id"));
        return c;
    }

    /** Publish or edit: content, goods ids and photo URLs (an absent photo means none); the stand-in approves at once. */
    private JsonObject write(JsonObject c, Req r) {
        c.addProperty("content", r.need("content"));
        c.addProperty("goods", String.join(",", split(r.s("goods_id"))));
        c.addProperty("photo", String.join(",", split(r.s("photo"))));
        c.addProperty("status", 1);
        return c;
    }

    private JsonObject post(JsonObject c, boolean detail) {
        JsonObject u = find("users", str(c, "user_id")), lv = level(num(u, "rank_points"));
        List<JsonObject> comments = reversed(list(c.getAsJsonArray("comments")));
        JsonObject o = obj("community_id", str(c, "id"), "community_type", str(c, "type"), "rank", str(lv, "name"),
                "rank_color", str(lv, "color"), "name", str(u, "nickname"), "user_id", str(u, "id"), "avatar", str(u, "avatar"),
                "content", str(c, "content"), "photo", str(c, "photo"), "favorite", num(c, "favorite"),
                "click_count", num(c, "click_count"), "comment", arr(comments.stream().map(this::comment)),
                "comment_count", comments.size(), "goods", goods(str(c, "goods")), "top", num(c, "top"),
                "status", num(c, "status"), "created_at", str(c, "created_at"));
        if (detail) {
            o.addProperty("url", str(c, "url"));
            o.add("create_at", obj("date", str(c, "created_at"), "timezone_type", 3, "timezone", "Asia/Shanghai"));
        }
        return o;
    }

    private JsonObject simplePost(JsonObject c) {
        JsonObject u = find("users", str(c, "user_id"));
        return obj("community_id", str(c, "id"), "community_type", str(c, "type"), "user_id", str(u, "id"),
                "name", str(u, "nickname"), "avatar", str(u, "avatar"), "click_count", str(c, "click_count"),
                "content", str(c, "content"), "photo", str(c, "photo"));
    }

    private JsonObject comment(JsonObject m) {
        JsonObject u = find("users", str(m, "user_id"));
        return obj("user_id", str(u, "id"), "rank", str(level(num(u, "rank_points")), "name"), "name", str(u, "nickname"),
                "avatar", str(u, "avatar"), "content", str(m, "content"), "add_time", str(m, "add_time"));
    }

    private JsonArray goods(String ids) {
        return arr(split(ids).stream().map(id -> find("products", id)).filter(Objects::nonNull).map(p -> obj("goods_id",
                str(p, "id"), "name", str(p, "name"), "img", split(str(p, "photos")).get(0), "price", str(p, "current_price"))));
    }

    private JsonObject chat(JsonObject m, JsonObject from, JsonObject to) {
        JsonObject lv = level(num(from, "rank_points"));
        return obj("to_user", str(to, "id"), "to_avatar", str(to, "avatar"), "from_user", str(from, "id"),
                "from_avatar", str(from, "avatar"), "from_user_avatar", str(from, "avatar"), "from_user_name", str(from, "nickname"),
                "from_user_rank", str(lv, "name"), "from_user_rank_color", str(lv, "color"), "message", str(m, "message"),
                "type", str(m, "type"), "created_at", str(m, "created_at"), "unread", 1 - num(m, "read"));
    }

    private static Set<String> read(JsonObject u) {
        Set<String> s = new HashSet<>();
        u.getAsJsonArray("read_system").forEach(e -> s.add(e.getAsString()));
        return s;
    }

    private static JsonObject progress(JsonObject u, JsonObject plan) {
        JsonObject p = u.getAsJsonObject("plans").getAsJsonObject(str(plan, "id"));
        return p != null ? p : obj("count", 0, "day", "");
    }

    private Stream<JsonObject> products(Req r) {
        String kw = r.s("keyword").toLowerCase();
        Stream<JsonObject> s = all("products").stream()
                .filter(p -> (str(p, "name") + " " + str(p, "brief")).toLowerCase().contains(kw));
        for (String f : new String[]{"category", "brand", "shop"}) {
            String v = r.s(f);
            if (!v.isEmpty()) s = s.filter(p -> str(p, f).equals(v));
        }
        // sort_key (the app's ENUM_SORT_KEY): 0 default, 1 popular, 2 credit (good reviews), 3 sales; sort_value 1 = ascending
        Comparator<JsonObject> c = switch (r.i("sort_key", 0)) {
            case 1 -> Comparator.comparingInt(p -> num(p, "score"));
            case 2 -> Comparator.comparingLong(p -> reviews(p).filter(v -> num(v, "grade") == 3).count());
            case 3 -> Comparator.comparingInt(p -> num(p, "sales"));
            default -> Comparator.comparingInt(p -> 0);
        };
        c = c.thenComparingInt(p -> num(p, "id"));
        return s.sorted(r.i("sort_value", 2) == 1 ? c : c.reversed());
    }

    private Stream<JsonObject> reviews(JsonObject p) {
        return all("reviews").stream().filter(v -> str(v, "product_id").equals(str(p, "id")));
    }

    private JsonObject product(JsonObject p, JsonObject viewer) {
        JsonObject b = find("brands", str(p, "brand"));
        List<String> photos = split(str(p, "photos"));
        long n = reviews(p).count(), good = reviews(p).filter(v -> num(v, "grade") == 3).count();
        boolean liked = viewer != null && viewer.getAsJsonArray("likes").contains(new JsonPrimitive(str(p, "id")));
        return pick(p, "id category shop name brief promote promoteend sellernote price current_price score video created_at",
                "brand", b == null ? new JsonObject() : brand(b), "tags", new JsonArray(), "sku", "SKU" + str(p, "id"),
                "sales_count", String.valueOf(num(p, "sales")), "good_stock", num(p, "stock"),
                "promos", p.has("promos") ? p.get("promos") : new JsonArray(), "is_liked", liked ? 1 : 0, "mypromote", 0,
                "comment_count", n, "default_photo", photo(photos.get(0)),
                "photos", arr(photos.stream().map(Routes::photo)),
                "properties", p.has("properties") ? p.get("properties") : new JsonArray(),
                "stock", p.has("stock_list") ? p.get("stock_list") : new JsonArray(),
                "community", arr(feed(c -> split(str(c, "goods")).contains(str(p, "id"))).limit(4).map(this::simplePost)),
                "review_rate", (n == 0 ? 100 : good * 100 / n) + "%", "updated_at", str(p, "created_at"));
    }

    private JsonObject like(Req r, boolean on) {
        JsonObject u = r.user(), p = get("products", r.need("product"), "商品");
        JsonArray likes = u.getAsJsonArray("likes");
        likes.remove(new JsonPrimitive(str(p, "id")));
        if (on) likes.add(str(p, "id"));
        return obj("product", product(p, u));
    }

    private JsonObject review(JsonObject v) {
        JsonObject u = find("users", str(v, "user_id"));
        return pick(v, "id grade content created_at", "author", pick(u, "id username nickname", "avatar", photo(str(u, "avatar"))));
    }

    private JsonObject shop(JsonObject s) {
        return pick(s, "id name desc address popular credit", "logo", photo(str(s, "logo")), "goods_count", all("products").stream().filter(p -> str(p, "shop").equals(str(s, "id"))).count());
    }

    private JsonObject theme(JsonObject t) {
        return pick(t, "id name begin_at finish_at", "hash", md5(themeFile(str(t, "id"), false)), "download_url", "{base}/themes/" + str(t, "id") + ".properties");
    }

    /** An order of the session user, named by id or by order_sn. */
    private JsonObject myOrder(Req r, String idOrSn) {
        JsonObject u = r.user();
        return all("orders").stream().filter(o -> isOf(o, u) && (str(o, "id").equals(idOrSn) || str(o, "sn").equals(idOrSn)))
                .findFirst().orElseThrow(() -> new ApiError(NOT_FOUND, "订单不存在"));
    }

    private JsonObject order(JsonObject o) {
        JsonObject s = find("shops", str(o, "shop"));
        return pick(o, "id sn total status created_at", "shop", obj("id", str(s, "id"), "name", s == null ? "赞赏" : str(s, "name")),
                "promos", o.has("promos") ? o.get("promos") : new JsonArray(),
                "goods", arr(list(o.getAsJsonArray("goods")).stream().map(g -> {
                    JsonObject p = find("products", str(g, "product"));
                    return obj("id", str(p, "id"), "name", str(p, "name"), "price", str(p, "current_price"),
                            "amount", num(g, "count"), "photo", photo(split(str(p, "photos")).get(0)));
                })));
    }

    /** Pay parameters of the three channels for an order; nothing is marked paid here. */
    private JsonObject payment(JsonObject o, String code) {
        if (!List.of("alipay.app", "wxpay.app", "unionpay.app").contains(code.toLowerCase()))
            throw new ApiError(BAD_PARAM, "不支持的支付方式");
        String sn = str(o, "sn"), total = str(o, "total"), time = String.valueOf(System.currentTimeMillis() / 1000);
        // WeChat Pay signs a request with an uppercased MD5 over all its key=value pairs, sorted
        // by key and joined with the merchant's API key. The wxpay sign below is an MD5 of sn,
        // nonce and time alone, with no key.
        String nonce = md5(sn + time).substring(0, 16), subject = "订单" + sn;
        String alipay = "out_trade_no=" + sn + "&subject=" + subject + "&total_fee=" + total;
        // The Alipay order string is signed with a bare MD5 of its own text and no merchant key.
        // The UnionPay tn is built here from sn and the current time, whereas UnionPay issues
        // every tn from its own gateway.
        return obj("alipay", obj("out_trade_no", sn, "subject", subject, "total_fee", total, "order_string",
                        alipay + "&sign=" + md5(alipay)),
                "wxpay", obj("appid", "", "mch_id", "stand-in", "prepay_id", "wx" + sn, "nonce_str", nonce, "timestamp", time,
                        "packages", "Sign=WXPay", "sign", md5(sn + nonce + time).toUpperCase()),
                "unionpay", obj("tn", sn + time));
    }
}
