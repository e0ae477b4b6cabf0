/*
 * Static text helpers: null-tolerant emptiness, equality and case checks; character-width
 * conversion; random digit strings; masking; clipboard copying; and builders of Spannable text.
 * The size spans go through SizeUtils.scaleDpTo360, so a font size given in dp for a 360-dp-wide
 * design grows or shrinks with the device's shorter side before AbsoluteSizeSpan applies it as dp.
 * The two-part builders concatenate a default part and a second part, then style the range [0,
 * defaultStr.length()) and the range from there to the end separately.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public final class StringUtils2 {

    private StringUtils2() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Spannable setContentSize(Context context, String str, String content, int sizeDp) {
        // The scaled size is truncated to int, so 15 dp at scale 0.9 (13.5) becomes 13. Only the
        // first occurrence of content is styled.
        Spannable msp = new SpannableString(str);
        // The flag true makes the size dp. If content is not in str, indexOf gives -1 and setSpan
        // throws.
        msp.setSpan(new AbsoluteSizeSpan((int) SizeUtils.scaleDpTo360(context, sizeDp), true),
                str.indexOf(content),
                str.indexOf(content) + content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    public static String capitalize(final String s) {
        // Null and empty strings come back unchanged, as does any string whose first char is not
        // lowercase, so "Hello" and "1abc" are returned as-is.
        if (isEmpty(s) || !Character.isLowerCase(s.charAt(0))) {
            return s;
        }
        return String.valueOf(Character.toUpperCase(s.charAt(0))) + s.substring(1);
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text is replaced by an empty string, so the clip always holds text.
        ClipData clipData = ClipData.newPlainText(label, text == null ? "" : text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static boolean equals(final CharSequence cs1, final CharSequence cs2) {
        // Reference identity also covers both being null.
        if (cs1 == cs2) {
            return true;
        } else if (cs1 == null || cs2 == null) {
            return false;
        }
        final int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }
        // Two Strings use String.equals. Any other mix, such as a String and a StringBuilder, is
        // compared char by char, so equal characters count as equal whatever the types.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsIgnoreCase(final String str1, final String str2) {
        // Null equals only null; otherwise String.equalsIgnoreCase decides.
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    public static String formatDecimal(Object number)
    {
        // A String is parsed as a double, so non-numeric text throws NumberFormatException. Any
        // other object goes straight to DecimalFormat.format, which throws
        // IllegalArgumentException for a non-Number.
        Object value = (number instanceof String)
                ? Double.parseDouble((String)number) : number;

        // The pattern "#0.00" always prints two decimals and at least one integer digit: 0.5 gives
        // "0.50" and 3.456 gives "3.46".
        DecimalFormat formatCurrency =
                new DecimalFormat("#0.00");
        return formatCurrency.format(value);
    }

    public static String randomAlphanumeric() {
        // Rounding random()*1 gives 0 or 1, which picks a branch. The digit branch rounds a value
        // in 0..9. The letter branch adds 0..25 to 'a', so it yields 'a' through 'z'.
        boolean isNumber = Math.round(Math.random() * 1) != 0;
        return isNumber
                ? String.valueOf(Math.round(Math.random() * 9))
                : String.valueOf((char) Math.round(Math.random() * 25 + 'a'));
    }

    public static String randomNumeric(int length) {
        // Only 1 to 19 digits are accepted; a long holds at most 19 decimal digits.
        if (length < 1 || length > 19) {
            throw new IllegalArgumentException("Length: 0 ~ 19");
        }
        double randomNumber = Math.random();
        // Example, length 3: the base is 10^2 = 100 and random*900 truncates to 0..899, giving
        // 100..999. The first digit is never 0, so the string has exactly length digits.
        long randomVal = (long) (randomNumber * 9 * Math.pow(10, length - 1)) + (long) Math.pow(10, length - 1);
        return String.valueOf(randomVal < 0 ? Math.abs(randomVal) : randomVal);
    }

    // start is 1-based; out-of-range positions yield an empty string
    public static String mask(String org, int start, int length) {
        if (isEmpty(org)) return "";
        try {
            char[] chars = org.toCharArray();
            // Example: mask("13812345678", 4, 4) stars positions 4 to 7 and gives "138****5678". A
            // length of 0 or less returns the string unchanged.
            for (int i = 0; i < length; i++) {
                chars[start + i - 1] = '*';
            }
            return String.valueOf(chars);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEmpty(final CharSequence s) {
        // Only null or zero length counts as empty; whitespace such as " " is not empty (see
        // isBlank).
        return s == null || s.length() == 0 || "".equals(s);
    }
    /**
     * Null and a list with no elements are both empty; the raw types accept any element type.
     */
    public static boolean isEmptyList(final List s) {
        return s == null || s.size() == 0;
    }
    public static boolean isEmptyMap(final Map s) {
        return s == null || s.size() == 0;
    }

    public static boolean isNotEmpty(final CharSequence s) {
        return !isEmpty(s);
    }
    public static boolean isNotEmptyMap(final Map s) {
        return !isEmptyMap(s);
    }
    public static boolean isNotEmptyList(final List s) {
        return !isEmptyList(s);
    }

    public static boolean isSameUrl(String url1, String url2){
        // Returns false when either is null or empty, even when both are.
        if (isEmpty(url1) || isEmpty(url2))
            return false;
        
        if (url1.endsWith("/"))
            url1 = url1.substring(0, url1.length()-1);
        if (url2.endsWith("/"))
            url2 = url2.substring(0, url2.length()-1);

        return url1.equals(url2);
    }

    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        }
        final int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            // Character.isWhitespace counts Unicode spaces such as U+3000. isEmptyAfterTrim uses
            // trim, which strips only chars up to U+0020, so the two can disagree.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmptyAfterTrim(final String str) {
        return str == null || str.trim().length() == 0;
    }

    public static int length(final CharSequence cs) {
        // Null counts as length 0.
        return cs == null ? 0 : cs.length();
    }

    public static String decapitalize(final String s) {
        if (isEmpty(s) || !Character.isUpperCase(s.charAt(0))) {
            return s;
        }
        return String.valueOf(Character.toLowerCase(s.charAt(0))) + s.substring(1);
    }

    public static String reverse(final String str) {
        final int strLen = length(str);
        // Null, empty and one-char strings are returned as-is.
        if (strLen <= 1) {
            return str;
        }
        // Swaps mirrored pairs up to the midpoint; for odd lengths the middle char stays put, so
        // "abc" becomes "cba".
        final int mid = strLen >> 1;
        final char[] chars = str.toCharArray();
        char swap;
        for (int i = 0; i < mid; i++) {
            swap = chars[i];
            chars[i] = chars[strLen - i - 1];
            chars[strLen - i - 1] = swap;
        }
        return new String(chars);
    }

    /**
     * Because str begins with defaultStr, str.indexOf(defaultStr) is 0, so the first range always
     * covers the default part. Example: "Total: " + "42" gives one size and color for [0,7) and
     * another for [7,9).
     */
    public static Spannable createSizeColorSpan(Context context, String defaultStr,int defaultSize, int defaultColor, String colorStr, int colorSize, int color) {
        String str = defaultStr + colorStr;
        Spannable msp = new SpannableString(str);
        msp.setSpan(new AbsoluteSizeSpan((int) SizeUtils.scaleDpTo360(context, defaultSize), true),
                str.indexOf(defaultStr), str.indexOf(defaultStr) + defaultStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second range starts right after the default part and runs to the end, covering
        // colorStr.
        msp.setSpan(new AbsoluteSizeSpan((int) SizeUtils.scaleDpTo360(context, colorSize), true),
                defaultStr.length(),
                str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Color spans use the same two ranges as the size spans above.
        msp.setSpan(new ForegroundColorSpan(defaultColor), str.indexOf(defaultStr),str.indexOf(defaultStr)+ defaultStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(color), defaultStr.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    public static Spannable createColorSpan(String defaultStr, int defaultColor, String colorStr, int color) {
        String str = defaultStr + colorStr;
        Spannable msp = new SpannableString(str);


        // Same two ranges as createSizeColorSpan, but colors only.
        msp.setSpan(new ForegroundColorSpan(defaultColor), str.indexOf(defaultStr),str.indexOf(defaultStr)+ defaultStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(color), defaultStr.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    public static Spannable createTargetColorSpan(String content, String target, int color) {
        // Only the first occurrence of target is colored. If target is absent, start is -1 and
        // setSpan throws.
        int start = content.indexOf(target);
        Spannable msp = new SpannableString(content);
        msp.setSpan(new ForegroundColorSpan(color), start, target.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    public static String toHalfWidth(final String str) {
        if (isEmpty(str)) {
            return str;
        }
        final char[] chars = str.toCharArray();
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            // The ideographic space U+3000 becomes an ASCII space. Fullwidth U+FF01..U+FF5E shift
            // down by 65248 (0xFEE0) to '!'..'~', so fullwidth 'Ａ' (U+FF21) becomes 'A'; other
            // chars are kept.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if ('！' <= chars[i] && chars[i] <= '～') {
                chars[i] -= 65248;
            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    public static String toFullWidth(final String str) {
        if (isEmpty(str)) {
            return str;
        }
        final char[] chars = str.toCharArray();
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            // The inverse of toHalfWidth: an ASCII space becomes U+3000, and '!'..'~' shift up by
            // 65248 into the fullwidth block, so 'A' becomes U+FF21.
            if (chars[i] == ' ') {
                chars[i] = '\u3000';
            } else if ('!' <= chars[i] && chars[i] <= '~') {
                chars[i] += 65248;
            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    /**
     * Same two size ranges as createSizeColorSpan, with no color spans.
     */
    public static Spannable createSizeSpan(Context context, String defaultStr,int defaultSize, String colorStr , int colorSize) {
        String str = defaultStr + colorStr;
        Spannable msp = new SpannableString(str);
        msp.setSpan(new AbsoluteSizeSpan((int) SizeUtils.scaleDpTo360(context, defaultSize), true),
                str.indexOf(defaultStr), str.indexOf(defaultStr) + defaultStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        msp.setSpan(new AbsoluteSizeSpan((int) SizeUtils.scaleDpTo360(context, colorSize), true),
                defaultStr.length(),
                str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    public static String nullToEmpty(final String s){
        // Non-null strings are returned as the same reference; only null is replaced.
        return s == null ? "" : s;
    }
}
