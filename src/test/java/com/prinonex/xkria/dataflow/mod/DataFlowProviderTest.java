/*
 * Adds a wellbore with the registry's empty data flow descriptor and one with its default
 * descriptor. It then checks how each wellbore resolves the overburden module from its stored
 * flow, and that the fixture's wellbore reads its input logs through that module's descriptor.
 */
package com.prinonex.xkria.dataflow.mod;

import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DataFlowProviderTest {

    private static final String OVERBURDEN = "com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager";

    @Test
    void aWellboreReadsTheLogsOfItsStoredDataFlow(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        DataFlowProvider.reset();
        PB_WellBore_IO_Manager.getInstance(fx.path).addWellBoreToWell(fx.name, "w1", "wb2", "Side track",
                DataFlow_Registry.getInstance().getEmptyDescriptorAsXML());
        PB_WellBore_IO_Manager.getInstance(fx.path).addWellBoreToWell(fx.name, "w1", "wb3", "Pilot",
                DataFlow_Registry.getInstance().getDefaultModuleDescriptorAsXML());
        String rhob = fx.addLog("RHOB", "Density", 1000, 2.4);
        fx.addLog("GR", "Gamma Ray", 1000, 50);

        // The empty descriptor holds no overburden module, so the lookup gives null.
        assertNull(DataFlowProvider.getInstance("w1", "wb2").getModuleDescriptorForClassName(OVERBURDEN));
        ModuleDescriptor stored = DataFlowProvider.getInstance("w1", "wb3").getModuleDescriptorWithParams(OVERBURDEN, "density");
        // The second manager parameter of the stored module is "density".
        assertEquals("density", stored.getManagerClassParams()[1]);
        ModuleDescriptor desc = DataFlowProvider.getInstance("w1", "wb1").getModuleDescriptorWithParams(OVERBURDEN, "density");
        // The descriptor found for the fixture's wb1 has the same UID as the one stored for wb3.
        assertEquals(stored.getUID(), desc.getUID());
        // Of the two stored logs only RHOB comes back as input, keyed by the uid addLog returned.
        assertEquals(1, DataFlowProvider.getInstance("w1", "wb1").getInputLogs(desc.getUID(), null, null).size());
        assertEquals(2.4, DataFlowProvider.getInstance("w1", "wb1").getInputLogs(desc.getUID(), null, null).get(rhob).getX(0).doubleValue(), 1e-9);
    }
}
