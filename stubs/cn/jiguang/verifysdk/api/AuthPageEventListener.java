// Stand-in for the carrier sign-in SDK (JVerification): events of the auth page (2 shown, 8 login
// button tapped).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
