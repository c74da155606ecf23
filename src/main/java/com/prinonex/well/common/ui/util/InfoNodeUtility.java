/*
 * Builds a depth chart for an info node from a JSON text stored in the active project's HDF5 file.
 * getDatasetFromNode reads the string at the node's HDF path plus id and turns each depth row into
 * points at evenly spaced x positions, one series per distinct value text. It also records the
 * column titles and depth bounds in fields. generateChart then uses those fields for the starting
 * depth range and for one rotated title per column, so the dataset must be built before the
 * annotations. A listener recentres the titles whenever the depth axis changes.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.CallBack;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.ui.util.PBIdentifiableCoreImageNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableInfoNode;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.renderer.DepthedImageItem;
import com.prinonex.xkria.energy.plots.ui.panels.CoreDepthImagePanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeriesCollection;
import org.json.JSONArray;
import org.json.JSONObject;

public class InfoNodeUtility {

    private ArrayList<PBIdentifiableCoreImageNode> imageNodes = new ArrayList<PBIdentifiableCoreImageNode>();
    protected ArrayList<DepthedImageItem> imageItems = new ArrayList<DepthedImageItem>();
    private CoreDepthImagePanel imagePanel;
    protected String currentImage;
    protected CallBack callback;
    protected DepthedImageItem hdfImageItem;
    private PrinonexChartPanelPopupMenu _popup;
    private DataSeries series;
    /**
     * Column titles, taken only from the keys of the first JSON row; filled by getDatasetFromNode
     * and read by setAnnotations.
     */
    private List<String> domainAxisTitles;
    /**
     * Distinct value texts, in the order they are first met; each one has its own series.
     */
    private List<String> legendItems;

    /**
     * The bounds start at MAX_VALUE and 0 and are not reset between calls, so a reused instance
     * keeps the extremes of earlier nodes; if every depth is negative, the maximum stays 0.
     */
    private double minDepthValue = Double.MAX_VALUE;
    private double maxDepthValue = 0;
    private List<XYTextAnnotation> annotationList;
    private String name;
    private Xkria_Log_Master_Panel masterPanel;
    private PBIdentifiableInfoNode node;

    /**
     * When the HDF read fails, getDatasetString returns an empty string, and the JSON parser's
     * exception comes out of this method.
     */
    public JFreeChart generateChart(PBIdentifiableInfoNode node) {
        NumberAxis domainAxis = new NumberAxis("");
        domainAxis.setVisible(false);
        domainAxis.setRange(-0.1, 1.10);
        domainAxis.setAutoRange(true);

        NumberAxis rangeAxis = new NumberAxis("Depth");
        rangeAxis.setInverted(true);
        rangeAxis.setUpperMargin(0);
        XYSeriesCollection coreImageDataset = getDatasetFromNode(node);

        // Only a starting range; auto range is switched on next. With no rows the bounds are still
        // the initial values, so no starting range is set.
        if (minDepthValue <= maxDepthValue) {
            // Pads 5 depth units on each side: depths 1500 to 1520 start the axis at 1495 to 1525.
            rangeAxis.setRange(minDepthValue - 5, maxDepthValue + 5);
        }
        rangeAxis.setAutoRange(true);
        rangeAxis.setAutoRangeIncludesZero(false);
        // Draws shapes only, with no connecting lines, so each value is a marker at its column and
        // depth.
        final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);

        final XYPlot plot = new XYPlot(coreImageDataset, domainAxis, rangeAxis, renderer);
        setupAnnotations(plot);
        // keep the column titles vertically centred when the depth axis changes
        rangeAxis.addChangeListener(new AxisChangeListener() {
            @Override
            public void axisChanged(AxisChangeEvent ace) {
                for (XYTextAnnotation annotation : annotationList) {
                    Range axisRange = rangeAxis.getRange();
                    double midPointY = axisRange.getCentralValue();
                    annotation.setY(midPointY);
                }
            }
        });
        JFreeChart chart = new JFreeChart(plot);
        return chart;
    }

    /**
     * Expects {"value":[{"key":depth,"value":[{"key":title,"value":text},...]},...]}. For a row at
     * depth 1520.5 with the texts sand, shale, sand, the step is 1/3: sand gets points at x 0 and
     * 0.667 and shale a point at x 0.333, all at y 1520.5.
     */
    private XYSeriesCollection getDatasetFromNode(PBIdentifiableInfoNode node) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilename = activeProject.getProject_Properties().getHDFFilePath();
        String datasetPath = node.getHdfPath() + "/" + node.getId();
        String jsonString = getDatasetString(hdfFilename, datasetPath);
        setNode(node);
        legendItems = new ArrayList<String>();
        domainAxisTitles = new ArrayList<String>();
        XYSeriesCollection xYDatasetColection = new XYSeriesCollection();

        String currentDepthString = null;

        Map<String, DataSeries> datasetMap = new HashMap<String, DataSeries>();
        System.out.println("datasetPath = "+datasetPath);
        System.out.println(jsonString);
        JSONObject dataObject = new JSONObject(jsonString);
        JSONArray dataArray = dataObject.getJSONArray("value");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject currentRowObject = dataArray.getJSONObject(i);
            currentDepthString = currentRowObject.getString("key");
             System.out.println("currentDepthString = "+currentDepthString);
            // keys like "name_123.4" carry the depth after the last underscore
            if (!isStringNumber(currentDepthString)) {
                String[] currentDepthStringSplit = currentDepthString.split("_");
                String possibleNumber = currentDepthStringSplit[currentDepthStringSplit.length - 1];
                // A key whose last underscore part is not numeric, such as core_A, drops the whole
                // row; if that is row 0, no column titles are recorded.
                if (!isStringNumber(possibleNumber)) {
                    continue;
                }
                currentDepthString = possibleNumber;
            }
            double depth = Double.parseDouble(currentDepthString);

            // Each depth is checked against both bounds, so a single row sets both.
            if (depth < minDepthValue) {
                minDepthValue = depth;
            }
            if (depth > maxDepthValue) {
                maxDepthValue = depth;
            }
            JSONArray rowValueArray = currentRowObject.getJSONArray("value");
            // Each row spreads its own items over 0 to 1, so rows may differ in length; a row of 4
            // puts its items at 0, 0.25, 0.5 and 0.75.
            double step = 1.0 / (double) rowValueArray.length();
            System.out.println("rowValueArray.length() = "+rowValueArray.length() );
             System.out.println("step in getDatasetFromNode = "+step);
            for (int j = 0; j < rowValueArray.length(); j++) {
                JSONObject currentDataItemObject = rowValueArray.getJSONObject(j);
                String keyString = currentDataItemObject.getString("key");
                String valueString = currentDataItemObject.getString("value");
                if (i == 0) {
                    domainAxisTitles.add(keyString);
                }
                // Series are keyed by value text, so equal texts in any row or column share one
                // series and one legend entry.
                if (!datasetMap.containsKey(valueString)) {
                    datasetMap.put(valueString, new DataSeries(valueString, false, true));
                    legendItems.add(valueString);
                }
                DataSeries seriesForValue = datasetMap.get(valueString);
                UOM measureDepthUOM = null;
                // The y unit comes from the registered Measured Depth category and stays null when
                // none is registered; it is set again for every point.
                UnitCategory lenghtUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
                if (lenghtUnitCategory != null) {
                    measureDepthUOM = lenghtUnitCategory.getUom();
                    measureDepthUOM.setCategory("Measured Depth");
                    measureDepthUOM.setCurrentUnitSymbol(lenghtUnitCategory.getUnitString());

                }

                seriesForValue.setYunits(measureDepthUOM);
                UOM unitlessUOM = UOMRegistry.createUOM("unitless");
                unitlessUOM.setCurrentUnitSymbol("unitless");
                seriesForValue.setXunits(unitlessUOM);
                seriesForValue.add(j * step, depth);
            }
        }
        // Series are added in HashMap order, which need not match the first-seen order kept in
        // legendItems.
        Iterator<String> datasetIterator = datasetMap.keySet().iterator();
        while (datasetIterator.hasNext()) {
            String seriesKey = datasetIterator.next();
            xYDatasetColection.addSeries(datasetMap.get(seriesKey));
        }
        System.out.println("maxDepthValue = "+maxDepthValue);
        return xYDatasetColection;
    }

    /**
     * getDatasetFromNode must run first, because domainAxisTitles is null until then.
     */
    public void setupAnnotations(XYPlot plot) {
        setAnnotations(plot);

    }

    public void setNode(PBIdentifiableInfoNode node) {
        this.node = node;
    }

    private boolean isStringNumber(String string) {
        // Accepts an optional sign, digits and at most one dot followed by at least one digit: 12,
        // -3.5 and .5 pass, while 12. and 1e3 do not.
        boolean isNumerical = string.matches("[-+]?\\d*\\.?\\d+");
        return isNumerical;
    }

    /**
     * Returns the first string of the dataset at datasetPath, or an empty string if the file does
     * not open as HDF5 or the read throws.
     */
    public String getDatasetString(String hdfFilepath, String datasetPath) {
        H5File hdfFile = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        String jsonString = "";
        H5ScalarDS dataset = null;
        try {
            hdfFile = (H5File) fileFormat.open(hdfFilepath, FileFormat.READ);
            if (hdfFile != null) {
                hdfFile.open();
                dataset = (H5ScalarDS) hdfFile.get(datasetPath);
                String[] datasetContents = (String[]) dataset.read();
                jsonString = datasetContents[0];
                hdfFile.close();
            }
        } catch (IOException ioE) {

        } catch (Exception e) {

        }
        return jsonString;
    }

    private void setAnnotations(XYPlot plot) {
        plot.clearAnnotations();
        annotationList = new ArrayList<XYTextAnnotation>();
        // Uses the same 1/n spacing as the points, with titles starting a quarter column in: with
        // 4 titles they sit at x 0.0625, 0.3125, 0.5625 and 0.8125, just right of each point
        // column.
        double step = 1.0 / (double) domainAxisTitles.size();
        System.out.println("domainAxisTitles.size() = "+domainAxisTitles.size());
         System.out.println("step in setupAnnotations = "+step);
        double currentPoint = step / 4.0;
        double xAxisPosition;
        double yAxisPosition;
        for (int i = 0; i < domainAxisTitles.size(); i++) {
            yAxisPosition = plot.getRangeAxis().getRange().getCentralValue();
            xAxisPosition = currentPoint;
            System.out.println("xAxisPosition = "+xAxisPosition);
            XYTextAnnotation currentAnnotation = new XYTextAnnotation(domainAxisTitles.get(i), xAxisPosition, yAxisPosition);
            // Turned a quarter turn, so each title runs along the depth axis.
            currentAnnotation.setRotationAngle(Math.PI / 2.0);
            annotationList.add(currentAnnotation);
            plot.addAnnotation(currentAnnotation);
            currentPoint += step;
        }
    }
}
