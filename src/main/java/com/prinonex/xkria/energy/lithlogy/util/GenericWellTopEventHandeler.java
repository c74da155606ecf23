package com.prinonex.xkria.energy.lithlogy.util;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;

import javax.swing.JPanel;

import org.openide.windows.TopComponent;

/**
 * Tells the well windows of the active well and wellbore that their data changed. A product can
 * install its own handler as the shared one.
 */
public class GenericWellTopEventHandeler {

    private static GenericWellTopEventHandeler singleton;

    /** The shared handler; this generic one until another is set. */
    public static synchronized GenericWellTopEventHandeler getInstance() {
        // The handler is created lazily under the class lock. A handler set through setSingleton
        // before the first call is kept.
        if (singleton == null) {
            singleton = new GenericWellTopEventHandeler();
        }
        return singleton;
    }

    /** Makes the handler the shared one. */
    public static synchronized void setSingleton(GenericWellTopEventHandeler handler) {
        // Passing null makes the next getInstance create a fresh generic handler.
        singleton = handler;
    }

    /**
     * Redraws, from the current data, the panel of every open well window showing the active well
     * and wellbore.
     */
    public void updateTopcomponentForDataChange() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // With no active project or well there is nothing to match, so nothing is redrawn.
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String uid = project.getActiveWell().getUid();
        String wellbore = project.getActiveWellbore(uid);
        for (TopComponent t : TopComponent.getRegistry().getOpened()) {
            if (t instanceof DynamicWellTopComponent) {
                DynamicWellTopComponent window = (DynamicWellTopComponent) t;
                // Ids are compared ignoring case. A null active wellbore matches no window.
                if (uid.equalsIgnoreCase(window.getWellId()) && wellbore != null && wellbore.equalsIgnoreCase(window.getWellBoreId())) {
                    JPanel panel = window.getCurrentPanel();
                    // Windows whose current panel is not a WellDisplayPanelInterface are left as
                    // they are.
                    if (panel instanceof WellDisplayPanelInterface) {
                        ((WellDisplayPanelInterface) panel).updateDisplay();
                    }
                }
            }
        }
    }
}
