/*
 * Removes an image, by id, from the core-area compare charts shown in open well windows for a
 * node's well, and then saves the project views. It walks the window registry and then each
 * matching window's chart collection, unwrapping resizable containers before passing their content
 * to the private remover. The shared instance is created on the first getInstance call and reused
 * after that.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.action.XKria_Project_SaveViews_Action;

import java.awt.Component;
import java.util.Set;

import javax.swing.JPanel;

import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * This class is used to update tracks when an imported image is removed from
 * the Project.
 */
public class ImageRemoveUtility {

    /**
     * Set only by getInstance; the private constructor leaves that method as the sole way to
     * obtain an instance.
     */
    private static ImageRemoveUtility _singleton = null;

    private ImageRemoveUtility() {
    }
    
    public static ImageRemoveUtility getInstance() {
        if (_singleton == null) {
            _singleton = new ImageRemoveUtility();
        }
        return _singleton;
    }

    /**
     * This will go through all the compare chart panels of the opened well
     * windows of the node's well, remove the image with the given id and then
     * save the project views.
     */
    public void updateTracksOnImageRemoval(MelsaTix_Project currentProject, String id, PBIdentifiableNode node) {
        String wellID = null;
        wellID = node.getWellID();
        Xkria_Log_Master_Panel masterPanel = null;
        Component[] scrollPaneComponents = null;
        // A node without a well ID changes no chart, but the views are still saved below.
        if (wellID != null) {
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();

            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    WellTopComponent wellComponent = (WellTopComponent) t;
                    // Well IDs are compared ignoring case, and every open window for the same well
                    // is updated.
                    if (wellComponent.getWell().getUid().equalsIgnoreCase(wellID)) {
                        // Each matching window is brought to the front before its current panel is
                        // read.
                        wellComponent.requestActive();
                        JPanel currentPanel = wellComponent.getCurrentPanel();
                        // Only a log master panel holds the chart collection; other panel types
                        // are left alone.
                        if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            masterPanel = ((Xkria_Log_Master_Panel) currentPanel);
                            scrollPaneComponents = masterPanel.getChartCollectionPanel().getComponents();
                            for( int i=0; i < scrollPaneComponents.length; i++) {
                                Component c = scrollPaneComponents[i];
                                // Charts sit inside Resizable wrappers: direct children that are
                                // not Resizable are skipped, and for the rest the wrapped
                                // component is what gets checked.
                                if( c instanceof Resizable){
                                     Resizable rcp = (Resizable)scrollPaneComponents[i];
                                     c = rcp.getComp();
                                   _removeImage( c, currentProject, id);
                                }
                            }
                        }
                    }
                }
            }
            
        }
        // Runs on every call, whether or not any chart was changed.
        XKria_Project_SaveViews_Action save_Views_Action = SystemAction.get(XKria_Project_SaveViews_Action.class);
        save_Views_Action.performAction();
    }

   /**
     * This method removes the image from the given compare chart panel.
     */
    private void _removeImage(Component c,MelsaTix_Project activeProject, String id) {
        // Any component other than a core-area compare chart is ignored.
        if( c instanceof CoreAreaCompareResultChartPanel){
            CoreAreaCompareResultChartPanel instance =  (CoreAreaCompareResultChartPanel)c;
            instance.removeImage(id);
        }
    }

}
