package com.prinonex.well.common.ui.panels;
import com.prinonex.common.ui.table.MultiRowEditorTable;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.melsatix.dataorg.PB_Project_Settings;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project_Properties;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import com.prinonex.xkria.energy.plots.util.CasingCache;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.LengthMeasure;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.UidString;

/**
 * Panel that edits a well's casing and tubing strings in two tables. Saving converts table values
 * from the project's units to storage units of feet for depths and millimetres for diameters.
 * Loading converts them back.
 */
public class XKria_CasingandTubing_Panel extends JPanel
{

    private MultiRowEditorTable casingTable;
    private MultiRowEditorTable tubingTable;
    private String rootPath = "";
    private String currentCasingUnit;
    private ObjTubular tubular;
    private int lastSelectedRow = -1;
    private Tubing_Ext_Info tubular_EXT;
    private JButton addTubingButton;
    private JButton removeTubingButton;

    /**
     * Builds tubular components from both tables and writes the tubular XML and its extra info to
     * the wellbore store. A row that fails any check is left out of the component list and the
     * extra info, and no message is shown. When the WriteToDB property is "true", it also runs the
     * Tubing_Info.py script.
     */
    public void saveTubingInfo(String wellboreName)
    {

        // Must run before the tables are read, so edits to the currently selected tubing row are
        // stored first.
        saveTubingInformationTable(lastSelectedRow);

        ObjTubular tubular = ObjTubular.Factory.newInstance();
        Tubing_Ext_Info ext_Info = new Tubing_Ext_Info();
        String ext_InfoString = " ";
        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        String currentHoleSizeUnit = projectSettings.getUnitCategoryByName("Hole Size").getUnitString();
        // A value of "DB" makes each component record the project depth and casing units next to
        // its values.
        String projectVersion = System.getProperty("Project.Version", "false");
        // Stored units are fixed at feet and millimetres, and the load path converts back from
        // these same units.
        String depthUnit = "ft";
        String diameterUnit = "mm";

        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");

        List<CsTubularComponent> tubularComponent = new ArrayList<CsTubularComponent>();

        boolean isValidDataInserted = true;




        // Tubing columns: 0 type, 1 OD, 2 weight, 3 grade, 4 top, 5 bottom, 6 ID, 7 roughness.
        for (int i = 0; i < tubingTable.getRowCount(); i++)
        {
            // Reset for each row so that one bad row does not drop the rows after it.
            isValidDataInserted = true;
            CsTubularComponent component = tubular.addNewTubularComponent();
            component.setSequence((short) lastSelectedRow);
            LengthMeasure id = component.addNewId();
            double lenthMsId = tubingTable.getDoubleValueInEnUS(i, 6);
            // NaN stands for an empty or unparsable cell. Both NaN and negative values reject the
            // row.
            if (Double.isNaN(lenthMsId) || lenthMsId < 0.0)
            {
                isValidDataInserted = false;

            } else
            {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsId, currentCasingUnit, diameterUnit);
                id.setDoubleValue(convertedValue);
            }


            LengthMeasure od = component.addNewOd();
            double lenthMsOd = tubingTable.getDoubleValueInEnUS(i, 1);

            if (Double.isNaN(lenthMsOd) || lenthMsOd < 0.0)
            {
                isValidDataInserted = false;
            } else
            {

                double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsOd, currentCasingUnit, diameterUnit);
                od.setDoubleValue(convertedValue);
            }


            // OD must be strictly greater than ID, so an equal pair is rejected. A NaN value
            // already failed above, because comparisons with NaN are always false.
            if (lenthMsOd <= lenthMsId)
            {
                isValidDataInserted = false;
            }

            component.setGrade(tubingTable.getValueAt(i, 3).toString());
            String tcID = "tc-" + i;
            UidString uidString = UidString.Factory.newInstance();
            uidString.setStringValue(tcID);
            component.xsetUid(uidString);

            Tubing_Component_Ext_Info component_Ext_Info = new Tubing_Component_Ext_Info();

            double bottom = tubingTable.getDoubleValueInEnUS(i, 5);
            if (Double.isNaN(bottom) || bottom < 0.0)
            {
                isValidDataInserted = false;
            } else
            {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, bottom, currentDepthUnit, depthUnit);
                component_Ext_Info.setBottom(convertedValue);
            }

            double top = tubingTable.getDoubleValueInEnUS(i, 4);
            if (Double.isNaN(top) || top < 0.0)
            {
                isValidDataInserted = false;
            } else
            {
                double convertedValue = utility.getConvertedValue(lengthUnitUom, top, currentDepthUnit, depthUnit);
                component_Ext_Info.setTop(convertedValue);
            }

            // Bottom must be strictly deeper than top.
            if (bottom <= top)
            {
                isValidDataInserted = false;
            }

            String tubularType = tubingTable.getValueAt(i, 0).toString();
            component_Ext_Info.setTubularsType(tubularType);

            double weight = tubingTable.getDoubleValueInEnUS(i, 2);
            if (Double.isNaN(weight) || weight < 0.0)
            {
                isValidDataInserted = false;
            } else
            {
                component_Ext_Info.setWeight(weight);
            }
            double roughness = tubingTable.getDoubleValueInEnUS(i, 7);
            if (Double.isNaN(roughness) || roughness < 0.0)
            {
                isValidDataInserted = false;
            } else
            {
                component_Ext_Info.setRoughness(roughness);
            }
            component_Ext_Info.setId(tcID);
            boolean isWriteToDB = false;
            if (projectVersion.equalsIgnoreCase("DB"))
            {
                component_Ext_Info.setDepthUnit(currentDepthUnit);
                component_Ext_Info.setDiameterUnit(currentCasingUnit);
            }
            if (isValidDataInserted)
            {
                ext_Info.addTubingComponent(component_Ext_Info);
            }
            if (isValidDataInserted)
            {
                tubularComponent.add(component);
            }
        }
        // Casing columns: 0 type, 1 completion, 2 hole size, 3 hole MD, 4 OD, 5 top, 6 bottom, 7
        // grade, 8 weight, 9 ID, 10 EHD multiplier.
        for (int i = 0; i < casingTable.getRowCount(); i++)
        {
            isValidDataInserted = true;

            try
            {
                // Reuses the component that already has this sequence number and creates one only
                // if none exists.
                CsTubularComponent component = getTubularComponent(tubular, i);
                if (component == null)
                {
                    component = tubular.addNewTubularComponent();
                }

                component.setSequence((short) i);
                LengthMeasure id = component.addNewId();

                Object valueAt = casingTable.getValueAt(i, 0);
                // "Open Hole" is matched ignoring case. Such rows skip the ID, OD, depth, weight
                // and EHD checks. Only hole size, hole MD and the top/bottom order are checked for
                // them.
                boolean isOpenHole = false;
                if (valueAt.toString().equalsIgnoreCase("Open Hole"))
                {
                    isOpenHole = true;
                }

                double lenthMsId = 0.0;
                double lenthMsOd = 0.0;
                if (!isOpenHole)
                {
                    lenthMsId = casingTable.getDoubleValueInEnUS(i, 9);
                    // Rounded to three decimal places before the check and the conversion, so the
                    // stored value matches what the table shows.
                    lenthMsId = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsId, 3);
                    if (!isOpenHole)
                    {
                        if (Double.isNaN(lenthMsId) || lenthMsId < 0.0)
                        {
                            isValidDataInserted = false;

                        } else
                        {
                            double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsId, currentCasingUnit, diameterUnit);
                            id.setDoubleValue(convertedValue);
                        }
                    }


                    LengthMeasure od = component.addNewOd();
                    lenthMsOd = casingTable.getDoubleValueInEnUS(i, 4);
                    lenthMsOd = DecimalFormatManager.getDoubleValueInEnUSLocale(lenthMsOd, 3);
                    if (!isOpenHole)
                    {
                        if (Double.isNaN(lenthMsOd) || lenthMsOd < 0.0)
                        {
                            isValidDataInserted = false;
                        } else
                        {
                            double convertedValue = utility.getConvertedValue(lengthUnitUom, lenthMsOd, currentCasingUnit, diameterUnit);
                            od.setDoubleValue(convertedValue);
                        }
                    }
                    if (!isOpenHole)
                    {
                        if (lenthMsOd <= lenthMsId)
                        {
                            isValidDataInserted = false;
                        }
                    }
                }

                component.setGrade(casingTable.getValueAt(i, 7).toString());
                String tcID = "tc-" + i;
                UidString uidString = UidString.Factory.newInstance();

                uidString.setStringValue(tcID);
                component.xsetUid(uidString);

                Tubing_Component_Ext_Info component_Ext_Info = new Tubing_Component_Ext_Info();

                double bottom = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 6));
                bottom = casingTable.getDoubleValueInEnUS(i, 6);
                if (!isOpenHole)
                {
                    if (Double.isNaN(bottom) || bottom < 0.0)
                    {
                        isValidDataInserted = false;
                    } else
                    {
                        double convertedValue = utility.getConvertedValue(lengthUnitUom, bottom, currentDepthUnit, depthUnit);
                        // The int cast truncates the converted depth; for example, 1234.9 ft is
                        // stored as 1234.
                        component_Ext_Info.setBottom((int) convertedValue);
                    }
                }


                double top = DecimalFormatManager.getDoubleValueForCalculation(casingTable.getValueAt(i, 5));
                top = casingTable.getDoubleValueInEnUS(i, 5);
                if (!isOpenHole)
                {
                    if (Double.isNaN(top) || top < 0.0)
                    {
                        isValidDataInserted = false;
                    } else
                    {
                        double convertedValue = utility.getConvertedValue(lengthUnitUom, top, currentDepthUnit, depthUnit);
                        component_Ext_Info.setTop((int) convertedValue);
                    }
                }

                // Unlike the other depth checks, this one also applies to open-hole rows. Equal
                // top and bottom reject the row.
                if (top >= bottom)
                {
                    isValidDataInserted = false;

                }

                String tubularType = casingTable.getValueAt(i, 0).toString();
                component_Ext_Info.setTubularsType(tubularType);

                String compType = casingTable.getValueAt(i, 1).toString();
                component_Ext_Info.setCompletionsType(compType);

                double holeSize = casingTable.getDoubleValueInEnUS(i, 2);
                holeSize = DecimalFormatManager.getDoubleValueInEnUSLocale(holeSize, 3);
                if (Double.isNaN(holeSize) || holeSize < 0.0)
                {
                    isValidDataInserted = false;
                } else
                {
                    // Hole size is converted from the project's Hole Size unit, not the Casing
                    // Size unit.
                    double convertedValue = utility.getConvertedValue(lengthUnitUom, holeSize, currentHoleSizeUnit, diameterUnit);
                    component_Ext_Info.setHoleSize(convertedValue);
                }

                if (!isOpenHole)
                {
                    // The hole must be at least as large as the casing OD; an equal size passes.
                    if (holeSize < lenthMsOd)
                    {
                        isValidDataInserted = false;

                    }
                }

                double holeMD = casingTable.getDoubleValueInEnUS(i, 3);
                if (Double.isNaN(holeMD) || holeMD < 0.0)
                {
                    isValidDataInserted = false;
                } else
                {
                    double convertedValue = utility.getConvertedValue(lengthUnitUom, holeMD, currentDepthUnit, depthUnit);
                    component_Ext_Info.setHoleMD((int) convertedValue);
                }

                if (!isOpenHole)
                {
                    // Hole MD must reach at least the casing bottom; an equal depth passes.
                    if (holeMD < bottom)
                    {
                        isValidDataInserted = false;
                    }
                }

                double weight = casingTable.getDoubleValueInEnUS(i, 8);
                if (!isOpenHole)
                {
                    if (Double.isNaN(weight) || weight < 0.0)
                    {
                        isValidDataInserted = false;
                    } else
                    {
                        component_Ext_Info.setWeight(weight);
                    }
                }

                double ehdMulti = casingTable.getDoubleValueInEnUS(i, 10);
                if (!isOpenHole)
                {
                    if (Double.isNaN(ehdMulti) || ehdMulti < 0.0)
                    {
                        isValidDataInserted = false;
                    } else
                    {
                        component_Ext_Info.setEhdMultiplier(ehdMulti);
                    }
                }
                component_Ext_Info.setId(tcID);

                boolean isWriteToDB = false;
                if (projectVersion.equalsIgnoreCase("DB"))
                {
                    component_Ext_Info.setDepthUnit(currentDepthUnit);
                    component_Ext_Info.setDiameterUnit(currentCasingUnit);
                }

                if (isValidDataInserted)
                {
                    ext_Info.addTubingComponent(component_Ext_Info);
                }
                if (isValidDataInserted)
                {
                    tubularComponent.add(component);
                }
            } catch (ParseException ex)
            {
                Exceptions.printStackTrace(ex);
            }


        }
        ext_Info = tubular_EXT;
        ext_InfoString = JAXBContext_Converter.getObjectInfoAsString(ext_Info);

        CsTubularComponent[] tubularComp = tubularComponent.toArray(new CsTubularComponent[tubularComponent.size()]);
        tubular.setTubularComponentArray(tubularComp);
        tubular = this.tubular;

        MelsaTix_Project_Properties project_Properties = MelsaTix_Manager.getInstance().getActiveProject().getProject_Properties();
        String uid = MelsaTix_Manager.getInstance().getActiveProject().getActiveWell().getUid();
        PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager.getInstance(project_Properties.getHDFFilePath());
        tubular.setName("Tubing");
        String tubularXML = "";
        if (tubular != null)
        {
            tubularXML = tubular.xmlText();
        }
        wellBore_IO_Manager.addTubingTOWellBore(project_Properties.getProjectName(), uid,
                wellboreName, tubularXML);

        wellBore_IO_Manager.addTubingExtraTOWellBore(project_Properties.getProjectName(), uid,
                wellboreName, ext_InfoString);



        boolean isWriteToDB = false;
        // Writing to the database is off unless the WriteToDB system property equals "true",
        // ignoring case.
        String case_enabled_property = System.getProperty("WriteToDB", "false");
        if (case_enabled_property.equalsIgnoreCase("true"))
        {
            isWriteToDB = true;
        }
        if (isWriteToDB)
        {
            writeToTubingTransientTable(tubularXML, ext_InfoString);
            String scriptPath;

            String workingDir = System.getProperty("user.dir");
            File filePath = new File(workingDir, "resources/pyScript");

            File script = new File(filePath, "Tubing_Info.py");
            scriptPath = script.getAbsolutePath();
            rootPath = getRootPath();
            // Falls back to a fixed root folder when no root path is configured.
            if (rootPath == null || rootPath.isEmpty())
            {
                rootPath = "E:\\Melsatix";
            }
            String casing_tubingFolder = rootPath + File.separator + "pb_datalake" + File.separator + "casing_tubing";
            File file = new File(casing_tubingFolder);
            if (!file.exists())
            {
                file.mkdirs(); // Creates the folder and any necessary parent directories
            }
            String _hdfFilePath = casing_tubingFolder + File.separator + "pb_wellbore_tubing_set1.melsatix";

            String commandString = "python" + " \"" + scriptPath + "\"" + " \"" + "pb_geoglass_cache_db" + "\"" + " \""
                    + "pb_tubing_info" + "\"" + " \"" + wellboreName
                    + "\"" + " \"" + _hdfFilePath + '\"';

            System.out.println(commandString);
            BufferedReader input;
            BufferedReader error;
            Runtime runtime = Runtime.getRuntime();
            Process process;
            try
            {
                // The array form passes each argument whole, so a wellbore name or path with
                // spaces reaches the script intact. The commandString above is only printed.
                String[] command = new String[]
                {
                    "python", scriptPath, "pb_geoglass_cache_db", "pb_tubing_info", wellboreName, _hdfFilePath
                };
                process = runtime.exec(command);
                input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                error = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String line = "";
                // Standard output is read to the end before standard error is read. The method
                // does not wait for the process exit code.
                while ((line = input.readLine()) != null)
                {
                    System.out.println("from python " + line);
                }
                while ((line = error.readLine()) != null)
                {
                    System.out.println("from error " + line);
                }


                input.close();
                error.close();

            } catch (IOException e)
            {
                e.printStackTrace();

            }
        }


    }

    /**
     * Clears the casing table and refills one row per stored component, converting millimetres and
     * feet into the current project units. Every component must have extra info with a matching
     * uid.
     */
    public void loadCasingInfo(ObjTubular tubular, Tubing_Ext_Info tubular_EXT)
    {
        CsTubularComponent[] tubularComponent = tubular.getTubularComponentArray();

        DefaultTableModel casingModule = (DefaultTableModel) casingTable.getModel();
        // Rows are removed from last to first so the indices still to be removed stay valid.
        for (int i = casingModule.getRowCount() - 1; i >= 0; i--)
        {
            casingModule.removeRow(i);
        }

        PB_Project_Settings projectSettings = MelsaTix_Manager.getInstance().getActiveProject().getProjectSettings();
        String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
        XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
        String currentCasingUnit = projectSettings.getUnitCategoryByName("Casing Size").getUnitString();
        this.currentCasingUnit = currentCasingUnit;
        projectSettings.getUnitCategoryByName("Hole Size").getUnitString();
        UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");
        for (int i = 0; i < tubularComponent.length; i++)
        {
            CsTubularComponent component = tubularComponent[i];
            Tubing_Component_Ext_Info tubularCompExtInfo = getTubularCompExtInfo(tubular_EXT, component.xgetUid().getStringValue());
            String tubularsType = tubularCompExtInfo.getTubularsType();
            boolean isOpenHole = false;
            String depthUnit = "";
            String diameterUnit = "";
            String projectVersion = System.getProperty("Project.Version", "false");
            if (projectVersion.equalsIgnoreCase("DB"))
            {
                depthUnit = tubularCompExtInfo.getDepthUnit();
                diameterUnit = tubularCompExtInfo.getDiameterUnit();
            } else
            {
                depthUnit = "ft";
                diameterUnit = "mm";
            }
            if (tubularsType.equalsIgnoreCase("Open Hole"))
            {
                isOpenHole = true;
            }
            casingModule.addRow(new Object[]
                    {
                    });
            double convertedValue = 0.0;
            if (!isOpenHole)
            {
                convertedValue = utility.getConvertedValue(lengthUnitUom, component.getId().getDoubleValue(), "mm", currentCasingUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                casingTable.setDoubleValueForDisplay(convertedValue, i, 9);
                convertedValue = utility.getConvertedValue(lengthUnitUom, component.getOd().getDoubleValue(), "mm", currentCasingUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                casingTable.setDoubleValueForDisplay(convertedValue, i, 4);
                casingModule.setValueAt(component.getGrade(), i, 7);
                convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getBottom(), "ft", currentDepthUnit);
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                casingTable.setDoubleValueForDisplay(convertedValue, i, 6);
                convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getTop(), "ft", currentDepthUnit);
                // When air gap plus water depth is a number, the top cell shows that sum instead
                // of the stored top. For example, 25 m + 100 m = 125 m, converted to the measured
                // depth unit.
                double airGapMeter = CasingCache.getInstance().getAirgapMeter();
                double waterDepthMeter = CasingCache.getInstance().getWaterDepthMeter();
                double casintTop = airGapMeter + waterDepthMeter;
                //convert to measured depth unit current unit
                UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
                casintTop = UOMUtilities.getInstance().convertLength(casintTop, "m", unitCategoryForName.getUnitString());
                if (!Double.isNaN(casintTop))
                {
                    convertedValue = utility.getConvertedValue(lengthUnitUom, casintTop, "ft", currentDepthUnit);
                }
                convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
                casingTable.setDoubleValueForDisplay(convertedValue, i, 5);
            }
            casingModule.setValueAt(tubularCompExtInfo.getTubularsType(), i, 0);
            casingModule.setValueAt(tubularCompExtInfo.getCompletionsType(), i, 1);
            convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getHoleSize(), "mm", currentCasingUnit);
            convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
            casingTable.setDoubleValueForDisplay(convertedValue, i, 2);
            convertedValue = utility.getConvertedValue(lengthUnitUom, tubularCompExtInfo.getHoleMD(), "ft", currentDepthUnit);
            convertedValue = DecimalFormatManager.getDoubleValueInEnUSLocale(convertedValue, 3);
            casingTable.setDoubleValueForDisplay(convertedValue, i, 3);
            if (!isOpenHole)
            {
                casingModule.setValueAt(tubularCompExtInfo.getWeight(), i, 8);
                casingModule.setValueAt(tubularCompExtInfo.getEhdMultiplier(), i, 10);
            }

            //Now dropdown
            int lastRow = casingTable.getRowCount() - 1;
            _addComboBoxEditors(lastRow);
        }
        // The tubing buttons are only enabled here and are never disabled by this method.
        if (casingTable.getRowCount() > 0)
        {
            addTubingButton.setEnabled(true);
            removeTubingButton.setEnabled(true);
        }
    }

    /**
     * An index of -1 means no tubing row is selected, so nothing is saved.
     */
    private void saveTubingInformationTable(int index)
    {
        //if user not selected any row
        if (index == -1)
        {
            return;
        }
        // Saves only when the held tubular's name contains "Tubing".
        if (tubular != null && (tubular.getName() != null) && tubular.getName().contains("Tubing"))
        {
            saveTubingInfo(tubular, tubular_EXT, index);
        }
    }

    /**
     * Returns the first component whose sequence equals the index, or null if none does. The short
     * cast wraps indices above 32767.
     */
    protected CsTubularComponent getTubularComponent(ObjTubular tubular, int index)
    {
        CsTubularComponent[] array = tubular.getTubularComponentArray();
        for (CsTubularComponent component : array)
        {
            if (component.getSequence() == (short) index)
            {
                return component;
            }
        }
        return null;
    }

    /**
     * Matches ids ignoring case and returns the first match, or null if none matches.
     */
    private Tubing_Component_Ext_Info getTubingExtInfo(Tubing_Ext_Info tubular_EXT, String tcID)
    {
        List<Tubing_Component_Ext_Info> list = tubular_EXT.getComponentList();

        for (Tubing_Component_Ext_Info info : list)
        {
            if (info.getId().equalsIgnoreCase(tcID))
            {
                return info;
            }
        }

        return null;
    }
}
