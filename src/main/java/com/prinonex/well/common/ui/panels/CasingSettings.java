/*
 * A dialog of checkboxes that chooses which columns of the casing and tubing tables are shown, and
 * whether the tubing panel is shown at all. The constructor builds the boxes, then loads saved
 * choices from resources/WellInfoSetting.properties under the working directory into the settings
 * map and onto the boxes. Apply copies the boxes back into the map, writes the file, and then
 * shows or hides columns on the tables and panel passed in through the setters. Those setters must
 * therefore be called before Apply is pressed or applaySettings is called.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.ui.table.MultiRowEditorTable;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;

public class CasingSettings extends JDialog {
    /**
     * Reported by isCancel; the cancel handler sets it to true before disposing.
     */
    private boolean cancel = true;
    private MultiRowEditorTable casingTable, tubingTable;
    /**
     * Indexes in the casing table's column model that each casing checkbox controls; for example,
     * the cGrade setting shows or hides column 7.
     */
    private final int CGRADE = 7;
    private final int CWEIGHT = 8;
    private final int CID = 9;
    private final int CEHD = 10;

    /**
     * This is not a column index: hideTubingColumns and showTubingColumns treat it as a flag and
     * toggle the whole tubingPanel instead. The other T constants are indexes in the tubing
     * table's column model.
     */
    private final int TINFO = -2;
    private final int TWEIGHT = 2;
    private final int TGRADE = 3;
    private final int TTUBINGID = 6;
    private final int TROUGHNESS = 7;
    /**
     * Maps each checkbox name to its chosen state; it is replaced by the map from getProperty at
     * construction and refilled by saveSettings.
     */
    HashMap<String, Boolean> settings = new HashMap();
    private JPanel tubingPanel;


    public CasingSettings(Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run first, because _initSettingDialog selects checkboxes that it
        // creates.
        initComponents();
        _initSettingDialog();
    }

    public boolean isCancel() {
        return cancel;
    }

    private boolean isCasingEHDSelected() {
        return cEHD.isSelected();
    }

    public void setCasingTable(MultiRowEditorTable casingTable) {
        this.casingTable = casingTable;
    }

    public void setTubingTable(MultiRowEditorTable tubingTable) {
        this.tubingTable = tubingTable;
    }

    public void setTubingPanel(JPanel tubingPanel) {
        this.tubingPanel = tubingPanel;
    }

    /**
     * The keys array must list the checkboxes in the same order as the names in getIndex, because
     * a name's position there picks the box here; "tInfo" is at position 4 in both, so it selects
     * tInfo.
     */
    private void _initSettingDialog() {
        Object[] keys = {cGrade, cWeight, cId, cEHD,
                tInfo, tGrade, tWeight, tID, tRoughness};
        // If the file does not exist, the map is empty, and every box keeps the unselected state
        // it was created with.
        settings = getProperty();
        for (Map.Entry<String, Boolean> entry : settings.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();
            ((JCheckBox) keys[getIndex(key)]).setSelected(value);
        }
    }

    /**
     * A linear search that returns the position of key in the names array, matching the checkbox
     * order in _initSettingDialog.
     */
    private int getIndex(String key) {
        int i = 0;
        String[] keys = {"cGrade", "cWeight", "cId", "cEHD", "tInfo", "tGrade",
                "tWeight", "tID", "tRoughness"};
        for (String value : keys) {
            if (value.equals(key)) {
                break;
            }
            i++;
        }
        return i;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        cGrade = new javax.swing.JCheckBox();
        cWeight = new javax.swing.JCheckBox();
        cId = new javax.swing.JCheckBox();
        cEHD = new javax.swing.JCheckBox();
        jPanel4 = new javax.swing.JPanel();
        tInfo = new javax.swing.JCheckBox();
        tGrade = new javax.swing.JCheckBox();
        tWeight = new javax.swing.JCheckBox();
        tID = new javax.swing.JCheckBox();
        tRoughness = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        applyBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();

        // Closing the window disposes it without calling saveSettings, so the map, the file and
        // the tables stay unchanged.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.jPanel3.border.title")));
        VerticalLayout verticalLayout1 = new VerticalLayout();
        verticalLayout1.setGap(5);
        jPanel3.setLayout(verticalLayout1);

        org.openide.awt.Mnemonics.setLocalizedText(cGrade, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.cGrade.text"));
        jPanel3.add(cGrade);

        org.openide.awt.Mnemonics.setLocalizedText(cWeight, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.cWeight.text"));
        jPanel3.add(cWeight);

        org.openide.awt.Mnemonics.setLocalizedText(cId, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.cId.text"));
        jPanel3.add(cId);

        org.openide.awt.Mnemonics.setLocalizedText(cEHD, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.cEHD.text"));
        jPanel3.add(cEHD);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.jPanel4.border.title")));
        VerticalLayout verticalLayout2 = new VerticalLayout();
        verticalLayout2.setGap(3);
        jPanel4.setLayout(verticalLayout2);

        org.openide.awt.Mnemonics.setLocalizedText(tInfo, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.tInfo.text"));
        jPanel4.add(tInfo);

        org.openide.awt.Mnemonics.setLocalizedText(tGrade, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.tGrade.text"));
        jPanel4.add(tGrade);

        org.openide.awt.Mnemonics.setLocalizedText(tWeight, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.tWeight.text"));
        jPanel4.add(tWeight);

        org.openide.awt.Mnemonics.setLocalizedText(tID, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.tID.text"));
        jPanel4.add(tID);

        org.openide.awt.Mnemonics.setLocalizedText(tRoughness, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.tRoughness.text"));
        jPanel4.add(tRoughness);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, 177, java.lang.Short.MAX_VALUE)
            .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, java.lang.Short.MAX_VALUE)
                .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, java.lang.Short.MAX_VALUE))
            .addContainerGap())
        );

        // The two titled checkbox groups fill the centre of the dialog, and the button row sits
        // below them in SOUTH.
        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        org.openide.awt.Mnemonics.setLocalizedText(applyBtn, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.applyBtn.text"));
        applyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyBtnActionPerformed(evt);
            }
        });

        jPanel2.add(applyBtn);

        org.openide.awt.Mnemonics.setLocalizedText(cancelBtn, org.openide.util.NbBundle.getMessage(CasingSettings.class, "CasingSettings.cancelBtn.text"));
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        jPanel2.add(cancelBtn);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        cancel = true;
        dispose();
    }//GEN-LAST:event_cancelBtnActionPerformed

    /**
     * Apply saves and applies the choices before disposing; cancel only disposes, so nothing it
     * leaves behind is written or shown.
     */
    private void applyBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyBtnActionPerformed
        saveSettings();
        dispose();
    }//GEN-LAST:event_applyBtnActionPerformed

    /**
     * Walks the map and shows or hides the column or panel tied to each key. Keys missing from the
     * map are left as they are, and keys that are not listed match no case. It is public, so a
     * caller can apply the loaded settings right after construction, once the tables and tubing
     * panel are set.
     */
    public void applaySettings() {
        for (Map.Entry<String, Boolean> entry : settings.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();
            switch (key) {
                case "cGrade":
                    if (value)
                        showCasingColumns(CGRADE);
                    else
                        hideCasingColumns(CGRADE);
                    break;
                case "cWeight":
                    if (value)
                        showCasingColumns(CWEIGHT);
                    else
                        hideCasingColumns(CWEIGHT);
                    break;
                case "cId":
                    if (value)
                        showCasingColumns(CID);
                    else
                        hideCasingColumns(CID);
                    break;
                case "cEHD":
                    if (value)
                        showCasingColumns(CEHD);
                    else
                        hideCasingColumns(CEHD);
                    break;
                case "tInfo":
                    if (value)
                        showTubingColumns(TINFO);
                    else
                        hideTubingColumns(TINFO);
                    break;
                case "tGrade":
                    if (value)
                        showTubingColumns(TGRADE);
                    else
                        hideTubingColumns(TGRADE);
                    break;
                case "tWeight":
                    if (value)
                        showTubingColumns(TWEIGHT);
                    else
                        hideTubingColumns(TWEIGHT);
                    break;
                case "tID":
                    if (value)
                        showTubingColumns(TTUBINGID);
                    else
                        hideTubingColumns(TTUBINGID);
                    break;
                case "tRoughness":
                    if (value)
                        showTubingColumns(TROUGHNESS);
                    else
                        hideTubingColumns(TROUGHNESS);
                    break;
            }

        }

    }

    /**
     * Setting both the minimum and maximum width to 0 collapses the column while keeping it in the
     * model, so its index and data stay in place for showCasingColumns.
     */
    private void hideCasingColumns(int cIndex) {
        casingTable.getColumnModel().getColumn(cIndex).setMinWidth(0);
        casingTable.getColumnModel().getColumn(cIndex).setMaxWidth(0);
    }

    private void hideTubingColumns(int cIndex) {
        // TINFO hides the whole tubing panel and never touches the tubing table's columns.
        if (cIndex == TINFO) {
            tubingPanel.setVisible(false);
            return;
        }
        tubingTable.getColumnModel().getColumn(cIndex).setMinWidth(0);
        tubingTable.getColumnModel().getColumn(cIndex).setMaxWidth(0);
    }

    private void showTubingColumns(int cIndex) {
        if (cIndex == TINFO) {
            tubingPanel.setVisible(true);
            return;
        }
        // Brings the column back with its width limited to 50..150 and a preferred width of 80;
        // the width it had before it was hidden is not restored.
        tubingTable.getColumnModel().getColumn(cIndex).setMinWidth(50);
        tubingTable.getColumnModel().getColumn(cIndex).setMaxWidth(150);
        tubingTable.getColumnModel().getColumn(cIndex).setPreferredWidth(80);
    }

    private void showCasingColumns(int cIndex) {
        casingTable.getColumnModel().getColumn(cIndex).setMinWidth(50);
        casingTable.getColumnModel().getColumn(cIndex).setMaxWidth(150);
        casingTable.getColumnModel().getColumn(cIndex).setPreferredWidth(80);
    }

    /**
     * Stores each box under the same names that getProperty reads, then writes the file and only
     * after that changes the tables.
     */
    private void saveSettings() {
        settings.put("cGrade", cGrade.isSelected());
        settings.put("cWeight", cWeight.isSelected());
        settings.put("cId", cId.isSelected());
        settings.put("cEHD", cEHD.isSelected());

        settings.put("tInfo", tInfo.isSelected());
        settings.put("tGrade", tGrade.isSelected());
        settings.put("tWeight", tWeight.isSelected());
        settings.put("tID", tID.isSelected());
        settings.put("tRoughness", tRoughness.isSelected());

        setProperty();
        applaySettings();
    }

    public void setProperty() {
        // The path is resolved against the process working directory, so the file found depends on
        // where the program is launched.
        File userdir = new File(System.getProperty("user.dir"));
        File file = new File(userdir, "resources/WellInfoSetting.properties");
        try {
            // An existing file is loaded first, so keys other than the nine settings survive the
            // rewrite; only the settings' own keys are overwritten.
            if (file.exists()) {
                Properties defaultProps = new Properties();
                try (FileInputStream in = new FileInputStream(file)) {
                    defaultProps.load(in);
                    for (Map.Entry<String, Boolean> entry : settings.entrySet()) {
                        String key = String.valueOf(entry.getKey());
                        // Stored as the text "true" or "false", which Boolean.valueOf in
                        // getProperty reads back.
                        String value = String.valueOf(entry.getValue());
                        defaultProps.setProperty(key, value);
                    }
                }
                defaultProps.store(new FileOutputStream(file), "Casing ");

            } else {
                // With no file yet, only the current settings are written. An IOException from
                // either branch is caught and nothing else is done, and saveSettings still goes on
                // to apply the settings to the tables.
                Properties props = new Properties();
                for (Map.Entry<String, Boolean> entry : settings.entrySet()) {
                    String key = String.valueOf(entry.getKey());
                    String value = String.valueOf(entry.getValue());
                    props.setProperty(key, value);
                }
                props.store(new FileOutputStream(file), "Prinonex Report Bug User Settings");
            }

        } catch (IOException ex) {
        }

    }

    /**
     * Reads the nine known keys from the file into a new map; the field is not changed here.
     */
    public HashMap<String, Boolean> getProperty() {
        HashMap<String, Boolean> setting = new HashMap();
        String[] keys = {"cGrade", "cWeight", "cId", "cEHD", "tInfo", "tGrade",
                "tWeight", "tID", "tRoughness"};
        File userdir = new File(System.getProperty("user.dir"));
        File file = new File(userdir, "resources/WellInfoSetting.properties");
        // When the file is absent, or load throws before any key is read, the returned map is
        // empty.
        if (file.exists()) {
            try {
                Properties defaultProps = new Properties();
                FileInputStream in = new FileInputStream(file);
                defaultProps.load(in);
                for (String key : keys) {
                    String text = defaultProps.getProperty(key);
                    Boolean value;
                    // A key missing from the file defaults to true. Any other text counts as true
                    // only if it equals "true", ignoring case, so "yes" gives false.
                    if (text == null) {
                        value = true;
                    } else {
                        value = Boolean.valueOf(text);
                    }
                    setting.put(key, value);
                }
                in.close();
            } catch (IOException ex) {
            }

        }
        return setting;
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JButton applyBtn;
    private javax.swing.JCheckBox cEHD;
    private javax.swing.JCheckBox cGrade;
    private javax.swing.JCheckBox cId;
    private javax.swing.JCheckBox cWeight;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JCheckBox tGrade;
    private javax.swing.JCheckBox tID;
    private javax.swing.JCheckBox tInfo;
    private javax.swing.JCheckBox tRoughness;
    private javax.swing.JCheckBox tWeight;
    // End of variables declaration//GEN-END:variables

}
