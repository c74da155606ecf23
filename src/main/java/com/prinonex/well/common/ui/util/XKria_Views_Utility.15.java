package com.prinonex.well.common.ui.util;

import com.melsatix.data.filter.mod.DataFilter_Module_Manager;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.SeismicDataSeries;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.plot.XYTextAnnotationExt;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.ui.panels.AreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.DepthedAreaPanel;
import com.prinonex.xkria.energy.plots.ui.panels.DepthedHDFImagePanel;
import com.prinonex.xkria.energy.plots.ui.panels.HDFImagePanel;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class XKria_Views_Utility implements IXKria_Views_Utility {

    private String GEOSMART_DEFAULTVIEW = "Default View";
    private String XGLASS_DEFAULTVIEW = "DTS View";
    private String XGLASSDB_DEFAULTVIEW = "DTS DB View";
    private String PETRAVIEW_DEFAULTVIEW = "Logs View";

    /**
     * Restores one saved track onto its chart panel: the master filter, the formation and
     * lithology overlays, the axis settings, the width and the label colours, in that order.
     */
    private void _applySettings(Xkria_Log_Master_Panel masterPanel, XKria_MasterPanel_Settings panel_Settings, ChartPanel cp,
        XKria_ChartPanel_Settings panel) {
        masterPanel.setDataFilterEncapsulator(panel_Settings.getDataFilterEncapsulator());
        // The popup menu is cast to PrinonexChartPanelPopupMenu without a check, so a chart panel
        // with any other popup type throws ClassCastException here.
        _applyOverlayFormations((PrinonexChartPanelPopupMenu) cp.getPopupMenu(), panel);
        _applyOverlayLithology((PrinonexChartPanelPopupMenu) cp.getPopupMenu(), panel);
        // Returns whether the saved settings already set the axis range; the result decides
        // whether the automatic domain range runs below.
        boolean rangeApplied = applySettings(cp, panel);
        // Width is pushed to the wrapper only when the chart sits inside a Resizable; otherwise
        // the saved width is ignored.
        if (cp.getParent() instanceof Resizable) {
            Resizable r = (Resizable) cp.getParent();
            r.updateWidth(panel.getChartPanelwidth());
        }
        // Label-based axis update runs after the settings and the width are applied, so it works
        // on the restored axis state.
        Xkria_Log_Plot_Manager.getInstance().updateDomainAxisForLabel(cp);
        // Domain range is recomputed only as a fallback, so a range restored from saved settings
        // is never overwritten by the automatic one.
        if (!rangeApplied) { //range was not applied by the settings, adjust it here
            Xkria_Log_Plot_Manager.getInstance().updateDomainRange(cp);
        }
        Xkria_Log_Plot_Manager.getInstance().updateAccessLabelColor(cp);
        DataFilterEncapsulator dataFilterEncapsulator = panel.getDataFilterEncapsulator();
        // A descriptor filter is re-applied to the track only when it lists more than 9
        // descriptors; with 9 or fewer, or with a null filter or list, the track is left
        // unfiltered here.
        if(dataFilterEncapsulator != null && dataFilterEncapsulator.getDescriptorList() != null && dataFilterEncapsulator.getDescriptorList().size() > 9) {
            DataFilter_Module_Manager.getInstance().applyFilterToTrack(cp, dataFilterEncapsulator);
        }
    }

    /**
     * Finds index of a XYSeries dataset having a certain String key
     *
     * @param xyPlot XYPlot
     * @param logKey key to match
     * @return index of the first matched dataset, or -1 if not found
     */
    private int findIndexByLogKey(XYPlot xyPlot, String logKey) {
        int count = xyPlot.getDatasetCount();
        for (int i = 0; i < count; i++) {
            XYDataset dataset = xyPlot.getDataset(i);
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                if (collection.getSeriesCount() > 0) {
                    String key = collection.getSeries(0).getKey().toString(); //get name of first series
                    if (logKey.equalsIgnoreCase(key)) {
                        return i; //found, break and exit
                    }
                }
            }
        }
        return -1;
    }

    protected void restoreDepthedAreaPanel(Xkria_Log_Master_Panel masterPanel, XKria_ChartPanel_Settings panel) throws NumberFormatException {
        JPanel collectionPanel = masterPanel.getChartCollectionPanel();
        HashMap<String, String> paths = panel.getInputLogsPath();
        Map<String, PBIdentifiableCoreImageNode> map = new HashMap<String, PBIdentifiableCoreImageNode>();
        map.size();
        // Each "keyid_<n>" entry holds an id; the remaining values for that image are stored under
        // "<prefix>_" plus that id, for example "depth_7" and "height_7" for id 7.
        paths.keySet()
            .stream()
            .filter(key -> key.contains("keyid_"))
            .forEach(key -> {
                String id = paths.get(key);
                String hdfPath = paths.get("rootgroup_" + id);
                String type = paths.get("type_" + id);
                String wellid = paths.get("wellid_" + id);
                String wellboreid = paths.get("wellboreid_" + id);
                // A missing or non-"true" value gives false instead of failing.
                boolean isCoreImage = Boolean.parseBoolean(paths.get("coreimage_" + id));
                // Depth and height must be present and numeric; a missing value or bad text throws
                // out of the method, and no panel is added.
                double depth = Double.parseDouble(paths.get("depth_" + id));
                double height = Double.parseDouble(paths.get("height_" + id));
                PBIdentifiableCoreImageNode node = new PBIdentifiableCoreImageNode(hdfPath, wellid, wellboreid, id, type);
                node.setHdfPath(hdfPath);
                node.setIsCoreImage(isCoreImage);
                node.setImageDepth(depth);
                node.setDepthHeight(height);
                map.put(id, node);
            });
        // Nodes are keyed by id, so a repeated id keeps only the last node.
        DepthedAreaPanel areaPanel = new DepthedAreaPanel(masterPanel, map);
        areaPanel.setBackground(collectionPanel.getBackground());
        int width = panel.getChartPanelwidth();
        // New tracks take the current collection panel height and the saved width.
        Resizable r = new Resizable(areaPanel, collectionPanel.getHeight(), width);
        collectionPanel.add(r);
    }

    protected void restoreAreaPanel(Xkria_Log_Master_Panel masterPanel, XKria_ChartPanel_Settings panel) throws NumberFormatException {
        JPanel collectionPanel = masterPanel.getChartCollectionPanel();
        AreaPanel areaPanel = new AreaPanel(masterPanel);
        areaPanel.setBackground(collectionPanel.getBackground());
        HashMap<String, String> paths = panel.getInputLogsPath();
        // The "count" entry gives how many "dsName<i>", "rootGroup<i>" and "imageName<i>" triples
        // exist, numbered from 0; without it the area panel is added empty.
        String str = paths.get("count");
        if (str != null) {
            // A non-numeric count throws NumberFormatException out of the method.
            int count = Integer.parseInt(str);
            reloadHDFImagePanel(count, paths, areaPanel);
        }
        int width = panel.getChartPanelwidth();
        Resizable r = new Resizable(areaPanel, collectionPanel.getHeight(), width);
        collectionPanel.add(r);
    }

    protected void reloadDepthedHDFImagePanel(int count, HashMap<String, String> paths, DepthedAreaPanel areaPanel, int width) throws NumberFormatException {
        for (int idx = 0; idx < count; idx++) {
            String dsName = paths.get("dsName" + idx);
            String rootGroup = paths.get("rootGroup" + idx);
            String imageName = paths.get("imageName" + idx);
            // An index is skipped when any of its three names is missing, so gaps in the numbering
            // are tolerated.
            if (dsName != null && rootGroup != null && imageName != null) {
                BufferedImage image = PrinonexHDF_FileIO.getBufferedImage(dsName, rootGroup, imageName);
                // Depth and height are read from properties stored with the image, not from the
                // saved map.
                double depth = PrinonexHDF_FileIO.getCoreImageProperty(dsName, rootGroup, imageName, "COREIMAGE_DEPTH");
                double height = PrinonexHDF_FileIO.getCoreImageProperty(dsName, rootGroup, imageName, "COREIMAGE_DEPTH_HEIGHT");
                DepthedHDFImagePanel imagePanel = new DepthedHDFImagePanel(dsName, rootGroup, imageName, image, true, false, depth, height);
                areaPanel.addTrackImage(imagePanel, width);
            }
        }
        areaPanel.updateUI();
    }

    protected void reloadHDFImagePanel(int count, HashMap<String, String> paths, AreaPanel areaPanel) throws NumberFormatException {
        // Unlike the depthed variant, missing names are not skipped here, and every image is added
        // at BorderLayout.CENTER.
        for (int idx = 0; idx < count; idx++) {
            String dsName = paths.get("dsName" + idx);
            String rootGroup = paths.get("rootGroup" + idx);
            String imageName = paths.get("imageName" + idx);
            BufferedImage image = PrinonexHDF_FileIO.getBufferedImage(dsName, rootGroup, imageName);
            HDFImagePanel imagePanel = new HDFImagePanel(dsName, rootGroup, imageName, image, true, true);
            areaPanel.add(imagePanel, BorderLayout.CENTER);
        }
        // Refreshes the panel once, after all images have been added.
        areaPanel.updateUI();
    }

    private String _getActiveViewID(MelsaTix_Project activeProject, PB_WellBore_IO_Manager instance, String projectName,
        String uid, String wellboreID, String viewName) {
        String viewID;
        // An open HDF file handle is preferred; otherwise the lookup falls back to the file path
        // from the project properties.
        if (activeProject.getHdfFile() != null && activeProject.isFileOpen()) {
            viewID = instance.getViewIDForViewName(projectName, uid, wellboreID, activeProject.getHdfFile(), viewName);
        } else {
            viewID = instance.getViewIDForViewName(projectName, uid, wellboreID,
                activeProject.getProject_Properties().getHDFFilePath(), viewName);
        }
        return viewID;
    }

    public void adjustChartPanelDisplay(ChartPanel cp) {
        try {
            GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();

            if (cp.getChart().getPlot() instanceof XYPlot) {
                adjustDisplaySetting(cp.getChart().getXYPlot());

                //subtitle
                List subtitleList = cp.getChart().getSubtitles();
                // Only TextTitle subtitles receive the subtitle font and visibility; other
                // subtitle types are left unchanged.
                for (int i = 0; i < subtitleList.size(); i++) {

                    if (subtitleList.get(i) instanceof TextTitle) {
                        TextTitle subTitle = (TextTitle) subtitleList.get(i);
                        subTitle.setFont(instance.getSubTitleFontFormSettings());
                        subTitle.setVisible(instance.isSubTitleFontVisible());
                    }

                }

                List annotations = cp.getChart().getXYPlot().getAnnotations();
                for (int i = 0; i < annotations.size(); i++) {
                    // Only XYTextAnnotationExt annotations are recoloured; all of them get the
                    // colour selected in the formation settings.
                    if (annotations.get(i) instanceof XYTextAnnotationExt) {
                        XYTextAnnotationExt annotation = (XYTextAnnotationExt) annotations.get(i);
                        Color color = new Color(instance.getFormationSettings().getSelectedColor());
                        annotation.setPaint(color);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    public void adjustDisplaySetting(XYPlot plot) {
        // Change events are suspended so that the many axis and gridline edits below cause one
        // redraw when notification is turned back on at the end.
        plot.setNotify(false);
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            ValueAxis domainAxis = plot.getDomainAxis(i);
            if (domainAxis != null) {
                domainAxis.setLabelFont(instance.getAxisLabelFontFormSettings());
                domainAxis.setTickLabelFont(instance.getAxisTickFontFormSettings());
                domainAxis.setTickLabelsVisible(instance.isAxisTickFontVisible());
                // A hidden label keeps its text and is swapped to the hidden font rather than
                // being removed.
                if (!instance.isAxisLabelFontVisible()) {
                    domainAxis.setLabelFont(instance.getHiddenFont());
                }
            }
        }
        // Range axes receive fonts only; tick visibility is set on domain axes alone.
        for (int i = 0; i < plot.getRangeAxisCount(); i++) {
            ValueAxis rangeAxis = plot.getRangeAxis(i);
            if (rangeAxis != null) {
                rangeAxis.setLabelFont(instance.getAxisLabelFontFormSettings());
                rangeAxis.setTickLabelFont(instance.getAxisTickFontFormSettings());
            }
        }
        plot.setDomainMinorGridlinesVisible(instance.isDomainMinerGridVisible());
        // Minor tick marks are applied only to the primary domain and range axes, while gridline
        // visibility applies to the whole plot.
        plot.getDomainAxis().setMinorTickMarksVisible(instance.isDomainMinerGridVisible());
        plot.setRangeMinorGridlinesVisible(instance.isRangeMinerGridVisible());
        plot.getRangeAxis().setMinorTickMarksVisible(instance.isRangeMinerGridVisible());
        instance.updateSeriesTrans(plot);
        plot.setBackgroundAlpha(instance.getPlotBgAlpha());
        plot.setInsets(RectangleInsets.ZERO_INSETS);
        plot.setNotify(true);
    }

    public String getDefaultViewForCurrentProduct() {

        // Any product name other than the three checked below gets the GEOSmart default view.
        String view = GEOSMART_DEFAULTVIEW;
        if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("GEOSmart")) {
            view = GEOSMART_DEFAULTVIEW;
        } else if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("GEOGlass")) {
            boolean isDB = false;
            // For GEOGlass, the DB view is chosen only when the "Project.Version" system property
            // equals "DB", ignoring case; when the property is absent the default "false" selects
            // the DTS view.
            String case_enabled_property = System.getProperty("Project.Version", "false");
            if (case_enabled_property.equalsIgnoreCase("DB")) {
                isDB = true;
            }
            if (isDB) {
                view = XGLASSDB_DEFAULTVIEW;
            } else {
                view = XGLASS_DEFAULTVIEW;
            }

        } else if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("PetraView")) {
            view = PETRAVIEW_DEFAULTVIEW;
        }
        return view;
    }

    public void clearMasterPanel() {
        MelsaTix_Project pmgr = MelsaTix_Manager.getInstance().getActiveProject();
        if (pmgr != null) {
            // Assumes the active project always has an active well; a null well would throw here.
            ObjWell well = pmgr.getActiveWell();
            String uid = well.getUid();
            String wbid = pmgr.getActiveWellbore(uid);
            WellTopComponent top;
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            // Every open well window matching the active well uid and wellbore id is cleared,
            // compared ignoring case, so more than one window may be affected.
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    top = (WellTopComponent) t;
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(wbid)) {
                        JPanel currentPanel = top.getCurrentPanel();
                        if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                            xkria_Log_Master_Panel.clear();
                        }
                    }
                }
            }
        }
    }

    private Object _getDataThroughReflection(String managerClassName, String hdfPath, PB_LogDiscriptor discriptor) {
        Object dsObject = null;
        try {
            Class[] methodParamsClasses = {PB_LogDiscriptor.class};
            // The manager class is loaded through the class loader that owns it, found by name, so
            // classes in another module can be reached; a null loader would throw
            // NullPointerException, which the catches below do not handle.
            ClassLoader moduleClassLoader = getModuleClassLoader(managerClassName);
            Class<?> cls = moduleClassLoader.loadClass("com.prinonex.melsatix.io." + managerClassName);
            Object[] methodParams = {discriptor};
            // The manager is expected to expose a static getInstance(String) that takes the HDF
            // path, and a getData(PB_LogDiscriptor).
            Method method = cls.getDeclaredMethod("getInstance", String.class);
            Object singletonInstance = method.invoke(cls, hdfPath);
            Method printNameMethod = cls.getDeclaredMethod("getData", methodParamsClasses);
            dsObject = printNameMethod.invoke(singletonInstance, methodParams);

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        }

        return dsObject;
    }

    public ClassLoader getModuleClassLoader(String classname) {
        ClassLoader loader = null;
        try {
            Class<?> cls = Class.forName("com.prinonex.melsatix.io." + classname);
            loader = cls.getClassLoader();
            return loader;

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(XKria_Views_Utility.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Returns null when the class cannot be found by that name.
        return loader;
    }

    /**
     * Activates the opened well window of the active well and wellbore
     */
    public void activateWellTopCompnent() {
        MelsaTix_Project pmgr = MelsaTix_Manager.getInstance().getActiveProject();
        if (pmgr != null) {
            ObjWell well = pmgr.getActiveWell();
            String uid = well.getUid();
            String wbid = pmgr.getActiveWellbore(uid);
            WellTopComponent top;
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent t : set) {
                if (t instanceof WellTopComponent) {
                    top = (WellTopComponent) t;
                    // Every open window for the active well and wellbore is asked to become
                    // active, matched ignoring case.
                    if (top.getWell().getUid().equalsIgnoreCase(uid) && top.getWellBoreId().equalsIgnoreCase(wbid)) {
                        top.requestActive();
                    }
                }
            }
        }
    }

    /**
     * Finds the first dataset from an XYPlot matching a certain String key
     *
     * @param xyPlot XYPlot
     * @param logKey key to match
     * @return XYDataset, or null if not found
     */
    private XYDataset findLogByKey(XYPlot xyPlot, String logKey) {
        int count = xyPlot.getDatasetCount();
        for (int i = 0; i < count; i++) {
            XYDataset dataset = xyPlot.getDataset(i);
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                if (collection.getSeriesCount() > 0) {
                    String key = collection.getSeries(0).getKey().toString(); //get name of first series
                    if (logKey.equalsIgnoreCase(key)) {
                        return dataset; //found, break and exit
                    }
                }
            }
        }
        return null;
    }

    private HashMap< String, Boolean> _getMinMaxRangeAxisSetting(XYPlot xyPlot) {
        HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
        int datasetCount = xyPlot.getDatasetCount();
        XYSeries series;
        for (int i = 0; i < datasetCount; i++) {
            XYDataset dataset = xyPlot.getDataset(i);
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                if (collection.getSeriesCount() > 0) {
                    series = collection.getSeries(0);
                    String logKey = series.getKey().toString(); //get name of first series
                    // The min/max-only flag is read from the domain axis of each dataset and
                    // stored under the key of its first series; a later dataset with the same key
                    // replaces the earlier value.
                    ValueAxis axis = xyPlot.getDomainAxisForDataset(i);
                    if (axis != null && axis instanceof NumberAxisExt) {
                        NumberAxisExt rangeAxis = (NumberAxisExt) axis;
                        hashMap.put(logKey, rangeAxis.isShowMinMaxOnly());
                    }

                }
            }
        }
        // The depth axis flag is stored under the reserved key "depthAxis", so a log with that
        // name would be overwritten by it.
        _getMinMaxDepthRangeAxisSetting(xyPlot, hashMap);
        return hashMap;
    }

    private void _getMinMaxDepthRangeAxisSetting(XYPlot xyPlot, HashMap<String, Boolean> hashMap) {
        ValueAxis axis = xyPlot.getRangeAxis();
        if (axis == null) {
            return;
        }
        if (axis instanceof NumberAxisExt) {
            NumberAxisExt rangeAxis = (NumberAxisExt) axis;
            hashMap.put("depthAxis", rangeAxis.isShowMinMaxOnly());
        }
    }

    private DataSeries getSeismicDataset(DataSeries seriesFromObjLog, double cutoff) {
        // The copy starts with cutoff 0.0; the real cutoff is applied through the threshold
        // segment once all points are present.
        SeismicDataSeries series = new SeismicDataSeries(seriesFromObjLog.getKey(), 0.0, false, true);
        series.setXunits(seriesFromObjLog.getXunits());
        series.setYunits(seriesFromObjLog.getYunits());

        for (int i = 0; i < seriesFromObjLog.getItemCount(); i++) {
            series.add(seriesFromObjLog.getX(i), seriesFromObjLog.getY(i));
        }
        // The threshold segment covers the full Y span of the copied data, so it must follow the
        // copying loop.
        series.addThresholdSegment(series.getMinY(), series.getMaxY(), cutoff);
        return series;
    }

    private ArrayList<DataSeries> getSeismicDataset(HashMap<String, DataSeries> map, double cutoff) {
        ArrayList<DataSeries> collection = new ArrayList<DataSeries>();
        Set<String> set = map.keySet();
        Iterator<String> iter = set.iterator();
        String key;
        DataSeries ds;
        while (iter.hasNext()) {
            key = iter.next();
            ds = map.get(key);
            // Entries that are not SeismicDataSeries are left out; the ones kept are updated in
            // place with the new cutoff, not copied.
            if (ds instanceof SeismicDataSeries) {
                SeismicDataSeries series = (SeismicDataSeries) ds;
                series.setCutoff(cutoff);
                collection.add(series);
            }

        }
        return collection;
    }

}
