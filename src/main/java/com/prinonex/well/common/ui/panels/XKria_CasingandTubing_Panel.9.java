package com.prinonex.well.common.ui.panels;

import com.prinonex.casinginfopack.CasingGradeReference;
import com.prinonex.casinginfopack.CasingIdentifier;
import com.prinonex.casinginfopack.CasingInfoFactory;
import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.ui.table.UpdatableComboBoxEditor;
import com.prinonex.common.utils.ComboboxFractionToolTipRenderer;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.ObjWell;

public class XKria_CasingandTubing_Panel extends JPanel {

    private JComboBox tubularBox;
    private CasingGradeReference gradeReference = CasingGradeReference.getInstance();
    private JComboBox completionsTypeBox;
    private JComboBox gradeBox;
    private JComboBox tubingcompletionsTypeBox;
    private MultiRowEditorTable casingTable;
    private MultiRowEditorTable tubingTable;
    private boolean validCasing = true;
    private boolean validTubing = true;
    private WeakReference<ObjWell> wref;
    private String wellboreID;
    private ComboboxFractionToolTipRenderer toolTipRenderer = new ComboboxFractionToolTipRenderer();
    CasingSettings casingSettings;
    private ObjTubular tubular;
    private int lastSelectedRow = -1;
    private Tubing_Ext_Info tubular_EXT;
    private JButton addTubingButton;
    private JButton removeTubingButton;
    private JButton settingBtn;
    private JPanel tubingPanel;

    private void removeButtonActionPerformed(ActionEvent evt) {

        int[] rows = casingTable.getSelectedRows();
        // Removing every casing row is refused while tubing rows remain visible, so tubing is
        // never left without casing. A partial removal still goes ahead.
        if (rows.length == casingTable.getRowCount() && isTubingVisible() && tubingTable.getRowCount() > 0) {
            JOptionPane.showMessageDialog(this, "Tubing is Present ", "Delete Casing", JOptionPane.WARNING_MESSAGE);
            return;
        }
        DefaultTableModel model = (DefaultTableModel) casingTable.getModel();
        model.fireTableDataChanged();
        _removeSelectedRows(casingTable, rows, true);

        if (casingTable.getRowCount() > 0) {
            addTubingButton.setEnabled(true);
            removeTubingButton.setEnabled(true);
        } else if (tubingTable.getRowCount() == 0) {
            addTubingButton.setEnabled(false);
            removeTubingButton.setEnabled(false);
        }
        // Without a well reference there is nowhere for tubing to belong, so the tubing buttons
        // are disabled whatever the table counts are.
        if (wref == null) {
            addTubingButton.setEnabled(false);
            removeTubingButton.setEnabled(false);
        }

    }

    private void _removeSelectedRows(JTable table, int[] rows, boolean isCasing) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        if (rows != null) {
            // Rows are removed from the highest selected index down, so each removal leaves the
            // lower indices still pointing at the rows they were taken from. getSelectedRows
            // returns ascending view indices.
            for (int i = rows.length - 1; i >= 0; i--) {
                model.removeRow(rows[i]);
                model.fireTableRowsDeleted(rows[i], rows[i]);
            }
        }
        // An emptied table resets its validity flag to true, so an empty casing or tubing list
        // never blocks anything that checks these flags.
        if (model.getRowCount() == 0) {
            if (isCasing) {
                validCasing = true;
            } else {
                validTubing = true;
            }
        }
    }

    private void addTubingButtonActionPerformed(ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tubingTable.getModel();
        String[] rowValues = new String[]{"", "", "", "", "", "", "", ""};
        // The last tubing column starts at 0.006, converted to the current locale's decimal format
        // so the table shows the same separator as other locale-formatted values.
        rowValues[7] = "0.006";
        rowValues[7] = DecimalFormatManager.getValueForDisplayInCurrentLocale(rowValues[7]);
        model.addRow(rowValues);
        tubingcompletionsTypeBox.setSelectedIndex(0);
        int row = tubingTable.getRowCount() - 1;
        // row is -1 only if the table is still empty after addRow. The later setValueAt for the
        // grade is not guarded this way.
        if (row >= 0) {
            tubingTable.setValueAt(tubingcompletionsTypeBox.getSelectedItem(), row, 0);
        }
        try {
            _addTubingComboBoxEditors();
            tubingTable.setValueAt("L80", row, 3);
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
        // Only one tubing row can be added per enable. The button is turned on again by removing
        // tubing or by changes to casing rows.
        addTubingButton.setEnabled(false);
    }

    /**
     * Combo editors are attached only to the last row, the one just added. Column 0 holds the
     * type, 1 the OD, 2 the weight and 3 the grade.
     */
    private void _addTubingComboBoxEditors() throws ParseException {

        int lastRow = tubingTable.getRowCount() - 1;
        String[] completionTypes = new String[]{"Tubing", "Monobore"};
        UpdatableComboBoxEditor typeEditor = new UpdatableComboBoxEditor(completionTypes);
        tubingTable.updateEditor(lastRow, 0, typeEditor);
        String[] tubingODs = this._getConvertedTubingODs();
        tubingODs = getArrayInCurrentLocale(tubingODs);
        UpdatableComboBoxEditor tubingOD_editor = new UpdatableComboBoxEditor(tubingODs);
        tubingTable.updateEditor(lastRow, 1, tubingOD_editor);
        JComboBox tubingODcombobox = (JComboBox) tubingOD_editor.getComponent();
        tubingODcombobox.setEditable(true);
        tubingODcombobox.setRenderer(toolTipRenderer);
        _addTubingOD_Listener(tubingODcombobox);

        // The weight editor starts empty and is filled by the listener, which reads the chosen OD
        // from the OD combo box passed to it.
        UpdatableComboBoxEditor tubingWeight_Editor = new UpdatableComboBoxEditor(new String[]{});
        tubingTable.updateEditor(lastRow, 2, tubingWeight_Editor);
        JComboBox weightBox = (JComboBox) tubingWeight_Editor.getComponent();
        weightBox.setEditable(true);
        _addTubingWeightBox_Listener(weightBox, tubingODcombobox);

        String[] grades = gradeReference.getCasingGrades();
        UpdatableComboBoxEditor tubingGrade_Editor = new UpdatableComboBoxEditor(grades);
        tubingTable.updateEditor(lastRow, 3, tubingGrade_Editor);
        JComboBox gradeBox = (JComboBox) tubingGrade_Editor.getComponent();
        gradeBox.setEditable(true);

    }

    private void removeTubingButtonActionPerformed(ActionEvent evt) {
        int[] rows = tubingTable.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel) tubingTable.getModel();
        model.fireTableDataChanged();
        _removeSelectedRows(tubingTable, rows, false);
        addTubingButton.setEnabled(true);
        removeTubingInfo();
    }

    private void removeTubingInfo() {
        CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();
        for (int i = 0; i < tubularComponent.length; i++) {
            CsTubularComponent component = tubularComponent[i];
            // Components are matched by comparing their sequence with lastSelectedRow cast to
            // short. The initial value of -1 matches a component only if its sequence is -1.
            if (component.getSequence() == (short) lastSelectedRow) {
                // The extension entry is looked up by the component's uid and removed before the
                // component itself, while that uid can still be read.
                Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());
                tubular_EXT.getComponentList().remove(tubularCompExtInfo);
                // Removing component i shifts the later components down in the underlying list,
                // but the loop keeps running over the array fetched before the loop began.
                tubular.removeTubularComponent(i);
            }
        }
    }

    private void feetUnitMenutItemActionPerformed(ActionEvent evt) {

    }

    private void meterUnitMenuItemActionPerformed(ActionEvent evt) {

    }

    private void settingBtnActionPerformed(ActionEvent evt) {
        _initCasingSetting();
        casingSettings.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
        casingSettings.setVisible(true);
    }

    private void insertRowActionPerformed(ActionEvent evt) {
        int[] selectedRows = casingTable.getSelectedRows();
        if (selectedRows.length == 0) {
            return;
        }
        // The new row goes directly below the first selected row. For example, a selection of rows
        // 2 and 5 inserts at index 3.
        int row = selectedRows[0] + 1;
        DefaultTableModel model = (DefaultTableModel) casingTable.getModel();
        model.insertRow(row, new String[]{"", "", "", "", "", "", "", "", "", "", ""});
        // Column 10 of a new casing row is preset to "1". Column 7 is the grade, preset to L80
        // through gradeBox and set again explicitly after the editors are added.
        casingTable.setValueAt("1", row, 10);
        tubularBox.setSelectedIndex(0);
        completionsTypeBox.setSelectedItem("Cased");
        gradeBox.setSelectedItem("L80");
        if (row >= 0) {
            casingTable.setValueAt(tubularBox.getSelectedItem(), row, 0);
            casingTable.setValueAt(completionsTypeBox.getSelectedItem(), row, 1);
            Object obj = gradeBox.getSelectedItem();
            if (obj != null) {
                casingTable.setValueAt(obj, row, 7);
            }
            casingTable.setDoubleValueForDisplay("0.0", row, 5);
        }
        if (casingTable.getRowCount() > 0) {
            addTubingButton.setEnabled(true);
            removeTubingButton.setEnabled(true);
        }
        _addComboBoxEditors(row);
        // Editors are refreshed both for the inserted row and for the last row.
        _addComboBoxEditors(casingTable.getRowCount() - 1);
        casingTable.setValueAt("L80", row, 7);
    }

    private void importButtonActionPerformed(ActionEvent evt) {
        BufferedReader reader = null;
        FileReader fileReader = null;
        boolean isFragment = false;
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        String tubularExtraData = null;
        String tubularXML = null;
        JFileChooser openFile = new JFileChooser();
        // The chooser selects a folder rather than a file. The import reads every file directly
        // inside it, matching the folder layout the export writes.
        openFile.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        openFile.setMultiSelectionEnabled(false);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("XML file", "xml", "XML");
        openFile.addChoosableFileFilter(filter);
        openFile.setDialogTitle("Load XML");
        ObjTubular tubular = null;
        if (openFile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                String foldername = openFile.getSelectedFile().getAbsolutePath();
                File folder = new File(foldername);
                File[] listOfFiles = folder.listFiles();
                if (listOfFiles == null) {
                    JOptionPane.showMessageDialog(null, "File does not exists!", "Well Information", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                for (int i = 0; i < listOfFiles.length; i++) {
                    if (listOfFiles[i].isFile()) {
                        System.out.println("File " + listOfFiles[i].getName());
                        String filename = listOfFiles[i].getName();
                        // Files whose name contains "tubular" are read as the tubular XML. Any
                        // other plain file in the folder is read as the extension data, so stray
                        // files can end the import with an error.
                        if (filename.contains("tubular")) {
                            String path = listOfFiles[i].getAbsolutePath();
                            File f = new File(path);
                            if (!f.exists()) {
                                JOptionPane.showMessageDialog(null, "File does not exists!", "Well Information", JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            fileReader = new FileReader(path);
                            reader = new BufferedReader(fileReader);
                            String line = reader.readLine();
                            // The tubular file must mention "Casing" on its first line, or the
                            // import stops. A missing or empty first line counts as invalid.
                            if (line == null || !line.contains("Casing")) {
                                JOptionPane.showMessageDialog(null, "Invalid Casing Data!", "Well Information", JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            StringBuilder tubularValue = new StringBuilder();
                            if (line.contains("xml-fragment")) {
                                isFragment = true;
                            }
                            // Only the first line is appended, and only when it is an
                            // xml-fragment. A non-fragment file leaves tubularXML as an empty
                            // string.
                            if (isFragment) {
                                tubularValue.append(line).append("\n");
                                line = reader.readLine();
                            }
                            tubularXML = tubularValue.toString();
                        } else {
                            String path = listOfFiles[i].getAbsolutePath();
                            File f = new File(path);
                            if (!f.exists()) {
                                JOptionPane.showMessageDialog(null, "File does not exists!", "Well Information", JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            fileReader = new FileReader(path);
                            reader = new BufferedReader(fileReader);
                            String line = reader.readLine();
                            if (line == null || !line.contains("tubingExtInfo")) {
                                JOptionPane.showMessageDialog(null, "Invalid Casing Data!", "Well Information", JOptionPane.ERROR_MESSAGE);
                                return;
                            }

                            StringBuilder sb = new StringBuilder();
                            while (line != null) {
                                sb.append(line).append("\n");
                                line = reader.readLine();
                            }
                            tubularExtraData = sb.toString();

                        }

                    } else if (listOfFiles[i].isDirectory()) {
                        System.out.println("Directory " + listOfFiles[i].getName());
                    }
                }

                // Without an extension data file the import stops silently, even if a tubular file
                // was found.
                if (tubularExtraData == null) {
                    return;
                }
                StringBuffer buffer = new StringBuffer(tubularExtraData);
                Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);

                tubular = ObjTubular.Factory.parse(tubularXML);
                // Casing info is loaded only when the parsed tubular's name contains "Casing".
                if (tubular.getName().contains("Casing")) {
                    loadCasingInfo(tubular, tubular_EXT);
                }

            } catch (FileNotFoundException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

    }

    private void exportButtonActionPerformed(ActionEvent evt) {
        if (wref == null) {
            return;
        }
        BufferedWriter dataWriter = null;
        BufferedWriter xmlWriter = null;
        FileWriter dataFileWriter = null;
        FileWriter xmlFileWriter = null;
        try {
            String uid = wref.get().getUid();
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            ObjTubular tubular = null;
            // The export stops if the casing table is empty, even when stored tubular data exists.
            if (casingTable.getRowCount() == 0) {
                JOptionPane.showMessageDialog(null, "No data to export !!!", "Export Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // The project's HDF file is marked open before reading, because both the tubular
            // getters below take activeProject.getHdfFile().
            if (!activeProject.isFileOpen()) {
                activeProject.setFileOpen(true);
            }
            String tubularExtraData = instance.getTubularExtraData(activeProject.getHdfFile(), projectName, uid, wellboreID);
            String tubularXML = instance.getTubularData(activeProject.getHdfFile(), projectName, uid, wellboreID);

            JFileChooser saveFile = new JFileChooser();
            saveFile.setMultiSelectionEnabled(false);
            FileNameExtensionFilter filter = new FileNameExtensionFilter("XML file", "xml", "XML");
            saveFile.addChoosableFileFilter(filter);
            saveFile.setDialogTitle("Save to XML");
            if (saveFile.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                // The chosen name becomes a folder holding the extra data file and the tubular file
                String fileName = saveFile.getSelectedFile().getAbsolutePath();
                String folderpath = fileName;
                File file = new File(folderpath);
                file.mkdir();
                // The file written inside the folder takes the folder's last path segment as its
                // name. For example, choosing /x/well1 writes /x/well1/well1 and
                // /x/well1/well1tubular.
                int lastIndexOf = fileName.lastIndexOf(File.separator);
                String filename = fileName.substring(lastIndexOf + 1, fileName.length());
                String Filelocation = fileName + File.separator + filename;

                dataFileWriter = new FileWriter(Filelocation);
                dataWriter = new BufferedWriter(dataFileWriter);

                // The tubular extra data is written as it was read from the project, not from the
                // table contents.
                dataWriter.write(tubularExtraData);

                String Filelocationtubular = fileName + File.separator + filename + "tubular";
                xmlFileWriter = new FileWriter(Filelocationtubular);
                xmlWriter = new BufferedWriter(xmlFileWriter);

                xmlWriter.write(tubularXML);
                JOptionPane.showMessageDialog(null, "File Exported to  " + fileName, "Export Information", JOptionPane.INFORMATION_MESSAGE);

            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            // Each buffered writer is closed before its FileWriter. An IOException from any close
            // skips the remaining closes.
            try {
                if (dataWriter != null) {
                    dataWriter.close();
                }
                if (dataFileWriter != null) {
                    dataFileWriter.close();
                }
                if (xmlWriter != null) {
                    xmlWriter.close();
                }
                if (xmlFileWriter != null) {
                    xmlFileWriter.close();
                }
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    private void _initCasingSetting() {
        // The visibility of the settings button comes from WellInfoSettings. When it is hidden,
        // the default column layout is applied instead of the user settings.
        settingBtn.setVisible(WellInfoSettings.getVisible("settingButton"));
        if (settingBtn.isVisible()) {
            // The settings dialog is created once and reused. It is rebound to the current tables
            // and tubing panel each time it opens.
            if (casingSettings == null) {
                casingSettings = new CasingSettings(WindowManager.getDefault().getMainWindow(), true);
            }
            casingSettings.setCasingTable(casingTable);
            casingSettings.setTubingTable(tubingTable);
            casingSettings.setTubingPanel(tubingPanel);
            casingSettings.applaySettings();
            _updateSplitPane();
        } else {
            this._SetAsDefault();
        }
    }

    private void _initDataset() {
        // This needs wref to be set and its well still reachable, because a cleared weak reference
        // makes get() return null.
        String uid = wref.get().getUid();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        if (!activeProject.isFileOpen()) {
            activeProject.setFileOpen(true);
        }
        String tubingExtraData = instance.getTubingExtraData(activeProject.getHdfFile(), projectName, uid, wellboreID);
        StringBuffer buffer = new StringBuffer(tubingExtraData);
        tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);
        String tubingXML = instance.getTubingData(activeProject.getHdfFile(), projectName, uid, wellboreID);
        // An empty or absent tubing XML returns early and keeps the previous tubular. The
        // extension info has already been replaced by this point.
        if (tubingXML == null || tubingXML.trim().isEmpty()) {
            return;
        }
        try {
            // On a parse failure the exception is only logged, and tubular keeps its earlier
            // value.
            tubular = ObjTubular.Factory.parse(tubingXML);
        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    private void _SetAsDefault() {
        // Collapse casing columns 7 to 10
        casingTable.getColumnModel().getColumn(7).setMinWidth(0);
        casingTable.getColumnModel().getColumn(7).setMaxWidth(0);
        casingTable.getColumnModel().getColumn(8).setMinWidth(0);
        casingTable.getColumnModel().getColumn(8).setMaxWidth(0);
        casingTable.getColumnModel().getColumn(9).setMinWidth(0);
        casingTable.getColumnModel().getColumn(9).setMaxWidth(0);
        casingTable.getColumnModel().getColumn(10).setMinWidth(0);
        casingTable.getColumnModel().getColumn(10).setMaxWidth(0);
        tubingPanel.setVisible(WellInfoSettings.getVisible("tubingVisible"));
    }

    /**
     * Returns distinct casing ODs that fit within holeOD, largest first. A NaN hole size allows
     * every OD. For example, ODs 7, 9.625 and 13.375 with a hole of 12.25 give "9.625" and "7.0".
     */
    private String[] _getPossibleCasingODs(float holeOD, boolean mmFlag) {
        List<CasingIdentifier> casingIdentifierList;
        // mmFlag selects the identifier list from getCasingIdentifiersmmList instead of
        // getCasingIdentifierList, so holeOD should be in the same unit as the chosen list.
        if (mmFlag) {
            casingIdentifierList = CasingInfoFactory.getInstance().getCasingIdentifiersmmList();
        } else {
            casingIdentifierList = CasingInfoFactory.getInstance().getCasingIdentifierList();
        }
        List<Float> casingODList = new ArrayList<>();
        for (int i = 0; i < casingIdentifierList.size(); i++) {
            CasingIdentifier cid = casingIdentifierList.get(i);
            float od = cid.getCasingOD();
            // Duplicate ODs are skipped using boxed Float equality. Since NaN never passes the
            // hole filter unless holeOD is NaN, NaN entries from the catalogue can only appear in
            // that case.
            if (!casingODList.contains(od)) {
                if (Float.isNaN(holeOD) || (od <= holeOD)) {
                    casingODList.add(od);
                }
            }
        }
        Collections.sort(casingODList);
        String[] valstrs = new String[casingODList.size()];
        int total = casingODList.size();
        // Walking the ascending list from its end produces a descending order, so the largest
        // candidate comes first in the combo box.
        for (int i = 0; i < casingODList.size(); i++) {
            int n = i + 1;
            float od = casingODList.get(total - n);
            valstrs[i] = Float.toString(od);
        }

        return valstrs;
    }

    /**
     * This overload also requires the OD to be strictly below the previous casing ID pCasingID, so
     * each new string nests inside the last one. A NaN in either limit disables both checks.
     */
    private String[] _getPossibleCasingODs(float holeOD, float pCasingID) {
        List<CasingIdentifier> casingIdentifierList = CasingInfoFactory.getInstance().getCasingIdentifierList();
        List<Float> casingODList = new ArrayList<>();
        for (int i = 0; i < casingIdentifierList.size(); i++) {
            CasingIdentifier cid = casingIdentifierList.get(i);
            float od = cid.getCasingOD();
            if (!casingODList.contains(od)) {
                // The hole limit is inclusive and the previous-casing limit is strict. For
                // example, with hole 12.25 and previous ID 9.625, an OD of 9.625 is excluded.
                if (Float.isNaN(holeOD) || Float.isNaN(pCasingID) || ((od <= holeOD) && od < pCasingID)) {
                    casingODList.add(od);
                }
            }
        }
        Collections.sort(casingODList);
        String[] valstrs = new String[casingODList.size()];
        int total = casingODList.size();
        for (int i = 0; i < casingODList.size(); i++) {
            int n = i + 1;
            float od = casingODList.get(total - n);
            valstrs[i] = Float.toString(od);
        }
        return valstrs;
    }

}
