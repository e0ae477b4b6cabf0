/*
 * Signals a network error raised because no connection could be made.
 */
package com.android.zs.volley;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
    }

    public NoConnectionError(Throwable throwable) {
        super(throwable);
    }
}
