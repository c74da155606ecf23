/*
 * Checks the two comparison tracks of the result analysis manager for a wellbore with no stored
 * well path. The result.emw track turns pressure logs into equivalent mud weight, and the
 * result.pressure track turns EMW logs into pressure. Logs of other categories appear on neither
 * track. The series helper scans every dataset of a track's plot for a series by key.
 */
package com.prinonex.result.analysis.mod;

import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import java.nio.file.Path;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ResultAnalysis_Module_ManagerTest {

    private static final double PSI = 6894.757293168361;
    private static final double PPG = 119.82642731689663;
    private static final double G = 9.80665;

    /** The series of the track with the key, or null. */
    private static XYSeries series(ChartPanel track, String key) {
        XYPlot plot = track.getChart().getXYPlot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            // Assumes every dataset is an XYSeriesCollection; a dataset of another type would
            // throw ClassCastException here.
            for (Object s : ((XYSeriesCollection) plot.getDataset(i)).getSeries()) {
                if (((XYSeries) s).getKey().equals(key)) {
                    return (XYSeries) s;
                }
            }
        }
        return null;
    }

    @Test
    void pressureResultsOfTheWellboreAreComparedAsEmwAndAsPressure(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        WellSurveyDataObject.getInstance().removeWellPath("wb1");
        p.addLog("PP", "Pressure", 1000, 520, 2000, 1300);
        p.addLog("MW", "emw", 1000, 10);
        p.addLog("GR", "Gamma Ray", 1000, 80);
        ResultAnalysis_Module_Manager manager = ResultAnalysis_Module_Manager.getInstance("rock.uid", "w1", "wb1");

        // vertical wellbore: TVD = MD; EMW = P / (g TVD) in kg/m3
        ChartPanel emw = manager.getTrackForTrackName("result.emw");
        assertEquals(2, emw.getChart().getXYPlot().getDatasetCount());
        XYSeries pp = series(emw, "PP");
        // 520 psi at 1000 ft: about 3585274 Pa over g * 304.8 m (2989.07) gives about 1199.5
        // kg/m3.
        assertEquals(520 * PSI / (G * 1000 * 0.3048), pp.getX(0).doubleValue(), 1e-6);
        assertEquals(1300 * PSI / (G * 2000 * 0.3048), pp.getX(1).doubleValue(), 1e-6);
        // Depth stays on Y in the log's own feet, unconverted.
        assertEquals(2000, pp.getY(1).doubleValue(), 1e-9);
        assertEquals(10, series(emw, "MW").getX(0).doubleValue(), 1e-9);
        // The gamma ray log is neither a pressure nor an EMW log, so it is left off the track.
        assertNull(series(emw, "GR"));

        // pressure = EMW g TVD in Pa
        ChartPanel pressure = manager.getTrackForTrackName("result.pressure");
        // 10 ppg at 1000 ft: 1198.26 kg/m3 * g * 304.8 m, about 3.58 MPa.
        assertEquals(10 * PPG * G * 1000 * 0.3048, series(pressure, "MW").getX(0).doubleValue(), 1e-6);
        // Pressure logs keep their own value of 520 on this track.
        assertEquals(520, series(pressure, "PP").getX(0).doubleValue(), 1e-9);

        // An unknown track name gives null rather than an exception.
        assertNull(manager.getTrackForTrackName("no.such.track"));
    }
}
