/*
 * Shows project images in a grid with no depth axis. The images list of group and id pairs is
 * filled either by showView from nodes (also reached through the popup's showWellboreImages, which
 * lists the Core_Samples group of the active wellbore) or by restoreView from saved JSON. Both
 * then set rows and columns and call layoutImages, which rebuilds every child from images, loading
 * each picture through PB_Image_Registry from the active project's file. getViewLayoutSetings
 * writes the list back, each entry's row and column following from its index.
 */
package com.prinonex.xkria.energy.plots.ui.panels;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.xkria.energy.plots.util.PB_Image_Registry;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ncsa.hdf.object.HObject;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A panel showing images of the project in a grid (no depth), for example the core photographs of
 * a wellbore side by side. Its layout is saved with a view as JSON:
 * {"rows":r,"columns":c,"data":[{"row":i,"column":j,"data":"group/id"},..]}.
 */
public class MultiImagePanel2 extends JPanel {

    /**
     * Type tag that getImagePanelType returns, visible within the package.
     */
    static final String MULTI_IMAGE_PANEL = "MULTI_IMAGE_PANEL";

    /** The images shown in grid order: group path and id. */
    private final List<String[]> images = new ArrayList<String[]>();
    /**
     * Grid size; both are 0 when there are no images.
     */
    private int rows;
    private int columns;

    public MultiImagePanel2() {
        setBackground(Color.WHITE);
        JPopupMenu popup = new JPopupMenu();
        JMenuItem show = new JMenuItem("Show Wellbore Core Images");
        show.addActionListener(e -> showWellboreImages());
        popup.add(show);
        setComponentPopupMenu(popup);
    }

    /** "MULTI_IMAGE_PANEL". */
    public String getImagePanelType() {
        return MULTI_IMAGE_PANEL;
    }

    /**
     * Shows the images of the nodes in a grid, about as many columns as rows.
     */
    public void showView(ArrayList<PBIdentifiableCoreImageNode> nodes) {
        images.clear();
        for (PBIdentifiableCoreImageNode node : nodes) {
            String id = node.getId();
            // A leading slash is stripped so that joining group and id with one "/" gives
            // "grp/img1" for the id "/img1".
            images.add(new String[]{node.getHdfPath(), id.startsWith("/") ? id.substring(1) : id});
        }
        // Nearly square: 7 images give 3 columns and 3 rows; with no images both end up 0.
        columns = (int) Math.ceil(Math.sqrt(images.size()));
        rows = columns == 0 ? 0 : (int) Math.ceil(images.size() / (double) columns);
        layoutImages();
    }

    private void layoutImages() {
        // All children are removed first, so each call replaces the grid rather than appending to
        // it.
        removeAll();
        String hdf = hdfFilePath();
        // GridLayout rejects rows and columns that are both 0, so an empty grid gets a 1 by 1
        // layout.
        setLayout(new GridLayout(Math.max(rows, 1), Math.max(columns, 1), 2, 2));
        for (String[] image : images) {
            // Without an active project, or when the registry has no picture, the panel gets a
            // null image and shows only its border.
            BufferedImage picture = hdf == null ? null : PB_Image_Registry.getInstance().getImage(hdf, image[0], image[1]);
            // Scaled to fit with its proportions kept, so each picture is centred in its cell.
            HDFImagePanel panel = new HDFImagePanel(hdf, image[0], image[1], picture, true, true);
            panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
            panel.setToolTipText(image[1]);
            add(panel);
        }
        revalidate();
        repaint();
    }

    /**
     * Null when no project is active.
     */
    private static String hdfFilePath() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        return project == null ? null : project.getProject_Properties().getHDFFilePath();
    }

    /** Shows all core images of the project's active wellbore. */
    private void showWellboreImages() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        // Without an active project or well the grid is left as it is.
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String well = project.getActiveWell().getUid();
        // Each member of the wellbore's Core_Samples group becomes one node whose id is the member
        // name.
        String group = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getWellborePathForWellboreID(project.getProject_Properties().getProjectName(), well, project.getActiveWellbore(well))
                + "/Core_Samples";
        ArrayList<PBIdentifiableCoreImageNode> nodes = new ArrayList<PBIdentifiableCoreImageNode>();
        List<HObject> members = PrinonexHDF_FileIO2.getMemberNamesList(project.getProject_Properties().getHDFFilePath(), group);
        // A null member list leaves nodes empty, so showView clears the grid.
        if (members != null) {
            for (HObject member : members) {
                PBIdentifiableCoreImageNode node = new PBIdentifiableCoreImageNode(member.getName());
                node.setHdfPath(group);
                node.setId(member.getName());
                nodes.add(node);
            }
        }
        showView(nodes);
    }

    /** The grid as saved with a view. */
    public String getViewLayoutSetings() {
        JSONArray data = new JSONArray();
        for (int i = 0; i < images.size(); i++) {
            // With 3 columns, index 4 lands at row 1, column 1.
            int row = columns == 0 ? 0 : i / columns;
            int column = columns == 0 ? 0 : i % columns;
            // Group and id are joined with "/", the form restoreView splits at the last slash.
            data.put(new JSONObject().put("row", row).put("column", column).put("data", images.get(i)[0] + "/" + images.get(i)[1]));
        }
        return new JSONObject().put("rows", rows).put("columns", columns).put("data", data).toString();
    }

    /** Shows the grid a saved view lists. */
    public void restoreView(XKria_ChartPanel_Settings settings) {
        HashMap<String, String> paths = settings.getInputLogsPath();
        String layout = paths == null ? null : paths.get("ViewLayout");
        // A missing or blank ViewLayout entry keeps the current grid.
        if (layout == null || layout.trim().isEmpty()) {
            return;
        }
        JSONObject o = new JSONObject(layout);
        images.clear();
        JSONArray data = o.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            String path = data.getJSONObject(i).getString("data");
            // "a/b/img1" gives group "a/b" and id "img1"; an entry with no slash, or only a
            // leading one, is dropped.
            int slash = path.lastIndexOf('/');
            if (slash > 0) {
                images.add(new String[]{path.substring(0, slash), path.substring(slash + 1)});
            }
        }
        // Missing sizes read as 0.
        rows = o.optInt("rows", 0);
        columns = o.optInt("columns", 0);
        // Saved sizes are kept unless they cannot hold the images, as rows 1 and columns 2 for 3
        // images; then the nearly square rule gives 2 by 2.
        if (rows * columns < images.size()) {
            columns = (int) Math.ceil(Math.sqrt(images.size()));
            rows = (int) Math.ceil(images.size() / (double) Math.max(columns, 1));
        }
        layoutImages();
    }
}
