/*
 * Loads a stored view template into the log master panel of each opened window that shows the
 * active well and wellbore. performAction installs that master panel, stops unless the wellbore's
 * "Default View" is active, picks a template name and hands the template to a _handledTemplate2
 * overload. That overload clears the panel and, for each track descriptor, calls the static invoke
 * method that matches the descriptor's manager class name. Each invoke method checks that the
 * current view is active. It then reuses a chart panel cached under a project, well, wellbore,
 * view and track key, or builds and caches a new one, and appends it through
 * _addToActiveWellWindow.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.lithology.util.LithologyChartPanel;
import com.prinonex.lithology.util.LithologyInputChartPanel;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.PB_QRA_Registry;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.well.common.ui.util.XFEM_ModuleUtils;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager;
import com.prinonex.xkria.horizontalstress.impl.mod.util.HorizontalStressChartPanel;
import com.prinonex.xkria.horizontalstress.impl.mod.util.TectonicRegimeChartPanel;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager;
import com.prinonex.xkria.overburden.density.impl.ui.OverburdenOutputChartPanel;
import com.prinonex.xkria.overburden.density.impl.ui.Overburden_Compositer_Panel;
import com.prinonex.xkria.qra.mod.QRA_Module_Manager;
import com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager;
import com.prinonex.xkria.rockproperties.impl.util.RockPropertiesOutputChartPanel1;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.template.TemplateManager;
import com.prinonex.xkria.views.template.View_TrackDescriptor;
import com.prinonex.xkria.views.template.XKria_View_Template;
import com.prinonex.xkria.views.template.XKria_View_Template2;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import com.prinonex.xkria.views.utils.ViewStatus;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * A platform system action named "Load Active Template". The instance methods run a full template
 * load. Each public static invoke method adds one kind of track and reads the active project, well
 * and wellbore for itself, so any of them works on its own as long as a project with an active
 * well is loaded.
 */
public class TempleteAction extends CallableSystemAction {

    private final boolean   lazyLoading = false;
    private final boolean   isNewTemplateImpl = true;
    /**
     * Runs the load in this order: reset the performance counters, install the master panel, check
     * that the view is active, pick the template, add its tracks, then close the progress panel.
     * Each step reads the active project again from the manager singleton rather than taking it
     * from a parameter.
     */
    @Override
    public void performAction() {
        try {

            // The performance utility is reset here and printed at the end, so the printed figures
            // cover only this load.
            PerformanceUtils.getInstance().reset();
            PerformanceUtils.getInstance().setProcessLabel("Default View");


            // The "openingproject" system property decides whether progress is reported: only the
            // value "false", in any letter case, turns on progress updates here and in the
            // template handlers. The property must be set before this action runs; a null value
            // makes equalsIgnoreCase throw, and the catch at the end turns that into a printed
            // stack trace.
            String    openingProject = System.getProperty("openingproject");


            if (openingProject.equalsIgnoreCase("false")) {
            }

            // This must run before the view check and the template load. clearMasterPanel and
            // _addToActiveWellWindow act only on a window whose current panel is already an
            // Xkria_Log_Master_Panel, so without this step every track would be skipped without
            // notice.
            _handledMainView();

            // Unlike the window helpers, no null check is made on the project or the active well
            // here; a missing one throws and ends the action through the outer catch.
            MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();

            // The HDF path from the project properties selects the IO manager instance used both
            // for the view-ID lookup and for the model-wellbore test below.
            String                  hdffilePath             = project.getProject_Properties().getHDFFilePath();
            ObjWell                 activeWell      = project.getActiveWell();
            // The well uid serves as the well ID in every lookup below, and getActiveWellbore maps
            // it to the wellbore name that keys view status and cached panels.
            String                  wellBoreID      = activeWell.getUid();
            String                  wellboreName    = project.getActiveWellbore(wellBoreID);
            PB_WellBore_IO_Manager  ioManager       = PB_WellBore_IO_Manager.getInstance(hdffilePath);

            /*
             * Get View ID
             */
            if (project.isFileOpen() && project.getHdfFile() != null) {
                String viewID = ioManager.getViewIDForViewName(project.getProject_Properties().getProjectName(), wellBoreID, wellboreName, project.getHdfFile(), "Default View");
                // continue only when the view is active
                if (!ViewStatus.getInstance().isViewActive(wellboreName, viewID)) {
                    return;
                }
            } else {
                String viewID = ioManager.getViewIDForViewName(project.getProject_Properties().getProjectName(), wellBoreID, wellboreName, project.getProject_Properties().getHDFFilePath(), "Default View");
                // continue only when the view is active

                if (!ViewStatus.getInstance().isViewActive(wellboreName, viewID)) {
                    return;
                }
            }

            String currentTemplet = "";
            // A model wellbore always gets "Model Wellbore Template" and ignores the project
            // setting, whatever template name the project currently holds.
            boolean isModelWellbore = (PB_WellBore_IO_Manager.getInstance(hdffilePath).isModelWellbore(wellBoreID, wellboreName));
            if (isModelWellbore) {
                currentTemplet = "Model Wellbore Template";
            } else {
                currentTemplet = project.getProject_Properties().getCurrentTemplet();
                // A null, empty or whitespace-only setting falls back to "Default Template"; for
                // example three spaces trim to "" and take the fallback, while any other text is
                // used as the template name unchanged.
                if (currentTemplet == null || currentTemplet.trim().equals("")) {
                    currentTemplet = "Default Template";
                }
            }





            // The handle can be null while a project is loaded; the handle and isFileOpen together
            // decide which handler runs below.
            H5File h5File = project.getHdfFile();

            // The template is looked up by name through getTemplateEncapsulator2, which yields
            // track-descriptor templates. The result is not checked for null, so an unknown name
            // throws inside the handler and ends up in the outer catch.
            XKria_View_Template2 template = TemplateManager.getInstance().getTemplateEncapsulator2().getTemplate(currentTemplet);

            // The handle-based overload needs both a non-null handle and an open file; otherwise
            // the path-based overload runs and the invoke methods are called without a file
            // handle.
            if (h5File != null && project.isFileOpen()) {
                _handledTemplate2(h5File, template);
            }
            else {
                _handledTemplate2(template);
            }



            // The handlers report progress as index over track count plus one, so the last track
            // reaches at most n over n+1. Setting 100 of 100 here fills the bar before finish is
            // called; with 4 tracks the bar shows 1/5 through 4/5 and then 100/100.
            if (openingProject.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setLabelMessage("Loading Settings");
                PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
                PrinonexProgressPanel.getInstance().finish();
            }

            if (h5File != null && !project.isFileOpen()) {

            }

            // Prints the figures gathered since the reset at the top of this method.
            PerformanceUtils.getInstance().printCount();


        } catch (Exception ex) {
            // Any failure stops the load at the point where it happened and is only printed.
            // Tracks added before it stay on the master panel, and nothing is reported to the
            // caller.
            ex.printStackTrace();

        }
    }


    @Override
    public String getName() {
        // Display name of the action.
        return "Load Active Template";
    }

    @Override
    public HelpCtx getHelpCtx() {
        // No dedicated help page; the platform default help context is used.
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    protected boolean asynchronous() {
        // Returning false makes the platform run performAction synchronously on the invoking
        // thread instead of handing it to a background request processor, so the Swing panels
        // below are built and added on that thread.
        return false;
    }

    /**
     * Finds each opened WellTopComponent that shows the active well and wellbore. Where the
     * current panel is not yet a log master panel, it is replaced by the master panel for that
     * well and wellbore. A window that already shows a master panel is left as is, so its tracks
     * remain until clearMasterPanel runs.
     */
    private void _handledMainView() {

        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();

        if (project != null) {
            ObjWell                 activeWell          = project.getActiveWell();
            String                  activeWellBoreID    = activeWell.getUid();
            String                       activeWellbore      = project.getActiveWellbore(activeWellBoreID);
            // Walks the platform registry's set of opened TopComponents; only WellTopComponent
            // instances are considered.
            TopComponent.Registry   reg                 = TopComponent.getRegistry();
            Set<TopComponent> set                       = reg.getOpened();
            Iterator iter                               = set.iterator();
            TopComponent t;
            WellTopComponent top1;

            while (iter.hasNext()) {
                t = (TopComponent) iter.next();

                if (t instanceof WellTopComponent) {
                    top1 = (WellTopComponent) t;
                    // A window matches when its well uid equals the active well's uid (held in
                    // activeWellBoreID) and its wellbore ID equals the active wellbore name, both
                    // compared ignoring case. Every matching window is processed, not just the
                    // first.
                    if (top1.getWell().getUid().equalsIgnoreCase(activeWellBoreID) && top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        if (top1.getCurrentPanel() instanceof Xkria_Log_Master_Panel == false) {
                            // The panel comes from the static getMasterPanel, keyed by the well
                            // uid and the window's own wellbore ID, and is then installed as the
                            // window's current panel.
                            Xkria_Log_Master_Panel masterPanel = Xkria_Log_Master_Panel.getMasterPanel(activeWellBoreID, top1.getWellBoreId(), true);
                            top1.setCurrentPanel(masterPanel);
                        }
                    }
                }

            }
        }



    }


    /**
     * Handles the Old View
     */
    private void _handledTemplate(XKria_View_Template template) {

        // A loader driven by a plain list of track-name strings instead of track descriptors.
        // Entries are matched by suffix or by exact name, and one entry can add several tracks.
        // The master panel is cleared before any track is added.
        String    openingProject = System.getProperty("openingproject");
        clearMasterPanel();

        List<String> sequence = template.getSequence();
        int index = 1;
        // The total is the entry count plus one, which leaves room for the final 100 of 100 set by
        // performAction; with 3 entries the bar shows 1/4, 2/4 and 3/4.
        int totCount = sequence.size() + 1;
        for (String trackname : sequence) {

            // Progress is pushed before the entry is handled, and index advances only inside this
            // branch, so it counts only while progress is being shown.
            if (openingProject.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setProxyProgress(index++, totCount);
                
            }

            // An entry ending in ".compositor" carries its type before the first dot:
            // "abc.compositor" splits on the escaped dot into "abc" and "compositor", and "abc"
            // becomes the compositor type. With more dots only the first piece is kept, so
            // "a.b.compositor" yields "a".
            if (trackname.endsWith(".compositor")) {
                String Prefix;
                String[] split = trackname.split("\\.");
                Prefix = split[0];
                invokeAppropriateCompositorModule(Prefix);
            } else if (trackname.endsWith(".NCT")) {
                String Prefix;
                String[] split = trackname.split("\\.");
                Prefix = split[0];
                invokeAppropriateNCTModule(Prefix, false);
            } else if (trackname.endsWith(".lithology")) {
                invokeLithologyModel();
            } else if (trackname.endsWith(".interpretation")) {
                // One ".interpretation" entry expands into three tracks, in this order: the
                // interpretation input, then the pore pressure composite input and output, all
                // non-fixed.
                invokeInterPretationTrack(false);
                invokePPCompositorTrack("porepressure.composite.input",false);
                invokePPCompositorTrack("porepressure.composite.output",false);
            } else if (trackname.equalsIgnoreCase("FractureGradient")) {
                invokeFractureModule("fracgradient.composite.input",false);
                invokeFractureModule("fracgradient.composite.output",false);
                
            }
            else if (trackname.equalsIgnoreCase("SHmaxAzimuthModel")) {
                // Passing false leaves the horizontal stress pore-pressure track out of the group
                // this call adds.
                invokeAppropriateHorizontalStressModule(false);
            } else if (trackname.equalsIgnoreCase("overburden")) {
                // The overburden entry adds the composite input before the output; these
                // no-argument loaders add both as fixed tracks. Entries that match none of the
                // forms above are skipped without notice.
                invokeAppropriate_OverburdenCompositeModule();
                invokeAppropriate_OverburdenOutputModule();
            }
        }


    }

    /**
     * Loads a descriptor-based template while an HDF file is open and passes the open handle to
     * the loaders that accept one. Each descriptor selects its loader by the fully qualified
     * manager class name, compared ignoring case, and passes on its track name and fixed flag. A
     * descriptor whose class name matches no branch adds nothing.
     */
    private void _handledTemplate2(H5File hdffile, XKria_View_Template2 template) {

        String openingProject = System.getProperty("openingproject");
        // clearMasterPanel runs before the loop, so what it removes cannot include this template's
        // tracks; it also hides the well design in the row header.
        clearMasterPanel();
        
        ArrayList<View_TrackDescriptor> trackList = template.getTrackList();

        int index = 1;
        // Same progress scheme as the string-based loader: with n descriptors the bar reaches n
        // over n+1, and performAction supplies the final 100 of 100.
        int totCount = trackList.size() + 1;
        
        for (View_TrackDescriptor trackDesc : trackList) {

            if (openingProject.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setProxyProgress(index++, totCount);
            }
            
            String managerClassName = trackDesc.getManagerClassName();
            // Most branches compare against literal class-name strings, while the last two use
            // Class.getName(). If a manager class is renamed or moved, the last two still match,
            // but the literal ones no longer do and their tracks are skipped.
            if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager")) {
                invokeAppropriateCompositorModule(hdffile, trackDesc.getTrackName());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.nct.mod.NCT_Module_Manager")) {                
                invokeAppropriateNCTModule(hdffile, trackDesc.getTrackName(),trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.lithology.mod.Lithology_Module_Manager")) {
                // Lithology receives neither track name nor fixed flag, and this branch calls the
                // loader that takes no file handle.
                invokeLithologyModel();
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.interpretation.mod.Interpretation_Module_Manager")) {
                invokeInterPretationTrack(trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager")) {
                invokePPCompositorTrack(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager")) {
                invokeFractureModule(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager")) {
                invokeAppropriateHorizontalStressModule(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager")) {
                // The overburden loaders receive the open handle and the descriptor's fixed flag.
                invokeAppropriate_OverburdenCompositeModule(hdffile, trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager")) {
                invokeAppropriate_OverburdenOutputModule(hdffile,trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase(RockProperties_Module_Manager.class.getName())) {
                invokeRocksModulesTrack(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase(ResultAnalysis_Module_Manager.class.getName())) {
                invokeResultsAnalysisModule(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            }
        }
    }
    
    
    /**
     * Handles the Old View in the context of an opened H5File
     */
    private void _handledTemplate(H5File hdffile, XKria_View_Template template) {

        // Handle-aware counterpart of the string-list loader. Compositor, NCT, lithology,
        // horizontal stress and overburden entries pass the open file on. Interpretation, pore
        // pressure and fracture gradient entries make the same calls as in the path-based version.
        String    openingProject = System.getProperty("openingproject");
        clearMasterPanel();

        List<String> sequence = template.getSequence();
        int index = 1;
        int totCount = sequence.size() + 1;
        for (String trackname : sequence) {

            // Progress uses the same total of n plus one as the other loaders.
            if (openingProject.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setProxyProgress(index++, totCount);
            }

            // Type extraction works as in the other string-list loader: the part before the first
            // dot names the compositor or NCT type.
            if (trackname.endsWith(".compositor")) {
                String Prefix;
                String[] split = trackname.split("\\.");
                Prefix = split[0];
                invokeAppropriateCompositorModule(hdffile, Prefix);
            } else if (trackname.endsWith(".NCT")) {
                String Prefix;
                String[] split = trackname.split("\\.");
                Prefix = split[0];
                invokeAppropriateNCTModule(hdffile, Prefix, false);
            } else if (trackname.endsWith(".lithology")) {
                invokeLithologyModel(hdffile);
            } else if (trackname.endsWith(".interpretation")) {
                invokeInterPretationTrack(false);
                invokePPCompositorTrack("porepressure.composite.input",false);
                invokePPCompositorTrack("porepressure.composite.output",false);
            } else if (trackname.equalsIgnoreCase("FractureGradient")) {
                invokeFractureModule("fracgradient.composite.input",false);
                invokeFractureModule("fracgradient.composite.output",false);
            } else if (trackname.equalsIgnoreCase("SHmaxAzimuthModel")) {
                invokeAppropriateHorizontalStressModule(hdffile, false);
            } else if (trackname.equalsIgnoreCase("overburden")) {
                // Here the overburden input and output are added as non-fixed, whereas the
                // no-handle string loader uses loaders that add them as fixed.
                invokeAppropriate_OverburdenCompositeModule(hdffile, false);
                invokeAppropriate_OverburdenOutputModule(hdffile, false);
            }
        }
    }
    

    /**
     * Handles the customized Template
     */
    private void _handledTemplate2(XKria_View_Template2 template) {

        // Descriptor-based loader used when no file handle is available. Its branches mirror the
        // handle-based version except that no file is passed on.
        String openingProject = System.getProperty("openingproject");

        clearMasterPanel();
        
        ArrayList<View_TrackDescriptor> trackList = template.getTrackList();

        int index = 1;
        int totCount = trackList.size() + 1;
        for (View_TrackDescriptor trackDesc : trackList) {

            if (openingProject.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setProxyProgress(index++, totCount);
            }
            
            String managerClassName = trackDesc.getManagerClassName();
            // Compositor tracks receive only the track name; the compositor loader adds its panel
            // without a fixed flag.
            if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager")) {
                invokeAppropriateCompositorModule(trackDesc.getTrackName());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.nct.mod.NCT_Module_Manager")) {                
                invokeAppropriateNCTModule(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.lithology.mod.Lithology_Module_Manager")) {
                invokeLithologyModel();
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.interpretation.mod.Interpretation_Module_Manager")) {
                invokeInterPretationTrack(trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager")) {
                invokePPCompositorTrack(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager")) {
                invokeFractureModule(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager")) {
                invokeAppropriateHorizontalStressModule(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager")) {
                // The no-argument overburden loaders ignore the descriptor's fixed flag and add
                // their panels as fixed tracks.
                invokeAppropriate_OverburdenCompositeModule();
            } else if (managerClassName.equalsIgnoreCase("com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager")) {
                invokeAppropriate_OverburdenOutputModule();
            } else if (managerClassName.equalsIgnoreCase(RockProperties_Module_Manager.class.getName())) {
                invokeRocksModulesTrack(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            } else if (managerClassName.equalsIgnoreCase(ResultAnalysis_Module_Manager.class.getName())) {
                invokeResultsAnalysisModule(trackDesc.getTrackName(),trackDesc.isFixedTrack());
            }
        }
    }

    /**
     * Refreshes the charts of each opened window that shows the active well and wellbore, then
     * activates that window. The matching rule is the same well-uid and wellbore comparison used
     * by the other window helpers.
     */
    private void _updateChartPanels() {


        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();

        if (project != null) {
            ObjWell                 activeWell          = project.getActiveWell();
            String                  activeWellBoreID    = activeWell.getUid();
            String                       activeWellbore      = project.getActiveWellbore(activeWellBoreID);
            TopComponent.Registry   reg                 = TopComponent.getRegistry();
            Set<TopComponent> set                       = reg.getOpened();
            Iterator iter                               = set.iterator();
            TopComponent t;
            WellTopComponent top1;

            while (iter.hasNext()) {
                t = (TopComponent) iter.next();

                if (t instanceof WellTopComponent) {
                    top1 = (WellTopComponent) t;
                    if (top1.getWell().getUid().equalsIgnoreCase(activeWellBoreID) && top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        _updateMasterPanles(top1);
                        // Activation follows the chart update, once for each matching window.
                        top1.requestActive();
                    }
                }

            }
        }
    }

    /**
     * Only direct children of the chart collection panel are examined. A child counts when it is a
     * Resizable wrapper whose wrapped component implements ComponentUpdatable; other children are
     * left alone. Nothing happens when the window's current panel is not a master panel.
     */
    private void _updateMasterPanles(WellTopComponent top1) {
        if (top1.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) top1.getCurrentPanel();
            Component[] components = master_Panel.getChartCollectionPanel().getComponents();
            JComponent  comp;
            
            for (Component c : components) {
                if (c instanceof Resizable) {
                    Resizable resizable = (Resizable) c;
                    comp = resizable.getComp();
                    if (comp instanceof ComponentUpdatable) {
                        ComponentUpdatable updatable = (ComponentUpdatable) comp;
                        updatable.update();
                    }
                }
            }
        }
    }

    /**
     * Clears the master panel of each window that shows the active well and wellbore and hides the
     * well design in its row header. Windows whose current panel is not a master panel are left
     * untouched, which is why performAction installs the master panel first.
     */
    private void clearMasterPanel() {
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        if (project != null) {
            ObjWell                 activeWell          = project.getActiveWell();
            String                  activeWellBoreID    = activeWell.getUid();
            String                  activeWellbore      = project.getActiveWellbore(activeWellBoreID);
            TopComponent.Registry   reg                 = TopComponent.getRegistry();
            Set<TopComponent> set                       = reg.getOpened();
            Iterator iter                               = set.iterator();
            TopComponent t;
            WellTopComponent top1;

            while (iter.hasNext()) {
                t = (TopComponent) iter.next();

                if (t instanceof WellTopComponent) {
                    top1 = (WellTopComponent) t;
                    if (top1.getWell().getUid().equalsIgnoreCase(activeWellBoreID) && top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        if (top1.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel) top1.getCurrentPanel();
                            master_Panel.clear();
                            master_Panel.getRowHeaderPanel().showWellDesign(false);
                        }

                    }
                }

            }
        }
    }

    
    /**
     * Adds the overburden composite input track as a fixed track. The module descriptor comes from
     * the wellbore's data flow, matched by class name and the parameter "density"; if there is no
     * such module, nothing happens. The panel is cached under "overburden.input", while the
     * manager instance is requested with the type "overburden".
     */
    public static void invokeAppropriate_OverburdenCompositeModule() {
        String classname = OverburdenComposite_Module_Manager.class.getName();

        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();        
        String                  wellID              = project.getActiveWell().getUid();
        String                       activeWellbore   = project.getActiveWellbore(wellID);

        ModuleDescriptor descriptor = DataFlowProvider.getInstance(wellID, activeWellbore).getModuleDescriptorWithParams(classname, "density");

        if (descriptor != null) {
            OverburdenComposite_Module_Manager instance;

            String  modUID = descriptor.getUID();

            // The view ID is the wellbore's current view from the view manager, not the "Default
            // View" looked up in performAction, and the check below must pass for this view.
            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
            if (!viewActive) {
                return;
            }

            // Chart panels are cached by project name, well uid, wellbore, view ID and track key.
            // A hit returns the same panel object as before, which is added again without being
            // rebuilt or restamped. The lookup also receives the log plot manager instance, which
            // the call that adds to the cache does not.
            ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                    wellID, activeWellbore, viewID, "overburden.input");
            // On a miss a new panel is built. A null manager or a null panel means nothing is
            // added or cached, so the next load tries to build it again.
            if (cp == null) {
                instance = OverburdenComposite_Module_Manager.getInstance(modUID, "overburden", wellID, activeWellbore);
                if (instance != null) {
                    ChartPanel inputPanel = instance.createInputChartPanel();
                    if (inputPanel != null) {

                        // Class name, type, well uid and wellbore are set only on an
                        // Overburden_Compositer_Panel; a panel of another class is still cached
                        // and shown, just without these values.
                        if (inputPanel instanceof Overburden_Compositer_Panel) {
                            Overburden_Compositer_Panel cdcp = (Overburden_Compositer_Panel) inputPanel;
                            cdcp.setType("overburden");
                            cdcp.setClassName("overburden.input");
                            cdcp.setWellUid(wellID);
                            cdcp.setWellBore(project.getActiveWellbore(wellID));
                        }
                        // The panel is cached before it is added to a window, so it is reused on
                        // the next load even when no matching window received it this time.
                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, "overburden.input", inputPanel);

                        _addToActiveWellWindow(inputPanel, true);
                    }

                }

            } else {

                _addToActiveWellWindow(cp, true);

            }
        }

    }

    /**
     * Counterpart for the overburden output track, also added as fixed. It uses the same "density"
     * descriptor but caches under "overburden.output" and requests its manager with the type
     * "density" rather than "overburden".
     */
    public static void invokeAppropriate_OverburdenOutputModule() {
        String classname = Overburden_Module_Manager.class.getName();

        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String                  wellID              = project.getActiveWell().getUid();
        String                       activeWellbore   = project.getActiveWellbore(wellID);

        ModuleDescriptor descriptor = DataFlowProvider.getInstance(wellID, activeWellbore).getModuleDescriptorWithParams(classname, "density");

        if (descriptor != null) {

            Overburden_Module_Manager instance;
            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
            if (!viewActive) {
                return;
            }            

            ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                    wellID, activeWellbore, viewID, "overburden.output");
            if (cp == null) {
                instance = Overburden_Module_Manager.getInstance(descriptor.getUID(), "density", wellID, activeWellbore);
                if (instance != null) {
                    
                    ChartPanel outputPanel = instance.createOverburdenOutputChartPanel();
                    if (outputPanel != null) {

                        // Stamping applies only to OverburdenOutputChartPanel instances, and the
                        // type label is "overburden Output".
                        if (outputPanel instanceof OverburdenOutputChartPanel) {
                            OverburdenOutputChartPanel cdcp = (OverburdenOutputChartPanel) outputPanel;
                            cdcp.setType("overburden Output");
                            cdcp.setClassName("overburden.output");
                            cdcp.setWellUid(wellID);
                            cdcp.setWellBore(project.getActiveWellbore(wellID));
                        }

                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, "overburden.output", outputPanel);

                        _addToActiveWellWindow(outputPanel,true);
                    }
                }
            } else {

                _addToActiveWellWindow(cp,true);
            }
        }
    }    
    
    
    /**
     * Same as the no-argument composite loader, except that a new input panel is built from the
     * open HDF file and the caller decides whether the track is fixed. A cached panel is reused
     * without reading the file.
     */
    public static void invokeAppropriate_OverburdenCompositeModule(H5File hdffile, boolean isFixedTrack) {
        String classname = OverburdenComposite_Module_Manager.class.getName();

        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();        
        String                  wellID              = project.getActiveWell().getUid();
        String                       activeWellbore   = project.getActiveWellbore(wellID);

        ModuleDescriptor descriptor = DataFlowProvider.getInstance(wellID, activeWellbore).getModuleDescriptorWithParams(classname, "density");

        if (descriptor != null) {
            OverburdenComposite_Module_Manager instance;

            String  modUID = descriptor.getUID();

            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
            if (!viewActive) {
                return;
            }

            ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                    wellID, activeWellbore, viewID, "overburden.input");
            if (cp == null) {
                instance = OverburdenComposite_Module_Manager.getInstance(modUID, "overburden", wellID, activeWellbore);
                if (instance != null) {
                    ChartPanel inputPanel = instance.createInputChartPanel(hdffile);
                    if (inputPanel != null) {

                        if (inputPanel instanceof Overburden_Compositer_Panel) {
                            Overburden_Compositer_Panel cdcp = (Overburden_Compositer_Panel) inputPanel;
                            cdcp.setType("overburden");
                            cdcp.setClassName("overburden.input");
                            cdcp.setWellUid(wellID);
                            cdcp.setWellBore(project.getActiveWellbore(wellID));
                        }
                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, "overburden.input", inputPanel);

                        _addToActiveWellWindow(inputPanel, isFixedTrack);
                    }

                }

            } else {

                _addToActiveWellWindow(cp, isFixedTrack);

            }
        }

    }

    /**
     * File-handle version of the overburden output loader. The fixed flag comes from the caller,
     * and the file is read only on a cache miss.
     */
    public static void invokeAppropriate_OverburdenOutputModule(H5File hdffile, boolean isFixedTrack) {
        String classname = Overburden_Module_Manager.class.getName();

        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String                  wellID              = project.getActiveWell().getUid();
        String                       activeWellbore   = project.getActiveWellbore(wellID);

        ModuleDescriptor descriptor = DataFlowProvider.getInstance(wellID, activeWellbore).getModuleDescriptorWithParams(classname, "density");

        if (descriptor != null) {

            Overburden_Module_Manager instance;
            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
            if (!viewActive) {
                return;
            }            

            ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                    wellID, activeWellbore, viewID, "overburden.output");
            if (cp == null) {
                instance = Overburden_Module_Manager.getInstance(descriptor.getUID(), "density", wellID, activeWellbore);
                if (instance != null) {
                    
                    ChartPanel outputPanel = instance.createOverburdenOutputChartPanel(hdffile);
                    if (outputPanel != null) {

                        if (outputPanel instanceof OverburdenOutputChartPanel) {
                            OverburdenOutputChartPanel cdcp = (OverburdenOutputChartPanel) outputPanel;
                            cdcp.setType("overburden Output");
                            cdcp.setClassName("overburden.output");
                            cdcp.setWellUid(wellID);
                            cdcp.setWellBore(project.getActiveWellbore(wellID));
                        }

                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, "overburden.output", outputPanel);

                        _addToActiveWellWindow(outputPanel,isFixedTrack);
                    }
                }
            } else {

                _addToActiveWellWindow(cp,isFixedTrack);
            }
        }
    }    
  
    
    
    /**
     * Loads the horizontal stress group: both effective stress ratios, tectonic regime, SHmax
     * azimuth, Shmin and SHmax inclination, the horizontal stress track and, when
     * addHstressPPTrack is true, the pore-pressure variant. The module is found by class name
     * alone; without a descriptor nothing is added.
     */
    public static void invokeAppropriateHorizontalStressModule(boolean addHstressPPTrack) {
        String classname = HorizontalStress_Module_Manager.class.getName();

        ModuleDescriptor    desc    = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        if (desc != null) {
            MelsaTix_Project project                              = MelsaTix_Manager.getInstance().getActiveProject();
            String                  wellID                          = project.getActiveWell().getUid();
            String                  uid                             = desc.getUID();
            String                       activeWellbore   = project.getActiveWellbore(wellID);
            String                  viewID                          = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);

                                    boolean viewActive             = _checkViewIsActive(activeWellbore, viewID);
                                    if (!viewActive) {
                                        return;
                                    }

            // Each of the eight panels is looked up separately under the same key string that is
            // set as its class name when it is built further down.
            ChartPanel              hstressCP                       = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "horizontal.stress");

            ChartPanel              hstress_PP_CP                   = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "horizontal.stress_pp");

            ChartPanel              shminEffStressCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "shmin.eff.stress.ratio");

            ChartPanel              shmaxEffStressCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "shmax.eff.stress.ratio");

            ChartPanel              shmaxAzimuthgCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "shmax.azimuth");

            ChartPanel              shminInclinationCp              = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "shmin.inclination");

            ChartPanel              shmaxInclinationCp              = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "shmax.inclination");

            ChartPanel              tectonidCp                      = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "tectonic.regime");


            // Fast path for when the seven panels named in the condition are all cached. Five of
            // them are added again with the single-argument add, in the order shown, plus the
            // pore-pressure track if it was requested. The Shmin inclination panel is not part of
            // the condition, and neither inclination panel is added on this path.
            if (hstressCP != null && hstress_PP_CP != null && shminEffStressCp != null && shmaxEffStressCp != null && shmaxAzimuthgCp != null && tectonidCp != null && shmaxInclinationCp != null) {
                _addToActiveWellWindow(shminEffStressCp);
                _addToActiveWellWindow(shmaxEffStressCp);
                _addToActiveWellWindow(tectonidCp);
                _addToActiveWellWindow(shmaxAzimuthgCp);
                _addToActiveWellWindow(hstressCP);
                if (addHstressPPTrack) {
                    _addToActiveWellWindow(hstress_PP_CP);
                }
            } else {
                // Otherwise each panel is handled on its own: a cached one is added again, and a
                // missing one is built by the manager, stamped, cached and added. When the fast
                // path applies, the manager is never requested.
                HorizontalStress_Module_Manager instance = HorizontalStress_Module_Manager.getInstance(uid,wellID,activeWellbore);
                if (instance != null) {

                    // The extended well info is read from its cache registry by the module UID,
                    // not by the well uid.
                    Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(uid); 

                    // The air gap is parsed leniently. A null or non-numeric string leaves it at
                    // 0, and 0 converts to 0 metres whatever the stored unit. A string such as
                    // "12.5" parses to 12.5 in the well's air-gap unit before conversion to "m".
                    String str = well_Info.getAirGap();
                    double airgap = 0;
                    if(str != null) {
                        try {                            
                            airgap = Double.parseDouble(str);                  
                        } catch(NumberFormatException nfe) {
                           
                        }
                    }

                    UOMUtilities utils = UOMUtilities.getInstance();

                    airgap = utils.convertLength(airgap, well_Info.getAirGapUnit(), "m");

                    // Read from the master panel of the matching window and converted from the
                    // project's measured-depth unit to metres; with no matching window the helper
                    // returns 0.
                    double      maxDepthOfActiveWindow = getMaxDepthOfActiveWindow();

                    PB_Project_Settings pset = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
                    String depthUnit = pset.getMeasuredDepthUnit();


                    maxDepthOfActiveWindow = UOMUtilities.getInstance().convertLength(maxDepthOfActiveWindow, depthUnit, "m");


                    // Panels are processed, and therefore appended, in this order: Shmin ratio,
                    // SHmax ratio, tectonic regime, azimuth, Shmin inclination, SHmax inclination,
                    // horizontal stress, then the optional pore-pressure track. The first six are
                    // added as fixed tracks.
                    if (shminEffStressCp == null) {

                        shminEffStressCp = instance.createSHMinEffectiveStressChartPanel();
                        if (shminEffStressCp != null) {

                            // In this overload the Shmin ratio panel is stamped only when it is a
                            // HorizontalStressChartPanel, whereas the other overloads test for
                            // GenericChartPanel; a panel of another class is cached and added
                            // unstamped.
                            if (shminEffStressCp instanceof HorizontalStressChartPanel) {

                                HorizontalStressChartPanel cdcp = (HorizontalStressChartPanel) shminEffStressCp;
                                cdcp.setType("Shmin Eff Stress Ratio");
                                cdcp.setClassName("shmin.eff.stress.ratio");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmin.eff.stress.ratio", shminEffStressCp);

                            _addToActiveWellWindow(shminEffStressCp,true);

                        }

                    } else {

                        _addToActiveWellWindow(shminEffStressCp,true);

                    }


                    if (shmaxEffStressCp == null) {
                        shmaxEffStressCp = instance.createSHMaxEffectiveStressChartPanel();
                        if (shmaxEffStressCp != null) {

                            // The SHmax ratio, azimuth and both inclination panels are stamped
                            // when they are GenericChartPanel instances, each with its own type
                            // label and cache key.
                            if (shmaxEffStressCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel) shmaxEffStressCp;
                                cdcp.setType("Shmax Eff Stress Ratio");
                                cdcp.setClassName("shmax.eff.stress.ratio");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmax.eff.stress.ratio", shmaxEffStressCp);

                            _addToActiveWellWindow(shmaxEffStressCp,true);

                        }


                    } else {
                        _addToActiveWellWindow(shmaxEffStressCp,true);


                    }

                    if (tectonidCp == null) {
                        tectonidCp = instance.createTectoniRegimeChartPanel();
                        if (tectonidCp != null) {

                            // The tectonic regime panel is stamped only when it is a
                            // TectonicRegimeChartPanel.
                            if (tectonidCp instanceof TectonicRegimeChartPanel) {

                                TectonicRegimeChartPanel cdcp = (TectonicRegimeChartPanel) tectonidCp;
                                cdcp.setType("Tectonic Regime");
                                cdcp.setClassName("tectonic.regime");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "tectonic.regime", tectonidCp);

                            _addToActiveWellWindow(tectonidCp,true);

                        }


                    } else {
                        _addToActiveWellWindow(tectonidCp,true);


                    }


                    if (shmaxAzimuthgCp == null) {
                        shmaxAzimuthgCp = instance.createSHMaxAzimuthChartPanel();
                        if (shmaxAzimuthgCp != null) {

                            if (shmaxAzimuthgCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel)shmaxAzimuthgCp;
                                cdcp.setType("Shmax Azimuth");
                                cdcp.setClassName("shmax.azimuth");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmax.azimuth", shmaxAzimuthgCp);

                            _addToActiveWellWindow(shmaxAzimuthgCp,true);

                        }


                    } else {
                        _addToActiveWellWindow(shmaxAzimuthgCp,true);


                    }


                    if (shminInclinationCp == null) {

                        
                        shminInclinationCp = instance.createSHMinInclinationChartPanel();
                        if (shminInclinationCp != null) {

                            if (shminInclinationCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel) shminInclinationCp;
                                cdcp.setType("Shmin Inclination");
                                cdcp.setClassName("shmin.inclination");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmin.inclination", shminInclinationCp);

                            _addToActiveWellWindow(shminInclinationCp,true);

                        }                        

                        
                        
                    } else {
                        _addToActiveWellWindow(shminInclinationCp,true);


                    }                    

                    if (shmaxInclinationCp == null) {
                        shmaxInclinationCp = instance.createSHMaxInclinationChartPanel();
                        if (shmaxInclinationCp != null) {

                            if (shmaxInclinationCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel)shmaxInclinationCp;
                                cdcp.setType("Shmax Inclicnation");
                                cdcp.setClassName("shmax.inclination");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmax.inclination", shmaxInclinationCp);

                            _addToActiveWellWindow(shmaxInclinationCp,true);

                        }


                    } else {
                        _addToActiveWellWindow(shmaxInclinationCp,true);


                    }

                    // Horizontal Stress
                    if (hstressCP == null) {

                        // The horizontal stress track uses the single-argument add, unlike the six
                        // panels before it.
                        hstressCP = instance.createHorizontalStressChartPanel();
                        if (hstressCP != null) {

                            if (hstressCP instanceof HorizontalStressChartPanel) {

                                HorizontalStressChartPanel cdcp = (HorizontalStressChartPanel) hstressCP;
                                cdcp.setType("Horizontal Stress");
                                cdcp.setClassName("horizontal.stress");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "horizontal.stress", hstressCP);

                            _addToActiveWellWindow(hstressCP);

                        }

                    } else {
                        _addToActiveWellWindow(hstressCP);


                    }
                    
                    // The pore-pressure variant is built only on request. It shares the
                    // "Horizontal Stress" type label but has its own cache key,
                    // "horizontal.stress_pp".
                    if (addHstressPPTrack) {
                        if (hstress_PP_CP == null) {

                            hstress_PP_CP = instance.createHStress_PP_ChartPanel();
                            if (hstress_PP_CP != null) {

                                if (hstress_PP_CP instanceof HorizontalStressChartPanel) {

                                    HorizontalStressChartPanel cdcp = (HorizontalStressChartPanel) hstress_PP_CP;
                                    cdcp.setType("Horizontal Stress");
                                    cdcp.setClassName("horizontal.stress_pp");
                                    cdcp.setWellUid(wellID);
                                    cdcp.setWellBore(project.getActiveWellbore(wellID));

                                }

                                ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "horizontal.stress_pp", hstress_PP_CP);

                                _addToActiveWellWindow(hstress_PP_CP);

                            }

                        } else {
                            _addToActiveWellWindow(hstress_PP_CP);


                        }
                    }



                }

            }
        }

    }
    
    
    
    /**
     * Invoked when a customized template is loaded.
     */
    
    public static void invokeAppropriateHorizontalStressModule(String trackType, boolean isFixedTrack) {
        // Adds one horizontal stress panel chosen by trackType, with the caller's fixed flag. The
        // suffix after "horizontal.stress." picks the cache key: shmin_shmax gives
        // "horizontal.stress", ob_pp_hstress gives "horizontal.stress_pp", tectonic_regime gives
        // "tectonic.regime", shmin_esr and shmax_esr give the effective stress ratio keys, and the
        // azimuth, inclination and biot.coefficient suffixes give their own keys. Any other
        // trackType adds nothing.
        String classname = HorizontalStress_Module_Manager.class.getName();

        ModuleDescriptor    desc    = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        if (desc != null) {
            MelsaTix_Project project                              = MelsaTix_Manager.getInstance().getActiveProject();
            String                  wellID                          = project.getActiveWell().getUid();
            String                  uid                             = desc.getUID();
            String                       activeWellbore   = project.getActiveWellbore(wellID);
            String                  viewID                          = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);

                                    boolean viewActive             = _checkViewIsActive(activeWellbore, viewID);
                                    if (!viewActive) {
                                        return;
                                    }
            // Unlike the boolean overload, this one fetches the manager before consulting the
            // cache, so a null manager stops the call even when the wanted panel is cached.
            HorizontalStress_Module_Manager instance = HorizontalStress_Module_Manager.getInstance(uid,wellID,activeWellbore);
            if (instance != null) {
                // Track types are compared ignoring case.
                if (trackType.equalsIgnoreCase("horizontal.stress.shmin_shmax")) {
                    ChartPanel                  hstressCP                       = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                                wellID, activeWellbore, viewID, "horizontal.stress");
                    if (hstressCP == null) {
                        hstressCP = instance.createHorizontalStressChartPanel();
                        if (hstressCP != null) {

                            if (hstressCP instanceof HorizontalStressChartPanel) {

                                HorizontalStressChartPanel cdcp = (HorizontalStressChartPanel) hstressCP;
                                cdcp.setType("Horizontal Stress");
                                cdcp.setClassName("horizontal.stress");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "horizontal.stress", hstressCP);

                            _addToActiveWellWindow(hstressCP,isFixedTrack);

                        }

                        

                    } else {
                        _addToActiveWellWindow(hstressCP,isFixedTrack);


                    }
                } else if (trackType.equalsIgnoreCase("horizontal.stress.ob_pp_hstress")) {


                    ChartPanel                  hstress_PP_CP                   = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                                wellID, activeWellbore, viewID, "horizontal.stress_pp");
                    if (hstress_PP_CP == null) {

                        hstress_PP_CP = instance.createHStress_PP_ChartPanel();
                        if (hstress_PP_CP != null) {

                            if (hstress_PP_CP instanceof HorizontalStressChartPanel) {

                                HorizontalStressChartPanel cdcp = (HorizontalStressChartPanel) hstress_PP_CP;
                                cdcp.setType("Horizontal Stress");
                                cdcp.setClassName("horizontal.stress_pp");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "horizontal.stress_pp", hstress_PP_CP);

                            _addToActiveWellWindow(hstress_PP_CP,isFixedTrack);

                        }

                    } else {
                        _addToActiveWellWindow(hstress_PP_CP,isFixedTrack);


                    }





                } else if (trackType.equalsIgnoreCase("horizontal.stress.tectonic_regime")) {


                    ChartPanel                   tectonidCp                      = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                                wellID, activeWellbore, viewID, "tectonic.regime");                    
                    if (tectonidCp == null) {
                        tectonidCp = instance.createTectoniRegimeChartPanel();
                        if (tectonidCp != null) {

                            if (tectonidCp instanceof TectonicRegimeChartPanel) {

                                TectonicRegimeChartPanel cdcp = (TectonicRegimeChartPanel) tectonidCp;
                                cdcp.setType("Tectonic Regime");
                                cdcp.setClassName("tectonic.regime");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "tectonic.regime", tectonidCp);

                            _addToActiveWellWindow(tectonidCp,isFixedTrack);

                        }


                    } else {
                        _addToActiveWellWindow(tectonidCp,isFixedTrack);


                    }
                } else if (trackType.equalsIgnoreCase("horizontal.stress.shmin_esr")) {


                    ChartPanel shminEffStressCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                                wellID, activeWellbore, viewID, "shmin.eff.stress.ratio");
                    if (shminEffStressCp == null) {

                        shminEffStressCp = instance.createSHMinEffectiveStressChartPanel();
                        if (shminEffStressCp != null) {

                            // In this overload the Shmin ratio panel is stamped when it is a
                            // GenericChartPanel.
                            if (shminEffStressCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel) shminEffStressCp;
                                cdcp.setType("Shmin Eff Stress Ratio");
                                cdcp.setClassName("shmin.eff.stress.ratio");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmin.eff.stress.ratio", shminEffStressCp);

                            _addToActiveWellWindow(shminEffStressCp,isFixedTrack);

                        }

                        
                    } else {
                        _addToActiveWellWindow(shminEffStressCp,isFixedTrack);


                    }



                } else if (trackType.equalsIgnoreCase("horizontal.stress.shmax_esr")) {


                    ChartPanel shmaxEffStressCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                                wellID, activeWellbore, viewID, "shmax.eff.stress.ratio");
                    if (shmaxEffStressCp == null) {
                        shmaxEffStressCp = instance.createSHMaxEffectiveStressChartPanel();
                        if (shmaxEffStressCp != null) {

                            if (shmaxEffStressCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel) shmaxEffStressCp;
                                cdcp.setType("Shmax Eff Stress Ratio");
                                cdcp.setClassName("shmax.eff.stress.ratio");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmax.eff.stress.ratio", shmaxEffStressCp);

                            _addToActiveWellWindow(shmaxEffStressCp,isFixedTrack);

                        }


                    } else {
                        _addToActiveWellWindow(shmaxEffStressCp,isFixedTrack);


                    }



                    
                } else if (trackType.equalsIgnoreCase("horizontal.stress.shmax_azimuth")) {


                    ChartPanel shmaxAzimuthgCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                                wellID, activeWellbore, viewID, "shmax.azimuth");
                    if (shmaxAzimuthgCp == null) {
                        shmaxAzimuthgCp = instance.createSHMaxAzimuthChartPanel();
                        if (shmaxAzimuthgCp != null) {

                            if (shmaxAzimuthgCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel)shmaxAzimuthgCp;
                                cdcp.setType("Shmax Azimuth");
                                cdcp.setClassName("shmax.azimuth");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmax.azimuth", shmaxAzimuthgCp);

                            _addToActiveWellWindow(shmaxAzimuthgCp,isFixedTrack);

                        }


                    } else {
                        _addToActiveWellWindow(shmaxAzimuthgCp,isFixedTrack);


                    }

                    
                } else if (trackType.equalsIgnoreCase("horizontal.stress.shmin_inclination")) {


                    ChartPanel shminInclinationCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                                wellID, activeWellbore, viewID, "shmin.inclination");
                    if (shminInclinationCp == null) {                        
                        shminInclinationCp = instance.createSHMinInclinationChartPanel();
                        if (shminInclinationCp != null) {

                            if (shminInclinationCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel) shminInclinationCp;
                                cdcp.setType("Shmin Inclination");
                                cdcp.setClassName("shmin.inclination");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmin.inclination", shminInclinationCp);

                            _addToActiveWellWindow(shminInclinationCp,isFixedTrack);

                        }


                    } else {
                        _addToActiveWellWindow(shminInclinationCp,isFixedTrack);


                    }


                   } else if (trackType.equalsIgnoreCase("horizontal.stress.shmax_inclination")) {


                    ChartPanel shmaxInclinationCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                                wellID, activeWellbore, viewID, "shmax.inclination");
                    if (shmaxInclinationCp == null) {                        
                        shmaxInclinationCp = instance.createSHMaxInclinationChartPanel();
                        if (shmaxInclinationCp != null) {

                            if (shmaxInclinationCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel) shmaxInclinationCp;
                                cdcp.setType("Shmax Inclination");
                                cdcp.setClassName("shmax.inclination");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmax.inclination", shmaxInclinationCp);

                            _addToActiveWellWindow(shmaxInclinationCp,isFixedTrack);

                        }


                    } else {
                        _addToActiveWellWindow(shmaxInclinationCp,isFixedTrack);


                    }

                } else if (trackType.equalsIgnoreCase("horizontal.stress.biot.coefficient")) {
                    // Within this class the Biot coefficient panel is added only through this
                    // track-type overload; the group loaders do not add it.
                    ChartPanel                  biotCoefficientCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                                wellID, activeWellbore, viewID, "biot.coefficient");
                    if (biotCoefficientCp == null) {
                        biotCoefficientCp = instance.createBiotCoefficientChartPanel();
                        if (biotCoefficientCp != null) {

                            if (biotCoefficientCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel) biotCoefficientCp;
                                cdcp.setType("Biot Coefficient");
                                cdcp.setClassName("biot.coefficient");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "biot.coefficient", biotCoefficientCp);

                            _addToActiveWellWindow(biotCoefficientCp,isFixedTrack);

                        }                        

                        
                        
                    } else {
                        _addToActiveWellWindow(biotCoefficientCp,isFixedTrack);


                    }                    
                    
                    
                }



            }
        }
    }
    
    /**
     * This overloaded Method provides implementations in the context of H5F file is already opened
     */
    public static void invokeAppropriateHorizontalStressModule(H5File hdffile, boolean addHstressPPTrack) {
        // Group loader used while an HDF file is open. It reads six cache keys and leaves out both
        // inclination panels. Only the horizontal stress and pore-pressure tracks are built from
        // the file; the other panels are built the same way as without a file.
        String classname = HorizontalStress_Module_Manager.class.getName();

        ModuleDescriptor    desc    = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        if (desc != null) {
            MelsaTix_Project project                              = MelsaTix_Manager.getInstance().getActiveProject();
            String                  wellID                          = project.getActiveWell().getUid();
            String                  uid                             = desc.getUID();
            String                       activeWellbore   = project.getActiveWellbore(wellID);
            String                  viewID                          = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);

                                    boolean viewActive             = _checkViewIsActive(activeWellbore, viewID);
                                    if (!viewActive) {
                                        return;
                                    }

            ChartPanel              hstressCP                       = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "horizontal.stress");

            ChartPanel              hstress_PP_CP                   = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "horizontal.stress_pp");

            ChartPanel              shminEffStressCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "shmin.eff.stress.ratio");

            ChartPanel              shmaxEffStressCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "shmax.eff.stress.ratio");
            
            ChartPanel              shmaxAzimuthgCp                = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "shmax.azimuth");
            
            ChartPanel              tectonidCp                      = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "tectonic.regime");


            


            // Fast path for when the five panels in the condition are cached: they and the azimuth
            // panel are added again in this order, plus the pore-pressure track if it was
            // requested.
            if (hstressCP != null && hstress_PP_CP != null && shminEffStressCp != null && shmaxEffStressCp != null && tectonidCp != null) {
                _addToActiveWellWindow(shminEffStressCp);
                _addToActiveWellWindow(shmaxEffStressCp);
                _addToActiveWellWindow(tectonidCp);
                _addToActiveWellWindow(shmaxAzimuthgCp);
                _addToActiveWellWindow(hstressCP);
                if (addHstressPPTrack) {
                    _addToActiveWellWindow(hstress_PP_CP);
                }
            } else {
                // The manager is fetched only when the fast path does not apply.
                HorizontalStress_Module_Manager instance = HorizontalStress_Module_Manager.getInstance(uid,wellID,activeWellbore);
                if (instance != null) {

                    // Without the fast path the order is Shmin ratio, SHmax ratio, tectonic
                    // regime, azimuth, horizontal stress and the optional pore-pressure track. The
                    // Shmin ratio panel, new or cached, and a newly built azimuth panel are added
                    // as fixed; the rest use the single-argument add.
                    if (shminEffStressCp == null) {

                        shminEffStressCp = instance.createSHMinEffectiveStressChartPanel();
                        if (shminEffStressCp != null) {

                            if (shminEffStressCp instanceof GenericChartPanel) {
                                
                                GenericChartPanel cdcp = (GenericChartPanel) shminEffStressCp;
                                cdcp.setType("Shmin Eff Stress Ratio");
                                cdcp.setClassName("shmin.eff.stress.ratio");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmin.eff.stress.ratio", shminEffStressCp);

                            _addToActiveWellWindow(shminEffStressCp,true);

                        }

                        
                    } else {
                        _addToActiveWellWindow(shminEffStressCp,true);


                    }



                    if (shmaxEffStressCp == null) {
                        shmaxEffStressCp = instance.createSHMaxEffectiveStressChartPanel();
                        if (shmaxEffStressCp != null) {

                            if (shmaxEffStressCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel) shmaxEffStressCp;
                                cdcp.setType("Shmax Eff Stress Ratio");
                                cdcp.setClassName("shmax.eff.stress.ratio");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmax.eff.stress.ratio", shmaxEffStressCp);

                            _addToActiveWellWindow(shmaxEffStressCp);

                        }


                    } else {
                        _addToActiveWellWindow(shmaxEffStressCp);


                    }

                    if (tectonidCp == null) {
                        tectonidCp = instance.createTectoniRegimeChartPanel();
                        if (tectonidCp != null) {

                            if (tectonidCp instanceof TectonicRegimeChartPanel) {

                                TectonicRegimeChartPanel cdcp = (TectonicRegimeChartPanel) tectonidCp;
                                cdcp.setType("Tectonic Regime");
                                cdcp.setClassName("tectonic.regime");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "tectonic.regime", tectonidCp);

                            _addToActiveWellWindow(tectonidCp);

                        }


                    } else {
                        _addToActiveWellWindow(tectonidCp);


                    }


                    if (shmaxAzimuthgCp == null) {
                        shmaxAzimuthgCp = instance.createSHMaxAzimuthChartPanel();
                        if (shmaxAzimuthgCp != null) {

                            if (shmaxAzimuthgCp instanceof GenericChartPanel) {

                                GenericChartPanel cdcp = (GenericChartPanel)shmaxAzimuthgCp;
                                cdcp.setType("Shmax Azimuth");
                                cdcp.setClassName("shmax.azimuth");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "shmax.azimuth", shmaxAzimuthgCp);

                            _addToActiveWellWindow(shmaxAzimuthgCp,true);

                        }


                    } else {
                        _addToActiveWellWindow(shmaxAzimuthgCp);


                    }                    

                    // Horizontal Stress
                    if (hstressCP == null) {

                        // Built from the open file; a cached panel is reused without reading it.
                        hstressCP = instance.createHorizontalStressChartPanel(hdffile);
                        if (hstressCP != null) {

                            if (hstressCP instanceof HorizontalStressChartPanel) {

                                HorizontalStressChartPanel cdcp = (HorizontalStressChartPanel) hstressCP;
                                cdcp.setType("Horizontal Stress");
                                cdcp.setClassName("horizontal.stress");
                                cdcp.setWellUid(wellID);
                                cdcp.setWellBore(project.getActiveWellbore(wellID));

                            }

                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "horizontal.stress", hstressCP);

                            _addToActiveWellWindow(hstressCP);

                        }

                        
                    } else {
                        _addToActiveWellWindow(hstressCP);


                    }
                    if (addHstressPPTrack) {
                        if (hstress_PP_CP == null) {

                            hstress_PP_CP = instance.createHStress_PP_ChartPanel(hdffile);
                            if (hstress_PP_CP != null) {

                                if (hstress_PP_CP instanceof HorizontalStressChartPanel) {

                                    HorizontalStressChartPanel cdcp = (HorizontalStressChartPanel) hstress_PP_CP;
                                    cdcp.setType("Horizontal Stress");
                                    cdcp.setClassName("horizontal.stress_pp");
                                    cdcp.setWellUid(wellID);
                                    cdcp.setWellBore(project.getActiveWellbore(wellID));

                                }

                                ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                        wellID, activeWellbore, viewID, "horizontal.stress_pp", hstress_PP_CP);

                                _addToActiveWellWindow(hstress_PP_CP);

                            }

                            
                        } else {
                            _addToActiveWellWindow(hstress_PP_CP);


                        }
                    }

                }

            }
        }

    }    
    
    
    /**
     * Adds a fracture gradient composite panel with the caller's fixed flag.
     * "fracgradient.composite.input" is cached under "FG.composite" and
     * "fracgradient.composite.output" under "FG.composite.output", both matched ignoring case; any
     * other type adds nothing. These panels are cached and added without class name, type or well
     * data being set.
     */
    public static void invokeFractureModule(String trackType, boolean isFixedTrack) {
       String classname = FGComposite_Module_Manager.class.getName();

        // The active project is read before the descriptor check but used only when a descriptor
        // exists.
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        ModuleDescriptor    desc    = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);

        if (desc != null) {            
            String                  uid                 = desc.getUID();            
            String                  wellID              = project.getActiveWell().getUid();
            String                       activeWellbore   = project.getActiveWellbore(wellID);

            String                  viewID             = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);

                                    boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
                                    if (!viewActive) {
                                        return;
                                    }


            

            if (trackType.equalsIgnoreCase("fracgradient.composite.input")) {


                ChartPanel fgCompositePanel = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                        wellID, activeWellbore, viewID, "FG.composite");
                if (fgCompositePanel == null) {                    
                    // The manager is fetched only on a cache miss, keyed by module UID, well and
                    // wellbore.
                    FGComposite_Module_Manager instance = FGComposite_Module_Manager.getInstance(uid,wellID,activeWellbore);
                    if (instance != null) {
                        fgCompositePanel = instance.createFG_CompositePanel();

                        if (fgCompositePanel != null) {


                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "FG.composite", fgCompositePanel);

                            _addToActiveWellWindow(fgCompositePanel,isFixedTrack);

                        }

                    }
                } else {

                    _addToActiveWellWindow(fgCompositePanel,isFixedTrack);

                }
            } else if (trackType.equalsIgnoreCase("fracgradient.composite.output")) {

                ChartPanel fgOutputPanel = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                        wellID, activeWellbore, viewID, "FG.composite.output");
                if (fgOutputPanel == null) {                    
                    FGComposite_Module_Manager instance = FGComposite_Module_Manager.getInstance(uid,wellID,activeWellbore);
                    if (instance != null) {
                        // The output panel is created by passing the manager instance to its own
                        // createOutputChartPanel.
                        fgOutputPanel = instance.createOutputChartPanel(instance);

                        if (fgOutputPanel != null) {


                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "FG.composite.output", fgOutputPanel);

                            _addToActiveWellWindow(fgOutputPanel,isFixedTrack);

                        }

                    }
                } else {

                    _addToActiveWellWindow(fgOutputPanel,isFixedTrack);

                }
            }




        }
    }

    
    /**
     * Adds the interpretation input track under the key "Interpretation.input". Unlike most
     * loaders, it checks that the view is active before looking up the module, and it takes the
     * descriptor from the wellbore's data flow with the parameter "emw".
     */
    public static void invokeInterPretationTrack(boolean isFixedTrack) {

       
        String interPretationClassname = Interpretation_Module_Manager.class.getName();

        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String                  wellID              = project.getActiveWell().getUid();
        String                       activeWellbore   = project.getActiveWellbore(wellID);

        String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
        boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
        if (!viewActive) {
            return;
        }

        
        ModuleDescriptor descriptor = DataFlowProvider.getInstance(wellID, activeWellbore).getModuleDescriptorWithParams(interPretationClassname, "emw");
        
        if (descriptor != null) {
            Interpretation_Module_Manager instance;
            String  modUID = descriptor.getUID();
            // Sets the JVM-wide system property "nct.notify.update" to "notifyall" whenever an
            // interpretation module exists. This happens before the cache lookup, so it also
            // happens when a cached panel is reused, and the value stays until something else
            // changes it.
            System.setProperty("nct.notify.update", "notifyall");
            ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                    wellID, activeWellbore, viewID, "Interpretation.input");
            if (cp == null) {
                instance = Interpretation_Module_Manager.getInstance(modUID, "emw", wellID, activeWellbore);
                if (instance != null) {
                    cp = instance.createInputChartPanel2();
                    if (cp != null) {

                        if (cp instanceof GenericChartPanel) {

                            // Failures while stamping are swallowed; the panel is still cached and
                            // added.
                            try {

                                GenericChartPanel chartPanel = (GenericChartPanel) cp;
                                chartPanel.setClassName("Interpretation.input");
                                chartPanel.setType("emw");
                                chartPanel.setWellUid(wellID);
                                chartPanel.setWellBore(project.getActiveWellbore(wellID));

                            } catch (Exception e) {
                            }

                        }

                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, "Interpretation.input", cp);

                        _addToActiveWellWindow(cp,isFixedTrack);

                    }
                }
            } else {

                _addToActiveWellWindow(cp,isFixedTrack);

            }
        }
    }

    /**
     * @param trackType "porepressure.composite.input" or "porepressure.composite.output"
     */
    public static void invokePPCompositorTrack(String trackType, boolean isFixedTrack) {
        // Adds one pore pressure composite panel; only the two track types listed above add
        // anything. The view check comes first, then the module is looked up in the wellbore's
        // data flow by class name alone, without parameters.
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
        String                  wellID              = project.getActiveWell().getUid();
        String                       activeWellbore   = project.getActiveWellbore(wellID);

        String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
        boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
        if (!viewActive) {
            return;
        }        

        String                  ppCompositeClassname = PorePressureComposite_Module_Manager.class.getName();
        ModuleDescriptor        moduleDescriptor    = DataFlowProvider.getInstance(wellID, activeWellbore).getModuleDescriptorForClassName(ppCompositeClassname);
        if (moduleDescriptor != null) {


            if (trackType.equalsIgnoreCase("porepressure.composite.input")) {

                // The input track is cached under "porepressure.composite", without the ".input"
                // suffix of its track type.
                ChartPanel ppCompositePanel = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                        wellID, activeWellbore, viewID, "porepressure.composite");
                if (ppCompositePanel == null) {

                    PorePressureComposite_Module_Manager instance =  PorePressureComposite_Module_Manager.getInstance(moduleDescriptor.getUID(),wellID,activeWellbore);
                    if (instance != null) {
                        ppCompositePanel = instance.createPorePress_CompositePanel();

                        if (ppCompositePanel != null) {

                            if (ppCompositePanel instanceof GenericChartPanel) {
                                try{
                                    GenericChartPanel chartPanel = (GenericChartPanel) ppCompositePanel;
                                    // Stamped with the class name "PorePressureCompositor" and
                                    // with the module UID as input ID; exceptions are printed to
                                    // standard output and do not stop caching.
                                    chartPanel.setClassName("PorePressureCompositor");
                                    chartPanel.setType("emw");
                                    chartPanel.setWellUid(wellID);
                                    chartPanel.setWellBore(project.getActiveWellbore(wellID));
                                    chartPanel.putInputID(moduleDescriptor.getUID());
                                }
                                catch(Exception e) {
                                    e.printStackTrace(System.out);
                                }
                            }


                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "porepressure.composite", ppCompositePanel);

                            _addToActiveWellWindow(ppCompositePanel,isFixedTrack);

                        }

                    }
                } else {

                    _addToActiveWellWindow(ppCompositePanel,isFixedTrack);

                }

            } else if (trackType.equalsIgnoreCase("porepressure.composite.output")) {

                ChartPanel finalPP_Panel = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                        wellID, activeWellbore, viewID, "porepressure.composite.output");
                if (finalPP_Panel == null) {

                    PorePressureComposite_Module_Manager instance =  PorePressureComposite_Module_Manager.getInstance(moduleDescriptor.getUID(),wellID,activeWellbore);
                    if (instance != null) {
                        // The output panel receives the well uid, wellbore and input ID but no
                        // class name or type.
                        finalPP_Panel = instance.createOutputChartPanel(instance);

                        if (finalPP_Panel != null) {
                            if (finalPP_Panel instanceof GenericChartPanel) {
                                try{
                                    GenericChartPanel chartPanel = (GenericChartPanel) finalPP_Panel;
                                    chartPanel.setWellUid(wellID);
                                    chartPanel.setWellBore(project.getActiveWellbore(wellID));
                                    chartPanel.putInputID(moduleDescriptor.getUID());
                                } catch(Exception e) {
                                    e.printStackTrace(System.out);
                                }
                            }


                            ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                    wellID, activeWellbore, viewID, "porepressure.composite.output", finalPP_Panel);

                            _addToActiveWellWindow(finalPP_Panel,isFixedTrack);

                        }

                    }
                } else {

                    _addToActiveWellWindow(finalPP_Panel,isFixedTrack);

                }

            }

        }
    }

    /**
     * Adds lithology input and output tracks without an HDF handle. For a model wellbore the input
     * panel is skipped, cp stays null and only the output track is added. Otherwise the input
     * comes first, then the output, and the two are linked at the end.
     */
    public static void invokeLithologyModel() {
        String classname = Lithology_Module_Manager.class.getName();

        
        ModuleDescriptor        desc                = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        if (desc != null) {
            String                  uid                 = desc.getUID();
            MelsaTix_Project project              = MelsaTix_Manager.getInstance().getActiveProject();
            String                  wellID              = project.getActiveWell().getUid();
            String                       activeWellbore   = project.getActiveWellbore(wellID);

            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);

            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);            
            if (!viewActive) {
                return;
            }             

            String                  hdfFilePath         = project.getProject_Properties().getHDFFilePath();
            // The model-wellbore test here uses the file path rather than an open handle.
            boolean isModelWellbore = PB_WellBore_IO_Manager.getInstance(hdfFilePath).isModelWellbore(wellID, activeWellbore);

             // The manager is fetched before the cache is consulted and guards everything below,
             // so a null manager adds neither track even if both are cached.
             Lithology_Module_Manager instance = Lithology_Module_Manager.getInstance(uid,wellID,activeWellbore);

             ChartPanel cp = null;


            
            if (instance != null) {

                if (!isModelWellbore) {

                    cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                            wellID, activeWellbore, viewID, "lithology.input");
                    if (cp == null) {
                        System.out.println(" Obtained Lithology Module Manager");

                        // createCutOffDisplayPanel receives the manager itself. A new panel that
                        // is not a LithologyInputChartPanel is neither cached nor added, although
                        // cp still refers to it.
                        cp = instance.createCutOffDisplayPanel(instance);

                        if (cp != null) {
                            if (cp instanceof LithologyInputChartPanel) {
                                try {
                                    LithologyInputChartPanel chartPanel = (LithologyInputChartPanel) cp;

                                    chartPanel.setClassName("lithology.input");
                                    chartPanel.setWellUid(wellID);
                                    chartPanel.setWellBore(project.getActiveWellbore(wellID));

                                    // Caching and adding happen inside the try, so an exception
                                    // while stamping leaves the new panel uncached and off the
                                    // window, and the next load builds it again.
                                    ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                            wellID, activeWellbore, viewID, "lithology.input", cp);

                                    _addToActiveWellWindow(cp);


                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }
                        }

                        
                    } else {

                        _addToActiveWellWindow(cp);

                    }

                } // Input panel done; output panel follows


                // The output track is cached under "lithology.output" and is handled the same way
                // for model and non-model wellbores.
                ChartPanel lithologyCP = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(),
                        MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName(), wellID, activeWellbore, viewID, "lithology.output");
                if (lithologyCP == null) {
                    lithologyCP = instance.createLithologyChartPanel();
                    if (lithologyCP != null) {
                        ((ComponentUpdatable)lithologyCP).update();
                        // The new output panel has already been updated through the
                        // ComponentUpdatable cast before it is cached and added; that cast
                        // requires createLithologyChartPanel to return a ComponentUpdatable.
                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, "lithology.output", lithologyCP);

                        _addToActiveWellWindow(lithologyCP);

                    }


                } else {

                    _addToActiveWellWindow(lithologyCP);

                }

                // Gives the input panel a reference to the output panel. The link is set again on
                // every load, including when both panels came from the cache, and skipped when
                // either is missing or of another class.
                if (cp instanceof LithologyInputChartPanel && lithologyCP instanceof LithologyChartPanel) {
                    LithologyInputChartPanel input = (LithologyInputChartPanel) cp;
                    input.setLithologyChartPanel((LithologyChartPanel) lithologyCP);

                }


            }
        }
    }

    /**
     * This Overloaded method is dedicated for Providing implementation in the context of Opened H5File .
     */
    
    public static void invokeLithologyModel(H5File hdfFile) {
        
        // Handle-based lithology loader. When "openingproject" is "false" it reports fixed
        // progress points from 5 to 10 of 100; these absolute values replace the per-track
        // fraction set by the template loop. The model-wellbore test reads the open file together
        // with the project name.
        String    openingProject = System.getProperty("openingproject");

        String classname = Lithology_Module_Manager.class.getName();


        ModuleDescriptor        desc                = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        if (desc != null) {
            String                  uid                 = desc.getUID();
            MelsaTix_Project project              = MelsaTix_Manager.getInstance().getActiveProject();
            String                  wellID              = project.getActiveWell().getUid();
            String                       activeWellbore   = project.getActiveWellbore(wellID);

            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);

            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);

            if (!viewActive) {
                return;
            }
            
            if (openingProject.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setProxyProgress(5, 100);
            }





            String                  hdfFilePath         = project.getProject_Properties().getHDFFilePath();
            String                  projectName         = project.getProject_Properties().getProjectName();

            boolean isModelWellbore = PB_WellBore_IO_Manager.getInstance(hdfFilePath).isModelWellbore(hdfFile, projectName, wellID, activeWellbore);
            Lithology_Module_Manager instance = Lithology_Module_Manager.getInstance(uid, wellID, activeWellbore);

            if (openingProject.equalsIgnoreCase("false")) {
                PrinonexProgressPanel.getInstance().setProxyProgress(6, 100);
            }
            
            ChartPanel cp = null;



            if (instance != null) {


                System.out.println(" Obtained Lithology Module Manager");



                if (!isModelWellbore) {

                    cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                            wellID, activeWellbore, viewID, "lithology.input");
                    if (cp == null) {



                        cp = instance.createCutOffDisplayPanel(hdfFile,instance);
                        if (cp != null) {



                            if (cp instanceof LithologyInputChartPanel) {
                                try {

                                    if (openingProject.equalsIgnoreCase("false")) {
                                        PrinonexProgressPanel.getInstance().setProxyProgress(7, 100);
                                    }                                    
                                    LithologyInputChartPanel chartPanel = (LithologyInputChartPanel) cp;

                                    chartPanel.setClassName("lithology.input");
                                    chartPanel.setWellUid(wellID);
                                    chartPanel.setWellBore(project.getActiveWellbore(wellID));

                                    ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                            wellID, activeWellbore, viewID, "lithology.input", cp);


                                    _addToActiveWellWindow(cp);



                                    // After the input panel is cached and shown,
                                    // getUpdateCuttOffSegments is called on it; the call is inside
                                    // the try, so a failure there is only printed.
                                    chartPanel.getUpdateCuttOffSegments();

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            }
                        }
                        
                    } else {

                        _addToActiveWellWindow(cp);

                    }

                } // Input panel done; output panel follows


                ChartPanel lithologyCP = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(),
                        MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName(), wellID, activeWellbore, viewID, "lithology.output");
                if (lithologyCP == null) {

                    if (openingProject.equalsIgnoreCase("false")) {
                        PrinonexProgressPanel.getInstance().setProxyProgress(8, 100);
                    }
                    lithologyCP = instance.createLithologyChartPanel();

                    if (openingProject.equalsIgnoreCase("false")) {
                        PrinonexProgressPanel.getInstance().setProxyProgress(9, 100);
                    }


                    
                    // Here the output panel is updated from the open file and is cached and added
                    // only when it is a LithologyChartPanel; any other result, including null, is
                    // dropped, and the next load builds it again.
                    if (lithologyCP instanceof LithologyChartPanel) {                    
                        LithologyChartPanel lithologyChartPanel = (LithologyChartPanel)lithologyCP; 
                        lithologyChartPanel.update(hdfFile);
                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, "lithology.output", lithologyCP);

                        _addToActiveWellWindow(lithologyCP);

                    }


                } else {

                    _addToActiveWellWindow(lithologyCP);

                }

                if (cp instanceof LithologyInputChartPanel && lithologyCP instanceof LithologyChartPanel) {
                    LithologyInputChartPanel input = (LithologyInputChartPanel) cp;
                    input.setLithologyChartPanel((LithologyChartPanel) lithologyCP);

                }                

                // The last progress point is set whether or not the panels came from the cache.
                if (openingProject.equalsIgnoreCase("false")) {
                    PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);
                }                
                


            }
        }



    }

    /**
     * Adds the NCT input track for one type, found by class name and type. The cache key joins
     * "nct.input" and the type with no separator, so type "abc" is stored under "nct.inputabc".
     * The panel's class name is set to plain "nct.input", with the type set separately.
     */
    public static void invokeAppropriateNCTModule(String type, boolean isFixedTrack) {
        String classname = NCT_Module_Manager.class.getName();

        ModuleDescriptor desc= XFEM_ModuleUtils.getModuleDescriptorWithParams(classname, type);
        if (desc != null) {
            String                  uid                 = desc.getUID();
            MelsaTix_Project project    = MelsaTix_Manager.getInstance().getActiveProject();
            String                  wellID              = project.getActiveWell().getUid();
            String                       activeWellbore   = project.getActiveWellbore(wellID);

            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
            if (!viewActive) {
                return;
            }            
            

            ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                    wellID, activeWellbore, viewID, "nct.input" + type);
            if (cp == null) {

                // The manager is keyed by module UID, type, well and wellbore and is fetched only
                // on a cache miss.
                NCT_Module_Manager instance = NCT_Module_Manager.getInstance(uid, type, wellID, activeWellbore);
                if (instance != null) {
                    ChartPanel inputPanel = instance.createInputChartPanel();
                    if (inputPanel != null) {

                        if (inputPanel instanceof GenericChartPanel) {
                            // Stamping errors are ignored; the panel is cached and added either
                            // way.
                            try {
                                GenericChartPanel chartPanel = (GenericChartPanel) inputPanel;
                                chartPanel.setClassName("nct.input");                                
                                chartPanel.setType(type);
                                chartPanel.setWellUid(wellID);
                                chartPanel.setWellBore(project.getActiveWellbore(wellID));
                            } catch (Exception e) {
                            }
                        }
                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(), 
                                wellID, activeWellbore, viewID, "nct.input" + type, inputPanel);
                        _addToActiveWellWindow(inputPanel,isFixedTrack);
                    }

                }

            } else {
                _addToActiveWellWindow(cp,isFixedTrack);
            }
        }


    }

    
    /**
     * Handle-based NCT loader, the same as the path-based one except that a new input panel is
     * built from the open file.
     */
    public static void invokeAppropriateNCTModule(H5File hdfFile, String type, boolean isFixedTrack) {
        String classname = NCT_Module_Manager.class.getName();

        ModuleDescriptor desc = XFEM_ModuleUtils.getModuleDescriptorWithParams(classname, type);
        if (desc != null) {
            String                  uid                 = desc.getUID();
            MelsaTix_Project project    = MelsaTix_Manager.getInstance().getActiveProject();
            String                  wellID              = project.getActiveWell().getUid();
            String                       activeWellbore   = project.getActiveWellbore(wellID);

            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
            if (!viewActive) {
                return;
            }            
            ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                    wellID, activeWellbore, viewID, "nct.input" + type);
            if (cp == null) {
                NCT_Module_Manager instance = NCT_Module_Manager.getInstance(uid, type, wellID, activeWellbore);
                if (instance != null) {
                    ChartPanel inputPanel = instance.createInputChartPanel(hdfFile);
                    if (inputPanel != null) {

                        if (inputPanel instanceof GenericChartPanel) {
                            try {                                
                                GenericChartPanel chartPanel = (GenericChartPanel) inputPanel;
                                chartPanel.setClassName("nct.input");
                                
                                chartPanel.setType(type);
                                chartPanel.setWellUid(wellID);
                                chartPanel.setWellBore(project.getActiveWellbore(wellID));
                            } catch (Exception e) {
                            }
                        }
                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, "nct.input" + type, inputPanel);
                        _addToActiveWellWindow(inputPanel,isFixedTrack);
                    }

                }

            } else {
                _addToActiveWellWindow(cp,isFixedTrack);
            }
        }



    }


    /**
     * Adds a compositor input track for one type. The cache key is "compositor.input" followed
     * directly by the type, so "abc" gives "compositor.inputabc". The panel is added with the
     * single-argument add, so callers cannot choose whether it is fixed.
     */
    public static void invokeAppropriateCompositorModule(String type) {

        String classname = Compositor_Module_Manager.class.getName();

        ModuleDescriptor desc= XFEM_ModuleUtils.getModuleDescriptorWithParams(classname, type);
        if (desc != null) {
            String                  uid                 = desc.getUID();

            MelsaTix_Project project          = MelsaTix_Manager.getInstance().getActiveProject();
            String                  wellID              = project.getActiveWell().getUid();
            String                       activeWellbore   = project.getActiveWellbore(wellID);

            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
            if (!viewActive) {
                return;
            }
            
            ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                    wellID, activeWellbore, viewID, "compositor.input" + type);
            if (cp == null) {
                Compositor_Module_Manager instance = Compositor_Module_Manager.getInstance(uid,type, wellID, activeWellbore);
                if (instance != null) {
                    ChartPanel inputPanel = instance.createInputChartPanelWithID();
                    if (inputPanel != null) {
                        if (inputPanel instanceof GenericChartPanel) {

                            try {                                
                                GenericChartPanel chartPanel = (GenericChartPanel) inputPanel;
                                chartPanel.setClassName("compositor.input");
                                
                                chartPanel.setType(type);
                                chartPanel.setWellUid(wellID);
                                chartPanel.setWellBore(project.getActiveWellbore(wellID));                               
                            } catch (Exception e) {
                            }
                        }
                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, "compositor.input" + type, inputPanel);
                        _addToActiveWellWindow(inputPanel);
                    }

                }

            } else {
                _addToActiveWellWindow(cp);
            }
        }


    }
    
    
    /**
     * Each caller in this class passes the active wellbore name as the first argument, which
     * matches the wellbore-keyed check performAction makes for "Default View".
     */
    private static boolean _checkViewIsActive(String wellID, String viewID) {
        return ViewStatus.getInstance().isViewActive(wellID, viewID);
    }

    /**
     * Handle-based compositor loader. When no compositor module exists for the type and the type
     * is "FG_Composite", ignoring case, it adds the fracture gradient composite input as a
     * non-fixed track instead; any other unmatched type adds nothing.
     */
    public static void invokeAppropriateCompositorModule(H5File file, String type) {

        String classname = Compositor_Module_Manager.class.getName();

        ModuleDescriptor desc= XFEM_ModuleUtils.getModuleDescriptorWithParams(classname, type);
        if (desc != null) {
            String                  uid                 = desc.getUID();

            MelsaTix_Project project          = MelsaTix_Manager.getInstance().getActiveProject();
            String                  wellID              = project.getActiveWell().getUid();
            String                       activeWellbore   = project.getActiveWellbore(wellID);

            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
            if (!viewActive) {
                return;
            }           
            ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                    wellID, activeWellbore, viewID, "compositor.input" + type);
            if (cp == null) {
                Compositor_Module_Manager instance = Compositor_Module_Manager.getInstance(uid,type, wellID, activeWellbore);
                if (instance != null) {

                    ChartPanel inputPanel = instance.createInputChartPanelWithID(file);
                    if (inputPanel != null) {
                        if (inputPanel instanceof GenericChartPanel) {

                            try {                                
                                GenericChartPanel chartPanel = (GenericChartPanel) inputPanel;
                                chartPanel.setClassName("compositor.input");
                                
                                chartPanel.setType(type);
                                chartPanel.setWellUid(wellID);
                                chartPanel.setWellBore(project.getActiveWellbore(wellID));                               
                            } catch (Exception e) {
                            }
                        }
                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, "compositor.input" + type, inputPanel);
                        _addToActiveWellWindow(inputPanel);
                    }

                }

            } else {
             
                _addToActiveWellWindow(cp);
            }
        } else if(type.equalsIgnoreCase("FG_Composite")) {           
            invokeFractureModule("fracgradient.composite.input",false);
        }


    }    

    /**
     * Adds a QRA input track for one type, with the type alone as the cache key and no prefix. The
     * manager is chosen by UID, type, well, wellbore and the registry's active case name, but the
     * case name is not part of the cache key, so a cached panel is returned for its type whichever
     * case is active.
     */
    public static void invokeAppropriateQRA_Module(H5File file, String type) {

        String classname = QRA_Module_Manager.class.getName();

        ModuleDescriptor desc= XFEM_ModuleUtils.getModuleDescriptorWithParams(classname, type);
        if (desc != null) {
            String                  uid                 = desc.getUID();

            MelsaTix_Project project          = MelsaTix_Manager.getInstance().getActiveProject();
            String                  wellID              = project.getActiveWell().getUid();
            String                       activeWellbore   = project.getActiveWellbore(wellID);

            String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
            if (!viewActive) {
                return;
            }           
            ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), project.getProject_Properties().getProjectName(),
                    wellID, activeWellbore, viewID, type);
            if (cp == null) {
                String activeCaseName = PB_QRA_Registry.getInstance().getActiveCaseName();
                QRA_Module_Manager instance = QRA_Module_Manager.getInstance(uid,type, wellID, activeWellbore,activeCaseName);
                if (instance != null) {

                    ChartPanel inputPanel = instance.createInputChartPanelWithID(file);
                    if (inputPanel != null) {
                        if (inputPanel instanceof GenericChartPanel) {

                            try {                                
                                GenericChartPanel chartPanel = (GenericChartPanel) inputPanel;
                                // The panel is stamped with the class name "qra.input" and the
                                // type.
                                chartPanel.setClassName("qra.input");
                                
                                chartPanel.setType(type);
                                chartPanel.setWellUid(wellID);
                                chartPanel.setWellBore(project.getActiveWellbore(wellID));                               
                            } catch (Exception e) {
                            }
                        }
                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(project.getProject_Properties().getProjectName(),
                                wellID, activeWellbore, viewID, type, inputPanel);
                        _addToActiveWellWindow(inputPanel);
                    }

                }

            } else {
             
                _addToActiveWellWindow(cp);
            }
        } 


    }    
    
    
    
    /**
     * Adds each rock properties panel type that the manager reports, with each type as its own
     * cache key. A cached panel is added again with the single-argument add, while a missing one
     * is built and added as non-fixed. This loader and the track loader below check for an active
     * project and well before using them.
     */
    public static void invokeRocksModules(String type) {                
        String classname = RockProperties_Module_Manager.class.getName();

                
        ModuleDescriptor        desc                = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        MelsaTix_Manager pm                       = MelsaTix_Manager.getInstance();
        MelsaTix_Project      project             = pm.getActiveProject();
        if (project != null && project.getActiveWell() != null) {
            
            if (desc != null) {
                
                String              uid         = desc.getUID();                
                String              wellID      = project.getActiveWell().getUid();                
                String              projectNAme = project.getProject_Properties().getProjectName();
                String                       activeWellbore   = project.getActiveWellbore(wellID);

                String              viewID      = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
                boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
                if (!viewActive) {
                    return;
                }                

                RockProperties_Module_Manager instance = RockProperties_Module_Manager.getInstance(uid,wellID,activeWellbore);
                if (instance != null) {
                    // The manager's list sets which panels are added and in what order.
                    String[] panelTypes = instance.getRocksPanelTypes();

                    for (String panelType : panelTypes) {
                        ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), projectNAme,
                                wellID, activeWellbore, viewID, panelType);
                        if (cp != null) {
                            
                            _addToActiveWellWindow(cp);

                        } else {

                           _createRocksChartPanel(instance, projectNAme, viewID, uid, wellID, activeWellbore, panelType,false);

                        }

                    }

                }

                

            }
        }
        
    }

    
    /**
     * Adds a single rock properties panel for the given track name, which is used directly as the
     * cache key, and honours the caller's fixed flag.
     */
    public static void invokeRocksModulesTrack(String type, boolean isFixedTrack) {                
        String classname = RockProperties_Module_Manager.class.getName();

                
        ModuleDescriptor        desc                = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        MelsaTix_Manager pm                       = MelsaTix_Manager.getInstance();
        MelsaTix_Project      project             = pm.getActiveProject();
        if (project != null && project.getActiveWell() != null) {
            
            if (desc != null) {
                
                String              uid         = desc.getUID();                
                String              wellID      = project.getActiveWell().getUid();                
                String              projectNAme = project.getProject_Properties().getProjectName();
                String                       activeWellbore   = project.getActiveWellbore(wellID);

                String              viewID      = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);


                boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
                if (!viewActive) {
                    return;
                }
                RockProperties_Module_Manager instance = RockProperties_Module_Manager.getInstance(uid,wellID,activeWellbore);
                if (instance != null) {
                    instance.getRocksPanelTypes();
                    ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), projectNAme,
                            wellID, activeWellbore, viewID, type);
                    if (cp != null) {
                       _addToActiveWellWindow(cp,isFixedTrack);
                                               
                    } else {

                       _createRocksChartPanel(instance, projectNAme, viewID, uid, wellID, activeWellbore, type,isFixedTrack);

                    }

                }

                

            }
        }
        
    }

    
    
    
    
    /**
     * Builds a rock properties panel for one type. When it is a GenericChartPanel, it is stamped
     * with the class name "RockProprties" and the type; stamping errors are ignored. The panel is
     * then cached under the type and added with the given fixed flag.
     */
    private static void _createRocksChartPanel(RockProperties_Module_Manager instance, String projectName, String viewID, 
            String UID, String wellID, String wellboreID, String panelType, boolean isFixedTrack) {
        RockPropertiesOutputChartPanel1 cp = instance.createInputChartPanel(panelType);

        if (cp instanceof GenericChartPanel) {

            try {
                
                GenericChartPanel chartPanel = (GenericChartPanel) cp;
                chartPanel.setClassName("RockProprties");
                chartPanel.setType(panelType);
                chartPanel.setWellUid(wellID);
                chartPanel.setWellBore(wellboreID);

            } catch (Exception e) {
                
            }

        }

        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(projectName, wellID, wellboreID, viewID, panelType, cp);

        _addToActiveWellWindow(cp,isFixedTrack);
    }
       
   
    /******************************************************************************************************************
     * Utilities Section
     * 
     * ****************************************************************************************************************
     */
    private static void _addToActiveWellWindow(ChartPanel cp, boolean isFixedTrack) {

        // Appends a panel with an explicit fixed flag to the master panel of each opened window
        // showing the active well and wellbore. When no window matches, or a match is not showing
        // a master panel, nothing is added and no error is raised; callers cache the panel first,
        // so it is still reused on the next load.
        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();

        if (project != null) {
            ObjWell                 activeWell          = project.getActiveWell();
            String                  activeWellBoreID    = activeWell.getUid();
            String                       activeWellbore      = project.getActiveWellbore(activeWellBoreID);

            TopComponent.Registry   reg                 = TopComponent.getRegistry();
            Set<TopComponent> set                       = reg.getOpened();
            Iterator iter                               = set.iterator();
            TopComponent t;
            WellTopComponent top1;

            while (iter.hasNext()) {
                t = (TopComponent) iter.next();
                
                if (t instanceof WellTopComponent) {
                    top1 = (WellTopComponent) t;
                    if (top1.getWell().getUid().equalsIgnoreCase(activeWellBoreID) && top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        // Only a master panel receives tracks; any other current panel is skipped.
                        if(top1.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel)top1.getCurrentPanel();
                            master_Panel.addCompositor(cp,isFixedTrack);
                           
                        }
                        
                    }
                }

            }
        }

    }  

    /**
     * Same window search as the overload above, but addCompositor is called without a fixed flag,
     * leaving that choice to the master panel.
     */
    private static void _addToActiveWellWindow(ChartPanel cp) {

        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();

        if (project != null) {
            ObjWell                 activeWell          = project.getActiveWell();
            String                  activeWellBoreID    = activeWell.getUid();
            String                       activeWellbore      = project.getActiveWellbore(activeWellBoreID);

            TopComponent.Registry   reg                 = TopComponent.getRegistry();
            Set<TopComponent> set                       = reg.getOpened();
            Iterator iter                               = set.iterator();
            TopComponent t;
            WellTopComponent top1;

            while (iter.hasNext()) {
                t = (TopComponent) iter.next();

                if (t instanceof WellTopComponent) {
                    top1 = (WellTopComponent) t;
                    if (top1.getWell().getUid().equalsIgnoreCase(activeWellBoreID) && top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        if(top1.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel)top1.getCurrentPanel();
                            master_Panel.addCompositor(cp);
                           
                        }
                        

                    }
                }

            }
        }



    }    

    /**
     * Returns the maximum depth of the active well's master panel, or 0 when there is no active
     * project, no matching window or no master panel. With several matching windows the value from
     * the last one iterated is returned.
     */
    private static double getMaxDepthOfActiveWindow() {

        MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();

        double maxDepth = 0;

        if (project != null) {
            ObjWell                 activeWell          = project.getActiveWell();
            String                  activeWellBoreID    = activeWell.getUid();
            String                       activeWellbore      = project.getActiveWellbore(activeWellBoreID);

            TopComponent.Registry   reg                 = TopComponent.getRegistry();
            Set<TopComponent> set                       = reg.getOpened();
            Iterator iter                               = set.iterator();
            TopComponent t;
            WellTopComponent top1;

            while (iter.hasNext()) {
                t = (TopComponent) iter.next();

                if (t instanceof WellTopComponent) {
                    top1 = (WellTopComponent) t;
                    if (top1.getWell().getUid().equalsIgnoreCase(activeWellBoreID) && top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        if(top1.getCurrentPanel() instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel)top1.getCurrentPanel();
                            maxDepth = master_Panel.getMaximumDepth();
                        }
                        
                    }
                }

            }
        }
        return maxDepth;
    }

    /**
     * Adds one result analysis track by name with the caller's fixed flag. On a cache miss the
     * manager is asked for the track by name, and a CompareResultChartPanel has its popup's
     * remove-panel entry made visible before it is cached under the track name. Unlike the static
     * loaders, this is a private instance method called only from the descriptor-based template
     * loaders.
     */
    private void invokeResultsAnalysisModule(String trackType, boolean isFixedTrack) {
        String classname = RockProperties_Module_Manager.class.getName();

                
        ModuleDescriptor        desc                = XFEM_ModuleUtils.getModuleDescriptorForClassName(classname);
        MelsaTix_Manager pm                       = MelsaTix_Manager.getInstance();
        MelsaTix_Project      project             = pm.getActiveProject();
        if (project != null && project.getActiveWell() != null && desc != null) {
            String              uid         = desc.getUID();                
            String              wellID      = project.getActiveWell().getUid();                
            String              projectNAme = project.getProject_Properties().getProjectName();
            String                       activeWellbore   = project.getActiveWellbore(wellID);

            String              viewID      = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellID, activeWellbore);
            boolean viewActive = _checkViewIsActive(activeWellbore, viewID);
            if (!viewActive) {
                return;
            }
            
            // The manager is fetched before the cache check, so a null manager stops the call even
            // when the track is cached.
            ResultAnalysis_Module_Manager instance = ResultAnalysis_Module_Manager.getInstance(uid,wellID,activeWellbore);               

            if (instance != null) {                              
                            
                ChartPanel cp = ChartPanelCacheRegistry.getInstance().getChartPanelFromCacheRegistory(Xkria_Log_Plot_Manager.getInstance(), projectNAme,
                        wellID, activeWellbore, viewID, trackType);
                if (cp == null) {
                    cp = instance.getTrackForTrackName(trackType);      
                    if (cp != null ) {   
                        
                        if(cp instanceof CompareResultChartPanel) {
                            CompareResultChartPanel chartPanel = (CompareResultChartPanel)cp;
                            PrinonexChartPanelPopupMenu popup = chartPanel.getPopup();
                            popup.setRemovePanelVisible(true);
                        }        
                        ChartPanelCacheRegistry.getInstance().addChartPanelToCache(projectNAme, wellID, activeWellbore, viewID, trackType, cp);                
                        _addToActiveWellWindow(cp,isFixedTrack);
                    }
                } else {                    
                    _addToActiveWellWindow(cp, isFixedTrack);
                } 
            }
        }
        
    }

}
