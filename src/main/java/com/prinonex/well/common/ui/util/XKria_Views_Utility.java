package com.prinonex.well.common.ui.util;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.melsatix.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.melsatix.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.actions.XFEM_Well_Views_Action;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import ncsa.hdf.object.h5.H5File;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class XKria_Views_Utility implements IXKria_Views_Utility {

    private String viewName;
    protected static final String IMAGEHEIGHT = "height_";
    protected static final String IMAGEDEPTH = "depth_";
    protected static final String COREIMAGE = "coreimage_";
    protected static final String WELLBOREID = "wellboreid_";
    protected static final String WELLID = "wellid_";
    protected static final String TYPE = "type_";
    protected static final String ROOTGROUP = "rootgroup_";
    protected static final String KEYID = "keyid_";
    protected static final int NORMAL_MODE = 0;

    private static XKria_Views_Utility singleton;

    /**
     * Created lazily on the first call, and every later call returns that same instance.
     */
    public static XKria_Views_Utility getInstance(){
        if(singleton == null){
            singleton = new XKria_Views_Utility();
        }
        return singleton;
    }

    private List<String> viweNameList;

    private String GEOSMART_DEFAULTVIEW = "Default View";
    private String XGLASS_DEFAULTVIEW = "DTS View";
    private String XGLASSDB_DEFAULTVIEW = "DTS DB View";
    private String PETRAVIEW_DEFAULTVIEW = "Logs View";
    private static final String PSEUDO_DENSITY = "Pseudo Density";
    private static final String FIXED_PANEL = "fixedPanel";
    protected static final String DEPTH_AXIS_KEY = "depthAxis";

    /**
     * Deletes a view of the active well from the HDF file, picks the view to fall back to, makes
     * it current and relabels the open well window. Nothing happens when no well is active.
     */
    public void removeCurrentView(String wellbore_UID, String viewID){
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        ObjWell activeWell = activeProject.getActiveWell();
        if(activeWell==null){
            return;
        }
        String wellID = activeProject.getActiveWell().getUid();


        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String title = project_Properties.getProjectName();

        String hdfFilePath = project_Properties.getHDFFilePath();

        PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);
        well_IO_Manager.removeViewFromHDF(title, wellID, wellbore_UID, viewID);

        PrinonexAppProcess prinonexAppProcess = PB_Workflow_Visibility_Manager.getInstance().getPrinonexAppProcess();
        String activeViewID="";

        String string = System.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
        
        //If Workflow is started then use the process widget view name
        if(string!=null && string.equalsIgnoreCase("true")){
            if(prinonexAppProcess !=null){
                // Only the first process node is used. Its trimmed process name is looked up as a
                // view name, and any further nodes are ignored.
                Iterator liteNodeIterator = prinonexAppProcess.getProcessNodes().iterator();
                if(liteNodeIterator.hasNext()){
                    PrinonexProcessNode spn = (PrinonexProcessNode) liteNodeIterator.next();
                    String processName = spn.getProcessName();
                    activeViewID = well_IO_Manager.getViewIDForViewName(title, wellID, wellbore_UID, hdfFilePath, processName.trim());
                }
         }

        }
        //If Workflow is not started set the Default view
        else{
             // Outside a workflow the wellbore falls back to the view stored under the literal
             // name "Default View".
             activeViewID = well_IO_Manager.getViewIDForViewName(title, wellID, wellbore_UID, hdfFilePath, "Default View");
        }

        // This must run before the label refresh below, because updateActiveWellTopComponentLabel
        // reads the current view ID back from XKria_View_Manager.
        XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellID, wellbore_UID, activeViewID);

        //now update the title of the well
        updateActiveWellTopComponentLabel();

        // Cached chart panels are keyed by project title, well, wellbore and view, so the entries
        // for the removed view are dropped here.
        ChartPanelCacheRegistry.getInstance().clearCache(title, wellID, wellbore_UID, viewID);

    }


    /**
     * Relabels every opened WellTopComponent that shows the active well and its active wellbore.
     * The well ID must match exactly, while the wellbore ID is compared ignoring case.
     */
    public void updateActiveWellTopComponentLabel() {
    MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
    PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath());
    ObjWell activeWell = activeProject.getActiveWell();
    String activeWellboreID = activeProject.getActiveWellbore(activeWell.getUid());
    String activeViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(activeWell.getUid(), activeProject.getActiveWellbore(activeWell.getUid()));
    final String viewName = well_IO_Manager.getViewNameForViewID(activeProject.getProject_Properties().getProjectName(), activeWell.getUid(), activeProject.getActiveWellbore(activeWell.getUid()), activeProject.getProject_Properties().getHDFFilePath(), activeViewID);

    TopComponent.Registry reg = TopComponent.getRegistry();

    Set<TopComponent> set = reg.getOpened();

    for (TopComponent t : set) {

        if (t instanceof WellTopComponent) {

            WellTopComponent wellTopComponent = (WellTopComponent) t;

            if (wellTopComponent.getWellId().equals(activeWell.getUid()) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellboreID)) {
               String spaces = "    ";
               String activeWellboreName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(activeProject.getProject_Properties().getProjectName(), activeWell.getUid(), activeProject.getProject_Properties().getHDFFilePath(), wellTopComponent.getActiveBoreID());

               // With well "W1", wellbore "B1" and view "Logs View", the label shows bold blue
               // "W1_B1 [ Logs View ]" followed by four spaces.
               String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeWell.getName() + "_" + activeWellboreName + " [ " + viewName + " ] " + spaces + "</b></FONT> </html>";
               wellTopComponent.setHtmlDisplayName(labelText);
            }
        }

         }

    }

    /**
     * Rebuilds the Views menu from an HDF file that is already open, then activates the current
     * view. Nothing changes when no well is active or the file has no view list.
     */
    public void refreshViewMenuItems(H5File file){

        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        ObjWell activeWell = activeProject.getActiveWell();
        if(activeWell==null){
            return;
        }
        String wellUID = activeProject.getActiveWell().getUid();
        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String auswahl = project_Properties.getProjectName();

        String hdfFilePath =  project_Properties.getHDFFilePath();
        PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        String wellboreUID = activeProject.getActiveWellbore(wellUID);

        List<String> viewNodesList = well_IO_Manager.getViewNodesList(file, auswahl,wellUID,wellboreUID);

        if(viewNodesList == null) return;

        String currentActiveViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUID, wellboreUID);
        String currentViewName = well_IO_Manager.getViewNameForViewID(auswahl, wellUID, wellboreUID, file, currentActiveViewID);

        JMenuItem menuPresenter = ((XFEM_Well_Views_Action) SystemAction.get(XFEM_Well_Views_Action.class)).getMenuPresenter();
        // Clears the old entries first so that repeated refreshes do not stack duplicate items.
        menuPresenter.removeAll();
        // The button group lets at most one view item be selected at a time.
        ButtonGroup group = new ButtonGroup();
        for(String viewNode : viewNodesList){
            String nodeName = well_IO_Manager.getViewNameForViewID(auswahl, wellUID, wellboreUID, file, viewNode);
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(nodeName);
            // Only the item name is trimmed before the case-insensitive match, so the current view
            // name has to arrive without padding.
            if(nodeName!=null && nodeName.trim().equalsIgnoreCase(currentViewName)){
                item.setSelected(true);
            }
            group.add(item);
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // A JMenuItem's action command defaults to its text, so this passes the view
                    // name that the item displays.
                    handleViewAction(e.getActionCommand());
                }
            });
            menuPresenter.add(item);
        }
        // Activates the current view after the menu is rebuilt. When nothing matched, this still
        // runs with the looked-up name, which may be null.
        handleViewAction(currentViewName);
    }

    /**
     * Same rebuild as the H5File overload, but it reads through the file path. It also takes the
     * first wellbore listed for the well instead of the project's active wellbore.
     */
    public void refreshViewMenuItems(){
        //Get The List Of Views From the HDF file
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();

        ObjWell activeWell = activeProject.getActiveWell();
        if(activeWell==null){
            return;
        }
        String wellUID = activeProject.getActiveWell().getUid();


        MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
        String auswahl = project_Properties.getProjectName();

        String hdfFilePath = project_Properties.getHDFFilePath();
        PB_WellBore_IO_Manager well_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        PB_WellBore_IO_Manager wellIOManager = PB_WellBore_IO_Manager.getInstance(hdfFilePath);

        List<String> wellboreNodesList = wellIOManager.getWellboreNodesList(hdfFilePath, auswahl, wellUID);

        // This relies on the well having at least one wellbore node.
        String wellboreUID = wellboreNodesList.get(0);

        List<String> viewNodesList = well_IO_Manager.getViewNodesList(hdfFilePath, auswahl,wellUID,wellboreUID);

        if(viewNodesList == null) return;

        String currentActiveViewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUID, wellboreUID);
        String currentViewName = well_IO_Manager.getViewNameForViewID(auswahl, wellUID, wellboreUID, hdfFilePath, currentActiveViewID);

        JMenuItem menuPresenter = ((XFEM_Well_Views_Action) SystemAction.get(XFEM_Well_Views_Action.class)).getMenuPresenter();

        //Create Menu Items
        menuPresenter.removeAll();
        ButtonGroup group = new ButtonGroup();
        for(String viewNode : viewNodesList){
            String nodeName = well_IO_Manager.getViewNameForViewID(auswahl, wellUID, wellboreUID, hdfFilePath, viewNode);
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(nodeName);
            // Unlike the other overload, this does not check nodeName for null before trimming.
            if(nodeName.trim().equalsIgnoreCase(currentViewName)){
                item.setSelected(true);
            }
            group.add(item);
            item.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    handleViewAction(e.getActionCommand());
                }

            });
            menuPresenter.add(item);
        }
        handleViewAction(currentViewName);
    }

    public void saveView(String projectTitle) {
   }

        /**
         * Makes the named view current for the active wellbore and relabels matching windows. If
         * no stored view has that name, the view is created instead.
         */
        public void chaeckViewAndActivate(MelsaTix_Project activeProject, final String viewName){

        if(activeProject==null || activeProject.getActiveWell()==null){
            return;
        }
        String title = activeProject.getProject_Properties().getProjectName();
        String hdfPath = activeProject.getProject_Properties().getHDFFilePath();
        ObjWell activeWell = activeProject.getActiveWell();
        String wellID = activeWell.getUid();
        String activeWellboreID = activeProject.getActiveWellbore(wellID);
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(hdfPath);

        List<String> viewNodesList = null;

        // An open HDF handle is preferred over the path whenever the project has one. The same
        // choice repeats for every lookup below.
        if(activeProject.getHdfFile()!=null && activeProject.isFileOpen()){
            viewNodesList = wellBore_IO_Manager.getViewNodesList(activeProject.getHdfFile(), title, wellID, activeProject.getActiveWellbore(wellID));
        } else {
            viewNodesList = wellBore_IO_Manager.getViewNodesList(hdfPath, title, wellID, activeProject.getActiveWellbore(wellID));
        }

        if(viewNodesList==null){
            return;
        }

        String nodeName="";


        boolean isViewPresent = false;
        for(String viewNode : viewNodesList){
            if(activeProject.getHdfFile()!=null && activeProject.isFileOpen()){
                nodeName = wellBore_IO_Manager.getViewNameForViewID(title, wellID, activeProject.getActiveWellbore(wellID), activeProject.getHdfFile(), viewNode);
            } else {
                nodeName = wellBore_IO_Manager.getViewNameForViewID(title, wellID, activeProject.getActiveWellbore(wellID), hdfPath, viewNode);
            }
            // View names match after trimming both sides and ignoring case, so " logs view " finds
            // "Logs View".
            if(nodeName!=null && nodeName.trim().equalsIgnoreCase(viewName.trim())){
                isViewPresent = true;
                break;
            }
            else if(nodeName!=null && nodeName.equals(viewName.split(" View")[0].equals(viewName))){
                isViewPresent = true;
                break;
            }
        }

        if(isViewPresent){
            String activeViewID="";
            if(activeProject.getHdfFile()!=null && activeProject.isFileOpen()){
                // The ID is looked up with the trimmed name, the same form used for the match
                // above.
                activeViewID = wellBore_IO_Manager.getViewIDForViewName(title, wellID, activeProject.getActiveWellbore(wellID), activeProject.getHdfFile(), viewName.trim());
            } else {
                activeViewID = wellBore_IO_Manager.getViewIDForViewName(title, wellID, activeProject.getActiveWellbore(wellID), hdfPath, viewName.trim());
            }
            XKria_View_Manager.getInstance().setCurrentViewForWellbore(wellID, activeProject.getActiveWellbore(wellID), activeViewID);
            //Update the label of the matching well TopComponents
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();

            for(TopComponent t : set){
                if(t instanceof WellTopComponent){
                    final WellTopComponent wellTopComponent = (WellTopComponent) t;
                    // Here the well ID is compared ignoring case, unlike in
                    // updateActiveWellTopComponentLabel.
                    if(wellTopComponent.getWell().getUid().equalsIgnoreCase(wellID) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellboreID)){
                       String spaces = "    ";
                       String activeWellboreName="";
                       if(activeProject.getHdfFile()!=null && activeProject.isFileOpen()){
                            activeWellboreName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(title, wellID, activeProject.getHdfFile(), wellTopComponent.getActiveBoreID());
                       } else {
                            activeWellboreName = PB_WellBore_IO_Manager.getInstance(activeProject.getProject_Properties().getHDFFilePath()).getWellboreNameForWellboreID(title, wellID, hdfPath, wellTopComponent.getActiveBoreID());
                       }

                        // The label shows viewName exactly as it was passed in, untrimmed.
                        String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>" + activeProject.getActiveWell().getName() + "_" + activeWellboreName + " [ " + viewName + " ] " + spaces + "</b></FONT> </html>";
                        wellTopComponent.setHtmlDisplayName(labelText);
                    }
                }

            }



        } else {
            // Creates the missing view under the trimmed name, writing through the open file
            // handle when one is available.
            if(activeProject.getHdfFile()!=null && activeProject.isFileOpen()){
                ((XFEM_Add_View_Action) SystemAction.get(XFEM_Add_View_Action.class)).createView(viewName.trim(), activeProject.getHdfFile());
            } else {
                ((XFEM_Add_View_Action) SystemAction.get(XFEM_Add_View_Action.class)).createView(viewName.trim());
            }

        }


    }

   
    /**
     * Saves the views of every opened WellTopComponent that shows the active well and its active
     * wellbore. The passed well and wellbore IDs go unchanged to _saveViewToHDF.
     */
    public void saveAllViews(String wellID, String oldWellboreID, String newWellboreID, String newWellboreName){
        // An unset "openingproject" property counts as "false". Only the exact, case-sensitive
        // text "true" skips saving.
        String openingProjectFlag = System.getProperty("openingproject","false");

        //Views are not saved while a project is being opened
        if(openingProjectFlag.equals("true")){
            return;
        }
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        if(activeProject==null || activeProject.getActiveWell()==null){
            return;
        }

        String activeWellboreID = activeProject.getActiveWellbore(activeProject.getActiveWell().getUid());
        String title = activeProject.getProject_Properties().getProjectName();
        String hdfPath = activeProject.getProject_Properties().getHDFFilePath();

        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();

        for(TopComponent t : set){
            if(t instanceof WellTopComponent){
                WellTopComponent wellTopComponent = (WellTopComponent) t;
                // Windows are picked by the project's active well and wellbore, not by the wellID
                // argument.
                if(wellTopComponent.getWell().getUid().equalsIgnoreCase(activeProject.getActiveWell().getUid()) && wellTopComponent.getWellBoreId().equalsIgnoreCase(activeWellboreID)){
                    _saveViewToHDF(wellTopComponent,title,hdfPath,wellID,oldWellboreID,newWellboreID,newWellboreName);
                }
            }
        }
    }


}
