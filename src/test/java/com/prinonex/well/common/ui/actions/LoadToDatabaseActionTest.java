/*
 * Checks that the database action registers each project well, with its wellbore and log, in a
 * local database, and that running it again does not add rows. The test empties the database
 * tables, builds two wells that each have one wellbore and one log, writes the connection settings
 * file the action reads, and runs the action twice. It then queries the joined tables and checks
 * the message of the last dialog shown. Finally it points the settings at an unusable port and
 * expects a connection failure message.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.melsatix.io.PB_Data_Accessor;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;
import org.witsml.schemas.x1Series.ObjWell;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Registers the project's wells in the local well database that .ci/run sets up (database, user
 * and password "welldb", the schema shipped beside PB_WellDB_ConnectionManager).
 */
class LoadToDatabaseActionTest {

    /**
     * The JDBC URL that the test itself uses to clear and query the same database the settings
     * file points the action at.
     */
    private static final String URL = "jdbc:mysql://localhost:3306/welldb?user=welldb&password=welldb";
    /**
     * A relative path, so the file is written in the working directory; each test deletes it
     * afterwards.
     */
    private final Path settings = Path.of("DBAccess.properties");
    private final List<String> messages = new ArrayList<>();

    @AfterEach
    void removeSettings() throws Exception {
        Files.deleteIfExists(settings);
    }

    @Test
    void registersEachWellWithItsWellboreAndLogOnceAndUpdatesItAfter(@TempDir Path dir) throws Exception {
        try (Connection db = DriverManager.getConnection(URL)) {
            // Tables are emptied children first, following the id columns that the queries below
            // join on, so that each run starts from empty tables.
            for (String table : new String[]{"well_log", "well_bore", "well", "oil_field"}) {
                db.createStatement().executeUpdate("delete from " + table);
            }
        }
        ProjectFixture fx = new ProjectFixture(dir);
        // Gives "w1" the country, empty county and state, and extended info (company and
        // coordinates) that the action reads when it registers the well.
        addWellInfo(fx, fx.well);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        ObjWell second = ObjWell.Factory.newInstance();
        second.setUid("w2");
        second.setName("Well 2");
        // Both wells share the field "North", which must end up as a single oil_field row.
        second.setField("North");
        PB_Well_IO_Manager.getInstance(fx.path).addWellInProject(fx.name, "w2", "Well 2");
        addWellInfo(fx, second);
        PB_WellBore_IO_Manager.getInstance(fx.path).addWellBoreToWell(fx.name, "w2", "wb2", "Side bore", null);
        DataSeries rhob = new DataSeries("RHOB", UOMRegistry.getUnitCategoryForName("Density").getUom(),
                UOMRegistry.getUnitCategoryForName("Measured Depth").getUom(), false, true);
        // DataSeries.add takes the value first and the depth second, so this log spans depths 1500
        // to 2500.
        rhob.add(2.3, 1500);
        rhob.add(2.4, 2500);
        PB_Data_Accessor.getInstance(fx.path).addLogsToHDFandGetID(fx.project, new DataSeries[]{rhob}, "w2", "wb2",
                "imported", "org.witsml.schemas.x1Series.ObjLogs", "data.category.imported");
        Files.writeString(settings, "IPAddress=localhost\nPort=3306\nDataBase=welldb\nUserName=welldb\nPassword=welldb\n");

        register();
        // The second run checks that registering again adds no rows: each well must stay at
        // version 1 with one wellbore and one log.
        register();

        try (Connection db = DriverManager.getConnection(URL)) {
            assertEquals(List.of("Well 1|1|North", "Well 2|1|North"), rows(db, "select w.name, w.version, f.name from well w"
                    + " join oil_field f on f.id = w.oil_field_id order by w.name"));
            assertEquals(List.of("Main bore|Well 1", "Side bore|Well 2"), rows(db, "select b.name, w.name from well_bore b"
                    + " join well w on w.id = b.well_id order by b.name"));
            // Start and end depths are the first and last depths of each log: GR from 1000 to 2000
            // and RHOB from 1500 to 2500.
            assertEquals(List.of("GR|1000.0|2000.0|Main bore", "RHOB|1500.0|2500.0|Side bore"), rows(db, "select l.name, l.start_depth,"
                    + " l.end_depth, b.name from well_log l join well_bore b on b.id = l.well_bore_id order by l.name"));
            assertEquals(List.of("1"), rows(db, "select count(*) from oil_field"));
        }
        // The count in the message is the number of wells, 2, written with no space before the
        // text.
        assertEquals("2well(s) registered successfully", messages.get(messages.size() - 1));

        // The same settings with port 1 must end in the connection failure message rather than an
        // exception.
        Files.writeString(settings, "IPAddress=localhost\nPort=1\nDataBase=welldb\nUserName=welldb\nPassword=welldb\n");
        register();
        assertEquals("Database connection failed", messages.get(messages.size() - 1));
    }

    private static void addWellInfo(ProjectFixture fx, ObjWell well) {
        well.setCountry("Canada");
        well.setCounty("");
        well.setState("");
        PB_Well_IO_Manager.getInstance(fx.path).setWellInfo(fx.name, well.getUid(), well.xmlText());
        Well_Ext_Info info = new Well_Ext_Info();
        info.setCompany("Acme");
        info.setxCoordinate("45.2");
        info.setyCoordinate("-60.5");
        PB_Well_IO_Manager.getInstance(fx.path).setWellExtInfo(fx.name, well.getUid(), JAXBContext_Converter.getObjectInfoAsString(info));
    }

    /** Runs the action, noting the message of each dialog it shows and closing it. */
    private void register() {
        // Polls every 100 ms for a showing dialog that holds a JOptionPane, keeps its message and
        // disposes it, so that performAction cannot stay blocked on a box.
        Timer answer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? SwingTestSupport.find(w, JOptionPane.class) : null;
                if (pane != null) {
                    messages.add(String.valueOf(pane.getMessage()));
                    w.dispose();
                }
            }
        });
        answer.start();
        try {
            // Runs on the test thread; the timer's lambda runs on the event thread.
            SystemAction.get(LoadToDatabaseAction.class).performAction();
        } finally {
            // The timer is stopped even when the action throws, so that it does not poll during
            // later runs.
            answer.stop();
        }
    }

    /**
     * Returns one string per row, with the columns joined by "|". For example, a row ("GR",
     * 1000.0, 2000.0, "Main bore") becomes "GR|1000.0|2000.0|Main bore".
     */
    private static List<String> rows(Connection db, String query) throws Exception {
        List<String> rows = new ArrayList<>();
        try (ResultSet rs = db.createStatement().executeQuery(query)) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
