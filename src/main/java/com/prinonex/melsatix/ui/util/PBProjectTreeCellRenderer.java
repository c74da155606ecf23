/*
 * Chooses each node's icon in four steps: first by its Java class, then by its type string, then
 * by whether it has a path on disk, and last by its place in the tree. The default renderer still
 * supplies the text, colours and selection look. Each renderer instance loads its icons once from
 * the class path.
 */
package com.prinonex.melsatix.ui.util;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

import org.openide.util.ImageUtilities;

/**
 * Draws the nodes of the data browser with an icon for their kind: project, well, wellbore,
 * stored or calculated log, image, info node, linked file, correlation, or a folder for the
 * groups. Nodes of no known kind keep the default icons.
 */
public class PBProjectTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final String ICONS = "com/prinonex/melsatix/ui/icon/";

    private final Icon projectIcon = icon(ICONS + "project.png");
    private final Icon groupIcon = icon(ICONS + "group.png");
    private final Icon wellIcon = icon("com/prinonex/ui/icons/common/well3.gif");
    private final Icon wellboreIcon = icon(ICONS + "wellbore.png");
    private final Icon logIcon = icon(ICONS + "log.png");
    private final Icon calculatedLogIcon = icon(ICONS + "calculated_log.png");
    private final Icon imageIcon = icon(ICONS + "image.png");
    private final Icon infoNodeIcon = icon(ICONS + "info_node.png");
    private final Icon documentIcon = icon(ICONS + "document.png");
    private final Icon correlationIcon = icon(ICONS + "correlation.png");

    private static Icon icon(String path) {
        return ImageUtilities.loadImageIcon(path, false);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The super call sets the text, colours and default icon. setIcon then replaces only the
        // icon, and a null from iconFor keeps the default.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Icon icon = iconFor(value, leaf);
        if (icon != null) {
            setIcon(icon);
        }
        return this;
    }

    /** The icon of the node's kind, or null to keep the default one. */
    private Icon iconFor(Object value, boolean leaf) {
        // The class checks come before the type switch because a calculated log also has type LOG
        // and would otherwise get the stored-log icon there. An image with a File Path attribute
        // would otherwise get the document icon.
        if (value instanceof PBCheckboxCalculatedLog) {
            return calculatedLogIcon;
        }
        if (value instanceof PBCheckboxLogNode) {
            return logIcon;
        }
        if (value instanceof PBIdentifiableInfoNode) {
            return infoNodeIcon;
        }
        if (value instanceof PBIdentifiableCoreImageNode) {
            return imageIcon;
        }
        if (value instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) value;
            // A null type is treated as empty so that the switch on a String does not throw.
            String type = node.getType() == null ? "" : node.getType();
            switch (type) {
                case PBTreeLoader.PROJECTS:
                case PBTreeLoader.PROJECT:
                    return projectIcon;
                case PBTreeLoader.WELL:
                    return wellIcon;
                case PBTreeLoader.WELLBORE:
                    return wellboreIcon;
                case PBTreeLoader.LOG:
                    return logIcon;
                // Types not listed here, such as Wells, Images, Correlation or Run, fall through
                // to the checks below.
                default:
                    break;
            }
            // A node with a path on disk, such as a linked file of type File, gets the document
            // icon.
            if (!node.getFilePath().isEmpty()) {
                return documentIcon;
            }
            if (node instanceof PBWellTreeNode && type.isEmpty()) {
                // a well or wellbore node without a type: a wellbore sits in a Wellbores group
                TreeNode parent = node.getParent();
                // toString gives the parent's label, so a node under the Wellbores group gets the
                // wellbore icon and any other gets the well icon.
                return parent != null && parent.toString().startsWith(PBTreeLoader.WELLBORES) ? wellboreIcon : wellIcon;
            }
        }
        // This step is reached by plain tree nodes and by identifiable nodes the steps above did
        // not match. For example, a correlation (type Correlation) is a leaf whose parent's label
        // is exactly Correlations, so it gets the correlation icon. A Wells group with wells is
        // not a leaf, so it gets the folder icon.
        if (value instanceof DefaultMutableTreeNode) {
            TreeNode parent = ((DefaultMutableTreeNode) value).getParent();
            if (leaf && parent != null && PBTreeLoader.CORRELATIONS.equals(parent.toString())) {
                return correlationIcon;
            }
            if (!leaf) {
                return groupIcon;
            }
        }
        // For example, an empty Wells group is a leaf that is not under Correlations, so it keeps
        // the default leaf icon.
        return null;
    }
}
