/*
 * Provides a wizard page with one casing-and-tubing editor tab per wellbore, and validates every
 * edit to those tables as it happens. Tabs are built either from the active well's wellbores, read
 * through the project's HDF-backed wellbore store and sorted by name, or from a single imported
 * wellbore. A model listener on each tab's casing and tubing tables runs a staged check chain:
 * empty cells, then numeric and non-negative values, then per-row geometry, then row-to-row
 * ordering, then casing against tubing. Results are stored as valid flags and messages on the tab
 * panel and shown through the wizard dialog, so setProcessWizard_Dialog must be called before any
 * table edit. validateData reads those stored flags tab by tab, getMessage reports the failing
 * tab's text, and tab selection changes are passed on to the linked formation and wellbore
 * definition panels.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import com.prinonex.xkria.energy.plots.util.CasingCache;
import com.prinonex.xkria.wizard.interfaces.ITabRefresh;
import com.prinonex.xkria.wizard.interfaces.Validatable;
import com.prinonex.xkria.wizard.ui.components.ProcessWizard_Dialog;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.xmlbeans.XmlException;
import org.openide.WizardValidationException;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Each tab component is an XKria_CasingandTubing_Panel, and the casts below rely on that, because
 * every add path in this class inserts only that type.
 */
public class XKria_CasingTubing_Def_Panel extends WizardComponentPanel implements Validatable, ITabRefresh {

    /**
     * Null when the import constructor is used. That choice sends populateTubulars and
     * _initDataset down different paths. Where it is set, its referent is read without a check, so
     * the well must still be reachable while tabs are built.
     */
    private WeakReference<ObjWell> wref;
    private boolean valid = true;
    private String errorMsg = "";
    private ProcessWizard_Dialog processWizard_Dialog;
    /**
     * Points at the tab panel that failed the last validateData pass, or is null after a pass that
     * succeeded. getMessage reads it.
     */
    private XKria_CasingandTubing_Panel casingandTubing_Panel;
    /**
     * Together with isValidTubing, holds the outcome of the last validateData pass, which
     * getMessage uses to choose between the casing message and the tubing message.
     */
    private boolean isValidCasing = true;
    private boolean isValidTubing = true;
    XKria_CasingandTubing_Panel addRow = new XKria_CasingandTubing_Panel("");
    /**
     * Follows the selected tab index. It is updated by setSelectedTabIndex and by the tab pane's
     * change listener, so it can be -1 when no tab is selected.
     */
    private int tabIndex = 0;
    /**
     * Passed to the panel constructor for an imported wellbore.
     */
    private boolean isImport;
    /**
     * Filled by _initDataset, together with tubular_EXT, just before the tubing rows are checked.
     * getLatestTubingBottom then reads stored component sequences and bottoms from these two
     * fields.
     */
    private ObjTubular tubular;
    private Tubing_Ext_Info tubular_EXT;
    /**
     * The temp id from the last addTab(String, String) call. _initDataset uses it as the well uid
     * when there is no well reference.
     */
    private String tempID;
    /**
     * This panel and formationDefinition_Panel are peers whose selected tab index is kept in line
     * with this pane's selection whenever it changes.
     */
    private XKria_WellBoreDefinitionPanel wellBoreDefinitionPanel;
    private XKria_Formation_Definition_Panel formationDefinition_Panel;
    private JTabbedPane casingTabPane;

    /**
     * initComponents must run first because it creates casingTabPane, which the scroll-layout call
     * and populateTubulars then use.
     */
    public XKria_CasingTubing_Def_Panel(WeakReference<ObjWell> wref) {
        this.wref = wref;
        initComponents();
        setName("Casing Tubing Information");
        casingTabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        populateTubulars();
    }

    /**
     * Builds one tab for an imported wellbore. wref stays null, so later dataset loads use empty
     * tubing objects instead of reading the project store.
     */
    public XKria_CasingTubing_Def_Panel(boolean isImport, String wellID, String wellboreID, String wellboreName) {
        this.isImport = isImport;
        initComponents();
        setName("Casing Tubing Information");
        casingTabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        populateTubularsFromDatabase(wellboreID, wellboreName);
    }

    /**
     * Required before the user edits any table: every validation step and each tab's
     * clearWarningMessage override call setMessage on this dialog.
     */
    public void setProcessWizard_Dialog(ProcessWizard_Dialog processWizard_Dialog) {
        this.processWizard_Dialog = processWizard_Dialog;
    }
    

    /**
     * Indices at or past the tab count are ignored, which leaves both the selection and tabIndex
     * unchanged.
     */
    public void setSelectedTabIndex(int selectedTabIndex) {
        if (selectedTabIndex < casingTabPane.getTabCount()) {
            casingTabPane.setSelectedIndex(selectedTabIndex);
            tabIndex = selectedTabIndex;
        }
    }

    public JTabbedPane getCasingTabPane() {
        return casingTabPane;
    }

    /**
     * Adds a tab for a wellbore that so far has only a temporary id, and records that id for
     * _initDataset. The anonymous subclass makes the panel's clearWarningMessage blank the wizard
     * message.
     */
    public void addTab(String wellboreName, String tempId) {
        tempID = tempId;
        XKria_CasingandTubing_Panel xKria_CasingandTubing_Panel = new XKria_CasingandTubing_Panel(tempId) {
            @Override
            public void clearWarningMessage() {
               processWizard_Dialog.setMessage("");
            }

        };

        xKria_CasingandTubing_Panel.setTempWellboreID(tempId);
        // Wires the validation listeners, which capture wellboreName for use in every message they
        // build for this tab.
        _adListner(wellboreName, xKria_CasingandTubing_Panel);
        casingTabPane.add(wellboreName, xKria_CasingandTubing_Panel);
         // Seeds the shared casing cache with this tab's last hole MD under its temp id.
         // validateData later refreshes the same entry.
         CasingCache.getInstance().addLastMD(xKria_CasingandTubing_Panel.getTempWellboreID(), xKria_CasingandTubing_Panel.getLastHoleMd());
    }

    /**
     * Adds a tab for a wellbore already held in the project store. When called from
     * populateTubulars, the stored id is used as both wellboreId and the temp id.
     */
    public void addTab(String wellBoreName, String wellboreId, WeakReference<ObjWell> wref, String tmpWellboreID) {
        XKria_CasingandTubing_Panel xKria_CasingandTubing_Panel = new XKria_CasingandTubing_Panel(wref, wellboreId, tmpWellboreID) {
            @Override
            public void clearWarningMessage() {
              processWizard_Dialog.setMessage("");
            }
        };

        xKria_CasingandTubing_Panel.setTempWellboreID(tmpWellboreID);
        _adListner(wellBoreName, xKria_CasingandTubing_Panel);
        casingTabPane.add(wellBoreName, xKria_CasingandTubing_Panel);
        CasingCache.getInstance().addLastMD(xKria_CasingandTubing_Panel.getTempWellboreID(), xKria_CasingandTubing_Panel.getLastHoleMd());
    }

    /**
     * Finds the active well's active wellbore, looks up its name through the wellbore IO manager,
     * and selects the first tab whose title equals that name. When there is no active well or no
     * title matches, the selection is left as it is.
     */
    public void setActiveTab() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        if (activeWell != null) {
            String wellBoreId = activeProject.getActiveWellbore(activeWell.getUid());
            String wellboreName = instance.getWellboreNameForWellboreID(project_Properties.getProjectName(), activeWell.getUid(), project_Properties.getHDFFilePath(), wellBoreId);
            for (int i = 0; i < casingTabPane.getTabCount(); i++) {
                String titleAt = casingTabPane.getTitleAt(i);
                if (titleAt.equals(wellboreName)) {
                    casingTabPane.setSelectedIndex(i);
                    return;
                }
            }
       }

    }

    /**
     * Attaches the two table model listeners that run validation. Swing defines only the UPDATE,
     * INSERT and DELETE event types, so every model event on either table starts a check.
     */
    private void _adListner(String wellBoreName, final XKria_CasingandTubing_Panel _component) {
        final MultiRowEditorTable casingTable = _component.getCasingTable();
        final MultiRowEditorTable tubingTable = _component.getTubingTable();
        final MultiRowEditorTable casingTB = casingTable;
        final MultiRowEditorTable tubingTB = tubingTable;
        final XKria_CasingTubing_Def_Panel component2 = this;

        casingTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {

                if (e.getType() == TableModelEvent.UPDATE || e.getType() == TableModelEvent.DELETE
                        || e.getType() == TableModelEvent.INSERT) {
                    // Clears any earlier tubing failure before the casing check. The casing chain
                    // runs the tubing check only when casing passes, so while casing is invalid
                    // the tubing flag stays true and the casing message is the one reported.
                    _component.setValidTubing(true);
                    _checkCasingTableForValidInput(_component, casingTB, tubingTB, wellBoreName);
                }
            }
        });
        tubingTable.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                if (e.getType() == TableModelEvent.UPDATE || e.getType() == TableModelEvent.DELETE
                        || e.getType() == TableModelEvent.INSERT) {

                    // An edit to the tubing table rechecks only the tubing side. It does not
                    // re-run the casing stages, so the casing flag keeps whatever value it had.
                    _checkTubingTableForValidInput(_component, casingTB, tubingTB, wellBoreName);
                }
            }
        });
    }

    /**
     * The messages must be rewritten before the title changes, because _changeValidationMessage
     * reads the old title from the tab.
     */
    public void renameTab(int index, String newName) {
        _changeValidationMessage(index, newName);
        casingTabPane.setTitleAt(index, newName);
    }

    /**
     * Updates stored error text so it names the renamed wellbore. For example, with old title WB1
     * and new title WB2, "Hole MD at row 2 of WB1 ..." becomes "Hole MD at row 2 of WB2 ...". Both
     * the casing and tubing messages are rewritten, but only while the casing data is flagged
     * invalid.
     */
    private void _changeValidationMessage(int index, String newName) {
        String oldTitle = casingTabPane.getTitleAt(index);
        XKria_CasingandTubing_Panel _component = (XKria_CasingandTubing_Panel) casingTabPane.getComponentAt(index);
        if (!_component.isValidCasingData()) {
            String casingMessage = _component.getCasingMessage();
            if (casingMessage.contains(oldTitle)) {
                String casingMsgNew = casingMessage.replace(oldTitle, newName);
                _component.setCasingMessage(casingMsgNew);
            }
            String tubingMsg = _component.getTubingMessage();
            if (tubingMsg.contains(oldTitle)) {
                String tubingMsgNew = tubingMsg.replace(oldTitle, newName);
                _component.setTubingMessage(tubingMsgNew);
            }
        }
    }

    public void removeTab(int index) {
        casingTabPane.remove(index);
    }

    /**
     * Moves a tab one place to the right and selects it, which fires the change listener so the
     * peer panels follow. The component is read before the bounds check, so index must be a valid
     * tab. For example, with three tabs, index 1 is removed and reinserted at 2, and index 2 is a
     * no-op because 3 is not less than 3.
     */
    public void rightShiftTab(int index, String name) {
        Component tabComponentAt1 = casingTabPane.getComponentAt(index);

        if (index + 1 < casingTabPane.getTabCount()) {
            casingTabPane.removeTabAt(index);

            // Reinserts under the given name with no icon or tooltip, so the name passed in
            // replaces the old title.
            casingTabPane.insertTab(name, null, tabComponentAt1, null, index + 1);
            casingTabPane.setSelectedIndex(index + 1);
        }
    }

    /**
     * Mirror of rightShiftTab. Index 0 is left in place, and for example index 2 is reinserted at
     * 1 and selected.
     */
    public void leftShiftTab(int index, String name) {
        Component tabComponentAt1 = casingTabPane.getComponentAt(index);

        if (index >= 1) {
            casingTabPane.removeTabAt(index);

            casingTabPane.insertTab(name, null, tabComponentAt1, null, index - 1);
            casingTabPane.setSelectedIndex(index - 1);
        }
    }

    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout: the tab pane fills the panel, and every selection change goes to
        // casingTabPaneStateChanged.
        casingTabPane = new JTabbedPane();

        setLayout(new BorderLayout());

        casingTabPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                casingTabPaneStateChanged(evt);
            }
        });
        add(casingTabPane, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    public void setWellBoreDefinitionPanel(XKria_WellBoreDefinitionPanel wellBoreDefinitionPanel) {
        this.wellBoreDefinitionPanel = wellBoreDefinitionPanel;
    }

    public void setFormationDefinition_Panel(XKria_Formation_Definition_Panel formationDefinition_Panel) {
        this.formationDefinition_Panel = formationDefinition_Panel;
    }
    /**
     * Passes the new selected index, including -1 when there are no tabs, to whichever peer panels
     * have been set, then records it in tabIndex.
     */
    private void casingTabPaneStateChanged(ChangeEvent evt) {

        if (formationDefinition_Panel != null) {
            formationDefinition_Panel.setSelectedTabIndex(casingTabPane.getSelectedIndex());
        }
        if (wellBoreDefinitionPanel != null) {
            wellBoreDefinitionPanel.setSelectedTabIndex(casingTabPane.getSelectedIndex());
        }

        tabIndex = casingTabPane.getSelectedIndex();

    }//GEN-LAST:event_casingTabPaneStateChanged

    /**
     * Calls each tab panel's update methods with the tab title as the key, while updateCasingInfo2
     * uses the wellbore id instead.
     */
    public void updateCasingInfo() {
        for (int i = 0; i < casingTabPane.getTabCount(); i++) {
            XKria_CasingandTubing_Panel casingPanel = (XKria_CasingandTubing_Panel) casingTabPane.getComponentAt(i);
            String titleAt = casingTabPane.getTitleAt(i);
            casingPanel.updateCasingInfo(titleAt);
            casingPanel.updateTubingInfo(titleAt);
        }
    }

    /**
     * Needs an active project with an active well. For each tab, a panel with no wellbore id has
     * its id resolved by matching the tab title through the IO manager and then has its casing and
     * tubing saved under that id. A panel that already has an id is updated under it.
     */
    public void updateCasingInfo2() {
        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());

        MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
        for (int i = 0; i < casingTabPane.getTabCount(); i++) {
            XKria_CasingandTubing_Panel casingPanel = (XKria_CasingandTubing_Panel) casingTabPane.getComponentAt(i);
            String titleAt = casingTabPane.getTitleAt(i);

            String wellboreID = casingPanel.getWellboreID();
            if (wellboreID == null) {
                wellboreID = instance.getWellboreIDForWellboreName(project_Properties.getProjectName(), activeWell.getUid(), project_Properties.getHDFFilePath(), titleAt);    
                casingPanel.saveCasingInfo(wellboreID);
                casingPanel.saveTubingInfo(wellboreID);
               
            } else {
                casingPanel.updateCasingInfo(wellboreID);
                casingPanel.updateTubingInfo(wellboreID);
               
            }
        }
    }

    /**
     * Saves each tab's casing and tubing data keyed by the tab title.
     */
    public void saveCasingInfo() {
        for (int i = 0; i < casingTabPane.getTabCount(); i++) {
            XKria_CasingandTubing_Panel casingPanl = (XKria_CasingandTubing_Panel) casingTabPane.getComponentAt(i);

            String titleAt = casingTabPane.getTitleAt(i);
            casingPanl.saveCasingInfo(titleAt);
            casingPanl.saveTubingInfo(titleAt);
        }
    }

    /**
     * Like saveCasingInfo, but each tab's wellbore id is always resolved from its title through
     * the IO manager, even when the panel already holds an id, and the save is keyed by that id.
     */
    public void saveCasingInfo2() {
        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());

        for (int i = 0; i < casingTabPane.getTabCount(); i++) {
            XKria_CasingandTubing_Panel casingPanl = (XKria_CasingandTubing_Panel) casingTabPane.getComponentAt(i);

            String titleAt = casingTabPane.getTitleAt(i);

            String wellboreID = instance.getWellboreIDForWellboreName(project_Properties.getProjectName(), activeWell.getUid(), project_Properties.getHDFFilePath(), titleAt);
            casingPanl.saveCasingInfo(wellboreID);
            casingPanl.saveTubingInfo(wellboreID);
        }
    }

    /**
     * Sorts the wellbore ids in place by their wellbore names, using String order, which is
     * case-sensitive. The file-open flag is set first, so the name lookups below go through the
     * project's open HDF file.
     */
    private void sortWellboresNodeList(List<String> wellboreNodesList) {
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
            String wbName = wellboreIOManager.getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), wellboreId);
            // The key appends a NUL character and the id, so wellbores with the same name keep
            // separate entries, and a name sorts before any longer name it starts. For example,
            // ids w2 (B), w1 (A) and w3 (A) give the keys A\0w1, A\0w3 and B\0w2, and the list
            // becomes w1, w3, w2.
            wellboreNameVSidMap.put(wbName + '\0' + wellboreId, wellboreId);
        }
        wellboreNodesList.clear();

        for (String wellboreName : wellboreNameVSidMap.keySet()) {
            wellboreNodesList.add(wellboreNameVSidMap.get(wellboreName));
        }

    }

    /**
     * Lists the well's wellbore ids, sorts them by name, and adds one tab per id with the id also
     * used as the temp id. Nothing is added when there is no well reference.
     */
    private void populateTubulars() {

        if (wref != null) {
            String uid = wref.get().getUid();
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();

            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
            List<String> wellboreNodesList;
            // Reuses the project's open HDF file when there is one, and otherwise lists the
            // wellbores from the file path.
            if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                wellboreNodesList = instance.getWellboreNodesList(activeProject.getHdfFile(), projectName, uid);

            } else {
                wellboreNodesList = instance.getWellboreNodesList(hfdFilePath, projectName, uid);
            }
            sortWellboresNodeList(wellboreNodesList);
            // Sets the flag after listing, so that the name lookups for each tab go through
            // getHdfFile().
            if (!activeProject.isFileOpen()) {
                activeProject.setFileOpen(true);
            }
            for (int i = 0; i < wellboreNodesList.size(); i++) {
                String wellboreName = instance.getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), wellboreNodesList.get(i));
                addTab(wellboreName, wellboreNodesList.get(i), wref, wellboreNodesList.get(i));
            }
       }

    }

    /**
     * Saves through updateCasingInfo2, which saves new tabs and updates existing ones by wellbore
     * id.
     */
    @Override
    public void save() {
        if (wref == null) {
            updateCasingInfo2();
        } else {
            updateCasingInfo2();

        }

    }

    /**
     * Does not re-run any checks. It reads the flags that the table listeners left on each tab
     * panel and stops at the first tab whose casing or tubing is invalid, keeping that panel for
     * getMessage. Each tab that passes has its last hole MD refreshed in the casing cache, so tabs
     * after a failure keep their older cache entries.
     */
    @Override
    public boolean validateData() {
        JTabbedPane tabbedPane = getCasingTabPane();
        casingandTubing_Panel = null;
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            casingandTubing_Panel = (XKria_CasingandTubing_Panel) tabbedPane.getComponentAt(i);

            isValidCasing = casingandTubing_Panel.isValidCasingData();
            if (!isValidCasing) {
                return isValidCasing;
            }

            isValidTubing = casingandTubing_Panel.isValidTubing();

            if (!isValidTubing) {
                return isValidTubing;
            }
            CasingCache.getInstance().addLastMD(casingandTubing_Panel.getTempWellboreID(), casingandTubing_Panel.getLastHoleMd());

        }
        // Clearing the panel on success makes getMessage return an empty string.
        casingandTubing_Panel = null;
        return true;
    }

    /**
     * Only meaningful after validateData. Casing takes priority over tubing, matching the order in
     * which validateData tests them.
     */
    @Override
    public String getMessage() {
        if (casingandTubing_Panel != null) {
            if (!isValidCasing) {
                return casingandTubing_Panel.getCasingMessage();
            } else if (!isValidTubing) {
                return casingandTubing_Panel.getTubingMessage();
            }
        }
        return "";
    }

    /**
     * Clears the dialog message and the casing flag, then runs the casing stages in order: empty
     * cells, numeric and sign, per-row geometry and row ordering, then the tubing chain. Each
     * stage runs only if the casing flag is still true. An empty table counts as valid, and any
     * exception is printed with the flags left as last set.
     */
    private void _checkCasingTableForValidInput(XKria_CasingandTubing_Panel _component, MultiRowEditorTable casingTB, MultiRowEditorTable tubingTB, String wellboreNm) {
        try {
            processWizard_Dialog.setMessage("");
            _component.setValidCasing(true);
            if (casingTB.getRowCount() < 1) {
                return;
            }

            loop1:
            for (int i = 0; i < casingTB.getRowCount(); i++) {

                Object casingType = casingTB.getValueAt(i, 0);
                // A row with no casing type ends the whole check early, leaving the casing marked
                // valid and skipping the later stages.
                if (casingType == null) {
                    return;
                }
                if (casingType != null && !casingType.toString().contains("Open Hole")) {

                    Object EHD_Multiplier = casingTB.getValueAt(i, 10);

                    if (EHD_Multiplier == null) {
                        // A missing EHD multiplier is filled with "1" before the empty-cell scan,
                        // so a blank multiplier on a cased row is never reported.
                        casingTB.setValueAt("1", i, 10);
                    }
                    // Every column of a non-open-hole row must be filled. Open-hole rows skip this
                    // scan entirely, and the first blank cell ends the scan of all rows.
                    for (int j = 0; j < casingTB.getColumnCount(); j++) {
                        Object valueAt = casingTB.getValueAt(i, j);
                        if (valueAt == null || valueAt.toString().trim().equals("")) {
                            String msg = "";
                            msg = _getCoulmnName(j);
                            // For example, a blank Casing OD in the second row of WB-1 gives
                            // "Casing OD is empty in casing table of WB-1 at row 2!". Columns with
                            // no label in _getCoulmnName give a message that starts with " is
                            // empty".
                            msg += " is empty in casing table of " + wellboreNm + " at row " + (i + 1) + "!";
                            processWizard_Dialog.setMessage(msg);
                            
                            _component.setValidCasing(false);
                            _component.setCasingMessage(msg);
                            break loop1;
                        }
                    }

                }

            }
            if (_component.isValidCasingData()) {
                _checkForValidCasingInput(_component, casingTB, wellboreNm);
            }

            if (_component.isValidCasingData()) {
                _checkInvalidDataInCasingTable(_component, casingTB, tubingTB, wellboreNm);
            }

            if (_component.isValidCasingData()) {
                _checkTubingTableForValidInput(_component, casingTB, tubingTB, wellboreNm);
            }

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Tubing counterpart of the casing chain. Every cell in every row must be filled, with no
     * exemption by type, and then the numeric checks and the ordering checks run, each only while
     * the tubing flag is still true. An empty table counts as valid.
     */
    private void _checkTubingTableForValidInput(XKria_CasingandTubing_Panel _component, MultiRowEditorTable casingTB, MultiRowEditorTable tubingTB, String wellboreNm) {
        processWizard_Dialog.setMessage("");
        _component.setValidTubing(true);
        if (tubingTB.getRowCount() < 1) {
            return;
        }

        loop1:
        for (int i = 0; i < tubingTB.getRowCount(); i++) {
            for (int j = 0; j < tubingTB.getColumnCount(); j++) {
                Object valueAt = tubingTB.getValueAt(i, j);
                if (valueAt == null || valueAt.toString().trim().equals("")) {
                    String msg = "";
                    msg = _getTubingColumnName(j);
                    msg += " is empty in Tubing table at row " + (i + 1) + " of " + wellboreNm + "!";

                    processWizard_Dialog.setMessage(msg);
                    _component.setValidTubing(false);
                    _component.setTubingMessage(msg);
                    break loop1;
                }
            }

        }

        if (_component.isValidTubing()) {
            _checkForValidTubingInputs(_component, tubingTB, wellboreNm);
        }
        if (_component.isValidTubing()) {
            _checkInvalidDataInTubingTable(_component, casingTB, tubingTB, wellboreNm);
        }

    }

    /**
     * Runs the per-row tubing checks first, then the casing-against-tubing comparison, and then
     * checks each pair of adjacent rows. Each next string must fit inside the one before it: its
     * OD and its ID must be strictly below the previous ID, and its top and bottom must be
     * strictly deeper. Messages name the later row as i + 2, which is its 1-based row number.
     */
    private void _checkInvalidDataInTubingTable(XKria_CasingandTubing_Panel _component, MultiRowEditorTable casingTable, MultiRowEditorTable tubingTable, String wellboreNm) {
        if (_ValidateFirstTubingRow(_component, tubingTable, wellboreNm)) {
            return;
        }
        if (_compareCasingTubingValidation(_component, casingTable, tubingTable, wellboreNm)) {
            return;
        }

        boolean isMonoBore = false;

        for (int i = 0; i < tubingTable.getRowCount() - 1; i++) {

            Object tubingIDObj = tubingTable.getValueAt(i, 6);
            Object nxtTubingIDObj = tubingTable.getValueAt(i + 1, 6);
            Object tubingODObj = tubingTable.getValueAt(i, 1);
            Object nxtTubingOD = tubingTable.getValueAt(i + 1, 1);
            Object tubingTopObj = tubingTable.getValueAt(i, 4);
            Object nxtTubingTopObj = tubingTable.getValueAt(i + 1, 4);
            Object TubingBottomObj = tubingTable.getValueAt(i, 5);
            Object nxtTubingBottomObj = tubingTable.getValueAt(i + 1, 5);

            // A pair is skipped when either ID is missing. A parse failure is printed and also
            // skips that pair, leaving the flag unchanged.
            if (tubingIDObj != null && nxtTubingIDObj != null) {
                String msg = "";
                try {

                    double dTubingID = DecimalFormatManager.getDoubleValueForCalculation(tubingIDObj);
                    double dNxtTubingID = DecimalFormatManager.getDoubleValueForCalculation(nxtTubingIDObj);
                    DecimalFormatManager.getDoubleValueForCalculation(tubingODObj);
                    double dNxtTubingOD = DecimalFormatManager.getDoubleValueForCalculation(nxtTubingOD);

                    // Tops and bottoms are compared as ints parsed from the cell text, while OD
                    // and ID are compared as doubles.
                    int tubingTop = DecimalFormatManager.getIntValueForCalculation(tubingTopObj.toString());
                    int nxtTubingTop = DecimalFormatManager.getIntValueForCalculation(nxtTubingTopObj.toString());

                    int tubingBottom = DecimalFormatManager.getIntValueForCalculation(TubingBottomObj.toString());
                    int nxtTubingBottom = DecimalFormatManager.getIntValueForCalculation(nxtTubingBottomObj.toString());

                    // For example, if row 1 has ID 4.0 and row 2 has OD 4.0, then 4.0 <= 4.0 flags
                    // row 2.
                    if (dTubingID <= dNxtTubingOD) {
                        msg = "Tubing OD at row " + (i + 2) + " of " + wellboreNm + " should not be greater or equal to Previous Tubing ID!";
                        processWizard_Dialog.setMessage(msg);
                        _component.setValidTubing(false);
                        _component.setTubingMessage(msg);
                        return;
                    }

                    if (dTubingID <= dNxtTubingID) {
                        msg = "Tubing ID at row " + (i + 2) + " of " + wellboreNm + " should not be greater or equal to Previous Tubing ID!";
                        processWizard_Dialog.setMessage(msg);
                        _component.setValidTubing(false);
                        _component.setTubingMessage(msg);
                        return;
                    }
                    if (tubingTop >= nxtTubingTop) {
                        msg = "Tubing TOP at row " + (i + 2) + " of " + wellboreNm + " should not be less or equal to Previous Tubing Top!";
                        processWizard_Dialog.setMessage(msg);
                        _component.setValidTubing(false);
                        _component.setTubingMessage(msg);
                        return;

                    }
                    if (nxtTubingBottom <= tubingBottom) {
                        msg = "Tubing Bottom at row " + (i + 2) + " of " + wellboreNm + " should not be less or equal to Previous Tubing Bottom!";
                        processWizard_Dialog.setMessage(msg);
                        _component.setValidTubing(false);
                        _component.setTubingMessage(msg);
                        return;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * If the first row is cased, per-row geometry is checked first, although that check covers
     * every cased row. Each cased row is then compared with the next cased row below it, skipping
     * open-hole or untyped rows in between. After this loop the casing-against-tubing comparison
     * runs, and it returns at once if casing has already failed.
     */
    private void _checkInvalidDataInCasingTable(XKria_CasingandTubing_Panel _component, MultiRowEditorTable casingTable, MultiRowEditorTable tubingTable, String wellboreNm) throws WizardValidationException {
        int nxtIndex = 0;
        boolean hasNext = true;
        boolean isLast = false;
        if (casingTable.getRowCount() > 0) {
            Object casingType1 = casingTable.getValueAt(0, 0);
            if (casingType1 != null && !casingType1.toString().contains("Open Hole")) {
                if (_ValidateFirstCasingRow(_component, casingTable, wellboreNm)) {
                    return;
                }
            }
        }
        for (int i = 0; i < casingTable.getRowCount() - 1; i++) {

            Object casingType = casingTable.getValueAt(i, 0);
            // Reset for every row, so each cased row searches forward from the row right after it.
            nxtIndex = i + 1;
            hasNext = true;
            isLast = false;
            if (casingType != null && !casingType.toString().contains("Open Hole")) {
                while (hasNext) {
                    Object vnxtCasingType = casingTable.getValueAt(nxtIndex, 0);
                    // For example, with a casing at row 0, open hole at row 1 and a casing at row
                    // 2, the pair checked is rows 0 and 2. If open hole runs to the end of the
                    // table, only the hole MD of the last row is compared, and then pairwise
                    // checking stops.
                    if (vnxtCasingType == null || vnxtCasingType.toString().contains("Open Hole")) {
                        if (nxtIndex + 1 < casingTable.getRowCount()) {
                            nxtIndex++;
                        } else {
                            hasNext = false;
                            isLast = true;

                            if (!checkForHMD(_component, casingTable, i, nxtIndex, wellboreNm)) {
                                // This break leaves only the while loop. isLast is already true,
                                // so the for loop then ends as well.
                                break;
                            }
                        }
                    } else {
                        hasNext = false;
                    }
                }

                if (isLast) {
                    break;
                }

                Object casingIDObj = casingTable.getValueAt(i, 9);
                Object nxtCasingIDObj = casingTable.getValueAt(nxtIndex, 9);

                Object casingOdObj = casingTable.getValueAt(i, 4);
                Object nxtcasingOdObj = casingTable.getValueAt(nxtIndex, 4);

                Object holeMd = casingTable.getValueAt(i, 3);
                Object nxtholeMd = casingTable.getValueAt(nxtIndex, 3);

                Object holeSizeObj = casingTable.getValueAt(i, 2);
                Object nxtholeSizeObj = casingTable.getValueAt(nxtIndex, 2);

                Object casingBottom = casingTable.getValueAt(i, 6);
                Object nxtcasingBottom = casingTable.getValueAt(nxtIndex, 6);

                if (holeSizeObj != null && nxtholeSizeObj != null) {

                    try {
                        double dholeSize = DecimalFormatManager.getDoubleValueForCalculation(holeSizeObj);
                        double dnxtholeSize = DecimalFormatManager.getDoubleValueForCalculation(nxtholeSizeObj);
                        // Hole size may stay the same but must not grow with depth. The first
                        // failed rule stops all pairwise checks, and messages name the lower row
                        // as nxtIndex + 1.
                        if (dnxtholeSize > dholeSize) {
                            String msg = "Hole Size  at row " + (nxtIndex + 1) + " of " + wellboreNm + " should not be greater than Previous Hole Size!";
                            processWizard_Dialog.setMessage(msg);
                            
                            _component.setValidCasing(false);
                            _component.setCasingMessage(msg);
                            break;
                            

                        }

                    } catch (Exception e) {
                        e.printStackTrace(System.out);
                    }
                }
                if (holeMd != null && nxtholeMd != null) {
                    try {
                        double dholeMd = DecimalFormatManager.getDoubleValueForCalculation(holeMd);
                        double dnxtholeMd = DecimalFormatManager.getDoubleValueForCalculation(nxtholeMd);
                        // Hole MD must increase strictly. For example, 1200 followed by 1000, or
                        // 1000 followed by 1000, is flagged.
                        if (dholeMd >= dnxtholeMd) {
                            String msg = "Hole MD at row " + (nxtIndex + 1) + " of " + wellboreNm + " should not be less or equal to Previous Hole MD!";
                            processWizard_Dialog.setMessage(msg);
                            _component.setValidCasing(false);
                            _component.setCasingMessage(msg);
                            break;


                        }
                    } catch (Exception e) {
                        e.printStackTrace(System.out);
                    }

                }

                if (casingOdObj != null && nxtcasingOdObj != null) {
                    try {
                        double dCasingOD = DecimalFormatManager.getDoubleValueForCalculation(casingOdObj);
                        double dNxtCasingOD = DecimalFormatManager.getDoubleValueForCalculation(nxtcasingOdObj);
                        if (dNxtCasingOD >= dCasingOD) {
                            String msg = "Casing OD at row " + (nxtIndex + 1) + " of " + wellboreNm + " should not be greater or equal to Previous Casing OD!";
                            processWizard_Dialog.setMessage(msg);
                            _component.setValidCasing(false);
                            _component.setCasingMessage(msg);
                            break;



                        }

                    } catch (Exception e) {
                        e.printStackTrace(System.out);
                    }
                }
                if (casingIDObj != null && nxtCasingIDObj != null) {
                    try {

                        double dCasingID = DecimalFormatManager.getDoubleValueForCalculation(casingIDObj);
                        double dNxtCasingID = DecimalFormatManager.getDoubleValueForCalculation(nxtCasingIDObj);
                        if (dNxtCasingID >= dCasingID) {
                            String msg = "Casing ID at row " + (nxtIndex + 1) + " of " + wellboreNm + " should not be greater or equal to Previous Casing ID!";
                            processWizard_Dialog.setMessage(msg);
                            _component.setValidCasing(false);
                            _component.setCasingMessage(msg);
                            break;


                        }

                    } catch (Exception e) {
                        e.printStackTrace(System.out);
                    }
                }

                // The next casing's OD must be strictly below this casing's ID. This is the only
                // block here that catches just ParseException; the others catch any exception.
                if (nxtcasingOdObj != null && casingIDObj != null) {
                    try {
                        double dCasingID = DecimalFormatManager.getDoubleValueForCalculation(casingIDObj);
                        double dNxtCasingOD = DecimalFormatManager.getDoubleValueForCalculation(nxtcasingOdObj);
                        if (dNxtCasingOD >= dCasingID) {
                            String msg = "Casing OD at row " + (nxtIndex + 1) + " of " + wellboreNm + " should not be greater or equal to Previous Casing ID!";

                            processWizard_Dialog.setMessage(msg);
                            _component.setValidCasing(false);
                            _component.setCasingMessage(msg);
                            break;


                        }

                    } catch (ParseException ex) {
                        ex.printStackTrace(System.out);
                    }

                }
                if (casingBottom != null && nxtcasingBottom != null) {
                    try {
                        double dcasingBottom = DecimalFormatManager.getDoubleValueForCalculation(casingBottom);
                        double dnxtcasingBottom = DecimalFormatManager.getDoubleValueForCalculation(nxtcasingBottom);
                        if (dcasingBottom >= dnxtcasingBottom) {
                            String msg = "Casing Bottom  at row " + (nxtIndex + 1) + " of " + wellboreNm + " should not be less or equal to Previous Casing Bottom!";
                            processWizard_Dialog.setMessage(msg);
                            _component.setValidCasing(false);
                            _component.setCasingMessage(msg);
                            break;


                        }

                    } catch (Exception e) {
                        e.printStackTrace(System.out);
                    }
                }
            } else if (!checkForHMD(_component, casingTable, i, nxtIndex, wellboreNm)) {
                break;
            }
        }

        if (_compareCasingTubingValidation(_component, casingTable, tubingTable, wellboreNm)) {
            return;
        }
    }

    /**
     * Returns false after flagging the casing when the hole MD of the current row is not strictly
     * below that of the later row. It returns true when either cell is null or a value fails to
     * parse, so missing data never stops the caller's loop.
     */
    private boolean checkForHMD(XKria_CasingandTubing_Panel _component, MultiRowEditorTable casingTable, int currentRow, int nxtIndex, String wellboreNm) {
        Object holeMd = casingTable.getValueAt(currentRow, 3);
        Object nxtholeMd = casingTable.getValueAt(nxtIndex, 3);
        if (holeMd != null && nxtholeMd != null) {
            try {
                double dholeMd = DecimalFormatManager.getDoubleValueForCalculation(holeMd);
                double dnxtholeMd = DecimalFormatManager.getDoubleValueForCalculation(nxtholeMd);
                if (dholeMd >= dnxtholeMd) {
                    String msg = "Hole MD at row " + (nxtIndex + 1) + " of " + wellboreNm + " should not be less or equal to Previous Hole MD!";
                    processWizard_Dialog.setMessage(msg);
                    _component.setValidCasing(false);
                    _component.setCasingMessage(msg);
                    return false;



                }
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
            return true;

        } else {
            return true;
        }
    }

    /**
     * Despite its name, checks every cased row and skips open-hole and untyped rows. The rules
     * are: OD no larger than hole size, ID strictly below OD, top strictly above bottom, and
     * bottom no deeper than hole MD. It returns true once a message is set, and false when all
     * rows pass or an exception occurs.
     */
    private boolean _ValidateFirstCasingRow(XKria_CasingandTubing_Panel _component, MultiRowEditorTable casingTable, String wellboreNm) {
        try {
            for (int i = 0; i < casingTable.getRowCount(); i++) {
                Object casingType = casingTable.getValueAt(i, 0);
                if (casingType == null || (casingType != null && casingType.toString().contains("Open Hole"))) {

                    continue;
                }

                double holeSize = casingTable.getDoubleValueInEnUS(i, 2);
                // Depths are truncated to ints before comparing. For example, hole MD 1000.9
                // becomes 1000 and casing bottom 1000.5 becomes 1000, so that row passes.
                int casingBottom = (int) casingTable.getDoubleValueInEnUS(i, 6);
                double casingID = casingTable.getDoubleValueInEnUS(i, 9);
                double casingOd = casingTable.getDoubleValueInEnUS(i, 4);
                int holeMd = (int) casingTable.getDoubleValueInEnUS(i, 3);
                int casingTop = (int) casingTable.getDoubleValueInEnUS(i, 5);

                if (holeSize < casingOd) {
                    String msg = "Casing OD at row " + (i + 1) + " of " + wellboreNm + " should not be greater than Hole size!";
                    processWizard_Dialog.setMessage(msg);

                    _component.setValidCasing(false);
                    _component.setCasingMessage(msg);
                    return true;

                }
                if (casingOd <= casingID) {
                    String msg = "Casing ID at row " + (i + 1) + " of " + wellboreNm + " should not be greater than or equal Casing OD!";
                    processWizard_Dialog.setMessage(msg);
                    _component.setValidCasing(false);

                    _component.setCasingMessage(msg);
                    return true;


                }
                if (casingTop >= casingBottom) {
                    String msg = "Casing Top at row " + (i + 1) + " of " + wellboreNm + " should not be greater  than or equal to Casing Bottom!";
                    processWizard_Dialog.setMessage(msg);
                    _component.setValidCasing(false);

                    _component.setCasingMessage(msg);
                    return true;

                }
                if (holeMd < casingBottom) {
                    String msg = "Casing Bottom at row " + (i + 1) + " of " + wellboreNm + " should not be greater than Hole MD!";
                    processWizard_Dialog.setMessage(msg);
                    _component.setValidCasing(false);

                    _component.setCasingMessage(msg);
                    return true;

                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return false;
    }

    /**
     * Parses the numeric casing columns (hole size, hole MD, OD, top, bottom, weight, ID and EHD
     * multiplier) and stops at the first NaN, negative value or parse error. Zero is accepted.
     */
    private void _checkForValidCasingInput(XKria_CasingandTubing_Panel _component, MultiRowEditorTable casingTB, String wellboreNm) {

        for (int i = 0; i < casingTB.getRowCount(); i++) {
            for (int j = 0; j < casingTB.getColumnCount(); j++) {
                if (j == 2 || j == 3 || j == 4 || j == 5 || j == 6 || j == 8 || j == 9 || j == 10) {

                    try {
                        Object casingType = casingTB.getValueAt(i, 0);

                        // Untyped rows are skipped, and open-hole rows are checked only for hole
                        // size and hole MD, since every column past index 3 is skipped for them.
                        if (casingType == null || (casingType != null && casingType.toString().contains("Open Hole") && j > 3)) {

                            continue;
                        }
                        double val = casingTB.getDoubleValueInEnUS(i, j);

                        if (Double.isNaN(val)) {
                            _component.setValidCasing(false);
                            String msg = "Invalid value of " + _getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!";
                            processWizard_Dialog.setMessage(msg);
                            _component.setCasingMessage("Invalid value of " + _getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                            return;
                        }
                        if (val < 0) {
                            _component.setValidCasing(false);
                            String msg = _getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm + " should not be negative!";
                            processWizard_Dialog.setMessage(msg);
                            _component.setCasingMessage(_getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm + " should not be negative!");
                            return;

                        }

                    } catch (Exception e) {
                        _component.setValidCasing(false);
                        String msg = "Invalid value of " + _getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!";
                        processWizard_Dialog.setMessage(msg);
                        _component.setCasingMessage("Invalid value of " + _getCoulmnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                        return;
                    }
                }
            }

        }

    }

    /**
     * Applies the same NaN, negative and parse-error rules to the numeric tubing columns (OD,
     * weight, top, bottom, ID and roughness), for every row regardless of tubing type.
     */
    private void _checkForValidTubingInputs(XKria_CasingandTubing_Panel _component, MultiRowEditorTable tubingTB, String wellboreNm) {

        for (int i = 0; i < tubingTB.getRowCount(); i++) {
            for (int j = 0; j < tubingTB.getColumnCount(); j++) {
                if (j == 1 || j == 2 || j == 4 || j == 5 || j == 6 || j == 7) {

                    try {

                        double val = tubingTB.getDoubleValueInEnUS(i, j);

                        if (Double.isNaN(val)) {
                            _component.setValidTubing(false);
                            String msg = "Invalid value of " + _getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!";
                            processWizard_Dialog.setMessage(msg);

                            _component.setTubingMessage("Invalid value of " + _getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                            return;
                        }
                        if (val < 0) {
                            _component.setValidTubing(false);
                            String msg = _getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + " should not be negative!";
                            processWizard_Dialog.setMessage(msg);

                            _component.setTubingMessage(_getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + " should not be negative!");
                            return;

                        }

                    } catch (Exception e) {
                        _component.setValidTubing(false);
                        String msg = "Invalid value of " + _getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!";
                        processWizard_Dialog.setMessage(msg);

                        _component.setTubingMessage("Invalid value of " + _getTubingColumnName(j) + " at row " + (i + 1) + " of " + wellboreNm + "!");
                        return;
                    }
                }
            }

        }

    }

    /**
     * Loads the stored tubular and its extra component info for this panel's wellbore id into
     * shared fields, so getLatestTubingBottom sees what is currently stored. With no well
     * reference, empty objects are used instead, with the tubular named "Tubing", so there are no
     * earlier components to compare with.
     */
    private void _initDataset(XKria_CasingandTubing_Panel casingPanel) {
        String uid = null;
        if (wref != null) {
            uid = wref.get().getUid();

            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

            if (!activeProject.isFileOpen()) {
                activeProject.setFileOpen(true);
            }
            String tubingExtraData = instance.getTubingExtraData(activeProject.getHdfFile(), projectName, uid, casingPanel.getWellboreID());
           
            StringBuffer buffer = new StringBuffer(tubingExtraData);
            // The extra-info text is turned into a Tubing_Ext_Info through the JAXB converter.
            // getTubularCompExtInfo later searches its component list.
            tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);

            String tubingXML = instance.getTubingData(activeProject.getHdfFile(), projectName, uid, casingPanel.getWellboreID());
           
            // Blank or missing XML gives an empty tubular.
            tubular = ObjTubular.Factory.newInstance();
            if (tubingXML != null && !tubingXML.trim().isEmpty()) {
                try {
                    tubular = ObjTubular.Factory.parse(tubingXML);
                } catch (XmlException ex) {
                    // A parse error is printed and leaves the empty tubular created above in
                    // place.
                    Exceptions.printStackTrace(ex);
                }
            }

        } else {
            uid = tempID;
            tubular_EXT = new Tubing_Ext_Info();
            tubular = ObjTubular.Factory.newInstance();
            tubular.setName("Tubing");
        }

        if (uid == null) {
            return;
        }

    }

   

    /**
     * Reloads the stored tubing data, then checks each row in turn: ID strictly below OD, top
     * strictly above bottom, and top no shallower than the deepest stored component with a lower
     * sequence. Cells are known to be filled here, because the empty-cell scan runs first.
     */
    private boolean _ValidateFirstTubingRow(XKria_CasingandTubing_Panel _component, MultiRowEditorTable tubingTable, String wellboreNm) {

        try {
            _initDataset(_component);
            for (int i = 0; i < tubingTable.getRowCount(); i++) {
                Object tubingOdObj = tubingTable.getValueAt(i, 1);
                Object tubingOdIbj = tubingTable.getValueAt(i, 6);

                Object tubingTopObj = tubingTable.getValueAt(i, 4);
                Object tubingBottomObj = tubingTable.getValueAt(i, 5);

                double tubingOd = DecimalFormatManager.getDoubleValueForCalculation(tubingOdObj);
                double tubingId = DecimalFormatManager.getDoubleValueForCalculation(tubingOdIbj);
                int tubingTop = DecimalFormatManager.getIntValueForCalculation(tubingTopObj.toString());
                int tubingBottom = DecimalFormatManager.getIntValueForCalculation(tubingBottomObj.toString());

                if (tubingOd <= tubingId) {
                    String msg = "Tubing ID at row " + (i + 1) + " of " + wellboreNm + " should not be greater than or equal to Tubing OD!";
                    processWizard_Dialog.setMessage(msg);
                    _component.setValidTubing(false);

                    _component.setTubingMessage(msg);
                    return true;

                }

                if (tubingBottom <= tubingTop) {

                    String msg = "Tubing Top at row " + (i + 1) + " of " + wellboreNm + " should not be greater than or equal to Tubing Bottom!";
                    processWizard_Dialog.setMessage(msg);
                    _component.setValidTubing(false);

                    _component.setTubingMessage(msg);
                    return true;

                }

                int sequence = _component.getSequence();
                double latestBottom = getLatestTubingBottom(sequence);
                // For example, stored earlier bottoms of 1500.0 and 2300.5 give a latest bottom of
                // 2300.5, so a row top of 2300 is flagged. NaN means there are no earlier
                // components, and then this rule is skipped.
                if (!Double.isNaN(latestBottom) && tubingTop < latestBottom) {
                    String msg = "Tubing Top at row " + (i + 1) + " of " + wellboreNm + " should not be smaller than " + latestBottom + "!";

                    processWizard_Dialog.setMessage(msg);
                    _component.setValidTubing(false);

                    _component.setTubingMessage(msg);
                    return true;

                }

            }

            return false;
        } catch (ParseException ex) {
            ex.printStackTrace(System.out);
        }

        return false;
    }

    /**
     * Returns the first component whose id matches tcID, ignoring case, or null when none matches.
     */
    private Tubing_Component_Ext_Info getTubularCompExtInfo(Tubing_Ext_Info tubular_EXT, String tcID) {

        Tubing_Component_Ext_Info comp_ext_Info = null;
        List<Tubing_Component_Ext_Info> componentList = tubular_EXT.getComponentList();

        for (int i = 0; i < componentList.size(); i++) {
            String id = componentList.get(i).getId();
            if (id.equalsIgnoreCase(tcID)) {
                comp_ext_Info = componentList.get(i);
                break;
            }
        }
        return comp_ext_Info;

    }

    /**
     * Gives the deepest bottom among stored tubular components whose sequence is below the given
     * one. Each bottom is converted using "ft" and the project's measured-depth unit and then
     * rounded to three decimals. The result is NaN when no component qualifies.
     */
    private double getLatestTubingBottom(int sequence) {
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");
        CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();
        double result = Double.NaN;
        for (int i = 0; i < tubularComponent.length; i++) {
            CsTubularComponent component = tubularComponent[i];
            if (component.getSequence() < sequence) {
                Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());
                double convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getBottom(), "ft", currentDepthUnit);

                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);

                // Comparisons with NaN are false, so the first value replaces NaN and later values
                // keep the maximum. For example, 10.0 then 8.0 gives 10.0.
                result = (convertedValue > result) ? convertedValue : (Double.isNaN(result) ? convertedValue : result);
            }
        }

        return result;
    }

    /**
     * Returns true when checking should stop: either a flag is already false, or this method has
     * just set a tubing failure. It is skipped when tubing is hidden or either table is empty, and
     * an untyped casing row met while scanning upward ends it with no result.
     */
    private boolean _compareCasingTubingValidation(XKria_CasingandTubing_Panel _component, MultiRowEditorTable casingTable, MultiRowEditorTable tubingTable, String wellboreNm) {
        if (!_component.isTubingVisible()) {
            return false;
        }
        if (!_component.isValidCasingData() || !_component.isValidTubing()) {
            return true;
        }
        if (casingTable.getRowCount() <= 0 || tubingTable.getRowCount() <= 0) {
            return false;
        }

        int i = casingTable.getRowCount() - 1;
        String casingType = "Open Hole";
        // Scans upward for the deepest cased row. If all rows are open hole, casingType keeps the
        // row 0 text, which contains "Open Hole", and the else branch runs.
        for (i = casingTable.getRowCount() - 1; i >= 0; i--) {

            Object casingTypeObj = casingTable.getValueAt(i, 0);
            if (casingTypeObj == null) {
                return false;
            }
            casingType = casingTypeObj.toString();
            if (!casingType.contains("Open Hole")) {

                break;
            }
        }
        if (!casingType.contains("Open Hole")) {
            try {

                Object tubingOdObj = tubingTable.getValueAt(0, 1);
                Object tubingBottomObj = tubingTable.getValueAt(0, 5);
                Object casingIdObj = casingTable.getValueAt(i, 9);

                Object casingBottomObj = casingTable.getValueAt(i, 6);
                Object casingTopObj = casingTable.getValueAt(i, 5);

                String tubingType = tubingTable.getValueAt(0, 0).toString();

                double tubingOd = DecimalFormatManager.getDoubleValueForCalculation(tubingOdObj);
                double casingId = DecimalFormatManager.getDoubleValueForCalculation(casingIdObj);

                int tubingBottom = DecimalFormatManager.getIntValueForCalculation(tubingBottomObj.toString());

                int casingBottom = DecimalFormatManager.getIntValueForCalculation(casingBottomObj.toString());
                int casingTop = DecimalFormatManager.getIntValueForCalculation(casingTopObj.toString());

                // The first tubing string must pass inside the deepest casing only when it reaches
                // below that casing's top. For example, a casing ID of 6.0 with a tubing OD of 6.0
                // and a tubing bottom deeper than the casing top is flagged.
                if (casingId <= tubingOd && tubingBottom > casingTop) {

                    String msg = "Tubing OD at row 1 of " + wellboreNm + " should not be greater than or equal to Last Casing ID!";
                    processWizard_Dialog.setMessage(msg);
                    _component.setValidTubing(false);

                    _component.setTubingMessage(msg);
                    return true;
                }

                if (!tubingType.contains("Monobore") && casingBottom < tubingBottom) {

                    String msg = "Tubing Bottom at row 1 of " + wellboreNm + " should not be greater than or equal to Last Casing Bottom!";
                    processWizard_Dialog.setMessage(msg);
                    _component.setValidTubing(false);
                    _component.setTubingMessage(msg);
                    return true;
                }

                // Every non-Monobore tubing row, including the first, must end strictly above the
                // deepest casing bottom. For example, a casing bottom of 3000 with a tubing bottom
                // of 3000 is flagged here.
                for (int j = tubingTable.getRowCount() - 1; j >= 0; j--) {
                    tubingType = tubingTable.getValueAt(j, 0).toString();
                    tubingBottomObj = tubingTable.getValueAt(j, 5);
                    tubingBottom = DecimalFormatManager.getIntValueForCalculation(tubingBottomObj.toString());

                    if (!tubingType.contains("Monobore") && casingBottom <= tubingBottom) {

                        String msg = "Tubing Bottom at row " + (j + 1) + " of " + wellboreNm + " should not be greater than or equal to Last Casing Bottom!";
                        processWizard_Dialog.setMessage(msg);
                        _component.setValidTubing(false);
                        _component.setTubingMessage(msg);
                        return true;
                    }

                }

            } catch (ParseException ex) {
                ex.printStackTrace(System.out);
            }
        } else {
            // With only open hole, the deepest non-Monobore tubing row must not go below the hole
            // MD of the last casing row. If every tubing row is Monobore, nothing is checked.
            try {
                String tubingType = "Monobore";
                int j = 0;
                for (j = tubingTable.getRowCount() - 1; j >= 0; j--) {
                    tubingType = tubingTable.getValueAt(j, 0).toString();
                    if (!tubingType.contains("Monobore")) {
                        break;
                    }
                }
                if (!tubingType.contains("Monobore")) {
                    Object tubingBottomObj = tubingTable.getValueAt(j, 5);
                    int tubingBottom = DecimalFormatManager.getIntValueForCalculation(tubingBottomObj.toString());

                    Object holeMDObj = casingTable.getValueAt(casingTable.getRowCount() - 1, 3);
                    int holeMD = DecimalFormatManager.getIntValueForCalculation(holeMDObj.toString());

                    if (holeMD < tubingBottom) {
                        String msg = "Tubing Bottom at row " + (j + 1) + " of " + wellboreNm + " should not be greater than or equal to Last Hole MD!";
                        processWizard_Dialog.setMessage(msg);
                        _component.setValidTubing(false);


                        _component.setTubingMessage(msg);
                        return true;
                    }
                }
            } catch (ParseException ex) {
            }
        }

        return false;

    }

    /**
     * Maps a casing column index to its label for messages. Indices 0, 1 and anything past 10 give
     * an empty string.
     */
    private String _getCoulmnName(int j) {
        String msg = "";
        if (j == 2) {
            msg = "Hole size";
        } else if (j == 3) {
            msg = "Hole MD";
        } else if (j == 4) {
            msg = "Casing OD";
        } else if (j == 5) {
            msg = "Casing Top";
        } else if (j == 6) {
            msg = "Casing bottom";
        } else if (j == 7) {
            msg = ("Grade");
        } else if (j == 8) {
            msg = "Weight";
        } else if (j == 9) {
            msg = "Casing ID";
        } else if (j == 10) {
            msg = "EHD Multiplier";
        }
        return msg;
    }

    /**
     * Maps a tubing column index to its label. Indices 0, 3 and anything past 7 give an empty
     * string.
     */
    private String _getTubingColumnName(int j) {
        String msg = "";
        if (j == 1) {
            msg = "Tubing OD";
        } else if (j == 2) {
            msg = "Weight";
        } else if (j == 4) {
            msg = "Tubing Top";
        } else if (j == 5) {
            msg = "Tubing Bottom";
        } else if (j == 6) {
            msg = "Tubing ID";
        } else if (j == 7) {
            msg = "Roughness";
        }
        return msg;
    }

    /**
     * Setting the model to 0 first makes the final selection a real change whenever index is
     * already selected and is not 0. The change listener then runs and the peer panels resync.
     */
    public void updateTab(int index) {
        casingTabPane.getModel().setSelectedIndex(0);
        casingTabPane.setSelectedIndex(index);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * Builds the single tab used for an imported wellbore.
     */
    private void populateTubularsFromDatabase(String wellboreID, String wellboreName) {
        addTabForImportedWellbore(wellboreID, wellboreName);
    }

    /**
     * Same steps as addTab, but the panel is built from the import flag, and the wellbore id
     * serves as the temp id and as the cache key.
     */
    private void addTabForImportedWellbore(String wellboreID, String wellboreName) {
        XKria_CasingandTubing_Panel xKria_CasingandTubing_Panel = new XKria_CasingandTubing_Panel(isImport, wellboreID) {
            @Override
            public void clearWarningMessage() {
               processWizard_Dialog.setMessage("");
            }

        };

        xKria_CasingandTubing_Panel.setTempWellboreID(wellboreID);
        _adListner(wellboreName, xKria_CasingandTubing_Panel);
        casingTabPane.add(wellboreName, xKria_CasingandTubing_Panel);
        CasingCache.getInstance().addLastMD(xKria_CasingandTubing_Panel.getTempWellboreID(), xKria_CasingandTubing_Panel.getLastHoleMd());
    }
    
  

}
