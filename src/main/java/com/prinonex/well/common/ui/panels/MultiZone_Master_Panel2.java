/*
 * A log master panel whose area is split evenly into a depth zone on the left and a non-depth zone
 * on the right. The left side holds a nested log master panel and the right side a multi-image
 * panel, each wrapped in a Resizable. The chart methods reach the nested panel through the left
 * Resizable and add new charts to its chart collection rather than to this panel's own. Adding
 * logs builds an overlay chart, applies the track's filter and log properties, caches the chart
 * under project, well, wellbore, view and track ids, and then places it through addCompositor.
 * restoreNonDepthZone rebuilds the right side from a saved JSON layout.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.ui.panels.MultiImagePanel2;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Master Chartpanel for multi zone tops
 *
 */
public class MultiZone_Master_Panel2 extends Xkria_Log_Master_Panel {

    /**
     * Copied in the constructor before the zones are built, because _initLeftMasterPanel reads
     * these fields to create the nested master panel.
     */
    private String wellID;
    private String wellboreID;
    /**
     * Palette from the plot manager; overlay charts always take its third entry, so it must hold
     * at least three colors.
     */
    private final Color[] colors = Xkria_Log_Plot_Manager.getInstance().getColors();
    /**
     * Created by initComponents and filled by the _init methods; it is the component placed at the
     * center of this panel's BorderLayout.
     */
    private javax.swing.JSplitPane multiZoneSplitPane;

    /**
     * Constructor to instantiate a master panel with a depth zone on the left
     * and a non depth zone on the right.
     *
     * @param wellID
     * @param wellboreID
     * @param showWellDesign
     */
    public MultiZone_Master_Panel2(String wellID, String wellboreID, boolean showWellDesign) {
        // initComponents must run before anything touches multiZoneSplitPane, because it is the
        // method that creates the split pane.
        super(wellID, wellboreID, showWellDesign);
        initComponents();

        this.wellID = wellID;
        this.wellboreID = wellboreID;

        // A proportional divider location only takes effect once the pane has a size, while the
        // resize weight of 0.5 shares any gained or lost width equally between the two sides.
        multiZoneSplitPane.setDividerLocation(0.5); // 50-50 divide
        multiZoneSplitPane.setResizeWeight(0.5);

        // The left side always holds a log master panel wrapped in a Resizable, and the casts in
        // later methods depend on that component being a Resizable.
        _initLeftMasterPanel();
        // The right side starts as an empty image panel, which restoreNonDepthZone can later
        // replace.
        _initRightMasterPanel();

    }

    /**
     * Builds a nested log master panel for the stored ids without well design and puts it on the
     * left inside a screen-tall Resizable of the configured chart width.
     */
    private void _initLeftMasterPanel() {
        // NOTE: Xkri masterpanel will handle the creation of chart panel
        Xkria_Log_Master_Panel wellMasterPanel
                = new Xkria_Log_Master_Panel(wellID, wellboreID ,false);

        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Resizable r = new Resizable(wellMasterPanel,
                (int) screenSize.getHeight(), instance.getChartPanelWidth());

        multiZoneSplitPane.setLeftComponent(r);
    }

    /**
     * Initiates a default empty image panel at right master panel
     */
    private void _initRightMasterPanel() {
        MultiImagePanel2 multiImagePanel = new MultiImagePanel2();
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Resizable r = new Resizable(multiImagePanel,
                (int) screenSize.getHeight(), instance.getChartPanelWidth());
        multiZoneSplitPane.setRightComponent(r);
    }

    /**
     * Attaches the given Multiimage panel at right master panel
     */
    private void _initRightMasterPanel(MultiImagePanel2 multiImagePanel) {
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Resizable r = new Resizable(multiImagePanel,
                (int) screenSize.getHeight(), instance.getChartPanelWidth());
        multiZoneSplitPane.setRightComponent(r);
    }

    /**
     * Returns the nested master panel's chart collection children followed by the right-side image
     * panel, unwrapped from its Resizable; for example, three charts on the left give an array of
     * four with the image panel last.
     */
    public Component[] getMultiZonePanelComponents() {
        Component c = multiZoneSplitPane.getLeftComponent();
        Component c2 = multiZoneSplitPane.getRightComponent();

        Resizable r = (Resizable) c;
        Resizable r2 = (Resizable) c2;

        Component depthComponent = r.getComp();
        Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) depthComponent;

        Component nonDepthComponent = r2.getComp();

        // Entries that addCompositor put here are Resizable wrappers, while the last entry of the
        // result is the bare image panel.
        Component[] depthComponents = masterPanel.getChartCollectionPanel().getComponents();

        Component[] nonDepthComponents = new Component[1];
        nonDepthComponents[0] = nonDepthComponent;

        int depthComponentsSize = depthComponents.length;
        int nonDepthComponentsSize = nonDepthComponents.length;

        Component[] components = new Component[depthComponentsSize + nonDepthComponentsSize];

        // Depth entries fill positions 0 to n-1 and the image panel goes to position n, where n is
        // the number of depth entries.
        System.arraycopy(depthComponents, 0, components, 0, depthComponentsSize);
        System.arraycopy(nonDepthComponents, 0, components, depthComponentsSize, nonDepthComponentsSize);

        return components;
    }

    /**
     * After reading the project file nonDepthZone exists, It attaches a new
     * Multiimage panel with the given data at right master panel
     */
    public void restoreNonDepthZone(XKria_ChartPanel_Settings settings) {
        // The settings must hold a ViewLayout entry whose JSON has rows, columns and a data array;
        // a missing key makes the JSON calls throw.
        ArrayList<PBIdentifiableCoreImageNode> input = new ArrayList<>();
        HashMap<String, String> inputLogsPath = settings.getInputLogsPath();

        JSONObject jObject = new JSONObject(inputLogsPath.get("ViewLayout"));

        // Values are read through toString and parseInt, so they may be stored as JSON numbers or
        // numeric strings; anything else throws NumberFormatException.
        int rows = Integer.parseInt(jObject.get("rows").toString());
        int columns = Integer.parseInt(jObject.get("columns").toString());

        JSONArray jArray = jObject.getJSONArray("data");

        for (int i = 0; i < jArray.length(); i++)
        {
            JSONObject object = jArray.getJSONObject(i);
            int row = Integer.parseInt(object.get("row").toString());
            int column = Integer.parseInt(object.get("column").toString());
            String data = object.get("data").toString();

            PBIdentifiableCoreImageNode node = new PBIdentifiableCoreImageNode("");

            // For data "cores/well1/img7", lastIndex is 11, hdfPath is "cores/well1" and id is
            // "/img7" with the slash kept; a string with no slash gives -1, and substring(0, -1)
            // throws StringIndexOutOfBoundsException.
            int lastIndex = data.lastIndexOf("/");

            String hdfPath = data.substring(0, lastIndex);
            String id = data.substring(lastIndex, data.length());

            node.setHdfPath(hdfPath);
            node.setId(id);

            input.add(node);

        }

        // The new panel is placed on the right first, then given the nodes in the order of the
        // data array.
        MultiImagePanel2 multiImagePanel = new MultiImagePanel2();
        
        _initRightMasterPanel(multiImagePanel);

        multiImagePanel.showView(input);

    }

    /**
     * Every chart, whatever its type, is styled, given a domain range and a preferred size, then
     * wrapped and appended to the nested left master panel's chart collection, not to this outer
     * panel.
     */
    @Override
    public void addCompositor(ChartPanel cp) {

        Component c = multiZoneSplitPane.getLeftComponent();

        Resizable r = (Resizable) c;
        Component depthComponent = r.getComp();
        Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) depthComponent;
        JPanel chartCollectionPanel = masterPanel.getChartCollectionPanel();

        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        instance.applyDefaultSetting(cp);
        updateDomainRange(cp);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the collection panel's current height, or 900 while it has not been laid out and
        // still reports 0; e.g. a collection 640 high gives a chart 640 high, with the width taken
        // from the display settings.
        int height = chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : 900;
        cp.setPreferredSize(new Dimension(instance.getChartPanelWidth(), height));

        // Both chart types get the same treatment: the rendering mode from the settings and the
        // datum stored for their wellbore. When the project has no datum, 0 is recorded for that
        // wellbore and the chart's own datum is left unchanged. This step needs an active project.
        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum
                    = MelsaTix_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel cp1 = (GenericChartPanel) cp;
            cp1.setMode(instance.getRenderingMode());
            Integer wellBoreDatum
                    = MelsaTix_Manager.getInstance().getActiveProject().getWellBoreDatum(cp1.getWellBore());
            if (wellBoreDatum != null) {
                cp1.setDatum(wellBoreDatum);
            } else {
                MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(cp1.getWellBore(), 0);
            }
        }
        // The wrapper is screen-tall like the zones, and its container is set to this outer panel
        // rather than the nested one.
        Resizable resizable = new Resizable(cp,
                (int) screenSize.getHeight(), instance.getChartPanelWidth());

        resizable.setContainer(this);
        masterPanel.getChartCollectionPanel().add(resizable);
    }

    /**
     * Picks the reference-data or MD/TVD builder from the registry flag and returns null when the
     * builder does. Every overlay uses colors[2], and its preferred width is fixed at 250, with
     * the height taken from the collection panel or 900.
     */
    private ChartPanel getChartPanelForSeriesOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, HashMap<String, Boolean> gradientMap, boolean show, int color, String panelID, int gradientType) {

        Component c = multiZoneSplitPane.getLeftComponent();

        Resizable r = (Resizable) c;
        Component depthComponent = r.getComp();
        Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) depthComponent;
        JPanel chartCollectionPanel = masterPanel.getChartCollectionPanel();

        ChartPanel cp;
        if (PB_DataSeriesRegistry.useReferenceData()) {
            cp = Xkria_Log_Plot_Manager.getInstance().createReferencewDataChartPanelWithIDOverlay(welluid, wellboreID, hashMap, gradientMap, show, colors[2], panelID, gradientType);
        } else {
            cp = Xkria_Log_Plot_Manager.getInstance().createMDTVDChartPanelWithIDOverlay(welluid, wellboreID, hashMap, gradientMap, show, colors[2], panelID, gradientType);
        }
        if (cp == null) {
            return null;
        }
        int height = chartCollectionPanel.getHeight() > 0 ? chartCollectionPanel.getHeight() : 900;
        cp.setPreferredSize(new Dimension(250, height));

        return cp;
    }

    @Override
    public ChartPanel addLogsWithIDOverlay(String welluid, String wellboreID, HashMap<String, DataSeries> hashMap, XKria_ChartPanel_Settings panel) {
        // The settings' wellbore id is passed as the panel id, along with its gradient map and
        // rendering type; a null chart stops here, before any filtering, caching or placing.
        ChartPanel cp = getChartPanelForSeriesOverlay(welluid, wellboreID, hashMap, panel.getGradientStatusMap(), true, 0, panel.getWellboreID(), panel.getGradientRenderingType());
        if (cp == null) {
            return null;
        }
        // The filter is applied before caching and placing, so the chart is filtered by the time
        // it is stored and shown.
        AbstractDataFilter_Manager.getInstance().applyFilterToTrack(cp, panel.getDataFilterEncapsulator());

        // The chart is cached under the track's uid, well id and wellbore id, and the view id is
        // looked up with those same ids.
        String uid = panel.getUID();
        String wellID = welluid;
        String wellboreID1 = wellboreID;
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        // Only these two chart types take log properties; any other ChartPanel skips this step.
        if (cp instanceof CompareResultChartPanel) {
            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;

            cp1.setLogProperties(panel.getLogProperties());
        } else if (cp instanceof GenericChartPanel) {
            GenericChartPanel cp1 = (GenericChartPanel) cp;
            cp1.setLogProperties(panel.getLogProperties());
        }

        // The view id is whichever view is current for this well and wellbore at the time of the
        // call; the cache key is project name, well, wellbore, view and track uid.
        String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, wellboreID1);
        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(
                activeProject.getProject_Properties().getProjectName(), wellID,
                wellboreID1, viewID, uid, cp);

        // Placing comes last, after the chart has been filtered, configured and cached.
        addCompositor(cp);
        return cp;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The split pane fills the center of the BorderLayout set here, so both zones share the
        // panel's full area.
        multiZoneSplitPane = new javax.swing.JSplitPane();

        setLayout(new java.awt.BorderLayout());
        add(multiZoneSplitPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

}
