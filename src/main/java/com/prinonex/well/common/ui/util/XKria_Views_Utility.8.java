package com.prinonex.well.common.ui.util;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.PB_LogDiscriptor;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.ReferenceDataSeries;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.ddr.ui.panels.IXKria_Views_Utility;
import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.melsatix.dataorg.PB_DataSeriesRegistry;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_SensorData_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel_U1;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.views.XKria_ChartPanel_Settings;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ViewStatus;
import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import javax.swing.JPanel;

import ncsa.hdf.object.h5.H5File;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;

public class XKria_Views_Utility implements IXKria_Views_Utility {

  /**
   * Builds a map from log or data ID to series for overlay. Descriptors, when present, take
   * precedence over the plain input IDs, and if both are null the result is null rather than an
   * empty map.
   */
  public HashMap<String, DataSeries> getOverlaySeriesWithID(String wellID, String wellboreID, XKria_ChartPanel_Settings panel) {
        List<String> inputIDs = panel.getInputIDs();
        List<PB_LogDiscriptor> logProperties = panel.getLogProperties();
        MelsaTix_Manager melsaTixManager = MelsaTix_Manager.getInstance();
        MelsaTix_Project activeProject = melsaTixManager.getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        HashMap<String, DataSeries> logsWithID = new HashMap<String, DataSeries>();


        // Reached only when there are no descriptors; each input ID is looked up against the
        // panel's well and wellbore.
        if (logProperties == null&&inputIDs!=null) {
            for (int i = 0; i < inputIDs.size(); i++) {
                
                
                  // With reference data on, the registry cache is checked first and the HDF file
                  // is read only on a miss; the series is then cached so later calls for the same
                  // ID, well and wellbore reuse it.
                  if (PB_DataSeriesRegistry.useReferenceData()){
                    DataSeries dataSeries=PB_DataSeriesRegistry.getInstance().getDataSeries(inputIDs.get(i),panel.getWellID(),panel.getWellboreID());
                      // A miss with any null key reads nothing and falls to the else branch below,
                      // which wraps the null series from the cache lookup.
                      if (dataSeries==null&&(inputIDs.get(i)!=null&&panel.getWellID()!=null&&panel.getWellboreID()!=null)){
                        dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, panel.getWellID(), panel.getWellboreID(), inputIDs.get(i));
                          if(dataSeries!=null){
                               dataSeries.setLogID(inputIDs.get(i));
                               // The caller's wellID and wellboreID are stored on the series,
                               // while the lookup and cache keys above use the panel's IDs; if the
                               // two pairs differ, the series carries IDs other than its cache
                               // key.
                               dataSeries.setWellID(wellID);
                               dataSeries.setWellboreID(wellboreID);
                              PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(dataSeries, inputIDs.get(i), panel.getWellID(), panel.getWellboreID());
                              ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries);
                              logsWithID.put(inputIDs.get(i), referenceDataSeries);
                          }
                          
                      }
                      else {
                          ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries);
                          logsWithID.put(inputIDs.get(i), referenceDataSeries);
                      }
                    
                }else{
                    DataSeries dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, panel.getWellID(), panel.getWellboreID(), inputIDs.get(i));
                    if(dataSeries!=null){
                      dataSeries.setLogID(inputIDs.get(i));
                      dataSeries.setWellID(wellID);
                      dataSeries.setWellboreID(wellboreID);
                      logsWithID.put(inputIDs.get(i), dataSeries);
                    }
                    
                    }
                
            }
        } else if (logProperties != null) {
        
            for (PB_LogDiscriptor logProperty : logProperties) {

              // Descriptors missing a well, wellbore or data ID, or holding only blanks, are
              // skipped, because every lookup below keys on all three.
              if (logProperty.getWellID()==null||logProperty.getWellID().trim().isEmpty()||
                  logProperty.getWellBoreID()==null||logProperty.getWellBoreID().trim().isEmpty()||
                  logProperty.getDataID()==null||logProperty.getDataID().trim().isEmpty()) continue;
                
                if (PB_DataSeriesRegistry.useReferenceData()) {
                DataSeries dataSeries=null;
                
                if(logProperty.getDataType()!=null && logProperty.getDataType().equalsIgnoreCase("DTS")){
                  String currentIdTableName = "XY_ID_";
                  String currentDsTableName = "XY_DS_";

                  int pageIndex= logProperty.getPageIndex();


                  // The table names take the page index as a suffix, so page 2 gives "XY_ID_2" and
                  // "XY_DS_2".
                  currentIdTableName = currentIdTableName + pageIndex;
                  currentDsTableName = currentDsTableName + pageIndex;

                  // trace time in ISO-8601 form
                  String traceTimeText = logProperty.getTraceID().replace(" ", "T") + "Z";

                  String dataPath = "/" + logProperty.getProjectName() +
                    "/Wells/" + logProperty.getWellID() +
                    "/Wellbores/" + logProperty.getWellBoreID() + "/" + logProperty.getDataType() + "/" + logProperty.getDataID() +

                    "/" + logProperty.getTraceType();

                  PB_SensorData_IO_Manager pb_sensor_IO_manager = PB_SensorData_IO_Manager.getInstance(hfdFilePath);

                  // The result is dereferenced straight after this call, so a null from the sensor
                  // reader throws a NullPointerException and aborts the whole overlay build.
                  dataSeries=pb_sensor_IO_manager.getDataSeriesWithID(activeProject.getHdfFile(), dataPath, traceTimeText);
                  // The key joins well, wellbore, data type, trace type, page index and the series
                  // key, so traces from different pages or trace types of the same dataset get
                  // distinct map entries instead of overwriting each other.
                  dataSeries.setLogID(logProperty.getWellID() + "/" + logProperty.getWellBoreID() + "/" + logProperty.getDataType() + "/" + logProperty.getTraceType()+"/"+pageIndex+"/"+dataSeries.getKey());
                  dataSeries.setWellID(logProperty.getWellID());
                  dataSeries.setWellboreID(logProperty.getWellBoreID());
                  dataSeries.setSeriesType(logProperty.getDataType());
                  logsWithID.put(dataSeries.getLogID(), dataSeries);
                }else{
                  // Non-DTS data goes through the same cache-first lookup as the input-ID path,
                  // keyed by data ID.
                  dataSeries=PB_DataSeriesRegistry.getInstance().getDataSeries(logProperty.getDataID(), logProperty.getWellID(), logProperty.getWellBoreID());
                  if(dataSeries!=null){
                        ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries);
                        logsWithID.put(logProperty.getDataID() , referenceDataSeries);
                  }
                  else {
                      dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, logProperty.getWellID(), logProperty.getWellBoreID(), logProperty.getDataID());
                      if(dataSeries!=null){
                          String coreDepthFromDataSet= PB_Log_IO_Manager.getInstance(hfdFilePath).getCoreDepthForUID(activeProject.getHdfFile(), projectName, logProperty.getWellID(), logProperty.getWellBoreID(), logProperty.getDataID());
                          boolean isCoreDepth=false;
                          if(coreDepthFromDataSet!=null && coreDepthFromDataSet.equalsIgnoreCase("1")){
                              isCoreDepth=true;
                          }
                          // The flag read from the dataset above is overwritten here, so only the
                          // Y-unit category "Core Depth" decides isCoreDepth; the
                          // getCoreDepthForUID result has no effect on the stored value.
                          isCoreDepth=dataSeries.getYunits().getCategory().equalsIgnoreCase("Core Depth");
                          dataSeries.setLogID(logProperty.getDataID());
                          dataSeries.setWellID(logProperty.getWellID());
                          dataSeries.setWellboreID(logProperty.getWellBoreID());
                          dataSeries.setIsCoreDepth(isCoreDepth);
                          PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(dataSeries, logProperty.getDataID(), logProperty.getWellID(), logProperty.getWellBoreID());
                          ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(dataSeries);
                          logsWithID.put(logProperty.getDataID() , referenceDataSeries);
                      }
                  }
                  
                
                
                }
                
                }
                else{//if referendce data series is not there
                    DataSeries dataSeries = PB_Log_IO_Manager.getInstance(hfdFilePath).getDataSeriesForLogID(activeProject.getHdfFile(), projectName, logProperty.getWellID(), logProperty.getWellBoreID(), logProperty.getDataID());
                    if(dataSeries!=null){
                         dataSeries.setLogID(logProperty.getDataID());
                        
                         dataSeries.setWellID(logProperty.getWellID());
                         dataSeries.setWellboreID(logProperty.getWellBoreID());
                         logsWithID.put(logProperty.getDataID(), dataSeries);
                         
                    }
                }
            }
        } else {
            // This branch is reached only when logProperties is null and inputIDs is null, so this
            // test always returns null and the loop below never runs.
            if (logProperties == null) {
                return null;
            }
     
            for (int i = 0; i < logProperties.size(); i++) {
                PB_LogDiscriptor get = logProperties.get(i);
                
                File file = new File("resources\\PB_Data_Properties.properties");
                if(file.exists()){
                    FileReader in = null;
                    try {
                        DataSeries ds=null;
                        in = new FileReader("resources\\PB_Data_Properties.properties");
                        Properties properties = new Properties();
                        properties.load(in);
                       String className = (String) properties.get(get.getDataType().replace(" ", "_"));
                        Object data = _getDataThroughReflection(className, hfdFilePath,get);
                        if (data != null && (data instanceof DataSeries)) {
                            ds = (DataSeries) data;
                            
                            String id=get.getTraceID();
                            if(get.getTraceID()==null)id=get.getDataID();
                            PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(ds, inputIDs.get(i), panel.getWellID(), panel.getWellboreID());
                            ReferenceDataSeries referenceDataSeries = PB_DataSeriesRegistry.getInstance().getReferenceDataSeries(ds);
                            logsWithID.put(id , referenceDataSeries);
                        }

                    } catch (FileNotFoundException ex) {
                         Exceptions.printStackTrace(ex);
                    } catch (IOException ex) {
                         Exceptions.printStackTrace(ex);
                    } finally {
                        try {
                            in.close();
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        }

                    }





                }
                
            }
        }


         return logsWithID;


    }

  /**
   * Hands the overlay map to every open well window whose well UID and wellbore ID match,
   * case-insensitively, but only when its current panel exposes an Xkria_Log_Master_Panel.
   */
  private void _addLogToPerticularWell(String wellId, String wellboreID, HashMap<String, DataSeries> logsWithID, XKria_ChartPanel_Settings panel, boolean templateLoaded) {
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        Iterator<TopComponent> iter = set.iterator();
        while (iter.hasNext()) {
            TopComponent topcomp = iter.next(); 
            if(topcomp instanceof WellTopComponent){
                WellTopComponent top1 =((WellTopComponent)topcomp);
                if(top1.getWell().getUid().equalsIgnoreCase(wellId)&&top1.getWellBoreId().equalsIgnoreCase(wellboreID)){
                    JPanel currentPanel = top1.getCurrentPanel();
                    if(currentPanel instanceof WellDisplayPanelInterface){
                        Object logMasterPanel = ((WellDisplayPanelInterface)currentPanel).getLogMasterPanel();
                        if(logMasterPanel instanceof Xkria_Log_Master_Panel){
                         ((Xkria_Log_Master_Panel)logMasterPanel).addLogsWithIDOverlay(wellId, top1.getWellBoreId(), logsWithID, panel, templateLoaded);
                        }
                        
                    }
                }
            }
        }
    }
  
  public void updateSettings(MelsaTix_Project activeProject, String viewName){
    updateSettings(activeProject, viewName, false);
  }
  
  public void updateSettings(MelsaTix_Project activeProject, String viewName, int importLogs){
    updateSettings(activeProject, viewName,false, importLogs);
  }
  
  public void updateSettings(MelsaTix_Project activeProject, String viewName, boolean customView){
    updateSettings(activeProject, viewName, customView, 0);
  }
  
  /**
   * Applies a saved view to the active well's open window. It returns early when there is no
   * project, no active well, no matching wellbore or no components to style.
   */
  public void updateSettings(MelsaTix_Project activeProject, String viewName, boolean customView, int importLogs){
    if(activeProject==null || activeProject.getActiveWell()==null)return;
    // The open state is remembered so that a project opened just for this call is set back to
    // closed afterwards, while one that was already open stays open.
    boolean wasFileAlreadyOpen = activeProject.isFileOpen();
    
        if(!wasFileAlreadyOpen)
        activeProject.setFileOpen(true);
    
    // When the HDF file handle exists, the overload taking the H5File does the work and the branch
    // below is skipped.
    if (activeProject.isFileOpen()&&activeProject.getHdfFile()!=null) {
      updateSettings( activeProject.getHdfFile(), activeProject, viewName, customView,importLogs);
      // restore the file state the project had before this call
      if(!wasFileAlreadyOpen){
                activeProject.setFileOpen(false);
              } 
    }
    else{
      if(ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart") && !customView) getInstance().triggerViewHandlerForExtraLogs(activeProject, viewName);
      
      String uid = activeProject.getActiveWell().getUid();
      String activeWellbore = activeProject.getActiveWellbore(uid);
      MelsaTix_Project_Properties project_Properties = activeProject.getProject_Properties();
      String projectName = project_Properties.getProjectName();
      String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
      PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
      String wellboreName=null;
      Set<TopComponent> set;
      TopComponent.Registry reg = TopComponent.getRegistry();
      set = reg.getOpened();
      JPanel logPanelContainer = null ;
      Component[] components = null ;
      Xkria_Log_Master_Panel log_Master_Panel=null;
      for (TopComponent t : set) {
          if(!(t instanceof WellTopComponent))continue;
          WellTopComponent top1 = ((WellTopComponent) t);
          if(!top1.getWell().getUid().equalsIgnoreCase(uid))continue;
          // wellboreName is taken from the first window for this well, before the wellbore filter,
          // so it can come from a window whose wellbore is not the active one.
          wellboreName= top1.getActiveBoreID();
          if(!top1.getWellBoreId().equalsIgnoreCase(activeWellbore))continue;
          
      
            if(top1.getCurrentPanel() instanceof Breakout_MasterPanel2){
              Breakout_MasterPanel2 bMasterPanel=(Breakout_MasterPanel2)top1.getCurrentPanel();
              components = bMasterPanel.getComponents();
              break;
            }else if(top1.getCurrentPanel() instanceof PredictMW_MasterPanel2){
              PredictMW_MasterPanel2 pMasterPanel=(PredictMW_MasterPanel2)top1.getCurrentPanel();
              components = pMasterPanel.getComponents();
              break;
            }else if(top1.getCurrentPanel()instanceof DataPreparationPanel){
              DataPreparationPanel dpreparationPanel=(DataPreparationPanel)top1.getCurrentPanel();
              Xkria_Log_Master_Panel masterPanel = dpreparationPanel.getLogsPanel().getMasterPanel();
              components = masterPanel.getChartCollectionPanel().getComponents();
            }else if(top1.getCurrentPanel() instanceof XKria_Depth_Stretching_Master_Panel_U1){
              // The panel is read through getComponent(0) instead of getCurrentPanel(), so this
              // cast relies on the depth-stretching panel being the window's first child.
              XKria_Depth_Stretching_Master_Panel_U1 pMasterPanel=(XKria_Depth_Stretching_Master_Panel_U1)top1.getComponent(0);
              Xkria_Log_Master_Panel logMasterPanel = (Xkria_Log_Master_Panel) pMasterPanel.getLogMasterPanel();
              components = logMasterPanel.getChartCollectionPanel().getComponents();
            }else if(top1.getCurrentPanel() instanceof ResultAnalysisPanel){
              final ResultAnalysisPanel resultPanel=(ResultAnalysisPanel)top1.getCurrentPanel();
              components = resultPanel.getScrollPaneComponents();
              break;
            }else if(top1.getCurrentPanel() instanceof Xkria_Log_Master_Panel){
      
              log_Master_Panel=(Xkria_Log_Master_Panel)top1.getCurrentPanel();
              if( log_Master_Panel.getChartCollectionPanel()!=null){
            components = log_Master_Panel.getChartCollectionPanel().getComponents();
                break;
              }
              else {
                //we need to create new master panel here
                log_Master_Panel=Xkria_Log_Master_Panel.getMasterPanel(uid, wellboreName, true);
                top1.setCurrentPanel(log_Master_Panel);
              }
              
            }
      
      }
      if(wellboreName==null)return;
      
      if(components==null||components.length==0){
      
        return;
      }
      String viewDataset="";
      
      String viewID=null;
       if(activeProject.isFileOpen()){
        viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, activeProject.getHdfFile(), viewName);
        // Inactive views are skipped; in the open-file branch the progress panel is finished first
        // so it is not left running.
        if(!ViewStatus.getInstance().isViewActive(wellboreName, viewID)){
          PrinonexProgressPanel.getInstance().finish();
          return;
        }
        viewDataset = instance.getViewDataset(activeProject.getHdfFile(), projectName, uid, wellboreName, viewID);
      }else{
                     viewID = instance.getViewIDForViewName(projectName, uid, wellboreName, activeProject.getProject_Properties().getHDFFilePath(), viewName);
         if(!ViewStatus.getInstance().isViewActive(wellboreName, viewID)){
          return;
        }
        viewDataset = instance.getViewDataset(projectName, uid, wellboreName, viewID);
      }
       
      if(viewDataset!=null){
    
        StringBuffer sb = new StringBuffer(viewDataset);
        XKria_MasterPanel_Settings panel_Settings = (XKria_MasterPanel_Settings) XKria_View_Manager.getObjectInfoFromString(sb);
        
        if(log_Master_Panel!=null){
          // Notifications stay off while the depth axis and both panel groups are restyled, and
          // the finally block turns them back on even when applying the settings throws.
          log_Master_Panel.setNotify(false);
          if(log_Master_Panel.isWellDesignDisplayed()){
            log_Master_Panel.getRowHeaderPanel().showWellDesign(panel_Settings.isWellDesignDisplayed());  
          }
          try{
            createDepthAxisPanel(log_Master_Panel, panel_Settings, components);
            // Settings go to the scrolling chart panels and then to the fixed row-header panels,
            // each tagged by its group name.
            applyMasterPanelSetings(panel_Settings, log_Master_Panel, log_Master_Panel.getChartCollectionPanel().getComponents(), "nonFixedPanel", true);
            applyMasterPanelSetings(panel_Settings, log_Master_Panel, log_Master_Panel.getRowHeaderPanel().getComponents(),"fixedPanel", true);
           }catch(Exception e){
            e.printStackTrace(System.out);
          }finally{
            log_Master_Panel.setNotify(true);
          }
        }else{
          // This path runs with a null master panel, so createDepthAxisPanel and
          // applyMasterPanelSetings receive null as the panel.
          createDepthAxisPanel(log_Master_Panel, panel_Settings, components);
          applyMasterPanelSetings(panel_Settings, log_Master_Panel, components);
        }
      }
    }
    
  }

  public void updateSettings(H5File hdfFile, MelsaTix_Project activeProject, String viewName) {
    updateSettings( hdfFile, activeProject, viewName, false);
  }

  public void updateSettings( H5File hdfFile, MelsaTix_Project activeProject, String viewName, boolean customView) {
    updateSettings( hdfFile, activeProject, viewName, customView, 0);
  }
}
