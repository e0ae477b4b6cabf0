/*
 * String status codes grouped by operation; the groups reuse the same values (0 means success for
 * init, login and pay, and login for upload), so a code only has meaning together with the
 * callback or step it came from.
 */
package fly.fish.open.bean;

public class StatusCode {
    /**
     * 初始化成功
     */
    public static final String INIT_SUCCESS = "0";
    /**
     * 初始化失败
     */
    public static final String INIT_FAIL = "1";

    /**
     * 登入成功
     */
    public static final String LOGIN_SUCCESS = "0";
    /**
     * 登入失败
     */
    public static final String LOGIN_FAIL = "1";
    /**
     * 登出成功
     */
    public static final String LOGOUT_SUCCESS = "2";

    /**
     * 上传通知
     */
    public static final String UPLOAD_LOGIN = "0";
    /**
     * The upload group counts 0, 1, 2 here, and UPLOAD_EXIT_GAME further down continues it with 3.
     */
    public static final String UPLOAD_CREAT = "1";
    public static final String UPLOAD_UPDATE = "2";

    /**
     * 支付成功
     */
    public static final String PAY_SUCCESS = "0";
    /**
     * 支付失败
     */
    public static final String PAY_FAIL = "1";
    /**
     * 支付审核
     */
    public static final String PAY_REVIEW = "2";

    /**
     * 退出
     */
    public static final String UPLOAD_EXIT_GAME = "3";
}
