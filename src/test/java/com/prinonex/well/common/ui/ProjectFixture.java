package com.prinonex.well.common.ui;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.dataorg.MelsaTix_Project;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import javax.swing.SwingUtilities;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

/** A project file opened as the start opens it, with one well and one wellbore made through the IO managers. */
public class ProjectFixture {

    public final MelsaTix_Project project;
    public final String path;
    public final String name;
    public final ObjWell well;
    /**
     * Tests also use "w1" and "wb1" as literals, so these uids must not change.
     */
    public final String wellboreId = "wb1";

    public ProjectFixture(Path dir) throws Exception {
        path = dir.resolve("Field A.melsatix").toString();
        project = MelsaTix_Manager.getInstance().openProject(path);
        // Read back from the project rather than assumed from the file name.
        name = project.getProject_Properties().getProjectName();
        well = ObjWell.Factory.newInstance();
        well.setUid("w1");
        well.setName("Well 1");
        well.setField("North");
        PB_Well_IO_Manager wells = PB_Well_IO_Manager.getInstance(path);
        // Registers the well in the file and stores its info. addWell below adds it to the open
        // project too, and the active wellbore is what windows and dialogs pick up.
        wells.addWellInProject(name, "w1", "Well 1");
        wells.setWellInfo(name, "w1", well.xmlText());
        PB_WellBore_IO_Manager.getInstance(path).addWellBoreToWell(name, "w1", wellboreId, "Main bore", null);
        project.addWell(well);
        project.setActiveWellBoreForWell("w1", wellboreId);
    }

    /** Stores a log of the wellbore, its values (x) in the unit category against depth (y) in ft; returns its uid. */
    public String addLog(String name, String valueCategory, double... depthValuePairs) {
        DataSeries series = new DataSeries(name, UOMRegistry.getUnitCategoryForName(valueCategory).getUom(),
                UOMRegistry.getUnitCategoryForName("Measured Depth").getUom(), false, true);
        for (int i = 0; i < depthValuePairs.length; i += 2) {
            // The pairs come depth first, but DataSeries takes the value as x and the depth as y.
            // An odd number of arguments throws on the last pair.
            series.add(depthValuePairs[i + 1], depthValuePairs[i]);
        }
        // One series is stored, so the first uid is its uid.
        return PB_Data_Accessor.getInstance(path).addLogsToHDFandGetID(project, new DataSeries[]{series}, "w1", wellboreId,
                "imported", "org.witsml.schemas.x1Series.ObjLogs", "data.category.imported")[0];
    }

    public String wellborePath() {
        return PB_WellBore_IO_Manager.getInstance(path).getWellborePathForWellboreID(name, "w1", wellboreId);
    }

    /**
     * Opens a well window on the wellbore after making its "Default View"; with load, the view is
     * loaded into it as the tab's view menu loads it.
     */
    public WellTopComponent openWellWindow(boolean load) throws Exception {
        System.setProperty("openingproject", "false");
        XKria_View_Manager.getInstance().createView(name, "w1", wellboreId, path, "Default View");
        // One-element array because the lambda cannot assign a local.
        WellTopComponent[] window = new WellTopComponent[1];
        // Creating, opening and loading the window all happen on the event thread, and the caller
        // waits for them.
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WellTopComponent(new WeakReference<>(well));
            window[0].setActiveBoreID(wellboreId);
            window[0].open();
            if (load) {
                XKria_Views_Utility.getInstance().handleViewAction("Default View");
            }
        });
        return window[0];
    }

    /** Closes every open well window. */
    public static void closeWellWindows() throws Exception {
        // Copies the opened set first, since closing a window changes the registry while it is
        // being iterated.
        SwingUtilities.invokeAndWait(() -> new ArrayList<>(TopComponent.getRegistry().getOpened()).stream()
                .filter(WellTopComponent.class::isInstance).forEach(TopComponent::close));
    }
}
