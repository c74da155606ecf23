/*
 * Checks InfoNodeUtility.generateChart for an info node, stored as a JSON string dataset at the
 * node's HDF path and id. Each row key gives a depth, either a plain number or with a top_ prefix.
 * Each entry of a row belongs to a column: Lithology sits at x 0 and Colour at x 0.5. Each
 * distinct value becomes one series with a point at its column's x and the row's depth. The test
 * expects a row whose key holds no depth to add no series, the depth axis to be inverted, and the
 * column titles to be rotated text annotations.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.ui.util.PBIdentifiableInfoNode;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class InfoNodeUtilityTest {

    @Test
    void chartPlotsEachCategoryAtItsColumnAndDepthUnderTheColumnTitles(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        String group = fx.wellborePath() + "/Info_Nodes";
        // "1000" gives depth 1000, "top_1010.5" gives 1010.5, and "notes" has no depth, so Coal
        // and Black are expected to make no series.
        PrinonexHDF_FileIO2.writeStringDataset(fx.project.getHdfFile(), group + "/n1", "{\"value\":["
                + "{\"key\":\"1000\",\"value\":[{\"key\":\"Lithology\",\"value\":\"Sand\"},{\"key\":\"Colour\",\"value\":\"Grey\"}]},"
                + "{\"key\":\"top_1010.5\",\"value\":[{\"key\":\"Lithology\",\"value\":\"Shale\"},{\"key\":\"Colour\",\"value\":\"Grey\"}]},"
                + "{\"key\":\"notes\",\"value\":[{\"key\":\"Lithology\",\"value\":\"Coal\"},{\"key\":\"Colour\",\"value\":\"Black\"}]}]}");
        PBIdentifiableInfoNode node = new PBIdentifiableInfoNode("Core description");
        node.setHdfPath(group);
        node.setId("n1");

        JFreeChart chart = new InfoNodeUtility().generateChart(node);

        XYPlot plot = chart.getXYPlot();
        XYSeriesCollection data = (XYSeriesCollection) plot.getDataset();
        // Three series: Sand, Shale and Grey.
        assertEquals(3, data.getSeriesCount());
        assertEquals("[[0.0, 1000.0]]", points(data.getSeries("Sand")));
        assertEquals("[[0.0, 1010.5]]", points(data.getSeries("Shale")));
        // Grey appears in two rows of the Colour column, so it is one series with a point at each
        // depth.
        assertEquals("[[0.5, 1000.0], [0.5, 1010.5]]", points(data.getSeries("Grey")));
        assertTrue(plot.getRangeAxis().isInverted());
        List<String> titles = new ArrayList<>();
        for (Object o : plot.getAnnotations()) {
            XYTextAnnotation title = (XYTextAnnotation) o;
            titles.add(title.getText() + "@" + title.getX());
            // Each title is turned a quarter turn.
            assertEquals(Math.PI / 2, title.getRotationAngle());
        }
        // Each title sits 0.125 right of its column's x: 0 gives 0.125 and 0.5 gives 0.625.
        assertEquals(List.of("Lithology@0.125", "Colour@0.625"), titles);
    }

    @Test
    void aSingleRowGivesAChartWhoseDepthAxisHoldsThatRow(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        String group = fx.wellborePath() + "/Info_Nodes";
        PrinonexHDF_FileIO2.writeStringDataset(fx.project.getHdfFile(), group + "/n1",
                "{\"value\":[{\"key\":\"1000\",\"value\":[{\"key\":\"Lithology\",\"value\":\"Sand\"}]}]}");
        PBIdentifiableInfoNode node = new PBIdentifiableInfoNode("Core description");
        node.setHdfPath(group);
        node.setId("n1");

        XYPlot plot = new InfoNodeUtility().generateChart(node).getXYPlot();

        assertEquals("[[0.0, 1000.0]]", points(((XYSeriesCollection) plot.getDataset()).getSeries("Sand")));
        assertTrue(plot.getRangeAxis().getRange().contains(1000));
    }

    /**
     * Renders a series as a list of [x, y] pairs in doubles, for example [[0.0, 1000.0]], so that
     * points compare as one string.
     */
    private static String points(XYSeries series) {
        List<List<Double>> points = new ArrayList<>();
        for (int i = 0; i < series.getItemCount(); i++) {
            points.add(List.of(series.getX(i).doubleValue(), series.getY(i).doubleValue()));
        }
        return points.toString();
    }
}
