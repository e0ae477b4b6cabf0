package com.android.zs.volley;

/**
 * A response cache; an Entry is one cached reply.
 */
public interface Cache {
    class Entry {
        public byte[] data;
    }
}
