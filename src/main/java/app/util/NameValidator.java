package app.util;

import java.util.regex.Pattern;

public class NameValidator {
    // Chinese characters, with "·" between the parts of a transcribed name.
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");

    public static boolean isValid(String name) {
        return name != null && NAME.matcher(name).matches();
    }
}
