package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk.message), which is not served:
 * the result of a push command.
 */
public class GTCmdMessage {

    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
