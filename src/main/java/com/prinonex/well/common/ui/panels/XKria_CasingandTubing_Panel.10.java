package com.prinonex.well.common.ui.panels;
import com.prinonex.casinginfopack.CasingIdentifier;
import com.prinonex.casinginfopack.CasingInfoFactory;
import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.utils.ComboboxFractionToolTipRenderer;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.witsml.schemas.x1Series.ObjTubular;

/**
 * Panel for casing and tubing design. Builds the casing and tubing selection
 * controls, computes the casing outer diameters offered to the user, and loads
 * casing and tubing data from the database through a script and a reflective
 * service lookup.
 */
public class XKria_CasingandTubing_Panel extends javax.swing.JPanel {

    private javax.swing.JComboBox wgtBox;
    private javax.swing.JComboBox tubularBox;
    private javax.swing.JComboBox completionsTypeBox;
    private javax.swing.JComboBox gradeBox;
    private javax.swing.JComboBox holeIDBox;
    private javax.swing.JComboBox casingODBox;
    private javax.swing.JComboBox tubingcompletionsTypeBox;
    private List<Float> possibleTubingSizes;
    private MultiRowEditorTable casingTable;
    private String wellboreID;
    private ComboboxFractionToolTipRenderer toolTipRenderer = new ComboboxFractionToolTipRenderer();
    private String rootPath = "";
    private ObjTubular tubular;
    private Tubing_Ext_Info tubular_EXT;
    private javax.swing.JButton addButton;
    private javax.swing.JButton addTubingButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton removeTubingButton;

    /**
     * Returns the distinct casing ODs from the factory list, largest first. If either bound is
     * NaN, every OD is kept. Otherwise an OD is kept only if od <= holeOD and od < pCasingID. For
     * example, ODs 7.0, 9.625 and 13.375 with holeOD 12.25 and pCasingID 10.0 give ["9.625",
     * "7.0"].
     */
    private String[] _getPossibleCasingODs(float holeOD, float pCasingID, String casingSizeUnit) {
        List<CasingIdentifier> casingIdentifierListMm = CasingInfoFactory.getInstance().getCasingIdentifiersmmList();
        List<Float> casingODList = new ArrayList<>();

        for (int i = 0; i < casingIdentifierListMm.size(); i++) {
            CasingIdentifier cid = casingIdentifierListMm.get(i);
            float od = cid.getCasingOD();

            // Duplicate ODs across identifiers are skipped here, so each size appears once in the
            // combo box.
            if (!casingODList.contains(od)) {
                if (Float.isNaN(holeOD) || Float.isNaN(pCasingID)) {
                    casingODList.add(od);
                } else if ((od <= holeOD) && (od < pCasingID)) { //--- choose only casing ODs that fit the hole and are smaller than the casing diameter

                    casingODList.add(od);
                }

            }

        }

        Collections.sort(casingODList);

        String[] valstrs = new String[casingODList.size()];
        int total = casingODList.size();
        for (int i = 0; i < casingODList.size(); i++) {
            int n = i + 1;
            // The list is sorted ascending, so reading from index total - n reverses it. When i is
            // 0, n is 1 and the last, largest OD goes first.
            float od = casingODList.get(total - n);
            valstrs[i] = Float.toString(od);
        }
        return valstrs;
    }

    private String[] convertCasingODs2() {
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        UnitCategory unitCategoryByName = projectSettings.getUnitCategoryByName("Casing Size");
        String currentCasingSizeUnit = unitCategoryByName.getUnitString();

        /**
         * Casing diameter labels offered for display and selection by user.
         */
        String[] casingODstrs = null;

        // Millimetre projects use the three-argument overload. Every other unit uses the
        // two-argument overload. Both are called with NaN bounds, so neither list is filtered by
        // hole size.
        if (currentCasingSizeUnit.equalsIgnoreCase("mm")) {
            casingODstrs = _getPossibleCasingODs(Float.NaN, Float.NaN, currentCasingSizeUnit);
        } else {
            casingODstrs = _getPossibleCasingODs(Float.NaN, Float.NaN);
        }

        // The converted labels have a one-to-one match with the source labels, by index.
        String[] covertedcasingODstrs = new String[casingODstrs.length];
        for (int i = 0; i < casingODstrs.length; i++) {
            double val = 0.0;

            // Values are parsed in en-US form to three decimals. A value that fails to parse
            // becomes "0.0" instead of being dropped, so the result always has the same length and
            // order as casingODstrs.
            val = DecimalFormatManager.getDoubleValueInEnUSLocale(casingODstrs[i], 3);
            if (Double.isNaN(val)) {
                covertedcasingODstrs[i] = "0.0";
            } else {
                covertedcasingODstrs[i] = String.valueOf(val);
            }
        }
        return covertedcasingODstrs;
    }

    private void _initPanel() {

        tubularBox = new javax.swing.JComboBox<String>();
        //<editor-fold defaultstate="collapsed" desc="Tooltip Renderer">

        this.tubularBox.setRenderer(toolTipRenderer);
        //</editor-fold>
        completionsTypeBox = new javax.swing.JComboBox<String>();
        tubingcompletionsTypeBox = new javax.swing.JComboBox<String>();
        gradeBox = new javax.swing.JComboBox<String>();

        /**
         * Editable combo box for the hole ID. The user selects a value from
         * this or enters a new one.
         *
         */
        holeIDBox = new javax.swing.JComboBox<String>();
        //<editor-fold defaultstate="collapsed" desc="Tooltip Renderer">

        this.holeIDBox.setRenderer(toolTipRenderer);
        // The hole ID box is editable so a value can be typed in as well as picked.
        this.holeIDBox.setEditable(true);
        //</editor-fold>

        casingODBox = new javax.swing.JComboBox();
        //<editor-fold defaultstate="collapsed" desc="Tooltip Renderer">

        this.casingODBox.setRenderer(toolTipRenderer);
        // The casing OD box is editable so a size missing from the list can still be entered.
        casingODBox.setEditable(true);
        //</editor-fold>
        wgtBox = new javax.swing.JComboBox<String>();

        // Starts empty. Nothing in this panel's setup fills it.
        possibleTubingSizes = new ArrayList<Float>();

        tubularBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Casing", "Liner", "Open Hole"}));

        // The GEOSmart product adds the "Cut-off by Section" completion type. All other products
        // get the same list without it.
        if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
            completionsTypeBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Cased & Perforated", "Cased Gravel Pack", "Cut-off by Section", "Open Hole Gravel Pack", "Open Hole", "Cased"}));
        } else {
            completionsTypeBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Cased & Perforated", "Cased Gravel Pack", "Open Hole Gravel Pack", "Open Hole", "Cased"}));
        }
        tubingcompletionsTypeBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Tubing", "Monobore"}));

        this.setName("Casing & Tubing Design");

        initComponents();
        // The buttons are only available after initComponents, so the icons must be set after it.
        this.addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif")));
        this.addTubingButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/add_obj.gif")));
        this.removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/delete_obj.gif")));
        this.removeTubingButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/prinonex/ui/icons/common/delete_obj.gif")));

        _createCasingTable();

        _createTubingTable();
        CasingInfoFactory cf = CasingInfoFactory.getInstance();
        // The casing factory is initialised after both tables are built and before the editor
        // listener is attached.
        cf.init();

        // After an edit, copy the hole depth into the casing bottom column unless the row is an open hole
        casingTable.getDefaultEditor(String.class).addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                int selectedRow = casingTable.getSelectedRow();
                Object casingType = casingTable.getValueAt(selectedRow, 0);
                double holeMD = casingTable.getDoubleValueInEnUS(selectedRow, 3);
                double casingBottom = casingTable.getDoubleValueInEnUS(selectedRow, 6);
                // Column 0 holds the tubular type, column 3 the hole MD and column 6 the casing
                // bottom. Open Hole rows are never touched.
                if (casingType != null && !casingType.toString().equalsIgnoreCase("Open Hole")) {
                    // An empty bottom is always filled from the hole MD, even when that is NaN. An
                    // existing bottom is overwritten only by a real hole MD, so an empty hole MD
                    // never clears it.
                    if (Double.isNaN(casingBottom)) {
                        casingTable.setDoubleValueForDisplay(holeMD, selectedRow, 6);
                    } else if (!Double.isNaN(holeMD)) {
                        casingTable.setDoubleValueForDisplay(holeMD, selectedRow, 6);
                    }
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }
        });
    }

    /**
     * The existing casing info is dropped before the new XML is populated, so the table holds only
     * this call's data. Any reflection failure is printed and the method returns normally, so the
     * caller cannot tell whether the write happened.
     */
    private void writeToCasingTransientTable(String tubularXML, String ext_InfoString) {
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);

            Method dropCasingMethod = serviceInstance.getClass().getDeclaredMethod("dropCasingInfoIfExists");
            dropCasingMethod.invoke(serviceInstance);
            Method populateCasingMethod = serviceInstance.getClass().getDeclaredMethod("populateCasingTrangientTable", String.class, String.class);
            populateCasingMethod.invoke(serviceInstance, tubularXML, ext_InfoString);
        } catch (ClassNotFoundException | ClassCastException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same drop-then-populate order as the casing write, for the tubing table. Failures are
     * printed, not thrown.
     */
    private void writeToTubingTransientTable(String tubularXML, String ext_InfoString) {
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);
            Method dropTubingMethod = serviceInstance.getClass().getDeclaredMethod("dropTubingInfoIfExists");
            dropTubingMethod.invoke(serviceInstance);
            Method populateTubingMethod = serviceInstance.getClass().getDeclaredMethod("populateTubeTrangientTable", String.class, String.class);
            populateTubingMethod.invoke(serviceInstance, tubularXML, ext_InfoString);
        } catch (ClassNotFoundException | ClassCastException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the casing import script for the wellbore and loads the casing read
     * back from the database.
     *
     * @param wellboreID the wellbore whose casing is loaded
     */
    private void _populateWellCasingFromDatabase(String wellboreID) {

        //data populate in db from hdf file
        //fetch casing object from db trough agent
        //populate casing tables
        String workingDir = System.getProperty("user.dir");
        // The script location is resolved against the JVM working directory, so it depends on
        // where the application was started.
        File filePath = new File(workingDir, "resources/pyScript");
        File script = new File(filePath, "Casing_HDFToDB.py");
        String scriptPath = script.getAbsolutePath();

        rootPath = getRootPath(); //Using trough agent

        // getRootPath returns "" when the service lookup fails, so this fallback applies both to
        // that failure and to an empty configured root.
        if (rootPath == null || rootPath.isEmpty()) {
            rootPath = "E:\\Melsatix";
        }
        String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
        String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_casing_set1" + ".melsatix";

        String dbFileName = "pb_geoglass_cache_db";
        String sugTableName = "pb_casing_info";
        // Each argument is wrapped in double quotes so paths with spaces stay one argument. The
        // script reads them in this order: script, database name, table name, wellbore ID, HDF
        // file path.
        String commandString = "python" + " " + "\"" + scriptPath + "\"" + " " + "\"" + dbFileName + "\"" + " " + "\"" + sugTableName + "\"" + " " + "\"" + wellboreID + "\"" + " " + "\"" + _hdfFilePath + "\"" + "";
        System.out.println(commandString);
        Runtime runtime = Runtime.getRuntime();
        Process process;
        try {
            process = runtime.exec(commandString);
            BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = "";

            // Standard output is drained to its end before standard error is read. The read blocks
            // until the script closes its output.
            while ((line = input.readLine()) != null) {
                System.out.println("from python " + line);
            }
            while ((line = error.readLine()) != null) {
                System.out.println("from error " + line);
            }
            input.close();
            error.close();

            // This returns null when the reflective lookup fails, hence the null check. Index 0 is
            // the tubular XML and index 1 the extension XML, so at least two entries are required.
            List<String> casingXML = getCasingXMLStrings();
            if (casingXML != null && !casingXML.isEmpty()) {
                String casingXMLText = casingXML.get(0);
                String casingExt_XMLText = casingXML.get(1);

                StringBuffer buffer = new StringBuffer(casingExt_XMLText);
                //get extra infomation from casing_ext xml
                Tubing_Ext_Info tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);

                ObjTubular tubular = null;
                if ((casingXMLText != null) && !casingXMLText.trim().isEmpty()) {
                    try {
                        tubular = ObjTubular.Factory.parse(casingXMLText);
                    } catch (XmlException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                    //it can be liner or casing
                    if (tubular != null && tubular.getName().contains("Casing")) {
                        loadCasingInfo(tubular, tubular_EXT);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" if the service class or method cannot be reached, or if the call fails.
     */
    private String getRootPath() {
        String rootPath = "";
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);

            Method getRootPathMethod = serviceInstance.getClass().getDeclaredMethod("getRootPath");
            rootPath = (String) getRootPathMethod.invoke(serviceInstance);
        } catch (ClassNotFoundException | ClassCastException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return rootPath;
    }

    private List<String> getCasingXMLStrings() {
        List<String> casingXML = null;
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);

            Method getCasingInfoMethod = serviceInstance.getClass().getDeclaredMethod("getCasingInfo");
            casingXML = (List<String>) getCasingInfoMethod.invoke(serviceInstance);
        } catch (ClassNotFoundException | ClassCastException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return casingXML;
    }

    private List<String> getTubingXMLStrings() {
        // Starts as an empty list, so a failed lookup yields an empty list instead of null.
        List<String> tubingXML = new ArrayList<>();
        try {
            ClassLoader classLoader = Lookup.getDefault().lookup(ClassLoader.class);
            Class<?> serviceClass = classLoader.loadClass("com.prinonex.sensordata.dts.sql.db.service.PB_DataMapping_Service");
            Method getInstanceMethod = serviceClass.getDeclaredMethod("getInstance");
            Object serviceInstance = getInstanceMethod.invoke(null);

            Method getTubingInfoMethod = serviceInstance.getClass().getDeclaredMethod("getTubingInfo");
            tubingXML = (List<String>) getTubingInfoMethod.invoke(serviceInstance);
        } catch (ClassNotFoundException | ClassCastException
                | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException ex) {
            ex.printStackTrace();
        }
        return tubingXML;
    }

    private void _populateWellTubingFromDatabase(String wellboreId) {
        //data populate in db from hdf file
        //fetch tubing object from db trough agent
        String workingDir = System.getProperty("user.dir");
        File filePath = new File(workingDir, "resources/pyScript");
        File script = new File(filePath, "Tubing_HDFToDB.py");
        String scriptPath = script.getAbsolutePath();

        rootPath = getRootPath(); //Using trough agent

        if (rootPath == null || rootPath.isEmpty()) {
            rootPath = "E:\\Melsatix";
        }
        String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
        String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_tubing_set1" + ".melsatix";

        String dbFileName = "pb_geoglass_cache_db";
        String sugTableName = "pb_tubing_info";
        String commandString = "python" + " " + "\"" + scriptPath + "\"" + " " + "\"" + dbFileName + "\"" + " " + "\"" + sugTableName + "\"" + " " + "\"" + wellboreID + "\"" + " " + "\"" + _hdfFilePath + "\"" + "";
        System.out.println(commandString);

        Runtime runtime = Runtime.getRuntime();
        Process process;
        try {
            process = runtime.exec(commandString);
            BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line = "";

            while ((line = input.readLine()) != null) {
                System.out.println("from python " + line);
            }
            while ((line = error.readLine()) != null) {
                System.out.println("from error " + line);
            }
            input.close();
            error.close();

            List<String> tubingXML = getTubingXMLStrings();
            // Index 0 is the tubular XML and index 1 the extension XML, so at least two entries
            // are required.
            if (!tubingXML.isEmpty()) {
                String tubingXMLText = tubingXML.get(0);
                String tubingExt_XMLText = tubingXML.get(1);

                StringBuffer buffer = new StringBuffer(tubingExt_XMLText);
                //get extra infomation from tubing_ext xml
                tubular_EXT = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer, Tubing_Ext_Info.class);

                if ((tubingXMLText != null) && !tubingXMLText.trim().isEmpty()) {
                    try {
                        // If parsing throws, the tubular field keeps whatever value it held before
                        // this call.
                        tubular = ObjTubular.Factory.parse(tubingXMLText);
                    } catch (XmlException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
