// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): a push service cannot be had here, so this
// plain stand-in keeps a registration id for the process and answers register / set-alias with a
// command-result broadcast to the app's own PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString();
        }
        sendResult(context, "register", regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        sendResult(context, "set-alias", alias);
    }

    public static void unregisterPush(Context context) {
        regId = null;
    }

    private static void sendResult(Context context, String command, String argument) {
        ArrayList<String> arguments = new ArrayList<String>();
        arguments.add(argument);
        Logger.log(command + " result 0: " + argument);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT)
                .setPackage(context.getPackageName())
                .putExtra("command", command)
                .putStringArrayListExtra("arguments", arguments)
                .putExtra("resultCode", 0L)
                .putExtra("reason", (String) null));
    }
}
