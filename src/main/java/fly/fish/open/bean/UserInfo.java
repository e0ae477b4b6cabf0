/*
 * Serializable user record; its fields are public and also reachable through getters and setters,
 * so either path can change them and nothing checks their values.
 */
package fly.fish.open.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable after compatible field
     * changes; changing the number makes those copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    public String accountid;// 渠道账号用户id
    public String sessionid;// 渠道账号登录后sessionId(TOKEN)
    /**
     * extdata1 has no fixed meaning in this class; like extdata2 it is free text.
     */
    public String extdata1;
    public String extdata2;// 附加扩展字段

    public String getAccountid() {
        return this.accountid;
    }

    public String getExtdata1() {
        return this.extdata1;
    }

    public String getExtdata2() {
        return this.extdata2;
    }

    public String getSessionid() {
        return this.sessionid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setExtdata1(String extdata1) {
        this.extdata1 = extdata1;
    }

    public void setExtdata2(String extdata2) {
        this.extdata2 = extdata2;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
