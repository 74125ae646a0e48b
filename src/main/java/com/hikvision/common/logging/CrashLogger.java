/*
 * Process-wide handler for uncaught exceptions. init installs it and remembers the previous
 * default handler. On a crash, it writes the time, app version, device, thread and stack trace to
 * a timestamped file under the crash path, then passes the exception to the previous handler.
 */
package com.hikvision.common.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：未捕获异常发生时把设备信息和异常堆栈写入 crashPath 下的 crash-时间.log，
 * 再交给原来的处理器（通常由系统结束进程）。
 */
public class CrashLogger implements Thread.UncaughtExceptionHandler {
    /**
     * One shared instance, so that repeated init calls update this same handler.
     */
    private static final CrashLogger INSTANCE = new CrashLogger();

    private Context mContext;
    private String mCrashPath;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashLogger() {
    }

    public static CrashLogger getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String crashPath) {
        // The application context is kept so that a singleton holds no Activity.
        mContext = context.getApplicationContext();
        mCrashPath = crashPath;
        // Skipping when already installed stops a repeated init from saving this handler as its
        // own predecessor, which would make it call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A failure while writing the log must not stop the previous handler from running.
        try {
            writeCrashLog(thread, throwable);
        } catch (Exception e) {
            PLog.e(e);
        }
        // When there was no previous handler, the method simply returns after logging.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void writeCrashLog(Thread thread, Throwable throwable) throws Exception {
        File dir = new File(mCrashPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Crash log dir mkdirs fail: " + mCrashPath);
        }
        Date now = new Date();
        // The file name has one-second resolution; FileWriter overwrites, so a second crash in the
        // same second replaces the first file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log";
        // May throw NameNotFoundException, which is caught and logged in uncaughtException.
        PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        // try-with-resources closes the file even if a write fails.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)))) {
            writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            writer.println("version: " + info.versionName + " (" + info.versionCode + ")");
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android "
                    + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
            writer.println("thread: " + thread.getName());
            // Writes the full stack trace, including any causes.
            throwable.printStackTrace(writer);
        }
    }
}
