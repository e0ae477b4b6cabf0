/*
 * Installs itself as the process-wide default handler for uncaught exceptions while keeping the
 * handler that was there before. Each crash becomes a text file holding an app, OS and thread line
 * and the stack trace, and then the earlier handler runs.
 */
package app.util2;

import android.content.Context;

import app.config.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes each uncaught exception to a report under the crash folder, then hands it on to the
 * handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = LogUtil.buildTag("CrashHandler");
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A second init call does not make this handler its own previous handler, which would
        // recurse forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File dir = new File(Constants.AsdkPaths.crashPath);
        PrintWriter writer = null;
        try {
            // The mkdirs result is not checked; if the folder can't be made, FileWriter throws
            // IOException and only the error log line remains.
            dir.mkdirs();
            // Named by the millisecond clock, so two crashes rarely share a file.
            writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt")));
            writer.println(SdkUtils.getAppInfo() + SdkUtils.getOsVersionTag() + "|" + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            LogUtil.error(TAG, "crash report not written", e);
        } finally {
            // Runs even when writing failed; writer is still null if FileWriter threw.
            IoUtils.close(writer);
        }
        // When no handler was installed before, the crash is not passed on.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
