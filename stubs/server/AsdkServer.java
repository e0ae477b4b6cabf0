// Stand-in for the SDK's backend server, which cannot be had here: a loopback HTTP server with its
// state in memory (accounts with their sessions and id cards, SMS codes, orders, reports, and the
// gift page's contacts by game id). It speaks the SDK's protocol:
// "gameparam" in the query picks the action; a request that carries the moby_* headers is encrypted
// with CryptoUtils (getaddr and replace with the fixed key, the rest with the default key), and so
// is its reply. It also serves the pages and the update APK that its replies link to, and prints
// each SMS code it sends.
package server;

import app.network.RequestUtils;
import app.util2.CryptoUtils;
import app.util2.Md5Util;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsdkServer {
    public static final String PUBLISHER = "asdk_dhxj";
    public static final int PAY_ALIPAY = 20;
    public static final int PAY_WXPAY = 23;
    private static final String SECRET = "asdk-server-secret";

    private HttpServer http;
    private final int port;
    private final Random random = new Random();
    public final String base;

    /** Settings a run may change: addressDown answers getaddr with 1. */
    public volatile boolean addressDown;
    public volatile boolean reviewState;
    public volatile int latestVersionCode;
    public volatile boolean forcedUpdate;
    public volatile String extData5 = "1";
    public volatile long smsValidMillis = 5 * 60 * 1000;
    /** 0 lets a player close the real-name dialog and play on. */
    public volatile int realNameSwitch = 1;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    /** The contacts that each game shows on its gift page. */
    private final Map<String, String[]> contacts = new HashMap<>(Map.of("2001", new String[]{"客服QQ：800800", "客服邮箱：kefu@dhxj.example"}));
    private final byte[] apk = new byte[256 * 1024];
    private int nextAccountId = 100001;
    private int nextOrderId = 1;

    public static class Account {
        public String accountid;
        public String username;
        public String password;
        public String phone = "";
        public String sessionid;
        public String cardName;
        public String cardId;
        public String nickname = "";
    }

    public static class Order {
        public String orderid;
        public String accountid;
        public String sum;
        public String customorderid;
        public int paytypeid;
        public boolean paid;
    }

    public AsdkServer() throws IOException {
        port = listen(0);
        base = "http://127.0.0.1:" + port + "/";
        random.nextBytes(apk);
    }

    /** Binds the port (0: a free one) and gives its number. */
    private int listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        return http.getAddress().getPort();
    }

    /** Starts answering; after stop(), on the same port again. */
    public AsdkServer start() throws IOException {
        if (http == null) {
            listen(port);
        }
        http.start();
        System.out.println("[asdk-server] listening on " + base);
        return this;
    }

    /** Closes the port, so that the SDK's requests reach no server until start(). */
    public void stop() {
        http.stop(0);
        http = null;
    }

    /** A copy of the reports so far, which the server's threads may add to while it is read. */
    public List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** The account with that name, phone or id; none for an empty name. */
    public synchronized Account account(String name) {
        for (Account account : accounts.values()) {
            if (name.isEmpty()) {
                break;
            }
            if (name.equals(account.username) || name.equals(account.phone) || name.equals(account.accountid)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Order order(String orderid) {
        return orders.get(orderid);
    }

    public synchronized String smsCode(String phone) {
        String[] code = smsCodes.get(phone);
        return code == null ? null : code[0];
    }

    public synchronized Account register(String username, String password, String phone) {
        Account account = new Account();
        account.accountid = String.valueOf(nextAccountId++);
        account.username = username;
        account.password = password;
        account.phone = phone;
        accounts.put(account.accountid, account);
        return account;
    }

    /** The sign that the pay pages' return address carries for an order. */
    public static String sign(String orderid) {
        return Md5Util.md5(orderid + SECRET);
    }

    public byte[] apk() {
        return apk;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] in = readAll(ex.getRequestBody());
            String body = new String(in, StandardCharsets.UTF_8);
            switch (path) {
                case "/supinit.php":
                    send(ex, 200, "application/json", superInit(form(query)).toString());
                    return;
                case "/getupdatestate.php":
                    send(ex, 200, "application/json", updateState(form(query)).toString());
                    return;
                case "/report.php":
                case "/outerinterface/errormd.php":
                    String report = query == null || query.isEmpty() ? body : query + (body.isEmpty() ? "" : "&" + body);
                    reports.add(URLDecoder.decode(report, "UTF-8"));
                    System.out.println("[asdk-server] report " + reports.get(reports.size() - 1));
                    send(ex, 200, "application/json", "{\"code\":0}");
                    return;
                case "/agreement.html":
                case "/privacy.html":
                case "/permission.html":
                    send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + path.substring(1) + "</h1></body></html>");
                    return;
                case "/zfubaowapreturnurl":
                    send(ex, 200, "text/html; charset=utf-8", "<html><body>" + payReturn(form(query)) + "</body></html>");
                    return;
                case "/wxpay":
                    String orderid = form(query).get("orderid");
                    ex.getResponseHeaders().add("Location", "weixin://wap/pay?orderid=" + orderid + "&sign=" + sign(orderid));
                    send(ex, 302, "text/plain", "");
                    return;
                case "/outerinterface/getlianxi.php":
                case "/outerinterface/getuserinfo.php":
                case "/outerinterface/andsetname.php":
                    String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                    send(ex, 200, "application/json", action(name, new JSONObject(body)).toString());
                    return;
                case "/asdk-update.apk":
                    sendApk(ex);
                    return;
                default:
                    break;
            }
            int split = query == null ? -1 : query.indexOf('?');
            String action = form(split < 0 ? query : query.substring(0, split)).get("gameparam");
            String payload = split < 0 ? body : query.substring(split + 1);
            boolean encrypted = ex.getRequestHeaders().containsKey("moby_sdk");
            String key = "getaddr".equals(action) || "replace".equals(action) ? RequestUtils.ENCRYPT_KEY : null;
            if (encrypted && !payload.isEmpty()) {
                payload = key != null ? CryptoUtils.decrypt(payload, key) : CryptoUtils.decryptDefault(payload);
            }
            JSONObject params = payload.trim().startsWith("{") ? new JSONObject(payload) : new JSONObject(form(payload));
            String reply = action(action, params).toString();
            if (encrypted) {
                reply = key != null ? CryptoUtils.encrypt(reply, key) : CryptoUtils.encryptDefault(reply);
            }
            send(ex, 200, "text/plain", reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private synchronized JSONObject action(String action, JSONObject p) throws JSONException {
        switch (String.valueOf(action)) {
            case "replace":
                return result(0, "无替换信息");
            case "getaddr":
                return addresses();
            case "sendphonecode":
                return sendPhoneCode(p.optString("phone"));
            case "accbyphone":
                return loginByToken(p.optString("token"));
            case "regbyphone":
                return loginByPhoneCode(p.optString("phone"), p.optString("verifycode"));
            case "acclogin":
                return loginWithPassword(p.optString("username"), p.optString("userpassword"));
            case "regaccount":
                return registerAccount(p.optString("username"), p.optString("userpassword"));
            case "checkidcard":
                return checkIdCard(p.optString("username"));
            case "setidcard":
                return setIdCard(p.optString("username"), p.optString("cardname"), p.optString("cardid"));
            case "setpassword":
                return setPassword(p);
            case "othersdkloginvalid":
                return validateLogin(p.optString("username"), p.optString("sessionid"));
            case "paylist":
                return payList();
            case "asdkpay":
                return createOrder(p.optString("accountid"), p.optString("sum"), p.optString("customorderid"), p.optInt("paytypeid"));
            case "othersdkpay":
                return externalOrder(p);
            case "sec_confirmation":
                return orderStatus(p.optString("exorderno"));
            case "getlianxi":
                String[] contact = contacts.get(p.optString("gameid"));
                return contact == null ? result(1, "未知的游戏")
                        : result(0, "ok").put("data", new JSONObject().put("qq", contact[0]).put("email", contact[1]));
            case "getuserinfo":
                return userInfo(accounts.get(p.optString("accountid")));
            case "andsetname":
                return setNickname(accounts.get(p.optString("accountid")), p.optString("name"));
            case "getverifycode":
                return bindingCode(p.optString("accountid"), p.optString("phone"), p.optString("action"));
            case "setphone":
            case "unbundphone":
                return bindPhone(p.optString("accountid"), p.optString("phone"), p.optString("verifycode"), "setphone".equals(action));
            default:
                return result(1, "unknown action " + action);
        }
    }

    private JSONObject superInit(Map<String, String> q) throws JSONException {
        if (!PUBLISHER.equals(q.get("pub"))) {
            return result(-1, "未知的渠道");
        }
        return result(0, "ok").put("ischeck", reviewState).put("jgcheck", false).put("isrequ", false)
                .put("istt", true).put("ttsb", base + "report.php?").put("smkf", "QQ 800800")
                .put("yhurl", base + "agreement.html").put("ysurl", base + "privacy.html")
                .put("qxurl", base + "permission.html").put("state", "1").put("oatime", "").put("oakey", "");
    }

    private JSONObject updateState(Map<String, String> q) throws JSONException {
        int current = Integer.parseInt(q.getOrDefault("versionCode", "0"));
        if (latestVersionCode <= current) {
            return new JSONObject().put("updateStatus", 0);
        }
        return new JSONObject().put("updateStatus", forcedUpdate ? 2 : 1).put("updateTitle", "新版本")
                .put("updateContent", "版本 " + latestVersionCode + " 修复了已知问题").put("updateUrl", base + "asdk-update.apk");
    }

    private JSONObject addresses() throws JSONException {
        if (addressDown) {
            return result(1, "服务器繁忙，请稍后重试");
        }
        JSONObject ext4 = new JSONObject().put("fxlist", new JSONObject().put("qqAppId", "").put("weChatAppId", ""))
                .put("tzlist", new JSONObject()).put("smext1", "根据国家规定，游戏用户需进行实名认证")
                .put("yhurl", base + "agreement.html").put("ysurl", base + "privacy.html");
        JSONObject data = new JSONObject().put("accsvrurl", base + "account.php?").put("payurl", base + "pay.php?")
                .put("bbsurl", base).put("alipaycb", base + "zfubaowapreturnurl").put("othersdkextdata1", "")
                .put("othersdkextdata2", "").put("othersdkextdata3", "").put("othersdkextdata4", ext4)
                .put("othersdkextdata5", extData5);
        return result(0, "ok").put("data", data);
    }

    private JSONObject sendPhoneCode(String phone) throws JSONException {
        if (!phone.matches("1\\d{10}")) {
            return result(1, "手机号码格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[asdk-server] SMS code for " + phone + ": " + code);
        return result(0, "验证码已发送");
    }

    /** The refusal of a wrong, expired or missing SMS code, or null when it is right (and used up). */
    private JSONObject checkCode(String phone, String code) throws JSONException {
        String[] sent = smsCodes.get(phone);
        if (sent == null) {
            return result(1, "请先获取验证码");
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > smsValidMillis) {
            smsCodes.remove(phone);
            return result(1, "验证码已过期，请重新获取");
        }
        if (!sent[0].equals(code)) {
            return result(1, "验证码错误");
        }
        smsCodes.remove(phone);
        return null;
    }

    private JSONObject loginByPhoneCode(String phone, String code) throws JSONException {
        JSONObject refused = checkCode(phone, code);
        if (refused != null) {
            return refused;
        }
        Account account = account(phone);
        if (account == null) {
            account = register(phone, String.format("%08d", random.nextInt(100000000)), phone);
        }
        return login(account);
    }

    /** The carrier's token names the phone; its account is made the first time. */
    private JSONObject loginByToken(String token) throws JSONException {
        String phone;
        try {
            phone = CryptoUtils.decrypt(token, JVerificationInterface.TOKEN_KEY);
        } catch (RuntimeException e) {
            return result(1, "一键登录失败，请使用其他方式登录");
        }
        Account account = account(phone);
        if (account == null) {
            account = register(phone, String.format("%08d", random.nextInt(100000000)), phone);
        }
        return login(account);
    }

    private JSONObject loginWithPassword(String username, String password) throws JSONException {
        Account account = account(username);
        if (account == null) {
            return result(1, "账号不存在");
        }
        if (!account.password.equals(password)) {
            return result(1, "密码错误");
        }
        return login(account);
    }

    private JSONObject registerAccount(String username, String password) throws JSONException {
        if (username.length() < 4 || password.length() < 6) {
            return result(1, "账号至少4位，密码至少6位");
        }
        if (account(username) != null) {
            return result(1, "账号已存在");
        }
        return login(register(username, password, ""));
    }

    private JSONObject login(Account account) throws JSONException {
        account.sessionid = Long.toHexString(random.nextLong());
        JSONObject json = new JSONObject().put("accountid", account.accountid).put("sessionid", account.sessionid)
                .put("username", account.username).put("password", account.password).put("phone", account.phone)
                .put("email", "").put("extdata1", "ext-" + account.accountid).put("extdata2", "");
        return result(0, "登录成功").put("data", new JSONObject().put("account", json));
    }

    private JSONObject checkIdCard(String username) throws JSONException {
        Account account = account(username);
        if (account == null) {
            return result(2, "账号不存在");
        }
        JSONObject data = new JSONObject().put("account", account.username);
        if (account.cardId == null) {
            return result(1, "请先完成实名认证").put("data", data).put("switch", realNameSwitch);
        }
        int age = age(account.cardId);
        data.put("age", age).put("isindulge", age < 18 ? 1 : 0).put("isholiday", 0);
        String msg = age >= 18 ? "已实名" : "您是未成年人，根据国家规定当前时段无法进入游戏";
        return result(0, msg).put("data", data).put("switch", realNameSwitch).put("isshow", 0).put("islogout", 0);
    }

    private JSONObject setIdCard(String username, String name, String cardId) throws JSONException {
        Account account = account(username);
        if (account == null) {
            return result(1, "账号不存在");
        }
        if (name.length() < 2 || !cardId.matches("\\d{17}[\\dXx]") || age(cardId) < 0) {
            return result(1, "身份证信息无效");
        }
        account.cardName = name;
        account.cardId = cardId;
        return result(0, "实名认证成功");
    }

    /** The age from the birth date in an id card number, or -1 when it holds none. */
    static int age(String cardId) {
        try {
            LocalDate birth = LocalDate.parse(cardId.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private JSONObject setPassword(JSONObject p) throws JSONException {
        Account account = account(p.optString("username"));
        if (account == null) {
            return result(1, "账号不存在");
        }
        if (!account.password.equals(p.optString("userpassword"))) {
            return result(1, "原密码错误");
        }
        String password = p.optString("newuserpassword");
        if (password.length() < 6 || !password.equals(p.optString("confirmuserpassword"))) {
            return result(1, "新密码至少6位且两次输入一致");
        }
        account.password = password;
        return result(0, "密码修改成功").put("data", new JSONObject().put("account", account.username));
    }

    private JSONObject userInfo(Account account) throws JSONException {
        if (account == null) {
            return result(1, "账号不存在");
        }
        double paid = 0;
        for (Order order : orders.values()) {
            paid += order.paid && order.accountid.equals(account.accountid) ? Double.parseDouble(order.sum) : 0;
        }
        String name = account.nickname.isEmpty() ? account.username : account.nickname;
        return result(0, "ok").put("data", new JSONObject().put("name", name).put("viplevel", String.valueOf((int) (paid / 100))));
    }

    private JSONObject setNickname(Account account, String name) throws JSONException {
        if (account == null) {
            return result(1, "账号不存在");
        }
        if (name.length() < 2 || name.length() > 8) {
            return result(1, "昵称为2到8个字符");
        }
        account.nickname = name;
        return result(0, "设置成功");
    }

    /** Sends a code to the phone that an account binds, or to its bound phone that it unbinds. */
    private JSONObject bindingCode(String username, String phone, String action) throws JSONException {
        Account account = account(username);
        if (account == null) {
            return result(1, "账号不存在");
        }
        if ("unbundphone".equals(action) ? !phone.equals(account.phone) : account(phone) != null) {
            return result(1, "unbundphone".equals(action) ? "该手机号未绑定此账号" : "该手机号已绑定其他账号");
        }
        return sendPhoneCode(phone);
    }

    private JSONObject bindPhone(String username, String phone, String code, boolean bind) throws JSONException {
        Account account = account(username);
        if (account == null) {
            return result(1, "账号不存在");
        }
        JSONObject refused = checkCode(phone, code);
        if (refused != null) {
            return refused;
        }
        account.phone = bind ? phone : "";
        return result(0, bind ? "绑定成功" : "解绑成功").put("data", new JSONObject().put("phone", account.phone));
    }

    private JSONObject validateLogin(String accountid, String sessionid) throws JSONException {
        Account account = accounts.get(accountid);
        if (account == null || !sessionid.equals(account.sessionid)) {
            return result(1, "登录已失效，请重新登录");
        }
        JSONObject json = new JSONObject().put("accountid", account.accountid).put("sessionid", account.sessionid)
                .put("extdata1", "ext-" + account.accountid).put("extdata2", "");
        return result(0, "ok").put("data", new JSONObject().put("account", json));
    }

    private JSONObject payList() throws JSONException {
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("pay_id", PAY_ALIPAY).put("pay_name", "支付宝").put("enable", "1").put("url", base).put("remark", "").put("startsv", "1"))
                .put(new JSONObject().put("pay_id", PAY_WXPAY).put("pay_name", "微信").put("enable", "1").put("url", base).put("remark", "").put("startsv", "1"));
        return result(0, "ok").put("data", list);
    }

    private Order newOrder(String accountid, String sum, String customorderid, int paytypeid) {
        Order order = new Order();
        order.orderid = "O" + System.currentTimeMillis() + (nextOrderId++);
        order.accountid = accountid;
        order.sum = sum;
        order.customorderid = customorderid;
        order.paytypeid = paytypeid;
        orders.put(order.orderid, order);
        return order;
    }

    private JSONObject createOrder(String accountid, String sum, String customorderid, int paytypeid) throws JSONException {
        if (!accounts.containsKey(accountid)) {
            return result(1, "请先登录");
        }
        if (paytypeid != PAY_ALIPAY && paytypeid != PAY_WXPAY) {
            return result(1, "不支持的支付方式");
        }
        if (!sum.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(sum) <= 0) {
            return result(1, "金额无效");
        }
        Order order = newOrder(accountid, sum, customorderid, paytypeid);
        JSONObject data = new JSONObject().put("orderid", order.orderid);
        if (paytypeid == PAY_ALIPAY) {
            String back = base + "zfubaowapreturnurl?orderid=" + order.orderid;
            data.put("pay_info", "<html><body><h3>支付宝</h3><p>订单 " + order.orderid + " ￥" + sum + "</p>"
                    + "<a id=\"pay\" href=\"" + back + "&sign=" + sign(order.orderid) + "\">确认付款</a> "
                    + "<a id=\"cancel\" href=\"" + back + "\">取消</a></body></html>");
        } else {
            data.put("extdata", base + "wxpay?orderid=" + order.orderid);
        }
        return result(0, "ok").put("data", data);
    }

    private JSONObject externalOrder(JSONObject p) throws JSONException {
        if (account(p.optString("account")) == null) {
            return result(1, "请先登录");
        }
        Order order = newOrder(p.optString("account"), p.optString("sum"), p.optString("customorderid"), 0);
        JSONObject data = new JSONObject().put("orderid", order.orderid).put("paynotifyurl", p.optString("callbackurl"))
                .put("extdata1", p.optString("extdata")).put("extdata2", "").put("extdata3", "");
        return result(0, "ok").put("data", data);
    }

    private synchronized String payReturn(Map<String, String> q) {
        Order order = orders.get(q.get("orderid"));
        if (order == null || !sign(order.orderid).equals(q.get("sign"))) {
            return "支付未完成";
        }
        order.paid = true;
        return "支付成功";
    }

    /** The order by its id or, as the game names it, by its custom order id. */
    private JSONObject orderStatus(String orderid) throws JSONException {
        Order order = orders.get(orderid);
        for (Order each : orders.values()) {
            if (order == null && orderid.equals(each.customorderid)) {
                order = each;
            }
        }
        if (order == null) {
            return result(1, "订单不存在");
        }
        return result(0, "ok").put("data", order.paid ? 1 : -1);
    }

    private void sendApk(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk, from, apk.length - from);
        }
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
