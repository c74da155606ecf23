package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBProjectTreeCellRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.ScientificEquationWithPath;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.TreeCheckingEvent;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.TreeCheckingListener;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.TreeCheckingModel;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_LogName_IO_Manager;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.xkria.data.encapsulators.LogName_Encapsulator;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.lang.ref.WeakReference;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.openide.windows.WindowManager;
import com.prinonex.common.ui.dialogs.GenericRenameDialog;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.well.common.ui.Dialogs.ProjectSummaryDialog;
import com.prinonex.well.common.ui.actions.XKria_Well_Wizard_Action;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.compositor.util.CompositorInputChartPanel;
import com.prinonex.xkria.views.utils.ProjectTCDisplaySetting;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.actions.SystemAction;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import java.util.Map;
import org.apache.xmlbeans.XmlException;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.melsatix.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import java.util.ArrayList;
import ncsa.hdf.object.h5.H5File;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.MeasuredDepthCoord;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.io.time.las.Curve;
import com.prinonex.melsatix.io.time.las.CurveInfoEncapsulator;
import com.prinonex.melsatix.io.time.las.LasExporter;
import com.prinonex.melsatix.io.time.las.LasHeader;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.util.ExtensionFileFilter;
import com.prinonex.well.common.ui.Dialogs.DuplicateLogNameDialog;
import com.prinonex.well.common.ui.Dialogs.DuplicateWellNameDialog;
import com.prinonex.well.common.ui.Dialogs.XKria_EditLogDialog;
import com.prinonex.witsml.extras.Well_Ext_Info;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.swing.JFileChooser;
import org.jscience.geography.coordinates.LatLong;
import org.jscience.geography.coordinates.UTM;
import org.jscience.geography.coordinates.crs.CoordinatesConverter;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWellbore;
import com.prinonex.xkria.io.composite.util.ExportLogProcess;
import org.jfree.data.Range;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.ui.dialogs.CompleteNodeTreeDialog;
import com.prinonex.well.common.ui.Dialogs.ExportWellboreLogs;
import com.prinonex.well.common.ui.actions.XKria_Well_Information_Action;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.wellmapping.ui.GoogleMapPanel;
import com.prinonex.xkria.wellmapping.ui.WellMappingTopComponent;
import java.awt.event.ActionListener;
import ncsa.hdf.object.h5.H5ScalarDS;
import com.melsatix.welldb.io.PB_WellDB_ConnectionManager;
import com.prinonex.melsatix.ui.util.PBTreeLoader;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.well.common.ui.Dialogs.DuplicateWellboreNameDialog;
import com.prinonex.well.common.ui.actions.XFEM_WellBore_SelectionAction;
import com.prinonex.xkria.io.composite.util.WellboreModelUtil;
import com.prinonex.xkria.io.composite.util.Xkria_Extention_Util;
import java.beans.PropertyChangeEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import com.prinonex.datapreparation.plot.CrossPlot_Manager;
import com.prinonex.datapreparation.plot.DataPreparationPlotManager;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.melsatix.ui.dataorg.DataBrowserTemplate_XML_IO;
import com.prinonex.melsatix.ui.dataorg.DataBrowserXmlNode;
import com.prinonex.melsatix.ui.dataorg.PBDatabrowserDataNode;
import com.prinonex.xkria.data.encapsulators.ScientficEquWithPath_XML_IO;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.TreeMap;
import org.openide.util.NbBundle;
import com.prinonex.melsatix.ui.util.PBWellTreeNode;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.MenuElement;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.ui.util.PBCheckBoxTreeNode;
import java.sql.ResultSet;
import org.witsml.schemas.x1Series.CsLogCurveInfo;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import java.io.FileOutputStream;
import java.io.OutputStream;
import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Panel that owns the context menus for each kind of tree node (project, well, wellbore, log,
 * group, correlation, DTS, images) and an unattached database connection form. The menus are only
 * built here; showing them and choosing which one fits a node is left to the handlers this class
 * calls.
 *
 * Swing panel for the project data browser tree; the log rename and wellbore removal actions work
 * on whatever node is held in selectedNode.
 *
 * Swing panel that shows the project tree (project, wells, wellbores, logs) in a checkbox tree and
 * keeps it in step with the active project's HDF store.
 *
 * Base panel for a checkbox tree of logs. It opens, removes and clears log plots in the open
 * WellTopComponent whose well uid matches the node's well.
 */
public class DataBrowserPanel extends JPanel {

    private JMenuItem WellboreLogs;
    private JMenuItem addGroupMenu;
    private JMenuItem addWell;
    private JMenuItem addWellBore;
    private JMenuItem insertLog;
    private JPopupMenu logPopUpMenu;
    private JMenuItem registerAllWellsMenuItem;
    private JMenuItem registerWellDBMenuItem;
    private JMenuItem showAllNodes;
    private JMenuItem showWellBoreMenu;
    private JMenuItem showWellLocation;
    private JMenu showWellboreMenuNew;
    private JMenuItem testMenuItem;
    DefaultTreeModel model;
    DefaultMutableTreeNode root;
    protected CheckboxTree tree;
    private boolean menusvisible = true;
    public static final String PROJECTS_NODE = "  Projects";
    public static final String WELLS_NODE = "Wells";
    public static final String CORRELATION = "Correlations";
    public static final String WELLBORES_NODE = "Wellbores";
    public static final String SEISMIC_VOLUMES_NODE = "Seismic_Volumes";
    public static final String LOGS_NODE = "Logs";
    public static final String IMAGES_NODE = "Images";
    public static final String FORMATIONS_NODE = "Formations";
    public static final String TRAJECTORIES_NODE = "Trajectories";
    public static final String DTSNODE = "DTS Data";
    public DefaultMutableTreeNode selectedNode;
    protected boolean checkingEnabled = true;
    public boolean removeLogChk = true;
    private HashMap<ScientificEquationWithPath, Boolean> equationMap;
    private static final String PASSIVE_WELL_ICON_PATH = "com/prinonex/ui/icons/common/well3.gif";
    private static final String ADD_GROUP_ICON_PATH = "com/prinonex/melsatix/ui/icon/group.png";
    private static final String REMOVE_GROUP_ICON_PATH = "com/prinonex/ui/icons/common/delete_obj.gif";
    private int wellCount;
    protected DataBrowserEventHandler dataBrowserEventHandler;

    public DataBrowserPanel() {
        initComponents();
        _initTree();
        _clearTree();
        _addMouseEvent();
        // equationMap is created after the tree and mouse setup, so that setup must not use it.
        equationMap = new HashMap<>();
        addWell.setVisible(false);
        // Only PetraView shows registerAllWellsMenuItem; showWellLocation and
        // registerWellDBMenuItem are hidden for every product.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("PetraView")) {
            showWellLocation.setVisible(false);
            registerWellDBMenuItem.setVisible(false);
            registerAllWellsMenuItem.setVisible(true);
        } else {
             showWellLocation.setVisible(false);
            registerWellDBMenuItem.setVisible(false);
            registerAllWellsMenuItem.setVisible(false);
        }
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOGlass")) {
            showWellboreMenuNew.setVisible(false);
        }
        insertLog.setVisible(false);
         addWellBore.setVisible(false);
         showWellBoreMenu.setVisible(false);
         WellboreLogs.setVisible(false);
        ImageIcon loadImageIcon = ImageUtilities.loadImageIcon(ADD_GROUP_ICON_PATH, true);
        addGroupMenu.setIcon(loadImageIcon);

        // showAllNodes is shown only when the system property debug.mode is "true", in any letter
        // case.
        String property = System.getProperty("debug.mode");
        if (property != null && property.equalsIgnoreCase("true")) {
            showAllNodes.setVisible(true);
        } else {
            showAllNodes.setVisible(false);
        }
        testMenuItem.setVisible(false); //this is only for instrumental use. normal users will never use this options.

    }

    public void setAndUpdateEventHandler(DataBrowserEventHandler eventHandler) {
        dataBrowserEventHandler = eventHandler;
        // The handler receives the current tree. If _initTree runs again afterwards, this call
        // must be repeated or the handler keeps the old tree.
        dataBrowserEventHandler.setTree(tree);
    }

    public void _initTree() {
        tree = new CheckboxTree();
        tree.addTreeCheckingListener(new TreeCheckingListener() {

            @Override
            public void valueChanged(TreeCheckingEvent tce) {
                // removeLogChk stays false for the whole handling of one checking event and is set
                // back to true at the end, so other code can tell a checkbox-driven change from a
                // direct one.
                removeLogChk = false;
                if (checkingEnabled) {
                    TreePath path = tce.getPath();
                    // Checking also selects the path so that selectedNode and the tree selection
                    // point at the node that was checked before _showLog or _removeLog runs.
                    tree.setSelectionPath(path);
                    Object obj = tree.getLastSelectedPathComponent();
                    if (obj != null) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
                        selectedNode = node;
                    }
                    // Only log and calculated-log nodes plot anything; checking a well, wellbore
                    // or folder node just updates selectedNode.
                    if (selectedNode instanceof PBCheckboxLogNode
                            || selectedNode instanceof PBCheckboxCalculatedLog) {
                        if (tce.isCheckedPath()) {
                            // The isLogShown test keeps a second check from plotting the same log
                            // twice and keeps an uncheck from removing a chart that is not open.
                            if (!isLogShown(selectedNode)) {
                                _showLog();
                            }
                        } else {
                            if (isLogShown(selectedNode)) {
                                _removeLog();
                            }
                        }
                    }
                }
                removeLogChk = true;
            }
        });
        // SIMPLE mode checks only the clicked node, so each checking event stands for exactly one
        // log to show or remove.
        tree.setSelectsByChecking(true);
        tree.getCheckingModel().setCheckingMode(TreeCheckingModel.CheckingMode.SIMPLE);
        tree.setCellRenderer(new PBProjectTreeCellRenderer());
        // Any earlier tree is removed from the panel first, so calling this again leaves a single
        // tree.
        removeAll();
        add(tree);
        // model and root are taken from the new tree, so the setters must be kept in step with the
        // tree if they are used.
        model = (DefaultTreeModel) tree.getModel();
        root = (DefaultMutableTreeNode) model.getRoot();
        // The root label starts with two spaces; code that compares against PROJECTS_NODE must
        // keep them.
        root.setUserObject(PROJECTS_NODE);
    }

    public TreeNode getWellNode(DefaultMutableTreeNode logNode) {
        TreeNode wellNode;
        if (logNode instanceof PBCheckboxLogNode) {
            PBCheckboxLogNode logNode1 = (PBCheckboxLogNode) logNode;
            if (!logNode1.getRun().trim().isEmpty()) {
                // A log with a non-blank run sits one level deeper, under a run node, so the well
                // is five parents up instead of four. Any change to the tree layout must update
                // this depth and the one in getWellboreNode together.
                wellNode = logNode.getParent().getParent().getParent().getParent().getParent();
            } else {
                wellNode = logNode.getParent().getParent().getParent().getParent();
            }
        } else {
            wellNode = logNode.getParent().getParent().getParent().getParent();
        }
        return wellNode;
    }

    public TreeNode getWellboreNode(DefaultMutableTreeNode logNode) {
        TreeNode wellbore;
        if (logNode instanceof PBCheckboxLogNode) {
            PBCheckboxLogNode logNode1 = (PBCheckboxLogNode) logNode;
            if (!logNode1.getRun().trim().isEmpty()) {
                // A log under a run node has the wellbore three parents up; without a run it is
                // two. A node too shallow for this depth makes getParent return null and the chain
                // throws.
                wellbore = logNode.getParent().getParent().getParent();
            } else {
                wellbore = logNode.getParent().getParent();
            }
        } else {
            wellbore = logNode.getParent().getParent();
        }
        return wellbore;
    }

    /**
     * Gets log name with run no, to distinguish between runs of the same log.
     *
     * @return Log name with run no prefix, if any.
     * @param logNode log node
     */
    private String getLogName(DefaultMutableTreeNode logNode) {
        String logName;
        if (logNode instanceof PBCheckboxLogNode) {
            PBCheckboxLogNode logNode1 = (PBCheckboxLogNode) logNode;
            if (!logNode1.getRun().trim().isEmpty()) {
                // With run "R1" and log "GR" this gives "R1_GR". That is the same form isLogShown
                // compares against chart titles.
                logName = logNode1.getRun() + "_" + logNode1.toString().trim();
            } else {
                logName = logNode1.toString().trim();
            }
        } else {
            logName = logNode.toString().trim();
        }
        return logName;
    }

    /**
     * Checks whether the log of the given node is already plotted in an open
     * well window for the same well and wellbore.
     *
     * @param logNode log node
     * @return true if a matching chart is shown
     */
    protected boolean isLogShown(DefaultMutableTreeNode logNode) {
        DefaultMutableTreeNode wellNodeNm = (DefaultMutableTreeNode) getWellNode(logNode);
        String wellID = "";
        // When the well node carries no id, its parent is tried. If neither has one the log cannot
        // be matched to a window, so it counts as not shown.
        if (wellNodeNm instanceof PBIdentifiableNode) {
            PBIdentifiableNode wellNode = (PBIdentifiableNode) wellNodeNm;
            wellID = wellNode.getId();
        } else {
            TreeNode parent = wellNodeNm.getParent();
            if (!(parent instanceof PBIdentifiableNode)) {
                return false;
            }
            PBIdentifiableNode wellNode = (PBIdentifiableNode) parent;
            wellID = wellNode.getId();
        }
        String wellboreID = "";
        TreeNode wellBoreNode = getWellboreNode(logNode);
        if (wellBoreNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellBoreNode;
            wellboreID = node.getId();
        } else {
            TreeNode parent = wellBoreNode.getParent();
            if (parent instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) parent;
                wellboreID = node.getId();
            }
        }
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();
        while (iter.hasNext()) {
            TopComponent comp = iter.next();
            if (comp instanceof WellTopComponent) {
                WellTopComponent wellTpComp = (WellTopComponent) comp;
                // Windows are matched on both well uid and wellbore id, ignoring case, so the same
                // log name in another well or wellbore does not count as shown.
                if (wellTpComp.getWell().getUid().equalsIgnoreCase(wellID)
                        && wellTpComp.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                    JPanel currentPanel = wellTpComp.getCurrentPanel();
                    // Only the log master panel is searched; a window showing any other panel
                    // reports the log as not shown.
                    if (currentPanel instanceof Xkria_Log_Master_Panel) {
                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                        Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                        for (int i = 0; i < components.length; i++) {
                            // Charts are wrapped in Resizable containers, so each child is
                            // unwrapped before its CompareResultChartPanel is reached.
                            if (components[i] instanceof Resizable) {
                                Resizable r = (Resizable) components[i];
                                JComponent com = r.getComp();
                                if (com instanceof CompareResultChartPanel) {
                                    CompareResultChartPanel cp = (CompareResultChartPanel) com;
                                    String logNm = cp.getChart().getTitle().getText();
                                    String nodeName = selectedNode.toString().trim();
                                    // logs under a run node are titled with the run prefix
                                    if (!selectedNode.getParent().toString().equalsIgnoreCase(LOGS_NODE)) {
                                        nodeName = selectedNode.getParent().toString() + "_" + nodeName;
                                    }
                                    if (cp.getWellUid().trim().equalsIgnoreCase(wellID.trim())
                                            && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())
                                            && logNm.trim().equalsIgnoreCase(nodeName)) {
                                        return true;
                                    } else if (logNode instanceof PBCheckboxCalculatedLog) {
                                        PBCheckboxCalculatedLog logNodeCalc = (PBCheckboxCalculatedLog) logNode;
                                        List<String> inputIDs = cp.getInputIDs();
                                        String logid = null;
                                        if (inputIDs != null && !inputIDs.isEmpty()) {
                                            logid = inputIDs.get(0);
                                        }
                                        if (logid != null && logNodeCalc.getId().equalsIgnoreCase(logid)
                                                && cp.getWellUid().trim().equalsIgnoreCase(wellID.trim())
                                                && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    //setter getters
    public DefaultTreeModel getModel() {
        return model;
    }

    public void setModel(DefaultTreeModel model) {
        this.model = model;
    }

    public DefaultMutableTreeNode getRoot() {
        return root;
    }

    public void setRoot(DefaultMutableTreeNode root) {
        this.root = root;
    }

    public JTree getTree() {
        return tree;
    }

    public JPopupMenu getLogPopUpMenu() {
        return logPopUpMenu;
    }

    public void setLogPopUpMenu(JPopupMenu logPopUpMenu) {
        this.logPopUpMenu = logPopUpMenu;
    }


    public DefaultMutableTreeNode getSelectedNode() {
        return selectedNode;
    }

    private JPopupMenu projectPopupMenu;
    private JPopupMenu wellGroupPopUpMenu;
    private JMenuItem expandActiveWellboreMenuItem;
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
    private JMenuItem showWellInfo;
    private JMenuItem duplicateLog;
    private JMenuItem exportLog;
    private JMenuItem removeWellbore;
    private JPopupMenu logGroupPopUpMenu;
    private JPopupMenu wellboreGroupPopMenu;
    private JPopupMenu projectGroupPopUp;
    private JMenuItem addProject;
    private JMenuItem showProjectInfo;
    private JPopupMenu commonPopUp;
    private JMenuItem duplicateWellbore;
    private JPopupMenu.Separator jSeparator3;
    private JMenuItem removeFolderMenu;
    private JMenu moveLog;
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

    private void renameLogActionPerformed(java.awt.event.ActionEvent evt) {
        renameLogActionPerformed();
    }

    /**
     * Returns true when a log-node selection was handled, including when the user cancels or
     * nothing changes. Returns false when the selection is not a log node or the chosen name is
     * rejected.
     */
    protected boolean renameLogActionPerformed() throws HeadlessException {
        String wellboreID = null;
        String wellUid = null;
        String runName = null;
        if (selectedNode instanceof PBCheckboxLogNode ||
                selectedNode instanceof PBCheckboxCalculatedLog) {
            TreeNode wellNode = getWellNode(selectedNode);
            String logName = null;
            String logIdLocal = null;
            if (wellNode instanceof PBIdentifiableNode) {
                // A calculated log directly under an identifiable well has no id to rename, so the
                // action stops here.
                if (!(selectedNode instanceof PBCheckboxLogNode)) {
                    return true;
                }
                PBCheckboxLogNode logNode = (PBCheckboxLogNode) selectedNode;
                logName = logNode.getUserObject().toString().trim();
                logIdLocal = logNode.getId();
            } else {
                // Here the log sits one level deeper (for example under a run folder), so the well
                // is the parent of the node getWellNode returned.
                wellNode = wellNode.getParent();
                if (!(wellNode instanceof PBIdentifiableNode)) {
                    return true;
                }
                if (selectedNode instanceof PBCheckboxLogNode) {
                    PBCheckboxLogNode logNode = (PBCheckboxLogNode) selectedNode;
                    logName = logNode.getUserObject().toString().trim();
                    logIdLocal = logNode.getId();
                }
            }
            String newName = null;
            String message1 = "Please enter a new log name";
            Frame f = WindowManager.getDefault().getMainWindow();
            // The dialog opens with the current name filled in. A null result means the user
            // cancelled.
            newName = (String) JOptionPane.showInputDialog(f,
                    message1,
                    "Rename Log", JOptionPane.INFORMATION_MESSAGE,
                    null,
                    null,
                    logName);
            if (newName == null) {
                return true;
            }
            newName = newName.trim();
            // An unchanged name is not an error. The method still returns true, so nothing is
            // written.
            if (newName.equals(logName)) {
                return true;
            }

            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            wellUid = node.getId();

            String wellBoreNodeName = null;
            TreeNode wellboreNode = getWellboreNode(selectedNode);
            boolean runEnabledLog = false;
            if (wellboreNode instanceof PBIdentifiableNode) {
                wellBoreNodeName = wellboreNode.toString();
            } else {
                // When the wellbore node is not identifiable, the log's parent is read as a run
                // folder. Its name becomes a prefix, so a run "R1" and input "GR" give "R1_GR",
                // and the real wellbore is one level higher.
                runName = selectedNode.getParent().toString();
                newName = runName + "_" + newName;
                wellboreNode = wellboreNode.getParent();
                if (!(wellboreNode instanceof PBIdentifiableNode)) {
                    return true;
                }
                wellBoreNodeName = wellboreNode.toString();
            }

            if (selectedNode instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode bCheckboxLogNode = (PBCheckboxLogNode) selectedNode;
                // A log that carries its own run is also prefixed. If the run-folder branch above
                // already ran, both prefixes are applied.
                if (!bCheckboxLogNode.getRun().trim().isEmpty()) {
                    runEnabledLog = true;
                    runName = bCheckboxLogNode.getRun();
                    newName = runName + "_" + newName;
                }
            }

            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String hdfFilePath = project_Properties.getHDFFilePath();


            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(),
                    wellUid, hdfFilePath, wellBoreNodeName);

            List<String> logList = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogList(project_Properties.getProjectName(), wellUid, wellboreID);
            LogName_Encapsulator logNameEncapsulator = PB_LogName_IO_Manager.getInstance().getLognameEncapsulator();
            List<String> calculatedLogNames = logNameEncapsulator.getLogNames();


            // trim list items
            for (int i = 0; i < logList.size(); i++) {
                logList.set(i, logList.get(i).trim());
            }
            if (isItemExist(logList, newName)) {
                // Returns null when the user cancels the follow-up prompt, and then nothing is
                // renamed.
                newName = getUniqueRename(newName, logList, calculatedLogNames, logName);
            }
            if (newName != null) {
                // Names containing a slash or backslash are rejected. Only the empty string and
                // these characters are checked.
                if (("").equals(newName) || newName.contains("/") || newName.contains("\\")) {
                    JOptionPane.showMessageDialog(f, "\" " + newName + "\" is not a valid log name");
                } else {
                    String logId = logIdLocal;
                    // Open plots still show the old name with its run prefix, so the plots are
                    // updated with the prefixed old name.
                    if (runEnabledLog && runName != null) {
                        updatePlotIfPresent(logId, runName + "_" + logName, newName);
                        PB_Data_Accessor.getInstance(hdfFilePath).renameLogWithRun(activeProject, wellUid, wellboreID, logId, newName, runName);
                    } else {
                        updatePlotIfPresent(logId, logName, newName);
                        PB_Data_Accessor.getInstance(hdfFilePath).renameLog(activeProject, wellUid, wellboreID, logId, newName);
                    }
                    // This assumes the panel sits exactly three containers below a
                    // DataBrowserTopComponent. If that nesting changes, the cast fails.
                    DataBrowserTopComponent parent = (DataBrowserTopComponent) this.getParent().getParent().getParent();
                    parent.updateProjectDataBrowserTree();

                    updateDispalyAfterRenameLogs(wellUid, wellboreID, logIdLocal);
                    updateLogCheckBoxNode();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finds the well and wellbore from selectedNode, then updates open charts. If no identifiable
     * well node is found, the well uid stays empty and no open window will match.
     */
    protected void updatePlotIfPresent(String logId, String oldName, String newName) {
        String wellUid = "";
        TreeNode wellNode = getWellNode(selectedNode);
        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            wellUid = node.getId();
        }
        String wellBoreNode = getWellboreNode(selectedNode).toString();

        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();

        String uid = wellUid;
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(), uid, project_Properties.getHDFFilePath(), wellBoreNode);

        updatePlotIfPresent(uid, wellboreID, oldName, newName, logId);

    }

    /**
     * Changes only charts in open WellTopComponents whose well and wellbore match, ignoring case,
     * and only when their current panel is the log master panel.
     */
    protected void updatePlotIfPresent(String wellID, String wellboreID, String oldName, String newName, String logId) {

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();
        while (iter.hasNext()) {
            TopComponent topcomp = iter.next();
            if (topcomp instanceof WellTopComponent) {
                WellTopComponent wellTop = (WellTopComponent) topcomp;
                if (wellTop.getWell().getUid().equalsIgnoreCase(wellID)
                        && wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                    JPanel currentPanel = wellTop.getCurrentPanel();
                    if (currentPanel instanceof Xkria_Log_Master_Panel) {
                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                        Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                        for (int i = 0; i < components.length; i++) {
                            if (components[i] instanceof Resizable) {
                                Resizable resizable = (Resizable) components[i];
                                JComponent comp = resizable.getComp();
                                if (comp instanceof GenericChartPanel) {
                                    GenericChartPanel cp = (GenericChartPanel) comp;
                                    // Generic charts are matched by well and wellbore. Compare
                                    // charts are matched by whether one of their input ids equals
                                    // logId.
                                    if (cp.getWellUid() != null && cp.getWellBore() != null && cp.getWellUid().trim().equalsIgnoreCase(wellID.trim())
                                            && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())) {
                                        _updateDomainLabel(cp.getChart().getXYPlot(), oldName, newName);
                                        _updateLegends(cp);
                                    }
                                } else if (comp instanceof CompareResultChartPanel) {
                                    CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                                    List<String> inputIDs = cp.getInputIDs();
                                    for (String inputId : inputIDs) {
                                        if (inputId.equalsIgnoreCase(logId)) {
                                            _updateDomainLabel(cp.getChart().getXYPlot(), oldName, newName);
                                            _updateLegends(cp);
                                            // A compare chart's title is replaced outright with
                                            // the new name.
                                            cp.getChart().setTitle(newName);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    private void _updateLegends(ChartPanel cp) {
        JPopupMenu popupMenu = cp.getPopupMenu();
        if (popupMenu instanceof PrinonexChartPanelPopupMenu) {
            PrinonexChartPanelPopupMenu prinonexPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
            // Rebuilds the annotations from the domain axes, using the current state of the
            // annotation menu toggle, so labels changed just before are picked up.
            prinonexPopupMenu.convertDomainAxisToAnnotations(prinonexPopupMenu.isShowAnnotationMenuItemSelected());
        }
    }

    /**
     * An axis label is expected to look like "NAME (unit)". The part before the first "(" is
     * compared, ignoring case, against oldName. On a match it is rewritten, so "gr (API)" renamed
     * to "GR2" becomes "GR2 (API)". A label with no "(" is replaced by newName alone.
     */
    private void _updateDomainLabel(XYPlot xyPlot, String oldName, String newName) {
        int domainAxisCount = xyPlot.getDomainAxisCount();
        for (int j = 0; j < domainAxisCount; j++) {
            ValueAxis domainAxis = xyPlot.getDomainAxis(j);
            if (domainAxis != null) {
                String label = domainAxis.getLabel();
                String[] split = label.split("\\(");
                if (split[0].trim().toUpperCase().contains(oldName.trim().toUpperCase())) {
                    domainAxis.setLabel(split.length > 1 ? newName + " (" + split[1] : newName);
                    // Asks the plot to send change events so the chart repaints with the new
                    // label.
                    xyPlot.setNotify(true);
                }
            }
        }
    }

    /**
     * Keeps prompting until the user enters a name not already in the list, or cancels. Each retry
     * passes the new candidate back in as newName for the next message.
     */
    protected String getUniqueRename(String newName, List<String> existingList, List<String> calculatedLogNames, String logName) {
        String input = null;
        String message1 = "Log - " + newName + " is already present. Please enter a new log name";
        Frame f = WindowManager.getDefault().getMainWindow();
        input = (String) JOptionPane.showInputDialog(f,
                message1,
                "Rename Log", JOptionPane.WARNING_MESSAGE,
                null,
                null,
                logName);
        if (input == null) {
            return null;
        }
        input = input.trim();
        // Entering the original name again here counts as a cancel. Unlike the first prompt, this
        // check ignores case.
        if (input.equalsIgnoreCase(logName)) {
            return null;
        }
        // The cast assumes the selection is a PBCheckboxLogNode. Callers reach this only through
        // the log-rename path.
        PBCheckboxLogNode bCheckboxLogNode = (PBCheckboxLogNode) selectedNode;
        if (bCheckboxLogNode.getRunName() != null && !bCheckboxLogNode.getRunName().trim().isEmpty()) {
            String runName = bCheckboxLogNode.getRunName();
            input = runName + "_" + input;
        }
        if (isItemExist(existingList, input) || isItemExist(calculatedLogNames, newName)) {
            return getUniqueRename(input, existingList, calculatedLogNames, logName);
        }
        return input;
    }

    /**
     * Matching is exact and case-sensitive, as in List.contains.
     */
    protected boolean isItemExist(List<String> existingList, String name) {
        boolean contains = existingList.contains(name);
        return contains;
    }

    private void removeWellboreActionPerformed(java.awt.event.ActionEvent evt) {
        removeWellboreAction();
    }

    /**
     * Expects selectedNode to be a wellbore node two levels below its well node.
     */
    protected void removeWellboreAction() {
        if (selectedNode == null) {
            return;
        }


        String id = "";
        TreeNode wellNode = selectedNode.getParent().getParent();
        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            id = node.getId();
        }
        String wellUid = id;
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String hdfFilePath = project_Properties.getHDFFilePath();
        String projectName = project_Properties.getProjectName();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(projectName,
                wellUid, hdfFilePath, selectedNode.toString());
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

        List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath, projectName, wellUid);
        // The last wellbore of a well is never removed.
        if (wellboreNodesList.size() == 1) {
            JOptionPane.showMessageDialog(null, "Well Should have atleast one Wellbore");
        } else {
            int res = JOptionPane.showConfirmDialog(mainframe, "Are you sure to Remove " + selectedNode.toString() + " ?", "Wellbore Remove", JOptionPane.OK_CANCEL_OPTION);
            String newWellboreID = null;
            // The dialog uses OK_CANCEL_OPTION. OK_OPTION and YES_OPTION have the same value, so
            // this test accepts OK.
            if (res == JOptionPane.YES_OPTION) {
                // The active wellbore is read before removal, so we can tell afterwards whether
                // the removed one was active.
                String activeWellboreId = activeProject.getActiveWellbore(wellUid);
                wellBore_IO_Manager.removeWellbore(projectName, wellUid, wellboreID);
                activeProject.removeWellBoreFromLithogySetting(wellUid, wellboreID);
                // If the active wellbore was removed, the first one still listed becomes active.
                if (activeWellboreId.equalsIgnoreCase(wellboreID)) {
                    List<String> updateWBlist = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath, projectName, wellUid);
                    if (updateWBlist != null && updateWBlist.size() > 0) {
                        activeProject.setActiveWellBoreForWell(wellUid, updateWBlist.get(0));
                    }
                }

                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                // Open well windows showing the removed wellbore are closed, so none keeps
                // pointing at deleted data.
                for (TopComponent t : set) {
                    if (t instanceof WellTopComponent) {
                        WellTopComponent wellTop = (WellTopComponent) t;
                        if (wellTop.getWell().getUid().equalsIgnoreCase(wellUid)
                                && wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                            wellTop.close();
                        }
                    }
                }
                updateProjectDataBrowserTree();
            }
        }

    }

    /**
     * Moves each open window showing oldWellboreID onto the first remaining wellbore of the well,
     * and makes that well and wellbore active.
     */
    private void activateNewWellBore(String projectName, String hdfFilePath, String wellUid, String oldWellboreID) {
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        String newWellboreID = null;
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                WellTopComponent wellTop = (WellTopComponent) t;
                if (wellTop.getWell().getUid().equalsIgnoreCase(wellUid)
                        && wellTop.getWellBoreId().equalsIgnoreCase(oldWellboreID)) {
                    List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath, projectName, wellUid);
                    // This assumes the well still has at least one wellbore. get(0) throws on an
                    // empty list.
                    newWellboreID = wellboreNodesList.get(0);
                    wellTop.setWellreference(new WeakReference<>(wellTop.getWell()));
                    wellTop.setActiveBoreID(newWellboreID);
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWell(wellUid);
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUid, wellboreNodesList.get(0));

                    String spaces = "    ";
                    String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName, wellUid, hdfFilePath, newWellboreID);
                    String currentViewIDForWellbore = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUid, newWellboreID);
                    String viewNameForViewID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewNameForViewID(projectName, wellUid, newWellboreID, hdfFilePath, currentViewIDForWellbore);
                    String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
                    // With no stored view, the workflow system property picks the fallback view:
                    // "Log" when it is "true", otherwise "Default View".
                    if (viewNameForViewID == null) {
                        if (property != null && property.equalsIgnoreCase("true")) {
                            viewNameForViewID = "Log";
                        } else {
                            viewNameForViewID = "Default View";
                        }
                    }

                    // The window title is the active well's name, an underscore, the wellbore
                    // name, and the view name in brackets, styled as HTML.
                    String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"
                            + MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getName() + "_" + wellboreNameForWellboreID
                            + " [" + viewNameForViewID + "] " + spaces + "</b>" + "</FONT> </html>";

                    XKria_Views_Utility.getInstance().handleViewAction(viewNameForViewID);
                    wellTop.setHtmlDisplayName(labelText);
                }
            }
        }
    }

	private void activateWellBore(String projectName, String hdfFilePath, String wellUid, String newWellboreID) {

		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		// This reads the well's current active bore before it is replaced, so the loop below can
		// find the window still showing the old bore.
		String replaceWellboreID = activeProject.getActiveWellbore(wellUid);
		String wellboreName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(projectName,
				wellUid, hdfFilePath, newWellboreID);

		PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);
		PrinonexProgressPanel.getInstance().setLabelMessage("Reading  Wellbore | " + wellboreName, true);

		TopComponent.Registry reg = TopComponent.getRegistry();
		Set<TopComponent> set = reg.getOpened();

		PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);
		// Only the open well window whose well UID and current bore ID both match, ignoring case,
		// is switched to the new bore. If no window matches, nothing but the progress bar changes.
		for (TopComponent t : set) {
			if (t instanceof WellTopComponent) {
				WellTopComponent top1 = (WellTopComponent) t;
				if (top1.getWell().getUid().equalsIgnoreCase(wellUid)
						&& top1.getWellBoreId().equalsIgnoreCase(replaceWellboreID)) {
					PrinonexProgressPanel.getInstance().setProxyProgress(3, 10);
					top1.setWellreference(new WeakReference<>(top1.getWell()));
					PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
					top1.setActiveBoreID(newWellboreID);
					PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);
						PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);
						MelsaTix_Manager.getInstance().getActiveProject().setActiveWell(wellUid);
						MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUid,
								newWellboreID);

						String spaces = "    ";
						PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);
						String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath)
								.getWellboreNameForWellboreID(projectName, wellUid, hdfFilePath, newWellboreID);
						String currentViewIDForWellbore = XKria_View_Manager.getInstance()
								.getCurrentViewIDForWellbore(wellUid, newWellboreID);
						String viewNameForViewID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getViewNameForViewID(
								projectName, wellUid, newWellboreID, hdfFilePath, currentViewIDForWellbore);
						// With no stored view name, only the GEOSmart and PetraView products get a
						// fallback label. For any other product the name stays null and "[null]"
						// appears in the title.
						if (viewNameForViewID == null) {
							if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("GEOSmart")) {
								viewNameForViewID = "Default View";
							} else if (ProductInfoRegistry.getInstance().getCurrentProductName().equals("PetraView")) {
								viewNameForViewID = "Log";
							}
						}
						String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"
								+ MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getName() + "_"
								+ wellboreNameForWellboreID + " [" + viewNameForViewID + "] " + spaces + "</b>"
								+ "</FONT> </html>";
						PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
						// The openingproject system property is "true" only while handleViewAction
						// runs and goes back to "false" right after. An exception inside that call
						// leaves it at "true".
						System.setProperty("openingproject", "true");
						
						XKria_Views_Utility.getInstance().handleViewAction(viewNameForViewID);
						System.setProperty("openingproject", "false");

						top1.setHtmlDisplayName(labelText);
						top1.requestActive();
						PrinonexProgressPanel.getInstance().setProxyProgress(9, 10);

					}

				}
			}
			// finish() runs whether or not a matching window was found. Steps 0 to 9 of the
			// 10-step bar may stop early at 2.
			PrinonexProgressPanel.getInstance().finish();
		
    }
	private void addWellActionPerformed(java.awt.event.ActionEvent evt) {
		XKria_Well_Wizard_Action newWellAction = SystemAction.get(XKria_Well_Wizard_Action.class);
		newWellAction.performAction();
		TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
		if (tc != null) {
			DataBrowserTopComponent c1 = (DataBrowserTopComponent) tc;
			c1.open();
			c1.setVisible(true);
			c1.updateProjectDataBrowserTree();
		}
	}
	private void showProjectInfoActionPerformed(java.awt.event.ActionEvent evt) {
		
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		if (activeProject != null) {
			MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
			String hfdFilePath = project_Properties.getHDFFilePath();
			String projectName = project_Properties.getProjectName();
			project_Properties.getVersion();
			String projectInfo = PB_Project_IO_Manager.getInstance(hfdFilePath).getProjectDecription(projectName);
			JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
			ProjectSummaryDialog dialog = new ProjectSummaryDialog(mainWindow, true);
			dialog.setTextToHTML(projectInfo);
			dialog.getjTextField1().setText(project_Properties.getOriginalPath());
			dialog.setLocationRelativeTo(mainWindow);
			dialog.setVisible(true);

		}
	}
	private void removeLogActionPerformed(java.awt.event.ActionEvent evt) {
		int result = JOptionPane.showConfirmDialog(null, "Are you sure you want to remove Log?", "Remove Log",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		if (result == JOptionPane.YES_OPTION) {
			_removeLogFromHDF();
		}
	}
	/**
	 * Points every compositor chart panel in comps at the given well and bore and refreshes it. If
	 * none of them is of type "Caliper", the caliper composite for the well is built through the
	 * module manager instead.
	 */
	protected void updateCompositors(Component[] comps, String wellID, String wellboreID) {
		boolean isCompositUpdated = false;
		boolean caliperUpdated = false;
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		// The earlier file-open flag is saved so it can be put back after the update. The flag is
		// forced to true while panels refresh, and it is cleared at the end only if it was false
		// on entry.
		boolean fileOpen = activeProject.isFileOpen();
		if (fileOpen)
			activeProject.setFileOpen(false);
		activeProject.setFileOpen(true);
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof Resizable) {
				Resizable r = (Resizable) comps[i];
				if (r.getComp() instanceof CompositorInputChartPanel) {
					CompositorInputChartPanel panel = (CompositorInputChartPanel) r.getComp();
					panel.setWellUid(wellID);
					panel.setWellBore(wellboreID);
					panel.setWellboreName(wellboreID);
					panel.update();
					isCompositUpdated = true;
					if (panel.getType() != null && panel.getType().equalsIgnoreCase("Caliper"))
						caliperUpdated = true;
				}
			}
		}
		if (!caliperUpdated) { // no caliper panel was updated: build the caliper composite for the well
			Compositor_Module_Manager instance = Compositor_Module_Manager.getInstance(
					"xkria.compositor.caliper", "caliper", wellID,
					wellboreID);
			instance.getComposite();
		}
		if (!fileOpen)
			activeProject.setFileOpen(false);
	}

	private void insertLogActionPerformed(ActionEvent evt) {
	}
	/**
	 * Returns the display names of all bores of a well, in the order the IO manager lists their
	 * IDs. The array length equals the list size, so an empty list gives an empty array.
	 */
	protected String[] _getWellBoreNames(String hfdFilePath, PB_WellBore_IO_Manager wellBoreIO_Manager, String wellUid) {
		String prjName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
		List<String> wellboreNodesList = wellBoreIO_Manager.getWellboreNodesList(hfdFilePath, prjName, wellUid);
		String[] wellBoreNames = new String[wellboreNodesList.size()];
		int i = 0;
		for (String wellboreID : wellboreNodesList) {
			wellBoreNames[i] = wellBoreIO_Manager.getWellboreNameForWellboreID(prjName, wellUid, hfdFilePath,
					wellboreID);
			i++;
		}
		return wellBoreNames;
	}
	private void renameWellboreActionPerformed(java.awt.event.ActionEvent evt) {
		renameWellboreActionPerformed();
	}
	/**
	 * rename the selected wellbore
	 */
	protected void renameWellboreActionPerformed() {
		if (selectedNode == null) {
			return;
		}
		String wellUid = "";
		// This assumes a wellbore node sits two levels below its well node. A node with fewer
		// ancestors throws a NullPointerException here. If the grandparent is not a
		// PBIdentifiableNode, the UID stays empty.
		final TreeNode wellNode = selectedNode.getParent().getParent();
		if (wellNode instanceof PBIdentifiableNode) {
			final PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
			wellUid = node.getId();
		}
		renameWellboreAction(wellUid, false);
	}
	
	/**
	 * Returns false if the dialog closes without a rename. With isDatabrowser2 set, only the
	 * selected tree node is relabeled in place; otherwise the whole tree is rebuilt.
	 */
	protected boolean renameWellboreAction(String wellUid, boolean isDatabrowser2) {
		MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject()
				.getProject_Properties();
		PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager
				.getInstance(project_Properties.getHDFFilePath());
		// The bore ID is looked up by the old name before the rename, because after
		// updateWellBoreName the old name no longer resolves.
		String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(),
				wellUid, project_Properties.getHDFFilePath(), selectedNode.toString());
		String[] _getWellBoreNames = _getWellBoreNames(project_Properties.getHDFFilePath(), wellBore_IO_Manager,
				wellUid);
		JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
		GenericRenameDialog dialg = new GenericRenameDialog(mainframe, true, selectedNode.toString(), _getWellBoreNames,
				"Wellbore", true);
		dialg.setLocationRelativeTo(mainframe);
		dialg.setVisible(true);
		if (!dialg.isrenamed()) {// renaming is not done
			return false;
		}
		wellBore_IO_Manager.updateWellBoreName(project_Properties.getProjectName(), wellUid, wellboreID,
				dialg.getNewname());
		if (isDatabrowser2) {
			selectedNode.setUserObject(dialg.getNewname());
			model.nodeChanged(selectedNode);
		} else {
			updateProjectDataBrowserTree();
		}
		// Update well top component if opened
		TopComponent.Registry reg = TopComponent.getRegistry();
		Set<TopComponent> set = reg.getOpened();
		for (TopComponent t : set) {
			if (t instanceof WellTopComponent) {
				WellTopComponent top1 = (WellTopComponent) t;
				if (top1.getWell().getUid().equalsIgnoreCase(wellUid)
						&& top1.getWellBoreId().equalsIgnoreCase(wellboreID)) {
					String currentViewIDForWellbore = XKria_View_Manager.getInstance()
							.getCurrentViewIDForWellbore(wellUid, wellboreID);
					String viewNameForViewID = PB_WellBore_IO_Manager
							.getInstance(project_Properties.getHDFFilePath()).getViewNameForViewID(
									project_Properties.getProjectName(), wellUid, wellboreID,
									project_Properties.getHDFFilePath(), currentViewIDForWellbore);
					String spaces = "    ";
					String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + top1.getWell().getName()
							+ "_" + dialg.getNewname() + " [ " + viewNameForViewID + " ] " + spaces + "</b>"
							+ "</FONT> </html>";
					top1.setHtmlDisplayName(labelText);
				}
			}
		}
		return true;
	}
	private void addWellBoreActionPerformed(java.awt.event.ActionEvent evt) {
	}
	private void addProjectActionPerformed(java.awt.event.ActionEvent evt) {
	}
	private void hideLogFromDisplayActionPerformed(java.awt.event.ActionEvent evt) {
		// checkingEnabled and removeLogChk are dropped while the checkbox is toggled by code, so
		// check listeners can tell this from a user click. Both are set back to true afterwards.
		checkingEnabled = false;
		TreePath treePath = new TreePath(selectedNode.getPath());
		tree.getCheckingModel().toggleCheckingPath(treePath);
		removeLogChk = false;
		_removeLog();
		checkingEnabled = true;
		removeLogChk = true;
	}
	private void showLogMenuActionPerformed(java.awt.event.ActionEvent evt) {
		checkingEnabled = false;
		TreePath treePath = new TreePath(selectedNode.getPath());
		tree.getCheckingModel().toggleCheckingPath(treePath);
		removeLogChk = false;
		_showLog();
		checkingEnabled = true;
		removeLogChk = true;
	}

	private void showWellMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		String wellID = null;
		boolean isWellDisplayed = false;
		if (selectedNode instanceof PBIdentifiableNode) {
			PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
			wellID = node.getId();
		}
		if (wellID != null) {
			TopComponent.Registry reg = TopComponent.getRegistry();
			Set<TopComponent> set = reg.getOpened();
			for (TopComponent t : set) {
				if (t instanceof WellTopComponent) {
					WellTopComponent top1 = (WellTopComponent) t;
					// Every open window for this well is brought forward. The well is read only
					// when no window already shows it.
					if (top1.getWell().getUid().equalsIgnoreCase(wellID)) {
						isWellDisplayed = true;
						top1.requestActive();
					}
				}
			}
			if (!isWellDisplayed) {
				final MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
				String finalWellId = wellID;
				String status = "<html><FONT COLOR=BLUE SIZE=4>Reading Well</FONT></html>";
				StatusDisplayer.getDefault().setStatusText(status);
				String msg = PrinonexProgressPanel.getInstance()
						.getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Well");
				PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
				// The read is deferred to the event thread so the determinate progress bar set up
				// above can appear first. selectedNode is read when the task runs, not when the
				// menu item was clicked.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						PrinonexProgressPanel.getInstance().setLabelMessage("Reading  Well | " + selectedNode.toString(),
								true);
						String _readSingleWell;
						// If the showallnode.enabled system property is exactly "true", the event
						// handler reads the whole well in one pass. Otherwise the single-well
						// reader is used. The active well is set only on a non-null result.
						if (System.getProperty("showallnode.enabled") != null
								&& System.getProperty("showallnode.enabled").equals("true")) {
							_readSingleWell = dataBrowserEventHandler.readSingleWellAtOneShot(project, finalWellId,
									null, null, selectedNode);
						} else {
							_readSingleWell = _readSingleWell(project, finalWellId, null, null);
						}
						if (_readSingleWell != null) {
							project.setActiveWell(_readSingleWell);
						}
					}
				});
			}
		}
	}

	/**
	 * Unmarshals display settings from an XML string. A JAXB or stream error is printed and null
	 * is returned, so callers must handle null.
	 */
	public static ProjectTCDisplaySetting getProjectTCDisplaySetting(String projectTCDisplaySettingXML) {
		try {
			JAXBContext jAXBContext = JAXBContext.newInstance(ProjectTCDisplaySetting.class);
			Unmarshaller um = jAXBContext.createUnmarshaller();

			StringReader reader = new StringReader(projectTCDisplaySettingXML);
			// parse without DTDs or external entities
			XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
			// Turning off external entities and DTD support keeps entity declarations and
			// references in the settings XML from being expanded or fetched while it is read into
			// ProjectTCDisplaySetting.
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(reader);
			ProjectTCDisplaySetting projectTCDisplaySetting = (ProjectTCDisplaySetting) um.unmarshal(xmlStreamReader);
			return projectTCDisplaySetting;
		} catch (JAXBException | XMLStreamException ex) {
			Exceptions.printStackTrace(ex);
		}
		return null;
	}

    /**
     * Loads one well from the project file, opens a new WellTopComponent for it and picks the
     * active wellbore and view. The result is always wellUID, even if the well XML fails to parse.
     * A parse failure skips everything after it except the progress finish.
     */
    private String _readSingleWell(MelsaTix_Project project, String wellUID, String wellboreID, String viewName) {
        try {
            System.out.println("_readSingleWell=" + System.currentTimeMillis());
            PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            String projectsWellDisplayProperties = project_IO_Manager.getProjectsWellDisplayProperties(project.getProject_Properties().getProjectName());

            ProjectTCDisplaySetting projectTCDisplaySetting = null;

            if (projectsWellDisplayProperties != null) {
                projectTCDisplaySetting = getProjectTCDisplaySetting(projectsWellDisplayProperties);
            }

            String xmlText = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellInfo(project.getProject_Properties().getProjectName(), wellUID);
            ObjWell well = ObjWell.Factory.parse(xmlText);

            // Progress runs on a scale of 10. The steps below report 0 to 8 and then 10.
            PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);

            project.addWell(well);
            // The component holds the active well only through a weak reference. addWell must run
            // first so that getActiveWell returns this well.
            WeakReference<ObjWell> wref = new WeakReference<>(project.getActiveWell());

            WellTopComponent wtc = null;
            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);

            // The workflow flag only counts when it is exactly the text "true". Any other value,
            // or none, builds the standard component.
            if (property != null && property.equals("true")) {
                wtc = new WellTopComponent(wref, true);
            } else {
                wtc = new WellTopComponent(wref);
            }

            // The flag is set right after open(), so the isDisplayed checks below are always true
            // once open() returns normally.
            boolean isDisplayed = false;
            wtc.open();

            isDisplayed = true;

            PrinonexProgressPanel.getInstance().setProxyProgress(1, 10);
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(project.getProject_Properties().getHDFFilePath(), project.getProject_Properties().getProjectName(), wellUID);

            // With no wellbores listed, no wellbore, trajectory, view or title is set up. The
            // component is already open and only the progress finish runs.
            if (wellboreNodesList != null && wellboreNodesList.size() > 0) {

                // The active wellbore comes from the first available source: the wellboreID
                // argument, then the wellbore saved for this well in the display settings, then
                // the first listed wellbore.
                String activeWellBoreID = wellboreID;

                if (activeWellBoreID == null) {
                    activeWellBoreID = projectTCDisplaySetting == null ? null : projectTCDisplaySetting.getWellboreStatus().get(wellUID);
                }

                if (activeWellBoreID != null) {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, activeWellBoreID);
                    wtc.setActiveBoreID(activeWellBoreID);
                } else {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, wellboreNodesList.get(0));
                    wtc.setActiveBoreID(wellboreNodesList.get(0));
                    activeWellBoreID = wellboreNodesList.get(0);

                }

                PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);

                for (int i = 0; i < wellboreNodesList.size(); i++) {

                    // fill lithology defaults to false when it cannot be read
                    try {
                        project.getFillLithogy(wellUID, wellboreNodesList.get(i));
                    } catch (Exception ex) {

                        project.setFillLitholgy(wellUID, wellboreNodesList.get(i), false);
                    }

                    String trajectoryXML = wellBore_IO_Manager.getTrajectory(project.getProject_Properties().getProjectName(), well.getUid(), wellboreNodesList.get(i));
                    ObjTrajectory trajectory = null;
                    WellPathEncapsulator wellPathEncapsulatorFromTrajectory = null;

                    // Any exception other than an XML parse error, for example from building the
                    // well path, is dropped without a trace. The wellbore then keeps a null well
                    // path.
                    try {

                        // A blank trajectory leaves the well path null. It is still stored below,
                        // so an earlier path for this wellbore id is replaced with null.
                        if (!trajectoryXML.trim().isEmpty()) {

                            try {
                                trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                                // Survey points are updated only when the trajectory parses.
                                updateSurveyPoints(trajectory, wellboreNodesList.get(i));

                            } catch (XmlException ex) {
                                Exceptions.printStackTrace(ex);
                            }

                            PrinonexProgressPanel.getInstance().setProxyProgress(3, 10);

                            if (trajectory != null) {
                                wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                            }

                        }
                    } catch (Exception ex) {

                    }

                    PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
                    // This runs for every wellbore, with or without a trajectory, so each listed
                    // wellbore gets an entry.
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreNodesList.get(i), wellPathEncapsulatorFromTrajectory);

                    if (projectTCDisplaySetting != null) {
                        Map<String, Integer> wellBoreDatumHashMap = projectTCDisplaySetting.getWellBoreDatumHashMap();
                        Integer datum = wellBoreDatumHashMap.get(wellboreNodesList.get(i));

                        // The datum is applied only when one was saved for this wellbore.
                        // Otherwise the project keeps whatever datum it had.
                        if (datum != null) {
                            MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(wellboreNodesList.get(i), datum);
                        }
                    }

                    if (projectTCDisplaySetting != null) {
                        // The saved view is set for every wellbore, even when it is null.
                        String ActiveView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, wellboreNodesList.get(i));
                        XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, wellboreNodesList.get(i), ActiveView);
                    }
                }

                if (isDisplayed) {
                    PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);
                    PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);
                    wtc.requestActive();
                }

                PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);

                String activeView = null;

                // A saved view for the active wellbore overrides the viewName argument. Its name
                // is looked up from the stored view id.
                if (activeWellBoreID != null && projectTCDisplaySetting != null) {
                    activeView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, activeWellBoreID);
                }

                if (activeView != null) {
                    viewName = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNameForViewID(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, project.getProject_Properties().getHDFFilePath(), activeView);
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, activeView);
                }

                // With neither a saved view nor a viewName argument, the active wellbore is
                // switched to the view id found under the name "Default View". viewName stays
                // null, so the log tree branch below is used.
                if (viewName == null) {
                    String viewID = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewIDForViewName(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, project.getProject_Properties().getHDFFilePath(), "Default View");
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, viewID);
                }

                PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);

                if (isDisplayed) {

                    String wellboreNameForWellboreID = null;

                    // activeWellBoreID was filled in above whenever wellbores exist, so in
                    // practice the first branch is the one taken.
                    if (activeWellBoreID != null) {

                        wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, project.getProject_Properties().getHDFFilePath(), activeWellBoreID);

                    } else {
                        wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, project.getProject_Properties().getHDFFilePath(), wellboreNodesList.get(0));
                    }

                    PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);

                    // With a known view name, the tab title shows it in brackets, for example
                    // "W1_Main [ Logs ]", and the view action is run by that name.
                    if (viewName != null) {
                        String font = "<FONT COLOR=BLUE FACE=Calibri SIZE=4>";
                        String spaces = "    ";
                        String labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ " + viewName + " ] " + spaces + "</b>" + "</FONT> </html>";

                        wtc.setHtmlDisplayName(labelText);

                        XKria_Views_Utility.getInstance().handleViewAction(viewName);
                    } else {

                        DefaultMutableTreeNode wellbores = null;

                        // Without a view name, the tree selection decides which logs to show. A
                        // node of type "wellbore" (any case) is used as the wellbore list
                        // directly. Any other identifiable node is taken to have its wellbore list
                        // as child 0.
                        if (selectedNode instanceof PBIdentifiableNode) {
                            PBIdentifiableNode pbnode = (PBIdentifiableNode) selectedNode;

                            if (pbnode.getType().equalsIgnoreCase("wellbore")) {
                                wellbores = selectedNode;

                            } else {
                                wellbores = (DefaultMutableTreeNode) selectedNode.getChildAt(0);
                            }
                        }

                        int childCount = wellbores.getChildCount();
                        // Only the first wellbore in the tree is used, and its first child is
                        // taken as the logs node.
                        if (childCount > 0) {

                            DefaultMutableTreeNode wellbore = (DefaultMutableTreeNode) wellbores.getChildAt(0);
                            DefaultMutableTreeNode logs = (DefaultMutableTreeNode) wellbore.getChildAt(0);

                            String font = "<FONT COLOR=BLUE FACE=Calibri SIZE=4>";
                            String spaces = "    ";
                            String labelText = "";

                            // In workflow mode the title omits the "[ Logs View ]" tag.
                            if (property != null && property.equals("true")) {
                                labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + spaces + "</b>" + "</FONT> </html>";
                            } else {
                                labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ Logs View ] " + spaces + "</b>" + "</FONT> </html>";

                            }

                            wtc.setHtmlDisplayName(labelText);
                            for (int i = 0; i < logs.getChildCount(); i++) {
                                TreeNode childAt = logs.getChildAt(i);

                                // Only checkbox log children are shown. Other child types under
                                // the logs node are skipped.
                                if (childAt instanceof PBCheckboxLogNode) {
                                    showLogforNode((PBIdentifiableNode) childAt);

                                }
                            }
                        }

                    }

                }

                PrinonexProgressPanel.getInstance().setProxyProgress(10, 10);

            }

        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
        PrinonexProgressPanel.getInstance().finish();
        System.out.println("_readSingleWell=" + System.currentTimeMillis());
        return wellUID;
    }

    /**
     * Same loading steps as _readSingleWell. The one difference is in the view-less branch:
     * selectedNode is always treated as a well node whose child 0 holds the wellbores, whatever
     * its type.
     */
    private String _readWellAndActivateWellbore_NewTab(MelsaTix_Project project, String wellUID, String wellboreID, String viewName) {
        try {
            // The timing log reuses the _readSingleWell label, so the two methods print the same
            // marker.
            System.out.println("_readSingleWell=" + System.currentTimeMillis());
            PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            String projectsWellDisplayProperties = project_IO_Manager.getProjectsWellDisplayProperties(project.getProject_Properties().getProjectName());

            ProjectTCDisplaySetting projectTCDisplaySetting = null;

            if (projectsWellDisplayProperties != null) {
                projectTCDisplaySetting = getProjectTCDisplaySetting(projectsWellDisplayProperties);
            }

            String xmlText = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellInfo(project.getProject_Properties().getProjectName(), wellUID);
            ObjWell well = ObjWell.Factory.parse(xmlText);

            PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);

            project.addWell(well);
            // addWell must run first so that getActiveWell returns this well. The component keeps
            // only a weak reference to it.
            WeakReference<ObjWell> wref = new WeakReference<>(project.getActiveWell());

            WellTopComponent wtc = null;
            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);

            if (property != null && property.equals("true")) {
                wtc = new WellTopComponent(wref, true);
            } else {
                wtc = new WellTopComponent(wref);
            }

            boolean isDisplayed = false;
            wtc.open();
            isDisplayed = true;

            PrinonexProgressPanel.getInstance().setProxyProgress(1, 10);
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(project.getProject_Properties().getHDFFilePath(), project.getProject_Properties().getProjectName(), wellUID);

            if (wellboreNodesList != null && wellboreNodesList.size() > 0) {

                String activeWellBoreID = wellboreID;

                if (activeWellBoreID == null) {
                    // The wellbore order is the same as in _readSingleWell: the argument, then the
                    // saved status for the well, then the first listed wellbore.
                    activeWellBoreID = projectTCDisplaySetting == null ? null : projectTCDisplaySetting.getWellboreStatus().get(wellUID);
                }

                if (activeWellBoreID != null) {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, activeWellBoreID);
                    wtc.setActiveBoreID(activeWellBoreID);
                } else {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, wellboreNodesList.get(0));
                    wtc.setActiveBoreID(wellboreNodesList.get(0));
                    activeWellBoreID = wellboreNodesList.get(0);

                }

                PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);

                for (int i = 0; i < wellboreNodesList.size(); i++) {

                    // fill lithology defaults to false when it cannot be read
                    try {
                        project.getFillLithogy(wellUID, wellboreNodesList.get(i));
                    } catch (Exception ex) {

                        project.setFillLitholgy(wellUID, wellboreNodesList.get(i), false);
                    }

                    String trajectoryXML = wellBore_IO_Manager.getTrajectory(project.getProject_Properties().getProjectName(), well.getUid(), wellboreNodesList.get(i));
                    ObjTrajectory trajectory = null;
                    WellPathEncapsulator wellPathEncapsulatorFromTrajectory = null;

                    // Errors other than XML parsing are swallowed here, and the wellbore keeps a
                    // null well path.
                    try {

                        if (!trajectoryXML.trim().isEmpty()) {

                            try {
                                trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                                updateSurveyPoints(trajectory, wellboreNodesList.get(i));

                            } catch (XmlException ex) {
                                Exceptions.printStackTrace(ex);
                            }

                            PrinonexProgressPanel.getInstance().setProxyProgress(3, 10);

                            if (trajectory != null) {
                                wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                            }

                        }
                    } catch (Exception ex) {

                    }

                    PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
                    // A null path is stored when the trajectory is blank or could not be used.
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreNodesList.get(i), wellPathEncapsulatorFromTrajectory);

                    if (projectTCDisplaySetting != null) {
                        Map<String, Integer> wellBoreDatumHashMap = projectTCDisplaySetting.getWellBoreDatumHashMap();
                        Integer datum = wellBoreDatumHashMap.get(wellboreNodesList.get(i));

                        if (datum != null) {
                            MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(wellboreNodesList.get(i), datum);
                        }
                    }

                    if (projectTCDisplaySetting != null) {
                        String ActiveView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, wellboreNodesList.get(i));
                        XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, wellboreNodesList.get(i), ActiveView);
                    }
                }

                if (isDisplayed) {
                    PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);
                    PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);
                    wtc.requestActive();

                }

                PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);

                String activeView = null;

                if (activeWellBoreID != null && projectTCDisplaySetting != null) {
                    activeView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, activeWellBoreID);
                }

                // A saved active view overrides the viewName argument.
                if (activeView != null) {
                    viewName = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNameForViewID(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, project.getProject_Properties().getHDFFilePath(), activeView);
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, activeView);
                }

                // When no view is known, the view id named "Default View" becomes current, and the
                // log tree branch runs below.
                if (viewName == null) {
                    String viewID = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewIDForViewName(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, project.getProject_Properties().getHDFFilePath(), "Default View");
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, viewID);
                }

                PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);

                if (isDisplayed) {

                    String wellboreNameForWellboreID = null;

                    if (activeWellBoreID != null) {

                        wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, project.getProject_Properties().getHDFFilePath(), activeWellBoreID);

                    } else {
                        wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, project.getProject_Properties().getHDFFilePath(), wellboreNodesList.get(0));
                    }

                    PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);

                    if (viewName != null) {
                        String font = "<FONT COLOR=BLUE FACE=Calibri SIZE=4>";
                        String spaces = "    ";
                        String labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ " + viewName + " ] " + spaces + "</b>" + "</FONT> </html>";

                        wtc.setHtmlDisplayName(labelText);

                        XKria_Views_Utility.getInstance().handleViewAction(viewName);
                    } else {

                        // Assumes selectedNode is the well node, with its wellbore list at child 0
                        // and each wellbore's logs at child 0.
                        DefaultMutableTreeNode wellbores = (DefaultMutableTreeNode) selectedNode.getChildAt(0);//WellBore
                        int childCount = wellbores.getChildCount();
                        if (childCount > 0) {

                            DefaultMutableTreeNode wellbore = (DefaultMutableTreeNode) wellbores.getChildAt(0);
                            DefaultMutableTreeNode logs = (DefaultMutableTreeNode) wellbore.getChildAt(0);

                            String font = "<FONT COLOR=BLUE FACE=Calibri SIZE=4>";
                            String spaces = "    ";
                            String labelText = "";

                            // In workflow mode the "[ Logs View ]" tag is left out of the title.
                            if (property != null && property.equals("true")) {
                                labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + spaces + "</b>" + "</FONT> </html>";
                            } else {
                                labelText = "<html>" + font + "<b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ Logs View ] " + spaces + "</b>" + "</FONT> </html>";

                            }

                            wtc.setHtmlDisplayName(labelText);
                            for (int i = 0; i < logs.getChildCount(); i++) {
                                TreeNode childAt = logs.getChildAt(i);

                                // Only checkbox log nodes are passed to showLogforNode.
                                if (childAt instanceof PBCheckboxLogNode) {
                                    showLogforNode((PBIdentifiableNode) childAt);

                                }
                            }
                        }

                    }

                }

                PrinonexProgressPanel.getInstance().setProxyProgress(10, 10);

            }

        } catch (XmlException ex) {
            Exceptions.printStackTrace(ex);
        }
        PrinonexProgressPanel.getInstance().finish();
        System.out.println("_readSingleWell=" + System.currentTimeMillis());
        return wellUID;
    }

    public String readSingleWellAtOneShot(MelsaTix_Project project, String wellUID, String wellboreID, String viewName) {

        //Read Well
        try {
            System.out.println("_readSingleWell=" + System.currentTimeMillis());
            
            String hdfFilePath = project.getProject_Properties().getHDFFilePath();
            // The project stays marked as open while the HDF file is read. Each branch below
            // clears the mark again, but an exception caught by the outer catch skips that, so the
            // mark stays set.
            project.setFileOpen(true);
            H5File hdf5File = project.getHdfFile();
            PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            ProjectTCDisplaySetting projectTCDisplaySetting = null;
            String projectsWellDisplayProperties = project_IO_Manager.getProjectsWellDisplayProperties(hdf5File, project.getProject_Properties().getProjectName());
            if (projectsWellDisplayProperties != null) {
                projectTCDisplaySetting = getProjectTCDisplaySetting(projectsWellDisplayProperties);
            }

            String xmlText = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellInfo(hdf5File, project.getProject_Properties().getProjectName(), wellUID);

            ObjWell well = ObjWell.Factory.parse(xmlText);
            PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);

            project.addWell(well);
            String status = "<html><FONT COLOR=BLUE SIZE=4>" + "Opening Well Topcomponent" + "</FONT></html>";
            StatusDisplayer.getDefault().setStatusText(status);

            // The top component gets only a weak reference to the well, so it does not keep the
            // well object reachable by itself.
            WeakReference<ObjWell> wref = new WeakReference<>(project.getActiveWell());
            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
            WellTopComponent wtc = new WellTopComponent(wref, true);
            wtc.open();


            //Read WellBores
            PrinonexProgressPanel.getInstance().setProxyProgress(1, 10);
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath());
            List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdf5File, project.getProject_Properties().getProjectName(), wellUID);
            if (wellboreNodesList != null && wellboreNodesList.size() > 0) {

                //Get the activewellbore and set it in the topcomponent
                String activeWellBoreID = wellboreID;

                // An explicit wellbore argument takes priority over the saved wellbore status. If
                // neither gives one, the first wellbore node is used.
                if (activeWellBoreID == null && projectTCDisplaySetting != null) {
                    activeWellBoreID = projectTCDisplaySetting.getWellboreStatus().get(wellUID);
                }

                if (activeWellBoreID != null) {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, activeWellBoreID);
                    // The saved or requested branch passes the HDF file to the top component,
                    // while the fallback branch below uses the overload that takes only the ID.
                    wtc.setActiveBoreID(hdf5File, activeWellBoreID);

                } else {
                    MelsaTix_Manager.getInstance().getActiveProject().setActiveWellBoreForWell(wellUID, wellboreNodesList.get(0));
                    wtc.setActiveBoreID(wellboreNodesList.get(0));
                    activeWellBoreID = wellboreNodesList.get(0);                    
                }

                //Read Trajectory and Initialise  and put it in the WellSurveyDataObject
                PrinonexProgressPanel.getInstance().setProxyProgress(2, 10);
                // Every wellbore of the well is initialised, not only the active one, so each gets
                // its lithology fill flag, well path, survey unit, datum and current view.
                for (int i = 0; i < wellboreNodesList.size(); i++) {

                    // The lithology fill flag is read first. Any failure to read it stores false
                    // for that wellbore, so later reads find a value.
                    try {
                        project.getFillLithogy(wellUID, wellboreNodesList.get(i));
                    } catch (Exception e) {
                        project.setFillLitholgy(wellUID, wellboreNodesList.get(i), false);
                    }

                    String trajectoryXML = wellBore_IO_Manager.getTrajectory(hdf5File, project.getProject_Properties().getProjectName(), well.getUid(), wellboreNodesList.get(i));
                    ObjTrajectory trajectory = null;
                    WellPathEncapsulator wellPathEncapsulatorFromTrajectory = null;
                    try {
                        // An empty or blank trajectory leaves the wellbore with a null well path.
                        // A null trajectory string throws here and is swallowed by the surrounding
                        // catch with the same result.
                        if (!trajectoryXML.trim().isEmpty()) {
                            try {
                                trajectory = ObjTrajectory.Factory.parse(trajectoryXML);
                                updateSurveyPoints(trajectory,wellboreNodesList.get(i));
                            } catch (XmlException ex) {
                                Exceptions.printStackTrace(ex);
                            }
                            PrinonexProgressPanel.getInstance().setProxyProgress(3, 10);

                            if (trajectory != null) {
                                wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities.getWellPathEncapsulatorFromTrajectory(trajectory);
                            }
                        }
                    } catch (Exception e) {
                        // a missing or broken trajectory leaves the wellbore without a well path
                    }

                    PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
                    // This runs even when no trajectory was parsed, so a null encapsulator is
                    // stored for the wellbore and can replace any earlier value.
                    WellSurveyDataObject.getInstance().setWellPathEncapsulator(wellboreNodesList.get(i), wellPathEncapsulatorFromTrajectory);
                    Xkria_Log_Plot_Manager.getInstance().updateSurveyPointsUnit(wellUID, wellboreNodesList.get(i));

                    if (projectTCDisplaySetting != null) {
                        Map<String, Integer> wellBoreDatumHashMap = projectTCDisplaySetting.getWellBoreDatumHashMap();
                        Integer datum = wellBoreDatumHashMap.get(wellboreNodesList.get(i));
                        if (datum != null) {
                            MelsaTix_Manager.getInstance().getActiveProject().setWellBoreDatum(wellboreNodesList.get(i), datum);
                        }
                    }
                    String ActiveView = null;
                    // Without saved display settings, the first view node becomes the active view.
                    // An empty or null view list throws here, and the outer catch then abandons
                    // the rest of the load.
                    if (projectTCDisplaySetting == null) {
                        List<String> viewList = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNodesList(hdfFilePath, project.getProject_Properties().getProjectName(), wellUID, wellboreNodesList.get(i));
                        ActiveView = viewList.get(0);
                    } else {
                        ActiveView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, wellboreNodesList.get(i));
                        if (ActiveView == null) {
                            List<String> viewList = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNodesList(hdfFilePath, project.getProject_Properties().getProjectName(), wellUID, wellboreNodesList.get(i));
                            if (viewList != null && viewList.size() > 0) {

                                ActiveView = viewList.get(0);
                            }
                        }
                    }

                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, wellboreNodesList.get(i), ActiveView);
                }
                PrinonexProgressPanel.getInstance().setProxyProgress(5, 10);

                PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);

                wtc.requestActive();
                PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);
                String activeView = null;

                // The view saved for the active wellbore takes precedence over the first stored
                // view. The name resolved for it replaces the viewName argument.
                if (activeWellBoreID != null && projectTCDisplaySetting != null) {

                    activeView = projectTCDisplaySetting.getWellboreActiveViewStatus(wellUID, activeWellBoreID);
                }
                if (activeView == null && activeWellBoreID != null) {

                    List<String> viewList = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNodesList(hdfFilePath, project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID);
                    if (viewList != null && !viewList.isEmpty()) {
                        activeView = viewList.get(0);
                    }
                }
                if (activeView != null) {
                    // This overwrites the caller's viewName whenever an active view ID is known.
                    // The returned name may be null, which sends control to the logs-view branch
                    // below.
                    viewName = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewNameForViewID(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, hdf5File, activeView);
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, activeView);

                }
                // When no view name was given or resolved, and the workflow flag is not exactly
                // "true", the wellbore falls back to the view stored under the name "Default
                // View".
                if (viewName == null && ((property == null) || (!property.equals("true")))) {
                    String viewID = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getViewIDForViewName(project.getProject_Properties().getProjectName(), wellUID, activeWellBoreID, hdf5File, "Default View");
                    XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellUID, activeWellBoreID, viewID);

                }
                PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
                String wellboreNameForWellboreID;
                if (activeWellBoreID != null) {
                    wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, hdf5File, activeWellBoreID);
                } else {
                    wellboreNameForWellboreID = wellBore_IO_Manager.getWellboreNameForWellboreID(project.getProject_Properties().getProjectName(), wellUID, hdf5File, wellboreNodesList.get(0));
                }

                PrinonexProgressPanel.getInstance().setProxyProgress(8, 10);
                // A resolved view name opens that view. Otherwise the logs of the first wellbore
                // in the tree are plotted.
                if (viewName != null) {
                    String spaces = "    ";
                    String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ " + viewName + " ] " + spaces + "</b>" + "</FONT> </html>";
                    wtc.setHtmlDisplayName(labelText);
                    XKria_Views_Utility.getInstance().handleViewAction(hdf5File, viewName);
                    project.setFileOpen(false);
                } else {
                    status = "<html><FONT COLOR=BLUE SIZE=4>" + "Opening Logs View" + "</FONT></html>";
                    StatusDisplayer.getDefault().setStatusText(status);
                    // The logs branch assumes the selected tree node is the well, with wellbores
                    // as its first child and logs as the first child of the first wellbore. A node
                    // without children makes getChildAt throw, and the outer catch then swallows
                    // it.
                    final DefaultMutableTreeNode wellbores = (DefaultMutableTreeNode) selectedNode.getChildAt(0);
                    final int childCount = wellbores.getChildCount();
                    if (childCount > 0) {
                        final DefaultMutableTreeNode wellbore = (DefaultMutableTreeNode) wellbores.getChildAt(0);
                        final DefaultMutableTreeNode logs = (DefaultMutableTreeNode) wellbore.getChildAt(0);
                        String spaces = "    ";

                        String labelText = "";
                        // When the workflow flag is "true", the title leaves out the "[ Logs View
                        // ]" suffix.
                        if ((property != null) && (property.equals("true"))) {
                            labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + spaces + "</b>" + "</FONT> </html>";
                        } else {
                            labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + project.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ Logs View ] " + spaces + "</b>" + "</FONT> </html>";
                        }
                        wtc.setHtmlDisplayName(labelText);
                        // Only checkbox log nodes are shown. Other children of the logs node are
                        // skipped.
                        for (int i = 0; i < logs.getChildCount(); i++) {
                            TreeNode childAt = logs.getChildAt(i);
                            if (childAt instanceof PBCheckboxLogNode) {
                                showLogforNode(hdf5File, (PBIdentifiableNode) childAt);
                            }
                        }
                    }
                    project.setFileOpen(false);
                }
                PrinonexProgressPanel.getInstance().setProxyProgress(10, 10);

            } else {
                String labelText = null;

                labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + well.getName() + "</b>" + "</FONT> </html>";

                wtc.setHtmlDisplayName(labelText);
            }

            PrinonexProgressPanel.getInstance().finish();
            project.setFileOpen(false);

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        System.out.println("_readSingleWell=" + System.currentTimeMillis());
        // The well UID is returned even when loading failed, because exceptions are caught above
        // and only printed.
        return wellUID;
    }

    /**
     * Converts each trajectory station into a survey point, narrowing its doubles to float. Every
     * station must carry azimuth, inclination, MD and TVD, otherwise this throws. The depth unit
     * defaults to "ft" when the trajectory has no minimum MD.
     */
    public void updateSurveyPoints(ObjTrajectory trajectory, String wellbore) {
        List<WellSurveyPoint> surveyPoints = new ArrayList<>();

        CsTrajectoryStation[] trajectoryStationArray = trajectory.getTrajectoryStationArray();
        for (int i = 0; i < trajectoryStationArray.length; i++) {
            WellSurveyPoint point = new WellSurveyPoint();
            double azm = trajectoryStationArray[i].getAzi().getDoubleValue();
            double inc = trajectoryStationArray[i].getIncl().getDoubleValue();
            double md = trajectoryStationArray[i].getMd().getDoubleValue();
            double tvd = trajectoryStationArray[i].getTvd().getDoubleValue();
            point.setMeasuredDepth((float) md);
            point.setAzimuth((float) azm);
            point.setInclination((float) inc);
            point.setTrueVerticalDepth((float) tvd);
            surveyPoints.add(point);
        }
        // The unit is taken from the minimum measured depth coordinate, not from each station.
        MeasuredDepthCoord mdMn = trajectory.getMdMn();
        String trajectoryDepthUnit = "ft";

        if (mdMn != null) {
            MeasuredDepthUom.Enum uom = mdMn.getUom();
            trajectoryDepthUnit = uom.toString();
        }
    }

    private void removeWellMenuItemActionPerformed(ActionEvent evt) {

        //Method Additions for Well removal
        dataBrowserEventHandler.performRemoveWell(selectedNode);
        updateDepthStretchingDataBrowser();
    }

    /**
     * Only a selected node that is an identifiable node supplies a well ID. For any other
     * selection the method does nothing.
     */
    public void performRemoveWell() throws HeadlessException {
        String wellID = null;
        String wellName = "";
        if (selectedNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
            wellName = node.toString();
            wellID = node.getId();
        }

        if (wellID != null) {
            WellTopComponent well_top = null;
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            int showConfirmDialog = JOptionPane.showConfirmDialog(mainframe, "Are you sure you want to remove " + wellName + " ?", "Remove Well", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (showConfirmDialog == JOptionPane.YES_OPTION) {
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                // All open top components for this well are closed, since several can show the
                // same well. well_top ends up holding the last well component seen, whether or not
                // it was closed.
                for (TopComponent tcomp : set) {
                    if (tcomp instanceof WellTopComponent) {
                        well_top = (WellTopComponent) tcomp;
                        if (well_top.getWell().getUid().equals(wellID)) {
                            well_top.close();
                        }
                    }
                }

                MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
                // The well is removed from the HDF file before it is removed from the in-memory
                // project.
                PB_Well_IO_Manager.getInstance(project_Properties.getHDFFilePath()).removeWell(project_Properties.getProjectName(), wellID);
                activeProject.removeWell(wellID);

                // After the removal, the component for the project's active well and wellbore is
                // brought to front, and all other well components get the plain well icon.
                updateWellTopComponetActiveWell(activeProject);
                if ((well_top != null) && ((well_top.getComponent(0)) instanceof XKria_Depth_Stretching_Master_Panel)) {

                }
            }

            // The data browser tree is refreshed even when removal was declined, because this sits
            // outside the confirmation branch.
            TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
            if (tc != null) {
                DataBrowserTopComponent c1 = ((DataBrowserTopComponent) tc);
                c1.open();
                c1.setVisible(true);
                c1.updateProjectDataBrowserTree();
            }
            PBWorkflowExplorerTopComponent.getEventHandler().invokeActionMethod("com.prinonex.xfem.ui.actions.XFEM_RemoveActiveWellAction");
        }
    }

    private void updateWellTopComponetActiveWell(MelsaTix_Project activeProject) {

        if (activeProject.getActiveWell() != null) {
            String activeWell = activeProject.getActiveWell().getUid();
            String activeWellbore = activeProject.getActiveWellbore(activeWell);
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            for (TopComponent tcomp : set) {
                if (tcomp instanceof WellTopComponent) {
                    WellTopComponent well_top = (WellTopComponent) tcomp;
                    // The wellbore match ignores case, while the well UID match is exact.
                    if ((well_top.getWell().getUid().equals(activeWell)) && well_top.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                        well_top.requestActive();
                    } else {
                        well_top.setIcon(ImageUtilities.loadImage("com/prinonex/ui/icons/common/well3.gif", true));
                    }
                }
            }
        }
    }

    private void editLogActionPerformed(ActionEvent evt) {
        editLogActionPerformed();

    }

    protected void editLogActionPerformed() throws HeadlessException {
        dataBrowserEventHandler.performEditLog(selectedNode);
    }

    /**
     * Opens the edit dialog for a plain or calculated log node and refreshes the data browser tree
     * only when the dialog is confirmed. Any other node type, or a null node, returns without
     * doing anything.
     */
    public void performEditLog(DefaultMutableTreeNode selectedNode) throws HeadlessException {
        String logNm = null;
        String logId = null;
           boolean isCalculatedLog = false;
         if (selectedNode != null) {
             if(selectedNode instanceof PBCheckboxLogNode){
                  PBCheckboxLogNode lognode = (PBCheckboxLogNode) selectedNode;
                  logNm = getLogName(selectedNode);
                  logId = lognode.getId();
             }
             else if(selectedNode instanceof PBCheckboxCalculatedLog){
                 PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog) selectedNode;
                  logNm = selectedNode.getUserObject().toString();
                  logId = lognode.getId();
                   isCalculatedLog=true;
             }
           else{
                return;
            }
            if (logId != null) {
                MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
                // The wellbore lookup key here is the node's toString(), while the dialog below
                // receives getId(). Both come from the same ancestor, but they are different
                // values.
                TreeNode parent = this.getWellboreNode(selectedNode);
                String wellboreUid = null;
                if (parent instanceof PBIdentifiableNode) {
                    PBIdentifiableNode node = (PBIdentifiableNode) parent;
                    wellboreUid = node.toString();
                }

                Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUidByPath(logId, wellboreUid, ObjLog.class);
                JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
                if (objectForUid instanceof ObjLog) {
                    ObjLog objLog = (ObjLog) objectForUid;
                    
                    DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(),objLog);
                     // Empty or unreadable series stop here with a message, so the dialog never
                     // opens on a log that has no samples.
                     if (seriesFromObjLog == null || seriesFromObjLog.isEmpty()) {
                    JOptionPane.showMessageDialog(mainframe, "Log is empty", null, JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                    // Both ids default to "" rather than null so the equals() calls against open
                    // WellTopComponents below cannot be given a null argument.
                    String wellUid = "";
                    TreeNode wellNode = this.getWellNode(selectedNode);
                    if (wellNode instanceof PBIdentifiableNode) {
                        PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
                        wellUid = node.getId();
                    }
                    String wellBoreId = "";
                    TreeNode wellBoreNode = this.getWellboreNode(selectedNode);
                    if (wellBoreNode instanceof PBIdentifiableNode) {
                        PBIdentifiableNode node = (PBIdentifiableNode) wellBoreNode;
                        wellBoreId = node.getId();
                    }
                    
                    XKria_EditLogDialog obj = new XKria_EditLogDialog(mainframe, true, wellUid, wellBoreId, logId, objLog, logNm,isCalculatedLog);
                    obj.setLocationRelativeTo(mainframe);
                    obj.setVisible(true);
                //Find the Well TopComponent having corresponding wellid and wellboreID..
                    TopComponent.Registry reg = TopComponent.getRegistry();
                    Set<TopComponent> set = reg.getOpened();
                    for (TopComponent tcomp : set) {
                        if (tcomp instanceof WellTopComponent) {
                            WellTopComponent well_top = (WellTopComponent) tcomp;
                            if (well_top.getWellId().equals(wellUid) && well_top.getActiveBoreID().equals(wellBoreId))
                            {
                            }
                        }
                    }
                    // The tree is reloaded only after a confirmed edit. Cancelling leaves the
                    // browser untouched.
                    if (obj.isIsOk()) {
                        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                        if (tc != null) {
                            DataBrowserTopComponent c1 = (DataBrowserTopComponent) tc;
                            c1.open();
                            c1.setVisible(true);
                            c1.requestActive();
                            c1.updateProjectDataBrowserTree();
                        }
                    }
                }


            }
        }
    }
    private void duplicateLogActionPerformed(ActionEvent evt) {
        _duplicateLogActionPerfomed();
    }

    /**
     * Only plain log nodes can be duplicated; calculated logs and other nodes return early. If the
     * nearest wellbore or well ancestor is not identifiable, its parent is tried once, and the
     * action is abandoned if that fails too.
     */
    protected void _duplicateLogActionPerfomed() {


        String logId = null;
        if (selectedNode != null) {
            if (selectedNode instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode lognode = (PBCheckboxLogNode) selectedNode;
                logId = lognode.getId();
            } else {
                return;
            }
            if (logId != null) {
                String wellboreName = null;
                TreeNode wellbore = this.getWellboreNode(selectedNode);
                if (wellbore instanceof PBIdentifiableNode) {
                    PBIdentifiableNode node = (PBIdentifiableNode) wellbore;
                    wellboreName = node.getId();
                } else {
                    TreeNode wellBoreNode = wellbore.getParent();
                    if (wellBoreNode instanceof PBIdentifiableNode) {
                        PBIdentifiableNode node = (PBIdentifiableNode) wellBoreNode;
                        wellboreName = node.getId();
                    } else {
                        return;
                    }

                }
                String wellUid = "";
                TreeNode wellNode = this.getWellNode(selectedNode);
                if (wellNode instanceof PBIdentifiableNode) {
                    PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
                    wellUid = node.getId();
                } else {
                    TreeNode well = wellNode.getParent();
                    if (well instanceof PBIdentifiableNode) {
                        PBIdentifiableNode node = (PBIdentifiableNode) well;
                        wellUid = node.getId();

                    } else {
                        return;
                    }

                }
                duplicateLogAction(logId, wellboreName, wellUid);
            }
        }
    }

    /**
     * Loads the log by id under the given wellbore and offers the duplicate-name dialog. Nothing
     * happens if the id does not resolve to an ObjLog.
     */
    protected void duplicateLogAction(String logId, String wellboreID, String wellID) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

        Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUidByPath(logId, wellboreID, ObjLog.class);
        if (objectForUid instanceof ObjLog) {
            ObjLog objLog = (ObjLog) objectForUid;
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            DuplicateLogNameDialog duplicateLogNameDialog = new DuplicateLogNameDialog(mainframe, true);
            duplicateLogNameDialog.setLogId(logId);
            duplicateLogNameDialog.setWellId(wellID);
            duplicateLogNameDialog.setWellboreId(wellboreID);
            duplicateLogNameDialog.setLocationRelativeTo(mainframe);
            if (selectedNode instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode bCheckboxLogNode = (PBCheckboxLogNode) selectedNode;
                // A run name is passed on only when it is non-blank, so an all-whitespace run
                // leaves the dialog's default in place.
                if (!bCheckboxLogNode.getRun().trim().isEmpty()) {
                    duplicateLogNameDialog.setRunName(bCheckboxLogNode.getRun());
                }
            }
            duplicateLogNameDialog.setVisible(true);
            if (duplicateLogNameDialog.isIsOk()) {
                TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                if (tc != null) {
                    DataBrowserTopComponent c1 = (DataBrowserTopComponent) tc;
                    c1.open();
                    c1.setVisible(true);
                    c1.requestActive();
                    
                    //to update
                    c1.updateProjectDataBrowserTree();
                }


            }
        }


    }

    private void duplicateWellMenuItemActionPerformed(ActionEvent evt) {
        duplicateWellAction();

    }

    /**
     * If the selected node is not identifiable, wellID stays null and is handed to the dialog as
     * is.
     */
    protected void duplicateWellAction() {
        String wellID = null;
        if (selectedNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
            wellID = node.getId();
        }

        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        DuplicateWellNameDialog obj = new DuplicateWellNameDialog(mainframe, wellID, true);
        obj.setLocationRelativeTo(mainframe);
         obj.setVisible(true);
         // As with the log actions, the browser is refreshed only when the dialog reports OK.
         if (obj.isIsOk()) {
             TopComponent com1 = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
             if (com1 != null) {
                 DataBrowserTopComponent dbtc = (DataBrowserTopComponent) com1;
                 dbtc.requestActive();
                 dbtc.updateProjectDataBrowserTree();

             }
         }
    }

    /**
     * Asks for an export file named after the well, the wellbore and the node, for example
     * "W1_WB1_GR". It returns null if either name cannot be resolved or the user cancels. The
     * selected node must be a PBIdentifiableNode or the cast fails.
     */
    private File SaveAsDialog() {

        String ext1 = "txt";
        String ext2 = "las";
        String explanation = "Report - ASCII File";
        String explanation1 = "Report - LAS File";
        ExtensionFileFilter txtFilter = new ExtensionFileFilter(ext1, explanation + " (*." + ext1 + ")");
        ExtensionFileFilter lasFilter = new ExtensionFileFilter(ext2, explanation1 + " (*." + ext2 + ")");

        ((PBIdentifiableNode) selectedNode).getId();
        String wellName = null;
        String  wellboreName = null;

        PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
        String wellID = node.getWellID();
        String wellboreID = node.getWellboreID();


        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        wellName = activeProject.getWell(wellID).getName();
        ObjWellbore objwellbore = activeProject.getWellbore(wellID, wellboreID);
        // When the project has no wellbore object, the name is read through the wellbore IO
        // manager from the HDF file instead.
        if (objwellbore != null) {
            wellboreName = objwellbore.getName();
        } else {
            String hdfFilePath = activeProject.getHdfFile().getPath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager io_manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            wellboreName = io_manager.getWellboreNameForWellboreID(projectName, wellID, hdfFilePath, wellboreID);
        }

        if (wellName == null || wellboreName == null) {
            return null;
        }

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setSelectedFile(new File(wellName + "_" + wellboreName + "_" + selectedNode.toString()));
        fileChooser.resetChoosableFileFilters();
        // Only the txt and las filters can be chosen, which keeps the ExtensionFileFilter cast
        // below valid.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(txtFilter);
        fileChooser.addChoosableFileFilter(lasFilter);
        fileChooser.rescanCurrentDirectory();
        fileChooser.setDialogTitle("Export Log As");
        Window w = Window.getWindows()[0];
        int save = fileChooser.showSaveDialog(w);

        if (save == JFileChooser.APPROVE_OPTION) {

            File file = fileChooser.getSelectedFile();
            ExtensionFileFilter filter = (ExtensionFileFilter) fileChooser.getFileFilter();
            String ext = filter.getExtension();
            String path = file.getPath();
            // A missing extension is appended from the chosen filter: "report" with the las filter
            // becomes "report.las". A path already ending in it is trimmed instead, so "a.b.las"
            // becomes "a.las".
            if (!path.endsWith("." + ext)) {
                path = path + "." + ext;
                file = new File(path);

            } else {
                file = _removeUnwantedExtentions(file);
            }
            return file;

        }
        return null;

    }
    
    
    /**
     * Writes a LAS file: the header and curve block, then "~A", a column title line, and one
     * tab-separated row per sample. Each row is Y first, then X, matching the header, where the
     * DEPTH curve and the start and stop values come from Y.
     */
    public void lasMetaData(File wellboreFile, String wellID,String wellBoreID,String logName,DataSeries dataSeries) {

        LasExporter lasExport = new LasExporter();
        // The exporter and the header both use the same nullValue, default -999.25.
        lasExport.setNullValue(nullValue);
        String header1 = getHeader(logName,wellID,wellBoreID,dataSeries);
        
        
        try {
            // The file is truncated to zero length before writing, so a shorter export does not
            // leave the tail of an older, longer file behind.
            RandomAccessFile f = new RandomAccessFile(wellboreFile, "rw");
            // drop any older, longer content of an existing file
            f.setLength(0L);
            f.seek(0);
            f.write(header1.getBytes());
             String buffer = ("~A" + "\t\n");
                    f.write(buffer.getBytes());
           
          buffer = ("depth" + "\t" + logName + "\t\n");
                  f.write(buffer.getBytes());
                    
             double[] xArray = dataSeries.getXArray();
                double[] yArray = dataSeries.getYArray();
             // Rows are counted from the X array, so the Y array must be at least as long. Values
             // are written with Double.toString, unformatted.
             for (int i = 0; i < xArray.length; i++) {

                    buffer = (((yArray[i])) + "\t"
                            + ((xArray[i])) + "\t\n");

       f.write(buffer.getBytes());


}
             f.close();
            
        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

    }
      /**
       * Counts lines with readLine(). On an I/O error it returns the number of lines read so far.
       */
      private int countLine(File file) {
        int lines = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            while (reader.readLine() != null) {
                lines++;
            }
            reader.close();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        return lines;
    }

    /**
     * Builds the LAS header text followed by the curve information block. Well data comes from the
     * active project and the well info cache, keyed by wellID.
     */
    public String getHeader(String logName,String wellID,String wellBoreID,DataSeries dataSeries) {
        LasHeader header = new LasHeader();
       Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);
       ObjWell well = MelsaTix_Manager.getInstance().getActiveProject().getWell(wellID);
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory lengthUnitCategory = projectSettings.getUnitCategoryByName("Measured Depth");
       
       header.reset();
        Calendar cal = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-dd-MM");
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        Date date = new Date();
        header.setDate(dateFormat.format(date));
        header.setTime(sdf.format(cal.getTime()));
       

        header.setDateFormat("yyyy-dd-mm");
        header.setTimeFormat("hh:mm:ss");
        // The LAS header stores the null value as a float.
        header.setNullValue((float) nullValue);
        double minDepth = dataSeries.getMinY();
        double maxDepth = dataSeries.getMaxY();
        String exportYUnit = dataSeries.getYunits().getCurrentUnitSymbol();
        // The step is always written as 0.5 in the Y unit, whatever the actual sample spacing is.
        double samplingrate = 0.5;
        header.setStart((float) minDepth, exportYUnit);
        header.setStop((float) maxDepth, exportYUnit);
        header.setStep((float) samplingrate, exportYUnit);
        header.setUid(wellID);
        header.setCompany(ext_Info.getCompany());
        header.setField(well.getField());
        header.setCountry(well.getCountry());
        header.setCounty(well.getCounty());
        header.setState(well.getState());
        header.setLocation(ext_Info.getLocation());
        header.setApi(ext_Info.getNumAPI());
        try{
            
            // When isCoordinate() is false, the stored x and y are read as latitude and longitude
            // in degrees and converted to UTM easting and northing in metres. Otherwise they are
            // copied unchanged.
            if(!ext_Info.isCoordinate()){
            CoordinatesConverter<LatLong, UTM> latLongToUTM = LatLong.CRS.getConverterTo(UTM.CRS);
           LatLong latLong = LatLong.valueOf(Double.parseDouble(ext_Info.getxCoordinate()), Double.parseDouble(ext_Info.getyCoordinate()),NonSI.DEGREE_ANGLE);
           UTM utm = latLongToUTM.convert(latLong);
            double d3 = utm.eastingValue(SI.METRE);
            double d4 = utm.northingValue(SI.METER);
           String e = String.valueOf(d3);
           String n = String.valueOf(d4);
           header.setxCoord(e);
            header.setyCoord(n);
            }
            else{
            header.setxCoord(ext_Info.getxCoordinate());
            header.setyCoord(ext_Info.getyCoordinate());
            }
             
        }
        catch(Exception e){
            header.setxCoord("");
            header.setyCoord("");
        }
        
       
        header.setSpudDate(ext_Info.getSpudDate());
        header.setAirGap(ext_Info.getAirGap());
        header.setWaterDepth(ext_Info.getWaterDepth());
        header.setWellboreUID(wellBoreID);
        header.setDepthUnit(lengthUnitCategory.getUnitString());
        header.setDrillDate(ext_Info.getLastDrillingDate());
        Properties defaultProps = null;
        try {
            // The mnemonics table is an XML properties file resolved against the process working
            // directory, so exports depend on where the application was started.
            File userdir = new File(System.getProperty("user.dir"));
            File file = new java.io.File(userdir, "resources/log_mnemonics.properties");
            // defaultProps is created before the file is opened. A missing or unreadable file
            // therefore gives an empty table, and every curve gets a blank description.
            defaultProps = new Properties();
            FileInputStream in = new FileInputStream(file);
            defaultProps.loadFromXML(in);
            in.close();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        CurveInfoEncapsulator curveInfoEncapsulator = new CurveInfoEncapsulator();
        Curve depthCurve = new Curve("DEPTH", exportYUnit, "Depth");
        curveInfoEncapsulator.addCurveInfo(depthCurve);
        String xunit = dataSeries.getXunits().getCurrentUnitSymbol();
        Curve timeCurve;
        if (defaultProps != null) {
            String property = defaultProps.getProperty(logName);
            if (property != null) {
                // The description is the last comma-separated field of the property value, for
                // example "GR,Gamma Ray" gives "Gamma Ray".
                String[] split = property.split(",");
                 timeCurve = new Curve(logName, xunit, split[split.length - 1]);
            } else {
                 timeCurve = new Curve(logName, xunit, "");
            }
        } else {
             timeCurve = new Curve(logName, xunit, "");
        }
        curveInfoEncapsulator.addCurveInfo(timeCurve);
              


        // Header text comes first, then the curve block, each ending in a newline, and the "~A"
        // section is appended after this string.
        String completeHeader = header.getHeaderText1() + "\n" + curveInfoEncapsulator.getCurveInfoText() + "\n";
        return completeHeader;


    }
    
    /**
     * Keeps only the first and last dot-separated parts of the name, for example "well.x.las"
     * becomes "well.las" in the same folder.
     */
    private File _removeUnwantedExtentions(File file) {
        String[] name = file.getName().split("\\.");
        String actualName = name[0] + "." + name[name.length - 1];
        File file1 = new File(file.getParent(), actualName);
        return file1;
    }
    /**
     * Default LAS null value, written into the header and used by the exporter. It can be changed
     * with setNullValue before exporting.
     */
    private double nullValue =-999.25;
    private String exportYUnit;
    public Double getNullValue() {
        return nullValue;
    }
 public void setNullValue(Double nullValue) {
        this.nullValue = nullValue;
    }
    /**
     * Writes a plain-text export: a line with the Y category and series key, a line with the Y and
     * X unit symbols, then one "Y<TAB>X" row per item.
     */
    private void WriteData(DataSeries seriesFromObjLog,File file) {
        // The "000.000" pattern pads to three integer digits and three decimals, so 1.5 is written
        // as "001.500".
        DecimalFormat df = new DecimalFormat("000.000");
        UOM xunits = seriesFromObjLog.getXunits();
        String XcurrentUnitSymbol = xunits.getCurrentUnitSymbol();
        xunits.getCategory();
        UOM yunits = seriesFromObjLog.getYunits();
        String YcurrentUnitSymbol = yunits.getCurrentUnitSymbol();
        String Ycategory = yunits.getCategory();
        try {
            // Create file 
            FileWriter fstream = null;
            fstream = new FileWriter(file);
            BufferedWriter out = new BufferedWriter(fstream);
          
             out.write(Ycategory + "\t" + seriesFromObjLog.getKey().toString());
               out.newLine();
            out.write(YcurrentUnitSymbol + "\t" + XcurrentUnitSymbol);
               out.newLine();
            for (int i = 0; i < seriesFromObjLog.getItemCount(); i++) {
                String YValue = String.valueOf(seriesFromObjLog.getY(i));
                // NaN samples are written as -999.9999 through the same pattern, which rounds to
                // "-1000.000" rather than the LAS null value.
                if (YValue.equalsIgnoreCase("NaN")) {
                    String toStringY = df.format(-999.9999).toString();
                    out.write(toStringY + "\t");
                } else {
                    String toStringY = df.format(seriesFromObjLog.getY(i)).toString();
                    out.write(toStringY + "\t");
                }
                String XValue = String.valueOf(seriesFromObjLog.getX(i));
                if (XValue.equalsIgnoreCase("NaN")) {
                    String toStringX = df.format(-999.9999).toString();
                    out.write(toStringX);
                } else {
                    String toStringX = df.format(seriesFromObjLog.getX(i)).toString();
                    out.write(toStringX);
                }
                out.newLine();
            }

            out.flush();
            out.close();
            JOptionPane.showMessageDialog(null, "Log is exported successfully at " + file.getAbsolutePath(), "Exported Successfully", JOptionPane.INFORMATION_MESSAGE);
          
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Log could not be exported to " + file.getAbsolutePath() + "\n" + e.getMessage(), "Export Log", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void exportLogActionPerformed(ActionEvent evt) {
          exportLogActionPerformed();
    }

    protected void exportLogActionPerformed() {//GEN-FIRST:event_exportLogActionPerformed
        String logId = null;
        String logName = null;
        if (selectedNode != null) {
            if (selectedNode instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode lognode = (PBCheckboxLogNode) selectedNode;
                logId = lognode.getId();
                logName = lognode.toString();
            } else {
                // Only plain and calculated log nodes can be exported. Any other selection does
                // nothing.
                if (!(selectedNode instanceof PBCheckboxCalculatedLog)) {
                    return;
                }
                PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog) selectedNode;
                logId = lognode.getId();
                logName = lognode.toString();
            }
            // A null log id stops the export silently.
            if (logId != null) {
                String wellboreID = null;
                TreeNode wellbore = getWellboreNode(selectedNode);
                // If no identifiable wellbore ancestor is found, the wellbore id stays null and is
                // still passed on to the lookup.
                if (wellbore instanceof PBIdentifiableNode) {
                    PBIdentifiableNode node = (PBIdentifiableNode) wellbore;
                    wellboreID = node.getId();
                }
                exportLog(wellboreID, logId, logName);
            }
        }
    }

    protected void exportLog(String wellboreID, String logID, String logName) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).
                getObjectForUidByPath(logID, wellboreID, ObjLog.class);
        if (objectForUid instanceof ObjLog) {
            ObjLog objLog = (ObjLog) objectForUid;
            DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).
                    getSeriesFromObjLog(objLog.getName(), objLog);
            JFrame mainframe = (JFrame) org.openide.windows.WindowManager.getDefault().getMainWindow();
            // A null or empty series only shows a message, and no file dialog opens.
            if ((seriesFromObjLog != null) && (!seriesFromObjLog.isEmpty())) {
                File file = SaveAsDialog();
                if (file != null) {
                    // An existing file is overwritten only after the user confirms. Answering No
                    // abandons the export.
                    if (file.exists()) {
                        int result = JOptionPane.showConfirmDialog(mainframe,
                                "File already exist. \nDo you want to overwrite it?",
                                "File exists", JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE, null);
                        if (result == JOptionPane.YES_OPTION) {
                            exportFile(file, seriesFromObjLog, wellboreID, logName);
                        }
                    } else {
                        exportFile(file, seriesFromObjLog, wellboreID, logName);
                    }
                }
            } else {
                JOptionPane.showMessageDialog(mainframe, "Log is empty ", null, JOptionPane.INFORMATION_MESSAGE);//NOI18N
            }
        }
    }

    protected void exportFile(File file, DataSeries seriesFromObjLog, String wellboreID, String logName) {
        String name = file.getName();
        String exportType = ExportLogProcess.ASCII;
        // Only a .txt name gives plain ASCII. Every other extension, or none, gives LAS.
        if (name.endsWith(".txt")) {//NOI18N
            exportType = ExportLogProcess.ASCII;
        } else {
            exportType = ExportLogProcess.LAS;
        }
        if (exportType.equalsIgnoreCase(ExportLogProcess.ASCII)) {
            WriteData(seriesFromObjLog, file);
        }
        if (exportType.equalsIgnoreCase(ExportLogProcess.LAS)) {
            List<PBIdentifiableNode> list = getSelectedNodes();
            // LAS export covers every selected log node, not just the one that was clicked, and
            // needs all of them to share one well and wellbore.
            if (isSameWellBore(list)) {
                lasDataExport(file, list);
            } else {
                String message = "Please select logs in the same well bore!";
                // An empty selection fails the same-wellbore check, so it gets its own message.
                if (list.size() == 0) {
                    message = "Please select valid log to export!";
                }
                Frame mainWindow = WindowManager.getDefault().getMainWindow();
                JOptionPane.showMessageDialog(mainWindow,
                        message,
                        "Warning",
                        JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    private boolean isSameWellBore(List<PBIdentifiableNode> list) {
        // An empty list counts as not the same wellbore, so callers can rely on list.get(0) when
        // this returns true.
        if (list.size() <= 0) {
            return false;
        }
        String wellID = list.get(0).getWellID();
        String wellBoreID = list.get(0).getWellboreID();
        for (PBIdentifiableNode node : list) {
            if (!wellID.equals(node.getWellID())) {
                return false;
            }
            if (!wellBoreID.equals(node.getWellboreID())) {
                return false;
            }
        }
        return true;
    }

    protected Range getDepthRange(List<PBIdentifiableNode> list) {
        // The limits start at the opposite infinities so that the first log's minimum and maximum
        // always replace them.
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        for (PBIdentifiableNode node : list) {
            String wellboreID = node.getWellboreID();
            String logID = null;
            if (node instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode nd = (PBCheckboxLogNode) node;
                logID = nd.getId();
            } else if (node instanceof PBCheckboxCalculatedLog) {
                PBCheckboxCalculatedLog nd = (PBCheckboxCalculatedLog) node;
                logID = nd.getId();
            }
            Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).
                    getObjectForUidByPath(logID, wellboreID, ObjLog.class);
            if (objectForUid instanceof ObjLog) {
                ObjLog objLog = (ObjLog) objectForUid;
                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).
                        getSeriesFromObjLog(objLog.getName(), objLog);
                double minY = seriesFromObjLog.getMinY();
                double maxY = seriesFromObjLog.getMaxY();
                min = Math.min(min, minY);
                max = Math.max(max, maxY);
                // The export depth unit is taken from the last log that resolves, so all logs in
                // the list are assumed to share one depth unit.
                exportYUnit = seriesFromObjLog.getYunits().getCurrentUnitSymbol();
            }
        }
        // If no log resolves, the range stays at positive infinity to negative infinity, and the
        // header start and stop are written from those infinities.
        return new Range(min, max);
    }
    /**
     * This is the depth step between exported rows, in the depth unit.
     */
    private double samplingrate = 0.5;
    private LasHeader header;

    public String getHeader(String wellID, String wellBoreID, List<PBIdentifiableNode> list) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String wellName = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellName(projectName, wellID);
        String wellBoreName = PB_WellBore_IO_Manager.getInstance(hdfFilePath).
                getWellboreNameForWellboreID(projectName, wellID, hdfFilePath, wellBoreID);
        header = new LasHeader();
        Range range = getDepthRange(list);
        Well_Ext_Info ext_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(wellID);

        ObjWell well = MelsaTix_Manager.getInstance().getActiveProject().getWell(wellID);

        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();

        UnitCategory lengthUnitCategory = projectSettings.getUnitCategoryByName("Measured Depth");

        header.reset();
        Calendar cal = Calendar.getInstance();
        // The date is written day before month, and the pattern recorded on the next lines is
        // built to match that order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-dd-MM");
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss");
        Date date = new Date();
        header.setDate(sdf.format(date));
        header.setTime(sdf2.format(cal.getTime()));
        // Lower-case mm is written here as the date format text even though the formatter above
        // uses MM for the month.
        header.setDateFormat("yyyy-dd-mm");
        header.setTimeFormat(sdf2.toPattern());
        header.setNullValue((float) nullValue);
        double minDepth = range.getLowerBound();
        double maxDepth = range.getUpperBound();
        header.setStart((float) minDepth, exportYUnit);
        header.setStop((float) maxDepth, exportYUnit);
        header.setStep((float) samplingrate, exportYUnit);
        header.setWell(wellName);
        header.setUid(wellID);
        header.setCompany(ext_Info.getCompany());
        header.setField(well.getField());
        header.setCountry(well.getCountry());
        header.setCounty(well.getCounty());
        header.setState(well.getState());
        header.setLocation(ext_Info.getLocation());
        header.setApi(ext_Info.getNumAPI());

        // Lat/long coordinates are converted to UTM; on any failure the coordinates are left blank
        try{
        // When isCoordinate is false, x and y are read as longitude-style and latitude-style
        // degrees in the order LatLong.valueOf takes them, and are then converted to UTM metres.
        // Otherwise they are copied through unchanged.
        if (!ext_Info.isCoordinate()) {
            CoordinatesConverter<LatLong, UTM> latLongToUTM = LatLong.CRS.getConverterTo(UTM.CRS);
            LatLong latLong = LatLong.valueOf(Double.parseDouble(ext_Info.getxCoordinate()), Double.parseDouble(ext_Info.getyCoordinate()), NonSI.DEGREE_ANGLE);
            UTM utm = latLongToUTM.convert(latLong);
            double easting = utm.eastingValue(SI.METRE);
            double northing = utm.northingValue(SI.METER);
            String e = String.valueOf(easting);
            String n = String.valueOf(northing);
            header.setxCoord(e);
            header.setyCoord(n);
        } else {
            header.setxCoord(ext_Info.getxCoordinate());
            header.setyCoord(ext_Info.getyCoordinate());
        }
        }catch(Exception e) {
            header.setxCoord("");
            header.setyCoord("");
        }

        header.setSpudDate(ext_Info.getSpudDate());
        header.setAirGap(ext_Info.getAirGap());
        header.setWaterDepth(ext_Info.getWaterDepth());
        header.setWellboreName(wellBoreName);
        header.setWellboreUID(wellBoreID);
        header.setDepthUnit(lengthUnitCategory.getUnitString());
        header.setDrillDate(ext_Info.getLastDrillingDate());

        // The mnemonic properties file is optional. If it cannot be read, the curve descriptions
        // are left empty.
        Properties defaultProps = null;
        try {
            File userdir = new File(System.getProperty("user.dir"));
            File file = new File(userdir, "resources/log_mnemonics.properties");
            defaultProps = new Properties();
            // The path is resolved against the working directory, so the file is found only when
            // the application starts from its install folder.
            FileInputStream in = new FileInputStream(file);
            defaultProps.loadFromXML(in);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        CurveInfoEncapsulator curveInfoEncapsulator = new CurveInfoEncapsulator();
        // The depth curve is added first so that its order matches the Depth column written first
        // in each data row.
        Curve depthCurve = new Curve("DEPTH", exportYUnit, "Depth");
        curveInfoEncapsulator.addCurveInfo(depthCurve);

        for (PBIdentifiableNode node : list) {
            String wellboreID = node.getWellboreID();
            String logID = null;
            String logName = getLogName(node);
            if (node instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode nd = (PBCheckboxLogNode) node;
                logID = nd.getId();
            } else if (node instanceof PBCheckboxCalculatedLog) {
                PBCheckboxCalculatedLog nd = (PBCheckboxCalculatedLog) node;
                logID = nd.getId();
            }
            Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).
                    getObjectForUidByPath(logID, wellboreID, ObjLog.class);
            if (objectForUid instanceof ObjLog) {
                ObjLog objLog = (ObjLog) objectForUid;
                DataSeries dataSeries = PB_Data_Accessor.getInstance(hdfFilePath).
                        getSeriesFromObjLog(objLog.getName(), objLog);
                String xunit = dataSeries.getXunits().getCurrentUnitSymbol();
                Curve timeCurve;
                if (defaultProps != null) {
                    String property = defaultProps.getProperty(logName);
                    if (property != null) {
                        // The property value is a comma-separated list, and only its last entry is
                        // used as the curve description. For example, "GR,API,Gamma Ray" gives
                        // "Gamma Ray".
                        String[] split = property.split(",");
                        timeCurve = new Curve(logName, xunit, split[split.length - 1]);
                    } else {
                        timeCurve = new Curve(logName, xunit, "");
                    }
                } else {
                    timeCurve = new Curve(logName, xunit, "");
                }
                curveInfoEncapsulator.addCurveInfo(timeCurve);
            }
        }

        String completeHeader = header.getHeaderText1() + "\n"
                + curveInfoEncapsulator.getCurveInfoText() + "\n";

        return completeHeader;
    }

    /**
     * The series are returned in list order, skipping any node whose id does not resolve to an
     * ObjLog.
     */
    public List<DataSeries> getDataList(List<PBIdentifiableNode> list) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        List<DataSeries> data = new ArrayList<>();
        for (PBIdentifiableNode node : list) {
            String wellboreID = node.getWellboreID();
            String logID = null;
            if (node instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode nd = (PBCheckboxLogNode) node;
                logID = nd.getId();
            } else if (node instanceof PBCheckboxCalculatedLog) {
                PBCheckboxCalculatedLog nd = (PBCheckboxCalculatedLog) node;
                logID = nd.getId();
            }
            Object objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).
                    getObjectForUidByPath(logID, wellboreID, ObjLog.class);
            if (objectForUid instanceof ObjLog) {
                ObjLog objLog = (ObjLog) objectForUid;
                DataSeries dataSeries = PB_Data_Accessor.getInstance(hdfFilePath).
                        getSeriesFromObjLog(objLog.getName(), objLog);
                data.add(dataSeries);
            }
        }
        return data;
    }

    public void lasDataExport(File file, List<PBIdentifiableNode> list) {
        LasExporter lasExport = new LasExporter();
        String wellID = list.get(0).getWellID();
        String wellBoreID = list.get(0).getWellboreID();
        lasExport.setNullValue(nullValue);
        // getHeader must run before the data loop, because it rebuilds the header field whose
        // start, stop and step drive the loop below.
        String header1 = getHeader(wellID, wellBoreID, list);
        try {
            RandomAccessFile f = new RandomAccessFile(file, "rw");
            // drop any old content when overwriting an existing file
            f.setLength(0);
            f.seek(0);
            f.write(header1.getBytes());
            // The column title line is built from each node's log name. Nodes whose log does not
            // resolve still get a title here, but getDataList leaves them out of the data, so the
            // columns can shift.
            String buffer = "~A\t";
            f.write(buffer.getBytes());
            buffer = "Depth\t";
            for (PBIdentifiableNode node : list) {
                String logName = getLogName(node);
                buffer = buffer + logName + "\t";
            }
            buffer = buffer + "\n";
            f.write(buffer.getBytes());
            List<DataSeries> data = getDataList(list);
            // Data rows run from the header's start up to, but not including, its stop, in steps
            // of the header's step, which is 0.5 in the depth unit. For example, start 1000 and
            // stop 1002 give rows at 1000, 1000.5, 1001 and 1001.5, so the stop depth itself is
            // never written.
            for (double depth = header.getStart(); depth < header.getStop(); depth += header.getStep()) {
                buffer = depth + "\t";
                for (DataSeries series : data) {
                    // A log that does not cover this depth gets the null value, so every row keeps
                    // one column per series even when the logs span different depth ranges.
                    if ((depth >= series.getMinY()) && (depth <= series.getMaxY())) {
                        // Inside a log's range the nearest sample is written as is, with no
                        // interpolation between samples.
                        int index = series.getNearestIndex(depth);
                        buffer = buffer + series.getX(index) + "\t";
                    } else {
                        buffer = buffer + nullValue + "\t";
                    }
                }
                buffer = buffer + "\n";
                f.write(buffer.getBytes());
            }
            f.close();
        } catch (FileNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    protected List<PBIdentifiableNode> getSelectedNodes() {
        List<PBIdentifiableNode> list = new ArrayList<>();
        TreePath[] paths = tree.getSelectionPaths();
        // getSelectionPaths returns null when nothing is selected, and that case becomes an empty
        // list.
        if (paths == null) {
            return list;
        }
        for (TreePath path : paths) {
            Object comp = path.getLastPathComponent();
            // Only log nodes are kept. Selected wells, wellbores and folders are dropped, and the
            // selection order is preserved.
            if (comp instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode node = (PBCheckboxLogNode) comp;
                list.add(node);
            } else if (comp instanceof PBCheckboxCalculatedLog) {
                PBCheckboxCalculatedLog node = (PBCheckboxCalculatedLog) comp;
                list.add(node);
            }
        }
        return list;
    }

    /**
     * Opens the export dialog for the selected wellbore. The selected node supplies the wellbore
     * id and its grandparent supplies the well id.
     */
    private void WellboreLogsActionPerformed(java.awt.event.ActionEvent evt) {                                             
        String wellboreId = null;
        String WellId = null;
        if (selectedNode != null) {
            javax.swing.tree.TreeNode wellBoreNode = selectedNode;

            if (wellBoreNode instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) wellBoreNode;
                wellboreId = node.getId();
            }
            // The well node is taken as the grandparent of the selected node, so this handler
            // expects the selection to sit two levels below its well. If the grandparent is not an
            // identifiable node, the well id stays null.
            javax.swing.tree.TreeNode wellNode = selectedNode.getParent().getParent();

            if (wellNode instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
                WellId = node.getId();

            }
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            ExportWellboreLogs obj = new ExportWellboreLogs(mainframe, true, WellId, wellboreId);
            obj.setLocationRelativeTo(mainframe);
            obj.setVisible(true);
        }
    }                                            

    private void restoreDataBrowserMenuActionPerformed(java.awt.event.ActionEvent evt) {                                                       
        loadDatabrowserHierarchy();
    }                                                      

    private void showAllNodesActionPerformed(java.awt.event.ActionEvent evt) {                                             
        if (MelsaTix_Manager.getInstance().getActiveProject() != null) {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            CompleteNodeTreeDialog complete = new CompleteNodeTreeDialog(mainWindow, true);
            complete.setLocationRelativeTo(mainWindow);
            complete.setVisible(true);
        } else {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, "Project not found", "", JOptionPane.WARNING_MESSAGE);
        }
    }                                            

    private void viewCrossPlotMenuActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        _showCrossPlot2();
    }                                                 

    private void showWellBoreMenuActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        _showWellboreInExistingTabAction();
    }   
    
    protected void _showWellboreInExistingTabAction() {



        String wellID = null;
        if (selectedNode == null) {
            return;
        }

        // As in the export handler, the well is the grandparent of the selected node. If that node
        // is not identifiable, no well id is found and nothing is shown.
        javax.swing.tree.TreeNode wellNode = selectedNode.getParent().getParent();

        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            wellID = node.getId();
        }
        if (wellID == null) {
            return;
        }


        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        final String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        final String projectName = activeProject.getProject_Properties().getProjectName();
        final PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        // The wellbore id is looked up by the selected node's display name, not by an id stored on
        // the node.
        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(projectName, wellID, hdfFilePath, this.selectedNode.toString());
        showWellboreInExistingTabAction(wellID, wellboreID);

    }
    
    /**
     * If the wellbore is already shown, this only reports it. If its well is already open, only
     * the wellbore is activated. Otherwise the whole well is read and made the active well.
     */
    protected void showWellboreInExistingTabAction(String wellID, String wellboreID) {


        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        final String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        final String projectName = activeProject.getProject_Properties().getProjectName();

        boolean wellboreDipslayed = isWellboreDipslayed(wellID, wellboreID);

        if (wellboreDipslayed) {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, selectedNode.toString() + " already displayed!");
            return;
        }
        final String wellid1 = wellID;

        boolean isWellDisplayed = isWellDipslayed(wellID);
        if (isWellDisplayed) {

            // The progress bar is set up first, and the reading is queued with invokeLater. This
            // lets the progress panel paint before the blocking read starts on the event thread.
            String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Wellbore");
            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // The current view is saved before another wellbore of the same open well is
                    // activated.
                    XKria_Views_Utility.getInstance().saveView();
                    activateWellBore(projectName, hdfFilePath, wellid1, wellboreID);


                }
            });

        } else {
            final String wellid = wellID;
            String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Well");
            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    String _readSingleWell;
                    PrinonexProgressPanel.getInstance().setLabelMessage("Reading  Wellbore | " + selectedNode.toString(), true);
                    // When the system property showallnode.enabled is exactly "true", the well is
                    // read in a single pass through the event handler. Any other value, or an
                    // absent property, uses the regular single-well read.
                    if (System.getProperty("showallnode.enabled") != null && System.getProperty("showallnode.enabled").equals("true")) {
                        _readSingleWell = dataBrowserEventHandler.readSingleWellAtOneShot(activeProject, wellid, wellboreID, null, null);
                    } else {
                        _readSingleWell = _readSingleWell(activeProject, wellid, wellboreID, null);
                    }
                    // The active well changes only when the read returned a well id. A null result
                    // leaves the previous active well in place.
                    if (_readSingleWell != null) {
                        activeProject.setActiveWell(_readSingleWell);
                    }
                }

                
            });
        }
    }
    
    /**
     * Places a marker for the selected well on every open well-mapping window whose first child is
     * a map panel. Other open windows are left alone.
     */
    private void showWellLocationActionPerformed(java.awt.event.ActionEvent evt) {                                                 
        String wellID = null;
        if (selectedNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;

            wellID = node.getId();

        }

        if (wellID != null) {

            try {
                MelsaTix_Project project = MelsaTix_Manager.getInstance().getActiveProject();
                String hdfFilePath = project.getProject_Properties().getHDFFilePath();
                // The project file is marked open here and left open after the lookup.
                project.setFileOpen(true);
                H5File hdf5File = project.getHdfFile();

                String wellList = null;
                PB_Project_IO_Manager.getInstance(hdfFilePath);

                wellList = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellInfo(hdf5File, project.getProject_Properties().getProjectName(), wellID);
                String extinfo = PB_Well_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).getWellExtInfo(hdf5File, project.getProject_Properties().getProjectName(), wellID);


                // A marker is only drawn when extended info exists, because the coordinates,
                // producer type and company all come from it.
                if (extinfo != null) {

                    Well_Ext_Info well_Info = null;
                    StringBuffer buffer = new StringBuffer(extinfo);
                    well_Info = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Well_Ext_Info.class);

                    ObjWell well = ObjWell.Factory.parse(wellList);

                    // The marker payload is an '@'-joined string in a fixed order: uid, name,
                    // producer type, x, y, county, company. A consumer splitting on '@' depends on
                    // this order, and a field that itself contains '@' would shift the later
                    // fields.
                    String data = well.getUid() + "@" + well.getName() + "@" + well_Info.getProducerType() + "@" + well_Info.getxCoordinate() + "@" + well_Info.getyCoordinate() + "@" + well.getCounty() + "@" + well_Info.getCompany();


                    TopComponent.Registry reg = TopComponent.getRegistry();

                    Set<TopComponent> set = reg.getOpened();


                    for (TopComponent topComponent : set) {

                        if (topComponent instanceof WellMappingTopComponent) {
                            WellMappingTopComponent wtc = (WellMappingTopComponent) topComponent;

                            if (wtc.getComponent(0) instanceof GoogleMapPanel) {
                                GoogleMapPanel gPanel = (GoogleMapPanel) wtc.getComponent(0);
                                gPanel.ShowMarker(well_Info.getxCoordinate(), well_Info.getyCoordinate(), well_Info.getProducerType(), data);

                            }
                        }

                    }

                }
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }                                                
    

   
    private void showWellInfoActionPerformed(java.awt.event.ActionEvent evt) {                                             
        String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Well Information");
        PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                XKria_Well_Information_Action wellinfoaction = SystemAction.get(XKria_Well_Information_Action.class);
                wellinfoaction.performAction();
            }
        });
    }                                            
    
    
    /**
     * Rebuilds the "move log" submenu for the selected log. Calculated logs and the node labelled
     * "DTS Data" get no submenu, so they cannot be moved.
     */
    protected void updateLogPopUp() {

        javax.swing.tree.TreeNode wellNode = getWellNode(selectedNode);
        // Old entries are cleared first, so entries from an earlier selection never stay behind,
        // even when the menu ends up hidden.
        moveLog.removeAll();
        javax.swing.tree.TreeNode wellboreNode = getWellboreNode(selectedNode);
        if ((selectedNode instanceof PBCheckboxCalculatedLog) || (selectedNode.toString().equals("DTS Data"))) {
            moveLog.setVisible(false);
            return;
        }
        moveLog.setVisible(true);
        // Ids default to the empty string rather than null, so the trim comparison below cannot
        // fail when no identifiable well or wellbore node is found.
        String wellID = "";
        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode bIdentifiableNode = (PBIdentifiableNode) wellNode;

            wellID = bIdentifiableNode.getId();
        }

        String wellboreID = "";
        if (wellboreNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode bIdentifiableNode = (PBIdentifiableNode) wellboreNode;
            wellboreID = bIdentifiableNode.getId();
        }
        updateLogPopUp(wellID, wellboreID);

    }
    
    
    /**
     * Adds one entry for each wellbore of the well except the one the log is already in. An empty
     * wellbore list leaves the submenu empty.
     */
    protected void updateLogPopUp(String wellID, String wellboreID) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager pbManager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        List<String> wellboreNodesList = pbManager.getWellboreNodesList(hdfFilePath, projectName, wellID);


        // One menu entry per other wellbore of the well; choosing it moves the selected log there
        for (final String wellIDFromList : wellboreNodesList) {
            // Ids are compared after trimming, so padded ids still match the current wellbore and
            // it is left out.
            if (!wellIDFromList.trim().equals(wellboreID.trim())) {
                String wellNameFromHDF = pbManager.getWellboreNameForWellboreID(projectName, wellID, hdfFilePath, wellIDFromList);


                JMenuItem item = new JMenuItem(wellNameFromHDF);
                // The node and ids are copied into finals when the menu is built. The action later
                // works on the log that was selected then, even if the tree selection has changed
                // since.
                final DefaultMutableTreeNode dmtn = selectedNode;
                final String currentWellID = wellID;
                final String currentWellboreID = wellboreID;
                final String selectedWellboreID = wellIDFromList;

                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // A move copies the log into the target wellbore and only afterwards
                        // removes the original. If the original log dataset cannot be found or
                        // parsed, nothing is copied or removed.
                        if (dmtn instanceof PBCheckboxLogNode) {
                            PBCheckboxLogNode bCheckboxLogNode = (PBCheckboxLogNode) dmtn;
                            PB_Log_IO_Manager log_IO_Manager = PB_Log_IO_Manager.getInstance(hdfFilePath);
                            String dataProperty = null;
                            PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
                            Object objectForUid = null;
                            String logDataset = log_IO_Manager.getlogDatasetForUID(projectName, currentWellID, currentWellboreID, bCheckboxLogNode.getId());
                            try {

                                if (logDataset != null) {

                                    objectForUid = ObjLog.Factory.parse(logDataset);

                                }

                            } catch (XmlException ex) {
                                Exceptions.printStackTrace(ex);
                            }
                            if (objectForUid instanceof ObjLog) {
                                ObjLog objLog = (ObjLog) objectForUid;
                                com.prinonex.dataorg.DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);


                                List<String> logList = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogList(projectName, wellID, selectedWellboreID);
                                // If the target wellbore already has a log with this name, the
                                // user must pick a new name. Cancelling the rename abandons the
                                // whole move before anything is written.
                                for (String logList1 : logList) {
                                    if (dmtn.toString().equals(logList1)) {
                                        String _invokeRenameLog = _invokeRenameLog(dmtn, logList);
                                        if (_invokeRenameLog != null) {
                                            seriesFromObjLog.setKey(_invokeRenameLog);
                                        } else {
                                            return;
                                        }
                                    }

                                }
                                String run = bCheckboxLogNode.getRun();
                                String dataType = "org.witsml.schemas.x1Series.ObjLogs";

                                // Logs that carry a non-blank run are stored through the run-aware
                                // call, so the run is kept on the copy. Otherwise the plain call
                                // is used.
                                if ((run != null) && (!run.trim().isEmpty())) {
                                    accessor.addLogsToHDFWithRunAndGetID(activeProject, new DataSeries[]{seriesFromObjLog}, currentWellID, selectedWellboreID, bCheckboxLogNode.getDataSource(), dataType, "data.category.imported",run);
                                } else {
                                    accessor.addLogsToHDFandGetID(activeProject, new DataSeries[]{seriesFromObjLog}, currentWellID, selectedWellboreID, bCheckboxLogNode.getDataSource(), dataType, "data.category.imported");
                                }


                                H5ScalarDS dataSetObject = null;
                                H5File hdf5File = null;
                                // The file's open state is remembered and restored after the
                                // attribute copy. A file that was closed before the move ends up
                                // closed again, and an open one is left open.
                                boolean fileOpen = activeProject.isFileOpen();
                                if (fileOpen == false) {
                                    activeProject.setFileOpen(true);
                                }
                                hdf5File = activeProject.getHdfFile();



                                dataSetObject = PB_Log_IO_Manager.getInstance(hdfFilePath).getH5ScalarDSObjectForLogUID(hdf5File, projectName, currentWellID, currentWellboreID, bCheckboxLogNode.getId());
                                dataSetObject = PrinonexHDF_FileIO2.getDataSetObjectForId(hdf5File, "uid", bCheckboxLogNode.getId());
                                // The data.property attribute of the source log is carried to the
                                // new log only when the source has one.
                                dataProperty = PrinonexHDF_FileIO2.getAttributeValue(dataSetObject, "data.property");
                                if (dataProperty != null) {

                                    String[] attributesKeys = {"data.property"};
                                    String[] attributesValues = {dataProperty};
                                    // The attribute is attached using the series key, which is the
                                    // new name if the log was renamed above. This way it reaches
                                    // the copy and not a same-named log.
                                    PB_Log_IO_Manager.getInstance(hdfFilePath).addExtraAttributeToLog(hdf5File, projectName, currentWellID, selectedWellboreID, seriesFromObjLog.getKey().toString(), attributesKeys, attributesValues);
                                }


                                if (fileOpen == false) {
                                    activeProject.setFileOpen(false);
                                }
                             
                                // The source log is removed only after the copy and the attribute
                                // transfer, so a failure before this point leaves the original in
                                // place. The tree is then reloaded to show the move.
                                _removeLogFromHDF(dmtn);
                                updateProjectDataBrowserTree();

                            }
                        }


                    }
                });

                moveLog.add(item);


            }
        }

    }
    
    /**
     * Asks for a new log name that does not clash with the names in the target wellbore. Returns
     * the chosen name, or null if the dialog was closed without renaming.
     */
    private String _invokeRenameLog(DefaultMutableTreeNode selectedList, List<String> existingList) {

        String message1 = "Log - " + selectedList + " is already present in the Wellbore. Please enter a new log name";

        String newname = null;

        Frame f = WindowManager.getDefault().getMainWindow();
        // The array is sized to the list so that toArray fills it in place instead of allocating a
        // new one.
        String[] toArray = new String[existingList.size()];
        toArray = existingList.toArray(toArray);
        GenericRenameDialog logRenameDialog = new GenericRenameDialog(f, true, selectedList.toString(), toArray, "Log", false);

        logRenameDialog.setLocationRelativeTo(f);
        logRenameDialog.setVisible(true);

        if (logRenameDialog.isrenamed()) {

            newname = logRenameDialog.getNewname();
            return newname;
        }
        return null;
    }

    private void addNewWellboreMenuItemActionPerformed(ActionEvent evt) {
        String wellID = "";
        
        if (selectedNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode bIdentifiableNode = (PBIdentifiableNode) selectedNode;
            wellID = bIdentifiableNode.getId();
        }

        // Wellbore names are read from the first child of the selected well node, so that child is
        // expected to be the wellbore folder; a well node with no children throws here.
        TreeNode parent = selectedNode.getChildAt(0);
        int childCount = parent.getChildCount();
        String wellboreName = "";
        
        
        // The existing names are handed to the rename dialog so that it can reject a name that is
        // already used under this well.
        String[] oldNames = new String[childCount];
        
        for(int i = 0; i < childCount; i++){
             String childName = parent.getChildAt(i).toString();
             
             oldNames[i] = childName;
        }
        
        JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
        GenericRenameDialog dialog = new GenericRenameDialog(mainWindow, true, wellboreName,oldNames, "Wellbore", false);
        dialog.setTitle("Enter wellbore name.");
        dialog.setLocationRelativeTo(mainWindow);
        dialog.setVisible(true);
        if (dialog.isrenamed()) {
            wellboreName = dialog.getNewname();
            //now create the wellbore
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();        
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();

            PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(hdfFilePath);
            PB_WellBore_IO_Manager wellBoreIOManager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
            
            // The offset wellbore ID is looked up before the new wellbore is created; an empty
            // result means there is nothing to copy from.
            String offsetWellboreID = WellboreModelUtil.getInstance().getOffsetWellboreID(activeProject, wellBoreIOManager, projectName, wellID, hdfFilePath);
            
            String wellExtraInformation = Xkria_Extention_Util.getWellExtraInformation();
            String newWellboreID = Xkria_Extention_Util.addNewWellbore(wellIOManager, projectName, wellID, wellboreName, wellBoreIOManager, offsetWellboreID);
            MelsaTix_Manager.getInstance().getActiveProject().getActiveWellbore(wellID);
            
            // Offset data is copied only in the GEOSmart product and only when an offset wellbore
            // exists; trim() means a blank ID counts as empty.
            if( !offsetWellboreID.trim().isEmpty() && ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")){
                //copy offset wellbore data.
                WellboreModelUtil.getInstance().handledWellboreModel(activeProject, wellID, newWellboreID, offsetWellboreID);
            }
            
            //read workflow flag 
            String property = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
            
            PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
            
            // Without a configured workflow process no views are created for the new wellbore.
            if(prinonexAppProcess != null){
                for(PrinonexProcessNode spn : prinonexAppProcess.getProcessNodes()){
                    String processName = spn.getProcessName();
                    
                    if(property != null && property.equalsIgnoreCase("true")){
                        XKria_View_Manager.getInstance().createView(projectName, wellID, newWellboreID, hdfFilePath, processName.trim());
                    }else{
                        XKria_View_Manager.getInstance().createView(projectName, wellID, newWellboreID, hdfFilePath, processName.trim() + " View");
                    }
                    
                }
            }

            if (!ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
                XKria_Views_Utility.getInstance().chaeckViewAndActivate(activeProject, "Log");
            }
            
            // Normal pressure settings are saved only when the pore pressure calculation setting
            // is visible.
            if(WellInfoSettings.getVisible("poreprussure.calculate")){
                saveNormallyPressSettings(projectName, hdfFilePath, wellID, newWellboreID, wellExtraInformation);
            }
                        
            // The hierarchy is reloaded last so that the tree shows the wellbore and views created
            // above.
            loadDatabrowserHierarchy();
        }
    }

    private void showWellboreExistingTabMenuItemActionPerformed(ActionEvent evt) {
        _showWellboreInExistingTabAction();
    }

    private void showWellboreNewTabMenuItemActionPerformed(ActionEvent evt) {
        showWellboreOnNewTab();
    }

    protected void showWellboreOnNewTab() {
        
        String wellID = null;
        
        if(selectedNode == null)
            return;
        
        // The selected wellbore node is expected to sit two levels below its well node (well,
        // folder, wellbore); a node placed higher throws here.
        TreeNode wellNode = selectedNode.getParent().getParent();
                
        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            wellID = node.getId();
        }
        
        if(wellID == null)
            return;
        
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        // The wellbore ID is resolved from the node's display text, so it depends on tree labels
        // matching stored wellbore names.
        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(projectName, wellID, hdfFilePath, selectedNode.toString());
        
        showWellboreOnNewTabAction(wellID, wellboreID);        
    }

    protected void showWellboreOnNewTabAction(String wellID, String wellboreID) {
        if ((wellID == null) || (wellboreID == null)) {
            return;
        }

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();

        String wellid = wellID;

        // Three cases follow: the wellbore is already shown, only its well is shown and the
        // wellbore opens in a new tab, or the whole well must be read first.
        if (isWellboreDipslayed(wellID, wellboreID)) {
            Frame mainWindow = WindowManager.getDefault().getMainWindow();
            JOptionPane.showMessageDialog(mainWindow, selectedNode.toString() + " already displayed!");
        } else if (isWellDipslayed(wellID)) {
            ObjWell well = getWellRefFromDisplayedWell(wellID, wellboreID);
            
            String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Wellbore");
            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
            
            final XFEM_WellBore_SelectionAction action =   SystemAction.get(XFEM_WellBore_SelectionAction.class);
            
            // The progress bar is started first, and the work is queued with invokeLater so the
            // bar can paint before the read runs; the view is saved before switching tabs.
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    XKria_Views_Utility.getInstance().saveView();
                    action.activateWellBoreInNewTab(well, projectName, hdfFilePath, wellid, wellboreID);
                }
            });

        } else {//well is not displayed
            String msg = PrinonexProgressPanel.getInstance().getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Well");
            PrinonexProgressPanel.getInstance().initProgressBarDeterminate(msg, 10, false, false);
            
            SwingUtilities.invokeLater(new Runnable() {
                                    
                @Override
                public void run() {
                    PrinonexProgressPanel.getInstance().setLabelMessage("Reading  Wellbore | " +  selectedNode.toString(), true);
                    String _readSingleWell;

                    // Only the exact value "true" selects reading the whole well at once; any
                    // other value uses the single-well read.
                    if (System.getProperty("showallnode.enabled") != null && System.getProperty("showallnode.enabled").equals("true")) {
                        _readSingleWell = dataBrowserEventHandler.readSingleWellAtOneShot(activeProject, wellid, wellboreID, null, null);
                    } else {
                        _readSingleWell = _readSingleWell(activeProject, wellid, wellboreID, null);
                    }

                    // The active well changes only when the read returned a result.
                    if (_readSingleWell != null) {
                        activeProject.setActiveWell(_readSingleWell);
                    }

                }
            });
            
        }
    }

    private void duplicateWellboreActionPerformed(ActionEvent evt) {
        duplicateWellboreAction();
    }

     protected void duplicateWellboreAction() {
        String wellUid = null;
        String wellboreUid = null;
        
        if ((selectedNode != null) && (selectedNode instanceof PBIdentifiableNode)) {
            PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
            wellboreUid = node.getId();
        }
        
        // The well is taken from the grandparent node as in showWellboreOnNewTab; this runs even
        // when selectedNode is null, and throws in that case.
        TreeNode wellNode = selectedNode.getParent().getParent();
                
        if (wellNode instanceof PBIdentifiableNode) {
            PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
            wellUid = node.getId();
        }
        
        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());

        String[] wellBoreNames = _getWellBoreNames(project_Properties.getHDFFilePath(), wellBore_IO_Manager, wellUid);
        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        DuplicateWellboreNameDialog dialog = new DuplicateWellboreNameDialog(mainframe, wellUid, wellboreUid, wellBoreNames, true);

        dialog.setLocationRelativeTo(mainframe);
        dialog.setVisible(true);

        // The tree is refreshed only when the dialog was confirmed.
        if (dialog.isIsOk()) {
            updateProjectDataBrowserTree();
        }
    }

    private void registerAllWellsMenuItemActionPerformed(ActionEvent evt) {
        registerAllWellsToDatabase();
    }

    private void dtsRemoveDataMenuItemActionPerformed(ActionEvent evt) {

        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        
        // Any node whose label is not the imported label is treated as calibrated data.
        String dataRemoved =
                selectedNode.toString().equalsIgnoreCase(PBTreeLoader.IMPORTED) ?
                    PBTreeLoader.IMPORTED : PBTreeLoader.CALIBRATED;
        
        String dataTypeRemoved =
        selectedNode.toString().equalsIgnoreCase(PBTreeLoader.IMPORTED) ?
           PBTreeLoader.DTSRAWDATA : "DTS_Calibrated_Data";
        
        int showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow, "Do you want to remove " + dataRemoved + " ?", "", JOptionPane.YES_NO_OPTION);

        if (showConfirmDialog == JOptionPane.YES_OPTION) {
            dataBrowserEventHandler.removeDTSDataFromHDF(selectedNode, dataTypeRemoved);
            updateProjectDataBrowserTree();
        }
    }

    private void addGroupMenuActionPerformed(ActionEvent evt) {
        addGroupNodeActionPerformed();
    }

    protected void addGroupNodeActionPerformed() {
    }

    private void removeFolderMenuActionPerformed(ActionEvent evt) {
        removeFolderMenu();
    }

    protected void removeFolderMenu() {
    }

    private void saveDBHierarchyActionPerformed(ActionEvent evt) {
        // Saving the hierarchy also hides the test menu item.
        testMenuItem.setVisible(false);
        saveDataBrowserHierarchy(true);
    }

    private void loadHierarchyMenuItemActionPerformed(ActionEvent evt) {
        // Loading first calls save with false, then rebuilds the tree from the stored hierarchy.
        saveDataBrowserHierarchy(false);
        loadDatabrowserHierarchy();
    }


    private void testMenuItemActionPerformed(ActionEvent evt) {
        insertNewNodesInSavedEncapsulator();
    }


    private void renameGroupMenuItemActionPerformed(ActionEvent evt) {
        renameGroupMenu();
    }


    private void sortAscendingActionPerformed(ActionEvent evt) {
        sortDatabrowserNodes(true);
    }


    private void sortDescendingActionPerformed(ActionEvent evt) {
        sortDatabrowserNodes(false);
    }

    public void sortDatabrowserNodes(boolean sortAscending) {
        
    }


    private void sortAscendingPropertyChange(PropertyChangeEvent evt) {
    }


    private void registerWellDBMenuItemActionPerformed(ActionEvent evt) {

        String wellID = null;
        String dbUrl = null;

        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        int result = JOptionPane.showConfirmDialog(mainWindow, dbConnectPanel, "Please Enter Database information: ", JOptionPane.OK_CANCEL_OPTION);

        if (result == JOptionPane.OK_OPTION) {

            String strPassword = new String(password.getPassword());
            // The password travels inside the JDBC URL as a query parameter, so this string must
            // not be logged or shown; the log line below rebuilds the URL without the user and
            // password parts.
            dbUrl = "jdbc:mysql://" + ipAddress.getText() + ":" + port.getText() + "/" + dbName.getText() + "?user=" + userName.getText() + "&password=" + strPassword;

            // credentials are left out of the log
            System.out.println("url: " + "jdbc:mysql://" + ipAddress.getText() + ":" + port.getText() + "/" + dbName.getText());

            if (selectedNode instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) selectedNode;
                wellID = node.getId();

                if (wellID != null) {
                    MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                    String projectName = activeProject.getProject_Properties().getProjectName();
                    String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

                    String xmlText = null;
                    String wellExtInfo = null;

                    // An open HDF file handle is reused when there is one; otherwise the manager
                    // reads by project name.
                    if (activeProject.isFileOpen() && (activeProject.getHdfFile() != null)) {
                        xmlText = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellInfo(activeProject.getHdfFile(), activeProject.getProject_Properties().getProjectName(), wellID);
                        wellExtInfo = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellExtInfo(activeProject.getHdfFile(), activeProject.getProject_Properties().getProjectName(), wellID);
                    } else {
                        xmlText = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellInfo(activeProject.getProject_Properties().getProjectName(), wellID);
                        wellExtInfo = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellExtInfo(activeProject.getProject_Properties().getProjectName(), wellID);
                    }

                    // Registration stops without a message when either the well XML or its extra
                    // information is missing.
                    if (wellExtInfo == null || xmlText == null) {
                        return;
                    }

                    Statement createStatement = null;

                    try {
                        StringBuffer buffer = new StringBuffer(wellExtInfo);
                        Well_Ext_Info wellInfo = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Well_Ext_Info.class);

                        ObjWell well = ObjWell.Factory.parse(xmlText);

                        PB_WellDB_ConnectionManager instance = PB_WellDB_ConnectionManager.getInstance();
                        instance.setConnectionUrl(dbUrl);
                        instance.initConnection();

                        Connection connection = PB_WellDB_ConnectionManager.getInstance().getConnection();

                        if (connection != null) {
                            try {
                                createStatement = connection.createStatement();
                            } catch (SQLException ex) {
                                Exceptions.printStackTrace(ex);
                            }

                            try {
                                loadToDB(connection, well, wellInfo, hdfFilePath, projectName);
                            } catch (SQLException ex) {
                                JOptionPane.showMessageDialog(mainWindow, "Database connection failed,check your database information!", "", JOptionPane.WARNING_MESSAGE);
                            }

                            // The connection is closed and the success message shown even when
                            // loadToDB threw, so the user can see a failure warning followed by a
                            // success message.
                            instance.closeConnection();
                            JOptionPane.showMessageDialog(mainWindow, well.getName() + " registered successfully", "", JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(mainWindow, "Database connection failed", "", JOptionPane.WARNING_MESSAGE);
                        }
                    } catch (XmlException ex) {
                        Exceptions.printStackTrace(ex);
                    } finally {
                        // Only the statement is closed here; the connection is closed through the
                        // connection manager above, and is not closed when parsing throws before
                        // that point.
                        try {
                            if (createStatement != null) {
                                createStatement.close();
                            }
                        } catch (SQLException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                }
            }
        }
    }

	private void formMouseReleased(java.awt.event.MouseEvent evt) {
	}

	private void clearDTSdataActionPerformed(java.awt.event.ActionEvent evt) {
		Frame mainframe = WindowManager.getDefault().getMainWindow();
                String calibratedImportedDataType=null;
                String dataRemoved;
                // The node label decides which data is cleared. Any label other than IMPORTED is
                // treated as calibrated.
                if (selectedNode.toString().equalsIgnoreCase(PBTreeLoader.IMPORTED))
                {
                    dataRemoved = PBTreeLoader.IMPORTED;
                    calibratedImportedDataType=PBTreeLoader.DTSRAWDATA;
                }
                else
                {
                    dataRemoved = PBTreeLoader.CALIBRATED;
                    calibratedImportedDataType="DTS_Calibrated_Data";
                }
		
		int x = JOptionPane.showConfirmDialog(mainframe, "Do you want to remove DTS data ?", "", JOptionPane.YES_NO_OPTION);
		// 0 is YES_OPTION. The tree is rebuilt only after the data is removed.
		if (x == 0) {
			dataBrowserEventHandler.removeDTSDataFromHDF(selectedNode, calibratedImportedDataType);
			updateProjectDataBrowserTree();
		}
	}

         private void _expandActiveWellbore() {
		MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
		MelsaTix_Project activeProject = manager.getActiveProject();
		String filePath = activeProject.getProject_Properties().getHDFFilePath();
		String pName = activeProject.getProject_Properties().getProjectName();
		ObjWell activewell = activeProject.getActiveWell();
		if (activewell != null) {

			String wellID = activewell.getUid();
			String wellBoreId = activeProject.getActiveWellbore(wellID);
			// The wellbore path is needed as well as the id because findNode also matches on the
			// HDF path.
			String ooid = PB_WellBore_IO_Manager.getInstance(filePath).getWellborePathForWellboreID(pName, wellID, wellBoreId);
			DefaultMutableTreeNode findnode = findNode(root, wellBoreId, PBTreeLoader.WELLBORE, ooid);
			if (findnode != null) {
				// Expands every descendant of the wellbore, not just the wellbore itself.
				Enumeration breadthFirstEnumeration = findnode.breadthFirstEnumeration();
				while (breadthFirstEnumeration.hasMoreElements()) {
					DefaultMutableTreeNode element = (DefaultMutableTreeNode) breadthFirstEnumeration.nextElement();
					tree.expandPath(new TreePath(element.getPath()));
				}

			}
		}
	}
	 /**
	  * Searches breadth-first, so the match nearest to the given root wins when several nodes
	  * share id, type and path. Returns null when nothing matches.
	  */
	 public DefaultMutableTreeNode findNode(DefaultMutableTreeNode root, String s, String type, String hdfPath) {
        @SuppressWarnings("unchecked")
        Enumeration nodeEnumeration = root.breadthFirstEnumeration();
        while (nodeEnumeration.hasMoreElements()) {
            Object node = nodeEnumeration.nextElement();
            if (node instanceof PBIdentifiableNode) {
                PBIdentifiableNode dnode = (PBIdentifiableNode) node;
                // A node matches only when id, HDF path and type are all non-null and equal to the
                // node's values. A null argument never matches. The single & still evaluates both
                // sides, which is harmless here because each side is null-checked first.
                if (s != null && s.equals(dnode.getId()) && hdfPath != null && hdfPath.equals(dnode.getHdfPath()) & type!=null && type.equals(dnode.getType())) {
                    return (DefaultMutableTreeNode) node;
                }
            }
        }
        return null;
    }

	protected void collapseAllChildNodesAction() {
	}

	protected void expandAllChildNodesAction() {
	}

	protected void sortAscending() {
	}

	protected void sortDescending() {
	}

	protected void renameGroupMenu() {
	}

	private void expandChildsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		expandAllChildNodesAction();
	}

	private void collapseAllMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		collapseAllChildNodesAction();
	}

	private void renameProjectActionPerformed(java.awt.event.ActionEvent evt) {

		MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
		PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(project_Properties.getHDFFilePath());
		String hfdFilePath = project_Properties.getHDFFilePath();

		HashMap<String, String> porjectNodesListWithNames = project_IO_Manager.getPorjectNodesListWithNames(hfdFilePath);
		ArrayList<String> nameList = new ArrayList<>();

		for (Map.Entry<String, String> entrySet : porjectNodesListWithNames.entrySet()) {
			String name = entrySet.getValue();
			if(name!=null){
			String addprojectName = name;
			nameList.add(addprojectName);
			}
		}

		String[] projectNames = new String[nameList.size()];
		projectNames = nameList.toArray(projectNames);

		JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
		GenericRenameDialog dialg = new GenericRenameDialog(mainframe, true,selectedNode.toString(), projectNames, "Project",
				true);

		dialg.setLocationRelativeTo(mainframe);
		dialg.setVisible(true);

		if (!dialg.isrenamed()) {
			return;
		}
		// The display name is renamed under both the old display name and the internal project
		// name, so stored entries under either key pick up the new name.
		PB_Project_IO_Manager.getInstance(hfdFilePath).renameProjectDisplayName(project_Properties.getProjectDisplayName(), dialg.getNewname());
		PB_Project_IO_Manager.getInstance(hfdFilePath).renameProjectDisplayName(project_Properties.getProjectName(), dialg.getNewname());
		project_Properties.setProjectDisplayName(dialg.getNewname());

		selectedNode.setUserObject(dialg.getNewname());
		model.nodeChanged(selectedNode);

		MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
		MelsaTix_Project activeProject = manager.getActiveProject();
		String displayName;
		int index;
		String projectLocation = project_Properties.getProjectLocation();

		String cacheText = "";
		final String PROP_FILE_PATH = "org.netbeans.core.startup.Bundle";
		final String PROP_FILE_KEY1 = "currentVersion";
		final String PROP_FILE_KEY4 = "Path";
		String delimeter = File.separator;
		// Keeps the trailing separator. Example: "/data/p/x.melsatix" gives "/data/p/". When
		// there is no separator, idx is -1 and the result is empty.
		int idx = projectLocation.lastIndexOf(delimeter);
		String oldFileLocation = projectLocation.substring(0, idx + 1);

		displayName = project_Properties.getProjectDisplayName();

		if (activeProject != null) {
			cacheText = NbBundle.getBundle(PROP_FILE_PATH).getString(PROP_FILE_KEY1);
			index = cacheText.indexOf("{0}");
			if (oldFileLocation != null) {

				// The title is the bundle text followed by the path built from the new display
				// name. The "{0}" index is computed but not used.
				cacheText += " " + PROP_FILE_KEY4 + " " + oldFileLocation + displayName + ".melsatix";
			}
			mainframe.setTitle(cacheText);

		}
		// Saved without a message so the renamed node persists in the saved hierarchy.
		saveDataBrowserHierarchy(false);
	}

	private void expandActiveWellboreMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		// The reload collapses the tree, so only the active wellbore's subtree ends up expanded.
		model.reload(root);
		_expandActiveWellbore();
	}

	protected void insertNewNodesInSavedEncapsulator() {
	}

	public void saveDataBrowserHierarchy(boolean showMsg) {
	}

	public void loadDatabrowserHierarchy() {
	}

	private void addImageMenuActionPerformed(java.awt.event.ActionEvent evt) {
		_addImage(evt);
	}

	public void saveTemplateEventHandeler(File f) {

		// The root must be a PBDatabrowserDataNode, otherwise the cast throws.
		PBDatabrowserDataNode root = (PBDatabrowserDataNode) tree.getModel().getRoot();
		DataBrowserXmlNode rootXmlNode = new DataBrowserXmlNode();
		rootXmlNode.setDescriptor(root.getDataDescriptor());

		_recursevilyCreateTemplate(root, rootXmlNode);
		DataBrowserTemplate_XML_IO.saveDataBrowserXmlNode(f, rootXmlNode);

	}

	/**
	 * Mirrors the tree depth-first into XML nodes. Every descendant must be a
	 * PBDatabrowserDataNode, otherwise the cast throws.
	 */
	private void _recursevilyCreateTemplate(PBDatabrowserDataNode root, DataBrowserXmlNode rootXmlNode) {

		Enumeration children = root.children();
		while (children.hasMoreElements()) {
			PBDatabrowserDataNode nextNode = (PBDatabrowserDataNode) children.nextElement();
			DataBrowserXmlNode nextXmlNode = new DataBrowserXmlNode();
			nextXmlNode.setDescriptor(nextNode.getDataDescriptor());
			rootXmlNode.getChilds().add(nextXmlNode);
			_recursevilyCreateTemplate(nextNode, nextXmlNode);
		}

	}

	private void removeCorrelationPopupActionPerformed(java.awt.event.ActionEvent evt) {
		MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
		if (activeProject != null) {
			// Marks the file as open when it is closed or has no handle. removeEquation below
			// receives getHdfFile(), which may still be null.
			if (activeProject.isFileOpen() == false || activeProject.getHdfFile() == null) {
				activeProject.setFileOpen(true);
			}

			String pName = activeProject.getProject_Properties().getProjectName();
			String filePath = activeProject.getProject_Properties().getHDFFilePath();
			Frame mainframe = WindowManager.getDefault().getMainWindow();

			int x = JOptionPane.showConfirmDialog(mainframe, "Do you want to delete selected equations.?", "Remove Equation", JOptionPane.YES_NO_OPTION);
			if (x == 0) {
				PB_Project_IO_Manager.getInstance(filePath).removeEquation(activeProject.getHdfFile(), pName, selectedNode.toString());
				selectedNode.removeFromParent();
				// Cleared so later actions do not act on the detached node.
				selectedNode = null;
				model.reload(root);
				tree.expandAll();
			}
		}

	}

	private boolean isWellboreDipslayed(String wellID, String well) {

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        WellTopComponent top;
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                top = (WellTopComponent) t;
                // Both well uid and wellbore id are compared case-insensitively. A window whose
                // well is null would throw here.
                if (top.getWell().getUid().equalsIgnoreCase(wellID) && (top.getWellBoreId().equalsIgnoreCase(well))) {
                    return true;
                }
            }
        }
        return false;
    }
	private ObjWell getWellRefFromDisplayedWell(String wellID, String well) {

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        WellTopComponent top;
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                top = (WellTopComponent) t;
                // Returns the first open window's well with that uid, ignoring the wellbore.
                // Returns null when none is open.
                if (top.getWell().getUid().equalsIgnoreCase(wellID)){
                    return top.getWell();
                }
            }
        }
        return null;
    }

       private boolean isWellDipslayed(String wellID) {

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        WellTopComponent top;
        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                top = (WellTopComponent) t;
                if (top.getWell().getUid().equalsIgnoreCase(wellID)){
                    return true;
                }
            }
        }
        return false;
    }

	private void saveNormallyPressSettings(String projectName, String hdfPath, String wellUID, String wellboreID,
			String extraInformation) {
		Interpretation_Module_Manager instance = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw",
				wellUID, wellboreID);
		instance.updateNormallyPressSettings(extraInformation, "");
		instance.CalculateNormallyPressArea();
	}

	private void _showCrossPlot2() {
		if (selectedNode != null) {
			// The node label is used as the correlation name for the lookup. Nothing is shown when
			// no correlation is stored under it.
			String correlationName = selectedNode.getUserObject().toString();
			MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
			String filePath = activeProject.getProject_Properties().getHDFFilePath();
			String pName = activeProject.getProject_Properties().getProjectName();
			String correlation = PB_Project_IO_Manager.getInstance(filePath).getCorrelation(pName, correlationName);
			if (correlation != null) {
				ScientificEquationWithPath equation = (ScientificEquationWithPath) ScientficEquWithPath_XML_IO
						.getObjectInfoFromString(correlation, ScientificEquationWithPath.class);
				// equations without a selected X list are shown by the data preparation plot manager
				if (equation.getSelectedXList() == null) {
					DataPreparationPlotManager dpPlotManager = DataPreparationPlotManager.getInstance();
					dpPlotManager.showCrossplotFromSEquation(equation, equationMap);
				} else {
					CrossPlot_Manager crossPlot = CrossPlot_Manager.getInstance();
					crossPlot.showCrossplotFromSEquation(equation);
				}
			}
		}
	}

	public void updateProjectDataBrowserTree() {

		// Full rebuild from the HDF file only when the system property is exactly "true".
		// Otherwise only the active project's node is cleared and refreshed.
		if (System.getProperty("showallnode.enabled") != null && System.getProperty("showallnode.enabled").equals("true")) {
			_initTree();
			_clearTree();
			_addMouseEvent();
			MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
			MelsaTix_Project activeProject = manager.getActiveProject();
			if (activeProject != null) {

				MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
				PBTreeLoader.getInstance().loadTreeAtOneShot(getRoot(), project_Properties.getHDFFilePath());
				// Expansion is deferred so it runs after the rebuilt model has been applied on the
				// event thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						expandAll();
					}
				});
			}
		} else {

			int childCount = getRoot().getChildCount();
			for (int i = 0; i < childCount; i++) {
				DefaultMutableTreeNode projectNode = (DefaultMutableTreeNode) getRoot().getChildAt(i);

				MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
				MelsaTix_Project activeProject = manager.getActiveProject();
				MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
				// Project nodes are matched on trimmed label against the internal project name,
				// not the display name.
				if (projectNode.toString().trim().equals(project_Properties.getProjectName())) {
					clearWells(projectNode);
					refresh(projectNode);
					getModel().reload();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							expandAll();
						}
					});

				}
			}
		}
		// Runs in both branches, after the tree is loaded, so checkbox state reflects the new
		// nodes.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				updateLogCheckBoxNode();
			}
		});

	}

	public void changeProjectName(String oldName, String newName) {
		int childCount = getRoot().getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode projectNode = (DefaultMutableTreeNode) getRoot().getChildAt(i);
			// Every project node whose trimmed label equals oldName is renamed, not only the
			// first.
			if (projectNode.toString().trim().equals(oldName)) {
                            projectNode.setUserObject(newName);
				
			}
			
		}
		getModel().reload();
		expandAll();

	}
	private void _loadWellbores(String hfdFilePath, Object get, String item, String userObject, String wellBore) {
		PB_Log_IO_Manager logIO_Manager = PB_Log_IO_Manager.getInstance(hfdFilePath);
                PB_WellBore_IO_Manager wellBoreIO_Manager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
                String WellBoreID = wellBoreIO_Manager.getWellboreIDForWellboreName(get.toString(), item, hfdFilePath, wellBore);
		HashMap<String, String> logListWithID = logIO_Manager.getLogListWithID(get.toString(), item, WellBoreID);
		List logList = logIO_Manager.getLogList(get.toString(), item, WellBoreID);
                // When no log has an ID, the plain name list is sorted and inserted. If it is
                // empty too, nothing is added for this wellbore.
                if (logListWithID.isEmpty()) {
			if (logList.isEmpty()) {
				return;
			}
			Collections.sort(logList);
			insertLogsInDataBrowserTree(get.toString(), userObject, wellBore, logList);
			
		} else {
			// Only logs absent from the ID map are inserted here, and only when both lists are
			// non-empty and differ in size. Walking backwards keeps earlier indexes valid while
			// entries are removed. Example: logs [A,B,C] with ID map values {A,B} leaves [C].
			if (!(logList.isEmpty()) && logList.size() != logListWithID.size()) {
				int size = logList.size();
				for (int i = size - 1; i >= 0; i--) {
					if (logListWithID.containsValue((String) logList.get(i))) {
						// Removes by value, not by index, so only the first matching name is
						// dropped if the list holds duplicates.
						logList.remove(((String) logList.get(i)));
					}
				}
				Collections.sort(logList);
				insertLogsInDataBrowserTree(get.toString(), userObject, wellBore,logList);
			}

			// Logs that have IDs are always inserted after any ID-less logs, ordered by name
			// ignoring case.
			HashMap sortMapByValue = sortMapByValue(logListWithID);
			insertLogsInDataBrowserTree(get.toString(),userObject, wellBore,sortMapByValue);
		}

	}

	/**
	 * Returns a LinkedHashMap typed as HashMap, so callers keep the sorted insertion order.
	 * Entries are compared by the upper-cased text of their values, so "gr" and "GR" tie and keep
	 * their original relative order, since the sort is stable. A null value throws on toString().
	 */
	private static HashMap sortMapByValue(Map unsortMap) {
		List list = new LinkedList(unsortMap.entrySet());
           
        Collections.sort(list, new Comparator() {

                    @Override
                    public int compare(Object k1, Object k2) {
                    return ((Comparable) ((Map.Entry)(k1)).getValue().toString().toUpperCase())
                                                        .compareTo(((Map.Entry) (k2)).getValue().toString().toUpperCase());
                    }
        });

		HashMap sortedMap = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}

	private void _loadWells(String hfdFilePath, Object get, String item, String userObject) {
		List<String> wellboreNodesList;
		String wellBore;
		PB_WellBore_IO_Manager wellBoreIO_Manager = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
		MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
		MelsaTix_Project activeProject = manager.getActiveProject();
		String pName = activeProject.getProject_Properties().getProjectName();
		wellboreNodesList = wellBoreIO_Manager.getWellboreNodesList(hfdFilePath, get.toString(), item);

		// Wellbore nodes are inserted first so each wellbore's logs have a parent to attach to.
		insertWellBoresInDataBrowserTree(get.toString(), userObject, wellboreNodesList, item);
		for (String item1 : wellboreNodesList) {
			// Each wellbore id is turned into its name because _loadWellbores looks the wellbore
			// up by name.
			wellBore = wellBoreIO_Manager.getWellboreNameForWellboreID(pName, item, hfdFilePath, item1);
			_loadWellbores(hfdFilePath, get, item, userObject, wellBore);
		}
	}

	public void _loadProjects(String hfdFilePath, Object get) {
		
		List<String> wellNodesList;
		PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
		wellNodesList = wellIOManager.getWellNodesList(hfdFilePath, get.toString());
		List<String> wellNodesListSorted = new ArrayList<String>();
		// Keyed by well name, so wells come out in name order. Two wells with the same name keep
		// only the last id read, so that well gets no node or wellbores even though wellCount
		// still includes it.
		TreeMap<String, String> wellNameVSidMap = new TreeMap<>();
		DefaultMutableTreeNode wellsGroup = _getWellsNode();
		// The group label counts every id read, duplicates by name included. Example: 5 ids give
		// "Wells (5)".
		wellCount = wellNodesList.size();
		if (wellsGroup != null) {
			wellsGroup.setUserObject("Wells (" + wellCount + ")");
		}

		for (String item : wellNodesList) {
			String wellName = wellIOManager.getWellName(get.toString(), item);
			wellNameVSidMap.put(wellName, item);
		}

		for (String key : wellNameVSidMap.keySet()) {
			wellNodesListSorted.add(wellNameVSidMap.get(key));
		}
		// Well nodes must exist before _loadWells adds wellbores and logs beneath them.
		insertWellsInDataBrowserTree(get.toString(), wellNodesListSorted);

		for (String key : wellNameVSidMap.keySet()) {
			_loadWells(hfdFilePath, get, wellNameVSidMap.get(key), key);
		}
		PB_Project_IO_Manager prmIO_Mgr = PB_Project_IO_Manager.getInstance(hfdFilePath);
		String[] allCorrelations = prmIO_Mgr.getAllCorrelations(get.toString());

		_insertCorrelationsInDataBrowserTree(get.toString(), allCorrelations);
		expandAll();
	}

	private void _insertCorrelationsInDataBrowserTree(String projectName, String[] allCorrelations) {
		// A null array means there are no correlations and leaves the tree unchanged.
		if (allCorrelations == null) {
			return;
		}
		// A null correlationsSubNode would throw on add when the project has no "Correlations"
		// child, since only projectNode is checked.
		DefaultMutableTreeNode projectNode = _getNodeWithName(getRoot(), projectName);
		DefaultMutableTreeNode correlationsSubNode = _getNodeWithName(projectNode, "Correlations");

		if (projectNode != null) {
			for (String item : allCorrelations) {
				correlationsSubNode.add(new DefaultMutableTreeNode(item));
			}
		}
	}

    private void _handleCorrelationEvent(String correlationName) {
        MelsaTix_Project  activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if(activeProject != null ){
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String  hfdFilePath = project_Properties.getHDFFilePath();
            String projectName = project_Properties.getProjectName();
           
            PB_Project_IO_Manager manager = PB_Project_IO_Manager.getInstance(hfdFilePath);
            manager.getCorrelation(projectName, correlationName);
        
        }
        
    }
    
    private boolean _isProjectLoaded(Object lastPathComponent) {
        // Throws NullPointerException if no project node carries this name or the project node has
        // no "Wells" child. Both lookups return null rather than failing.
        DefaultMutableTreeNode projectNode = _getNodeWithName(getRoot(),lastPathComponent.toString());
        DefaultMutableTreeNode wellsGroup = _getNodeWithName(projectNode, "Wells");
        // A project counts as loaded as soon as its "Wells" group holds at least one well. A
        // project with zero wells always reads as not loaded.
        if(wellsGroup.getChildCount()>0){
            return true;
        }
        return false;
    }

    private void _clearTree(){
        // The model must be reloaded after removing children, or the JTree keeps painting rows for
        // nodes that no longer exist.
        getRoot().removeAllChildren();
        getModel().reload();
    }
    
     /**
      * Does nothing when there is no active project or no project node with this name. Every well
      * goes under the first "Wells" group found, not under the named project's own group.
      */
     public void  insertWellsInDataBrowserTree(String project,Iterable<String> wells ){
         
         MelsaTix_Project  activeProject = MelsaTix_Manager.getInstance().getActiveProject();
         if(activeProject != null){
            MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
            String  hfdFilePath = project_Properties.getHDFFilePath();
            PB_Well_IO_Manager wellIOManager = PB_Well_IO_Manager.getInstance(hfdFilePath);
         
            DefaultMutableTreeNode projectNode = _getNodeWithName(getRoot(), project);
            DefaultMutableTreeNode wellsGroup = _getWellsNode();
            if (projectNode != null){
                for (String wellUID : wells) {
                    DefaultMutableTreeNode wellNode = _createWellNodeWithName(wellIOManager.   getWellName(project, wellUID), wellUID);
                    // Each well gets an empty "Wellbores" group straight away, because
                    // insertWellBoresInDataBrowserTree looks that group up by exact name.
                    wellNode.add(new DefaultMutableTreeNode("Wellbores"));
                    wellsGroup.add(wellNode);
                }
            } 
         }
     }
     private DefaultMutableTreeNode  _createWellNodeWithName(String wellName,String wellUID){
         PBWellTreeNode  wellNode = new PBWellTreeNode(wellName);   
         wellNode.setId(wellUID);
         return  wellNode;
     }
    
    /**
     * Precondition: an active project must exist, or line 104 throws. The well is found by display
     * name, so two wells with the same name resolve to the first one.
     */
    public void insertWellBoresInDataBrowserTree(String project,String wellName,Iterable<String> wellbores,String wellID){
      
       DefaultMutableTreeNode projectNode= _getNodeWithName(getRoot(),project);
       DefaultMutableTreeNode wellsGroup = _getWellsNode();
       if(projectNode != null){
          DefaultMutableTreeNode wellNode = _getNodeWithName(wellsGroup, wellName);
          // Looked up before the null check on wellNode. If the well is absent, this call throws
          // before the check is reached.
          DefaultMutableTreeNode  wellboresGroup = _getNodeWithName(wellNode, "Wellbores");
          String hdfFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
          PB_WellBore_IO_Manager IOManager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
          if(wellNode != null){
              for(String wellboreID:wellbores){
               String WellBore = IOManager.getWellboreNameForWellboreID(project, wellID, hdfFilePath, wellboreID);
               DefaultMutableTreeNode wellboreNode = _createWellBoreNodeWithName(WellBore, wellboreID);
               // "Logs" and "Images" are matched by exact name later on, so these labels must stay
               // as they are.
               wellboreNode.add(new DefaultMutableTreeNode("Logs"));
               wellboreNode.add(new DefaultMutableTreeNode("Images"));
               wellboresGroup.add(wellboreNode);
            }
          }           
       }
       
    }
    
    private DefaultMutableTreeNode _createWellBoreNodeWithName(String wellBoreName,String wellboreID){
        PBWellTreeNode  wellBoreNode = new PBWellTreeNode(wellBoreName);
        // The return value is discarded, and the call does not change the tree.
        root.getIndex(wellBoreNode);
        wellBoreNode.setId(wellboreID);
        return wellBoreNode;
    }
   
    /**
     * Log names of the form "run__curve" are grouped under a run node named by the part before
     * "__". For example, "R1__GR" and "R1__RHOB" both land under one "R1" node. Names without "__"
     * go straight under "Logs".
     */
    public void insertLogsInDataBrowserTree(String project,String well,String wellbore,Iterable<String> logs){
         DefaultMutableTreeNode projectNode = _getNodeWithName(getRoot(),project);
         DefaultMutableTreeNode wellsGroup = _getWellsNode();
         if(projectNode != null ){
             DefaultMutableTreeNode  wellNode = _getNodeWithName(wellsGroup, well);    
             DefaultMutableTreeNode wellboresGroup = _getNodeWithName(wellNode,  "Wellbores");
             if(wellNode != null){
                 DefaultMutableTreeNode wellboreNode = _getNodeWithName(wellboresGroup, wellbore);
                 // Evaluated before the null check on wellboreNode, so a missing wellbore throws
                 // here.
                 DefaultMutableTreeNode logsGroup = _getNodeWithName(wellboreNode,  "Logs");
                 if(wellboreNode != null){
                     for (String l : logs) {
                        if (l.contains("__")) {
                            // Only the first two parts are used. "A__B__C" files "B" under run "A"
                            // and drops "C". Input such as "A__" splits into a single part and
                            // throws at the next index.
                            String[] split = l.split("__");
                            String s0 = split[0];
                            String s1 = split[1];   
                            /*if  Run is already there then add this log under */
                            int childCount = logsGroup.getChildCount();
                            DefaultMutableTreeNode currentRun = null;
                            // Runs are reused by matching the user object, so a repeated run name
                            // adds no second run node. Duplicate curve names are still added
                            // again.
                            for (int i = 0; i < childCount; i++) {
                                DefaultMutableTreeNode childAt = (DefaultMutableTreeNode) logsGroup.getChildAt(i);
                                if (childAt.getUserObject().equals(s0)) {
                                    currentRun = childAt;
                                    break;
                                }
                            }
                            if (currentRun == null) {
                                currentRun = new DefaultMutableTreeNode(s0);
                                logsGroup.add(currentRun);
                            }
                            DefaultMutableTreeNode  logNode = _createLogNodeWithName(s1);
                            currentRun.add(logNode);
                        }
                      else {
                           DefaultMutableTreeNode  logNode = _createLogNodeWithName(l);
                           logsGroup.add(logNode);
                       }
                   }
                    
                }
            }
        }
    }
    
     /**
      * Map key is the log id and the value is the display name. Keys made only of digits become
      * stored log nodes, and any other key becomes a calculated log. HashMap iteration order
      * decides the order of the nodes.
      */
     public void insertLogsInDataBrowserTree(String project,String well,String wellbore,HashMap<String,String> logs){
         DefaultMutableTreeNode projectNode = _getNodeWithName(getRoot(),project);
         DefaultMutableTreeNode wellsGroup = _getWellsNode();
         if(projectNode != null ){
             MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
             if(activeProject != null ){
                 MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
                 String  hdfFilePath = project_Properties.getHDFFilePath();
                 PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
                 // Stays empty if the well node does not carry an id, and that empty uid is then
                 // used for the wellbore lookup.
                 String wellUid="";
                 DefaultMutableTreeNode wellNode = _getNodeWithName(wellsGroup, well);                         
                 if(wellNode != null){
                     if(wellNode instanceof PBIdentifiableNode){
                         PBIdentifiableNode node=(PBIdentifiableNode)wellNode;
                         wellUid=node.getId();
                     }            
                     // The wellbore id is needed only to read the "data.source" attribute of
                     // run-grouped logs.
                     String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project, wellUid, hdfFilePath, wellbore);
                     DefaultMutableTreeNode wellboresGroup = _getNodeWithName(wellNode,  "Wellbores");
                     DefaultMutableTreeNode wellboreNode = _getNodeWithName(wellboresGroup, wellbore);
                     DefaultMutableTreeNode logsGroup = _getNodeWithName(wellboreNode,  "Logs");
                     if(wellboreNode != null){
                         Set<Map.Entry<String, String>> entrySet = logs.entrySet();
                         for(Object entity:entrySet){
                             DefaultMutableTreeNode  logNode = null;
                             if(entity instanceof Map.Entry){
                                 Map.Entry  mapEntity = (Map.Entry)entity;
                                 // Computed for every entry but only consulted for names without
                                 // "__". Run-grouped entries always become stored log nodes,
                                 // whatever the key.
                                 boolean contains = mapEntity.getKey().toString().matches("[0-9]+");
                                 String l = mapEntity.getValue().toString();
                                 if (l.contains("__")) {
                                     String[] split = l.split("__");
                                     String s0 = split[0];
                                     String s1 = split[1];   
                                     /*if  Run is already there then add this log under */
                                     int childCount = logsGroup.getChildCount();
                                     DefaultMutableTreeNode currentRun = null;
                                     for (int i = 0; i < childCount; i++) {
                                         DefaultMutableTreeNode childAt = (DefaultMutableTreeNode) logsGroup.getChildAt(i);
                                         if (childAt.getUserObject().equals(s0)) {
                                             currentRun = childAt;
                                             break;
                                         }
                                     }
                                     if (currentRun == null) {
                                         currentRun = new DefaultMutableTreeNode(s0);
                                         logsGroup.add(currentRun);
                                     }
                                     logNode = _createLogNodeWithName(s1);
                                     currentRun.add(logNode);
                                     if(logNode instanceof PBCheckboxLogNode){
                                         PBCheckboxLogNode checkboxLogNode=(PBCheckboxLogNode)logNode;
                                         checkboxLogNode.setId(mapEntity.getKey().toString());
                                         PB_Data_Accessor instance = PB_Data_Accessor.getInstance(hdfFilePath);
                                         // The attribute is read with the full "run__curve" value
                                         // as the log name, not the split curve name.
                                         String dataSource = instance.getAttributeOfLog(project, wellUid, wellboreID, mapEntity.getValue().toString(), "data.source");
                                         checkboxLogNode.setDataSource(dataSource);
                                     }else  if(logNode instanceof PBCheckboxCalculatedLog){
                                         PBCheckboxCalculatedLog checkboxLogNode=(PBCheckboxCalculatedLog)logNode;
                                         checkboxLogNode.setId(mapEntity.getKey().toString());
                                     }
                                 }
                                 else {
                                     if(contains){
                                         logNode = _createLogNodeWithName(mapEntity.getValue().toString());
                                     }else{
                                         logNode = _createCalculatedLogNodeWithName(mapEntity.getValue().toString());
                                     }
                                     logsGroup.add(logNode);
                                     if(logNode instanceof PBCheckboxLogNode){
                                         PBCheckboxLogNode checkboxLogNode=(PBCheckboxLogNode)logNode;
                                         checkboxLogNode.setId(mapEntity.getKey().toString());
                                     }
                                     else if(logNode instanceof PBCheckboxCalculatedLog){
                                         PBCheckboxCalculatedLog checkboxLogNode=(PBCheckboxCalculatedLog)logNode;
                                         checkboxLogNode.setId(mapEntity.getKey().toString());
                                     }
                                 }
                                
                             }
                         }                     
                    }
                }
             }
        }
    }
    
    /**
     * Returns a PBCheckboxLogNode. Tooltip code recognises stored logs by this type.
     */
    private DefaultMutableTreeNode  _createLogNodeWithName(String logName){
        PBCheckboxLogNode  logNode = new PBCheckboxLogNode(logName);
        return logNode;
    }
    private DefaultMutableTreeNode  _createCalculatedLogNodeWithName(String logName){
        PBCheckboxCalculatedLog  logNode = new PBCheckboxCalculatedLog(logName);
        return logNode;
    }
    public void insertFormationInDataBrowserTree(String project,String well,String wellBore, Iterable<String>  formations){
         DefaultMutableTreeNode projectNode = _getNodeWithName(getRoot(),project);
         if(projectNode != null ){
             DefaultMutableTreeNode  wellNode = _getNodeWithName(projectNode, well);                         
             if(wellNode != null){
                 // Looks up the well name again under the project node, so formations are added to
                 // the well node itself, not to a wellbore.
                 DefaultMutableTreeNode  wellboreNode = _getNodeWithName(projectNode, well);                         
                 if(wellboreNode != null){
                     for(String f:formations){
                      DefaultMutableTreeNode  formationNode = _createFormationNodeWithName(f);
                      wellboreNode.add(formationNode);
                    }
                }
            }
        }
    }
    
    private DefaultMutableTreeNode _createFormationNodeWithName(String formation){
        DefaultMutableTreeNode  formationNode = new DefaultMutableTreeNode(formation);
        root.getIndex(formationNode);
        return formationNode;
    }
    
    /**
     * Compares toString() of each direct child, not of deeper nodes. Returns the first match, or
     * null when the parent has no matching child. A null parent throws.
     */
    private DefaultMutableTreeNode _getNodeWithName(DefaultMutableTreeNode parent, String ChildName){
        int childCount = parent.getChildCount();
        for(int  i = 0; i < childCount; i++){
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
            if(child.toString().equals(ChildName)){
                return child;
            }
         }
        return null;
    }
    
    private DefaultMutableTreeNode _getWellsNode(){
        DefaultMutableTreeNode  rootNode = getRoot();
        DefaultMutableTreeNode child = null;
        // getChildAt throws on a node with no children rather than returning null, so these null
        // checks never trigger. This needs a root holding a project whose first child is the wells
        // group.
        if (rootNode.getChildAt(0) != null && rootNode.getChildAt(0).getChildAt(0) != null) {
            child = (DefaultMutableTreeNode) rootNode.getChildAt(0).getChildAt(0);
        }
        return child;
    }
   
    /**
     * Assumes an active project exists. Otherwise this throws before reloading.
     */
    public void refresh(DefaultMutableTreeNode projectNode){
      
         MelsaTix_Project  activeProject = MelsaTix_Manager.getInstance().getActiveProject();
         String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        _loadProjects(hfdFilePath, projectNode);
    }
    
    public void clearWells(DefaultMutableTreeNode projectNode){
       DefaultMutableTreeNode wellsGroup = _getWellsNode();
       // Throws if the tree is empty. It also throws if the project has no "Correlations" child,
       // and by then the wells have already been removed.
       wellsGroup.removeAllChildren();   
       DefaultMutableTreeNode correlationGroup = _getNodeWithName(projectNode, "Correlations");
       correlationGroup.removeAllChildren();
    }
    
     public void expandAll() {
         // getRowCount grows as rows expand, so re-reading it each pass also expands the rows
         // newly revealed.
         for (int row = 0; row < tree.getRowCount(); row++) {
              tree.expandRow(row);
         }
     }
       
    private void treeTreeWillExpand(TreeExpansionEvent evt) {//GEN-FIRST:event_treeTreeWillExpand
    }//GEN-LAST:event_treeTreeWillExpand

    private void _addMouseEvent(){
      tree.addMouseListener(
        new MouseAdapter() {
          @Override
          public void mouseReleased(MouseEvent e) {
              // Popup menus appear only while menusvisible is set, on the release of the right
              // button (where the platform reports the popup trigger on the press instead).
              final boolean isreleased = menusvisible;
              if(isreleased){
                super.mouseReleased(e);
                boolean popupTrigger = e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
                if(popupTrigger){
                   _showPopUpOnTree(e);
                }  
              }
          }
          @Override
          public void mouseClicked(MouseEvent e){
              super.mouseClicked(e);
              _treeSelectionHandler();
          }
        }
     );
      tree.addMouseMotionListener(new MouseMotionAdapter() {
          @Override
          public void mouseMoved(MouseEvent e) {
            super.mouseMoved(e);
            // Recomputed on every mouse move, which can include HDF reads for log nodes.
            tree.setToolTipText(_getToolTipText(e));
          }
      });
    }
    
    private void _treeSelectionHandler(){
        Object obj = tree.getLastSelectedPathComponent();
        if (obj != null) {
            DefaultMutableTreeNode dn = (DefaultMutableTreeNode) obj;
            // Every selected node is cast to PBIdentifiableNode. Plain group nodes such as "Logs"
            // or a run node throw ClassCastException here.
            String nodeType = ((PBIdentifiableNode)dn).getType();
            if(nodeType.equalsIgnoreCase("Imported Images")){
                selectedNode=dn;
            }
        }
    }
    
    /**
     * Walks up from deeper nodes until level 3 or above, then treats that node's id as the well
     * uid. If the parent is not a PBIdentifiableNode, the walk stops there without effect.
     */
    private void _makeCorrespondingWellActive(DefaultMutableTreeNode treeNode){
        if(treeNode instanceof PBIdentifiableNode){
            int level = treeNode.getLevel();
           if(level > 3){
               DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treeNode.getParent();
               _makeCorrespondingWellActive(parentNode);
           }else  {
              String wellId = ((PBIdentifiableNode)treeNode).getId();
              MelsaTix_Project  activeProject = MelsaTix_Manager.getInstance().getActiveProject();
              // Reads the active project a second time without a null check, so it throws when no
              // project is active.
              ObjWell activeWell = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell();
              if(activeWell != null){
                  String uid = activeWell.getUid();
                  String activeWellbore = activeProject.getActiveWellbore(uid);
                  // Nothing changes when the clicked well is already active. The comparison is
                  // trimmed and ignores case.
                  if(!uid.trim().equalsIgnoreCase(wellId.trim())){
                      activeProject.setActiveWell(wellId);
                      TopComponent.Registry reg = TopComponent.getRegistry();
                      Set<TopComponent> set = reg.getOpened();
                      for(TopComponent tcomp:set){
                          if(tcomp instanceof WellTopComponent){
                              WellTopComponent well_top = (WellTopComponent)tcomp;
                              // Only the window showing the newly chosen well and the previously
                              // active wellbore is raised. Every other well window gets the
                              // inactive icon.
                              if(well_top.getWell().getUid().equals(wellId) && well_top.getWellBoreId().equalsIgnoreCase(activeWellbore)){
                                    well_top.requestActive();
                              }else{
                                  well_top.setIcon(ImageUtilities.loadImage("com/prinonex/ui/icons/common/well3.gif", true));
                              }
                          }
                      }
                  }
              }  
           }
        }
    }
    
    protected String _getToolTipText(MouseEvent e){
        int x = e.getX();
        int y = e.getY();
        if(tree == null){
            return null;
        }
        if(e.getSource() instanceof JTree){
           TreePath path = tree.getPathForLocation(x, y);
           if(path == null){
             return null;
           }
          Object obj = path.getLastPathComponent();
          if(obj != null && obj  instanceof  PBIdentifiableNode ){
                if(obj  instanceof  PBCheckboxLogNode){
                    PBCheckboxLogNode node=(PBCheckboxLogNode)obj;
                    String id = node.getId();
                    String name = null;
                    MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                    if (activeProject != null) {
                        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
                        String hdfFilePath = project_Properties.getHDFFilePath();
                        String wellboreId = null;
                        // Assumes the layout wellbore > Logs > log, so only ungrouped logs reach
                        // their wellbore here. For a log under a run node this lands on "Logs",
                        // and the wellbore id stays null.
                        TreeNode wellbore = node.getParent().getParent();
                        if (wellbore instanceof PBIdentifiableNode) {
                            PBIdentifiableNode wellboreNode = ((PBIdentifiableNode) wellbore);
                            wellboreId = wellboreNode.getId();
                        }
                        String wellUid = null;
                        // Two levels up from the wellbore is the well: wellbore > Wellbores >
                        // well.
                        TreeNode parent = wellbore.getParent().getParent();
                        if (parent instanceof PBIdentifiableNode) {
                            PBIdentifiableNode wellNode = ((PBIdentifiableNode) parent);
                            wellUid = wellNode.getId();
                        }
                        try {
                            String dataSource;
                            // The first hover on a log with no cached source reads "data.source"
                            // and caches it. That first tooltip omits the import details, because
                            // name is set empty.
                            if (node.getDataSource() == null ||  node.getDataSource().isEmpty()) {
                                PB_Data_Accessor instance = PB_Data_Accessor.getInstance(hdfFilePath);
                                String projectName = activeProject.getProject_Properties().getProjectName();
                                dataSource = instance.getAttributeOfLog(projectName, wellUid, wellboreId, node.getUserObject().toString(), "data.source");
                                node.setDataSource(dataSource);
                                name = "";
                            } else {
                                File file = new File(node.getDataSource());
                                name = file.getName();
                                dataSource = file.getAbsolutePath();
                            }                       
                            // Any failure in the lookup or the series read falls into the catch
                            // below. The tooltip then shows only the id and name, which can print
                            // "null" when there is no name.
                            ObjLog logObject = (ObjLog)PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUidByPath(id, wellboreId, ObjLog.class);
                            DataSeries dataSet = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(logObject.getName(),logObject);
                            UOM xunits = dataSet.getXunits();
                            xunits.getCurrentUnitSymbol();                        
                            UOM yunits = dataSet.getYunits();
                            String Ycategory =  yunits.getCurrentUnitSymbol();                        
                            int i = 0;
                            // Y holds the depth axis, so the Y range is reported as the start and
                            // end depth in the Y unit.
                            double minYValue = dataSet.getMinY();
                            double maxYValue = dataSet.getMaxY();
                            if (name == null || name.isEmpty()) {
                                return "<html>" + node.getId() + "<br> Start Depth  :" + minYValue + "(" + Ycategory + ")<br> End Depth  :" + maxYValue + "(" + Ycategory + ")" + " </html>";
                            }else{
                                return "<html>" + node.getId() + "<br> Imported From  :  " + name + "<br> path  :  " + dataSource + "<br> Start Depth  :  " + minYValue + "(" + Ycategory + ")" + "<br> End Depth  :  " + maxYValue + "(" + Ycategory + ")" + " </html>";
                            }
                        } catch (Exception ex) {
                             return "<html>" + node.getId() + "<br>" + name + " </html>";
                        }
                    }else{
                        return "<html>" + node.getId() + "<br>" + name + " </html>";

                    }
                }
                // Any other identifiable node shows only its id, which can be null.
                PBIdentifiableNode node=(PBIdentifiableNode)obj;
                return node.getId();
          }
       }
       return null;
    }
    
     protected void _removeLogFromHDF(){
         _removeLogFromHDF(selectedNode);
     }

    /**
     * Removes a log node from storage (stored logs only), from every open chart of its well and
     * wellbore, and from the tree. A null node skips all of that but still reloads and expands the
     * tree.
     */
    protected void _removeLogFromHDF(DefaultMutableTreeNode logNode) {

        String wellboreID = "";
        String wellUid = "";
        if (logNode != null) {
            wellUid = "";
            // The well id comes from the node getWellNode returns, or else from that node's
            // parent. If neither is a PBIdentifiableNode the method returns before anything is
            // removed.
            TreeNode wellNode = getWellNode(logNode);
            if (wellNode instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
                wellUid = node.getId();
            } else {
                TreeNode well = wellNode.getParent();
                if (!(well instanceof PBIdentifiableNode)) {
                    return;
                }
                PBIdentifiableNode node = (PBIdentifiableNode) well;
                wellUid = node.getId();
            }
            String wellBoreNodeName = null;
            // The wellbore is resolved the same way, but by its display name rather than by id.
            // The name is turned into a wellbore id by the lookup below.
            TreeNode wellboreNode = getWellboreNode(logNode);
            if (wellboreNode instanceof PBIdentifiableNode) {
                wellBoreNodeName = wellboreNode.toString();
            } else {
                wellboreNode = wellboreNode.getParent();
                if (!(wellboreNode instanceof PBIdentifiableNode)) {
                    return;
                }
                wellBoreNodeName = wellboreNode.toString();
            }
            MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
            // This wellboreID is used both for the storage removal and for matching open windows
            // and chart panels, so all of them must use the same id form.
            wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(), wellUid, project_Properties.getHDFFilePath(), wellBoreNodeName);
            // Only PBCheckboxLogNode entries are deleted from storage. A PBCheckboxCalculatedLog
            // is only taken off the displays and out of the tree.
            if (logNode instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode checkboxLogNode = (PBCheckboxLogNode) logNode;
                String id = checkboxLogNode.getId();
                String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
                String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
                PB_Log_IO_Manager.getInstance(hfdFilePath).removeNormalLog(projectName, wellUid, wellboreID, id);
            }

            // Remove log from display
            Component[] lastComponents = null;
            // Every open WellTopComponent for the same well uid and wellbore id is updated, not
            // just the active one. Both ids are compared ignoring case.
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iter = set.iterator();
            while (iter.hasNext()) {
                TopComponent topcomp = iter.next();
                if (topcomp instanceof WellTopComponent) {
                    WellTopComponent wellTop = (WellTopComponent) topcomp;
                    if (wellTop.getWell().getUid().equalsIgnoreCase(wellUid) && wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                        JPanel currentPanel = wellTop.getCurrentPanel();
                        if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                            Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                            // Keeps the component array of the chart panel most recently scanned,
                            // so the compositors can be updated after the loop over its charts.
                            lastComponents = components;
                            for (Component component : components) {
                                if (component instanceof Resizable) {
                                    Resizable r = (Resizable) component;
                                    JComponent comp = r.getComp();
                                    if (comp instanceof CompareResultChartPanel) {
                                        CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                                        String title = cp.getChart().getTitle().getText();
                                        String logid = null;
                                        String lognodeid = "";
                                        String nodeName="";
                                        // A chart can be matched by title, in the form
                                        // "<parent>_<log>", for example "Group_GR" for log GR
                                        // under node Group. When the parent is the LOGS node
                                        // itself, nodeName stays empty and a title match is only
                                        // possible with an empty title.
                                        if(!(logNode.getParent().toString().equalsIgnoreCase("LOGS")))
                                                nodeName = logNode.getParent().toString()+"_"+logNode.toString();
                                        List<String> inputIDs = cp.getInputIDs();
                                        if (inputIDs != null && !inputIDs.isEmpty()) {
                                            // Only the first input id of a chart is compared with
                                            // the log node id. A chart with no input ids can match
                                            // only by title.
                                            logid = inputIDs.get(0);
                                        }
                                        if (logNode instanceof PBCheckboxLogNode) {
                                            PBCheckboxLogNode lognode = (PBCheckboxLogNode) logNode;
                                            lognodeid = lognode.getId();
                                        } else if (logNode instanceof PBCheckboxCalculatedLog) {
                                            PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog) logNode;
                                            lognodeid = lognode.getId();
                                        }
                                        // The title match and the input id match both also require
                                        // the same well uid and wellbore id, compared after
                                        // trimming and ignoring case.
                                        if (cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim()) && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) && title.trim().equalsIgnoreCase(nodeName.trim())) {
                                            xkria_Log_Master_Panel.getChartCollectionPanel().remove(r);
                                            xkria_Log_Master_Panel.getChartCollectionPanel().validate();
                                        } else if (logid != null && cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim()) && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) && logid.trim().equalsIgnoreCase(lognodeid.trim())) {
                                            xkria_Log_Master_Panel.getChartCollectionPanel().remove(r);
                                            xkria_Log_Master_Panel.getChartCollectionPanel().revalidate();
                                        }
                                    } else if (comp instanceof GenericChartPanel) {
                                        GenericChartPanel chartPanel = (GenericChartPanel) comp;
                                        // Template charts are not removed whole. Only this log's
                                        // curve is taken out of them, looked up by the node's
                                        // display text.
                                        if (chartPanel.getType().equals("template")) {
                                            _removeLogFromTemplate((GenericChartPanel) comp, logNode.toString());
                                        }
                                    }
                                }
                            }
                        }
                        // Update compositors
                        if (lastComponents != null) {
                            // Compositors are refreshed only when a log master panel was scanned,
                            // using the components collected above.
                            updateCompositors(lastComponents, wellUid, wellboreID);
                        }

                        // Update caliper log for well design
                        wellTop.updateCaliperOnWellDesign();
                    }
                }
            }
            // The tree node is detached only after the displays are updated, because the title
            // match above reads logNode.getParent().
            logNode.removeFromParent();
            if (logNode instanceof PBCheckboxLogNode) {
                PBCheckboxLogNode checkboxLogNode = (PBCheckboxLogNode) logNode;
                String id = checkboxLogNode.getId();
                // The display refresh after removal runs only for stored logs, keyed by well uid,
                // wellbore id and log id.
                updateDispalyAfterRemoveLog(wellUid, wellboreID, id);
            }
        }
        logNode = null;

        // Reloading from root and expanding everything rebuilds the view after the structural
        // change; earlier expansion state is not kept.
        model.reload(root);
        tree.expandAll();
    }

    /**
     * Chooses and shows the context menu for the tree node under the mouse, enabling or disabling
     * log menu items to match what is currently charted.
     */
    protected void _showPopUpOnTree(java.awt.event.MouseEvent e) {
        // No menu is shown while the "openingproject" system property is "true". The property is
        // expected to be set, because equals is called on its value.
        String property = System.getProperty("openingproject");
        if (property.equals("true")) {
            return;
        }
        int x = e.getX();
        int y = e.getY();
        if (tree == null) {
            return;
        }
        if (e.getSource() instanceof javax.swing.JTree) {
            TreePath path = tree.getPathForLocation(x, y);
            if (path == null) {
                return;
            }
            // The clicked node is selected first, so selectedNode and the menu actions work on the
            // node under the mouse even if it was not selected before.
            tree.setSelectionPath(path);

            Object obj = tree.getLastSelectedPathComponent();
            if (obj != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
                selectedNode = node;
                String str = obj.toString();

                // Labels may carry a suffix starting with "(", for example "Wells(3)". Splitting
                // on "(" leaves "Wells" to compare against.
                String[] split = str.split("\\(");
                // The order of these checks matters: the first match wins. For example, a child of
                // "Correlations" gets the correlation menu even if its own text matches a later
                // rule.
                if (split[0].equals("  Projects")) {
                    treePopUp.show((JComponent) e.getSource(), e.getX(), e.getY());
                }
                else if (split[0].equals("Wells")) {
                    wellGroupPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                }
                else if (split[0].equals("Wellbores")) {
                    wellboreGroupPopMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                }
                else if (node.getParent().toString().trim().equals("Correlations")) {
                    correlationPopup.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (split[0].equals("Logs")) {

                    logGroupPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().equals("  Projects")) {
                    projectPopupMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().startsWith("Wells")) {
                    wellPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().equals("Wellbores")) {
                    wellborePopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.toString().equals("Images")) {
                    imagesPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().equals(PBTreeLoader.IMPORTED)) {
                    dtsPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().equals(PBTreeLoader.CALIBRATED)) {
                    dtsPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                } else if (node.getParent().toString().equals("Logs")) {
                    // The "DTS Data" node shares the log menu but hides the log item actions. The
                    // loop sets the same visibility once per menu element, so the result equals a
                    // single pass.
                    if (node.toString().equals("DTS Data")) {
                        MenuElement[] subElements = getLogPopUpMenu().getSubElements();
                        for (int i = 0; i < subElements.length; i++) {
                            renameLog.setVisible(false);
                            showLogMenu.setVisible(false);
                            removeLog.setVisible(false);
                            hideLogFromDisplay.setVisible(false);
                            duplicateLog.setVisible(false);
                            exportLog.setVisible(false);
                        }
                        logPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                    } else {
                        // Only log nodes get the log menu. Any other child of "Logs" falls back to
                        // the project tree menu.
                        if (node instanceof PBCheckboxLogNode || node instanceof PBCheckboxCalculatedLog) {
                            MenuElement[] subElement = logPopUpMenu.getSubElements();
                            boolean popUpFlag = false;
                            boolean isWellDisplayed = false;
                            if (selectedNode != null) {
                                enableRenameFlag(subElement);
                                String wellUid = "";
                                // Assumed layout: log, then Logs, then wellbore, then a group
                                // node, then the well. So the well is four parents up and the
                                // wellbore two. If the layout differs, wellUid stays "".
                                TreeNode wellNode = selectedNode.getParent().getParent().getParent().getParent();
                                if (wellNode instanceof PBIdentifiableNode) {
                                    PBIdentifiableNode idNode = (PBIdentifiableNode) wellNode;
                                    wellUid = idNode.getId();
                                }
                                String wellBoreUid = null;
                                TreeNode wellBoreParent = selectedNode.getParent().getParent();
                                if (wellBoreParent instanceof PBIdentifiableNode) {
                                    PBIdentifiableNode idNode = (PBIdentifiableNode) wellBoreParent;
                                    wellBoreUid = idNode.getId();
                                }
                                String wellBoreNode = selectedNode.getParent().getParent().toString();
                                MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
                                String uid = wellUid;
                                PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
                                String wellboreID = wellBoreUid;
                                // When the wellbore node carries no id, the id is looked up from
                                // its display name.
                                if (wellBoreUid == null) {
                                    wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(), uid, project_Properties.getHDFFilePath(), wellBoreNode);
                                }
                                TopComponent.Registry reg = TopComponent.getRegistry();
                                Set<TopComponent> set = reg.getOpened();
                                Iterator<TopComponent> iter = set.iterator();
                                while (iter.hasNext()) {
                                    TopComponent topcomp = iter.next();
                                    if (topcomp instanceof WellTopComponent) {
                                        WellTopComponent wellTop = (WellTopComponent) topcomp;
                                        if (wellTop.getWell().getUid().equalsIgnoreCase(uid) && wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                                            // Set for any open window of this well and wellbore,
                                            // whatever panel it shows; it decides whether the
                                            // show-log item is enabled.
                                            isWellDisplayed = true;
                                            JPanel currentPanel = wellTop.getCurrentPanel();
                                            if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                                                Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                                                for (int i = 0; i < components.length; i++) {
                                                    if (components[i] instanceof Resizable) {
                                                        Resizable r = (Resizable) components[i];
                                                        JComponent comp = r.getComp();
                                                        if (comp instanceof CompareResultChartPanel) {
                                                            CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                                                            cp.getChart().getTitle().getText();
                                                            String logid = null;
                                                            String lognodeid = "";
                                                            List<String> inputIDs = cp.getInputIDs();
                                                            if (inputIDs != null && !inputIDs.isEmpty()) {
                                                                logid = inputIDs.get(0);
                                                            }
                                                            if (selectedNode instanceof PBCheckboxLogNode) {
                                                                PBCheckboxLogNode lognode = (PBCheckboxLogNode) selectedNode;
                                                                lognodeid = lognode.getId();
                                                            } else if (selectedNode instanceof PBCheckboxCalculatedLog) {
                                                                PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog) selectedNode;
                                                                lognodeid = lognode.getId();
                                                            }
                                                            // A log counts as charted when the first input id of
                                                            // a chart equals the node id, for the same well and
                                                            // wellbore. Element 1 is then disabled and element 2
                                                            // enabled.
                                                            if (logid != null && cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim()) && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) && logid.trim().equalsIgnoreCase(lognodeid.trim())) {
                                                                subElement[1].getComponent().setEnabled(false);
                                                                subElement[2].getComponent().setEnabled(true);
                                                                popUpFlag = true;
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // With no matching chart, the pair is set the other way round: element
                            // 1 enabled and element 2 disabled.
                            if (popUpFlag == false) {
                                subElement[1].getComponent().setEnabled(true);
                                subElement[2].getComponent().setEnabled(false);
                            }
                            showLogMenu.setEnabled(isWellDisplayed);
                            logPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());

                        } else {
                            treePopUp.show((JComponent) e.getSource(), e.getX(), e.getY());

                        }
                    }
                } else if (node.getParent().getParent().toString().equals("Logs")) {
                    MenuElement[] subElement = logPopUpMenu.getSubElements();
                    boolean popUpFlag = false;
                    if (selectedNode != null) {
                        enableRenameFlag(subElement);
                        String wellUid = "";
                        TreeNode wellNode = selectedNode.getParent().getParent().getParent().getParent().getParent();
                        if (wellNode instanceof PBIdentifiableNode) {
                            PBIdentifiableNode idNode = (PBIdentifiableNode) wellNode;
                            wellUid = idNode.getId();
                        }
                        String wellBoreNode = selectedNode.getParent().getParent().getParent().toString();
                        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
                        // In this branch the window and wellbore lookup use the active well's uid,
                        // while chart matching uses the uid taken from the tree. The two must
                        // agree for a chart to be found.
                        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
                        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
                        String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(project_Properties.getProjectName(), uid, project_Properties.getHDFFilePath(), wellBoreNode);
                        TopComponent.Registry reg = TopComponent.getRegistry();
                        Set<TopComponent> set = reg.getOpened();
                        Iterator<TopComponent> iter = set.iterator();
                        while (iter.hasNext()) {
                            TopComponent topcomp = iter.next();
                            if (topcomp instanceof WellTopComponent) {
                                WellTopComponent wellTop = (WellTopComponent) topcomp;
                                if (wellTop.getWell().getUid().equalsIgnoreCase(uid) && wellTop.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                                    JPanel currentPanel = wellTop.getCurrentPanel();
                                    if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                                        Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                                        for (int i = 0; i < components.length; i++) {
                                            if (components[i] instanceof Resizable) {
                                                Resizable r = (Resizable) components[i];
                                                JComponent comp = r.getComp();
                                                if (comp instanceof CompareResultChartPanel) {
                                                    CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                                                    cp.getChart().getTitle().getText();
                                                    String logid = null;
                                                    String lognodeid = "";
                                                    List<String> inputIDs = cp.getInputIDs();
                                                    if (inputIDs != null && !inputIDs.isEmpty()) {
                                                        logid = inputIDs.get(0);
                                                    }
                                                    if (selectedNode instanceof PBCheckboxLogNode) {
                                                        PBCheckboxLogNode lognode = (PBCheckboxLogNode) selectedNode;
                                                        lognodeid = lognode.getId();
                                                    } else if (selectedNode instanceof PBCheckboxCalculatedLog) {
                                                        PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog) selectedNode;
                                                        lognodeid = lognode.getId();
                                                    }
                                                    if (logid != null && cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim()) && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) && logid.trim().equalsIgnoreCase(lognodeid.trim())) {
                                                        subElement[1].getComponent().setEnabled(false);
                                                        subElement[2].getComponent().setEnabled(true);
                                                        popUpFlag = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (popUpFlag == false) {
                        subElement[1].getComponent().setEnabled(true);
                        subElement[2].getComponent().setEnabled(false);
                    }

                    // Unlike the direct-child branch, the show-log item's enabled state is left as
                    // it was last set.
                    logPopUpMenu.show((JComponent) e.getSource(), e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * Element 0 of the log menu is enabled for stored logs and disabled for calculated logs. For
     * any other node type it is left unchanged.
     */
    public void enableRenameFlag(javax.swing.MenuElement[] subElement) {
        if (selectedNode instanceof PBCheckboxLogNode) {
            subElement[0].getComponent().setEnabled(true);
        } else if (selectedNode instanceof PBCheckboxCalculatedLog) {
            subElement[0].getComponent().setEnabled(false);
        }
    }

    /**
     * The edit item is disabled only for calculated logs; every other node, null included, enables
     * it.
     */
    public void setEditLog(DefaultMutableTreeNode node) {
        // for setting and removing edit menu
        if (node instanceof PBCheckboxCalculatedLog) {
            editLog.setEnabled(false);
        } else {
            editLog.setEnabled(true);
        }
    }

    /**
     * Shows the selected log only when it is not already shown and is a stored or calculated log
     * node. Otherwise nothing happens.
     */
    public void _showLog() {
        if (selectedNode != null && !isLogShown(selectedNode)) {

            if (selectedNode instanceof PBCheckboxLogNode || selectedNode instanceof PBCheckboxCalculatedLog) {
                PBIdentifiableNode logNode = (PBIdentifiableNode) selectedNode;
                showLogforNode(logNode, true);
            }
        }
    }

    /**
     * Shows the log with the second argument false; _showLog passes true.
     */
    protected void showLogforNode(PBIdentifiableNode logNode) {
        showLogforNode(logNode, false);
    }

    /**
     * Resolves the wellbore and well ids by walking up from logNode, loads the log's DataSeries,
     * and hands it to the matching well window. The showGap parameter is not read here.
     */
    protected void showLogforNode(PBIdentifiableNode logNode, boolean showGap) {
        
        String logId = logNode.getId();
        if (logId == null)
            return;
        
        MelsaTix_Manager p_Manager = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = p_Manager.getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String wellboreName = null;
        
        // The wellbore node may be an intermediate folder node. In that case its parent is the
        // identifiable wellbore, and if neither is identifiable, wellboreName stays null.
        TreeNode wellbore = getWellboreNode(logNode);
        
        if (wellbore instanceof PBIdentifiableNode) {
        
            PBIdentifiableNode node = (PBIdentifiableNode)wellbore;
            wellboreName = node.getId();
        } else {
        
            TreeNode wellboreNode = wellbore.getParent();
            
            if (wellboreNode instanceof PBIdentifiableNode) {
            
                PBIdentifiableNode node = (PBIdentifiableNode)wellboreNode;
                wellboreName = node.getId();
            }
        }
        
        TreeNode wellNode = getWellNode(logNode);
        
        // The well uid starts as "" and not null, so if no identifiable well node is found, no
        // well window's uid matches and nothing is shown.
        String wellUid = "";
        
        if (wellNode instanceof PBIdentifiableNode) {
        
            PBIdentifiableNode node = (PBIdentifiableNode)wellNode;
            wellUid = node.getId();
        } else {
        
            TreeNode well = wellNode.getParent();
            
            if (well instanceof PBIdentifiableNode) {
            
                PBIdentifiableNode wNode = (PBIdentifiableNode)well;
                wellUid = wNode.getId();
            }
        }
        
        Object objectForUid = null;
        DataSeries dataSeries = null;
        
        // With reference data on, the registry cache is tried first, and the HDF file is read only
        // when the cache misses. With it off, the file is always read.
        if (PB_DataSeriesRegistry.useReferenceData()) {
            
            dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(logId, wellUid, wellboreName);
            
            if (dataSeries == null)
                objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUidByPath(logId, wellboreName, ObjLog.class);
        } else
            objectForUid = PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUidByPath(logId, wellboreName, ObjLog.class);
            
        
        // Continues only if a series came from the cache or the file returned an ObjLog. Any other
        // result, including null, silently does nothing.
        if (objectForUid instanceof ObjLog || dataSeries != null) {
        
            Object seriesFromObjLog;
            
            if (dataSeries == null) {
            
                ObjLog objLog = (ObjLog)objectForUid;
                
                seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                
                // A series freshly read from the file is cached under the same key (log id, well
                // uid, wellbore name), so the next lookup for this log hits the cache.
                if (PB_DataSeriesRegistry.useReferenceData())
                    PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache((DataSeries)seriesFromObjLog, logId, wellUid, wellboreName);
            } else
                seriesFromObjLog = dataSeries;
            
            // The reference series is resolved after caching, so the cache holds the series built
            // from the file rather than its reference form.
            if (PB_DataSeriesRegistry.useReferenceData())
                seriesFromObjLog = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries((DataSeries)seriesFromObjLog);
            
            String activeWellbore = activeProject.getActiveWellbore(wellUid);
            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(activeProject.getProject_Properties().getProjectName(), wellUid, hdfFilePath, activeWellbore);
            
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iter = set.iterator();
            
            while (iter.hasNext()) {
                TopComponent topcomp = iter.next();
                
                if (topcomp instanceof WellTopComponent) {
                
                    WellTopComponent top1 = (WellTopComponent)topcomp;
                    
                    // Only the first open window for this well is used, because of the break
                    // below. Uids are compared case-insensitively.
                    if (top1.getWell().getUid().equalsIgnoreCase(wellUid)) {
                        
                        int showConfirmDialog = JOptionPane.YES_OPTION;
                        
                        // If the log's wellbore is not the window's active bore, the user must
                        // confirm. Without that check, a log from another wellbore would be
                        // plotted silently.
                        if (!top1.getActiveBoreID().equalsIgnoreCase(wellboreName)) {
                        
                            Frame mainWindow = WindowManager.getDefault().getMainWindow();
                            // wellboreNameForWellboreID is the display name of the window's active
                            // wellbore, not of the log's wellbore.
                            showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow, "<html>Log <b>" + logNode.toString().trim() + "</b> does not belong to the active wellbore <b>" + wellboreNameForWellboreID + "</b>. Do you still want to display the data  ?</html>", "Log display", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        }
                        
                        // The log is added only when the window currently shows the log master
                        // panel. Otherwise a YES answer does nothing and the checkbox stays
                        // checked.
                        if (showConfirmDialog == JOptionPane.YES_OPTION) {
                        
                            JPanel currentPanel = top1.getCurrentPanel();
                            
                            if (currentPanel instanceof Xkria_Log_Master_Panel) {
                            
                                Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel)currentPanel;
                                xkria_Log_Master_Panel.addLogs(wellUid, new DataSeries[] { (DataSeries)seriesFromObjLog }, wellboreName, logId);
                            }
                        } else
                            tree.getCheckingModel().toggleCheckingPath(new TreePath(logNode.getPath()));
                            
                        break;
                    }
                }
            }
        }
    } 


    /**
     * Variant that reads the log XML straight from an open H5File. Here the tree is assumed to run
     * well > folder > wellbore > folder > log, with an optional extra level under the wellbore.
     */
    protected void showLogforNode(H5File h5File, PBIdentifiableNode logNode) {
        
        String logId = logNode.getId();
        if (logId == null)
            return;
        
        try {
            MelsaTix_Manager p_Manager = MelsaTix_Manager.getInstance();
            MelsaTix_Project activeProject = p_Manager.getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectName = activeProject.getProject_Properties().getProjectName();
            String wellboreId = null;
            
            String wellUid = null;
            
            // Grandparent of the log node. The parent casts below assume fixed depths, so a
            // differently shaped tree causes a ClassCastException or NullPointerException.
            TreeNode wellbore = logNode.getParent().getParent();
            
            if (wellbore instanceof PBIdentifiableNode) {
            
                PBIdentifiableNode node = (PBIdentifiableNode)wellbore;
                
                TreeNode parent = node.getParent().getParent();
                
                wellUid = ((PBIdentifiableNode)parent).getId();
                wellboreId = node.getId();
                
            } else {
            
                TreeNode wellboreNode = wellbore.getParent();
                
                if (wellboreNode instanceof PBIdentifiableNode) {
                
                    PBIdentifiableNode node = (PBIdentifiableNode)wellboreNode;
                    TreeNode parent = node.getParent().getParent();
                    
                    wellUid = ((PBIdentifiableNode)parent).getId();
                    wellboreId = node.getId();
                }
            }
            
            // The log is looked up by the node's display text (its user object), not by logId. The
            // logId is only passed on to addLogs.
            String xmlText = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogDataset(h5File, projectName, wellUid, wellboreId, logNode.getUserObject().toString());
            
            // A parse failure is caught at the bottom and only printed, so no plot is added and
            // the checkbox state is left unchanged.
            Object objectForUid = ObjLog.Factory.parse(xmlText);
            
            
            if (objectForUid instanceof ObjLog) {
                ObjLog objLog = (ObjLog)objectForUid;
                DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                
                String activeWellbore = activeProject.getActiveWellbore(wellUid);
                String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getWellboreNameForWellboreID(activeProject.getProject_Properties().getProjectName(), wellUid, h5File, activeWellbore);
                
                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                Iterator<TopComponent> iter = set.iterator();
                
                while (iter.hasNext()) {
                    TopComponent topcomp = iter.next();
                    
                    if (topcomp instanceof WellTopComponent) {
                    
                        WellTopComponent top1 = (WellTopComponent)topcomp;
                        
                        // Unlike the other overload, the window must also currently show this
                        // well's active wellbore.
                        if (top1.getWell().getUid().equalsIgnoreCase(wellUid)
                                && top1.getWellBoreId().equalsIgnoreCase(activeWellbore)) {
                            
                            int showConfirmDialog = JOptionPane.YES_OPTION;
                            
                            if (!top1.getActiveBoreID().equalsIgnoreCase(wellboreId)) {
                            
                                Frame mainWindow = WindowManager.getDefault().getMainWindow();
                                showConfirmDialog = JOptionPane.showConfirmDialog(mainWindow, "<html>Log <b>" + logNode.toString().trim() + "</b> does not belong to the active wellbore <b>" + wellboreNameForWellboreID + "</b>. Do you still want to display the data  ?</html>", "Log display", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                            }
                            
                            if (showConfirmDialog == JOptionPane.YES_OPTION) {
                            
                                JPanel currentPanel = top1.getCurrentPanel();
                                
                                if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                
                                    Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel)currentPanel;
                                    // Here the display name of the active wellbore is passed,
                                    // whereas the other overload passes the log's own wellbore id.
                                    xkria_Log_Master_Panel.addLogs(wellUid, new DataSeries[] { seriesFromObjLog }, wellboreNameForWellboreID, logId);
                                }
                                
                            } else
                                tree.getCheckingModel().toggleCheckingPath(new TreePath(logNode.getPath()));
                                
                            break;
                        }
                    }
                }
            }
        } catch (XmlException ex) {
        
            // Only XmlException is caught. Runtime failures from the tree walk reach the caller.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Removes the CompareResultChartPanel plots linked to selectedNode from the matching well
     * window, then clears selectedNode in every case.
     */
    public void _removeLog() {

        if (selectedNode != null) {
        
            String wellUid = "";

            TreeNode wellNode = getWellNode(selectedNode);

            if (wellNode instanceof PBIdentifiableNode) {
                PBIdentifiableNode node = (PBIdentifiableNode)wellNode;
                wellUid = node.getId();
            } else {
                TreeNode well = wellNode.getParent();
                // If no identifiable well is found, the method returns early and selectedNode is
                // not reset to null.
                if (!(well instanceof PBIdentifiableNode))
                    return;

                PBIdentifiableNode node = (PBIdentifiableNode)well;
                wellUid = node.getId();
            }

            String wellBoreNode = null;

            TreeNode wellBore = getWellboreNode(selectedNode);

            // The wellbore is identified by its display text, which is then turned into an id by
            // name lookup.
            if (wellBore instanceof PBIdentifiableNode)

                wellBoreNode = wellBore.toString();
            else {
                TreeNode wellboreNode = wellBore.getParent();
                if (!(wellboreNode instanceof PBIdentifiableNode))
                    return;

                wellBoreNode = wellboreNode.toString();
            }

            MelsaTix_Project_Properties project_Properties = MelsaTix_Manager
                    .getInstance().getActiveProject()
                    .getProject_Properties();
            // The target window is chosen by the active project's active well. This may differ
            // from the selected node's wellUid, which is only compared against each chart further
            // down.
            String uid = MelsaTix_Manager.getInstance().getActiveProject()
                    .getActiveWell().getUid();
            PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager
                    .getInstance(project_Properties.getHDFFilePath());

            String wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(
                    project_Properties.getProjectName(), uid,
                    project_Properties.getHDFFilePath(), wellBoreNode);

            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iter = set.iterator();

            while (iter.hasNext()) {
                TopComponent topcomp = iter.next();

                if (topcomp instanceof WellTopComponent) {

                    WellTopComponent top1 = (WellTopComponent)topcomp;

                    if (top1.getWell().getUid().equalsIgnoreCase(uid)
                            && top1.getWellBoreId().equalsIgnoreCase(
                            wellboreID)) {

                        JPanel currentPanel = top1.getCurrentPanel();

                        if (currentPanel instanceof Xkria_Log_Master_Panel) {

                            Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel)currentPanel;
                            Component[] components = xkria_Log_Master_Panel
                                    .getChartCollectionPanel().getComponents();

                            // This loop removes components from the panel while iterating over a
                            // snapshot array, so the removal does not disturb the iteration.
                            for (int i = 0; i < components.length; i++) {
                                if (components[i] instanceof Resizable) {
                                    Resizable r = (Resizable)components[i];
                                    JComponent comp = r.getComp();
                                    if (comp instanceof CompareResultChartPanel) {
                                        CompareResultChartPanel cp = (CompareResultChartPanel)comp;
                                        
                                        String title = cp.getChart().getTitle()
                                                .getText();
                                        String logid = null;
                                        String lognodeid = "";
                                        String nodeName = "";

                                        // Compare the node selected with the
                                        // first input id of cp
                                        List<String> inputIDs = cp.getInputIDs();

                                        if (inputIDs != null && !inputIDs.isEmpty()) {
                                            logid = inputIDs.get(0);
                                        }

                                        // Calculated plots are titled "<parent>_<node>". Nodes
                                        // directly under "LOGS" get an empty nodeName, so they can
                                        // match only through their id.
                                        if (!selectedNode.getParent().toString().equalsIgnoreCase("LOGS")) {
                                            nodeName = selectedNode.getParent().toString()+ "_" + selectedNode.toString();
                                        }
                                
                                        if (selectedNode instanceof PBCheckboxLogNode) {
                                            PBCheckboxLogNode lognode = (PBCheckboxLogNode)selectedNode;
                                            lognodeid = lognode.getId();
                                        
                                        } else if (selectedNode instanceof PBCheckboxCalculatedLog) {
                                        
                                            PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog)selectedNode;
                                            lognodeid = lognode.getId();
                                        }

                                        try {
                                            // The first branch matches a plot whose first input id
                                            // equals the node's id. The second matches by chart
                                            // title for calculated logs. Both also require the
                                            // well uid and wellbore id to match, ignoring case and
                                            // surrounding spaces.
                                            if (logid != null
                                                    && cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim())
                                                    && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) 
                                                    && logid.trim().equalsIgnoreCase(lognodeid.trim())) {
                                                
                                                xkria_Log_Master_Panel.getChartCollectionPanel().remove(r); // delete the comparecharplot
                                                xkria_Log_Master_Panel.getChartCollectionPanel().revalidate();

                                            } else if (cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim())
                                                    && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())
                                                    && nodeName.trim().equalsIgnoreCase(title.trim())) {
                                                xkria_Log_Master_Panel.getChartCollectionPanel().remove(r); // delete the comparecharplot
                                                xkria_Log_Master_Panel.getChartCollectionPanel().revalidate();
                                            }
                                        } catch (Exception e) {
                                            System.out.println(e);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        selectedNode = null;
    }
    
    /**
     * Removes every series whose key text exactly equals seriesName, in every XYSeriesCollection
     * dataset of the chart. Datasets of other types are left as they are.
     */
    protected void _removeLogFromTemplate(ChartPanel cp, String seriesName) {
        XYPlot plot = cp.getChart().getXYPlot();
        
        int datasetcount = plot.getDatasetCount();
        
        for (int i = 0; i < datasetcount; i++) {
            XYDataset dataset = plot.getDataset(i);
            
            if (dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection)dataset;
                
                int seriesCount = collection.getSeriesCount();
                
                // The loop walks backward so that removing a series does not shift the indices
                // still to be visited.
                for (int j = seriesCount - 1; j>=0; j--) {
                    
                    if (collection.getSeriesKey(j).toString().equals(seriesName)) {
                        collection.removeSeries(collection.getSeries(j));
                    }
                }
            }
        }
        
        // The panel is revalidated and repainted even when nothing was removed.
        cp.revalidate();
        cp.repaint();
    }
    
    public boolean getremoveLogChk() {
        return removeLogChk;
    }

    // Re-checks the tree nodes of the logs that are shown in the active well's log panel
    public void updateLogCheckBoxNode() {

        // Turns off the tree's reaction to checking changes while this method sets checks itself,
        // so the toggles below are not handled as user clicks. It is turned back on after the
        // outer catch, so any Exception still re-enables it.
        checkingEnabled = false;
        try {
            // All checks are cleared first, so each toggleCheckingPath below turns a node on. A
            // node matched an even number of times ends up unchecked again.
            tree.getCheckingModel().clearChecking();

            String ActivewellUid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();

            String WellUID = "";

            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Expects the root's first child's first child to hold the well nodes. Any other tree
            // shape throws an index or cast exception, which the outer catch reports as missing
            // project/well nodes.
            DefaultMutableTreeNode wellNode = (DefaultMutableTreeNode) rootNode.getChildAt(0).getChildAt(0);
            int childCount = wellNode.getChildCount();
            TopComponent.Registry reg = TopComponent.getRegistry();

            Set<TopComponent> set = reg.getOpened();

            Iterator<TopComponent> iter = set.iterator();

            while (iter.hasNext()) {

                TopComponent topcomp = iter.next();

                if (topcomp instanceof WellTopComponent) {

                    WellTopComponent top1 = (WellTopComponent) topcomp;
                    // Only a well window showing the active well is synced. The uid comparison
                    // ignores case.
                    if (top1.getWell().getUid().equalsIgnoreCase(ActivewellUid)) {
                        for (int i = 0; i < childCount; i++) {

                            TreeNode well = wellNode.getChildAt(i);
                            if (well instanceof PBIdentifiableNode) {
                                PBIdentifiableNode node = (PBIdentifiableNode) well;
                                // WellUID is set only for identifiable nodes. Any other node keeps
                                // the id of the last identifiable node before it, or "" if there
                                // was none.
                                WellUID = node.getId();
                            }

                            // Selects the tree's well node that matches the open window's well.
                            if (WellUID.equalsIgnoreCase(top1.getWell().getUid())) {

                                JPanel currentPanel = top1.getCurrentPanel();

                                if (currentPanel instanceof Xkria_Log_Master_Panel) {

                                    Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;

                                    // Charts sit inside Resizable wrappers in the chart
                                    // collection. Only CompareResultChartPanel contents are
                                    // matched against the tree.
                                    Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                                    for (int j = 0; j < components.length; j++) {

                                        if (components[j] instanceof Resizable) {
                                            Resizable r = (Resizable) components[j];
                                            JComponent comp = r.getComp();
                                            if (comp instanceof CompareResultChartPanel) {
                                                CompareResultChartPanel cp = (CompareResultChartPanel) comp;

                                                // The chart title is the key for plain logs. It is
                                                // compared trimmed and case-insensitive with the
                                                // tree node's label.
                                                String title = cp.getChart().getTitle().getText();

                                                // The wellbores are under the well node's first
                                                // child, and the logs are under each wellbore's
                                                // first child.
                                                int childCountWellbores = well.getChildAt(0).getChildCount();

                                                for (int k = 0; k < childCountWellbores; k++) {
                                                    String WellboreUID = "";
                                                    TreeNode wellbore = well.getChildAt(0).getChildAt(k);
                                                    if (wellbore instanceof PBIdentifiableNode) {
                                                        PBIdentifiableNode node = (PBIdentifiableNode) wellbore;
                                                        WellboreUID = node.getId();
                                                    }
                                                    // An exception while matching one wellbore is
                                                    // printed and the loop moves on to the next
                                                    // wellbore.
                                                    try {
                                                        // Wellbore ids are compared exactly, with only the
                                                        // chart's value trimmed.
                                                        if (WellboreUID.equals(cp.getWellBore().trim())) {
                                                            int childCountLogs = wellbore.getChildAt(0).getChildCount();

                                                            for (int l = 0; l < childCountLogs; l++) {

                                                                if (wellbore.getChildAt(0).getChildAt(l).toString().trim().equalsIgnoreCase(title)) {
                                                                    if (wellbore.getChildAt(0).getChildAt(l) instanceof PBCheckboxLogNode) {
                                                                        PBCheckBoxTreeNode logNode = (PBCheckBoxTreeNode) wellbore.getChildAt(0).getChildAt(l);
                                                                        TreePath treePath = new TreePath(logNode.getPath());
                                                                        tree.getCheckingModel().toggleCheckingPath(treePath);
                                                                    }
                                                                }
                                                                // Calculated logs are matched by the chart's first
                                                                // input id, not by title. An empty or null input
                                                                // list matches nothing.
                                                                if (wellbore.getChildAt(0).getChildAt(l) instanceof PBCheckboxCalculatedLog) {
                                                                    PBCheckboxCalculatedLog logNode = (PBCheckboxCalculatedLog) wellbore.getChildAt(0).getChildAt(l);

                                                                    List<String> inputIDs = cp.getInputIDs();
                                                                    String logid = null;
                                                                    if (inputIDs != null && !inputIDs.isEmpty()) {
                                                                        logid = inputIDs.get(0);
                                                                    }
                                                                    if (logid != null && logNode.getId().equalsIgnoreCase(logid)) {
                                                                        TreePath treePath = new TreePath(logNode.getPath());
                                                                        tree.getCheckingModel().toggleCheckingPath(treePath);
                                                                    }
                                                                } else {
                                                                    // Any node that is not a calculated log, including a
                                                                    // plain log node, has its children searched for a
                                                                    // checkbox whose id equals the first input id. A
                                                                    // failure here is printed and only skips that node.
                                                                    try {
                                                                        TreeNode childAt = wellbore.getChildAt(0).getChildAt(l);
                                                                        int childCount1 = childAt.getChildCount();
                                                                        for (int m = 0; m < childCount1; m++) {
                                                                            TreeNode childAt1 = childAt.getChildAt(m);
                                                                            if (childAt1 instanceof PBCheckBoxTreeNode) {
                                                                                PBCheckBoxTreeNode logNode = (PBCheckBoxTreeNode) childAt1;

                                                                                List<String> inputIDs = cp.getInputIDs();
                                                                                String logid = null;
                                                                                if (inputIDs != null && !inputIDs.isEmpty()) {
                                                                                    logid = inputIDs.get(0);
                                                                                }
                                                                                if (logid != null && logNode.getId().equalsIgnoreCase(logid)) {
                                                                                    TreePath treePath = new TreePath(logNode.getPath());
                                                                                    tree.getCheckingModel().toggleCheckingPath(treePath);
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception ex) {
                                                                        System.out.println("NOT RUN NODE");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        System.out.println(e);
                                                    }
                                                }

                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            System.out.println("Data browser does not contain project/well nodes");
        }
        checkingEnabled = true;
    }
        
    
    
    
    
    /**
     * Returns true, after warning the user, when this exact equation object already has a plot.
     * Matching uses reference identity, so an equal but different object counts as new. On a miss,
     * the equation is recorded as plotted before false is returned.
     */
    private boolean checkInstanceExists(ScientificEquationWithPath sEquation) {
        Object[] toArray = equationMap.keySet().toArray();

        for (Object c : toArray) {
            if (c instanceof ScientificEquationWithPath) {
                ScientificEquationWithPath sEqn = (ScientificEquationWithPath) c;
                if (sEquation == sEqn) {
                    // A false value means the equation is known but has no plot yet, so it is
                    // recorded again below.
                    if (equationMap.get(sEqn)) {
                        JOptionPane.showMessageDialog(null, "Already Plot is created ", "Cross Plot", JOptionPane.WARNING_MESSAGE);
                        return true;
                    }

                }
            }
        }
        equationMap.put(sEquation, Boolean.TRUE);
        return false;

    }

    /**
     * Despite the name, this forwards a log removal to the well window. It does nothing when there
     * is no active project or well.
     */
    private void updateDispalyLogs(String wellId, String wellboreId, String logId) {

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }

        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return;
        }

        WellTopComponent wellTopComp = _getWellTopComponentFromRegistry();

        if (wellTopComp != null && (wellTopComp.getCurrentPanel() instanceof WellDisplayPanelInterface)) {
            ((WellDisplayPanelInterface) wellTopComp.getCurrentPanel()).logRemoved(wellId, wellboreId, logId);
        }
    }

    /**
     * Returns the first opened WellTopComponent in the registry's set order, which need not show
     * the active well. Returns null when none is open.
     */
    private WellTopComponent _getWellTopComponentFromRegistry() {

        TopComponent.Registry reg = TopComponent.getRegistry();

        Set<TopComponent> set = reg.getOpened();

        for (TopComponent t : set) {
            if (t instanceof WellTopComponent) {
                WellTopComponent top1 = (WellTopComponent) t;
                return top1;
            }
        }

        return null;
    }

    /**
     * Tells the well window's current panel that a log was removed, but only if that panel
     * implements WellDisplayPanelInterface. With no active project or well, nothing happens.
     */
    protected void updateDispalyAfterRemoveLog(String wellid, String wellboreID, String logId) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }

        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return;
        }

        WellTopComponent wellTopComp = _getWellTopComponentFromRegistry();

        if (wellTopComp != null && (wellTopComp.getCurrentPanel() instanceof WellDisplayPanelInterface)) {
            ((WellDisplayPanelInterface) wellTopComp.getCurrentPanel()).logRemoved(wellid, wellboreID, logId);
        }
    }

    /**
     * Same guards as the removal path, but reports a rename.
     */
    protected void updateDispalyAfterRenameLogs(String wellId, String wellboreID, String logId) {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }

        ObjWell activeWell = activeProject.getActiveWell();
        if (activeWell == null) {
            return;
        }

        WellTopComponent wellTopComp = _getWellTopComponentFromRegistry();

        if (wellTopComp != null && (wellTopComp.getCurrentPanel() instanceof WellDisplayPanelInterface)) {
            ((WellDisplayPanelInterface) wellTopComp.getCurrentPanel()).logRenamed(wellId, wellboreID, logId);
        }

    }

    /**
     * Writes the well, its field, wellbores and logs into the database. Each row is inserted when
     * its uid or name is not found, and updated when it is. The field goes first, then the well,
     * then the wellbores and logs, because each later row stores the database id read back for its
     * parent.
     */
    private void loadToDB(Connection connection, ObjWell well, Well_Ext_Info well_Info, String hdfFilePath, String projectName) throws SQLException {

        String oil_field_id = null;
        String logUID, logfilePath, logDataset;
        String projectFilePath;

        String fieldName, company, country, county, state, uid, wellName, wellid;
        String wlatitude, wlongtitude;
        fieldName = well.getField();
        // Single quotes are doubled so the values can sit inside quoted SQL literals. For example,
        // O'Hara becomes O''Hara. Any of these getters returning null throws NullPointerException
        // before anything is written.
        fieldName = fieldName.replace("'", "''");
        company = well_Info.getCompany();
        company = company.replace("'", "''");
        country = well.getCountry();
        country = country.replace("'", "''");
        county = well.getCounty();
        county = county.replace("'", "''");
        state = well.getState();
        state = state.replace("'", "''");
        // Every field row gets this fixed uid, both on insert and on update.
        uid = "1234567890";
        wellName = well.getName();
        wellName = wellName.replace("'", "''");

        wellid = well.getUid();
        // escaped copy of the well uid for use inside SQL literals
        String wellidSql = String.valueOf(wellid).replace("'", "''");
        wlatitude = well_Info.getxCoordinate();
        wlatitude = wlatitude.replace("'", "''");
        wlongtitude = well_Info.getyCoordinate();
        wlongtitude = wlongtitude.replace("'", "''");

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        projectFilePath = activeProject.getProject_Properties().getOriginalPath();
        // Backslashes become forward slashes, so C:\p\x.prj is stored as C:/p/x.prj.
        projectFilePath = projectFilePath.replace("\\", "/");
        projectFilePath = projectFilePath.replace("'", "''");
        Statement stmt = null;
        Connection con = connection;
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        List<String> wellboreNodesList = wellBore_IO_Manager.getWellboreNodesList(hdfFilePath, projectName, wellid);
        PB_Log_IO_Manager wellboreLog_IO_Manager = PB_Log_IO_Manager.getInstance(hdfFilePath);

        try {
            stmt = con.createStatement();

            String idQuery = "select * from oil_field where name='" + fieldName + "'";

            ResultSet rs = stmt.executeQuery(idQuery);
            // The field is looked up by name, which acts as its key here. An existing field only
            // has its uid overwritten.
            if (!rs.next()) {

                String q = "insert into oil_field ( version,coordinates, name,uid,company,country,county, state) values ('0','coordinates','" + fieldName + "','" + uid + "','" + company + "','" + country + "','" + county + "','" + state + "')";
                stmt.executeUpdate(q);
                rs.close();
            } else {
                stmt.executeUpdate("update oil_field set uid='" + uid + "' where name='" + fieldName + "'");
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        try {
            stmt = con.createStatement();
            String fieldQuery = "select id from oil_field where name='" + fieldName + "'";

            // The id is read back after the upsert. If it is not found, oil_field_id stays null
            // and the well row gets the text 'null'.
            ResultSet rs = stmt.executeQuery(fieldQuery);
            if (rs.next()) {
                oil_field_id = rs.getString("id");
                rs.close();
            } else {
                System.out.println("no field");
            }

            String wellQuery = "select * from well where uid='" + wellidSql + "'";
            // Running another query on the same Statement closes the previous ResultSet, as JDBC
            // requires. Each result is read before the next call.
            ResultSet rsWell = stmt.executeQuery(wellQuery);
            if (!rsWell.next()) {

                stmt.executeUpdate("insert into well ( version,name, uid,latitude,longitude,oil_field_id) values ('0','" + wellName + "','" + wellidSql + "','" + wlatitude + "','" + wlongtitude + "','" + oil_field_id + "')");
                rsWell.close();
            } else {
                // Updating an existing well sets version to '1'. New rows get '0'.
                stmt.executeUpdate("update well set name='" + wellName + "',latitude='" + wlatitude + "',longitude='" + wlongtitude + "',oil_field_id='" + oil_field_id + "',version='1' where uid='" + wellidSql + "' ");
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
        try {
            String well_id = null;
            stmt = con.createStatement();
            String wellQuery = "select id from well where uid='" + wellidSql + "'";
            ResultSet rs = stmt.executeQuery(wellQuery);
            if (rs.next()) {

                well_id = rs.getString("id");
                rs.close();
            } else {
                System.out.println("no well");
            }

            for (String wellboreID1 : wellboreNodesList) {

                // String.valueOf turns a null name or id into the text "null" before escaping.
                String wellbore_name = wellBore_IO_Manager.getWellboreNameForWellboreID(projectName, wellid, hdfFilePath, wellboreID1);
                // escaped copies for use inside SQL literals
                String wellboreIDSql = String.valueOf(wellboreID1).replace("'", "''");
                wellbore_name = String.valueOf(wellbore_name).replace("'", "''");

                String wellboreQuery = "select * from well_bore where uid='" + wellboreIDSql + "'";

                ResultSet rsWellbore = stmt.executeQuery(wellboreQuery);
                if (!rsWellbore.next()) {
                    // New wellbores get constant placeholder values for azi, easting, inc, md,
                    // northing and tvd. An update never changes these columns.
                    String q = "insert into well_bore ( version,azi,easting,inc, md,northing,tvd,well_id, uid,name) values ('0','11','11','11','11','11','11','" + well_id + "','" + wellboreIDSql + "','" + wellbore_name + "')";
                    stmt.executeUpdate(q);
                    rsWellbore.close();
                } else {
                    stmt.executeUpdate("update well_bore set name='" + wellbore_name + "',well_id='" + well_id + "',version='1' where uid='" + wellboreIDSql + "' ");
                }

                String well_bore_id = null;
                stmt = con.createStatement();
                // The wellbore's database id is re-read so its logs can point to it. If it is
                // missing, the logs store 'null'.
                String wellboreIDQuery = "select id from well_bore where uid='" + wellboreIDSql + "'";
                ResultSet rswellboreID = stmt.executeQuery(wellboreIDQuery);
                if (rswellboreID.next()) {

                    well_bore_id = rswellboreID.getString("id");
                    rs.close();
                } else {
                    System.out.println("no wellbore");
                }
                List<String> wellboreLogList = wellboreLog_IO_Manager.getLogList(projectName, wellid, wellboreID1);

                for (String wellboreLogName1 : wellboreLogList) {
                    logUID = wellboreLog_IO_Manager.getLogUIDForLogName(projectName, wellid, wellboreID1, wellboreLogName1);
                    logfilePath = wellboreLog_IO_Manager.getLogPath(projectName, wellid, wellboreID1, wellboreLogName1);
                    logDataset = wellboreLog_IO_Manager.getLogDataset(projectName, wellid, wellboreID1, wellboreLogName1);
                    ObjLog log = null;
                    try {
                        // If the stored dataset does not parse, description stays null and is
                        // saved as the text "null".
                        log = ObjLog.Factory.parse(logDataset);
                    } catch (XmlException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                    String description = null;
                    if (log != null) {
                        // Only the first curve's description is used. A log with no curves throws
                        // an index exception here.
                        CsLogCurveInfo logCurveInfoArray = log.getLogCurveInfoArray(0);
                        description = logCurveInfoArray.getCurveDescription();
                    }

                    // The object fetched by uid is assumed to exist. The depth range comes from
                    // the Y extent of its series.
                    ObjLog objLog = (ObjLog) PB_Data_Accessor.getInstance(hdfFilePath).getObjectForUid(logUID, ObjLog.class);
                    DataSeries seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(objLog.getName(), objLog);
                    String xUnit = seriesFromObjLog.getXunits().getCurrentUnitSymbol();
                    String yUnit = seriesFromObjLog.getYunits().getCurrentUnitSymbol();
                    Double start_depth = seriesFromObjLog.getMinY();
                    Double end_depth = seriesFromObjLog.getMaxY();
                    // NaN cannot be stored as a number literal, so an empty or undefined depth
                    // range is saved as 0.0.
                    if (Double.isNaN(start_depth)) {
                        start_depth = 0.0;
                    }
                    if (Double.isNaN(end_depth)) {
                        end_depth = 0.0;
                    }
                    // escaped copies for use inside SQL literals
                    String logUIDSql = String.valueOf(logUID).replace("'", "''");
                    String logNameSql = String.valueOf(wellboreLogName1).replace("'", "''");
                    logfilePath = String.valueOf(logfilePath).replace("'", "''");
                    description = String.valueOf(description).replace("'", "''");
                    xUnit = String.valueOf(xUnit).replace("'", "''");
                    yUnit = String.valueOf(yUnit).replace("'", "''");
                    String wellboreLogQuery = "select * from well_log where uid='" + logUIDSql + "'";
                    ResultSet rsWellboreLog = stmt.executeQuery(wellboreLogQuery);
                    // Logs are keyed by uid. The log name fills both mnemonic and name on insert,
                    // and an update never changes mnemonic or description.
                    if (!rsWellboreLog.next()) {
                        String q = "insert into well_log ( version,description,end_depth,mnemonic,start_depth,uid,xunits,yunits,log_path,well_bore_id,name,file_path) values ('0','" + description + "','" + end_depth + "','" + logNameSql + "','" + start_depth + "','" + logUIDSql + "','" + xUnit + "','" + yUnit + "','" + logfilePath + "','" + well_bore_id + "','" + logNameSql + "','" + projectFilePath + "')";
                        stmt.executeUpdate(q);
                        rsWellboreLog.close();
                    } else {
                        stmt.executeUpdate("update well_log set name='" + logNameSql + "',end_depth='" + end_depth + "',start_depth='" + start_depth + "',xunits='" + xUnit + "',yunits='" + yUnit + "',log_path='" + logfilePath + "',file_path='" + projectFilePath + "',well_bore_id='" + well_bore_id + "',version='1' where uid='" + logUIDSql + "' ");
                    }

                }
            }
        } finally {

            if (stmt != null) {
                stmt.close();
            }
        }

    }

    public JPopupMenu getCommonPopUp() {
        return commonPopUp;
    }

    public JPopupMenu getCorrelationPopup() {
        return correlationPopup;
    }

    public JPopupMenu getDtsPopUpMenu() {
        return dtsPopUpMenu;
    }

    public JPopupMenu getProjectGroupPopUp() {
        return projectGroupPopUp;
    }

    public JPopupMenu getProjectPopupMenu() {
        return projectPopupMenu;
    }

    public JPopupMenu getTreePopUp() {
        return treePopUp;
    }

    protected void addCommnMenuToPopups(JPopupMenu menu, boolean addFolder, boolean removeFolder, boolean renameFolder, boolean collapseExpandChildMenu) {
    }

    /**
     * Returns the same item as getAddGroupMenu.
     */
    public JMenuItem getAddFolderMenu() {
        return addGroupMenu;
    }

    public JMenuItem getRemoveFolderMenu() {
        return removeFolderMenu;
    }

    public JMenuItem getAddGroupMenu() {
        return addGroupMenu;
    }

    public void setAddGroupMenu(JMenuItem addGroupMenu) {
        this.addGroupMenu = addGroupMenu;
    }

    public JMenuItem getCollapseAllMenuItem() {
        return collapseAllMenuItem;
    }

    public void setCollapseAllMenuItem(JMenuItem collapseAllMenuItem) {
        this.collapseAllMenuItem = collapseAllMenuItem;
    }

    public JMenuItem getTestMenuItem() {
        return testMenuItem;
    }

    public void setTestMenuItem(JMenuItem testMenuItem) {
        this.testMenuItem = testMenuItem;
    }

    public JMenuItem getWellboreLogs() {
        return WellboreLogs;
    }

    public JPopupMenu getLogGroupPopUpMenu() {
        return logGroupPopUpMenu;
    }

    public JPopupMenu getWellGroupPopUpMenu() {
        return wellGroupPopUpMenu;
    }

    public JPopupMenu getWellPopUpMenu() {
        return wellPopUpMenu;
    }

    public JPopupMenu getWellboreGroupPopMenu() {
        return wellboreGroupPopMenu;
    }

    public JPopupMenu getWellborePopUpMenu() {
        return wellborePopUpMenu;
    }

    public boolean isRemoveLogChk() {
        return removeLogChk;
    }

    public JMenuItem getAddNewWellboreMenuItem() {
        return addNewWellboreMenuItem;
    }

    public JMenuItem getAddProject() {
        return addProject;
    }

    public JMenuItem getAddWell() {
        return addWell;
    }

    public JMenuItem getAddWellBore() {
        return addWellBore;
    }

    public JMenuItem getDtsRemoveDataMenuItem() {
        return dtsRemoveDataMenuItem;
    }

    public JMenuItem getDuplicateLog() {
        return duplicateLog;
    }

    public JMenuItem getDuplicateWellMenuItem() {
        return duplicateWellMenuItem;
    }

    public JMenuItem getDuplicateWellbore() {
        return duplicateWellbore;
    }

    public JMenuItem getEditLog() {
        return editLog;
    }

    public JMenuItem getExportLog() {
        return exportLog;
    }

    public JMenuItem getInsertLog() {
        return insertLog;
    }

    public JMenuItem getLoadHierarchyMenuItem() {
        return loadHierarchyMenuItem;
    }

    public JMenuItem getRegisterAllWellsMenuItem() {
        return registerAllWellsMenuItem;
    }

    public JMenuItem getRegisterWellDBMenuItem() {
        return registerWellDBMenuItem;
    }

    public JMenuItem getRemoveLog() {
        return removeLog;
    }

    public JMenuItem getRemoveLogFromDisplay() {
        return hideLogFromDisplay;
    }

    public JMenuItem getRemoveWellMenuItem() {
        return removeWellMenuItem;
    }

    public JMenuItem getRemoveWellbore() {
        return removeWellbore;
    }

    public JMenuItem getRenameLog() {
        return renameLog;
    }

    public JMenuItem getRenameWellbore() {
        return renameWellbore;
    }

    public JMenuItem getRestoreDataBrowserMenu() {
        return restoreDataBrowserMenu;
    }

    public JMenuItem getSaveDBHierarchy() {
        return saveDBHierarchy;
    }

    public JMenuItem getShowAllNodes() {
        return showAllNodes;
    }

    public JMenuItem getShowLogMenu() {
        return showLogMenu;
    }

    public JMenuItem getShowProjectInfo() {
        return showProjectInfo;
    }

    public JMenuItem getShowWellBoreMenu() {
        return showWellBoreMenu;
    }

    public JMenuItem getShowWellInfo() {
        return showWellInfo;
    }

    public JMenuItem getShowWellLocation() {
        return showWellLocation;
    }

    public JMenuItem getShowWellMenuItem() {
        return showWellMenuItem;
    }

    public JMenuItem getShowWellboreExistingTabMenuItem() {
        return showWellboreExistingTabMenuItem;
    }

    public JMenu getShowWellboreMenuNew() {
        return showWellboreMenuNew;
    }

    public JMenuItem getShowWellboreNewTabMenuItem() {
        return showWellboreNewTabMenuItem;
    }

    public JMenuItem getViewCrossPlotMenu() {
        return viewCrossPlotMenu;
    }

    public JMenuItem getRenameGroupMenuItem() {
        return renameGroupMenuItem;
    }

    public JMenu getMoveLog() {
        return moveLog;
    }

    public JMenu getSortMenuPopup() {
        return sortMenuPopup;
    }

    /**
     * Reads every well of the active project from its HDF file and writes each one to a MySQL
     * database, taking connection details from DBAccess.properties in the working directory or, if
     * that file is absent, from the user.
     */
    public void registerAllWellsToDatabase() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String xmlText = null, wellExtInfo = null;
        List<String> wellNodesList = null;
        boolean fileOpen = activeProject.isFileOpen();
        String dbUrl;
        dbUrl = null;
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        File dbproperty = new File("DBAccess.properties");
        String ipAddressStr = null;
        String PortStr = null;
        String dbStr = null;
        String userStr = null;
        String passwordStr = null;
        // Prompt only when no readable properties file exists; a directory with that name is
        // treated as missing. When the file is read, any absent key stays null and appears as the
        // text "null" in the URL.
        if (!dbproperty.exists() || dbproperty.isDirectory()) {
            // The dialog embeds dbConnectPanel, so the text fields read below are the ones on that
            // panel; Cancel or closing the dialog aborts before any project state is changed.
            int result = JOptionPane.showConfirmDialog(mainWindow, dbConnectPanel, "Please Enter Database information: ", JOptionPane.OK_CANCEL_OPTION);
            if (result != JOptionPane.OK_OPTION) {
                return;
            }
            ipAddressStr = ipAddress.getText();
            PortStr = port.getText();
            dbStr = dbName.getText();
            userStr = userName.getText();
            passwordStr = new String(password.getPassword());
        } else{
            try {
                Properties DBProps = new Properties();
                FileInputStream in;
                in = new FileInputStream(dbproperty);
                DBProps.load(in);
                ipAddressStr = DBProps.getProperty("IPAddress");
                PortStr = DBProps.getProperty("Port");
                dbStr = DBProps.getProperty("DataBase");
                userStr = DBProps.getProperty("UserName");
                passwordStr = DBProps.getProperty("Password");
                in.close();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        // The password is placed in the URL query string; the console print below deliberately
        // stops before it so it is not echoed.
        dbUrl = "jdbc:mysql://" + ipAddressStr + ":" + PortStr + "/" + dbStr + "?user=" + userStr + "&password=" + passwordStr;
        System.out.println("url: jdbc:mysql://" + ipAddressStr + ":" + PortStr + "/" + dbStr + "?user=" + userStr);
        // Remember the original open state in fileOpen so the project can be put back the way it
        // was at the end; the flag must be set before the well list is read, because that read
        // requires an open file.
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
            wellNodesList = PB_Well_IO_Manager.getInstance(hdfFilePath).getWellNodesList(activeProject.getHdfFile(),projectName);
        }
        if (wellNodesList != null) {
            java.sql.Statement createStatement = null;
            java.sql.Connection connection = null;
            PB_WellDB_ConnectionManager instanceDB = PB_WellDB_ConnectionManager.getInstance();
            instanceDB.setConnectionUrl(dbUrl);
            instanceDB.initConnection();
            connection = instanceDB.getConnection();
            try {
                if (connection != null) {
                    createStatement = connection.createStatement();
                    int maxProgress = wellNodesList.size();
                    // Starts with a maximum of 10 that is replaced by the well count once the
                    // notice dialog has closed.
                    PrinonexProgressPanel.getInstance().initProgressBarDeterminate("Registering Well", 10, false, false);
                    PrinonexProgressPanel.getInstance().setRepaintNeeded(true);
                    // Short modal notice that closes itself after half a second
                    final JOptionPane optionPane = new JOptionPane("start to load....", JOptionPane.INFORMATION_MESSAGE);
                    final JDialog dialog = new JDialog();
                    dialog.setTitle("Message");
                    dialog.setModal(true);
                    dialog.setLocationRelativeTo(mainWindow);
                    dialog.setContentPane(optionPane);
                    // The user cannot close the notice; only the timer dismisses it.
                    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                    dialog.pack();
                    // The modal dialog blocks at setVisible until this one-shot timer disposes it,
                    // so the loop starts roughly half a second later.
                    Timer timer = new Timer(500, new AbstractAction() {

                        @Override
                        public void actionPerformed(ActionEvent ae) {
                            dialog.dispose();
                        }
                    });
                    timer.setRepeats(false);
                    timer.start();
                    dialog.setVisible(true);
                    PrinonexProgressPanel.getInstance().setMaximumProgress(maxProgress);
                    PrinonexProgressPanel.getInstance().setProgress(1);
                    int i = 1;
                    for (String wellUID : wellNodesList) {
                        xmlText = null;
                        wellExtInfo = null;
                        // Both strings are reset for each well so a failed read never reuses the
                        // previous well's data.
                        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
                            xmlText = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellInfo(activeProject.getHdfFile(), activeProject.getProject_Properties().getProjectName(), wellUID);
                            wellExtInfo = PB_Well_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellExtInfo(activeProject.getHdfFile(), activeProject.getProject_Properties().getProjectName(), wellUID);
                        }
                        // A well is loaded only when both its WITSML XML and its extended info are
                        // present; otherwise it is silently skipped.
                        if (wellExtInfo != null && xmlText != null) {
                            try {
                                StringBuffer buffer = new StringBuffer(wellExtInfo);
                                Well_Ext_Info well_Info = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Well_Ext_Info.class);
                                ObjWell well = ObjWell.Factory.parse(xmlText);
                                loadToDB(connection, well, well_Info, hdfFilePath,projectName);
                                // Progress stops advancing at maxProgress; for example, with 5
                                // wells it shows 1 to 4 here and is set to 5 after the loop. Wells
                                // skipped for missing XML or a parse error do not advance it.
                                if (i < maxProgress) {
                                    PrinonexProgressPanel.getInstance().setProgress(i);
                                    i++;
                                }
                            } catch (XmlException ex) {
                                Exceptions.printStackTrace(ex);
                            }

                        }
                    }
                    // The property file is written only after a connected pass and only if it does
                    // not exist yet, so values typed into the prompt are saved for later runs;
                    // when they came from the file this is skipped.
                    if(!dbproperty.exists()){
                        // Writes the current text field contents, not the values used for the URL,
                        // so it matches them only when they came from the prompt.
                        DB_property_file();
                    }
                    instanceDB.closeConnection();
                    PrinonexProgressPanel.getInstance().setProgress(maxProgress);
                    // The count reports every well in the list, including ones skipped above.
                    JOptionPane.showMessageDialog(mainWindow, wellNodesList.size() + "well(s) registered successfully", "", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(mainWindow, "Database connection failed", "", JOptionPane.WARNING_MESSAGE);
                }
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(mainWindow, "Database connection failed, check your database information!", "", JOptionPane.WARNING_MESSAGE);
            } finally {
                if (createStatement != null) {
                    try {
                        createStatement.close();
                    } catch (SQLException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }
        // Restores the open state captured at entry; this runs even when the connection failed or
        // the well list was null.
        if(!fileOpen){
            activeProject.setFileOpen(false);
        }
        PrinonexProgressPanel.getInstance().finish();
    }

    /**
     * Saves the connection fields, including the password as plain text, to DBAccess.properties in
     * the working directory; any failure is only printed.
     */
    private void DB_property_file(){
         try {
             String strPassword = new String(password.getPassword());
             Properties props = new Properties();
                props.setProperty("IPAddress", ipAddress.getText());
                props.setProperty("Port", ""+port.getText());
                props.setProperty("DataBase", ""+dbName.getText());
                props.setProperty("UserName", ""+userName.getText());
                props.setProperty("Password", ""+strPassword);
             File f = new File("DBAccess.properties");
             try (OutputStream out = new FileOutputStream(f)) {
                 props.store(out,
                        "database access information");
             }
         } catch (Exception e) {
         e.printStackTrace();
         }
    }
    public JRadioButtonMenuItem getSortAscending() {
        return sortAscending;
    }

    public JRadioButtonMenuItem getSortDescending() {
        return sortDescending;
    }

    public JMenuItem getExpandChildsMenuItem() {
        return expandChildsMenuItem;
    }

    public void setExpandChildsMenuItem(JMenuItem expandChildsMenuItem) {
        this.expandChildsMenuItem = expandChildsMenuItem;
    }

    /**
     * Lets the user choose an image file and appends it under the HDF path of the selected node,
     * then refreshes the tree. selectedNode must be a PBIdentifiableNode.
     */
    private void _addImage(java.awt.event.ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        CoreImageSettingPanel settingPanel = new CoreImageSettingPanel();
        fileChooser.setAccessory(settingPanel);
        // Starts browsing in the user's home directory.
        fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        FileFilter filter = new FileNameExtensionFilter("Image File", "jpg", "png", "bmp", "tif");
        fileChooser.setFileFilter(filter);
        int result = fileChooser.showOpenDialog(DataBrowserPanel.this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

            // Core images also carry a depth and a height; both fields must parse as numbers or a
            // NumberFormatException is thrown before anything is written.
            if (settingPanel.isCoreImage()) {
                double depth = Double.parseDouble(settingPanel.getDepth());
                double depthHeight = Double.parseDouble(settingPanel.getDepthHeight());
                com.prinonex.hdf.io.time.PrinonexHDF_FileIO.appendBufferedImage(hdfFilePath, ((PBIdentifiableNode) selectedNode).getHdfPath(), selectedFile.getName(), selectedFile.getAbsolutePath(), depth, depthHeight);
            } else {
                com.prinonex.hdf.io.time.PrinonexHDF_FileIO.appendBufferedImage(hdfFilePath, ((PBIdentifiableNode) selectedNode).getHdfPath(), selectedFile.getName(), selectedFile.getAbsolutePath());
            }
            updateProjectDataBrowserTree();

        }


    }

    public void updateDepthStretchingDataBrowser() {
    }

    public void showOrHideDefaultLogs(boolean showLog) {
    }
}
