/*
 * Shows one well bore's formation measurement rows (measured depth, vertical depth, pressure, EMW
 * and a type) in an editable table inside a wizard step, and stores them under the "rft" key. The
 * constructor builds the table, looks up the pressure, depth and EMW unit categories and their
 * unit choices, labels the headers, then calls load(), which converts stored values into the
 * display units. A popup on a column header lists units, and picking one converts that column's
 * cells in place and updates both the matching current*Unit field and its unit category. save()
 * converts depths back to metres and EMW back to kg/m3, keeps pressure in its displayed unit and
 * records that unit, then writes XML and data series to the active project's HDF file. The
 * current*Unit fields must always match what the cells show, because every conversion starts from
 * them.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.CopyPasteExcelAdapter2;
import com.prinonex.common.utils.CopyPasteTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.FormationMeasurementDataPoint;
import com.prinonex.common.utils.FormationMesurementDataEncapsulator;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.util.TableEditCalculationUtil;
import com.prinonex.xkria.wizard.interfaces.Validatable;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class RFT_Panel extends WizardComponentPanel implements Validatable {

    /**
     * Table holding the rows; its model has the five columns of columnNames, in this order.
     */
    private CopyPasteTable copyPasteTable;
    /**
     * Base header labels; columns 0 to 3 get a " ( unit )" suffix, while column 4 keeps the plain
     * model label.
     */
    private String[] columnNames = new String[]{"MD",  "TVD", "RFT", "RFT","Type"};
    /**
     * Together with wellBoreID, selects which stored dataset load() reads and save() writes.
     */
    private String wellID ;
    private String wellBoreID ;
    /**
     * One popup menu shared by all header columns, emptied and refilled on each popup trigger.
     */
    private JPopupMenu unitMenu = new JPopupMenu();

    private UnitCategory presureUC;
    private UnitCategory depthUC;
    private UnitCategory emwUC;

    /**
     * The three current*Unit fields record the unit the table currently displays; each handler and
     * save() converts from them, so they must change only after the cells have been rewritten.
     */
    private String currentPressureUnit;
    private String currentDepthUnit;
    private String currentEmwUnit;
    private String[] depthUnitOptions;
    private String[] presureUnitOptions;
    private String[] emwUnitOptions;

    /**
     * Allows up to 25 fraction digits and is used for GPa pressures, where five digits would lose
     * small values.
     */
    private DecimalFormat decimal1Format = new DecimalFormat("##.#########################");

    /**
     * Rounds to at most five fraction digits without grouping, for example 1234.567891 becomes
     * "1234.56789".
     */
    private DecimalFormat decimalFormat= new DecimalFormat("##.#####");

    /**
     * Compared with equalsIgnoreCase, so any letter case of this unit name selects the long
     * decimal format.
     */
    private String GPA_UNIT = "Gpa";

    /**
     * Creates new form RFT_Panel
     */
    public RFT_Panel(String wellID, String wellBoreID) {

        // The table is created before the unit categories are set; this works because the
        // editingStopped override reads depthUC, presureUC and emwUC only when an edit ends.
        initComponents();
        initTable();
        this.wellID = wellID;
        this.wellBoreID = wellBoreID;
        // The import button also gets no action listener in initComponents.
        importBtn.setEnabled(false);
        presureUC= UOMRegistry.getUnitCategoryForName("Pressure");
        currentPressureUnit= presureUC.getUnitString();
        depthUC= UOMRegistry.getUnitCategoryForName("Measured Depth");
        currentDepthUnit= depthUC.getUnitString();
        emwUC= UOMRegistry.getUnitCategoryForName("emw");
        currentEmwUnit= emwUC.getUnitString();


        depthUnitOptions = getDisplayUnitOptions(depthUC);
        presureUnitOptions = getDisplayUnitOptions(presureUC);
        emwUnitOptions = getDisplayUnitOptions(emwUC);
        // Also installs the header mouse listener, so it must run only once per panel.
        updateColumnHeaders();




        // Runs last, because load() converts values into the current units read above.
        load();
    }

    private RFT_Panel() {
    }




    private void initTable() {





        // Subclass that shows the cell popup only while rows are selected, and recomputes
        // dependent cells after each edit.
        copyPasteTable = new CopyPasteTable(){
            @Override
            protected void showPopup( final java.awt.event.MouseEvent evt) {
                if (copyPasteTable.getSelectedRowCount()>0) {
                    super.showPopup(evt);
                }
            }




            @Override
            public void editingStopped(ChangeEvent e) {
                super.editingStopped(e);
                // Passes the category objects rather than the unit strings, so the computation
                // sees whatever units the header handlers last set on them.
                TableEditCalculationUtil.computeValues(copyPasteTable,depthUC, presureUC, emwUC,"rft");
            }
        };
        jScrollPane1.setViewportView(copyPasteTable);
        copyPasteTable.setGridColor(Color.GRAY);
        copyPasteTable.setIntercellSpacing(new Dimension(1, 1));
        copyPasteTable.setShowGrid(true);
        copyPasteTable.setRowHeight(20);
        copyPasteTable.getTableHeader().setReorderingAllowed(false);

        CopyPasteExcelAdapter2 excelAdapter=	new CopyPasteExcelAdapter2(copyPasteTable);

        WeakReference<CopyPasteExcelAdapter2> ref1 = new WeakReference<CopyPasteExcelAdapter2>(excelAdapter);
        copyPasteTable.setReference(ref1);

        // Commits a half-typed cell when focus leaves the table, so save() reads the typed text
        // instead of losing it.
        copyPasteTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // No data yet: the model starts with zero rows, and load() or the add button creates them.
        DefaultTableModel model = new DefaultTableModel(null, columnNames);
        copyPasteTable.setModel(model);

        //Add new combo box
        JComboBox companyComboBox = new JComboBox(new Object[] {"RFT/MDT", "Influx Kick", "DST"});
        // Column 4 accepts one of three fixed type labels through an auto-completing combo editor.
        copyPasteTable.getColumnModel().getColumn(4).setCellEditor(new ComboBoxCellEditor(companyComboBox));

    }

    /**
     * Attaches the header unit popup and writes the unit suffix into each header label.
     */
    private void updateColumnHeaders(){
        JTableHeader th = copyPasteTable.getTableHeader();
        th.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Checked on mouse release only, which is the popup gesture on some platforms;
                // platforms that trigger on press get no menu here.
                if (e.isPopupTrigger())  {
                    _handledPopUpMenu(e);
            }
        }
    });
        TableColumnModel tcm = th.getColumnModel();
        for(int i=0; i< copyPasteTable.getColumnCount(); i++){
            TableColumn tc = tcm.getColumn(i);
            // Both depth columns share currentDepthUnit, so they always change unit together.
            if(i==0 || i ==1){
                tc.setHeaderValue(columnNames[i]+" ( "+currentDepthUnit+" )");
            }else if(i==2){
                tc.setHeaderValue(columnNames[i]+" ( "+currentPressureUnit+" )");
            }else if(i==3){
                tc.setHeaderValue(columnNames[i]+" ( "+currentEmwUnit+" )");
            }
        }
    }

    /**
     * Refills the shared menu for the column under the pointer and shows it there.
     */
    private void _handledPopUpMenu(MouseEvent e){
        unitMenu.removeAll();
        JTableHeader header = (JTableHeader)e.getSource();
        final JTable table = header.getTable();
        TableColumnModel columnModel = table.getColumnModel();
        // Header reordering is disabled in initTable, so this view index is also the model column;
        // for column 4, or a point past the last column (-1), the menu is shown empty.
        final int vci = columnModel.getColumnIndexAtX(e.getX());
        if(vci==0 || vci == 1){
            updateDepthMenu();
        }else if(vci==2){
            updatePressureMenu();
        }else if(vci==3){
            updateEmwMenu();
        }
        unitMenu.show(header, e.getX(), e.getY());
    }

    private void updateDepthMenu(){
        // Each item captures its own unit string through the final loop variable.
        for(final String s : depthUnitOptions){
            JMenuItem item = new JMenuItem(s);
            item.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    handledDepthUnit(s);
                }
            });
            unitMenu.add(item);
        }
    }

    private void updatePressureMenu(){
        for(final String s : presureUnitOptions){
            JMenuItem item = new JMenuItem(s);
            item.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    handledPressureUnit(s);
                }
            });
            unitMenu.add(item);
        }
    }

    private void updateEmwMenu(){
        for(final String s : emwUnitOptions){
            JMenuItem item = new JMenuItem(s);
            item.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    handledEmwUnit(s);
                }
            });
            unitMenu.add(item);
        }
    }


    /**
     * Both depth columns are converted row by row before the unit is switched. A cell that fails to
     * parse is left as it is, but it is then labelled with the new unit.
     */
    private void handledDepthUnit(final String unit){
        // Picking the unit already shown does nothing, so values are never rounded again without a
        // change.
        if(!unit.equals(currentDepthUnit)){
            int rowCount = copyPasteTable.getRowCount();
            for(int i =0; i< rowCount; i++){
                try{
                    // An empty cell is null, so toString throws, the catch skips it, and the cell
                    // stays empty.
                    double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0).toString());
                    if(!currentDepthUnit.equals(unit)){
                        if(!Double.isNaN(md))
                        md =depthUC.getUom().convert(md,currentDepthUnit, unit);
                    }

                    // Rewrites the cell with five fraction digits even when the number was not
                    // converted.
                    copyPasteTable.setValueAt(decimalFormat.format(md), i, 0);
                }catch(Exception ex){
                }
                try{
                    double tvd = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1).toString());
                    if(!currentDepthUnit.equals(unit)){
                        if(!Double.isNaN(tvd))
                        tvd =depthUC.getUom().convert(tvd,currentDepthUnit, unit);
                    }


                    copyPasteTable.setValueAt(decimalFormat.format(tvd), i, 1);

                }catch(Exception ex){

                }
            }
            // The field and the category change only after every row is rewritten, so the loop
            // converts each cell from the old unit.
            currentDepthUnit = unit;
            depthUC.setUnitString(unit);
            JTableHeader th = copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(0);
            tc.setHeaderValue(columnNames[0]+" ( "+currentDepthUnit+" )");
            tc = tcm.getColumn(1);
            tc.setHeaderValue(columnNames[1]+" ( "+currentDepthUnit+" )");
    }
    }

    /**
     * Converts the pressure column in place; GPa values are read and written with the long format
     * so that small numbers keep their digits.
     */
    private void handledPressureUnit(final String unit){
        if(!unit.equals(currentPressureUnit)){
            int rowCount = copyPasteTable.getRowCount();
            for(int i =0; i< rowCount; i++){
                try{
                double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2).toString());
                    if (currentPressureUnit.equalsIgnoreCase(GPA_UNIT)){
                        // When the column currently shows GPa, the plain parseDouble result
                        // replaces the first parse; text it rejects throws, and the cell is left
                        // unchanged.
                        pressureValue = Double.parseDouble(copyPasteTable.getValueAt(i, 2).toString());
                    }
                if(!currentPressureUnit.equals(unit)){
                    if(!Double.isNaN(pressureValue)) {
                        pressureValue = presureUC.getUom().convert(pressureValue, currentPressureUnit, unit);
                    }
                }
                    // The target unit picks the format: a converted value of 0.0000345 would show
                    // as "0.00003" with five digits but keeps all its digits with the long format.
                    if (unit.equalsIgnoreCase(GPA_UNIT)){
                        copyPasteTable.setValueAt(decimal1Format.format(pressureValue), i, 2);
                    }
                    else{
                        copyPasteTable.setValueAt(decimalFormat.format(pressureValue), i, 2);
                    }

                }catch(Exception ex){
                }
            }
            // Also stored on presureUC, which the edit-time computation in initTable reads.
            currentPressureUnit = unit;
            presureUC.setUnitString(unit);
            JTableHeader th = copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(2);
            tc.setHeaderValue(columnNames[2]+" ( "+currentPressureUnit+" )");
        }
    }

    /**
     * Same in-place conversion for the EMW column, always with five fraction digits.
     */
    private void handledEmwUnit(final String unit){
        if(!unit.equals(currentEmwUnit)){
            int rowCount = copyPasteTable.getRowCount();
            for(int i =0; i< rowCount; i++){
                try{
                    double emwValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 3).toString());
                    if(!currentEmwUnit.equals(unit)){
                        if(!Double.isNaN(emwValue)) {
                            emwValue = emwUC.getUom().convert(emwValue, currentEmwUnit, unit);
                        }
                    }
                    copyPasteTable.setValueAt(decimalFormat.format(emwValue), i, 3);
                }catch(Exception ex){
                }
            }
            currentEmwUnit = unit;
            emwUC.setUnitString(unit);
            JTableHeader th = copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();
            TableColumn tc = tcm.getColumn(3);
            tc.setHeaderValue(columnNames[3]+" ( "+currentEmwUnit+" )");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a BorderLayout with the scrolling table in the centre and the add, remove and
        // import buttons in a row along the bottom.
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPanel2 = new JPanel();
        add = new JButton();
        remove = new JButton();
        importBtn = new JButton();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);

        // Button labels and mnemonics come from the bundle entries for this class.
        Mnemonics.setLocalizedText(add, NbBundle.getMessage(RFT_Panel.class, "RFT_Panel.add.text")); // NOI18N
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addActionPerformed(evt);
            }
        });
        jPanel2.add(add);

        Mnemonics.setLocalizedText(remove, NbBundle.getMessage(RFT_Panel.class, "RFT_Panel.remove.text")); // NOI18N
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeActionPerformed(evt);
            }
        });
        jPanel2.add(remove);

        Mnemonics.setLocalizedText(importBtn, NbBundle.getMessage(RFT_Panel.class, "RFT_Panel.importBtn.text")); // NOI18N
        jPanel2.add(importBtn);

        add(jPanel2, BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Returns the unit names offered in a header menu, first from the registry entry "<category
     * key>.options", for example "depth.options" for a key "depth".
     */
    private String[] getDisplayUnitOptions(UnitCategory uc) {
        java.util.List<UnitCategory> categories = UOMRegistry.getUnitCategories();
        String key= uc.getKey();
        String key2= key+".options";
        String[] options = UOMRegistry.getPossibleUnitOptions(key2);
        // Fallback: takes the unit options of the first registered category with the same unit
        // class, compared without case, that has a UOM.
        if(options==null) {
            String unitClass = uc.getUnitClass();
            for(int i=0; i<categories.size(); i++){
                UnitCategory uc1 = categories.get(i);
                options = UOMRegistry.getPossibleUnitOptions(key2);
                if(uc1.getUnitClass().equalsIgnoreCase(unitClass)){
                    UOM uom = uc1.getUom();
                    if(uom!=null){
                        ArrayList<String> list = uom.getUnitOptions();
                        options = new String[list.size()];
                        list.toArray(options);
                        return options;
                    }
                }
            }
        }
        // Either the registry list or, when no category matched, the result of the last registry
        // lookup.
        return options;
     }


    /**
     * A zero-length row is padded by DefaultTableModel to all five columns, so the new row is
     * blank; load() also relies on this to create row i before filling it.
     */
    private void addActionPerformed(ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
        Object[] data = new Object[0];
        model.addRow(data);
    }

    private void removeActionPerformed(ActionEvent evt) {
        int[] selectedRows = copyPasteTable.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel) copyPasteTable.getModel();
        // Removes from the highest index down so earlier indices stay valid: with rows 1 and 3
        // selected, removing 1 first would shift old row 3 to index 2.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            model.removeRow(selectedRows[i]);
        }
    }

    /**
     * Validatable contract: no message, and validateData accepts any table content.
     */
    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public boolean validateData() {
        return true;
    }

    /**
     * Builds one data point per table row in storage units, then writes the set both as XML and as
     * data series.
     */
    public void save() {
        FormationMesurementDataEncapsulator dataEncapsulator = new FormationMesurementDataEncapsulator();
        int rowCount = copyPasteTable.getRowCount();

        for (int i = 0; i < rowCount; i++) {

            FormationMeasurementDataPoint dataPoint = new FormationMeasurementDataPoint();
            try {
                // A null cell is passed as NaN instead of text; NaN depths are stored without
                // conversion.
                double md = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 0)==null?Double.NaN:copyPasteTable.getValueAt(i, 0).toString());
                // Depths are always stored in metres, converted from currentDepthUnit.
                if(!currentDepthUnit.equals("m")){
                    if(!Double.isNaN(md))
                    md =depthUC.getUom().convert(md,currentDepthUnit, "m");
                }
                dataPoint.setMdInMetter(md);

                double tvd = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 1)==null?Double.NaN:copyPasteTable.getValueAt(i, 1).toString());
                if(!currentDepthUnit.equals("m")){
                    if(!Double.isNaN(tvd))
                    tvd =depthUC.getUom().convert(tvd,currentDepthUnit, "m");
                }
                dataPoint.setTvdInMetter(tvd);

                double pressureValue = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 2)==null?Double.NaN:copyPasteTable.getValueAt(i, 2).toString());
                // For GPa the value is parsed again from the trimmed cell text with the long
                // format, keeping every digit written by the unit handler; the cast expects the
                // cell to hold a String.
                if (currentPressureUnit.equalsIgnoreCase(GPA_UNIT)) {
                    if (!Double.isNaN(pressureValue)) {
                        pressureValue = decimal1Format.parse(((String) copyPasteTable.getValueAt(i, 2)).trim()).doubleValue();
                    }
                }
                // pressure is kept in the displayed unit; that unit is recorded unless it is psi
                if (!currentPressureUnit.equalsIgnoreCase("psi")) {
                    dataPoint.setUcsUnit(currentPressureUnit);
                }
                // Despite the setter name, the value stays in currentPressureUnit; load() reads
                // the recorded unit back.
                dataPoint.setPressureValueInPsi(pressureValue);



                double emw = DecimalFormatManager.getDoubleValueForCalculation(copyPasteTable.getValueAt(i, 3)==null?Double.NaN:copyPasteTable.getValueAt(i, 3).toString());
                // EMW is always stored in kg/m3.
                if(!currentEmwUnit.equals("kg/m3")){
                    if(!Double.isNaN(emw))
                        emw =emwUC.getUom().convert(emw,currentEmwUnit, "kg/m3");
                }

                dataPoint.setEmwValueInkgm3(emw);

                // A row with no type is stored with a single space.
                dataPoint.setType(copyPasteTable.getValueAt(i, 4)==null?" ":copyPasteTable.getValueAt(i, 4).toString());
                // Only a ParseException is caught here, and a row that throws it is left out of
                // the saved set.
                dataEncapsulator.addFormationMeasurementDataPoint(dataPoint);
            }catch (ParseException e){

            }
        }
        String xmlText = FormationMesurementDataEncapsulator.getXmlText(dataEncapsulator);
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();

        // Both writes go to the HDF file of the active project, under the same project, well and
        // well bore identifiers.
        PB_WellBore_IO_Manager.getInstance(hfdFilePath).addOrUpdateFormationMeasurementData(activeProject.getProject_Properties().getProjectName(),wellID, wellBoreID, "rft", xmlText);
        // Also saves the points as the "RFT_EMW" and "RFT_Pressure" data series.
        PB_Data_Accessor.getInstance(hfdFilePath).createDataSeriesAndSave("RFT_EMW","RFT_Pressure",dataEncapsulator,hfdFilePath,projectName,wellID,wellBoreID);


    }

    /**
     * Fills the table from the stored "rft" XML, converting into the current display units; a
     * missing or unreadable dataset leaves the table as it is.
     */
    public void load() {
        MelsaTix_Project activeProject = MelsaTix_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String formationMesurementDataset = PB_WellBore_IO_Manager.getInstance(hfdFilePath).getFormationMesurementDataset(activeProject.getProject_Properties().getProjectName(),wellID, wellBoreID, "rft");
        FormationMesurementDataEncapsulator objectFromXmal = FormationMesurementDataEncapsulator.getObjectFromXmal(formationMesurementDataset);

        if(objectFromXmal ==  null) {
            return;
        }
        java.util.List<FormationMeasurementDataPoint> dataPoints = objectFromXmal.getDataPoints();
        for (int i = 0; i < dataPoints.size(); i++) {
            FormationMeasurementDataPoint dataPoint = dataPoints.get(i);

            // Creates row i, so rows and data points stay index-aligned as long as the table
            // starts empty, as it does when called from the constructor.
            addActionPerformed(null);

            double md =dataPoint.getMdInMetter();
            if(!currentDepthUnit.equals("m")){
                if(!Double.isNaN(md))
                md =depthUC.getUom().convert(md,"m", currentDepthUnit);
            }
            // Stored NaN values show as empty cells instead of a formatted NaN.
            copyPasteTable.setValueAt(Double.isNaN(md)?"":decimalFormat.format(md), i, 0);

            double tvd =dataPoint.getTvdInMetter();
            if(!currentDepthUnit.equals("m")){
                if(!Double.isNaN(tvd))
                tvd =depthUC.getUom().convert(tvd,"m", currentDepthUnit);
            }
            copyPasteTable.setValueAt(Double.isNaN(tvd)?"":decimalFormat.format(tvd), i, 1);


            double pressureValue =dataPoint.getPressureValueInPsi();
            String ucsUnitString = dataPoint.getUcsUnit();

            // Each row's recorded unit becomes the column's unit without converting the value, so
            // after the loop the header and currentPressureUnit show the unit of the last row.
            currentPressureUnit= ucsUnitString;
            presureUC.setUnitString(ucsUnitString);
            JTableHeader th = copyPasteTable.getTableHeader();
            TableColumnModel tcm = th.getColumnModel();

            TableColumn tc = tcm.getColumn(2);
            tc.setHeaderValue(columnNames[2] + " ( " + ucsUnitString + " )");
            // Uses the long format only when the row's unit is GPa, matching how save() parses it
            // back.
            String pressureString = decimalFormat.format(pressureValue);
            if (ucsUnitString.equalsIgnoreCase(GPA_UNIT)){
                pressureString = decimal1Format.format(pressureValue);
            }
            copyPasteTable.setValueAt(Double.isNaN(pressureValue)?"":pressureString, i, 2);


            double emw =dataPoint.getEmwValueInkgm3();
            if(!currentEmwUnit.equals("kg/m3")){
                if(!Double.isNaN(emw))
                    emw =emwUC.getUom().convert(emw,"kg/m3", currentEmwUnit);
            }
            copyPasteTable.setValueAt(Double.isNaN(emw)?"":decimalFormat.format(emw), i, 3);

            // The type string is put back unchanged, including the single space that save() writes
            // for a missing type.
            copyPasteTable.setValueAt(dataPoint.getType(), i, 4);

        }
    }

    // Variables declaration//GEN-BEGIN:variables
    private JButton add;
    /**
     * Disabled in the constructor and given no action in this class.
     */
    private JButton importBtn;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JButton remove;
    // End of variables declaration//GEN-END:variables
}
