/*
 * Supplies localized display strings for the windows and actions in this package. Each static
 * method looks up one fixed key with NbBundle, which reads the resource bundle stored in the same
 * package as this class.
 */
package com.prinonex.well.common.ui.windows;

import org.openide.util.NbBundle;

/**
 * Package-private, so only classes in this package can call these lookups.
 */
class Bundle {
    /**
     * CTL_ keys give titles and HINT_ keys give tooltips; for example, DataBrowserTopComponent
     * passes CTL_DataBrowserTopComponent to setName and HINT_DataBrowserTopComponent to
     * setToolTipText.
     */
    static String CTL_DataBrowserAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_DataBrowserAction");
    }

    static String CTL_DataBrowserTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_DataBrowserTopComponent");
    }

    static String CTL_Well2Action() {
        return NbBundle.getMessage(Bundle.class, "CTL_Well2Action");
    }

    static String CTL_WellAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_WellAction");
    }

    static String CTL_WellTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_WellTopComponent");
    }

    static String CTL_WellTopComponent2() {
        return NbBundle.getMessage(Bundle.class, "CTL_WellTopComponent2");
    }

    static String HINT_DataBrowserTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_DataBrowserTopComponent");
    }

    static String HINT_WellTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_WellTopComponent");
    }

    static String HINT_WellTopComponent2() {
        return NbBundle.getMessage(Bundle.class, "HINT_WellTopComponent2");
    }

    /**
     * This is a void method named like the class, not a constructor, so the compiler still
     * supplies the default constructor.
     */
    private void Bundle() {
    }
}
