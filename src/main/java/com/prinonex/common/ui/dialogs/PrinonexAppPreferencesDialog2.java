/*
 * Shows two check boxes for chart-track display defaults, fills them from
 * GenericChartDisplaySetting.getInstance() in the constructor, and writes them back to that object
 * only from the OK handler. initComponents creates the check boxes, so it has to run before
 * anything reads or sets them. Cancel and the window's close button both just dispose the dialog,
 * so the settings are left as they were unless OK runs.
 */
package com.prinonex.common.ui.dialogs;

import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.ui.util.GenericChartDisplaySetting;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * The application preferences: the display defaults applied to chart tracks, kept in
 * GenericChartDisplaySetting. OK stores the choices; they apply to the tracks shown afterwards.
 */
public class PrinonexAppPreferencesDialog2 extends JDialog {

    private JCheckBox depthAxisCheckBox;
    private JCheckBox subTitleCheckBox;

    public PrinonexAppPreferencesDialog2(Frame parent, boolean modal) {
        super(parent, modal);
        // Must come first: the check box fields are still null until initComponents creates them,
        // and the setSelected calls below would then throw a NullPointerException.
        initComponents();
        // The boxes start from the stored values, so pressing OK without touching them writes the
        // same values back.
        GenericChartDisplaySetting settings = GenericChartDisplaySetting.getInstance();
        depthAxisCheckBox.setSelected(settings.isDepthAxisVisible());
        subTitleCheckBox.setSelected(settings.isSubTitleFontVisible());
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
    }

    private void initComponents() {
        // Closing the window disposes the dialog without running the OK handler, so nothing is
        // stored.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Application Preferences");

        JPanel chartPanel = new JPanel();
        chartPanel.setBorder(BorderFactory.createTitledBorder("Chart Tracks"));
        depthAxisCheckBox = new JCheckBox("Show the depth axis");
        subTitleCheckBox = new JCheckBox("Show the track titles");
        GroupLayout chartLayout = new GroupLayout(chartPanel);
        chartPanel.setLayout(chartLayout);
        chartLayout.setAutoCreateGaps(true);
        chartLayout.setAutoCreateContainerGaps(true);
        chartLayout.setHorizontalGroup(chartLayout.createParallelGroup()
                .addComponent(depthAxisCheckBox)
                .addComponent(subTitleCheckBox));
        chartLayout.setVerticalGroup(chartLayout.createSequentialGroup()
                .addComponent(depthAxisCheckBox)
                .addComponent(subTitleCheckBox));

        JButton okButton = new JButton("OK");
        // Fetches the settings instance again at click time and copies both boxes into it before
        // disposing.
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                GenericChartDisplaySetting settings = GenericChartDisplaySetting.getInstance();
                settings.setDepthAxisVisible(depthAxisCheckBox.isSelected());
                settings.setSubTitleFontVisible(subTitleCheckBox.isSelected());
                dispose();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // Enter pressed anywhere in the dialog triggers OK, so it stores the choices as well.
        getRootPane().setDefaultButton(okButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Gives both buttons the same size, whatever the lengths of their texts.
        layout.linkSize(okButton, cancelButton);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addComponent(chartPanel)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(okButton)
                        .addComponent(cancelButton)));
        // Vertically: the titled panel, an unrelated-sized gap, then the two buttons side by side
        // on one baseline, aligned to the trailing edge by the horizontal group above.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(chartPanel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(okButton)
                        .addComponent(cancelButton)));
        // Sizes the dialog to the preferred sizes of the layout; no fixed size is set anywhere.
        pack();
    }
}
