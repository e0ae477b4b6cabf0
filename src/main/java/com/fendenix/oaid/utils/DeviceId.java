package com.fendenix.oaid.utils;

/**
 * The device's advertising ids, the OAID first.
 */
public class DeviceId {
    private final String oaid;
    private final String vaid;
    private final String aaid;
    private final String udid;

    public DeviceId(String oaid, String vaid, String aaid, String udid) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.udid = udid;
    }

    public String getOaid() {
        return oaid;
    }
}
