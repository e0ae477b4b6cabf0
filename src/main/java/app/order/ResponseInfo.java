/*
 * Public fields hold a response's text, code, URL and token, unvalidated.
 */
package app.order;

public class ResponseInfo {

    public String text;
    public int code;
    public String url;
    public String token;

}
