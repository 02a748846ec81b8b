// Stand-in for the Tencent Bugly crash reporting SDK (com.tencent.bugly.crashreport): its service
// cannot be had here, so this plain stand-in sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context) {
    }
}
