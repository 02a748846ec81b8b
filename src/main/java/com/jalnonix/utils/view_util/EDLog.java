/*
 * Provides static logging helpers that send messages to Android Log under either a class name or
 * the shared TAG, but only while FLAG is true. The overloads form a chain: the Class-plus-format
 * versions format the text, the single-string versions add TAG, and every path ends in
 * witchLogPrint, which picks the log level. It also offers a main-thread check and a call-stack
 * dump. FLAG starts false, so nothing is printed until setEnable(true) is called.
 */
package com.jalnonix.utils.view_util;

import android.os.Looper;
import android.util.Log;

public class EDLog {
    public static String path, token, id, version;
    public static boolean isPreUserlog;

    /**
     * Only copies the four arguments into the static fields; a later call overwrites all four.
     */
    public static void init(String sid, String stoken, String spath, String sversion) {
        id = sid;
        token = stoken;
        path = spath;
        version = sversion;
    }

    public static void setEnable(boolean enable) {
        FLAG = enable;
    }

    /**
     * android环境, 线程告警函数, 判断当前请求的线程环境是主线程还是WORK线程
     */
    public static void isInMainThread(Class<?> clazz, String msg) {
        if (FLAG == true) {
            // On a thread without a Looper, myLooper returns null, which never equals the main
            // Looper, so such threads take the info-level work-thread branch.
            Looper curL = Looper.myLooper();
            Looper mainL = Looper.getMainLooper();
            if (curL == mainL) {
                Log.e(clazz.getName(), "线程检测结果:\n" + "我的线程 : " + curL + "\n" + "主线程 : " + mainL
                        + "\n" + "判断结果\"" + msg + "\"方法 在Main线程");
                return;
            }
            Log.i(clazz.getName(), "线程检测结果:\n" + "我的线程 : " + curL + "\n" + "主线程 : " + mainL
                    + "\n" + "判断结果\"" + msg + "\"方法 在work线程");
        }
    }

    /**
     * 获取调用方:
     */
    public static void callerTrace(final Class clzz) {
        if (FLAG == true) {
            e(clzz, getCaller());
        }
    }

    public static String getCaller() {
        // Index 0 is getCaller itself, and higher indices are frames further out from it.
        StackTraceElement[] sts = new Throwable().getStackTrace();
        StringBuffer str = new StringBuffer();
        str.append("[");
        // Walks from the outermost frame down to index 3, so indices 0 to 2 are skipped and the
        // output reads outermost-first; with five frames, indices 4 and 3 are printed.
        for (int i = sts.length - 1; i > 2; i--) {
            StackTraceElement st = sts[i];
            str.append(st.getClassName() + "." + st.getMethodName() + "(...)");
            // Index 3 is the last frame appended, so no separator follows it before the closing
            // bracket.
            if (i != 3) {
                str.append("\n>>>>>");
            }
        }
        str.append("]");
        return str.toString();
    }

    public static final int LOG_TYPE_I = 1;

    public static final int LOG_TYPE_E = 2;

    public static final int LOG_TYPE_D = 3;

    public static final int LOG_TYPE_V = 4;

    public static String TAG = "traceless";

    /**
     * Gates every print path, including isInMainThread and callerTrace.
     */
    public static boolean FLAG = false;

    public static void v(Class<?> clzz, String s, Object... msg) {
        // Formatting runs before the FLAG check in witchLogPrint, so it costs time even while
        // logging is off; for example, ("id=%d", 5) becomes "id=5".
        s = String.format(s, msg);
        v(clzz.getName(), s);
    }

    public static void d(Class<?> clzz, String s, Object... msg) {
        s = String.format(s, msg);
        d(clzz.getName(), s);
    }

    public static void i(Class<?> clzz, String s, Object... msg) {
        s = String.format(s, msg);
        i(clzz.getName(), s);
    }

    public static void e(Class<?> clzz, String s, Object... msg) {
        s = String.format(s, msg);
        e(clzz.getName(), s);
    }

    /**
     * These single-argument forms log under the default tag "traceless".
     */
    public static void v(String s) {
        v(TAG, s);
    }

    public static void d(String s) {
        d(TAG, s);
    }

    public static void i(String s) {
        i(TAG, s);
    }

    public static void e(String s) {
        e(TAG, s);
    }

    public static void v(String tp, String s) {
        witchLogPrint(tp, s, LOG_TYPE_V);
    }

    public static void d(String tp, String s) {
        witchLogPrint(tp, s, LOG_TYPE_D);
    }

    public static void i(String tp, String s) {
        witchLogPrint(tp, s, LOG_TYPE_I);
    }

    public static void e(String tp, String s) {
        witchLogPrint(tp, s, LOG_TYPE_E);
    }

    public static void i(Class<?> clzz, String msg) {
        i(clzz.getName(), msg);
    }

    //异常信息打印
    public static void printTraceException(Throwable e) {
        // Logs only the throwable's toString, not its stack trace, under the tag
        // "java.lang.Throwable".
        e(Throwable.class.getName(), e.toString());
    }

    public static void witchLogPrint(String TAG, String s, int type) {
        if (FLAG == true) {
            // A type outside LOG_TYPE_I to LOG_TYPE_V reaches the default case and is dropped
            // silently.
            switch (type) {
                case LOG_TYPE_D:
                    Log.d(TAG, s);
                    break;
                case LOG_TYPE_E:
                    Log.e(TAG, s);
                    break;
                case LOG_TYPE_I:
                    Log.i(TAG, s);
                    break;
                case LOG_TYPE_V:
                    Log.v(TAG, s);
                    break;

                default:
                    break;
            }
        }

    }

}
