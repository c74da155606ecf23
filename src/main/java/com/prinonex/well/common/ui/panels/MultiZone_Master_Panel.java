/*
 * Swing panel with two buttons above a scrolling center area, where each press appends one more
 * zone to that area. The depth button builds a log master panel for the active project's active
 * well and wellbore, then adds a track spanning zero to that panel's maximum depth. The other
 * button adds an empty multi-image panel. Both wrap their content in a Resizable whose height is
 * the screen height and whose width is the shared chart width setting. The panel keeps no well or
 * wellbore of its own; each depth zone reads them from the active project at the moment of the
 * press.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import org.jfree.data.Range;
import org.openide.util.actions.SystemAction;

public class MultiZone_Master_Panel extends javax.swing.JPanel implements WellDisplayPanelInterface {

    /**
     * Creates new form MultiZone_Master_Panel
     */
    public MultiZone_Master_Panel() {
        // Builds the buttons, listeners and layout; both handlers add to centerPanel, which exists
        // only after this call.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All child components are created first so the listener and layout calls below can refer
        // to them.
        northPanel = new javax.swing.JPanel();
        depthZoneButton = new javax.swing.JButton();
        nonDepthZoneButton = new javax.swing.JButton();
        centralScrollPane = new javax.swing.JScrollPane();
        centerPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // Button text is looked up in this class's resource bundle under the given key, and
        // Mnemonics also turns any mnemonic marker in that text into the button's mnemonic.
        org.openide.awt.Mnemonics.setLocalizedText(depthZoneButton, org.openide.util.NbBundle.getMessage(MultiZone_Master_Panel.class, "MultiZone_Master_Panel.depthZoneButton.text")); // NOI18N
        // The anonymous listener only forwards to the handler method, so the zone-building logic
        // lives in depthZoneButtonActionPerformed.
        depthZoneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                depthZoneButtonActionPerformed(evt);
            }
        });
        northPanel.add(depthZoneButton);

        org.openide.awt.Mnemonics.setLocalizedText(nonDepthZoneButton, org.openide.util.NbBundle.getMessage(MultiZone_Master_Panel.class, "MultiZone_Master_Panel.nonDepthZoneButton.text")); // NOI18N
        nonDepthZoneButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nonDepthZoneButtonActionPerformed(evt);
            }
        });
        northPanel.add(nonDepthZoneButton);

        add(northPanel, java.awt.BorderLayout.NORTH);

        // centerPanel is the scroll pane's view, so zones added beyond the visible area can be
        // scrolled to.
        centralScrollPane.setViewportView(centerPanel);

        add(centralScrollPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void depthZoneButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_depthZoneButtonActionPerformed
    {//GEN-HEADEREND:event_depthZoneButtonActionPerformed
        // Nothing is added when no project is active; otherwise the well is the one the project
        // marks active, and the wellbore is the one the project maps to that well id.
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject != null) {

            // Get the well id and wellbore id
            String wellID = activeProject.getActiveWell().getUid();
            String wellBoreID = activeProject.getActiveWellbore(wellID);

            // NOTE: Xkri masterpanel will handle the creation of chart panel
            Xkria_Log_Master_Panel wellMasterPanel
                    = new Xkria_Log_Master_Panel(wellID, wellBoreID, false);

            // Resizable contains the masterpanel enabling its resizing
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();

            // The zone is as tall as the whole screen, e.g. 1080 pixels on a 1920x1080 display,
            // and as wide as the configured chart panel width, so it usually overflows the view
            // and relies on the scroll pane.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            Resizable r = new Resizable(wellMasterPanel,
                    (int) screenSize.getHeight(), instance.getChartPanelWidth());
            // Each press adds another zone; earlier zones stay in centerPanel.
            centerPanel.add(r);
            System.out.println("Add Depth Zone");

            // Now add a track to the newly created master panel
            double maximumDepth = wellMasterPanel.getMaximumDepth();
            // The new track covers depth 0 up to whatever the master panel reports, e.g. 0 to 3500
            // when getMaximumDepth returns 3500.
            Range range = new Range(0, maximumDepth);
            // SystemAction.get returns the shared instance of the action class rather than a new
            // object.
            AddNewTrack_Action action = SystemAction.get(AddNewTrack_Action.class);
            action.addTrackToMasterPanel(wellMasterPanel, range, wellBoreID);
        }
    }//GEN-LAST:event_depthZoneButtonActionPerformed

    private void nonDepthZoneButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_nonDepthZoneButtonActionPerformed
    {//GEN-HEADEREND:event_nonDepthZoneButtonActionPerformed
        // Unlike the depth zone, this path needs no active project and always adds an empty
        // multi-image panel.
        MultiImagePanel2 multiImagePanel = new MultiImagePanel2();
        // The panel starts 250 wide by 900 high before it is placed in the Resizable.
        multiImagePanel.setSize(250, 900);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Resizable r = new Resizable(multiImagePanel,
                (int) screenSize.getHeight(), instance.getChartPanelWidth());

        centerPanel.add(r);
        // validate lays centerPanel out again so the new child appears without waiting for another
        // layout pass.
        centerPanel.validate();
        System.out.println("Add Non Depth Zone");
    }//GEN-LAST:event_nonDepthZoneButtonActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel centerPanel;
    private javax.swing.JScrollPane centralScrollPane;
    private javax.swing.JButton depthZoneButton;
    private javax.swing.JButton nonDepthZoneButton;
    private javax.swing.JPanel northPanel;
    // End of variables declaration//GEN-END:variables

    @Override
    public void updateDisplay() {
        
    }

    @Override
    public void updateUnits() {
        
    }

    @Override
    public void updateDepthUnit(String previousUnit) {
        
    }

    public void setWellID(String welID) {
        
    }

    @Override
    public String getWellID() {
        return null;
    }

    @Override
    public void setWellboreID(String welBoreID) {
        
    }

    @Override
    public String getWellBoreID() {
        return null;
    }

    @Override
    public void zoomOut() {
        
    }

    @Override
    public void clear() {
        
    }

    public void reset() {
        
    }

    @Override
    public void logRemoved(String wellId, String WellBoreId, String logID) {
        
    }

    @Override
    public void logRenamed(String wellId, String WellBoreId, String erlierLogID) {
        
    }

    public void enableDraggingTracks(boolean enableDrag) {
        
    }

    @Override
    public boolean isEnableDrag() {
        return true;
    }

    @Override
    public void componentResized() {
        
    }

    @Override
    public void componentActivated() {
        
    }

    @Override
    public Object getLogMasterPanel() {
        return null;
    }

    @Override
    public Component[] getScrollablePanelComponent() {
        return null;
    }

    @Override
    public Component[] getFixedPanelComponent() {
        return null;
    }
}
