package com.wacai.lib.common.sdk;

/**
 * Stand-in for the Wacai common library's SdkConfig (com.wacai.lib.common.sdk), which is not
 * served: the app's distribution channel, which the real library reads from the package.
 * The stand-in answers "official" unless a test sets another channel.
 */
public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    private String channel = "official";

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
