/*
 * Shows one tab per wellbore, each holding a formation settings panel with a formation table, and
 * checks and saves those tables for a wizard. Tabs come either from the wellbores stored for a
 * well, sorted by name, or, in the import constructor, from one wellbore loaded from the database.
 * A table model listener on each tab's table reruns the checks on every edit: empty cells, then
 * negative or unreadable MD values, then top/bottom order and duplicate names. Each failure is
 * written both to the wizard dialog and to the tab's own panel, so setProcessWizard_Dialog must be
 * called before any table edit. Tab selection is mirrored to the linked casing/tubing and wellbore
 * definition panels, and save() resolves each tab's wellbore ID from its tab title.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.xkria.wizard.interfaces.ITabRefresh;
import com.prinonex.xkria.wizard.interfaces.Validatable;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Wizard page whose tabs are formation settings panels; every method that casts tab components
 * assumes no other component type is ever added to the tab pane.
 */
@SuppressWarnings("serial")
public class XKria_Formation_Definition_Panel extends
		WizardComponentPanel implements Validatable, ITabRefresh {
	/**
	 * Well whose wellbores fill the tabs; null when built by the import constructor, and save()
	 * picks its path by that null.
	 */
	private WeakReference<ObjWell> wref;
	private ProcessWizard_Dialog processWizard_Dialog;
	/**
	 * Holds the first invalid tab panel found by validateData so getMessage can return that
	 * panel's message; validateData resets it to null when every tab passes.
	 */
	private XKria_FormationSettings_Panel formationSettings_Panel=null;
	private boolean valid=true;
	/**
	 * Reported by isUpdateLitholgyCuttOff; only the confirm-dialog branch of save() assigns it.
	 */
	private boolean _updateLitholgyCuttOff;
	private DeviationCacheForNewWell deviationCacheForNewWell;
	/**
	 * Last selected tab index, kept by the change listener and by setSelectedTabIndex.
	 */
	private int tabIndex=0;
	/**
	 * These four fields are set only by the import constructor and read by addTabFromDatabase.
	 */
	private String wellboreID;
	private String wellboreName;
	private String wellID;
	private boolean isImport;
	private XKria_WellBoreDefinitionPanel wellBoreDefinitionPanel;
	private XKria_CasingTubing_Def_Panel casingandTubing_Panel;
	private javax.swing.JTabbedPane wellBoreTabPane;
	
	/**
	 * Loads the well's wellbores with no deviation cache.
	 */
	public XKria_Formation_Definition_Panel(WeakReference<ObjWell> wref) {
		this(wref, null);
	}
	
	public XKria_Formation_Definition_Panel(
			WeakReference<ObjWell> wref,
			DeviationCacheForNewWell deviationCacheForNewWell) {
		this.wref = wref;
		// initComponents creates the tab pane, so it must run before the tab layout policy is set;
		// the cache is assigned before populateFormations because every addTab call hands it to
		// the new tab.
		initComponents();
		this.deviationCacheForNewWell = deviationCacheForNewWell;
		setName("Formations - Well Intersections");
		wellBoreTabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		populateFormations();
	}
	/**
	 * Import path: the wellbore fields are assigned before populateFormationsFromDatabase, which
	 * reads them to build its single tab.
	 */
	public XKria_Formation_Definition_Panel(
			boolean isImport, String wellID, String wellboreID, String wellboreName,
			DeviationCacheForNewWell deviationCacheForNewWell) {
		this.isImport = isImport;
		this.wellID = wellID;
		this.wellboreName = wellboreName;
		this.wellboreID = wellboreID;
		initComponents();
		this.deviationCacheForNewWell = deviationCacheForNewWell;
		setName("Formations - Well Intersections");
		wellBoreTabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		populateFormationsFromDatabase();
	}
	
	public void setProcessWizard_Dialog(ProcessWizard_Dialog processWizard_Dialog){
		this.processWizard_Dialog = processWizard_Dialog;
	}
	
	public boolean isUpdateLitholgyCuttOff() {
		return _updateLitholgyCuttOff;
	}
	
	/**
	 * Puts the tab pane in the centre and forwards every selection change to
	 * wellBoreTabPaneStateChanged.
	 */
	private void initComponents() {
		wellBoreTabPane = new JTabbedPane();
		setLayout(new BorderLayout());
		wellBoreTabPane
				.addChangeListener(new javax.swing.event.ChangeListener() {
					public void stateChanged(javax.swing.event.ChangeEvent evt) {
						wellBoreTabPaneStateChanged(evt);
					}
				});
		add(wellBoreTabPane, BorderLayout.CENTER);
	}

	public void setWellBoreDefinitionPanel(XKria_WellBoreDefinitionPanel wellBoreDefinitionPanel2) {
		this.wellBoreDefinitionPanel = wellBoreDefinitionPanel2;
	}

	public void setCasingandTubing_Panel(
			XKria_CasingTubing_Def_Panel casingandTubing_Panel) {
		this.casingandTubing_Panel = casingandTubing_Panel;
	}

	/**
	 * Pushes the new selected index to each linked panel that has been set, so their tabs follow
	 * this one; with no tabs the index passed on is -1.
	 */
	private void wellBoreTabPaneStateChanged(javax.swing.event.ChangeEvent evt) {
		
		if(casingandTubing_Panel!=null){
			casingandTubing_Panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());
		}
		
		if(wellBoreDefinitionPanel!=null){
			wellBoreDefinitionPanel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());
		}
		
		tabIndex=wellBoreTabPane.getSelectedIndex();
		
		
	}

	public void renameTab(int index, String newName){
		wellBoreTabPane.setTitleAt(index, newName);
	}
	
	/**
	 * Reads the component before removing its tab, then reinserts it one place right under the
	 * given title and selects it; for example index 1 of 3 tabs moves to 2, while the last tab
	 * stays put.
	 */
	public void rightShiftTab(int index, String name){
		Component tabComponent = wellBoreTabPane.getComponentAt(index);
		if(index+1 < wellBoreTabPane.getTabCount()){
			wellBoreTabPane.removeTabAt(index);
			wellBoreTabPane.insertTab(name, null, tabComponent, null, index+1);
			wellBoreTabPane.setSelectedIndex(index+1);
		}
	}
	
	/**
	 * Same move one place left; index 0 has no left neighbour and nothing changes.
	 */
	public void leftShiftTab(int index, String name){
		Component tabComponent = wellBoreTabPane.getComponentAt(index);
		if(index >= 1){
			wellBoreTabPane.removeTabAt(index);
			wellBoreTabPane.insertTab(name, null, tabComponent, null, index-1);
			wellBoreTabPane.setSelectedIndex(index-1);
		}
	}
	
	public JTabbedPane getFormationTabPane() {
		return wellBoreTabPane;
	}

	/**
	 * An index at or past the tab count is ignored and tabIndex keeps its old value.
	 */
	public void setSelectedTabIndex(int selectedTabIndex){
		if(selectedTabIndex<wellBoreTabPane.getTabCount()){
			wellBoreTabPane.setSelectedIndex(selectedTabIndex);
			tabIndex=selectedTabIndex;
		}
	}
	
	public void removeTab(int index){
		wellBoreTabPane.remove(index);
	}
	
	/**
	 * Tab for a wellbore known only by a temporary ID; updateInformation2 saves such a panel when
	 * its wellbore ID is null.
	 */
	public void addTab(String wellboreName, String tempId){

		XKria_FormationSettings_Panel xKria_FormationSettings_Panel= new XKria_FormationSettings_Panel(tempId);
		xKria_FormationSettings_Panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
		xKria_FormationSettings_Panel.setTempWellboreID(tempId);
		addListner(xKria_FormationSettings_Panel);
		wellBoreTabPane.add(wellboreName, xKria_FormationSettings_Panel);
	}
	/**
	 * Tab for an existing wellbore; the listener is attached before the panel is added so edits
	 * are checked from the start.
	 */
	public void addTab(String wellBoreName,String wellboreId, WeakReference<ObjWell> wref, String tmpWellboreId) {

		XKria_FormationSettings_Panel xKria_FormationSettings_Panel = new XKria_FormationSettings_Panel(wref, wellboreId, tmpWellboreId);
		xKria_FormationSettings_Panel.setTempWellboreID(tmpWellboreId);
		xKria_FormationSettings_Panel.setDeviationCacheForNewWell(deviationCacheForNewWell);

		addListner(xKria_FormationSettings_Panel);
		wellBoreTabPane.add(wellBoreName, xKria_FormationSettings_Panel);
	}

	/**
	 * Only UPDATE and DELETE events trigger the checks; INSERT is ignored. The panel is first
	 * marked valid so the checks start clean, and the wellbore name in messages is the title of
	 * the currently selected tab.
	 */
	private void addListner(final XKria_FormationSettings_Panel xKria_FormationSettings_Panel) {
		final JTable formationTable=xKria_FormationSettings_Panel.getFormationTable();
		formationTable.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				String wellboreNm=getFormationTabPane().getTitleAt(getFormationTabPane().getSelectedIndex());
				if(e.getType()==TableModelEvent.UPDATE ||e.getType()==TableModelEvent.DELETE ){
					xKria_FormationSettings_Panel.setValid(true);
					_chechFormationTable(xKria_FormationSettings_Panel, formationTable,wellboreNm,xKria_FormationSettings_Panel.isHONOR_TVD());
				}
			}
		});
	}

	/**
	 * The argument is a wellbore ID; its name is looked up under the active well and the tab with
	 * that title updates with cutoffs applied. With no tab of that title nothing happens.
	 */
	public void applyFormationTopsAsLithologycuttoff(String wellbore) {
		MelsaTix_Project project = MelsaTix_Manager.getInstance()
				.getActiveProject();
		String wellborid = project.getActiveWell().getUid();
		String wellboreName = PB_WellBore_IO_Manager.getInstance(
				project.getProject_Properties().getHDFFilePath())
				.getWellboreNameForWellboreID(
						project.getProject_Properties().getProjectName(),
						wellborid,
						project.getProject_Properties().getHDFFilePath(),
						wellbore);
		int i = wellBoreTabPane.indexOfTab(wellboreName);
		if (i!= -1) {
			XKria_FormationSettings_Panel panel = (XKria_FormationSettings_Panel) wellBoreTabPane
					.getComponentAt(i);
			panel.updateInformation(wellbore, true);
		}
	}
	
	/**
	 * Asks every tab to keep its TVD values and recompute MD.
	 */
	public void HonorTVDAndUpdateFormation(){
		for (int i = 0; i < wellBoreTabPane.getTabCount(); i++) {
			XKria_FormationSettings_Panel panel = (XKria_FormationSettings_Panel) wellBoreTabPane.getComponentAt(i);
			panel.honorTvdAndBackCalcMD();
		}
	}
	
	
	/**
	 * Runs three checks in order, each only while the panel is still valid, so only the first
	 * problem found is reported. Columns 3, 5 and 6 are checked for emptiness only when honorTVD
	 * is true, and column 1 only when rock type is enabled.
	 */
	private void _chechFormationTable(XKria_FormationSettings_Panel _component, JTable formationTableVal, String wellboreNm, boolean honorTVD) {
		// Clears any earlier message so a table that now passes leaves no stale text.
		processWizard_Dialog.setMessage("");
		loop:for (int i = 0; i < formationTableVal.getRowCount(); i++) {
			for (int j = 0; j < formationTableVal.getColumnCount(); j++) {
				if(honorTVD || (j!=3 && j!=5 && j!=6)){
					if(j==1){
						if(!_component.isRocktypeEnable()){
							continue;
						}
					}
					
					Object valueAt = formationTableVal.getValueAt(i,j);
					// Null and whitespace-only cells count as empty; for example a blank Top MD in
					// row 3 gives "Top MD is empty in Formation table at row 3 of …!" and the
					// labelled break ends the scan.
					if (valueAt == null ||valueAt.toString().trim().equals("")) {
						String msg="";
						msg=getColumnName(j);
						msg=msg+" is empty in Formation table at row "+(i + 1)+" of "				
								+ wellboreNm+"!";
						processWizard_Dialog.setMessage(msg);
						_component.setValid(false);
						_component.setFormationMessage(msg);
						break loop;
					}
				}
			}
		}
		
		if(_component.isvalid()){
			checkForValidFormationData(_component, formationTableVal, wellboreNm);
		}
		

		if(_component.isvalid()){
			compareValidFormationData(_component, formationTableVal, wellboreNm);
		}
	
	}

	/**
	 * First checks each row's own top and bottom; when that reports a failure, the pair checks are
	 * skipped. Then every later row i is compared with each earlier row j, checking names
	 * case-insensitively and then MD overlap.
	 */
	private void compareValidFormationData(XKria_FormationSettings_Panel _component, JTable formationTableVal, String wellboreNm) {
		
		if(validateFormationRow(_component, formationTableVal, wellboreNm)){
			return;
		}
		
		try {
			// Starts at the last row, so the pair reported involves the highest row with a
			// problem; i stops above 0 because row 0 only serves as an earlier row, and a one-row
			// table gets no pair checks.
			for (int i = formationTableVal.getRowCount() - 1; i > 0; i--) {
				for (int j = i - 1; j >= 0; j--) {
					String preFormationNm = formationTableVal.getValueAt(j, 0).toString().trim();
					String FormationNm = formationTableVal.getValueAt(i, 0).toString().trim();
					if (FormationNm.equalsIgnoreCase(preFormationNm)) {
						_component.setValid(false);
						processWizard_Dialog.setMessage("Formation Name "
								+ FormationNm+" should not be same at row " + (i + 1) + " and row "
								+ (j + 1) + " of " + wellboreNm + "!");
						_component.setFormationMessage("Formation Name "
								+ FormationNm + " should not be same at row " + (i + 1) + " and row "
								+ (j + 1) + " of " + wellboreNm + "!");
						return;
					}
					
					double preBottomMd = DecimalFormatManager
                            .getDoubleValueForCalculation(formationTableVal.getValueAt(j, 4)
                                    .toString().trim());
					double topMd = DecimalFormatManager
                            .getDoubleValueForCalculation(formationTableVal.getValueAt(i, 2)
                                    .toString().trim());

					// Overlap example: row 1 bottom 1500 and row 2 top 1450 give i=1, j=0, and
					// 1450 < 1500 sets the panel invalid with both values in the message.
					if(topMd<preBottomMd){
						_component.setValid(false);
						processWizard_Dialog.setMessage("Top MD "
								+ topMd + " at row " + (i + 1) + " should not be less than Bottom MD "
								+ preBottomMd + "  at row " + (j + 1) + " of " + wellboreNm + "!");
						_component.setFormationMessage("Top MD "
								+ topMd + "  at row " + (i + 1) + " should not be less than Bottom MD "
								+ preBottomMd + "  at row " + (j + 1) + " of " + wellboreNm + "!");
						return;
					}
				}
			}
		} catch (Exception e) {
		}
	
	
	}

	/**
	 * Returns true when a row fails, meaning the caller should stop. Equal values fail too: top
	 * 1000 with bottom 1000 is reported. An exception returns false, so the pair checks still run.
	 */
	private boolean validateFormationRow(
			XKria_FormationSettings_Panel _component,
			JTable formationTableVal, String wellboreNm) {
		try {
		for (int i = 0; i < formationTableVal.getRowCount(); i++) {
		
				double topMd = DecimalFormatManager
	                    .getDoubleValueForCalculation(formationTableVal.getValueAt(i, 2));
				double bottomMd = DecimalFormatManager
                        .getDoubleValueForCalculation(formationTableVal.getValueAt(i, 4));

				if(topMd>=bottomMd){
					_component.setValid(false);
					processWizard_Dialog.setMessage("Top MD "
							+ topMd  + "  should not be greater than or equal to Bottom MD "
							+ bottomMd + "  at row " + (i + 1) + " of " + wellboreNm + "!");
					_component.setFormationMessage("Top MD  "
							+ topMd + "  should not be greater than or equal to Bottom MD  "
							+ bottomMd + "  at row " + (i + 1) + " of " + wellboreNm + "!");
					return true;
				}
			}
		} catch (Exception e) {
			
		}
		
		return false;
	}
	
	/**
	 * Maps column indices 0 to 5 to their labels; any other index yields an empty string.
	 */
	private String getColumnName(int j) {
		String msg="";
		if(j==0){
			msg="Formation Name";
		}else if(j==1){
			msg="Rock Type";
		}else if(j==2){
			msg="Top MD";
		}else if(j==3){
			msg="Top TVD";
		}else if(j==4){
			msg="Bottom MD";
		}else if(j==5){
			msg="Bottom TVD";
		}
		return msg;
	}
	
	/**
	 * Checks only Top MD (column 2) and Bottom MD (column 4). Zero passes, below zero fails, and
	 * any exception, such as a null cell or an unreadable number, is reported as an invalid value;
	 * the first failure ends the scan.
	 */
	private void checkForValidFormationData(XKria_FormationSettings_Panel _component ,JTable fTable, String wellboreNm) {
		loop:for (int i = 0; i < fTable.getRowCount(); i++) {
			for (int j = 0; j < fTable.getColumnCount(); j++) {
				if(j==2 ||  j==4 ){
					try {
						double val = DecimalFormatManager
		                        .getDoubleValueForCalculation(fTable.getValueAt(i,j).toString());
						if(val<0){
							_component.setValid(false);
							processWizard_Dialog.setMessage(getColumnName(j)+" should not be negative at row " + (i + 1) + " of " + wellboreNm + "!");
							_component.setFormationMessage(getColumnName(j)+" should not be negative at row " + (i + 1) + " of " + wellboreNm + "!");
							break loop;
						}
					} catch (Exception es) {
						_component.setValid(false);
						processWizard_Dialog.setMessage("Invalid value of "+getColumnName(j)+" at row " + (i + 1) + " of " + wellboreNm + "!");
						_component.setFormationMessage("Invalid value of "+getColumnName(j)+" at row " + (i + 1) + " of " + wellboreNm + "!");
						break loop;
					}
				}
			}
		}
	}
	
	public JTabbedPane getWellBoreTabPane() {
		return wellBoreTabPane;
	}
	
	/**
	 * True as soon as any tab reports its cutoff update selected; false with no tabs.
	 */
	public boolean isUpdateCutoffSelected(){
		boolean flag = false;
		for (int i = 0; i < wellBoreTabPane.getTabCount(); i++) {
			XKria_FormationSettings_Panel formationPanl = (XKria_FormationSettings_Panel) wellBoreTabPane.getComponentAt(i);
			if(formationPanl.isUpdateCutoffSelected()){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * A panel with no wellbore ID is saved under the ID found for its tab title, which relies on
	 * the title matching the stored wellbore name; a panel with an ID is updated with the cutoff
	 * flag.
	 */
	public void updateInformation2(boolean updateCutoffs) {
		MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
		ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
		PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
		MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();

		for (int i = 0; i < wellBoreTabPane.getTabCount(); i++) {
			XKria_FormationSettings_Panel formationPanl = (XKria_FormationSettings_Panel) wellBoreTabPane.getComponentAt(i);
			String titleAt = wellBoreTabPane.getTitleAt(i);
			String wellboreID = formationPanl.getWellboreID();
			if(wellboreID == null){
				wellboreID = instance.getWellboreIDForWellboreName(project_Properties.getProjectName(), activeWell.getUid(), project_Properties.getHDFFilePath(), titleAt);
				formationPanl.saveInformation(wellboreID);
			}else{
				formationPanl.updateInformation(wellboreID, updateCutoffs);
			}
		}
	}
	
	/**
	 * Every tab is saved under the wellbore ID looked up by its tab title.
	 */
	public void saveInformation() {
		MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
		ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
		PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
		for (int i = 0; i < wellBoreTabPane.getTabCount(); i++) {
			XKria_FormationSettings_Panel formationPanl = (XKria_FormationSettings_Panel) wellBoreTabPane.getComponentAt(i);
			String titleAt = wellBoreTabPane.getTitleAt(i);
			String wellboreID = instance.getWellboreIDForWellboreName(project_Properties.getProjectName(), activeWell.getUid(), project_Properties.getHDFFilePath(), titleAt);
			formationPanl.saveInformation(wellboreID);
		}
	}

	/**
	 * Same lookup and save as saveInformation; save() calls this one when wref is null.
	 */
	public void saveInformation2() {
		MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
		ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
		PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
		for (int i =0; i<wellBoreTabPane.getTabCount(); i++) {
			XKria_FormationSettings_Panel formationPanl = (XKria_FormationSettings_Panel) wellBoreTabPane.getComponentAt(i);
			String titleAt = wellBoreTabPane.getTitleAt(i);
			String wellboreID = instance.getWellboreIDForWellboreName(project_Properties.getProjectName(), activeWell.getUid(), project_Properties.getHDFFilePath(), titleAt);
			formationPanl.saveInformation(wellboreID);
		}
	}
	
	/**
	 * Reorders the wellbore IDs in place by wellbore name, using a TreeMap for natural string
	 * order. The ID follows the name in each key, so two IDs with the same name are both kept, in
	 * the order of their IDs.
	 */
	private void sortWellboresNodeList(List<String> wellboreNodesList) {

		// Only called from populateFormations after its wref null check, and wref.get() is
		// dereferenced directly.
		String uid = wref.get().getUid();

		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
		String projectName = activeProject.getProject_Properties().getProjectName();

		PB_WellBore_IO_Manager wellboreIOManager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

		if (!activeProject.isFileOpen()) {
			activeProject.setFileOpen(true);
		}

		TreeMap<String, String> wellboreNameVSidMap = new TreeMap<String, String>();

		for (String wellboreId : wellboreNodesList) {
			String wbName = wellboreIOManager.getWellboreNameForWellboreID(
					projectName, uid, activeProject.getHdfFile(), wellboreId);
			// The '\0' separator sorts before any other character, so "Well" plus its ID orders
			// ahead of "Well 2" plus its ID, because '\0' precedes ' '.
			wellboreNameVSidMap.put(wbName + '\0' + wellboreId, wellboreId);
		}
		wellboreNodesList.clear();

		for (String wellboreName : wellboreNameVSidMap.keySet()) {
			wellboreNodesList.add(wellboreNameVSidMap.get(wellboreName));
		}
	}

	/**
	 * Reads the well's wellbore IDs, sorts them by name, and adds one tab per ID, passing the ID
	 * both as the wellbore ID and as the temporary ID. With wref null no tabs are added.
	 */
	private void populateFormations() {
		
		if (wref != null) {
			String uid = wref.get().getUid();
			MelsaTix_Project activeProject = MelsaTix_Manager.getInstance()
					.getActiveProject();
			String hfdFilePath = activeProject.getProject_Properties()
					.getHDFFilePath();
			String projectName = activeProject.getProject_Properties()
					.getProjectName();

			PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager
					.getInstance(hfdFilePath);
			if (!activeProject.isFileOpen()) {
				activeProject.setFileOpen(true);
			}
			List<String> wellboreNodesList = instance.getWellboreNodesList(
					activeProject.getHdfFile(), projectName, uid);
			sortWellboresNodeList(wellboreNodesList);
			for (int i = 0; i < wellboreNodesList.size(); i++) {
				String wellboreName = instance.getWellboreNameForWellboreID(
						projectName, uid, activeProject.getHdfFile(),
						wellboreNodesList.get(i));
				addTab(wellboreName, wellboreNodesList.get(i), wref,
						wellboreNodesList.get(i));
				
			}
		}
	}
	
	/**
	 * Import-built panels (wref null) save every tab by title; otherwise updateInformation2 saves
	 * new wellbores and updates existing ones.
	 */
	@Override
	public void save() {
		
		if (wref == null) {
			saveInformation2();
		} else {
			boolean lithologyUpdate = false;
			if (isUpdateCutoffSelected() && lithologyUpdate) {
				int option = JOptionPane.showConfirmDialog(null, "Do you want to apply Lithology Cutoffs?");
				if (option == JOptionPane.YES_OPTION) {
					updateInformation2(true);
					_updateLitholgyCuttOff = true;
				} else {
					updateInformation2(false);
					_updateLitholgyCuttOff = false;
				}
			} else {
				updateInformation2(false);
			}
		}
	}
	
	/**
	 * Selects the tab titled with the active wellbore's name; with no active well or no matching
	 * title the selection stays unchanged.
	 */
	public void setActiveTab() {
		MelsaTix_Project pf = MelsaTix_Manager.getInstance().getActiveProject();
		MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
		ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
		PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
		if (activeWell != null) {
			String wellBoreId = pf.getActiveWellbore(activeWell.getUid());

			String wellboreName = instance.getWellboreNameForWellboreID(project_Properties.getProjectName(), activeWell.getUid(), project_Properties.getHDFFilePath(), wellBoreId);
			
			for (int i = 0; i < wellBoreTabPane.getTabCount(); i++) {
				String titleAt = wellBoreTabPane.getTitleAt(i);
				if (titleAt.equals(wellboreName)) {
					wellBoreTabPane.setSelectedIndex(i);
					return;
				}
			}
		}
	}

	/**
	 * Asks every tab to recompute its TVD values.
	 */
	public void refreshData() {
		JTabbedPane tabPane = getWellBoreTabPane();

		for (int index = 0; index < tabPane.getTabCount(); index++) {
			XKria_FormationSettings_Panel panel = (XKria_FormationSettings_Panel) tabPane.getComponentAt(index);
			panel.refreshTVD();
		}
	}

	/**
	 * Reads each tab's flag, as set by the listener checks, and returns false at the first invalid
	 * tab, keeping that panel for getMessage.
	 */
	public boolean validateData() {
		JTabbedPane tabPane = getWellBoreTabPane();
		
		for (int index = 0; index < tabPane.getTabCount(); index++) {
			formationSettings_Panel = (XKria_FormationSettings_Panel) tabPane.getComponentAt(index);
			boolean isvalid = formationSettings_Panel.isvalid();
			if(!isvalid){
				return isvalid;
			}
		}
		formationSettings_Panel=null;
		return true;
	}
	
	/**
	 * Empty once validateData has found every tab valid.
	 */
	public String getMessage(){
		if(formationSettings_Panel!=null){
			return formationSettings_Panel.getFormationMessage();
		}
		return "";
	}

	/**
	 * Passing through index 0 first makes the selection change even when index is already
	 * selected, so the listener fires; for example with tab 2 selected, updateTab(2) goes 2→0→2
	 * and the linked panels receive 2 again.
	 */
	public void updateTab(int index) {
		wellBoreTabPane.getModel().setSelectedIndex(0);
		wellBoreTabPane.setSelectedIndex(index);
	}

	public int getTabIndex() {
		return tabIndex;
	}
	
	private void populateFormationsFromDatabase() {
		addTabFromDatabase();
	}
	
	/**
	 * Builds the only tab of an import-built panel, titled with wellboreName and using wellboreID
	 * also as the temporary ID.
	 */
	private void addTabFromDatabase() {

		XKria_FormationSettings_Panel xKria_FormationSettings_Panel = new XKria_FormationSettings_Panel(
				isImport, wellID, wellboreID);
		xKria_FormationSettings_Panel.setTempWellboreID(wellboreID);
		xKria_FormationSettings_Panel
				.setDeviationCacheForNewWell(deviationCacheForNewWell);

		addListner(xKria_FormationSettings_Panel);
		wellBoreTabPane.add(wellboreName, xKria_FormationSettings_Panel);
	}
}
