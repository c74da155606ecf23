package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.lang.ref.WeakReference;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Table of the completed intervals of one wellbore: name, completion type and top and bottom as
 * MD and TVD in the project's depth unit. Editing an MD fills the TVD from the well path, and
 * editing a TVD fills the MD; without a well path both are equal. The intervals are stored with
 * the wellbore's other per-wellbore XML, in metres.
 * <p>
 * The wellbore is the one given to the import constructor, otherwise the active wellbore of the
 * active well, as for the perforation table. The well path is looked up by the temporary
 * wellbore id in the new-well deviation cache when there is one, otherwise by the wellbore id.
 */
public class Well_Completion_Panel extends JPanel {

    /** The completion types offered, as in the casing table. */
    private static final String[] COMPLETION_TYPES = {"Cased & Perforated", "Cased Gravel Pack", "Open Hole Gravel Pack", "Open Hole", "Cased"};
    /** The key the intervals are stored under for the wellbore. */
    private static final String STORAGE_KEY = "wellcompletion";

    /**
     * The MD columns are 2 and 4, each with its TVD immediately to its right. updateDepth finds a
     * partner as column ± 1, and the listener treats every column from COLUMN_TOP_MD on as a
     * depth, so the order must not change.
     */
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_TYPE = 1;
    private static final int COLUMN_TOP_MD = 2;
    private static final int COLUMN_TOP_TVD = 3;
    private static final int COLUMN_BOTTOM_MD = 4;
    private static final int COLUMN_BOTTOM_TVD = 5;

    private final String wellboreID;
    private String tempWellboreID;
    private DeviationCacheForNewWell deviationCacheForNewWell;
    /**
     * The header unit is fixed when the panel is built, but toMetres and fromMetres read the unit
     * at each call.
     */
    private final UnitCategory depthCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
    private DefaultTableModel model;
    private JTable table;
    /** Set while depths are written by the panel itself, so those writes start no new update. */
    private boolean updatingDepths;

    /** The table for the active wellbore; with a null well reference (a new well) it starts empty. */
    public Well_Completion_Panel(WeakReference<ObjWell> wref, DeviationCacheForNewWell deviationCacheForNewWell) {
        // A null id makes wellbore() fall back to the active wellbore on every call.
        this.wellboreID = null;
        this.deviationCacheForNewWell = deviationCacheForNewWell;
        initComponents();
        // Without a well reference nothing is loaded, even if the active wellbore has stored
        // intervals.
        if (wref != null) {
            load();
        }
    }

    /** The table for the given (imported) wellbore. */
    public Well_Completion_Panel(boolean isImport, String wellboreID, DeviationCacheForNewWell deviationCacheForNewWell) {
        this.wellboreID = wellboreID;
        this.deviationCacheForNewWell = deviationCacheForNewWell;
        initComponents();
        load();
    }

    private void initComponents() {
        String unit = depthCategory.getUnitString();
        model = new DefaultTableModel(new Object[0][], new String[]{"Interval", "Completion Type",
            "Top MD (" + unit + ")", "Top TVD (" + unit + ")", "Bottom MD (" + unit + ")", "Bottom TVD (" + unit + ")"});
        table = new JTable(model);
        // Commits a half-typed cell when focus leaves the table, for example when a button is
        // clicked.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.getTableHeader().setReorderingAllowed(false);
        table.setGridColor(Color.lightGray);
        table.setIntercellSpacing(new Dimension(1, 1));
        table.setShowGrid(true);
        table.setRowHeight(25);
        table.getColumnModel().getColumn(COLUMN_TYPE).setCellEditor(new DefaultCellEditor(new JComboBox<>(COMPLETION_TYPES)));
        model.addTableModelListener(e -> {
            // This reacts only to single-cell updates in a depth column. Row inserts and deletes
            // are not UPDATE events. Whole-table changes have a first row or column of -1, so the
            // >= tests exclude them.
            if (!updatingDepths && e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0
                    && e.getFirstRow() == e.getLastRow() && e.getColumn() >= COLUMN_TOP_MD) {
                // The well path is looked up on each edit, so a cache or temporary id set later is
                // used.
                updateDepth(e.getFirstRow(), e.getColumn(), wellPath());
            }
        });

        JButton addButton = new JButton("Add");
        addButton.setToolTipText("Add an interval at the end");
        addButton.addActionListener(e -> {
            model.addRow(new Object[]{"", COMPLETION_TYPES[0], "", "", "", ""});
            // Selects the new row, so the next Insert goes above it.
            table.setRowSelectionInterval(model.getRowCount() - 1, model.getRowCount() - 1);
        });
        JButton insertButton = new JButton("Insert");
        insertButton.setToolTipText("Insert an interval above the selected one");
        insertButton.addActionListener(e -> {
            int row = table.getSelectedRow();
            // Without a selection Insert does nothing.
            if (row >= 0) {
                model.insertRow(row, new Object[]{"", COMPLETION_TYPES[0], "", "", "", ""});
            }
        });
        JButton removeButton = new JButton("Remove");
        removeButton.setToolTipText("Remove the selected intervals");
        removeButton.addActionListener(e -> {
            int[] rows = table.getSelectedRows();
            // Rows are removed from the highest index down, because removing a lower row first
            // shifts the later ones. With rows {1, 3} selected, removing row 1 first would move
            // old row 3 to index 2.
            for (int i = rows.length - 1; i >= 0; i--) {
                model.removeRow(rows[i]);
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addButton);
        buttonPanel.add(insertButton);
        buttonPanel.add(removeButton);

        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    public void setDeviationCacheForNewWell(DeviationCacheForNewWell deviationCacheForNewWell) {
        this.deviationCacheForNewWell = deviationCacheForNewWell;
    }

    public void setTempWellboreID(String tempWellboreID) {
        this.tempWellboreID = tempWellboreID;
    }

    /** Recomputes every row's TVDs from its MDs with the current well path. */
    public void refreshTVD() {
        WellPathEncapsulator wpe = wellPath();
        for (int row = 0; row < model.getRowCount(); row++) {
            // A row with a blank or unreadable MD gets its TVD blanked, even if a TVD was typed.
            updateDepth(row, COLUMN_TOP_MD, wpe);
            updateDepth(row, COLUMN_BOTTOM_MD, wpe);
        }
    }

    /** Stores the table's intervals, in metres, for the wellbore; does nothing without one. */
    public void saveWellCompletionSettings() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String wellbore = wellbore(project);
        if (wellbore == null) {
            return;
        }
        // The cell being edited is committed first, so its value is in the model before rows are
        // read.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        WellCompletionEncapsulator completions = new WellCompletionEncapsulator();
        for (int row = 0; row < model.getRowCount(); row++) {
            Object type = model.getValueAt(row, COLUMN_TYPE);
            // Blank or unreadable depths are saved as NaN; toMetres passes NaN through.
            completions.add(new WellCompletionDescriptor(text(row, COLUMN_NAME), type == null ? null : type.toString(),
                    toMetres(value(row, COLUMN_TOP_MD)), toMetres(value(row, COLUMN_TOP_TVD)),
                    toMetres(value(row, COLUMN_BOTTOM_MD)), toMetres(value(row, COLUMN_BOTTOM_TVD))));
        }
        String xml = WellCompletion_XML_IO.getwellCompletionInfoAsString(completions);
        // When no XML is produced nothing is written, and any previously stored intervals remain.
        if (xml != null) {
            // Storage is keyed by project, active well, wellbore and STORAGE_KEY; load must read
            // with the same four keys.
            PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).addOrUpdateFormationMeasurementData(
                    project.getProject_Properties().getProjectName(), project.getActiveWell().getUid(), wellbore, STORAGE_KEY, xml);
        }
    }

    /** Fills the table with the stored intervals of the wellbore, in the project's depth unit. */
    private void load() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String wellbore = wellbore(project);
        if (wellbore == null) {
            return;
        }
        String xml = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getFormationMesurementDataset(
                project.getProject_Properties().getProjectName(), project.getActiveWell().getUid(), wellbore, STORAGE_KEY);
        Object stored = WellCompletion_XML_IO.getWellCompletionEncapsulator(xml);
        // Missing or unreadable data returns before setRowCount(0), so the table keeps its current
        // rows.
        if (!(stored instanceof WellCompletionEncapsulator)) {
            return;
        }
        // Stored MD and TVD pairs are shown as saved, not recomputed from the current well path.
        updatingDepths = true;
        try {
            model.setRowCount(0);
            for (WellCompletionDescriptor interval : ((WellCompletionEncapsulator) stored).getDescriptors()) {
                model.addRow(new Object[]{interval.getName(), interval.getCompletionType(),
                    display(fromMetres(interval.getTopMD())), display(fromMetres(interval.getTopTVD())),
                    display(fromMetres(interval.getBottomMD())), display(fromMetres(interval.getBottomTVD()))});
            }
        } finally {
            updatingDepths = false;
        }
    }

    /** The given wellbore, else the active wellbore of the active well; null when there is none. */
    private String wellbore(MelsaTix_Project project) {
        if (project == null || project.getActiveWell() == null) {
            return null;
        }
        // An imported wellbore id wins, but an active well is still required and its uid is used
        // for storage.
        return wellboreID != null ? wellboreID : project.getActiveWellbore(project.getActiveWell().getUid());
    }

    /** The well path of the wellbore, or null when none is known. */
    private WellPathEncapsulator wellPath() {
        // When a new-well cache is given, it is the only source. Without a temporary id there is
        // no path, and the survey data object is not asked.
        if (deviationCacheForNewWell != null) {
            return tempWellboreID == null ? null : deviationCacheForNewWell.getWellPathEncapsulator(tempWellboreID);
        }
        String wellbore = wellbore(MelsaTix_Manager.getInstance().getActiveProject());
        return wellbore == null ? null : WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellbore);
    }

    /**
     * Fills the partner of the edited depth cell: the TVD of an MD (never more than the MD)
     * or the MD of a TVD (never less than the TVD). A blank or unreadable depth blanks its partner.
     */
    private void updateDepth(int row, int column, WellPathEncapsulator wpe) {
        boolean isMD = column == COLUMN_TOP_MD || column == COLUMN_BOTTOM_MD;
        int partner = isMD ? column + 1 : column - 1;
        double depth = value(row, column);
        Object result = "";
        if (!Double.isNaN(depth)) {
            double other;
            if (isMD) {
                // The TVD is capped at the MD. A path giving 1205 for MD 1200 shows 1200. A NaN
                // from the path stays NaN through Math.min and blanks the partner.
                other = Math.min(wpe == null ? depth : wpe.getTVD(depth), depth);
            } else {
                // Likewise the MD is never less than the TVD.
                other = Math.max(wpe == null ? depth : wpe.getMD(depth), depth);
            }
            result = display(other);
        }
        updatingDepths = true;
        try {
            // The partner gets a formatted display string, the same form as typed input, so
            // value() reads it back like any other cell.
            model.setValueAt(result, row, partner);
        } finally {
            updatingDepths = false;
        }
    }

    private String text(int row, int column) {
        Object value = model.getValueAt(row, column);
        return value == null ? "" : value.toString().trim();
    }

    /** The number in the cell; NaN when it is blank or not a number. */
    private double value(int row, int column) {
        try {
            return DecimalFormatManager.getDoubleValueForCalculation(text(row, column));
        } catch (ParseException ex) {
            return Double.NaN;
        }
    }

    private static String display(double value) {
        return Double.isNaN(value) ? "" : DecimalFormatManager.getValueForDisplayInCurrentLocale(value);
    }

    private double toMetres(double value) {
        // NaN is not converted, so a blank depth stays blank through save and load. For example,
        // 1000 ft is stored as 304.8 m.
        return Double.isNaN(value) ? value : depthCategory.getUom().convert(value, depthCategory.getUnitString(), "m");
    }

    private double fromMetres(double value) {
        return Double.isNaN(value) ? value : depthCategory.getUom().convert(value, "m", depthCategory.getUnitString());
    }
}
