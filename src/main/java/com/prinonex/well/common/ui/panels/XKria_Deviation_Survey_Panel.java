/*
 * Lets the user edit a well's deviation survey in a Swing panel: a table of MD, inclination and
 * azimuth rows from which SurveyCalculations derives TVD, N-S, E-W, horizontal distance and
 * dogleg. Rows arrive by typing, by clipboard paste with optional name and unit lines, by ASCII
 * import, or from a WITSML ObjTrajectory. The same data leaves through getTrajectory, through
 * getExtra_Trajectory as an XML extra-info string, and through CSV export. The table model and the
 * surveyPoints list are the shared state: calculation, import and loading fill the list,
 * updateTable rewrites every table row from it, and switching tabs re-reads the table text into
 * four chart series. Angles are kept in surveyPoints in the unit "dega" and shown in the project's
 * inclination and azimuth units, while depths stay in the project's measured depth unit. Edits set
 * isTrajectoryChanged, which callers read through isIsTrajectoryChanged.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.numericalRecipes.SurveyCalculations;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.well.common.ui.util.XKria_Utilities;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Survey_Component_Ext_Info;
import com.prinonex.witsml.extras.Survey_Ext_Info;
import com.prinonex.xkria.energy.plots.mod.XKria_Plot_Manager;
import com.prinonex.xkria.io.composite.ui.ImportASCIIDataDialog;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.openide.awt.Mnemonics;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.AnglePerLengthMeasure;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.LengthMeasure;
import org.witsml.schemas.x1Series.MeasuredDepthCoord;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjTrajectorys;
import org.witsml.schemas.x1Series.PlaneAngleMeasure;
import org.witsml.schemas.x1Series.WellVerticalDepthCoord;

/**
 * The survey is held in two forms that must stay in step: the table model, which the user edits
 * and which export and the preview read, and surveyPoints, which calculation, import and
 * trajectory loading fill and updateTable copies back into the table. Callers that need results
 * should go through getTrajectory, because it recalculates from the table first.
 */
public class XKria_Deviation_Survey_Panel extends javax.swing.JPanel {

    /**
     * Default-locale number format, used both to write table cells and to parse them back, so
     * grouped text such as "1,234.5" in a comma-grouping locale survives the round trip; CSV
     * export strips the commas it may add.
     */
    private DecimalFormat dformat = (DecimalFormat) DecimalFormat.getInstance();

    /**
     * Default-pattern format used only by updateSurveySeries to turn table text back into numbers
     * for the preview charts.
     */
    private DecimalFormat _decimaFormat = new DecimalFormat();

    /**
     * Format for the MD column only: no grouping and at most two decimals, so 1234.567 shows as
     * "1234.57", while every other column uses dformat.
     */
    private DecimalFormat _decimaFormat2 = new DecimalFormat("####.##");

    /**
     * Computed stations in project depth units with angles in "dega". The list is null until the
     * first calculation, import or trajectory load, is emptied when the well is Vertical, and is
     * set back to null when the user confirms leaving a deviated well.
     */
    private List<WellSurveyPoint> surveyPoints;

    /**
     * The four chart panels made by XKria_Plot_Manager in initPreviewPanels; indices 0 and 1 go
     * into previewSplitPane1 and indices 2 and 3 into previewSplitPane2.
     */
    private ChartPanel[] previewPanels;

    /**
     * The four series are handed to the charts once and afterwards refilled in place by
     * updateSurveySeries; they keep insertion order rather than sorting by x, and allow repeated x
     * values.
     */
    private XYSeries hdSeries = new XYSeries("", false, true);

    private XYSeries inclinationSeries = new XYSeries("", false, true);

    private XYSeries azimuthSeries = new XYSeries("", false, true);

    private XYSeries tvdSeries = new XYSeries("TVD (ft)", false, true);

    private String wellBoreID;

    private String scannerWellBoreID;

    private CopyPasteTable surveyTable;

    /**
     * Shared converters for lengths and angles; paste, import, calculation and display all call
     * convert(value, fromUnit, toUnit) on them with unit strings.
     */
    private static final UOM _LENGTH_UNIT = UOMRegistry.createUOM("length");

    private static final UOM _ANGLE_UNIT = UOMRegistry.createUOM("angle");

    /**
     * Created on the first export and then reused, so its CSV filter is added only once and the
     * chooser keeps its current folder between exports.
     */
    JFileChooser filechooser1 = null;

    private String tempWellboreId;

    /**
     * Set by model addRow calls, by table selection changes, and by the add and remove actions;
     * cleared by the trajectory constructor after loading, by setIsTrajectoryChanged, and by
     * isIsTrajectoryChanged when the table is empty and started empty.
     */
    private boolean isTrajectoryChanged = false;

    /**
     * setOffsetWellboreID sets this and updatedOffsetWellboreID to the same value;
     * isOffsetWellboreChanged compares the two after trimming.
     */
    private String offsetWellboreID = "";

    private String updatedOffsetWellboreID = "";

    private boolean newWellbore = false;

    /**
     * @param deviationCacheForNewWell the deviationCacheForNewWell to set
     */
    public void setDeviationCacheForNewWell(DeviationCacheForNewWell deviationCacheForNewWell) {
        this.deviationCacheForNewWell = deviationCacheForNewWell;
    }
    private ActionListener addMenu_Listener;

    private ActionListener changeOffsetWellboreMenu_Listener;

    private DeviationCacheForNewWell deviationCacheForNewWell;

    /**
     * Row count taken right after the trajectory constructor loads its data; it stays 0 for the
     * first constructor. isIsTrajectoryChanged uses it to treat a panel that started empty and is
     * empty again as unchanged.
     */
    private int initialRowCount = 0;

    /**
     * Creates new form XKria_Deviation_Survey_Panel
     */
    public XKria_Deviation_Survey_Panel(String tempWellboreId, ActionListener addMenu_Listener, ActionListener changeOffsetWellboreMenu_Listener) {
        // Order matters: initComponents builds every widget the later steps touch, initTable must
        // create surveyTable before updateColumnHeading installs its model, and
        // _initTableProperties needs that model's eight columns to attach renderers to columns 4
        // to 7.
        initComponents();
        this.tempWellboreId = tempWellboreId;
        setName("Deviation Survey");
        this.addMenu_Listener = addMenu_Listener;
        this.changeOffsetWellboreMenu_Listener = changeOffsetWellboreMenu_Listener;
        initTable();
        // The well type combo starts on its first item, "Vertical", so the editing controls, the
        // import and export buttons and the path field start disabled.
        enablebuttons(false);
        initPreviewPanels();
        updateColumnHeading();
        _initTableProperties();
        addTabbedPaneListener();
        // The offset wellbore line stays hidden until setOffsetWellboreID receives a non-blank ID.
        offsetInformationPanel.setVisible(false);
    }

    /**
     * Creates new form XKria_Deviation_Survey_Panel filled from the given trajectory
     */
    XKria_Deviation_Survey_Panel(ObjTrajectory trajectory, String trajectoryExtra, String wellboreid, String tempWellboreId, ActionListener addMenu_Listener, ActionListener changeOffsetWellboreMenu_Listener) {
        initComponents();
        this.addMenu_Listener = addMenu_Listener;
        initTable();
        this.changeOffsetWellboreMenu_Listener = changeOffsetWellboreMenu_Listener;
        this.tempWellboreId = tempWellboreId;
        initPreviewPanels();
        updateColumnHeading();
        _initTableProperties();
        addTabbedPaneListener();
        // Loading goes through updateTable, whose addRow calls set isTrajectoryChanged, and it may
        // select a well type in the combo, which runs wellTypeComboBoxActionPerformed and sets the
        // controls' enabled state. The flag is reset right after, so a freshly loaded survey
        // counts as unchanged. This constructor never calls enablebuttons itself, so without extra
        // info the controls keep their default enabled state.
        populateTrajectory(trajectory, trajectoryExtra, wellboreid);
        isTrajectoryChanged = false;
        // Recorded after loading, so isIsTrajectoryChanged measures emptiness against the loaded
        // size rather than zero.
        initialRowCount = surveyTable.getRowCount();
        offsetInformationPanel.setVisible(false);
    }

    /**
     * @return the newWellbore
     */
    public boolean isNewWellbore() {
        return newWellbore;
    }

    /**
     * @param newWellbore the newWellbore to set
     */
    public void setNewWellbore(boolean newWellbore) {
        this.newWellbore = newWellbore;
    }
    
    /**
     * True only when the trimmed IDs differ. setOffsetWellboreID sets both to the same value, so
     * the result is false right after that call; neither field may be null.
     */
    public boolean isOffsetWellboreChanged() {        
        return !offsetWellboreID.trim().equals(updatedOffsetWellboreID.trim());
    }

    public String getUpdatedOffsetWellboreID() {
        return updatedOffsetWellboreID;
    }

    public String getOffsetWellboreID() {
        return offsetWellboreID;
    }
    
    

    public void setOffsetWellboreID(String offsetWellboreID) {
        this.offsetWellboreID = offsetWellboreID;
        this.updatedOffsetWellboreID = offsetWellboreID;
        // A blank ID leaves the offset line as it was. Any other ID is looked up by name for the
        // active well in the active project's HDF file. A null name is shown in red as removed,
        // and a found name is shown in black; the line is then made visible either way. A null ID
        // throws at trim.
        if(!offsetWellboreID.trim().isEmpty()) {
            String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
            String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
            String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance( hfdFilePath);
            String wellboreName = instance.getWellboreNameForWellboreID( projectName, uid, hfdFilePath, offsetWellboreID);
            if(wellboreName == null){
                offsetWellboreNameLabel.setForeground(Color.RED);
                offsetWellboreNameLabel.setText("Offset wellbore is removed");
            }else{
                offsetWellboreNameLabel.setForeground(Color.BLACK);
                offsetWellboreNameLabel.setText(wellboreName);
            }
            offsetInformationPanel.setVisible(true);
        }
    }

    /**
     * @return the isTrajectoryChanged
     */
    public boolean isIsTrajectoryChanged() {
        // An empty table that also started empty counts as unchanged, even if rows came and went
        // in between. For example, on a new panel the user adds one row and removes it: both
        // actions set the flag, and it is cleared here because both counts are 0.
        if (initialRowCount == 0 && surveyTable.getRowCount() == 0) {
            isTrajectoryChanged = false;
        }
        return isTrajectoryChanged;
    }

    public int getRowCount() {
        return surveyTable.getRowCount();
    }
    /**
     * @param isTrajectoryChanged the isTrajectoryChanged to set
     */
    public void setIsTrajectoryChanged(boolean isTrajectoryChanged) {
        this.isTrajectoryChanged = isTrajectoryChanged;
    }

    private void initTable() {

        // Anonymous table subclass that adds this panel's editing rules; it reads mdTvdPairBox and
        // writes isTrajectoryChanged, so initComponents must already have run.
        surveyTable = new CopyPasteTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Columns 4 to 7 are computed and never editable. With the MD/TVD pair box ticked,
                // Inc and AZM (columns 1 and 2) are locked too, leaving only MD and TVD (columns 0
                // and 3) editable. For example, column 3 is editable in both modes, while column 2
                // is editable only when the box is clear.
                if (column >= 4 || (mdTvdPairBox.isSelected() && (column == 1 || column == 2))) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            protected void showPopup(MouseEvent evt) {
                // The popup menu appears only when at least one row is selected.
                if (surveyTable.getSelectedRowCount() > 0) {
                    super.showPopup(evt);
                }

            }

            @Override
            public void pasteActionPerformed() {
                super.pasteActionPerformed();
                // After a paste the first row must be at MD 0; _insertZeroRow adds a zero row
                // above when it is not.
                _insertZeroRow();
            }

            @Override
            public void valueChanged(ListSelectionEvent e) {
                super.valueChanged(e);
                // This fires on selection changes, not only on edits, so merely selecting rows
                // marks the trajectory as changed.
                isTrajectoryChanged = true;
            }

        };
        surveyTableScrollPane.setViewportView(surveyTable);
        surveyTable.setGridColor(Color.GRAY);
        surveyTable.setIntercellSpacing(new Dimension(1, 1));
        surveyTable.setShowGrid(true);
        surveyTable.setRowHeight(20);
        surveyTable.getTableHeader().setReorderingAllowed(false);

        // A pasted block may start with a header line and a units line; values are then converted to the project units
        CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2(surveyTable) {
            // Replaces the adapter's paste. It reads the clipboard text, detects name and unit
            // lines, converts depth and angles to project units, and writes MD, Inc and AZM into
            // columns 0 to 2 from the first selected row down. It then drops incomplete rows. Any
            // exception, including an empty selection when the first selected row is read, ends
            // the paste silently.
            public void pasteHandler() {
                // Target units come from the active project's settings, the same units shown in
                // the column headings.
                PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
                String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
                UnitCategory azmUnitCategory = projectSettings.getUnitCategoryByName("Azimuth");
                String currentAzmUnit = azmUnitCategory.getUnitString();
                UnitCategory inclinationUnitCategory = projectSettings.getUnitCategoryByName("Inclination");
                String currentIncUnit = inclinationUnitCategory.getUnitString();

                try {
                    int startRow = jTable1.getSelectedRows()[0];
                    int startCol = jTable1.getSelectedColumns()[0];
                    String trstring = (String) system.getContents(this).getTransferData(DataFlavor.stringFlavor);
                    String[] split = trstring.split("\n");
                    int rowCount = split.length;
                    boolean pasteDirectly = false;
                    // Two or fewer lines cannot hold a name line, a unit line and data, so they
                    // are pasted as plain numbers in the column order MD, Inc, AZM.
                    if (rowCount <= 2) {
                        pasteDirectly = true;
                    }
                    int incCol = 0, depthCol = 0, azmCol = 0;
                    String incUnit = null, azmUnit = null, depthUnit = null;
                    if (pasteDirectly == false) {
                        String line1 = split[0];
                        String line2 = split[1];
                        String[] descriptionSplit = line1.split("\t");
                        String[] unitSplit = line2.split("\t");
                        for (int i = 0; i < descriptionSplit.length; i++) {
                            String description = descriptionSplit[i];
                            // If the unit line has fewer tab cells than the name line, this index
                            // throws and the outer catch abandons the paste before any row is
                            // added.
                            String unit = unitSplit[i];
                            description = description.toLowerCase();
                            if (unit != null && description != null) {
                                if (isNumeric(unit)) {
                                    pasteDirectly = true;
                                    break;
                                }
                                if (isNumeric(description)) {
                                    pasteDirectly = true;
                                    break;
                                }
                                if (description.equalsIgnoreCase("inc") || description.equalsIgnoreCase("inclination")) {
                                    incCol = i;
                                    // Whitespace-only angle units default to "dega", and a
                                    // whitespace-only depth unit defaults to "m"; given units are
                                    // lower-cased before conversion.
                                    if (unit.trim().isEmpty()) {
                                        incUnit = "dega";
                                    } else {
                                        incUnit = unit.toLowerCase();
                                    }

                                } else if (description.equalsIgnoreCase("azm") || description.equalsIgnoreCase("azimuth")) {
                                    azmCol = i;
                                    if (unit.trim().isEmpty()) {
                                        azmUnit = "dega";
                                    } else {
                                        azmUnit = unit.toLowerCase();
                                    }

                                } else {
                                    depthCol = i;
                                    if (unit.trim().isEmpty()) {
                                        depthUnit = "m";
                                    } else {
                                        depthUnit = unit.toLowerCase();
                                    }
                                }
                            } else {
                                pasteDirectly = true;
                                break;
                            }
                        }
                    }
                    // In header mode the two description lines are not data, so they are left out
                    // of the row count.
                    if (pasteDirectly == false) {
                        rowCount = rowCount - 2;
                    }
                    // addRows receives the first selected row and the number of data lines before
                    // any value is written.
                    addRows(startRow, rowCount);
                    DefaultTableModel model = ((DefaultTableModel) jTable1.getModel());
                    int skipRowCount = 0;
                    if (pasteDirectly == false) {
                        skipRowCount = 2;
                    }
                    ArrayList<Integer> nanRows = new ArrayList<Integer>();
                    // Each data line maps to table row startRow + i - skipRowCount. For example,
                    // with startRow 3 in header mode, the first data line (i = 2) lands in row 3.
                    for (int i = skipRowCount; i < split.length; i++) {
                        String[] split1 = split[i].split("\t");
                        double inc = Double.NaN;
                        double azm = Double.NaN;
                        double md = Double.NaN;
                        for (int j = 0; j < split1.length; j++) {
                            // Cells outside the table's row or column range are ignored. The
                            // column test uses startCol, but values always go to columns 0 to 2,
                            // whatever column was selected.
                            if (startRow + i - skipRowCount < jTable1.getRowCount() && startCol + j < jTable1.getColumnCount()) {
                                // An empty or non-numeric cell ends reading of that line, so
                                // values to its right are not taken and the row usually ends up
                                // incomplete.
                                if (split1[j] == null || split1[j].trim().isEmpty()) {
                                    break;
                                }
                                double value;
                                try {
                                    value = Double.parseDouble(split1[j]);
                                } catch (Exception numberFormatException) {
                                    break;
                                }
                                // Header mode converts each value from its pasted unit to the
                                // project unit, matched by column index. Plain mode takes the
                                // first three cells as MD, Inc and AZM already in project units.
                                if (pasteDirectly == false) {
                                    if (j == depthCol) {
                                        md = _LENGTH_UNIT.convert(value, depthUnit, currentDepthUnit);
                                    } else if (j == incCol) {
                                        inc = _ANGLE_UNIT.convert(value, incUnit, currentIncUnit);
                                    } else if (j == azmCol) {
                                        azm = _ANGLE_UNIT.convert(value, azmUnit, currentAzmUnit);
                                    }
                                } else {
                                    if (j == 0) {
                                        md = value;
                                    } else if (j == 1) {
                                        inc = value;
                                    } else if (j == 2) {
                                        azm = value;
                                    }
                                }
                            }
                        }
                        // A row is written only when all three values were found. Otherwise its
                        // index is kept for removal, so no half-filled pasted row stays in the
                        // table.
                        if (Double.isNaN(md) || Double.isNaN(azm) || Double.isNaN(inc)) {
                            nanRows.add(startRow + i - skipRowCount);
                        } else {
                            // Values are stored as text in the default-locale format, the same
                            // form calculateButtonActionPerformed parses back.
                            model.setValueAt(dformat.format(md),
                                    startRow + i - skipRowCount,
                                    0);
                            model.setValueAt(dformat.format(inc),
                                    startRow + i - skipRowCount,
                                    1);
                            model.setValueAt(dformat.format(azm),
                                    startRow + i - skipRowCount,
                                    2);
                        }
                    }
                    // remove from the bottom so the remaining indices stay valid
                    for (int i = nanRows.size() - 1; i >= 0; i--) {
                        int row = nanRows.get(i);
                        // Indices beyond the current model, for example lines that fell past the
                        // table end, are skipped.
                        if (row < 0 || row >= model.getRowCount()) {
                            continue;
                        }
                        model.removeRow(row);
                    }
                    jTable1.setIsCopyActive(false);
                } catch (Exception e) {
                }
            }
        };
        // The table is given only a weak reference to this adapter.
        WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference<>(excelAdapter);
        surveyTable.setReference(ref1);

        // Ends an open cell edit when the table loses focus, so a typed value is committed to the
        // model before a button such as Calculate reads it.
        surveyTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    /**
     * Matches an optional sign, digits and an optional fraction, such as "-12.5" or ".5". It
     * rejects exponents, spaces and a trailing point such as "12.", and it matches the empty
     * string.
     */
    public boolean isNumeric(String text) {
        return text.matches("[+-]?\\d*(\\.\\d+)?");
    }

    private void _insertZeroRow() {
        int rowCount = surveyTable.getRowCount();
        DefaultTableModel model = (DefaultTableModel) surveyTable.getModel();
        // An empty table is left alone. A first-row MD that is null or not a number is treated as
        // -1, so a zero row is inserted, just as when the MD is non-zero. For example, a pasted
        // block starting at MD 150 gets a 0 row above it. The inserted cells are Double 0.0
        // values, not text, and insertRow does not touch isTrajectoryChanged.
        if (rowCount > 0) {
            double md = Double.NaN;
            Object valueAt = model.getValueAt(0, 0);
            try {
                md = Double.parseDouble(valueAt.toString());
            } catch (Exception exception) {
                md = -1;
            }
            if (md != 0) {
                Object[] data = new Object[model.getColumnCount()];
                for (int i = 0; i < model.getColumnCount(); i++) {
                    data[i] = 0.0;
                }
                model.insertRow(0, data);
            }
        }
    }

    private void updateColumnHeading() {
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility.getInstance();
        UnitCategory azmUnitCategory = projectSettings.getUnitCategoryByName("Azimuth");
        UnitCategory inclinationUnitCategory = projectSettings.getUnitCategoryByName("Inclination");

        // Headings carry the current unit strings. TVD, N-S, E-W and H-Dist share the measured
        // depth unit with MD, and Dogleg has no unit.
        String[] columnNames = new String[]{
            "MD (" + currentDepthUnit + ")",
            "Inc (" + inclinationUnitCategory.getUnitString() + ")",
            "AZM (" + azmUnitCategory.getUnitString() + ")",
            "TVD (" + currentDepthUnit + ")",
            "N-S (" + currentDepthUnit + ")",
            "E-W (" + currentDepthUnit + ")",
            "H-Dist (" + currentDepthUnit + ")",
            "Dogleg"};
        // Only addRow is overridden, so rows added through addRow mark the trajectory changed.
        // insertRow, removeRow and setValueAt on the model leave the flag alone.
        DefaultTableModel model = new DefaultTableModel((Object[][]) null, columnNames) {

            @Override
            public void addRow(Vector rowData) {
                super.addRow(rowData);
                isTrajectoryChanged = true;
            }

            @Override
            public void addRow(Object[] rowData) {
                super.addRow(rowData);
                isTrajectoryChanged = true;
            }

        };
        // Installing a new model drops any earlier rows. This must run before
        // _initTableProperties, which attaches renderers to the columns of this model.
        surveyTable.setModel(model);
    }

    public String getWellBoreID() {
        return wellBoreID;
    }

    public void setWellBoreID(String wellBoreID) {

        this.wellBoreID = wellBoreID;
    }

    /**
     * Compares the combo text with "Vertical" ignoring case; any other item counts as not
     * vertical.
     */
    public boolean isVertical() {
        if (wellTypeComboBox.getSelectedItem().toString().equalsIgnoreCase("Vertical")) {
            return true;
        }
        return false;
    }

    private void populateTrajectory(ObjTrajectory trajectory, String trajectoryExtra, String wellbore) {
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility conversionUtility = XKria_Unit_Conversion_Utility.getInstance();
        UnitCategory lengthUnitCategory = projectSettings.getUnitCategoryByName("Measured Depth");
        projectSettings.getUnitCategoryByName("Azimuth");
        projectSettings.getUnitCategoryByName("Inclination");
        // The extra-info XML supplies the file path and the well type. Only the last survey
        // component is used, so the list must hold at least one. Selecting the combo item runs
        // wellTypeComboBoxActionPerformed, which enables or disables the editing controls; at this
        // point the table is still empty, so no confirmation dialog appears.
        if (trajectoryExtra != null) {
            StringBuffer buffer = new StringBuffer(trajectoryExtra);
            Survey_Ext_Info survey_EXT = (Survey_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Survey_Ext_Info.class);
            Survey_Component_Ext_Info comp_ext_Info = null;
            List<Survey_Component_Ext_Info> componentList = survey_EXT.getSurveyComponent();
            for (int i = 0; i < componentList.size(); i++) {
                comp_ext_Info = componentList.get(i);

            }
            filePathField.setText(comp_ext_Info.getFilePath());
            wellTypeComboBox.setSelectedItem(comp_ext_Info.getWellType());
        }

        if (trajectory != null) {
            if (surveyPoints == null) {
                surveyPoints = new ArrayList();
            } else {
                surveyPoints.clear();
            }
            // The MD unit comes from the trajectory's mdMn element and defaults to "ft" when it is
            // absent. getTrajectory writes the project unit there, so a saved survey reloads
            // correctly even after the project unit changes.
            MeasuredDepthCoord mdMn = trajectory.getMdMn();
            String trajectoryDepthUnit = "ft";
            if (mdMn != null) {
                MeasuredDepthUom.Enum uom = mdMn.getUom();
                trajectoryDepthUnit = uom.toString();
            }
            // Only MD is converted into the project depth unit. Inclination and azimuth are used
            // as stored, and updateTable then treats them as "dega". All three are narrowed to
            // float.
            CsTrajectoryStation[] trajectoryStationArray = trajectory.getTrajectoryStationArray();
            float[] mdValues = new float[trajectoryStationArray.length];
            float[] incValues = new float[trajectoryStationArray.length];
            float[] azmValues = new float[trajectoryStationArray.length];
            for (int i = 0; i < trajectoryStationArray.length; i++) {

                mdValues[i] = (float) trajectoryStationArray[i].getMd().
                        getDoubleValue();
                if (!Double.isNaN(mdValues[i])) {
                    mdValues[i] = (float) conversionUtility.getConvertedValue(
                            lengthUnitCategory.getUom(),
                            mdValues[i],
                            trajectoryDepthUnit,
                            currentDepthUnit);
                }
                incValues[i] = (float) trajectoryStationArray[i].getIncl().
                        getDoubleValue();
                azmValues[i] = (float) trajectoryStationArray[i].getAzi().
                        getDoubleValue();
            }
            // Stored TVD and displacement values are not read; all derived columns are recomputed
            // from MD, Inc and AZM. An empty station array leaves surveyPoints empty and the table
            // untouched.
            if (trajectoryStationArray.length > 0) {
                surveyPoints = SurveyCalculations.calculate(mdValues, incValues, azmValues);
                updateTable(surveyPoints, false);
            }
        }
    }

    public void updateSurveyPoints(ObjTrajectory trajectory, String wellbore) {
        // Copies stations straight into surveyPoints, with no unit conversion and no
        // recalculation, and leaves the table as it is. A null trajectory leaves the list
        // unchanged.
        if (trajectory != null) {
            if (surveyPoints == null) {
                surveyPoints = new ArrayList();
            } else {
                surveyPoints.clear();
            }
            CsTrajectoryStation[] trajectoryStationArray = trajectory.getTrajectoryStationArray();
            for (int i = 0; i < trajectoryStationArray.length; i++) {
                WellSurveyPoint point = new WellSurveyPoint();
                double azm = trajectoryStationArray[i].
                        getAzi().getDoubleValue();
                double inc = trajectoryStationArray[i].
                        getIncl().getDoubleValue();
                double md = trajectoryStationArray[i].
                        getMd().getDoubleValue();
                double tvd = Double.NaN, ns = Double.NaN, ew = Double.NaN, dls = Double.NaN;
                // TVD, N-S, E-W and dogleg are all read first and then set together. If any of the
                // four reads throws, for example on a missing element, none of them is set on that
                // point. A failure reading MD, Inc or AZM is not caught.
                try {
                    tvd = trajectoryStationArray[i].getTvd().
                            getDoubleValue();
                    ns = trajectoryStationArray[i].
                            getDispNs().getDoubleValue();
                    ew = trajectoryStationArray[i].
                            getDispEw().getDoubleValue();
                    dls = trajectoryStationArray[i].
                            getDls().getDoubleValue();
                    point.setTrueVerticalDepth((float) tvd);
                    point.setNorthSouth((float) ns);
                    point.setEastWest((float) ew);
                    point.setDogleg((float) dls);
                } catch (Exception e) {
                }
                point.setMeasuredDepth((float) md);
                point.setAzimuth((float) azm);
                point.setInclination((float) inc);

                surveyPoints.add(point);
            }
        }
    }

    public String getExtra_Trajectory() {
        Survey_Ext_Info extInfo = new Survey_Ext_Info();
        String extraInfoString = " ";

        Survey_Component_Ext_Info component_Ext_Info = new Survey_Component_Ext_Info();

        String filePath = filePathField.getText().toString().trim();
        String wellType = wellTypeComboBox.getSelectedItem().toString().trim();

        component_Ext_Info.setFilePath(filePath);
        component_Ext_Info.setWellType(wellType);

        boolean isWriteToDB = false;
        // The copy to the external utility happens only when the system property WriteToDB equals
        // "true", ignoring case; otherwise only the XML string is built.
        String case_enabled_property = System.getProperty("WriteToDB", "false");
        if (case_enabled_property.equalsIgnoreCase("true"))
        {
            isWriteToDB = true;
        }
        if(isWriteToDB)
        {
            _setFileName_TypeInUtility(filePath, wellType);        
        }
        
        extInfo.addSurveyComponent(component_Ext_Info);

        // The returned XML holds one survey component with the trimmed file path text and the
        // selected well type, which is the shape populateTrajectory reads back.
        extraInfoString = JAXBContext_Converter.getObjectInfoAsString(extInfo);
        return extraInfoString;

    }

    private void _setFileName_TypeInUtility(String filePath, String wellType)
    {
        try {
            // The utility class is found through the class loader from the platform Lookup and
            // driven by reflection. getInstance is called as a static method, then setFilepath and
            // setWelltype are called on the returned instance. The listed reflection failures,
            // including a missing class, are swallowed, so the call then has no effect.
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);

            Class utilityClass = classLoader.loadClass("com.melsatix.petrabhub.welllog.io.utils.Save_WellLogsInHDF_Utility");

            Method getInstanceMethod = utilityClass.getDeclaredMethod("getInstance");
            Object utility = getInstanceMethod.invoke(null);
            Method setFilepathMethod = utility.getClass().getDeclaredMethod("setFilepath", String.class);
            setFilepathMethod.invoke(utility, filePath);

            Method setWelltypeMethod = utility.getClass().getDeclaredMethod("setWelltype", String.class);
            setWelltypeMethod.invoke(utility, wellType);
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
        }
    }
    
    public ObjTrajectory getTrajectory() {
        // Recalculates from the table first, so the result reflects the current cells. For a
        // Vertical well or an empty table this empties surveyPoints, and null is returned. A
        // validation stop during recalculation, such as a negative MD, leaves the earlier
        // surveyPoints in place and returns them.
        calculateButtonActionPerformed(null);

        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility.getInstance();
        projectSettings.getUnitCategoryByName("Measured Depth");
        projectSettings.getUnitCategoryByName("Azimuth");
        projectSettings.getUnitCategoryByName("Inclination");
        if (surveyPoints != null && !surveyPoints.isEmpty()) {
            CsTrajectoryStation[] trajectoryStationArray = new CsTrajectoryStation[surveyPoints.size()];
            if (surveyPoints != null) {

                // Each point becomes one station with MD, Inc, AZM, TVD, N-S, E-W and dogleg
                // copied as the point holds them, so angles go out in "dega". NaN values are
                // written unchanged, and horizontal distance has no field on the station.
                for (int i = 0; i < surveyPoints.size(); i++) {
                    WellSurveyPoint point = surveyPoints.get(i);
                    CsTrajectoryStation station = CsTrajectoryStation.Factory.newInstance();
                    MeasuredDepthCoord addNewMd = station.addNewMd();
                    float measuredDepth = point.getMeasuredDepth();
                    if (Double.isNaN(measuredDepth)) {
                    }
                    addNewMd.setDoubleValue(measuredDepth);
                    station.setMd(addNewMd);

                    PlaneAngleMeasure addNewIncl = station.addNewIncl();
                    float inclination = point.getInclination();
                    addNewIncl.setDoubleValue(inclination);
                    station.setIncl(addNewIncl);

                    PlaneAngleMeasure addNewAzi = station.addNewAzi();
                    float azimuth = point.getAzimuth();
                    addNewAzi.setDoubleValue(azimuth);
                    station.setAzi(addNewAzi);

                    WellVerticalDepthCoord addNewTvd = WellVerticalDepthCoord.Factory.newInstance();
                    float trueVerticalDepth = point.getTrueVerticalDepth();
                    if (Double.isNaN(trueVerticalDepth)) {
                    }
                    addNewTvd.setDoubleValue(trueVerticalDepth);
                    station.setTvd(addNewTvd);

                    LengthMeasure addNewDispNs = station.addNewDispNs();
                    float northSouth = point.getNorthSouth();
                    if (Double.isNaN(northSouth)) {
                    }
                    addNewDispNs.setDoubleValue(northSouth);
                    station.setDispNs(addNewDispNs);

                    LengthMeasure addNewDispEw = station.addNewDispEw();
                    float eastWest = point.getEastWest();
                    if (Double.isNaN(eastWest)) {
                    }
                    addNewDispEw.setDoubleValue(point.getEastWest());
                    station.setDispEw(addNewDispEw);

                    AnglePerLengthMeasure addNewDls = station.addNewDls();
                    float dogleg = point.getDogleg();
                    if (Double.isNaN(dogleg)) {
                    }
                    addNewDls.setDoubleValue(dogleg);
                    station.setDls(addNewDls);
                    trajectoryStationArray[i] = station;
                }
                
            }
            ObjTrajectory trajectory = ObjTrajectory.Factory.newInstance();
            
            // The project depth unit is recorded on mdMn so that populateTrajectory can convert MD
            // back on load.
            MeasuredDepthUom.Enum mdEnum = MeasuredDepthUom.Enum.forString(currentDepthUnit);
            MeasuredDepthCoord mdMx = trajectory.addNewMdMn();
            mdMx.setUom(mdEnum);
            trajectory.setTrajectoryStationArray(trajectoryStationArray);
            
            ObjTrajectorys objTrajectorys = ObjTrajectorys.Factory.newInstance();
            objTrajectorys.addNewTrajectory();
            objTrajectorys.setTrajectoryArray(new ObjTrajectory[]{trajectory});
            return trajectory;
        } else {
            return null;
        }
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel4 = new JPanel();
        jPanel3 = new JPanel();
        addButton = new JButton();
        removeButton = new JButton();
        calculateButton = new JButton();
        tieInPointButton = new JButton();
        surveyTableScrollPane = new JScrollPane();
        previewPanel = new JPanel();
        previewSplitPane = new JSplitPane();
        previewSplitPane1 = new JSplitPane();
        previewSplitPane2 = new JSplitPane();
        jPanel5 = new JPanel();
        filePathField = new JTextField();
        surveyLabel = new JLabel();
        importButton = new JButton();
        exportSurveyButton = new JButton();
        offsetInformationPanel = new JPanel();
        jLabel2 = new JLabel();
        offsetWellboreNameLabel = new JLabel();
        jLabel3 = new JLabel();
        changeOffsetWellboreBtn = new JButton();
        jPanel6 = new JPanel();
        jLabel1 = new JLabel();
        wellTypeComboBox = new JComboBox<String>();
        jLabel4 = new JLabel();
        mdTvdPairBox = new JCheckBox();
        addWellboreButton = new JButton();

        setLayout(new BorderLayout());

        jPanel1.setPreferredSize(new Dimension(691, 360));
        jPanel1.setLayout(new BorderLayout());

        jPanel2.setMinimumSize(new Dimension(300, 100));
        jPanel2.setLayout(new BorderLayout());

        jTabbedPane1.setPreferredSize(new Dimension(680, 297));

        jPanel4.setLayout(new BorderLayout());

        // Button bar under the table: add, remove, calculate and tie-in point, each forwarding to
        // its own handler below.
        Mnemonics.setLocalizedText(addButton, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.addButton.text")); // NOI18N
        addButton.setToolTipText(NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.addButton.toolTipText")); // NOI18N
        addButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif"))); // NOI18N
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        jPanel3.add(addButton);

        Mnemonics.setLocalizedText(removeButton, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.removeButton.text")); // NOI18N
        removeButton.setToolTipText(NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.removeButton.toolTipText")); // NOI18N
        removeButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/delete_obj.gif"))); // NOI18N
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        jPanel3.add(removeButton);

        Mnemonics.setLocalizedText(calculateButton, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.calculateButton.text")); // NOI18N
        calculateButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/run.gif"))); // NOI18N
        calculateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                calculateButtonActionPerformed(evt);
            }
        });
        jPanel3.add(calculateButton);

        Mnemonics.setLocalizedText(tieInPointButton, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.tieInPointButton.text")); // NOI18N
        tieInPointButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tieInPointButtonActionPerformed(evt);
            }
        });
        jPanel3.add(tieInPointButton);

        jPanel4.add(jPanel3, BorderLayout.PAGE_END);
        jPanel4.add(surveyTableScrollPane, BorderLayout.CENTER);

        // Tab 0 holds the editable table with its button bar, and tab 1 holds the charts.
        // Switching tabs refreshes the charts through addTabbedPaneListener.
        jTabbedPane1.addTab(NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.jPanel4.TabConstraints.tabTitle"), jPanel4); // NOI18N

        previewPanel.setPreferredSize(new Dimension(800, 180));
        previewPanel.setLayout(new BorderLayout());

        previewSplitPane.setDividerSize(7);
        previewSplitPane.setResizeWeight(0.5);
        previewSplitPane.setMinimumSize(new Dimension(0, 0));
        previewSplitPane.setOneTouchExpandable(true);
        previewSplitPane.setPreferredSize(new Dimension(800, 180));
        previewSplitPane.setRequestFocusEnabled(false);

        previewSplitPane1.setDividerSize(7);
        previewSplitPane1.setResizeWeight(0.5);
        previewSplitPane1.setMinimumSize(new Dimension(0, 0));
        previewSplitPane1.setOneTouchExpandable(true);
        previewSplitPane.setLeftComponent(previewSplitPane1);

        previewSplitPane2.setDividerSize(7);
        previewSplitPane2.setResizeWeight(0.5);
        previewSplitPane2.setMinimumSize(new Dimension(0, 0));
        previewSplitPane2.setOneTouchExpandable(true);
        previewSplitPane.setRightComponent(previewSplitPane2);

        // The split panes are placed here first, and initPreviewPanels later moves them into a
        // scroll pane.
        previewPanel.add(previewSplitPane, BorderLayout.WEST);

        jTabbedPane1.addTab(NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.previewPanel.TabConstraints.tabTitle"), previewPanel); // NOI18N

        jPanel2.add(jTabbedPane1, BorderLayout.CENTER);

        filePathField.setForeground(new Color(0, 0, 204));
        filePathField.setText(NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.filePathField.text")); // NOI18N
        // The path field starts display-only. enablebuttons turns it on for deviated wells, and
        // import and trajectory loading fill in its text.
        filePathField.setEnabled(false);
        filePathField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filePathFieldActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(surveyLabel, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.surveyLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(importButton, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.importButton.text")); // NOI18N
        importButton.setToolTipText(NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.importButton.toolTipText")); // NOI18N
        importButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/Import16.gif"))); // NOI18N
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(exportSurveyButton, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.exportSurveyButton.text")); // NOI18N
        exportSurveyButton.setToolTipText(NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.exportSurveyButton.toolTipText")); // NOI18N
        exportSurveyButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/Export16.gif"))); // NOI18N
        exportSurveyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportSurveyButtonActionPerformed(evt);
            }
        });

        offsetInformationPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        jLabel2.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.jLabel2.text")); // NOI18N
        offsetInformationPanel.add(jLabel2);

        Mnemonics.setLocalizedText(offsetWellboreNameLabel, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.offsetWellboreNameLabel.text")); // NOI18N
        offsetInformationPanel.add(offsetWellboreNameLabel);

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.jLabel3.text")); // NOI18N
        offsetInformationPanel.add(jLabel3);

        Mnemonics.setLocalizedText(changeOffsetWellboreBtn, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.changeOffsetWellboreBtn.text")); // NOI18N
        changeOffsetWellboreBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeOffsetWellboreBtnActionPerformed(evt);
            }
        });
        offsetInformationPanel.add(changeOffsetWellboreBtn);

        jPanel6.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.jLabel1.text")); // NOI18N
        jPanel6.add(jLabel1);

        wellTypeComboBox.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        wellTypeComboBox.setForeground(new Color(0, 0, 204));
        // The item order makes "Vertical" the initial selection. The well type takes effect in the
        // action listener; the item and mouse handlers are empty.
        wellTypeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Vertical", "Deviated" }));
        wellTypeComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                wellTypeComboBoxItemStateChanged(evt);
            }
        });
        wellTypeComboBox.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                wellTypeComboBoxMouseReleased(evt);
            }
        });
        wellTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                wellTypeComboBoxActionPerformed(evt);
            }
        });
        jPanel6.add(wellTypeComboBox);

        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.jLabel4.text")); // NOI18N
        jPanel6.add(jLabel4);

        Mnemonics.setLocalizedText(mdTvdPairBox, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.mdTvdPairBox.text")); // NOI18N
        mdTvdPairBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                mdTvdPairBoxItemStateChanged(evt);
            }
        });
        mdTvdPairBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mdTvdPairBoxActionPerformed(evt);
            }
        });
        jPanel6.add(mdTvdPairBox);

        Mnemonics.setLocalizedText(addWellboreButton, NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.addWellboreButton.text")); // NOI18N
        addWellboreButton.setToolTipText(NbBundle.getMessage(XKria_Deviation_Survey_Panel.class, "XKria_Deviation_Survey_Panel.addWellboreButton.toolTipText")); // NOI18N
        addWellboreButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif"))); // NOI18N
        addWellboreButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addWellboreButtonActionPerformed(evt);
            }
        });

        // Two rows: the well type and MD/TVD controls, the offset wellbore line and the
        // add-wellbore button on top; the survey label, file path, import and export buttons
        // below.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
            .addComponent(surveyLabel)
            .addGap(18, 18, 18)
            .addComponent(filePathField)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(importButton)
            .addGap(2, 2, 2)
            .addComponent(exportSurveyButton))
            .addGroup(jPanel5Layout.createSequentialGroup()
            .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(offsetInformationPanel, GroupLayout.DEFAULT_SIZE, 294, 32767)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, 39, 32767)
            .addComponent(addWellboreButton, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))).addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
            .addComponent(offsetInformationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
            .addComponent(addWellboreButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(filePathField)
            .addComponent(importButton)
            .addComponent(surveyLabel)
            .addComponent(exportSurveyButton))
            .addContainerGap())
        );

        jPanel2.add(jPanel5, BorderLayout.NORTH);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);
    }

    private void addButtonActionPerformed(ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) surveyTable.getModel();
        int[] selectedRows = surveyTable.getSelectedRows();

        int row = surveyTable.getRowCount();
        Object[] data = new Object[0];
        // With a selection, a row of nulls is inserted after the last selected row; for example,
        // with rows 2 and 5 selected the new row becomes row 6. An empty table gets a tie-in row
        // of "0" text in all eight columns. Otherwise an empty row is appended at the end.
        if (selectedRows.length > 0) {
            row = selectedRows[selectedRows.length - 1];
            model.insertRow(row + 1, data);;
        } else if (row == 0) {
            model.insertRow(0, new Object[]{"0", "0", "0", "0", "0", "0", "0", "0"});
        } else {

            model.addRow(data);
        }
        model.fireTableDataChanged();
        isTrajectoryChanged = true;

    }

    private void removeButtonActionPerformed(ActionEvent evt) {

        int[] rows = surveyTable.getSelectedRows();
        DefaultTableModel m = ((DefaultTableModel) surveyTable.getModel());
        int rowIndex = 0;
        int rowCount = surveyTable.getRowCount();
        // On an empty table nothing is removed, but the trajectory is still marked changed.
        if (rowCount == 0) {
            isTrajectoryChanged = true;
            return;
        }
        if (rows != null) {
            try {
                // Row 0 is read once before the loop. Rows are removed from the highest selected
                // index down, so row 0 keeps its contents until it is itself processed, and lower
                // indices stay valid while higher rows go.
                Object md = surveyTable.getValueAt(0, 0);
                Object inc = surveyTable.getValueAt(0, 1);
                Object azm = surveyTable.getValueAt(0, 2);

                for (int i = (rows.length - 1); i >= 0; i--) {
                    rowIndex = rows[i];
                    // Only row 0 can be a tie-in row. When its MD, Inc and AZM all parse to 0 and
                    // the MD/TVD box is clear, removing it needs a Yes in the confirmation dialog.
                    // Any other selected row, or row 0 with other values, is removed at once.
                    if (rowIndex == 0 && md != null && !md.toString().isEmpty() && inc != null && !inc.toString().isEmpty() && azm != null && !azm.toString().isEmpty() && !mdTvdPairBox.isSelected()) {
                        double conMD = dformat.parse(md.toString()).doubleValue();
                        double conInc = dformat.parse(inc.toString()).doubleValue();
                        double conAzm = dformat.parse(azm.toString()).doubleValue();

                        if (conMD == 0 && conInc == 0 && conAzm == 0) {
                            int j = JOptionPane.showConfirmDialog(this, "Removing Tie-in Point. Are you sure?", "", JOptionPane.YES_NO_OPTION);
                            if (j == JOptionPane.YES_OPTION) {
                                m.removeRow(rowIndex);

                            }
                        } else {
                            m.removeRow(rowIndex);
                        }
                    } else {
                        m.removeRow(rowIndex);
                    }
                    m.fireTableRowsDeleted(rows[i], rows[i]);
                }

            } catch (ParseException ex) {
                // Parsing runs only once row 0 is reached, which is last, so a parse failure
                // removes row 0 here after the other selected rows have already gone.
                m.removeRow(rowIndex);
                ex.printStackTrace();
            }

        }
        // Emptying the table also clears the shown source file path.
        if ((m.getRowCount() == 0)) {
            filePathField.setText("");
        }
        isTrajectoryChanged = true;
    }

    private void calculateButtonActionPerformed(ActionEvent evt) {

        // Vertical wells and empty tables have no survey: the points are emptied and nothing is
        // computed. getTrajectory relies on this to return null.
        if (wellTypeComboBox.getSelectedItem().toString().equalsIgnoreCase("Vertical")) {
            if (surveyPoints != null) {
                surveyPoints.clear();
            }
            return;
        }

        if (surveyTable.getRowCount() == 0) {
            if (surveyPoints != null) {
                surveyPoints.clear();
            }
            return;
        }
        DefaultTableModel m = (DefaultTableModel) surveyTable.getModel();
        float maxMd = Float.NaN;
        Object value;
        int i = 0;

        int rows = surveyTable.getRowCount();
        float[] md = new float[rows];
        float[] inc_Dega = new float[rows];
        float[] azm_Dega = new float[rows];
        boolean flag = false;
        String temp = null;
        String text;

        // Display angle units are read from UOMRegistry. Inputs are converted from them to "dega"
        // before calculation, and updateTable converts back for display.
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Azimuth");
        String currentAzmUnit = unitCategoryForName.getUnitString();

        UnitCategory unitCategoryForName2 = UOMRegistry.getUnitCategoryForName("Inclination");
        String currentIncUnit = unitCategoryForName2.getUnitString();

        if (surveyTable.getRowCount() > 0) {

            // Every slot starts as NaN, so an empty MD cell or an unparsed value stays NaN in the
            // arrays.
            for (i = 0; i < rows; i++) {
                md[i] = Float.NaN;
                inc_Dega[i] = Float.NaN;
                azm_Dega[i] = Float.NaN;
                try {
                    value = surveyTable.getValueAt(i, 0);
                    if (value != null && value.toString().trim().length() > 0) {
                        text = value.toString().trim();
                        // A leading '-' stops the whole calculation with a warning and blanks that
                        // MD cell; nothing is recomputed.
                        if (!isNegative(text)) {

                            md[i] = dformat.parse(text).floatValue();
                        } else {
                            JOptionPane.showMessageDialog(this, "MD can not be negative at row " + (i + 1), "Warning Message", JOptionPane.WARNING_MESSAGE);
                            surveyTable.setValueAt("", i, 0);
                            return;
                        }
                    }
                    value = surveyTable.getValueAt(i, 1);
                    if (value != null) {
                        text = value.toString().trim();
                        // Inclination and azimuth are parsed with the same locale format and
                        // converted from the display unit to "dega". An unparsable inclination
                        // throws before that row's azimuth is read, so both stay NaN, and such
                        // parse errors are not reported.
                        inc_Dega[i] = dformat.parse(text).floatValue();
                        if (!Double.isNaN(inc_Dega[i])) {
                            inc_Dega[i] = (float) _ANGLE_UNIT.convert(inc_Dega[i], currentIncUnit, "dega");
                        }

                    }

                    value = surveyTable.getValueAt(i, 2);
                    if (value != null) {
                        text = value.toString().trim();
                        azm_Dega[i] = dformat.parse(text).floatValue();
                        if (!Double.isNaN(azm_Dega[i])) {
                            azm_Dega[i] = (float) _ANGLE_UNIT.convert(azm_Dega[i], currentAzmUnit, "dega");
                        }

                    }
                } catch (ParseException e) {
                } catch (NullPointerException ne) {
                    JOptionPane.showMessageDialog(this, "Enter all required data for calculation!", "Warning Message",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }

            }
            // maxMd is the largest MD of the preceding rows; any row below it stops the
            // calculation. For example, with MDs 0, 100, 90, 200 the third row fails.
            for (int ic = 1; ic < rows; ic++) {
                // A NaN MD never fails the comparison. While maxMd is NaN, it takes the previous
                // row's MD, so a blank first MD simply defers the check to the next pair.
                if (Float.isNaN(maxMd) || md[ic - 1] > maxMd) {
                    maxMd = md[ic - 1];
                }
                if (md[ic] < maxMd) {
                    JOptionPane.showMessageDialog(null, "Current MD "
                            + md[ic] + " should be less than previous MD "
                            + maxMd, "Warning Message",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
            System.out.println("Maximum MD is:: and last MD " + maxMd + "  " + md[rows - 1]);
            // A selected row other than the first gets a second check against the row above and
            // against row 0. When it fails, its MD, Inc and AZM cells are blanked and the
            // calculation stops.
            int selectedRow = surveyTable.getSelectedRow();
            if(selectedRow>0)
            {
                int rowCount = surveyTable.getRowCount();
                if(selectedRow < rows && (md[selectedRow]<md[selectedRow-1] || md[selectedRow]< md[0] ||surveyTable.getValueAt(selectedRow -1, 0)=="") )
                {
                    JOptionPane.showMessageDialog(null, "Current MD "
                        + surveyTable.getValueAt(selectedRow, 0) + " should be less than previous MD "
                        + surveyTable.getValueAt(selectedRow-1, 0), "Warning Message",
                        JOptionPane.WARNING_MESSAGE);
                    surveyTable.setValueAt("", selectedRow, 0);
                    surveyTable.setValueAt("", selectedRow, 1);
                    surveyTable.setValueAt("", selectedRow, 2); 
                    flag = true;
                    return;
                }
            }

        } else if (surveyPoints != null) {
            surveyPoints.clear();
            return;
        }
        if (!flag) {

            // XKria_Utilities.isArrayNull decides whether inclination or azimuth data is missing.
            // If either is, a warning is shown and the data counts as incomplete.
            boolean isNull_Inc = XKria_Utilities.isArrayNull(inc_Dega);
            boolean isNull_Azm = XKria_Utilities.isArrayNull(azm_Dega);

            boolean isDataComplete = true;
            if (isNull_Inc || isNull_Azm) {
                _showWarningForNotCalculating();
                isDataComplete = false;
            }

            String azmStr = "dega";
            String incStr = "dega";
            // An existing list is cleared and refilled in place by
            // SurveyCalculations.updateSurvey, even after the incomplete-data warning. A new list
            // is built with calculate only when none exists and the data is complete. Either way
            // updateTable rewrites all rows, which also reformats the values the user typed.
            if (surveyPoints != null && surveyTable.getRowCount() > 0) {
                surveyPoints.clear();
                SurveyCalculations.updateSurvey(surveyPoints, md, inc_Dega, azm_Dega);
                updateTable(surveyPoints, false);
            } else if (isDataComplete) {
                surveyPoints = SurveyCalculations.calculate(md, inc_Dega, azm_Dega);
                updateTable(surveyPoints, false);
            } else if (surveyPoints != null) {
                surveyPoints.clear();
            }
        }
    }

    private void _showWarningForNotCalculating() {
        JOptionPane.showMessageDialog(this, "TVD Calculation needs Inclination & Azimuth Data.", "Warning Message", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Looks only at the first character, so "-0" counts as negative and "5-" does not. The text
     * must be non-empty, which the caller ensures by checking the trimmed length first.
     */
    public boolean isNegative(String text) {

        if (text.charAt(0) != '-') {
            return false;
        } else {
            return true;
        }

    }

    private void filePathFieldActionPerformed(ActionEvent evt) {

    }

    private void enablebuttons(boolean flag) {
        mdTvdPairBox.setEnabled(flag);
        // Unticking the pair box can fire its item listener, which enables Calculate. The later
        // calculateButton.setEnabled(flag) overrides that, so this line must stay before it.
        mdTvdPairBox.setSelected(false);
        importButton.setEnabled(flag);
        exportSurveyButton.setEnabled(flag);
        surveyLabel.setEnabled(flag);
        filePathField.setEnabled(flag);
        addButton.setEnabled(flag);
        removeButton.setEnabled(flag);
        calculateButton.setEnabled(flag);
        tieInPointButton.setEnabled(flag);

    }

    /**
     * Empties the data vector directly and signals a structure change, so no per-row events are
     * sent and isTrajectoryChanged is not touched.
     */
    public void clearTable() {
        int rows = surveyTable.getRowCount();
        DefaultTableModel m = ((DefaultTableModel) surveyTable.getModel());
        m.getDataVector().removeAllElements();
        m.fireTableStructureChanged();
    }

    private void wellTypeComboBoxItemStateChanged(ItemEvent evt) {

    }

    private void wellTypeComboBoxActionPerformed(ActionEvent evt) {

        String wellTypestr = wellTypeComboBox.getSelectedItem().toString();

        // Choosing WellAttributes.DEVIATED_WELL, ignoring case, enables the editing controls.
        // Leaving it with rows present asks first: Yes clears the path, the points and the table
        // and then disables the controls. Any other answer, including closing the dialog, selects
        // WellAttributes.DEVIATED_WELL again, which fires this handler once more. With an empty
        // table the controls are simply disabled.
        if (wellTypestr.equalsIgnoreCase(WellAttributes.DEVIATED_WELL)) {
            enablebuttons(true);
        } else {

            if (surveyTable.getRowCount() > 0) {
                int answer = JOptionPane.showConfirmDialog(null, "If you change well path, table data will wipe out. Do you want to continue?", "Warning Message", JOptionPane.YES_NO_OPTION);
                if (answer == 0) {
                    filePathField.setText("");
                    surveyPoints = null;
                    clearTable();
                    enablebuttons(false);
                } else {
                    wellTypeComboBox.setSelectedItem(WellAttributes.DEVIATED_WELL);
                }
            } else {
                enablebuttons(false);
            }
        }

    }

    private void importButtonActionPerformed(ActionEvent evt) {

        _asciiImportHandler();
    }

    private void exportSurveyButtonActionPerformed(ActionEvent evt) {

        DefaultTableModel m = (DefaultTableModel) surveyTable.getModel();

        String path = null;
        boolean flag = false;
        String doglegValue = "";
        String value = "";
        int row = 0;
        // Every row's columns 0 to 6 are checked before anything is written; column 7 is read but
        // never blocks. An empty string in a checked cell, or an empty MD or TVD in MD/TVD mode,
        // blocks the export with a warning.
        if (m.getRowCount() > 0) {
            for (int c = 0; c < m.getRowCount(); c++) {
                for (int i = 0; i < m.getColumnCount() - 1; i++) {
                    if (m.getValueAt(c, i) != null) {
                        value = m.getValueAt(c, i).toString();
                    }

                    if (m.getValueAt(c, 7) != null) {
                        doglegValue = m.getValueAt(c, 7).toString();
                    }
                    if (mdTvdPairBox.isSelected()) {
                        value = m.getValueAt(c, 0).toString();
                        String value2 = m.getValueAt(c, 3).toString();
                        if (((value == null) || (value2 == null)) || value.equals("") || value2.equals("")) {
                            flag = true;
                        }
                    }

                    if (value == null || value.equals("")) {
                        this.setVisible(true);
                        flag = true;
                        row = c + 1;
                        break;
                    } else if (doglegValue != null && doglegValue.equals("")) {
                    }

                }

            }
        }

        if (flag) {
            JOptionPane.showMessageDialog(null, "Please enter values in table", "Warning", JOptionPane.WARNING_MESSAGE);
        } else if (!flag) {
            // An empty table gets a message instead of a file dialog.
            if (m.getRowCount() > 0) {
                path = _showFileDialog1(JFileChooser.OPEN_DIALOG);
            } else {
                JOptionPane.showMessageDialog(this, "Please Enter data ", "Deviation Survey", JOptionPane.OK_OPTION);
            }
        }
        if (path != null && !flag) {
            try {
                // The file is created if absent, then written by _writeToFile; errors go to the
                // platform's exception reporter.
                File file = new File(path);
                file.createNewFile();
                _writeToFile(file);

            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    private String _showFileDialog1(int mode) {
        // The chooser is built once with a CSV-only filter and the all-files filter turned off. It
        // is always shown as a save dialog.
        if (filechooser1 == null) {
            filechooser1 = new JFileChooser();
            filechooser1.setAcceptAllFileFilterUsed(false);
            filechooser1.addChoosableFileFilter(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    if (f.isDirectory()) {
                        return true;
                    }
                    String s = f.getName();
                    return s.endsWith(".csv") || s.endsWith(".CSV");
                }

                @Override
                public String getDescription() {
                    return "*.csv,*.CSV";
                }
            });
        }

        int retrival = filechooser1.showSaveDialog(this);
        filechooser1.setAcceptAllFileFilterUsed(false);
        JFileChooser filechooser2 = filechooser1;
        if (retrival == JFileChooser.APPROVE_OPTION) {
            File file = null;
            boolean exist = false;
            file = filechooser1.getSelectedFile();
            exist = isAlreadyExist(file);

            int result = 0;
            // Existence is checked by isAlreadyExist, which adds ".csv" when the name lacks that
            // ending. The Yes/No/Cancel answer arrives as 0, 1 or 2, or -1 when the dialog is
            // closed.
            if (exist) {
                result = javax.swing.JOptionPane.showConfirmDialog(null, "File \"" + file.getName() + "\"already exists. \nDo you want to replace it?",
                        "File exists",
                        javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
                        javax.swing.JOptionPane.WARNING_MESSAGE, null);

            }

            // A path without ".csv" anywhere in it gets the suffix, for example "/data/survey"
            // becomes "/data/survey.csv". No reopens the chooser recursively, and Cancel or
            // closing returns null.
            if (!exist || result == 0) {
                String absolutePath = filechooser1.getSelectedFile().getAbsolutePath();
                if (!absolutePath.contains(".csv")) {
                    absolutePath = absolutePath + ".csv";
                }
                return absolutePath;

            } else if (result == 1) {
                String _showFileDialog1 = _showFileDialog1(JFileChooser.OPEN_DIALOG);
                return _showFileDialog1;

            } else if (result == 2) {
                return null;
            } else if (result == -1) {
                return null;
            }

        }
        return null;
    }

    private boolean isAlreadyExist(File file) {
        try {
            String name = file.getName();

            // The suffix test is case-sensitive: "run" is looked up as "run.csv", while "run.CSV"
            // is looked up as "run.CSV.csv". The name must match a directory entry exactly. A
            // missing parent folder, or any exception such as a file with no parent, gives false.
            if (!name.endsWith(".csv")) {
                name = name + ".csv";
            }

            String parent = file.getParent();
            File parentFile = new File(parent);
            if (parentFile.exists()) {
                File[] files = parentFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().equals(name)) {
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void _writeToFile(File file) throws IOException {
        FileWriter fstream = null;
        // The length unit comes from the Measured Depth category, and the angle units fall back to
        // "dega" when their category is not registered.
        String unit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        DefaultTableModel m = ((DefaultTableModel) surveyTable.getModel());
        String aziUnit = "dega";
        String incUnit = "dega";

        UnitCategory azmuc = UOMRegistry.getUnitCategoryForName("Azimuth");
        if (azmuc != null) {
            aziUnit = azmuc.getUnitString();
        }
        UnitCategory incuc = UOMRegistry.getUnitCategoryForName("Inclination");
        if (incuc != null) {
            incUnit = incuc.getUnitString();
        }
        try {
            fstream = new FileWriter(file);
            BufferedWriter out = new BufferedWriter(fstream);
            String text;
            // Two header lines come before the data: column names, then units. MD/TVD mode writes
            // only MD and TVD. Full mode writes eight names but seven units, none for Dogleg.
            if (mdTvdPairBox.isSelected()) {
                out.write("MD,TVD");
                out.newLine();
                out.write(unit + "," + unit);
                out.newLine();
            } else {
                out.write("MD,Inc,AZM,TVD,N-S,E-W,H-Dist,Dogleg");
                out.newLine();
                out.write(unit + "," + incUnit + "," + aziUnit + "," + unit + "," + unit + "," + unit + "," + unit);
                out.newLine();
            }
            for (int i = 0; i < surveyTable.getRowCount(); i++) {
                if (mdTvdPairBox.isSelected()) {

                    if (m.getValueAt(i, 0) != null) {
                        // Commas are removed because dformat may group thousands; "1,234.5" would
                        // otherwise split into two CSV fields. A null cell is written as a single
                        // space.
                        if (m.getValueAt(i, 0).toString().contains(",")) {
                            out.write(m.getValueAt(i, 0).toString().replace(",", "") + ",");
                        } else {
                            out.write(m.getValueAt(i, 0).toString() + ",");
                        }
                    } else {
                        out.write(" ,");
                    }

                    if (m.getValueAt(i, 3) != null) {
                        if (m.getValueAt(i, 3).toString().contains(",")) {
                            out.write(m.getValueAt(i, 3).toString().replace(",", ""));
                        } else {
                            out.write(m.getValueAt(i, 3).toString());
                        }
                    } else {
                        out.write(" ");
                    }
                    out.newLine();

                } else {

                    for (int j = 0; j < 8; j++) {
                        if (j == 7 && mdTvdPairBox.isSelected()) {
                        } else {
                            Object objAt = m.getValueAt(i, j);
                            text = "";
                            if (objAt != null) {
                                text = objAt.toString();
                                text = text.replaceAll(",", "");
                                // A cell holding exactly the character with code 8734 is written
                                // as NaN. Null cells become empty fields, and the last column ends
                                // the line without a trailing comma.
                                if (Character.toString((char) 8734).equalsIgnoreCase(text)) {
                                    text = String.valueOf(Double.NaN);
                                }
                            }

                            if (j != 7) {
                                out.write(text + ",");
                            } else {
                                out.write(text);
                            }

                        }
                    }
                    out.newLine();
                }
            }
            out.flush();
            out.close();
            if (m.getRowCount() > 0) {
                JOptionPane.showMessageDialog(this, " Data is loaded successfully at " + file.getAbsolutePath());
            } else {
                JOptionPane.showMessageDialog(this, "Please Enter data ", "", JOptionPane.OK_OPTION);
            }
        } catch (IOException e) {
        } finally {
            // Write errors above are swallowed. If FileWriter could not open the file, fstream is
            // null here, and the resulting NullPointerException is reported as the file being used
            // by another process.
            try {
                fstream.close();
            } catch (NullPointerException e) {
                JOptionPane.showMessageDialog(this, "The process cannot access the file because it is being used by another process");
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, "The process cannot access the file because it is being used by another process");
            }
        }

    }

    private void mdTvdPairBoxActionPerformed(ActionEvent evt) {

    }

    /**
     * Calculate is off while the box is ticked, the same state in which isCellEditable locks Inc
     * and AZM, and comes back on when the box is cleared.
     */
    private void mdTvdPairBoxItemStateChanged(ItemEvent evt) {
        if (mdTvdPairBox.isSelected()) {
            calculateButton.setEnabled(false);
        } else {
            calculateButton.setEnabled(true);
        }

    }

    private void wellTypeComboBoxMouseReleased(MouseEvent evt) {

    }

    private void changeOffsetWellboreBtnActionPerformed(ActionEvent evt) {
        // The event goes unchanged to the listener given to the constructor.
        changeOffsetWellboreMenu_Listener.actionPerformed(evt);
    }

    private void addWellboreButtonActionPerformed(ActionEvent evt) {
        // The event goes unchanged to the add-menu listener given to the constructor.
        addMenu_Listener.actionPerformed(evt);
    }

    private void tieInPointButtonActionPerformed(ActionEvent evt) {

        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        TieInPoint_Dialog dialog = new TieInPoint_Dialog(mainframe, true);
        dialog.setTitle("Tie-In Point");
        dialog.setLocationRelativeTo(mainframe);
        dialog.setVisible(true);
        dialog.getSurveyTieInPoint();

    }

    private boolean _validateImportedSeries(DataSeries[] data) {
        boolean isValid = true;
        if (data == null) {
            return false;
        }
        int seriesCount = 0;
        // Counts series that have both X and Y units; at least two are needed. For example,
        // [azimuth, null, inclination] counts 2 and passes. Categories are not checked here, so
        // the caller still searches for azimuth and inclination.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == null) {
                continue;
            }
            if (data[i].getXunits() == null) {
                continue;
            }
            if (data[i].getYunits() == null) {
                continue;
            }
            seriesCount++;
        }
        if (seriesCount < 2) {
            return false;
        }
        return true;
    }

    private void _asciiImportHandler() throws HeadlessException {

        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();

        // The dialog opens on the current path text and is sized 50 pixels larger than this panel
        // in each direction.
        ImportASCIIDataDialog dialog = new ImportASCIIDataDialog(frame, true, filePathField.getText().toString().trim());

        int width = getWidth();
        int height = getHeight();
        dialog.setSize(width + 50, height + 50);
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
        // Nothing changes unless the dialog reports a completed deviation import. The path field
        // is updated before validation, so a rejected import still shows the new file.
        if (dialog.isCompleteDeviation()) {

            String asciiFilePath = dialog.getAbsolutePath();
            filePathField.setText(asciiFilePath);
            DataSeries[] data = dialog.getSelectedASCIISeries();
            PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
            String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
            boolean _validateImportedSeries = _validateImportedSeries(data);
            if (!_validateImportedSeries) {
                return;
            }
            DataSeries azmSeries = null;
            DataSeries incSeries = null;
            // Series are picked by the category of their X units, and if several match, the last
            // one wins. MD is the Y value of the azimuth series, in that series' Y unit.
            for (int i = 0; i < data.length; i++) {
                if (data[i] != null) {
                    if (data[i].getXunits().getCategory().equalsIgnoreCase("Azimuth")) {
                        azmSeries = data[i];
                    } else if (data[i].getXunits().getCategory().equalsIgnoreCase("Inclination")) {
                        incSeries = data[i];
                    }
                }
            }

            if (incSeries == null || azmSeries == null) {
                return;
            }

            String depthUnit = azmSeries.getYunits().getCurrentUnitSymbol();
            int arraySize = Math.max(azmSeries.getItemCount(), incSeries.getItemCount());
            boolean addZeros = false;
            // When the first MD, still in its file unit, is not 0, the arrays get an extra leading
            // slot for a zero tie-in row. For example, file MDs 100 and 200 give three rows, MD 0,
            // 100 and 200, before unit conversion.
            if (arraySize > 0) {
                double tempMD = (float) azmSeries.getDataItem(0).getYValue();
                if (tempMD != 0) {
                    arraySize = arraySize + 1;
                    addZeros = true;
                }
            }

            float[] md = new float[arraySize];
            float[] inc_Dega = new float[arraySize];
            float[] azm_Dega = new float[arraySize];
            float[] tvd = new float[arraySize];
            String azmUnit, incUnit;
            azmUnit = azmSeries.getXunits().getCurrentUnitSymbol();
            incUnit = incSeries.getXunits().getCurrentUnitSymbol();
            for (int i = 0; i < arraySize; i++) {

                // a zero tie-in row is prepended when the first imported MD is not zero
                if (addZeros) {

                    if (i == 0) {
                        md[i] = 0;
                        inc_Dega[i] = 0;
                        azm_Dega[i] = 0;
                    } else {
                        md[i] = (float) azmSeries.getDataItem(i - 1).getYValue();
                        // MD goes to the project depth unit and angles go to "dega", the unit
                        // SurveyCalculations receives everywhere in this panel.
                        md[i] = (float) _LENGTH_UNIT.convert(md[i], depthUnit, currentDepthUnit);
                        inc_Dega[i] = (float) incSeries.getDataItem(i - 1).getXValue();
                        inc_Dega[i] = (float) _ANGLE_UNIT.convert(inc_Dega[i], incUnit, "dega");
                        azm_Dega[i] = (float) azmSeries.getDataItem(i - 1).getXValue();
                        azm_Dega[i] = (float) _ANGLE_UNIT.convert(azm_Dega[i], azmUnit, "dega");
                    }
                } else {
                    md[i] = (float) azmSeries.getDataItem(i).getYValue();
                    md[i] = (float) _LENGTH_UNIT.convert(md[i], depthUnit, currentDepthUnit);
                    inc_Dega[i] = (float) incSeries.getDataItem(i).getXValue();
                    inc_Dega[i] = (float) _ANGLE_UNIT.convert(inc_Dega[i], incUnit, "dega");
                    azm_Dega[i] = (float) azmSeries.getDataItem(i).getXValue();
                    azm_Dega[i] = (float) _ANGLE_UNIT.convert(azm_Dega[i], azmUnit, "dega");
                }

            }
            // The result replaces surveyPoints and the whole table. The import does not run the MD
            // order checks of the Calculate button.
            surveyPoints = SurveyCalculations.calculate(md, inc_Dega, azm_Dega);
            updateTable(surveyPoints, false);
            System.out.println("done");
        }
    }

    private void updateTable(List<WellSurveyPoint> survey, boolean convert) {

        int size = survey.size();
        DefaultTableModel m = ((DefaultTableModel) surveyTable.getModel());
        int rows = surveyTable.getRowCount();
        // All rows are removed from the bottom up before the new ones are added, so afterwards the
        // table holds exactly one row per point.
        if (rows != 0) {
            for (int i = rows - 1; i >= 0; i--) {
                m.removeRow(i);
                m.fireTableRowsDeleted(0, (rows != 0) ? rows - 1 : 0);
            }
        }
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Azimuth");
        String currentAzmUnit = unitCategoryForName.getUnitString();

        UnitCategory unitCategoryForName2 = UOMRegistry.getUnitCategoryForName("Inclination");
        String currentIncUnit = unitCategoryForName2.getUnitString();

        String displayUnit = "ft";

        for (int i = 0; i < size; i++) {
            WellSurveyPoint point = survey.get(i);

            String[] cells = new String[8];

            double temp = point.getMeasuredDepth();
            // MD uses _decimaFormat2, with empty text for NaN; for example 1234.567 shows as
            // "1234.57".
            cells[0] = "";
            if (!Double.isNaN(temp)) {
                cells[0] = _decimaFormat2.format(temp);
            }

            float f = point.getInclination();
            // Point angles are in "dega" and are converted to the current display units, while MD
            // and the other lengths are shown as stored.
            double inc = _ANGLE_UNIT.convert(f, "dega", currentIncUnit);
            cells[1] = Double.isNaN(f) ? ""
                    : dformat.format(inc);

            f = point.getAzimuth();
            double azm = _ANGLE_UNIT.convert(f, "dega", currentAzmUnit);
            cells[2] = Double.isNaN(f) ? ""
                    : dformat.format(azm);

            temp = point.getTrueVerticalDepth();
            cells[3] = "";
            if (!Double.isNaN(temp)) {
                cells[3] = dformat.format(temp);
            }

            // N-S, E-W, H-Dist and Dogleg cells stay null when the value is NaN, while MD, Inc,
            // AZM and TVD get empty text instead. The export check blocks only on empty text.
            f = point.getNorthSouth();
            if (!Float.isNaN(f)) {
                temp = point.getNorthSouth();

                cells[4] = dformat.format(temp);
            }
            f = point.getEastWest();
            if (!Float.isNaN(f)) {
                cells[5] = dformat.format(f);
            }
            f = point.getHorizontalDistance();
            if (!Float.isNaN(f)) {
                cells[6] = dformat.format(f);
            }
            f = point.getDogleg();
            if (!Float.isNaN(f)) {
                String doglegText = Float.isNaN(point.getDogleg()) ? "0" : dformat.format(point.getDogleg());
                cells[7] = doglegText;
            }

            // Each addRow goes through the model override, so refilling the table marks the
            // trajectory changed.
            m.addRow(cells);
        }
    }

    private void updateSurveySeries() {
        DefaultTableModel dtm = ((DefaultTableModel) surveyTable.getModel());

        // Notification is off while the series are refilled. Turning it back on at the end lets
        // each chart update once per series rather than once per added point.
        this.hdSeries.clear();
        this.tvdSeries.clear();
        this.inclinationSeries.clear();
        this.azimuthSeries.clear();

        this.hdSeries.setNotify(false);
        this.inclinationSeries.setNotify(false);
        this.azimuthSeries.setNotify(false);
        this.tvdSeries.setNotify(false);
        int rowCount = dtm.getRowCount();
        try {

            if (surveyPoints != null) {

                for (int i = 0; i < surveyPoints.size(); ++i) {
                    // Only rows present both in surveyPoints and in the table are plotted. The
                    // values come from the table text, not from the points, so they are in display
                    // units.
                    if (i < rowCount) {
                        Object valueAthdist = dtm.getValueAt(i, 6);
                        Object valueAtMd = dtm.getValueAt(i, 0);
                        Object valueAttvd = dtm.getValueAt(i, 3);
                        Object valueAtinclination = dtm.getValueAt(i, 1);
                        Object valueAtazimuth = dtm.getValueAt(i, 2);
                        WellSurveyPoint p = surveyPoints.get(i);
                        // Points whose toString is blank, and rows missing MD, TVD, H-Dist, Inc or
                        // AZM, are skipped.
                        if (p.toString().trim().isEmpty()) {
                            continue;
                        }
                        if (valueAthdist == null || valueAtMd == null || valueAttvd == null) {
                            continue;
                        }
                        if (valueAtinclination == null || valueAtazimuth == null) {
                            continue;
                        }
                        float hdist = Float.NaN;
                        float tvd = Float.NaN;
                        float md = Float.NaN;
                        float inclination = Float.NaN;
                        float azimuth = Float.NaN;
                        try {
                            // Parsing stops at the first bad cell, so values after it in the order
                            // H-Dist, TVD, MD, Inc, AZM stay NaN. Each series then gets a point
                            // only when both of its values were parsed.
                            hdist = this._decimaFormat.parse(dtm.getValueAt(i, 6).toString()).floatValue();
                            tvd = this._decimaFormat.parse(dtm.getValueAt(i, 3).toString()).floatValue();
                            md = this._decimaFormat.parse(dtm.getValueAt(i, 0).toString()).floatValue();
                            inclination = this._decimaFormat.parse(dtm.getValueAt(i, 1).toString()).floatValue();
                            azimuth = this._decimaFormat.parse(dtm.getValueAt(i, 2).toString()).floatValue();

                        } catch (ParseException parseException) {
                        }

                        // The charts plot horizontal distance, inclination, azimuth and MD, each
                        // against TVD as the y value.
                        if (!Float.isNaN(hdist) && !Float.isNaN(tvd)) {
                            this.hdSeries.add((double) hdist, (double) tvd);
                        }

                        if (!Float.isNaN(inclination) && !Float.isNaN(tvd)) {
                            this.inclinationSeries.add((double) inclination, (double) tvd);
                        }

                        if (!Float.isNaN(azimuth) && !Float.isNaN(tvd)) {
                            this.azimuthSeries.add((double) azimuth, (double) tvd);
                        }

                        if (!Float.isNaN(md) && !Float.isNaN(tvd)) {
                            this.tvdSeries.add((double) md, (double) tvd);
                        }

                    }
                }
            }
        } catch (Exception exception) {
        }

        this.hdSeries.setNotify(true);

        this.tvdSeries.setNotify(true);
        this.inclinationSeries.setNotify(true);
        this.azimuthSeries.setNotify(true);
    }

    private void initPreviewPanels() {
        XKria_Plot_Manager manager = XKria_Plot_Manager.getInstance();
        String displayUnit = "ft";
        String inclinationDisplayUnit = "dega";
        String azimuthDisplayUnit = "dega";

        // Axis units come from UOMRegistry when the charts are made; in this panel that happens
        // only in the constructors.
        displayUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        inclinationDisplayUnit = UOMRegistry.getUnitCategoryForName("Inclination").getUnitString();
        azimuthDisplayUnit = UOMRegistry.getUnitCategoryForName("Azimuth").getUnitString();

        // The charts share the four series fields, while surveyPoints is still null when the
        // constructors call this. Later data reaches the charts through updateSurveySeries, and at
        // least four panels are expected back.
        previewPanels = manager.createSurveyPlot(surveyPoints, hdSeries, tvdSeries, inclinationSeries, azimuthSeries, displayUnit, inclinationDisplayUnit, azimuthDisplayUnit);
        previewSplitPane1.setLeftComponent(previewPanels[0]);
        previewSplitPane1.setRightComponent(previewPanels[1]);
        previewSplitPane1.setResizeWeight(0.5);
        previewSplitPane1.setDividerLocation(0.5);
        previewSplitPane2.setLeftComponent(previewPanels[2]);
        previewSplitPane2.setRightComponent(previewPanels[3]);
        previewSplitPane2.setResizeWeight(0.5);
        previewSplitPane2.setDividerLocation(0.5);

        // Putting previewSplitPane into the scroll pane takes it out of previewPanel's WEST slot,
        // since a Swing component has one parent; the scroll pane then fills previewPanel's
        // centre.
        JScrollPane jsForPreview = new JScrollPane();
        jsForPreview.setViewportView(previewSplitPane);
        previewPanel.add(jsForPreview);

    }

    private void _initTableProperties() {
        surveyTable.setSelectionForeground(Color.BLACK);
        surveyTable.setGridColor(Color.GRAY);
        surveyTable.setIntercellSpacing(new Dimension(1, 1));
        surveyTable.setShowGrid(true);
        surveyTable.getTableHeader().setReorderingAllowed(false);
        surveyTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableColumnModel tm = surveyTable.getColumnModel();
        int columncount = surveyTable.getColumnCount();
        // Columns 4 to 7, the computed and read-only ones, are drawn with blue text on a light
        // gray background.
        for (int i = 4; i < columncount; i++) {
            TableColumn tc = tm.getColumn(i);
            tc.setCellRenderer(new DefaultTableCellRenderer() {

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    if (value != null) {
                        setText(value.toString());
                    }
                    setForeground(Color.blue);
                    setBackground(Color.lightGray);
                    return this;
                }
            });
        }
    }

    private void addTabbedPaneListener() {
        jTabbedPane1.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Any tab change, in either direction, refreshes the chart series from the table.
                updateSurveySeries();
            }
        });
    }

    /**
     * @return the tempWellboreId
     */
    public String getTempWellboreId() {
        return tempWellboreId;
    }

    /**
     * @param tempWellboreId the tempWellboreId to set
     */
    public void setTempWellboreId(String tempWellboreId) {
        this.tempWellboreId = tempWellboreId;
    }

    /**
     * Returns the live table itself, so callers see and change the same rows this panel uses.
     */
    public CopyPasteTable getsurveyTable() {
        return surveyTable;
    }

    /**
     * @return the scannerWellBoreID
     */
    public String getScannerWellBoreID() {
        return scannerWellBoreID;
    }

    /**
     * @param scannerWellBoreID the scannerWellBoreID to set
     */
    public void setScannerWellBoreID(String scannerWellBoreID) {
        this.scannerWellBoreID = scannerWellBoreID;
    }
    private JButton addButton;

    private JButton addWellboreButton;

    private JButton calculateButton;

    private JButton changeOffsetWellboreBtn;

    private JButton exportSurveyButton;

    private JTextField filePathField;

    private JButton importButton;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JPanel jPanel1;

    private JPanel jPanel2;

    private JPanel jPanel3;

    private JPanel jPanel4;

    private JPanel jPanel5;

    private JPanel jPanel6;

    private JTabbedPane jTabbedPane1;

    private JCheckBox mdTvdPairBox;

    private JPanel offsetInformationPanel;

    private JLabel offsetWellboreNameLabel;

    private JPanel previewPanel;

    private JSplitPane previewSplitPane;

    private JSplitPane previewSplitPane1;

    private JSplitPane previewSplitPane2;

    private JButton removeButton;

    private JLabel surveyLabel;

    private JScrollPane surveyTableScrollPane;

    private JButton tieInPointButton;

    private JComboBox wellTypeComboBox;

}
