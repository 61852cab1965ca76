// Stand-in for the app's backend: the isc/json methods, worked out from each request against an in-memory store.
package stubserver;

import static stubserver.StubServer.obj;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * One table of method -> handler over one store of maps (seeded from data.json). Codes: 0000 ok,
 * 0002 no or unknown token where a login is needed (the app's "log in again"), 1001 bad or unknown
 * item, 1101 wrong password, 1105 unknown user, 1106 mobile number taken, 1107 wrong captcha, 4000
 * deleted / 4002 private content, 6000-6003 coupon codes, 9999 server fault.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class Api {

    interface H {
        Object run(Call c);
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its form/query fields, uploaded files, token header and base URL. */
    static class Call {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String token;
        String base;

        String s(String k) {
            String v = p.get(k);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int i(String k) {
            return n(s(k));
        }

        long l(String k) {
            return ln(s(k));
        }

        double d(String k) {
            return dn(s(k));
        }
    }

    static final long DAY = 24L * 3600 * 1000;

    final Map<String, List<Map>> db = new HashMap<>();
    final Map upgrade;
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, H> routes = new HashMap<>();
    final Random random = new Random();

    Api(Map data) {
        for (Object k : data.keySet()) {
            if (data.get(k) instanceof List) {
                db.put((String) k, (List<Map>) data.get(k));
            }
        }
        upgrade = (Map) data.get("upgrade");
        for (Map f : t("follows")) {
            f.put("id", nextId("follows", "id"));
        }
        users();
        content();
        activities();
        orders();
    }

    synchronized Map<String, Object> call(String method, Call c) {
        H h = routes.get(method);
        if (h == null) {
            return obj("code", "0404", "msg", "unknown method " + method, "data", null);
        }
        try {
            return obj("code", "0000", "msg", "success", "data", h.run(c));
        } catch (Fail f) {
            return obj("code", f.code, "msg", f.getMessage(), "data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return obj("code", "9999", "msg", String.valueOf(e), "data", null);
        }
    }

    private void r(String method, H h) {
        routes.put(method, h);
    }

    // ---------------------------------------------------------------- users and accounts

    private void users() {
        r("message/sendSMS", c -> {
            String mobile = mobile(c.s("mobile"));
            if (one("users", "mobile", mobile) != null) {
                throw fail("1106", "该手机号已被注册");
            }
            return sms(mobile);
        });
        r("message/forgetPwdSMS", c -> {
            String mobile = mobile(c.s("mobile"));
            if (one("users", "mobile", mobile) == null) {
                throw fail("1105", "该用户不存在");
            }
            return sms(mobile);
        });
        r("user/login", c -> {
            String type = c.s("loginType").isEmpty() ? "mobile" : c.s("loginType");
            String account = c.s("account");
            Map u;
            boolean created = false;
            if ("mobile".equals(type)) {
                u = one("users", "mobile", account);
                if (u == null || account.isEmpty()) {
                    throw fail("1105", "该用户不存在");
                }
                checkPassword(u, c.s("password"));
            } else {
                String key = "wx".equals(type) ? "wechat" : type;
                u = account.isEmpty() ? null : one("users", key, account);
                if (u == null) {
                    u = add("users", "id", obj("nickname", c.s("nickname"), "portrait", c.s("portrait"), "mobile", "",
                            "password", "", "identity", "", "status", "", "master", "", "registerType", type, key, account,
                            "point", 0, "disturb", 1, "createTime", now()));
                    created = true;
                }
            }
            return login(u, type, created || s(u.get("identity")).isEmpty(), c);
        });
        r("user/register", c -> {
            String mobile = mobile(c.s("mobile"));
            if (one("users", "mobile", mobile) != null) {
                throw fail("1106", "该手机号已被注册");
            }
            checkCaptcha(mobile, c);
            if (c.s("password").isEmpty() || c.s("nickname").isEmpty()) {
                throw fail("1001", "请输入昵称和密码");
            }
            Map u = add("users", "id", obj("nickname", c.s("nickname"), "portrait", c.s("portrait"), "mobile", mobile,
                    "password", c.s("password"), "identity", c.s("identity"), "status", "", "master", "",
                    "registerType", "mobile", "channel", c.s("channel"), "point", 0, "disturb", 1, "createTime", now()));
            return login(u, "mobile", false, c);
        });
        r("user/forgetPwd", c -> {
            Map u = one("users", "mobile", c.s("mobile"));
            if (u == null) {
                throw fail("1105", "该用户不存在");
            }
            checkCaptcha(c.s("mobile"), c);
            u.put("password", need(c.s("password"), "密码"));
            return obj("mobile", u.get("mobile"));
        });
        r("user/updatePwd", c -> {
            Map u = me(c);
            checkPassword(u, c.s("opassword"));
            u.put("password", need(c.s("password"), "密码"));
            return obj("userId", u.get("id"));
        });
        r("user/updateMobile", c -> {
            Map u = me(c);
            String mobile = mobile(c.s("mobile"));
            checkPassword(u, c.s("password"));
            Map other = one("users", "mobile", mobile);
            if (other != null && other != u) {
                throw fail("1106", "该手机号已被注册");
            }
            checkCaptcha(mobile, c);
            u.put("mobile", mobile);
            return obj("mobile", mobile);
        });
        r("user/bundle", c -> {
            String type = c.s("type");
            String account = c.s("account");
            boolean bind = !"unbind".equals(c.s("bundleType"));
            Map u = user(c);
            if ("jpush".equals(type)) {
                if (u != null) {
                    u.put("jpush", bind ? account : "");
                }
                return obj("account", account, "bundleType", c.s("bundleType"), "type", type);
            }
            u = me(c);
            String key = "wx".equals(type) ? "wechat" : type;
            if ("mobile".equals(type) && bind) {
                Map other = one("users", "mobile", mobile(account));
                if (other != null && other != u) {
                    throw fail("1106", "该手机号已被注册");
                }
                checkCaptcha(account, c);
                if (s(u.get("password")).isEmpty()) {
                    u.put("password", need(c.s("password"), "密码"));
                } else {
                    checkPassword(u, c.s("password"));
                }
            } else if (bind && !account.isEmpty()) {
                Map other = one("users", key, account);
                if (other != null && other != u) {
                    throw fail("1001", "该账号已绑定其他用户");
                }
            }
            u.put(key, bind ? account : "");
            u.put(key + "Nickname", bind ? c.s("nickname") : "");
            return obj("account", account, "bundleType", c.s("bundleType"), "type", type, "nickname", c.s("nickname"),
                    "portrait", c.s("portrait"));
        });
        r("user/getBundleList", c -> {
            Map u = me(c);
            List out = new ArrayList();
            for (String[] kt : new String[][] {{"mobile", "mobile"}, {"wechat", "wx"}, {"qq", "qq"}, {"sina", "sina"}}) {
                if (!s(u.get(kt[0])).isEmpty()) {
                    out.add(obj("account", u.get(kt[0]), "type", kt[1], "bundleType", "bind", "nickname", u.get(kt[0] + "Nickname"),
                            "portrait", u.get("portrait")));
                }
            }
            return out;
        });
        r("common/token", c -> obj("token", me(c).get("token"), "userId", me(c).get("id"), "valid", true));
        r("user/update", c -> {
            Map u = me(c);
            set(u, c, "nickname", "portrait", "sex", "birthday", "identity", "channel");
            return userInfo(u, id(u));
        });
        r("user/setting", c -> {
            Map u = me(c);
            u.put("disturb", c.i("disturb"));
            return obj("disturb", u.get("disturb"));
        });
        r("user/userInfo", c -> {
            Map u = c.i("userId") > 0 ? one("users", "id", c.i("userId")) : me(c);
            if (u == null) {
                // The app shows "no such user" for an answer without userInfo.
                return obj("userInfo", null, "children", new ArrayList());
            }
            return obj("userInfo", userInfo(u, viewer(c)), "children", children(id(u)),
                    "setting", obj("disturb", n(u.get("disturb")), "last_access_time", ln(u.get("lastLoginTime"))));
        });
        r("user/child", c -> {
            Map u = c.i("userId") > 0 ? one("users", "id", c.i("userId")) : me(c);
            if (u == null) {
                throw fail("1105", "该用户不存在");
            }
            return obj("children", children(id(u)), "pcount", count("partakes", p -> n(p.get("userId")) == id(u)));
        });
        r("user/addChild", c -> {
            Map u = me(c);
            Map ch = add("children", "childId", obj("userId", u.get("id"), "nickname", need(c.s("nickname"), "孩子昵称"),
                    "portrait", c.s("portrait"), "sex", need(c.s("sex"), "孩子性别"), "birthday", need(c.s("birthday"), "孩子生日"),
                    "plan", ""));
            return child(ch);
        });
        r("user/updateChild", c -> {
            Map u = me(c);
            Map ch = found(rows("children").filter(x -> n(x.get("childId")) == c.i("childId") && n(x.get("userId")) == id(u)),
                    "孩子信息");
            set(ch, c, "nickname", "portrait", "sex", "birthday");
            return child(ch);
        });
        r("user/contacts", c -> {
            int me = id(me(c));
            return rows("contacts").filter(x -> n(x.get("userId")) == me)
                    .map(x -> pick(x, "contactsId", "fullName", "mobile")).collect(Collectors.toList());
        });
        r("user/users", c -> {
            String k = c.s("keyword").toLowerCase();
            int v = viewer(c);
            return rows("users").filter(u -> !k.isEmpty() && (s(u.get("nickname")).toLowerCase().contains(k)
                    || s(u.get("mobile")).equals(k))).map(u -> userNew(id(u), v)).collect(Collectors.toList());
        });
        r("user/attention", c -> {
            int me = id(me(c));
            int friend = c.i("friend");
            if (one("users", "id", friend) == null) {
                throw fail("1105", "该用户不存在");
            }
            if (friend == me) {
                throw fail("1001", "不能关注自己");
            }
            t("follows").removeIf(f -> n(f.get("userId")) == me && n(f.get("friend")) == friend);
            if (!"remove".equals(c.s("type"))) {
                add("follows", "id", obj("userId", me, "friend", friend, "createTime", now()));
            }
            return obj("friend", friend, "isAttention", follows(me, friend), "fans",
                    count("follows", f -> n(f.get("friend")) == friend));
        });
        r("user/fans", c -> fans(c, "friend", "userId"));
        r("user/getAttentionList", c -> fans(c, "userId", "friend"));
        r("message/newFans", c -> {
            int me = id(me(c));
            List<Map> raw = paged(c, rows("follows").filter(f -> n(f.get("friend")) == me), "createTime");
            return timed(raw, "createTime", "fans", raw.stream().map(f -> fan(f, n(f.get("userId")), me)));
        });
        r("user/interest", c -> {
            int v = viewer(c);
            List<Map> raw = paged(c, rows("users").filter(u -> id(u) != v && !follows(v, id(u))), "createTime");
            return timed(raw, "createTime", "users", raw.stream().map(u -> {
                Map m = userNew(id(u), v);
                m.put("contents", rows("shares").filter(x -> n(x.get("userId")) == id(u) && visible(x, v)).limit(3)
                        .map(x -> share(x, v)).collect(Collectors.toList()));
                return m;
            }));
        });
        r("message/notifications", c -> {
            List<Map> raw = paged(c, rows("notifications"), "ntime");
            Map m = timed(raw, "ntime", "notifications", raw.stream().map(x -> pick(x, "title", "alert", "icon", "image", "url", "ntime")));
            m.put("icon", raw.isEmpty() ? "" : raw.get(0).get("icon"));
            return m;
        });
        r("message/latestNotification", c -> {
            int me = id(me(c));
            long since = c.l("time");
            List<Map> fans = rows("follows").filter(f -> n(f.get("friend")) == me && ln(f.get("createTime")) > since)
                    .sorted(newest("createTime")).collect(Collectors.toList());
            List<Map> praises = praisesForMe(me).filter(p -> ln(p.get("createTime")) > since).collect(Collectors.toList());
            Map note = rows("notifications").sorted(newest("ntime")).findFirst().orElse(null);
            return obj("comments", commentsForMe(me).filter(x -> ln(x.get("createTime")) > since).count(),
                    "fans", latest(fans, "userId"), "praise", latest(praises, "userId"),
                    "notification", note == null ? null : pick(note, "ntime", "title", "image", "url", "alert"));
        });
        r("advice/feedback", c -> add("feedbacks", "id", obj("userId", viewer(c), "content", need(c.s("content"), "意见或建议"),
                "mobile", c.s("mobile"), "createTime", now())));
        for (String m : new String[] {"im/contacts", "im/uncontacts", "im/blocks", "im/confirm"}) {
            r(m, c -> {
                int me = id(me(c));
                t("im").removeIf(x -> n(x.get("userId")) == me && s(x.get("friend")).equals(c.s("friend")));
                return add("im", "id", obj("userId", me, "friend", c.s("friend"), "state", m.substring(3) + ":" + c.s("type")));
            });
        }
        r("upload/image", c -> {
            if (c.files.isEmpty()) {
                throw fail("1001", "没有图片");
            }
            List<String> keys = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
                String name = f.getKey();
                String key = "up/" + (c.s("type").isEmpty() ? "image" : c.s("type")) + "/" + (uploads.size() + 1)
                        + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
                uploads.put(key, f.getValue());
                keys.add(key);
            }
            return obj("key", String.join(",", keys));
        });
        r("common/upgrade", c -> {
            String version = s(upgrade.get("version"));
            if (compareVersion(c.s("version"), version) >= 0) {
                return obj("version", version, "type", "none", "msg", "", "url", "", "size", "");
            }
            return obj("version", version, "type", upgrade.get("type"), "msg", upgrade.get("msg"),
                    "url", c.base + "/download/qjy-" + version + ".apk", "size", upgrade.get("size"));
        });
    }

    private Map sms(String mobile) {
        String captcha = String.valueOf(1000 + random.nextInt(9000));
        captchas.put(mobile, captcha);
        return obj("captcha", captcha);
    }

    /** The app checks the code itself; the server checks that one was sent (and matches, if sent along). */
    private void checkCaptcha(String mobile, Call c) {
        String sent = captchas.get(mobile);
        String given = !c.s("captcha").isEmpty() ? c.s("captcha") : c.s("code");
        if (sent == null || (!given.isEmpty() && !given.equals(sent))) {
            throw fail("1107", "验证码错误");
        }
        captchas.remove(mobile);
    }

    private static String mobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw fail("1001", "请输入正确的手机号");
        }
        return mobile;
    }

    /** Passwords are stored as the app sends them (md5 hex); the plain text is accepted too. */
    private static void checkPassword(Map u, String given) {
        String stored = s(u.get("password"));
        if (given.isEmpty() || stored.isEmpty() || !(stored.equalsIgnoreCase(given) || stored.equalsIgnoreCase(md5(given)))) {
            throw fail("1101", "密码错误");
        }
    }

    private Map login(Map u, String type, boolean isNew, Call c) {
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        u.put("lastLoginTime", now());
        if (!c.s("latitude").isEmpty()) {
            u.put("latitude", c.s("latitude"));
            u.put("longitude", c.s("longitude"));
        }
        Map m = new LinkedHashMap(u);
        m.remove("password");
        m.put("password", "");
        counts(u, m);
        m.put("currentTime", now());
        m.put("expireTime", now() + 30 * DAY);
        m.put("deadline", now() + 30 * DAY);
        m.put("loginType", type);
        m.put("newAccount", isNew);
        return m;
    }

    private List fans(Call c, String whoKey, String otherKey) {
        int uid = c.i("userId") > 0 ? c.i("userId") : id(me(c));
        int v = viewer(c);
        List<Map> raw = page(rows("follows").filter(f -> n(f.get(whoKey)) == uid), "id", c.l("maxId"), c.s("type"), c.i("count"));
        return wrapList(raw.stream().map(f -> fan(f, n(f.get(otherKey)), v)));
    }

    private static List wrapList(Stream s) {
        return (List) s.collect(Collectors.toList());
    }

    private Map fan(Map follow, int uid, int v) {
        Map u = one("users", "id", uid);
        return obj("id", follow.get("id"), "userId", uid, "nickname", u.get("nickname"), "portrait", u.get("portrait"),
                "master", s(u.get("master")), "status", relation(v, uid), "createTime", follow.get("createTime"),
                "fans", count("follows", f -> n(f.get("friend")) == uid), "isAttention", follows(v, uid));
    }

    /** How viewer v and user uid follow each other: both, attention (v follows), beattention or none. */
    private String relation(int v, int uid) {
        boolean to = follows(v, uid);
        boolean from = follows(uid, v);
        return to && from ? "both" : to ? "attention" : from ? "beattention" : "none";
    }

    private Map latest(List<Map> rows, String userKey) {
        Map u = rows.isEmpty() ? null : one("users", "id", n(rows.get(0).get(userKey)));
        return obj("count", rows.size(), "master", u == null ? "" : s(u.get("master")), "portrait", u == null ? "" : u.get("portrait"));
    }

    // ---------------------------------------------------------------- shares, comments, praises, collects

    private void content() {
        r("common/wonderful", c -> {
            int v = viewer(c);
            List<Map> raw = page(rows("shares").filter(x -> Boolean.TRUE.equals(x.get("recommend")) && visible(x, v)), "cid",
                    c.l("maxId"), c.s("type"), c.i("count"));
            return timed(raw, "publish", "travels", raw.stream().map(x -> share(x, v)));
        });
        r("content/hot", c -> {
            int v = viewer(c);
            List<Map> raw = paged(c, rows("shares").filter(x -> Boolean.TRUE.equals(x.get("recommend")) && visible(x, v)), "publish");
            return timed(raw, "publish", "travels", raw.stream().map(x -> share(x, v)));
        });
        r("content/newAttention", c -> {
            int me = id(me(c));
            // Followed users' and one's own shares, with the recommended ones (the list marks them) mixed in.
            List<Map> raw = paged(c, rows("shares").filter(x -> (n(x.get("userId")) == me || follows(me, n(x.get("userId")))
                    || Boolean.TRUE.equals(x.get("recommend"))) && visible(x, me) && !"official".equals(x.get("type"))), "publish");
            Map m = timed(raw, "publish", "travels", raw.stream().map(x -> share(x, me)));
            m.put("rbeginTime", m.get("beginTime"));
            m.put("rendTime", m.get("endTime"));
            return m;
        });
        r("user/shares", c -> {
            int v = viewer(c);
            int uid = c.i("userId") > 0 ? c.i("userId") : id(me(c));
            List<Map> raw = paged(c, rows("shares").filter(x -> n(x.get("userId")) == uid && visible(x, v)), "publish");
            return wrapList(raw.stream().map(x -> share(x, v)));
        });
        r("content/travels", c -> {
            int v = viewer(c);
            int aid = c.i("activityId");
            List<Map> raw = paged(c, rows("shares").filter(x -> n(x.get("activityId")) == aid && "travels".equals(x.get("type"))
                    && visible(x, v)), "publish");
            List<Map> partakes = rows("partakes").filter(p -> n(p.get("activityId")) == aid).collect(Collectors.toList());
            return obj("count", partakes.size(), "partakes", partakes.stream().map(p -> userNew(n(p.get("userId")), v))
                    .collect(Collectors.toList()), "travels", raw.stream().map(x -> share(x, v)).collect(Collectors.toList()));
        });
        r("content/tag", c -> {
            int v = viewer(c);
            String tag = c.s("tag").replace("#", "");
            List<Map> all = rows("shares").filter(x -> hasTag(x, tag) && visible(x, v) && !"official".equals(x.get("type")))
                    .collect(Collectors.toList());
            List<Map> raw = paged(c, all.stream(), "publish");
            Map m = timed(raw, "publish", "contents", raw.stream().map(x -> share(x, v)));
            List<Integer> uids = all.stream().map(x -> n(x.get("userId"))).distinct().collect(Collectors.toList());
            m.put("ucount", uids.size());
            m.put("users", uids.stream().map(u -> userNew(u, v)).collect(Collectors.toList()));
            return m;
        });
        r("content/official", c -> {
            Map x = c.i("cid") > 0 ? one("shares", "cid", c.i("cid"))
                    : rows("shares").filter(y -> "official".equals(y.get("type")) && hasTag(y, c.s("tag").replace("#", "")))
                            .findFirst().orElse(null);
            return share(readable(x, viewer(c)), viewer(c));
        });
        r("content/detail", c -> {
            int v = viewer(c);
            Map x = readable(one("shares", "cid", c.i("cid")), v);
            int cid = c.i("cid");
            String type = s(x.get("type"));
            return obj("content", share(x, v),
                    "praises", rows("praises").filter(p -> n(p.get("cid")) == cid && type.equals(p.get("contentType")))
                            .map(p -> userNew(n(p.get("userId")), v)).collect(Collectors.toList()),
                    "comments", comments(cid, type).map(this::comment).collect(Collectors.toList()));
        });
        r("content/travelDetail", c -> {
            int v = viewer(c);
            Map x = readable(one("shares", "cid", c.i("cid")), v);
            Map content = share(x, v);
            content.put("isAttention", Boolean.TRUE.equals(content.get("isAttention")));
            content.put("isCollect", Boolean.TRUE.equals(content.get("isCollect")));
            content.put("isPraise", Boolean.TRUE.equals(content.get("isPraise")));
            // the note page reads astatus as the viewer's follow state of the author
            int owner = n(x.get("userId"));
            content.put("astatus", !follows(v, owner) ? "" : follows(owner, v) ? "both" : "attention");
            return obj("content", content, "tasks", x.get("tasks") == null ? new ArrayList() : x.get("tasks"));
        });
        r("content/delShare", c -> {
            Map x = own(c);
            x.put("deleted", true);
            return obj("cid", x.get("cid"), "deleted", true);
        });
        r("content/privacy", c -> {
            Map x = own(c);
            x.put("privacy", need(c.s("privacy"), "privacy"));
            return obj("cid", x.get("cid"), "privacy", x.get("privacy"));
        });
        r("content/share", c -> {
            Map u = me(c);
            Map x = add("shares", "cid", obj("userId", u.get("id"), "type", "content", "title", "", "content", c.s("content"),
                    "imageUrl", need(c.s("imageUrl"), "图片"), "tags", c.s("tags"), "city", c.s("city"), "name", c.s("name"),
                    "address", c.s("address"), "latitude", c.s("latitude"), "longitude", c.s("longitude"),
                    "privacy", c.s("privacy").isEmpty() ? "open" : c.s("privacy"), "activityId", c.i("activityId"),
                    "recommend", false, "publish", publish(c)));
            return obj("cid", x.get("cid"), "url", c.base + "/share/" + x.get("cid"));
        });
        r("content/travelNotes", c -> {
            Map u = me(c);
            if (c.s("title").isEmpty()) {
                throw fail("1001", "请输入标题");
            }
            Object tasks = new ArrayList();
            if (!c.s("tasks").isEmpty()) {
                try {
                    tasks = StubServer.MAPPER.readValue(c.s("tasks"), List.class);
                } catch (java.io.IOException e) {
                    throw fail("1001", "tasks: " + e.getMessage());
                }
            }
            Map x = add("shares", "cid", obj("userId", u.get("id"), "type", "travels", "title", c.s("title"),
                    "preface", c.s("preface"), "summarize", c.s("summarize"), "content", "", "imageUrl", c.s("imageUrl"),
                    "tags", c.s("tags"), "privacy", c.s("privacy").isEmpty() ? "open" : c.s("privacy"),
                    "activityId", c.i("activityId"), "recommend", false, "publish", publish(c),
                    "tasks", tasks));
            Map p = partake(id(u), c.i("activityId"));
            if (p != null) {
                p.put("status", "finish");
            }
            return obj("cid", x.get("cid"), "url", c.base + "/share/" + x.get("cid"));
        });
        r("user/praise", c -> {
            int me = id(me(c));
            int cid = c.i("cid");
            String type = type(c, cid);
            t("praises").removeIf(p -> n(p.get("userId")) == me && n(p.get("cid")) == cid && type.equals(p.get("contentType")));
            if (!"remove".equals(c.s("type"))) {
                t("praises").add(obj("userId", me, "cid", cid, "contentType", type, "createTime", now()));
            }
            return obj("cid", cid, "isPraise", !"remove".equals(c.s("type")), "praise",
                    count("praises", p -> n(p.get("cid")) == cid && type.equals(p.get("contentType"))));
        });
        r("user/collect", c -> {
            int me = id(me(c));
            int cid = c.i("cid");
            String type = type(c, cid);
            t("collects").removeIf(x -> n(x.get("userId")) == me && n(x.get("cid")) == cid && type.equals(x.get("contentType")));
            if (!"remove".equals(c.s("type"))) {
                add("collects", "id", obj("userId", me, "cid", cid, "contentType", type, "createTime", now()));
            }
            return obj("cid", cid, "isCollect", collected(me, cid, type));
        });
        r("user/collects", c -> {
            int uid = c.i("userId") > 0 ? c.i("userId") : id(me(c));
            int v = viewer(c);
            List<Map> raw = page(rows("collects").filter(x -> n(x.get("userId")) == uid
                    && target(n(x.get("cid")), s(x.get("contentType"))) != null), "id", c.l("maxId"), c.s("type"), c.i("count"));
            return wrapList(raw.stream().map(x -> myCollect(x, v)));
        });
        r("user/report", c -> add("reports", "id", obj("userId", id(me(c)), "cid", c.i("cid"), "contentType",
                c.s("contentType"), "type", c.s("type"), "reason", c.s("reason"), "rid", c.i("rid"), "createTime", now())));
        r("user/statistics", c -> add("statistics", "id", obj("userId", viewer(c), "cid", c.i("cid"),
                "contentType", c.s("contentType"), "platform", c.s("platform"), "createTime", now())));
        r("user/comment", c -> addComment(c, c.i("cid"), type(c, c.i("cid"))));
        r("information/answer", c -> addComment(c, c.i("qid"), "question"));
        r("user/delComment", c -> delComment(c, c.i("rid")));
        r("information/delAnswer", c -> delComment(c, c.i("cid")));
        r("content/commentList", c -> {
            List<Map> raw = paged(c, comments(c.i("cid"), c.s("contentType")), "createTime");
            return timed(raw, "createTime", "comments", raw.stream().map(this::comment));
        });
        r("message/comments", c -> {
            List<Map> raw = paged(c, commentsForMe(id(me(c))), "createTime");
            return timed(raw, "createTime", "comments", raw.stream().map(this::comment));
        });
        r("message/praises", c -> {
            List<Map> raw = paged(c, praisesForMe(id(me(c))), "createTime");
            return timed(raw, "createTime", "praises", raw.stream().map(p -> {
                Map u = one("users", "id", n(p.get("userId")));
                return obj("cid", p.get("cid"), "type", p.get("contentType"), "createTime", p.get("createTime"),
                        "userId", p.get("userId"), "nickname", u.get("nickname"), "portrait", u.get("portrait"),
                        "master", s(u.get("master")), "imageUrl", image(n(p.get("cid")), s(p.get("contentType"))));
            }));
        });
    }

    /** The publish time sent, or now when none (or a flag rather than a time) was sent. */
    private static long publish(Call c) {
        return c.l("publish") > 1000000000000L ? c.l("publish") : now();
    }

    private Object addComment(Call c, int cid, String type) {
        Map u = me(c);
        if ("gag".equals(u.get("status"))) {
            throw fail("1109", "您已被禁言");
        }
        if (target(cid, type) == null) {
            throw fail("1001", "内容不存在");
        }
        String text = need(c.s("content"), "评论");
        Map x = add("comments", "id", obj("cid", cid, "contentType", type, "userId", u.get("id"), "content", text,
                "rid", c.i("rid"), "toId", c.i("replyTo"), "createTime", now()));
        return x.get("id");
    }

    private Object delComment(Call c, int commentId) {
        int me = id(me(c));
        Map x = found(rows("comments").filter(y -> n(y.get("id")) == commentId), "评论");
        Map target = target(n(x.get("cid")), s(x.get("contentType")));
        if (n(x.get("userId")) != me && (target == null || n(target.get("userId")) != me)) {
            throw fail("1001", "只能删除自己的评论");
        }
        t("comments").remove(x);
        return obj("id", commentId, "cid", x.get("cid"));
    }

    private Stream<Map> comments(int cid, String type) {
        return rows("comments").filter(x -> n(x.get("cid")) == cid && (type.isEmpty() || type.equals(x.get("contentType"))));
    }

    /** Comments on my shares and replies to me, by others. */
    private Stream<Map> commentsForMe(int me) {
        return rows("comments").filter(x -> n(x.get("userId")) != me && (n(x.get("toId")) == me
                || n(owner(n(x.get("cid")), s(x.get("contentType")))) == me));
    }

    private Stream<Map> praisesForMe(int me) {
        return rows("praises").filter(p -> n(p.get("userId")) != me && n(owner(n(p.get("cid")), s(p.get("contentType")))) == me);
    }

    /** The content type a praise/collect/comment is about; shares fall back to their own type. */
    private String type(Call c, int cid) {
        String type = c.s("contentType");
        if (type.isEmpty() || target(cid, type) == null) {
            Map x = one("shares", "cid", cid);
            if (x == null) {
                throw fail("1001", "内容不存在");
            }
            type = s(x.get("type"));
        }
        return type;
    }

    private Map own(Call c) {
        int me = id(me(c));
        Map x = one("shares", "cid", c.i("cid"));
        if (x == null || n(x.get("userId")) != me || Boolean.TRUE.equals(x.get("deleted"))) {
            throw fail("1001", "内容不存在");
        }
        return x;
    }

    private Map readable(Map x, int v) {
        if (x == null || Boolean.TRUE.equals(x.get("deleted"))) {
            throw fail("4000", "内容已删除");
        }
        if (!visible(x, v)) {
            throw fail("4002", "内容未公开");
        }
        return x;
    }

    private boolean visible(Map x, int v) {
        int owner = n(x.get("userId"));
        String privacy = s(x.get("privacy"));
        return !Boolean.TRUE.equals(x.get("deleted")) && (owner == v || privacy.isEmpty() || "open".equals(privacy)
                || ("friend".equals(privacy) && follows(owner, v)));
    }

    private static boolean hasTag(Map x, String tag) {
        return !tag.isEmpty() && Arrays.asList(s(x.get("tags")).replace("#", "").split(",")).contains(tag);
    }

    // ---------------------------------------------------------------- activities, knowledge, search

    private void activities() {
        r("activity/dimensions", c -> eds(null, viewer(c)));
        r("common/ageRange", c -> t("ageRanges"));
        r("activity/list", c -> {
            int v = viewer(c);
            List<Map> raw = page(rows("activities").filter(a -> !"shelf".equals(a.get("astatus"))
                    && (c.i("did") <= 0 || ((List) a.get("dids")).stream().anyMatch(d -> n(d) == c.i("did")))
                    && ages(a, c)), "activityId", c.l("maxId"), c.s("type"), c.i("count"));
            return wrapList(raw.stream().map(a -> activity(a, v)));
        });
        r("activity/detail", c -> {
            int v = viewer(c);
            Map a = one("activities", "activityId", c.i("activityId"));
            if (a == null) {
                return new LinkedHashMap();
            }
            return obj("activity", activity(a, v), "tasks", a.get("tasks"), "location", a.get("location"),
                    "supplier", one("suppliers", "supplierId", n(a.get("supplierId"))),
                    "travels", rows("shares").filter(x -> n(x.get("activityId")) == n(a.get("activityId"))
                            && "travels".equals(x.get("type")) && visible(x, v)).sorted(newest("publish")).limit(3)
                            .map(x -> share(x, v)).collect(Collectors.toList()));
        });
        r("activity/travel", c -> {
            Map a = activityOf(c.i("activityId"));
            List<Map> prices = (List<Map>) a.getOrDefault("prices", new ArrayList());
            List dates = new ArrayList();
            // the one/many booking views read the top-level prices, each with its date
            List dated = new ArrayList();
            for (Map d : (List<Map>) a.getOrDefault("dates", new ArrayList<Map>())) {
                List pids = (List) d.get("pids");
                List ofDay = prices.stream().filter(p -> pids.stream().anyMatch(x -> n(x) == n(p.get("pid"))))
                        .map(p -> withDate(p, d.get("date"))).collect(Collectors.toList());
                dated.addAll(ofDay);
                dates.add(obj("dateId", d.get("dateId"), "date", d.get("date"), "prices", ofDay));
            }
            Map order = payingOrder(viewer(c), n(a.get("activityId")));
            return obj("dates", dates, "prices", dated.isEmpty() ? prices : dated, "insurances", a.getOrDefault("insurances", new ArrayList()),
                    "ptype", s(a.get("ptype")), "prop", a.get("prop"), "order", order == null ? null : orderLocal(order));
        });
        r("activity/task", c -> {
            int me = id(me(c));
            Map a = activityOf(c.i("activityId"));
            Map prepare = a.get("prepare") == null ? null : new LinkedHashMap((Map) a.get("prepare"));
            Map voucher = one("vouchers", "key", me + ":" + a.get("activityId"));
            if (prepare != null) {
                prepare.put("prop", voucher != null ? voucher.get("prop") : a.get("prop"));
            }
            return obj("prepare", prepare, "tasks", a.getOrDefault("tasks", new ArrayList()));
        });
        r("activity/partake", c -> {
            int me = id(me(c));
            Map a = activityOf(c.i("activityId") > 0 ? c.i("activityId") : c.i("id"));
            if ("expire".equals(a.get("astatus")) || "shelf".equals(a.get("astatus"))) {
                throw fail("1001", "活动过期");
            }
            join(me, n(a.get("activityId")));
            return activity(a, me);
        });
        r("activity/abandon", c -> {
            int me = id(me(c));
            Map p = partake(me, c.i("activityId"));
            if (p == null) {
                throw fail("1001", "未参加该活动");
            }
            if ("again".equals(c.s("status"))) {
                p.put("status", "progress");
                p.put("joinDate", now());
            } else {
                t("partakes").remove(p);
            }
            return obj("activityId", c.i("activityId"), "status", "again".equals(c.s("status")) ? "progress" : "");
        });
        r("activity/taskbag", c -> {
            int me = id(me(c));
            t("taskbags").removeIf(x -> n(x.get("userId")) == me && n(x.get("id")) == c.i("id"));
            t("taskbags").add(obj("userId", me, "id", c.i("id"), "prepare", c.s("prepare")));
            return obj("id", c.i("id"), "prepare", c.s("prepare"));
        });
        r("activity/props", c -> {
            Map u = me(c);
            Map a = activityOf(c.i("id"));
            String key = id(u) + ":" + a.get("activityId");
            Map v = one("vouchers", "key", key);
            if (v == null) {
                Map prop = new LinkedHashMap(a.get("prop") == null ? obj("propId", 0, "props", new ArrayList()) : (Map) a.get("prop"));
                prop.put("point", c.i("point"));
                prop.put("voucher", String.valueOf(100000 + random.nextInt(900000)));
                prop.put("expire", now() + 30 * DAY);
                v = add("vouchers", "id", obj("key", key, "prop", prop));
                u.put("point", n(u.get("point")) + c.i("point"));
            }
            return v.get("prop");
        });
        r("user/activity", c -> {
            int uid = c.i("userId") > 0 ? c.i("userId") : id(me(c));
            int v = viewer(c);
            List<Map> raw = page(rows("partakes").filter(p -> n(p.get("userId")) == uid
                    && (c.s("status").isEmpty() || c.s("status").equals(p.get("status")))), "activityId", c.l("maxId"), c.s("type"),
                    c.i("count"));
            return ids(raw, "activityId", "activitys", raw.stream().map(p -> activity(activityOf(n(p.get("activityId"))), v)));
        });
        r("user/currActivity", c -> {
            int me = id(me(c));
            return rows("partakes").filter(p -> n(p.get("userId")) == me && "progress".equals(p.get("status")))
                    .map(p -> activity(activityOf(n(p.get("activityId"))), me)).collect(Collectors.toList());
        });
        r("activity/topics", c -> rows("topics").filter(x -> ages(x, c)).map(this::topic).collect(Collectors.toList()));
        r("activity/topic", c -> topic(found(rows("topics").filter(x -> n(x.get("topicId")) == c.i("topicId")), "专题")));
        r("activity/getByTopicId", c -> byId(c, "topicId", c.i("topicId")));
        r("activity/subject", c -> found(rows("subjects").filter(x -> n(x.get("subjectId")) == c.i("subjectId")), "专题"));
        r("activity/getBySubjectId", c -> byId(c, "subjectId", c.i("subjectId")));
        r("activity/querySupplier", c -> found(rows("suppliers").filter(x -> n(x.get("supplierId")) == c.i("supplierId")), "商家"));
        r("activity/getActivityBySId", c -> {
            int v = viewer(c);
            List<Map> raw = page(rows("activities").filter(a -> n(a.get("supplierId")) == c.i("supplierId")), "createTime",
                    c.l("time"), c.s("operate"), c.i("count"));
            return timed(raw, "createTime", "activities", raw.stream().map(a -> activity(a, v)));
        });
        r("recommend/top", c -> rows("recommends").filter(x -> Boolean.TRUE.equals(x.get("top")))
                .sorted(newest("publish")).map(this::recommend).collect(Collectors.toList()));
        r("recommend/fun", c -> {
            List<Map> raw = page(rows("recommends"), "publish", c.l("time"), c.s("operate"), c.i("count"));
            return timed(raw, "publish", "recommends", raw.stream().map(this::recommend));
        });
        r("information/list", c -> {
            List<Map> raw = paged(c, rows("infos").filter(i -> c.s("category").isEmpty() || c.s("category").equals(i.get("category"))),
                    "publish");
            return timed(raw, "publish", "infos", raw.stream().map(this::info));
        });
        r("information/recommend", c -> {
            List<Map> raw = paged(c, rows("infos").filter(i -> Boolean.TRUE.equals(i.get("recommend"))), "publish");
            return timed(raw, "publish", "infos", raw.stream().map(this::info));
        });
        r("information/detail", c -> {
            Map i = found(rows("infos").filter(x -> n(x.get("infoId")) == c.i("id")), "资讯");
            Map m = info(i);
            m.put("summary", i.get("summary"));
            m.put("isCollect", collected(viewer(c), c.i("id"), "information"));
            return m;
        });
        r("information/questions", c -> {
            int v = viewer(c);
            List<Map> raw = paged(c, rows("questions"), "publish");
            return timed(raw, "publish", "questions", raw.stream().map(q -> question(q, v, false)));
        });
        r("information/questionDetail", c -> question(found(rows("questions").filter(x -> n(x.get("qid")) == c.i("qid")), "问题"),
                viewer(c), true));
        r("common/search", c -> {
            String k = c.s("keyword").toLowerCase();
            String type = c.s("contentType");
            int count = c.i("count") > 0 ? c.i("count") : 18;
            int skip = Math.max(0, c.i("pageIndex") - 1) * count;
            int v = viewer(c);
            Function<String, Boolean> hit = text -> !k.isEmpty() && text.toLowerCase().contains(k);
            Function<String, Boolean> want = t -> type.isEmpty() || type.equals(t);
            return obj("users", want.apply("user") ? rows("users").filter(u -> hit.apply(s(u.get("nickname")))).skip(skip)
                            .limit(count).map(u -> userNew(id(u), v)).collect(Collectors.toList()) : new ArrayList(),
                    "infos", want.apply("information") ? rows("infos").filter(i -> hit.apply(s(i.get("title")) + " " + s(i.get("summary"))))
                            .skip(skip).limit(count).map(i -> obj("zid", i.get("infoId"), "title", i.get("title"), "cover", i.get("cover"),
                                    "url", i.get("url"), "dimension", i.get("dimension"), "comment", comments(n(i.get("infoId")),
                                            "information").count())).collect(Collectors.toList()) : new ArrayList(),
                    "activities", want.apply("activity") ? rows("activities").filter(a -> hit.apply(s(a.get("name")) + " "
                            + s(a.get("summary")))).skip(skip).limit(count).map(a -> obj("aid", a.get("activityId"), "name",
                                    a.get("name"), "cover", a.get("cover"))).collect(Collectors.toList()) : new ArrayList(),
                    "questions", want.apply("question") ? rows("questions").filter(q -> hit.apply(s(q.get("question"))))
                            .skip(skip).limit(count).map(q -> question(q, v, false)).collect(Collectors.toList()) : new ArrayList());
        });
    }

    private Map byId(Call c, String key, int value) {
        int v = viewer(c);
        List<Map> raw = page(rows("activities").filter(a -> n(a.get(key)) == value), "activityId", c.l("id"), c.s("operate"), c.i("count"));
        return ids(raw, "activityId", "activities", raw.stream().map(a -> activity(a, v)));
    }

    private static boolean ages(Map x, Call c) {
        int min = c.p.containsKey("ageMin") ? c.i("ageMin") : -1;
        int max = c.p.containsKey("ageMax") ? c.i("ageMax") : -1;
        return (min < 0 || n(x.get("ageMax")) >= min) && (max < 0 || n(x.get("ageMin")) <= max);
    }

    private void join(int uid, int aid) {
        Map p = partake(uid, aid);
        if (p == null) {
            t("partakes").add(obj("userId", uid, "activityId", aid, "status", "progress", "joinDate", now()));
        } else if (!"finish".equals(p.get("status"))) {
            p.put("status", "progress");
        }
    }

    // ---------------------------------------------------------------- coupons and orders

    private void orders() {
        r("coupon/coupons", c -> {
            int me = id(me(c));
            boolean expired = "true".equals(c.s("expire"));
            return rows("coupons").filter(x -> n(x.get("userId")) == me && fits(x, c.i("activityId"))
                    && (expired == (Boolean.TRUE.equals(x.get("use")) || ln(x.get("expireTime")) < now())))
                    .map(this::coupon).collect(Collectors.toList());
        });
        r("coupon/exchange", c -> {
            int me = id(me(c));
            if (c.s("coupon").isEmpty()) {
                throw fail("6000", "兑换码错误");
            }
            Map x = rows("coupons").filter(y -> c.s("coupon").equalsIgnoreCase(s(y.get("coupon")))).findFirst().orElse(null);
            if (x == null) {
                throw fail("6000", "兑换码错误");
            }
            if (n(x.get("userId")) == me) {
                throw fail("6002", "此优惠券已存入您的账户");
            }
            if (n(x.get("userId")) != 0) {
                throw fail("6001", "兑换码已失效");
            }
            if (ln(x.get("expireTime")) < now() || !fits(x, c.i("activityId"))) {
                throw fail("6003", "兑换码已失效");
            }
            x.put("userId", me);
            return coupon(x);
        });
        r("coupon/receive", c -> {
            int me = id(me(c));
            Map x = found(rows("coupons").filter(y -> n(y.get("couponId")) == c.i("couponId")), "优惠券");
            if (n(x.get("userId")) != 0 && n(x.get("userId")) != me) {
                throw fail("6001", "兑换码已失效");
            }
            x.put("userId", me);
            return coupon(x);
        });
        r("coupon/recommend", c -> {
            // Offers one the user can still receive (MainView's coupon dialog), not one already held.
            return rows("coupons").filter(x -> n(x.get("userId")) == 0
                    && !Boolean.TRUE.equals(x.get("use")) && ln(x.get("expireTime")) >= now()).map(this::coupon).findFirst()
                    .orElseThrow(() -> fail("1001", "暂无优惠券"));
        });
        r("coupon/price", c -> {
            int me = id(me(c));
            double price = c.d("price");
            Stream<Map> usable = rows("coupons").filter(x -> n(x.get("userId")) == me && !Boolean.TRUE.equals(x.get("use"))
                    && ln(x.get("expireTime")) >= now() && fits(x, c.i("activityId")) && dn(x.get("limit")) <= price);
            Map best = c.i("couponId") > 0 ? usable.filter(x -> n(x.get("couponId")) == c.i("couponId")).findFirst()
                    .orElseThrow(() -> fail("1001", "优惠券不可用"))
                    : usable.min(Comparator.comparingDouble(x -> discounted(x, price))).orElse(null);
            // price is what the coupon takes off (ActivityTravelUpView subtracts it from the total)
            return obj("coupon", best == null ? null : coupon(best), "price", best == null ? 0 : Math.round((price - discounted(best, price)) * 100) / 100.0);
        });
        r("pay/order", c -> {
            Map u = me(c);
            Map o;
            try {
                o = StubServer.MAPPER.readValue(need(c.s("order"), "order"), Map.class);
            } catch (java.io.IOException e) {
                throw fail("1001", "order: " + e.getMessage());
            }
            Map a = activityOf(n(o.get("activityId")));
            o.put("userId", u.get("id"));
            o.put("supplierId", a.get("supplierId"));
            o.put("status", dn(o.get("price")) > 0 ? "paying" : "payment");
            o.put("createTime", now());
            o.put("expire", now() + DAY);
            o = add("orders", "orderId", o);
            o.put("orderNo", "QJY" + now() + o.get("orderId"));
            Map sup = one("suppliers", "supplierId", n(a.get("supplierId")));
            o.put("refundTel", sup == null ? "" : sup.get("telephone"));
            if (!s(o.get("couponId")).isEmpty() && n(o.get("couponId")) > 0) {
                Map cp = one("coupons", "couponId", n(o.get("couponId")));
                if (cp != null) {
                    cp.put("use", true);
                }
            }
            String fullName = s(o.get("fullName"));
            String mobile = s(o.get("mobile"));
            if (!fullName.isEmpty() && rows("contacts").noneMatch(x -> n(x.get("userId")) == id(u) && fullName.equals(x.get("fullName"))
                    && mobile.equals(x.get("mobile")))) {
                add("contacts", "contactsId", obj("userId", u.get("id"), "fullName", fullName, "mobile", o.get("mobile")));
            }
            if ("payment".equals(o.get("status"))) {
                join(id(u), n(a.get("activityId")));
            }
            return orderLocal(o);
        });
        r("pay/detail", c -> orderLocal(myOrder(c)));
        r("pay/orders", c -> {
            int me = id(me(c));
            List<Map> raw = page(rows("orders").filter(o -> n(o.get("userId")) == me
                    && (c.s("status").isEmpty() || c.s("status").equals(o.get("status")))), "orderId", c.l("maxId"), c.s("operate"),
                    c.i("count"));
            return wrapList(raw.stream().map(o -> {
                Map a = one("activities", "activityId", n(o.get("activityId")));
                return obj("orderId", o.get("orderId"), "activityId", o.get("activityId"), "cover", a == null ? "" : a.get("cover"),
                        "educations", a == null ? new ArrayList() : eds(a.get("dids"), me), "price", o.get("price"),
                        "refundTel", o.get("refundTel"), "status", o.get("status"), "subject", o.get("subject"),
                        "supplier", one("suppliers", "supplierId", n(o.get("supplierId"))), "type", o.get("type"));
            }));
        });
        r("pay/whetherRefund", c -> {
            int me = id(me(c));
            Map o = c.i("orderId") > 0 ? myOrder(c) : rows("orders").filter(x -> n(x.get("userId")) == me
                    && n(x.get("activityId")) == c.i("activityId") && "payment".equals(x.get("status"))).findFirst().orElse(null);
            Map sup = o == null ? null : one("suppliers", "supplierId", n(o.get("supplierId")));
            boolean refund = o != null && "payment".equals(o.get("status"));
            return obj("orderId", o == null ? 0 : o.get("orderId"), "orderNo", o == null ? "" : o.get("orderNo"),
                    "tel", sup == null ? "" : sup.get("telephone"), "refund", refund,
                    "desc", refund ? "请联系商家办理退款" : "该订单不能退款");
        });
        r("pay/cancel", c -> {
            Map o = myOrder(c);
            if (!"paying".equals(o.get("status"))) {
                throw fail("1001", "订单不能取消");
            }
            o.put("status", "cancel");
            return obj("orderId", o.get("orderId"), "status", "cancel");
        });
        r("pay/pay", c -> charge(myOrder(c), c.s("channel")));
        r("pay/charge", c -> {
            Map o = null;
            try {
                o = StubServer.MAPPER.readValue(need(c.s("order"), "order"), Map.class);
            } catch (java.io.IOException e) {
                throw fail("1001", "order: " + e.getMessage());
            }
            c.p.put("orderId", s(o.get("orderId")));
            return charge(myOrder(c), s(o.get("channel")));
        });
    }

    /** Creates a charge (kept on the order); the order stays unpaid until a payment would confirm it. */
    private String charge(Map o, String channel) {
        if (!"paying".equals(o.get("status"))) {
            throw fail("1001", "订单不是待付款状态");
        }
        String id = "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        o.put("chargeId", id);
        o.put("channel", channel);
        try {
            // The charge JSON is a test object: livemode and paid are false and credential is
            // empty. A real Ping++ charge carries the chosen channel's payment credential, which
            // the client SDK uses to open the payment, so no payment can complete from this charge
            // and the order stays "paying".
            return StubServer.MAPPER.writeValueAsString(obj("id", id, "object", "charge", "livemode", false, "paid", false,
                    "channel", channel, "order_no", o.get("orderNo"), "amount", Math.round(dn(o.get("price")) * 100),
                    "currency", "cny", "subject", o.get("subject"), "body", s(o.get("body")), "credential", obj()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map myOrder(Call c) {
        int me = id(me(c));
        return found(rows("orders").filter(o -> n(o.get("orderId")) == c.i("orderId") && n(o.get("userId")) == me), "订单");
    }

    private Map payingOrder(int uid, int aid) {
        return rows("orders").filter(o -> uid > 0 && n(o.get("userId")) == uid && n(o.get("activityId")) == aid
                && "paying".equals(o.get("status"))).findFirst().orElse(null);
    }

    private static boolean fits(Map coupon, int activityId) {
        return activityId <= 0 || coupon.get("activityId") == null || n(coupon.get("activityId")) == activityId;
    }

    private static double discounted(Map coupon, double price) {
        return "discount".equals(coupon.get("type")) ? Math.round(price * dn(coupon.get("discount")) * 100) / 100.0
                : Math.max(0, price - dn(coupon.get("price")));
    }

    // ---------------------------------------------------------------- views of stored rows

    private Map userNew(int uid, int v) {
        Map u = one("users", "id", uid);
        if (u == null) {
            return null;
        }
        boolean att = follows(v, uid);
        return obj("userId", uid, "nickname", u.get("nickname"), "portrait", u.get("portrait"), "master", s(u.get("master")),
                "isAttention", att, "attention", att);
    }

    private Map userInfo(Map u, int v) {
        boolean self = id(u) == v;
        Map m = obj("userId", u.get("id"), "nickname", u.get("nickname"), "portrait", u.get("portrait"),
                "identity", s(u.get("identity")), "master", s(u.get("master")), "status", s(u.get("status")),
                "point", n(u.get("point")), "isAttention", follows(v, id(u)), "deadline", 0,
                "mobile", self ? s(u.get("mobile")) : "", "wechat", self ? s(u.get("wechat")) : "",
                "qq", self ? s(u.get("qq")) : "", "sina", self ? s(u.get("sina")) : "");
        counts(u, m);
        return m;
    }

    private void counts(Map u, Map into) {
        int uid = id(u);
        into.put("activity", count("partakes", p -> n(p.get("userId")) == uid));
        into.put("attention", count("follows", f -> n(f.get("userId")) == uid));
        into.put("fans", count("follows", f -> n(f.get("friend")) == uid));
        into.put("collect", count("collects", x -> n(x.get("userId")) == uid));
        into.put("share", count("shares", x -> n(x.get("userId")) == uid && !Boolean.TRUE.equals(x.get("deleted"))));
    }

    private List children(int uid) {
        return rows("children").filter(x -> n(x.get("userId")) == uid).map(this::child).collect(Collectors.toList());
    }

    private Map child(Map ch) {
        int age = 0;
        // The app shows the age as AppHelper.setAgeText reads it: "7岁5个月", "5个月" or "20天".
        String ageText = "";
        try {
            Period p = Period.between(LocalDate.parse(s(ch.get("birthday"))), LocalDate.now());
            age = p.getYears();
            ageText = age > 0 ? age + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "")
                    : p.getMonths() > 0 ? p.getMonths() + "个月" : p.getDays() + "天";
        } catch (RuntimeException e) {
            // no or odd birthday: age 0
        }
        return obj("childId", ch.get("childId"), "nickname", ch.get("nickname"), "portrait", ch.get("portrait"),
                "sex", ch.get("sex"), "birthday", ch.get("birthday"), "age", ageText,
                "ageRange", obj("ageMin", age, "ageMax", age), "plan", obj("plan", s(ch.get("plan"))),
                "educations", eds(null, n(ch.get("userId"))));
    }

    /** Education dimensions (all, or those of dids), with the points uid earned: 10 per finished activity. */
    private List eds(Object dids, int uid) {
        List out = new ArrayList();
        for (Map e : t("educations")) {
            int did = n(e.get("did"));
            if (dids == null || ((List) dids).stream().anyMatch(d -> n(d) == did)) {
                Map x = new LinkedHashMap(e);
                x.put("point", 10 * count("partakes", p -> n(p.get("userId")) == uid && "finish".equals(p.get("status"))
                        && ((List) activityOf(n(p.get("activityId"))).get("dids")).stream().anyMatch(d -> n(d) == did)));
                out.add(x);
            }
        }
        return out;
    }

    private Map activity(Map a, int v) {
        int aid = n(a.get("activityId"));
        Map p = partake(v, aid);
        Map m = pick(a, "activityId", "name", "type", "cover", "summary", "content", "educational", "age", "ageMin", "ageMax",
                "requireTime", "astatus", "url");
        m.put("hasDate", a.get("dates") != null && !((List) a.get("dates")).isEmpty());
        m.put("partake", count("partakes", x -> n(x.get("activityId")) == aid));
        m.put("educations", eds(a.get("dids"), v));
        m.put("status", "shelf".equals(a.get("astatus")) ? "shelf" : p == null ? "" : p.get("status"));
        m.put("isCollect", collected(v, aid, "activity"));
        if (a.get("ext") != null) {
            Map ext = new LinkedHashMap((Map) a.get("ext"));
            ext.put("activityId", aid);
            m.put("ext", ext);
        }
        Map order = payingOrder(v, aid);
        m.put("order", order == null ? null : orderLocal(order));
        return m;
    }

    private Map activityOf(int aid) {
        return found(rows("activities").filter(a -> n(a.get("activityId")) == aid), "活动");
    }

    private Map partake(int uid, int aid) {
        return rows("partakes").filter(p -> uid > 0 && n(p.get("userId")) == uid && n(p.get("activityId")) == aid).findFirst()
                .orElse(null);
    }

    private static Map withDate(Map price, Object date) {
        Map m = new LinkedHashMap(price);
        m.put("date", date);
        return m;
    }

    private Map topic(Map x) {
        Map m = pick(x, "topicId", "name", "desc", "ageMin", "ageMax");
        List e = eds(Arrays.asList(x.get("did")), 0);
        m.put("education", e.isEmpty() ? null : e.get(0));
        return m;
    }

    private Map recommend(Map x) {
        Map m = pick(x, "cid", "title", "type", "url", "cover", "tags", "ageMin", "ageMax");
        m.put("educations", eds(x.get("dids"), 0));
        m.put("comment", comments(n(x.get("cid")), s(x.get("type"))).count());
        m.put("qcount", 0);
        return m;
    }

    private Map info(Map i) {
        Map m = pick(i, "infoId", "title", "type", "cover", "url", "qcount");
        m.put("comment", comments(n(i.get("infoId")), "information").count());
        return m;
    }

    private Map question(Map q, int v, boolean full) {
        int qid = n(q.get("qid"));
        Map m = pick(q, "qid", "question", "answer", "cover");
        m.put("count", comments(qid, "question").count());
        m.put("isCollect", collected(v, qid, "question"));
        m.put("comments", full ? comments(qid, "question").map(this::comment).collect(Collectors.toList()) : new ArrayList());
        return m;
    }

    private Map share(Map x, int v) {
        Map m = new LinkedHashMap(x);
        for (String k : new String[] {"tasks", "userId", "deleted", "latitude", "longitude"}) {
            m.remove(k);
        }
        int cid = n(x.get("cid"));
        int owner = n(x.get("userId"));
        String type = s(x.get("type"));
        m.put("user", userNew(owner, v));
        m.put("comment", comments(cid, type).count());
        m.put("praise", count("praises", p -> n(p.get("cid")) == cid && type.equals(p.get("contentType"))));
        m.put("isPraise", v > 0 && rows("praises").anyMatch(p -> n(p.get("userId")) == v && n(p.get("cid")) == cid
                && type.equals(p.get("contentType"))));
        m.put("isCollect", collected(v, cid, type));
        // One's own content counts as followed, so the feeds show no follow button on it.
        m.put("isAttention", owner == v || follows(v, owner));
        m.put("summary", s(x.get("content")).isEmpty() ? s(x.get("preface")) : s(x.get("content")));
        Map a = n(x.get("activityId")) > 0 ? one("activities", "activityId", n(x.get("activityId"))) : null;
        m.put("astatus", a == null ? "" : a.get("astatus"));
        if ("official".equals(type)) {
            String tag = s(x.get("tags"));
            m.put("ucount", rows("shares").filter(y -> hasTag(y, tag) && !"official".equals(y.get("type")))
                    .map(y -> n(y.get("userId"))).distinct().count());
        }
        return m;
    }

    private Map comment(Map x) {
        Map u = one("users", "id", n(x.get("userId")));
        Map to = one("users", "id", n(x.get("toId")));
        // the app reads a comment's rid as its author (delete own, open the author's space)
        return obj("id", x.get("id"), "cid", x.get("cid"), "rid", x.get("userId"), "toId", x.get("toId"),
                "nickname", u == null ? "" : u.get("nickname"), "portrait", u == null ? "" : u.get("portrait"),
                "master", u == null ? "" : s(u.get("master")), "toNickname", to == null ? "" : to.get("nickname"),
                "toPortrait", to == null ? "" : to.get("portrait"), "toMaster", to == null ? "" : s(to.get("master")),
                "content", x.get("content"), "type", x.get("contentType"), "status", n(x.get("rid")) > 0 ? "reply" : "comment",
                "imageUrl", image(n(x.get("cid")), s(x.get("contentType"))), "createTime", x.get("createTime"));
    }

    private Map myCollect(Map col, int v) {
        int cid = n(col.get("cid"));
        String type = s(col.get("contentType"));
        Map x = target(cid, type);
        Map m;
        if ("activity".equals(type)) {
            m = obj("title", x.get("name"), "cover", x.get("cover"), "content", x.get("summary"), "ageMin", x.get("ageMin"),
                    "ageMax", x.get("ageMax"), "educations", eds(x.get("dids"), v));
        } else if ("information".equals(type)) {
            m = info(x);
        } else if ("question".equals(type)) {
            m = question(x, v, false);
            m.put("title", x.get("question"));
            m.put("content", x.get("answer"));
            m.put("comment", m.get("count"));
        } else {
            m = share(x, v);
            m.put("cover", x.get("imageUrl"));
        }
        m.put("id", col.get("id"));
        m.put("cid", cid);
        m.put("type", type);
        m.putIfAbsent("publish", col.get("createTime"));
        return m;
    }

    private Map coupon(Map x) {
        Map m = new LinkedHashMap(x);
        m.remove("userId");
        m.put("expire", ln(x.get("expireTime")) < now());
        return m;
    }

    private Map orderLocal(Map o) {
        Map m = new LinkedHashMap(o);
        m.put("supplier", one("suppliers", "supplierId", n(o.get("supplierId"))));
        m.put("couponId", s(o.get("couponId")));
        return m;
    }

    /** The row a cid of that content type points at. */
    private Map target(int cid, String type) {
        switch (type) {
            case "activity":
                return one("activities", "activityId", cid);
            case "information":
                return one("infos", "infoId", cid);
            case "question":
                return one("questions", "qid", cid);
            default:
                Map x = one("shares", "cid", cid);
                return x != null && type.equals(x.get("type")) && !Boolean.TRUE.equals(x.get("deleted")) ? x : null;
        }
    }

    private Object owner(int cid, String type) {
        Map x = target(cid, type);
        return x == null ? 0 : x.get("userId");
    }

    private String image(int cid, String type) {
        Map x = target(cid, type);
        String img = x == null ? "" : s(x.containsKey("imageUrl") ? x.get("imageUrl") : x.get("cover"));
        return img.contains(",") ? img.substring(0, img.indexOf(',')) : img;
    }

    private boolean follows(int a, int b) {
        return a > 0 && rows("follows").anyMatch(f -> n(f.get("userId")) == a && n(f.get("friend")) == b);
    }

    private boolean collected(int uid, int cid, String type) {
        return uid > 0 && rows("collects").anyMatch(x -> n(x.get("userId")) == uid && n(x.get("cid")) == cid
                && type.equals(x.get("contentType")));
    }

    // ---------------------------------------------------------------- store and paging helpers

    List<Map> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    private Stream<Map> rows(String table) {
        return t(table).stream();
    }

    private Map one(String table, String key, Object value) {
        return rows(table).filter(m -> same(m.get(key), value)).findFirst().orElse(null);
    }

    private long count(String table, Predicate<Map> p) {
        return rows(table).filter(p).count();
    }

    private static Map found(Stream<Map> rows, String what) {
        return rows.findFirst().orElseThrow(() -> fail("1001", what + "不存在"));
    }

    private int nextId(String table, String key) {
        return rows(table).mapToInt(m -> n(m.get(key))).max().orElse(0) + 1;
    }

    private Map add(String table, String key, Map row) {
        row.put(key, nextId(table, key));
        t(table).add(row);
        return row;
    }

    private Map user(Call c) {
        return c.token == null || c.token.isEmpty() || "null".equals(c.token) ? null : one("users", "token", c.token);
    }

    /** The caller, for methods the app sends only when logged in; 0002 makes the app ask for a new login. */
    private Map me(Call c) {
        Map u = user(c);
        if (u == null) {
            throw fail("0002", "登录已失效，请重新登录");
        }
        return u;
    }

    private int viewer(Call c) {
        Map u = user(c);
        return u == null ? 0 : id(u);
    }

    private static int id(Map u) {
        return n(u.get("id"));
    }

    private static void set(Map row, Call c, String... keys) {
        for (String k : keys) {
            if (!c.s(k).isEmpty()) {
                row.put(k, c.s(k));
            }
        }
    }

    private static String need(String value, String what) {
        if (value.isEmpty()) {
            throw fail("1001", "请输入" + what);
        }
        return value;
    }

    private static Map pick(Map src, String... keys) {
        Map m = new LinkedHashMap();
        for (String k : keys) {
            m.put(k, src.get(k));
        }
        return m;
    }

    private static Comparator<Map> newest(String key) {
        return (a, b) -> Long.compare(ln(b.get(key)), ln(a.get(key)));
    }

    /**
     * Newest first by key; "update" with a cursor gives rows after it, "history" (or a bare cursor)
     * rows before it; at most count (18 when not sent).
     */
    private static List<Map> page(Stream<Map> rows, String key, long cursor, String dir, int count) {
        Stream<Map> s = rows.sorted(newest(key));
        if (cursor > 0) {
            s = "update".equals(dir) ? s.filter(m -> ln(m.get(key)) > cursor) : s.filter(m -> ln(m.get(key)) < cursor);
        }
        return s.limit(count > 0 ? count : 18).collect(Collectors.toList());
    }

    private static List<Map> paged(Call c, Stream<Map> rows, String key) {
        return page(rows, key, c.l("time"), c.s("type"), c.i("count"));
    }

    private static Map timed(List<Map> raw, String key, String listName, Stream items) {
        return obj("beginTime", raw.stream().mapToLong(m -> ln(m.get(key))).min().orElse(0),
                "endTime", raw.stream().mapToLong(m -> ln(m.get(key))).max().orElse(0),
                listName, items.collect(Collectors.toList()));
    }

    private static Map ids(List<Map> raw, String key, String listName, Stream items) {
        return obj("minId", raw.stream().mapToLong(m -> ln(m.get(key))).min().orElse(0),
                "maxId", raw.stream().mapToLong(m -> ln(m.get(key))).max().orElse(0),
                listName, items.collect(Collectors.toList()));
    }

    static Fail fail(String code, String msg) {
        return new Fail(code, msg);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int n(Object o) {
        return (int) ln(o);
    }

    static long ln(Object o) {
        return (long) dn(o);
    }

    static double dn(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(s(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return false;
        }
        return a instanceof Number && b instanceof Number ? dn(a) == dn(b) : Objects.equals(s(a), s(b));
    }

    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? n(x[i]) : 0) - (i < y.length ? n(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
