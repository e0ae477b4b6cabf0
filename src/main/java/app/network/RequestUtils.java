/*
 * Sends HTTP and HTTPS requests through HttpURLConnection and returns the response body as one
 * string. The plain get and post go through doRequest, which calls executeRequest without custom
 * headers. getEncrypted and postEncrypted first encrypt the config body with CryptoUtils, send it
 * through executeRequest with the headers from addCustomHeaders, and decrypt the reply with the
 * method that matches the constant flag. Both GET paths move the body into the URL query and write
 * that URL back into the passed config, and postEncrypted replaces the config body with its
 * ciphertext, so the caller's config is changed after the call. buildQuery and getContentLength
 * stand on their own.
 */
package app.network;

import android.content.Context;

import app.config.GlobalDataManager;
import app.util2.CryptoUtils;
import app.util2.DeviceUtils;
import app.util2.AppUtils2;
import app.util2.LogUtil;
import app.util2.SdkUtils;
import app.util2.StringUtils2;

import fly.fish.open.bean.UserInfo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class RequestUtils {

    //连接超时时间
    private static final int CONNECT_TIMEOUT = 10000;
    //数据读取等待超时时间
    private static final int READ_TIMEOUT = 10000;

    /**
     * The constant variants use this key both to encrypt the request body and to decrypt the
     * reply, so the server's reply must be encrypted with it too.
     */
    public static final String ENCRYPT_KEY = "ENCRYPT_KEY_HERE";

    private static final String TAG = LogUtil.buildTag("RequestUtils");

    /**
     * 使用 GET 方式请求地址
     */
    public static String get(RequestConfig requestConfig) {
        // Returns null without any network call when the config or its URL is missing, whereas a
        // failed request returns an empty string, so callers can tell the two apart.
        if (null == requestConfig || StringUtils2.isEmpty(requestConfig.getUrl())) {
            return null;
        }
        String encode = requestConfig.getUrl();
        if (!StringUtils2.isEmpty(requestConfig.getBody())) {
            if (encode.endsWith("?")) {
                encode = encode + requestConfig.getBody();
            } else {
                encode = encode + ("?") + requestConfig.getBody();
            }
        }

        // The combined URL replaces the config's URL while the body stays set, so passing the same
        // config to get again would append the body a second time.
        requestConfig.setUrl(encode);

        // The protocol is taken from the combined URL. This path adds no custom headers.
        String result = doRequest(requestConfig, HttpMethod.GET, getProtocolType(requestConfig.getUrl()));
        LogUtil.info(TAG, "url: %s,body: %s,result: %s", requestConfig.getUrl(), requestConfig.getBody(), result);
        return result;
    }

    /**
     * 使用 GET 方式请求地址，参数加密
     */
    public static String getEncrypted(RequestConfig requestConfig, boolean constant) {
        String url = requestConfig.getUrl();


        // With an empty body the URL is left as is, but the reply is still decrypted below.
        if (!StringUtils2.isEmpty(requestConfig.getBody())) {
            // Logged before encryption, so this line shows the plaintext body.
            LogUtil.info(TAG, "publicity url: %s,body: %s", requestConfig.getUrl(), requestConfig.getBody());

            String encode;

            // The constant flag picks the fixed ENCRYPT_KEY; otherwise the default-key method of
            // CryptoUtils is used. The same flag picks the matching decrypt call for the reply.
            if (constant) {
                encode = CryptoUtils.encrypt(requestConfig.getBody(), ENCRYPT_KEY);
            } else {
                encode = CryptoUtils.encryptDefault(requestConfig.getBody());
            }

            if (url.endsWith("?")) {
                url = url + encode;
            } else {
                url = url + ("?") + encode;
            }
        }

        requestConfig.setUrl(url);

        // The last argument adds the moby headers from addCustomHeaders to this request.
        String result = executeRequest(requestConfig, HttpMethod.GET, getProtocolType(requestConfig.getUrl()), true);

        // result is the raw reply, logged before decryption. A failed request gives an empty
        // string, which is then passed to decrypt.
        if (constant) {
            String decrypt = CryptoUtils.decrypt(result, ENCRYPT_KEY);
            LogUtil.info(TAG, "url: %s,body: %s,result: %s", requestConfig.getUrl(), requestConfig.getBody(), result);
            LogUtil.info(TAG, "decrypt: %s", decrypt);
            return decrypt;
        } else {
            String decrypt = CryptoUtils.decryptDefault(result);
            LogUtil.info(TAG, "url: %s,body: %s,result: %s", requestConfig.getUrl(), requestConfig.getBody(), result);
            LogUtil.info(TAG, "decrypt: %s", decrypt);
            return decrypt;
        }
    }

    /**
     * 使用 POST 方式请求地址
     */
    public static String post(RequestConfig requestConfig) {
        // The body is sent unchanged as a form-encoded POST with no custom headers.
        String result = doRequest(requestConfig, HttpMethod.POST, getProtocolType(requestConfig.getUrl()));
        LogUtil.info(TAG, "url: %s,body: %s,result: %s", requestConfig.getUrl(), requestConfig.getBody(), result);
        return result;
    }

    /**
     * 使用 POST 方式请求地址，参数加密
     */
    public static String postEncrypted(RequestConfig requestConfig, boolean constant) {
        // An empty body skips encryption, so an empty body is posted and the reply is still
        // decrypted.
        if (!StringUtils2.isEmpty(requestConfig.getBody())) {
            LogUtil.info(TAG, "publicity url: %s,body: %s", requestConfig.getUrl(), requestConfig.getBody());

            String encode;

            if (constant) {
                encode = CryptoUtils.encrypt(requestConfig.getBody(), ENCRYPT_KEY);
            } else {
                encode = CryptoUtils.encryptDefault(requestConfig.getBody());
            }

            // The ciphertext replaces the body in the config, so Content-Length counts ciphertext
            // bytes and the logs below show the encrypted body.
            requestConfig.setBody(encode);
        }

        String result = executeRequest(requestConfig, HttpMethod.POST, getProtocolType(requestConfig.getUrl()), true);

        if (constant) {
            String decrypt = CryptoUtils.decrypt(result, ENCRYPT_KEY);
            LogUtil.info(TAG, "url: %s,body: %s,result: %s", requestConfig.getUrl(), requestConfig.getBody(), result);
            LogUtil.info(TAG, "decrypt: %s", decrypt);
            return decrypt;
        } else {
            String decrypt = CryptoUtils.decryptDefault(result);
            LogUtil.info(TAG, "url: %s,body: %s,result: %s", requestConfig.getUrl(), requestConfig.getBody(), result);
            LogUtil.info(TAG, "decrypt: %s", decrypt);
            return decrypt;
        }
    }

    /**
     * Sets the moby_ headers on a connection that has not connected yet, because
     * setRequestProperty throws IllegalStateException once the connection is open. The app context
     * and the stored user are read again on every call.
     */
    public static void addCustomHeaders(URLConnection urlConnection) {
        Map<String, String> headMap = new HashMap<>();
        Context context = SdkUtils.getAppContext();

        UserInfo userInfo = GlobalDataManager.getInstance().getGlobalData(context).getUserInfo();

        String accid = "";
        String sessid = "";

        // With no logged-in user, accid and sessid are sent as empty strings rather than left out.
        if (userInfo != null) {
            accid = userInfo.getAccountid();
            sessid = userInfo.getSessionid();
        }

        headMap.put("moby_version_name", AppUtils2.getVersionName(context));
        headMap.put("moby_version_code", String.valueOf(AppUtils2.getVersionCode(context)));
        headMap.put("moby_pb", SdkUtils.getPublisher(context));
        headMap.put("moby_accid", accid);
        headMap.put("moby_sessid", sessid);
        // Combines the cpid and gameid values from the global data into one header value.
        headMap.put("moby_gameid", GlobalDataManager.getInstance().getGlobalData(context).getCpid() + GlobalDataManager.getInstance().getGlobalData(context).getGameid());
        headMap.put("moby_auth", SdkUtils.getChannelCode(context));
        headMap.put("moby_imei", DeviceUtils.getDeviceId2(context));
        // Two fixed version strings are sent with every encrypted request.
        headMap.put("moby_sv", "20230529");
        headMap.put("moby_bv", "20230106");
        // These headers are always sent with empty values.
        headMap.put("moby_mac", "");
        headMap.put("moby_imsi", "");
        headMap.put("moby_pn", "");
        headMap.put("moby_ua", "");
        headMap.put("moby_op", "");
        headMap.put("moby_sdk", "android");
        headMap.put("moby_andid", "");

        Set<String> headers = headMap.keySet();

        // only header names are logged, the values carry the session id
        LogUtil.info(TAG, headers.toString());

        // HashMap gives no fixed order, and setRequestProperty replaces any earlier value for the
        // same name.
        for (String head: headers) {
            urlConnection.setRequestProperty(head, headMap.get(head));
        }
    }

    /**
     * Issues a GET, the default method, just to read the declared length. It uses the class
     * timeouts, not a RequestConfig.
     */
    public static long getContentLength(String url) {
        long length = -1;
        HttpURLConnection conn = null;
        try {

            URL link = new URL(url);
            conn = (HttpURLConnection) link.openConnection();
            conn.setConnectTimeout(RequestUtils.CONNECT_TIMEOUT);
            conn.setReadTimeout(RequestUtils.READ_TIMEOUT);

            // Any status other than 200, or an exception, leaves the result at -1.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                // HttpURLConnection reports -1 when no length is declared or the length exceeds
                // the int range, so -1 can also come back after a 200.
                length = conn.getContentLength();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "getContentLength", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return length;
    }


    /**
     * https请求连接，使用系统默认的证书校验
     */
    private static URLConnection getHttpsURLConnection(URLConnection urlConnection) {
        // Used only when getProtocolType reports HTTPS, which keeps the cast to HttpsURLConnection
        // in line with the URL scheme.
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Null arguments make the context use the default key managers, trust managers and
            // random source.
            ctx.init(null, null, null);
            HttpsURLConnection httpsConn = (HttpsURLConnection) urlConnection;
            httpsConn.setSSLSocketFactory(ctx.getSocketFactory());
            urlConnection = httpsConn;
        } catch (Exception e) {
            LogUtil.debug(TAG, "getHttpsURLConnection" + e);
        }

        return urlConnection;
    }

    /**
     * 根据host判断返回Protocol
     */
    private static int getProtocolType(String host) {
        return host.toLowerCase().startsWith("https") ? Protocol.HTTPS : Protocol.HTTP;
    }

    /**
     * 使用用户配置信息进行请求
     */
    private static String doRequest(RequestConfig config, int type, int protocal) {
        // The unencrypted path never adds the custom headers.
        return executeRequest(config, type, protocal, false);
    }

    /**
     * For example, {a=1, b=2} gives a=1&b=2 in HashMap order. Values are not URL-encoded, and a
     * null value is written as null.
     */
    public static String buildQuery(Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, Object>> entries = params.entrySet();

        for (Map.Entry<String, Object> entry : entries) {
            String name = entry.getKey();
            Object value = entry.getValue();
            query.append(name)
                    .append("=")
                    .append(value)
                    .append("&");
        }
        // Drops the trailing ampersand, so an empty map gives an empty string.
        if (query.length() > 0) {
            query.deleteCharAt(query.length() - 1);
        }
        return query.toString();
    }

    /**
     * 执行请求
     */
    private static String executeRequest(RequestConfig config, int type, int protocal, boolean addCustomHeaders) {
        // For GET the body is already in the URL, so it is only used in the POST branch.
        final String param = config.getBody();
        StringBuilder pageBuilder = new StringBuilder();

        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(config.getUrl());
            // getProtocolType returns only HTTP or HTTPS, so one of the two branches always
            // assigns the connection.
            switch (protocal) {
                case Protocol.HTTP:
                    connection = (HttpURLConnection) requestUrl.openConnection();
                    break;
                case Protocol.HTTPS:
                    connection = (HttpURLConnection) getHttpsURLConnection(requestUrl.openConnection());
                    break;
            }

            // The headers go on before anything connects, because the POST branch below connects
            // as soon as it opens the output stream.
            if (addCustomHeaders) {
                addCustomHeaders(connection);
            }

            connection.setDoInput(true);
            connection.setUseCaches(false);

            // The config's timeouts apply here, not the class constants used by getContentLength.
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", config.getEncoding());

            switch (type) {
                case HttpMethod.GET:
                    connection.setRequestMethod("GET");
                    break;
                case HttpMethod.POST:
                    // setDoOutput must come before getOutputStream, or that call throws
                    // ProtocolException.
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // The length is counted in encoded bytes, not characters: a=1 in UTF-8 is 3
                    // bytes, and each CJK character adds 3.
                    connection.setRequestProperty("Content-Length", String.valueOf(param.getBytes(config.getEncoding()).length));

                    // Opening the output stream connects and sends the request line and headers,
                    // so every property must be set above. For POST the connect call below then
                    // has no effect.
                    OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
                    outputStream.write(param.getBytes(config.getEncoding()));
                    outputStream.flush();
                    outputStream.close();
                    break;
            }
            connection.connect();

            String str = null;
            // A status of 400 or above makes getInputStream throw IOException, which is caught
            // below, so the caller gets an empty string. The reply is decoded with the platform
            // default charset; the config encoding only affects the request.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            // readLine strips line endings, so a reply of a, newline, b comes back as ab.
            while ((str = reader.readLine()) != null) {
                pageBuilder.append(str);
            }
            reader.close();

        } catch (IOException e) {
            // Only IOException is caught, which includes a malformed URL or an unknown encoding;
            // runtime exceptions reach the caller.
            e.printStackTrace();
        } finally {
            // The connection is released whether the request succeeded or not.
            if (connection != null) {
                connection.disconnect();
            }
        }

        // On failure this is whatever was read before the error, usually an empty string.
        return pageBuilder.toString();
    }

    /**
     * The constants are private, so only RequestUtils can name them, and only its own methods pass
     * them to executeRequest.
     */
    public static final class HttpMethod {
        private HttpMethod() {
        }

        private static final int GET = 0;
        private static final int POST = 1;
    }

    /**
     * Values are compared only in the switch in executeRequest and are produced only by
     * getProtocolType.
     */
    public static final class Protocol {
        private Protocol() {
        }

        private static final int HTTPS = 1;
        private static final int HTTP = 0;

    }
}
