package com.prinonex.xkria.rockproperties.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.curvedata.compositor.mod.Curve_Data_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleManagerRegistry;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.pseudodensity.impl.mod.PseudoDensity_Module_Manager;
import com.prinonex.xkria.rockproperties.impl.util.RockPropertiesOutputChartPanel1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dynamic rock properties of a wellbore at the samples of the composite of its sonic logs (DT,
 * us/ft): Vp = 0.3048 / DT, Vs from Castagna's mudrock line Vs = 0.8621 Vp - 1.1724 (km/s),
 * Poisson's ratio (Vp^2 - 2 Vs^2) / (2 (Vp^2 - Vs^2)), Young's modulus
 * rho Vs^2 (3 Vp^2 - 4 Vs^2) / (Vp^2 - Vs^2) with the bulk density of the density logs (the pseudo
 * density where they have none), and the unconfined compressive strength of shale after Horsrud,
 * UCS = 0.77 (304.8 / DT)^2.93 MPa. Each property is a track of its own. Managers are kept per
 * module uid, well and wellbore until reset.
 */
public class RockProperties_Module_Manager {

    private static final String POISSONS_RATIO = "Poisson's Ratio";
    private static final String YOUNGS_MODULUS = "Young's Modulus";
    private static final String UCS = "UCS";

    private static final ModuleManagerRegistry<RockProperties_Module_Manager> INSTANCES
            = new ModuleManagerRegistry<>(1, ModuleManagerRegistry.SAME_NOT_NULL);

    private final String uid;
    private final String wellID;
    private final String wellboreID;

    private RockProperties_Module_Manager(String uid, String wellID, String wellboreID) {
        this.uid = uid;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized RockProperties_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        return INSTANCES.getInstance(() -> new RockProperties_Module_Manager(uid, wellID, wellboreID), uid, wellID, wellboreID);
    }

    /** Forgets the managers of the wellbore. */
    public static synchronized void reset(String wellID, String wellboreID) {
        INSTANCES.reset(wellID, wellboreID);
    }

    /** Forgets the managers of all wellbores. */
    public static synchronized void reset() {
        INSTANCES.reset();
    }

    /** The types of the property tracks, in the order they are shown. */
    public String[] getRocksPanelTypes() {
        return new String[]{POISSONS_RATIO, YOUNGS_MODULUS, UCS};
    }

    /** The track of the property of the panel type, read from the project file; null for an unknown type. */
    public RockPropertiesOutputChartPanel1 createInputChartPanel(String panelType) {
        // Unknown types get no panel, since their curve would always be empty.
        if (!Arrays.asList(getRocksPanelTypes()).contains(panelType)) {
            return null;
        }
        RockPropertiesOutputChartPanel1 panel = new RockPropertiesOutputChartPanel1(Xkria_Log_Plot_Manager.getInstance()
                .createDepthTrackChart(panelType, null, wellID, wellboreID), uid);
        panel.setType(panelType);
        panel.setWellUid(wellID);
        panel.setWellBore(wellboreID);
        Xkria_Log_Plot_Manager.getInstance().showModuleSeries(panel, getPropertySeries(panelType));
        return panel;
    }

    /**
     * The curve of the property of the panel type against MD in metres: Poisson's ratio
     * (unitless), Young's modulus (GPa) or UCS (MPa); empty without sonic or for an unknown type.
     */
    public List<DataSeries> getPropertySeries(String panelType) {
        List<DataSeries> list = new ArrayList<DataSeries>();
        // The slowness is asked for in us/ft, the unit the factor 304.8 and Horsrud's relation
        // expect.
        DataSeries sonic = Curve_Data_Module_Manager.getInstance(uid, "Slowness", wellID, wellboreID).getCompositeCurve(null, "us/ft");
        if (sonic == null || !Arrays.asList(getRocksPanelTypes()).contains(panelType)) {
            return list;
        }
        // The density is asked for in kg/m3 because Young's modulus below is scaled from kg/m3.
        DataSeries density = Curve_Data_Module_Manager.getInstance(uid, "Density", wellID, wellboreID).getCompositeCurve(null, "kg/m3");
        // There is a pseudo density fallback only when the data flow has a pseudo density module
        // for the wellbore.
        ModuleDescriptor pseudoModule = DataFlowProvider.getInstance(wellID, wellboreID)
                .getModuleDescriptorForClassName(PseudoDensity_Module_Manager.class.getName());
        DataSeries pseudo = pseudoModule == null ? null
                : PseudoDensity_Module_Manager.getInstance(pseudoModule.getUID(), wellID, wellboreID).getPseudoDensity(null);
        DataSeries curve = panelType.equals(POISSONS_RATIO) ? Curve_Data_Module_Manager.newCurve("Poisson's Ratio", "Unitless", "unitless")
                : panelType.equals(YOUNGS_MODULUS) ? Curve_Data_Module_Manager.newCurve("Young's Modulus", "Pressure", "GPa")
                : Curve_Data_Module_Manager.newCurve(UCS, "Pressure", "MPa");
        for (int k = 0; k < sonic.getItemCount(); k++) {
            double dt = sonic.getX(k).doubleValue();
            double depth = sonic.getY(k).doubleValue();
            // This also skips NaN slownesses, so no depth gets a point from a missing sonic.
            if (!(dt > 0)) {
                continue;
            }
            // 304.8 / DT converts us/ft to km/s. DT = 100 gives Vp = 3.048 km/s and Vs about 1.455
            // km/s.
            double vp = 304.8 / dt;
            double vs = 0.8621 * vp - 1.1724;
            double vp2 = vp * vp;
            double vs2 = vs * vs;
            double value;
            if (panelType.equals(UCS)) {
                // Depends on DT alone and needs no Vs. DT = 100 gives 0.77 * 3.048^2.93, about 20
                // MPa.
                value = 0.77 * Math.pow(304.8 / dt, 2.93);
            } else if (!(vs > 0)) {
                value = Double.NaN;
            } else if (panelType.equals(POISSONS_RATIO)) {
                // Vp = 3.048 and Vs = 1.455 km/s give about 0.35.
                value = (vp2 - 2 * vs2) / (2 * (vp2 - vs2));
            } else {
                double rho = Curve_Data_Module_Manager.valueAt(density, depth);
                if (Double.isNaN(rho) && pseudo != null) {
                    // The pseudo density is in g/cm3 and is converted to match the kg/m3 of the
                    // density logs.
                    rho = pseudo.getXunits().convert(Curve_Data_Module_Manager.valueAt(pseudo, depth), "g/cm3", "kg/m3");
                }
                // kg/m3 * (km/s)^2 gives MPa
                value = rho * vs2 * (3 * vp2 - 4 * vs2) / (vp2 - vs2) / 1000;
            }
            curve.add(value, depth);
        }
        list.add(curve);
        return list;
    }
}
