/*
 * Tells the maker family by a case-insensitive match of Build.MANUFACTURER or Build.BRAND against
 * short name lists, and names the ROM in getRomInfo.
 */
package com.sdk.zhouyou;

import android.os.Build;

/**
 * Tells the phone maker's ROM from Build.MANUFACTURER and Build.BRAND.
 */
public class RomUtils {
    private static final String[] HUAWEI = {"huawei", "honor"};
    private static final String[] XIAOMI = {"xiaomi", "redmi"};
    private static final String[] VIVO = {"vivo"};
    private static final String[] OPPO = {"oppo", "realme", "oneplus"};

    public static class RomInfo {
        private final String name;

        RomInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static boolean is(String[] names) {
        for (String name : names) {
            // Either field may match, so a phone whose BRAND is "Redmi" counts as Xiaomi.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return is(HUAWEI);
    }

    public static boolean isXiaomi() {
        return is(XIAOMI);
    }

    public static boolean isVivo() {
        return is(VIVO);
    }

    public static boolean isOppo() {
        return is(OPPO);
    }

    public static RomInfo getRomInfo() {
        // The checks run Huawei, Xiaomi, Vivo, Oppo in that order; failing all four, the
        // lower-cased manufacturer is the name. For example, "OnePlus" gives "oppo" and "Samsung"
        // gives "samsung".
        return new RomInfo(isHuawei() ? "huawei" : isXiaomi() ? "xiaomi" : isVivo() ? "vivo"
                : isOppo() ? "oppo" : Build.MANUFACTURER.toLowerCase());
    }
}
