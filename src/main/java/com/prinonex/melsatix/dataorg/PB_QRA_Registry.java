package com.prinonex.melsatix.dataorg;

/**
 * The active case of the quantitative risk analysis, whose inputs the QRA charts show.
 */
public class PB_QRA_Registry {

    private static PB_QRA_Registry instance;

    private String activeCaseName;

    private PB_QRA_Registry() {
    }

    /**
     * Created lazily under the class lock, so there is only one instance.
     */
    public static synchronized PB_QRA_Registry getInstance() {
        if (instance == null) {
            instance = new PB_QRA_Registry();
        }
        return instance;
    }

    /** The name of the active case, or null while no case is active. */
    public synchronized String getActiveCaseName() {
        return activeCaseName;
    }
}
