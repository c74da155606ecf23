/*
 * A panel with one checkbox that turns on two text fields, one for a depth and one for a depth
 * height. Both fields start disabled, and the checkbox's action handler sets their enabled state
 * to match its selection. Callers read the choice through isCoreImage and the raw field text
 * through getDepth and getDepthHeight; no parsing or validation happens here.
 */
package com.prinonex.well.common.ui.panels;

import javax.swing.JPanel;

public class CoreImageSettingPanel extends JPanel {

    public CoreImageSettingPanel() {
        initComponents();
    }

    /**
     * True when the checkbox is selected, which is also when the two fields are enabled if the
     * user has toggled the box.
     */
    public boolean isCoreImage() {
        return coreImageCheckBox.isSelected();
    }

    /**
     * Returns the field text exactly as typed, which may be empty or not a number. A disabled
     * field keeps its text, so check isCoreImage before using this value.
     */
    public String getDepth() {
        return depthTextField.getText();
    }


    /**
     * Like getDepth, returns raw text, and the value still holds while the field is disabled.
     */
    public String getDepthHeight() {
        return depthHeightTextField.getText();
    }
    //GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        CoreImageSettingPanel_2 = new javax.swing.JPanel();
        coreImageCheckBox = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        depthTextField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        depthHeightTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();

        // BorderLayout lets the inner panel added to CENTER fill all of this panel.
        setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(coreImageCheckBox, org.openide.util.NbBundle.getMessage(CoreImageSettingPanel.class, "CoreImageSettingPanel.coreImageCheckBox.text"));
        coreImageCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                coreImageCheckBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(CoreImageSettingPanel.class, "CoreImageSettingPanel.jLabel1.text"));

        // The initial text comes from the resource bundle rather than being empty.
        depthTextField.setText(org.openide.util.NbBundle.getMessage(CoreImageSettingPanel.class, "CoreImageSettingPanel.depthTextField.text"));
        // Disabled at creation to match the checkbox, which starts unselected.
        depthTextField.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(CoreImageSettingPanel.class, "CoreImageSettingPanel.jLabel2.text"));

        // Also seeded from the bundle and disabled, on the same basis as the depth field.
        depthHeightTextField.setText(org.openide.util.NbBundle.getMessage(CoreImageSettingPanel.class, "CoreImageSettingPanel.depthHeightTextField.text"));
        depthHeightTextField.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(CoreImageSettingPanel.class, "CoreImageSettingPanel.jLabel3.text"));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(CoreImageSettingPanel.class, "CoreImageSettingPanel.jLabel4.text"));

        javax.swing.GroupLayout CoreImageSettingPanelLayout = new javax.swing.GroupLayout(CoreImageSettingPanel_2);
        CoreImageSettingPanel_2.setLayout(CoreImageSettingPanelLayout);
        // Horizontally, the checkbox, the first two labels and both fields share a left column.
        // jLabel3 and jLabel4 form a second column after an unrelated-size gap.
        CoreImageSettingPanelLayout.setHorizontalGroup(
            CoreImageSettingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(CoreImageSettingPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(CoreImageSettingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(coreImageCheckBox)
                    .addComponent(depthTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                    .addComponent(depthHeightTextField))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(CoreImageSettingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, jLabel3 is baseline-aligned with the depth field and jLabel4 with the
        // depth-height field, so each second-column label sits beside its own field.
        CoreImageSettingPanelLayout.setVerticalGroup(
            CoreImageSettingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(CoreImageSettingPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(coreImageCheckBox)
                .addGap(18, 18, 18)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(CoreImageSettingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(depthTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addGap(18, 18, 18)
                .addGroup(CoreImageSettingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(depthHeightTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        // The generated inner panel holds every control and fills the centre of this panel.
        add(CoreImageSettingPanel_2, java.awt.BorderLayout.CENTER);
    }// </editor-fold>
    //GEN-END:initComponents

    private void coreImageCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_coreImageCheckBoxActionPerformed
        // This runs only on action events such as a user click. A call to setSelected on the
        // checkbox fires no ActionEvent, so the fields would stay in their old state.
        depthTextField.setEnabled(coreImageCheckBox.isSelected());
        depthHeightTextField.setEnabled(coreImageCheckBox.isSelected());
    }//GEN-LAST:event_coreImageCheckBoxActionPerformed

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private javax.swing.JPanel CoreImageSettingPanel_2;
    private javax.swing.JCheckBox coreImageCheckBox;
    private javax.swing.JTextField depthHeightTextField;
    private javax.swing.JTextField depthTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    // End of variables declaration//GEN-END:variables
}
