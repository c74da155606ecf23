/*
 * Checks finding module descriptors by manager class name. With a data kind, the compositor
 * manager with "Density" is expected to give the density module, and the NCT manager's name in
 * upper case with "sonic" to give the sonic module, so the match ignores case. A kind the manager
 * lacks, or an unknown class, gives null, and the class name alone picks the compositor's caliper
 * module.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.nct.mod.NCT_Module_Manager;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class XFEM_ModuleUtilsTest {

    @Test
    void findsTheModuleOfAManagerForTheKindOfDataItWorksOn() {
        String compositor = Compositor_Module_Manager.class.getName();
        assertEquals("xkria.compositor.density", XFEM_ModuleUtils.getModuleDescriptorWithParams(compositor, "Density").getUID());
        assertEquals("xkria.nct.sonic", XFEM_ModuleUtils.getModuleDescriptorWithParams(NCT_Module_Manager.class.getName().toUpperCase(), "sonic").getUID());
        assertNull(XFEM_ModuleUtils.getModuleDescriptorWithParams(NCT_Module_Manager.class.getName(), "density"));
        assertEquals("xkria.compositor.caliper", XFEM_ModuleUtils.getModuleDescriptorForClassName(compositor).getUID());
        assertNull(XFEM_ModuleUtils.getModuleDescriptorForClassName("com.example.NoSuchManager"));
    }
}
