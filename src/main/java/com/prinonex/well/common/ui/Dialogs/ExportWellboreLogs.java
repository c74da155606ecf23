/*
 * Shows the logs of one well and wellbore from the active project's data file in a read-only
 * table, and exports the selected log to a tab-separated text file. The constructor builds the
 * widgets, styles the table, stores the two ids and fills the rows through showLogDetails.
 * showLogDetails also keeps the id-to-path map in nodeLogKeyMap. The export button walks that same
 * map again with the same path filter and reloads each candidate series until the series key
 * matches the selected row. It then asks for a target file through SaveAsDialog and writes it with
 * WriteData.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOM;
import com.prinonex.util.ExtensionFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.witsml.schemas.x1Series.ObjLog;

@SuppressWarnings("serial")
public class ExportWellboreLogs extends JDialog {

    private HashMap<String, DataSeries> logs;
    /**
     * Log id to slash-separated path, as returned by getAllObjectsAndIDs. It is the same map
     * object showLogDetails receives, not a copy, and stays null until showLogDetails has run.
     */
    private HashMap<String, String> nodeLogKeyMap;
    /**
     * Set in the constructor and read only by the export handler, which compares them with path
     * segments 3 and 5 without regard to case.
     */
    private String WellUidLocal;
    private String WellboreUidLocal;
    private JTable LogDetailsTable;
    private JButton btnCancel;
    private JButton jButton1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;

    /**
     * initComponents must run first, because initTable and showLogDetails both use
     * LogDetailsTable. The ids are stored before the table is filled, so the export handler sees
     * the same well and wellbore the rows came from.
     */
    public ExportWellboreLogs(java.awt.Frame parent, boolean modal, String WellUid, String WellboreUid) {
        super(parent, modal);
        initComponents();
        initTable();
        this.WellUidLocal = WellUid;
        this.WellboreUidLocal = WellboreUid;
        showLogDetails(WellUid, WellboreUid);
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    /**
     * Styling only: grey one-pixel grid, 30-pixel rows and a fixed column order. Column 0 is read
     * back by index in the export handler.
     */
    private void initTable() {
        LogDetailsTable.setSelectionForeground(java.awt.Color.BLACK);
        LogDetailsTable.setGridColor(java.awt.Color.lightGray);
        LogDetailsTable.setIntercellSpacing(new java.awt.Dimension(1, 1));
        LogDetailsTable.setShowGrid(true);
        LogDetailsTable.getTableHeader().setReorderingAllowed(false);
        LogDetailsTable.setRowHeight(30);
        LogDetailsTable.setRowSelectionAllowed(true);

    }

    /**
     * The data file path is read from the active project each time it is needed. Each map value is
     * split on "/". For example, "/x/y/W1/z/WB1/q/GR" gives eight pieces: "", x, y, W1, z, WB1, q,
     * GR, so split[3] is W1 and split[5] is WB1. A row is added only when both match and the log
     * loads as a series that has both X and Y units.
     */
    private void showLogDetails(String WellId, String WellboreId) {
        DefaultTableModel modelTb = (DefaultTableModel) LogDetailsTable.getModel();
        MelsaTix_Manager aThis = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = aThis.getActiveProject();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hfdFilePath = project_Properties.getHDFFilePath();
        HashMap<String, String> allObjectsAndIDs = PB_Data_Accessor.getInstance(hfdFilePath).getAllObjectsAndIDs(ObjLog.class);
        nodeLogKeyMap = allObjectsAndIDs;
        for (Object entity : allObjectsAndIDs.entrySet()) {
            if (entity instanceof Map.Entry) {
                Map.Entry mapEntity = (Map.Entry) entity;
                String[] split = mapEntity.getValue().toString().split("/");
                // Since && binds tighter than ||, each length check pairs with its own segment
                // test. Paths with six or fewer segments are skipped, which also keeps split[3]
                // and split[5] in range. Nine-segment paths ending in either encapsulator name or
                // "sonic", and ten-segment paths ending in "sonic", are never listed.
                if (split.length == 9 && split[8].equals("Lithology_Cutoff_Encapsulator")
                        || split.length == 9 && split[8].equals("Lithology_Encapsulator")
                        || split.length == 9 && split[8].equals("sonic")
                        || split.length == 10 && split[9].equals("sonic") || split.length <= 6) {
                    continue;
                }
                String wellName = split[3].trim();
                String wellboreName = split[5].trim();
                if (wellName.equalsIgnoreCase(WellId) && wellboreName.equalsIgnoreCase(WellboreId)) {
                    // The map key is used as the log uid for the object lookup.
                    String LogId = mapEntity.getKey().toString().trim();
                    Object objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUid(LogId, ObjLog.class);
                    if (objectForUid instanceof ObjLog) {
                        ObjLog objLog = (ObjLog) objectForUid;
                        DataSeries dataSeries = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                        if (dataSeries != null) {
                            // Series lacking either unit get no row, so they can never be chosen
                            // for export.
                            if (dataSeries.getXunits() != null && dataSeries.getYunits() != null) {
                                String[] logdetails = new String[5];
                                // The export handler finds the log again by comparing this trimmed
                                // key, ignoring case, with each reloaded series key.
                                logdetails[0] = dataSeries.getKey().toString().trim();
                                // The Y range fills the Start Depth and End Depth columns, so
                                // depth is taken from the series' Y axis.
                                Double minY = dataSeries.getMinY();
                                logdetails[1] = String.valueOf(minY);
                                if (Double.isNaN(minY)) {
                                    logdetails[1] = String.valueOf(dataSeries.getMinYValue());// fall back to the minimum Y value when minY is NaN
                                }
                                logdetails[2] = String.valueOf(dataSeries.getMaxYValue());
                                UOM xunits = dataSeries.getXunits();
                                UOM yunits = dataSeries.getYunits();
                                // The current display symbols are shown, and WriteData later
                                // writes these same symbols into the file header.
                                logdetails[3] = xunits.getCurrentUnitSymbol();
                                logdetails[4] = yunits.getCurrentUnitSymbol();
                                modelTb.addRow(new Object[]{logdetails[0], logdetails[1], logdetails[2], logdetails[3], logdetails[4]});
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Builds an empty five-column model whose cells can never be edited. The table sits in the
     * centre and the two buttons sit in a bottom panel.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        LogDetailsTable = new JTable();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        btnCancel = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ExportWellboreLogs.class, "ExportWellboreLogs.title")); // NOI18N
        setPreferredSize(new java.awt.Dimension(645, 325));

        jScrollPane1.setPreferredSize(new java.awt.Dimension(600, 250));

        LogDetailsTable.setModel(new DefaultTableModel(
                new Object[][]{
                },
                new String[]{
                    "Log Name", "Start Depth", "End Depth", "X Unit", "Y Unit"
                }
        ) {

            // One flag per column, all false. Its length must stay equal to the column count,
            // because isCellEditable indexes it by column.
            boolean[] canEdit = new boolean[]{
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });

        // Single selection lets the export handler treat getSelectedRow as the one log to export.
        LogDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(LogDetailsTable);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(600, 45));

        // jButton1 is the export action; its listener forwards to jButton1ActionPerformed.
        Mnemonics.setLocalizedText(jButton1, NbBundle.getMessage(ExportWellboreLogs.class, "ExportWellboreLogs.jButton1.text")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(btnCancel, NbBundle.getMessage(ExportWellboreLogs.class, "ExportWellboreLogs.btnCancel.text")); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // A stretchable leading gap of at least 459 pixels pushes both buttons to the right, with
        // 18 pixels between them and a 34-pixel right margin.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(459, Short.MAX_VALUE)
                .addComponent(jButton1)
                .addGap(18, 18, 18)
                .addComponent(btnCancel)
                .addGap(34, 34, 34))
        );
        // Both buttons share a baseline, with a 32-pixel gap below them.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButton1)
                .addComponent(btnCancel))
                .addGap(32, 32, 32))
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        // Sizes the dialog from the preferred sizes, 645 by 325 for the window.
        pack();
    }

    /**
     * Needs a selected row, then repeats showLogDetails' filtering over nodeLogKeyMap. Each entry
     * whose reloaded series key equals the row's name opens its own save dialog, because the loop
     * does not stop at the first match.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        MelsaTix_Manager aThis = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = aThis.getActiveProject();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hfdFilePath = project_Properties.getHDFFilePath();
        int selectedRow = LogDetailsTable.getSelectedRow();
        // getSelectedRow returns -1 when no row is selected.
        if (selectedRow < 0) {
            javax.swing.JOptionPane.showMessageDialog(null,
                    "Select log to export", "Export Log",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String selectedLogforExport = LogDetailsTable.getValueAt(selectedRow, 0).toString().trim();
        // With a null or empty map the handler does nothing and shows no message.
        if (nodeLogKeyMap != null && !nodeLogKeyMap.isEmpty()) {
            for (Object entity : nodeLogKeyMap.entrySet()) {
                if (entity instanceof Map.Entry) {
                    Map.Entry mapEntity = (Map.Entry) entity;
                    // Null paths are skipped here before the split.
                    if (mapEntity.getValue() == null) {
                        continue;
                    }
                    String[] split = mapEntity.getValue().toString().split("/");
                    if (split.length == 9 && split[8].equals("Lithology_Cutoff_Encapsulator")
                            || split.length == 9 && split[8].equals("Lithology_Encapsulator")
                            || split.length == 9 && split[8].equals("sonic")
                            || split.length == 10 && split[9].equals("sonic") || split.length <= 6) {
                        continue;
                    }
                    String wellName = split[3].trim();
                    String wellboreName = split[5].trim();
                    if (wellName.equalsIgnoreCase(WellUidLocal) && wellboreName.equalsIgnoreCase(WellboreUidLocal)) {
                        String LogId = mapEntity.getKey().toString().trim();
                        Object objectForUid = PB_Data_Accessor.getInstance(hfdFilePath).getObjectForUid(LogId, ObjLog.class);
                        if (objectForUid instanceof ObjLog) {
                            ObjLog objLog = (ObjLog) objectForUid;
                            DataSeries dataSeries = PB_Data_Accessor.getInstance(hfdFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                            if (dataSeries != null && dataSeries.getKey().toString().trim().equalsIgnoreCase(selectedLogforExport)) {
                                File file = SaveAsDialog();
                                if (file != null) {
                                    // An existing file is written only after YES; NO or closing
                                    // the prompt writes nothing.
                                    if (file.exists()) {
                                        int result = JOptionPane.showConfirmDialog((Component) null, "File already exist. \nDo you want to overwrite it?", "File exists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
                                        if (result == JOptionPane.YES_OPTION) {
                                            WriteData(dataSeries, file);
                                        }
                                    } else {
                                        WriteData(dataSeries, file);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Only the txt filter is offered and the all-files filter is off, so the cast of getFileFilter
     * to ExtensionFileFilter holds. The chooser is parented to the first window in
     * Window.getWindows. Returns null on cancel or error.
     */
    private File SaveAsDialog() {
        String ext1 = "txt";
        String explanation = "Report - ASCII File";
        ExtensionFileFilter txtFilter = new ExtensionFileFilter(ext1, explanation + " (*." + ext1 + ")");
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.resetChoosableFileFilters();
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(txtFilter);
        fileChooser.rescanCurrentDirectory();
        fileChooser.setDialogTitle("Export Log As");
        Window w = Window.getWindows()[0];
        int save = fileChooser.showSaveDialog(w);
        // 0 is JFileChooser.APPROVE_OPTION.
        if (save == 0) {

            File file = fileChooser.getSelectedFile();
            ExtensionFileFilter filter = (ExtensionFileFilter) fileChooser.getFileFilter();
            String ext = filter.getExtension();
            String path1 = file.getPath();
            // With the extension txt, "report" becomes "report.txt", while "report.v2.txt" goes
            // through _removeUnwantedExtentions and becomes "report.txt".
            if (!path1.endsWith("." + ext)) {
                path1 += "." + ext;
                file = new File(path1);
            } else {
                file = _removeUnwantedExtentions(file);
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * Keeps the text before the first dot and after the last dot, in the same parent folder, so
     * "a.b.c.txt" becomes "a.txt". It is only reached when the name ends in ".ext", so at least
     * one dot is present.
     */
    private File _removeUnwantedExtentions(File file) {
        String[] name = file.getName().split("\\.");
        String actualName = name[0] + "." + name[name.length - 1];
        File file1 = new File(file.getParent(), actualName);
        return file1;
    }

    /**
     * Writes two header lines and then one "Y<TAB>X" line per sample. The first header is the Y
     * category and the series key, and the second is the Y and X unit symbols. Any failure is
     * shown to the user in an error message, and the success message is skipped.
     */
    private void WriteData(DataSeries dataseries, File file) {
        // The pattern pads to at least three integer digits and rounds to four decimals, so 12.5
        // becomes "012.5000" and -999.9999 stays "-999.9999". The decimal separator follows the
        // default locale.
        DecimalFormat df = new DecimalFormat("000.0000");
        UOM xunits = dataseries.getXunits();
        String XcurrentUnitSymbol = xunits.getCurrentUnitSymbol();
        xunits.getCategory();
        UOM yunits = dataseries.getYunits();
        String YcurrentUnitSymbol = yunits.getCurrentUnitSymbol();
        String Ycategory = yunits.getCategory();
        try {
            // Create file
            FileWriter fstream = null;
            // FileWriter truncates any existing file and uses the platform default charset.
            fstream = new FileWriter(file);
            BufferedWriter out = new BufferedWriter(fstream);
            out.write(Ycategory + "\t" + dataseries.getKey().toString());
            out.newLine();
            out.write(YcurrentUnitSymbol + "\t" + XcurrentUnitSymbol);
            out.newLine();
            for (int i = 0; i < dataseries.getItemCount(); i++) {
                String YValue = String.valueOf(dataseries.getY(i));
                // String.valueOf of a NaN double is "NaN". Missing values are therefore written as
                // -999.9999 rather than as a formatted NaN.
                if (YValue.equalsIgnoreCase("NaN")) {
                    String toStringY = df.format(-999.9999).toString();
                    out.write(toStringY + "\t");
                } else {
                    String toStringY = df.format(dataseries.getY(i)).toString();
                    out.write(toStringY + "\t");
                }
                String XValue = String.valueOf(dataseries.getX(i));
                if (XValue.equalsIgnoreCase("NaN")) {
                    String toStringX = df.format(-999.9999).toString();
                    out.write(toStringX);
                } else {
                    String toStringX = df.format(dataseries.getX(i)).toString();
                    out.write(toStringX);
                }
                out.newLine();

            }
            //Close the output stream
            out.flush();
            out.close();
            // Reached only after the stream is closed without error.
            JOptionPane.showMessageDialog(this, "Log is exported successfully at " + file.getAbsolutePath(), "Exported Successfully", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {//Catch exception if any
            JOptionPane.showMessageDialog(this, "Log could not be exported to " + file.getAbsolutePath() + "\n" + e.getMessage(), "Export Log", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Nimbus is used only if installed, otherwise the default look and feel stays. Any
            // failure is logged and the launch goes on.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ExportWellboreLogs.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(ExportWellboreLogs.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(ExportWellboreLogs.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(ExportWellboreLogs.class.getName()).log(Level.SEVERE, null, ex);
        }
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // With null ids, equalsIgnoreCase(null) is false for every path, so the table
                // opens empty, provided an active project exists.
                ExportWellboreLogs dialog = new ExportWellboreLogs(new javax.swing.JFrame(), true, null, null);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the window ends the JVM, since this launcher owns the process.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

}
