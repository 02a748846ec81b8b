// Stand-in for the Xiaomi push SDK (com.xiaomi.channel.commonutils.logger): the app's log sink.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
