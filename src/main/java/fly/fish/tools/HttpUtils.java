/*
 * Posts a body over HttpURLConnection and returns the reply text; every failure is logged and
 * turned into an empty string.
 */
package fly.fish.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP for the floating ball.
 */
public class HttpUtils {

    /** POSTs the params as they are and gives the reply in that charset, or "" on a failure. */
    public static String postMethod(String url, String params, String charset) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading get ten seconds each; a timeout throws and ends in the catch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The body is sent as given, with a JSON content type. charset both encodes the body
            // and decodes the reply.
            connection.setRequestProperty("Content-Type", "application/json; charset=" + charset);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(charset));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // An HTTP error status makes getInputStream throw, so it also yields "".
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return reply.toString(charset);
        } catch (Exception e) {
            MLog.a("HttpUtils", "post failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                // Runs on both paths, so the connection is released even after a failure.
                connection.disconnect();
            }
        }
    }
}
