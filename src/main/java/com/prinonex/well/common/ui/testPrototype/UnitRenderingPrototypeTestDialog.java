/*
 * Builds a dialog that stacks 2000 identical depth-track charts in a scrolling panel and lets the
 * user pick one log and one depth unit for all of them. The constructor lays out the form, then
 * queues initializePlots, which creates every chart and only afterwards calls _init to fill the
 * log combo box from the active project. Picking a log maps its name back to its uid through
 * logListWithID, and _showlog loads that series into every chart. Picking "ft" or "m" walks the
 * same charts, switches each renderer's Y unit and converts each depth axis range.
 */
package com.prinonex.well.common.ui.testPrototype;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.awt.StatusDisplayer;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class UnitRenderingPrototypeTestDialog extends javax.swing.JDialog {

    /**
     * Maps each log uid (passed to getObjectForUid in _showlog) to the name shown in logsCB. It
     * stays null until _init finds an active project, which keeps logsCBItemStateChanged inert
     * before then.
     */
    HashMap<String, String> logListWithID;
    /**
     * Reassigned by every _initChartPanel call, so after initializePlots it refers only to the
     * last chart's plot; the log and unit handlers reach the charts through logPanel instead.
     */
    XYPlot plot;
    /**
     * Like plot, this holds only the most recently built chart's renderer; unitCBItemStateChanged
     * looks up each chart's renderer itself.
     */
    DynamicUnitAndMDTVDRenderer dynamicUnitAndMDTVDRenderer;

    public UnitRenderingPrototypeTestDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // A left-aligned flow lines up the chart wrappers added by _initChartPanel from the left
        // edge, in the order they are added.
        FlowLayout f = new FlowLayout();
        f.setAlignment(FlowLayout.LEFT);
        logPanel.setLayout(f);

        // Queued on the event thread instead of called inline, so the constructor returns before
        // the long loop that builds 2000 charts runs.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                initializePlots();
            }
        });
    }

    /**
     * Fills logsCB from the active project's active well and wellbore. With no active project the
     * combo box stays empty and logListWithID stays null.
     */
    private void _init() {
        MelsaTix_Manager dbm = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = dbm.getActiveProject();
        if (activeProject != null) {
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String hfdFilePath = project_Properties.getHDFFilePath();
            String projectName = project_Properties.getProjectName();
            ObjWell activeWell = activeProject.getActiveWell();
            String activeWellbore = activeProject.getActiveWellbore(activeWell.getUid());
            // The map must be assigned before the first addItem, because adding to an empty combo
            // box selects that item and fires logsCBItemStateChanged, which checks this field for
            // null.
            logListWithID = PB_Log_IO_Manager.getInstance(hfdFilePath).getLogListWithID(projectName, activeWell.getUid(), activeWellbore);
            Set<String> keySet = logListWithID.keySet();
            // Items are added in HashMap iteration order, so the list is not sorted by name.
            for (String s : keySet) {
                logsCB.addItem(logListWithID.get(s));
            }
        }
    }

    /**
     * Builds one chart and appends it to logPanel. num is used only in the domain axis label, so
     * chart 0 is labelled "Unknown 1".
     */
    private void _initChartPanel(int num) {

        plot = new XYPlot();

        NumberAxis numberAxis = new NumberAxis("Measured Depth");
        // Inverted so that depth grows downward, as on a log track.
        numberAxis.setInverted(true);
        numberAxis.setMinorTickMarksVisible(true);
        numberAxis.setMinorTickMarkOutsideLength(0.9f);
        plot.setRangeAxis(numberAxis);
        // With the plot's default vertical orientation, this puts the value axis along the top
        // edge.
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.BLACK);
        plot.setDomainAxis(new NumberAxis("Unknown " + (num + 1)));
        // An empty collection is installed now so that _showlog can later find an
        // XYSeriesCollection to refill.
        plot.setDataset(new XYSeriesCollection());

        //create and set a custom renderer that can switch the Y unit
        dynamicUnitAndMDTVDRenderer = new DynamicUnitAndMDTVDRenderer(true, false);
        plot.setRenderer(dynamicUnitAndMDTVDRenderer);

        //set gap properties and color
        dynamicUnitAndMDTVDRenderer.setGapInterval(10.0);
        dynamicUnitAndMDTVDRenderer.setDrawSeriesLineAsPath(true);
        dynamicUnitAndMDTVDRenderer.setBasePaint(Color.RED);
        // Series 0 is the only series _showlog ever adds, so this sets the colour of the log
        // curve.
        dynamicUnitAndMDTVDRenderer.setSeriesPaint(0, Color.RED);

        // An empty title with a zero-size font and no legend leaves the space to the plot.
        JFreeChart chart = new JFreeChart("", new Font(null, Font.BOLD, 0), plot, false);
        CompareResultChartPanel cp = new CompareResultChartPanel(chart, false, true);
        // Domain zoom is turned off, so any zooming in the panel changes only the depth range.
        cp.setDomainZoomable(false);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // The screen height in pixels is passed to Resizable along with the chart panel. The
        // wrapper, not the panel, is what gets added, and both handlers rely on this by unwrapping
        // each Resizable with getComp.
        Resizable r = new Resizable(cp, (int) screenSize.getHeight());
        logPanel.add(r);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        masterPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        logPanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        logsCB = new javax.swing.JComboBox<>();
        unitCB = new javax.swing.JComboBox<>();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(600, 800));
        setPreferredSize(new java.awt.Dimension(1000, 800));

        masterPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setViewportView(logPanel);

        masterPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(masterPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setPreferredSize(new java.awt.Dimension(200, 790));
        buttonPanel.setRequestFocusEnabled(false);

        logsCB.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                logsCBItemStateChanged(evt);
            }
        });
        logsCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logsCBActionPerformed(evt);
            }
        });

        // The model is set before the listeners are attached, so the initial "ft" selection fires
        // no unit change.
        unitCB.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"ft", "m"}));
        unitCB.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                unitCBItemStateChanged(evt);
            }
        });
        unitCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitCBActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout buttonPanelLayout = new javax.swing.GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                .addContainerGap(25, Short.MAX_VALUE)
                .addGroup(buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(unitCB, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(logsCB, javax.swing.GroupLayout.PREFERRED_SIZE, 148, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(27, 27, 27))
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addGap(69, 69, 69)
                .addComponent(logsCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(78, 78, 78)
                .addComponent(unitCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(178, Short.MAX_VALUE))
        );

        getContentPane().add(buttonPanel, java.awt.BorderLayout.EAST);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void unitCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unitCBActionPerformed

    }//GEN-LAST:event_unitCBActionPerformed

    private void logsCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_logsCBActionPerformed
    }//GEN-LAST:event_logsCBActionPerformed

    private void logsCBItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_logsCBItemStateChanged
        // Reacts only to SELECTED, skipping the DESELECTED event that a change also sends.
        if (evt.getStateChange() == ItemEvent.SELECTED && logListWithID != null) {
            Set<String> keySet = logListWithID.keySet();
            Set<String> keySet2 = logListWithID.keySet();
            for (String s : keySet2) {
                // The reference comparison matches because the combo items are the same String
                // objects read from the map's values in _init. Every key whose value is that
                // object gets loaded.
                if (logListWithID.get(s) == logsCB.getSelectedItem()) {
                    _showlog(s, (String) logsCB.getSelectedItem());
                }
            }
        }
    }//GEN-LAST:event_logsCBItemStateChanged

    private void unitCBItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_unitCBItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {

            // priviousUnit starts as "m" and is replaced by each chart's renderer unit. A chart
            // whose renderer is of another type converts from whichever unit the previous chart
            // reported.
            UOM lengthunit = UOMRegistry.createUOM("length");
            String currentUnit = unitCB.getSelectedItem().toString().trim();
            String priviousUnit = "m";


            Component[] components = logPanel.getComponents();
            for (Component c : components) {
                if (c instanceof Resizable) {
                    Resizable r = (Resizable) c;
                    JComponent comp = r.getComp();
                    if (comp instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) comp;
                        XYItemRenderer renderer = cp.getChart().getXYPlot().getRenderer();
                        if (renderer instanceof DynamicUnitAndMDTVDRenderer) {
                            DynamicUnitAndMDTVDRenderer dynamicUnitAndMDTVDRenderer = (DynamicUnitAndMDTVDRenderer) renderer;
                            // The old unit must be read before setCurrentYUnit, because it is the
                            // source unit for converting this chart's axis bounds below.
                            priviousUnit = dynamicUnitAndMDTVDRenderer.getCurrentYUnit();
                            dynamicUnitAndMDTVDRenderer.setCurrentYUnit(currentUnit);
                            // setNotify(true) makes JFreeChart send a chart change event, so the
                            // chart redraws with the new unit.
                            cp.getChart().setNotify(true);
                        }
                        ValueAxis rangeAxis = cp.getChart().getXYPlot().getRangeAxis();
                        double lowerBound = rangeAxis.getLowerBound();
                        double upperBound = rangeAxis.getUpperBound();

                        // Both bounds are converted from the old unit to the new one and then
                        // applied together with setRange, so the axis covers the same depth
                        // interval expressed in the new unit.
                        double newLowerBound=lengthunit.convert(lowerBound, priviousUnit, currentUnit);
                        double newUpperBound=lengthunit.convert(upperBound, priviousUnit, currentUnit);
                        
                        rangeAxis.setRange(newLowerBound, newUpperBound);
                        
                    }
                }

            }

        }

        
    }//GEN-LAST:event_unitCBItemStateChanged

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Nimbus is used if it is installed; otherwise the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(UnitRenderingPrototypeTestDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(UnitRenderingPrototypeTestDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(UnitRenderingPrototypeTestDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(UnitRenderingPrototypeTestDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The owner frame is never shown; it serves only as the dialog's parent.
                UnitRenderingPrototypeTestDialog dialog = new UnitRenderingPrototypeTestDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Ends the JVM when the standalone dialog's window is closed.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel logPanel;
    private javax.swing.JComboBox logsCB;
    private javax.swing.JPanel masterPanel;
    private javax.swing.JComboBox unitCB;
    // End of variables declaration//GEN-END:variables

    private void _showlog(String s, String key) {
        // s is the log uid and key is its display name. The uid fetches the ObjLog record, and the
        // name is passed with that record to build the data series.
        MelsaTix_Manager dbm = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = dbm.getActiveProject();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hfdFilePath = project_Properties.getHDFFilePath();
        ObjLog objectForUid = (ObjLog) PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUid(s, ObjLog.class);
        DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(key, objectForUid);
        Component[] components = logPanel.getComponents();
        for (Component c : components) {
            if (c instanceof Resizable) {
                Resizable r = (Resizable) c;
                JComponent comp = r.getComp();
                if (comp instanceof ChartPanel) {
                    ChartPanel cp = (ChartPanel) comp;
                    XYDataset dataset = cp.getChart().getXYPlot().getDataset();
                    if (dataset instanceof XYSeriesCollection) {
                        XYSeriesCollection coll = (XYSeriesCollection) dataset;
                        // Clearing first means each chart shows only the newly selected log. The
                        // same series instance is then added to every chart's collection.
                        coll.removeAllSeries();
                        coll.addSeries(seriesFromObjLog);
                    }

                }
            }
        }
    }

    private void initializePlots() {
        // Builds 2000 charts, reporting progress to the status bar and to standard output after
        // each one.
        for (int i = 0; i < 2000; i++) {
            _initChartPanel(i);
            StatusDisplayer.getDefault().setStatusText("Loding  log : " + (i + 1), 1000);
            System.out.println("Loding  log : " + (i + 1));
        }
        // Runs last, so that when the first added log selects itself, every chart already exists
        // in logPanel to receive it.
        _init();
    }
}
