// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): passes the stand-in's own log lines to the
// app's logger. There is no push file log.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }

    public static void disablePushFileLog(Context context) {
    }

    static void log(String line) {
        if (logger != null) {
            logger.log(line);
        }
    }
}
