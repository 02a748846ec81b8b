/*
 * Push SDK receiver that only logs what arrives. onCommandResult turns each known command name
 * into a success or failure message, chosen by whether the result code is 0. Any other command
 * logs the message's reason. Notification-arrived and pass-through messages are handed to the
 * superclass unchanged, and clicks on notifications are ignored.
 */
package com.welletia.test_notebook.push_sevice;

import android.content.Context;

import com.jalnonix.utils.view_util.EDLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MIPushReceiver extends PushMessageReceiver {

    private String TAG = MIPushReceiver.class.getSimpleName();

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        EDLog.i(TAG,"onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first two command arguments are read with bounds checks and are null when the list
        // is null or too short.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if ("register".equals(command)) {
            // A result code of 0 counts as success in every branch below; any other value is
            // reported as failure.
            if (message.getResultCode() == 0L) {
                log = "注册成功";
                // On a successful register, the first argument is taken as the registration id and
                // only logged, not stored.
                String regId = arguments.get(0);
                EDLog.i(TAG,"MESSAGE_PUSH_REGID : " + regId);
            } else {
                log = "注册失败";
            }
        }
        else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "设置别名成功";
            } else {
                log = "设置别名失败";
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "注销别名成功";
            } else {
                log = "注销别名失败";
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "Subscribe topic 成功";
            } else {
                log = "Subscribe topic 失败";
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "unSubscribe topic 成功";
            } else {
                log = "unSubscribe topic 失败";
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "Set accept time success";
            } else {
                log = "Set accept time failed";
            }
        } else {
            // Unrecognised commands fall back to the SDK's reason text, which is logged as given,
            // even when null.
            log = message.getReason();
        }
        EDLog.i(TAG,"onCommandResult is called. log--->" + log);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        //用户在通知栏看到这个消息的时候调用
        super.onNotificationMessageArrived(context, message);
    }

    /**
     * Clicks on notifications are left empty: nothing opens and the superclass is not called.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        //应用接收到消息 不显示通知时触发
        super.onReceivePassThroughMessage(context, message);
    }
}
