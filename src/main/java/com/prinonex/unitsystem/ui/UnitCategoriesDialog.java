package com.prinonex.unitsystem.ui;

import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.ui.table.UpdatableComboBoxEditor;
import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.windows.WellTopComponent;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.openide.windows.TopComponent;

/**
 * Chooses the display unit of each unit category, either one by one or all at once by picking a
 * unit system ("Oilfield" or "SI"; "Custom" when the units match neither). OK applies the chosen
 * units to the categories through UnitCategory.setUnitString, so they change for everyone that
 * reads them, and canApplyUnits then answers true; Cancel changes nothing.
 */
public class UnitCategoriesDialog extends JDialog {

    static final String OILFIELD = "Oilfield";
    static final String SI = "SI";
    static final String CUSTOM = "Custom";

    /** The unit of each category key that differs between the systems. */
    private static final Map<String, Map<String, String>> UNIT_SYSTEMS = new LinkedHashMap<String, Map<String, String>>();

    static {
        Map<String, String> oilfield = new LinkedHashMap<String, String>();
        oilfield.put("measured_depth", "ft");
        oilfield.put("core_depth", "ft");
        oilfield.put("casing_size", "in");
        oilfield.put("hole_size", "in");
        oilfield.put("pressure", "psi");
        oilfield.put("emw", "ppg");
        oilfield.put("density", "g/cm3");
        oilfield.put("temperature", "degF");
        oilfield.put("dogleg_severity", "dega/100ft");
        oilfield.put("slowness", "us/ft");
        UNIT_SYSTEMS.put(OILFIELD, oilfield);

        Map<String, String> si = new LinkedHashMap<String, String>();
        si.put("measured_depth", "m");
        si.put("core_depth", "m");
        si.put("casing_size", "mm");
        si.put("hole_size", "mm");
        si.put("pressure", "kPa");
        si.put("emw", "kg/m3");
        si.put("density", "kg/m3");
        si.put("temperature", "degC");
        si.put("dogleg_severity", "dega/30m");
        si.put("slowness", "us/m");
        UNIT_SYSTEMS.put(SI, si);
    }

    private static final int COLUMN_CATEGORY = 0;
    private static final int COLUMN_UNIT = 1;

    private final List<UnitCategory> unitCategories;
    /**
     * Set only by OK, after the units have been written to the categories.
     */
    private boolean applyUnits;
    /**
     * True while this code sets the combo box or the table itself, so their listeners do not take
     * it for a user choice.
     */
    private boolean updatingUnits;

    private JComboBox<String> unitSystemBox;
    private MultiRowEditorTable unitTable;
    private DefaultTableModel model;
    private JButton cancelButton;
    /** Place for further settings of subclasses, between the table and the buttons. */
    protected final JPanel optionsPanel = new JPanel(new BorderLayout());

    /**
     * @param unitSystem the unit system to start with, or "" (or an unknown name) to start with
     * the categories' current units
     */
    public UnitCategoriesDialog(Frame parent, boolean modal, List<UnitCategory> unitCategories, String unitSystem) {
        super(parent, modal);
        // Row i shows category i, and OK reads the rows back by index. The list is copied, but the
        // categories are shared and changed in place.
        this.unitCategories = new ArrayList<UnitCategory>(unitCategories);
        initComponents();
        for (int i = 0; i < this.unitCategories.size(); i++) {
            UnitCategory uc = this.unitCategories.get(i);
            // addRow fires an INSERT event, which the model listener ignores.
            model.addRow(new Object[]{uc.getCategoryName(), uc.getUnitString()});
            // One editor per row, since each category offers its own units.
            unitTable.updateEditor(i, COLUMN_UNIT, new UpdatableComboBoxEditor(getUnitOptions(uc)));
        }
        // Null, "" and "Custom" are not keys, so they start from the current units and select
        // whichever system those match.
        if (UNIT_SYSTEMS.containsKey(unitSystem)) {
            setCurrentUnitSystem(unitSystem);
        } else {
            showMatchingUnitSystem();
        }
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Units");

        JLabel unitSystemLabel = new JLabel("Unit System:");
        unitSystemBox = new JComboBox<String>(new String[]{OILFIELD, SI, CUSTOM});
        unitSystemBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without this check, selecting the matching system after an edit would overwrite
                // the table with that system's units.
                if (!updatingUnits) {
                    applyUnitSystem((String) unitSystemBox.getSelectedItem());
                }
            }
        });

        model = new DefaultTableModel(new Object[]{"Unit Category", "Unit"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column == COLUMN_UNIT;
            }
        };
        unitTable = new MultiRowEditorTable();
        unitTable.setModel(model);
        unitTable.setRowHeight(22);
        unitTable.getTableHeader().setReorderingAllowed(false);
        // Commits a cell edit when focus leaves the table, for example on clicking OK.
        unitTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        model.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Only edits of the unit column made outside applyUnitSystem re-check which system
                // is shown.
                if (!updatingUnits && e.getType() == TableModelEvent.UPDATE && e.getColumn() == COLUMN_UNIT) {
                    showMatchingUnitSystem();
                }
            }
        });
        JScrollPane scrollPane = new JScrollPane(unitTable);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okActionPerformed();
            }
        });
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.linkSize(okButton, cancelButton);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                        .addComponent(unitSystemLabel)
                        .addComponent(unitSystemBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(scrollPane, 300, 400, Short.MAX_VALUE)
                .addComponent(optionsPanel)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(okButton)
                        .addComponent(cancelButton)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(unitSystemLabel)
                        .addComponent(unitSystemBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(scrollPane, 150, 350, Short.MAX_VALUE)
                .addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(okButton)
                        .addComponent(cancelButton)));
        pack();
    }

    /**
     * Selects the unit system and shows its units; "Custom" or an unknown name keeps the units
     * shown.
     */
    public void setCurrentUnitSystem(String unitSystem) {
        String system = UNIT_SYSTEMS.containsKey(unitSystem) ? unitSystem : CUSTOM;
        // Flagged so the box's listener does not apply the system as well; it is applied once
        // below.
        updatingUnits = true;
        unitSystemBox.setSelectedItem(system);
        updatingUnits = false;
        applyUnitSystem(system);
    }

    /**
     * Shows or hides Cancel. Without Cancel the dialog can only be closed with OK, for example
     * when units must be chosen for a new project.
     */
    public void setCancelVisible(boolean visible) {
        cancelButton.setVisible(visible);
        // Closing from the title bar then does nothing as well.
        setDefaultCloseOperation(visible ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    /** True when the dialog was closed with OK and its units were applied. */
    public boolean canApplyUnits() {
        return applyUnits;
    }

    /** Checks further settings before OK applies the units; true lets OK go on. */
    protected boolean validateOptions() {
        return true;
    }

    private void okActionPerformed() {
        if (unitTable.isEditing()) {
            // Commits a cell still being edited so its value is read below.
            unitTable.getCellEditor().stopCellEditing();
        }
        if (!validateOptions()) {
            return;
        }
        // Read before the loop changes it, so open windows learn the depth unit they were drawn
        // in. UOMRegistry's static block always registers "Measured Depth".
        String previousDepthUnit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
        boolean changed = false;
        for (int i = 0; i < unitCategories.size(); i++) {
            Object unit = model.getValueAt(i, COLUMN_UNIT);
            UnitCategory uc = unitCategories.get(i);
            // Null cells are skipped. The test is exact, so a shown "FT" against "ft" counts as a
            // change.
            if (unit != null && !unit.toString().equals(uc.getUnitString())) {
                uc.setUnitString(unit.toString());
                changed = true;
            }
        }
        // The tracks of open well windows draw in the display units at once, so their labels and
        // value ranges are set again too.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            // Each open well window is told once, and only when some unit changed, even if the
            // depth unit did not. It gets the depth unit from before OK.
            if (changed && tc instanceof WellTopComponent) {
                ((WellTopComponent) tc).updateDepthUnit(previousDepthUnit);
            }
        }
        // Set even when no unit changed.
        applyUnits = true;
        // Hidden first and disposed afterwards: dispose() alone drops the componentHidden event
        // that the caller's listener saves on.
        setVisible(false);
        SwingUtilities.invokeLater(this::dispose);
    }

    /** Puts the units of the system into the table; categories it does not name keep theirs. */
    private void applyUnitSystem(String system) {
        Map<String, String> units = UNIT_SYSTEMS.get(system);
        if (units == null) {
            return;
        }
        if (unitTable.isEditing()) {
            // Cancelled, not stopped: an open editor would later write its own value over the unit
            // set here.
            unitTable.getCellEditor().cancelCellEditing();
        }
        updatingUnits = true;
        // The flag keeps the table listener from re-checking the system after each row.
        for (int i = 0; i < unitCategories.size(); i++) {
            String unit = units.get(unitCategories.get(i).getKey());
            if (unit != null) {
                model.setValueAt(unit, i, COLUMN_UNIT);
            }
        }
        updatingUnits = false;
    }

    /** Selects the system whose units are all shown, or "Custom". */
    private void showMatchingUnitSystem() {
        String match = CUSTOM;
        for (Map.Entry<String, Map<String, String>> system : UNIT_SYSTEMS.entrySet()) {
            // Oilfield is tried before SI, in the map's order.
            if (matches(system.getValue())) {
                match = system.getKey();
                break;
            }
        }
        updatingUnits = true;
        unitSystemBox.setSelectedItem(match);
        updatingUnits = false;
    }

    private boolean matches(Map<String, String> units) {
        for (int i = 0; i < unitCategories.size(); i++) {
            String unit = units.get(unitCategories.get(i).getKey());
            Object shown = model.getValueAt(i, COLUMN_UNIT);
            // Ignores case, unlike OK's change test. Categories the system omits never fail the
            // match, so an empty category list matches Oilfield.
            if (unit != null && (shown == null || !unit.equalsIgnoreCase(shown.toString()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The units offered for a category: its registered options, else the units of its unit class,
     * else only its current unit.
     */
    private static String[] getUnitOptions(UnitCategory uc) {
        // The registered array comes back as a copy, so the editor can own it.
        String[] options = UOMRegistry.getPossibleUnitOptions(uc.getKey() + ".options");
        if (options != null) {
            return options;
        }
        UOM uom = UOMRegistry.createUOM(uc.getUnitClass());
        if (uom != null) {
            List<String> units = uom.getUnitOptions();
            return units.toArray(new String[units.size()]);
        }
        // Reached when the unit class is unknown, for example a saved category naming an
        // unregistered class.
        return new String[]{uc.getUnitString()};
    }
}
