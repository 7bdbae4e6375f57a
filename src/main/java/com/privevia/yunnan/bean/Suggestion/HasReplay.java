/*
 * Holds a single reply status as an int, which is 0 until it is set.
 */
package com.privevia.yunnan.bean.Suggestion;

public class HasReplay {
    public int replayStatus;

    public int getReplayStatus() {
        return replayStatus;
    }

    public void setReplayStatus(int replayStatus) {
        this.replayStatus = replayStatus;
    }
}
