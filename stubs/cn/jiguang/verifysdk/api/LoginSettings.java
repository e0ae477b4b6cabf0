// Stand-in for the carrier sign-in SDK (JVerification): options of one login.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    boolean autoFinish;
    AuthPageEventListener listener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.listener = listener;
    }
}
