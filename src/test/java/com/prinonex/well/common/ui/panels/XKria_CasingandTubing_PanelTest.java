/*
 * Builds XKria_CasingandTubing_Panel directly for the fixture's well and wellbore, fills its
 * casing or tubing table model, saves, and reads the stored tubular XML and extra info back
 * through PB_WellBore_IO_Manager. A second panel built on the same wellbore shows what a later
 * load sees.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.ObjTubular;

import static org.junit.jupiter.api.Assertions.*;

class XKria_CasingandTubing_PanelTest {

    @Test
    void casingThatFitsItsHoleIsSavedAndLoadedBack(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        XKria_CasingandTubing_Panel panel = new XKria_CasingandTubing_Panel(new WeakReference<>(p.well), p.wellboreId, p.wellboreId);
        DefaultTableModel model = (DefaultTableModel) panel.getCasingTable().getModel();
        model.addRow(new Object[]{"Casing", "Cased Hole", "17.5", "1000", "13.375", "0", "1000", "K55", "54.5", "12.615", "1"});
        // The second row puts a 13.375 OD into a 12.25 hole, so only the first row fits and only
        // it is expected in storage.
        model.addRow(new Object[]{"Casing", "Cased Hole", "12.25", "3000", "13.375", "900", "3000", "N80", "47", "12.347", "1"});

        panel.saveCasingInfo(p.wellboreId);

        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(p.path);
        CsTubularComponent[] stored = ObjTubular.Factory.parse(io.getTubularData(null, p.name, "w1", p.wellboreId)).getTubularComponentArray();
        assertEquals(1, stored.length);
        // 339.725 is the first row's 13.375 OD times 25.4, i.e. stored in millimetres.
        assertEquals(339.725, stored[0].getOd().getDoubleValue(), 1e-3);
        Tubing_Ext_Info extra = (Tubing_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(
                new StringBuffer(io.getTubularExtraData(null, p.name, "w1", p.wellboreId)), Tubing_Ext_Info.class);
        // The extra info keeps the first row's bottom of 1000 as entered, with no conversion.
        assertEquals(1000, extra.getComponentList().get(0).getBottom(), 1e-9);

        // The reloaded panel shows one row carrying grade "K55", so the saved casing round-trips
        // into the table.
        XKria_CasingandTubing_Panel reloaded = new XKria_CasingandTubing_Panel(new WeakReference<>(p.well), p.wellboreId, p.wellboreId);
        assertEquals(1, reloaded.getCasingTable().getRowCount());
        assertEquals("K55", reloaded.getCasingTable().getValueAt(0, 7));
    }

    @Test
    void tubingOfAWellboreThatHadNoneIsSaved(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        XKria_CasingandTubing_Panel panel = new XKria_CasingandTubing_Panel(new WeakReference<>(p.well), p.wellboreId, p.wellboreId);
        ((DefaultTableModel) panel.getCasingTable().getModel()).addRow(new Object[]{"Casing", "Cased Hole", "17.5", "1000", "13.375", "0", "1000", "K55", "54.5", "12.615", "1"});
        panel.getCasingTable().setRowSelectionInterval(0, 0);
        ((DefaultTableModel) panel.getTubingTable().getModel()).addRow(new Object[]{"Tubing", "3.5", "9.3", "L80", "0", "900", "2.992", "0.006"});

        panel.updateTubingInfo(p.wellboreId);

        PB_WellBore_IO_Manager io = PB_WellBore_IO_Manager.getInstance(p.path);
        CsTubularComponent[] stored = ObjTubular.Factory.parse(io.getTubingData(null, p.name, "w1", p.wellboreId)).getTubularComponentArray();
        assertEquals(1, stored.length);
        // 88.9 is the tubing row's 3.5 OD times 25.4.
        assertEquals(88.9, stored[0].getOd().getDoubleValue(), 1e-3);
    }
}
