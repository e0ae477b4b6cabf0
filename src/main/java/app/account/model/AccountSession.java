/*
 * Holds an account id and a session id as public fields filled from the constructor's two
 * arguments.
 */
package app.account.model;

/**
 * 账号会话信息实体类
 */
public class AccountSession {
    /** 账号标识 */
    public String accountId;
    /** 会话标识 */
    public String sessionId;

    public AccountSession(String accountid, String sessionid) {
        this.accountId = accountid;
        this.sessionId = sessionid;
    }
}
