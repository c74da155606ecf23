package com.prinonex.well.common.ui.panels;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.melsatix.io.time.las.Curve;
import com.prinonex.melsatix.io.time.las.CurveInfoEncapsulator;
import com.prinonex.melsatix.io.time.las.LasExporter;
import com.prinonex.melsatix.io.time.las.LasHeader;
import com.prinonex.melsatix.io.util.WellInfoCacheRegistery;
import com.prinonex.melsatix.ui.util.PBCheckboxCalculatedLog;
import com.prinonex.melsatix.ui.util.PBCheckboxLogNode;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.io.composite.util.ExportLogProcess;

import it.cnr.imaa.essi.lablib.gui.checkboxtree.CheckboxTree;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import org.jfree.data.Range;
import org.jscience.geography.coordinates.LatLong;
import org.jscience.geography.coordinates.UTM;
import org.jscience.geography.coordinates.crs.CoordinatesConverter;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjLog;
import org.witsml.schemas.x1Series.ObjWell;

public class DataBrowserPanel extends JPanel {

    protected CheckboxTree tree;
    public DefaultMutableTreeNode selectedNode;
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
     * -999.25 marks missing samples in both the header and the data rows.
     */
    private double nullValue = -999.25;
    /**
     * This is the depth step between exported rows, in the depth unit.
     */
    private double samplingrate = 0.5;
    private LasHeader header;
    private String exportYUnit;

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
            UTM utm = (UTM) latLongToUTM.convert(latLong);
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
    private javax.swing.JMenuItem WellboreLogs;
    private javax.swing.JMenuItem addGroupMenu;
    private javax.swing.JMenuItem addImageMenu;
    private javax.swing.JMenuItem addNewWellboreMenuItem;
    private javax.swing.JMenuItem addProject;
    private javax.swing.JMenuItem addWell;
    private javax.swing.JMenuItem addWellBore;
    private javax.swing.JMenuItem clearDTSdata;
    private javax.swing.JMenuItem collapseAllMenuItem;
    private javax.swing.JPopupMenu commonPopUp;
    private javax.swing.JPopupMenu correlationPopup;
    private javax.swing.JPanel dbConnectPanel;
    private javax.swing.JTextField dbName;
    private javax.swing.JPopupMenu dtsPopUpMenu;
    private javax.swing.JMenuItem dtsRemoveDataMenuItem;
    private javax.swing.JMenuItem duplicateLog;
    private javax.swing.JMenuItem duplicateWellMenuItem;
    private javax.swing.JMenuItem duplicateWellbore;
    private javax.swing.JMenuItem editLog;
    private javax.swing.JMenuItem expandActiveWellboreMenuItem;
    private javax.swing.JMenuItem expandChildsMenuItem;
    private javax.swing.JMenuItem exportLog;
    private javax.swing.JMenuItem hideLogFromDisplay;
    protected javax.swing.JPopupMenu imagesPopUpMenu;
    private javax.swing.JMenuItem insertLog;
    private javax.swing.JTextField ipAddress;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JMenuItem loadHierarchyMenuItem;
    private javax.swing.JPopupMenu logGroupPopUpMenu;
    private javax.swing.JPopupMenu logPopUpMenu;
    private javax.swing.JMenu moveLog;
    private javax.swing.JPasswordField password;
    private javax.swing.JTextField port;
    private javax.swing.JPopupMenu projectGroupPopUp;
    private javax.swing.JPopupMenu projectPopupMenu;
    private javax.swing.JMenuItem registerAllWellsMenuItem;
    private javax.swing.JMenuItem registerWellDBMenuItem;
    private javax.swing.JMenuItem removeCorrelationPopup;
    private javax.swing.JMenuItem removeFolderMenu;
    private javax.swing.JMenuItem removeLog;
    private javax.swing.JMenuItem removeWellMenuItem;
    private javax.swing.JMenuItem removeWellbore;
    private javax.swing.JMenuItem renameGroupMenuItem;
    private javax.swing.JMenuItem renameLog;
    private javax.swing.JMenuItem renameProject;
    private javax.swing.JMenuItem renameWellbore;
    private javax.swing.JMenuItem restoreDataBrowserMenu;
    private javax.swing.JMenuItem saveDBHierarchy;
    private javax.swing.JMenuItem showAllNodes;
    private javax.swing.JMenuItem showLogMenu;
    private javax.swing.JMenuItem showProjectInfo;
    private javax.swing.JMenuItem showWellBoreMenu;
    private javax.swing.JMenuItem showWellInfo;
    private javax.swing.JMenuItem showWellLocation;
    private javax.swing.JMenuItem showWellMenuItem;
    private javax.swing.JMenuItem showWellboreExistingTabMenuItem;
    private javax.swing.JMenu showWellboreMenuNew;
    private javax.swing.JMenuItem showWellboreNewTabMenuItem;
    private javax.swing.JRadioButtonMenuItem sortAscending;
    private javax.swing.JRadioButtonMenuItem sortDescending;
    private javax.swing.ButtonGroup sortMenuButtonGroup;
    private javax.swing.JMenu sortMenuPopup;
    private javax.swing.JMenuItem testMenuItem;
    private javax.swing.JPopupMenu treePopUp;
    private javax.swing.JTextField userName;
    private javax.swing.JMenuItem viewCrossPlotMenu;
    private javax.swing.JPopupMenu wellGroupPopUpMenu;
    private javax.swing.JPopupMenu wellPopUpMenu;
    private javax.swing.JPopupMenu wellboreGroupPopMenu;
    private javax.swing.JPopupMenu wellborePopUpMenu;
    
}
