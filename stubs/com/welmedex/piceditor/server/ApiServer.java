package com.welmedex.piceditor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server (PiceditorApplication.domin): answers every ApiService path under
 * /piceditor/api/ from an in-memory store that starts empty, serves uploaded pictures under
 * /piceditor/res/ and shared sharings as HTML under /piceditor/share/. Validation codes are written to
 * log() and System.out in place of an SMS gateway. Reviews are decided at once: a blocked word fails
 * (98), a link waits for a person (1), anything else passes (99). WeChat's web sign-in API stands in
 * under /sns/ ({@link WeChatApi}).
 */
public class ApiServer {
    private static final int PAGE_SIZE = 10;
    private static final int THUMB_WIDTH = 200;
    private static final String MOBILE = "1\\d{10}";
    private static final Set<String> PUBLIC = Set.of("validationCodes/send", "member/login", "sharings", "sharing",
            "sharing/hit", "sharings/url");

    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Member> tokens = new HashMap<>();
    private final List<Member> members = new ArrayList<>();
    private final Map<UUID, Resource> resources = new HashMap<>();
    private final Map<UUID, Sharing> sharings = new LinkedHashMap<>();
    private final List<AuditLog> auditLogs = new ArrayList<>();
    private HttpServer server;

    private static final class Member {
        final UUID id = UUID.randomUUID();
        final List<UUID> favorites = new ArrayList<>();
        String loginName, mobile, displayName, thirdParty;
        UUID headerImageId;
    }

    private record Resource(UUID id, String name, String originalFileName, byte[] bytes, Date createdDate) {}

    private record Detail(UUID imageId, UUID thumbnailId, String comments) {}

    private static final class Sharing {
        final UUID id = UUID.randomUUID();
        final Date createdDate = new Date();
        final Member postBy;
        final String title;
        final List<Detail> details;
        final int status;
        int hitCount;

        Sharing(Member postBy, String title, List<Detail> details, int status) {
            this.postBy = postBy;
            this.title = title;
            this.details = details;
            this.status = status;
        }
    }

    private record AuditLog(Member member, Sharing sharing, int status, Date date) {}

    /** A failed call: answered as Result's error and errorCode. */
    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static ApiServer start(int port) {
        ApiServer api = new ApiServer();
        try {
            api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api.server.createContext("/piceditor/", api::handle);
        api.server.createContext("/sns/", WeChatApi::handle);
        api.server.start();
        return api;
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public String baseUrl() {
        return root() + "api/";
    }

    /** Where WeChat's web sign-in API stands in (for https://api.weixin.qq.com/). */
    public String weChatUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Lines logged so far, e.g. "SMS 13800000000 type 3 code 123456". */
    public List<String> log() {
        return log;
    }

    public void stop() {
        server.stop(0);
    }

    private String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/piceditor/";
    }

    private void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/piceditor/".length());
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("res/")) {
            String name = path.substring(4);
            Resource r = resources.get(uuid(name.replaceFirst("\\..*", "")));
            if (r == null || !r.name().equals(name)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String ext = name.substring(name.lastIndexOf('.') + 1);
                send(ex, 200, ext.equals("jpg") ? "image/jpeg" : "image/" + ext, r.bytes());
            }
        } else if (path.startsWith("share/") && sharings.containsKey(uuid(path.substring(6)))) {
            send(ex, 200, "text/html; charset=utf-8", page(sharings.get(uuid(path.substring(6)))).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("api/")) {
            Map<String, Object> answer;
            try {
                answer = api(path.substring(4), ex, body);
            } catch (Fail f) {
                answer = map("error", f.getMessage(), "errorCode", f.code);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = map("error", "请求有误", "errorCode", "400");
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> api(String op, HttpExchange ex, byte[] body) {
        Member me = tokens.get(ex.getRequestHeaders().getFirst("X-Access-Token"));
        if (me == null && !PUBLIC.contains(op)) {
            throw new Fail("401", "请先登录");
        }
        if (op.equals("resource/upload")) {
            return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        JsonObject in = body.length == 0 ? new JsonObject()
                : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        Integer p = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("p=")) {
                p = Integer.valueOf(pair.substring(2));
            }
        }
        return switch (op) {
            case "validationCodes/send" -> sendCode(str(in, "mobile"), str(in, "type"));
            case "member/login" -> login(in);
            case "member/verifyToken" -> map();
            case "member/update" -> update(me, str(in, "displayName"), uuid(str(in, "headerImageId")));
            case "member/changeMobile" -> changeMobile(me, str(in, "mobile"), str(in, "newMobile"), str(in, "validationCode"));
            case "sharing/post" -> post(me, in);
            case "sharings" -> page(newest(sharings.values().stream().filter(s -> s.status == 99).toList()), p, s -> sharing(s, me));
            case "member/mySharings" -> page(newest(sharings.values().stream().filter(s -> s.postBy == me).toList()), p, s -> sharing(s, me));
            case "member/favorites" -> page(newest(me.favorites.stream().map(sharings::get).filter(s -> s != null).toList()), p, s -> sharing(s, me));
            case "auditLogs" -> page(newest(auditLogs.stream().filter(a -> a.member() == me).toList()), p, a -> map("memberId", me.id,
                    "sharingId", a.sharing().id, "auditStatus", a.status(), "auditDate", a.date(), "sharing", sharing(a.sharing(), me)));
            case "sharing" -> info(find(in), me);
            case "sharing/hit" -> {
                find(in).hitCount++;
                yield map();
            }
            case "sharing/delete" -> {
                Sharing s = find(in);
                if (s.postBy != me) {
                    throw new Fail("403", "只能删除自己的作品");
                }
                sharings.remove(s.id);
                yield map();
            }
            case "sharings/url" -> map("url", root() + "share/" + find(in).id);
            case "member/favorites/add" -> {
                Sharing s = find(in);
                if (!me.favorites.contains(s.id)) {
                    me.favorites.add(s.id);
                }
                yield map();
            }
            case "member/favorites/remove" -> {
                me.favorites.remove(find(in).id);
                yield map();
            }
            default -> throw new Fail("404", "接口不存在");
        };
    }

    private Map<String, Object> sendCode(String mobile, String type) {
        if (mobile == null || !mobile.matches(MOBILE)) {
            throw new Fail("400", "手机号码格式不正确");
        }
        if (!"2".equals(type) && !"3".equals(type)) {
            throw new Fail("400", "验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + type, code);
        log("SMS " + mobile + " type " + type + " code " + code);
        return map();
    }

    /** Checks the code last sent to the mobile for the type; a code is used once. */
    private void checkCode(String mobile, int type, String code) {
        if (code == null || !code.equals(codes.get(mobile + "/" + type))) {
            throw new Fail("400", "验证码错误");
        }
        codes.remove(mobile + "/" + type);
    }

    private Member byMobile(String mobile) {
        return members.stream().filter(m -> mobile.equals(m.mobile)).findFirst().orElse(null);
    }

    private Map<String, Object> login(JsonObject in) {
        String thirdPartyId = str(in, "thirdPartyId");
        String mobile = str(in, "loginName");
        Member m;
        if (thirdPartyId != null) {
            String key = str(in, "thirdPartyType") + ":" + thirdPartyId;
            m = members.stream().filter(x -> key.equals(x.thirdParty)).findFirst().orElse(null);
            if (m == null) {
                m = new Member();
                m.thirdParty = key;
                m.displayName = str(in, "displayName") == null ? "用户" : str(in, "displayName");
                members.add(m);
            }
        } else if (mobile == null) {
            throw new Fail("400", "请输入手机号");
        } else {
            checkCode(mobile, 3, str(in, "validationCode"));
            m = byMobile(mobile);
            if (m == null) {
                m = new Member();
                m.loginName = mobile;
                m.mobile = mobile;
                m.displayName = "用户" + mobile.substring(mobile.length() - 4);
                members.add(m);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m);
        return map("member", map("memberId", m.id, "loginName", m.loginName, "mobile", m.mobile, "displayName", m.displayName,
                "headerImageId", m.headerImageId, "headerImage", image(m.headerImageId)), "accessToken", token);
    }

    private Map<String, Object> update(Member me, String displayName, UUID headerImageId) {
        if (headerImageId != null && !resources.containsKey(headerImageId)) {
            throw new Fail("404", "图片不存在");
        }
        if (displayName != null) {
            me.displayName = displayName;
        }
        if (headerImageId != null) {
            me.headerImageId = headerImageId;
        }
        return map();
    }

    private Map<String, Object> changeMobile(Member me, String mobile, String newMobile, String code) {
        if (mobile == null || !mobile.equals(me.mobile)) {
            throw new Fail("400", "原手机号不正确");
        }
        if (newMobile == null || !newMobile.matches(MOBILE)) {
            throw new Fail("400", "手机号码格式不正确");
        }
        if (byMobile(newMobile) != null) {
            throw new Fail("400", "该手机号已被使用");
        }
        checkCode(mobile, 2, code);
        me.mobile = newMobile;
        me.loginName = newMobile;
        return map();
    }

    /** Takes the part named "file" of a multipart/form-data body. */
    private Map<String, Object> upload(String contentType, byte[] body) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (boundary.find()) {
            byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int at = indexOf(data, delimiter, 0);
            while (at >= 0) {
                int headStart = at + delimiter.length + 2;
                int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = headEnd < 0 ? -1 : indexOf(data, delimiter, headEnd + 4);
                if (next < 0) {
                    break;
                }
                String head = new String(data, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                if (head.contains("name=\"file\"")) {
                    Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                    Resource r = store(Arrays.copyOfRange(data, headEnd + 4, next), file.find() ? file.group(1) : "file.jpg");
                    return map("resourceId", r.id(), "name", r.name(), "originalFileName", r.originalFileName(),
                            "extension", r.name().substring(r.name().lastIndexOf('.') + 1), "size", r.bytes().length,
                            "createdDate", r.createdDate(), "url", root() + "res/" + r.name());
                }
                at = next;
            }
        }
        throw new Fail("400", "请选择上传的文件");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private Resource store(byte[] bytes, String originalFileName) {
        int dot = originalFileName.lastIndexOf('.');
        UUID id = UUID.randomUUID();
        Resource r = new Resource(id, id + "." + (dot < 0 ? "jpg" : originalFileName.substring(dot + 1).toLowerCase()),
                originalFileName, bytes, new Date());
        resources.put(id, r);
        return r;
    }

    /** A copy THUMB_WIDTH wide when the picture is wider and readable, else the picture itself. */
    private UUID thumbnail(UUID imageId) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(resources.get(imageId).bytes()));
            if (src == null || src.getWidth() <= THUMB_WIDTH) {
                return imageId;
            }
            BufferedImage dst = new BufferedImage(THUMB_WIDTH, Math.max(1, src.getHeight() * THUMB_WIDTH / src.getWidth()),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.drawImage(src, 0, 0, dst.getWidth(), dst.getHeight(), null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "jpg", out);
            return store(out.toByteArray(), "thumbnail.jpg").id();
        } catch (IOException e) {
            return imageId;
        }
    }

    private Map<String, Object> post(Member me, JsonObject in) {
        String title = str(in, "title");
        if (title == null) {
            throw new Fail("400", "标题不能为空");
        }
        List<Detail> details = new ArrayList<>();
        StringBuilder text = new StringBuilder(title);
        for (JsonElement e : in.has("details") ? in.getAsJsonArray("details") : new JsonArray()) {
            UUID imageId = uuid(str(e.getAsJsonObject(), "imageId"));
            if (!resources.containsKey(imageId)) {
                throw new Fail("404", "图片不存在");
            }
            String comments = str(e.getAsJsonObject(), "comments") == null ? "" : str(e.getAsJsonObject(), "comments");
            details.add(new Detail(imageId, thumbnail(imageId), comments));
            text.append(' ').append(comments);
        }
        if (details.isEmpty()) {
            throw new Fail("400", "请选择图片");
        }
        int status = text.indexOf("广告") >= 0 ? 98 : text.indexOf("http") >= 0 ? 1 : 99;
        Sharing s = new Sharing(me, title, details, status);
        sharings.put(s.id, s);
        if (status != 1) {
            auditLogs.add(new AuditLog(me, s, status, new Date()));
        }
        return map();
    }

    private Sharing find(JsonObject in) {
        Sharing s = sharings.get(uuid(str(in, "sharingId")));
        if (s == null) {
            throw new Fail("404", "分享不存在");
        }
        return s;
    }

    private Map<String, Object> image(UUID id) {
        return id == null ? null : map("url", root() + "res/" + resources.get(id).name());
    }

    private Map<String, Object> postBy(Member m) {
        return map("displayName", m.displayName, "headerImageId", m.headerImageId, "headerImage", image(m.headerImageId));
    }

    private Map<String, Object> sharing(Sharing s, Member me) {
        Detail cover = s.details.get(0);
        return map("sharingId", s.id, "postBy", postBy(s.postBy), "postById", s.postBy.id, "coverImageId", cover.imageId(),
                "coverComments", cover.comments(), "coverImage", image(cover.imageId()), "coverThumbnail", image(cover.thumbnailId()),
                "coverThumbnailId", cover.thumbnailId(), "detailCount", s.details.size(), "status", s.status, "hitCount", s.hitCount,
                "favorite", me != null && me.favorites.contains(s.id), "title", s.title, "createdDate", s.createdDate,
                "sharingUrl", root() + "share/" + s.id);
    }

    private Map<String, Object> info(Sharing s, Member me) {
        return map("sharingId", s.id, "favorite", me != null && me.favorites.contains(s.id), "postBy", postBy(s.postBy),
                "postById", s.postBy.id, "details", s.details.stream().map(d -> map("imageId", d.imageId(), "thumbnailId",
                        d.thumbnailId(), "comments", d.comments(), "image", image(d.imageId()), "thumbnail", image(d.thumbnailId()))).toList());
    }

    /** The sharing's page at its sharingUrl: title and pictures with their comments. */
    private String page(Sharing s) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(s.title))
                .append("</title></head><body><h1>").append(escape(s.title)).append("</h1>");
        for (Detail d : s.details) {
            html.append("<p><img src=\"").append(image(d.imageId()).get("url")).append("\" style=\"max-width:100%\"><br>")
                    .append(escape(d.comments())).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Page p (from 0) of rows, PAGE_SIZE a page; currentPage is -1 when the page has no rows. */
    private static <T> Map<String, Object> page(List<T> rows, Integer p, Function<T, Object> json) {
        int page = p == null ? 0 : Math.max(p, 0);
        List<Object> data = rows.stream().skip((long) page * PAGE_SIZE).limit(PAGE_SIZE).map(json).toList();
        return map("data", data, "pageInfo", map("totalRecords", rows.size(), "pageSize", PAGE_SIZE,
                "currentPage", data.isEmpty() ? -1 : page));
    }

    private static <T> List<T> newest(Collection<T> rows) {
        List<T> list = new ArrayList<>(rows);
        Collections.reverse(list);
        return list;
    }

    /** A string field, null when missing, null or empty. */
    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static UUID uuid(String text) {
        try {
            return text == null ? null : UUID.fromString(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
