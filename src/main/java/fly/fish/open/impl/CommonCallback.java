/*
 * Generic callback: onSuccess gets a typed result, onFail a code and message.
 */
package fly.fish.open.impl;

/**
 * 通用回调接口
 */
public interface CommonCallback<T> {
    void onSuccess(T t);
    void onFail(int code, String msg);
}
