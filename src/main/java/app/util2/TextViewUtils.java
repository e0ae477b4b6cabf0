/*
 * Sets a TextView's text only when the value is non-null and non-empty, leaving the existing text
 * otherwise.
 */
package app.util2;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtils {
    public static void setTextIfNotEmpty(final TextView tv, final CharSequence cs) {
        if (!TextUtils.isEmpty(cs)) {
            tv.setText(cs);
        }
    }
}
