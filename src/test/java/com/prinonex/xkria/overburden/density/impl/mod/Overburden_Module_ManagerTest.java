/*
 * Checks the overburden module on an offshore well with a survey. Well info gives a 25 m air gap
 * and 100 m of water at 1.03 g/cm3, and the survey makes TVD 0.9 of MD. Sv should be the water
 * column plus bulk density integrated over TVD below the mudline, and the gradient should be Sv
 * over g times TVD. The chart is also rendered to confirm the stress curve is drawn.
 */
package com.prinonex.xkria.overburden.density.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.stream.IntStream;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class Overburden_Module_ManagerTest {

    private static final double G = 9.80665;

    @Test
    void overburdenIsTheWaterColumnPlusTheIntegralOfBulkDensityOverTvd(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        DataFlowProvider.reset();
        Well_Ext_Info info = new Well_Ext_Info();
        info.setAirGap("25");
        info.setAirGapUnit("m");
        info.setWaterDepth("100");
        info.setWaterDepthUnit("m");
        info.setWaterDensity("1.03");
        info.setWaterDensityUnit("g/cm3");
        PB_Well_IO_Manager.getInstance(fx.path).setWellExtInfo(fx.name, "w1", JAXBContext_Converter.getObjectInfoAsString(info));
        // TVD = 0.9 MD
        WellSurveyDataObject.getInstance().setWellPathEncapsulator("wb1", new WellPathEncapsulator(new double[]{0, 1000}, new double[]{0, 900}, "m"));
        fx.addLog("RHOB", "Density", 1000, 2.0, 2000, 2.5, 2500, 2.5, 3000, 2.5);

        ModuleDescriptor desc = DataFlowProvider.getInstance("w1", "wb1")
                .getModuleDescriptorWithParams(Overburden_Module_Manager.class.getName(), "density");
        ChartPanel panel = Overburden_Module_Manager.getInstance(desc.getUID(), "density", "w1", "wb1").createOverburdenOutputChartPanel();
        // The survey singleton is cleared once the panel exists, so later tests do not see this
        // path; the series read below are already in the panel.
        WellSurveyDataObject.getInstance().removeWellPath("wb1");

        DataSeries stress = (DataSeries) ((XYSeriesCollection) panel.getChart().getXYPlot().getDataset(0)).getSeries(0);
        DataSeries gradient = (DataSeries) ((XYSeriesCollection) panel.getChart().getXYPlot().getDataset(1)).getSeries(0);
        double tvd1 = 0.9 * 304.8;
        double tvd2 = 0.9 * 609.6;
        // The mudline lies at 25 + 100 = 125 m TVD. With 2.0 g/cm3 from there down to 274.32 m, Sv
        // is about 3.94 MPa at 1000 ft MD.
        double sv1 = 1030 * G * 100 + 2000 * G * (tvd1 - 125);
        // The trapezoid mean of 2.0 and 2.5 g/cm3, 2250 kg/m3, over the next 274.32 m brings Sv to
        // about 9.99 MPa.
        double sv2 = sv1 + 2250 * G * (tvd2 - tvd1);
        // Y stays measured depth in metres (2000 ft), not TVD.
        assertEquals(609.6, stress.getY(1).doubleValue(), 1e-6);
        assertEquals(sv1, stress.getX(0).doubleValue(), 1e-3);
        assertEquals(sv2, stress.getX(1).doubleValue(), 1e-3);
        // About 9.99 MPa over g * 548.64 m, some 1857 kg/m3.
        assertEquals(sv2 / (G * tvd2), gradient.getX(1).doubleValue(), 1e-6);

        // the stress, stored in Pa, is drawn in the track's display unit down to its last sample
        ChartRenderingInfo drawn = new ChartRenderingInfo();
        panel.getChart().setAntiAlias(false);
        BufferedImage image = panel.getChart().createBufferedImage(250, 700, drawn);
        Rectangle area = drawn.getPlotInfo().getDataArea().getBounds();
        int paint = ((Color) panel.getChart().getXYPlot().getRenderer(0).getSeriesPaint(0)).getRGB();
        // p walks the bottom quarter of the data area row by row. Anti-aliasing is off, so the
        // curve's pixels carry exactly the series paint.
        assertTrue(IntStream.range(0, area.width * area.height / 4)
                .anyMatch(p -> image.getRGB(area.x + p % area.width, area.y + area.height * 3 / 4 + p / area.width) == paint));
    }
}
