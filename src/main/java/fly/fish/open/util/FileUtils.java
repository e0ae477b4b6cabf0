/*
 * Reads text assets as UTF-8 and formats byte counts for display.
 */
package fly.fish.open.util;

import android.content.Context;

import app.util2.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class FileUtils {

    /**
     * The whole asset as text, or null when it is missing.
     */
    public static String readAssetsFile(Context context, String fileName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, is followed by '\n', so "a\r\nb" reads as
                // "a\nb\n".
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.close(reader);
        }
    }

    /**
     * The first line of the asset, trimmed, or null when it is missing.
     */
    public static String readAssetsFirstLine(Context context, String fileName) {
        String text = readAssetsFile(context, fileName);
        // The split limit of 2 separates only the first line; an empty asset gives "".
        return text == null ? null : text.split("\n", 2)[0].trim();
    }

    public static String bytes2kbmb(long bytes) {
        // Below 1048576 bytes the size is shown in KB, otherwise in MB, with two decimals and a
        // '.' fixed by Locale.US: 1536 gives 1.50KB and 1048576 gives 1.00MB.
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024f));
    }
}
