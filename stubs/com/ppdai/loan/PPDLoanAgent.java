package com.ppdai.loan;

import android.app.Activity;

/**
 * Stand-in for the PPDai loan SDK's agent (com.ppdai.loan.PPDLoanAgent), which is not served.
 * The loan pages only report their screen's create and resume to it; here those reports do
 * nothing.
 */
public class PPDLoanAgent {
    private static final PPDLoanAgent INSTANCE = new PPDLoanAgent();

    public static PPDLoanAgent getInstance() {
        return INSTANCE;
    }

    public void onLaunchCreate(Activity activity) {
    }

    public void onLaunchResume(Activity activity) {
    }
}
