/*
 * Passes data-change and update notices to the log panel of the active wellbore. initInstance
 * installs a new instance of this class as the singleton of GenericWellTopEventHandeler.
 * updateTopcomponentForDataChange and fireComponents both scan the opened windows for a well
 * window that shows the active well and wellbore and whose current panel is an
 * Xkria_Log_Master_Panel. The first asks that panel to update all charts; the second tells it its
 * components were updated.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.interfaces.DynamicWellTopComponent;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.Set;

import javax.swing.JPanel;

import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class EnergyWellTopEventHandeler extends GenericWellTopEventHandeler {

    public static void initInstance(){
        GenericWellTopEventHandeler.setSingleton(new EnergyWellTopEventHandeler());
    }
    @Override
    public void updateTopcomponentForDataChange() {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        // Nothing happens without an active project and an active well, because matching needs the
        // well's uid and its active wellbore.
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return;
        }
        ObjWell activeWell = activeProject.getActiveWell();
        String uid = activeWell.getUid();
        String activeWellbore = activeProject.getActiveWellbore(uid);
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();

        for (TopComponent t : set) {
            if(t instanceof WellTopComponent){
                WellTopComponent wellTopComponent = (WellTopComponent) t;
                // Well uid and wellbore id are compared ignoring case. Every matching open window
                // is updated, not only the first one found.
                if (wellTopComponent.getWell().getUid().equalsIgnoreCase(uid) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                    // Only dynamic well windows expose a current panel. Other windows are skipped
                    // even when they show the active wellbore.
                    if (wellTopComponent instanceof DynamicWellTopComponent) {
                        DynamicWellTopComponent dynamicComponent = (DynamicWellTopComponent) wellTopComponent;
                        JPanel currentPanel = dynamicComponent.getCurrentPanel();
                        if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                            xkria_Log_Master_Panel.UpdateAllChartWithDataChangeNotification();
                        }
                    }
                }
            }
        }
    }

    public void fireComponents(){
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        // Same early exit and matching as updateTopcomponentForDataChange. Only the call made on
        // the matched log panel differs.
        if (activeProject == null || activeProject.getActiveWell() == null) {
            return;
        }
        ObjWell activeWell = activeProject.getActiveWell();
        String uid = activeWell.getUid();
        String activeWellbore = activeProject.getActiveWellbore(uid);
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();

        for (TopComponent t : set) {
            if(t instanceof WellTopComponent){
                WellTopComponent wellTopComponent = (WellTopComponent) t;
                if (wellTopComponent.getWell().getUid().equalsIgnoreCase(uid) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                    if (wellTopComponent instanceof DynamicWellTopComponent) {
                        DynamicWellTopComponent dynamicComponent = (DynamicWellTopComponent) wellTopComponent;
                        JPanel currentPanel = dynamicComponent.getCurrentPanel();
                        if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                            xkria_Log_Master_Panel.fireComponentUpdated();
                        }
                    }
                }
            }
        }
    }
}
