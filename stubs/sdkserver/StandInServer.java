// Stand-in for the SDK's account server and event collector (not the real one): a small HTTP
// server on 127.0.0.1 that answers every ApiUrls path and the collector's path, keeping its
// accounts in memory.
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start: {@code java -cp <classes>:<gson jar> sdkserver.StandInServer <port> [--childAllowanceMs=N]
 * [--masterSwitch=true|false] [--antiAddictionSwitch=true|false]}; port 0 takes any free one. It
 * prints {@code PORT <port>}, the client settings, {@code SMS <scene> <phone> <code>} for each
 * code sent and {@code EVENT <kind>} for each event collected.
 *
 * <p>Answers carry the envelope {"code", "message", "data"}; code 200 is success. An unknown or
 * missing Authorization token answers HTTP 401.
 */
public final class StandInServer {

    /** The path of the collector URL the SDK is given. */
    public static final String COLLECTOR_PATH = "/cDEwMDA0/apollo";

    /** Length of an SMS code: the code field of the phone login screen takes 6 digits. */
    static final int CODE_LENGTH = 6;

    /** SMS scenes, named as the client's LoginScene. */
    public static final String SCENE_LOGIN = "LOGIN";
    public static final String SCENE_BIND_PHONE = "BIND_PHONE";
    public static final String SCENE_FORGET_PASSWORD = "FORGET_PASSWORD";

    private static final int OK = 200;
    private static final int BAD_PARAMS = 4001;
    private static final int BAD_CODE = 4002;
    private static final int PHONE_TAKEN = 4003;
    private static final int BAD_CARD = 4004;
    private static final int ACCOUNT_TAKEN = 4005;
    private static final int ACCOUNT_ALREADY_BOUND = 4006;
    private static final int NO_ACCOUNT = 4007;
    private static final int BAD_SIGN_CODE = 4008;

    private static final Gson GSON = new Gson();

    /** Start options; the switches default to on. */
    public static final class Options {
        /** A child's daily play time in ms. */
        public long childAllowanceMs = 60L * 60L * 1000L;
        public boolean masterSwitch = true;
        public boolean antiAddictionSwitch = true;

        /** Reads --childAllowanceMs=N, --masterSwitch=B, --antiAddictionSwitch=B. */
        public static Options parse(String[] args, int from) {
            Options options = new Options();
            for (int i = from; i < args.length; i++) {
                String arg = args[i];
                int eq = arg.indexOf('=');
                String name = eq < 0 ? arg : arg.substring(0, eq);
                String value = eq < 0 ? "" : arg.substring(eq + 1);
                switch (name) {
                    case "--childAllowanceMs":
                        options.childAllowanceMs = Long.parseLong(value);
                        break;
                    case "--masterSwitch":
                        options.masterSwitch = parseSwitch(name, value);
                        break;
                    case "--antiAddictionSwitch":
                        options.antiAddictionSwitch = parseSwitch(name, value);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown option " + arg);
                }
            }
            return options;
        }

        private static boolean parseSwitch(String name, String value) {
            if (value.equals("true") || value.equals("on")) {
                return true;
            }
            if (value.equals("false") || value.equals("off")) {
                return false;
            }
            throw new IllegalArgumentException(name + " takes true or false");
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();

    private volatile long childAllowanceMs;
    private final boolean masterSwitch;
    private volatile boolean antiAddictionSwitch;

    // All below are guarded by lock.
    private final Object lock = new Object();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byUuid = new HashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byDevice = new HashMap<>();
    /** "scene phone" to the code not yet used. */
    private final Map<String, String> liveCodes = new HashMap<>();
    /** "scene phone" to the last code sent, used or not. */
    private final Map<String, String> sentCodes = new HashMap<>();
    /** Forget-password sign code to the account's uuid, good once. */
    private final Map<String, String> signCodes = new HashMap<>();
    private final List<String> eventKinds = new ArrayList<>();
    private long nextUuid = 100001;

    private StandInServer(HttpServer http, ExecutorService executor, Options options) {
        this.http = http;
        this.executor = executor;
        this.childAllowanceMs = options.childAllowanceMs;
        this.masterSwitch = options.masterSwitch;
        this.antiAddictionSwitch = options.antiAddictionSwitch;
    }

    /** Starts on 127.0.0.1; port 0 takes any free port (see getPort). */
    public static StandInServer start(int port, Options options) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        StandInServer server = new StandInServer(http, executor, options == null ? new Options() : options);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: sdkserver.StandInServer <port> [--childAllowanceMs=N]"
                    + " [--masterSwitch=true|false] [--antiAddictionSwitch=true|false]");
            System.exit(2);
        }
        StandInServer server = start(Integer.parseInt(args[0]), Options.parse(args, 1));
        System.out.println("PORT " + server.getPort());
        System.out.println("SETTINGS -Dapollo.api.host=" + server.getApiHost()
                + " -Dapollo.collector.url=" + server.getCollectorUrl()
                + " -Dapollo.rsa.publicKey=" + getPublicKey());
        System.out.flush();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for "apollo.api.host". */
    public String getApiHost() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The value for "apollo.collector.url". */
    public String getCollectorUrl() {
        return getApiHost() + COLLECTOR_PATH;
    }

    /** The value for "apollo.rsa.publicKey": this stand-in's X.509 public key, base64. */
    public static String getPublicKey() {
        return StandInKeys.PUBLIC_KEY;
    }

    /**
     * Sets the three client settings in this JVM. ApiUrls and HttpEventSink read theirs once, when
     * their class loads, so this must run before that.
     */
    public void setSystemProperties() {
        System.setProperty("apollo.api.host", getApiHost());
        System.setProperty("apollo.collector.url", getCollectorUrl());
        System.setProperty("apollo.rsa.publicKey", getPublicKey());
    }

    /** The last code sent for a scene (SCENE_*) and phone, used or not; null if none. */
    public String getSmsCode(String scene, String phone) {
        synchronized (lock) {
            return sentCodes.get(scene + " " + phone);
        }
    }

    /** The kinds of the events collected so far, in order. */
    public List<String> getEventKinds() {
        synchronized (lock) {
            return new ArrayList<>(eventKinds);
        }
    }

    /** Whether the account bound to this name has this password. */
    public boolean passwordMatches(String accountName, String password) {
        synchronized (lock) {
            Account account = byName.get(accountName);
            return account != null && account.passwordMatches(password);
        }
    }

    public void setChildAllowanceMs(long childAllowanceMs) {
        this.childAllowanceMs = childAllowanceMs;
    }

    public void setAntiAddictionSwitch(boolean antiAddictionSwitch) {
        this.antiAddictionSwitch = antiAddictionSwitch;
    }

    // ---- HTTP ----

    /** One reply: HTTP status and the envelope. */
    private static final class Reply {
        final int status;
        final JsonObject body = new JsonObject();

        Reply(int status, int code, String message, JsonElement data) {
            this.status = status;
            body.addProperty("code", code);
            body.addProperty("message", message);
            body.add("data", data);
        }
    }

    private static Reply ok(JsonElement data) {
        return new Reply(200, OK, "OK", data);
    }

    private static Reply fail(int code, String message) {
        return new Reply(200, code, message, null);
    }

    private static Reply unauthorized() {
        return new Reply(401, 401, "登录已失效，请重新登录", null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, 500, "server error: " + e, null);
        }
        byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        boolean post = method.equals("POST");
        JsonObject body = post ? readBody(exchange) : new JsonObject();
        if (body == null) {
            return new Reply(400, BAD_PARAMS, "请求格式错误", null);
        }
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String deviceId = exchange.getRequestHeaders().getFirst("onlyId");

        switch (method + " " + path) {
            case "POST /auth/v1/sms/phone/login":
                return sendSms(SCENE_LOGIN, text(body, "phoneNumber"));
            case "POST /auth/v1/sms/phone/bind":
                return sendSms(SCENE_BIND_PHONE, text(body, "phoneNumber"));
            case "POST /auth/v1/sms/pwd/forget/new":
                return sendSms(SCENE_FORGET_PASSWORD, text(body, "phoneNumber"));
            case "POST /auth/v1/phone/login":
                return phoneLogin(text(body, "phone"), text(body, "phoneCode"));
            case "POST /auth/v1/visitor/login":
                return visitorLogin(deviceId);
            case "GET /user/v1/myinfo":
                return myInfo(token);
            case "POST /auth/v1/phone/bind/info":
                return bindPhone(token, text(body, "phone"), text(body, "phoneCode"));
            case "POST /auth/v1/account/bind/info":
                return bindAccount(token, text(body, "account"), text(body, "passwordEncrypt"));
            case "POST /auth/v1/pwd/forget/phone/check/new":
                return forgetCheck(text(body, "phone"), text(body, "phoneCode"));
            case "POST /auth/v1/account/pwd/set/new":
                return setPassword(text(body, "account"), text(body, "passwordEncrypt"),
                        text(body, "signCode"));
            case "POST /realname/v1/auth/save":
                return realNameSave(token, text(body, "realNameEncrypt"), text(body, "cardNoEncrypt"));
            case "GET /realname/v1/auth/detail":
                return realNameDetail(token);
            case "GET /realname/v3/game/time/surplus/query":
                return surplus(token);
            case "GET /apollo/v1/config/query":
                return config();
            case "POST " + COLLECTOR_PATH:
                return collect(body);
            default:
                return new Reply(404, 404, "no such path: " + method + " " + path, null);
        }
    }

    /** An empty body is an empty object; a body that is not a JSON object gives null. */
    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        String s = value.getAsString();
        return s.isEmpty() ? null : s;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\d{11}");
    }

    // ---- endpoints (callers hold no lock) ----

    private Reply sendSms(String scene, String phone) {
        if (!isPhone(phone)) {
            return fail(BAD_PARAMS, "请输入正确的手机号");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        synchronized (lock) {
            liveCodes.put(scene + " " + phone, code.toString());
            sentCodes.put(scene + " " + phone, code.toString());
            System.out.println("SMS " + scene + " " + phone + " " + code);
            System.out.flush();
        }
        return ok(GSON.toJsonTree(Boolean.TRUE));
    }

    /** Uses up the code when it matches; caller holds lock. */
    private boolean takeCode(String scene, String phone, String code) {
        String key = scene + " " + phone;
        if (code == null || !code.equals(liveCodes.get(key))) {
            return false;
        }
        liveCodes.remove(key);
        return true;
    }

    /** Caller holds lock. */
    private Account newAccount() {
        String uuid = String.valueOf(nextUuid++);
        Account account = new Account(uuid, UUID.randomUUID().toString().replace("-", ""));
        byUuid.put(uuid, account);
        byToken.put(account.token, account);
        return account;
    }

    /** Caller holds lock. */
    private Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    private Reply phoneLogin(String phone, String code) {
        if (!isPhone(phone)) {
            return fail(BAD_PARAMS, "请输入正确的手机号");
        }
        synchronized (lock) {
            if (!takeCode(SCENE_LOGIN, phone, code)) {
                return fail(BAD_CODE, "验证码错误或已失效");
            }
            Account account = byPhone.get(phone);
            if (account == null) {
                account = newAccount();
                account.phone = phone;
                account.nickname = "手机用户" + phone.substring(7);
                byPhone.put(phone, account);
            }
            account.sessionId = UUID.randomUUID().toString();
            return ok(account.accountInfo());
        }
    }

    private Reply visitorLogin(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return fail(BAD_PARAMS, "缺少设备号");
        }
        synchronized (lock) {
            Account account = byDevice.get(deviceId);
            if (account == null) {
                account = newAccount();
                account.guest = true;
                account.nickname = "游客" + account.uuid;
                byDevice.put(deviceId, account);
            }
            account.sessionId = UUID.randomUUID().toString();
            return ok(account.accountInfo());
        }
    }

    private Reply myInfo(String token) {
        synchronized (lock) {
            Account account = byToken(token);
            return account == null ? unauthorized() : ok(account.myInfo());
        }
    }

    /** A guest that binds a phone is no longer a guest; its device still logs in to it. */
    private Reply bindPhone(String token, String phone, String code) {
        synchronized (lock) {
            Account account = byToken(token);
            if (account == null) {
                return unauthorized();
            }
            if (!isPhone(phone)) {
                return fail(BAD_PARAMS, "请输入正确的手机号");
            }
            Account owner = byPhone.get(phone);
            if (owner != null && owner != account) {
                return fail(PHONE_TAKEN, "该手机号已绑定其他账号");
            }
            if (!takeCode(SCENE_BIND_PHONE, phone, code)) {
                return fail(BAD_CODE, "验证码错误或已失效");
            }
            if (account.phone != null) {
                byPhone.remove(account.phone);
            }
            account.phone = phone;
            account.guest = false;
            byPhone.put(phone, account);
            return ok(account.accountInfo());
        }
    }

    private Reply bindAccount(String token, String name, String passwordEncrypt) {
        String password = StandInKeys.decrypt(passwordEncrypt);
        synchronized (lock) {
            Account account = byToken(token);
            if (account == null) {
                return unauthorized();
            }
            if (name == null || !name.matches("[A-Za-z0-9]{4,16}")) {
                return fail(BAD_PARAMS, "账号须为4-16位字母或数字");
            }
            if (password == null || password.length() < 6) {
                return fail(BAD_PARAMS, "密码无效");
            }
            if (account.accountName != null) {
                return fail(ACCOUNT_ALREADY_BOUND, "当前用户已绑定账号");
            }
            if (byName.containsKey(name)) {
                return fail(ACCOUNT_TAKEN, "该账号已被注册");
            }
            account.accountName = name;
            account.setPassword(password);
            byName.put(name, account);
            return ok(account.accountInfo());
        }
    }

    private Reply forgetCheck(String phone, String code) {
        synchronized (lock) {
            if (!takeCode(SCENE_FORGET_PASSWORD, phone, code)) {
                return fail(BAD_CODE, "验证码错误或已失效");
            }
            Account account = byPhone.get(phone);
            if (account == null || account.accountName == null) {
                return fail(NO_ACCOUNT, "该手机号未绑定账号");
            }
            String signCode = UUID.randomUUID().toString().replace("-", "");
            signCodes.put(signCode, account.uuid);
            JsonObject data = new JsonObject();
            data.addProperty("account", account.accountName);
            data.addProperty("signCode", signCode);
            return ok(data);
        }
    }

    private Reply setPassword(String name, String passwordEncrypt, String signCode) {
        String password = StandInKeys.decrypt(passwordEncrypt);
        synchronized (lock) {
            Account account = name == null ? null : byName.get(name);
            if (account == null || signCode == null || !account.uuid.equals(signCodes.get(signCode))) {
                return fail(BAD_SIGN_CODE, "校验已失效，请重新验证手机号");
            }
            if (password == null || password.length() < 6) {
                return fail(BAD_PARAMS, "密码无效");
            }
            signCodes.remove(signCode);
            account.setPassword(password);
            return ok(account.accountInfo());
        }
    }

    private Reply realNameSave(String token, String realNameEncrypt, String cardNoEncrypt) {
        String realName = StandInKeys.decrypt(realNameEncrypt);
        String cardNo = StandInKeys.decrypt(cardNoEncrypt);
        LocalDate today = LocalDate.now();
        synchronized (lock) {
            Account account = byToken(token);
            if (account == null) {
                return unauthorized();
            }
            if (realName == null || realName.trim().isEmpty() || cardNo == null) {
                return fail(BAD_PARAMS, "姓名或身份证号无效");
            }
            LocalDate birth = IdCards.birthDate(cardNo, today);
            if (birth == null) {
                return fail(BAD_CARD, "身份证号码不正确");
            }
            account.realName = realName.trim();
            account.cardNo = cardNo;
            account.age = IdCards.age(birth, today);
            return ok(null);
        }
    }

    private Reply realNameDetail(String token) {
        synchronized (lock) {
            Account account = byToken(token);
            return account == null ? unauthorized() : ok(account.realNameInfo());
        }
    }

    /**
     * GameLimitInfo. A child's play time runs from its first query of the day; the day's
     * allowance minus that is surplusGameTime, and none left is child_limit.
     */
    private Reply surplus(String token) {
        long now = System.currentTimeMillis();
        LocalDate today = LocalDate.now();
        JsonObject data = new JsonObject();
        synchronized (lock) {
            Account account = byToken(token);
            if (account == null) {
                return unauthorized();
            }
            if (account.cardNo == null) {
                data.addProperty("type", "no_realname");
                data.addProperty("popup", "no_realname");
                data.addProperty("message", "根据国家相关规定，游戏用户需进行实名认证，请填写您的真实身份信息");
            } else if (account.age >= 18) {
                data.addProperty("type", "adult_playing");
                data.addProperty("popup", "no_popup");
                data.addProperty("message", "");
            } else {
                if (!today.equals(account.playDay)) {
                    account.playDay = today;
                    account.playStartMs = now;
                }
                long left = childAllowanceMs - (now - account.playStartMs);
                if (left > 0) {
                    data.addProperty("type", "child_playing");
                    data.addProperty("surplusGameTime", left);
                    data.addProperty("message", "您今天的游戏时间已用完，请注意休息，合理安排游戏时间");
                } else {
                    data.addProperty("type", "child_limit");
                    data.addProperty("surplusGameTime", 0L);
                    data.addProperty("message", "您今天的游戏时间已用完，请明天再来");
                }
                data.addProperty("popup", "child_limit_popup");
            }
        }
        return ok(data);
    }

    private Reply config() {
        JsonObject data = new JsonObject();
        data.addProperty("masterSwitch", masterSwitch);
        data.addProperty("antiAddictionSwitch", antiAddictionSwitch);
        return ok(data);
    }

    /** Body {"log": {"kind": ..., ...}}. */
    private Reply collect(JsonObject body) {
        JsonElement log = body.get("log");
        String kind = log != null && log.isJsonObject() ? text(log.getAsJsonObject(), "kind") : null;
        if (kind == null) {
            return new Reply(400, BAD_PARAMS, "no log.kind", null);
        }
        synchronized (lock) {
            eventKinds.add(kind);
            System.out.println("EVENT " + kind);
            System.out.flush();
        }
        return ok(null);
    }
}
