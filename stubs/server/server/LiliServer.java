// Stand-in for the app's server (the endpoints named in common/Config.java), written from the app's callers.
// In memory, on a loopback port; check codes are printed here instead of being sent by SMS.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class LiliServer {
    private static final String PREFIX = "/console";
    private static final Gson GSON = new Gson();

    private interface Route {
        Object run(Call c);
    }

    private static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class User {
        String userId, phone = "", nickName = "", birthday = "", headPicUrl = "", signature = "", hometown = "",
                location = "", liliNo, isPersonalPush = "1", registerTime, lastLoginTime = "", token = "";
        int gender = 1;
        transient String password = "", openId = "";
    }

    private static class FriendReq {
        String from, to;
        int status; // 0 pending, 1 refused, 2 agreed
    }

    private static class Link {
        String id, owner, other, remark = "", tag = "";
    }

    private static class Msg {
        String msgId, content, time, userId, nickName, headPicUrl, eventId = "";
        int type, status;
        transient String owner;
    }

    private static class Todo {
        String id, title, tag, todoTime, aheadTime, tipTime, isHidden, location, picUrls, soundUrl, friends, isLuna,
                userId, addTime;
        int type, tipType, repeatType;
        transient List<String> joiners = new ArrayList<>(), invited = new ArrayList<>();
    }

    private static class Change {
        String operate, time;
        JsonElement data;
        transient String user;
    }

    private static class Topic {
        String id, userId, content, picUrls;
        int anonymous;
        Map<String, Long> praise = new LinkedHashMap<>();
        List<Comment> comments = new ArrayList<>();
    }

    private static class Comment {
        String id, userId, content;
        int anonymous;
        long time;
        Map<String, Long> praise = new LinkedHashMap<>();
    }

    private static class Blob {
        final String type;
        final byte[] data;

        Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private class Call {
        final Map<String, String> p = new HashMap<>();
        String host;
        byte[] body, file;
        String fileType = "image/jpeg";

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        User viewer() {
            String id = tokens.get(p("token"));
            return id == null ? null : users.get(id);
        }

        User me() {
            User u = viewer();
            if (u == null) throw new Refuse(101, "请先登录");
            return u;
        }

        String base() {
            return "http://" + host + PREFIX;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private int seq;
    private long clock;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<FriendReq> friendReqs = new ArrayList<>();
    private final List<Link> links = new ArrayList<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final Map<String, Todo> todos = new HashMap<>();
    private final List<Change> changes = new ArrayList<>();
    private final Map<String, Topic> topics = new LinkedHashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>(), reports = new ArrayList<>();
    private final Map<String, Blob> files = new HashMap<>();
    private final List<Map<String, Object>> tests = new ArrayList<>();
    private final Map<String, Object> about = m("businessCooperate", "cooperate@app-service.example",
            "tencentWechat", "历历日历", "sinaBlog", "@历历日历", "officialQq", "80000001");
    private final Map<String, Object> latest = m("versionCode", 10, "versionName", "1.5.0", "forceUpdate", 0,
            "downloadUrl", "", "description", "修复已知问题");

    private LiliServer(int port) throws IOException {
        seedTest("五行缺什么？测测你的五行", "从生辰看五行的强弱", 1280, Color.ORANGE);
        seedTest("你的桃花运什么时候来", "看看今年的感情运势", 960, Color.PINK);
        seedTest("测测你适合的职业", "按喜用神找适合的行业", 640, Color.CYAN);
        routes.put("/common/checkcode", this::checkcode);
        routes.put("/user/register", this::register);
        routes.put("/user/login", this::login);
        routes.put("/user/authLogin", this::authLogin);
        routes.put("/user/resetPassword", this::resetPassword);
        routes.put("/user/modifyPassword", this::modifyPassword);
        routes.put("/user/modify", this::modify);
        routes.put("/user/modifyPushState", this::modifyPushState);
        routes.put("/user/loginOut", c -> {
            tokens.remove(c.p("token"));
            return null;
        });
        routes.put("/about/getAboutUs", c -> about);
        routes.put("/app/getLatestVersion", c -> latest);
        routes.put("/feedback/submit", this::feedback);
        routes.put("/test/list", this::testList);
        routes.put("/common/upload", this::upload);
        routes.put("/friend/get", c -> page(friendRows(c.me()), c, 10));
        routes.put("/friend/getContactFriend", this::contactFriends);
        routes.put("/friend/getNewFriend", this::newFriends);
        routes.put("/friend/add", this::addFriend);
        routes.put("/friend/feedback", this::feedbackFriend);
        routes.put("/friend/delete", this::deleteFriend);
        routes.put("/friend/search", this::search);
        routes.put("/friend/detail", this::friendDetail);
        routes.put("/friend/update", this::updateFriend);
        routes.put("/msg/list", this::msgList);
        routes.put("/msg/empty", this::msgEmpty);
        routes.put("/msg/del", this::msgDel);
        routes.put("/todo/add", this::todoAdd);
        routes.put("/todo/modify", this::todoModify);
        routes.put("/todo/del", this::todoDel);
        routes.put("/todo/detail", this::todoDetail);
        routes.put("/todo/joinerPic", this::joinerPic);
        routes.put("/todo/feedback", this::todoFeedback);
        routes.put("/datasync/pull", this::pull);
        routes.put("/topic/getList", this::topicList);
        routes.put("/topic/get", this::topicGet);
        routes.put("/topic/add", this::topicAdd);
        routes.put("/collection/praise", this::praise);
        routes.put("/comments/add", this::commentAdd);
        routes.put("/comments/addPraise", this::commentPraise);
        routes.put("/collection/listPraiseMe", this::praiseMe);
        routes.put("/comments/listCommentsMe", this::commentsMe);
        routes.put("/report/add", this::report);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PREFIX, this::handle);
    }

    public static LiliServer start(int port) throws IOException {
        LiliServer s = new LiliServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The check code last made for this phone (what the SMS would carry), or null. */
    public synchronized String checkCode(String phone) {
        return codes.get(phone);
    }

    /** Publishes a version as the one /app/getLatestVersion answers with. */
    public synchronized void release(int versionCode, String versionName, int forceUpdate, String downloadUrl) {
        latest.putAll(m("versionCode", versionCode, "versionName", versionName, "forceUpdate", forceUpdate, "downloadUrl", downloadUrl));
    }

    public static void main(String[] args) throws IOException {
        LiliServer s = start(Integer.parseInt(args[0]));
        System.out.println("LiliServer: http://127.0.0.1:" + s.port() + PREFIX);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                Blob b = files.get(path.substring(7));
                send(ex, b == null ? 404 : 200, b == null ? "text/plain" : b.type, b == null ? new byte[0] : b.data);
                return;
            }
            Call c = new Call();
            c.host = ex.getRequestHeaders().getFirst("Host");
            c.body = body;
            parse(c.p, ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(c, body, type);
            else if (type.contains("urlencoded")) parse(c.p, new String(body, StandardCharsets.UTF_8));
            Map<String, Object> ans = new LinkedHashMap<>();
            Route r = routes.get(path);
            try {
                if (r == null) throw new Refuse(404, "接口不存在");
                Object data = r.run(c);
                ans.put("code", 0);
                ans.put("msg", "成功");
                ans.put("data", data);
            } catch (Refuse e) {
                ans.put("code", e.code);
                ans.put("msg", e.getMessage());
            }
            send(ex, r == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(ans).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parse(Map<String, String> m, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Form fields go to the params, the first file part to c.file. */
    private static void multipart(Call c, byte[] b, String type) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = find(b, sep, 0); at >= 0; ) {
            int he = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = he < 0 ? -1 : find(b, sep, he);
            if (next < 0) break;
            String head = new String(b, at + sep.length, he - at - sep.length, StandardCharsets.UTF_8);
            byte[] part = Arrays.copyOfRange(b, he + 4, Math.max(he + 4, next - 2));
            String lower = head.toLowerCase();
            if (lower.contains("filename=")) {
                if (c.file == null) c.file = part;
                int t = lower.indexOf("content-type:");
                if (t >= 0) c.fileType = head.substring(t + 13).trim().split("\r\n")[0].trim();
            } else if (lower.contains("name=\"")) {
                int n = lower.indexOf("name=\"") + 6;
                c.p.put(head.substring(n, head.indexOf('"', n)), new String(part, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int find(byte[] a, byte[] n, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- helpers ----

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** isPage=false gives all rows; pageNo from 1. */
    private Map<String, Object> page(List<?> all, Call c, int def) {
        int no = Math.max(1, c.i("pageNo", 1)), size = c.i("pageSize", def);
        if (size < 1) size = def;
        List<?> part = all;
        if (!"false".equals(c.p("isPage"))) {
            int from = Math.min(all.size(), (no - 1) * size);
            part = all.subList(from, Math.min(all.size(), from + size));
        }
        return m("list", new ArrayList<>(part), "pagination", m("pageNo", no, "pageSize", size, "totalCount", all.size()));
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (!phone.isEmpty() && u.phone.equals(phone)) return u;
        return null;
    }

    private User newUser() {
        User u = new User();
        u.userId = next();
        u.liliNo = String.valueOf(100000 + users.size() + 1);
        u.registerTime = now();
        users.put(u.userId, u);
        return u;
    }

    private User signIn(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u.userId);
        u.lastLoginTime = now();
        return u;
    }

    private void checkCodeOf(String phone, String code) {
        String want = codes.get(phone);
        if (want == null) throw new Refuse(110, "手机验证码不存在，请重新获取");
        if (!want.equals(code)) throw new Refuse(111, "手机验证码错误");
    }

    private static void password(String p) {
        if (p.length() < 6) throw new Refuse(2, "密码至少6位");
    }

    private void message(String owner, int type, User from, String content, String eventId) {
        Msg g = new Msg();
        g.msgId = next();
        g.owner = owner;
        g.type = type;
        g.userId = from.userId;
        g.nickName = from.nickName;
        g.headPicUrl = from.headPicUrl;
        g.content = from.nickName + content;
        g.eventId = eventId;
        g.time = now();
        msgs.add(g);
    }

    private void answerMessages(User me, int type, String userId, String eventId, int status) {
        for (Msg g : msgs)
            if (g.owner.equals(me.userId) && g.type == type && g.status == 0
                    && (type == 1 ? g.userId.equals(userId) : g.eventId.equals(eventId))) g.status = status;
    }

    // ---- account ----

    private Object checkcode(Call c) {
        String phone = c.p("phone");
        if (!phone.matches("1\\d{10}")) throw new Refuse(1, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[LiliServer] 验证码 " + phone + " : " + code);
        return null;
    }

    private Object register(Call c) {
        String phone = c.p("phone");
        if (byPhone(phone) != null) throw new Refuse(106, "手机号已注册");
        checkCodeOf(phone, c.p("checkcode"));
        password(c.p("password"));
        codes.remove(phone);
        User u = newUser();
        u.phone = phone;
        u.password = c.p("password");
        return null;
    }

    private Object login(Call c) {
        User u = byPhone(c.p("phone"));
        if (u == null) throw new Refuse(102, "该手机号未注册");
        if (!u.password.equals(c.p("password"))) throw new Refuse(103, "密码错误");
        return signIn(u);
    }

    private Object authLogin(Call c) {
        if (c.p("openId").isEmpty() || c.p("authType").isEmpty()) throw new Refuse(1, "授权信息不完整");
        String key = c.p("authType") + ":" + c.p("openId");
        for (User u : users.values()) if (key.equals(u.openId)) return signIn(u);
        User u = newUser();
        u.openId = key;
        u.nickName = c.p("nickName");
        u.headPicUrl = c.p("headPicUrl");
        u.gender = c.i("gender", 1);
        u.location = c.p("location");
        return signIn(u);
    }

    private Object resetPassword(Call c) {
        String phone = c.p("phone");
        User u = byPhone(phone);
        if (u == null) throw new Refuse(107, "该手机号未注册");
        checkCodeOf(phone, c.p("checkcode"));
        password(c.p("newPassword"));
        codes.remove(phone);
        u.password = c.p("newPassword");
        return null;
    }

    private Object modifyPassword(Call c) {
        User me = c.me();
        if (!me.password.equals(c.p("oldPassword"))) throw new Refuse(1, "旧密码错误");
        password(c.p("newPassword"));
        me.password = c.p("newPassword");
        return null;
    }

    private Object modify(Call c) {
        User me = c.me();
        if (c.p.containsKey("nickName")) me.nickName = c.p("nickName");
        if (c.p.containsKey("gender")) me.gender = c.i("gender", me.gender);
        if (c.p.containsKey("birthday")) me.birthday = c.p("birthday");
        if (c.p.containsKey("headPicUrl")) me.headPicUrl = c.p("headPicUrl");
        if (c.p.containsKey("hometwon")) me.hometown = c.p("hometwon");
        if (c.p.containsKey("location")) me.location = c.p("location");
        if (c.p.containsKey("signature")) me.signature = c.p("signature");
        return null;
    }

    private Object modifyPushState(Call c) {
        User me = c.me();
        if (!c.p("pushState").matches("[01]")) throw new Refuse(1, "参数错误");
        me.isPersonalPush = c.p("pushState");
        return null;
    }

    private Object feedback(Call c) {
        User me = c.me();
        if (c.p("content").isEmpty()) throw new Refuse(1, "反馈内容不能为空");
        feedbacks.add(m("userId", me.userId, "content", c.p("content"), "contactWay", c.p("contactWay"), "time", now()));
        return null;
    }

    private Object upload(Call c) {
        c.me();
        byte[] data = c.file != null ? c.file : c.body;
        if (data.length == 0) throw new Refuse(1, "上传文件为空");
        String name = next() + (c.fileType.contains("png") ? ".png" : ".jpg");
        files.put(name, new Blob(c.fileType, data));
        return c.base() + "/files/" + name;
    }

    private void seedTest(String title, String content, int count, Color color) throws IOException {
        String id = String.valueOf(tests.size() + 1);
        files.put("test" + id + ".html", new Blob("text/html; charset=utf-8", ("<html><body><h3>" + title + "</h3><p>"
                + content + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        files.put("test" + id + ".png", new Blob("image/png", png.toByteArray()));
        tests.add(m("testId", id, "title", title, "content", content, "testCount", count));
    }

    private Object testList(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : tests) {
            Map<String, Object> row = new LinkedHashMap<>(t);
            row.put("url", c.base() + "/files/test" + t.get("testId") + ".html");
            row.put("logo", c.base() + "/files/test" + t.get("testId") + ".png");
            rows.add(row);
        }
        return page(rows, c, 10);
    }

    // ---- friends ----

    private Link link(String owner, String other) {
        for (Link l : links) if (l.owner.equals(owner) && l.other.equals(other)) return l;
        return null;
    }

    private FriendReq req(String from, String to) {
        for (FriendReq r : friendReqs) if (r.from.equals(from) && r.to.equals(to)) return r;
        return null;
    }

    /** -1 can add, 0 waiting, 1 refused, 2 friends, 3 they asked me. */
    private int status(User me, User u) {
        if (link(me.userId, u.userId) != null) return 2;
        FriendReq mine = req(me.userId, u.userId), theirs = req(u.userId, me.userId);
        if (theirs != null && theirs.status == 0) return 3;
        return mine != null && mine.status < 2 ? mine.status : -1;
    }

    private Map<String, Object> friendRow(User me, User u, int status) {
        Link l = link(me.userId, u.userId);
        return m("userId", u.userId, "friendId", l == null ? "" : l.id, "nickName", u.nickName, "headPicUrl",
                u.headPicUrl, "phone", u.phone, "tag", l == null ? "" : l.tag, "remark", l == null ? "" : l.remark,
                "friendAddStatus", status);
    }

    private List<Map<String, Object>> friendRows(User me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Link l : links) if (l.owner.equals(me.userId)) rows.add(friendRow(me, users.get(l.other), 2));
        return rows;
    }

    private static String digits(String phone) {
        String d = phone.replaceAll("\\D", "");
        return d.length() > 11 ? d.substring(d.length() - 11) : d;
    }

    private Object contactFriends(Call c) {
        User me = c.me();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String phone : c.p("phones").split(",")) {
            if (phone.trim().isEmpty()) continue;
            User found = null;
            for (User u : users.values())
                if (!u.phone.isEmpty() && digits(u.phone).equals(digits(phone))) found = u;
            if (found == me) continue;
            rows.add(found != null ? friendRow(me, found, status(me, found)) : m("userId", "", "friendId", "",
                    "nickName", "", "headPicUrl", "", "phone", phone, "tag", "", "remark", "", "friendAddStatus", 5));
            rows.get(rows.size() - 1).put("phone", phone);
        }
        return m("list", rows);
    }

    private Object newFriends(Call c) {
        User me = c.me();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = friendReqs.size() - 1; i >= 0; i--) {
            FriendReq r = friendReqs.get(i);
            if (r.from.equals(me.userId)) rows.add(friendRow(me, users.get(r.to), r.status));
            else if (r.to.equals(me.userId)) rows.add(friendRow(me, users.get(r.from), status(me, users.get(r.from))));
        }
        return page(rows, c, 10);
    }

    private Object addFriend(Call c) {
        User me = c.me(), u = users.get(c.p("userId"));
        if (u == null) throw new Refuse(1, "用户不存在");
        if (u == me) throw new Refuse(1, "不能添加自己为好友");
        if (link(me.userId, u.userId) != null) throw new Refuse(1, "对方已是你的好友");
        FriendReq r = req(me.userId, u.userId);
        if (r != null && r.status == 0) return null;
        if (r == null) {
            r = new FriendReq();
            r.from = me.userId;
            r.to = u.userId;
        }
        friendReqs.remove(r);
        friendReqs.add(r);
        r.status = 0;
        message(u.userId, 1, me, "请求添加你为好友", "");
        return null;
    }

    private Object feedbackFriend(Call c) {
        User me = c.me(), u = users.get(c.p("userId"));
        FriendReq r = u == null ? null : req(u.userId, me.userId);
        if (r == null || r.status != 0) throw new Refuse(1, "好友请求不存在");
        int status = c.i("status", 0);
        if (status != 1 && status != 2) throw new Refuse(1, "参数错误");
        r.status = status;
        if (status == 2) {
            for (String[] p : new String[][]{{me.userId, u.userId}, {u.userId, me.userId}}) {
                if (link(p[0], p[1]) != null) continue;
                Link l = new Link();
                l.id = next();
                l.owner = p[0];
                l.other = p[1];
                links.add(l);
            }
        }
        answerMessages(me, 1, u.userId, "", status);
        message(u.userId, 2, me, status == 2 ? "同意了你的好友请求" : "拒绝了你的好友请求", "");
        return null;
    }

    private Object deleteFriend(Call c) {
        User me = c.me();
        String other = c.p("userId");
        Link a = link(me.userId, other), b = link(other, me.userId);
        if (a == null) throw new Refuse(1, "对方不是你的好友");
        links.remove(a);
        links.remove(b);
        return null;
    }

    private Object search(Call c) {
        User me = c.me();
        String kw = c.p("keyWord");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : users.values())
            if (!kw.isEmpty() && u != me && (u.liliNo.equals(kw) || u.phone.equals(kw) || u.nickName.contains(kw)))
                rows.add(friendRow(me, u, status(me, u)));
        return page(rows, c, 15);
    }

    private Object friendDetail(Call c) {
        User me = c.me(), u = users.get(c.p("userId"));
        if (u == null) throw new Refuse(1, "用户不存在");
        Link l = link(me.userId, u.userId);
        return m("headPicUrl", u.headPicUrl, "nickName", u.nickName, "gender", u.gender, "liliNo", u.liliNo,
                "remark", l == null ? "" : l.remark, "tag", l == null ? "" : l.tag);
    }

    private Object updateFriend(Call c) {
        User me = c.me();
        String id = c.p("friendId");
        for (Link l : links)
            if (l.owner.equals(me.userId) && (l.id.equals(id) || l.other.equals(id))) {
                l.tag = c.p("tag");
                l.remark = c.p("remark");
                return null;
            }
        throw new Refuse(1, "对方不是你的好友");
    }

    // ---- messages ----

    private Object msgList(Call c) {
        User me = c.me();
        List<Msg> rows = new ArrayList<>();
        for (Msg g : msgs) if (g.owner.equals(me.userId)) rows.add(0, g);
        return page(rows, c, 10);
    }

    private Object msgEmpty(Call c) {
        User me = c.me();
        msgs.removeIf(g -> g.owner.equals(me.userId));
        return null;
    }

    private Object msgDel(Call c) {
        User me = c.me();
        if (!msgs.removeIf(g -> g.owner.equals(me.userId) && g.msgId.equals(c.p("msgId"))))
            throw new Refuse(1, "消息不存在");
        return null;
    }

    // ---- todos and sync ----

    private void fill(Todo t, Call c) {
        if (c.p("title").isEmpty() || c.p("todoTime").isEmpty()) throw new Refuse(1, "事项的标题和时间不能为空");
        t.title = c.p("title");
        t.type = c.i("type", 0);
        t.tag = c.p("tag");
        t.todoTime = c.p("todoTime");
        t.tipTime = c.p("tipTime");
        t.aheadTime = c.p("aheadTime");
        t.repeatType = c.i("repeatType", 0);
        t.tipType = c.i("tipType", 0);
        t.isHidden = c.p("isHidden");
        t.location = c.p("location");
        t.picUrls = c.p("picUrls");
        t.soundUrl = c.p("soundUrl");
        t.friends = c.p("friends");
        t.isLuna = c.p("isLuna");
    }

    private void invite(Todo t, User me) {
        for (String id : t.friends.split(",")) {
            id = id.trim();
            if (!users.containsKey(id) || id.equals(me.userId) || t.invited.contains(id) || t.joiners.contains(id))
                continue;
            t.invited.add(id);
            message(id, 3, me, "邀请你参加：" + t.title, t.id);
        }
    }

    /** Records a change of t in the sync log of each user, at one new cursor time. */
    private void log(Todo t, String operate, List<String> to) {
        String time = String.valueOf(clock = Math.max(clock + 1, System.currentTimeMillis()));
        JsonElement data = GSON.toJsonTree(t);
        for (String u : to) {
            Change ch = new Change();
            ch.operate = operate;
            ch.time = time;
            ch.data = data;
            ch.user = u;
            changes.add(ch);
        }
    }

    private static List<String> everyone(Todo t) {
        List<String> all = new ArrayList<>(t.joiners);
        all.add(0, t.userId);
        return all;
    }

    private Todo todo(String id, User me) {
        Todo t = todos.get(id);
        if (t == null || !(t.userId.equals(me.userId) || t.joiners.contains(me.userId) || t.invited.contains(me.userId)))
            throw new Refuse(1, "事项不存在");
        return t;
    }

    private Object todoAdd(Call c) {
        User me = c.me();
        Todo t = new Todo();
        fill(t, c);
        t.id = next();
        t.userId = me.userId;
        t.addTime = now();
        todos.put(t.id, t);
        invite(t, me);
        log(t, "add", everyone(t));
        return t;
    }

    private Object todoModify(Call c) {
        User me = c.me();
        Todo t = todo(c.p("id"), me);
        if (!t.userId.equals(me.userId)) return null; // a joiner's edits stay on the joiner's phone
        fill(t, c);
        invite(t, me);
        log(t, "modify", everyone(t));
        return null;
    }

    private Object todoDel(Call c) {
        User me = c.me();
        Todo t = todo(c.p("id"), me);
        if (t.userId.equals(me.userId)) {
            todos.remove(t.id);
            log(t, "delete", everyone(t));
        } else {
            t.joiners.remove(me.userId);
            t.invited.remove(me.userId);
            log(t, "delete", Collections.singletonList(me.userId));
        }
        return null;
    }

    private Object todoDetail(Call c) {
        Todo t = todo(c.p("todoId"), c.me());
        User sender = users.get(t.userId);
        List<String> pics = new ArrayList<>(), names = new ArrayList<>();
        for (String j : t.joiners) {
            pics.add(users.get(j).headPicUrl);
            names.add(users.get(j).nickName);
        }
        return m("sender", m("userId", sender.userId, "nickName", sender.nickName, "headPicUrl", sender.headPicUrl),
                "todo", t, "joinerPic", pics, "joinNickName", names);
    }

    /** One entry per id, in order: the sponsor's picture, then the joiners'. */
    private Object joinerPic(Call c) {
        User me = c.me();
        List<Object> rows = new ArrayList<>();
        for (String id : c.p("todoIds").split(",")) {
            List<String> pics = new ArrayList<>();
            Todo t = todos.get(id.trim());
            if (t != null && (t.userId.equals(me.userId) || t.joiners.contains(me.userId))) {
                for (String u : everyone(t)) pics.add(users.get(u).headPicUrl);
            } else {
                pics.add("");
            }
            rows.add(m("picList", pics));
        }
        return rows;
    }

    /** status 2 joins the shared todo, 1 refuses it (as /friend/feedback). */
    private Object todoFeedback(Call c) {
        User me = c.me();
        Todo t = todos.get(c.p("eventId"));
        if (t == null || !t.invited.contains(me.userId)) throw new Refuse(1, "没有该事项的邀请");
        int status = c.i("status", 0);
        if (status != 1 && status != 2) throw new Refuse(1, "参数错误");
        t.invited.remove(me.userId);
        if (status == 2) {
            t.joiners.add(me.userId);
            log(t, "add", Collections.singletonList(me.userId));
        }
        answerMessages(me, 3, "", t.id, status);
        message(t.userId, 4, me, (status == 2 ? "接受了你的邀请：" : "拒绝了你的邀请：") + t.title, t.id);
        return null;
    }

    /** The user's changes after maxTime, oldest first, pageSize at most. */
    private Object pull(Call c) {
        User me = c.me();
        long since;
        try {
            since = Long.parseLong(c.p("maxTime"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        int size = Math.max(1, c.i("pageSize", 10));
        List<Change> rows = new ArrayList<>();
        for (Iterator<Change> it = changes.iterator(); it.hasNext() && rows.size() < size && "todo".equals(c.p("type")); ) {
            Change ch = it.next();
            if (ch.user.equals(me.userId) && Long.parseLong(ch.time) > since) rows.add(ch);
        }
        return rows;
    }

    // ---- topics ----

    private Topic topic(String id) {
        Topic t = topics.get(id);
        if (t == null) throw new Refuse(1, "话题不存在");
        return t;
    }

    private static int praised(Map<String, Long> praise, User viewer) {
        return viewer != null && praise.containsKey(viewer.userId) ? 1 : 0;
    }

    private Object topicList(Call c) {
        User viewer = c.viewer();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Topic t : topics.values()) {
            User u = users.get(t.userId);
            rows.add(0, m("id", t.id, "content", t.content, "userName", t.anonymous == 1 ? "匿名" : u.nickName,
                    "picUrls", t.picUrls, "praiseCount",
                    t.praise.size(), "commentsCount", t.comments.size(), "isPraise", praised(t.praise, viewer)));
        }
        return page(rows, c, 10);
    }

    private Object topicGet(Call c) {
        User viewer = c.viewer();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment k : topic(c.p("id")).comments) {
            User u = users.get(k.userId);
            rows.add(0, m("commentsId", k.id, "nickName", k.anonymous == 1 ? "匿名用户" : u.nickName, "headPicUrl",
                    k.anonymous == 1 ? "" : u.headPicUrl, "content", k.content, "anonymous", k.anonymous,
                    "praiseCount", k.praise.size(), "isPraise", praised(k.praise, viewer)));
        }
        return m("comments", rows);
    }

    /** anonymous 1 hides the author. */
    private Object topicAdd(Call c) {
        User me = c.me();
        if (c.p("content").isEmpty() && c.p("picUrls").isEmpty()) throw new Refuse(1, "内容不能为空");
        Topic t = new Topic();
        t.id = next();
        t.userId = me.userId;
        t.content = c.p("content");
        t.picUrls = c.p("picUrls");
        t.anonymous = c.i("anonymous", 0);
        topics.put(t.id, t);
        return null;
    }

    private static int toggle(Map<String, Long> praise, User me) {
        if (praise.remove(me.userId) == null) praise.put(me.userId, System.currentTimeMillis());
        return praise.size();
    }

    private Object praise(Call c) {
        User me = c.me();
        return toggle(topic(c.p("topicId")).praise, me);
    }

    private Object commentAdd(Call c) {
        User me = c.me();
        Topic t = topic(c.p("topicId"));
        if (c.p("content").isEmpty()) throw new Refuse(1, "评论内容不能为空");
        Comment k = new Comment();
        k.id = next();
        k.userId = me.userId;
        k.content = c.p("content");
        k.anonymous = c.i("anonymous", 0);
        k.time = System.currentTimeMillis();
        t.comments.add(k);
        return t.comments.size();
    }

    private Object commentPraise(Call c) {
        User me = c.me();
        for (Topic t : topics.values())
            for (Comment k : t.comments) if (k.id.equals(c.p("id"))) return toggle(k.praise, me);
        throw new Refuse(1, "评论不存在");
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private Object praiseMe(Call c) {
        User me = c.me();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (!t.userId.equals(me.userId)) continue;
            for (Map.Entry<String, Long> e : t.praise.entrySet()) {
                User u = users.get(e.getKey());
                rows.add(m("nickName", u.nickName, "headPicUrl", u.headPicUrl, "topicId", t.id, "topicContent",
                        t.content, "time", time(e.getValue())));
            }
        }
        rows.sort((a, b) -> ((String) b.get("time")).compareTo((String) a.get("time")));
        return page(rows, c, 10);
    }

    private Object commentsMe(Call c) {
        User me = c.me();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (!t.userId.equals(me.userId)) continue;
            for (Comment k : t.comments) {
                User u = users.get(k.userId);
                rows.add(0, m("nickName", k.anonymous == 1 ? "匿名用户" : u.nickName, "headPicUrl",
                        k.anonymous == 1 ? "" : u.headPicUrl, "topicId", t.id, "topicContent", t.content,
                        "content", k.content, "time", time(k.time)));
            }
        }
        rows.sort((a, b) -> ((String) b.get("time")).compareTo((String) a.get("time")));
        return page(rows, c, 10);
    }

    private Object report(Call c) {
        User me = c.me();
        if (c.p("reason").isEmpty()) throw new Refuse(1, "请先选择举报原因");
        reports.add(m("userId", me.userId, "reason", c.p("reason"), "picId", c.p("picId"), "time", now()));
        return null;
    }
}
