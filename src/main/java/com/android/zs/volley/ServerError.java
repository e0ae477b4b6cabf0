/*
 * Volley error for a server reply, optionally carrying the network response.
 */
package com.android.zs.volley;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ServerError() {
    }
}
