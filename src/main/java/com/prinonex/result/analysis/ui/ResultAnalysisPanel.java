package com.prinonex.result.analysis.ui;

import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.data.Range;

/**
 * The result analysis view of a wellbore in a well window: a log master panel (the result panel)
 * showing the result tracks of the module, EMW and pressure results, which the user can extend with
 * other tracks. It gathers the settings of its view itself when asked to save it.
 */
public class ResultAnalysisPanel extends JPanel {

    private final Xkria_Log_Master_Panel result1Panel;
    /**
     * Null until the first save. Each save replaces the object; it is not changed in place.
     */
    private XKria_MasterPanel_Settings settings;

    /**
     * @param uid the uid of the module whose results are shown
     */
    public ResultAnalysisPanel(String uid, String wellID, String wellboreID) {
        super(new BorderLayout());
        result1Panel = new Xkria_Log_Master_Panel(wellID, wellboreID, true);
        ResultAnalysis_Module_Manager manager = ResultAnalysis_Module_Manager.getInstance(uid, wellID, wellboreID);
        // Both names are ones the manager knows, so neither call gives null.
        result1Panel.addCompositor(manager.getTrackForTrackName(ResultAnalysis_Module_Manager.EMW_TRACK));
        result1Panel.addCompositor(manager.getTrackForTrackName(ResultAnalysis_Module_Manager.PRESSURE_TRACK));
        add(result1Panel, BorderLayout.CENTER);
    }

    /** The log master panel showing the result tracks. */
    public Xkria_Log_Master_Panel getResult1Panel() {
        return result1Panel;
    }

    /** The holders of the scrolling tracks of the result panel. */
    public Component[] getScrollPaneComponents() {
        return result1Panel.getChartCollectionPanel().getComponents();
    }

    /**
     * The settings of the view as last saved by saveCurrentView; null before the first save.
     */
    public XKria_MasterPanel_Settings getKria_MasterPanel_Settings() {
        return settings;
    }

    /**
     * Gathers the settings of the view: the display range (as MD in the depth display unit, with
     * the TVD flag), the well design flag, the data filter and the settings of every track, the
     * row header tracks when the panel has a well design.
     */
    public void saveCurrentView() {
        XKria_MasterPanel_Settings current = new XKria_MasterPanel_Settings();
        Range range = result1Panel.getDisplayRange();
        // Without a display range, the bounds and the TVD flag keep the defaults of a new settings
        // object.
        if (range != null) {
            double lower = range.getLowerBound();
            double upper = range.getUpperBound();
            // In TVD mode the bounds are TVD. They are turned back into MD, so the saved range is
            // always MD, and the flag records the mode to restore.
            if (result1Panel.isTVDMode()) {
                // getMD takes the bound as the panel holds it, so the change to the display unit
                // must come after it.
                lower = result1Panel.getDepthfromSITo(result1Panel.getMD(lower));
                upper = result1Panel.getDepthfromSITo(result1Panel.getMD(upper));
            }
            current.setRangeMin(lower);
            current.setRangeMax(upper);
            current.setTvdMode(result1Panel.isTVDMode());
        }
        current.setWellDesignDisplayed(result1Panel.getRowHeaderPanel().isWellDesignDisplayed());
        current.setDataFilterEncapsulator(result1Panel.getDataFilterEncapsulator());
        XKria_Views_Utility utility = XKria_Views_Utility.getInstance();
        List<XKria_ChartPanel_Settings> list = new ArrayList<XKria_ChartPanel_Settings>();
        // Can be null when there is no active project or no current view.
        String viewName = currentViewName();
        // Scrolling tracks go in first and the row header tracks after them, in the same list. The
        // flag passed differs for the two kinds.
        utility.updateSettingsList(getScrollPaneComponents(), utility, list, false, viewName);
        if (result1Panel.isWellDesignDisplayed()) {
            utility.updateSettingsList(result1Panel.getRowHeaderPanel().getComponents(), utility, list, true, viewName);
        }
        current.setChartPanelSettingList(list);
        // Set only after the list is complete, so the getter never gives a half-built object.
        settings = current;
    }

    /** The name of the view the wellbore shows, or null when it is not known. */
    private String currentViewName() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String wellID = result1Panel.getWellID();
        String wellboreID = result1Panel.getWellBoreID();
        String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, wellboreID);
        // Either lookup failing gives null, which is passed on as the view name.
        if (project == null || viewID == null) {
            return null;
        }
        String hdf = project.getProject_Properties().getHDFFilePath();
        return PB_WellBore_IO_Manager.getInstance(hdf).getViewNameForViewID(project.getProject_Properties().getProjectName(),
                wellID, wellboreID, hdf, viewID);
    }
}
