package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.ui.util.LogValueChangedEvent;
import com.prinonex.ui.util.LogValueChangedUtils;

import java.util.HashMap;

import org.jfree.chart.JFreeChart;

/**
 * A log track: one or more logs (and other depth data) of a wellbore drawn against depth, with
 * the track popup menu. In a view it is identified by its id, class name, type, well, wellbore and
 * input log ids. When a log it shows is edited and saved, the track shows the new values.
 */
public class CompareResultChartPanel extends AbstractTrackChartPanel implements LogValueChangedUtils.Listener {

    /**
     * Cache of log id to project file path. Entries are only added here, never removed, so a path
     * stays after its log leaves the track.
     */
    private final HashMap<String, String> logPaths = new HashMap<String, String>();
    private HashMap<String, Boolean> gradientStatusMap = new HashMap<String, Boolean>();
    private boolean wellDesign;
    private PrinonexChartPanelPopupMenu popup;

    /**
     * @param chart the track's chart
     * @param enableSmartRenderer draw the chart once into an off-screen buffer and reuse it until
     * the chart changes
     * @param enableRemovePanel offer "Remove Track" in the popup menu
     */
    public CompareResultChartPanel(JFreeChart chart, boolean enableSmartRenderer, boolean enableRemovePanel) {
        super(chart, enableSmartRenderer);
        popup = new PrinonexChartPanelPopupMenu(this);
        popup.setRemovePanelVisible(enableRemovePanel);
        setPopupMenu(popup);
        // Each track registers on construction, so saving an edited log reaches every track built
        // after this point.
        LogValueChangedUtils.getInstance().addLogValueChangedListener(this);
    }

    /** The track's popup menu. */
    public PrinonexChartPanelPopupMenu getPopup() {
        return popup;
    }

    public void setPopup(PrinonexChartPanelPopupMenu popup) {
        this.popup = popup;
    }

    /**
     * The project file path of each log the track shows, by log id.
     */
    public HashMap<String, String> getLogPaths() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project != null) {
            // Only logs not yet in the map are looked up. A null path is not stored, so that log
            // is looked up again on the next call.
            for (DataSeries series : TrackSupport.logSeries(this)) {
                if (!logPaths.containsKey(series.getLogID())) {
                    // A series that carries no well or wellbore of its own falls back to the
                    // track's.
                    String well = series.getWellID() != null ? series.getWellID() : getWellUid();
                    String wellbore = series.getWellboreID() != null ? series.getWellboreID() : getWellBore();
                    String path = PB_Log_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                            .getLogPath(project.getProject_Properties().getProjectName(), well, wellbore, series.getKey().toString());
                    if (path != null) {
                        logPaths.put(series.getLogID(), path);
                    }
                }
            }
        }
        // Returns the live cache, not a copy; changes made by callers change what later calls
        // return.
        return logPaths;
    }

    /** For each log id, whether the log is drawn as pressure gradient (EMW or gradient). */
    public HashMap<String, Boolean> getGradientStatusMap() {
        return gradientStatusMap;
    }

    public void setGradientStatusMap(HashMap<String, Boolean> gradientStatusMap) {
        // Null becomes an empty map, so getGradientStatusMap never returns null.
        this.gradientStatusMap = gradientStatusMap == null ? new HashMap<String, Boolean>() : gradientStatusMap;
    }

    /** True for the well design track of the row header. */
    public boolean isWellDesign() {
        return wellDesign;
    }

    public void setWellDesign(boolean wellDesign) {
        this.wellDesign = wellDesign;
    }

    public boolean isFormationOverlayed() {
        // False when setPopup was given null.
        return popup != null && popup.getOverlayFormationsMenuItem().isSelected();
    }

    public boolean isLithlogyOverlayed() {
        return popup != null && popup.getOverlayLithlogy().isSelected();
    }

    /**
     * Shows the saved values of an edited log when the track shows that log.
     */
    @Override
    public void logValueChanged(LogValueChangedEvent event) {
        // Redraw only when the track showed the edited log. The domain range is updated first so
        // the redraw fits the new values.
        if (TrackSupport.refillLog(this, event.getObjLog(), event.getLogID())) {
            Xkria_Log_Plot_Manager.getInstance().updateDomainRange(this);
            getChart().fireChartChanged();
        }
    }

    @Override
    public String getComponentType() {
        return "Log Track";
    }
}
