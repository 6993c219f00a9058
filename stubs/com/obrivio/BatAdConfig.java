// Stand-in for the Obrivio ad SDK's configuration.
package com.obrivio;

public class BatAdConfig {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
