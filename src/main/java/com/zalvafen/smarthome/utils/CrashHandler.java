/*
 * Holds one process-wide handler. getInstance keeps the logDir of its first call, and init
 * installs it as the default handler, remembering the one it replaces. A crash is written to a
 * timestamped file under logDir, then passed to the previous handler. init must run before a
 * crash, since writing the file needs the context.
 */
package com.zalvafen.smarthome.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把堆栈写入 logDir 下的文件，再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private final String logDir;
    /**
     * The handler that was installed before this one; it stays null when there was none.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler(String logDir) {
        this.logDir = logDir;
    }

    public static synchronized CrashHandler getInstance(String logDir) {
        if (instance == null) {
            instance = new CrashHandler(logDir);
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so no activity is held past its life.
        this.context = context.getApplicationContext();
        // A second init must not make this handler its own previous one.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        // Without a previous handler, the crash ends here after logging.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        File dir = new File(logDir);
        // The result of mkdirs is ignored. If the folder cannot be made, the FileWriter below
        // throws and that IOException is caught.
        dir.mkdirs();
        // Millisecond precision keeps two crashes in the same second in separate files.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")));
            writer.println("time: " + time);
            writer.println("package: " + context.getPackageName());
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            // A failed write is only printed; the previous handler still runs afterwards.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
