// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): receives the stand-in's command-result
// broadcast (action ACTION_COMMAND_RESULT, declared for the subclass in the app's manifest).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.COMMAND_RESULT";

    @Override
    public void onReceive(Context context, Intent intent) {
        onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra("command"),
                intent.getStringArrayListExtra("arguments"), intent.getLongExtra("resultCode", 0L),
                intent.getStringExtra("reason")));
    }

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}
