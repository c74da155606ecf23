/*
 * Builds the default data flow once, when the class loads, as a fixed list of module descriptors,
 * and hands it out either as one shared object or as XML. Each descriptor names a module uid, its
 * manager class, the kind of data it works on and the unit categories of the logs it reads.
 * DataFlowProvider falls back to this list when a wellbore stores no descriptor. It also searches
 * this list for any uid that the wellbore's own list lacks.
 */
package com.prinonex.xkria.dataflow.mod;

import com.prinonex.witsml.extras.JAXBContext_Converter;

import java.util.List;

/**
 * The default data flow: which calculation modules a new wellbore has and which logs (by unit
 * category of their values) each of them reads. A new wellbore stores it as its module
 * descriptor XML.
 */
public class DataFlow_Registry {

    /**
     * Six compositor modules share this manager class and differ only in their kind of data. A
     * lookup by class name alone therefore returns the caliper one, which is listed first;
     * getModuleDescriptorWithParams tells them apart by the second manager parameter.
     */
    private static final String COMPOSITOR = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
    private static final String NCT = "com.prinonex.xkria.nct.mod.NCT_Module_Manager";

    private static final DataFlow_Registry INSTANCE = new DataFlow_Registry();

    /**
     * This object is shared and mutable. Any change to its list changes the fallback data flow,
     * the uid lookups of every DataFlowProvider and what the XML methods write.
     */
    private final ModuleDescriptorEncapsulator defaultEncapsulator = new ModuleDescriptorEncapsulator();

    private DataFlow_Registry() {
        List<ModuleDescriptor> list = defaultEncapsulator.getModuleDescriptors();
        // The arguments are the uid, the manager class, the kind of data, then one or more input
        // categories. A module reads a log when the log's unit category equals one of these,
        // ignoring case, so this module gets the wellbore's logs whose category is Hole Size.
        list.add(new ModuleDescriptor("xkria.compositor.caliper", COMPOSITOR, "caliper", "Hole Size"));
        list.add(new ModuleDescriptor("xkria.compositor.mud weight", COMPOSITOR, "mud weight", "emw"));
        list.add(new ModuleDescriptor("xkria.compositor.gamma ray", COMPOSITOR, "gamma ray", "Gamma Ray"));
        list.add(new ModuleDescriptor("xkria.compositor.sonic", COMPOSITOR, "sonic", "Slowness"));
        list.add(new ModuleDescriptor("xkria.compositor.density", COMPOSITOR, "density", "Density"));
        list.add(new ModuleDescriptor("xkria.compositor.resistivity", COMPOSITOR, "resistivity", "Resistivity"));
        list.add(new ModuleDescriptor("xkria.nct.sonic", NCT, "sonic", "Slowness"));
        list.add(new ModuleDescriptor("xkria.nct.resistivity", NCT, "resistivity", "Resistivity"));
        list.add(new ModuleDescriptor("xkria.lithology", "com.prinonex.xkria.lithology.mod.Lithology_Module_Manager",
                "gamma ray", "Gamma Ray"));
        list.add(new ModuleDescriptor("xkria.pseudodensity", "com.prinonex.xkria.pseudodensity.impl.mod.PseudoDensity_Module_Manager",
                "sonic", "Slowness"));
        list.add(new ModuleDescriptor("xkria.overburden.composite",
                "com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager", "density", "Density"));
        list.add(new ModuleDescriptor("xkria.overburden", "com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager",
                "density", "Density"));
        list.add(new ModuleDescriptor("xkria.rockproperties", "com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager",
                "rock", "Slowness", "Density"));
        // The first "emw" is the kind of data; the second is an input category alongside Slowness,
        // Resistivity and Pressure.
        list.add(new ModuleDescriptor("interpretation.pp", "com.prinonex.interpretation.mod.Interpretation_Module_Manager",
                "emw", "Slowness", "Resistivity", "emw", "Pressure"));
        list.add(new ModuleDescriptor("interpretation.pp.calculation",
                "com.prinonex.interpretation.mod.PorePressureCalculation_Module_Manager", "emw", "Slowness", "Resistivity"));
        list.add(new ModuleDescriptor("interpretation.pp.composite",
                "com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager", "emw", "emw", "Pressure"));
        list.add(new ModuleDescriptor("interpretation.depletion", "com.prinonex.interpretation.mod.Depletion_Module_Manager",
                "pressure", "Pressure"));
        list.add(new ModuleDescriptor("xkria.centroidbuoyancy",
                "com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager", "emw", "emw", "Pressure"));
        list.add(new ModuleDescriptor("xkria.fracgradient", "com.prinonex.xkria.fracGradient.impl.mod.FractureGradient_Module_Manager",
                "emw", "emw", "Pressure"));
        list.add(new ModuleDescriptor("xkria.fracgradient.composite",
                "com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager", "emw", "emw", "Pressure"));
        list.add(new ModuleDescriptor("xkria.horizontalstress",
                "com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager", "stress", "emw", "Pressure"));
        list.add(new ModuleDescriptor("xkria.breakoutwidth", "com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager",
                "breakout", "emw", "Hole Size"));
        list.add(new ModuleDescriptor("xkria.predictmw", "com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager",
                "emw", "emw"));
    }

    public static DataFlow_Registry getInstance() {
        return INSTANCE;
    }

    /** The default data flow; the shared instance. */
    public ModuleDescriptorEncapsulator getDefaultEncapsulator() {
        return defaultEncapsulator;
    }

    /** The default data flow as XML, or null when it cannot be written. */
    public String getDefaultModuleDescriptorAsXML() {
        // The XML follows the annotations on ModuleDescriptorEncapsulator and ModuleDescriptor: a
        // moduleDescriptors root with one module element per descriptor, each holding uid,
        // managerClassName, param and input elements.
        return JAXBContext_Converter.getObjectInfoAsString(defaultEncapsulator);
    }

    /** A data flow without modules as XML. */
    public String getEmptyDescriptorAsXML() {
        return JAXBContext_Converter.getObjectInfoAsString(new ModuleDescriptorEncapsulator());
    }
}
