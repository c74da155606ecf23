/*
 * Shows one well log as a chart beside editable point tables, and lets the user either edit the
 * log's points or build a smoothed copy, then writes the result back to the project's log store.
 * The constructor loads the series from the log object through the project's HDF file path, builds
 * the chart panel, and fills one table per chart series through logDataDisplay and
 * updateTableData, which convert stored values into the units the chart shows. Apply in editing
 * mode runs readTableData, which reverses that conversion and replaces the chart's series with the
 * table rows. Apply in smoothing mode runs smothingApply and then rebuilds the tables. OK saves
 * either the chart's series or smoothSeries and sets isOk, which callers read through isIsOk. The
 * chart panel in _editLogPanel must exist before any table method runs, because every one of them
 * reads the plot through it.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.common.utils.DataScaleReader;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.PrinonexKeyBoardUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.numericalRecipes.SmoothingCalculations;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.util.PB_LogColorReader;
import com.prinonex.plot.MDTVDGapRenderer;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.ui.util.LogValueChangedEvent;
import com.prinonex.ui.util.LogValueChangedUtils;
import com.prinonex.unitsystem.UOM;
import com.prinonex.well.common.ui.panels.EditLogChartPanel;
import com.prinonex.well.common.ui.util.EditLogPlotManager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.TimePeriod;
import org.jfree.data.time.TimePeriodValues;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * The dialog is disposed when its window closes, and modality comes from the constructor argument,
 * so a caller that shows it modally can read isIsOk as soon as it returns.
 */
public class XKria_EditLogDialog extends javax.swing.JDialog {

    /**
     * Static, so its value is shared by every instance of this dialog and carries over from one
     * dialog to the next. _createEditLogChartPanel steps it through 0 to 9 and then wraps it back
     * to 0.
     */
    private static int colorIndex = 0;
    /**
     * Palette taken from the plot manager. Index 0 colours the edited log and index 6 colours the
     * smoothed log, so the palette must hold at least seven colours or the constructor throws.
     */
    private final Color colors[];
    /**
     * Set once by _createEditLogChartPanel during construction. logDataDisplay, readTableData,
     * updateTableData, smothingApply and btnOkActionPerformed all reach the plot through it, so it
     * stays null until that step has run.
     */
    private ChartPanel _editLogPanel;
    /**
     * Recreated for each dataset inside logDataDisplay, so after the loop it holds only the tables
     * of the last dataset that had series. readTableData and the row buttons find tables through
     * the Swing component tree instead of through this array.
     */
    private CopyPasteTable tables[];
    /**
     * One inner tab pane per plot dataset index, with null left at any index whose dataset is null
     * or has no series. The add and remove buttons index it with the outer tab pane's selected
     * index, which assumes outer tabs and this array are in the same order.
     */
    private JTabbedPane tabPanes[];
    /**
     * Optional per-series tab headers. logDataDisplay uses them only when the array's length
     * equals the current dataset's series count.
     */
    private String labels[];
    /**
     * The well, wellbore and log identifiers from the constructor. They key every log-list lookup
     * and every save call, and the wellbore ID also selects the well path used for MD/TVD
     * conversion of table values.
     */
    private final String WellIDL;
    private final String WellBoreIDL;
    private final String LogIDL;
    /**
     * Overwritten in logDataDisplay with the key of each series it lists, so after a rebuild it
     * holds the key of the last series shown.
     */
    private String logName;
    /**
     * Name of the log being edited. Save mode (as opposed to save-as-new) passes it to
     * updateLogToWellBore so that this existing log is overwritten.
     */
    private final String logNmL;
    /**
     * Filled from txtNewName or smothNameTF, trimmed, by Apply and OK just before isRenameValid
     * checks it. In save-as-new mode it becomes the key and log name of every saved series.
     */
    private String newName;
    /**
     * True only after btnOkActionPerformed reaches its end. Cancel sets it to false, and any early
     * return from OK leaves it unchanged.
     */
    private boolean isOk;
    /**
     * Series loaded from the log object in the constructor. Its key seeds the smoothed name and
     * its units seed smoothSeries, and smothingApply always takes its input arrays from this
     * object.
     */
    private DataSeries seriesFromObjLog = null;
    /**
     * Filled by smothingApply. It stays empty until Apply runs in smoothing mode, and OK in
     * smoothing mode does not save it while it is empty.
     */
    private final DataSeries smoothSeries;
    /**
     * Items of smoothingMethodCombo. smothingApply compares the selection against them ignoring
     * case to choose the smoothing routine.
     */
    private final String MEDIAN = "Median";
    private final String MEAN = "Mean";
    /**
     * Colours fixed at construction from palette slots 0 and 6. smothingApply passes them to the
     * stacked plot for the source and smoothed curves.
     */
    private final Color editLogColor;
    private final Color smoothLogColor;
    private final boolean isCalculatedLog;
    /**
     * The two actionCombo items. Apply, OK and the combo listener all branch on them with
     * equalsIgnoreCase, so renaming one changes which branch runs.
     */
    private static final String ACTION_SMOOTHING = "Smoothing";
    private static final String ACTION_EDITIING = "Editing";
    
    /**
     * Returns false unless btnOkActionPerformed ran through to dispose, for example after a save
     * that passed validation. Closing the window any other way keeps the value set in the
     * constructor.
     */
    public boolean isIsOk() {
        return isOk;
    }
    /**
     * Creates the dialog for editing or smoothing the given log.
     *
     */
    public XKria_EditLogDialog(java.awt.Frame parent, boolean modal, String wellID, 
            String WellboreId, String LogId, ObjLog objLog,
            String LogNm, boolean isCalcLog) {
        
        // initComponents must run first, since every combo box, label and panel touched below is
        // created there.
        super(parent, modal);
        initComponents();
        
        // Adding the first item to an empty JComboBox selects it and fires its action listener, so
        // actionComboActionPerformed already runs here and shows the edit panel.
        actionCombo.addItem(ACTION_EDITIING);
        actionCombo.addItem(ACTION_SMOOTHING);
        // Needs a palette of at least seven entries, since slot 6 is read for the smoothed log
        // colour.
        colors = Xkria_Log_Plot_Manager.getInstance().getColors();
        editLogColor = colors[0];
        smoothLogColor = colors[6];
        
        
        
        // Stored before the chart and table steps below, because updateTableData and readTableData
        // look up the well path by WellBoreIDL.
        this.WellIDL = wellID;
        this.WellBoreIDL = WellboreId;
        this.LogIDL = LogId;
        this.logNmL = LogNm;
        // Starts false, so any close other than a completed OK reports failure to the caller.
        this.isOk = false;
        this.isCalculatedLog = isCalcLog;
        // The warning label starts empty and red. The new-name label and field stay disabled until
        // the save-as-new radio button is chosen, because initComponents preselects the plain save
        // button.
        warningLabel.setText("");
        warningLabel.setForeground(Color.red);
        jLabel3.setEnabled(false);
        txtNewName.setEnabled(false);
        
        // The first item added becomes the selection, so Median is the default smoothing method
        // and the combo is never empty when smothingApply reads it.
        smoothingMethodCombo.addItem(MEDIAN);
        smoothingMethodCombo.addItem(MEAN);
        

        
       
        // Requires an active project. Its HDF file path selects the data accessor and log manager
        // instances used to load here and to save later.
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

        // objLog must not be null, since its name is read on this line. The series returned
        // supplies the key, units and points for everything that follows.
        seriesFromObjLog = PB_Data_Accessor.getInstance(hdfFilePath).
                getSeriesFromObjLog(objLog.getName(), objLog);

        // The chart has to exist before logDataDisplay, which reads _editLogPanel's plot to build
        // the tables.
        _createEditLogChartPanel(wellID, seriesFromObjLog, WellboreId, LogId);
        logDataDisplay();
        // The default smoothed name is the source key with "Smooth" appended; for a key "GR" this
        // gives "GRSmooth". It is also the initial key of smoothSeries, which OK compares against
        // to leave the smoothed curve out of edited saves.
        String smoothName = seriesFromObjLog.getKey().toString().concat("Smooth");
        smothNameTF.setText(smoothName);
        // Created empty with the source series' X and Y units, so a saved smoothed log carries the
        // same unit categories as the log it came from.
        smoothSeries = new DataSeries(smoothName, seriesFromObjLog.getXunits(),
                seriesFromObjLog.getYunits(), false, true);
        
        
        // Makes editing the starting mode, matching the panel visibility that the combo listener
        // already set.
        actionCombo.setSelectedItem(ACTION_EDITIING);
        // Lets the Escape key close the dialog. That route does not touch isOk.
        PrinonexKeyBoardUtil.installEscapeCloseOperation(this);
        
        
    }//end constructor
    
    
    /**
     * Rebuilds the whole table area from the current chart. It clears the outer tabs, then gives
     * each dataset that has series an inner tab pane with one table per series, filled by
     * updateTableData. It runs at construction and after a smoothing Apply, so table edits not yet
     * applied are discarded whenever it runs.
     */
    public void logDataDisplay()
    {
        // Removing every outer tab first keeps the outer tab order equal to the dataset order,
        // which readTableData and the row buttons depend on.
        jTabbedPane1.removeAll();
        XYPlot plot = _editLogPanel.getChart().getXYPlot();
        ValueAxis domainAxis = plot.getDomainAxis();
        
        // The range axis is read before the tables are built, so an empty axis can be fixed first.
        Range range = plot.getRangeAxis().getRange();
        
        // An axis range of exactly 0 to 0 is replaced with 0 to 3000, so the chart gets a non-zero
        // span. Any other range, including a negative one, is left as it is.
        if (range != null && range.getLowerBound() == 0 && range.getUpperBound() == 0 ){
            Range range1 = new Range(0, 3000);
            plot.getRangeAxis().setRange(range1);
            
        }
        
        // The label falls back to "Overlay" when the plot has no domain axis. Inside the series
        // loop it is replaced per series by the series key.
        String xLabel;
        if (domainAxis == null)
        {
            xLabel = "Overlay";
        }
        else
        {
            xLabel = plot.getDomainAxis().getLabel();
        }
        
        String yLabel = plot.getRangeAxis().getLabel();
        
        // One outer entry per plot dataset index. The datasets themselves can be null, and those
        // indexes are skipped below.
        int datasetCount = plot.getDatasetCount();
        tabPanes = new JTabbedPane[datasetCount];
        
        for (int j = 0; j < datasetCount; j ++)
        {
            // Null datasets and datasets with no series get no tab, so their slot in tabPanes
            // stays null.
            XYDataset dataset = plot.getDataset(j);
            if (dataset != null)
            {
                int seriesCount = dataset.getSeriesCount();
                if (seriesCount > 0){
                    tabPanes[j] = new JTabbedPane();
                    // Sized to this dataset's series count, so series i of dataset j lives in
                    // tables[i] only until the next dataset replaces the array.
                    tables = new CopyPasteTable[seriesCount];
                    for(int i = 0; i < seriesCount; i++)
                     {
                         // The anonymous subclass renumbers the Index column after a paste, so
                         // pasted rows are numbered 1 to n in order like every other row.
                         tables[i] = new CopyPasteTable()
                         {
                            @Override
                            public void pasteActionPerformed(){
                                // The parent paste runs first so that the pasted rows exist before
                                // updateTableIndex numbers them.
                                super.pasteActionPerformed();
                                XKria_EditLogDialog.this.updateTableIndex(this);
                            }
                         };
                         // Wires spreadsheet-style copy and paste to the table. The table is
                         // handed only a WeakReference to the adapter, and this method keeps no
                         // strong reference of its own.
                         CopyPasteExcelAdapter2 excelAdapter = new CopyPasteExcelAdapter2(tables[i]);
                         WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference<CopyPasteExcelAdapter2>(excelAdapter);
                          tables[i].setReference(ref1);
                         // Ends a cell edit when the table loses focus, so a value still being
                         // typed is committed before a button such as Apply reads the table.
                         tables[i].putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
                         try{
                              // The value column header becomes the series key plus the unit part
                              // of the dataset's domain axis label. For a label "Gamma (API)",
                              // splitting on "(" leaves "API)", which contains ")", so key "GR"
                              // becomes "GR(API)". If the axis or label is missing, the exception
                              // is ignored and the header stays the plain key or the earlier
                              // label.
                              xLabel =  dataset.getSeriesKey(i).toString().trim();
                              ValueAxis domainAxisForDataset = plot.getDomainAxisForDataset(j);
                              String label = domainAxisForDataset.getLabel();
                              String[] split = label.split("\\(");
                              label = split[split.length-1];
                              if (label.contains(")"))
                              {
                                  xLabel = xLabel + "(" + label;
                              }
                          }catch(Exception e){
                          }
                        // Column order is fixed: 0 is the row number, 1 is the range (Y) value and
                        // 2 is the domain (X) value. updateTableData writes and readTableData
                        // reads in exactly this order.
                        String [] columnNames = {"Index",yLabel, xLabel} ;
                        // Every cell is editable, including the Index column, which
                        // updateTableIndex rewrites after row changes.
                        DefaultTableModel m = new DefaultTableModel(columnNames , 0){
                                @Override
                                public boolean isCellEditable(int row, int column) {
                                    return true;
                                }
                            };
                            // The model is set before updateTableData runs, because that method
                            // casts the table's model to DefaultTableModel and appends rows to it.
                            tables[i].setModel(m);
                            tables[i].setGridColor(Color.lightGray);
                            tables[i].setIntercellSpacing(new Dimension(1, 1));
                            tables[i].setShowGrid(true);
                            // Display settings for the grid. The client property is set again
                            // here, after the model is attached.
                            tables[i].setRowHeight(30);
                            tables[i].setEditingColumn(0);
                            tables[i].putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
                            tables[i].setEnabled(true);

                            // Fills this table with the points of series i in dataset j, converted
                            // to the chart's displayed units.
                            updateTableData (tables[i], j ,i  );
                            JScrollPane sc = new JScrollPane();
                            sc.setViewportView(tables[i]);
                            
                            
                            int k = i +1;
                            JPanel panel = new JPanel();
                            panel.setLayout(new BorderLayout());
                            panel.add(sc,BorderLayout.CENTER);
                            String header = "Series Collection "+k;
                            // Each inner tab is titled with its series key, so inner tab j
                            // corresponds to series j of the dataset. readTableData relies on this
                            // when it pairs tables with collection series.
                            String key = dataset.getSeriesKey(i).toString();
                            logName = key;
                            if(labels!=null && labels.length==seriesCount)
                            {
                                header = labels[i];
                            }
                            tabPanes[j].addTab(key,panel);
                         }//end for
                    
                    // Outer tab titles depend on the dataset count. A single dataset is titled
                    // "Log". With several datasets, the titles are "Cumulative IPR" for dataset 0
                    // and "VLP" for the rest when the chart panel's parent is not a Resizable, and
                    // "Set 1", "Set 2" and so on when it is.
                    if (datasetCount > 1)
                    {
                        if  (!( _editLogPanel.getParent() instanceof Resizable))
                        {
                            String name = "Log";
                            
                            if (j == 0)
                            {
                                name = "Cumulative IPR";
                                
                            }else
                            {
                                name = "VLP";
                            }
                            jTabbedPane1.add(name, tabPanes[j]);
                        }else{
                            jTabbedPane1.add("Set " + (j+1), tabPanes[j]);
                        }
                    }else{
                        jTabbedPane1.add("Log",tabPanes[j]);
                    }
                 }//end if
             }//end if dataset != null
         }//end for j
    } //end logDataDisplay()
    
    /**
     * Rewrites column 0 with 1-based row numbers. If a blank row is inserted at index 2 of five
     * rows, the six rows read 1 to 6 again. The paste override and the add and remove buttons call
     * it after changing rows.
     */
    public void updateTableIndex(JTable table){
     int rowCount = table.getRowCount();
     for(int i = 0; i < rowCount ; i++)
     {
        table.setValueAt(i +1, i, 0);
     }
   }
    
   /**
    * Converts every table back into a new DataSeries and swaps them into the chart's collections,
    * reversing the conversions of updateTableData. Tables are matched to datasets by outer tab
    * index and to series by inner tab index. The chart's series therefore hold the edited points
    * only after this has run, and OK saves whatever the chart holds.
    */
   private void readTableData ()
   {
      // Chart and plot notifications are switched off so that removing and re-adding series causes
      // one redraw at the end rather than one per change.
      _editLogPanel.getChart().setNotify(false);
      _editLogPanel.getChart().getXYPlot().setNotify(false);
      // The well path for this wellbore may be null, in which case the TVD-to-MD step below is
      // skipped.
      WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().
                getWellPathEncapsulator(WellBoreIDL);
      // Collects the rebuilt series of one dataset. It is cleared before each dataset is
      // processed, so one dataset's series never leak into another collection.
      List<DataSeries> dsList = new ArrayList<DataSeries>();
      
      // The outer tab index doubles as the plot's dataset and renderer index, which holds because
      // logDataDisplay adds outer tabs in dataset order.
      for (int i = 0; i < jTabbedPane1.getTabCount(); i ++)
      {
          Component componentAt = jTabbedPane1.getComponent(i);
          if (componentAt instanceof JTabbedPane)
          {
              JTabbedPane tb = (JTabbedPane) componentAt;
              // Renderer and dataset are read at the same index. A dataset that is not an
              // XYSeriesCollection leaves collection null, and its tables are then ignored.
              XYItemRenderer renderer = _editLogPanel.getChart().getXYPlot().getRenderer(i);
              XYDataset dataset = _editLogPanel.getChart().getXYPlot().getDataset(i);
              XYSeriesCollection collection = null;
              if (dataset instanceof XYSeriesCollection)
              {
                  collection = (XYSeriesCollection) dataset;
              }
              MDTVDGapRenderer dTVDGapRenderer = null;
              String currentYUnit = null; 
              String currentXUnit = null;
              // Only an MDTVDGapRenderer supplies the displayed Y unit. With any other renderer,
              // currentYUnit stays null and no Y conversion runs.
              if (renderer instanceof MDTVDGapRenderer)
              {
                  dTVDGapRenderer = (MDTVDGapRenderer) renderer;
                  currentYUnit = dTVDGapRenderer.getCurrentYUnit();
              }
              
              // Starts this dataset's list empty.
              dsList.clear();
              
              // Walks each inner tab through panel, scroll pane and viewport down to its table,
              // the structure that logDataDisplay built. A tab with any other layout is skipped.
              for (int j = 0; j < tb.getTabCount(); j ++)
              {
                  Component componentAt1 = tb.getComponent(j);
                  if (componentAt1 instanceof JPanel)
                  {
                     JPanel jpan = (JPanel) componentAt1;
                     Component component = jpan.getComponent(0);
                     if (component instanceof JScrollPane)
                     {
                         JScrollPane sp = (JScrollPane) component;
                         Component component1 = sp.getComponent(0);
                         if (component1 instanceof JViewport)
                         {
                             JViewport jviewPort = (JViewport) component1;
                             Component table = jviewPort.getComponent(0);
                             if (table instanceof JTable)
                             {
                                 System.out.println("JTable");
                                 JTable tbl = (JTable) table;
                                 // Series j of the collection supplies the key and units for the
                                 // table in inner tab j.
                                 if (collection != null)
                                 {
                                     XYSeries series1 = collection.getSeries(j);
                                     if (series1 != null && series1 instanceof DataSeries)
                                     {
                                         // The displayed X unit is read per series, because each
                                         // series can be shown in its own unit.
                                         if (dTVDGapRenderer != null)
                                         {
                                             currentXUnit = dTVDGapRenderer.getCurrentSeriesUnit(j);
                                         }
                                         DataSeries ds = (DataSeries) series1;
                                         // The rebuilt series keeps the original key, so later key
                                         // comparisons in OK, such as leaving out the smoothed
                                         // curve, still match.
                                         DataSeries series = new DataSeries(ds.getKey(), false, true);
                                         series.setXunits(ds.getXunits());
                                         series.setYunits(ds.getYunits());
                                         series.setYunits(ds.getYunits());
                                         UOM xUom = ds.getXunits();
                                         UOM yUom = ds.getYunits();
                                         // The air gap is read once per series and used for the
                                         // datum shift applied to each row.
                                         double airGap = dTVDGapRenderer.getAirGap();
                                         // Column 2 holds X and column 1 holds Y. A row whose cell
                                         // fails to parse prints a stack trace and is dropped,
                                         // while the remaining rows are still read.
                                         for (int k = 0; k < tbl.getRowCount(); k ++)
                                         {
                                             try{
                                                 double x = DecimalFormatManager.
                                                         getDoubleValueForCalculation(tbl.getValueAt(k, 2));
                                                 double y = DecimalFormatManager.
                                                         getDoubleValueForCalculation(tbl.getValueAt(k, 1));
                                                 
                                                 // A row is kept when at least one of its two values
                                                 // is a number. Only rows where both X and Y are NaN
                                                 // are dropped.
                                                 if (!Double.isNaN(x) || !Double.isNaN(y))
                                                 {
                                                     // The steps here are the reverse of updateTableData.
                                                     // The air gap is added back, the TVD is turned back
                                                     // into MD, and the value is converted from
                                                     // the displayed unit to the series unit. With an air
                                                     // gap of 25, a shown depth of 975 becomes 1000
                                                     // before unit conversion.
                                                     if (yUom != null && currentYUnit != null)
                                                     {
                                                         // datums 1 and 2 are shown shifted by the air gap
                                                         if (dTVDGapRenderer.getDatum() == 1
                                                                 || dTVDGapRenderer.getDatum() == 2){
                                                             y = y + airGap;
                                                         }
                                                         if (dTVDGapRenderer.getRendererMode() ==
                                                                 WellAttributes.TVD_MODE && wellPathEncapsulator != null){
                                                             // Runs only in TVD rendering mode and only when a
                                                             // well path exists, mapping the shown vertical depth
                                                             // back to measured depth.
                                                             y = wellPathEncapsulator.getMD(y);
                                                         }
                                                         // Converts from the unit the chart shows to the
                                                         // series' own current unit, the reverse of the
                                                         // conversion in updateTableData.
                                                         y = yUom.convert(y, currentYUnit, yUom.getCurrentUnitSymbol());
                                                     }
                                                     if (xUom != null && currentXUnit != null)
                                                     {
                                                        // X is converted the same way using the per-series
                                                        // display unit read from the renderer.
                                                        x = xUom.convert(x, currentXUnit, xUom.getCurrentUnitSymbol());
                                                      }
                                                     series.addOrUpdate(x, y);
                                                 }
                                                 
                                             }catch(ParseException ex){
                                                 Exceptions.printStackTrace(ex);
                                             }
                                         }
                                         series.sortY(); // keep the rebuilt series ordered by Y
                                         dsList.add(series);
                                     }
                                 }
                             }
                             
                         }
                     }
                  }
              }
              // The collection is emptied and refilled in table order, so a series whose tab
              // yielded no DataSeries disappears from the chart.
              if (collection != null)
              {
                  collection.removeAllSeries();
                  for (int j = 0; j < dsList.size(); j ++)
                  {
                      collection.addSeries(dsList.get(j));
                  }
              }
          }
      }
      
      // Notifications are turned back on and a change is fired, so the chart redraws once with all
      // rebuilt series.
      _editLogPanel.getChart().setNotify(true);
      _editLogPanel.getChart().fireChartChanged();
      _editLogPanel.getChart().getXYPlot().setNotify(true);
   }// end readTableData
   
      
     
     
    /**
     * Builds the chart panel for the loaded series through the plot manager, applies the shared
     * default display settings and the wellbore datum, and places it, wrapped in a Resizable, in
     * LogPanel. It stores the panel in _editLogPanel, which every other chart or table method
     * reads.
     */
    public void _createEditLogChartPanel(String welluid,
            DataSeries series, String wellbore, String logID)
    {
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The panel comes from the plot manager for this well, wellbore and log. This dialog does
        // not build its renderer or datasets itself.
        EditLogChartPanel cp  = EditLogPlotManager.getInstance().getChartPanelForSeries(welluid, series, true,0, wellbore,logID);
        // Gives the chart panel a back reference to this dialog.
        cp.setParentDialg(this);
        
        // The display setting object is shared, so changes made to it here would reach other
        // charts unless they are restored.
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        
        // The depth axis is forced visible only while the defaults are applied to this panel, and
        // the previous global value is then put back, so other charts keep their own setting.
        boolean depthAxisVisible = instance.isDepthAxisVisible();
        instance.setDepthAxisVisible(true);
        instance.applyDefaultSetting(cp);
        instance.setDepthAxisVisible(depthAxisVisible);
        
        // A CompareResultChartPanel also needs the wellbore and well identifiers.
        if (cp instanceof CompareResultChartPanel){
            ((CompareResultChartPanel) cp).setWellBore(wellbore);
            ((CompareResultChartPanel) cp).setWellUid(welluid);
        }
        // Uses the shared rendering mode. updateTableData and readTableData check the renderer's
        // mode against TVD_MODE to decide whether to convert between MD and TVD.
        cp.setMode(instance.getRenderingMode());
        
        // Applies the project's datum for this wellbore when one is stored; otherwise the panel
        // keeps its default. The datum value decides whether the table values are shifted by the
        // air gap.
        Integer wellBoreDatum = MelsaTix_Manager.getInstance().getActiveProject().getWellBoreDatum(cp.getWellBore());
        if (wellBoreDatum != null){
            cp.setDatum(wellBoreDatum);
        }
        // The panel is wrapped for resizing, using the screen height, before it is added to the
        // log panel.
        Resizable resizable = new Resizable(cp, screenSize.height);
        _editLogPanel = cp;
        LogPanel.add(resizable);
        // Cycles the shared counter: at 9 it returns to 0, otherwise it goes up by one, giving 0,
        // 1, …, 9, 0.
        if (colorIndex == 9)
        {
            colorIndex = 0;
        }else{
            colorIndex ++;
        }
      
    }//end method
    /**
     * Sets the chart's domain axis to the configured plot range for the series' X unit category in
     * the unit currently shown. Renderer 0 must be a DynamicUnitAndWellMDTVDRenderer and the
     * domain axis a NumberAxis, otherwise the casts throw.
     */
    private void _adjustDomainRange(DataSeries series, ChartPanel cp)
    {
        // The displayed X unit of series 0 selects which stored range applies.
        DynamicUnitAndWellMDTVDRenderer renderer = 
                (DynamicUnitAndWellMDTVDRenderer) cp.getChart().getXYPlot().getRenderer(0);
        String currentXUnit = renderer.getCurrentSeriesUnit(0);
        // Returns the minimum and maximum as strings for the unit category and displayed unit.
        String[] domainRange = DataScaleReader.getRangeForPlot(series.getXunits().getCategory(), currentXUnit);
        // The range is applied only when the array exists, its minimum is not blank and its
        // maximum is not null. Otherwise the axis keeps its current range.
        if(domainRange!=null&&domainRange[0]!=null&&!domainRange[0].trim().equals("")&&domainRange[1]!=null)
        {
            // Double.valueOf throws NumberFormatException on text that is not a number, so both
            // stored strings must be numeric.
            double minX = Double.valueOf(domainRange[0]);
            double maxX = Double.valueOf(domainRange[1]);
            cp.getChart().getXYPlot().getDomainAxis().setRange(new Range(minX, maxX));
            // With include-zero turned off, a later auto range can fit the data without being
            // stretched to zero.
            NumberAxis domainAxis = (NumberAxis) cp.getChart().getXYPlot().getDomainAxis();
            domainAxis.setAutoRangeIncludesZero(false);
         }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a three-part split layout. On the left are the action chooser, the edit and
        // smoothing option panels and OK/Cancel. In the middle are the tabbed point tables with
        // Apply and the add and remove row buttons. On the right is the log chart container.
        buttonGroup1 = new javax.swing.ButtonGroup();
        SaveRowbtn = new javax.swing.JButton();
        SmothingTechCombo = new javax.swing.JComboBox<>();
        SmoothingSpanField = new javax.swing.JTextField();
        SaveSmoothLogbtn = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        SaveAsNewChk = new javax.swing.JCheckBox();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jSplitPane2 = new javax.swing.JSplitPane();
        jSplitPane1 = new javax.swing.JSplitPane();
        SettingsPanel = new javax.swing.JPanel();
        saveCancelPanel = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        centerPanel = new javax.swing.JPanel();
        SmoothPanel = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        smoothingMethodCombo = new javax.swing.JComboBox<>();
        smothNameTF = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtSmothingFactor = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        editPanel = new javax.swing.JPanel();
        rbtSaveAsNew = new javax.swing.JRadioButton();
        txtNewName = new javax.swing.JTextField();
        rbtSave = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        warningLabel = new javax.swing.JLabel();
        actionPanel = new javax.swing.JPanel();
        actionCombo = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        DataPanel = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        btnApply = new javax.swing.JButton();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        LogPanel = new javax.swing.JPanel();

        org.openide.awt.Mnemonics.setLocalizedText(SaveRowbtn, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.SaveRowbtn.text")); // NOI18N
        SaveRowbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SaveRowbtnActionPerformed(evt);
            }
        });

        SmothingTechCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Mean", "Median" }));
        SmothingTechCombo.setMinimumSize(new java.awt.Dimension(60, 25));
        SmothingTechCombo.setPreferredSize(new java.awt.Dimension(60, 25));

        SmoothingSpanField.setText(org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.SmoothingSpanField.text")); // NOI18N
        SmoothingSpanField.setMinimumSize(new java.awt.Dimension(80, 25));
        SmoothingSpanField.setPreferredSize(new java.awt.Dimension(80, 25));

        org.openide.awt.Mnemonics.setLocalizedText(SaveSmoothLogbtn, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.SaveSmoothLogbtn.text")); // NOI18N
        SaveSmoothLogbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SaveSmoothLogbtnActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(SaveAsNewChk, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.SaveAsNewChk.text")); // NOI18N

        // Closing the window disposes the dialog without going through btnCancelActionPerformed,
        // so isOk keeps its current value.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.title")); // NOI18N

        // Puts the divider between the settings and data panels 300 pixels from the left.
        jSplitPane1.setDividerLocation(300);

        SettingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.SettingsPanel.border.title"))); // NOI18N
        SettingsPanel.setPreferredSize(new java.awt.Dimension(260, 520));
        SettingsPanel.setLayout(new java.awt.BorderLayout());

        saveCancelPanel.setPreferredSize(new java.awt.Dimension(367, 40));

        org.openide.awt.Mnemonics.setLocalizedText(btnOk, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.btnOk.text")); // NOI18N
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        saveCancelPanel.add(btnOk);

        org.openide.awt.Mnemonics.setLocalizedText(btnCancel, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.btnCancel.text")); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        saveCancelPanel.add(btnCancel);

        // OK and Cancel sit at the bottom of the settings panel, below both option panels.
        SettingsPanel.add(saveCancelPanel, java.awt.BorderLayout.PAGE_END);

        SmoothPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.SmoothPanel.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.jLabel5.text")); // NOI18N

        smoothingMethodCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                smoothingMethodComboActionPerformed(evt);
            }
        });

        smothNameTF.setText(org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.smothNameTF.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.jLabel6.text")); // NOI18N

        txtSmothingFactor.setText(org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.txtSmothingFactor.text")); // NOI18N
        txtSmothingFactor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSmothingFactorActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.jLabel4.text")); // NOI18N

        javax.swing.GroupLayout SmoothPanelLayout = new javax.swing.GroupLayout(SmoothPanel);
        SmoothPanel.setLayout(SmoothPanelLayout);
        SmoothPanelLayout.setHorizontalGroup(
            SmoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(SmoothPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(SmoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(SmoothPanelLayout.createSequentialGroup()
                        .addGroup(SmoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(SmoothPanelLayout.createSequentialGroup()
                                .addGroup(SmoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel5))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(SmoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(smoothingMethodCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 126, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(txtSmothingFactor, javax.swing.GroupLayout.PREFERRED_SIZE, 126, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, SmoothPanelLayout.createSequentialGroup()
                        .addComponent(smothNameTF)
                        .addContainerGap())))
        );
        SmoothPanelLayout.setVerticalGroup(
            SmoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(SmoothPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(SmoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(smoothingMethodCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(SmoothPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(txtSmothingFactor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(smothNameTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The smoothing and edit panels sit side by side in the same container, and
        // actionComboActionPerformed shows exactly one of them.
        centerPanel.add(SmoothPanel);

        editPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.editPanel.border.title"))); // NOI18N
        editPanel.setPreferredSize(new java.awt.Dimension(280, 207));

        // buttonGroup1 makes the two save radio buttons mutually exclusive, so exactly one of save
        // and save-as-new is selected at a time.
        buttonGroup1.add(rbtSaveAsNew);
        org.openide.awt.Mnemonics.setLocalizedText(rbtSaveAsNew, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.rbtSaveAsNew.text")); // NOI18N
        rbtSaveAsNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbtSaveAsNewActionPerformed(evt);
            }
        });

        txtNewName.setText(org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.txtNewName.text")); // NOI18N
        txtNewName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNewNameActionPerformed(evt);
            }
        });
        txtNewName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNewNameKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtNewNameKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNewNameKeyTyped(evt);
            }
        });

        buttonGroup1.add(rbtSave);
        // Overwriting the existing log is the default save mode, which is why the constructor
        // disables the new-name field.
        rbtSave.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(rbtSave, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.rbtSave.text")); // NOI18N
        rbtSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbtSaveActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.jLabel3.text")); // NOI18N

        javax.swing.GroupLayout editPanelLayout = new javax.swing.GroupLayout(editPanel);
        editPanel.setLayout(editPanelLayout);
        editPanelLayout.setHorizontalGroup(
            editPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(editPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(editPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(txtNewName)
                    .addGroup(editPanelLayout.createSequentialGroup()
                        .addGroup(editPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(rbtSaveAsNew)
                            .addComponent(rbtSave))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        editPanelLayout.setVerticalGroup(
            editPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(editPanelLayout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addComponent(rbtSave)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(rbtSaveAsNew)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtNewName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The warning label follows the option panels in the same container.
        centerPanel.add(editPanel);

        org.openide.awt.Mnemonics.setLocalizedText(warningLabel, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.warningLabel.text")); // NOI18N
        warningLabel.setPreferredSize(new java.awt.Dimension(180, 20));
        centerPanel.add(warningLabel);

        SettingsPanel.add(centerPanel, java.awt.BorderLayout.CENTER);

        actionCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionComboActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.jLabel7.text")); // NOI18N

        javax.swing.GroupLayout actionPanelLayout = new javax.swing.GroupLayout(actionPanel);
        actionPanel.setLayout(actionPanelLayout);
        actionPanelLayout.setHorizontalGroup(
            actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(actionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 98, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
                .addComponent(actionCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 126, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        actionPanelLayout.setVerticalGroup(
            actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(actionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(actionCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The action chooser sits at the top of the settings panel.
        SettingsPanel.add(actionPanel, java.awt.BorderLayout.PAGE_START);

        jSplitPane1.setLeftComponent(SettingsPanel);

        DataPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.DataPanel.border.border.title")), org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.DataPanel.border.title"))); // NOI18N
        DataPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        DataPanel.setPreferredSize(new java.awt.Dimension(400, 520));
        DataPanel.setLayout(new java.awt.BorderLayout());
        DataPanel.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jPanel2.setMinimumSize(new java.awt.Dimension(0, 0));

        org.openide.awt.Mnemonics.setLocalizedText(btnApply, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.btnApply.text")); // NOI18N
        btnApply.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnApplyActionPerformed(evt);
            }
        });
        jPanel2.add(btnApply);

        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/well/common/ui/icons/add_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(addButton, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.addButton.text")); // NOI18N
        addButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.addButton.toolTipText")); // NOI18N
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        jPanel2.add(addButton);

        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/well/common/ui/icons/delete_obj.gif"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(removeButton, org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.removeButton.text")); // NOI18N
        removeButton.setToolTipText(org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.removeButton.toolTipText")); // NOI18N
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        jPanel2.add(removeButton);

        DataPanel.add(jPanel2, java.awt.BorderLayout.PAGE_END);

        // The data panel is the right side of the inner split, and the inner split is the left
        // side of the outer split.
        jSplitPane1.setRightComponent(DataPanel);

        jSplitPane2.setLeftComponent(jSplitPane1);

        LogPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder()), org.openide.util.NbBundle.getMessage(XKria_EditLogDialog.class, "XKria_EditLogDialog.LogPanel.border.title"))); // NOI18N
        LogPanel.setPreferredSize(new java.awt.Dimension(290, 520));
        LogPanel.setLayout(new java.awt.BorderLayout());
        // The chart goes into LogPanel, whose BorderLayout lets _createEditLogChartPanel add the
        // resizable wrapper as its sole content.
        jSplitPane2.setRightComponent(LogPanel);

        getContentPane().add(jSplitPane2, java.awt.BorderLayout.CENTER);

        // Sizes the window to the preferred sizes set above before the constructor adds data.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Applies the current action without saving. Editing validates a new name when save-as-new is
     * chosen and then pushes the table values into the chart. Smoothing validates the span and the
     * smoothed name, then computes smoothSeries and rebuilds the tables.
     */
    private void btnApplyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnApplyActionPerformed
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        // With no action selected, Apply does nothing.
        if (actionCombo.getSelectedItem() == null)
        {
            return;
        }
        
        String selectItem = actionCombo.getSelectedItem().toString();
        if (selectItem.equalsIgnoreCase(ACTION_EDITIING))
        {
          // The name is checked before readTableData, so an invalid name stops Apply before the
          // chart is changed.
          if (rbtSaveAsNew.isSelected())
          {
            newName = txtNewName.getText().trim();
            List<String> logList = PB_Log_IO_Manager.getInstance(hdfFilePath).
                                    getLogList(projectName, WellIDL, WellBoreIDL);
            if (!isRenameValid(newName,logList)){
                 return;
             }
          }
          
          // After this call the chart's series hold the edited points that OK will save.
          readTableData();
          
          
          // The confirmation is shown after every editing Apply, even when some rows were dropped
          // as unparsable.
          JOptionPane.showMessageDialog(null, "Data edited applied successfully", "Apply", JOptionPane.INFORMATION_MESSAGE);
        }else if (selectItem.equalsIgnoreCase(ACTION_SMOOTHING)){
            // Starts as NaN. A parse failure returns early with its own message, so the NaN check
            // below catches only values that parse to NaN.
            double smoothFt = Double.NaN;
            try {
                smoothFt = DecimalFormatManager.getDoubleValueForCalculation(txtSmothingFactor.getText().trim().toString());
            } catch (ParseException ex) {
                JOptionPane.showMessageDialog(null,"Invalid Smoothing Factor", "Invalid Input", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
             if (Double.isNaN(smoothFt)){
                 JOptionPane.showMessageDialog(null,"Please Enter Span value", "Invalid Input", JOptionPane.INFORMATION_MESSAGE);
                 return;
             }
             
             // Negative spans are rejected.
             if (smoothFt < 0){
                 JOptionPane.showMessageDialog(null,"Smoothing Factor should be positive odd number", "Invalid Input", JOptionPane.INFORMATION_MESSAGE);
                 return;
             }
             
             // Even spans are rejected. For example 4 gives remainder 0 and is refused, while 5
             // gives 1 and passes. Zero is refused here too.
             if ((smoothFt % 2) == 0 ){
                 JOptionPane.showMessageDialog(null,"Span Value should be odd number", "Invalid Input", JOptionPane.INFORMATION_MESSAGE);
                 return;
             }
             
            // The smoothed name must pass the same checks as a new edited name: it must not be
            // blank, must contain no slashes and must not match an existing log ignoring case.
            newName = smothNameTF.getText().trim();
            List<String> logList = PB_Log_IO_Manager.getInstance(hdfFilePath).
                                    getLogList(projectName, WellIDL, WellBoreIDL);
            
            
            
            if (!isRenameValid(newName,logList)){
                 return;
            }
            // Only after every check passes are the smoothed points computed.
            smothingApply(smoothFt);
            // The tables are rebuilt so the smoothed series, once added to the chart, gets its own
            // tab, and all rows are reloaded from the chart.
            logDataDisplay();
        }
    }//GEN-LAST:event_btnApplyActionPerformed

    private void SaveSmoothLogbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SaveSmoothLogbtnActionPerformed
        // TODO add your handling code here:
       
    }//GEN-LAST:event_SaveSmoothLogbtnActionPerformed

    /**
     * Fills smoothSeries by smoothing the source log's X values point by point while keeping each
     * point's Y value. Median mode smooths every point; mean mode copies the first X unchanged and
     * smooths the rest. For a 100-point log with span 5, both modes produce 100 points. The loops
     * run over yArray's length, so both arrays must have the same length.
     */
    private void smothingApply(double smoothFtDouble)
    {
        // Input always comes from seriesFromObjLog.
        double[] xArray = seriesFromObjLog.getXArray();
        double[] yArray = seriesFromObjLog.getYArray();
        // Clearing first makes a repeated Apply replace the earlier result instead of appending to
        // it. Notifications stay off while the series is refilled.
        smoothSeries.clear();
        smoothSeries.setNotify(false);
        // On a parse failure the span stays 0.
        int smoothFt = 0;
        try {
            // The cast truncates toward zero, so 5.0 becomes 5.
            smoothFt = (int) DecimalFormatManager.getDoubleValueForCalculation(smoothFtDouble);
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
        // The method combo always has a selection here, since the constructor preselects Median.
        String selectedMethod = smoothingMethodCombo.getSelectedItem().toString();
        if (selectedMethod.equalsIgnoreCase(MEDIAN))
        {
            for (int i = 0; i < yArray.length; i ++)
            {
                double smoothedValue = SmoothingCalculations.getInstance().
                        computeMedianSmoothPoint(smoothFt,i,xArray);
                smoothSeries.add(smoothedValue, yArray[i]);
                
            }
        }
        
        // Checked independently of the median branch, but the two names differ, so only one branch
        // runs.
        if (selectedMethod.equalsIgnoreCase(MEAN))
        {
           for (int i = 0; i < yArray.length; i ++)
            {
            double smoothedValue;
            // The first point keeps its original X in mean mode.
            if(i == 0)
            {
                smoothedValue = xArray[i];
            }else{
                smoothedValue = SmoothingCalculations.getInstance().
                        computeSmoothPoint(smoothFt,i,xArray);
            }
            smoothSeries.add(smoothedValue, yArray[i]);
            } 
        }
        
        // The key follows the current text of the name field, so OK's comparison that leaves out
        // the smoothed curve uses whatever name the user typed.
        smoothSeries.setKey(smothNameTF.getText());
        smoothSeries.setNotify(true);
        // The source and smoothed curves are added as a stacked plot only while the chart has
        // fewer than two datasets. Later Applies only refill smoothSeries and do not add datasets
        // again.
        if (_editLogPanel.getChart().getXYPlot().getDatasetCount() < 2 ){
           List<DataSeries> seriesList = new ArrayList<DataSeries>();
           seriesList.add(seriesFromObjLog);
           seriesList.add(smoothSeries);
           
           // One colour per series in seriesList, in the same order.
           List<Color> lableColors = new ArrayList<Color>();
           /// color from log color utility
            if (PB_LogColorReader.useUnitCategoryColor()){
                Color colorForObjLog = PB_LogColorReader.getInstance().getColorForSeries(seriesFromObjLog); 
                lableColors.add(colorForObjLog);
            }else{
                lableColors.add(editLogColor);
            }
           lableColors.add(smoothLogColor);
           // Adds both series to the existing plot for this well and wellbore.
           Xkria_Log_Plot_Manager.getInstance().CreateStackedPlot(_editLogPanel.getChart().getXYPlot(),
                   seriesList, WellIDL, WellBoreIDL, 100,lableColors) ;
           
           // Fits the domain axis to the configured range for the smoothed series' X unit
           // category.
           _adjustDomainRange(smoothSeries,_editLogPanel);
        }
    }
    
    
    
    private void SaveRowbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SaveRowbtnActionPerformed
        // TODO add your handling code here:
    }//GEN-LAST:event_SaveRowbtnActionPerformed
    /**
     * Returns false after showing a message when the name is blank, contains "/" or "\", or equals
     * an existing log name ignoring case and surrounding spaces. For example, an existing " gr "
     * rejects "GR". The passed list is modified in place: every entry is upper-cased and trimmed.
     */
    private boolean isRenameValid(String newName, List<String> logList){
       
        // Only whitespace counts as empty, because trim runs first.
        if (newName.trim().isEmpty() || newName.length() == 0){
            JOptionPane.showMessageDialog(null, "Log name should not be empty !", "Invalid log name", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        
          // A slash or backslash anywhere in the name rejects it.
          if (newName.contains("/") || newName.contains("\\")) {
                    JOptionPane.showMessageDialog(null, "Log name should not contain / ,\\\\"
                            , "Invalid log name", JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
        
        // Normalises the list entries so that the comparison below ignores case and surrounding
        // spaces on the existing names.
        for(int i = 0; i < logList.size(); i ++)
        {
            logList.set(i, logList.get(i).toUpperCase().trim());
        }
        
        // Only the new name's own case is ignored here; spaces around newName itself are not
        // trimmed in this method, and callers pass it already trimmed.
        for(int i = 0; i < logList.size(); i ++)
        {
            if (logList.get(i).equalsIgnoreCase(newName))
            {
                JOptionPane.showMessageDialog(null, "Log name "+ newName + " already exists !", 
                    "Invalid log name", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        return true;
    }
        
    /**
     * Saves and closes. Editing writes every DataSeries in the chart except the smoothed one,
     * either as new logs or over the existing log. Smoothing writes smoothSeries as a new log.
     * Only the chart's series are saved, so table edits reach disk only if Apply was run first.
     * After any save it refreshes the well views, sets isOk and disposes.
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        
        // With no action selected, the dialog closes without saving and isOk stays false.
        if (actionCombo.getSelectedItem() == null){
            dispose();
            return;
        }
        
        String selectItem = actionCombo.getSelectedItem().toString();
        if (selectItem.equalsIgnoreCase(ACTION_EDITIING)){
            // A new name is validated against the current log list before anything is written.
            if(rbtSaveAsNew.isSelected()){
                newName = txtNewName.getText().toString().trim();
                List<String> logList = PB_Log_IO_Manager.getInstance(hdfFilePath).
                        getLogList(projectName, WellIDL, WellBoreIDL);
                if (!isRenameValid(newName,logList)){
                    return;
                }
            }
         // save edit log data
         XYPlot xyPlot = _editLogPanel.getChart().getXYPlot();
          // Every dataset is visited, but only XYSeriesCollection datasets are saved.
          for (int i = 0; i < xyPlot.getDatasetCount(); i ++)
        {
        XYDataset dataset = xyPlot.getDataset(i);
        if (dataset != null && dataset instanceof XYSeriesCollection){
            XYSeriesCollection collection = (XYSeriesCollection) dataset;
            for (int j = 0; j < collection.getSeriesCount(); j ++)
            {
                XYSeries series = collection.getSeries(j);
                // The smoothed curve is recognised by key alone, so an edited series sharing the
                // smoothed name would be skipped as well.
                if (series != null && series instanceof DataSeries && !smoothSeries.getKey().equals(series.getKey())){
                        DataSeries ds = (DataSeries) series;
                        ds.sortY(); // keep the series ordered by Y before saving
                        // Unit categories are passed as null when a series has no unit.
                        String xUnitCategory = null;
                        UOM xunits = ds.getXunits();
                        if (xunits != null){
                            xUnitCategory = xunits.getCategory();
                        }
                        String yUnitCategory = null;
                        UOM yunits = ds.getYunits();
                        if (yunits != null){
                            yUnitCategory = yunits.getCategory();
                        }
                        // The smoothed series is left out. In save-as-new mode every other series
                        // is re-keyed to the same new name and added as a new log. In save mode
                        // the existing log named logNmL is overwritten.
                        if (rbtSaveAsNew.isSelected()){
                            // The key is changed on the chart's own series object, so the chart
                            // shows the new name afterwards.
                            ds.setKey(newName);
                            // The series is turned into a log object and serialised to XML, which
                            // is what the log manager stores.
                            ObjLog _getObjLog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(ds);
                            _getObjLog.setName(newName);
                            String xmlText = _getObjLog.xmlText();
                            
                            PB_Log_IO_Manager.getInstance(hdfFilePath).addEditedLogToWellBore(projectName, WellIDL, WellBoreIDL, newName, LogIDL,
                                    xmlText, xUnitCategory, yUnitCategory);
                        }
                        else if (rbtSave.isSelected()){
                           // Save mode overwrites the log named logNmL with the series' current
                           // points.
                           ObjLog _getObjLog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(ds);
                           
                           
                            String xmlText = _getObjLog.xmlText();
                             
                           PB_Log_IO_Manager.getInstance(hdfFilePath).updateLogToWellBore( projectName, WellIDL, WellBoreIDL, logNmL,
                                   LogIDL, xmlText, xUnitCategory, yUnitCategory);
                           // A change event is fired only for logs with a UID, so listeners tied
                           // to that log can refresh.
                           if (_getObjLog.getUid() != null){
                              LogValueChangedUtils.getInstance().fireEvent(
                                 new LogValueChangedEvent(_getObjLog, _getObjLog.getUid() )); 
                           }
                        }
                }
            }
          }
        }
      }else if (selectItem.equalsIgnoreCase(ACTION_SMOOTHING)){ 
          // A blank span is refused before parsing.
          String spanvalue = txtSmothingFactor.getText().trim();
          
          if (spanvalue.isEmpty()){
                 JOptionPane.showMessageDialog(null,"Please Enter Span Value", "Invalid Input", JOptionPane.INFORMATION_MESSAGE);
                 return;
             }
             // The parsed span is checked only for evenness here; positivity was checked by Apply.
             double smoothFt = Double.NaN;
             try {
                 smoothFt = DecimalFormatManager.getDoubleValueForCalculation(txtSmothingFactor.getText().trim().toString());
             } catch (ParseException ex) {
                 Exceptions.printStackTrace(ex);
             }
             if ((smoothFt % 2) == 0 ){
                 JOptionPane.showMessageDialog(null,"Span Value should be odd number", "Invalid Input", JOptionPane.INFORMATION_MESSAGE);
                 return;
             }
             
             // Requires a prior smoothing Apply, since smoothSeries is empty until smothingApply
             // fills it.
             if (smoothSeries.getItemCount() == 0){
                 JOptionPane.showMessageDialog(null,"Please Apply smoothing before saving", "Invalid Input", JOptionPane.INFORMATION_MESSAGE);
                 return;
             }
             
        //save smothed log data
        ObjLog _getObjLog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(smoothSeries);
        // The log list is read again at save time, since logs may have been added after Apply
        // checked the name.
        List<String> logList = PB_Log_IO_Manager.getInstance(hdfFilePath).
                                getLogList(projectName, WellIDL, WellBoreIDL);
        
        // The name field is read again, so text edited after Apply is the name saved.
        String smoothname = smothNameTF.getText().trim();
            
         if (!isRenameValid(smoothname,logList)){
              return;
         }
         
        // The log object is renamed before serialisation, so the stored XML carries the validated
        // name.
        _getObjLog.setName(smoothname);
        String xmlText = _getObjLog.xmlText();
        String xUnitCategory = null;
        UOM xunits = smoothSeries.getXunits();
         if (xunits != null){
            xUnitCategory = xunits.getCategory();
        }
        String yUnitCategory = null;
        UOM yunits = smoothSeries.getYunits();
         if (yunits != null){
            yUnitCategory = yunits.getCategory();
        }
        // The smoothed log is always added as a new log under the wellbore and never overwrites
        // the source log.
        PB_Log_IO_Manager.getInstance(hdfFilePath).addEditedLogToWellBore(projectName, WellIDL, WellBoreIDL, smoothname, LogIDL,
                xmlText, xUnitCategory, yUnitCategory);
      }
        // Refreshes views for this well and wellbore after either save path.
        XKria_Views_Utility.getInstance().handleViewAction(WellIDL, WellBoreIDL);
        warningLabel.setText("");
        // Reached only when nothing above returned early, so isOk is true only after a save
        // attempt that passed validation.
        isOk = true;
        dispose();
    }//GEN-LAST:event_btnOkActionPerformed

    /**
     * Closes without saving and reports failure through isIsOk.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        isOk = false;
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * The new-name field is enabled only while save-as-new is selected; rbtSaveActionPerformed
     * disables it again.
     */
    private void rbtSaveAsNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbtSaveAsNewActionPerformed
        if (rbtSaveAsNew.isSelected()){
            jLabel3.setEnabled(true);
            txtNewName.setEnabled(true);
        }
    }//GEN-LAST:event_rbtSaveAsNewActionPerformed

    private void txtNewNameKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNewNameKeyPressed
        // TODO add your handling code here:
    }//GEN-LAST:event_txtNewNameKeyPressed

    private void txtNewNameKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNewNameKeyReleased
        // TODO add your handling code here:
    }//GEN-LAST:event_txtNewNameKeyReleased

    private void txtNewNameKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNewNameKeyTyped
        // TODO add your handling code here:
    }//GEN-LAST:event_txtNewNameKeyTyped

    /**
     * Switching back to overwrite disables the name field and clears any warning text.
     */
    private void rbtSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbtSaveActionPerformed
        if (rbtSave.isSelected()){
            jLabel3.setEnabled(false);
            txtNewName.setEnabled(false);
            warningLabel.setText("");
        }
    }//GEN-LAST:event_rbtSaveActionPerformed

    private void smoothingMethodComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_smoothingMethodComboActionPerformed
        // TODO add your handling code here:
        
    }//GEN-LAST:event_smoothingMethodComboActionPerformed

    private void txtNewNameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNewNameActionPerformed
        // TODO add your handling code here:
    }//GEN-LAST:event_txtNewNameActionPerformed

    private void txtSmothingFactorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtSmothingFactorActionPerformed
        // TODO add your handling code here:
    }//GEN-LAST:event_txtSmothingFactorActionPerformed

    /**
     * Inserts a blank row into the table on the selected inner tab of the selected outer tab. The
     * row goes in above the selected row, or at the end when no row is selected, and the rows are
     * then renumbered. With five rows and row index 2 selected, the blank row takes index 2 and
     * the numbers run 1 to 6.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        // An outer tab must be selected, since its index is used to read tabPanes.
        int i = jTabbedPane1.getSelectedIndex();
        JComponent selectedComponent1 = (JComponent) tabPanes[i].getSelectedComponent();
        for (int j = 0; j< selectedComponent1.getComponentCount(); j++){
            JComponent selectedComponent2 = (JComponent)selectedComponent1.getComponent(j);
            if(selectedComponent2 instanceof JScrollPane){
                for (int k = 0; k< selectedComponent2.getComponentCount(); k++){
                     Component component = selectedComponent2.getComponent(k);
                     if(component instanceof JViewport){
                         JViewport v = (JViewport)component;
                         // The viewport's view is the table placed there by logDataDisplay.
                         JTable table = (JTable) v.getView();
                         int selectedRow = table.getSelectedRow();
                         int insertAt;
                         // getSelectedRow returns -1 when nothing is selected, which sends the new
                         // row to the end.
                         if (selectedRow < 0)
                         {
                             insertAt = table.getRowCount();
                         }else{
                             insertAt = selectedRow;
                         }
                         
                         // The model is the DefaultTableModel set in logDataDisplay, which is what
                         // allows rows to be inserted.
                         DefaultTableModel model = (DefaultTableModel) table.getModel();
                         model.insertRow(insertAt, new Object[]{"","",""}); 
                         updateTableIndex(table);
                         // Stops after the first viewport, since each scroll pane holds a single
                         // table.
                         break;
                     }
                 }
            }
        }
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Removes every selected row from the table on the selected inner tab and renumbers the rest.
     * Nothing changes the chart until Apply runs readTableData.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
       int i = jTabbedPane1.getSelectedIndex();
       JComponent selectedComponent1 = (JComponent) tabPanes[i].getSelectedComponent();
       for (int j = 0; j< selectedComponent1.getComponentCount(); j++){
            JComponent selectedComponent2 = (JComponent)selectedComponent1.getComponent(j);
            if(selectedComponent2 instanceof JScrollPane){
                for (int k = 0; k< selectedComponent2.getComponentCount(); k++){
                     Component component = selectedComponent2.getComponent(k);
                     if(component instanceof JViewport){
                         JViewport v = (JViewport)component;
                         JTable table = (JTable) v.getView();
                         
                         DefaultTableModel model = (DefaultTableModel) table.getModel();
                         // Returns an empty array when no row is selected, so nothing is removed.
                         int[] rows = table.getSelectedRows();
                         if (rows !=null){
                             // Rows are removed from the highest index down, so earlier indexes
                             // stay valid. With rows 1 and 3 selected, row 3 goes first; removing
                             // row 1 first would shift the old row 3 to index 2.
                             for(int l = rows.length -1; l>=0;l--)
                             {
                                 model.removeRow(rows[l]);
                                 model.fireTableRowsDeleted(rows[l], rows[l]);
                             }
                             // Renumbering closes the gaps left by the removed rows.
                             updateTableIndex(table);
                         }
                         break;
                     }
                 }
            }
        }
    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * Shows the edit panel for editing and the smoothing panel for smoothing. Any other selection
     * leaves the panels as they are.
     */
    private void actionComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_actionComboActionPerformed
        Object selectedItem = actionCombo.getSelectedItem();
        if (selectedItem != null){
            if (selectedItem.toString().equalsIgnoreCase(ACTION_EDITIING)){
                editPanel.setVisible(true);
                SmoothPanel.setVisible(false);
            }else if (selectedItem.toString().equalsIgnoreCase(ACTION_SMOOTHING)){
                editPanel.setVisible(false);
                SmoothPanel.setVisible(true);
            }
        }
    }//GEN-LAST:event_actionComboActionPerformed

           
        
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses the Nimbus look and feel when it is installed. Any failure is logged and the
            // default look and feel is kept.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(XKria_EditLogDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(XKria_EditLogDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(XKria_EditLogDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(XKria_EditLogDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Opens the dialog standalone with a new owner frame.
                XKria_EditLogDialog dialog = new XKria_EditLogDialog(new javax.swing.JFrame(), true,
                        null,null,null, null,null, false);
                        
                // In this standalone launch, closing the window ends the JVM.
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

     /**
      * Appends one row per point of series j in the given dataset index, converting values into
      * the units the chart shows. For an XY collection, Y is converted to the displayed unit, then
      * mapped from MD to TVD in TVD mode when a well path exists, then shifted by the air gap; X
      * is converted to its displayed unit. For example, a stored depth of 500 in MD mode with
      * datum 1 and an air gap of 10 shows as 490.
      */
     public void updateTableData (JTable table, int dataset, int j ){
         
         // The well path may be null, in which case no MD-to-TVD mapping is done.
         WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(WellBoreIDL);
          DefaultTableModel dtm = (DefaultTableModel) table.getModel();
          // addRow copies the array's values into a new row, so reusing str for every point does
          // not change rows already added.
          String str[] = new String[3];
          XYDataset dataset1 = _editLogPanel.getChart().getXYPlot().getDataset(dataset);
          XYItemRenderer renderer = _editLogPanel.getChart().getXYPlot().getRenderer(dataset);
          MDTVDGapRenderer gapRenderer = null;
          String currentXUnit = null;
          String currentYUnit = null;
          // Display units come only from an MDTVDGapRenderer. With any other renderer they stay
          // null and values are shown unconverted.
          if (renderer instanceof MDTVDGapRenderer)
          {
              gapRenderer = (MDTVDGapRenderer) renderer;
              currentXUnit = gapRenderer.getCurrentSeriesUnit(j);
              currentYUnit = gapRenderer.getCurrentYUnit();
          }
          // Only XY collections and time-period collections are listed; any other dataset type
          // leaves the table empty.
          if (dataset1 instanceof XYSeriesCollection)
          {
          XYSeriesCollection collection = (XYSeriesCollection) _editLogPanel.getChart().getXYPlot().getDataset(dataset);
          XYSeries series = collection.getSeries(j);
          XYPlot plot = _editLogPanel.getChart().getXYPlot();
          ValueAxis domainAxis = plot.getDomainAxis();
          // Without a domain axis the table is left empty.
          if (domainAxis == null)
          {
              return;
          }
          plot.getDomainAxis().getLabel();
          
          UOM yUom = null;
          UOM xUom = null;
          if (series instanceof DataSeries){
              DataSeries ds = (DataSeries) series;
              xUom = ds.getXunits();
              yUom = ds.getYunits();
          }
          // The air gap used for the datum shift below.
          double airGap = gapRenderer.getAirGap();
          for(int i= 0; i< series.getItemCount();i++ )
             {
                double x = (Double) series.getX(i);
                double y = (Double) series.getY(i);
                
                 // Y conversions run only when both the series unit and the displayed unit are
                 // known.
                 if (yUom != null && currentYUnit != null)
                 {
                     // Converts from the series' current unit into the unit shown on the chart.
                     y = yUom.convert(y, yUom.getCurrentUnitSymbol(), currentYUnit);
                     // MD becomes TVD only in TVD rendering mode with a known well path, so in MD
                     // mode the depth is shown as stored.
                     if (gapRenderer != null && gapRenderer.getRendererMode() == WellAttributes.TVD_MODE && wellPathEncapsulator != null){
                          y = wellPathEncapsulator.getTVD(y);
                     }
                     
                     // datums 1 and 2 are shown shifted by the air gap
                     if (gapRenderer.getDatum() == 1 || gapRenderer.getDatum() == 2){
                         y = y - airGap;
                     }
                 } 
                 // X is converted only when both units are known.
                 if (xUom != null && currentXUnit != null)
                 {
                    x = xUom.convert(x, xUom.getCurrentUnitSymbol(), currentXUnit);
                 }
                 
                 // Numbers rows from 1, the same numbering updateTableIndex applies.
                 str[0] = String.valueOf(i+1);
                 try {
                     // Y is written through the shared decimal formatter, which readTableData's
                     // parser reads back.
                     str[1] = DecimalFormatManager.getFormattedValue(y);
                 } catch (ParseException ex) {
                     Exceptions.printStackTrace(ex);
                 }
                 // A NaN X is shown as an empty cell rather than the text "NaN".
                 if (Double.isNaN(x))
                 {
                      str[2] = "";
                 }else{
                     str[2] = String.valueOf(x);
                 }
                 dtm.addRow(str);
              }
          }else if (dataset1 instanceof TimePeriodValuesCollection)
          {
              // Time-series data goes in read-only form: readTableData only rebuilds
              // XYSeriesCollection datasets, so edits to these rows are never written back.
              TimePeriodValuesCollection collection = (TimePeriodValuesCollection) _editLogPanel.getChart().getXYPlot().getDataset(dataset);
              TimePeriodValues series = collection.getSeries(j);
              XYPlot plot = _editLogPanel.getChart().getXYPlot();
              ValueAxis domainAxis = plot.getDomainAxis();
              if (domainAxis == null)
              {
                  return;
              }
              // Column 1 is retitled "Date", because it holds each period's start instead of a
              // depth.
              table.getColumnModel().getColumn(1).setHeaderValue("Date");
              plot.getDomainAxis().getLabel();
              // Retitles the whole dialog when time-series data is listed.
              setTitle("Show Data");
              for(int i= 0; i< series.getItemCount();i++ )
                 {
                    // Each value must be a non-null Double, otherwise the unboxing cast throws.
                    double x = (Double) series.getValue(i);
                    TimePeriod timePeriod = series.getTimePeriod(i);
                    
                    
                    
                     str[0] = String.valueOf(i+1);
                     
                     // The start of each time period is written as text in column 1.
                     str[1] = timePeriod.getStart().toString();
                     
                     if (Double.isNaN(x))
                     {
                          str[2] = "";
                     }else{
                         str[2] = String.valueOf(x);
                     }
                     dtm.addRow(str); 
                  }
              
          }
    }// end method
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel DataPanel;
    /**
     * Holds the chart wrapper added by _createEditLogChartPanel.
     */
    private javax.swing.JPanel LogPanel;
    private javax.swing.JCheckBox SaveAsNewChk;
    private javax.swing.JButton SaveRowbtn;
    private javax.swing.JButton SaveSmoothLogbtn;
    private javax.swing.JPanel SettingsPanel;
    private javax.swing.JPanel SmoothPanel;
    private javax.swing.JTextField SmoothingSpanField;
    private javax.swing.JComboBox SmothingTechCombo;
    private javax.swing.JComboBox actionCombo;
    private javax.swing.JPanel actionPanel;
    private javax.swing.JButton addButton;
    private javax.swing.JButton btnApply;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOk;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JPanel centerPanel;
    private javax.swing.JPanel editPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JRadioButton rbtSave;
    private javax.swing.JRadioButton rbtSaveAsNew;
    private javax.swing.JButton removeButton;
    private javax.swing.JPanel saveCancelPanel;
    private javax.swing.JComboBox smoothingMethodCombo;
    private javax.swing.JTextField smothNameTF;
    private javax.swing.JTextField txtNewName;
    private javax.swing.JTextField txtSmothingFactor;
    private javax.swing.JLabel warningLabel;
    // End of variables declaration//GEN-END:variables
}
