/*
 * Builds a Swing tabbed pane with one deviation survey tab per wellbore of a well, and keeps the
 * sibling step panels (casing and tubing, formation, and, depending on the product, perforation,
 * completion and geothermal) in step with it by tab index as tabs are added, removed, renamed,
 * shifted and selected. Tabs are loaded from the project's HDF store when a well reference is
 * given, from a database service for an imported wellbore, or start as one default tab for a new
 * well. save() writes the tabs back: saveInformation stores each tab as a new wellbore, and
 * updateInformation reconciles an existing well's stored wellbores, views and caches with the
 * tabs. Each tab's name lives in its JLabel tab component.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.ui.dialogs.GenericRenameDialog;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.scanner.db.dataorg.DB_WellBore;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_View_navigator_util2;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.util.DeviationCacheForNewWell;
import com.prinonex.well.common.ui.util.PB_Well_Data_Scanner_Utility;
import com.prinonex.well.common.ui.util.WellBoreTabMouseListener;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.io.composite.util.WellboreModelUtil;
import com.prinonex.xkria.io.composite.util.Xkria_Extention_Util;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import com.prinonex.xkria.wizard.interfaces.ITabRefresh;
import com.prinonex.xkria.wizard.interfaces.Validatable;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

/**
 *  Panel to Define Wellbores.
 */
public class XKria_WellBoreDefinitionPanel extends WizardComponentPanel implements Validatable, ITabRefresh {

    /**
     * The well being edited. A null reference means a new well: save() then calls saveInformation,
     * and the populate methods create a single default tab. When it is set, its uid selects which
     * wellbores are read from the HDF store.
     */
    private WeakReference<ObjWell> wref;
    /**
     * One menu shared by every tab label. Each WellBoreTabMouseListener receives this reference
     * when its tab is created, so createPopups has to run before any tab is made.
     */
    private JPopupMenu popup;
    /**
     * Sibling step panels are cast from the constructor's Component arguments, and a wrong type
     * throws ClassCastException there. Their tab lists run parallel to this pane, so tab i here
     * and tab i in each sibling stand for the same wellbore.
     */
    private XKria_CasingTubing_Def_Panel casingandTubing_Panel;
    private XKria_Formation_Definition_Panel formation_Definition_Panel;
    /**
     * Set only in the constructor branch for products other than the checked one. It stays null
     * otherwise, and every use checks for null first.
     */
    private XKria_Geothermal_Gradient_Definition_Panel geothermal_Definition_Panel;
    /**
     * Set only in the other constructor branch, and only when the second component is one of the
     * two recognised panel types.
     */
    private Perforation_Definition_Panel perforation_Definition_Panel;
    private boolean newWell = true;
    /**
     * ID picked by the most recent createTab or createTabFromDataBase call. saveInformation parses
     * it for the first tab of an import, so it has to hold the imported ID at that point.
     */
    private String tempWellboreId;
    private int wellCount;
    /**
     * Shared with every survey panel created here and with the perforation and completion tabs.
     * The populate methods and validateData store well paths in it, keyed by wellbore ID.
     */
    private DeviationCacheForNewWell deviationCacheForNewWell;
    private WellCompletion_DefinitionPanel well_completionDefinition_panel;
    /**
     * Last selected tab index, recorded by the change listener and by setSelectedTabIndex.
     */
    private int tabIndex = 0;
    /**
     * Set only by the import constructor. It makes createTab use importedWellboreID, skips the
     * casing and formation tabs there, and switches the perforation and completion tabs to their
     * database variants.
     */
    private boolean isImport;
    private String importedWellboreID;
    private String importedWellboreName;
    /**
     * Overwritten from the data mapping service before each script run.
     */
    private String rootPath = "";
    /**
     * Recomputed in the save loops from each processed tab's extra trajectory text, so after a
     * save it holds the value set by the last tab that reached that step.
     */
    private boolean isDeviated = false;

    /**
     *  Default Constructor.
     */
    public XKria_WellBoreDefinitionPanel() {
        // Builds the pane and the popup but loads no wellbores and receives no sibling panels.
        initComponents();
        setName("Deviation Survey");
        createPopups();

    }

    /**
     * Constructor for XKria_WellBoreDefinitionPanel.
     *
     * @param casingTubingComponent Casing Tubing Component.
     * @param secondComponent second Component.
     * @param wref object reference for well.
     * @param newWell is Well New.
     */
    public XKria_WellBoreDefinitionPanel(WeakReference<ObjWell> wref, Component casingTubingComponent, Component secondComponent, boolean newWell) {
        // Delegates with a fresh, empty deviation cache.
        this(wref, casingTubingComponent, secondComponent, newWell, new DeviationCacheForNewWell());
    }

    /**
     * Constructor for XKria_WellBoreDefinitionPanel with a WeakReference and DeviationCacheForNewWell.
     *
     * @param casingTubingComponent Casing Tubing Component.
     * @param secondComponent second Component.
     * @param wref object reference for well.
     * @param newWell is Well New.
     * @param deviationCacheForNewWell deviation Cache For New Well.
     */
    public XKria_WellBoreDefinitionPanel(WeakReference<ObjWell> wref, Component casingTubingComponent, Component secondComponent, boolean newWell, DeviationCacheForNewWell deviationCacheForNewWell) {
        // The fields are assigned before initComponents. Order matters after that: initComponents
        // creates wellBoreTabPane, which setTabLayoutPolicy needs, and createPopups has to come
        // before populateWellbores because every tab listener captures the popup.
        this.newWell = newWell;
        casingandTubing_Panel = (XKria_CasingTubing_Def_Panel) casingTubingComponent;
        formation_Definition_Panel = (XKria_Formation_Definition_Panel) secondComponent;
        this.wref = wref;
        initComponents();
        this.deviationCacheForNewWell = deviationCacheForNewWell;
        setName("Deviation Survey");
        // 1 is JTabbedPane.SCROLL_TAB_LAYOUT, so tabs stay in a single scrolling row instead of
        // wrapping onto several rows.
        wellBoreTabPane.setTabLayoutPolicy(1);
        createPopups();
        populateWellbores();
    }

    /**
     * Constructor for XKria_WellBoreDefinitionPanel.
     *
     * @param casingTubingComponent Casing Tubing Component.
     * @param secondComponent second Component.
     * @param thirdComponent Third Component.
     * @param fourthComponent Fourth Component.
     * @param wref object reference for well.
     * @param newWell is Well New.
     * @param deviationCacheForNewWell deviation Cache For New Well.
     * @param isImport whether the wellbore is imported.
     * @param wellboreID ID of the imported wellbore.
     * @param wellboreName name of the imported wellbore.
     */
    public XKria_WellBoreDefinitionPanel(WeakReference<ObjWell> wref, Component casingTubingComponent, Component secondComponent, Component thirdComponent, Component fourthComponent, boolean newWell, DeviationCacheForNewWell deviationCacheForNewWell,
            boolean isImport, String wellboreID, String wellboreName) {
        // Import variant. It records the imported wellbore's ID and name, then fills the pane
        // through populateWellboresFromDatabase rather than populateWellbores.
        this.newWell = newWell;
        this.isImport = isImport;
        this.importedWellboreID = wellboreID;
        this.importedWellboreName = wellboreName;
        casingandTubing_Panel = (XKria_CasingTubing_Def_Panel) casingTubingComponent;

        boolean isGeosmart3D = false;
        // The flag counts as set only when the system property equals "true", ignoring case. It
        // defaults to "false" when absent.
        String productPropertyGeosmart3D = System.getProperty("geosmart3d", "false");
        if (productPropertyGeosmart3D != null && productPropertyGeosmart3D.equalsIgnoreCase("true")) {
            isGeosmart3D = true;
        }

        // For other products without the flag, the second and third components are the formation
        // and geothermal panels. Otherwise the runtime type of the second component decides
        // whether it is the perforation or the formation panel; the third takes the other role and
        // the fourth is the completion panel. If the second is neither type, all three fields stay
        // null.
        if (!ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass") && !isGeosmart3D) {
            formation_Definition_Panel = (XKria_Formation_Definition_Panel) secondComponent;
            geothermal_Definition_Panel = (XKria_Geothermal_Gradient_Definition_Panel) thirdComponent;
        } else {
            if (secondComponent instanceof Perforation_Definition_Panel) {
                perforation_Definition_Panel = (Perforation_Definition_Panel) secondComponent;
                formation_Definition_Panel = (XKria_Formation_Definition_Panel) thirdComponent;
                well_completionDefinition_panel = (WellCompletion_DefinitionPanel) fourthComponent;
            }

            if (secondComponent instanceof XKria_Formation_Definition_Panel) {
                perforation_Definition_Panel = (Perforation_Definition_Panel) thirdComponent;
                formation_Definition_Panel = (XKria_Formation_Definition_Panel) secondComponent;
                well_completionDefinition_panel = (WellCompletion_DefinitionPanel) fourthComponent;
            }
        }
        // Same ordering requirement as in the shorter constructor: the pane must exist before the
        // layout policy is set, and the popup before any tabs are loaded.
        this.wref = wref;
        initComponents();
        this.deviationCacheForNewWell = deviationCacheForNewWell;
        setName("Deviation Survey");
        wellBoreTabPane.setTabLayoutPolicy(1);
        createPopups();

        // Creating Tab for Wellbore from Database
        populateWellboresFromDatabase();
    }

    /**
     * Constructor for XKria_WellBoreDefinitionPanel with wref.
     *
     * @param casingTubingComponent Casing Tubing Component.
     * @param secondComponent second Component.
     * @param thirdComponent Third Component.
     * @param fourthComponent Fourth Component.
     * @param wref object reference for well.
     * @param newWell is Well New.
     */
    public XKria_WellBoreDefinitionPanel(WeakReference<ObjWell> wref, Component casingTubingComponent, Component secondComponent, Component thirdComponent, Component fourthComponent, boolean newWell) {
        // Delegates with a fresh, empty deviation cache.
        this(wref, casingTubingComponent, secondComponent, thirdComponent, fourthComponent, newWell, new DeviationCacheForNewWell());
    }

    /**
     * Constructor for XKria_WellBoreDefinitionPanel.
     *
     * @param casingTubingComponent Casing Tubing Component.
     * @param secondComponent second Component.
     * @param thirdComponent Third Component.
     * @param fourthComponent Fourth Component.
     * @param wref object reference for well.
     * @param newWell is Well New.
     * @param deviationCacheForNewWell deviation Cache For New Well.
     */
    public XKria_WellBoreDefinitionPanel(WeakReference<ObjWell> wref, Component casingTubingComponent, Component secondComponent, Component thirdComponent, Component fourthComponent, boolean newWell, DeviationCacheForNewWell deviationCacheForNewWell) {
        // Uses the same product-dependent mapping of the second to fourth components as the import
        // constructor, but leaves the import fields unset and loads tabs through
        // populateWellbores.
        this.newWell = newWell;
        casingandTubing_Panel = (XKria_CasingTubing_Def_Panel) casingTubingComponent;

        boolean isGeosmart3D = false;
        String productPropertyGeosmart3D = System.getProperty("geosmart3d", "false");
        if (productPropertyGeosmart3D != null && productPropertyGeosmart3D.equalsIgnoreCase("true")) {
            isGeosmart3D = true;
        }

        if (!ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass") && !isGeosmart3D) {
            formation_Definition_Panel = (XKria_Formation_Definition_Panel) secondComponent;
            geothermal_Definition_Panel = (XKria_Geothermal_Gradient_Definition_Panel) thirdComponent;
        } else {
            if (secondComponent instanceof Perforation_Definition_Panel) {
                perforation_Definition_Panel = (Perforation_Definition_Panel) secondComponent;
                formation_Definition_Panel = (XKria_Formation_Definition_Panel) thirdComponent;
                well_completionDefinition_panel = (WellCompletion_DefinitionPanel) fourthComponent;
            }

            if (secondComponent instanceof XKria_Formation_Definition_Panel) {
                perforation_Definition_Panel = (Perforation_Definition_Panel) thirdComponent;
                formation_Definition_Panel = (XKria_Formation_Definition_Panel) secondComponent;
                well_completionDefinition_panel = (WellCompletion_DefinitionPanel) fourthComponent;
            }
        }
        this.wref = wref;
        initComponents();
        this.deviationCacheForNewWell = deviationCacheForNewWell;
        setName("Deviation Survey");
        wellBoreTabPane.setTabLayoutPolicy(1);
        createPopups();
        populateWellbores();
    }

    /**
     * Method to return if it is the new Well.
     *
     * @return flag newWell.
     */
    public boolean isNewWell() {
        return newWell;
    }

    /**
     * Method to set flag if Well is new Well.
     *
     * @param newWell The flag to be set.
     */
    public void setNewWell(boolean newWell) {
        this.newWell = newWell;
    }

    /**
     * Method to create the pop-ups.
     */
    private void createPopups() {
        // Replaces the menu on each call. Labels created before a later call keep the menu they
        // were given, because each listener holds its own reference.
        popup = new JPopupMenu();
        JMenuItem renameMenu = new JMenuItem("Rename");
        renameMenu.addActionListener(renameMenuListener);
        JMenuItem addMenu = new JMenuItem("Add WellBore");
        addMenu.addActionListener(addMenu_Listener);
        JMenuItem removeMenu = new JMenuItem("Remove Wellbore");
        removeMenu.addActionListener(removeMenu_Listener);
        JMenuItem rightShiftMenu = new JMenuItem("Shift Right");
        rightShiftMenu.addActionListener(rightShiftMenu_Listener);
        JMenuItem lefttShiftMenu = new JMenuItem("Shift Left");
        lefttShiftMenu.addActionListener(lefttShiftMenu_Listener);
        JMenuItem changeOffsetWellboreMenu = new JMenuItem("Change Offset Wellbore");
        changeOffsetWellboreMenu.addActionListener(changeOffsetWellboreMenu_Listener);
        // The order of these add calls is the order in which the menu shows its items.
        popup.add(renameMenu);
        popup.add(addMenu);
        popup.add(removeMenu);
        popup.add(rightShiftMenu);
        popup.add(lefttShiftMenu);
    }

    /**
     * Method to add Wellbore to the well.
     */
    public void addWellboreToWell() {
        // Appends at the end. A null title makes createTab generate a free "Wellbore N" name.
        createTab(wellBoreTabPane.getTabCount(), null);
    }

    /**
     * Method to create tabs.
     *
     * @param index The index at which tab is to be added.
     * @param title The name of the tab to be added.
     *
     * @return If the Tab is added.
     */
    private boolean createTab(int index, String title) {
        // get Wellbore ID
        if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            // ID selection has three cases. Under the checked product, the data scanner's ID for
            // this title and the active well is reused, or a fresh unique ID is taken if none is
            // found. For an import, the imported ID is used. Otherwise a fresh unique ID is
            // generated.
            String uid = "";
            try {
                // A missing active project or well raises NullPointerException along this chain,
                // and the scanner lookup then runs with an empty well uid.
                uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
            } catch (NullPointerException e) {
                uid = "";
            }
            String scannerWellboreID = PB_Well_Data_Scanner_Utility.getWellBoreByName(uid, title);
            if (scannerWellboreID != null && scannerWellboreID.length() > 0) {
                tempWellboreId = scannerWellboreID;
            } else {
                tempWellboreId = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
            }
        } else if (isImport) {
            tempWellboreId = importedWellboreID;
        } else {
            tempWellboreId = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        }
        // Create the Deviation Panel
        XKria_Deviation_Survey_Panel xKria_Deviation_Survey_Panel = new XKria_Deviation_Survey_Panel(tempWellboreId, addMenu_Listener, changeOffsetWellboreMenu_Listener);
        // In case of GEOSmart, resolve the offset wellbore
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart") && wref != null && wref.get() != null) {
            // Offset resolution runs only under the checked product and only while the weak well
            // reference is still alive.
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();

            PB_WellBore_IO_Manager pB_WellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

            String offsetWellboreID;
            // With a title, which is the change-offset path, the offset is resolved for that
            // existing wellbore name. If the lookup comes back empty, the method returns false
            // before the pane or any sibling has been touched, and the change-offset listener then
            // keeps the old tab. Without a title, which is a plain new tab, the default offset is
            // resolved.
            if (title != null) {
                offsetWellboreID = WellboreModelUtil.getInstance().getOffsetWellboreIDForCurrentWellbore(activeProject, pB_WellBore_IO_Manager,
                        projectName, wref.get().getUid(), title, hdfFilePath);

                if (offsetWellboreID == "") {
                    return false;
                }
            } else {
                offsetWellboreID = WellboreModelUtil.getInstance().getOffsetWellboreID(activeProject, pB_WellBore_IO_Manager,
                        projectName, wref.get().getUid(), hdfFilePath);
            }

            xKria_Deviation_Survey_Panel.setOffsetWellboreID(offsetWellboreID);
            // Marks the panel as new so that updateInformation's offset-model pass does not skip
            // it.
            xKria_Deviation_Survey_Panel.setNewWellbore(true);
        }

        xKria_Deviation_Survey_Panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
        // The panel is appended at the end, and the label is then placed at index. Callers must
        // therefore pass the position the new tab ends up at: getTabCount() taken before the add,
        // or 0 for an empty pane.
        wellBoreTabPane.add(xKria_Deviation_Survey_Panel);
        JLabel tabLabel = new JLabel();
        // The name is generated after the add, so getNewWellName counts the new tab and checks
        // only the tabs before it.
        if (title == null) {
            title = getNewWellName();
        }
        tabLabel.setText(title);
        wellBoreTabPane.setTabComponentAt(index, tabLabel);
        // The listener receives the index at creation time. Renames attach new listeners with the
        // then-current index; the listener selects the tab by its label's text, so shifts need none.
        tabLabel.addMouseListener(new WellBoreTabMouseListener(index, popup, wellBoreTabPane));
        // Selecting fires wellBoreTabPaneStateChanged before the sibling tabs for this wellbore
        // exist, so each sibling is selected again below, right after it gets its tab.
        wellBoreTabPane.setSelectedIndex(index);

        // Add a tab for Casing Tubing Panel
        if (!isImport) {
            // Imports get no casing or formation tab here. Every other path adds the tab with the
            // same title and ID, so that sibling stays index-aligned with this pane.
            casingandTubing_Panel.addTab(title, tempWellboreId);
            casingandTubing_Panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());

            // Adds a tab for formation definiton Panel
            formation_Definition_Panel.addTab(title, tempWellboreId);
            formation_Definition_Panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());
        }

        // Adding a tab for Perforation Panel in GEOGlass
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {
            // Imports use the database variants of the perforation and completion tabs. Both
            // branches pass the shared deviation cache along.
            if (isImport) {
                perforation_Definition_Panel.addTabFromDatabase(title, tempWellboreId, deviationCacheForNewWell);
                perforation_Definition_Panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());

                well_completionDefinition_panel.addTabFromDatabase(title, tempWellboreId, deviationCacheForNewWell);
                well_completionDefinition_panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());
            } else {
                perforation_Definition_Panel.addTab(title, tempWellboreId, deviationCacheForNewWell);
                perforation_Definition_Panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());

                well_completionDefinition_panel.addTab(title, tempWellboreId, deviationCacheForNewWell);
                well_completionDefinition_panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());
            }
        }

        // Only the constructor branch that assigns the geothermal panel reaches this block.
        if (geothermal_Definition_Panel != null) {
            geothermal_Definition_Panel.addTab(title, tempWellboreId);
            geothermal_Definition_Panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());
        }

        // Reached whenever offset resolution did not abort. The only false result is an empty
        // offset for a titled tab.
        return true;
    }

    /**
     * Method to add a Tab with the given index, name and a Deviation Survey Panel.
     *
     * @param index The index of the tab.
     * @param title The name of the tab.
     * @param panel The Deviation Survey Panel to be added.
     */
    private void addTab(int index, String title, XKria_Deviation_Survey_Panel panel) {
        // Used when loading stored wellbores with panels that are already built. It touches only
        // this pane: no ID is generated and no sibling tab is added. As in createTab, index must
        // be the position of the appended panel.
        wellBoreTabPane.add(panel);
        JLabel tabLabel = new JLabel();
        tabLabel.setText(title);
        wellBoreTabPane.setTabComponentAt(index, tabLabel);
        tabLabel.addMouseListener(new WellBoreTabMouseListener(index, popup, wellBoreTabPane));
        wellBoreTabPane.setSelectedIndex(index);
    }

    ActionListener renameMenuListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Works on the selected tab. The dialog is given every current name, including this
            // tab's own.
            JLabel lbl = (JLabel) wellBoreTabPane.getTabComponentAt(wellBoreTabPane.getSelectedIndex());
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            GenericRenameDialog dialg = new GenericRenameDialog(mainframe, true, lbl.getText(), getWellBoreNames(), "Wellbore", true);

            dialg.setLocationRelativeTo(mainframe);
            dialg.setVisible(true);
            // If the dialog reports no rename, nothing changes in this pane or in the siblings.
            if (!dialg.isrenamed()) {
                return;
            } else {
                String name = dialg.getNewname();
                int index = wellBoreTabPane.getSelectedIndex();
                // The existing label object is renamed in place and placed again at the same
                // index.
                lbl.setText(name);
                wellBoreTabPane.setTabComponentAt(wellBoreTabPane.getSelectedIndex(), lbl);
                lbl.addMouseListener(new WellBoreTabMouseListener(wellBoreTabPane.getSelectedIndex(), popup, wellBoreTabPane));
                //Rename Formation and Tubing Tab
                formation_Definition_Panel.renameTab(index, name);
                casingandTubing_Panel.renameTab(index, name);
            }
        }
    };
    /**
     * Appends a new tab at the end with a generated name, the same as addWellboreToWell.
     */
    ActionListener addMenu_Listener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
            createTab(wellBoreTabPane.getTabCount(), null);
        }
    };

    ActionListener removeMenu_Listener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
            // With a single tab the action does nothing, so the pane always keeps at least one
            // wellbore. The removal step of updateInformation relies on that when it picks a new
            // active wellbore.
            if (wellBoreTabPane.getTabCount() > 1) {
                JLabel lbl = (JLabel) wellBoreTabPane.getTabComponentAt(wellBoreTabPane.getSelectedIndex());

                JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
                int answer = JOptionPane.showConfirmDialog(mainframe, "Are you sure to delete " + lbl.getText() + " ?", "Delete Wellbore", JOptionPane.OK_CANCEL_OPTION);
                if (answer == JOptionPane.OK_OPTION) {
                    // Remove Tab
                    int index = wellBoreTabPane.getSelectedIndex();
                    casingandTubing_Panel.removeTab(index);
                    formation_Definition_Panel.removeTab(index);
                    if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {
                        perforation_Definition_Panel.removeTab(index);
                        well_completionDefinition_panel.removeTab(index);
                    }
                    if (geothermal_Definition_Panel != null) {
                        geothermal_Definition_Panel.removeTab(index);
                    }
                    // Removing the selected tab changes the selection and fires the change
                    // listener. By then the siblings have already lost their matching tab.
                    wellBoreTabPane.removeTabAt(wellBoreTabPane.getSelectedIndex());

                }
            }
        }
    };

    /**
     * Replaces the selected wellbore with a new tab at the end that has the same title and an
     * offset resolved for it. For example, tabs A, B, C with B selected become A, C and a new B.
     * If createTab returns false, nothing is removed. The replacement is a new panel, so on save
     * it is stored as a new wellbore and the old one is deleted.
     */
    ActionListener changeOffsetWellboreMenu_Listener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
            JLabel lbl = (JLabel) wellBoreTabPane.getTabComponentAt(wellBoreTabPane.getSelectedIndex());
            int index = wellBoreTabPane.getSelectedIndex();

            boolean value = createTab(wellBoreTabPane.getTabCount(), lbl.getText());
            if (value) {
                casingandTubing_Panel.removeTab(index);
                formation_Definition_Panel.removeTab(index);
                // The old tab is removed by the index saved earlier. That index is still valid
                // because the new tab was appended after it.
                wellBoreTabPane.removeTabAt(index);
            }
        }
    };

    //Code to shift tab to right.
    ActionListener rightShiftMenu_Listener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
            // The tab is moved by removing it and inserting it one place later. For example, tabs
            // A, B, C with B at 1 become A, C (B removed), then A, C, B (B inserted at 2). The
            // last tab cannot move right.
            int selectedIndex = wellBoreTabPane.getSelectedIndex();
            Component tabComponentAt1 = wellBoreTabPane.getSelectedComponent();
            JLabel label = (JLabel) wellBoreTabPane.getTabComponentAt(selectedIndex);
            String titleAt = label.getText();
            if ((selectedIndex + 1) < wellBoreTabPane.getTabCount()) {
                wellBoreTabPane.removeTabAt(selectedIndex);
                // The title is left empty because the JLabel set just below is what shows the
                // name. The label has to be set again because removeTabAt drops the tab component.
                wellBoreTabPane.insertTab("", null, tabComponentAt1, null, selectedIndex + 1);
                wellBoreTabPane.setSelectedIndex(selectedIndex + 1);
                wellBoreTabPane.setTabComponentAt(selectedIndex + 1, label);

                // Sibling panels receive the original index and the title, and mirror the move;
                // the perforation, completion and geothermal panels only when present.
                casingandTubing_Panel.rightShiftTab(selectedIndex, titleAt);
                formation_Definition_Panel.rightShiftTab(selectedIndex, titleAt);
                shiftStepTabs(selectedIndex, selectedIndex + 1, titleAt);

            }
        }
    };

    //Code to shift tab to left.
    ActionListener lefttShiftMenu_Listener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Mirror of the right shift. For example, tabs A, B, C with B at 1 become B, A, C. The
            // first tab cannot move left.
            int selectedIndex = wellBoreTabPane.getSelectedIndex();
            Component tabComponentAt1 = wellBoreTabPane.getSelectedComponent();
            JLabel label = (JLabel) wellBoreTabPane.getTabComponentAt(selectedIndex);
            String titleAt = label.getText();
            if (selectedIndex >= 1) {
                wellBoreTabPane.removeTabAt(selectedIndex);
                wellBoreTabPane.insertTab("", null, tabComponentAt1, null, selectedIndex - 1);
                wellBoreTabPane.setSelectedIndex(selectedIndex - 1);
                wellBoreTabPane.setTabComponentAt(selectedIndex - 1, label);

                // Casing and formation take the original index and the title, while shiftStepTabs
                // also passes the target index.
                casingandTubing_Panel.leftShiftTab(selectedIndex, titleAt);
                formation_Definition_Panel.leftShiftTab(selectedIndex, titleAt);
                shiftStepTabs(selectedIndex, selectedIndex - 1, titleAt);
            }
        }
    };

    /**
     * Moves the tab of the perforation, completion and geothermal steps, those that are present,
     * as the wellbore tab moved.
     */
    private void shiftStepTabs(int index, int newIndex, String title) {
        // Each present panel gets the original index, the target index and the title.
        if (perforation_Definition_Panel != null) {
            perforation_Definition_Panel.shiftTab(index, newIndex, title);
        }
        if (well_completionDefinition_panel != null) {
            well_completionDefinition_panel.shiftTab(index, newIndex, title);
        }
        if (geothermal_Definition_Panel != null) {
            geothermal_Definition_Panel.shiftTab(index, newIndex, title);
        }
    }
    /**
     * Created in initComponents. Throughout this class, each tab component is cast to JLabel and
     * each content component to XKria_Deviation_Survey_Panel.
     */
    private javax.swing.JTabbedPane wellBoreTabPane;

    /**
     *
     * @return the number of tabs in Deviation Survey Panel.
     */
    public int getwellborecount() {
        return wellBoreTabPane.getTabCount();
    }

    //Method to check duplicate well name.
    public boolean IsDuplcateWellName(String wellname) {
        // Exact, case-sensitive comparison against tabs 0 to count minus 2, so the last tab is not
        // compared. For example, with three tabs only tabs 0 and 1 are checked, and with zero or
        // one tab the result is false.
        for (int j = 0; j < wellBoreTabPane.getTabCount() - 1; j++) {
            JLabel lbl = (JLabel) wellBoreTabPane.getTabComponentAt(j);
            if (wellname.equals(lbl.getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     *Method to get a list of well bore names.
     * @return String[] containing the wellbore names.
     */
    public String[] getWellBoreNames() {
        // Names are returned in tab order. With no tabs the array is empty.
        String[] wellbores = new String[wellBoreTabPane.getTabCount()];
        for (int j = 0; j < wellBoreTabPane.getTabCount(); j++) {
            JLabel lbl = (JLabel) wellBoreTabPane.getTabComponentAt(j);
            wellbores[j] = lbl.getText();
        }
        return wellbores;
    }

    /**
     *  Method to return a name of new Wellbore.
     * @return string containing the name of new Wellbore.
     */
    public String getNewWellName() {
        // Expects the new tab to be the last one already: it collects the names of the earlier
        // tabs and returns the lowest free "Wellbore k" for k from 1 to count minus 1, comparing
        // without regard to case. For example, earlier tabs "Wellbore 1" and "Wellbore 3" give
        // "Wellbore 2". If all of those are taken, it returns "Wellbore n" with n the tab count.
        // With only the new tab present it returns "Wellbore 1". With zero tabs the array size is
        // -1 and NegativeArraySizeException is thrown.
        String[] wellbores = new String[wellBoreTabPane.getTabCount() - 1];
        for (int j = 0; j < wellBoreTabPane.getTabCount() - 1; j++) {
            JLabel lbl = (JLabel) wellBoreTabPane.getTabComponentAt(j);
            wellbores[j] = lbl.getText();
        }
        boolean flag = true;
        for (int k = 0; k < wellBoreTabPane.getTabCount() - 1; k++) {
            flag = true;
            String name = "Wellbore " + Integer.toString(k + 1);
            for (int j = 0; j < wellBoreTabPane.getTabCount() - 1; j++) {
                if (name.equalsIgnoreCase(wellbores[j])) {
                    flag = false;
                    break;
                }
            }
            if (flag == true) {
                return name;
            }
        }
        return "Wellbore " + Integer.toString(wellBoreTabPane.getTabCount());
    }

    /**
     * Reorders the caller's list in place, so the list passed in must be mutable. Each ID's name
     * is read from the HDF store for this well.
     */
    private void sortWellboresNodeList(List<String> wellboreNodesList) {
        String uid = wref.get().getUid();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();

        PB_WellBore_IO_Manager wellboreIOManager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

        // The name lookups below go through the project's HDF file, so its open flag is set first.
        if (!activeProject.isFileOpen()) {
            activeProject.setFileOpen(true);
        }

        TreeMap<String, String> wellboreNameVSidMap = new TreeMap();
        for (String wellboreId : wellboreNodesList) {
            String wbName = wellboreIOManager.getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), wellboreId);
            // The ID follows the name in the key, so a name seen again keeps both IDs.
            wellboreNameVSidMap.put(wbName + '\0' + wellboreId, wellboreId);
        }
        wellboreNodesList.clear();

        // The TreeMap orders IDs by wellbore name. For example, IDs a and b named "B" and "A" come
        // out as b, a. Two IDs with the same name are both kept, in the order of their IDs.
        for (String wellboreName : wellboreNameVSidMap.keySet()) {
            wellboreNodesList.add(wellboreNameVSidMap.get(wellboreName));

        }
    }

    /**
     * Populating initial well when we open the window.
     */
    private void populateWellbores() {
        //Check wref if it exists then get wellbore
        if (wref != null) {
            // Builds one tab per stored wellbore of this well, sorted by wellbore name, with
            // indexes 0, 1, 2 and so on. The pane must therefore start empty. Sibling panels get
            // no tabs from this method.
            String uid = wref.get().getUid();
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();

            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

            if (!activeProject.isFileOpen()) {
                activeProject.setFileOpen(true);
            }

            List<String> wellboreNodesList = instance.getWellboreNodesList(activeProject.getHdfFile(), projectName, uid);

            sortWellboresNodeList(wellboreNodesList);
            for (int i = 0; i < wellboreNodesList.size(); i++) {
                ObjTrajectory trajectory = null;
                String trajectoryXML = instance.getTrajectory(activeProject.getHdfFile(), projectName, uid, wellboreNodesList.get(i));
                String extraTrajectory = instance.getExtraTrajectory(activeProject.getHdfFile(), projectName, uid, wellboreNodesList.get(i));

                String wellboreName = instance.getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), wellboreNodesList.get(i));
                String offsetWellboreId = instance.getOffsetWellboreIDForWellboreID(projectName, uid, activeProject.getHdfFile(), wellboreNodesList.get(i));

                // A missing offset becomes "" because updateInformation later calls trim on the
                // offset ID.
                if (offsetWellboreId == null) {
                    offsetWellboreId = "";
                }

                // Both strings are blank, which includes the single space that the save methods
                // store when there is no trajectory. Such a wellbore gets an empty survey panel
                // and nothing is cached for it.
                if (trajectoryXML.trim().isEmpty() && extraTrajectory.trim().isEmpty()) {
                    XKria_Deviation_Survey_Panel xKria_Deviation_Survey_Panel = new XKria_Deviation_Survey_Panel(wellboreNodesList.get(i), addMenu_Listener, changeOffsetWellboreMenu_Listener);
                    xKria_Deviation_Survey_Panel.setWellBoreID(wellboreNodesList.get(i));
                    xKria_Deviation_Survey_Panel.setOffsetWellboreID(offsetWellboreId);
                    xKria_Deviation_Survey_Panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
                    addTab(i, wellboreName, xKria_Deviation_Survey_Panel);
                } else {
                    // Only the trajectory XML is parsed. If parsing fails, the trace is printed
                    // and the panel is still built from the extra trajectory text with a null
                    // trajectory.
                    if (!trajectoryXML.trim().isEmpty()) {
                        try {
                            trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                        } catch (XmlException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                    XKria_Deviation_Survey_Panel xKria_Deviation_Survey_Panel = new XKria_Deviation_Survey_Panel(trajectory, extraTrajectory, wellboreNodesList.get(i),
                            wellboreNodesList.get(i), addMenu_Listener, changeOffsetWellboreMenu_Listener);
                    xKria_Deviation_Survey_Panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
                    // A well path is cached only when parsing succeeded, keyed by the stored
                    // wellbore ID.
                    if (trajectory != null) {
                        WellPathEncapsulator wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                        deviationCacheForNewWell.setWellPathEncapsulator(wellboreNodesList.get(i), wellPathEncapsulatorFromTrajectory);
                    }
                    xKria_Deviation_Survey_Panel.setWellBoreID(wellboreNodesList.get(i));
                    xKria_Deviation_Survey_Panel.setOffsetWellboreID(offsetWellboreId);
                    addTab(i, wellboreName, xKria_Deviation_Survey_Panel);
                }
            }
        } else {
            // With no well reference, one tab is created at index 0, named after the imported
            // wellbore for an import or "Wellbore 1" otherwise. The constructors create the popup
            // first, so the null check only matters if this method is reached another way.
            if (popup == null) {
                createPopups();
            }
            if (isImport) {
                createTab(0, importedWellboreName);
            } else {
                createTab(0, "Wellbore 1");
            }
        }
    }

    /**
     * Method to update the Wellbore information to the database.
     */
    public void updateInformation() {
        // Reconciles an existing well with the tabs. Each tab is saved in order: a panel with no
        // wellbore ID is created in the store, and one with an ID has its name, offset and
        // trajectory updated. Views are created for any wellbore that has none. Stored wellbores
        // with no tab left are then removed, together with their open windows and caches.
        int count = wellBoreTabPane.getTabCount();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String uid = activeProject.getActiveWell().getUid();

        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        // The stored IDs are read before anything is written. After the keep loop further down
        // strips the IDs that still have tabs, the list holds only the deleted wellbores.
        List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(project_Properties.getHDFFilePath(), project_Properties.getProjectName(), uid);
        List<String> updatedWellboreNodesList = new ArrayList<String>();
        // Holds the last numeric wellbore ID parsed in the loop.
        long StartWellBoreId = 0;
        List<XKria_Deviation_Survey_Panel> deviation_Survey_Panels = new ArrayList<XKria_Deviation_Survey_Panel>();
        for (int i = 0; i < count; i++) {
            XKria_Deviation_Survey_Panel panel = (XKria_Deviation_Survey_Panel) wellBoreTabPane.getComponentAt(i);
            deviation_Survey_Panels.add(panel);
            // Checking the Wellbore Name
            JLabel label = (JLabel) wellBoreTabPane.getTabComponentAt(i);
            String titleAt = label.getText();

            String wellboreID = panel.getWellBoreID();

            // A null ID marks a tab that was not loaded from the store, since loaded panels get
            // setWellBoreID at load time.
            if (wellboreID == null) {
                //New WellBore
                ObjTrajectory trajectory = panel.getTrajectory();
                // A single space stands for "no trajectory". The populate methods treat it as
                // blank after trim.
                String trajectoryXMLText = " ";
                if(trajectory!=null) {
                    // The name is set on the trajectory object before it is serialized, so the
                    // stored XML carries it.
                    trajectory.setName("Trajoctory 1");
                    trajectoryXMLText = trajectory.xmlText();
                }
                long tempWellboreID;

                if (StartWellBoreId != 0) {
                    long wellboreIdDemo = PrinonexUniqueIDGenerator.getUniqueID();
                    tempWellboreID = wellboreIdDemo;
                } else {
                    tempWellboreID = PrinonexUniqueIDGenerator.getUniqueID();
                }

                wellboreID = String.valueOf(tempWellboreID);

                // Under the checked product, a non-blank scanner ID replaces the generated one.
                if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                    if (panel.getScannerWellBoreID() != null && panel.getScannerWellBoreID().trim().length() > 0) {
                        wellboreID = panel.getScannerWellBoreID();
                    }
                }

                // Non-numeric scanner IDs leave StartWellBoreId unchanged, as for existing ones.
                try {
                    StartWellBoreId = Long.valueOf(wellboreID);
                } catch (NumberFormatException e) {

                }

                // The final ID is written back into the panel, so a second save in the same
                // session takes the existing-wellbore branch for this tab.
                panel.updateSurveyPoints(trajectory, wellboreID);
                panel.setWellBoreID(wellboreID);

                int k = i + 1;
                String extraTrajectory = " ";
                extraTrajectory = panel.getExtra_Trajectory();

                // "Deviated" is checked first, so text that contains both words counts as
                // deviated. Text with neither word counts as not deviated.
                if (extraTrajectory.contains("Deviated")) {
                    isDeviated = true;
                } else if (extraTrajectory.contains("Vertical")) {
                    isDeviated = false;
                } else {
                    isDeviated = false;
                }

                final ObjWellbore objWellbore = ObjWellbore.Factory.newInstance();
                // Recorded as kept, which protects the ID from the removal step and lets it be
                // used as an offset target.
                updatedWellboreNodesList.add(wellboreID);
                objWellbore.setName(titleAt);
                objWellbore.setNameWell(uid);
                objWellbore.setUid(wellboreID);

                // Keeps the scanner database's name for this wellbore in line with the tab title.
                if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                    DB_WellBore wellScannerWellBore = new DB_WellBore();
                    wellScannerWellBore.setWellUID(uid);
                    wellScannerWellBore.setWellBoreUID(wellboreID);
                    wellScannerWellBore.setWellBoreName(titleAt);

                    PB_Well_Data_Scanner_Utility.updateWellBoreByUniqueID(wellScannerWellBore);
                }

                //To create Well Path Encapsulator by calling setWellPathEncapsulator(...,...) method of dtaaCache for new wellbore if it is new wellbore
                if (trajectory != null) {
                    WellPathEncapsulator wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreID, wellPathEncapsulatorFromTrajectory);
                } else {
                    WellSurveyDataObject.getInstance().removeWellPath(wellboreID);
                }
                // Runs after the well path was set, so a vertical panel ends up with no cached
                // path even when it has a trajectory.
                if (panel.isVertical()) {
                    WellSurveyDataObject.getInstance().removeWellPath(wellboreID);
                }

                //Check and Set Active Wellbore for the Well ID
                String activeWellbore = activeProject.getActiveWellbore(uid);
                if (activeWellbore == null) {
                    activeProject.setActiveWellBoreForWell(uid, wellboreID);

                }
                // The default module descriptor is used when present, otherwise the empty
                // descriptor. The offset ID is stored with the wellbore.
                String moduleDescriptorAsXML = DataFlow_Registry.getInstance().getDefaultModuleDescriptorAsXML();
                if (moduleDescriptorAsXML != null) {
                    wellBore_IO_Manager.addWellBoreToWell(project_Properties.getProjectName(), uid, wellboreID, titleAt, moduleDescriptorAsXML, panel.getOffsetWellboreID());
                } else {
                    wellBore_IO_Manager.addWellBoreToWell(project_Properties.getProjectName(), uid, wellboreID, titleAt, DataFlow_Registry.getInstance().getEmptyDescriptorAsXML(), panel.getOffsetWellboreID());
                }

                wellBore_IO_Manager.addTrajectoryToWellBore(project_Properties.getProjectName(), uid, wellboreID, trajectoryXMLText);
                wellBore_IO_Manager.addExtraTrajectoryToWellBore(project_Properties.getProjectName(), uid, wellboreID, extraTrajectory);
                wellBore_IO_Manager.setFormationsMetaData(project_Properties.getProjectName(), uid, wellboreID, "vhvjhkl");

                // Views are created only for a wellbore that has none yet. The workflow flag is a
                // system property compared without regard to case in this branch.
                List<String> viewNodesList = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath()).getViewNodesList(project_Properties.getHDFFilePath(), project_Properties.getProjectName(), uid, wellboreID);
                if (viewNodesList.isEmpty()) {
                    PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
                    String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                    String viewName = "";
                    // For other products with a workflow process, one view is made per process
                    // node. It is named by the trimmed process name when the flag is on, or by the
                    // name plus " View" when it is off. viewName keeps the first process name and
                    // stays "" when there are no nodes.
                    if (!ProductInfoRegistry.getInstance().isCurrentProduct("PetraView") && prinonexAppProcess != null) {
                        for (PrinonexProcessNode spn : prinonexAppProcess.getProcessNodes()) {
                            String processName = spn.getProcessName();
                            if (property != null && property.equalsIgnoreCase("true")) {
                                XKria_View_Manager.getInstance().createView(project_Properties.getProjectName(), uid, wellboreID,
                                        project_Properties.getHDFFilePath(), processName.trim());
                            } else {
                                XKria_View_Manager.getInstance().createView(project_Properties.getProjectName(), uid, wellboreID,
                                        project_Properties.getHDFFilePath(), processName + " View");
                            }
                            if (viewName.trim().isEmpty()) {
                                viewName = processName;
                            }
                        }
                    }
                    if (property != null && property.equalsIgnoreCase("true")) {
                        // Under the checked product with the flag on, a "View 1" view is created
                        // and the navigator graph is reloaded with one process node linked to this
                        // well and wellbore.
                        if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                            XKria_View_Manager.getInstance().createView(project_Properties.getProjectName(), uid, wellboreID,
                                    project_Properties.getHDFFilePath(), "View 1");

                            PB_View_navigator_util2 navigator_util = PB_View_navigator_util2.getInstance(uid, wellboreID);
                            PrinonexAppProcess navigatorAppProcess = navigator_util.getPrinonexAppProcess();
                            // A navigator process that already has nodes is replaced by an empty
                            // one, so the reloaded graph holds only the "View 1" node.
                            if (!navigatorAppProcess.getProcessNodes().isEmpty()) {
                                navigatorAppProcess = new PrinonexAppProcess();
                            }
                            // Joins the well and wellbore IDs. For example, well "7" and wellbore
                            // "42" give "7_42".
                            String linkID = uid + "_" + wellboreID;

                            PrinonexProcessNode processNode = new PrinonexProcessNode();
                            processNode.setId(String.valueOf(PrinonexUniqueIDGenerator.getUniqueID()));
                            processNode.setProcessName("View 1");
                            processNode.setIconPath("icons\\default.png");
                            processNode.setHasSubprocess(false);
                            processNode.setActionClassReference("com.prinonex.xfem.ui.actions.View_Template_Action");
                            processNode.setTemplateId("View 1");
                            processNode.setLinkID(linkID);
                            navigatorAppProcess.addProcessNode(processNode);

                            navigator_util.clearGraph();
                            navigator_util.loadWorkFlow(navigatorAppProcess);
                        } else {
                            // The first process view becomes current. If no process nodes ran,
                            // viewName is "" and the lookup is made with an empty name.
                            String viewID = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath()).getViewIDForViewName(project_Properties.getProjectName(),
                                    activeProject.getActiveWell().getUid(), wellboreID, project_Properties.getHDFFilePath(), viewName);
                            XKria_View_Manager.getInstance().setCurrentViewForWellbore(activeProject.getActiveWell().getUid(), wellboreID, viewID);
                        }
                    } else {

                        // With the flag off, a "Default View" is created and made current, on top
                        // of any per-process views made above.
                        XKria_View_Manager.getInstance().createView(project_Properties.getProjectName(), uid, wellboreID,
                                project_Properties.getHDFFilePath(), "Default View");

                        String viewID = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath()).getViewIDForViewName(project_Properties.getProjectName(),
                                activeProject.getActiveWell().getUid(), wellboreID, project_Properties.getHDFFilePath(), "Default View");
                        XKria_View_Manager.getInstance().setCurrentViewForWellbore(activeProject.getActiveWell().getUid(), wellboreID, viewID);
                    }
                }
            } else {
                // Existing wellbore: the scanner database record is refreshed with the current tab
                // title under the checked product.
                if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                    DB_WellBore scannerWellBore = new DB_WellBore();
                    scannerWellBore.setWellBoreName(titleAt);
                    scannerWellBore.setWellBoreUID(wellboreID);
                    scannerWellBore.setWellUID(uid);

                    //update DB_WellBore
                    PB_Well_Data_Scanner_Utility.updateWellBoreByUniqueID(scannerWellBore);
                }

                updatedWellboreNodesList.add(wellboreID);
                try {
                    StartWellBoreId = Long.valueOf(wellboreID);
                } catch (NumberFormatException e) {

                }

                // Missing views are recreated. Each process gets a view named with the " View"
                // suffix, whatever the flag says. "Default View" is added unless the flag equals
                // "true" exactly, a case-sensitive test here, and is then looked up by name and
                // made current.
                List<String> viewNodesList = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath()).getViewNodesList(project_Properties.getHDFFilePath(), project_Properties.getProjectName(), uid, wellboreID);
                if (viewNodesList.isEmpty()) {
                    PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
                    if (prinonexAppProcess != null) {
                        for (PrinonexProcessNode spn : prinonexAppProcess.getProcessNodes()) {
                            String processName = spn.getProcessName();
                            XKria_View_Manager.getInstance().createView(project_Properties.getProjectName(), uid, wellboreID,
                                    project_Properties.getHDFFilePath(), processName + " View");
                        }
                    }
                    String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                    if (property == null || !property.equals("true")) {
                        XKria_View_Manager.getInstance().createView(project_Properties.getProjectName(), uid, wellboreID,
                                project_Properties.getHDFFilePath(), "Default View");
                    }

                    String viewID = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath()).getViewIDForViewName(project_Properties.getProjectName(),
                            activeProject.getActiveWell().getUid(), wellboreID, project_Properties.getHDFFilePath(), "Default View");
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(activeProject.getActiveWell().getUid(), wellboreID, viewID);
                }
               
                // Same serialization as in the new-wellbore branch: a single space when there is
                // no trajectory.
                ObjTrajectory trajectory = panel.getTrajectory();
                String trajectoryXMLText = " ";
                if(trajectory != null){
                    trajectory.setName("Trajoctory 1");
                    trajectoryXMLText = trajectory.xmlText();
                }
                panel.updateSurveyPoints(trajectory, wellboreID);
                int k = i + 1;
                String extraTrajectory = " ";
                extraTrajectory = panel.getExtra_Trajectory();

                // The cached well path follows the current trajectory. It is removed when there is
                // no trajectory, and again for a vertical panel.
                if (trajectory != null) {
                    WellPathEncapsulator wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreID, wellPathEncapsulatorFromTrajectory);
                } else {
                    WellSurveyDataObject.getInstance().removeWellPath(wellboreID);
                }
                if (panel.isVertical()) {
                    WellSurveyDataObject.getInstance().removeWellPath(wellboreID);
                }

                // Write the trajectory to the database when enabled
                boolean isWriteToDB = false;
                // Enabled only when the system property equals "true", ignoring case. It defaults
                // to "false".
                String case_enabled_property = System.getProperty("WriteToDB", "false");

                if (case_enabled_property.equalsIgnoreCase("true")) {
                    isWriteToDB = true;
                }

                if (isWriteToDB)  {

                    String trangientID = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());


                    // The database service's transient trajectory table is dropped and refilled
                    // with this tab's strings. Then the trajectory script is run with the wellbore
                    // ID and a trajectory file under the service root path.
                    writeToTrajectoryTrangientTable(trajectoryXMLText, extraTrajectory);
                    String workingDir = System.getProperty("user.dir");
                    File filePath = new File(workingDir, "resources" + File.separator + "pyScript");
                    File script = new File(filePath, "Trajectory_Info.py");
                    String scriptPath = script.getAbsolutePath();
                    rootPath = getRootPath();
                    File trajectoryFolder = new File(rootPath + File.separator + "pb_datalake" + File.separator + "trajectory");
                    // mkdirs creates any missing parent folders of the trajectory folder.
                    if (!trajectoryFolder.exists()) {
                        trajectoryFolder.mkdirs();
                    }
                    String _hdfFilePath = trajectoryFolder + File.separator + "pb_wellbore_trajectory_set1.melsatix";
                    String commandString = "python " + "\"" + scriptPath + "\"" + " " + "\"" + "pb_geoglass_cache_db" + "\"" + " " + "\"" + "pb_trajectory_info" + "\"" + " " + "\"" + wellboreID + "\"" + " " + "\"" + _hdfFilePath + "\"";
                    System.out.println(commandString);
                    Runtime runtime = Runtime.getRuntime();
                    try {

                        Process process = runtime.exec(commandString);
                        BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                        String line = "";
                        // Standard output is read to its end before standard error, so the call
                        // waits until the script closes its output. Lines are only echoed to the
                        // console.
                        while ((line = input.readLine()) != null) {
                            System.out.println("from python " + line);
                        }
                        while ((line = error.readLine()) != null) {
                            System.out.println("from error " + line);
                        }
                        input.close();
                        error.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                //Save wellbore name and trajectory
                wellBore_IO_Manager.updateWellBoreName(project_Properties.getProjectName(), uid, wellboreID, titleAt);

                // The offset is written only when the panel reports a change, using the updated ID
                // rather than the loaded one.
                if (panel.isOffsetWellboreChanged()) {
                    wellBore_IO_Manager.updateOffsetWellBoreID(project_Properties.getProjectName(), uid, wellboreID, panel.getUpdatedOffsetWellboreID());
                }

                // Trajectory, extra trajectory and formation metadata are written after the name.
                wellBore_IO_Manager.updateTrajectoryToWellBore(project_Properties.getProjectName(), uid, wellboreID, trajectoryXMLText);
                wellBore_IO_Manager.updateExtraTrajectoryToWellBore(project_Properties.getProjectName(), uid, wellboreID, extraTrajectory);
                wellBore_IO_Manager.updateFormationsMetaData(project_Properties.getProjectName(), uid, wellboreID, "vhvjhkl");
            }
        }
        //remove wellbores
        for (String wellboreID : updatedWellboreNodesList) {
            // An ID absent from the pre-save list was created in this save and gets default
            // lithology fill (off) and datum 0. Every kept ID is then taken out of the list. For
            // example, stored a, b, c and tabs a, c, n leave n initialised and the list holding
            // only b.
            if (!wellboreNodesList.contains(wellboreID)) {
                activeProject.setFillLitholgy(uid, wellboreID, false);
                activeProject.setWellBoreDatum(wellboreID, 0);
            }
            wellboreNodesList.remove(wellboreID);

        }

        // Under the checked product, the wellbore model is reconciled with the offset for panels
        // that are new, have a changed offset or have a changed trajectory. All other panels are
        // skipped.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {

            for (XKria_Deviation_Survey_Panel deviation_Survey_Panel : deviation_Survey_Panels) {
                if ((!deviation_Survey_Panel.isNewWellbore() && !deviation_Survey_Panel.isOffsetWellboreChanged() && !deviation_Survey_Panel.isIsTrajectoryChanged())) {
                    continue;
                }
                // A changed offset wins over the loaded one.
                String offsetWellboreID = deviation_Survey_Panel.getOffsetWellboreID();
                if (deviation_Survey_Panel.isOffsetWellboreChanged()) {
                    offsetWellboreID = deviation_Survey_Panel.getUpdatedOffsetWellboreID();
                }

                // Nothing is done for a blank offset, or for an offset that is not among the
                // wellbores kept in this save.
                if (!offsetWellboreID.trim().isEmpty()) {

                    if (updatedWellboreNodesList.contains(offsetWellboreID)) {
                        WellboreModelUtil.getInstance().handledWellboreModel(activeProject, uid, deviation_Survey_Panel.getWellBoreID(), offsetWellboreID);
                        // The well's extra information is read after the model has been handled
                        // and is passed on to the pore pressure settings when that setting is
                        // visible.
                        String wellExtraInformation = Xkria_Extention_Util.getWellExtraInformation();

                        //If it is PorePrussure then save Information
                        if ( WellInfoSettings.getVisible("poreprussure.calculate")) {
                            saveNormallyPressSettings(activeProject.getProject_Properties().getProjectName(),
                                    activeProject.getProject_Properties().getHDFFilePath(), uid, deviation_Survey_Panel.getWellBoreID(), wellExtraInformation);
                        }
                    }

                }

            }
        }
        //Close the well top component if Wellbore Id doesn't exist
        TopComponent.Registry reg = TopComponent.getRegistry();
        // The open windows are fetched once and then scanned for each deleted wellbore.
        Set<TopComponent> set = reg.getOpened();

        // Read once, before any deleted wellbore is checked.
        String activeWellbore = activeProject.getActiveWellbore(uid);
        //remove active wellbore
        for (String wellboreID : wellboreNodesList) {
            //Set New Active Wellbore
            if (activeWellbore.equalsIgnoreCase(wellboreID)) {
                // If a deleted wellbore was active, the first kept wellbore becomes active. The
                // remove action always leaves at least one tab, so one is kept.
                activeProject.setActiveWellBoreForWell(uid, updatedWellboreNodesList.get(0));

            }

            // Every open well window showing this well and the deleted wellbore is closed. Both
            // IDs are compared without regard to case.
            Iterator<TopComponent> iter = set.iterator();
            while (iter.hasNext()) {
                TopComponent topcomp = iter.next();
                if (topcomp instanceof WellTopComponent) {
                    WellTopComponent top1 = (WellTopComponent) topcomp;
                    if (top1.getWell().getUid().equalsIgnoreCase(uid) && top1.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                        top1.close();
                    }

                }
            }

            // The deleted wellbore is removed from the store and the lithology settings, and its
            // chart cache is cleared.
            wellBore_IO_Manager.removeWellbore(project_Properties.getProjectName(), uid, wellboreID);
            activeProject.removeWellBoreFromLithogySetting(uid, wellboreID);
            //Clear the cache of deleted wellbore
            ChartPanelCacheRegistry.getInstance().clearCache(activeProject.getProject_Properties().getProjectName(), uid, wellboreID);

        }

    }

    /**
     * Gets the interpretation manager for the given module keys and this well and wellbore, stores
     * the extra information as its settings, then recalculates. The update has to come before the
     * calculation so the new settings are used.
     */
    private void saveNormallyPressSettings(String projectName, String hdfPath,String wellUID, String wellboreID, String extraInformation) {
        Interpretation_Module_Manager instance = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", wellUID, wellboreID);
        instance.updateNormallyPressSettings(extraInformation,"");
        instance.CalculateNormallyPressArea();
    }

    /**
     * Method to Save the Well Bore information to the database.
     */
    public void saveInformation() {
        // Used for a new well (no well reference). Every tab is written as a new wellbore in tab
        // order. Unlike updateInformation, it does not write the ID back into the panel, creates
        // no views and removes nothing.
        int count = wellBoreTabPane.getTabCount();
        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();

        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        long StartWellBoreId = 0;
        for (int i = 0; i < count; i++) {
            XKria_Deviation_Survey_Panel panel = (XKria_Deviation_Survey_Panel) wellBoreTabPane.getComponentAt(i);

            // Checking the Wellbore Name
            JLabel label = (JLabel) wellBoreTabPane.getTabComponentAt(i);
            String titleAt = label.getText();

            ObjTrajectory trajectory = panel.getTrajectory();
            // A single space stands for "no trajectory", as in updateInformation.
            String trajectoryXMLText = " ";
            if (trajectory != null) {
                trajectory.setName("Trajoctory 1");
                trajectoryXMLText = trajectory.xmlText();
            }

            long tempWellboreID;
            // StartWellBoreId becomes non-zero after the first tab, so only the first tab can take
            // the import branch. For example, an import with two tabs gives the imported ID for
            // tab 0 and a fresh ID for tab 1.
            if (StartWellBoreId != 0) {
                long wellboreIdDemo = PrinonexUniqueIDGenerator.getUniqueID();
                tempWellboreID = wellboreIdDemo;
            } else {
                if(isImport){
                    // Parses the ID left by the last tab creation, which is the imported ID on the
                    // import path. A non-numeric value throws NumberFormatException.
                    tempWellboreID = Long.parseLong(tempWellboreId);
                } else {
                    tempWellboreID = PrinonexUniqueIDGenerator.getUniqueID();
                }
                
            }

            StartWellBoreId = tempWellboreID;
            String wellboreID = String.valueOf(tempWellboreID);

            if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                // Under the checked product, any non-null scanner ID replaces the generated one.
                // Unlike updateInformation, no blank check is made here.
                if (panel.getScannerWellBoreID() != null) {
                    wellboreID = panel.getScannerWellBoreID();
                }
            }
            panel.updateSurveyPoints(trajectory, wellboreID);
            int k = i + 1;
            String extraTrajectory = " ";
            extraTrajectory = panel.getExtra_Trajectory();

            if (extraTrajectory.contains("Deviated")) {
                isDeviated = true;
            } else if (extraTrajectory.contains("Vertical")) {
                isDeviated = false;
            } else {
                isDeviated = false;
            }

            //To create Well Path Encapsulator by calling setWellPathEncapsulator(...,...) method of dtaaCache for new wellbore if it is new wellbore
            if (trajectory != null) {
                WellPathEncapsulator wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreID, wellPathEncapsulatorFromTrajectory);
            }

            // The first wellbore saved becomes active when the well has none.
            String activeWellbore = MelsaTix_Manager.getInstance().getActiveProject().getActiveWellbore(uid);
            if (activeWellbore == null) {
                MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(uid, wellboreID);

            }

            //adding wellbore name and trajectory to HDF5 file
            String moduleDescriptorAsXML = DataFlow_Registry.getInstance().getDefaultModuleDescriptorAsXML();
            // Falls back to the empty descriptor when the default one is null or blank. This
            // overload stores no offset ID.
            if (moduleDescriptorAsXML == null || moduleDescriptorAsXML.trim().isEmpty()) {
                wellBore_IO_Manager.addWellBoreToWell(project_Properties.getProjectName(), uid, wellboreID, titleAt, DataFlow_Registry.getInstance().getEmptyDescriptorAsXML());
            } else {
                wellBore_IO_Manager.addWellBoreToWell(project_Properties.getProjectName(), uid, wellboreID, titleAt, moduleDescriptorAsXML);
            }

            wellBore_IO_Manager.addTrajectoryToWellBore(project_Properties.getProjectName(), uid, wellboreID, trajectoryXMLText);

            // Write the trajectory to the database when enabled
            boolean isWriteToDB = false;
            // Same switch as in updateInformation: "true", ignoring case, enables the
            // transient-table refill and the script run.
            String case_enabled_property = System.getProperty("WriteToDB", "false");

            if (case_enabled_property.equalsIgnoreCase("true")) {
                isWriteToDB = true;
            }

            if (isWriteToDB) {

                String trangientID = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());


                writeToTrajectoryTrangientTable(trajectoryXMLText, extraTrajectory);
                String workingDir = System.getProperty("user.dir");
                File filePath = new File(workingDir, "resources" + File.separator + "pyScript");
                File script = new File(filePath, "Trajectory_Info.py");
                String scriptPath = script.getAbsolutePath();
                rootPath = getRootPath();
                File trajectoryFolder = new File(rootPath + File.separator + "pb_datalake" + File.separator + "trajectory");
                if (!trajectoryFolder.exists()) {
                    trajectoryFolder.mkdirs();
                }
                String _hdfFilePath = trajectoryFolder + File.separator + "pb_wellbore_trajectory_set1.melsatix";
                String commandString = "python " + "\"" + scriptPath + "\"" + " " + "\"" + "pb_geoglass_cache_db" + "\"" + " " + "\"" + "pb_trajectory_info" + "\"" + " " + "\"" + wellboreID + "\"" + " " + "\"" + _hdfFilePath + "\"";
                System.out.println(commandString);
                Runtime runtime = Runtime.getRuntime();
                try {

                    Process process = runtime.exec(commandString);
                    BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    String line = "";
                    while ((line = input.readLine()) != null) {
                        System.out.println("from python " + line);
                    }
                    while ((line = error.readLine()) != null) {
                        System.out.println("from error " + line);
                    }
                    input.close();
                    error.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // The extra trajectory and the formation metadata are written after the optional
            // script run.
            wellBore_IO_Manager.addExtraTrajectoryToWellBore(project_Properties.getProjectName(), uid, wellboreID, extraTrajectory);
            wellBore_IO_Manager.setFormationsMetaData(project_Properties.getProjectName(), uid, wellboreID, "vhvjhkl");

            // Registers the wellbore with the scanner database under its tab title.
            if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
                DB_WellBore wellScannerWellBore = new DB_WellBore();
                wellScannerWellBore.setWellBoreUID(wellboreID);
                wellScannerWellBore.setWellBoreName(titleAt);
                wellScannerWellBore.setWellUID(uid);

                //update DB_WellBore
                PB_Well_Data_Scanner_Utility.updateWellBoreByUniqueID(wellScannerWellBore);
            }

        }
    }

    /**
     * Loads the helper class by name through the ClassLoader found in the NetBeans Lookup, gets
     * its instance from the static getInstance, and calls writeTrajectoryToHDFAsFloatDataset
     * reflectively. getDeclaredMethod finds only methods declared on the instance's exact runtime
     * class. Reflection failures print a trace and are otherwise ignored.
     */
    private void _saveTrajectoryInHDFAsFloatDataset(ObjTrajectory trajectory) {
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = classLoader.loadClass("com.melsatix.petrabhub.welllog.io.utils.Save_WellLogsInHDF_Utility");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceObject = getInstanceMethod.invoke(null);

            Method writeMethod = serviceObject.getClass().getDeclaredMethod("writeTrajectoryToHDFAsFloatDataset", ObjTrajectory.class);
            writeMethod.invoke(serviceObject, trajectory);

        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // The tab pane fills the centre of a BorderLayout inside an etched border.
        wellBoreTabPane = new javax.swing.JTabbedPane();

        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        setLayout(new java.awt.BorderLayout());

        // Fires on every selection change, including the ones caused by adding and removing tabs.
        wellBoreTabPane.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                wellBoreTabPaneStateChanged(evt);
            }
        });
        add(wellBoreTabPane, java.awt.BorderLayout.CENTER);
    }

    private void wellBoreTabPaneStateChanged(javax.swing.event.ChangeEvent evt) {
        // Casing and formation are selected at the same index, and tabIndex is recorded. The
        // casing and formation panels must be set whenever tabs change, because this listener
        // calls them unconditionally.
        casingandTubing_Panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());
        formation_Definition_Panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());
        tabIndex = wellBoreTabPane.getSelectedIndex();
    }

    @Override
    public void save() {
        // The well reference decides the path: null stores every tab as a new wellbore, and
        // non-null reconciles with the stored ones.
        if (wref == null) {
            saveInformation();
        } else {

            updateInformation();
        }
    }

    @Override
    public boolean validateData() {

        // Checks every tab's survey table. A row whose first or second cell is an empty string
        // shows a message with the 1-based row number and returns false. For example, a blank cell
        // in the second row reports "In row 2". Tabs checked before the failing one have already
        // updated the cache.
        int count = wellBoreTabPane.getTabCount();
        for (int i = 0; i < count; i++) {
            XKria_Deviation_Survey_Panel panel = (XKria_Deviation_Survey_Panel) wellBoreTabPane.getComponentAt(i);
            ObjTrajectory trajectory = panel.getTrajectory();
            CopyPasteTable surveyTable = panel.getsurveyTable();
            // Check if any value of surveytable is empty
            for (int r = 0; r < surveyTable.getRowCount(); r++) {
                if (surveyTable.getValueAt(r, 0).toString().equalsIgnoreCase("") || surveyTable.getValueAt(r, 1).toString().equalsIgnoreCase("")) {
                    JOptionPane.showMessageDialog(this, "In row " + (r + 1) + ", columns have empty values.");
                    return false;
                }
            }
            // The cache is keyed by the panel's temporary ID. It stores null when there is no
            // trajectory, so the cache follows the current tables.
            if (trajectory != null) {
                WellPathEncapsulator wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                deviationCacheForNewWell.setWellPathEncapsulator(panel.getTempWellboreId(), wellPathEncapsulatorFromTrajectory);
            } else {
                deviationCacheForNewWell.setWellPathEncapsulator(panel.getTempWellboreId(), null);
            }

        }
        return true;
    }

    /**
     * Returns true when the wellbore is not registered in the scanner, or when the user answers
     * Yes. No, or closing the dialog, returns false.
     */
    private boolean _validateWellBoreInScanner(String wellID, String wellBoreName) {
        boolean valid = true;

        if (PB_Well_Data_Scanner_Utility.checkWellBoreExists(wellID, wellBoreName)) {
            int reply = JOptionPane.showConfirmDialog(this, "This Wellbore has already been registered in the Data Scanner for this Well.\n Do you want to continue with the registered Wellbore ?",
                    "Wellbore in Data Scanner", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            if (reply == JOptionPane.YES_OPTION) {
                valid = true;
            } else {
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public void setActiveTab() {
        // Selects the tab whose panel ID equals the active wellbore. Panels with no ID yet are
        // skipped, and if nothing matches, the selection is left as it is.
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
        if (activeWell != null) {
            String wellBoreId = activeProject.getActiveWellbore(activeWell.getUid());
            for (int i = 0; i < wellBoreTabPane.getTabCount(); i++) {
                String tabId = ((XKria_Deviation_Survey_Panel) wellBoreTabPane.getComponentAt(i)).getWellBoreID();
                if (tabId != null && tabId.equals(wellBoreId)) {
                    wellBoreTabPane.setSelectedIndex(i);
                    return;
                }
            }
        }
    }

    @Override
    public void refreshData() {

        //Refresh the tabs only for products that are using the PB Data Scanner Module
        if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            String wellUID = PB_Well_Data_Scanner_Utility.getRecentScannerWell();
            if (wellUID != null && wellUID.length() > 0) {
                //We will remove all tabs and create a new set based on the data in database.
                int tabCount = wellBoreTabPane.getTabCount();

                // Tabs are removed from the end to the start, so each index still names the same
                // tab in this pane and in the casing and formation siblings.
                for (int i = tabCount - 1; i >= 0; i--) {
                    wellBoreTabPane.removeTabAt(i);
                    casingandTubing_Panel.removeTab(i);
                    formation_Definition_Panel.removeTab(i);
                }

                //Create the wellbore tabs.
                List<DB_WellBore> wellBores = PB_Well_Data_Scanner_Utility.getWellBores(wellUID);
                for (int i = 0; i < wellBores.size(); i++) {
                    DB_WellBore wellBore = wellBores.get(i);
                    // createTab appends to a pane that is now empty, so the new tab sits at i and
                    // its panel can take the database wellbore's scanner ID.
                    createTab(wellBoreTabPane.getTabCount(), wellBore.getWellBoreName());
                    XKria_Deviation_Survey_Panel panel = (XKria_Deviation_Survey_Panel) wellBoreTabPane.getComponentAt(i);
                    panel.setScannerWellBoreID(wellBore.getWellBoreUID());
                }

                /*
                 * We will create a default wellbore if no wellbore exists
                 */
                if (wellBores.size() == 0) {
                    // If the database has no wellbores, one tab with a generated name keeps the
                    // pane from being empty.
                    createTab(wellBoreTabPane.getTabCount(), null);
                }
            }

            //Reset the well UID after the refresh
            PB_Well_Data_Scanner_Utility.setRecentScannerWell("");
        }
    }

    public void updateTab(int index) {
        // Going through index 0 first makes selecting the current index still fire a change event,
        // because the model signals only when the value changes. For example, selecting 2 while 2
        // is selected goes 2, then 0, then 2. An index of 0 while 0 is selected fires nothing.
        wellBoreTabPane.getModel().setSelectedIndex(0);
        wellBoreTabPane.setSelectedIndex(index);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        // Indexes at or beyond the tab count are ignored, and tabIndex is left unchanged.
        if (selectedTabIndex < wellBoreTabPane.getTabCount()) {
            wellBoreTabPane.setSelectedIndex(selectedTabIndex);
            tabIndex = selectedTabIndex;
        }
    }

    /**
     * The table is dropped before it is filled, so it holds only the trajectory pair passed in.
     * Reflection failures print a trace and skip both steps.
     */
    private void writeToTrajectoryTrangientTable(String trajectoryXMLtext, String extraTrajectory) {
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceObject = getInstanceMethod.invoke(null);

            Method dropMethod = serviceObject.getClass().getDeclaredMethod("dropTrajectoryInfoIfExists");
            dropMethod.invoke(serviceObject);

            Method populateMethod = serviceObject.getClass().getDeclaredMethod("populateTrajectoryTrangientTable", String.class, String.class);
            populateMethod.invoke(serviceObject, trajectoryXMLtext, extraTrajectory);
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With a well reference this loads the stored wellbores exactly as populateWellbores does.
     * Without one, it loads the single imported wellbore: an empty survey panel when the service
     * gives no data or the type is vertical, otherwise the trajectory fetched through a script and
     * the database service.
     */
    private void populateWellboresFromDatabase() {
        //Check wref if it exists then get wellbore
        if (wref != null) {
            String uid = wref.get().getUid();
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();

            PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);

            if (!activeProject.isFileOpen()) {
                activeProject.setFileOpen(true);
            }

            List<String> wellboreNodesList = instance.getWellboreNodesList(activeProject.getHdfFile(), projectName, uid);
            sortWellboresNodeList(wellboreNodesList);
            for (int i = 0; i < wellboreNodesList.size(); i++) {
                ObjTrajectory trajectory = null;
                String trajectoryXML = instance.getTrajectory(activeProject.getHdfFile(), projectName, uid, wellboreNodesList.get(i));
                String extraTrajectory = instance.getExtraTrajectory(activeProject.getHdfFile(), projectName, uid, wellboreNodesList.get(i));
                String wellboreName = instance.getWellboreNameForWellboreID(projectName, uid, activeProject.getHdfFile(), wellboreNodesList.get(i));
                String offsetWellboreId = instance.getOffsetWellboreIDForWellboreID(projectName, uid, activeProject.getHdfFile(), wellboreNodesList.get(i));

                if (offsetWellboreId == null) {
                    offsetWellboreId = "";
                }

                if (trajectoryXML.trim().isEmpty() && extraTrajectory.trim().isEmpty()) {
                    XKria_Deviation_Survey_Panel xKria_Deviation_Survey_Panel = new XKria_Deviation_Survey_Panel(wellboreNodesList.get(i), addMenu_Listener, changeOffsetWellboreMenu_Listener);
                    xKria_Deviation_Survey_Panel.setWellBoreID(wellboreNodesList.get(i));
                    xKria_Deviation_Survey_Panel.setOffsetWellboreID(offsetWellboreId);
                    xKria_Deviation_Survey_Panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
                    addTab(i, wellboreName, xKria_Deviation_Survey_Panel);
                } else {
                    if (!trajectoryXML.trim().isEmpty()) {
                        try {
                            trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                        } catch (XmlException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                    XKria_Deviation_Survey_Panel xKria_Deviation_Survey_Panel = new XKria_Deviation_Survey_Panel(trajectory, extraTrajectory, wellboreNodesList.get(i),
                            wellboreNodesList.get(i), addMenu_Listener, changeOffsetWellboreMenu_Listener);
                    xKria_Deviation_Survey_Panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
                    if (trajectory != null) {
                        WellPathEncapsulator wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                        deviationCacheForNewWell.setWellPathEncapsulator(wellboreNodesList.get(i), wellPathEncapsulatorFromTrajectory);
                    }
                    xKria_Deviation_Survey_Panel.setWellBoreID(wellboreNodesList.get(i));
                    xKria_Deviation_Survey_Panel.setOffsetWellboreID(offsetWellboreId);
                    addTab(i, wellboreName, xKria_Deviation_Survey_Panel);
                }
            }
        } else if (popup == null) {
            // Only creates the popup and adds no tab. The import constructor calls createPopups
            // before this method, so from there this branch is not taken.
            createPopups();
        } else {
            //Get the wellbore type from database
            //If wellbore type is vertical create an empty survey panel
            //else get the trajectory from database using py script
            String[] wellboreData = getWellBore_wellType(importedWellboreID);
            // Without the service there is no well type or survey, so the wellbore gets an empty
            // survey panel as a vertical one does.
            if (wellboreData == null || wellboreData[1].equalsIgnoreCase("Vertical")) {
                XKria_Deviation_Survey_Panel xKria_Deviation_Survey_Panel = new XKria_Deviation_Survey_Panel(importedWellboreID, addMenu_Listener, changeOffsetWellboreMenu_Listener);
                xKria_Deviation_Survey_Panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
                xKria_Deviation_Survey_Panel.setWellBoreID(importedWellboreID);
                addTab(0, importedWellboreName, xKria_Deviation_Survey_Panel);
                // The tab is already in the pane. This call replaces its label at index 0 and adds
                // the perforation, completion and geothermal tabs for it.
                createTabFromDataBase(0, importedWellboreName);


            } else {
                // Runs the import script with the imported wellbore ID and the trajectory file
                // under the service root path, then reads the result back from the database
                // service. Unlike the save path, this does not create the folder.
                String workingDir = System.getProperty("user.dir");
                File filePath = new File(workingDir, "resources" + File.separator + "pyScript");
                File script = new File(filePath, "Trajectory_HDFToDB.py");
                String scriptPath = script.getAbsolutePath();
                rootPath = getRootPath();
                String trajectoryFolder = rootPath + File.separator + "pb_datalake" + File.separator + "trajectory";
                String _hdfFilePath = trajectoryFolder + File.separator + "pb_wellbore_trajectory_set1.melsatix";
                String commandString = "python " + "\"" + scriptPath + "\"" + " " + "\"" + "pb_geoglass_cache_db" + "\"" + " " + "\"" + "pb_trajectory_info" + "\"" + " " + "\"" + importedWellboreID + "\"" + " " + "\"" + _hdfFilePath + "\"";
                System.out.println(commandString);
                Runtime runtime = Runtime.getRuntime();
                try {
                    Process process = runtime.exec(commandString);
                    BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    String line = "";
                    while ((line = input.readLine()) != null) {
                        System.out.println("from python " + line);
                    }
                    while ((line = error.readLine()) != null) {
                        System.out.println("from error " + line);
                    }
                    input.close();
                    error.close();

                    // Element 0 is the trajectory XML and element 1 the extra trajectory text. An
                    // empty list, which is also what a reflection failure gives, leads to a
                    // default "Wellbore 1" tab.
                    List<String> trajectoryXMLList = getTrajectoryXMLStrings();
                    if (!trajectoryXMLList.isEmpty()) {
                        String trajectoryXML = trajectoryXMLList.get(0);
                        String extraTrajectory = trajectoryXMLList.get(1);
                        ObjTrajectory trajectory = null;
                        // When both strings are blank, no tab is added on this path.
                        if (!trajectoryXML.trim().isEmpty() || !extraTrajectory.trim().isEmpty()) {
                            if (!trajectoryXML.trim().isEmpty()) {
                                try {
                                    trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                                } catch (XmlException ex) {
                                    Exceptions.printStackTrace(ex);
                                }
                            }
                            XKria_Deviation_Survey_Panel xKria_Deviation_Survey_Panel = new XKria_Deviation_Survey_Panel(trajectory, extraTrajectory, importedWellboreID,
                                    importedWellboreID, addMenu_Listener, changeOffsetWellboreMenu_Listener);
                            xKria_Deviation_Survey_Panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
                            if (trajectory != null) {
                                WellPathEncapsulator wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                                deviationCacheForNewWell.setWellPathEncapsulator(importedWellboreID, wellPathEncapsulatorFromTrajectory);
                            }
                            xKria_Deviation_Survey_Panel.setWellBoreID(importedWellboreID);
                            addTab(0, importedWellboreName, xKria_Deviation_Survey_Panel);
                            // addTab labels the tab with the imported name, and this call then
                            // replaces the label with the name the service returned as element 0,
                            // so the tab shows the database name.
                            createTabFromDataBase(0, wellboreData[0]);

                        }
                    } else {
                        if (isImport) {
                            createTab(0, "Wellbore 1");

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Method to create tabs.
     *
     * @param index The index at which tab is to be added.
     * @param title The name of the tab to be added.
     *
     * @return If the Tab is added.
     */
    private boolean createTabFromDataBase(int index, String title) {

        // get Wellbore ID
        if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            // ID selection and offset resolution work as in createTab. The survey panel built here
            // is not added to the pane, though: the method only replaces the label at an index
            // that must already exist, selects it, and adds perforation, completion and geothermal
            // tabs. Casing and formation get none.
            String uid = "";
            try {
                uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
            } catch (NullPointerException e) {
                uid = "";
            }
            String scannerWellboreID = PB_Well_Data_Scanner_Utility.getWellBoreByName(uid, title);
            if (scannerWellboreID != null && scannerWellboreID.length() > 0) {
                tempWellboreId = scannerWellboreID;
            } else {
                tempWellboreId = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
            }
        } else if (isImport) {
            tempWellboreId = importedWellboreID;
        } else {
            tempWellboreId = String.valueOf(PrinonexUniqueIDGenerator.getUniqueID());
        }
        // Create the Deviation Panel
        XKria_Deviation_Survey_Panel xKria_Deviation_Survey_Panel = new XKria_Deviation_Survey_Panel(tempWellboreId, addMenu_Listener,
                changeOffsetWellboreMenu_Listener);

        // In case of GEOSmart, resolve the offset wellbore
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart") && wref != null && wref.get() != null) {
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();

            PB_WellBore_IO_Manager pB_WellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

            String offsetWellboreID;
            if (title != null) {
                offsetWellboreID = WellboreModelUtil.getInstance().getOffsetWellboreIDForCurrentWellbore(activeProject, pB_WellBore_IO_Manager,
                        projectName, wref.get().getUid(), title, hdfFilePath);

                // An empty offset for a titled tab returns false before the label or any sibling
                // is touched.
                if (offsetWellboreID == "") {
                    return false;
                }
            } else {
                offsetWellboreID = WellboreModelUtil.getInstance().getOffsetWellboreID(activeProject, pB_WellBore_IO_Manager,
                        projectName, wref.get().getUid(), hdfFilePath);
            }

            xKria_Deviation_Survey_Panel.setOffsetWellboreID(offsetWellboreID);
            xKria_Deviation_Survey_Panel.setNewWellbore(true);
        }

        xKria_Deviation_Survey_Panel.setDeviationCacheForNewWell(deviationCacheForNewWell);
        JLabel tabLabel = new JLabel();
        if (title == null) {
            title = getNewWellName();
        }
        tabLabel.setText(title);
        // A new label replaces the one addTab placed, and it gets its own mouse listener.
        wellBoreTabPane.setTabComponentAt(index, tabLabel);
        tabLabel.addMouseListener(new WellBoreTabMouseListener(index, popup, wellBoreTabPane));
        wellBoreTabPane.setSelectedIndex(index);

        // Adding a tab for Perforation Panel in GEOGlass
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {
            // Under the checked product, database-backed tabs are always added here, without
            // checking the import flag.
            perforation_Definition_Panel.addTabFromDatabase(title, tempWellboreId, deviationCacheForNewWell);
            perforation_Definition_Panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());

            well_completionDefinition_panel.addTabFromDatabase(title, tempWellboreId, deviationCacheForNewWell);
            well_completionDefinition_panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());
        }

        if (geothermal_Definition_Panel != null) {
            geothermal_Definition_Panel.addTab(title, tempWellboreId);
            geothermal_Definition_Panel.setSelectedTabIndex(wellBoreTabPane.getSelectedIndex());
        }

        return true;
    }

    /**
     * Returns an empty list when reflection fails. The cast is unchecked, so element types are
     * only checked when a caller reads them.
     */
    private List<String> getTrajectoryXMLStrings() {
        List<String> trajectoryXML = new ArrayList<String>();
        try {

            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceObject = getInstanceMethod.invoke(null);

            Method getTrajectoryInfoMethod = serviceObject.getClass().getDeclaredMethod("getTrajectoryInfo");
            trajectoryXML = (List<String>) getTrajectoryInfoMethod.invoke(serviceObject);

        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return trajectoryXML;
    }

    /**
     * Returns null when reflection fails. The caller reads element 0 as the wellbore name and
     * element 1 as the well type.
     */
    private String[] getWellBore_wellType(String wellboreId) {
        String[] wellbore = null;
        try {

            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceObject = getInstanceMethod.invoke(null);

            Method getWellTypeMethod = serviceObject.getClass().getDeclaredMethod("getWellType_Name", String.class);
            wellbore = (String[]) getWellTypeMethod.invoke(serviceObject, wellboreId);

        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return wellbore;
    }

    /**
     * Returns "" when reflection fails, so the script paths then start at the separator, for
     * example /pb_datalake/trajectory on a Unix-like system.
     */
    private String getRootPath() {
        String rootPath = "";
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceObject = getInstanceMethod.invoke(null);
            Method getRootPathMethod = serviceObject.getClass().getDeclaredMethod("getRootPath");
            rootPath = (String) getRootPathMethod.invoke(serviceObject);
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return rootPath;
    }

    /**
     * Reports the value left by the last save, not a live reading of the tabs.
     */
    public boolean isIsDeviated() {
        return isDeviated;
    }
}
