package com.prinonex.casinginfopack;

/**
 * The API 5CT steel grades offered for casing and tubing.
 */
public final class CasingGradeReference {

    private static final String[] GRADES = {
        "H40", "J55", "K55", "N80", "L80", "C90", "C95", "T95", "P110", "Q125"
    };

    private static CasingGradeReference instance;

    private CasingGradeReference() {
    }

    public static synchronized CasingGradeReference getInstance() {
        if (instance == null) {
            instance = new CasingGradeReference();
        }
        return instance;
    }

    /** The grades from the lowest to the highest yield strength; a new array on each call. */
    public String[] getCasingGrades() {
        // A copy, so a caller that sorts or edits its array leaves the table in order for the next
        // caller.
        return GRADES.clone();
    }
}
