package com.fendenix.oaid.utils;

/**
 * The device's advertising ids, the OAID first; the SDK reads only the OAID.
 */
public class DeviceId {
    private final String oaid;

    public DeviceId(String oaid, String vaid, String aaid, String udid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
