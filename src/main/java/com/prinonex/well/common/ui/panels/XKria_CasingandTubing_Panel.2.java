package com.prinonex.well.common.ui.panels;

import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.util.PB_DataRegistry;
import com.prinonex.unitsystem.UOM;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.LengthMeasure;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.UidString;

/**
 * Panel that writes the casing table and the tubing data of the active well's wellbore to the
 * project store. When the WriteToDB system property is set, it also passes them to a Python
 * script.
 */
public class XKria_CasingandTubing_Panel extends JPanel {

    private MultiRowEditorTable casingTable;
    private String rootPath = "";
    private ObjTubular tubular;
    /**
     * -1 means no row has been selected yet. It is passed as is to saveTubingInformationTable.
     */
    private int lastSelectedRow = -1;
    private Tubing_Ext_Info tubular_EXT;
    private JPanel tubingPanel;

    /**
     * Builds one WITSML tubular named "Casing" and a parallel extra-info record from every table
     * row. Both are stored against the given wellbore. Table columns: 0 type, 1 completion, 2 hole
     * size, 3 hole MD, 4 OD, 5 top, 6 bottom, 7 grade, 8 weight, 9 ID, 10 EHD multiplier.
     */
    public void saveCasingInfo(String wellboreName) {
        ObjTubular tubular = ObjTubular.Factory.newInstance();
        Tubing_Ext_Info ext_Info = new Tubing_Ext_Info();
        String ext_InfoString = " ";
        List<CsTubularComponent> tubularComponent = new ArrayList<CsTubularComponent>();

        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        String currentHoleSizeUnit = projectSettings.getUnitCategoryByName("Hole Size").getUnitString();

        String projectVersion = System.getProperty("Project.Version", "false");
        // Stored values are always converted to feet for depths and millimetres for diameters,
        // whatever units the project displays.
        String depthUnit = "ft";
        String diameterUnit = "mm";
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");


        boolean isValidDataInserted = true;
        for (int i = 0; i < casingTable.getRowCount(); i++) {
            // Reset for each row, so one invalid row never drops the rows after it.
            isValidDataInserted = true;

            try {
                // The component is attached to the tubular before validation. Rejected rows are
                // removed later when the component array is replaced.
                CsTubularComponent component = tubular.addNewTubularComponent();
                // The sequence is the table row index, so rejected rows leave gaps (e.g. 0, 2, 3).
                component.setSequence((short) i);

                LengthMeasure id = component.addNewId();
                Object valueAt = casingTable.getValueAt(i, 0);
                boolean isOpenHole = false;
                // Open-hole rows skip the ID, OD, top, bottom, weight and EHD checks. Hole size
                // and hole MD are still required.
                if (valueAt.toString().equalsIgnoreCase("Open Hole")) {
                    isOpenHole = true;
                }

                double lenthMsId = 0.0;
                double lenthMsOd = 0.0;
                if (!isOpenHole) {
                    lenthMsId = casingTable.getDoubleValueInEnUS(i, 9);
                    lenthMsId = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsId, 3);

                    if (!isOpenHole) {
                        // NaN marks an empty or unparsable cell. Both NaN and negative values
                        // reject the row, but zero is accepted.
                        if (!Double.isNaN(lenthMsId) && !(lenthMsId < 0.0)) {
                            double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsId, currentCasingUnit, diameterUnit);
                            id.setDoubleValue(convertedValue);
                        } else {
                            isValidDataInserted = false;
                        }
                    }

                    LengthMeasure od = component.addNewOd();
                    lenthMsOd = casingTable.getDoubleValueInEnUS(i, 4);
                    lenthMsOd = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsOd, 3);
                    if (!isOpenHole) {
                        if (!Double.isNaN(lenthMsOd) && !(lenthMsOd < 0.0)) {
                            double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsOd, currentCasingUnit, diameterUnit);
                            od.setDoubleValue(convertedValue);
                        } else {
                            isValidDataInserted = false;
                        }
                    }

                    // OD must be strictly greater than ID. For example, ID 8.835 with OD 9.625
                    // passes, and equal values are rejected.
                    if (!isOpenHole && lenthMsOd <= lenthMsId) {
                        isValidDataInserted = false;
                    }
                }

                // The grade is stored for every row, including open hole.
                component.setGrade(casingTable.getValueAt(i, 7).toString());

                //Setting ID of the component
                String tcID = "tc-" + i;
                UidString uidString = UidString.Factory.newInstance();
                uidString.setStringValue(tcID);
                component.xsetUid(uidString);

                Tubing_Component_Ext_Info component_Ext_Info = new Tubing_Component_Ext_Info();

                double bottom = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 6));
                bottom = casingTable.getDoubleValueInEnUS(i, 6);
                if (!isOpenHole) {
                    if (!Double.isNaN(bottom) && !(bottom < 0.0)) {
                        double convertedValue = utility.getConvertedValue(lengthUnitUom, bottom, currentDepthUnit, depthUnit);
                        // The cast truncates toward zero. For example, 1234.9 ft is stored as
                        // 1234.
                        component_Ext_Info.setBottom((int) convertedValue);
                    } else {
                        isValidDataInserted = false;
                    }
                }

                double top = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 5));
                top = casingTable.getDoubleValueInEnUS(i, 5);
                if (!isOpenHole) {
                    if (!Double.isNaN(top) && !(top < 0.0)) {
                        double convertedValue = utility.getConvertedValue(lengthUnitUom, top, currentDepthUnit, depthUnit);
                        component_Ext_Info.setTop((int) convertedValue);
                    } else {
                        isValidDataInserted = false;
                    }
                }

                // The top must be strictly shallower than the bottom. Both values are read even
                // for open-hole rows, so this check applies to them too.
                if (top >= bottom) {
                    isValidDataInserted = false;
                }

                String tubularType = casingTable.getValueAt(i, 0).toString();
                component_Ext_Info.setTubularsType(tubularType);

                String compType = casingTable.getValueAt(i, 1).toString();
                component_Ext_Info.setCompletionsType(compType);

                double holeSize = casingTable.getDoubleValueInEnUS(i, 2);
                holeSize = DecimalFormatManager.getDoubleValueInEnUSLocale(holeSize, 3);
                if (!Double.isNaN(holeSize) && !(holeSize < 0.0)) {
                    double convertedValue = utility.getConvertedValue(lengthUnitUom, holeSize, currentHoleSizeUnit, diameterUnit);
                    component_Ext_Info.setHoleSize(convertedValue);
                } else {
                    isValidDataInserted = false;
                }

                // The hole must be at least as large as the OD. Equal sizes pass.
                if (!isOpenHole && holeSize < lenthMsOd) {
                    isValidDataInserted = false;
                }

                double holeMD = casingTable.getDoubleValueInEnUS(i, 3);
                if (!Double.isNaN(holeMD) && !(holeMD < 0.0)) {
                    double convertedValue = utility.getConvertedValue(lengthUnitUom, holeMD, currentDepthUnit, depthUnit);
                    // Hole MD is truncated to whole feet, like top and bottom.
                    component_Ext_Info.setHoleMD((int) convertedValue);
                } else {
                    isValidDataInserted = false;
                }

                // The hole must reach at least the casing bottom.
                if (!isOpenHole && holeMD < bottom) {
                    isValidDataInserted = false;
                }

                double weight = casingTable.getDoubleValueInEnUS(i, 8);
                if (!isOpenHole) {
                    if (!Double.isNaN(weight) && !(weight < 0.0)) {
                        // Weight is stored as entered, with no unit conversion.
                        component_Ext_Info.setWeight(weight);
                    } else {
                        isValidDataInserted = false;
                    }
                }

                double ehdMulti = casingTable.getDoubleValueInEnUS(i, 10);
                if (!isOpenHole) {
                    if (!Double.isNaN(ehdMulti) && !(ehdMulti < 0.0)) {
                        component_Ext_Info.setEhdMultiplier(ehdMulti);
                    } else {
                        isValidDataInserted = false;
                    }
                }

                component_Ext_Info.setId(tcID);
                boolean isWriteToDB = false;

                //if project version is DB, store the units with the component
                if (projectVersion.equalsIgnoreCase("DB")) {
                    component_Ext_Info.setDepthUnit(currentDepthUnit);
                    component_Ext_Info.setDiameterUnit(currentCasingUnit);
                }

                // Only rows that passed every check reach the extra info and the component list.
                // The two therefore stay in step.
                if (isValidDataInserted) {
                    ext_Info.addTubingComponent(component_Ext_Info);
                }

                if (isValidDataInserted) {
                    tubularComponent.add(component);
                }

            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }

        }
        // Serialized after the loop, so it holds only the accepted rows.
        ext_InfoString = JAXBContext_Converter.getObjectInfoAsString(ext_Info);
        CsTubularComponent[] tubularComp = new CsTubularComponent[tubularComponent.size()];
        tubularComponent.toArray(tubularComp);

        // Replaces every component added during the loop with the accepted ones. Skipping this
        // would store invalid rows in the tubular XML.
        tubular.setTubularComponentArray(tubularComp);

        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();

        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        tubular.setName("Casing");
        String tubularXML = " ";
        if (tubular != null) {
            tubularXML = tubular.xmlText();
        }

        wellBore_IO_Manager.addTubularTOWellBore(project_Properties.getProjectName(), uid, wellboreName, tubularXML);
        wellBore_IO_Manager.addTubularExtraTOWellBore(project_Properties.getProjectName(), uid, wellboreName, ext_InfoString);

        // Refreshes the bit-size series after the new casing is written, so it reflects the stored
        // hole data.
        PB_DataRegistry.getInstance().updateBitsizeSeries(uid, wellboreName);

        //Python Script
        boolean isWriteToDB = false;
        String case_enabled_property = System.getProperty("WriteToDB", "false");
        // Any case of "true" enables the script step. A missing property means false.
        if (case_enabled_property.equalsIgnoreCase("true")) {
            isWriteToDB = true;
        }

        if (isWriteToDB) {
            // The transient table is written before the script runs.
            writeToCasingTransientTable(tubularXML, ext_InfoString);
            
            String workingDir = System.getProperty("user.dir");

            File filePath = new File(workingDir, "resources/pyScript");
            File script = new File(filePath, "Casing_Info.py");
            String scriptPath = script.getAbsolutePath();
            rootPath = getRootPath();
            // Falls back to the fixed default root when getRootPath returns null or an empty
            // string.
            if (rootPath == null || rootPath.isEmpty()) {
                rootPath = "E:\\Melsatix";
            }
            String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
            File file = new File(casing_tubingFolder);
            // mkdirs creates the missing parent folders as well.
            if (!file.exists()) {
                file.mkdirs();
            }

            String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_casing_set1.melsatix";
            String commandString = "python \"" + scriptPath + "\" \"" + "pb_geoglass_cache_db" + "\" \"" + "pb_casing_info" + "\" \"" + wellboreName + "\" \"" + _hdfFilePath + "\"";
            System.out.println(commandString);
            // Arguments are passed separately so the wellbore name cannot inject extra arguments
            String[] command = {"python", scriptPath, "pb_geoglass_cache_db", "pb_casing_info", wellboreName, _hdfFilePath};
            Runtime runtime = Runtime.getRuntime();
            try {
                Process process = runtime.exec(command);
                BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                String line = "";

                // Standard output is read to its end before standard error is read.
                while ((line = input.readLine()) != null) {
                    System.out.println("from python " + line);
                }

                while ((line = error.readLine()) != null) {
                    System.out.println("from error " + line);
                }

                input.close();
                error.close();
            } catch (IOException exp) {
                exp.printStackTrace();

            }
        }
    }

    /**
     * Stores the tubing data of the wellbore as a tubular named "Tubing". If WriteToDB is set, it
     * also runs the tubing script.
     */
    public void updateTubingInfo(String wellboreName) {
        // A fresh tubular is used when none has been loaded, so the update always has an object to
        // write.
        if (tubular == null) {
            tubular = ObjTubular.Factory.newInstance();
        }

        // Saves the selected row first so its pending edits are in tubular_EXT before it is
        // serialized.
        saveTubingInformationTable(lastSelectedRow);
        String ext_InfoString = " ";
        ext_InfoString = JAXBContext_Converter.getObjectInfoAsString(tubular_EXT);

        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        tubular.setName("Tubing");
        String tubularXML = "";
        if (tubular != null) {
            tubularXML = tubular.xmlText();
        }

        wellBore_IO_Manager.updateTubingTOWellBore(project_Properties.getProjectName(), uid, wellboreName, tubularXML);
        wellBore_IO_Manager.updateTubingExtraTOWellBore(project_Properties.getProjectName(), uid, wellboreName, ext_InfoString);

        //Python Script
        boolean isWriteToDB = false;
        // Same WriteToDB switch as the casing save.
        String case_enabled_property = System.getProperty("WriteToDB", "false");
        if (case_enabled_property.equalsIgnoreCase("true")) {
            isWriteToDB = true;
        }

        if (isWriteToDB) {
            writeToTubingTransientTable(tubularXML, ext_InfoString);

            String workingDir = System.getProperty("user.dir");

            File filePath = new File(workingDir, "resources/pyScript");
            File script = new File(filePath, "Tubing_Info.py");
            String scriptPath = script.getAbsolutePath();
            rootPath = getRootPath();
            // Same fallback root as the casing save. Casing and tubing share the casing_tubing
            // folder but use different file names.
            if (rootPath == null || rootPath.isEmpty()) {
                rootPath = "E:\\Melsatix";
            }

            String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
            File file = new File(casing_tubingFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_tubing_set1.melsatix";
            String commandString = "python \"" + scriptPath + "\" \"" + "pb_geoglass_cache_db" + "\" \"" + "pb_tubing_info" + "\" \"" + wellboreName + "\" \"" + _hdfFilePath + "\"";
            System.out.println(commandString);
            // Arguments are passed separately so the wellbore name cannot inject extra arguments
            String[] command = {"python", scriptPath, "pb_geoglass_cache_db", "pb_tubing_info", wellboreName, _hdfFilePath};
            Runtime runtime = Runtime.getRuntime();
            try {

                Process process = runtime.exec(command);
                BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                String line = "";

                // Standard output is read to its end before standard error is read.
                while ((line = input.readLine()) != null) {
                    System.out.println("from python " + line);
                }

                while ((line = error.readLine()) != null) {
                    System.out.println("from error " + line);
                }

                input.close();
                error.close();
            } catch (IOException exp) {
                exp.printStackTrace();

            }

        }
    }

    public boolean isTubingVisible() {
        return tubingPanel.isVisible();
    }

}
