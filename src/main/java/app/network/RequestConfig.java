/*
 * Mutable holder for one request's URL, body, body encoding and timeouts, read by RequestUtils
 * when it opens the connection and writes to it.
 */
package app.network;

public class RequestConfig {

    /**
     * Timeouts are in milliseconds, the unit HttpURLConnection uses, so both defaults are ten
     * seconds.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    public static final int DEFAULT_READ_TIMEOUT = 10000;

    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Starts empty rather than null, so a config without setBody adds no query to a GET and posts
     * a zero-length body.
     */
    private String body = "";
    private String url;
    private String encoding = DEFAULT_ENCODING;
    private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private int readTimeout = DEFAULT_READ_TIMEOUT;

    public RequestConfig() {
    }

    public RequestConfig(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getUrl() {
        return url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Leaves out the encoding and timeouts, and after an encrypted POST the body shown is the
        // ciphertext.
        return "RequestConfig{" +
                "body='" + body + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
