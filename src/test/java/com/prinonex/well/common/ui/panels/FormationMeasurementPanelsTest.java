/*
 * Runs the formation measurement wizard steps, loaded by class name through reflection, through
 * save and reload, a depth unit switch, keeping stored rows, and validation. Each panel is built
 * from a well ID and a wellbore ID, and its first JTable is found by searching the component tree.
 * Rows go straight into the table's DefaultTableModel. Stored data is read back through the
 * wellbore IO manager under a key for each panel and decoded into data points. Tests that change
 * the global depth or pressure unit restore it in a finally block.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.common.utils.FormationMeasurementDataPoint;
import com.prinonex.common.utils.FormationMesurementDataEncapsulator;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.xkria.wizard.interfaces.Validatable;
import com.prinonex.xkria.wizard.ui.components.WizardComponentPanel;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.nio.file.Path;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import static org.junit.jupiter.api.Assertions.*;

/** The formation measurement steps of the well information: each saves its table into the wellbore and loads it back. */
class FormationMeasurementPanelsTest {

    /**
     * JUnit injects a new temporary directory for each test invocation, so each fixture project
     * starts empty.
     */
    @TempDir
    Path dir;

    /**
     * Depth-first search in component order that returns the first JTable found, or null when
     * there is none; the other panel tests reuse it.
     */
    static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTable) {
                return (JTable) child;
            }
            if (child instanceof Container) {
                JTable t = table((Container) child);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Each CSV row pairs a panel class with the dataset key its table is stored under.
     */
    @ParameterizedTest
    @CsvSource({"RFT_Panel, rft", "LeakOffTestPanel, lot", "LostCirclePanel, lostcircle",
        "Tensile_Strength_Panel, tensilestrength", "Youngs_Modulus_Panel, youngsmodulus", "Friction_Angle_Panel, angle"})
    void tableIsSavedInMetresAndLoadedBackInFeet(String panelClass, String key) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        Class<?> type = Class.forName("com.prinonex.well.common.ui.panels." + panelClass);
        WizardComponentPanel panel = (WizardComponentPanel) type.getConstructor(String.class, String.class).newInstance("w1", p.wellboreId);
        JTable table = table(panel);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        Object[] row = new Object[model.getColumnCount()];
        // Depths are entered in feet: 3280.84 ft × 0.3048 = 1000.0 m for MD and 3000 ft × 0.3048 =
        // 914.4 m for TVD. Columns 2 and 3 take sample values, and column 3 is filled only when
        // the table has one.
        row[0] = "3280.84";
        row[1] = "3000";
        row[2] = "2";
        if (row.length > 3) {
            row[3] = "4";
        }
        model.addRow(row);

        panel.save();

        String xml = PB_WellBore_IO_Manager.getInstance(p.path).getFormationMesurementDataset(p.name, "w1", p.wellboreId, key);
        FormationMeasurementDataPoint point = FormationMesurementDataEncapsulator.getObjectFromXmal(xml).getDataPoints().get(0);
        // The 1e-3 tolerance absorbs rounding, because 3280.84 × 0.3048 is 999.999... rather than
        // exactly 1000.
        assertEquals(1000.0, point.getMdInMetter(), 1e-3);
        assertEquals(914.4, point.getTvdInMetter(), 1e-3);

        // A second instance of the same panel is built without calling load, so its constructor
        // must read the stored rows itself.
        WizardComponentPanel reloaded = (WizardComponentPanel) type.getConstructor(String.class, String.class).newInstance("w1", p.wellboreId);
        JTable loaded = table(reloaded);
        assertEquals(1, loaded.getRowCount());
        // Grouping commas are stripped because the loaded cell may be formatted, as in "3,280.84".
        assertEquals(3280.84, Double.parseDouble(loaded.getValueAt(0, 0).toString().replace(",", "")), 1e-2);
    }

    @ParameterizedTest
    @ValueSource(strings = {"RFT_Panel", "LeakOffTestPanel", "LostCirclePanel", "Tensile_Strength_Panel",
        "Youngs_Modulus_Panel", "Friction_Angle_Panel"})
    void switchingTheDepthUnitConvertsTvdOfARowWithoutMd(String panelClass) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        // The unit of the "Measured Depth" category is shared global state, so it is saved here
        // and put back in finally.
        UnitCategory depth = UOMRegistry.getUnitCategoryForName("Measured Depth");
        String unit = depth.getUnitString();
        try {
            WizardComponentPanel panel = (WizardComponentPanel) Class.forName("com.prinonex.well.common.ui.panels." + panelClass)
                    .getConstructor(String.class, String.class).newInstance("w1", p.wellboreId);
            DefaultTableModel model = (DefaultTableModel) table(panel).getModel();
            // The row has no MD and a TVD of 3280.84. handledDepthUnit is not public, so it is
            // reached through reflection and switched to "m". The expected 1000 m shows the TVD
            // was converted from feet even though the MD is missing.
            model.addRow(new Object[]{null, "3280.84"});
            Method handler = panel.getClass().getDeclaredMethod("handledDepthUnit", String.class);
            handler.setAccessible(true);
            handler.invoke(panel, "m");

            assertEquals(1000.0, DecimalFormatManager.getDoubleValueForCalculation(model.getValueAt(0, 1).toString()), 1e-3);
        } finally {
            depth.setUnitString(unit);
        }
    }

    /**
     * Friction_Angle_Panel is left out of this list. Two points are stored in the wellbore, each
     * with MD 1000 m, TVD 900 m, UCS unit "Gpa" and no EMW; one has no pressure and the other has
     * a pressure of 0.5.
     */
    @ParameterizedTest
    @CsvSource({"RFT_Panel, rft", "LeakOffTestPanel, lot", "LostCirclePanel, lostcircle",
        "Tensile_Strength_Panel, tensilestrength", "Youngs_Modulus_Panel, youngsmodulus"})
    void rowsSavedInGpaWithoutPressureOrWithABlankBeforeItAreKeptOnTheNextSave(String panelClass, String key) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        UnitCategory pressure = UOMRegistry.getUnitCategoryForName("Pressure");
        String unit = pressure.getUnitString();
        FormationMesurementDataEncapsulator data = new FormationMesurementDataEncapsulator();
        for (double value : new double[]{Double.NaN, 0.5}) {
            FormationMeasurementDataPoint stored = new FormationMeasurementDataPoint();
            stored.setMdInMetter(1000);
            stored.setTvdInMetter(900);
            stored.setUcsUnit("Gpa");
            stored.setPressureValueInPsi(value);
            stored.setEmwValueInkgm3(Double.NaN);
            data.addFormationMeasurementDataPoint(stored);
        }
        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(p.path);
        io.addOrUpdateFormationMeasurementData(p.name, "w1", p.wellboreId, key, FormationMesurementDataEncapsulator.getXmlText(data));
        // A timer that answers any dialog with OK runs while the panel is built and saved, and is
        // stopped in finally.
        Timer dialogs = SwingTestSupport.answerDialogs("OK");
        try {
            WizardComponentPanel panel = (WizardComponentPanel) Class.forName("com.prinonex.well.common.ui.panels." + panelClass)
                    .getConstructor(String.class, String.class).newInstance("w1", p.wellboreId);
            JTable table = table(panel);
            // Puts a leading blank before the value in row 1, column 2 of the second stored row,
            // so the save has to read a padded cell.
            table.setValueAt(" " + table.getValueAt(1, 2), 1, 2);
            panel.save();
        } finally {
            dialogs.stop();
            pressure.setUnitString(unit);
        }

        String xml = io.getFormationMesurementDataset(p.name, "w1", p.wellboreId, key);
        // Both stored points must still be there after the save, including the one without
        // pressure.
        assertEquals(2, FormationMesurementDataEncapsulator.getObjectFromXmal(xml).getDataPoints().size());
    }

    @ParameterizedTest
    @ValueSource(strings = {"Tensile_Strength_Panel", "Youngs_Modulus_Panel", "Friction_Angle_Panel"})
    void aCellThatIsNotANumberFailsTheValidationInsteadOfDroppingItsRow(String panelClass) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        WizardComponentPanel panel = (WizardComponentPanel) Class.forName("com.prinonex.well.common.ui.panels." + panelClass)
                .getConstructor(String.class, String.class).newInstance("w1", p.wellboreId);
        DefaultTableModel model = (DefaultTableModel) table(panel).getModel();
        // The blank TVD cell is allowed and the row validates; "2 x" in column 2 must then fail
        // validation with the message built by CopyPasteTable.getNonNumberCellMessage, which
        // numbers rows from 1.
        model.addRow(new Object[]{"1000", "", "2"});
        assertTrue(((Validatable) panel).validateData());
        model.setValueAt("2 x", 0, 2);

        assertFalse(((Validatable) panel).validateData());
        assertEquals("In row 1, \"2 x\" is not a number.", ((Validatable) panel).getMessage());
    }
}
