// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): a push message; the stand-in delivers none.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
