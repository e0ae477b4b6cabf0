/*
 * Single-method generic callback that receives one value of type T.
 */
package fly.fish.open.impl;

public interface SimpleCallback<T> {
    void callback(T data);
}
