package com.prinonex.well.common.ui.panels;

import java.awt.Component;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;

/**
 * Panel that owns the context menus for each kind of tree node (project, well, wellbore, log,
 * group, correlation, DTS, images) and an unattached database connection form. The menus are only
 * built here; showing them and choosing which one fits a node is left to the handlers this class
 * calls.
 */
public class DataBrowserPanel extends JPanel {

    private JPopupMenu projectPopupMenu;
    private JPopupMenu wellGroupPopUpMenu;
    private JMenuItem addWell;
    private JMenuItem registerAllWellsMenuItem;
    private JMenuItem expandActiveWellboreMenuItem;
    private JPopupMenu logPopUpMenu;
    private JMenuItem renameLog;
    private JMenuItem showLogMenu;
    private JMenuItem removeLog;
    private JMenuItem editLog;
    private JPopupMenu wellPopUpMenu;
    private JMenuItem showWellMenuItem;
    private JMenuItem addNewWellboreMenuItem;
    private JMenuItem removeWellMenuItem;
    private JMenuItem duplicateWellMenuItem;
    private JPopupMenu.Separator jSeparator1;
    private JMenuItem showWellLocation;
    private JMenuItem showWellInfo;
    private JMenuItem registerWellDBMenuItem;
    private JMenuItem duplicateLog;
    private JMenuItem exportLog;
    private JMenuItem WellboreLogs;
    private JMenuItem removeWellbore;
    private JPopupMenu logGroupPopUpMenu;
    private JMenuItem insertLog;
    private JPopupMenu wellboreGroupPopMenu;
    private JMenuItem addWellBore;
    private JPopupMenu projectGroupPopUp;
    private JMenuItem addProject;
    private JMenuItem showProjectInfo;
    private JPopupMenu commonPopUp;
    private JMenuItem duplicateWellbore;
    private JPopupMenu.Separator jSeparator3;
    private JMenuItem addGroupMenu;
    private JMenuItem removeFolderMenu;
    private JMenu moveLog;
    private JMenu showWellboreMenuNew;
    private JMenuItem showWellboreExistingTabMenuItem;
    private JMenuItem showWellboreNewTabMenuItem;
    private JRadioButtonMenuItem sortAscending;
    private JRadioButtonMenuItem sortDescending;
    private ButtonGroup sortMenuButtonGroup;
    private JMenu sortMenuPopup;
    private JMenuItem collapseAllMenuItem;
    private JMenuItem expandChildsMenuItem;
    private JCheckBox jCheckBox1;
    private JPopupMenu treePopUp;
    private JMenuItem loadHierarchyMenuItem;
    private JMenuItem saveDBHierarchy;
    private JMenuItem restoreDataBrowserMenu;
    private JMenuItem testMenuItem;
    private JMenuItem showAllNodes;
    private JPopupMenu correlationPopup;
    private JPopupMenu.Separator jSeparator6;
    private JMenuItem viewCrossPlotMenu;
    private JMenuItem removeCorrelationPopup;
    private JPanel dbConnectPanel;
    private JTextField dbName;
    private JPopupMenu dtsPopUpMenu;
    private JMenuItem dtsRemoveDataMenuItem;
    private JMenuItem clearDTSdata;
    private JMenuItem hideLogFromDisplay;
    protected JPopupMenu imagesPopUpMenu;
    private JMenuItem addImageMenu;
    private JTextField ipAddress;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPasswordField password;
    private JTextField port;
    private JMenuItem renameGroupMenuItem;
    private JMenuItem renameProject;
    private JMenuItem renameWellbore;
    private JMenuItem showWellBoreMenu;
    private JTextField userName;
    private JPopupMenu wellborePopUpMenu;

    private void initComponents() {
        wellGroupPopUpMenu = new javax.swing.JPopupMenu();
        addWell = new javax.swing.JMenuItem();
        registerAllWellsMenuItem = new javax.swing.JMenuItem();
        expandActiveWellboreMenuItem = new javax.swing.JMenuItem();
        // The log menu is refreshed on every path into show(), so its item states match the
        // current selection whether it is opened with no arguments, with a visibility flag, or at
        // a point over a component. A new show overload that skips updateLogPopUp would open with
        // stale entries.
        logPopUpMenu = new javax.swing.JPopupMenu(){
            public void show() {
                // updateLogPopUp runs before super.show so the items are changed while the menu is
                // still hidden, and the user never sees them switch.
                updateLogPopUp();
                super.show();
            }

            public void show(boolean flag) {
                updateLogPopUp();
                super.show(flag);
            }

            // This is the overload that popup triggers from the tree normally use, with the
            // invoker and the x and y offsets in its coordinate space.
            public void show(Component component,int i,int j) {
                updateLogPopUp();
                super.show(component,i,j);
            }
        };
        renameLog = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        moveLog = new javax.swing.JMenu();
        showLogMenu = new javax.swing.JMenuItem();
        hideLogFromDisplay = new javax.swing.JMenuItem();
        removeLog = new javax.swing.JMenuItem();
        editLog = new javax.swing.JMenuItem();
        duplicateLog = new javax.swing.JMenuItem();
        exportLog = new javax.swing.JMenuItem();
        wellPopUpMenu = new javax.swing.JPopupMenu();
        showWellMenuItem = new javax.swing.JMenuItem();
        addNewWellboreMenuItem = new javax.swing.JMenuItem();
        removeWellMenuItem = new javax.swing.JMenuItem();
        duplicateWellMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        showWellLocation = new javax.swing.JMenuItem();
        showWellInfo = new javax.swing.JMenuItem();
        registerWellDBMenuItem = new javax.swing.JMenuItem();
        logGroupPopUpMenu = new javax.swing.JPopupMenu();
        insertLog = new javax.swing.JMenuItem();
        wellborePopUpMenu = new javax.swing.JPopupMenu();
        showWellboreMenuNew = new javax.swing.JMenu();
        showWellboreExistingTabMenuItem = new javax.swing.JMenuItem();
        showWellboreNewTabMenuItem = new javax.swing.JMenuItem();
        showWellBoreMenu = new javax.swing.JMenuItem();
        renameWellbore = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        removeWellbore = new javax.swing.JMenuItem();
        duplicateWellbore = new javax.swing.JMenuItem();
        WellboreLogs = new javax.swing.JMenuItem();
        wellboreGroupPopMenu = new javax.swing.JPopupMenu();
        addWellBore = new javax.swing.JMenuItem();
        projectGroupPopUp = new javax.swing.JPopupMenu();
        addProject = new javax.swing.JMenuItem();
        projectPopupMenu = new javax.swing.JPopupMenu();
        showProjectInfo = new javax.swing.JMenuItem();
        renameProject = new javax.swing.JMenuItem();
        commonPopUp = new javax.swing.JPopupMenu();
        addGroupMenu = new javax.swing.JMenuItem();
        removeFolderMenu = new javax.swing.JMenuItem();
        renameGroupMenuItem = new javax.swing.JMenuItem();
        sortMenuPopup = new javax.swing.JMenu();
        sortAscending = new javax.swing.JRadioButtonMenuItem();
        sortDescending = new javax.swing.JRadioButtonMenuItem();
        collapseAllMenuItem = new javax.swing.JMenuItem();
        expandChildsMenuItem = new javax.swing.JMenuItem();
        jCheckBox1 = new javax.swing.JCheckBox();
        treePopUp = new javax.swing.JPopupMenu();
        loadHierarchyMenuItem = new javax.swing.JMenuItem();
        saveDBHierarchy = new javax.swing.JMenuItem();
        restoreDataBrowserMenu = new javax.swing.JMenuItem();
        showAllNodes = new javax.swing.JMenuItem();
        testMenuItem = new javax.swing.JMenuItem();
        correlationPopup = new javax.swing.JPopupMenu();
        viewCrossPlotMenu = new javax.swing.JMenuItem();
        removeCorrelationPopup = new javax.swing.JMenuItem();
        dtsPopUpMenu = new javax.swing.JPopupMenu();
        dtsRemoveDataMenuItem = new javax.swing.JMenuItem();
        clearDTSdata = new javax.swing.JMenuItem();
        sortMenuButtonGroup = new ButtonGroup();
        dbConnectPanel = new JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        ipAddress = new javax.swing.JTextField();
        port = new javax.swing.JTextField();
        dbName = new javax.swing.JTextField();
        userName = new javax.swing.JTextField();
        password = new javax.swing.JPasswordField();
        imagesPopUpMenu = new JPopupMenu();
        addImageMenu = new JMenuItem();

        // Each label comes from the bundle key "DataBrowserPanel.<field>.text".
        // Mnemonics.setLocalizedText removes an ampersand from the text and makes the letter after
        // it the mnemonic. If a field is renamed, its bundle key has to be renamed too, or
        // getMessage throws MissingResourceException while the panel is being built.
        org.openide.awt.Mnemonics.setLocalizedText(addWell,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.addWell.text")); // NOI18N
        addWell.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addWellActionPerformed(evt);
            }
        });
        // Items show in each popup in the order they are added, so reordering these blocks
        // reorders the menus.
        wellGroupPopUpMenu.add(addWell);

        org.openide.awt.Mnemonics.setLocalizedText(registerAllWellsMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.registerAllWellsMenuItem.text")); // NOI18N
        registerAllWellsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                registerAllWellsMenuItemActionPerformed(evt);
            }
        });
        wellGroupPopUpMenu.add(registerAllWellsMenuItem);

        // getResource returns null if the icon path is wrong, and the ImageIcon constructor then
        // throws, which stops initComponents. The same holds for the collapse and expand icons
        // further down.
        expandActiveWellboreMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/well/common/ui/icons/DB_WELL-SELECTED.v.2_16x16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(expandActiveWellboreMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.expandActiveWellboreMenuItem.text")); // NOI18N
        expandActiveWellboreMenuItem.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.expandActiveWellboreMenuItem.toolTipText")); // NOI18N
        expandActiveWellboreMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expandActiveWellboreMenuItemActionPerformed(evt);
            }
        });
        wellGroupPopUpMenu.add(expandActiveWellboreMenuItem);

        org.openide.awt.Mnemonics.setLocalizedText(renameLog,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.renameLog.text")); // NOI18N
        renameLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameLogActionPerformed(evt);
            }
        });
        logPopUpMenu.add(renameLog);
        // The separator splits rename from the move and display actions that follow it.
        logPopUpMenu.add(jSeparator3);

        // moveLog is a JMenu with no items added here. Its submenu has to be filled elsewhere,
        // probably by updateLogPopUp, or it opens empty.
        org.openide.awt.Mnemonics.setLocalizedText(moveLog,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.moveLog.text")); // NOI18N
        logPopUpMenu.add(moveLog);

        org.openide.awt.Mnemonics.setLocalizedText(showLogMenu,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showLogMenu.text")); // NOI18N
        showLogMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showLogMenuActionPerformed(evt);
            }
        });
        logPopUpMenu.add(showLogMenu);

        org.openide.awt.Mnemonics.setLocalizedText(hideLogFromDisplay,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.hideLogFromDisplay.text")); // NOI18N
        hideLogFromDisplay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hideLogFromDisplayActionPerformed(evt);
            }
        });
        logPopUpMenu.add(hideLogFromDisplay);

        org.openide.awt.Mnemonics.setLocalizedText(removeLog,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.removeLog.text")); // NOI18N
        removeLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeLogActionPerformed(evt);
            }
        });
        logPopUpMenu.add(removeLog);

        org.openide.awt.Mnemonics.setLocalizedText(editLog,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.editLog.text")); // NOI18N
        editLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editLogActionPerformed(evt);
            }
        });
        logPopUpMenu.add(editLog);

        org.openide.awt.Mnemonics.setLocalizedText(duplicateLog,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.duplicateLog.text")); // NOI18N
        duplicateLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                duplicateLogActionPerformed(evt);
            }
        });
        logPopUpMenu.add(duplicateLog);

        org.openide.awt.Mnemonics.setLocalizedText(exportLog,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.exportLog.text")); // NOI18N
        exportLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportLogActionPerformed(evt);
            }
        });
        logPopUpMenu.add(exportLog);

        org.openide.awt.Mnemonics.setLocalizedText(showWellMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showWellMenuItem.text")); // NOI18N
        showWellMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showWellMenuItemActionPerformed(evt);
            }
        });
        wellPopUpMenu.add(showWellMenuItem);

        org.openide.awt.Mnemonics.setLocalizedText(addNewWellboreMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.addNewWellboreMenuItem.text")); // NOI18N
        addNewWellboreMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addNewWellboreMenuItemActionPerformed(evt);
            }
        });
        wellPopUpMenu.add(addNewWellboreMenuItem);

        org.openide.awt.Mnemonics.setLocalizedText(removeWellMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.removeWellMenuItem.text")); // NOI18N
        removeWellMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeWellMenuItemActionPerformed(evt);
            }
        });
        wellPopUpMenu.add(removeWellMenuItem);

        org.openide.awt.Mnemonics.setLocalizedText(duplicateWellMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.duplicateWellMenuItem.text")); // NOI18N
        duplicateWellMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                duplicateWellMenuItemActionPerformed(evt);
            }
        });
        wellPopUpMenu.add(duplicateWellMenuItem);
        // The separator splits the well edit actions above it from the location, info and
        // registration actions below it.
        wellPopUpMenu.add(jSeparator1);

        org.openide.awt.Mnemonics.setLocalizedText(showWellLocation,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showWellLocation.text")); // NOI18N
        showWellLocation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showWellLocationActionPerformed(evt);
            }
        });
        wellPopUpMenu.add(showWellLocation);

        org.openide.awt.Mnemonics.setLocalizedText(showWellInfo,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showWellInfo.text")); // NOI18N
        showWellInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showWellInfoActionPerformed(evt);
            }
        });
        wellPopUpMenu.add(showWellInfo);

        org.openide.awt.Mnemonics.setLocalizedText(registerWellDBMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.registerWellDBMenuItem.text")); // NOI18N
        registerWellDBMenuItem.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.registerWellDBMenuItem.toolTipText")); // NOI18N
        registerWellDBMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                registerWellDBMenuItemActionPerformed(evt);
            }
        });
        wellPopUpMenu.add(registerWellDBMenuItem);

        org.openide.awt.Mnemonics.setLocalizedText(insertLog,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.insertLog.text")); // NOI18N
        insertLog.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.insertLog.toolTipText")); // NOI18N
        insertLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                insertLogActionPerformed(evt);
            }
        });
        logGroupPopUpMenu.add(insertLog);

        // The wellbore "show" entry is a submenu offering an existing tab or a new tab. The
        // separate showWellBoreMenu item below it is kept as its own entry.
        org.openide.awt.Mnemonics.setLocalizedText(showWellboreMenuNew,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showWellboreMenuNew.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(showWellboreExistingTabMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showWellboreExistingTabMenuItem.text")); // NOI18N
        showWellboreExistingTabMenuItem.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showWellboreExistingTabMenuItem.toolTipText")); // NOI18N
        showWellboreExistingTabMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showWellboreExistingTabMenuItemActionPerformed(evt);
            }
        });
        showWellboreMenuNew.add(showWellboreExistingTabMenuItem);

        org.openide.awt.Mnemonics.setLocalizedText(showWellboreNewTabMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showWellboreNewTabMenuItem.text")); // NOI18N
        showWellboreNewTabMenuItem.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showWellboreNewTabMenuItem.toolTipText")); // NOI18N
        showWellboreNewTabMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showWellboreNewTabMenuItemActionPerformed(evt);
            }
        });
        showWellboreMenuNew.add(showWellboreNewTabMenuItem);

        // The submenu goes into the popup after both of its items are added, so it is fully built
        // when it is attached.
        wellborePopUpMenu.add(showWellboreMenuNew);

        org.openide.awt.Mnemonics.setLocalizedText(showWellBoreMenu,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showWellBoreMenu.text")); // NOI18N
        showWellBoreMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showWellBoreMenuActionPerformed(evt);
            }
        });
        wellborePopUpMenu.add(showWellBoreMenu);

        org.openide.awt.Mnemonics.setLocalizedText(renameWellbore,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.renameWellbore.text")); // NOI18N
        renameWellbore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameWellboreActionPerformed(evt);
            }
        });
        wellborePopUpMenu.add(renameWellbore);
        // jSeparator6 splits rename from the remove, duplicate and logs actions.
        wellborePopUpMenu.add(jSeparator6);

        org.openide.awt.Mnemonics.setLocalizedText(removeWellbore,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.removeWellbore.text")); // NOI18N
        removeWellbore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeWellboreActionPerformed(evt);
            }
        });
        wellborePopUpMenu.add(removeWellbore);

        org.openide.awt.Mnemonics.setLocalizedText(duplicateWellbore,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.duplicateWellbore.text")); // NOI18N
        duplicateWellbore.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.duplicateWellbore.toolTipText")); // NOI18N
        duplicateWellbore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                duplicateWellboreActionPerformed(evt);
            }
        });
        wellborePopUpMenu.add(duplicateWellbore);

        org.openide.awt.Mnemonics.setLocalizedText(WellboreLogs,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.WellboreLogs.text")); // NOI18N
        WellboreLogs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WellboreLogsActionPerformed(evt);
            }
        });
        wellborePopUpMenu.add(WellboreLogs);

        org.openide.awt.Mnemonics.setLocalizedText(addWellBore,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.addWellBore.text")); // NOI18N
        addWellBore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addWellBoreActionPerformed(evt);
            }
        });
        wellboreGroupPopMenu.add(addWellBore);

        org.openide.awt.Mnemonics.setLocalizedText(addProject,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.addProject.text")); // NOI18N
        addProject.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.addProject.toolTipText")); // NOI18N
        addProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addProjectActionPerformed(evt);
            }
        });
        projectGroupPopUp.add(addProject);

        org.openide.awt.Mnemonics.setLocalizedText(showProjectInfo,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showProjectInfo.text")); // NOI18N
        showProjectInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showProjectInfoActionPerformed(evt);
            }
        });
        projectPopupMenu.add(showProjectInfo);

        org.openide.awt.Mnemonics.setLocalizedText(renameProject,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.renameProject.text")); // NOI18N
        renameProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameProjectActionPerformed(evt);
            }
        });
        projectPopupMenu.add(renameProject);

        // addGroupMenu is added here and again a few lines down. A Swing component has only one
        // parent, so the second add moves the item rather than making a copy. The menu ends up
        // with one addGroupMenu entry, placed in the position of the later add.
        commonPopUp.add(addGroupMenu);

        org.openide.awt.Mnemonics.setLocalizedText(addGroupMenu,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.addGroupMenu.text")); // NOI18N
        addGroupMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addGroupMenuActionPerformed(evt);
            }
        });
        commonPopUp.add(addGroupMenu);

        org.openide.awt.Mnemonics.setLocalizedText(removeFolderMenu,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.removeFolderMenu.text")); // NOI18N
        removeFolderMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeFolderMenuActionPerformed(evt);
            }
        });
        commonPopUp.add(removeFolderMenu);

        org.openide.awt.Mnemonics.setLocalizedText(renameGroupMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.renameGroupMenuItem.text")); // NOI18N
        renameGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameGroupMenuItemActionPerformed(evt);
            }
        });
        commonPopUp.add(renameGroupMenuItem);

        org.openide.awt.Mnemonics.setLocalizedText(sortMenuPopup,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.sortMenuPopup.text")); // NOI18N

        // All sort radio items share one ButtonGroup, so selecting one clears the other. Ascending
        // is selected up front, so the group starts with exactly one choice.
        sortMenuButtonGroup.add(sortAscending);
        // setSelected is called before the listeners are attached, so this starting choice does
        // not fire sortAscendingActionPerformed or sortAscendingPropertyChange.
        sortAscending.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(sortAscending,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.sortAscending.text")); // NOI18N
        sortAscending.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        sortAscending.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sortAscendingActionPerformed(evt);
            }
        });
        // The property listener fires for any bound property of the item, not only selection. The
        // handler must therefore check the property name before it acts.
        sortAscending.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                sortAscendingPropertyChange(evt);
            }
        });
        sortMenuPopup.add(sortAscending);

        // Descending is added to the same group and left unselected, so ascending is the only
        // default.
        sortMenuButtonGroup.add(sortDescending);
        org.openide.awt.Mnemonics.setLocalizedText(sortDescending,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.sortDescending.text")); // NOI18N
        sortDescending.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sortDescendingActionPerformed(evt);
            }
        });
        sortMenuPopup.add(sortDescending);

        // The sort submenu is attached after both radio items are added to it.
        commonPopUp.add(sortMenuPopup);

        collapseAllMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/well/common/ui/icons/collapse_icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(collapseAllMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.collapseAllMenuItem.text")); // NOI18N
        collapseAllMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                collapseAllMenuItemActionPerformed(evt);
            }
        });
        commonPopUp.add(collapseAllMenuItem);

        expandChildsMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/well/common/ui/icons/expand_icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(expandChildsMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.expandChildsMenuItem.text")); // NOI18N
        expandChildsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expandChildsMenuItemActionPerformed(evt);
            }
        });
        commonPopUp.add(expandChildsMenuItem);

        // jCheckBox1 gets a label but is never added to any container here.
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBox1,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.jCheckBox1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(loadHierarchyMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.loadHierarchyMenuItem.text")); // NOI18N
        loadHierarchyMenuItem.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.loadHierarchyMenuItem.toolTipText")); // NOI18N
        loadHierarchyMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadHierarchyMenuItemActionPerformed(evt);
            }
        });
        treePopUp.add(loadHierarchyMenuItem);

        org.openide.awt.Mnemonics.setLocalizedText(saveDBHierarchy,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.saveDBHierarchy.text")); // NOI18N
        saveDBHierarchy.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.saveDBHierarchy.toolTipText")); // NOI18N
        saveDBHierarchy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveDBHierarchyActionPerformed(evt);
            }
        });
        treePopUp.add(saveDBHierarchy);

        org.openide.awt.Mnemonics.setLocalizedText(restoreDataBrowserMenu,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.restoreDataBrowserMenu.text")); // NOI18N
        restoreDataBrowserMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                restoreDataBrowserMenuActionPerformed(evt);
            }
        });
        treePopUp.add(restoreDataBrowserMenu);

        org.openide.awt.Mnemonics.setLocalizedText(showAllNodes,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.showAllNodes.text")); // NOI18N
        showAllNodes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAllNodesActionPerformed(evt);
            }
        });
        treePopUp.add(showAllNodes);

        // testMenuItem sits in treePopUp beside the hierarchy actions and is wired like every
        // other item.
        org.openide.awt.Mnemonics.setLocalizedText(testMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.testMenuItem.text")); // NOI18N
        testMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                testMenuItemActionPerformed(evt);
            }
        });
        treePopUp.add(testMenuItem);

        org.openide.awt.Mnemonics.setLocalizedText(viewCrossPlotMenu,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.viewCrossPlotMenu.text")); // NOI18N
        viewCrossPlotMenu.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.viewCrossPlotMenu.toolTipText")); // NOI18N
        viewCrossPlotMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewCrossPlotMenuActionPerformed(evt);
            }
        });
        correlationPopup.add(viewCrossPlotMenu);

        org.openide.awt.Mnemonics.setLocalizedText(removeCorrelationPopup,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.removeCorrelationPopup.text")); // NOI18N
        removeCorrelationPopup.setToolTipText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.removeCorrelationPopup.toolTipText")); // NOI18N
        removeCorrelationPopup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeCorrelationPopupActionPerformed(evt);
            }
        });
        correlationPopup.add(removeCorrelationPopup);

        org.openide.awt.Mnemonics.setLocalizedText(dtsRemoveDataMenuItem,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.dtsRemoveDataMenuItem.text")); // NOI18N
        dtsRemoveDataMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dtsRemoveDataMenuItemActionPerformed(evt);
            }
        });
        dtsPopUpMenu.add(dtsRemoveDataMenuItem);

        org.openide.awt.Mnemonics.setLocalizedText(clearDTSdata,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.clearDTSdata.text")); // NOI18N
        // The action command is also read from the bundle. A handler that branches on
        // getActionCommand depends on the text of "DataBrowserPanel.clearDTSdata.actionCommand".
        clearDTSdata.setActionCommand(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.clearDTSdata.actionCommand")); // NOI18N
        clearDTSdata.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearDTSdataActionPerformed(evt);
            }
        });
        dtsPopUpMenu.add(clearDTSdata);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.jLabel4.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.jLabel5.text")); // NOI18N

        // The connection fields are filled with starting values from the bundle, so the defaults
        // can change without rebuilding. The password field is seeded the same way.
        ipAddress.setText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.ipAddress.text")); // NOI18N

        port.setText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.port.text")); // NOI18N

        dbName.setText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.dbName.text")); // NOI18N

        userName.setText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.userName.text")); // NOI18N

        password.setText(org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.password.text")); // NOI18N

        // dbConnectPanel is laid out on its own and is not added to this panel. Whatever shows it
        // uses it as a separate component, for example inside a dialog.
        javax.swing.GroupLayout dbConnectPanelLayout = new javax.swing.GroupLayout(dbConnectPanel);
        dbConnectPanel.setLayout(dbConnectPanelLayout);
        // Horizontal layout: 41 px inset, a label column, a 39 px gap, and a field column. The
        // field column is sized as one group, so all five fields take the widest preferred width,
        // with password at 155 px or more. The trailing container gap is 95 px and can grow. The
        // labels are held at 61 to 70 px so they line up.
        dbConnectPanelLayout.setHorizontalGroup(
            dbConnectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(dbConnectPanelLayout.createSequentialGroup()
                .addGap(41, 41, 41)
                .addGroup(dbConnectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                    .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 61, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(39, 39, 39)
                .addGroup(dbConnectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(ipAddress)
                    .addComponent(port)
                    .addComponent(dbName)
                    .addComponent(userName)
                    .addComponent(password, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE))
                .addContainerGap(95, Short.MAX_VALUE))
        );
        // Vertical layout: the first three rows are nested TRAILING groups, not baseline rows, so
        // jLabel2 and jLabel3 line up with the bottoms of port and dbName, not with their text
        // baselines. The user and password rows are baseline aligned, with 18 px gaps between
        // them. jLabel1 is fixed at 33 px high.
        dbConnectPanelLayout.setVerticalGroup(
            dbConnectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(dbConnectPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(dbConnectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(dbConnectPanelLayout.createSequentialGroup()
                        .addGroup(dbConnectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(dbConnectPanelLayout.createSequentialGroup()
                                .addGroup(dbConnectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(ipAddress, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel2))
                            .addComponent(port, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jLabel3))
                    .addComponent(dbName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(dbConnectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(userName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(dbConnectPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(password, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(25, Short.MAX_VALUE))
        );

        // The name is set to an empty string, so any lookup by component name will not match this
        // popup.
        imagesPopUpMenu.setName(""); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(addImageMenu,org.openide.util.NbBundle.getMessage(DataBrowserPanel.class, "DataBrowserPanel.addImageMenu.text")); // NOI18N
        addImageMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addImageMenuActionPerformed(evt);
            }
        });
        imagesPopUpMenu.add(addImageMenu);

        // The mouse listener is on the panel itself, so formMouseReleased gets only the clicks
        // that land on the panel and not on its children. Popup triggers over a tree inside the
        // panel need their own listener on that tree.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                formMouseReleased(evt);
            }
        });
        // BorderLayout is set last. Children added later, usually to CENTER, get all the space
        // that is left.
        setLayout(new java.awt.BorderLayout());
    }

}
