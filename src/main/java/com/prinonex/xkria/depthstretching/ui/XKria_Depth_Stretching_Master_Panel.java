package com.prinonex.xkria.depthstretching.ui;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.depthstretching.impl.mod.XKria_Depth_Stretching_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Depth stretching into a wellbore: the user selects a source well, wellbore and log; the log is
 * moved to this wellbore's depth scale through the formation tops both wellbores have, shown next
 * to the source log in a log master panel, and can be stored in this wellbore.
 */
public class XKria_Depth_Stretching_Master_Panel extends JPanel {

    private final String wellID;
    private final String wellboreID;
    private final Xkria_Log_Master_Panel logMasterPanel;
    private final JComboBox<Item> wellBox = new JComboBox<Item>();
    private final JComboBox<Item> wellboreBox = new JComboBox<Item>();
    private final JComboBox<Item> logBox = new JComboBox<Item>();
    private final JTextField nameField = new JTextField(12);
    private DataSeries stretched;

    /** A choice of a combo box: an id shown by its label. */
    private static final class Item {

        private final String id;
        private final String label;

        Item(String id, String label) {
            this.id = id;
            // Without a label, the id is shown.
            this.label = label == null ? id : label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * @param wellID the target well
     * @param wellboreID the target wellbore
     */
    public XKria_Depth_Stretching_Master_Panel(String wellID, String wellboreID) {
        super(new BorderLayout());
        this.wellID = wellID;
        this.wellboreID = wellboreID;
        logMasterPanel = new Xkria_Log_Master_Panel(wellID, wellboreID, true);
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project != null) {
            for (ObjWell well : project.getWells().getWellArray()) {
                wellBox.addItem(new Item(well.getUid(), well.getName()));
            }
        }
        // The listeners are added after the wells, so adding the wells triggers no fill.
        // fillWellbores runs once below for the first well.
        wellBox.addActionListener(e -> fillWellbores());
        wellboreBox.addActionListener(e -> fillLogs());
        fillWellbores();
        JButton stretch = new JButton("Stretch");
        stretch.addActionListener(e -> stretch(true));
        JButton save = new JButton("Save to Wellbore");
        save.addActionListener(e -> save());
        JPanel settings = new JPanel(new FlowLayout(FlowLayout.LEFT));
        settings.add(new JLabel("Source well"));
        settings.add(wellBox);
        settings.add(new JLabel("Wellbore"));
        settings.add(wellboreBox);
        settings.add(new JLabel("Log"));
        settings.add(logBox);
        settings.add(new JLabel("New log name"));
        settings.add(nameField);
        settings.add(stretch);
        settings.add(save);
        add(settings, BorderLayout.NORTH);
        add(logMasterPanel, BorderLayout.CENTER);
    }

    /** The log master panel of the target wellbore showing the source and the stretched log. */
    public Xkria_Log_Master_Panel getWellSelectionSettingPanel() {
        return logMasterPanel;
    }

    private void fillWellbores() {
        wellboreBox.removeAllItems();
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        Item well = (Item) wellBox.getSelectedItem();
        if (project != null && well != null) {
            String hdf = project.getProject_Properties().getHDFFilePath();
            // Map keys become the item ids and values the shown labels.
            Map<String, String> wellbores = PB_WellBore_IO_Manager.getInstance(hdf).getWellboreAndIdMap(
                    project.getProject_Properties().getProjectName(), well.id, hdf);
            for (Map.Entry<String, String> entry : wellbores.entrySet()) {
                wellboreBox.addItem(new Item(entry.getKey(), entry.getValue()));
            }
        }
        // Runs after the wellbores are filled, since it reads the selected wellbore, so the logs
        // follow the newly chosen well.
        fillLogs();
    }

    private void fillLogs() {
        logBox.removeAllItems();
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        Item well = (Item) wellBox.getSelectedItem();
        Item wellbore = (Item) wellboreBox.getSelectedItem();
        if (project != null && well != null && wellbore != null) {
            // As with wellbores, keys become log ids and values the shown labels.
            Map<String, String> logs = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getLogListWithID(project.getProject_Properties().getProjectName(), well.id, wellbore.id);
            for (Map.Entry<String, String> entry : logs.entrySet()) {
                logBox.addItem(new Item(entry.getKey(), entry.getValue()));
            }
        }
    }

    /**
     * Stretches the selected log again with the current formation tops (as after the well
     * information changed) and shows it next to the source log; without a selection or without
     * tie points only the tracks are redrawn.
     */
    public void updateDisplay() {
        // warn is off, so a refresh never shows a dialog. The tracks are redrawn here only when
        // nothing was stretched.
        if (!stretch(false)) {
            logMasterPanel.updateDisplay();
        }
    }

    /**
     * Stretches the selected log and shows it next to the source log; false when there is no
     * selection or no tie points, which the user is told of when warn is set.
     */
    private boolean stretch(boolean warn) {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        Item well = (Item) wellBox.getSelectedItem();
        Item wellbore = (Item) wellboreBox.getSelectedItem();
        Item log = (Item) logBox.getSelectedItem();
        // No project, a missing selection, or a log that cannot be read all end without
        // stretching.
        DataSeries source = project == null || well == null || wellbore == null || log == null ? null
                : PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                        .getDataSeriesForLogID(project.getProject_Properties().getProjectName(), well.id, wellbore.id, log.id);
        if (source == null) {
            return false;
        }
        XKria_Depth_Stretching_Module_Manager manager = XKria_Depth_Stretching_Module_Manager.getInstance(wellID, wellboreID);
        // Ties are found between the selected source wellbore and this panel's target wellbore.
        List<double[]> ties = manager.getTiePoints(well.id, wellbore.id);
        // A blank name falls back to the source log's name with "_stretched" appended.
        String name = nameField.getText().trim().isEmpty() ? source.getKey() + "_stretched" : nameField.getText().trim();
        try {
            stretched = manager.stretch(source, ties, name);
        } catch (IllegalArgumentException ex) {
            // Cleared so that Save cannot store a log stretched from an earlier selection.
            stretched = null;
            if (warn) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Depth Stretching", JOptionPane.WARNING_MESSAGE);
            }
            return false;
        }
        // The source is shown under its own well and wellbore, not the target's.
        source.setWellID(well.id);
        source.setWellboreID(wellbore.id);
        // Cleared first so only the source and the new stretched log show.
        logMasterPanel.clear();
        logMasterPanel.addLogs(well.id, new DataSeries[]{source}, wellbore.id, log.id);
        // No log id is given, since the stretched log is not stored yet.
        logMasterPanel.addLogs(wellID, new DataSeries[]{stretched}, wellboreID, null);
        logMasterPanel.zoomOut();
        return true;
    }

    /** Stores the stretched log in the target wellbore. */
    private void save() {
        if (stretched == null) {
            JOptionPane.showMessageDialog(this, "Stretch a log first.", "Depth Stretching", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Each save stores the current stretched log, and its uid is replaced by the store's
        // answer.
        String uid = XKria_Depth_Stretching_Module_Manager.getInstance(wellID, wellboreID).saveLog(stretched);
        JOptionPane.showMessageDialog(this, uid == null ? "No project is open." : "Log \"" + stretched.getKey() + "\" saved.",
                "Depth Stretching", JOptionPane.INFORMATION_MESSAGE);
    }
}
