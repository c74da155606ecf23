package com.prinonex.common.utils;

/**
 * Lets an action find out whether a calculation is running, so it can refuse to change the
 * display meanwhile.
 */
public class CheckCalculationRunningUtility {

    /**
     * Only the static method is used, so no instance is made.
     */
    private CheckCalculationRunningUtility() {
    }

    /** True while a calculation shown in the progress panel is running. */
    public static boolean checkUtility() {
        // The answer holds at the time of the call; the calculation may start or end right after.
        return PrinonexProgressPanel.getInstance().isCalculationRunning();
    }
}
