/*
 * Edits a wellbore's formation tops in a seven-column Swing table (name, rock type, top and bottom
 * MD and TVD, color) and converts them to and from WITSML formation markers. Rows come from three
 * sources, each converting stored metres to the project's MD unit and deriving TVD: the project
 * HDF store through loadFormations, an XML file through import, or a python script plus a
 * reflectively loaded database service through loadFormationsFromDatabase. Edits, pastes, inserts
 * and removals keep MD and TVD paired through a WellPathEncapsulator, taken from
 * deviationCacheForNewWell when that is set and otherwise from WellSurveyDataObject.
 * getFormationMarkers validates the rows and converts them back to metres, and it feeds saving,
 * updating, export and optional cutoff segments. The add and remove handlers share rowCount, flag
 * and formationNumbers to number new rows.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.numericalRecipes.SurveyCalculations;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.util.PB_FormationsCache;
import com.prinonex.melsatix.io.util.RockTypes_Cache;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.util.ColorTableCellRenderer;
import com.prinonex.well.common.ui.Dialogs.Insert_Formation_Dialog;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.xkria.data.encapsulators.RockData;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.lithlogy.util.LithologyCutOffSegment;
import com.prinonex.xkria.energy.lithlogy.util.LithologyEncapsulator_XML_IO;
import com.prinonex.xkria.energy.plots.util.CasingCache;
import com.prinonex.xkria.energy.plots.util.PBFormationDataCacheRegistry;
import com.prinonex.xkria.io.composite.util.Xkria_Extention_Util;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.LengthMeasure;
import org.witsml.schemas.x1Series.MeasuredDepthCoord;
import org.witsml.schemas.x1Series.NameString;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.UidParentString;
import org.witsml.schemas.x1Series.UidString;

public class XKria_FormationSettings_Panel extends javax.swing.JPanel {

    /**
     * Column indexes of the table model. The same numbers serve as view indexes, which holds
     * because column reordering is switched off and the rock type column is hidden by zero width
     * rather than removed. _calculateTVD also relies on each MD column being directly followed by
     * its TVD column (2 then 3, 4 then 5).
     */
    public static final int COLUMN_FORMATION_NAME = 0;
    public static final int COLUMN_ROCKTYPE = 1;
    public static final int COLUMN_TOP_MD = 2;
    public static final int COLUMN_TOP_TVD = 3;
    public static final int COLUMN_BOTTOM_MD = 4;
    public static final int COLUMN_BOTTOM_TVD = 5;
    public static final int COLUMN_COLOR = 6;
    /**
     * Only setValid changes this. The insert handler refuses to open its dialog and shows an error
     * while it is false.
     */
    private boolean valid = true;
    /**
     * Only the second constructor sets this. With the other constructors it stays null, so
     * loadFormations and getSurveyPointsFromHDF return without reading anything.
     */
    private WeakReference<ObjWell> wref;
    private int selectedTabIndex = 0;
    /**
     * Ten-color palette stored as RGB ints. New rows take colors[index % 10] and keep it as a
     * decimal string, so the palette repeats every ten rows; for example, a row at index 12 gets
     * colors[2], cyan.
     */
    int[] colors = new int[]{Color.black.getRGB(), Color.blue.getRGB(), Color.cyan.getRGB(),
        Color.gray.getRGB(), Color.green.getRGB(), Color.magenta.getRGB(),
        Color.orange.getRGB(), Color.pink.getRGB(), Color.red.getRGB(),
        Color.yellow.getRGB()};
    /**
     * formationNumbers is the same array object as rowNumbers. The remove handler fills it with
     * the digits found in each remaining row's name, and addRows skips any number listed there. It
     * is rebuilt only on removal, so it reflects the names as they were right after the last
     * removal.
     */
    int[] selectedRows, rowNumbers, formationNumbers;
    /**
     * Running counter shared by the add, remove, paste and addRows paths. The add and paste
     * handlers reload it from the table's row count before use, while addRows continues from the
     * value the add handler left.
     */
    int rowCount;
    /**
     * Stays 0 until a removal happens and returns to 0 when a removal empties the table; it is 1
     * after any other removal. While it is 1, the add handler calls addRows to pick an unused
     * number instead of row count plus one. Since only the remove handler sets it to 1,
     * formationNumbers has always been built before addRows runs.
     */
    private int flag;
    private String formationMessage = "";
    /**
     * Wellbore name used to find the survey in WellSurveyDataObject and to address stored data in
     * export, import and the database load. tempWellboreID is instead the key for
     * deviationCacheForNewWell and CasingCache.
     */
    private String wellboreID;
    private String tempWellboreID;
    private ColorTableCellRenderer colorcellrenderer;
    private MelsaTix_Project activeProject;
    private MelsaTix_Project_Properties project_Properties;
    private PB_Project_IO_Manager project_IO_Manager;
    /**
     * Project rock list read in _initTableProperties; it fills the rock-type combo box and feeds
     * getLithCodeForRockName. It stays null when the cache has no entry, and the loaders check
     * rock types against their own per-wellbore lists instead.
     */
    private RockDataEncapsulator projectRockTypes;
    /**
     * Created on the first getFormationMarkers call that asks for cutoffs and kept for the panel's
     * lifetime. Segments are added under the key row index + 1, so a later call on the same panel
     * calls add again with the same keys.
     */
    private SegmentEncapsulator cuttoffEncapsulator;
    private static final String DEFAULT_ROCKTYPE = "Default";
    /**
     * Becomes true when the system property HONOR_TVD.ENABLED equals "true", ignoring case. The
     * loaders then leave all four depths NaN and addRows adds nothing. getFormationMarkers also
     * keeps the depth values from _getMarker instead of converting them to metres.
     */
    private boolean HONOR_TVD = false;
    /**
     * Read once when the panel is built. While it is false, every saved marker gets the Default
     * rock type and copying leaves the hidden column out of the clipboard text.
     */
    boolean rocktypeEnable = WellInfoSettings.getVisible("formations.table.rocktype.enable");
    /**
     * When set, every TVD and MD lookup takes the well path from here instead of from
     * WellSurveyDataObject; the key is tempWellboreID, or wellboreID in
     * loadFormationsFromDatabase. The constructors load rows before this setter can be called, so
     * rows loaded during construction always use WellSurveyDataObject.
     */
    private DeviationCacheForNewWell deviationCacheForNewWell;
    private String wellID;
    private boolean isImport;
    /**
     * Data-lake root returned by getRootPath. The save, update and database-load paths refresh it
     * before each use and fall back to a fixed directory when it is null or empty.
     */
    private String rootPath = "";

    /**
     * Call this before editing, refreshing or inserting so that those steps use the path cached
     * for the new well.
     */
    public void setDeviationCacheForNewWell(DeviationCacheForNewWell deviationCacheForNewWell) {
        this.deviationCacheForNewWell = deviationCacheForNewWell;
    }

    /**
     * Builds an empty table for a wellbore that has not been stored yet; nothing is loaded.
     * initComponents must run first because every later step uses formationTable. The editor
     * listener receives the survey name "Wellbore", so TVD updates after an edit look up that name
     * unless deviationCacheForNewWell has been set.
     */
    public XKria_FormationSettings_Panel(String tempWellboreId) {
        initComponents();
        String honorTvdValue = System.getProperty("HONOR_TVD.ENABLED", "false");
        if (honorTvdValue.equalsIgnoreCase("true")) {
            HONOR_TVD = true;
        }
        this.tempWellboreID = tempWellboreId;
        this.setName("Formations - Well Intersections");
        _setCopyPasteAdaptor();
        _initTableProperties(formationTable);
        updateColumnHeading();
        WellInfoSettings.getVisible("formations.table.rocktype.enable");
        hideRocktypes();
        _cellEditor("Wellbore", true);
        updateCutoffsCheckbox.setVisible(false);
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        // Import and export read the active well's uid, so both buttons are disabled while there
        // is no active well.
        if (activeProject.getActiveWell() == null) {
            importFormationButton.setEnabled(false);
            exportFormationButton.setEnabled(false);
        }

    }

    /**
     * Loads the stored formations of wellboreName for the well in wref before the headings,
     * copy-paste and table properties are set up. The rows are therefore already in the model when
     * the rock-type column is hidden.
     */
    public XKria_FormationSettings_Panel(WeakReference<ObjWell> wref, String wellboreName, String tempWellboreId) {
        this.wref = wref;
        initComponents();

        String honorTvdValue = System.getProperty("HONOR_TVD.ENABLED", "false");
        if (honorTvdValue.equalsIgnoreCase("true")) {
            HONOR_TVD = true;
        }
        this.tempWellboreID = tempWellboreId;
        this.setName("Formations - Well Intersections");
        this.wellboreID = wellboreName;
        loadFormations(wellboreName);
        updateColumnHeading();
        _setCopyPasteAdaptor();
        _initTableProperties(formationTable);
        hideRocktypes();
        _cellEditor(wellboreName, true);
        updateCutoffsCheckbox.setVisible(false);
    }

    /**
     * Loads rows through the database path for the given well and wellbore ids. tempWellboreID is
     * set to wellboreID, so both lookup keys are the same string.
     */
    public XKria_FormationSettings_Panel(boolean isImport, String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        this.isImport = isImport;
        initComponents();

        String honorTvdValue = System.getProperty("HONOR_TVD.ENABLED", "false");
        if (honorTvdValue.equalsIgnoreCase("true")) {
            HONOR_TVD = true;
        }
        this.tempWellboreID = wellboreID;
        this.setName("Formations - Well Intersections");
        this.wellboreID = wellboreID;
        loadFormationsFromDatabase();
        updateColumnHeading();
        _setCopyPasteAdaptor();
        _initTableProperties(formationTable);
        hideRocktypes();
        _cellEditor(wellboreID, true);
        updateCutoffsCheckbox.setVisible(false);
    }

    public boolean isRocktypeEnable() {
        return rocktypeEnable;
    }

    /**
     * The column is shrunk to zero width and made non-resizable rather than removed, so model and
     * view indexes still match the COLUMN_ constants.
     */
    private void hideRocktypes() {
        boolean rocktypeEnable = WellInfoSettings.getVisible("formations.table.rocktype.enable");
        if (!rocktypeEnable) {
            formationTable.getColumnModel().getColumn(COLUMN_ROCKTYPE).setMaxWidth(0);
            formationTable.getColumnModel().getColumn(COLUMN_ROCKTYPE).setMinWidth(0);
            formationTable.getColumnModel().getColumn(COLUMN_ROCKTYPE).setPreferredWidth(0);
            formationTable.getColumnModel().getColumn(COLUMN_ROCKTYPE).setResizable(false);
        }
    }

    /**
     * Rewrites each row's top and bottom MD from its TVD cells. An empty TVD cell gives NaN and
     * leaves the MD unchanged. When no well path is found, the MD becomes the TVD value itself.
     */
    public void honorTvdAndBackCalcMD() {
        WellPathEncapsulator wpe = null;
        if (deviationCacheForNewWell != null) {
            wpe = deviationCacheForNewWell.getWellPathEncapsulator(tempWellboreID);
        } else {
            wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        }
        for (int i = 0; i < formationTable.getRowCount(); i++) {
            Object objTvdTop = formationTable.getValueAt(i, COLUMN_TOP_TVD);
            double tvd = _getMD(objTvdTop, wpe);
            if (!Double.isNaN(tvd)) {
                formationTable.setValueAt(tvd, i, COLUMN_TOP_MD);
            }

            Object objBottomTvd = formationTable.getValueAt(i, COLUMN_BOTTOM_TVD);
            tvd = _getMD(objBottomTvd, wpe);
            if (!Double.isNaN(tvd)) {
                formationTable.setValueAt(tvd, i, COLUMN_BOTTOM_MD);
            }
        }
    }


    /**
     * Returns NaN for a null or empty cell. Otherwise the parsed TVD is mapped to MD through the
     * well path, or returned unchanged when there is no path; for example, "1500" with no path
     * gives 1500. A ParseException is printed, and the NaN start value is used in its place.
     */
    private double _getMD(Object objTvdTop, WellPathEncapsulator wpe) {
        double md = Double.NaN;
        if (objTvdTop != null && !objTvdTop.toString().isEmpty()) {
            Double topTVD = Double.NaN;
            try {
                topTVD = DecimalFormatManager.getDoubleValueForCalculation(objTvdTop);
            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }
            md = topTVD;
            if (wpe != null) {
                md = wpe.getMD(topTVD);
            }
        }
        return md;
    }

    public boolean isHONOR_TVD() {
        return HONOR_TVD;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    public void setWellboreID(String wellboreID) {
        this.wellboreID = wellboreID;
    }

    public boolean isUpdateCutoffSelected() {
        return updateCutoffsCheckbox.isSelected();
    }

    public String getTempWellboreID() {
        return tempWellboreID;
    }

    public void setTempWellboreID(String tempWellboreID) {
        this.tempWellboreID = tempWellboreID;
    }

    /**
     * Replaces the table's copy and paste with an anonymous CopyPasteExcelAdapter2. The table
     * receives the adapter only wrapped in a WeakReference.
     */
    private void _setCopyPasteAdaptor() {
        CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2((CopyPasteTable) formationTable) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Copy writes the selected cells row by row into the system clipboard, with a tab
                // between cells and a newline after each row. For example, two rows of name and
                // top MD give "A", tab, "100", newline, "B", tab, "200", newline.
                if (e.getActionCommand().compareTo("Copy") == 0) {
                    StringBuilder sbf = new StringBuilder();
                    // Leave out the hidden rock type column
                    if (!rocktypeEnable) {
                        jTable1.removeColumnSelectionInterval(COLUMN_ROCKTYPE, COLUMN_ROCKTYPE);
                    }
                    int numcols = jTable1.getSelectedColumnCount();
                    int numrows = jTable1.getSelectedRowCount();
                    int[] rowsselected = jTable1.getSelectedRows();
                    int[] colsselected = jTable1.getSelectedColumns();
                    for (int i = 0; i < numrows; i++) {
                        for (int j = 0; j < numcols; j++) {
                            sbf.append(jTable1.getValueAt(rowsselected[i], colsselected[j]));
                            if (j < numcols - 1) {
                                sbf.append("\t");
                            }
                        }
                        sbf.append("\n");
                    }
                    stsel = new StringSelection(sbf.toString());
                    system = Toolkit.getDefaultToolkit().getSystemClipboard();
                    system.setContents(stsel, stsel);
                    jTable1.setIsCopyActive(true);
                }
                if (e.getActionCommand().compareTo("Paste") == 0) {
                    pasteHandler();
                }
            }

            // Clipboard text is split on tabs and newlines into one flat list, and entry i goes to
            // row startRow + i. When the paste starts in the Top MD column and the entry is
            // numeric, entry i becomes that row's top and entry i + 1 its bottom. Pasting the
            // column 100, 200, 300 therefore gives the rows 100–200 and 200–300. The loop stops
            // one entry short of the end because the last entry serves only as a bottom.
            public void pasteHandler() {
                boolean isExist = false;
                try {
                    // The first selected cell is the paste anchor. With no selection, indexing the
                    // empty array throws, and the catch below ends the paste with nothing changed.
                    int startRow = formationTable.getSelectedRows()[0];
                    int startCol = formationTable.getSelectedColumns()[0];
                    String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));

                    String[] split = trstring.split("[\t\n]");
                    String defaultColor = Integer.toString(Color.black.getRGB());
                    DefaultTableModel model = (DefaultTableModel) formationTable.getModel();
                    // With exactly one row present, that row is removed first so the pasted rows
                    // replace it. In that case the anchor is necessarily row 0.
                    if (model.getRowCount() == 1) {
                        model.removeRow(startRow);
                    }
                    // No well path is looked up for pasting, so each TVD filled below equals its
                    // MD; _calculateTVD sets TVD to MD when the path is null.
                    WellPathEncapsulator wpe = null;
                    for (int i = 0; i < split.length - 1; i++) {
                        String[] split1 = split[i].split("[\t\n]");
                        // The color follows the target row index through the ten-color palette.
                        defaultColor = Integer.toString(colors[(startRow + i) % 10]);
                        rowCount = formationTable.getRowCount();
                        rowCount++;
                        isExist = false;
                        if (split1.length > 0) {
                            // An entry whose text equals an existing Top MD cell, ignoring case,
                            // is skipped, so pasting the same depths twice adds no duplicate rows.
                            // Depth cells written through the table's setValueAt hold display
                            // strings, which is what this cast expects.
                            for (int j = 0; j < formationTable.getRowCount(); j++) {
                                String value1 = (String) formationTable.getValueAt(j, COLUMN_TOP_MD);
                                if (value1.equalsIgnoreCase(split1[0])) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                if (!split1[0].isEmpty()) {
                                    // Numeric entries are pasted only when the anchor is the Top
                                    // MD column. Rows are appended as needed with the generated
                                    // name "Formation n", where n is one more than the row count
                                    // at that step. Both TVD cells are then derived from the new
                                    // MD values.
                                    if (isNumeric(split1[0]) && startCol == COLUMN_TOP_MD) {
                                        if (startRow + i >= model.getRowCount()) {
                                            model.addRow(new Object[]{"Formation " + rowCount, "Default", "", "", "", "", defaultColor});
                                        }
                                        formationTable.setValueAt(split1[0], startRow + i, COLUMN_TOP_MD);
                                        formationTable.setValueAt(split[i + 1], startRow + i, COLUMN_BOTTOM_MD);
                                        _calculateTVD(COLUMN_TOP_MD, startRow + i, wpe);
                                        _calculateTVD(COLUMN_BOTTOM_MD, startRow + i, wpe);
                                    }
                                    // Text entries pasted from the name column fill in names. Rows
                                    // added for them start with an empty name and the Default rock
                                    // type.
                                    if (startCol == COLUMN_FORMATION_NAME && !split1[0].isEmpty() && !isNumeric(split1[0])) {
                                        if (startRow + i >= model.getRowCount()) {
                                            model.addRow(new Object[]{"", "Default", "", "", "", "", defaultColor});
                                        }
                                        formationTable.setValueAt(split1[0], startRow + i, COLUMN_FORMATION_NAME);
                                    }
                                }
                            }
                        }
                        if (split1.length > 1 && !split1[1].isEmpty()) {
                            model.setValueAt(split1[1], startRow + i, COLUMN_FORMATION_NAME);
                            model.setValueAt(split[i + 1], startRow + i, COLUMN_BOTTOM_MD);
                            _calculateTVD(COLUMN_TOP_MD, i, wpe);
                            _calculateTVD(COLUMN_BOTTOM_MD, i, wpe);
                        }
                        if (split1.length > 3 && !split1[3].isEmpty()) {
                            model.setValueAt((Object) split1[3], startRow + i, startCol);
                        }
                        if (split1.length > 3 && !split1[3].isEmpty() && !split1[1].isEmpty()) {
                            calculateTVDForIF(startRow + i, Double.parseDouble(split1[1]), Double.parseDouble(split1[3]));
                        }

                    }
                } catch (Exception e) {
                }
            }
        };
        WeakReference<CopyPasteExcelAdapter2> excelAdapterRef = new WeakReference<CopyPasteExcelAdapter2>(excelAdapter);
        ((CopyPasteTable) formationTable).setReference(excelAdapterRef);
    }

    /**
     * Accepts an optional sign, optional digits, an optional point and then at least one digit.
     * "12.5", "-.5" and "+3" match, while "12.", "1,5" and "1e3" do not, so comma-decimal text is
     * treated as a name when pasted.
     */
    public boolean isNumeric(String s) {
        return s.matches("[-+]?\\d*\\.?\\d+");
    }

    /**
     * Hooks the table's default String editor so that, after an edit in any row but the first, a
     * changed top depth is copied into the previous row's bottom. This keeps layers contiguous:
     * editing row 2's Top MD to 1200 sets row 1's Bottom MD to 1200. With flag true, the MD or TVD
     * partner of the edited cell is then recomputed. The return value is always false.
     */
    private boolean _cellEditor(final String wellboreName, final boolean flag) {

        final JTable formationTb = formationTable;
        formationTable.getDefaultEditor(String.class).addCellEditorListener(new CellEditorListener() {

            @Override
            public void editingStopped(ChangeEvent e) {

                if (formationTb.getSelectedRow() > 0) {
                    try {

                        /* Copy the edited top value into the bottom of the previous row */
                        int col = formationTb.getSelectedColumn();
                        int row = formationTb.getSelectedRow();
                        // Swing notifies editor listeners last-added first, and the table adds
                        // itself as a listener when each edit starts. The table's editingStopped
                        // has therefore already stored the value read here.
                        double currTop = DecimalFormatManager.getDoubleValueForCalculation(formationTb.getValueAt(row, col).toString().trim());

                        formationTb.getValueAt(row - 1, COLUMN_BOTTOM_MD);
                        // Only the Top MD and Top TVD columns trigger the copy. Edits in other
                        // columns, and NaN values, leave the previous row alone.
                        if (col == COLUMN_TOP_MD && !Double.isNaN(currTop)) {
                            formationTb.setValueAt(currTop, row - 1, COLUMN_BOTTOM_MD);
                        } else if (col == COLUMN_TOP_TVD && !Double.isNaN(currTop)) {
                            formationTb.setValueAt(currTop, row - 1, COLUMN_BOTTOM_TVD);
                        }
                    } catch (ParseException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }

                if (flag) {
                    updateTVDFields(wellboreName);
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                // A cancelled edit leaves the table as it was, so there is nothing to copy.
            }
        });
        return false;

    }


    /**
     * Recomputes both TVD cells of every row from its MD cells using the current well path. Rows
     * with an empty MD get an empty TVD.
     */
    public void refreshTVD() {
        WellPathEncapsulator wpe = null;
        if (deviationCacheForNewWell != null) {
            wpe = deviationCacheForNewWell.getWellPathEncapsulator(tempWellboreID);
        } else {
            wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        }

        for (int i = 0; i < formationTable.getRowCount(); i++) {
            _calculateTVD(COLUMN_TOP_MD, i, wpe);
            _calculateTVD(COLUMN_BOTTOM_MD, i, wpe);
        }
    }

    /**
     * Derives one depth from its partner in the same row. From an MD column it writes TVD one
     * column to the right, and from a TVD column it writes MD one column to the left; other
     * columns are ignored. An empty source cell clears the target, and without a well path the two
     * depths come out equal.
     */
    private void _calculateTVD(int col, int row, WellPathEncapsulator wpe) {
        if (col == COLUMN_TOP_MD || col == COLUMN_BOTTOM_MD) {
            Object obj = formationTable.getValueAt(row, col);
            if (obj == null) {
                formationTable.setValueAt("", row, col + 1);
            } else {
                String valstr = obj.toString().trim();
                if (valstr == null || valstr.isEmpty()) {
                    formationTable.setValueAt("", row, col + 1);
                } else {
                    try {
                        double md = DecimalFormatManager.getDoubleValueForCalculation(valstr);

                        double tvd = md;
                        if (wpe != null) {
                            tvd = wpe.getTVD(md);
                        }

                        // TVD is capped at MD because vertical depth cannot exceed the measured
                        // depth along the path. For example, a path value of 1003 for MD 1000 is
                        // stored as 1000.
                        if (tvd > md) {
                            tvd = md;
                        }
                        // A row index past the end of the table leaves the table untouched.
                        if (row < formationTable.getRowCount()) {
                            formationTable.setValueAt(tvd, row, col + 1);
                            // When a row's new top equals the previous row's bottom MD, the
                            // previous row's bottom TVD receives the same TVD so the shared
                            // boundary stays consistent. For example, a top of 1500 after a row
                            // ending at 1500 updates both rows.
                            if (row > 0 && col == COLUMN_TOP_MD) {
                                double currTop = this.getValueAt(row, col);
                                double preBottom = getValueAt(row - 1, COLUMN_BOTTOM_MD);
                                if (currTop == preBottom) {
                                    formationTable.setValueAt(tvd, row - 1, COLUMN_BOTTOM_TVD);
                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace(System.out);
                    }
                }
            }

        } else if (col == COLUMN_TOP_TVD || col == COLUMN_BOTTOM_TVD) {
            Object obj = formationTable.getValueAt(row, col);
            if (obj == null || obj.toString() == null || obj.toString().trim().isEmpty()) {
                formationTable.setValueAt("", row, col - 1);
            } else {
                try {
                    double tvd = DecimalFormatManager.getDoubleValueForCalculation(obj.toString().trim());
                    double md = tvd;

                    if (wpe != null) {
                        md = wpe.getMD(tvd);
                    }
                    // MD is floored at TVD, the mirror of the cap applied in the MD branch.
                    if (md < tvd) {
                        md = tvd;
                    }

                    if (row < formationTable.getRowCount()) {
                        formationTable.setValueAt(md, row, col - 1);
                        // When a top TVD equals the previous row's bottom TVD, the new MD is
                        // copied into the previous row's bottom MD.
                        if (row > 0 && col == COLUMN_TOP_TVD) {
                            double currTopTvd = this.getValueAt(row, col);
                            double preBottomTvd = getValueAt(row - 1, COLUMN_BOTTOM_TVD);
                            if (currTopTvd == preBottomTvd) {
                                formationTable.setValueAt(md, row - 1, COLUMN_BOTTOM_MD);
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    /**
     * Recomputes only the partner of the selected cell. With no selection, the row and column are
     * -1, which _calculateTVD ignores.
     */
    private void updateTVDFields(String wellboreName) {
        WellPathEncapsulator wpe;

        if (deviationCacheForNewWell != null) {
            wpe = deviationCacheForNewWell.getWellPathEncapsulator(tempWellboreID);
        } else {
            wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreName);
        }

        /* Recalculate the counterpart of the selected cell only */
        int row = formationTable.getSelectedRow();
        int col = formationTable.getSelectedColumn();

        _calculateTVD(col, row, wpe);
    }


        /**
         * Builds the components and wires each button and checkbox to its handler method.
         * formationTable is a CopyPasteTable subclass whose setValueAt and editingStopped
         * normalise the four depth columns.
         */
        private void initComponents() {

                formationBox = new javax.swing.JComboBox();
                jPanel1 = new javax.swing.JPanel();
                jPanel2 = new javax.swing.JPanel();
                jScrollPane1 = new javax.swing.JScrollPane();
                formationTable = new CopyPasteTable() {

                        @Override
                        public void setValueAt(Object aValue, int row, int column) {
                                if (column >= COLUMN_TOP_MD && column <= COLUMN_BOTTOM_TVD) {
                                        double doubleValue = DecimalFormatManager.getDoubleValueInEnUSLocale(aValue, 5);
                                        String str = "";

                                        if (!Double.isNaN(doubleValue)) {
                                                str = DecimalFormatManager.getValueForDisplayInCurrentLocale(doubleValue);
                                        }
                                        super.setValueAt(str, row, column);
                                } else {
                                        super.setValueAt(aValue, row, column);
                                }
                        }

                        // Replaces JTable's own handling of a finished edit. For depth columns the
                        // editor value is parsed and converted before it is passed to setValueAt,
                        // and a failed conversion passes the raw text on. The editor is removed
                        // here because the superclass method is not called.
                        @Override
                        public void editingStopped(ChangeEvent e) {
                                javax.swing.table.TableCellEditor editor = getCellEditor();
                                if (editor != null) {
                                        Object value = editor.getCellEditorValue();

                                        if (editingColumn >= COLUMN_TOP_MD && editingColumn <= COLUMN_BOTTOM_TVD) {
                                                try {
                                                        value = DecimalFormatManager.getDoubleValueForCalculation(value);
                                                        value = DecimalFormatManager.getDoubleValueInEnUSLocale(value, 5);
                                                }
                                                catch (Exception ex) {
                                                }
                                        }

                                        setValueAt(value, editingRow, editingColumn);

                                        removeEditor();
                                }
                        }
                };
                buttonPanel = new javax.swing.JPanel();
                addFormationButton = new javax.swing.JButton();
                removeFormationButton = new javax.swing.JButton();
                InsertFormationButton = new javax.swing.JButton();
                importFormationButton = new javax.swing.JButton();
                exportFormationButton = new javax.swing.JButton();
                updateCutoffsCheckbox = new javax.swing.JCheckBox();

                // Starting rock list. _initTableProperties replaces it with the project's rock
                // names when the cache has them.
                formationBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Sandstone", "Carbonate", "Shale" }));

                setPreferredSize(new java.awt.Dimension(600, 350));
                setLayout(new java.awt.BorderLayout());

                jPanel1.setMinimumSize(new java.awt.Dimension(300, 100));
                jPanel1.setPreferredSize(new java.awt.Dimension(300, 100));
                jPanel1.setLayout(new java.awt.BorderLayout());

                jPanel2.setPreferredSize(new java.awt.Dimension(452, 0));
                jPanel2.setLayout(new java.awt.BorderLayout());

                // All seven columns are editable. The header names given here are later replaced
                // by updateColumnHeading with unit-suffixed ones.
                formationTable.setModel(new javax.swing.table.DefaultTableModel(
                        new Object[][] {

                        },
                        new String [] {
                                "Formation Name", "Rock Type", "Top MD", "Top TVD", "Bottom MD", "Bottom TVD", "Color"
                        }
                ) {
                        boolean[] canEdit = new boolean [] {
                                true, true, true, true, true, true, true
                        };

                        @Override
                        public boolean isCellEditable(int rowIndex, int columnIndex) {
                                return canEdit [columnIndex];
                        }
                });
                formationTable.setRowHeight(25);
                formationTable.getTableHeader().setReorderingAllowed(false);
                // The column is found through its header value because no identifier is set. This
                // works while the header reads "Rock Type", which updateColumnHeading leaves
                // unchanged.
                formationTable.getColumn("Rock Type").setCellEditor(new DefaultCellEditor(formationBox));
                formationTable.addFocusListener(new java.awt.event.FocusAdapter() {
                        public void focusLost(java.awt.event.FocusEvent evt) {
                                formationTableFocusLost(evt);
                        }
                });
                jScrollPane1.setViewportView(formationTable);

                jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

                buttonPanel.setPreferredSize(new java.awt.Dimension(30, 35));

                org.openide.awt.Mnemonics.setLocalizedText(addFormationButton, org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.addFormationButton.text")); // NOI18N
                addFormationButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.addFormationButton.toolTipText")); // NOI18N
                addFormationButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif"))); // NOI18N
                addFormationButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                addFormationButtonActionPerformed(evt);
                        }
                });
                buttonPanel.add(addFormationButton);

                org.openide.awt.Mnemonics.setLocalizedText(removeFormationButton, org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.removeFormationButton.text")); // NOI18N
                removeFormationButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.removeFormationButton.toolTipText")); // NOI18N
                removeFormationButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/delete_obj.gif"))); // NOI18N
                removeFormationButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                removeFormationButtonActionPerformed(evt);
                        }
                });
                buttonPanel.add(removeFormationButton);

                org.openide.awt.Mnemonics.setLocalizedText(InsertFormationButton, org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.InsertFormationButton.text")); // NOI18N
                InsertFormationButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.InsertFormationButton.toolTipText")); // NOI18N
                addFormationButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif"))); // NOI18N
                InsertFormationButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                InsertFormationButtonActionPerformed(evt);
                        }
                });
                buttonPanel.add(InsertFormationButton);

                org.openide.awt.Mnemonics.setLocalizedText(importFormationButton, org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.importFormationButton.text")); // NOI18N
                importFormationButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.importFormationButton.toolTipText")); // NOI18N
                addFormationButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif"))); // NOI18N
                importFormationButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                importFormationButtonActionPerformed(evt);
                        }
                });
                buttonPanel.add(importFormationButton);

                org.openide.awt.Mnemonics.setLocalizedText(exportFormationButton, org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.exportFormationButton.text")); // NOI18N
                exportFormationButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.exportFormationButton.toolTipText")); // NOI18N
                addFormationButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif"))); // NOI18N
                exportFormationButton.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                exportFormationButtonActionPerformed(evt);
                        }
                });
                buttonPanel.add(exportFormationButton);

                org.openide.awt.Mnemonics.setLocalizedText(updateCutoffsCheckbox, org.openide.util.NbBundle.getMessage(XKria_FormationSettings_Panel.class, "XKria_FormationSettings_Panel.updateCutoffsCheckbox.text")); // NOI18N
                updateCutoffsCheckbox.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                                updateCutoffsCheckboxActionPerformed(evt);
                        }
                });
                buttonPanel.add(updateCutoffsCheckbox);

                jPanel2.add(buttonPanel, java.awt.BorderLayout.PAGE_END);

                jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

                add(jPanel1, java.awt.BorderLayout.CENTER);
        }


    /**
     * Reads the trajectory of wellborename for the well in wref and takes azimuth, inclination and
     * MD from every station as floats. The three arrays are passed to
     * SurveyCalculations.calculate. Returns an empty list when wref is null, the trajectory text
     * is blank, or there are no stations.
     */
    @Deprecated
    private List<WellSurveyPoint> getSurveyPointsFromHDF(String wellborename) {

        List<WellSurveyPoint> surveyPoints = new ArrayList<WellSurveyPoint>();
        if (wref != null) {
            String uid = wref.get().getUid();


            String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
            String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();

            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            List<String> wellboreNodesList = instance.getWellboreNodesList(hfdFilePath, projectName, uid);

            String wellboreName = wellboreNodesList.get(0);


            ObjTrajectory trajectory = null;
            String trajectoryXML = instance.getTrajectory(projectName, uid, wellborename);

            if (!trajectoryXML.trim().isEmpty()) {
                try {
                    trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                } catch (XmlException ex) {
                    Exceptions.printStackTrace(ex);
                }
                CsTrajectoryStation[] trajectoryStationArray = trajectory.getTrajectoryStationArray();

                int cnt = trajectoryStationArray.length;
                float[] azm = new float[cnt];
                float[] inc = new float[cnt];
                float[] md = new float[cnt];

                for (int i = 0; i
                        < trajectoryStationArray.length; i++) {
                    try {
                        new WellSurveyPoint();
                        azm[i]
                                = DecimalFormatManager.getFloatValueForCalculation(trajectoryStationArray[i].getAzi().getDoubleValue());
                        inc[i]
                                = DecimalFormatManager.getFloatValueForCalculation(trajectoryStationArray[i].getIncl().getDoubleValue());
                        md[i]
                                = DecimalFormatManager.getFloatValueForCalculation(trajectoryStationArray[i].getMd().getDoubleValue());
                    } catch (ParseException ex) {
                        Exceptions.printStackTrace(ex);
                    }

                }

                if (trajectoryStationArray.length
                        > 0) {
                    surveyPoints = SurveyCalculations.calculate(md, inc, azm);

                }

            }
        }
        return surveyPoints;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setFormationMessage(String msg) {
        this.formationMessage = msg;
    }

    public String getFormationMessage() {
        return formationMessage;
    }

    public boolean isvalid() {
        return valid;
    }

    public JTable getFormationTable() {
        return formationTable;
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }

    /**
     * Fills the table from the wellbore's formation dataset in the project HDF file, turning each
     * marker into one row through addRow. It also sets the cutoff checkbox from the first value of
     * the wellbore's "updatecutoffs" attribute, where "true" (ignoring case) selects it. Does
     * nothing when wref is null; an XML parse error is printed and no rows are added.
     */
    public void loadFormations(String wellboreName) {

        if (wref != null) {
            try {
                XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
                UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");

                String uid = wref.get().getUid();

                MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

                String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
                String projectName = activeProject.getProject_Properties().getProjectName();

                PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

                String formationDataset = instance.getFormationDataset(activeProject.getHdfFile(), projectName, uid, wellboreName);

                Object wellboreTopsAttributeValue = instance.getWellboreTopsAttributeValue(activeProject.getHdfFile(), projectName, uid, wellboreName, "updatecutoffs");
                String[] array = (String[]) wellboreTopsAttributeValue;
                if (array != null) {
                    String str = array[0];
                    if (str.equalsIgnoreCase("true")) {
                        updateCutoffsCheckbox.setSelected(true);
                    } else {
                        updateCutoffsCheckbox.setSelected(false);
                    }
                }
                if (formationDataset != null) {

                    ObjFormationMarkers formationMarkers = ObjFormationMarkers.Factory.parse(formationDataset);
                    ObjFormationMarker[] formationMarkerArray = formationMarkers.getFormationMarkerArray();
                    WellPathEncapsulator wpe;
                    if (deviationCacheForNewWell != null) {
                        wpe = deviationCacheForNewWell.getWellPathEncapsulator(tempWellboreID);
                    } else {
                        wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreName);
                    }

                    for (ObjFormationMarker fm : formationMarkerArray) {
                        String name = fm.getName();

                        double topMD = Double.NaN;
                        double topTVD = Double.NaN;
                        double bottomMD = Double.NaN;
                        double bottomTVD = Double.NaN;
                        // Stored depths are converted from "m" to the project's MD unit. The
                        // bottom is the top plus the converted thickness, and each TVD comes from
                        // the well path or equals its MD. With metres as the unit, a top of 1000
                        // and a thickness of 50 give a bottom of 1050. A failed conversion keeps
                        // the stored value.
                        if (!HONOR_TVD) {
                            topMD = fm.getMdTopSample().getDoubleValue();
                            try {
                                topMD = utility.getConvertedValue(unitCategoryForName.getUom(), topMD, "m", unitCategoryForName.getUnitString());
                                topMD = DecimalFormatManager.getDoubleValueInEnUSLocale(topMD);
                            } catch (Exception ex) {
                            }
                            topTVD = topMD;
                            if (wpe != null) {
                                topTVD = wpe.getTVD(topMD);
                            }
                            topTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(topTVD);

                            double thikness = fm.getThicknessBed().getDoubleValue();
                            try {
                                thikness = utility.getConvertedValue(unitCategoryForName.getUom(), thikness, "m", unitCategoryForName.getUnitString());
                                thikness = DecimalFormatManager.getDoubleValueInEnUSLocale(thikness);
                            } catch (Exception ex) {
                            }
                            bottomMD = topMD + thikness;
                            bottomMD = DecimalFormatManager.getDoubleValueInEnUSLocale(bottomMD);
                            bottomTVD = bottomMD;
                            if (wpe != null) {
                                bottomTVD = wpe.getTVD(bottomMD);
                            }
                            bottomTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(bottomTVD);
                        }
                        // A rock type missing from the wellbore's rock list is shown as Default;
                        // when the cache has no list, the stored name is kept. A marker without a
                        // color is shown gray.
                        String rockType = fm.getNameFormation();
                        RockDataEncapsulator projectRockTypes = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(projectName, uid,
                                wellboreName);
                        if (projectRockTypes != null) {
                            //is rockType exist in rockType List.
                            if (!projectRockTypes.isRockTypeExist(rockType)) {
                                rockType = DEFAULT_ROCKTYPE;
                            }
                        }
                        String defaultColor = Integer.toString(Color.gray.getRGB());
                        String colorValue = fm.getFormationColor();
                        if (colorValue != null) {
                            defaultColor = colorValue;
                        }
                        Object[] data = {name, rockType, topMD, topTVD, bottomMD, bottomTVD, defaultColor};
                        addRow(data);
                    }
                }

            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Formats the four depths with the pattern "#.##" in the default locale and then adds the row
     * through the model. Values keep at most two decimals; for example, 1234.567 becomes
     * "1234.57". These cells bypass the table's setValueAt formatting.
     */
    private void addRow(Object[] data) {
        NumberFormat formatter = new DecimalFormat("#.##");
        DefaultTableModel model = (DefaultTableModel) formationTable.getModel();
        String data2 = formatter.format(data[COLUMN_TOP_MD]);
        String data3 = formatter.format(data[COLUMN_TOP_TVD]);
        String data4 = formatter.format(data[COLUMN_BOTTOM_MD]);
        String data5 = formatter.format(data[COLUMN_BOTTOM_TVD]);
        data[COLUMN_TOP_MD] = data2;
        data[COLUMN_TOP_TVD] = data3;
        data[COLUMN_BOTTOM_MD] = data4;
        data[COLUMN_BOTTOM_TVD] = data5;
        model.addRow(data);
    }

    /**
     * Overwrites the formation dataset of wellboreName for the active well through
     * updateFormationDataset, passing the cutoff flag as "true" or "false". Asking for cutoffs
     * also makes getFormationMarkers save the cutoff segments. The formations cache and the plot
     * series registry are then refreshed with the new markers. When the system property WriteToDB
     * is "true", the XML is also sent to the database service and a python script is run for the
     * wellbore.
     */
    public void updateInformation(String wellboreName, boolean updateCutoffs) {

        String updateCutoffFlag = "false";
        if (updateCutoffs) {
            updateCutoffFlag = "true";
        }
        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
        ObjFormationMarkers formationMarkers = getFormationMarkers(wellboreName, uid, updateCutoffs);

        String xmlText = formationMarkers.xmlText();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        wellBore_IO_Manager.updateFormationDataset(project_Properties.getProjectName(), uid, wellboreName, xmlText, updateCutoffFlag);

        PB_FormationsCache.getInstance(uid, wellboreName).setFormationMarkerArray(formationMarkers.getFormationMarkerArray());
        PBFormationDataCacheRegistry.getInstance().updateFormationSeries(uid, wellboreName);

        boolean isWriteToDB = false;

        String case_enabled_property = System.getProperty("WriteToDB", "false");
        if (case_enabled_property.equalsIgnoreCase("true")) {
            isWriteToDB = true;
        }

        if (isWriteToDB) {
            writeToFormationTransientTable(xmlText);

            String workingDir = System.getProperty("user.dir");
            File filePath = new File(workingDir, "resources/pyScript");

            File script = new File(filePath, "Formation_Info.py");

            String scriptPath = script.getAbsolutePath();
            rootPath = getRootPath();
            if (rootPath == null || rootPath.isEmpty()) {
                rootPath = "E:\\Melsatix";
            }
            // Creates the formations folder under the data-lake root when it is missing. The
            // script receives the path of a set file inside that folder.
            String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "formations";
            File file = new File(casing_tubingFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_formations_set1.melsatix";
            String commandString = "python \"" + scriptPath + "\" \"" + "pb_geoglass_cache_db" + "\" \"" + "pb_formations_info" + "\" \"" + wellboreName + "\" \"" + _hdfFilePath + "\"";
            System.out.println(commandString);
            Runtime runtime = Runtime.getRuntime();
            try {

                // The command is passed as an array, so the wellbore name and the paths reach
                // python as single arguments without shell quoting; commandString is only printed.
                // Standard output is read to its end before standard error, so this call waits
                // until the script closes its output.
                Process process = runtime.exec(new String[]{"python", scriptPath, "pb_geoglass_cache_db", "pb_formations_info", wellboreName, _hdfFilePath});
                BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String line = "";

                while ((line = input.readLine()) != null) {
                    System.out.println("from python " + line);
                }
                while ((line = error.readLine()) != null) {
                    System.out.println("from error " + line);
                }
                input.close();
                error.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same flow as updateInformation but writes through addFormationToWellBore and
     * takes the cutoff flag from the checkbox. For a model wellbore, as reported by
     * Xkria_Extention_Util.isModelWellbore, with no valid rows, it returns before writing
     * anything.
     */
    public void saveInformation(String wellboreName) {

        String updateCutoffFlag = "false";
        if (updateCutoffsCheckbox.isSelected()) {
            updateCutoffFlag = "true";
        }
        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
        ObjFormationMarkers formationMarkers = getFormationMarkers(wellboreName, uid, updateCutoffsCheckbox.isSelected());
        if (Xkria_Extention_Util.isModelWellbore(uid, wellboreName) && formationMarkers.getFormationMarkerArray().length <= 0) {
            return;
        }

        String xmlText = formationMarkers.xmlText();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        wellBore_IO_Manager.addFormationToWellBore(project_Properties.getProjectName(), uid, wellboreName, xmlText, updateCutoffFlag);

        PB_FormationsCache.getInstance(uid, wellboreName).setFormationMarkerArray(formationMarkers.getFormationMarkerArray());
        PBFormationDataCacheRegistry.getInstance().updateFormationSeries(uid, wellboreName);

        boolean isWriteToDB = false;

        String case_enabled_property = System.getProperty("WriteToDB", "false");
        if (case_enabled_property.equalsIgnoreCase("true")) {
            isWriteToDB = true;
        }

        if (isWriteToDB) {
            writeToFormationTransientTable(xmlText);

            String workingDir = System.getProperty("user.dir");
            File filePath = new File(workingDir, "resources/pyScript");

            File script = new File(filePath, "Formation_Info.py");

            String scriptPath = script.getAbsolutePath();
            rootPath = getRootPath();
            if (rootPath == null || rootPath.isEmpty()) {
                rootPath = "E:\\Melsatix";
            }
            String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "formations";
            File file = new File(casing_tubingFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_formations_set1.melsatix";
            String commandString = "python \"" + scriptPath + "\" \"" + "pb_geoglass_cache_db" + "\" \"" + "pb_formations_info" + "\" \"" + wellboreName + "\" \"" + _hdfFilePath + "\"";
            System.out.println(commandString);
            Runtime runtime = Runtime.getRuntime();
            try {

                Process process = runtime.exec(new String[]{"python", scriptPath, "pb_geoglass_cache_db", "pb_formations_info", wellboreName, _hdfFilePath});
                BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String line = "";

                while ((line = input.readLine()) != null) {
                    System.out.println("from python " + line);
                }
                while ((line = error.readLine()) != null) {
                    System.out.println("from error " + line);
                }
                input.close();
                error.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the code of the project rock whose name matches, ignoring case; when several match,
     * the last one wins. 47 is returned when there is no match or no project rock list.
     */
    private int getLithCodeForRockName(String name) {
        List<RockData> rockTypeList = projectRockTypes != null ? projectRockTypes.getRockTypeList() : new ArrayList<RockData>();
        int lithCode = 47;//default..
        for (RockData rockData : rockTypeList) {
            if (rockData.getRockName().equalsIgnoreCase(name)) {
                lithCode = rockData.getCode();
            }
        }

        return lithCode;
    }

    /**
     * Converts every table row into a WITSML marker and returns only the rows that pass the
     * checks: a non-blank name, a rock type when that column is enabled, and the depth and overlap
     * rules below. With updateCuttOff true, each row that reaches the depth step also adds a
     * cutoff segment, and the segment set is saved to HDF after the loop. The table itself is not
     * changed.
     */
    public ObjFormationMarkers getFormationMarkers(String wellboreName, String uid, boolean updateCuttOff) {

        ObjFormationMarkers formationMarkers = ObjFormationMarkers.Factory.newInstance();
        int rowCount = formationTable.getRowCount();

        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");

        List<ObjFormationMarker> formationMarkerArray = new ArrayList<ObjFormationMarker>();
        boolean isValidDataInserted = true;
        // Sandstone's code serves as the low-gamma value and Shale's as the high-gamma value of
        // every cutoff segment.
        int lowGamma = getLithCodeForRockName("Sandstone");
        int highGamma = getLithCodeForRockName("Shale");//getting dynamic codes
        for (int i = 0; i < rowCount; i++) {
            isValidDataInserted = true;
            // _getMarker fills in the name, top and thickness from the raw table values. With
            // HONOR_TVD false, the top and thickness are replaced below by metre values.
            ObjFormationMarker fm = _getMarker(i);

            Object colorObject = formationTable.getValueAt(i, COLUMN_COLOR);
            if (colorObject != null) {
                try {
                    String color = (colorObject.toString());
                    fm.setFormationColor(color);
                } catch (java.lang.NumberFormatException ex) {
                }
            }

            NameString nameString = NameString.Factory.newInstance();
            nameString.setStringValue(wellboreName);
            fm.xsetNameWellbore(nameString);

            UidString uidString = UidString.Factory.newInstance();
            uidString.setStringValue(uid);
            fm.xsetUid(uidString);
            UidParentString uidParentString = UidParentString.Factory.newInstance();
            uidParentString.setStringValue(wellboreName);
            fm.xsetUidWellbore(uidParentString);
            // A blank name drops the row, though a requested cutoff segment is still created for
            // it.
            if (formationTable.getValueAt(i, COLUMN_FORMATION_NAME).toString().trim().isEmpty()) {
                isValidDataInserted = false;
            } else {
                fm.setName(formationTable.getValueAt(i, COLUMN_FORMATION_NAME).toString());
            }

            // With the rock-type column hidden, every marker gets Default. With the column shown,
            // an empty cell drops the row.
            if (!rocktypeEnable) {
                fm.setNameFormation(DEFAULT_ROCKTYPE);
            } else if (rocktypeEnable && (formationTable.getValueAt(i, COLUMN_ROCKTYPE) == null || formationTable.getValueAt(i, COLUMN_ROCKTYPE).toString().isEmpty())) {
                isValidDataInserted = false;
            } else {
                fm.setNameFormation(formationTable.getValueAt(i, COLUMN_ROCKTYPE).toString());
            }

            try {
                double topMD = 0, bottomMD = 0;
                // Table depths are in the project's MD unit and are converted to metres for
                // storage. The thickness is bottom minus top; for example, 1000 to 1050 m gives
                // 50.
                if (!HONOR_TVD) {
                    topMD = DecimalFormatManager.getDoubleValueForCalculation(formationTable.getValueAt(i, COLUMN_TOP_MD).toString());
                    topMD = utility.getConvertedValue(unitCategoryForName.getUom(), topMD, unitCategoryForName.getUnitString(), "m");
                    topMD = DecimalFormatManager.getDoubleValueInEnUSLocale(topMD);

                    bottomMD = DecimalFormatManager.getDoubleValueForCalculation(formationTable.getValueAt(i, COLUMN_BOTTOM_MD).toString());
                    bottomMD = utility.getConvertedValue(unitCategoryForName.getUom(), bottomMD, unitCategoryForName.getUnitString(), "m");
                    bottomMD = DecimalFormatManager.getDoubleValueInEnUSLocale(bottomMD);
                    // When a row has no numeric depth, a negative depth, or a top that is not
                    // above its bottom, that row is left out of the returned markers.
                    if (Double.isNaN(topMD) || Double.isNaN(bottomMD) || topMD >= bottomMD || topMD < 0 || bottomMD < 0) {
                        isValidDataInserted = false;
                        continue;
                    }

                    MeasuredDepthCoord mdTopSample = MeasuredDepthCoord.Factory.newInstance();
                    LengthMeasure newThikNess = LengthMeasure.Factory.newInstance();

                    mdTopSample.setDoubleValue(topMD);
                    newThikNess.setDoubleValue(bottomMD - topMD);

                    fm.setMdTopSample(mdTopSample);
                    fm.setThicknessBed(newThikNess);
                }

                // Each segment spans top to bottom in metres (both 0 when HONOR_TVD is true), with
                // no x extent. A row that later fails the overlap check still leaves its segment
                // in the set.
                if (updateCuttOff) {
                    if (cuttoffEncapsulator == null) {
                        cuttoffEncapsulator = new SegmentEncapsulator();
                    }
                    LithologyCutOffSegment seg = new LithologyCutOffSegment();
                    seg.setX1(Double.NaN);
                    seg.setY1(topMD);
                    seg.setY2(bottomMD);
                    seg.setX2(Double.NaN);
                    seg.setHighGamma(highGamma);
                    seg.setLowGamma(lowGamma);
                    seg.setSegmentName(formationTable.getValueAt(i, COLUMN_FORMATION_NAME).toString());
                    cuttoffEncapsulator.add(seg, i + 1);
                }

                // Each row is compared with the earlier rows. A repeated name (trimmed, ignoring
                // case) drops it, and so does a top above an earlier bottom once both are
                // truncated to whole metres. For example, a top of 99.6 after a bottom of 100 is
                // dropped (99 < 100), while a top of 100.4 after a bottom of 100.9 passes (100 =
                // 100).
                if (i > 0) {//It is not first row check for overlapping
                    String FormationNm = formationTable.getValueAt(i, COLUMN_FORMATION_NAME).toString().trim();
                    for (int j = i - 1; j >= 0; j--) {
                        String preFormationNm = formationTable.getValueAt(j, COLUMN_FORMATION_NAME).toString().trim();
                        double preBottomMd = DecimalFormatManager.getDoubleValueForCalculation(formationTable.getValueAt(j, COLUMN_BOTTOM_MD).toString().trim());
                        preBottomMd = utility.getConvertedValue(unitCategoryForName.getUom(), preBottomMd, unitCategoryForName.getUnitString(), "m");
                        preBottomMd = DecimalFormatManager.getDoubleValueInEnUSLocale(preBottomMd);
                        double topMd = DecimalFormatManager.getDoubleValueForCalculation(formationTable.getValueAt(i, COLUMN_TOP_MD).toString().trim());
                        topMd = utility.getConvertedValue(unitCategoryForName.getUom(), topMd, unitCategoryForName.getUnitString(), "m");
                        topMD = DecimalFormatManager.getDoubleValueInEnUSLocale(topMD);
                        if (FormationNm.equalsIgnoreCase(preFormationNm)) {
                            isValidDataInserted = false;
                            break;
                        }
                        if ((int) topMd < (int) preBottomMd) {
                            isValidDataInserted = false;
                            break;
                        }
                    }
                }
            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }

            if (isValidDataInserted) {//if valid data insert used valid flag.
                formationMarkerArray.add(fm);
            }
        }
        ObjFormationMarker[] formationMA = new ObjFormationMarker[formationMarkerArray.size()];
        formationMarkerArray.toArray(formationMA);

        formationMarkers.setFormationMarkerArray(formationMA);
        if (updateCuttOff && cuttoffEncapsulator != null) {
            saveCutoffEncapsulatorToHDF(cuttoffEncapsulator, wellboreName);
        }
        return formationMarkers;
    }

    /**
     * Serialises the cutoff segments and stores them for the given wellbore of the active well
     * through PB_Log_IO_Manager.updateEncapsulators, under fixed group and key names.
     */
    public void saveCutoffEncapsulatorToHDF(SegmentEncapsulator se, String wellboreName) {
        String xmlstr = LithologyEncapsulator_XML_IO.getObjectInfoAsStringCutoff(se);
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String uid = activeProject.getActiveWell().getUid();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        PB_Log_IO_Manager.getInstance(hfdFilePath).updateEncapsulators(projectName, uid, wellboreName, xmlstr, "Special", "Lithology_Cutoff_Encapsulator", "Cutoff", "xkria.cutoff", "xkria.lithology.input1");
    }

    /**
     * Does the same as the overload above for the active wellbore of the active well.
     */
    public void saveCutoffEncapsulatorToHDF(SegmentEncapsulator se) {
        String xmlstr = LithologyEncapsulator_XML_IO.getObjectInfoAsStringCutoff(se);
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String uid = activeProject.getActiveWell().getUid();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String wellboreName = activeProject.getActiveWellbore(uid);
        PB_Log_IO_Manager.getInstance(hfdFilePath).updateEncapsulators(projectName, uid, wellboreName, xmlstr, "Special", "Lithology_Cutoff_Encapsulator", "Cutoff", "xkria.cutoff", "xkria.lithology.input1");

    }

    private void formationTableFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formationTableFocusLost
    }//GEN-LAST:event_formationTableFocusLost

    /**
     * Appends a row named "Formation n", with n the new row count, unless a removal has happened;
     * then addRows picks the number instead. The new row's bottom is CasingCache's last MD for
     * tempWellboreID, and if the current last row's bottom equals that value it is cleared, so the
     * last MD moves to the new row. The first row of an empty table also gets a top equal to the
     * air gap plus the water depth, converted from metres. For example, 25 m plus 100 m gives 125
     * when the unit is metres.
     */
    private void addFormationButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addFormationButtonActionPerformed
        String id = getTempWellboreID();

        double lastMD = CasingCache.getInstance().getLastMD(id);

        double airGapMeter = CasingCache.getInstance().getAirgapMeter();
        double waterDepthMeter = CasingCache.getInstance().getWaterDepthMeter();
        double startMd = airGapMeter + waterDepthMeter;

        DefaultTableModel model = (DefaultTableModel) formationTable.getModel();

        String defaultColor = Integer.toString(Color.black.getRGB());

        rowCount = formationTable.getRowCount();
        rowCount++;
        if (formationTable.getRowCount() > 0) {
            // The color index equals the new row's index; the first row of an empty table is
            // black.
            defaultColor = Integer.toString(colors[(rowCount - 1) % 10]);
            Object valueAt = model.getValueAt(rowCount - 2, COLUMN_BOTTOM_MD);
            try {
                Double valueOf = DecimalFormatManager.getDoubleValueForCalculation(valueAt);
                if (valueOf == lastMD) {
                    model.setValueAt("", rowCount - 2, COLUMN_BOTTOM_MD);
                }
            } catch (Exception e) {
            }
        }

        if (flag == 0) {

            String lastMdStr = "";
            if (!Double.isNaN(lastMD)) {
                lastMdStr = DecimalFormatManager.getValueForDisplayInCurrentLocale(lastMD);
            }
            String startMdStr = "";
            if (formationTable.getRowCount() == 0) {
                UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
                startMd = UOMUtilities.getInstance().convertLength(startMd, "m", unitCategoryForName.getUnitString());
                if (!Double.isNaN(startMd)) {
                    startMd = DecimalFormatManager.getDoubleValueInEnUSLocale(startMd, 5);
                    startMdStr = DecimalFormatManager.getValueForDisplayInCurrentLocale(startMd);
                }
            }
            model.addRow(new Object[]{"Formation " + (rowCount), "Default", startMdStr, "", lastMdStr, "", defaultColor});
            // refreshTVD then derives the TVDs of every row, including the new one.
            refreshTVD();

        } else {
            addRows(model);
        }
    }//GEN-LAST:event_addFormationButtonActionPerformed

    /**
     * Removes the selected rows and rebuilds formationNumbers from the remaining names.
     * getSelectedRows is in ascending order and each removal shifts later rows up by one, so the
     * j-th index is reduced by j. Selecting rows 2 and 5 removes row 2, then row 4, which was row
     * 5.
     */
    private void removeFormationButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeFormationButtonActionPerformed
        selectedRows = formationTable.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel) formationTable.getModel();

        for (int j = 0; j < selectedRows.length; j++) {
            model.removeRow(selectedRows[j] - j);
            flag = 1;
        }

        // If the new last row has no bottom MD, it receives CasingCache's last MD for
        // tempWellboreID.
        if (model.getRowCount() > 0) {
            Object valueAt = formationTable.getValueAt(model.getRowCount() - 1, COLUMN_BOTTOM_MD);
            if (valueAt == null || valueAt.toString().trim().equals("")) {
                String id = getTempWellboreID();
                double lastMD = CasingCache.getInstance().getLastMD(id);
                formationTable.setValueAt(lastMD, model.getRowCount() - 1, COLUMN_BOTTOM_MD);
            }
        }

        if (model.getRowCount() == 0) {
            flag = 0;
        }
        rowNumbers = new int[formationTable.getRowCount()];
        formationNumbers = rowNumbers;

        // Every run of non-digits is stripped from a name, so "Formation 12" gives 12 and
        // "Zone2a1" gives 21. Names without digits leave 0 in their slot.
        for (int i = 0; i <= rowNumbers.length - 1; i++) {
            if (formationTable.getValueAt(i, COLUMN_FORMATION_NAME) != null) {
                String x = formationTable.getValueAt(i, COLUMN_FORMATION_NAME).toString();
                x = x.replaceAll("\\D+", "");
                {
                    if (!x.trim().equals("")) {
                        formationNumbers[i] = Integer.parseInt(x);
                    }
                }
            }
        }
        rowCount = 0;
    }//GEN-LAST:event_removeFormationButtonActionPerformed

    /**
     * Opens Insert_Formation_Dialog to get a top and bottom MD and merges that interval into the
     * rows, which are taken to be ordered by depth. Overlapped parts of existing rows are cut,
     * rows fully covered are removed, and the new row goes where its depth belongs. Each change
     * recomputes TVDs through calculateTVDForIF. Any exception ends the merge silently and keeps
     * the changes made so far.
     */
    private void InsertFormationButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_InsertFormationButtonActionPerformed
        JFrame mainframe = ((JFrame) WindowManager.getDefault().getMainWindow());
        if (!valid) {
            JOptionPane.showMessageDialog(mainframe, "No valid Formation Data!", "Invalid Formation Data...", JOptionPane.ERROR_MESSAGE);
            return;
        }
        DefaultTableModel model = (DefaultTableModel) formationTable.getModel();
        String rCnt = Integer.toString(formationTable.getRowCount() + 1);
        Insert_Formation_Dialog dialg = new Insert_Formation_Dialog(mainframe, true, rCnt);
        dialg.setLocationRelativeTo(mainframe);
        dialg.setVisible(true);

        if (!dialg.getIsOK()) {
            return;
        }
        try {
            String defaultColor = Integer.toString(Color.black.getRGB());
            dialg.getFormationName();
            double TopIN = DecimalFormatManager.getDoubleValueForCalculation(dialg.getTopMD());
            double BottomIN = DecimalFormatManager.getDoubleValueForCalculation(dialg.getBottomMD());

            String topINStr = DecimalFormatManager.getValueForDisplayInCurrentLocale(TopIN);
            String BottomINStr = DecimalFormatManager.getValueForDisplayInCurrentLocale(BottomIN);

            int rowCount = formationTable.getRowCount();
            // In an empty table the input simply becomes row 0.
            if (rowCount == 0) {
                model.insertRow(0, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                calculateTVDForIF(0, TopIN, BottomIN);
            }

            // Each pass reads row i; most branches change the rows once and then break out of the
            // loop.
            for (int i = 0; i < rowCount; i++) {
                Object TopMdObj = formationTable.getValueAt(i, COLUMN_TOP_MD).toString();
                Object BottomMdObj = formationTable.getValueAt(i, COLUMN_BOTTOM_MD).toString();
                double BottomMd = DecimalFormatManager.getDoubleValueForCalculation(BottomMdObj);
                double TopMd = DecimalFormatManager.getDoubleValueForCalculation(TopMdObj);

                String topMdStr = DecimalFormatManager.getValueForDisplayInCurrentLocale(TopMd);
                String bottomMdStr = DecimalFormatManager.getValueForDisplayInCurrentLocale(BottomMd);

                // An input wholly above the first row is inserted as the new row 0; for example,
                // 100–400 goes before a first row at 500–800.
                if (i == 0 && (BottomIN <= TopMd)) {
                    defaultColor = Integer.toString(colors[(i + 5) % 10]);
                    model.insertRow(0, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                    calculateTVDForIF(0, TopIN, BottomIN);
                    break;
                }
                // Handles an input that starts above the first row and ends inside or below it.
                if (i == 0 && (TopIN < TopMd && BottomIN > TopMd)) {
                    if (rowCount - 1 != i) {
                        // The input is split at the first row's top. The rows TopIN–TopMd and
                        // TopMd–BottomIN are inserted, and the old first row, now two places
                        // further down, starts at BottomIN. A first row at 500–800 with another
                        // row below, plus an input of 300–600, gives 300–500, 500–600 and 600–800.
                        if (BottomIN < BottomMd) {
                            defaultColor = Integer.toString(colors[(i + 5) % 10]);
                            model.insertRow(i, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", topMdStr, "", defaultColor});
                            calculateTVDForIF(i, TopIN, TopMd);

                            defaultColor = Integer.toString(colors[(i + 6) % 10]);
                            model.insertRow(i + 1, new Object[]{"Formation " + (rowCount + 1), "Default", topMdStr, "", BottomINStr, "", defaultColor});
                            calculateTVDForIF(i + 1, TopIN, BottomIN);

                            formationTable.setValueAt(BottomIN, i + 2, COLUMN_TOP_MD);
                            calculateTVDForIF(i + 2, BottomIN, -1);
                            break;

                        } else if (BottomIN == BottomMd) {
                            model.removeRow(i);
                            defaultColor = Integer.toString(colors[(i + 5) % 10]);
                            model.insertRow(i, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                            calculateTVDForIF(i, TopIN, BottomIN);
                            break;
                        } else {
                            List<Integer> data = new ArrayList<Integer>();
                            data.add(i);
                            for (int j = i + 1; j < rowCount; j++) {
                                Object TopMdObjNext = formationTable.getValueAt(j, COLUMN_TOP_MD).toString();
                                double TopMdNext = DecimalFormatManager.getDoubleValueForCalculation(TopMdObjNext);
                                Object BottomMdObjNext = formationTable.getValueAt(j, COLUMN_BOTTOM_MD).toString();
                                double BottomMdNext = DecimalFormatManager.getDoubleValueForCalculation(BottomMdObjNext);

                                if (BottomIN <= TopMdNext) {
                                    defaultColor = Integer.toString(colors[(j + 5) % 10]);
                                    model.insertRow(j, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                                    calculateTVDForIF(j, TopIN, BottomIN);
                                    break;

                                } else if (BottomIN < BottomMdNext) {
                                    defaultColor = Integer.toString(colors[(j + 5) % 10]);
                                    model.insertRow(j, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                                    calculateTVDForIF(j, TopIN, BottomIN);
                                    formationTable.setValueAt(BottomIN, j + 1, COLUMN_TOP_MD);
                                    calculateTVDForIF(j + 1, BottomIN, -1);
                                    break;
                                } else if (BottomIN == BottomMdNext) {
                                    formationTable.setValueAt(TopIN, i, COLUMN_TOP_MD);
                                    calculateTVDForIF(i, TopIN, -1);
                                    break;
                                } else {
                                    data.add(j);
                                }
                                if (j == rowCount - 1 && BottomIN > BottomMdNext) {
                                    defaultColor = Integer.toString(colors[(j + 6) % 10]);
                                    model.insertRow(j + 1, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                                    calculateTVDForIF(j + 1, TopIN, BottomIN);

                                }
                            }

                            // The collected indexes all lie before the insert position, so
                            // removing them afterwards, highest first, still removes the intended
                            // rows.
                            for (int k = data.size() - 1; k >= 0; k--) {
                                model.removeRow((int) data.get(k));
                            }
                            if (data.size() > 0) {
                                break;
                            }
                        }
                    } else {
                        if (BottomIN < BottomMd) {
                            defaultColor = Integer.toString(colors[(i + 5) % 10]);
                            model.insertRow(i, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                            calculateTVDForIF(i, TopIN, BottomIN);
                            formationTable.setValueAt(BottomIN, i + 1, COLUMN_TOP_MD);
                            calculateTVDForIF(i + 1, BottomIN, -1);
                            break;
                        } else if (BottomIN >= BottomMd) {
                            model.removeRow(i);
                            defaultColor = Integer.toString(colors[(i + 5) % 10]);
                            model.insertRow(i, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                            calculateTVDForIF(i, TopIN, BottomIN);
                            break;
                        }
                    }
                } else if (TopIN == TopMd && BottomIN == BottomMd) {
                    break;
                } else if (TopIN > TopMd && BottomIN < BottomMd) {
                    formationTable.setValueAt(TopIN, i, COLUMN_BOTTOM_MD);
                    calculateTVDForIF(i, -1, TopIN);
                    defaultColor = Integer.toString(colors[(i + 6) % 10]);
                    model.insertRow(i + 1, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                    calculateTVDForIF(i + 1, TopIN, BottomIN);
                    defaultColor = Integer.toString(colors[(i + 7) % 10]);
                    model.insertRow(i + 2, new Object[]{"Formation " + (rowCount + 2), "Default", BottomIN, "", bottomMdStr, "", defaultColor});
                    calculateTVDForIF(i + 2, BottomIN, BottomMd);
                    break;
                } else if (TopIN == TopMd && BottomIN < BottomMd) {
                    formationTable.setValueAt(BottomIN, i, COLUMN_BOTTOM_MD);
                    calculateTVDForIF(i, -1, BottomIN);
                    defaultColor = Integer.toString(colors[(i + 6) % 10]);
                    model.insertRow(i + 1, new Object[]{"Formation " + (rowCount + 2), "Default", BottomIN, "", bottomMdStr, "", defaultColor});
                    calculateTVDForIF(i + 1, BottomIN, BottomMd);
                    break;
                } else if (TopIN > TopMd && BottomIN == BottomMd) {
                    formationTable.setValueAt(TopIN, i, COLUMN_BOTTOM_MD);
                    calculateTVDForIF(i, -1, TopIN);
                    defaultColor = Integer.toString(colors[(i + 6) % 10]);
                    model.insertRow(i + 1, new Object[]{"Formation " + (rowCount + 2), "Default", topINStr, "", bottomMdStr, "", defaultColor});
                    calculateTVDForIF(i + 1, TopIN, BottomMd);
                    break;
                } else if (TopIN == TopMd && BottomIN > BottomMd) {
                    if (rowCount - 1 == i) {
                        formationTable.setValueAt(BottomIN, i, COLUMN_BOTTOM_MD);
                        calculateTVDForIF(i, -1, BottomIN);
                        break;
                    } else {
                        List<Integer> data = new ArrayList<Integer>();
                        for (int j = i + 1; j < rowCount; j++) {
                            Object TopMdObjNext = formationTable.getValueAt(j, COLUMN_TOP_MD).toString();
                            double TopMdNext = DecimalFormatManager.getDoubleValueForCalculation(TopMdObjNext);
                            Object BottomMdObjNext = formationTable.getValueAt(j, COLUMN_BOTTOM_MD).toString();
                            double BottomMdNext = DecimalFormatManager.getDoubleValueForCalculation(BottomMdObjNext);

                            if (BottomIN <= TopMdNext) {
                                formationTable.setValueAt(BottomIN, i, COLUMN_BOTTOM_MD);
                                calculateTVDForIF(i, -1, BottomIN);
                                break;
                            } else if (BottomIN < BottomMdNext) {
                                formationTable.setValueAt(BottomIN, i, COLUMN_BOTTOM_MD);
                                calculateTVDForIF(i, -1, BottomIN);
                                formationTable.setValueAt(BottomIN, j, COLUMN_TOP_MD);
                                calculateTVDForIF(j, BottomIN, -1);
                                break;

                            } else if (BottomIN == BottomMdNext) {
                                formationTable.setValueAt(BottomIN, i, COLUMN_BOTTOM_MD);
                                calculateTVDForIF(i, -1, BottomIN);
                                // Row j is removed before the collected rows, whose indexes are
                                // all lower, so their positions do not shift.
                                model.removeRow(j);
                                break;
                            } else {
                                data.add(j);
                            }
                            if (j == rowCount - 1 && BottomIN > BottomMdNext) {
                                formationTable.setValueAt(BottomIN, i, COLUMN_BOTTOM_MD);
                                calculateTVDForIF(i, -1, BottomIN);
                            }
                        }

                        for (int k = data.size() - 1; k >= 0; k--) {
                            model.removeRow((int) data.get(k));
                        }
                        break;

                    }
                } else if (TopIN > TopMd && TopIN < BottomMd && BottomIN > BottomMd) {
                    if (rowCount - 1 == i) {
                        formationTable.setValueAt(TopIN, i, COLUMN_BOTTOM_MD);
                        calculateTVDForIF(i, -1, TopIN);
                        defaultColor = Integer.toString(colors[(i + 6) % 10]);
                        model.insertRow(i + 1, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                        calculateTVDForIF(i + 1, TopIN, BottomIN);
                        break;
                    } else {
                        List<Integer> data = new ArrayList<Integer>();
                        for (int j = i + 1; j < rowCount; j++) {
                            Object TopMdObjNext = formationTable.getValueAt(j, COLUMN_TOP_MD).toString();
                            double TopMdNext = DecimalFormatManager.getDoubleValueForCalculation(TopMdObjNext);
                            Object BottomMdObjNext = formationTable.getValueAt(j, COLUMN_BOTTOM_MD).toString();
                            double BottomMdNext = DecimalFormatManager.getDoubleValueForCalculation(BottomMdObjNext);

                            if (BottomIN <= TopMdNext) {
                                formationTable.setValueAt(TopIN, i, COLUMN_BOTTOM_MD);
                                calculateTVDForIF(i, -1, TopIN);
                                defaultColor = Integer.toString(colors[(j + 5) % 10]);
                                model.insertRow(j, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                                calculateTVDForIF(j, TopIN, BottomIN);
                                break;
                            } else if (BottomIN < BottomMdNext) {
                                formationTable.setValueAt(TopIN, i, COLUMN_BOTTOM_MD);
                                calculateTVDForIF(i, -1, TopIN);
                                defaultColor = Integer.toString(colors[(j + 5) % 10]);
                                model.insertRow(j, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                                calculateTVDForIF(j, TopIN, BottomIN);
                                formationTable.setValueAt(BottomIN, j + 1, COLUMN_TOP_MD);
                                calculateTVDForIF(j + 1, BottomIN, -1);
                                break;
                            } else if (BottomIN == BottomMdNext) {
                                formationTable.setValueAt(TopIN, i, COLUMN_BOTTOM_MD);
                                calculateTVDForIF(i, -1, TopIN);
                                formationTable.setValueAt(TopIN, j, COLUMN_TOP_MD);
                                calculateTVDForIF(j, TopIN, -1);
                                break;
                            } else {
                                data.add(j);
                            }
                            if (j == rowCount - 1 && BottomIN > BottomMdNext) {
                                formationTable.setValueAt(TopIN, i, COLUMN_BOTTOM_MD);
                                calculateTVDForIF(i, -1, TopIN);
                                defaultColor = Integer.toString(colors[(j + 6) % 10]);
                                model.insertRow(j + 1, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                                calculateTVDForIF(j + 1, TopIN, BottomIN);

                            }
                        }

                        for (int k = data.size() - 1; k >= 0; k--) {
                            model.removeRow((int) data.get(k));
                        }
                        break;
                    }
                } else if (TopIN >= BottomMd) {
                    if (rowCount - 1 == i) {
                        defaultColor = Integer.toString(colors[(i + 6) % 10]);
                        model.insertRow(i + 1, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                        calculateTVDForIF(i + 1, TopIN, BottomIN);
                        break;
                    } else {
                        List<Integer> data = new ArrayList<Integer>();
                        for (int j = i + 1; j < rowCount; j++) {
                            Object TopMdObjNext = formationTable.getValueAt(j, COLUMN_TOP_MD).toString();
                            double TopMdNext = DecimalFormatManager.getDoubleValueForCalculation(TopMdObjNext);
                            Object BottomMdObjNext = formationTable.getValueAt(j, COLUMN_BOTTOM_MD).toString();
                            double BottomMdNext = DecimalFormatManager.getDoubleValueForCalculation(BottomMdObjNext);

                            if (TopIN >= TopMdNext) {
                                break;
                            } else if (BottomIN <= TopMdNext) {
                                defaultColor = Integer.toString(colors[(j + 5) % 10]);
                                model.insertRow(j, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                                calculateTVDForIF(j, TopIN, BottomIN);
                                break;
                            } else if (BottomIN < BottomMdNext) {
                                defaultColor = Integer.toString(colors[(j + 5) % 10]);
                                model.insertRow(j, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                                calculateTVDForIF(j, TopIN, BottomIN);
                                formationTable.setValueAt(BottomIN, j + 1, COLUMN_TOP_MD);
                                calculateTVDForIF(j + 1, BottomIN, -1);
                                break;

                            } else if (BottomIN == BottomMdNext) {
                                formationTable.setValueAt(TopIN, i + 1, COLUMN_TOP_MD);
                                calculateTVDForIF(i + 1, TopIN, -1);
                                break;
                            } else {
                                data.add(j);
                            }
                            if (j == rowCount - 1 && BottomIN > BottomMdNext) {
                                defaultColor = Integer.toString(colors[(j + 6) % 10]);
                                model.insertRow(j + 1, new Object[]{"Formation " + (rowCount + 1), "Default", topINStr, "", BottomINStr, "", defaultColor});
                                calculateTVDForIF(j + 1, TopIN, BottomIN);
                            }
                        }
                        for (int k = data.size() - 1; k >= 0; k--) {
                            model.removeRow((int) data.get(k));
                        }
                        if (data.size() > 0) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }//GEN-LAST:event_InsertFormationButtonActionPerformed

    private void updateCutoffsCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updateCutoffsCheckboxActionPerformed
    }//GEN-LAST:event_updateCutoffsCheckboxActionPerformed

    /**
     * Exports the current valid rows as marker XML to a file the user chooses. With cutoffs
     * checked, building the markers also saves the cutoff segments. A model wellbore with no valid
     * rows exports nothing, and an empty table only shows a message.
     */
    private void exportFormationButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportFormationButtonActionPerformed

        BufferedWriter writer = null;
        FileWriter fileWriter = null;
        try {
            String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
            if (formationTable.getRowCount() != 0) {

                ObjFormationMarkers formationMarkers = getFormationMarkers(wellboreID, uid, updateCutoffsCheckbox.isSelected());
                if (Xkria_Extention_Util.isModelWellbore(uid, wellboreID) && formationMarkers.getFormationMarkerArray().length <= 0) {
                    return;
                }

                String formationDataset = formationMarkers.xmlText();
                JFileChooser saveFile = new JFileChooser();
                saveFile.setMultiSelectionEnabled(false);
                FileNameExtensionFilter filter = new FileNameExtensionFilter("XML file", "xml", "XML");
                saveFile.addChoosableFileFilter(filter);
                saveFile.setDialogTitle("Save to XML");
                int option = saveFile.showSaveDialog(this);
                if (option == JFileChooser.APPROVE_OPTION) {
                    String fileName = saveFile.getSelectedFile().getAbsolutePath();
                    // ".xml" is always appended to the chosen path; for example, choosing "tops"
                    // writes "tops.xml".
                    fileWriter = new FileWriter(fileName + ".xml");
                    writer = new BufferedWriter(fileWriter);
                    writer.write(formationDataset);
                    JOptionPane.showMessageDialog(null, "File Exported to " + fileName + ".xml", "Export Information", JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(null, "No data to export !!!", "Export Information", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            // Closing the BufferedWriter also closes the FileWriter, so the second close has no
            // further effect.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }

        }
    }//GEN-LAST:event_exportFormationButtonActionPerformed

    /**
     * Replaces all rows with markers read from an XML file the user chooses, converting depths as
     * loadFormations does. Only the first line is read, which holds the whole document when export
     * wrote it as a single xmlText() line. A first line without "formationMarker" is rejected
     * before parsing, and the table is kept.
     */
    private void importFormationButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_importFormationButtonActionPerformed

        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
            UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
            String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();

            PB_WellBore_IO_Manager.getInstance(hfdFilePath);

            String formationDataset = null;
            JFileChooser openFile = new JFileChooser();
            openFile.setMultiSelectionEnabled(false);
            FileNameExtensionFilter filter = new FileNameExtensionFilter("XML file", "xml", "XML");
            openFile.addChoosableFileFilter(filter);
            openFile.setDialogTitle("Load XML");
            int option = openFile.showOpenDialog(this);
            if (option == JFileChooser.APPROVE_OPTION) {
                String fileName = openFile.getSelectedFile().getAbsolutePath();

                File f = new File(fileName);
                if (f.exists()) {
                    fileReader = new FileReader(fileName);
                    reader = new BufferedReader(fileReader);
                    formationDataset = reader.readLine();

                    if (formationDataset == null || !formationDataset.contains("formationMarker")) {
                        JOptionPane.showMessageDialog(null, "Invalid Formation Data!", "Well Information", JOptionPane.ERROR_MESSAGE);
                    } else if (formationDataset != null) {

                        ObjFormationMarkers formationMarkers = ObjFormationMarkers.Factory.parse(formationDataset);
                        ObjFormationMarker[] formationMarkerArray = formationMarkers.getFormationMarkerArray();
                        WellPathEncapsulator wpe;
                        if (deviationCacheForNewWell != null) {
                            wpe = deviationCacheForNewWell.getWellPathEncapsulator(tempWellboreID);
                        } else {
                            wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
                        }

                        DefaultTableModel formationModule = (DefaultTableModel) formationTable.getModel();
                        // Rows are removed from the end so that the remaining indexes do not shift
                        // during the loop.
                        for (int i = formationModule.getRowCount() - 1; i >= 0; i--) {
                            formationModule.removeRow(i);
                        }

                        for (ObjFormationMarker fm : formationMarkerArray) {
                            String name = fm.getName();

                            double topMD = Double.NaN;
                            double topTVD = Double.NaN;
                            double bottomMD = Double.NaN;
                            double bottomTVD = Double.NaN;

                            if (!HONOR_TVD) {
                                topMD = fm.getMdTopSample().getDoubleValue();
                                try {
                                    topMD = utility.getConvertedValue(unitCategoryForName.getUom(), topMD, "m", unitCategoryForName.getUnitString());
                                    topMD = DecimalFormatManager.getDoubleValueInEnUSLocale(topMD);
                                } catch (Exception ex) {
                                }

                                topTVD = topMD;
                                if (wpe != null) {
                                    topTVD = wpe.getTVD(topMD);
                                }
                                topTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(topTVD);

                                double thikness = fm.getThicknessBed().getDoubleValue();

                                try {
                                    thikness = utility.getConvertedValue(unitCategoryForName.getUom(), thikness, "m", unitCategoryForName.getUnitString());
                                    thikness = DecimalFormatManager.getDoubleValueInEnUSLocale(thikness);
                                } catch (Exception ex) {
                                }

                                bottomMD = topMD + thikness;
                                bottomMD = DecimalFormatManager.getDoubleValueInEnUSLocale(bottomMD);
                                bottomTVD = bottomMD;
                                if (wpe != null) {
                                    bottomTVD = wpe.getTVD(bottomMD);
                                }
                                bottomTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(bottomTVD);
                            }

                            String rockType = fm.getNameFormation();
                            // Rock types are checked against the list for the wellbore in
                            // wellboreID.
                            RockDataEncapsulator projectRockTypes = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(projectName, uid, wellboreID);
                            if (projectRockTypes != null) {
                                //is rockType exist in rockType List.
                                if (!projectRockTypes.isRockTypeExist(rockType)) {
                                    rockType = DEFAULT_ROCKTYPE;
                                }
                            }
                            String defaultColor = Integer.toString(Color.gray.getRGB());

                            String colorValue = fm.getFormationColor();
                            if (colorValue != null) {
                                defaultColor = colorValue;
                            }
                            Object[] data = {name, rockType, topMD, topTVD, bottomMD, bottomTVD, defaultColor};

                            addRow(data);

                        }
                    }

                } else {
                    JOptionPane.showMessageDialog(null, "File does not exists!", "Well Information", JOptionPane.ERROR_MESSAGE);
                }
            }

        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }

        }
    }//GEN-LAST:event_importFormationButtonActionPerformed

    /**
     * Writes the TVDs for the given row from the given MDs; a negative argument (callers pass -1)
     * leaves that side untouched. When both sides are given, the row is renamed "Formation n",
     * with n the smallest number from 1 to the row count that no row name's digits use. For
     * example, the names Formation 1, Formation 3 and Formation 4 rename the row to Formation 2.
     * If every number is taken, the name stays.
     */
    private void calculateTVDForIF(int row, double TopMD, double BottomMD) {
        try {
            WellPathEncapsulator wpe;

            // With no wellboreID, the survey is looked up by tempWellboreID.
            if (wellboreID == null) {
                if (deviationCacheForNewWell != null) {
                    wpe = deviationCacheForNewWell.getWellPathEncapsulator(tempWellboreID);
                } else {
                    wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(tempWellboreID);
                }
            } else if (deviationCacheForNewWell != null) {
                wpe = deviationCacheForNewWell.getWellPathEncapsulator(tempWellboreID);
            } else {
                wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
            }

            if (TopMD >= 0) {
                double TopTVD = TopMD;
                if (wpe != null) {
                    TopTVD = wpe.getTVD(TopMD);
                }
                formationTable.setValueAt(TopTVD, row, COLUMN_TOP_TVD);
            }

            if (BottomMD >= 0) {
                double BottomTVD = BottomMD;
                if (wpe != null) {
                    BottomTVD = wpe.getTVD(BottomMD);
                }
                formationTable.setValueAt(BottomTVD, row, COLUMN_BOTTOM_TVD);
            }
            /* Calculate Formation name */
            if (TopMD >= 0 && BottomMD >= 0) {
                int rowCnt = formationTable.getRowCount();
                if (rowCnt != 0) {
                    List<Integer> rowNo = new ArrayList<Integer>();
                    for (int i = 0; i <= rowCnt - 1; i++) {
                        String x = formationTable.getValueAt(i, COLUMN_FORMATION_NAME).toString();
                        x = x.replaceAll("\\D+", "");
                        // A name without digits makes parseInt fail. The catch below then prints a
                        // message and the name is left as it was, while the TVDs already written
                        // stay.
                        rowNo.add(Integer.parseInt(x));
                    }
                    for (int j = 1; j <= rowNo.size(); j++) {
                        if (!rowNo.contains(j)) {
                            formationTable.setValueAt("Formation " + j, row, COLUMN_FORMATION_NAME);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("Exception while calculating TVD values in Insert Formation");
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables

    private javax.swing.JButton InsertFormationButton;
    private javax.swing.JButton addFormationButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton exportFormationButton;
    private javax.swing.JComboBox formationBox;
    private javax.swing.JTable formationTable;
    private javax.swing.JButton importFormationButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton removeFormationButton;
    private javax.swing.JCheckBox updateCutoffsCheckbox;
    // End of variables declaration//GEN-END:variables

    private ObjFormationMarker _getMarker(int i) {
        try {
            ObjFormationMarker newFormation = ObjFormationMarker.Factory.newInstance();
            DefaultTableModel model = (DefaultTableModel) formationTable.getModel();
            String name = model.getValueAt(i, COLUMN_FORMATION_NAME).toString();
            newFormation.setName(name);
            String topMD = model.getValueAt(i, COLUMN_TOP_MD).toString();
            double dTopMD = DecimalFormatManager.getDoubleValueForCalculation(topMD);
            MeasuredDepthCoord mdTopSample = newFormation.addNewMdTopSample();
            mdTopSample.setDoubleValue(dTopMD);

            Object bottomMD = model.getValueAt(i, COLUMN_BOTTOM_MD);
            double dBottomMD = DecimalFormatManager.getDoubleValueForCalculation(bottomMD);
            double thickness = dBottomMD - dTopMD;
            LengthMeasure newThikNess = newFormation.addNewThicknessBed();
            newThikNess.setDoubleValue(thickness);
            return newFormation;
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Styles the table, gives the Color column a chooser editor and a ColorTableCellRenderer, and
     * makes focus loss end editing through the terminateEditOnFocusLost client property. It also
     * caches the active project, its properties and its IO manager. Finally it loads the project
     * rock list into the rock-type combo box, leaving the initial list when the cache has none.
     */
    private void _initTableProperties(JTable table) {
        table.setSelectionForeground(Color.BLACK);
        table.setGridColor(Color.lightGray);
        table.setIntercellSpacing(new Dimension(1, 1));
        table.setShowGrid(true);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(30);

        TableColumn col = table.getColumnModel().getColumn(6);
        col.setCellEditor(new MyCellColorEditor());

        colorcellrenderer = new ColorTableCellRenderer();
        col.setCellRenderer(colorcellrenderer);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.getColumnModel().getColumn(0).getHeaderValue().toString();

        activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        project_Properties = activeProject.getProject_Properties();

        project_IO_Manager = PB_Project_IO_Manager.getInstance(project_Properties.getHDFFilePath());

        String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();

        projectRockTypes = RockTypes_Cache.getInstance().getRockTypesFromCache(projectName, true);

        if (projectRockTypes == null) {
            return;
        }
        if (projectRockTypes != null) {
            List<RockData> rockTypeList = projectRockTypes.getRockTypeList();
            String[] RockType = new String[rockTypeList.size()];
            int i = 0;
            String name = "";

            for (RockData r : rockTypeList) {

                name = r.getRockName();
                // Rocks named "Tuff Pattern", ignoring case, are left out of the combo box.
                if (name.equalsIgnoreCase("Tuff Pattern")) {
                    continue;
                }
                RockType[i] = name;
                i++;
            }

            formationBox.setModel(new DefaultComboBoxModel(RockType));

        }
    }

    /**
     * Used by the import constructor. It reads the cutoff flag of wellID and wellboreID, then runs
     * Formations_HDFToDB.py with the database, table, wellbore and data-lake path and waits until
     * the script closes its output. It then fetches the formations XML from the database service.
     * A null XML leaves the table empty; otherwise each marker becomes a row exactly as in
     * loadFormations.
     */
    private void loadFormationsFromDatabase() {

        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        Object wellboreTopsAttributeValue = instance.getWellboreTopsAttributeValue(activeProject.getHdfFile(), projectName, wellID, wellboreID, "updatecutoffs");
        String[] array = (String[]) wellboreTopsAttributeValue;
        if (array != null) {
            String str = array[0];
            if (str.equalsIgnoreCase("true")) {
                updateCutoffsCheckbox.setSelected(true);
            } else {
                updateCutoffsCheckbox.setSelected(false);
            }
        }

        String workingDir = System.getProperty("user.dir");
        File filePath = new File(workingDir, "resources/pyScript");

        File script = new File(filePath, "Formations_HDFToDB.py");

        rootPath = getRootPath();
        if (rootPath == null || rootPath.isEmpty()) {
            rootPath = "E:\\Melsatix";
        }

        String scriptPath = script.getAbsolutePath();
        String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "formations";
        String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_formations_set1.melsatix";
        String commandString = "python \"" + scriptPath + "\" \"" + "pb_geoglass_cache_db" + "\" \"" + "pb_formations_info" + "\" \"" + wellboreID + "\" \"" + _hdfFilePath + "\"";
        System.out.println(commandString);
        Runtime runtime = Runtime.getRuntime();
        try {

            Process process = runtime.exec(new String[]{"python", scriptPath, "pb_geoglass_cache_db", "pb_formations_info", wellboreID, _hdfFilePath});
            BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = "";

            while ((line = input.readLine()) != null) {
                System.out.println("from python " + line);
            }
            while ((line = error.readLine()) != null) {
                System.out.println("from error " + line);
            }
            input.close();
            error.close();

            // The XML is fetched only after both of the script's output streams have reached their
            // end.
            String formationDataset = getFormationXMLStringFromDatabase();

            if (formationDataset == null) {
                return;
            }
            ObjFormationMarkers formationMarkers = null;
            ObjFormationMarker[] formationMarkerArray;
            try {
                formationMarkers = ObjFormationMarkers.Factory.parse(formationDataset);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
            formationMarkerArray = formationMarkers.getFormationMarkerArray();

            WellPathEncapsulator wpe;
            if (deviationCacheForNewWell != null) {
                wpe = deviationCacheForNewWell.getWellPathEncapsulator(wellboreID);
            } else {
                wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
            }

            for (ObjFormationMarker fm : formationMarkerArray) {
                String name = fm.getName();

                double topMD = Double.NaN;
                double topTVD = Double.NaN;
                double bottomMD = Double.NaN;
                double bottomTVD = Double.NaN;

                if (!HONOR_TVD) {
                    topMD = fm.getMdTopSample().getDoubleValue();
                    try {
                        topMD = utility.getConvertedValue(unitCategoryForName.getUom(), topMD, "m", unitCategoryForName.getUnitString());
                        topMD = DecimalFormatManager.getDoubleValueInEnUSLocale(topMD);
                    } catch (Exception ex) {
                    }

                    topTVD = topMD;
                    if (wpe != null) {
                        topTVD = wpe.getTVD(topMD);
                    }
                    topTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(topTVD);

                    double thikness = fm.getThicknessBed().getDoubleValue();

                    try {
                        thikness = utility.getConvertedValue(unitCategoryForName.getUom(), thikness, "m", unitCategoryForName.getUnitString());
                        thikness = DecimalFormatManager.getDoubleValueInEnUSLocale(thikness);
                    } catch (Exception ex) {
                    }

                    bottomMD = topMD + thikness;
                    bottomMD = DecimalFormatManager.getDoubleValueInEnUSLocale(bottomMD);
                    bottomTVD = bottomMD;
                    if (wpe != null) {
                        bottomTVD = wpe.getTVD(bottomMD);
                    }
                    bottomTVD = DecimalFormatManager.getDoubleValueInEnUSLocale(bottomTVD);
                }

                String rockType = fm.getNameFormation();
                RockDataEncapsulator projectRockTypes = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(projectName, wellID,
                        wellboreID);
                if (projectRockTypes != null) {
                    //is rockType exist in rockType List.
                    if (!projectRockTypes.isRockTypeExist(rockType)) {
                        rockType = DEFAULT_ROCKTYPE;
                    }
                }
                String defaultColor = Integer.toString(Color.gray.getRGB());

                String colorValue = fm.getFormationColor();
                if (colorValue != null) {
                    defaultColor = colorValue;
                }
                Object[] data = {name, rockType, topMD, topTVD, bottomMD, bottomTVD, defaultColor};

                addRow(data);

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Editor for the Color column. A mouse press in its text field stops editing and opens the
     * color chooser for the selected row.
     */
    private class MyCellColorEditor extends DefaultCellEditor {

        public MyCellColorEditor() {
            super(new JTextField());
            _addMouseListener();
        }

        private void _addMouseListener() {
            getComponent().addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {

                    stopCellEditing();
                    showFillColorChooserDialog();

                }
            });
        }
    }

    /**
     * Opens the chooser starting at gray. A chosen color is stored as its RGB int, and cancelling
     * leaves the cell unchanged. With no selected row, no dialog is shown.
     */
    private void showFillColorChooserDialog() {
        String title = "Select Color";
        int selectedRow = formationTable.getSelectedRow();
        if (selectedRow != -1) {
            Color color = JColorChooser.showDialog(this, title, Color.gray);
            if (color != null) {
                int row = formationTable.getSelectedRow();
                formationTable.setValueAt(color.getRGB(), row, COLUMN_COLOR);
            }
        }
    }

    /**
     * Raises rowCount by one and recurses until the number is not in formationNumbers, then
     * appends "Formation n" with CasingCache's last MD as its bottom. For example, after removing
     * the third of three rows, formationNumbers is [1, 2]; the add handler sets rowCount to 3 and
     * this raises it to 4, giving "Formation 4". With HONOR_TVD true, no row is added.
     */
    private void addRows(DefaultTableModel model) {
        rowCount++;
        String id = getTempWellboreID();
        int k = 0;
        for (k = 0; k <= formationNumbers.length - 1; k++) {
            if (rowCount == formationNumbers[k]) {
                break;
            }
        }
        if (k == formationNumbers.length) {
            String defaultColor = Integer.toString(colors[(rowCount - 1) % 10]);
            double lastMD = CasingCache.getInstance().getLastMD(id);

            if (!HONOR_TVD) {
                String lastMdStr = "";
                if (!Double.isNaN(lastMD)) {
                    lastMdStr = DecimalFormatManager.getValueForDisplayInCurrentLocale(lastMD);
                }
                model.addRow(new Object[]{"Formation " + (rowCount), "Default", "", "", lastMdStr, "", defaultColor});
            }

        } else {
            addRows(model);
        }
    }

    /**
     * Appends the project's MD unit to the four depth headers; with unit ft, for example, the
     * header becomes "Top MD (ft)". Only the header values change, not the model's column names.
     */
    private void updateColumnHeading() {
        MelsaTix_Manager instance = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = instance.getActiveProject();
        PB_Project_Settings projectSettings = activeProject.getProjectSettings();

        UnitCategory lengthUnitCategory = projectSettings.getUnitCategoryByName("Measured Depth");

        //Setting column headings
        String columnNames[] = new String[]{
            "Formation Name",
            "Rock Type",
            "Top MD (" + lengthUnitCategory.getUnitString() + ")",
            "Top TVD (" + lengthUnitCategory.getUnitString() + ")",
            "Bottom MD (" + lengthUnitCategory.getUnitString() + ")",
            "Bottom TVD (" + lengthUnitCategory.getUnitString() + ")",
            "Color"};

        DefaultTableModel model = (DefaultTableModel) formationTable.getModel();

        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = formationTable.getColumnModel().getColumn(i);
            column.setHeaderValue(columnNames[i]);
        }
    }

    /**
     * Parses one cell to a double through DecimalFormatManager. A null cell gives NaN, and a
     * ParseException is printed and also gives NaN. It is private and distinct from
     * JTable.getValueAt, which it reads through.
     */
    private double getValueAt(int row, int coloumn) {
        Object valueAt = formationTable.getValueAt(row, coloumn);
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
     * Loads the database service class by name through the class loader found in the default
     * Lookup, so no compile-time reference to the class is needed. It calls getInstance, then
     * dropFormationInfoIfExists, then populateFormationTable with the XML, in that order.
     * Reflective failures are printed and skipped.
     */
    private void writeToFormationTransientTable(String formationXML) {

        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);

            Method dropMethod = serviceInstance.getClass().getDeclaredMethod("dropFormationInfoIfExists");
            dropMethod.invoke(serviceInstance);

            Method populateMethod = serviceInstance.getClass().getDeclaredMethod("populateFormationTable", String.class);
            populateMethod.invoke(serviceInstance, formationXML);

        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the same service for its root path. Returns "" when the reflective call fails, and
     * callers then substitute their fixed fallback.
     */
    private String getRootPath() {
        String rootPath = "";

        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);
            Method rootPathMethod = serviceInstance.getClass().getDeclaredMethod("getRootPath");
            rootPath = (String) rootPathMethod.invoke(serviceInstance);
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return rootPath;
    }

    /**
     * Asks the same service for the formations XML string. Returns null when the reflective call
     * fails, which loadFormationsFromDatabase treats as no data.
     */
    private String getFormationXMLStringFromDatabase() {

        String formationString = null;

        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);

            Method formationsStringMethod = serviceInstance.getClass().getDeclaredMethod("getFormationsString");
            formationString = (String) formationsStringMethod.invoke(serviceInstance);
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return formationString;
    }
}
