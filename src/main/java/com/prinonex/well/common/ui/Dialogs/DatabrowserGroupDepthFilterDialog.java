package com.prinonex.well.common.ui.Dialogs;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Filters the images of a group node of the data browser (core samples, thin sections) by depth:
 * only the core images whose depth interval overlaps the range entered stay in the tree. The
 * range starts as the span of the group's images. The file is not changed; refreshing the data
 * browser shows all images again.
 */
public class DatabrowserGroupDepthFilterDialog extends javax.swing.JDialog {

    private final PBIdentifiableNode groupNode;
    private final JTextField fromField = new JTextField(10);
    private final JTextField toField = new JTextField(10);
    private final JLabel warningLabel = new JLabel(" ");

    public DatabrowserGroupDepthFilterDialog(Frame parent, boolean modal, PBIdentifiableNode groupNode) {
        super(parent, modal);
        this.groupNode = groupNode;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        UnitCategory depthCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
        String unit = depthCategory == null ? "" : depthCategory.getUnitString();

        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (PBIdentifiableCoreImageNode image : coreImages()) {
            min = Math.min(min, image.getImageDepth());
            max = Math.max(max, image.getImageDepth() + image.getDepthHeight());
        }
        if (min <= max) {
            fromField.setText(DecimalFormatManager.getValueForDisplayInCurrentLocale(min));
            toField.setText(DecimalFormatManager.getValueForDisplayInCurrentLocale(max));
        }

        JPanel fields = new JPanel(new GridBagLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        addRow(fields, 0, "From Depth:", fromField, unit);
        addRow(fields, 1, "To Depth:", toField, unit);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 2;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.WEST;
        warningLabel.setForeground(Color.red);
        fields.add(warningLabel, c);

        JButton filterButton = new JButton("Filter");
        filterButton.addActionListener(e -> filterPressed());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(filterButton);
        buttons.add(cancelButton);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(filterButton);
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
        pack();
    }

    private static void addRow(JPanel panel, int row, String label, JTextField field, String unit) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(3, 3, 3, 3);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(field, c);
        c.gridx = 2;
        c.weightx = 0;
        panel.add(new JLabel(unit), c);
    }

    /** The children of the group that are core images with a depth. */
    private List<PBIdentifiableCoreImageNode> coreImages() {
        List<PBIdentifiableCoreImageNode> images = new ArrayList<>();
        for (int i = 0; i < groupNode.getChildCount(); i++) {
            TreeNode child = groupNode.getChildAt(i);
            if (child instanceof PBIdentifiableCoreImageNode && ((PBIdentifiableCoreImageNode) child).isCoreImage()
                    && !Double.isNaN(((PBIdentifiableCoreImageNode) child).getImageDepth())) {
                images.add((PBIdentifiableCoreImageNode) child);
            }
        }
        return images;
    }

    /**
     * Removes from the group every child that is not a core image overlapping the range, then
     * shows the group again.
     */
    private void filterPressed() {
        double from;
        double to;
        try {
            from = DecimalFormatManager.getDoubleValueForCalculation(fromField.getText().trim());
            to = DecimalFormatManager.getDoubleValueForCalculation(toField.getText().trim());
        } catch (ParseException ex) {
            from = Double.NaN;
            to = Double.NaN;
        }
        if (Double.isNaN(from) || Double.isNaN(to)) {
            warningLabel.setText("Enter numbers for both depths.");
            return;
        }
        if (from > to) {
            warningLabel.setText("The from depth must not be below the to depth.");
            return;
        }
        List<PBIdentifiableCoreImageNode> kept = new ArrayList<>();
        for (PBIdentifiableCoreImageNode image : coreImages()) {
            double top = image.getImageDepth();
            double bottom = top + (Double.isNaN(image.getDepthHeight()) ? 0 : image.getDepthHeight());
            if (bottom >= from && top <= to) {
                kept.add(image);
            }
        }
        groupNode.removeAllChildren();
        for (PBIdentifiableCoreImageNode image : kept) {
            groupNode.add(image);
        }
        DefaultTreeModel model = PB_DataBrowser_Tree_Utility.getModel();
        if (model != null) {
            model.nodeStructureChanged(groupNode);
        }
        dispose();
    }
}
