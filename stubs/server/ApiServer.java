package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's own server, which can't be had. It keeps users, sessions (a SESSION
 * cookie), verification codes, settings, alerts, feedback and the rows clients sync in memory,
 * and answers every endpoint the app's client calls from that state, in the JSON shapes of the
 * app's Resp* models: status "0000" on success, another code with a message on an error; the
 * invite to a synced sheet is a QR code image made with ZXing (/share/invite_qrcode). Data
 * that only the real server's staff would enter (app versions, exchange rates, notices, label
 * groups, catalog rows) starts empty and is put in through the public methods. Plain Java: it runs inside the
 * app's tests or on its own through main.
 */
public class ApiServer {
    /** The salt the client adds before hashing a signed query (ImageUrlBuilder.encodeHost). */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    private static final String OK = "0000";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private long nextId = 1;
    /** The version of the latest stored row (seconds, one up for each store). */
    private long version;

    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Long> accounts = new HashMap<>();
    private final Map<String, Long> oauthUsers = new HashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    /** Session id to the signed-in uid, or to null for a visitor. */
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> validCodes = new HashMap<>();
    /** Per scope (a user, or a visitor's session): setting key to value. */
    private final Map<String, Map<String, String>> settings = new HashMap<>();
    private final Map<String, Map<Long, JsonObject>> alerts = new HashMap<>();
    /** Synced rows: table name (the list name without "_list") to row id to row. */
    private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>();
    /** The scope that sent each row of a table without a sheet (sheets, pay channels). */
    private final Map<String, String> rowOwners = new HashMap<>();
    private final Map<Long, String> sheetOwners = new HashMap<>();
    private final Map<Long, Set<String>> sheetMembers = new HashMap<>();
    private final Map<String, Double> rates = new HashMap<>();
    private final Map<Long, JsonObject> labels = new LinkedHashMap<>();
    private final List<JsonObject> labelGroups = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final List<JsonObject> bootPics = new ArrayList<>();
    private JsonObject bootNotice;
    private final List<JsonObject> records = new ArrayList<>();
    private JsonObject appVersion;
    /** Files served as they are (release packages), by path. */
    private final Map<String, byte[]> files = new HashMap<>();

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer();
        int port = args.length > 0 ? server.start(Integer.parseInt(args[0])) : server.start();
        System.out.println("ApiServer on http://127.0.0.1:" + port);
    }

    /** Starts on a free loopback port and returns it. */
    public int start() throws IOException {
        return start(0);
    }

    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    // ---- what a test or an operator puts in, and reads back ----

    /** The code last sent to account, as the SMS or mail would carry it; null if none. */
    public synchronized String getValidCode(String account) {
        return validCodes.get(account);
    }

    public synchronized boolean hasAccount(String account) {
        return accounts.containsKey(account);
    }

    /** Publishes a release that /base/update reports. */
    public synchronized void setAppVersion(long code, String content, String url, boolean forced) {
        appVersion = new JsonObject();
        appVersion.addProperty("code", code);
        appVersion.addProperty("content", content);
        appVersion.addProperty("url", url);
        appVersion.addProperty("forced", forced ? 1 : 0);
        appVersion.addProperty("released", 1);
    }

    /** Serves bytes at path, as the release's download address would. */
    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public synchronized void putExchangeRate(String from, String to, double rate) {
        rates.put(from + ">" + to, rate);
    }

    public synchronized void addNotice(String title, String content, String link, String image) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", nextId++);
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        notice.addProperty("link", link);
        notice.addProperty("image", image);
        notices.add(notice);
    }

    /** A label group that /label/get_label_groups lists; returns its id. */
    public synchronized long addLabelGroup(String name) {
        JsonObject group = new JsonObject();
        group.addProperty("id", nextId++);
        group.addProperty("name", name);
        labelGroups.add(group);
        return group.get("id").getAsLong();
    }

    /** A start picture shown from start to end (seconds) for seconds seconds. */
    public synchronized void addBootPic(String picture, long start, long end, int seconds) {
        JsonObject pic = new JsonObject();
        pic.addProperty("android", picture);
        pic.addProperty("startdate", start);
        pic.addProperty("enddate", end);
        pic.addProperty("seconds", seconds);
        bootPics.add(pic);
    }

    /** The activity notice /base/boot_pic offers on each start (its popup); returns its id. */
    public synchronized long setBootNotice(String title, String link, String image) {
        bootNotice = new JsonObject();
        bootNotice.addProperty("id", nextId++);
        bootNotice.addProperty("title", title);
        bootNotice.addProperty("link", link);
        bootNotice.addProperty("image", image);
        return bootNotice.get("id").getAsLong();
    }

    /** A server-side row every client receives on sync (catalogs, templates, themes, rates). */
    public synchronized void putRow(String table, JsonObject row) {
        table(table).put(row.get("id").getAsString(), row);
    }

    /** The rows of a table as synced so far. */
    public synchronized List<JsonObject> getRows(String table) {
        return new ArrayList<>(table(table).values());
    }

    /** The reminders every user and visitor keeps. */
    public synchronized List<JsonObject> getAlerts() {
        List<JsonObject> list = new ArrayList<>();
        alerts.values().forEach(scope -> list.addAll(scope.values()));
        return list;
    }

    public synchronized List<JsonObject> getFeedback() {
        return new ArrayList<>(feedback);
    }

    /** A setting of the user with that account. */
    public synchronized String getSetting(String account, String key) {
        Long uid = accounts.get(account);
        Map<String, String> map = uid == null ? null : settings.get("u" + uid);
        return map == null ? null : map.get(key);
    }

    /**
     * What clients reported: activations, pushes liked, exports (with the mailed "bills"),
     * invitations, page visits.
     */
    public synchronized List<JsonObject> getRecords(String path) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records) {
            if (path.equals(record.get("path").getAsString())) {
                list.add(record);
            }
        }
        return list;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            if (file != null) {
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            List<String> files = new ArrayList<>();
            if (rawQuery != null) {
                params.putAll(parseForm(rawQuery));
            }
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else if (body.length > 0) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }

            if ("/share/invite_qrcode".equals(path)) {
                byte[] png = inviteQrCode(toLong(params.get("user_sheet_id")));
                if (png == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(png);
                }
                return;
            }
            JsonObject reply;
            String setCookie = null;
            synchronized (this) {
                String sid = sessionId(exchange.getRequestHeaders().getFirst("Cookie"));
                if (sid == null || !sessions.containsKey(sid)) {
                    sid = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(sid, null);
                    setCookie = "SESSION=" + sid + "; Path=/";
                }
                if (rawQuery != null && params.containsKey("sign") && !signOk(path, rawQuery)) {
                    reply = error("0095", "签名错误");
                } else {
                    reply = answer(path, params, files, sid);
                }
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            if (setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", setCookie);
            }
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The reply for one call, or null for a path the app's server does not have. */
    private JsonObject answer(String path, Map<String, String> p, List<String> files, String sid) {
        Long uid = sessions.get(sid);
        String scope = uid != null ? "u" + uid : "g" + sid;
        switch (path) {
            case "/user/login":
                return login(p, sid);
            case "/user/register":
                return register(p, sid);
            case "/user/check_account_exists":
                return accounts.containsKey(p.get("account")) ? error("0098", "账号已存在") : ok("账号可用");
            case "/user/resend_valid_code":
                return sendCode(p.get("account"));
            case "/user/change_password":
                return uid == null ? expired() : changePassword(uid, p);
            case "/user/find_password":
                return findPassword(p);
            case "/user/bind_account":
                return bindAccount(uid, p, sid);
            case "/user/get_user_settings":
                return userSettings(scope);
            case "/user/set_setting":
                if (empty(p.get("thekey"))) {
                    return error("0013", "设置项不能为空");
                }
                scopeSettings(scope).put(p.get("thekey"), p.get("thevalue"));
                return ok("保存成功");
            case "/user/save_month_budget":
                scopeSettings(scope).put("month_budget", p.get("budget"));
                return ok("保存成功");
            case "/base/update": {
                JsonObject reply = ok("");
                reply.add("data", appVersion == null ? JsonNull.INSTANCE : appVersion);
                return reply;
            }
            case "/bill/text2bill": {
                // the amount is the first number of the sentence; the rest of it is the bill's text
                String sentence = p.get("content") == null ? "" : p.get("content");
                java.util.regex.Matcher amount = java.util.regex.Pattern.compile("(\\d+(\\.\\d+)?)(元|块钱|块)?").matcher(sentence);
                if (!amount.find()) {
                    return error("0031", "没有听出金额，请再说一次");
                }
                JsonObject bill = new JsonObject();
                bill.addProperty("content", (sentence.substring(0, amount.start()) + sentence.substring(amount.end())).trim());
                bill.addProperty("cash", Double.parseDouble(amount.group(1)));
                bill.addProperty("cash_timestamp", System.currentTimeMillis());
                bill.addProperty("way", toLong(p.get("way")));
                bill.addProperty("user_sheet_id", toLong(p.get("user_sheet_id")));
                JsonObject reply = ok("");
                reply.add("data", bill);
                // several amounts: each with the text before it is one bill of datas
                JsonArray bills = new JsonArray();
                for (int from = 0; amount.find(from); from = amount.end()) {
                    JsonObject part = new JsonParser().parse(bill.toString()).getAsJsonObject();
                    part.addProperty("content", sentence.substring(from, amount.start()).trim());
                    part.addProperty("cash", Double.parseDouble(amount.group(1)));
                    bills.add(part);
                }
                if (bills.size() > 1) {
                    reply.add("datas", bills);
                }
                return reply;
            }
            case "/base/const_list": {
                JsonObject reply = ok("");
                reply.addProperty("date_timestamp", System.currentTimeMillis() / 1000);
                return reply;
            }
            case "/base/boot_pic": {
                JsonObject reply = ok("");
                reply.add("boot_pic", gson.toJsonTree(bootPics));
                reply.add("ad_pop_once_one_start", bootNotice);
                return reply;
            }
            case "/base/fetch_active_info":
            case "/push/like_app":
            case "/credit/report_borrow_action":
                record(path, scope, p);
                return ok("");
            case "/base/exchange_rate":
            case "/sheet/change_currency": {
                Double rate = rates.get(p.get("currency_from") + ">" + p.get("currency_to"));
                if (rate == null) {
                    return error("0006", "暂无该币种汇率");
                }
                JsonObject data = new JsonObject();
                data.addProperty(path.startsWith("/base") ? "currency" : "exchange_rate", rate);
                return withData(data);
            }
            case "/sync/sync_all":
                return sync(scope, p);
            case "/share/join_bill_share":
                return uid == null ? expired() : joinSheet(uid, toLong(p.get("user_sheet_id")));
            case "/share/join_family_account":
                return uid == null ? expired() : joinSheet(uid, toLong(p.get("shareid")));
            case "/share/exit_bill_share":
                return uid == null ? expired() : exitSheet(uid, toLong(p.get("user_sheet_id")));
            case "/share/invite_user": {
                if (uid == null) {
                    return expired();
                }
                if (!accounts.containsKey(p.get("account"))) {
                    return error("0001", "账号不存在");
                }
                record(path, scope, p);
                JsonObject data = new JsonObject();
                data.addProperty("data", "已邀请 " + p.get("account"));
                return withData(data);
            }
            case "/share/get_unite_record": {
                // "all": every record of the user, left ones too; "now": those in force; a month
                // (yyyyMM) keeps the records made in it
                record(path, scope, p);
                JsonArray list = new JsonArray();
                for (JsonObject share : table("user_sheet_share").values()) {
                    if (uid != null && uid == share.get("uid").getAsLong()
                            && (!"now".equals(p.get("type")) || toLong(text(share, "status")) >= 0)
                            && (empty(p.get("month")) || p.get("month").equals(
                                    new SimpleDateFormat("yyyyMM").format(toLong(text(share, "created")) * 1000)))) {
                        list.add(share);
                    }
                }
                return withData(list);
            }
            case "/bill/export_bill":
                if (uid == null) {
                    return expired();
                }
                if (p.get("email") == null || !p.get("email").contains("@")) {
                    return error("0009", "邮箱格式不正确");
                }
                record(path, scope, p);
                records.get(records.size() - 1).add("bills", exportBills(scope, toLong(p.get("user_sheet_id"))));
                return ok("账单已发送至 " + p.get("email"));
            case "/feedback/submit_feedback": {
                if (empty(p.get("content"))) {
                    return error("0010", "反馈内容不能为空");
                }
                JsonObject item = new JsonObject();
                item.addProperty("scope", scope);
                item.addProperty("content", p.get("content"));
                item.addProperty("contact", p.get("contact"));
                item.add("files", gson.toJsonTree(files));
                feedback.add(item);
                return ok("感谢您的反馈");
            }
            case "/feedback/get_feedback_list": {
                JsonArray list = new JsonArray();
                for (int i = feedback.size() - 1; i >= 0; i--) {
                    if (scope.equals(feedback.get(i).get("scope").getAsString())) {
                        list.add(feedback.get(i));
                    }
                }
                return withData(list);
            }
            case "/label/add_label":
            case "/label/edit_label":
                return uid == null ? expired() : saveLabel(path, uid, p);
            case "/label/get_label_groups":
                return labelGroups(uid);
            case "/alert/save_user_alert":
                return saveAlert(scope, p);
            case "/alert/delete_user_alert": {
                JsonObject removed = scopeAlerts(scope).remove(toLong(p.get("alert_id")));
                return removed == null ? error("0011", "提醒不存在") : withData(new JsonPrimitive(""));
            }
            case "/notice/get_official_notices":
                return withData(gson.toJsonTree(notices));
            default:
                return null;
        }
    }

    // ---- accounts ----

    private JsonObject login(Map<String, String> p, String sid) {
        Long uid = accounts.get(p.get("account"));
        if (uid == null) {
            return error("0001", "账号不存在");
        }
        if (!passwords.get(uid).equals(p.get("passwd"))) {
            return error("0002", "密码错误");
        }
        adoptVisitor(sid, uid);
        return withData(users.get(uid));
    }

    /** An account with its code, or a third-party sign-in that creates the user the first time. */
    private JsonObject register(Map<String, String> p, String sid) {
        Long uid;
        if (!empty(p.get("oauth"))) {
            String openId = !empty(p.get("unionid")) ? p.get("unionid") : p.get("openid");
            if (empty(openId)) {
                return error("0003", "授权信息不完整");
            }
            String key = p.get("oauth") + ":" + openId;
            uid = oauthUsers.get(key);
            if (uid == null) {
                uid = newUser("", "", p.get("nick"), p.get("headfile"));
                oauthUsers.put(key, uid);
                JsonObject oauth = new JsonObject();
                oauth.addProperty("oauth", p.get("oauth"));
                oauth.addProperty("openid", openId);
                users.get(uid).getAsJsonArray("userOauth").add(oauth);
            }
        } else {
            String account = p.get("account");
            if (empty(account)) {
                return error("0003", "账号不能为空");
            }
            if (accounts.containsKey(account)) {
                return error("0098", "账号已存在");
            }
            if (!account.contains("@") && (p.get("code") == null || !p.get("code").equals(validCodes.get(account)))) {
                return error("0004", "验证码错误");
            }
            if (p.get("passwd") == null || p.get("passwd").length() < 6) {
                return error("0005", "密码至少6位");
            }
            validCodes.remove(account);
            uid = newUser(account, p.get("passwd"), empty(p.get("nick")) ? account : p.get("nick"), null);
        }
        adoptVisitor(sid, uid);
        return withData(users.get(uid));
    }

    /** Signs the session in as uid; what it sent as a visitor becomes the user's. */
    private void adoptVisitor(String sid, long uid) {
        if (sessions.get(sid) == null) {
            String visitor = "g" + sid;
            String user = "u" + uid;
            sheetOwners.replaceAll((id, owner) -> visitor.equals(owner) ? user : owner);
            rowOwners.replaceAll((id, owner) -> visitor.equals(owner) ? user : owner);
        }
        sessions.put(sid, uid);
    }

    private long newUser(String account, String password, String nick, String head) {
        long uid = nextId++;
        JsonObject info = new JsonObject();
        info.addProperty("uid", uid);
        info.addProperty("account", account);
        info.addProperty("nick", nick);
        info.addProperty("head", head);
        JsonObject passport = new JsonObject();
        passport.addProperty(account.contains("@") ? "email" : "phone", account);
        JsonObject user = new JsonObject();
        user.addProperty("begin_of_month", 1);
        user.add("user", info);
        user.add("userOauth", new JsonArray());
        user.add("userPassport", passport);
        users.put(uid, user);
        passwords.put(uid, password);
        if (!account.isEmpty()) {
            accounts.put(account, uid);
        }
        return uid;
    }

    private JsonObject sendCode(String account) {
        if (empty(account)) {
            return error("0003", "账号不能为空");
        }
        validCodes.put(account, String.format("%06d", random.nextInt(1000000)));
        return ok("验证码已发送");
    }

    /** type "passwd" proves the user with the old password, otherwise with a code. */
    private JsonObject changePassword(long uid, Map<String, String> p) {
        String account = users.get(uid).getAsJsonObject("user").get("account").getAsString();
        if ("passwd".equals(p.get("type"))) {
            if (!passwords.get(uid).equals(p.get("old_passwd"))) {
                return error("0002", "原密码错误");
            }
        } else if (p.get("code") == null || !p.get("code").equals(validCodes.get(account))) {
            return error("0004", "验证码错误");
        }
        if (p.get("passwd") == null || p.get("passwd").length() < 6) {
            return error("0005", "密码至少6位");
        }
        passwords.put(uid, p.get("passwd"));
        validCodes.remove(account);
        return ok("密码修改成功，请重新登录");
    }

    /** A forgotten password: the account is proved by the code sent to it. */
    private JsonObject findPassword(Map<String, String> p) {
        String account = p.get("account");
        Long uid = accounts.get(account);
        if (uid == null) {
            return error("0001", "账号不存在");
        }
        if (p.get("code") == null || !p.get("code").equals(validCodes.get(account))) {
            return error("0004", "验证码错误");
        }
        if (p.get("passwd") == null || p.get("passwd").length() < 6) {
            return error("0005", "密码至少6位");
        }
        passwords.put(uid, p.get("passwd"));
        validCodes.remove(account);
        return ok("密码已重置，请登录");
    }

    /** A visitor's session (uid null) gets a new user with that account and its password. */
    private JsonObject bindAccount(Long uid, Map<String, String> p, String sid) {
        String account = p.get("account");
        Long owner = accounts.get(account);
        if (empty(account) || (owner != null && !owner.equals(uid))) {
            return error("0098", "账号已存在");
        }
        if (p.get("code") == null || !p.get("code").equals(validCodes.get(account))) {
            return error("0004", "验证码错误");
        }
        if (uid == null) {
            if (p.get("passwd") == null || p.get("passwd").length() < 6) {
                return error("0005", "密码至少6位");
            }
            validCodes.remove(account);
            uid = newUser(account, p.get("passwd"), account, null);
            adoptVisitor(sid, uid);
            return withData(users.get(uid));
        }
        validCodes.remove(account);
        JsonObject user = users.get(uid);
        user.getAsJsonObject("userPassport").addProperty(account.contains("@") ? "email" : "phone", account);
        JsonObject info = user.getAsJsonObject("user");
        if (info.get("account").getAsString().isEmpty()) {
            info.addProperty("account", account);
        }
        accounts.put(account, uid);
        if (!empty(p.get("passwd"))) {
            passwords.put(uid, p.get("passwd"));
        }
        return ok("绑定成功");
    }

    // ---- settings and alerts ----

    private Map<String, String> scopeSettings(String scope) {
        return settings.computeIfAbsent(scope, k -> new LinkedHashMap<>());
    }

    private Map<Long, JsonObject> scopeAlerts(String scope) {
        return alerts.computeIfAbsent(scope, k -> new LinkedHashMap<>());
    }

    private JsonObject userSettings(String scope) {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> entry : scopeSettings(scope).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("thekey", entry.getKey());
            item.addProperty("thevalue", entry.getValue());
            data.add(item);
        }
        JsonObject reply = withData(data);
        reply.add("alert_list", gson.toJsonTree(scopeAlerts(scope).values()));
        return reply;
    }

    /** Times come as yyyyMMddHHmm and are kept as seconds. */
    private JsonObject saveAlert(String scope, Map<String, String> p) {
        if (empty(p.get("name"))) {
            return error("0013", "提醒名称不能为空");
        }
        Long begin = minuteToSeconds(p.get("begin_time"));
        if (begin == null) {
            return error("0014", "提醒时间不正确");
        }
        long id = toLong(p.get("id"));
        if (id <= 0 || !scopeAlerts(scope).containsKey(id)) {
            id = nextId++;
        }
        JsonObject alert = new JsonObject();
        alert.addProperty("id", id);
        alert.addProperty("name", p.get("name"));
        alert.addProperty("circle", p.get("circle"));
        alert.addProperty("begin_time", begin);
        Long end = minuteToSeconds(p.get("end_time"));
        alert.addProperty("end_time", end == null ? 0 : end);
        scopeAlerts(scope).put(id, alert);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return withData(data);
    }

    private JsonObject saveLabel(String path, long uid, Map<String, String> p) {
        if (empty(p.get("name"))) {
            return error("0013", "标签名称不能为空");
        }
        JsonObject label;
        if (path.endsWith("edit_label")) {
            label = labels.get(toLong(p.get("label_id")));
            if (label == null || label.get("uid").getAsLong() != uid) {
                return error("0011", "标签不存在");
            }
        } else {
            label = new JsonObject();
            long id = nextId++;
            label.addProperty("id", id);
            label.addProperty("uid", uid);
            labels.put(id, label);
        }
        label.addProperty("groupId", toLong(p.get("group_id")));
        label.addProperty("name", p.get("name"));
        return withData(label);
    }

    /** Every label group, each with the labels the user (none for a visitor) put in it. */
    private JsonObject labelGroups(Long uid) {
        JsonArray groups = new JsonArray();
        for (JsonObject group : labelGroups) {
            JsonArray list = new JsonArray();
            for (JsonObject label : labels.values()) {
                if (uid != null && uid == label.get("uid").getAsLong()
                        && label.get("groupId").getAsLong() == group.get("id").getAsLong()) {
                    list.add(label);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("id", group.get("id"));
            reply.add("name", group.get("name"));
            reply.add("label_list", list);
            groups.add(reply);
        }
        JsonObject data = new JsonObject();
        data.add("label_group", groups);
        return withData(data);
    }

    // ---- sync and shared sheets ----

    /**
     * Stores every "&lt;table&gt;_list" the client sends (rows keyed by id, each stamped with the
     * server's version in updated), then returns, for each
     * "&lt;table&gt;_max_updated" it sends, the rows it may see whose updated is newer.
     */
    private JsonObject sync(String scope, Map<String, String> p) {
        long sheetId = toLong(p.get("user_sheet_id"));
        String owner = sheetOwners.get(sheetId);
        boolean mayUseSheet = sheetId == 0 || owner == null || owner.equals(scope) || isMember(sheetId, scope);
        if (!mayUseSheet) {
            return error("0012", "无权同步该账本");
        }
        for (Map.Entry<String, String> entry : p.entrySet()) {
            if (!entry.getKey().endsWith("_list")) {
                continue;
            }
            String table = entry.getKey().substring(0, entry.getKey().length() - 5);
            for (JsonElement element : new JsonParser().parse(entry.getValue()).getAsJsonArray()) {
                JsonObject row = element.getAsJsonObject();
                if (!row.has("id") || row.get("id").isJsonNull()) {
                    row.addProperty("id", nextId++);
                }
                String id = row.get("id").getAsString();
                if (row.has("user_sheet_id") && !"user_sheet".equals(table)) {
                    long rowSheet = row.get("user_sheet_id").getAsLong();
                    if (rowSheet != sheetId) {
                        continue;
                    }
                } else {
                    rowOwners.putIfAbsent(table + ":" + id, scope);
                    if ("user_sheet".equals(table)) {
                        sheetOwners.putIfAbsent(row.get("id").getAsLong(), scope);
                    }
                }
                if ("user_bill".equals(table) && !row.has("baoxiao_had")) {
                    // the column's default: the app reads a bill's baoxiao_had as a number
                    row.addProperty("baoxiao_had", 0);
                }
                row.addProperty("updated", stamp());
                table(table).put(id, row);
            }
        }
        if (sheetId != 0) {
            sheetOwners.putIfAbsent(sheetId, scope);
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> entry : p.entrySet()) {
            if (!entry.getKey().endsWith("_max_updated")) {
                continue;
            }
            String table = entry.getKey().substring(0, entry.getKey().length() - "_max_updated".length());
            long version = toLong(entry.getValue());
            JsonArray newer = new JsonArray();
            for (Map.Entry<String, JsonObject> row : table(table).entrySet()) {
                if (toLong(text(row.getValue(), "updated")) > version && visible(table, row.getKey(), row.getValue(), scope, sheetId)) {
                    newer.add(row.getValue());
                }
            }
            if (newer.size() > 0) {
                data.add(table + "_list", newer);
            }
        }
        return withData(data);
    }

    private boolean visible(String table, String id, JsonObject row, String scope, long sheetId) {
        if ("user_sheet".equals(table)) {
            long sheet = row.get("id").getAsLong();
            return scope.equals(sheetOwners.get(sheet)) || isMember(sheet, scope);
        }
        if (row.has("user_sheet_id")) {
            return row.get("user_sheet_id").getAsLong() == sheetId;
        }
        String owner = rowOwners.get(table + ":" + id);
        return owner == null || owner.equals(scope);
    }

    /** The mail of an export: the user's stored bills of the sheet, or of every sheet for 0. */
    private JsonArray exportBills(String scope, long sheetId) {
        JsonArray bills = new JsonArray();
        for (JsonObject bill : table("user_bill").values()) {
            long sheet = bill.get("user_sheet_id").getAsLong();
            if ((sheetId == 0 || sheet == sheetId) && toLong(text(bill, "status")) > -1
                    && (scope.equals(sheetOwners.get(sheet)) || isMember(sheet, scope))) {
                bills.add(bill);
            }
        }
        return bills;
    }

    private boolean isMember(long sheetId, String scope) {
        Set<String> members = sheetMembers.get(sheetId);
        return members != null && members.contains(scope);
    }

    private JsonObject joinSheet(long uid, long sheetId) {
        String owner = sheetOwners.get(sheetId);
        if (owner == null) {
            return error("0007", "账本不存在");
        }
        String scope = "u" + uid;
        if (owner.equals(scope) || isMember(sheetId, scope)) {
            return error("0015", "你已在该账本中");
        }
        sheetMembers.computeIfAbsent(sheetId, k -> new HashSet<>()).add(scope);
        long now = System.currentTimeMillis() / 1000;
        JsonObject info = users.get(uid).getAsJsonObject("user");
        JsonObject share = new JsonObject();
        long id = nextId++;
        share.addProperty("id", id);
        share.addProperty("user_sheet_id", sheetId);
        share.addProperty("uid", uid);
        share.addProperty("own_uid", owner.startsWith("u") ? Long.parseLong(owner.substring(1)) : 0);
        share.addProperty("user_nick", text(info, "nick"));
        // the app stores nick and head as NOT NULL: a user without a picture has an empty head
        share.addProperty("user_head", text(info, "head") == null ? "" : text(info, "head"));
        share.addProperty("status", 0);
        share.addProperty("sort_order", 0);
        share.addProperty("created", now);
        share.addProperty("updated", stamp());
        table("user_sheet_share").put(String.valueOf(id), share);
        return ok("已加入账本");
    }

    /**
     * The invite to a synced sheet as a QR code (PNG) that the scan screen reads: the JSON
     * {"user_sheet_id": "id"}; null for a sheet no client has synced.
     */
    private synchronized byte[] inviteQrCode(long sheetId) throws IOException {
        if (!sheetOwners.containsKey(sheetId)) {
            return null;
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("user_sheet_id", String.valueOf(sheetId));
        try {
            BitMatrix matrix = new QRCodeWriter().encode(invite.toString(), BarcodeFormat.QR_CODE, 300, 300,
                    Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q));
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    private JsonObject exitSheet(long uid, long sheetId) {
        String scope = "u" + uid;
        if (!isMember(sheetId, scope)) {
            return error("0008", "你不在该账本中");
        }
        sheetMembers.get(sheetId).remove(scope);
        for (JsonObject share : table("user_sheet_share").values()) {
            if (share.get("user_sheet_id").getAsLong() == sheetId && share.get("uid").getAsLong() == uid) {
                share.addProperty("status", -1);
                share.addProperty("updated", stamp());
            }
        }
        return ok("已退出账本");
    }

    // ---- helpers ----

    /** A new version for a row the server stores, newer than every one given before. */
    private long stamp() {
        version = Math.max(version + 1, System.currentTimeMillis() / 1000);
        return version;
    }

    private Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private void record(String path, String scope, Map<String, String> p) {
        JsonObject record = gson.toJsonTree(p).getAsJsonObject();
        record.addProperty("path", path);
        record.addProperty("scope", scope);
        records.add(record);
    }

    private static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", OK);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject withData(JsonElement data) {
        JsonObject reply = ok("");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject error(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject expired() {
        return error("0097", "登录已过期，请重新登录");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long toLong(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Long minuteToSeconds(String text) {
        if (empty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyyMMddHHmm").parse(text).getTime() / 1000;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String sessionId(String cookieHeader) {
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SESSION")) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /**
     * The client signs the path and query as it built them, before any encoding:
     * base64url(md5hex(text + salt)).
     */
    private static boolean signOk(String path, String rawQuery) {
        int at = rawQuery.lastIndexOf("&sign=");
        if (at < 0) {
            return false;
        }
        String signed = percentDecode(path + "?" + rawQuery.substring(0, at));
        String sign = percentDecode(rawQuery.substring(at + 6));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((signed + SIGN_SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            String expected = Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8));
            return expected.equals(sign);
        } catch (Exception e) {
            return false;
        }
    }

    /** Form and query values: "+" is a space only in a form body, which OkHttp encodes as %20. */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = percentDecode(eq < 0 ? pair : pair.substring(0, eq));
            map.put(key, eq < 0 ? "" : percentDecode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length) {
                out.write(Integer.parseInt(new String(bytes, i + 1, 2, StandardCharsets.US_ASCII), 16));
                i += 2;
            } else {
                out.write(bytes[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Text parts become params; file parts are listed by file name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<String> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.add(fileName);
            } else if (name != null) {
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
