package com.prinonex.well.common.ui.Dialogs;

import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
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
        String unit = DialogSupport.depthUnit();

        // Both bounds start at infinity so the first image sets them. With no images, min stays
        // above max and the fields are left empty.
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (PBIdentifiableCoreImageNode image : coreImages()) {
            min = Math.min(min, image.getImageDepth());
            max = Math.max(max, image.getImageDepth() + image.getDepthHeight());
        }
        // Fields are filled only when at least one image was found.
        if (min <= max) {
            fromField.setText(DecimalFormatManager.getValueForDisplayInCurrentLocale(min));
            toField.setText(DecimalFormatManager.getValueForDisplayInCurrentLocale(max));
        }

        JPanel fields = new JPanel(new GridBagLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        DialogSupport.addRow(fields, 0, "From Depth:", fromField, unit);
        DialogSupport.addRow(fields, 1, "To Depth:", toField, unit);
        DialogSupport.addWarningRow(fields, 2, warningLabel);
        DialogSupport.layOut(this, fields, "Filter", this::filterPressed);
    }

    /** The children of the group that are core images with a depth. */
    private List<PBIdentifiableCoreImageNode> coreImages() {
        List<PBIdentifiableCoreImageNode> images = new ArrayList<>();
        for (int i = 0; i < groupNode.getChildCount(); i++) {
            TreeNode child = groupNode.getChildAt(i);
            // Only core images that have a depth count. All other children of the group are
            // dropped when the filter is applied.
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
        double from = DialogSupport.number(fromField.getText().trim());
        double to = DialogSupport.number(toField.getText().trim());
        // number returns NaN for empty or unparsable text.
        if (Double.isNaN(from) || Double.isNaN(to)) {
            warningLabel.setText("Enter numbers for both depths.");
            return;
        }
        // Equal depths are allowed; they keep the images that touch that one depth.
        if (from > to) {
            warningLabel.setText("The from depth must not be below the to depth.");
            return;
        }
        // The kept images are collected before removeAllChildren, because coreImages reads the
        // group's children.
        List<PBIdentifiableCoreImageNode> kept = new ArrayList<>();
        for (PBIdentifiableCoreImageNode image : coreImages()) {
            double top = image.getImageDepth();
            // A NaN height counts as zero, so such an image covers only its top depth.
            double bottom = top + (Double.isNaN(image.getDepthHeight()) ? 0 : image.getDepthHeight());
            // The overlap test includes both ends. For example, an image from 100 to 105 is kept
            // for the range 105 to 110, since 105 >= 105 and 100 <= 110.
            if (bottom >= from && top <= to) {
                kept.add(image);
            }
        }
        // Only the tree nodes change. Kept images are added back in their original order.
        groupNode.removeAllChildren();
        for (PBIdentifiableCoreImageNode image : kept) {
            groupNode.add(image);
        }
        DefaultTreeModel model = PB_DataBrowser_Tree_Utility.getModel();
        if (model != null) {
            // Tells the tree that the group's children changed so it redraws them. Without a model
            // the nodes still change, but the view is not told.
            model.nodeStructureChanged(groupNode);
        }
        dispose();
    }
}
