/*
 * Runs a "Create Well" wizard as an IDE action and then wires the new well into the workspace.
 * performAction moves the work onto the Swing event thread, where _displayWizardWithHyperLinks
 * shows a five-step modal ProcessWizard_Dialog; if the dialog is not cancelled,
 * finilizeWellCreation opens a WellTopComponent, makes the first wellbore active, creates views
 * for each wellbore and triggers a workflow view. After that, the project view menu and any open
 * data browser are refreshed. A second path, _displayWizard, drives four WizardDescriptor panels
 * from getPanels and, on Finish, writes the well to the HDF store through createWell and
 * saveWell_Wizard_Informations before running the same finalization. Both paths read the active
 * project and its active well from MelsaTix_Manager.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.datapreparation.generic.common.popups.TwoDimensionalBasedMenuItem;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_View_navigator_util2;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.panels.WellInfoSettings;
import com.prinonex.well.common.ui.panels.XKria_CasingTubing_Def_Panel;
import com.prinonex.well.common.ui.panels.XKria_CasingandTubing_Wizard_Panel;
import com.prinonex.well.common.ui.panels.XKria_Deviation_Survey_Wizard_Panel;
import com.prinonex.well.common.ui.panels.XKria_FormationSettings_Wizard_Panel;
import com.prinonex.well.common.ui.panels.XKria_Formation_Definition_Panel;
import com.prinonex.well.common.ui.panels.XKria_WellBoreDefinitionPanel;
import com.prinonex.well.common.ui.panels.XKria_Well_InfoComments_Panel;
import com.prinonex.well.common.ui.panels.XKria_Well_Info_Panel;
import com.prinonex.well.common.ui.panels.Xkria_Well_Info_Wizard_Panel;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.CasingCache;
import com.prinonex.xkria.generic.ui.panels.PB_Well_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.Views_Utility;
import com.prinonex.xkria.wizard.dataorg.ProcessWizard;
import com.prinonex.xkria.wizard.dataorg.WizardStep;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.HeadlessException;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * The platform calls performAction when the user invokes the action, and getName supplies its
 * label.
 */
public class XKria_Well_Wizard_Action extends CallableSystemAction 
{

	/**
	 * Holds the dialog built by _displayWizard; the hyperlink path uses a local
	 * ProcessWizard_Dialog instead.
	 */
	private Dialog wizardDialog = null;
	/**
	 * Set by getPanels to the panel array it most recently built.
	 */
	private WizardDescriptor.Panel[] panels;
	/**
	 * Only a weak reference to the active well is kept here and handed to the WellTopComponent;
	 * each finalization replaces it.
	 */
	private java.lang.ref.WeakReference<ObjWell> wref;
	/**
	 * Assigned in _displayWizard after getPanels has already run, so the formation panel built
	 * there receives the value from the previous run, which is null on the first run.
	 */
	private WizardDescriptor wizardDescriptor;
	protected boolean canceled;

	@Override
	public void performAction() {
		
		// invokeLater defers building and showing the dialog until the current event has finished
		// dispatching.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				_displayWizardWithHyperLinks();
			}
		});

	}

	@Override
	public String getName() {
		return "Create Well";
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	@Override
	protected boolean asynchronous() {
		// Returning false makes the platform call performAction directly instead of on a
		// background request thread.
		return false;
	}

	private void _testXML() {

	}

	
	/**
	 * Builds the five wizard steps from shared panel instances, shows the dialog modally, and
	 * finalizes the well only when the user did not cancel.
	 */
	protected void _displayWizardWithHyperLinks() {
		// Clears the casing cache so entries left by an earlier wizard run do not carry into the
		// new well.
		CasingCache.getInstance().clearCache();

		ProcessWizard processWizard = new ProcessWizard();

		//
		// Create WizardStep---1
		//
		XKria_Well_Info_Panel info_Panel = new XKria_Well_Info_Panel();
		info_Panel.setInformation(false);
		WizardStep step1 = new WizardStep("Well Information","Well Information",info_Panel);
		processWizard.addWizardStep(step1);

		//
		// Create WizardStep---2
		//
		DeviationCacheForNewWell deviationCacheForNewWell = new DeviationCacheForNewWell();

		// The deviation cache instance is passed to both the formation panel and the wellbore
		// panel, so both work on the same cached data.
		XKria_CasingTubing_Def_Panel casingTubing_Def_Panel = new XKria_CasingTubing_Def_Panel(null);
		XKria_Formation_Definition_Panel formation_Definition_Panel = new XKria_Formation_Definition_Panel(null,deviationCacheForNewWell);
		XKria_Well_InfoComments_Panel info_Comments_Panel = new XKria_Well_InfoComments_Panel(null);

		// The casing and formation panels given here are the same objects shown as steps 3 and 4,
		// so edits in one step are visible to the others.
		XKria_WellBoreDefinitionPanel wellBoreDefinitionPanel = new XKria_WellBoreDefinitionPanel(null,casingTubing_Def_Panel,formation_Definition_Panel,true,deviationCacheForNewWell);
		WizardStep step2 = new WizardStep("Deviation Survey","Deviation Survey",wellBoreDefinitionPanel);
		processWizard.addWizardStep(step2);

		//
		// Create WizardStep---3
		//
		WizardStep step3 = new WizardStep("Casing Tubing Information","Casing Tubing Information",casingTubing_Def_Panel);
		processWizard.addWizardStep(step3);

		//
		// Create WizardStep---4
		//
		WizardStep step4 = new WizardStep("Formations - Well Intersections","Formations - Well Intersections",formation_Definition_Panel);
		processWizard.addWizardStep(step4);

		//
		// Create WizardStep---5
		//

		WizardStep step5 = new WizardStep("Well Comments","Well Comments",info_Comments_Panel);
		processWizard.addWizardStep(step5);

		JFrame mainWindow = (JFrame)WindowManager.getDefault().getMainWindow();

		// The dialog is modal, so setVisible below blocks until it closes and isCancel then reads
		// its final state.
		ProcessWizard_Dialog dialog = new ProcessWizard_Dialog(processWizard,mainWindow,true);
		dialog.setTitle("New Well Wizard");

		// The dialog exists only after the wizard is built, so its reference is handed to these
		// two panels afterwards.
		casingTubing_Def_Panel.setProcessWizard_Dialog(dialog);
		formation_Definition_Panel.setProcessWizard_Dialog(dialog);

		dialog.setLocationRelativeTo(mainWindow);
		dialog.setVisible(true);

		boolean cancelled = dialog.isCancel();

		// No save step runs on this path; finilizeWellCreation works on whatever well the active
		// project reports as active.
		if(!cancelled) {

			finilizeWellCreation();

			// Menu items are rebuilt before the data browser refresh so both reflect the new well.
			Views_Utility.getInstance().createProjectViewMenuItems();
			updateUIAfterCreationOfWell();
		}


		

	}


	@SuppressWarnings("unchecked")
	private void _displayWizard() {

		CasingCache.getInstance().clearCache();


		// getPanels runs before the descriptor at the next step is created.
		WizardDescriptor.Panel[] wizardPanels = getPanels();

		// Obtain the object that iterates over the wizard panels
		final WizardDescriptor.ArrayIterator iterator = new WizardDescriptor.ArrayIterator(wizardPanels);

		wizardDescriptor = new WizardDescriptor(iterator);
		// {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
		wizardDescriptor.setTitleFormat(new MessageFormat("{0}")); // NOI18N
		wizardDescriptor.setTitle("New Well Wizard");


		// Obtain the current panel (according to initially set index of wizard panel sequence)
		int c2 = 0;
		// c2 is 0, so the loop never advances and the iterator stays on the first panel.
		for(int i=0;i<c2;i++)
		{
			iterator.nextPanel();
		}



		// Create the wizard dialog
		wizardDialog = DialogDisplayer.getDefault().createDialog(wizardDescriptor);

		JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();

		final int width = frame.getWidth();
		final int height = frame.getHeight();
		int num = 10, deno = 12;
		int dialogWidth = 1100;
		int dialogHeight = 620;
		// The dialog gets a fixed 1100 by 620 size whatever the main window's size.
		wizardDialog.setSize(dialogWidth, dialogHeight);

		wizardDialog.setLocationRelativeTo(frame);


		// The wizard dialog is modal, so getValue below is read after the user has closed it.
		wizardDialog.setVisible(true);
		wizardDialog.toFront();
		if(wizardDescriptor.getValue() == WizardDescriptor.NEXT_OPTION)
		{
			System.out.println("You Clicked Next ****************");
		}
		// Any outcome other than FINISH_OPTION, such as Cancel or closing the window, counts as
		// cancelled.
		boolean cancelled = wizardDescriptor.getValue() != WizardDescriptor.FINISH_OPTION;

		if(!cancelled) {

			createWell(wizardPanels);

			Views_Utility.getInstance().createProjectViewMenuItems();
			updateUIAfterCreationOfWell();
		}


	}
	
	



	/**
	 * Does nothing when there is no active project; otherwise it persists the panel data first, so
	 * finalization can find the new well's wellbores.
	 */
	private void createWell(WizardDescriptor.Panel[] wizardPanels) {
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

		if(activeProject!= null)
		{
			saveWell_Wizard_Informations(wizardPanels);
			finilizeWellCreation();
			
		}
	}

	/**
	 * Opens the well window and sets up views for the active well. The active project and its
	 * active well must be non-null, or the first reads throw.
	 */
	public void finilizeWellCreation() throws HeadlessException {
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

		String projectName = activeProject.getProject_Properties().getProjectName();
		String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();

		String wellId = activeProject.getActiveWell().getUid();
		Well_Ext_Info wellExtInfo = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellId);

		// The well's extended info is turned into a string only for the pore pressure update
		// below.
		String extraInformation =  JAXBContext_Converter.getObjectInfoAsString(wellExtInfo);

		// Pore pressure areas are recalculated only when the "poreprussure.calculate" setting is
		// visible.
		if(WellInfoSettings.getVisible("poreprussure.calculate"))
		{
			updateNormallyPressSettings(projectName,hfdFilePath,wellId,extraInformation);
		}

		boolean isGenericMasterPanel = false;
		// The system property "generic.view.panel" set to true, in any letter case, selects the
		// generic master panel over the log master panel.
		String genericMasterPanelSetting = System.getProperty("generic.view.panel");
		if(genericMasterPanelSetting!=null && genericMasterPanelSetting.equalsIgnoreCase("true"))
			isGenericMasterPanel = true;


		wref = new java.lang.ref.WeakReference<ObjWell>(activeProject.getActiveWell());
		WellTopComponent wtc = new WellTopComponent(wref);
		Xkria_Log_Master_Panel log_Master_Panel = null;
		PB_Well_Master_Panel wellMasterPanel = null;
		wtc.open();


		String activeWellBoreID = null;
		PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
		List<String> wellboreNodesList = instance.getWellboreNodesList(hfdFilePath,projectName, wellId);
		// The first wellbore from the HDF list becomes active in both the window and the project;
		// with no wellbores, activeWellBoreID stays null and no master panel is set.
		if (wellboreNodesList != null && wellboreNodesList.size() >  0) {

			wtc.setActiveBoreID(wellboreNodesList.get(0));

			activeWellBoreID = wellboreNodesList.get(0);

			MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellId, wellboreNodesList.get(0));
		}


		if (activeWellBoreID != null) {
			if (isGenericMasterPanel) {
				wellMasterPanel = new PB_Well_Master_Panel();
				wtc.setCurrentPanel(wellMasterPanel);
			} else {
				log_Master_Panel = new Xkria_Log_Master_Panel(wellId, activeWellBoreID,
						true);

				// Only the PetraView product adds the two-dimensional menu item to the log panel's
				// popup.
				if(ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")){
					TwoDimensionalBasedMenuItem twoDimensionalBasedMenuItem = new TwoDimensionalBasedMenuItem();
					twoDimensionalBasedMenuItem.setWellMasterPanel(log_Master_Panel);
					log_Master_Panel.getGenericPopupMenu().add(twoDimensionalBasedMenuItem);
				}
				
				wtc.setCurrentPanel(log_Master_Panel);
				
			}
		}

		// The workflow flag picks view names for each wellbore: when it is true, process names are
		// used as they are; otherwise " View" is appended, so a process "Logs" yields a view "Logs
		// View".
		String property = System
				.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);

		for (String wellboreID : wellboreNodesList) {

			String activeView = null;
			boolean viewNameSet = false;
			
			if(!ProductInfoRegistry.getInstance()
					.isCurrentProduct("PetraView")){
			PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager
					.getInstance().getPrinonexAppProcess();
			if (prinonexAppProcess != null) {
				for (PrinonexProcessNode spn : prinonexAppProcess
						.getProcessNodes()) {
					String processName = spn.getProcessName();
					if (property != null
							&& property.equalsIgnoreCase("true")) {
						XKria_View_Manager.getInstance().createView(
								projectName, wellId, wellboreID, hfdFilePath,
								processName.trim());
					} else {
	
						XKria_View_Manager.getInstance().createView(
								projectName, wellId, wellboreID, hfdFilePath,
								processName.trim() + " View");
	
					}
					
					// The first process node's trimmed name, without any suffix, becomes the view
					// to make current later.
					if(!viewNameSet){
						activeView = processName.trim();
						viewNameSet = true;
					}
				}
	
				// A workflow with no process nodes still gets one view, "View 1".
				if (prinonexAppProcess.getProcessNodes().isEmpty()) {
					XKria_View_Manager.getInstance().createView(projectName,
							wellId, wellboreID, hfdFilePath, "View 1");
				}
	
			}
			}
			
			// For PetraView, each wellbore gets "View 1" plus a matching node in its navigator
			// workflow.
			if(ProductInfoRegistry.getInstance()
					.isCurrentProduct("PetraView")){
				XKria_View_Manager.getInstance().createView(projectName,
						wellId, wellboreID, hfdFilePath, "View 1");
			
				PB_View_navigator_util2 navigator_util = PB_View_navigator_util2.getInstance(wellId, wellboreID);
				PrinonexAppProcess  navigatorAppProcess =	navigator_util.getPrinonexAppProcess();
				if(!navigatorAppProcess.getProcessNodes().isEmpty())
				{
					navigatorAppProcess = new PrinonexAppProcess ();
				}
				
				// Links the node to this well and wellbore; well "17" and wellbore "42" give
				// "17_42".
				String linkID = wellId+"_"+wellboreID;

				PrinonexProcessNode processNode = new PrinonexProcessNode();
				// Each node gets a fresh unique id.
				processNode.setId(String.valueOf(PrinonexUniqueIDGenerator.getUniqueID()));
				processNode.setProcessName("View 1");
				processNode.setIconPath("icons\\default.png");
				processNode.setHasSubprocess(false);
				processNode.setActionClassReference("com.prinonex.xfem.ui.actions.View_Template_Action");
				processNode.setTemplateId("View 1");
				processNode.setLinkID(linkID);

				navigatorAppProcess.addProcessNode(processNode);
				
				// The graph is cleared before loading, so the navigator shows only the process
				// just built.
				navigator_util.clearGraph();
				navigator_util.loadWorkFlow(navigatorAppProcess);
				
			}

			// With the flag true, view names carry no suffix, so looking up activeView by name
			// finds the view created above; when activeView is null, as under PetraView, no
			// current view is set.
			if (property != null && property.equalsIgnoreCase("true")) {
				if(activeView!=null){
					String viewID  = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getViewIDForViewName(projectName,activeProject.getActiveWell().getUid(), wellboreID, hfdFilePath,activeView.trim());
	
					XKria_View_Manager.getInstance().setCurrentViewForWellbore(activeProject.getActiveWell().getUid(), wellboreID, viewID);
				}
			}
			else
			{
	
				// Without the flag, each wellbore also gets a "Default View", which becomes its
				// current view.
				XKria_View_Manager.getInstance().createView(projectName, wellId, wellboreID, hfdFilePath, "Default View");
	
				String viewID  = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getViewIDForViewName(projectName,activeProject.getActiveWell().getUid(), wellboreID, hfdFilePath,"Default View");
	
				XKria_View_Manager.getInstance().setCurrentViewForWellbore(activeProject.getActiveWell().getUid(), wellboreID, viewID);
			}

			// Every wellbore starts with lithology fill on and a datum of 0.
			activeProject.setFillLitholgy(wellId, wellboreID, true);
			activeProject.setWellBoreDatum(wellboreID, 0);

		}


		// The wellbore plot is refreshed only when the log master panel was chosen.
		if(log_Master_Panel!=null)
		{
			log_Master_Panel.updateWellBorePlot();
		}

		wtc.requestActive();

		// The tab label is updated after the current views are set, so it shows the view name.
		updateWellDisplayName();
		// Any exception here, for example from get(0) on an empty process node list, is caught and
		// ignored, and no workflow view is triggered.
		try
		{
			if(!ProductInfoRegistry.getInstance()
					.isCurrentProduct("PetraView")){
				PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
	
				String viewName = prinonexAppProcess.getProcessNodes().get(0).getProcessName();
				XKria_View_Manager.getInstance().triggerWorkFlowView(viewName);
			}
			if(ProductInfoRegistry.getInstance()
					.isCurrentProduct("PetraView")){
				XKria_View_Manager.getInstance().triggerWorkFlowView("View 1");
				
			}
			
		}catch(Exception exp){

		}
	}

	/**
	 * Finds each open WellTopComponent whose well uid and wellbore id match the active well and
	 * its active wellbore, ignoring case, and rebuilds its HTML tab label.
	 */
	public void updateWellDisplayName()
	{

		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);


		TopComponent.Registry reg = TopComponent.getRegistry();
		java.util.Set set = reg.getOpened();
		java.util.Iterator iter = set.iterator();
		String wellboreName="";
		while(iter.hasNext())
		{
			TopComponent topcomp = (TopComponent)iter.next();
			System.out.println("topcomp:"+topcomp.getClass().toString());
			if(topcomp instanceof WellTopComponent)
			{
				WellTopComponent top1 = (WellTopComponent)topcomp;				
				if((top1.getWell().getUid().equalsIgnoreCase(uid)) && (top1.getWellBoreId().equalsIgnoreCase(activeWellbore)))
				{
					top1.setTabName();
					wellboreName = top1.getActiveBoreID();

					String spaces = "    ";
					String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(activeProject.getProject_Properties().getProjectName(),	
							uid, activeProject.getProject_Properties().getHDFFilePath(), top1.getActiveBoreID());

					String currentViewIDForWellbore = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(activeProject.getActiveWell().getUid(), wellboreName);

					String viewName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).
					getViewNameForViewID(activeProject.getProject_Properties().getProjectName(), activeProject.getActiveWell().getUid(), wellboreName, activeProject.getProject_Properties().getHDFFilePath(), currentViewIDForWellbore);

					// For well "W1", wellbore "Main" and view "Default View", the label is bold
					// blue "W1_Main [Default View]" followed by four spaces.
					String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"+ activeProject.getActiveWell().getName() + "_" + wellboreNameForWellboreID+" ["+viewName+"] "+spaces+"</b>"+"</FONT> </html>";
					top1.setHtmlDisplayName(labelText);

					// Only a log master panel has its survey display refreshed.
					if(top1.getCurrentPanel() instanceof Xkria_Log_Master_Panel)
					{
						Xkria_Log_Master_Panel log_Master_Panel = (Xkria_Log_Master_Panel)top1.getCurrentPanel();
						log_Master_Panel.updateSurveyInDisplayedLog();
					}

				}
			}

		}
	}


	/**
	 * Registers the well under the project in the HDF file, stores its XML, and writes the
	 * wellbore metadata label.
	 */
	private void createWellNodeInHDF(ObjWell well, String projectName,
			String filePath, String wellName) {
		System.out.println(filePath);
		PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(filePath);

		hDF_IO_Manager.addWellInProject(projectName, well.getUid(), wellName);

		// The XML comes from the active project's active well, not from the well argument.
		String xmlText = getXMLForWell();
		hDF_IO_Manager.setWellInfo(projectName, well.getUid(), xmlText);

		PB_WellBore_IO_Manager hDF_WellBore_Manager = PB_WellBore_IO_Manager.getInstance(filePath);
		hDF_WellBore_Manager.setWellBoresMetaData(projectName, well.getUid(),"Well Bores Meta Data");

	}

	/**
	 * Stores the extended info string for the well in the HDF file, keyed by project and well id.
	 */
	private void saveWellExtInfoInHDF(String wellID, String ProjectName, String hDFFilePath, String wellExtInfo) {

		PB_Well_IO_Manager hDF_IO_Manager = PB_Well_IO_Manager.getInstance(hDFFilePath);

		hDF_IO_Manager.setWellExtInfo(ProjectName, wellID, wellExtInfo);

	}

	/**
	 * Builds the four descriptor panels and sets the Swing client properties that make the wizard
	 * show numbered steps on the left.
	 */
	private WizardDescriptor.Panel[] getPanels()
	{
		//Formations Panel
		XKria_FormationSettings_Wizard_Panel panel4 =new XKria_FormationSettings_Wizard_Panel(wizardDescriptor);

		XKria_Deviation_Survey_Wizard_Panel panel2 = new XKria_Deviation_Survey_Wizard_Panel(true);

		//Casing and Tubing
		XKria_CasingandTubing_Wizard_Panel panel3 = new XKria_CasingandTubing_Wizard_Panel();

		// The deviation panel is given the casing and formation panels so it can reach them.
		panel2.setCasingWizardPanel(panel3,panel4);

		// The order matters: saveWell_Wizard_Informations reads these panels by index 0 to 3.
		panels = new WizardDescriptor.Panel[] {
				new Xkria_Well_Info_Wizard_Panel(),
				panel2,
				panel3,
				panel4		
		};


		String[] steps = new String[panels.length];
		for (int i = 0; i < panels.length; i++) {
			// Default step name to component name of panel. Mainly
			// useful for getting the name of the target chooser to
			// appear in the list of steps.
			Component component = panels[i].getComponent();
			// The first panel's component is cast to XKria_Well_Info_Panel, so a different
			// component type there would throw.
			if(i==0)
			{
				XKria_Well_Info_Panel  infoPanel = (XKria_Well_Info_Panel)component;
				infoPanel.setInformation(false);
			}

			// One steps array is shared by every component, and each component also gets its own
			// index, so the list highlights the current step.
			steps[i] = component.getName();
			if (component instanceof JComponent) { // assume Swing components
				JComponent jComponent = (JComponent) component;
				// Sets step number of a component
				jComponent.putClientProperty("WizardPanel_contentSelectedIndex", new Integer(i));
				// Sets steps names for a panel
				jComponent.putClientProperty("WizardPanel_contentData", steps);
				// Turn on subtitle creation on each step
				jComponent.putClientProperty("WizardPanel_autoWizardStyle", Boolean.TRUE);
				// Show steps on the left side with the image on the background
				jComponent.putClientProperty("WizardPanel_contentDisplayed", Boolean.TRUE);
				// Turn on numbering of all steps
				jComponent.putClientProperty("WizardPanel_contentNumbered", Boolean.TRUE);
			}

		}

		return panels;

	}

	/**
	 * For each wellbore that is not a model wellbore, updates the pore pressure interpretation
	 * with the extended info and then recalculates the area; the update must come before the
	 * calculation.
	 */
	private void updateNormallyPressSettings(String projectName,String hdfPath,String wellUID,String extraInformation)
	{

		PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfPath);
		List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdfPath, projectName, wellUID);

		for(String wellBoreID:wellboreNodesList)
		{
			boolean modelWellbore = wellBore_IO_Manager.isModelWellbore(wellUID, wellBoreID);

			if(!modelWellbore)
			{
				Interpretation_Module_Manager instance = Interpretation_Module_Manager.getInstance("interpretation.pp","emw", wellUID, wellBoreID);
				instance.updateNormallyPressSettings(extraInformation, "");
				instance.CalculateNormallyPressArea();
			}
		}
	}
	



	/**
	 * Serializes the active well to XML text.
	 */
	private String getXMLForWell()
	{
		return MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().xmlText();
	}

	/**
	 * Refreshes the tree of each open data browser and then saves its hierarchy with false.
	 */
	protected  void updateUIAfterCreationOfWell()
	{
		// the data browser shows the new well, refreshed as the well information action refreshes it
		for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
			if (tc instanceof DataBrowserTopComponent) {
				((DataBrowserTopComponent) tc).updateProjectDataBrowserTree();
				((DataBrowserTopComponent) tc).saveDataBrowserHierarchyToProject(false);
			}
		}
	}

	/**
	 * Creates a new well with a generated unique id, adds it to the project, then has each wizard
	 * panel save its data.
	 */
	public void saveWell_Wizard_Informations(WizardDescriptor.Panel[] wizardPanels)
	{
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

		ObjWell well = ObjWell.Factory.newInstance();

		//
		// Set Well UID
		//
		long uidLong = 0;

			// Each call yields a new unique id, which becomes the well's uid string.
			uidLong = PrinonexUniqueIDGenerator.getUniqueID();

		String uid = String.valueOf(uidLong);

		well.setUid(uid);

		// The well is added to the project before any HDF writes that use its uid.
		activeProject.addWell(well);

		//
		// Well Information
		//
		XKria_Well_Info_Panel well_Info_Panel = (XKria_Well_Info_Panel)wizardPanels[0].getComponent();
		// Saves the panel before reading the well name and extra information from it.
		well_Info_Panel.saveInformation();
		createWellNodeInHDF(well,activeProject.getProject_Properties().getProjectName(),activeProject.getProject_Properties().getHDFFilePath(), well_Info_Panel.getWellName());
		String extraInformation = well_Info_Panel.getExtraInformation();
		saveWellExtInfoInHDF(well.getUid(),activeProject.getProject_Properties().getProjectName(),activeProject.getProject_Properties().getHDFFilePath(), extraInformation);

		//
		// Wellbore Information
		//
		XKria_WellBoreDefinitionPanel definitionPanel = (XKria_WellBoreDefinitionPanel)wizardPanels[1].getComponent();
		// These casts assume the component types at indices 1 to 3; a different type throws
		// ClassCastException.
		definitionPanel.saveInformation();
		
		XKria_CasingTubing_Def_Panel casingandTubing_Panel = (XKria_CasingTubing_Def_Panel)wizardPanels[2].getComponent();
		casingandTubing_Panel.saveCasingInfo2();
		
		XKria_Formation_Definition_Panel formationSettingsPanel = (XKria_Formation_Definition_Panel)wizardPanels[3].getComponent();
		formationSettingsPanel.saveInformation2();

	}

}
