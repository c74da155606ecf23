/*
 * Builds and drives the data browser's checkbox tree of projects and their contents. The tree, its
 * model, its root, the popup menu and the last selected node are static fields, so the lazily
 * created singleton and the static helpers all share them. initTree must run before any other
 * member because it creates those objects and attaches the mouse and key listeners. Clicks make
 * the clicked well and wellbore active on the current project, and right-clicks choose a popup
 * menu from the node's type or file extension. The Delete key removes the selected logs, images
 * and their chart traces and then refreshes the browser window. Renaming a log checks the new
 * name, then updates the series cache, the HDF file, the tree node and the open well plots in that
 * order.
 */
package com.melsatix.databrowser.util;

import com.melsatix.databrowser.ui.popupmenus.DataBrowserPopupMenu;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_LogName_IO_Manager;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBTreeLoader;
import com.prinonex.melsatix.ui.util.PBWellTreeNode;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.well.common.ui.util.ImageRemoveUtility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.data.encapsulators.LogName_Encapsulator;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.PB_Image_Registry;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.TreeCheckingEvent;
import it.cnr.imaa.essi.lablib.gui.checkboxtree.TreeCheckingModel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * All state is static, so the object from getInstance and the static methods see the same tree,
 * and the private constructor blocks any other instance.
 */
public class PB_DataBrowser_Tree_Utility {

    /**
     * Instance of this class - Singleton
     */
    private static PB_DataBrowser_Tree_Utility singletone;      
    

    /**
     * Name of the projects node.
     */
    private static final String PROJECTS_NODE = "  Projects";  
    
    /**
     * Selected node in the tree.
     */
    private static DefaultMutableTreeNode selectedNode;
        
    /**
     * Tree.
     */
    private static CheckboxTree tree;
    
    /**
     * Tree model.
     */
    private static DefaultTreeModel model;
    
    /**
     * Root node of the tree.
     */
    private static PBIdentifiableNode root;  
    
    /**
     * Instance of popup menu.
     */
    private static DataBrowserPopupMenu dataBrowserPopupMenu;   
    
    /**
     * Constructor.
     */
    private PB_DataBrowser_Tree_Utility() {
    }

    /**
     * Get Instance of this utility.
     * @return the singleton instance
     */
    public static PB_DataBrowser_Tree_Utility getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (singletone == null) {
            singletone = new PB_DataBrowser_Tree_Utility();
        }
        return singletone;
    }

    /**
     * Initialize tree in Data Browser Top Component.
     * @param treeScrollPane Scroll pane to hold the tree.
     */
    public void initTree(JScrollPane treeScrollPane) {
        
        // Each call replaces the root, tree, model and popup menu in the static fields, so
        // references taken earlier from getTree or getRoot stop pointing at the tree on screen.
        root = new PBIdentifiableNode("Projects", true);        
        tree = new CheckboxTree(root);  
        dataBrowserPopupMenu = new DataBrowserPopupMenu();
        
        // With selects-by-checking on, ticking a checkbox also selects its path, and PROPAGATE
        // mode carries a check or uncheck down to the node's descendants.
        tree.setSelectsByChecking( true );
        tree.getCheckingModel().setCheckingMode( TreeCheckingModel.CheckingMode.PROPAGATE );
        // Discontiguous selection lets several unrelated nodes be selected at once, which the
        // Delete handler then processes one path at a time.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);       
        treeScrollPane.setViewportView(tree);        
        // A tree built from a root node gets a DefaultTreeModel, and getModel, clearTree and
        // changeProjectName all rely on this cast.
        model = (DefaultTreeModel) tree.getModel();        
        tree.setEditable(false);
        tree.setRootVisible(true);  
        // The listeners are attached only to the tree created above, so a tree installed later
        // through setTree gets none from this class.
        registerMouseEvents();
        _addKeyListener();
    }
    
    /**
     * Walks the tree in preorder from the root and returns the first PBIdentifiableNode whose type
     * matches PBTreeLoader.WELLS. The first branch is searched before later siblings. Returns null
     * when no node matches.
     */
    public PBIdentifiableNode getDataBrowserWellNode()
    {
        PBIdentifiableNode dataBrowserRoot = getRoot();
        Enumeration e = dataBrowserRoot.preorderEnumeration();
        while(e.hasMoreElements())
        {
            Object o = e.nextElement();
            if(o instanceof PBIdentifiableNode )
            {
                PBIdentifiableNode  wellNode = (PBIdentifiableNode) o;
                if(wellNode.getType() == PBTreeLoader.WELLS )
                {
                    return wellNode;
                }
            }
        
        }
        return null;
    
    
    }
    
    /**
     * Installs the Delete-key handler, which asks for confirmation and then removes every selected
     * node, using one open HDF5 handle for the whole batch.
     */
    private void _addKeyListener() {   
                            
        
        tree.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {               
            }

            @Override
            public void keyPressed(KeyEvent e) {

                // Only the Delete key does anything here; every other key is ignored.
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {

                    TreePath[] paths = tree.getSelectionPaths();

                    // One confirmation covers the whole selection, and a null parent makes the
                    // dialog independent of any window.
                    int result = javax.swing.JOptionPane.showConfirmDialog(null,
                            "Are you sure you want to remove these items?", "Remove Items",
                            javax.swing.JOptionPane.YES_NO_OPTION,
                            javax.swing.JOptionPane.QUESTION_MESSAGE, null);
                    if (result == JOptionPane.YES_OPTION) {

                        try {
                            System.out.println("number of nodes to be deleted = " + paths.length);
                            // The active project's HDF5 file is opened once before the loop so
                            // that every image removal in the batch shares the same handle.
                            MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                            
                            String  hdfFilepath =  "";
                            hdfFilepath=activeProject.getHdfFile().getAbsolutePath();                            
                            File hdFile = new File(hdfFilepath);
                            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
                            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
                            PerformanceUtils.getInstance().hdfOpened();
                            hdf5File.open();
                            try {
                                for (TreePath path : paths) {
                                    // Each selected node in turn becomes selectedNode, and the
                                    // cast assumes every selected node is a PBIdentifiableNode.
                                    selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                                    PBIdentifiableNode node1 = (PBIdentifiableNode) selectedNode;
                                    String type = node1.getType();
                                     // LOG nodes go to removeLogFromHDF, which finds its own file
                                     // through the IO managers. Every other node type is treated
                                     // as an image dataset, removed through the open handle, and
                                     // then has its tracks updated.
                                     if (type.equals(PBTreeLoader.LOG)) {
                                                                               
                                           removeLogFromHDF(node1);                                           
                                     }
                                    else 
                                     {
                                          removeImage(node1,hdf5File);
                                          updateTrack(node1);
                                     }
                                    
                                }
                            // close runs even if an exception escapes the loop, so the HDF5
                            // handle is always released.
                            } finally {
                                hdf5File.close();
                            }
                            System.out.println("before _updateDataBrowser();");
                            // The refresh runs only after the file has been closed, so the browser
                            // reads the file in its changed state.
                            _updateDataBrowser();
                            System.out.println("after _updateDataBrowser();");
                        } catch (Exception ex) {
                            // Any failure, including a failure to open the file, is reported
                            // through the platform's exception handler, and the refresh is
                            // skipped.
                            Exceptions.printStackTrace(ex);
                        }
                    }

                    System.out.println("Delete Key Selected!");
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {}
        });
    }
    
    /**
     * Right-button releases open a context menu, and every click, with either button, goes through
     * treeClicked.
     */
    private static void registerMouseEvents() {
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                super.mouseReleased(e);
                // on the release of the right button too: some platforms report the trigger on the press
                if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)){
                    showPopup(e);                   
                }
            }
            
            @Override
            public void mouseClicked(MouseEvent e) {                
                super.mouseClicked(e);
                // A right-click both shows the menu on release and updates the active well here.
                treeClicked(e);                
            }
        });
    }
    
    /**
     * Reads the tree's current selection rather than the click point, so it relies on the tree
     * having already moved its selection to the clicked node. It does nothing when no project is
     * active.
     */
    private static void treeClicked(MouseEvent me) {        
                
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        
        if ( activeProject == null ) {
            return;
        }
        
        Object node = tree.getLastSelectedPathComponent();        
        // selectedNode is overwritten even when the selection is empty, leaving it null.
        selectedNode = (DefaultMutableTreeNode)node;
        // The well is made active before the wellbore because the wellbore setter needs the well
        // ID. A PBIdentifiableNode changes the wellbore only when it has one, but a PBWellTreeNode
        // always passes its wellbore ID.
        if ( node instanceof PBIdentifiableNode ) {
            PBIdentifiableNode pbIdentifiableNode = (PBIdentifiableNode)node;
            String wellID = pbIdentifiableNode.getWellID();
            String wellBoreID = pbIdentifiableNode.getWellboreID();
            activeProject.setActiveWell(wellID);
            if(wellBoreID != null)
                activeProject.setActiveWellBoreForWell(wellID, wellBoreID);
            
        } else if ( node instanceof PBWellTreeNode ) {
            PBWellTreeNode pbWellTreeNode = (PBWellTreeNode)node;
            String wellID = pbWellTreeNode.getWellID();
            String wellBoreID = pbWellTreeNode.getWellboreID();
            activeProject.setActiveWell(wellID);
            activeProject.setActiveWellBoreForWell(wellID, wellBoreID);
        }
    }
    
    /**
     * Moves the selection to the path whose checkbox changed and records that node as
     * selectedNode. selectedNode is left unchanged if no selection results.
     */
    private static void treeValueChanged(TreeCheckingEvent tce) {
        TreePath path = tce.getPath();
        tree.setSelectionPath(path);
        Object obj = tree.getLastSelectedPathComponent();
        
        if (obj != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
            setSelectedNode(node);
        }
    }
    
        /**
     * @return the model
     */
    public static DefaultTreeModel getModel() {
        return model;
    }
    
    /**
     * @param aModel the model to set
     */
    public static void setModel(DefaultTreeModel aModel) {
        // Storing a model here does not install it on the tree. clearTree and changeProjectName
        // reload whichever model is stored.
        model = aModel;
    }

    /**
     * @return the root
     */
    public static PBIdentifiableNode getRoot() {
        return root;
    }

    /**
     * @param aRoot the root to set
     */
    public static void setRoot(PBIdentifiableNode aRoot) {
        root = aRoot;
    }

    /**
     * @return the tree
     */
    public static CheckboxTree getTree() {
        return tree;
    }

    /**
     * @param aTree the tree to set
     */
    public static void setTree(CheckboxTree aTree) {
        // A tree stored here does not receive the mouse or key listeners, which only initTree
        // attaches.
        tree = aTree;
    }

    /**
     * @return the selectedNode
     */
    public static DefaultMutableTreeNode getSelectedNode() {
        return selectedNode;
    }

    /**
     * @param aSelectedNode the selectedNode to set
     */
    public static void setSelectedNode(DefaultMutableTreeNode aSelectedNode) {
        selectedNode = aSelectedNode;
    }

    /**
     * Drops every project node under the root and reloads the model, leaving only the root
     * visible. It needs initTree to have run first.
     */
    public static void clearTree() {
        getRoot().removeAllChildren();
        getModel().reload();
    }

    /**
     * @return the dataBrowserPopupMenu
     */
    public static DataBrowserPopupMenu getDataBrowserPopupMenu() {
        return dataBrowserPopupMenu;
    }

    /**
     * @param aDataBrowserPopupMenu the dataBrowserPopupMenu to set
     */
    public static void setDataBrowserPopupMenu(DataBrowserPopupMenu aDataBrowserPopupMenu) {
        dataBrowserPopupMenu = aDataBrowserPopupMenu;
    }
 
    /**
     * Only the root's direct children are checked. A child's text is trimmed before it is compared
     * with projectName, but projectName itself is not trimmed. For example, a node shown as "
     * Alpha" matches "Alpha". Every match is renamed.
     */
    public static void changeProjectName(String projectName, String newName) {
        int childCount = getRoot().getChildCount();
        
        for (int i = 0; i < childCount; i++) {
            DefaultMutableTreeNode projectNode = (DefaultMutableTreeNode)getRoot().getChildAt(i);
            if (projectNode.toString().trim().equals(projectName)) {
                projectNode.setUserObject(newName);
            }
        }
        
        // Reloading the whole model collapses the tree, so expandAll opens it again afterwards.
        getModel().reload();
        tree.expandAll();
    }

    /**
     * getRowCount is read again on each pass. Expanding a row adds its children as new rows, and
     * the loop reaches those too, so the whole tree ends up expanded. For example, expanding row 0
     * of a collapsed root adds rows 1 to n, which are then expanded in turn.
     */
    public void expandTreeNodes() {
        
         for (int row = 0; row < tree.getRowCount(); row++) {
             tree.expandRow ( row );
         }
    }
       
    private static void showPopup( MouseEvent e) {
                
        int x = e.getX();
        int y = e.getY();
        
        if(tree == null) return;
        
        if(e.getSource() instanceof JTree){            

            // The node under the pointer becomes the selection, so the menu's actions apply to it.
            // Clicking on empty space shows no menu.
            TreePath path = tree.getPathForLocation(x , y);
            if(path == null) return;
            tree.setSelectionPath(path);
           
            Object o = tree.getLastSelectedPathComponent();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) o;
            selectedNode = node;
            // The checks run in a fixed order and the first match wins: the type checks for WELL,
            // WELLBORE and "Info_Nodes", then the document extensions, then the image extensions,
            // then the core-sample and thin-section substrings, and finally LOG. A node that
            // matches none of them gets no menu. For example, a node with extension "pdf" gets the
            // office menu unless one of the three type checks has already matched.
            if(o instanceof PBIdentifiableNode){
                
                PBIdentifiableNode wellNode = (PBIdentifiableNode)o;
                PBIdentifiableNode officeNode = (PBIdentifiableNode)o;
                 String  nodeType = officeNode.getType();
                if(wellNode.getType().equals( PBTreeLoader.WELL) ){
                    dataBrowserPopupMenu.getWellPopupMenu().show((JComponent)e.getSource(), e.getX(), e.getY());
                }                
                else if(officeNode.getType().equals(PBTreeLoader.WELLBORE) ){
                    dataBrowserPopupMenu.getWellborePopupMenu().show((JComponent)e.getSource(), e.getX(), e.getY());
                }
                else if( officeNode.getType().equals("Info_Nodes") ){
                    dataBrowserPopupMenu.getInfoNodePopupMenu().show((JComponent)e.getSource(), e.getX(), e.getY());
                }
                else if  (officeNode.getFileExtension().equalsIgnoreCase("doc") || officeNode.getFileExtension().equalsIgnoreCase("docs") || 
                        officeNode.getFileExtension().equalsIgnoreCase("pdf") || officeNode.getFileExtension().equalsIgnoreCase("ppt") || 
                        officeNode.getFileExtension().equalsIgnoreCase("pptx") || officeNode.getFileExtension().equalsIgnoreCase("xls") 
                        ||officeNode.getFileExtension().equalsIgnoreCase("xlsx") || officeNode.getFileExtension().equalsIgnoreCase("txt") 
                         || officeNode.getFileExtension().equalsIgnoreCase("docx"))  {
                    
                    String  filePath = officeNode.getFilePath();                   
                    if(!filePath.isEmpty()){
                        dataBrowserPopupMenu.getOfficePopupMenu().setFilePath(filePath);
                        dataBrowserPopupMenu.getOfficePopupMenu().show((JComponent)e.getSource(), e.getX(), e.getY());
                    }
                }
                else if  (officeNode.getFileExtension().equalsIgnoreCase("bmp") || officeNode.getFileExtension().equalsIgnoreCase("jpeg") || 
                        officeNode.getFileExtension().equalsIgnoreCase("tiff") || officeNode.getFileExtension().equalsIgnoreCase("gif") 
                        || officeNode.getFileExtension().equalsIgnoreCase("png") || officeNode.getFileExtension().equalsIgnoreCase("jpg") || 
                        officeNode.getFileExtension().equalsIgnoreCase("tif"))  {
                    // Image nodes follow the same rule as documents: the menu appears only when
                    // there is a non-empty path, and it receives that path first.
                    String  filePath = officeNode.getFilePath(); 
                    System.out.println("in extension if");
                    if(!filePath.isEmpty()){
                        dataBrowserPopupMenu.getImagePopupMenu().setFilePath(filePath);
                        dataBrowserPopupMenu.getImagePopupMenu().show((JComponent)e.getSource(), e.getX(), e.getY());
                    }
                }
                                 
                else if(nodeType.contains(PBTreeLoader.CORE_SAMPLES)){
                    System.out.println("core samples selected");
                    dataBrowserPopupMenu.getCoreSampleGroupNodePopupMenu().show((JComponent)e.getSource(), e.getX(), e.getY());    
                 }
                else if(nodeType.contains(PBTreeLoader.THIN_SECTIONS)){
                    System.out.println("thin sections selected");
                    dataBrowserPopupMenu.getThinSectionGroupNodePopupMenu().show((JComponent)e.getSource(), e.getX(), e.getY());  
                 }
                else if(officeNode.getType().equals(PBTreeLoader.LOG) ){
                     dataBrowserPopupMenu.getlogPopupMenu().show((JComponent)e.getSource(), e.getX(), e.getY());
                }
                
            }                    
        }
    }
    
    /**
     * The dataset path is the node's HDF path, then "/", then its id. For example, "/a/b" and id
     * "7" give "/a/b/7". The caller opens and closes the file.
     */
    public void removeImage(PBIdentifiableNode node, H5File hdf5File ){
        String nodeHDFPath = node.getHdfPath() + "/" + node.getId() ;

        try {
            System.out.println("nodeHDFPath = " + nodeHDFPath);
            PrinonexHDF_FileIO2.removeDataset(hdf5File,nodeHDFPath);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }            
        
        // The registry entry is removed even when removing the dataset failed, because the failure
        // is only logged.
        PB_Image_Registry.getInstance().remove(node.getId());
    }
    
    /**
     * Finds the browser window by its window ID and refreshes it only when it implements
     * Refreshable and a project is active. Otherwise nothing happens.
     */
    private static void _updateDataBrowser() {
        TopComponent tc = WindowManager.getDefault().findTopComponent( "DataBrowserTopComponent" );
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if ( tc instanceof Refreshable ) {
            Refreshable c1 = (Refreshable)tc;            
            if ( activeProject != null ) {
                c1.refresh();
            }
        }
    }

    /**
     * Finds the well and wellbore nodes by fixed ancestor depth and turns the wellbore's display
     * name into an ID. It then deletes the log from the HDF file, removes matching charts from the
     * open well windows, detaches the node and refreshes the browser.
     */
    public void removeLogFromHDF(DefaultMutableTreeNode logNode) {
    String wellboreID = "";
    String wellUid = "";

        if(logNode != null) {
            wellUid = "";
                // When the node at the computed depth is not a PBIdentifiableNode, its parent is
                // tried. If that fails too, the method returns with nothing removed, not even the
                // tree node.
                TreeNode wellNode = getWellNode(logNode);
                if(wellNode instanceof PBIdentifiableNode) {
                    PBIdentifiableNode node = (PBIdentifiableNode) wellNode;
                    wellUid = node.getId();
                } else {
                    TreeNode well = wellNode.getParent();
                        if(!(well instanceof PBIdentifiableNode))
                                return;
                        PBIdentifiableNode node = (PBIdentifiableNode) well;
                        wellUid = node.getId();
                } 
                
                String wellBoreNodeName = null;
                // The wellbore node's display text is used as the wellbore name in the ID lookup
                // below, with the same one-level fallback as for the well.
                TreeNode wellboreNode = getWellboreNode(logNode);
                if(wellboreNode instanceof PBIdentifiableNode) {
                    wellBoreNodeName = wellboreNode.toString();
                } else {
                    wellboreNode = wellboreNode.getParent();
                        if(!(wellboreNode instanceof PBIdentifiableNode))
                                return;
                          wellBoreNodeName = wellboreNode.toString();
                }

                MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
                PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
                wellboreID = wellBore_IO_Manager.getWellboreIDForWellboreName(
                                                       project_Properties.getProjectName(), 
                                                       wellUid, project_Properties.getHDFFilePath(), wellBoreNodeName);

                // Only PBCheckboxLogNode entries are removed from the HDF file. Other log nodes,
                // such as calculated logs, lose only their charts and their tree node.
                if(logNode instanceof PBCheckboxLogNode){
                        PBCheckboxLogNode logNode1 = (PBCheckboxLogNode) logNode;
                        String id = logNode1.getId();
                        String hfdFilePath = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
                        String projectName = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
                        PB_Log_IO_Manager.getInstance(hfdFilePath).removeNormalLog(projectName, wellUid, wellboreID, id);

                }
                
        
        
        Component[] componentArray = null;
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();
        // Every opened window is scanned. A WellTopComponent counts when both its well UID and its
        // wellbore ID match, ignoring case.
        while (iter.hasNext()) {
            TopComponent topcomp = iter.next();
            if (topcomp instanceof WellTopComponent) {
                WellTopComponent top1 = (WellTopComponent) topcomp;
                if (top1.getWell().getUid().equalsIgnoreCase(wellUid)
                        && top1.getWellBoreId().equalsIgnoreCase(wellboreID)) {
                    JPanel currentPanel = top1.getCurrentPanel();
                    if (currentPanel instanceof Xkria_Log_Master_Panel) {
                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                        Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                        componentArray = components;
                        // getComponents returns an array, so removing a chart wrapper from the
                        // panel inside this loop does not disturb the iteration.
                        for (Component component : components) {
                            if (component instanceof Resizable) {
                                Resizable r = (Resizable) component;
                                JComponent comp = r.getComp();
                                if (comp instanceof CompareResultChartPanel) {
                                    CompareResultChartPanel cp = (CompareResultChartPanel) comp;
                                    String title = cp.getChart().getTitle().getText();
                                    String logid = null;
                                    String lognodeid = "";
                                    String nodeName = "";
                                    // The expected chart title is empty for a log directly under a
                                    // "LOGS" parent (in any case). Otherwise it is the parent's
                                    // text, "_", and the log's text. For example, parent "Run1"
                                    // and log "GR" give "Run1_GR".
                                    if (!logNode.getParent().toString().equalsIgnoreCase("LOGS")) {
                                        nodeName = logNode.getParent().toString() + "_" + logNode.toString();
                                    }
                                    List<String> inputIDs = cp.getInputIDs();
                                    if (inputIDs != null && !inputIDs.isEmpty()) {
                                        // Only the chart's first input ID is compared with the log
                                        // node's ID.
                                        logid = inputIDs.get(0);
                                    }

                                    if (logNode instanceof PBCheckboxLogNode) {
                                        PBCheckboxLogNode lognode = (PBCheckboxLogNode) logNode;
                                        lognodeid = lognode.getId();
                                    } else if (logNode instanceof PBCheckboxCalculatedLog) {
                                        PBCheckboxCalculatedLog lognode = (PBCheckboxCalculatedLog) logNode;
                                        lognodeid = lognode.getId();
                                    }

                                    // A comparison chart of the same well and wellbore is removed
                                    // when its title matches. Failing that, it is removed when its
                                    // first input ID matches the node's ID.
                                    if (cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim())
                                            && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())
                                            && title.trim().equalsIgnoreCase(nodeName.trim())) {
                                        xkria_Log_Master_Panel.getChartCollectionPanel().remove(r);
                                        xkria_Log_Master_Panel.getChartCollectionPanel().validate();
                                    } else {
                                        if (logid != null) {
                                            if (cp.getWellUid().trim().equalsIgnoreCase(wellUid.trim())
                                                    && cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim())
                                                    && logid.trim().equalsIgnoreCase(lognodeid.trim())) {
                                                xkria_Log_Master_Panel.getChartCollectionPanel().remove(r);
                                                xkria_Log_Master_Panel.getChartCollectionPanel().revalidate();
                                            }
                                        }
                                    }
                                }
                                else if(comp instanceof GenericChartPanel) {
                                    GenericChartPanel chartPanel = (GenericChartPanel) comp;
                                    // Template charts lose only the series whose key equals the
                                    // log's display text. The chart itself stays.
                                    if(chartPanel.getType().equals("template"))
                                        _removeLogFromTemplate((GenericChartPanel) comp, logNode.toString());
                                    
                                }                            
                            }
                        }
                    }                    
                    // Runs for every matching window, whether or not its current panel is a log
                    // master panel.
                    top1.updateCaliperOnWellDesign();
                    
                }
            }
        }
        
            
        // The node is detached only after the charts are handled, because the title match above
        // reads logNode.getParent().
        logNode.removeFromParent();        
       }
        logNode = null;
        
        _updateDataBrowser();
    }
    
    /**
     * Returns true when the dialog is cancelled, when the name is unchanged, or when the rename
     * completes. Returns false for a null node, a node missing an ID, well, wellbore or user
     * object, an invalid name, or a follow-up prompt that was cancelled or given back the old
     * name.
     */
    public boolean renameLogActionPerformed(PBIdentifiableNode selectedNode) {
        
        String logId = null;
        String wellID = null;
        String wellboreID = null;
        PBIdentifiableNode pbNode = null;
        if ( selectedNode instanceof PBIdentifiableNode ) {
            pbNode = selectedNode;
            logId = pbNode.getId();
            wellID = pbNode.getWellID();
            wellboreID = pbNode.getWellboreID();
            Object userObject = selectedNode.getUserObject();
            if ( logId != null &&
                    wellID != null && 
                    wellboreID != null &&
                    userObject != null) {
                
                String runName = null;
                String newName = null;
                boolean runLogNode = false;
                String logName = selectedNode.getUserObject().toString();
                String message1 = "Please enter a new log name";
                Frame f = WindowManager.getDefault().getMainWindow();
                newName = (String) JOptionPane.showInputDialog(f, 
                                                        message1, 
                                                        "Rename Log", 
                                                        JOptionPane.INFORMATION_MESSAGE, 
                                                        null, 
                                                        null, 
                                                        logName);
                
                               
                // Cancelling the first prompt counts as handled, so true is returned.
                if ( newName == null ) {
                    return true;
                }
                
                newName = newName.trim();
                
                // The unchanged-name check uses the trimmed input and runs before any run prefix
                // is added.
                if ( newName.equals(logName)) {
                    return true;
                }
                
                // A log under a run is stored under the run name, "_", and the log name. For
                // example, run "R1" and input "GR2" give "R1_GR2", and that full name is what the
                // clash check sees.
                if ( selectedNode instanceof PBCheckboxLogNode ) {
                    PBCheckboxLogNode bCheckboxLogNode = (PBCheckboxLogNode)selectedNode;
                    if ( bCheckboxLogNode.getRunName() != null &&
                            !bCheckboxLogNode.getRunName().trim().isEmpty() ) {
                        runName = bCheckboxLogNode.getRunName();
                        newName = runName + "_" + newName;
                        runLogNode = true;
                    }
                }
                
                MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
                MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
                String hdfFilePath = project_Properties.getHDFFilePath();
                // Existing log names of the same wellbore are trimmed in place below, so stored
                // names with padding still match the trimmed input.
                List<String> logList = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogList(
                        project_Properties.getProjectName(), wellID, wellboreID);
                
                
                LogName_Encapsulator logNameEncapsulator = PB_LogName_IO_Manager.getInstance().getLognameEncapsulator();
                List<String> calculatedLogNames = logNameEncapsulator.getLogNames();
                
                for (int i = 0; i < logList.size(); i++) {
                    logList.set(i, logList.get(i).trim());
                }
                
                // Matching is exact and case-sensitive against both the wellbore's logs and the
                // calculated log names. On a clash the user is asked again, and a null result
                // skips the rename.
                if (isItemExist(logList, newName) || isItemExist(calculatedLogNames, newName)) {
                    newName = getUniqueRename(newName, logList, calculatedLogNames, 
                                                logName, selectedNode);                    
                }
             
                if (newName != null) {

                    // An empty name or one containing either slash is reported and the method
                    // returns false. With a run prefix the name is never empty.
                    if ("".equals(newName) || newName.contains("/") || newName.contains("\\")) {
                        JOptionPane.showMessageDialog(f, "\" " + newName + "\" is not a valid log name");
                    } else {
                        
                        // 1. Update the log name in the cache.
                        PB_DataSeriesRegistry.getInstance().renameLogInCache(logId, newName,wellID,wellboreID);
                        // 2. Update the log name in HDF file.
                        String newNameWtihOutRun = newName;
                        if ( runLogNode ) {
                            // The tree shows the name without the run prefix, so "R1_GR2" becomes
                            // "GR2". The plots are updated before the HDF rename, using the old
                            // prefixed name to find their labels.
                            newNameWtihOutRun = newName.replace(runName + "_", "");
                            updatePlotIfPresent(wellID, wellboreID, runName + "_" + logName, newName, logId);
                            PB_Data_Accessor.getInstance(hdfFilePath).renameLogWithRun(activeProject, wellID, wellboreID, logId, newName, runName);
                        } else {
                            updatePlotIfPresent(wellID, wellboreID, logName, newName, logId);
                            PB_Data_Accessor.getInstance(hdfFilePath).renameLog(activeProject, wellID, wellboreID, logId, newName);
                        }
                        
                        // 3. Update the tree node
                        String newLogHdfPath = PB_Log_IO_Manager.getInstance(hdfFilePath).getLogPath(project_Properties.getProjectName(), wellID, wellboreID, newName);
                        // The node gets the unprefixed display name. Its HDF path is replaced with
                        // the one looked up under the full new name, so later operations find the
                        // renamed log.
                        selectedNode.setUserObject(newNameWtihOutRun);
                        pbNode.setHdfPath(newLogHdfPath);
                        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
                        // Only this node's subtree is reloaded, so the rest of the tree keeps its
                        // expansion state.
                        model.reload(pbNode);
                        tree.revalidate();
                        tree.repaint();                                                
                                                
                        // 4. Update the log name in opened plots.
                        updateDispalyAfterRenameLogs(wellID, wellboreID, logId);
                        
                        return true;
                    }                    
                }
            }
        }
        
        return false; 
    }
    
    /**
     * Keeps any unit suffix from the first "(" and replaces the text before it. For example, label
     * "GR (API)" with oldName "gr" and newName "GR2" becomes "GR2 (API)". The match is a
     * case-insensitive contains, so "GRX (m)" also matches "GR".
     */
    private void _updateDomainLabel(XYPlot xyPlot, String oldName, String newName) {
        int domainAxisCount = xyPlot.getDomainAxisCount();
        for (int j = 0; j < domainAxisCount; j++) {
            ValueAxis domainAxis = xyPlot.getDomainAxis(j);
            if (domainAxis != null) {
                String label = domainAxis.getLabel();
                // A label with no "(" gives one element and is replaced by newName alone.
                String []split = label.split("\\(");
                if (split[0].trim().toUpperCase().contains(oldName.trim().toUpperCase())) {
                    domainAxis.setLabel(split.length > 1 ? newName + " (" + split[1] : newName);
                    // Turning notification on fires a plot change event, so the chart redraws with
                    // the new label.
                    xyPlot.setNotify(true);
                }
            }
        }
    }
    
    /**
     * Does nothing without an active project and active well. Otherwise it tells the first opened
     * well window found, whichever well it shows, about the rename, provided its panel implements
     * WellDisplayPanelInterface.
     */
    protected void updateDispalyAfterRenameLogs(String wellId, String wellboreID,String logId) {
        
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if ( activeProject == null ) {
            return;
        }
        
        ObjWell activeWell = activeProject.getActiveWell();
        if ( activeWell == null ) {
            return;
        }
        
        WellTopComponent wellTopComp = _getWellTopComponentFromRegistry();
        if ( wellTopComp != null && wellTopComp.getCurrentPanel() instanceof WellDisplayPanelInterface ) {
            ((WellDisplayPanelInterface)wellTopComp.getCurrentPanel()).logRenamed(wellId, wellboreID, logId);
        }
    }
    
    /**
     * Returns the first WellTopComponent in the iteration order of the registry's opened set, or
     * null if none is open.
     */
    private WellTopComponent _getWellTopComponentFromRegistry() {
        
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if ( t instanceof WellTopComponent ) {
                WellTopComponent top1 = (WellTopComponent) t;
                return top1;
            }            
        }
        
        return null;
    }
    
    /**
     * Uses List.contains, so the match is exact and case-sensitive. For example, "gr" does not
     * clash with "GR".
     */
    protected boolean isItemExist(List<String> existingList, String name) {
        boolean contains = existingList.contains(name);        
        return contains;
    }
    
    /**
     * In each open window for this well and wellbore, generic charts of the same well and wellbore
     * get their axis labels renamed. Comparison charts are updated only when one of their input
     * IDs equals logId, ignoring case, and their title becomes the new name.
     */
    protected void updatePlotIfPresent(String wellID, String wellboreID, String oldName, String newName,String logId) {
        
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();               
        while (iter.hasNext()) {                    
            TopComponent topcomp = iter.next();
            if (topcomp instanceof WellTopComponent) {                
                WellTopComponent top1 = (WellTopComponent) topcomp;
                if (top1.getWell().getUid().equalsIgnoreCase(wellID) && top1.getWellBoreId().equalsIgnoreCase(wellboreID)) {                    
                    JPanel currentPanel = top1.getCurrentPanel();                    
                    if (currentPanel instanceof Xkria_Log_Master_Panel) {                        
                        Xkria_Log_Master_Panel xkria_Log_Master_Panel = (Xkria_Log_Master_Panel) currentPanel;
                        Component[] components = xkria_Log_Master_Panel.getChartCollectionPanel().getComponents();
                        for (int i = 0; i < components.length; i++) {
                            if ( components[i] instanceof Resizable) {
                                Resizable r = (Resizable)components[i];
                                JComponent comp = r.getComp();
                                if (comp instanceof GenericChartPanel) {
                                    GenericChartPanel cp = (GenericChartPanel)comp;
                                    // Generic charts with no well UID or wellbore are skipped
                                    // before the trimmed comparison.
                                    if ( cp.getWellUid() != null &&
                                            cp.getWellBore() != null &&
                                            cp.getWellUid().trim().equalsIgnoreCase(wellID.trim()) &&
                                            cp.getWellBore().trim().equalsIgnoreCase(wellboreID.trim()) ) {
                                        _updateDomainLabel(cp.getChart().getXYPlot(), oldName, newName);
                                        _updateLegends(cp);
                                    }
                                } else if ( comp instanceof CompareResultChartPanel ) {
                                    
                                    CompareResultChartPanel cp = (CompareResultChartPanel)comp;
                                    List<String> inputIDs = cp.getInputIDs();
                                    for (String string : inputIDs) {
                                      if(string.equalsIgnoreCase(logId))
                                       {
                                            _updateDomainLabel(cp.getChart().getXYPlot(), oldName, newName);
                                            _updateLegends(cp);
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

    /**
     * Only charts whose popup menu is the custom menu are touched. The domain axis is converted to
     * annotations again using the current show/hide depth-axis choice, so the annotations pick up
     * the new label.
     */
    private void _updateLegends(ChartPanel cp) {
        JPopupMenu popupMenu = cp.getPopupMenu();
        if ( popupMenu instanceof PrinonexChartPanelPopupMenu ) {
            PrinonexChartPanelPopupMenu prinonexPopupMenu = (PrinonexChartPanelPopupMenu)popupMenu;
            prinonexPopupMenu.convertDomainAxisToAnnotations(prinonexPopupMenu.getShowHideDepthAxisIsSelected());
        }
    }
    
    /**
     * Prompts with the original name as the default. Returns null when cancelled or when the input
     * equals the original name ignoring case. Otherwise it adds the run prefix and returns the
     * name if it is free, or asks again. For example, with run "R1" and "R1_GR" taken, typing "GR"
     * yields "R1_GR", which is taken, so the next prompt names "R1_GR" as the clash.
     */
    protected String getUniqueRename(String newName, List<String> existingList, List<String> calculatedLogNames,
            String logName, PBIdentifiableNode node) {
        
        String input = null;
        String message1 = "Log - " + newName + " is already present. "
                +  "Please enter a new log name";
        String title = "Rename Log";
        Frame f = WindowManager.getDefault().getMainWindow();
        
        input = (String) JOptionPane.showInputDialog(f, message1, title, 
                                                    JOptionPane.WARNING_MESSAGE, 
                                                    null, null, logName);
        if ( input == null ) {
            return null;
        }
        
        input = input.trim();                

        // This check ignores case, unlike the exact check in renameLogActionPerformed, so changing
        // only the case here cancels the rename.
        if ( input.equalsIgnoreCase(logName) ){
            return null;
        }

        // Only PBCheckboxLogNode nodes can carry a run prefix; other nodes keep the input as is.
        PBCheckboxLogNode bCheckboxLogNode = node instanceof PBCheckboxLogNode ? (PBCheckboxLogNode)node : null;
        if ( bCheckboxLogNode != null && bCheckboxLogNode.getRunName() != null && !bCheckboxLogNode.getRunName().trim().isEmpty() ) {
            String runName = bCheckboxLogNode.getRunName();
            input = runName + "_" + input;
        }
        
        // The prefixed input must be absent from both lists before it is accepted.
        if (!isItemExist(existingList, input) && !isItemExist(calculatedLogNames, input)) {
            return input;
        }
    
        // Name still taken: ask again
        return getUniqueRename(input, existingList, calculatedLogNames, logName, node);
    }

    /**
     * Climbs a fixed number of parents: four for most log nodes, or five for a PBCheckboxLogNode
     * with a non-empty run, which sits one level deeper. The node must have that many ancestors.
     */
    public TreeNode getWellNode(DefaultMutableTreeNode logNode) {
        TreeNode wellNode;
        if(logNode instanceof PBCheckboxLogNode){
           PBCheckboxLogNode logNode1 = (PBCheckboxLogNode)logNode;
            if(!logNode1.getRun().trim().isEmpty())
                wellNode =  logNode.getParent().getParent().getParent().getParent().getParent();
           else
                wellNode = logNode.getParent().getParent().getParent().getParent();
        } else {
            wellNode = logNode.getParent().getParent().getParent().getParent();
        }
        return wellNode;
    }
    
    /**
     * Climbs two parents, or three for a PBCheckboxLogNode with a non-empty run. removeLogFromHDF
     * accepts the result or its parent if either is a PBIdentifiableNode.
     */
    public TreeNode getWellboreNode(DefaultMutableTreeNode logNode) {
        TreeNode wellbore;
        if(logNode instanceof PBCheckboxLogNode){
           PBCheckboxLogNode logNode1 = (PBCheckboxLogNode)logNode;
            if(!logNode1.getRun().trim().isEmpty())
                wellbore =  logNode.getParent().getParent().getParent();
           else
                wellbore = logNode.getParent().getParent();
        } else {
            wellbore = logNode.getParent().getParent();
        }
        return wellbore;
    }
    
    /**
     * Removes every series whose key text exactly equals n, but only from datasets that are
     * XYSeriesCollection instances.
     */
    protected void _removeLogFromTemplate(ChartPanel cp, String n){
        XYPlot plot = cp.getChart().getXYPlot();
        int datasetcount = plot.getDatasetCount();
        for (int i = 0; i < datasetcount; i++) {
            XYDataset dataset = plot.getDataset(i);
            if(dataset instanceof XYSeriesCollection) {
                XYSeriesCollection collection = (XYSeriesCollection) dataset;
                int seriesCount = collection.getSeriesCount();
                // Going from the last index down means a removal never shifts a series still to be
                // checked. For example, with three series, removing index 1 leaves index 0 where
                // it was.
                for (int j = (seriesCount - 1); j >= 0; j--) {
                    if(collection.getSeriesKey(j).toString().equals(n)){
                        collection.removeSeries(collection.getSeries(j));
                    }
                }
            }
        }
        // The panel is revalidated and repainted so the removed series disappear from the screen
        // at once.
        cp.revalidate();
        cp.repaint();
    }

    /**
     * Passes the active project, the node's id and the node itself to ImageRemoveUtility. The
     * Delete handler calls it right after removeImage for each non-log node.
     */
    public void updateTrack(PBIdentifiableNode node){
        String id = node.getId();
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        ImageRemoveUtility.getInstance().updateTracksOnImageRemoval(activeProject,id,node);

    }
   
}
