/*
 * Static logging front end over android.util.Log. All leveled output is gated by debuggable, which
 * the static initializer decides once from whether a file exists in external storage, named by
 * hashing a string built from the SDK version. Messages longer than 4000 characters are split
 * before printing. The many short aliases all map onto the five level methods.
 */
package com.meizu.comm.core;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    /**
     * Default tag for the one-argument methods, and also the base tag for split messages.
     */
    public static String TAG = Constants.DEFAULT_TAG;

    /**
     * Public and mutable, so setting it directly turns output on or off at runtime. Otherwise it
     * keeps the value decided at class load.
     */
    public static boolean debuggable = false;

    static {
        // 存储根目录下存在该文件时才输出日志
        String fileName = "MeiZuAds#" + SdkInfo.getVersion();
        fileName = HashUtil.hash(fileName);
        // Checked only once, when the class loads, so creating or deleting the file later has no
        // effect in the same process.
        debuggable = new File(Environment.getExternalStorageDirectory(), fileName).exists();
    }

    /**
     * Returns the full printed stack trace as text. It is not gated by debuggable.
     */
    public static String stackTraceOf(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    public static void logDebug(String log) {
        logDebug(TAG, log);
    }

    public static void logDebug(String tag, String log) {
        if (debuggable) {
            logChunked(3, tag, log);
        }
    }

    public static void logError(String log) {
        logError(TAG, log);
    }

    public static void logError(String tag, String log) {
        if (debuggable) {
            logChunked(5, tag, log);
        }
    }

    public static void logChunked(int type, String tag, String log) {
        // A message of exactly 4000 characters is printed whole. One of 9000 becomes pieces of
        // 4000, 4000 and 1000, tagged "[1]" to "[3]".
        if (log.length() > 4000) {
            int offset = 0;
            int chunk = 0;
            while (offset < log.length()) {
                if (offset + 4000 < log.length()) {
                    // Split pieces use the class-wide TAG plus a number, not the tag argument.
                    printLog(type, TAG + "[" + (++chunk) + "]", log.substring(offset, offset + 4000));
                } else {
                    printLog(type, TAG + "[" + (++chunk) + "]", log.substring(offset));
                }
                offset += 4000;
            }
        } else {
            printLog(type, tag, log);
        }
    }

    // type: 1 verbose, 2 info, 3 debug, 4 warn, 5 error
    public static void printLog(int type, String tag, String log) {
        // A type outside 1 to 5 matches no case and logs nothing.
        switch (type) {
            case 3:
                Log.d(tag, log);
                break;
            case 5:
                Log.e(tag, log);
                break;
            case 2:
                Log.i(tag, log);
                break;
            case 1:
                Log.v(tag, log);
                break;
            case 4:
                Log.w(tag, log);
                break;
        }
    }

    public static void logInfo(String log) {
        logInfo(TAG, log);
    }

    public static void logInfo(String tag, String log) {
        if (debuggable) {
            logChunked(2, tag, log);
        }
    }

    public static void logVerbose(String log) {
        logVerbose(TAG, log);
    }

    public static void logVerbose(String tag, String log) {
        if (debuggable) {
            logChunked(1, tag, log);
        }
    }

    public static void logWarn(String log) {
        logWarn(TAG, log);
    }

    public static void logWarn(String tag, String log) {
        if (debuggable) {
            logChunked(4, tag, log);
        }
    }

    // Other names the callers use for the same levels.
    public static void debug(String log) {
        logDebug(log);
    }

    public static void debug(String tag, String log) {
        logDebug(tag, log);
    }

    public static void d(String log) {
        logDebug(log);
    }

    public static void d(String tag, String log) {
        logDebug(tag, log);
    }

    public static void log(String log) {
        logDebug(log);
    }

    public static void log(String tag, String log) {
        logDebug(tag, log);
    }

    public static void info(String log) {
        logInfo(log);
    }

    public static void info(String tag, String log) {
        logInfo(tag, log);
    }

    public static void i(String tag, String log) {
        logInfo(tag, log);
    }

    public static void print(String log) {
        logInfo(log);
    }

    public static void warn(String log) {
        logWarn(log);
    }

    public static void warn(String tag, String log) {
        logWarn(tag, log);
    }

    public static void w(String log) {
        logWarn(log);
    }

    public static void w(String tag, String log) {
        logWarn(tag, log);
    }

    public static void error(String log) {
        logError(log);
    }

    public static void error(String tag, String log) {
        logError(tag, log);
    }

    public static void e(String tag, String log) {
        logError(tag, log);
    }

    public static void verbose(String log) {
        logVerbose(log);
    }

    public static void verbose(String tag, String log) {
        logVerbose(tag, log);
    }

    public static void v(String tag, String log) {
        logVerbose(tag, log);
    }

    public static void trace(String log) {
        logVerbose(log);
    }

    /**
     * String.format runs even when debuggable is false. A call with exactly two String arguments
     * binds to error(tag, log) rather than to this varargs overload.
     */
    public static void error(String format, Object... args) {
        logError(String.format(format, args));
    }
}
