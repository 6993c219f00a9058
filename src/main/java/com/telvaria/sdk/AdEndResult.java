/*
 * Immutable pair of flags reported when an ad ends: whether it was rewarded and whether it
 * finished.
 */
package com.telvaria.sdk;

public class AdEndResult {
    private boolean rewarded;
    private boolean finished;

    public AdEndResult(boolean reward,boolean finish) {
        this.finished = finish;
        this.rewarded = reward;
    }

    public boolean getRewarded() {
        return this.rewarded;
    }

    public boolean getFinished() {
        return this.finished;
    }
}
