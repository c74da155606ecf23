package com.prinonex.well.common.ui.panels;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.melsatix.ui.util.PBWellTreeNode;
import com.prinonex.unitsystem.UOM;
import com.prinonex.well.common.ui.windows.WellTopComponent;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Swing panel that shows the project tree (project, wells, wellbores, logs) in a checkbox tree and
 * keeps it in step with the active project's HDF store.
 */
public class DataBrowserPanel extends JPanel {
     DefaultMutableTreeNode root;
     protected CheckboxTree tree; 
        
    private boolean menusvisible=true;
    public DefaultMutableTreeNode  selectedNode;
    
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
              // Popup menus appear only while menusvisible is set. The platform popup trigger is
              // checked on release.
              final boolean isreleased = menusvisible;
              if(isreleased){
                super.mouseReleased(e);
                boolean popupTrigger = e.isPopupTrigger();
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

   
}
