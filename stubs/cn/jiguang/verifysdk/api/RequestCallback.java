// Stand-in for the carrier sign-in SDK (JVerification), which is not served: the init callback.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
