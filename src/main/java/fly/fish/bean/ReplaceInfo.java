/*
 * Serializable reply to SdkRequests.getReplaceInfo, made of a status code, a message and optional
 * update details. Intermediary.init goes on to the address lookup and agent init only when code is
 * not 1.
 */
package fly.fish.bean;

import java.io.Serializable;

public class ReplaceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int code;
    public String msg;
    public UpdateInfo data;

    public ReplaceInfo(int code, String msg, UpdateInfo data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    @Override
    public String toString() {
        return "ReplaceInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Update details carried in data; toString prints its three strings for logging.
     */
    public static class UpdateInfo implements Serializable {
        public String verDesc;
        public String appVersion;
        public String updateUrl;

        @Override
        public String toString() {
            return "UpdateInfo{" +
                    "verdesc='" + verDesc + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", updateUrl='" + updateUrl + '\'' +
                    '}';
        }
    }
}
