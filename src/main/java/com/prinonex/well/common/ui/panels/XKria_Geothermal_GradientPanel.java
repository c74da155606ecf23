/*
 * Edits and plots a geothermal temperature profile for the active wellbore: a three-column table
 * of MD, TVD and temperature beside a JFreeChart line of temperature against depth. Rows are
 * loaded from the project's HDF store, edited in the table, copied into the shared XYSeries by
 * refreshseries, and written back by saveGeothermalSeries as a WITSML log named
 * "Geothermal_Gradient". When an MD or TVD cell edit ends, a cell-editor listener fills the other
 * depth cell from the wellbore's survey path. The single-argument constructor performs the whole
 * load, heading and chart setup; the three-argument one only builds and styles the table.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.util.CasingCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class XKria_Geothermal_GradientPanel extends JPanel {

    /**
     * Flag that callers set and read through setValid and isvalid; nothing in this panel changes
     * it.
     */
    private boolean valid = true;
    private WeakReference<ObjWell> wref;
    private String geoGradientMessage = "";
    /**
     * Set by the add button to the row count after the new row is appended.
     */
    int rowCount;
    private int flag;
    private String wellboreID;
    private String tempWellboreID;
    private MelsaTix_Project activeProject;
    private MelsaTix_Project_Properties project_Properties;
    private PB_Project_IO_Manager project_IO_Manager;
    /**
     * Model column indexes: 0 is MD, 1 is TVD and 2 is temperature, which is stored as the series
     * X value.
     */
    private static final int COLUMN_TOP_MD = 0;
    private static final int COLUMN_TOP_TVD = 1;
    private static final int COLUMN_GEOGRADIENT = 2;
    /**
     * Depth and temperature units are set only by the single-argument constructor and are attached
     * to the series when it is saved.
     */
    private UOM mdUnit;
    private UOM tempUnit;
    /**
     * Series arguments turn off auto-sorting and allow duplicate X values, so points stay in table
     * order and two rows with the same temperature both plot; this one object is shared by the
     * chart, the loader and refreshseries.
     */
    private XYSeries geoSeries = new XYSeries("Geothermal Gradient Series", false, true);

    /**
     * Creates new form XKria_Geothermal_GradientPanel
     */
    public XKria_Geothermal_GradientPanel() {
        initComponents();
    }

    /**
     * Builds and styles the table without loading data, setting headings, creating a chart or
     * registering the depth-sync listener.
     */
    public XKria_Geothermal_GradientPanel(WeakReference<ObjWell> wref, String wellboreName, String tempWellboreId) {
        this.wref = wref;
        initComponents();
        this.tempWellboreID = tempWellboreId;

        _initTableProperties();
        this.setName("Geothermal Gradient");
        wellboreID = wellboreName;
    }

    public XKria_Geothermal_GradientPanel(String tempWellboreId) {
        initComponents();

        this.tempWellboreID = tempWellboreId;
        _initTableProperties();
        // Loading has to come before createChartPanel so the chart attaches to a series that
        // already holds the stored points.
        loadSeriesFromHDF();
        _cellEditor(tempWellboreId);
        updateColumnHeading();
        createChartPanel();
        // Units fixed as metres and degrees Celsius, matching the column headings and chart labels
        // set above.
        mdUnit = UOMRegistry.createUOM("length");
        mdUnit.setCurrentUnitSymbol("m");
        mdUnit.setCategory("Measured Depth");
        tempUnit = UOMRegistry.createUOM("temperature");
        tempUnit.setCurrentUnitSymbol("degC");
        this.setName("Geothermal Gradient");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel2 = new JPanel();
        buttonPanel = new JPanel();
        errorPanel = new JPanel();
        errorLabel = new JLabel();
        jPanel3 = new JPanel();
        addGradientButton = new JButton();
        removeGradientButton = new JButton();
        jScrollPane2 = new JScrollPane();
        geothermalGraientTable = new JTable();
        plotPanel = new JPanel();

        setPreferredSize(new Dimension(452, 275));
        setLayout(new BorderLayout());

        jPanel2.setPreferredSize(new Dimension(452, 250));
        jPanel2.setLayout(new BorderLayout());

        buttonPanel.setPreferredSize(new Dimension(100, 50));
        buttonPanel.setLayout(new BorderLayout());

        errorPanel.setPreferredSize(new Dimension(100, 10));
        errorPanel.setLayout(new BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(errorLabel, org.openide.util.NbBundle.getMessage(XKria_Geothermal_GradientPanel.class, "XKria_Geothermal_GradientPanel.errorLabel.text")); // NOI18N
        errorLabel.setPreferredSize(new Dimension(20, 20));
        errorPanel.add(errorLabel, BorderLayout.CENTER);

        buttonPanel.add(errorPanel, BorderLayout.PAGE_START);

        jPanel3.setPreferredSize(new Dimension(100, 175));

        org.openide.awt.Mnemonics.setLocalizedText(addGradientButton, org.openide.util.NbBundle.getMessage(XKria_Geothermal_GradientPanel.class, "XKria_Geothermal_GradientPanel.addGradientButton.text")); // NOI18N
        addGradientButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_Geothermal_GradientPanel.class, "XKria_Geothermal_GradientPanel.addGradientButton.toolTipText")); // NOI18N
        addGradientButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif")));
        // Each button delegates to a private handler, so the button behaviour lives in the methods
        // below.
        addGradientButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addGradientButtonActionPerformed(evt);
            }
        });
        jPanel3.add(addGradientButton);

        org.openide.awt.Mnemonics.setLocalizedText(removeGradientButton, org.openide.util.NbBundle.getMessage(XKria_Geothermal_GradientPanel.class, "XKria_Geothermal_GradientPanel.removeGradientButton.text")); // NOI18N
        removeGradientButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_Geothermal_GradientPanel.class, "XKria_Geothermal_GradientPanel.removeGradientButton.toolTipText")); // NOI18N
        removeGradientButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/delete_obj.gif")));
        removeGradientButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeGradientButtonActionPerformed(evt);
            }
        });
        jPanel3.add(removeGradientButton);

        buttonPanel.add(jPanel3, BorderLayout.CENTER);

        jPanel2.add(buttonPanel, BorderLayout.PAGE_END);

        // Model starts empty with three columns; every cell is editable and holds plain values,
        // strings from edits and doubles from loading or depth sync.
        geothermalGraientTable.setModel(new DefaultTableModel(new Object[][] {
            
        }, new String [] {
            "MD", "TVD" ,"Temperature"
        }) {
            boolean[] canEdit = new boolean [] {
                true, true,true,true, true, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane2.setViewportView(geothermalGraientTable);

        jPanel2.add(jScrollPane2, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.WEST);

        plotPanel.setLayout(new BorderLayout());
        add(plotPanel, BorderLayout.CENTER);
    }

    /**
     * Appends a blank row for the user to fill; the last casing MD is read from the cache but the
     * new row's cells start empty.
     */
    private void addGradientButtonActionPerformed(ActionEvent evt) {
        CasingCache casingCache = CasingCache.getInstance();

        // Get the Last MD
        double lastMD = casingCache.getLastMD(tempWellboreID);

        DefaultTableModel t = (DefaultTableModel) geothermalGraientTable.getModel();

        rowCount = geothermalGraientTable.getRowCount();
        rowCount++;
        String lastMdStr = "";
        if (!Double.isNaN(lastMD)) {
            lastMdStr = DecimalFormatManager.getValueForDisplayInCurrentLocale(lastMD);
        }
        t.addRow(new Object[]{"", "", ""});

    }

    private void removeGradientButtonActionPerformed(ActionEvent evt) {

        int[] selectedRows = geothermalGraientTable.getSelectedRows();
        DefaultTableModel t = (DefaultTableModel) geothermalGraientTable.getModel();
        // Selected indexes come back in ascending order and every removal shifts the later rows up
        // one, so j is subtracted; selecting rows 1 and 3 removes row 1, then the old row 3, now
        // at index 2.
        for (int j = 0; j < selectedRows.length; j++) {
            t.removeRow(selectedRows[j] - j);
        }

    }

    void setTempWellboreID(String tmpWellboreId) {
        tempWellboreID = tmpWellboreId;
    }

    public JTable getGeothermalGradientTable() {
        return geothermalGraientTable;
    }

    /**
     * @return the geoGradientMessage
     */
    public String getGeoGradientMessage() {
        return geoGradientMessage;
    }

    /**
     * @param geoGradientMessage the geoGradientMessage to set
     */
    public void setGeoGradientMessage(String geoGradientMessage) {
        this.geoGradientMessage = geoGradientMessage;
    }

    /**
     * @param valid the valid to set
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * @return the valid
     */
    public boolean isvalid() {
        return valid;
    }

    /**
     * Must run after initComponents because it reaches columns 0 and 2 through the column model.
     */
    private void _initTableProperties() {

        geothermalGraientTable.getColumnModel().getColumn(2).setWidth(185);
        geothermalGraientTable.getColumnModel().getColumn(0).setWidth(113);
        geothermalGraientTable.getColumnModel().getColumn(2).setWidth(148);
        geothermalGraientTable.setSelectionForeground(Color.BLACK);
        geothermalGraientTable.setGridColor(Color.lightGray);
        geothermalGraientTable.setIntercellSpacing(new Dimension(1, 1));
        geothermalGraientTable.setShowGrid(true);
        geothermalGraientTable.getTableHeader().setReorderingAllowed(false);
        geothermalGraientTable.setRowHeight(30);
    }


    /**
     * Save the Series to HDF5 Database
     *
     * @return true if every row holds valid values
     */
    public boolean saveGeothermalSeries() {

        // Rows missing a parsable MD or temperature are left out of the series and flag the label,
        // but the remaining rows are still saved; the return value is false if any row was
        // skipped.
        boolean isValid = true;
        DataSeries ds = new DataSeries("Geothermal_Gradient", false, true);
        // Ending an active edit first commits the value still in the cell editor, so the loop
        // below reads what the user sees.
        TableCellEditor editor = geothermalGraientTable.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
        errorLabel.setText("");

        for (int i = 0; i < geothermalGraientTable.getRowCount(); i++) {
            // Temperature goes in as X and MD as Y, the same axes loadSeriesFromHDF reads back;
            // TVD is not stored because it can be recomputed from the well path.
            double xValue = getValueAt(i, COLUMN_GEOGRADIENT);
            double yValue = getValueAt(i, COLUMN_TOP_MD);
            if (!Double.isNaN(yValue) && !Double.isNaN(xValue)) {
                ds.add(xValue, yValue);
            } else {
                isValid = false;
                errorLabel.setForeground(Color.red);
                errorLabel.setText("Enter Valid Values");
            }

        }
        // In a panel built by the other constructors these units are null, so no unit category is
        // written with the log.
        ds.setXunits(tempUnit);
        ds.setYunits(mdUnit);
        _saveSeriesTOHDF(ds);

        return isValid;
    }

    /**
     * Hooks the shared table editor so each completed edit resyncs the depth pair for the given
     * wellbore; the return value is always false.
     */
    private boolean _cellEditor(final String wellboreId) {
        final JTable gethermalTabl = geothermalGraientTable;

        // String has no editor of its own in JTable, so this resolves to the generic Object editor
        // that every column of this model uses.
        geothermalGraientTable.getDefaultEditor(String.class).addCellEditorListener(new CellEditorListener() {

            @Override
            public void editingStopped(ChangeEvent e) {
                // Runs after the edited value is stored in the model, so updateTVDFields reads the
                // new text.
                updateTVDFields(wellboreId);
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });

        return false;

    }

    /**
     * When changes made to MD or TVD fields, this method will take care to
     * update the other field
     */
    private void updateTVDFields(String wellboreId) {
        // Get the Well Path Encapsulator from the Cache
        WellPathEncapsulator wpe
                = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreId);

        // Uses the selected cell as the edited cell; writing the other depth column goes through
        // setValueAt, not the editor, so it does not re-enter this listener.
        int row = geothermalGraientTable.getSelectedRow();
        int col = geothermalGraientTable.getSelectedColumn();
        if (col == 0) {
            Object obj = geothermalGraientTable.getValueAt(row, col);
            if (obj == null) {
                geothermalGraientTable.setValueAt("", row, col + 1);
            } else {
                String valstr = obj.toString().trim();
                if (valstr == null || valstr.isEmpty()) {
                    // Clearing MD also clears TVD, so the pair never keeps a depth with no
                    // partner.
                    geothermalGraientTable.setValueAt("", row, col + 1);
                } else {
                    try {
                        double md = DecimalFormatManager.getDoubleValueForCalculation(valstr);

                        // Without a survey path MD and TVD are taken as equal, as in a vertical
                        // well.
                        double tvd = md;
                        if (wpe != null) {
                            tvd = DecimalFormatManager.getDoubleValueForCalculation(wpe.getTVD(md));
                        }
                        // TVD is capped at MD because true vertical depth cannot exceed measured
                        // depth; if the path gives 1200 for an MD of 1000, 1000 is written.
                        if (tvd > md) {
                            tvd = md;
                        }
                        if (row < geothermalGraientTable.getRowCount()) {
                            geothermalGraientTable.setValueAt(tvd, row, col + 1);
                            if (row > 0 && col == COLUMN_GEOGRADIENT) {

                                double currTop = getValueAt(row, col);
                                double preBottom = getValueAt(row - 1, 4);

                                if (currTop == preBottom) {
                                    geothermalGraientTable.setValueAt(tvd, row - 1, 5);
                                }

                            }

                        }

                    } catch (ParseException e) {
                        e.printStackTrace(System.out);
                    }

                }
            }

        } else if (col == 1) {

            Object obj = geothermalGraientTable.getValueAt(row, col);
            if (obj == null || obj.toString() == null || obj.toString().trim().isEmpty()) {

                geothermalGraientTable.setValueAt("", row, col - 1);
            } else {
                try {
                    double tvd = DecimalFormatManager.getDoubleValueForCalculation(obj.toString().trim());

                    // Converting the other way, MD is raised to at least TVD; a path result of 950
                    // for a TVD of 1000 becomes 1000.
                    double md = tvd;

                    if (wpe != null) {
                        md = wpe.getMD(tvd);

                    }
                    if (md < tvd) {
                        md = tvd;
                    }

                    if (row < geothermalGraientTable.getRowCount()) {
                        geothermalGraientTable.setValueAt(md, row, col - 1);
                    }

                } catch (ParseException e) {
                    e.printStackTrace(System.out);
                }

            }
        }
    }

    /**
     * Returns NaN when the cell is null or fails to parse, and logs the parse error; callers treat
     * NaN as a missing value.
     */
    private double getValueAt(int row, int coloumn) {
        Object valueAt = geothermalGraientTable.getValueAt(row, coloumn);
        double doubleValueInEnUSLocale = Double.NaN;
        if (valueAt != null) {
            try {
                doubleValueInEnUSLocale = DecimalFormatManager.getDoubleValueForCalculation(valueAt);
            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return doubleValueInEnUSLocale;

    }

    /**
     * Converts the series into a WITSML log through the HDF accessor and overwrites the
     * "Geothermal_Gradient" special log of the active well and wellbore, the same key
     * loadSeriesFromHDF reads.
     */
    private void _saveSeriesTOHDF(DataSeries ds) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String uid = activeProject.getActiveWell().getUid();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String wellboreName = activeProject.getActiveWellbore(uid);
        ObjLog objLog = PB_Data_Accessor.getInstance(hfdFilePath)._getObjLog(ds);

        String xmlText = objLog.xmlText();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hfdFilePath);
        // Unit categories stay null when the series has no units, and are passed on as null.
        String xUnitCategory = null;
        UOM xunits = ds.getXunits();
        if (xunits != null) {
            xUnitCategory = xunits.getCategory();
        }

        String yUnitCategory = null;
        UOM yunits = ds.getYunits();

        if (yunits != null) {
            yUnitCategory = yunits.getCategory();
        }
        instance.updateSpecialLog(projectName, uid, wellboreName, xmlText, "Special", "Geothermal_Gradient",
                "Geothermal_Gradient", "xkria.sensor.geothermal", "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);

    }

    /**
     * XAXIS series is Geothermal Temperature YAXIS series is MD
     */
    public void loadSeriesFromHDF() {
        // Change events are suspended while the series refills so the chart does not redraw once
        // per point; they resume only after the loop.
        geoSeries.clear();
        geoSeries.setNotify(false);
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        String projectName = activeProject.getProject_Properties().getProjectName();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String welluid = activeProject.getActiveWell().getUid();
        String wellboreId = activeProject.getActiveWellbore(welluid);
        WellPathEncapsulator wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreId);

        PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
        PB_Log_IO_Manager insatnce = PB_Log_IO_Manager.getInstance(hdfFilePath);
        // Reads the saved log XML for the active wellbore; with none stored, the method returns
        // with the series cleared and the table unchanged.
        String seriesXML = insatnce.getSpecialLogDataset(projectName, welluid, wellboreId, "Geothermal_Gradient");

        if (seriesXML == null) {
            return;
        }
        DataSeries ds = new DataSeries("Geothermal_Gradient", false, true);
        try {
            // XML that fails to parse leaves the series empty, so no rows are added.
            accessor.getSeriesFromObjLog(ds, ObjLog.Factory.parse(seriesXML));
        } catch (XmlException ex) {
        }
        DefaultTableModel t = (DefaultTableModel) geothermalGraientTable.getModel();
        double xValue = Double.NaN;
        double topMD = Double.NaN;
        double topTVD = Double.NaN;

        // Appends one row per stored point; the table is not cleared first.
        for (int i = 0; i < ds.getItemCount(); i++) {
            xValue = ds.getDataItem(i).getXValue();

            topMD = ds.getDataItem(i).getYValue();
            // TVD defaults to MD and is replaced from the survey path when one exists, with both
            // depths given in metres.
            topTVD = ds.getDataItem(i).getYValue();
            if (wpe != null) {
                topTVD = wpe.getTVD(topMD, "m", "m");
            }
            geoSeries.add(xValue, topMD);
            t.addRow(new Object[]{topMD, topTVD, xValue});
        }
        geoSeries.setNotify(true);

    }

    /**
     * Headings are fixed to metre and Celsius labels and are matched to the model's columns by
     * index.
     */
    private void updateColumnHeading() {
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        projectSettings.getUnitCategoryByName("Measured Depth");

        String[] columnNames = {"MD (m)", "TVD (m)", "Temperature (degC)"};

        DefaultTableModel model = (DefaultTableModel) geothermalGraientTable.getModel();

        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = geothermalGraientTable.getColumnModel().getColumn(i);
            column.setHeaderValue(columnNames[i]);

        }
    }

    /**
     * Plots temperature on the X axis against MD on the Y axis; because the panel shares
     * geoSeries, later changes to the series redraw the chart without rebuilding it.
     */
    public ChartPanel createChartPanel() {
        String label = "Temperature(degC)";
        String depthLabel = "Measured Depth (m)";

        XYSeriesCollection collection = new XYSeriesCollection();

        collection.addSeries(geoSeries);

        NumberAxis xAxis = new NumberAxis(label);

        NumberAxis yAxis = new NumberAxis(depthLabel);

        // Lines only, with no point markers.
        XYLineAndShapeRenderer xylinerenderer = new XYLineAndShapeRenderer(true, false);
        XYPlot plot = new XYPlot(collection, xAxis, yAxis, xylinerenderer);

        // Inverting the depth axis puts the surface at the top and deeper points lower, as in a
        // well log.
        plot.getRangeAxis().setInverted(true);

        Font font = new Font("Dialog", Font.BOLD, 12);
        plot.getDomainAxis().setLabelFont(font);
        plot.getRangeAxis().setLabelFont(font);
        // Puts the temperature axis along the top of the plot, above the depth track.
        plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
        plot.setBackgroundPaint(Color.black);

        JFreeChart chart = new JFreeChart("", plot);
        ChartPanel cp = new ChartPanel(chart);
        plotPanel.add(cp, BorderLayout.CENTER);
        return cp;
    }

    /**
     * Rebuilds the plotted series from the current table rows without saving, applying the same
     * row checks as saveGeothermalSeries.
     */
    public void refreshseries() {
        geoSeries.clear();
        geoSeries.setNotify(false);

        // Commits any edit still in progress so the just-typed value is plotted.
        TableCellEditor editor = geothermalGraientTable.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }

        errorLabel.setText("");

        for (int i = 0; i < geothermalGraientTable.getRowCount(); i++) {
            double xValue = getValueAt(i, COLUMN_GEOGRADIENT);
            double yValue = getValueAt(i, COLUMN_TOP_MD);

            // A row with either MD or temperature missing or unparsable is not plotted and shows
            // the error text; valid rows are still drawn.
            if (!Double.isNaN(yValue) && !Double.isNaN(xValue)) {

                geoSeries.add(xValue, yValue);
            } else {

                errorLabel.setForeground(Color.red);
                errorLabel.setText("Enter Valid Values");
            }

        }

        // Turning notification back on fires a single change event, so the chart redraws once with
        // every rebuilt point.
        geoSeries.setNotify(true);
    }

    private JButton addGradientButton;
    private JPanel buttonPanel;
    private JLabel errorLabel;
    private JPanel errorPanel;
    private JTable geothermalGraientTable;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;
    private JPanel plotPanel;
    private JButton removeGradientButton;
}
