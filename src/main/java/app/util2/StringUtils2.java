/*
 * Static helpers for strings: null-tolerant emptiness and equality checks, case and width
 * conversion, reversal, masking, random digits, decimal formatting and clipboard copying. Further
 * builders return Spannable text that gives parts of a string a size or colour. These builders
 * locate each part with indexOf and size it through ScreenUtils.scaleDp, truncated to int and
 * applied as a dp AbsoluteSizeSpan. Several methods call isEmpty or length rather than touching a
 * possibly null string directly.
 */
package app.util2;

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

    /**
     * targetString must occur in originalString, otherwise indexOf gives -1 and setSpan throws.
     * Only its first occurrence is resized.
     */
    public static Spannable createSizedText(Context context, String originalString, String targetString, int textSizeDp) {
        Spannable spannable = new SpannableString(originalString);
        spannable.setSpan(new AbsoluteSizeSpan((int) ScreenUtils.scaleDp(context, textSizeDp), true),
                originalString.indexOf(targetString), originalString.indexOf(targetString) + targetString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Shifting the code down by 32 turns 'a' (97) into 'A' (65). Null, empty, or strings that
     * don't start lowercase come back unchanged.
     */
    public static String capitalizeFirst(final String str) {
        return isEmpty(str) || !Character.isLowerCase(str.charAt(0)) ? str
                : String.valueOf((char) (str.charAt(0) - 32)) + str.substring(1);
    }

    public static void copyToClipboard(Context context, String clipboardLabel, String textToCopy) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text is stored as an empty clip instead of being passed on.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(clipboardLabel, textToCopy == null ? "" : textToCopy));
    }

    /**
     * Compares char by char, so a String can match a StringBuilder or Spannable. Two nulls are
     * equal, one null is not, and a length mismatch exits before the loop.
     */
    public static boolean contentEquals(final CharSequence cs1, final CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        final int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length; ++i) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsIgnoreCaseSafe(final String str1, final String str2) {
        // Two nulls count as equal, and a null against a non-null is false either way round.
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    /**
     * A String is parsed first, so "2.5" prints as "2.50", and a non-numeric string throws
     * NumberFormatException. The pattern keeps at least one integer digit and exactly two
     * decimals, so 0.456 gives "0.46".
     */
    public static String formatDecimal(Object value) {
        if (value instanceof String) {
            value = Double.parseDouble((String) value);
        }
        return new DecimalFormat("#0.00").format(value);
    }

    public static String randomAlphaNumeric() {
        // Rounding a value in [0,1) gives 0 or 1, which picks a letter or a digit.
        int nAlphaNumeric = (int) Math.round(Math.random() * 1);
        String strResult;

        if (nAlphaNumeric != 0) {
            strResult = String.valueOf(Math.round(Math.random() * 9));
        } else {
            // 97 plus 0..25 spans 'a' to 'z', so the result is one lowercase letter.
            strResult = String.valueOf((char) Math.round(Math.random() * 25 + 97));
        }

        return strResult;
    }

    public static String randomNumber(int length) {
        if ((length < 1) || (length > 19)) {
            throw new IllegalArgumentException("Length: 0 ~ 19");
        }

        long value;
        double r = Math.random();
        // For length 3, r*9*100 lies in [0,900), and adding 100 gives 100..999. The result has
        // exactly length digits with no leading zero.
        value = (long) (r * 9 * Math.pow(10, (length - 1)));
        value += (long) Math.pow(10, (length - 1));
        value = (value < 0) ? Math.abs(value) : value;

        return String.valueOf(value);
    }

    // start is 1-based; any out-of-range position yields an empty string
    public static String maskString(String org, int start, int length) {
        if (StringUtils2.isEmpty(org)) {
            return "";
        }

        try {
            char[] chars = org.toCharArray();

            // Example: "abcdef" with start 2 and length 3 masks indexes 1..3, giving "a***ef". A
            // length of 0 or less returns the text unchanged.
            for (int i = 0; i < length; i++) {
                chars[start + i - 1] = '*';
            }
            return String.valueOf(chars);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEmpty(final CharSequence target) {
        // True for null or zero length.
        return target == null || target.length() == 0 || "".equals(target);
    }

    public static boolean isListEmpty(final List target) {
        return target == null || target.size() == 0;
    }

    public static boolean isMapEmpty(final Map target) {
        return target == null || target.size() == 0;
    }

    public static boolean isNotEmpty(final CharSequence target) {
        return !isEmpty(target);
    }

    public static boolean isListNotEmpty(final List target) {
        return !isListEmpty(target);
    }

    public static boolean isMapNotEmpty(final Map target) {
        return !isMapEmpty(target);
    }


    /**
     * One trailing slash is dropped from each argument before an exact, case-sensitive comparison.
     * So "a/b/" equals "a/b", but "a/b//" does not. An empty or null argument gives false.
     */
    public static boolean isSameUrl(String url1, String url2) {
        if (StringUtils2.isEmpty(url1) || StringUtils2.isEmpty(url2)) {
            return false;
        }

        if (url1.endsWith("/")) {
            url1 = url1.substring(0, url1.length() - 1);
        }
        if (url2.endsWith("/")) {
            url2 = url2.substring(0, url2.length() - 1);
        }

        return url1.equals(url2);
    }

    /**
     * Uses Character.isWhitespace, unlike isTrimEmpty. trim strips every char up to U+0020,
     * control chars included. isWhitespace also accepts Unicode space separators, but not the
     * no-break space.
     */
    public static boolean isBlank(final String target) {
        if (target == null) {
            return true;
        }
        final int length = target.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(target.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isTrimEmpty(final String target) {
        return target == null || target.trim().length() == 0;
    }

    public static int length(final CharSequence str) {
        return str == null ? 0 : str.length();
    }

    /**
     * 'A' (65) plus 32 gives 'a' (97). Strings that don't start uppercase are returned as they
     * are.
     */
    public static String decapitalize(final String str) {
        return isEmpty(str) || !Character.isUpperCase(str.charAt(0)) ? str
                : String.valueOf((char) (str.charAt(0) + 32)) + str.substring(1);
    }

    public static String reverse(final String str) {
        int size = length(str);
        if (size <= 1) {
            return str;
        }
        // Swaps mirrored pairs up to the midpoint. For "abcde", half is 2, so indexes 0↔4 and 1↔3
        // swap and the middle char stays.
        int half = size >> 1;
        char[] chars = str.toCharArray();
        for (int i = 0; i < half; i++) {
            char temp = chars[i];
            int j = size - i - 1;
            chars[i] = chars[j];
            chars[j] = temp;
        }
        return new String(chars);
    }

    /**
     * Concatenates the two strings and gives each its own dp size and colour. The second span sits
     * at the first occurrence of secondString in the joined text.
     */
    public static Spannable createStyledText(Context context, String firstString, int firstStringSp, int firstStringColor, String secondString, int secondStringSp, int secondStringColor) {
        String fullString = firstString + secondString;
        Spannable spannable = new SpannableString(fullString);
        spannable.setSpan(new AbsoluteSizeSpan((int) ScreenUtils.scaleDp(context, firstStringSp), true),
                fullString.indexOf(firstString), fullString.indexOf(firstString) + firstString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan((int) ScreenUtils.scaleDp(context, secondStringSp), true),
                fullString.indexOf(secondString), fullString.indexOf(secondString) + secondString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(firstStringColor),
                fullString.indexOf(firstString), fullString.indexOf(firstString) + firstString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(secondStringColor),
                fullString.indexOf(secondString), fullString.indexOf(secondString) + secondString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Like createStyledText, but sets colour only and needs no Context.
     */
    public static Spannable createColoredText(String firstString, int firstStringColor, String secondString, int secondStringColor) {
        String fullString = firstString + secondString;
        Spannable spannable = new SpannableString(fullString);
        spannable.setSpan(new ForegroundColorSpan(firstStringColor),
                fullString.indexOf(firstString), fullString.indexOf(firstString) + firstString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(secondStringColor),
                fullString.indexOf(secondString), fullString.indexOf(secondString) + secondString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * A missing inputString makes start -1 and setSpan throws. Only the first match is coloured.
     */
    public static Spannable colorSubstring(String originalString, String inputString, int color) {
        int start = originalString.indexOf(inputString);
        Spannable spannable = new SpannableString(originalString);
        spannable.setSpan(new ForegroundColorSpan(color),
                start, start + inputString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }



    public static String toHalfWidth(final String src) {
        if (isEmpty(src)) {
            return src;
        }
        char[] cs = src.toCharArray();
        for (int i = 0, len = cs.length; i < len; i++) {
            // Subtracting 65248 maps 65281..65374 onto 33..126, the exact inverse of toFullWidth.
            // 12288 and 32 are swapped the same way, so a round trip restores codes 32..126.
            if (cs[i] == 12288) {
                cs[i] = 32;
            } else if (65281 <= cs[i] && cs[i] <= 65374) {
                cs[i] = (char) (cs[i] - 65248);
            } else {
                cs[i] = cs[i];
            }
        }
        return new String(cs);
    }

    public static String toFullWidth(final String src) {
        if (isEmpty(src)) {
            return src;
        }
        char[] cs = src.toCharArray();
        for (int i = 0, len = cs.length; i < len; i++) {
            // Codes 33..126 gain 65248, so 33 becomes 65281, and all other characters pass
            // through.
            if (cs[i] == 32) {
                cs[i] = 12288;
            } else if (33 <= cs[i] && cs[i] <= 126) {
                cs[i] = (char) (cs[i] + 65248);
            } else {
                cs[i] = cs[i];
            }
        }
        return new String(cs);
    }


    /**
     * Places spans the same way as createStyledText, but sets sizes only.
     */
    public static Spannable createDualSizedText(Context context, String firstString, int firstStringTextSp, String secondString, int secondStringTextSp) {
        String fullString = firstString + secondString;
        Spannable spannable = new SpannableString(fullString);
        spannable.setSpan(new AbsoluteSizeSpan((int) ScreenUtils.scaleDp(context, firstStringTextSp), true),
                fullString.indexOf(firstString), fullString.indexOf(firstString) + firstString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan((int) ScreenUtils.scaleDp(context, secondStringTextSp), true),
                fullString.indexOf(secondString), fullString.indexOf(secondString) + secondString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static String nullToEmpty(final String string) {
        // Lets callers concatenate or compare without a null check.
        return string == null ? "" : string;
    }
}
