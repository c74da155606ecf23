package com.prinonex.xkria.io.composite.util;

/**
 * The file formats a log can be exported to.
 */
public class ExportLogProcess {

    /** Plain text: one depth and value pair per line. */
    public static final String ASCII = "ASCII";
    /** Log ASCII Standard file. */
    public static final String LAS = "LAS";

    /**
     * Only holds constants, so it is never instantiated.
     */
    private ExportLogProcess() {
    }
}
