/*
 * A NetBeans window that shows a data browser tree inside a scroll pane. The constructor picks
 * either a generic panel or a DataBrowserPanel2 from the generic.data.browser system property.
 * Most later calls check that choice and send the work either to the generic panel and its static
 * tree utility or to dataBrowserPanel, which setCurrentDataBrowserPanel can swap. Project loading
 * takes the HDF file path of the active project from MelsaTix_Manager. It then either loads the
 * whole tree in one pass or adds project nodes one by one, depending on showallnode.enabled. The
 * data_browser_hide property decides whether the window closes itself on opening and reopens
 * itself after closing.
 */
package com.prinonex.well.common.ui.windows;

import com.melsatix.databrowser.ui.panels.PB_Generic_DataBrowserPanel;
import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.interfaces.DataBrowserUpdatable;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.ui.dataorg.DataDescriptor;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBTreeLoader;
import com.prinonex.melsatix.ui.util.PBWellTreeNode;
import com.prinonex.well.common.ui.panels.DataBrowserPanel;
import com.prinonex.well.common.ui.panels.DataBrowserPanel2;
import com.prinonex.well.common.ui.util.DataBrowserEventHandler;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import ncsa.hdf.object.h5.H5File;

import org.openide.util.ImageUtilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@TopComponent.Description(
    preferredID = "DataBrowserTopComponent",
    iconBase =  "com/prinonex/ui/icons/common/repo_rep.gif", 
    persistenceType = TopComponent.PERSISTENCE_NEVER
)
public final class DataBrowserTopComponent extends TopComponent implements Refreshable, DataBrowserUpdatable  {
    
    /**
     * Set once in the constructor. When it is true, dataBrowserPanel and the event handler stay
     * null, so methods that use dataBrowserPanel without checking this flag assume it is false.
     */
    private boolean enableGenericDataBrowser = false;
    private DataBrowserPanel dataBrowserPanel;
    private PB_Generic_DataBrowserPanel genericDataBrowserPanel;
    private DataBrowserEventHandler eventhandlerForDataBrowser;
    /**
     * Copied from the panel's cancel flag by invokeGroupSelectionDialog. It stays false until
     * then.
     */
    public boolean isCancellLogDialog=false;
    
    public DataBrowserPanel getDataBrowserPanel() {
		return dataBrowserPanel;
	}

	/**
	 * Matches the iconBase in the annotation, so the window and its tab show the same image.
	 */
	private static final String ICON_PATH = "com/prinonex/ui/icons/common/repo_rep.gif";
    
    public DataBrowserTopComponent() {
        initComponents();
        setName(Bundle.CTL_DataBrowserTopComponent());
        setToolTipText(Bundle.HINT_DataBrowserTopComponent());
        setIcon(ImageUtilities.loadImage(ICON_PATH, true));
        System.getProperty("dynamic.databrowser.enable", "false");
        // Only the text true, in any letter case, selects the generic panel; a missing property
        // counts as false.
        String benchmarkSetting   = System.getProperty("generic.data.browser","false");
        if(benchmarkSetting.equalsIgnoreCase("true")){
            enableGenericDataBrowser = true;
        }
        if(enableGenericDataBrowser){
        	System.out.println("using generic panel");
            genericDataBrowserPanel  = new PB_Generic_DataBrowserPanel();
        }
        else{
            dataBrowserPanel = new DataBrowserPanel2();
            // Only the default panel gets an event handler here; setEventHandler can replace it
            // later.
            this.eventhandlerForDataBrowser  = new DataBrowserEventHandler();
            dataBrowserPanel.setAndUpdateEventHandler(eventhandlerForDataBrowser);
        }
        if(enableGenericDataBrowser){
            treeScroll.setViewportView(genericDataBrowserPanel);
        }else{
            treeScroll.setViewportView(dataBrowserPanel);    
        }
        // Scrolls 20 pixels per wheel notch or arrow click instead of the small default step.
        treeScroll.getVerticalScrollBar().setUnitIncrement(20);
    }
    
    /**
     * Replaces what the viewport shows. The new panel does not receive the stored event handler
     * here, so call setEventHandler afterwards if it needs one.
     */
    public void setCurrentDataBrowserPanel(DataBrowserPanel currentDataBrowserPanel){
        treeScroll.getViewport().remove(dataBrowserPanel);
        this.dataBrowserPanel = currentDataBrowserPanel;
        treeScroll.setViewportView(dataBrowserPanel);
    }
    
    /**
     * With no panel, the handler is only stored and is not passed on to any panel.
     */
    public void setEventHandler(DataBrowserEventHandler eventHandler){
        this.eventhandlerForDataBrowser = eventHandler;
        if(dataBrowserPanel!=null){
            dataBrowserPanel.setAndUpdateEventHandler(this.eventhandlerForDataBrowser);
        }
    }
    
    
    
    /**
     * Needs an active project and the default panel. When showallnode.enabled is exactly true, the
     * whole tree is loaded from the project's HDF file in one pass and the projects argument is
     * ignored. Otherwise each name gets a project node with Wells and Correlations children and
     * then has its data loaded from the HDF file.
     */
    public void insertProjectsInDataBrowserTree(Iterable<String> projects)
    {
        if(System.getProperty("showallnode.enabled")!=null && System.getProperty("showallnode.enabled").equals("true")){
	        MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
	        MelsaTix_Project activeProject = manager.getActiveProject();
	        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
	        PBTreeLoader.getInstance().loadTreeAtOneShot(dataBrowserPanel.getRoot(),project_Properties.getHDFFilePath());
	        dataBrowserPanel.expandAll();
        }
        else{
	        MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
	        MelsaTix_Project activeProject = manager.getActiveProject();
	        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
	        for (String projectName : projects) {
	        	// The same name with two leading spaces goes to both calls, so project Alpha is
	        	// handled as "  Alpha" by both the tree and _loadProjects.
	        	addProjectToDataBrowserTree("  "+projectName);
	            dataBrowserPanel._loadProjects(project_Properties.getHDFFilePath(), "  "+projectName);
	        }
	        dataBrowserPanel.expandAll();
        }
    }
    
    /**
     * Works like the other overload, except that the one-pass load reads from the open H5File and
     * also receives the JTree. Expansion is then deferred to the Swing event thread; the
     * per-project branch does not use f.
     */
    public void insertProjectsInDataBrowserTree(H5File f, Iterable<String> projects)
    {
        if(System.getProperty("showallnode.enabled")!=null && System.getProperty("showallnode.enabled").equals("true")){
            System.out.println("loading fast");
	        MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
	        MelsaTix_Project activeProject = manager.getActiveProject();
	        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
	        PBTreeLoader.getInstance().loadTreeAtOneShot(f,dataBrowserPanel.getTree(),dataBrowserPanel.getRoot(),project_Properties.getHDFFilePath());
	        // Queued on the event dispatch thread, so expansion runs after work already waiting
	        // there.
	        SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					dataBrowserPanel.expandAll();	
				}
			});
	        
        }
        else{
            System.out.println("loading slowly");
	        MelsaTix_Manager manager = MelsaTix_Manager.getInstance();
	        MelsaTix_Project activeProject = manager.getActiveProject();
	        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
	        for (String projectName : projects) {
	        	addProjectToDataBrowserTree("  "+projectName);
	            dataBrowserPanel._loadProjects(project_Properties.getHDFFilePath(), "  "+projectName);
	        }
	        dataBrowserPanel.expandAll();
        }
    }
    
    /**
     * In generic mode the root and model come from the static PB_DataBrowser_Tree_Utility, not
     * from a panel. reload runs after the children are removed so the displayed tree shows the now
     * empty root.
     */
    private void _clearTree(){
    	if(enableGenericDataBrowser){
            PB_DataBrowser_Tree_Utility.getRoot().removeAllChildren();
            PB_DataBrowser_Tree_Utility.getModel().reload();
    	}
    	else{
            dataBrowserPanel.getRoot().removeAllChildren();
            dataBrowserPanel.getModel().reload();
    	}
    }
    
    /**
     * Removes every project, not just one; only the root node remains.
     */
    public void removeProjectFromDataBrowserTree()
    {
        _clearTree();
    }
    
    /**
     * Builds a project node with two fixed children, Wells and Correlations, each tagged with a
     * PBTreeLoader type constant. It appends the node under the root and expands the whole tree.
     */
    public void addProjectToDataBrowserTree(String projectName){
        PBIdentifiableNode projectNode = new PBIdentifiableNode(projectName);
        projectNode.setType(PBTreeLoader.PROJECTS);
        PBIdentifiableNode pbIdentifiableNode = new PBIdentifiableNode("Wells");
        pbIdentifiableNode.setType(PBTreeLoader.WELLS);
        projectNode.add(pbIdentifiableNode);
        PBIdentifiableNode pbIdentifiableNode1 = new PBIdentifiableNode("Correlations");
        pbIdentifiableNode1.setType(PBTreeLoader.CORRELATIONS);
        projectNode.add(pbIdentifiableNode1);
        dataBrowserPanel.getRoot().add(projectNode);
        dataBrowserPanel.expandAll();
    }
    
    /**
     * Does nothing in generic mode; the same holds for saving below.
     */
    public void loadDataBrowserHierarchyToProject(){
        if(!enableGenericDataBrowser){
            dataBrowserPanel.loadDatabrowserHierarchy();    
        }
    }
    
    public void saveDataBrowserHierarchyToProject(boolean showMessage){
    	if(!enableGenericDataBrowser){
            dataBrowserPanel.saveDataBrowserHierarchy(showMessage);	  
    	}
   }

    private JScrollPane treeScroll;
    
    /**
     * Runs first in the constructor, because later steps use treeScroll; the scroll pane fills the
     * window through BorderLayout.CENTER.
     */
    private void initComponents() {
        treeScroll = new JScrollPane();
        
        setLayout(new BorderLayout());
        add(treeScroll,BorderLayout.CENTER);
    }

    /**
     * When data_browser_hide is true, in any letter case, the window closes itself as soon as it
     * opens.
     */
    @Override
    public void componentOpened() {
        boolean topComponentEnabledFor3D = false;
        String case_enabled_property = System.getProperty("data_browser_hide", "false");
		if(case_enabled_property!= null && case_enabled_property.equalsIgnoreCase("true")){
						topComponentEnabledFor3D = true;
					}
		if(topComponentEnabledFor3D){
		    close();
		}    
    }

    /**
     * After closing, the window is docked into the rightSlidingSide mode if that mode exists and
     * is reopened there unless data_browser_hide is true. If the mode is missing, the window stays
     * closed.
     */
    @Override
    public void componentClosed() {
        Mode mode = WindowManager.getDefault().findMode("rightSlidingSide"); //NOI18N
        if (mode != null) {
        mode.dockInto(this);
        boolean topComponentEnabledFor3D = false;
        String case_enabled_property = System.getProperty("data_browser_hide", "false");
		if(case_enabled_property!= null && case_enabled_property.equalsIgnoreCase("true")){
						topComponentEnabledFor3D = true;
					}
		if(!topComponentEnabledFor3D){
                    open();    
		}
        }
    }
    
    /**
     * Stores only a version marker, with no window layout or tree state.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
        p.getProperty("version");
        // Since it is initial version, we don't need to handle it.
        // However, in future, there may be different versions.
    }

	/**
	 * Generic mode refreshes the generic panel. A DataBrowserPanel2 calls
	 * loadDatabrowserHierarchy, and any other panel uses its own updateProjectDataBrowserTree.
	 */
	public void updateProjectDataBrowserTree(){
		if(enableGenericDataBrowser){
                    genericDataBrowserPanel.updateProjectDataBrowserTree();
                }else{
                    if(dataBrowserPanel instanceof DataBrowserPanel2){
                        dataBrowserPanel.loadDatabrowserHierarchy();
                    }
                    else{
                        dataBrowserPanel.updateProjectDataBrowserTree();
                    }

                }
	}
        
        /**
         * Does not check generic mode. A DataBrowserPanel2 uses loadDatabrowserHierarchyNew
         * instead of loadDatabrowserHierarchy.
         */
        public void updateProjectDataBrowserTreeNew(){
		if(dataBrowserPanel instanceof DataBrowserPanel2){
                    ((DataBrowserPanel2)dataBrowserPanel).loadDatabrowserHierarchyNew();
                }else{
                    dataBrowserPanel.updateProjectDataBrowserTree();
                }
                
	}
        public void updateDataBrowserLogCheckBox(){
            if(!enableGenericDataBrowser){
                dataBrowserPanel.updateLogCheckBoxNode();
            }
        }
	
	public void changeProjectName(String projectName, String newName) {
		if(enableGenericDataBrowser){
			PB_DataBrowser_Tree_Utility.changeProjectName(projectName,newName) ;
		}
		else{
			dataBrowserPanel.changeProjectName(projectName,newName) ;
		}
	}

    /**
     * In generic mode it returns true without asking any panel.
     */
    public boolean removeLogChk()
    {
        if(!enableGenericDataBrowser){
            return dataBrowserPanel.getremoveLogChk();
        }
        else{
            return true;
        }
    }
    
	/**
	 * Uses the same routing as updateProjectDataBrowserTree.
	 */
	@Override
	public void refresh() {
		updateProjectDataBrowserTree();
	}

	@Override
	protected void componentDeactivated() {
	    super.componentDeactivated();
	}
	
	/**
	 * Does the same as updateDataBrowserLogCheckBox and is reached through the interface.
	 */
	@Override
	public void updateLogCheckBox() {
	    if(!enableGenericDataBrowser){
                dataBrowserPanel.updateLogCheckBoxNode();
	    }
	}

    /**
     * Always passes true to the panel and does not check generic mode.
     */
    public void showOrHideDefaultLogs() {
        dataBrowserPanel.showOrHideDefaultLogs(true);
    }

    /**
     * Does nothing unless the panel is a DataBrowserPanel2.
     */
    public void changeProjectPathOnTree(String oldProjectName, String newProjectName) {
        if(dataBrowserPanel instanceof DataBrowserPanel2){
            ((DataBrowserPanel2)dataBrowserPanel).changeProjectPathOnTree(oldProjectName,newProjectName);
        }
    }
    
    
 

    /**
     * In generic mode, nodeDescriptor must be a non-empty ArrayList, or the cast or get(0) throws.
     * If its first element is a PBWellTreeNode, every element is added under the shared well node,
     * and then the model and the generic panel are refreshed. Otherwise the input must be a
     * DataDescriptor and the panel a DataBrowserPanel2; any other input is ignored.
     */
    public void insertNewNodeInTree(Object nodeDescriptor) {
        if(enableGenericDataBrowser){
            if((((ArrayList)nodeDescriptor).get(0)) instanceof PBWellTreeNode){
                List<PBWellTreeNode> wellTreeNodes = new ArrayList<PBWellTreeNode>();
                wellTreeNodes = (ArrayList)nodeDescriptor;
                for(int i=0; i<wellTreeNodes.size();i++){
                    PB_DataBrowser_Tree_Utility.getInstance().getDataBrowserWellNode().add(wellTreeNodes.get(i));
                }
                PB_DataBrowser_Tree_Utility.getModel().reload();
                genericDataBrowserPanel.updateProjectDataBrowserTree();
            }
            
        }
        else{
            if(nodeDescriptor instanceof DataDescriptor){
                if(dataBrowserPanel instanceof DataBrowserPanel2){
                        ((DataBrowserPanel2)dataBrowserPanel).insertNewNodeInTree((DataDescriptor)nodeDescriptor);
                }
            }
            
        }
    }
    
    /**
     * Packs the separate fields into one DataDescriptor and inserts it. Does nothing unless the
     * panel is a DataBrowserPanel2, which also covers generic mode.
     */
    public void insertNewNodeInTree(String wellID, String wellboreId , String nodeUID, String nodeName, String nodeType, String nodeHdfPath,String nodeCategory) {
        if(dataBrowserPanel instanceof DataBrowserPanel2){
            DataDescriptor nodeDescritptor = new DataDescriptor();
            nodeDescritptor.setAtttribute(nodeType);
            nodeDescritptor.setName(nodeName);
            nodeDescritptor.setPath(nodeHdfPath);
            nodeDescritptor.setWellID(wellID);
            nodeDescritptor.setWellboreID(wellboreId);
            nodeDescritptor.setUid(nodeUID);
            nodeDescritptor.setCategory(nodeCategory);
            ((DataBrowserPanel2)dataBrowserPanel).insertNewNodeInTree(nodeDescritptor);
        }
    }
        
    
    public void invokeGroupSelectionDialog(ArrayList<DataDescriptor> importDescriptorList) {
        if(dataBrowserPanel instanceof DataBrowserPanel2){
            ((DataBrowserPanel2)dataBrowserPanel).invokeGroupSelectionDialog(importDescriptorList);
            // Copies the panel's cancel flag after the dialog call; if the panel is not a
            // DataBrowserPanel2, isCancellLogDialog keeps its previous value.
            isCancellLogDialog = ((DataBrowserPanel2)dataBrowserPanel).isCancelledfolderDialog;
        }
    }



	
}
