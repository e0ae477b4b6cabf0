/*
 * Holds the outcome of a request as either a parsed result with its cache entry or an error. The
 * static factories are the only way to build one, and each private constructor nulls the fields of
 * the other outcome.
 */
package com.android.zs.volley;

public class Response<T> {
    public interface ErrorListener {
        public void onErrorResponse(VolleyError error);
    }
    public interface Listener<T> {
        /** Called when a response is received. */
        public void onResponse(T response);
    }
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;

    public final VolleyError error;
    public boolean intermediate = false;

    /**
     * Success is judged only by the absence of an error, so a success built with a null result
     * still returns true.
     */
    public boolean isSuccess() {
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * An error response leaves result and cacheEntry null, so callers must check isSuccess before
     * reading them.
     */
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
