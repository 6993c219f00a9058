// Stand-in for the Obrivio ad SDK's error: a message.
package com.obrivio;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
