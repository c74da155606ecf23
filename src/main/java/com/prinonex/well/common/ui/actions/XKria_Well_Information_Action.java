/*
 * Opens a wizard for editing the active well and pushes the saved edits to the HDF project file,
 * the pressure settings and every open well window. performAction queues _wellInformationAction on
 * the event thread, which checks the guards and captures the well. _displayWizardWithHyperLinks
 * then builds cross-linked panels and shows the dialog; if it is not cancelled,
 * finalizeWellInfoAction runs updateWell and then _updateChartPanels. handleWellUpdationAction
 * runs the same update steps for an array of NetBeans wizard panels, each saved first. The fields
 * wref, formation_Definition_Panel, _updateLitholgyCuttOff and airgap carry state from the wizard
 * step to the later update steps.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.lithology.util.LithologyInputChartPanel;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.well.common.ui.panels.WellCompletion_DefinitionPanel;
import com.prinonex.well.common.ui.panels.WellInfoSettings;
import com.prinonex.well.common.ui.panels.XKria_CasingTubing_Def_Panel;
import com.prinonex.well.common.ui.panels.XKria_CasingandTubing_Wizard_Panel;
import com.prinonex.well.common.ui.panels.XKria_Deviation_Survey_Wizard_Panel;
import com.prinonex.well.common.ui.panels.XKria_FormationSettings_Panel;
import com.prinonex.well.common.ui.panels.XKria_FormationSettings_Wizard_Panel;
import com.prinonex.well.common.ui.panels.XKria_Formation_Definition_Panel;
import com.prinonex.well.common.ui.panels.XKria_WellBoreDefinitionPanel;
import com.prinonex.well.common.ui.panels.XKria_Well_InfoComments_Panel;
import com.prinonex.well.common.ui.panels.XKria_Well_Info_Panel;
import com.prinonex.well.common.ui.panels.Xkria_Well_Info_Wizard_Panel;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.breakoutwidth.impl.util.Breakout_Depth_Iterator_Utility;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.CasingCache;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;

import java.awt.Component;
import java.awt.Dialog;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class XKria_Well_Information_Action extends CallableSystemAction {
  
  private Dialog wizardDialog = null;
  /**
   * Filled by getPanels; each entry's component is tagged with its step index and one step-name
   * array that all panels share.
   */
  private WizardDescriptor.Panel[] panels;
  /**
   * Weak reference to the well that was active at launch; every panel gets this same reference, so
   * they all edit one ObjWell.
   */
  public WeakReference<ObjWell> wref;
  /**
   * Handed to the formation settings wizard panel by getPanels.
   */
  private WizardDescriptor wizardDescriptor;
  /**
   * Set after the wizard from the formation panel, or by the confirmation dialog in
   * saveUpdatedWellInformation. When it is true, _updateMasterPanles recomputes lithology charts
   * instead of sending the generic update. In saveUpdatedWellInformation, if no cutoff is
   * selected, the field is left unchanged, so it keeps its previous value.
   */
  protected boolean _updateLitholgyCuttOff = false;
  /**
   * Set by the wizard or by saveUpdatedWellInformation; isUpdateLithology reads its tab pane, so
   * it must be set before lithology charts are refreshed.
   */
  private XKria_Formation_Definition_Panel formation_Definition_Panel;
  /**
   * Air gap in metres as text, or empty when the user gave none; passed to each interpretation
   * manager by updateNormallyPressSettings.
   */
  private String airgap = "";
  
  
  public void performAction() {
    // Queued rather than run directly, so the wizard opens after the current event finishes, on
    // the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        _wellInformationAction();
      }
    });
  }
  
  private void _wellInformationAction() {
    // Refuses to open while a calculation runs; it returns before any counters, references or
    // project flags are touched.
    if (PrinonexProgressPanel.getInstance().isCalculationRunning()) {
      JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
          "Please wait, calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // Performance counters are reset here and printed once the modal flow below returns.
    PerformanceUtils.getInstance().reset();
    PerformanceUtils.getInstance().setProcessLabel("Well Information");
    MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
    // Both the no-project and no-active-well cases return silently, with no message shown.
    if (activeProject == null) {
      return;
    }
    if (activeProject.getActiveWell() == null) {
      return;
    }
    wref = new WeakReference<ObjWell>(activeProject.getActiveWell());
    // Marks the project file as open; the wizard refreshes the HDF only while this flag is still
    // set, and clears it at the end whether or not the user cancelled.
    activeProject.setFileOpen(true);
    
    _displayWizardWithHyperLinks();
    PerformanceUtils.getInstance().printCount();
  }
  
  /**
   * @see org.openide.util.actions.CallableSystemAction#getName()
   */
  public String getName() {
    return "Active Well Information";
  }

  /**
   * @see org.openide.util.actions.CallableSystemAction#getHelpCtx()
   */
  public HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  /**
   * @see org.openide.util.actions.CallableSystemAction#asynchronous()
   */
  protected boolean asynchronous() {
    // The framework calls performAction on the calling thread, and performAction itself defers the
    // work to the event queue.
    return false;
  }
  
  protected void _displayWizardWithHyperLinks(){
    // The progress bar moves from 10 to 100 as panels are built, and is finished just before the
    // dialog is shown.
    PrinonexProgressPanel.getInstance().setProxyProgress(10, 100);
    // Cleared so the casing panel built below does not reuse cached casing data.
    CasingCache.getInstance().clearCache();
    ProcessWizard processWizard = new ProcessWizard();
    MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
    PrinonexProgressPanel.getInstance().setProxyProgress(20, 100);
    XKria_Well_Info_Panel info_Panel = new XKria_Well_Info_Panel(wref);
    // The same flag is set on the first panel in getPanels.
    info_Panel.setInformation(true);
    WizardStep step1 = new WizardStep("Well Information","Well Information",info_Panel);
    processWizard.addWizardStep(step1);
    
    PrinonexProgressPanel.getInstance().setProxyProgress(50, 100);
    // A single deviation cache object is passed to the formation, completion and wellbore panels,
    // so all three work on the same deviation data.
    DeviationCacheForNewWell deviationCacheForNewWell = new DeviationCacheForNewWell();
    XKria_CasingTubing_Def_Panel casingTubing_Def_Panel = new XKria_CasingTubing_Def_Panel(wref);
    PrinonexProgressPanel.getInstance().setProxyProgress(80, 100);
    formation_Definition_Panel = new XKria_Formation_Definition_Panel(wref, deviationCacheForNewWell);
    PrinonexProgressPanel.getInstance().setProxyProgress(85, 100);
    WellCompletion_DefinitionPanel wellCompletionPanel = new WellCompletion_DefinitionPanel(wref, deviationCacheForNewWell);

    // The wellbore panel takes the casing, formation and completion panels in its constructor, so
    // those must exist first. The back-links are set afterwards through setters.
    XKria_WellBoreDefinitionPanel wellBoreDefinitionPanel = 
      new XKria_WellBoreDefinitionPanel(wref, casingTubing_Def_Panel, formation_Definition_Panel, null, wellCompletionPanel, false, deviationCacheForNewWell);
    formation_Definition_Panel.setWellBoreDefinitionPanel(wellBoreDefinitionPanel);
    
    formation_Definition_Panel.setCasingandTubing_Panel(casingTubing_Def_Panel);
    casingTubing_Def_Panel.setWellBoreDefinitionPanel(wellBoreDefinitionPanel);
    casingTubing_Def_Panel.setFormationDefinition_Panel(formation_Definition_Panel);
    
    // Step order is well info, deviation, casing, completion (only for the GEOGlass product),
    // formations, comments. The formations step is therefore fourth or fifth, depending on the
    // product.
    WizardStep step2 = new WizardStep("Deviation Survey","Deviation Survey",wellBoreDefinitionPanel);
    processWizard.addWizardStep(step2);
    WizardStep step3 = new WizardStep("Casing Tubing Information","Casing Tubing Information",casingTubing_Def_Panel);
    processWizard.addWizardStep(step3);
    if(ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass"))
    {
      WizardStep step4 = new WizardStep("Well Completion","Well Completion",wellCompletionPanel);
      processWizard.addWizardStep(step4);
    }
    WizardStep step5 = new WizardStep("Formations - Well Intersections","Formations - Well Intersections",formation_Definition_Panel);
    processWizard.addWizardStep(step5);
    XKria_Well_InfoComments_Panel info_Comments_Panel = new XKria_Well_InfoComments_Panel(wref);
    WizardStep step6 = new WizardStep("Well Comments","Well Comments", info_Comments_Panel);
    processWizard.addWizardStep(step6);
    PrinonexProgressPanel.getInstance().setProxyProgress(90, 100);
    // Assumes the main window is a JFrame; the cast throws ClassCastException otherwise.
    JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
  final ProcessWizard_Dialog dialog = new ProcessWizard_Dialog(processWizard, mainWindow, true);
  dialog.setTitle(activeProject.getActiveWell().getName() + "  Information");
  
  // The casing and formation panels get the dialog itself, which is only created after the steps
  // are added.
  casingTubing_Def_Panel.setProcessWizard_Dialog(dialog);
  formation_Definition_Panel.setProcessWizard_Dialog(dialog);
  PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
  // Queued rather than called directly, so the hook runs from the event queue after this method
  // has reached setVisible. An overriding class can use it to select an initial step.
  SwingUtilities.invokeLater(new Runnable(){
    public void run(){
      showWellboreWizardStep(dialog);
    }
  });
  
  dialog.setLocationRelativeTo(mainWindow);
  PrinonexProgressPanel.getInstance().finish();
  dialog.setVisible(true);
    // The cancel state is read as soon as setVisible returns. All saving and refreshing below
    // happen only when the dialog was not cancelled.
    if(!dialog.isCancel()){
      if(activeProject.isFileOpen())
        PB_Data_Accessor.refreshHdf(activeProject.getHdfFile());
    // Captured before finalizeWellInfoAction, because _updateMasterPanles reads this field while
    // refreshing charts.
    _updateLitholgyCuttOff = formation_Definition_Panel.isUpdateLitholgyCuttOff();
    // The air gap is kept in metres for the normal-pressure update. For example, 30 ft becomes
    // about 9.144 m. A non-numeric entry throws NumberFormatException here, before the well is
    // updated.
    if((!info_Panel.getAirGap().isEmpty())){
      double airgap1 = Double.parseDouble(info_Panel.getAirGap());
      this.airgap = Double.toString(UOMUtilities.getInstance().convertLength(airgap1, info_Panel.getAirGapCurrentUnit(), "m"));
    }else{
      // Cleared so that an air gap from an earlier run is not reused.
      airgap = "";
    }
    finalizeWellInfoAction(info_Panel);
  }
  
  // Runs on both paths, so the open flag set in _wellInformationAction never outlives the dialog.
  activeProject.setFileOpen(false);
  }
  
  /**
   * Extension hook called from the event queue while the dialog is open; the base class does
   * nothing.
   */
  protected void showWellboreWizardStep(ProcessWizard_Dialog dialog) {
    // no-op by default
  }
  
  
  /**
   * The well is updated before the charts, so the chart refresh sees the recomputed settings and
   * the renamed windows.
   */
  public void finalizeWellInfoAction(XKria_Well_Info_Panel info_Panel){
    updateWell(info_Panel.getExtraInformation());
    _updateChartPanels();
  }

  /**
   * Visits every opened WellTopComponent, of any well, and hands each to _updateMasterPanles; it
   * does nothing when there is no active project.
   */
  private void _updateChartPanels() {
    MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
    if(activeProject !=null){
      ObjWell activeWell = activeProject.getActiveWell();
      String uid = activeWell.getUid();
      activeProject.getActiveWellbore(uid);
      
      TopComponent.Registry reg = TopComponent.getRegistry();
      //Get opened set of windows
      Set<TopComponent> set = reg.getOpened();
      Iterator<TopComponent> iterator = set.iterator();
      while(iterator.hasNext()){
        TopComponent t = iterator.next();
        if(t instanceof WellTopComponent){
          WellTopComponent top = (WellTopComponent)t;
          _updateMasterPanles(top);
        }
      }
    }
  }

  /**
   * The current panel type decides what runs. A depth-stretching panel gets updateDisplay. A log
   * master panel has its wrapped charts updated one by one. Any other WellDisplayPanelInterface
   * gets updateDisplay. The breakout reinitialisation is inside the same else branch, so it never
   * runs for depth-stretching panels.
   */
  private void _updateMasterPanles(WellTopComponent top) {
    if(   top.getCurrentPanel() instanceof XKria_Depth_Stretching_Master_Panel){
      XKria_Depth_Stretching_Master_Panel comp = (XKria_Depth_Stretching_Master_Panel)top.getComponent(0);
      comp.updateDisplay();
    }else{
    JPanel Panel = top.getCurrentPanel();
    if(Panel instanceof Xkria_Log_Master_Panel ){
      Xkria_Log_Master_Panel master_Panel = (Xkria_Log_Master_Panel)Panel;
      ArrayList<Component> allComponents = master_Panel.getAllComponents();
      for(Component c : allComponents){
        if(c instanceof Resizable){
          JComponent comp = ((Resizable)c).getComp();
          if(comp instanceof ComponentUpdatable){
            ComponentUpdatable updatable = (ComponentUpdatable)comp;
            // When the lithology flag is set, lithology panels are recomputed only if
            // isUpdateLithology agrees, and they never get fireWellInfoUpdated. Every other
            // updatable component gets fireWellInfoUpdated. When the flag is false, lithology
            // panels are treated like the rest.
            if(_updateLitholgyCuttOff && updatable instanceof LithologyInputChartPanel){
              LithologyInputChartPanel lithPanel = (LithologyInputChartPanel) updatable;
              if(isUpdateLithology(top.getWellId(),top.getWellBoreId())){
                // Cutoff segments are rebuilt before the lithology is recreated from them.
                lithPanel.updateCuttOffSegments();
                lithPanel.createAndUpdateLithology();
              }
            }else{
            updatable.fireWellInfoUpdated();
            }
          }
          // Compare-result charts are notified in their own check, separate from the
          // ComponentUpdatable test above.
          if(comp instanceof CompareResultChartPanel){
            CompareResultChartPanel updatable = (CompareResultChartPanel)comp;
            updatable.fireWellInfoUpdated();
          }
        }
      }
    }else if(Panel instanceof WellDisplayPanelInterface){
      WellDisplayPanelInterface wellPanel = (WellDisplayPanelInterface)Panel;
      wellPanel.updateDisplay();
    }
    // update the breakout iterator
    if( top.getCurrentPanel() instanceof Breakout_MasterPanel2){
      // The breakout utility is keyed by the active project's well and wellbore, not by this
      // window's ids.
      MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
      if(activeProject !=null){
        ObjWell activeWell = activeProject.getActiveWell();
        String uid = activeWell.getUid();
        String activeWellbore = activeProject.getActiveWellbore(uid);
        Breakout_Depth_Iterator_Utility instance = Breakout_Depth_Iterator_Utility.getInstance(uid, activeWellbore);
        try {
          instance.initializeInputData(uid, activeWellbore,false);
        } catch (Exception e) {
          // A failure is only printed, so the remaining open windows are still updated.
          e.printStackTrace();
        }
      }
    }
    }
  }
  
  /**
   * True only when the formation tab named after this wellbore exists, has the cutoff update
   * selected, and holds the same wellbore ID, ignoring case. It reads formation_Definition_Panel,
   * so it depends on the wizard or saveUpdatedWellInformation having set it in this session.
   */
  private boolean isUpdateLithology(String wellID , String activeWellbore){
    JTabbedPane wellBoreTabPane = formation_Definition_Panel.getWellBoreTabPane();
    MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
       String wellboreNameForWellboreID = PB_WellBore_IO_Manager
          .getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(
                  activeProject.getProject_Properties().getProjectName()
                , wellID
                , activeProject.getProject_Properties().getHDFFilePath()
                , activeWellbore);
    // indexOfTab returns -1 when no tab carries this wellbore name; in that case the method
    // returns false.
    int tabpane = wellBoreTabPane.indexOfTab(wellboreNameForWellboreID); 
    if(tabpane != -1){
    // Assumes every tab in the formation tab pane holds a XKria_FormationSettings_Panel; any other
    // component makes the cast throw.
    XKria_FormationSettings_Panel formationPanl = 
                      (XKria_FormationSettings_Panel)wellBoreTabPane.getComponentAt(tabpane);
    wellBoreTabPane.getTitleAt(tabpane);
    String wellboreID = formationPanl.getWellboreID();
      if(formationPanl.isUpdateCutoffSelected() && activeWellbore.equalsIgnoreCase(wellboreID))
        return true;
    }
    return false;
  }

  /**
   * Builds four NetBeans wizard panels: well info, deviation survey, casing/tubing and formation
   * settings. The deviation panel is linked to the casing and formation panels. The steps array is
   * filled inside the loop, but every component holds the same array, so all of them see the full
   * list of names once the loop ends.
   */
  private WizardDescriptor.Panel[] getPanels() {

    XKria_FormationSettings_Wizard_Panel panel4 = new XKria_FormationSettings_Wizard_Panel(wref, wizardDescriptor);

    XKria_Deviation_Survey_Wizard_Panel panel2 = new XKria_Deviation_Survey_Wizard_Panel(wref,false);
    XKria_CasingandTubing_Wizard_Panel panel3 = new XKria_CasingandTubing_Wizard_Panel(wref);
    panel2.setCasingWizardPanel(panel3,panel4);
    panels = new WizardDescriptor.Panel[] {
        new Xkria_Well_Info_Wizard_Panel(wref),
        panel2,
        panel3,
        panel4
    };
    String[] steps = new String[panels.length];
    for (int i = 0; i < panels.length; i++) {
      Component c = panels[i].getComponent();
      if(i==0){
        // The first panel's component is assumed to be a XKria_Well_Info_Panel; the cast fails
        // otherwise.
        XKria_Well_Info_Panel p = (XKria_Well_Info_Panel)c;
        p.setInformation(true);
      }
      steps[i] = c.getName();
      if (c instanceof JComponent) { // assume Swing components
        JComponent jc = (JComponent) c;
        // Sets step number of a component
        jc.putClientProperty(WizardDescriptor.PROP_CONTENT_SELECTED_INDEX, new Integer(i));
        // Sets steps names for a panel
        jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DATA, steps);
        // Turn on subtitle creation on each step
        jc.putClientProperty(WizardDescriptor.PROP_AUTO_WIZARD_STYLE, Boolean.TRUE);
        // Show steps on the left side with the image on the background
        jc.putClientProperty(WizardDescriptor.PROP_CONTENT_DISPLAYED, Boolean.TRUE);
        // Turn on numbering of all steps
        jc.putClientProperty(WizardDescriptor.PROP_CONTENT_NUMBERED, Boolean.TRUE);
      }
    }

    return panels;
  }
  
  /**
   * Recomputes normal-pressure settings only when the "poreprussure.calculate" setting is visible.
   * It then retitles each open window of this well whose wellbore is one of the well's HDF
   * wellbore nodes, and finally refreshes the data browser.
   */
  private void updateWell(String extraInformation){
    MelsaTix_Project prj = MelsaTix_Manager.getInstance().getActiveProject();
    String prjName = prj.getProject_Properties().getProjectName().trim();
    String wellUID = prj.getActiveWell().getUid().trim();   
    
    if(WellInfoSettings.getVisible("poreprussure.calculate"))
      updateNormallyPressSettings(prjName ,
          prj.getProject_Properties().getHDFFilePath() , wellUID , extraInformation);
    
    MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
    String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
    PB_WellBore_IO_Manager pbManager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
    String projectName = activeProject.getProject_Properties().getProjectName();
    String uid = activeProject.getActiveWell().getUid();
    List<String> wellboreNodesList = pbManager.getWellboreNodesList(hdfFilePath, projectName, uid);
    activeProject.getActiveWellbore(uid);
    TopComponent.Registry reg = TopComponent.getRegistry();
    //Get opened set of windows
    Set<TopComponent> set = reg.getOpened();
    Iterator<TopComponent> iter = set.iterator();
    String wellboreName = "";
    while(iter.hasNext()){
      TopComponent topcomp = iter.next();
      if(topcomp instanceof WellTopComponent){
        WellTopComponent top1 = (WellTopComponent) topcomp;
        // Well uids are compared ignoring case. A window of another well, or of a wellbore not in
        // the node list, is left alone.
        if(top1.getWell().getUid().equalsIgnoreCase(uid) && wellboreNodesList.contains(top1.getWellBoreId()))
        {
      top1.setTabName();
      // Holds the bore ID of the current window and is used as the wellbore key for the view
      // lookup below.
      wellboreName = top1.getActiveBoreID();
      String spaces = "    ";
            String wellboreNameForWellboreID = 
                PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath())
                .getWellboreNameForWellboreID(activeProject.getProject_Properties().getProjectName()
                    , uid, activeProject.getProject_Properties().getHDFFilePath(), top1.getActiveBoreID());
            
            String currentViewIDForWellbore =  XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUID, wellboreName);
            String viewName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath())
            .getViewNameForViewID(activeProject.getProject_Properties().getProjectName()
                , wellUID, wellboreName, activeProject.getProject_Properties().getHDFFilePath(), currentViewIDForWellbore);
      // For example, well "W1", wellbore "Main" and view "Default" give the bold blue label text
      // "W1_Main [Default]" followed by four spaces.
      String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"+
            activeProject.getActiveWell().getName()+"_"+wellboreNameForWellboreID+" ["+viewName+"] "+spaces+"</b>"+"</FONT> </html>";
      top1.setHtmlDisplayName(labelText);
      // Called after the display name is set, so the window refreshes with its new title.
      top1.updateNew();
      }
    }
    
    
  }
    
  // Runs after the window loop, so the data browser tree is rebuilt after the windows have been
  // retitled.
  _updateDataBrowser();
  }

  private void _updateDataBrowser() {
    // Does nothing when no data browser window is registered. Otherwise it opens and activates the
    // window, rebuilds the tree, and saves the tree hierarchy to the project with false.
    TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
    if (tc != null) {
      DataBrowserTopComponent c1 = (DataBrowserTopComponent) tc;
      c1.open();
      c1.setVisible(true);
      c1.requestActive();
      c1.updateProjectDataBrowserTree();
      c1.saveDataBrowserHierarchyToProject(false);
    }
  }
  
  /**
   * Writes the well's extra-information XML to the project's HDF file.
   */
  private void updateWellExtInfo(MelsaTix_Project prj , String projectName  , String wellUID, String xmlText){
    String filePath = prj.getProject_Properties().getHDFFilePath();
    PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(filePath);
    hDF_IO_Manager.updateWellExtInfo(projectName, wellUID, xmlText);
  }
  
  /**
   * The well is renamed before its XML is rewritten. The XML comes from the active well rather
   * than from the arguments, so the active well must be the one named here.
   */
  private void updateWellNodeInHDF(MelsaTix_Project prj , String projectName  , String wellName, String wellUID){
    String filePath = prj.getProject_Properties().getHDFFilePath();
    PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(filePath);
    hDF_IO_Manager.renameWell(projectName,wellUID,wellName);
    String xmlText = getXMLForWell();
    hDF_IO_Manager.updateWellInfo(projectName, wellUID, xmlText);
  }
  
  private String getXMLForWell(){
    String xmlText = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().xmlText();
    return xmlText;
  }
  
  /**
   * For each wellbore node of the well, except model wellbores, it pushes the extra information
   * and air gap into that wellbore's interpretation manager. It recomputes the normal-pressure
   * area and then the centroid buoyancy values, in that order.
   */
  private void updateNormallyPressSettings(String projectName , String hdfPath , String wellUID, String extraInformation){
    PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfPath); 
    List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdfPath, projectName, wellUID);
    for(String wellBoreID : wellboreNodesList){
      boolean modelWellbore = wellBore_IO_Manager.isModelWellbore(wellUID, wellBoreID);
      if(!modelWellbore){
        Interpretation_Module_Manager instance = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", wellUID,wellBoreID);
        instance.updateNormallyPressSettings(extraInformation,this.airgap);
        instance.CalculateNormallyPressArea();
        instance.updateCentroidBouyancyValues();
      }
   } 
}
  
  /**
   * Same per-wellbore loop as the overload above, for an already open H5File; the IO manager is
   * looked up by the file's absolute path.
   */
  private void updateNormallyPressSettings(String projectName , H5File hdfPath, String wellUID, String extraInformation){
    PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfPath.getAbsolutePath()); 
    List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdfPath, projectName, wellUID);
    for(String wellBoreID : wellboreNodesList){
      boolean modelWellbore = wellBore_IO_Manager.isModelWellbore(wellUID, wellBoreID);
      if(!modelWellbore){
        Interpretation_Module_Manager instance = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", wellUID,wellBoreID);
        instance.updateNormallyPressSettings(extraInformation,this.airgap);
        instance.CalculateNormallyPressArea();
        instance.updateCentroidBouyancyValues();
      }
    }
  }

/**
 * Uses the same save, well update and chart refresh order as the wizard path. The airgap field is
 * not recomputed here, so updateWell uses the value from the last wizard run, or the empty string.
 */
public void handleWellUpdationAction(org.openide.WizardDescriptor.Panel[] wizardPanels) {
  String _saveUpdatedWellInformation = saveUpdatedWellInformation(wizardPanels);
  
  updateWell(_saveUpdatedWellInformation);
  _updateChartPanels();
}

  /**
   * Expects the panel components in this order: [0] well info, [1] wellbore definition, [2]
   * casing/tubing, [3] formation definition; a different order makes a cast fail. It returns the
   * extra information that updateWell needs.
   */
  public String saveUpdatedWellInformation(org.openide.WizardDescriptor.Panel[] wizardPanels) {
    MelsaTix_Project prj = MelsaTix_Manager.getInstance().getActiveProject();
    String prjName = prj.getProject_Properties().getProjectName().trim();
    String wellUid = prj.getActiveWell().getUid().trim();
    
    XKria_Well_Info_Panel well_Info_Panel = (XKria_Well_Info_Panel)wizardPanels[0].getComponent();
    // Saving first copies the edits into the active well, so the name read next is the edited one.
    well_Info_Panel.saveInformation();
    String newWellName = prj.getActiveWell().getName();
    updateWellNodeInHDF(prj,prjName,newWellName,wellUid);
    String extraInformation = well_Info_Panel.getExtraInformation();
    updateWellExtInfo(prj, prjName, wellUid, extraInformation);
    
    XKria_WellBoreDefinitionPanel surveyPanel = (XKria_WellBoreDefinitionPanel) wizardPanels[1].getComponent();
    surveyPanel.updateInformation();

     XKria_Formation_Definition_Panel formationSettingsPanel = (XKria_Formation_Definition_Panel) wizardPanels[3].getComponent();
     // Replaces the field, so isUpdateLithology reads this panel's tabs during the chart refresh.
     formation_Definition_Panel = formationSettingsPanel;
     if(formationSettingsPanel.isUpdateCutoffSelected()){
       int showConfirmDialog = JOptionPane.showConfirmDialog(null, "Do you want to apply Lithology Cutoffs?");
       // Only YES applies cutoffs. NO, cancel or closing the dialog all save without cutoffs and
       // set the flag to false.
       if(showConfirmDialog == JOptionPane.YES_OPTION){
       formationSettingsPanel.updateInformation2(true);
       _updateLitholgyCuttOff = true;
       }else{
         formationSettingsPanel.updateInformation2(false);
         _updateLitholgyCuttOff = false;
       }
     }else{
       // The lithology flag is not changed on this path.
       formationSettingsPanel.updateInformation2(false);
     }
     
     XKria_CasingTubing_Def_Panel tubing_Def_Panel = (XKria_CasingTubing_Def_Panel) wizardPanels[2].getComponent();
    // Casing information is saved last, after the formation settings.
    tubing_Def_Panel.updateCasingInfo2();
    return extraInformation;
  }
  
}
