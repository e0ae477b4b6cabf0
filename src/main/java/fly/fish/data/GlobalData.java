/*
 * Serializable holder for the game's identity strings (cpid, game id, key, name), a success flag
 * and four nested beans for user, replacement, init and address data. Every accessor is a plain
 * getter or setter with no checks or copying, so each field stays null, or false for success,
 * until its setter runs. OpenASDK.getCheckState reads superInitInfo from here, reaching it through
 * GlobalDataManager.
 */
package fly.fish.data;

import fly.fish.bean.AddrInfo;
import fly.fish.bean.ReplaceInfo;
import fly.fish.bean.SuperInitBean;
import fly.fish.open.bean.UserInfo;

import java.io.Serializable;

public class GlobalData implements Serializable {
    /**
     * Fixed at 1 so Java serialization treats instances written earlier as compatible, as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to false until setSuccess is called; nothing in this class sets it otherwise.
     */
    private boolean success;
    private String gameid;
    private String gamename;
    private String gamekey;
    private String cpid;

    private UserInfo userInfo;
    private ReplaceInfo replaceInfo;
    /**
     * OpenASDK.getCheckState dereferences this with no null check, so it must be set before that
     * call.
     */
    private SuperInitBean superInitInfo;
    private AddrInfo addrInfo;

    public AddrInfo getAddrInfo() {
        return addrInfo;
    }

    public String getCpid() {
        return cpid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGamekey() {
        return gamekey;
    }

    public String getGamename() {
        return gamename;
    }

    public ReplaceInfo getReplaceInfo() {
        return replaceInfo;
    }

    public SuperInitBean getSuperInitInfo() {
        return superInitInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAddrInfo(AddrInfo addrInfo) {
        this.addrInfo = addrInfo;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setGamekey(String gamekey) {
        this.gamekey = gamekey;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setSuccess(boolean ss) {
        this.success = ss;
    }

    public void setReplaceInfo(ReplaceInfo replaceInfo) {
        this.replaceInfo = replaceInfo;
    }

    public void setSuperInitInfo(SuperInitBean superInitInfo) {
        this.superInitInfo = superInitInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
