package com.prinonex.well.common.ui.panels;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.time.las.Curve;
import com.prinonex.melsatix.io.time.las.CurveInfoEncapsulator;
import com.prinonex.melsatix.io.time.las.LasExporter;
import com.prinonex.melsatix.io.time.las.LasHeader;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.util.ExtensionFileFilter;
import com.prinonex.well.common.ui.Dialogs.DuplicateLogNameDialog;
import com.prinonex.well.common.ui.Dialogs.DuplicateWellNameDialog;
import com.prinonex.well.common.ui.Dialogs.XKria_EditLogDialog;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.witsml.extras.Well_Ext_Info;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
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
import java.util.Set;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import org.jscience.geography.coordinates.LatLong;
import org.jscience.geography.coordinates.UTM;
import org.jscience.geography.coordinates.crs.CoordinatesConverter;
import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

public class DataBrowserPanel extends JPanel {
         public DefaultMutableTreeNode selectedNode;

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
            
        }
    }

    private void exportLogActionPerformed(ActionEvent evt) {
          exportLogActionPerformed();
    }

}
