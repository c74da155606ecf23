/*
 * Exercises the data browser's popup jobs by reaching the browser panel's private menu items
 * through reflection and clicking them with a node selected, as a right click would. Before each
 * test, a fixture project gets two logs on wellbore wb1 of well w1, and a browser is built and
 * loaded on the event thread. A timer answers each modal dialog in turn with a scripted step, such
 * as typing a name, pressing a button or choosing a file. It also records each dialog's message or
 * title. Results are checked in the project file through the IO managers and in the tree labels,
 * often after reloading the tree from the file.
 */
package com.prinonex.well.common.ui.panels;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.melsatix.dataorg.MelsaTix_Manager;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_Project_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.Dialogs.ExportWellboreLogs;
import com.prinonex.well.common.ui.actions.RemoveView_Action;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.Component;
import java.awt.Window;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import ncsa.hdf.object.h5.H5File;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

import static org.junit.jupiter.api.Assertions.*;

/** The popup-menu jobs of the data browser, run by clicking their items in the browser the start fills. */
class DataBrowserPanelTest {

    /**
     * Label paths from the browser root to the well node and to the main bore node. node() follows
     * them child by child.
     */
    private static final String[] WELL = {"Field A", "Wells", "Well 1"};
    private static final String[] BORE = {"Field A", "Wells", "Well 1", "Wellbores", "Main bore"};
    /**
     * A new temp directory for each test, holding that test's project.
     */
    @TempDir
    Path dir;
    private ProjectFixture fx;
    private String gr;
    private DataBrowserPanel browser;
    /**
     * One entry for each modal dialog seen by click, in order, across all clicks in a test.
     */
    private final List<String> shown = new ArrayList<>();

    @BeforeEach
    void startWithTwoLogs() throws Exception {
        fx = new ProjectFixture(dir);
        // GR reads 60 at 1000 and 90 at 2000. Its id is kept for the track check.
        gr = fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        fx.addLog("DT", "Slowness", 1000, 140, 2000, 120);
        System.setProperty("openingproject", "false");
        SwingUtilities.invokeAndWait(() -> {
            DataBrowserTopComponent window = new DataBrowserTopComponent();
            // The browser window is built and filled but never opened.
            window.insertProjectsInDataBrowserTree(fx.project.getHdfFile(), List.of(fx.name));
            window.loadDataBrowserHierarchyToProject();
            browser = window.getDataBrowserPanel();
        });
    }

    @Test
    void renameLogRenamesItInTheFileAndTheTree() throws Exception {
        click("renameLog", node(BORE, "Logs", "GR"), type("Gamma"));
        assertEquals(List.of("DT", "Gamma"), logs("wb1"));
        assertEquals("[DT, Gamma]", labels(BORE, "Logs"));
    }

    @Test
    void renameLogAsksAgainForATakenNameAndRefusesASlash() throws Exception {
        // DT is taken, so the action asks again and accepts GR2. shown holds the rename dialog,
        // the clash message and then the second rename dialog.
        click("renameLog", node(BORE, "Logs", "GR"), type("DT"), type("GR2"));
        assertEquals("Log - DT is already present. Please enter a new log name", shown.get(1));
        // The slash is refused with a message that quotes the name with a leading space. OK
        // dismisses it and the log keeps the name GR2.
        click("renameLog", node(BORE, "Logs", "GR2"), type("a/b"), press("OK"));
        assertEquals("\" a/b\" is not a valid log name", shown.get(3));
        assertEquals(List.of("DT", "GR2"), logs("wb1"));
    }

    @Test
    void renameWellboreRenamesItButNotToTheNameOfAnotherWellbore() throws Exception {
        addSecondWellbore();
        // The first name differs from the other wellbore's name only in case. It is refused by
        // showing the rename dialog again, and the second name is accepted.
        click("renameWellbore", node(BORE), type("second BORE"), type("Side bore"));
        assertEquals(List.of("Rename Wellbore", "Rename Wellbore"), shown);
        assertEquals("Side bore", wellbores().getWellboreNameForWellboreID(fx.name, "w1", fx.path, "wb1"));
        // The renamed bore keeps its place before the second bore.
        assertEquals("[Side bore, Second bore]", labels(WELL, "Wellbores"));
    }

    @Test
    void removeWellboreRemovesItAndMakesTheOtherActive() throws Exception {
        addSecondWellbore();
        // OK confirms the removal. The remaining bore then becomes active.
        click("removeWellbore", node(BORE), press("OK"));
        assertEquals(List.of("wb2"), wellbores().getWellboreNodesList(fx.path, fx.name, "w1"));
        assertEquals("wb2", fx.project.getActiveWellbore("w1"));
        assertEquals("[Second bore]", labels(WELL, "Wellbores"));
    }

    @Test
    void removeWellboreWorksOnAWellNotShownSinceTheStart() throws Exception {
        addSecondWellbore();
        // Reopens the project as after a restart, so this well has not been shown since the start.
        MelsaTix_Manager.getInstance().openProject(fx.path);
        click("removeWellbore", node(WELL, "Wellbores", "Second bore"), press("OK"));
        assertEquals(List.of("wb1"), wellbores().getWellboreNodesList(fx.path, fx.name, "w1"));
        assertEquals("[Main bore]", labels(WELL, "Wellbores"));
    }

    @Test
    void theOnlyWellboreOfAWellIsNotRemoved() throws Exception {
        // With only one wellbore, the action only warns, and the OK answer goes to that warning.
        click("removeWellbore", node(BORE), press("OK"));
        assertEquals(List.of("Well Should have atleast one Wellbore"), shown);
        assertEquals(List.of("wb1"), wellbores().getWellboreNodesList(fx.path, fx.name, "w1"));
    }

    @Test
    void removeLogDeletesItFromTheFileAndTheTree() throws Exception {
        click("removeLog", node(BORE, "Logs", "GR"), press("Yes"));
        assertEquals(List.of("DT"), logs("wb1"));
        assertEquals("[DT]", labels(BORE, "Logs"));
    }

    @Test
    void duplicateWellboreCopiesItWithItsLogs() throws Exception {
        click("duplicateWellbore", node(BORE), type("Copy bore"));
        List<String> ids = new ArrayList<>(wellbores().getWellboreNodesList(fx.path, fx.name, "w1"));
        // The copy's id is unknown, so it is taken as the id that remains once wb1 is removed.
        ids.remove("wb1");
        assertEquals(List.of("DT", "GR"), logs(ids.get(0)));
        assertEquals("[Copy bore, Main bore]", labels(WELL, "Wellbores"));
        // The export dialog for the copy lists both logs, so other dialogs see the copy's logs
        // too.
        assertEquals(2, SwingTestSupport.find(new ExportWellboreLogs(null, false, "w1", ids.get(0)), JTable.class).getRowCount());
    }

    @Test
    void duplicateLogCopiesItUnderTheNewName() throws Exception {
        click("duplicateLog", node(BORE, "Logs", "GR"), type("GR copy"));
        assertEquals(List.of("DT", "GR", "GR copy"), logs("wb1"));
    }

    @Test
    void moveLogMovesItToTheChosenWellbore() throws Exception {
        addSecondWellbore();
        SwingUtilities.invokeAndWait(() -> {
            // The move-log submenu is filled by updateLogPopUp, so it is driven here directly
            // instead of through click.
            browser.selectedNode = node(BORE, "Logs", "GR");
            browser.updateLogPopUp();
            // The only entry is the other wellbore.
            JMenuItem target = (JMenuItem) browser.getMoveLog().getMenuComponent(0);
            assertEquals("Second bore", target.getText());
            target.doClick(0);
        });
        assertEquals(List.of("DT"), logs("wb1"));
        assertEquals(List.of("GR"), logs("wb2"));
        assertEquals("[GR]", labels(WELL, "Wellbores", "Second bore", "Logs"));
    }

    @Test
    void showLogAddsItsTrackToTheOpenWellAndHideLogTakesItAway() throws Exception {
        // A well window on wb1 with a log panel, where the shown log's track should appear.
        WellTopComponent well = new WellTopComponent(new WeakReference<>(fx.well));
        SwingUtilities.invokeAndWait(() -> {
            well.setCurrentPanel(new Xkria_Log_Master_Panel("w1", "wb1", true));
            well.setActiveBoreID("wb1");
            well.open();
        });
        try {
            click("showLogMenu", node(BORE, "Logs", "GR"));
            // The new track's first input id is the GR log's id.
            assertEquals(List.of(gr), tracks(well));
            click("hideLogFromDisplay", node(BORE, "Logs", "GR"));
            assertEquals(List.of(), tracks(well));
        } finally {
            SwingUtilities.invokeAndWait(well::close);
        }
    }

    @Test
    void showWellOpensTheCurrentViewOfTheWellboreWithItsTracks() throws Exception {
        WellTopComponent closed = fx.openWellWindow(true);
        // The number of tracks the fixture's window shows, used as the expected count after the
        // well is reopened from the browser.
        int shown = ((Xkria_Log_Master_Panel) closed.getCurrentPanel()).getChartCollectionPanel().getComponentCount();
        SwingUtilities.invokeAndWait(closed::close);
        try {
            click("showWellMenuItem", node(WELL));
            // Lets the window opened by the click finish on the event thread before the registry
            // is read.
            SwingUtilities.invokeAndWait(() -> { });
            WellTopComponent well = (WellTopComponent) WindowManager.getDefault().getRegistry().getActivated();
            assertTrue(well.getHtmlDisplayName().contains("Well 1_Main bore [Default View]"), well.getHtmlDisplayName());
            assertTrue(shown > 3);
            assertEquals(shown, ((Xkria_Log_Master_Panel) well.getCurrentPanel()).getChartCollectionPanel().getComponentCount());
        } finally {
            ProjectFixture.closeWellWindows();
        }
    }

    @Test
    void showWellAfterRemoveViewOpensTheFirstViewLeft() throws Exception {
        // A second view, Main, exists besides the default view.
        XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb1", fx.path, "Main");
        try {
            click("showWellMenuItem", node(WELL));
            SwingUtilities.invokeAndWait(() -> { });
            XKria_View_Manager.getInstance().createView(fx.name, "w1", "wb1", fx.path, "Temp");
            // Answers Yes to the removal confirmation while the action runs.
            Timer yes = SwingTestSupport.answerDialogs("Yes");
            try {
                SystemAction.get(RemoveView_Action.class).performAction();
            } finally {
                yes.stop();
            }
            ProjectFixture.closeWellWindows();
            click("showWellMenuItem", node(WELL));
            SwingUtilities.invokeAndWait(() -> { });
            WellTopComponent well = (WellTopComponent) WindowManager.getDefault().getRegistry().getActivated();
            // After closing and reopening the well, the window shows Main.
            assertTrue(well.getHtmlDisplayName().contains("Well 1_Main bore [Main]"), well.getHtmlDisplayName());
        } finally {
            ProjectFixture.closeWellWindows();
        }
    }

    @Test
    void viewCrossPlotTwiceShowsTheCorrelationOnce() throws Exception {
        // Writes a correlation dataset straight into the HDF5 file, then reloads the tree so it
        // appears under Correlations.
        H5File file = new H5File(fx.path);
        file.open();
        PrinonexHDF_FileIO2.writeStringDataset(file, "/" + fx.name + "/Correlations/Gardner",
                "<ScientificEquationWithPath><equation>0.23*x^0.25</equation></ScientificEquationWithPath>");
        file.close();
        reload();
        WellTopComponent well = fx.openWellWindow(true);
        try {
            int tracks = ((Xkria_Log_Master_Panel) well.getCurrentPanel()).getChartCollectionPanel().getComponentCount();
            click("viewCrossPlotMenu", node("Field A", "Correlations", "Gardner"));
            click("viewCrossPlotMenu", node("Field A", "Correlations", "Gardner"));
            // The second click only warns, so the panel gains one track in all.
            assertEquals(List.of("The cross plot is shown already."), shown);
            assertEquals(tracks + 1, ((Xkria_Log_Master_Panel) well.getCurrentPanel()).getChartCollectionPanel().getComponentCount());
        } finally {
            ProjectFixture.closeWellWindows();
        }
    }

    @Test
    void exportLogAsTextWritesTheDepthAndValueRows() throws Exception {
        Path file = dir.resolve("gr.txt");
        // Filter 0 saves text, and OK dismisses the success message.
        click("exportLog", node(BORE, "Logs", "GR"), save(file, 0), press("OK"));
        // A header row with units, then tab-separated rows with three decimals; each value is
        // padded to three integer digits, so 60 becomes 060.000.
        assertEquals(List.of("Measured Depth\tGR", "ft\tgAPI", "1000.000\t060.000", "2000.000\t090.000"), Files.readAllLines(file));
        // shown[0] is the file chooser's title and shown[1] the success message.
        assertEquals("Log is exported successfully at " + file, shown.get(1));
    }

    @Test
    void exportLogAsLasWritesTheHeaderAndARowEveryHalfFoot() throws Exception {
        // A company set in the well's extended info is expected in the LAS header.
        Well_Ext_Info info = new Well_Ext_Info();
        info.setCompany("Acme");
        PB_Well_IO_Manager.getInstance(fx.path).setWellExtInfo(fx.name, "w1", JAXBContext_Converter.getObjectInfoAsString(info));
        Path file = dir.resolve("gr.las");
        click("exportLog", node(BORE, "Logs", "GR"), save(file, 1));
        String las = Files.readString(file);
        assertTrue(las.contains(" COMP .           Acme "), las);
        // Rows come every 0.5: 1000.0 and 1000.5 both carry 60.
        assertTrue(las.contains("~A\tDepth\tGR\t\n1000.0\t60.0\t\n1000.5\t60.0\t\n"), las);
        // The file ends with the row 1999.5 at 90, so no row for 2000 is written.
        assertTrue(las.endsWith("\n1999.5\t90.0\t\n"), las);
    }

    @Test
    void addGroupAddsAFolderThatTheProjectKeeps() throws Exception {
        click("addGroupMenu", node(BORE, "Logs"), type("Picked"));
        // Reloading from the file shows the folder was stored, not only added to the tree.
        reload();
        assertEquals("[DT, GR, Picked]", labels(BORE, "Logs"));
    }

    @Test
    void renameGroupAndRemoveFolderChangeTheFolderForGood() throws Exception {
        click("addGroupMenu", node(BORE, "Logs"), type("Picked"));
        click("renameGroupMenuItem", node(BORE, "Logs", "Picked"), type("Core"));
        reload();
        assertEquals("[DT, GR, Core]", labels(BORE, "Logs"));
        // Yes confirms removing the folder.
        click("removeFolderMenu", node(BORE, "Logs", "Core"), press("Yes"));
        reload();
        assertEquals("[DT, GR]", labels(BORE, "Logs"));
    }

    @Test
    void sortOrdersTheChildrenAndTheProjectKeepsTheOrder() throws Exception {
        // The descending order is checked after a reload; the ascending order is checked without
        // one.
        click("sortDescending", node(BORE, "Logs"));
        reload();
        assertEquals("[GR, DT]", labels(BORE, "Logs"));
        click("sortAscending", node(BORE, "Logs"));
        assertEquals("[DT, GR]", labels(BORE, "Logs"));
    }

    @Test
    void expandActiveWellboreOpensItsData() throws Exception {
        // Collapses the root row so the expansion comes only from the menu item.
        SwingUtilities.invokeAndWait(() -> browser.getTree().collapseRow(0));
        click("expandActiveWellboreMenuItem", node(WELL));
        assertTrue(browser.getTree().isExpanded(new TreePath(node(BORE, "Logs").getPath())));
    }

    @Test
    void collapseAllAndExpandChildrenActOnTheNodesBelow() throws Exception {
        TreePath logs = new TreePath(node(BORE, "Logs").getPath());
        // Collapses the nodes below the well but leaves the well itself expanded.
        click("collapseAllMenuItem", node(WELL));
        assertFalse(browser.getTree().isExpanded(logs));
        assertTrue(browser.getTree().isExpanded(new TreePath(node(WELL).getPath())));
        click("expandChildsMenuItem", node(WELL));
        assertTrue(browser.getTree().isExpanded(logs));
    }

    @Test
    void showProjectInfoShowsTheSummaryAndTheLocation() throws Exception {
        String[] text = new String[2];
        // Reads the summary and the path field of the info dialog, then closes it.
        click("showProjectInfo", node("Field A"), d -> {
            text[0] = SwingTestSupport.find(d, JEditorPane.class).getText();
            text[1] = SwingTestSupport.find(d, JTextField.class).getText();
            d.dispose();
        });
        assertTrue(text[0].contains("Well 1: Main bore"), text[0]);
        assertEquals(fx.path, text[1]);
    }

    @Test
    void renameProjectGivesItANewDisplayName() throws Exception {
        click("renameProject", node("Field A"), type("Field B"));
        // The method name is spelled as the API has it.
        assertEquals("Field B", PB_Project_IO_Manager.getInstance(fx.path).getPorjectNodesListWithNames(fx.path).get(fx.name));
        assertNotNull(node("Field B"));
        // The main window title ends with the new name plus the project extension.
        assertTrue(WindowManager.getDefault().getMainWindow().getTitle().endsWith("Field B.melsatix"));
        reload();
        assertNotNull(node("Field B"));
    }

    @Test
    void showWellInfoAfterARestartOpensTheInformationWizardOfTheWell() throws Exception {
        // Reopens the project as after a restart. The information wizard may open after the click
        // returns, and click waits for its answer to be used.
        MelsaTix_Manager.getInstance().openProject(fx.path);
        click("showWellInfo", node(WELL), JDialog::dispose);
        assertEquals(List.of("Well 1  Information"), shown);
    }

    private void addSecondWellbore() throws Exception {
        wellbores().addWellBoreToWell(fx.name, "w1", "wb2", "Second bore", null);
        reload();
    }

    private void reload() throws Exception {
        // Rebuilds the tree from the project file.
        SwingUtilities.invokeAndWait(browser::loadDatabrowserHierarchy);
    }

    private List<String> logs(String wellbore) {
        List<String> logs = new ArrayList<>(PB_Log_IO_Manager.getInstance(fx.path).getLogList(fx.name, "w1", wellbore));
        // Sorted into natural order, so the assertions do not depend on stored order.
        logs.sort(null);
        return logs;
    }

    private PB_WellBore_IO_Manager wellbores() {
        return PB_WellBore_IO_Manager.getInstance(fx.path);
    }

    /**
     * Collects the first input id of each compare-result chart inside a resizable wrapper. Other
     * components are skipped.
     */
    private static List<String> tracks(WellTopComponent well) {
        List<String> ids = new ArrayList<>();
        for (Component c : ((Xkria_Log_Master_Panel) well.getCurrentPanel()).getChartCollectionPanel().getComponents()) {
            if (c instanceof Resizable && ((Resizable) c).getComp() instanceof CompareResultChartPanel) {
                ids.add(((CompareResultChartPanel) ((Resizable) c).getComp()).getInputIDs().get(0));
            }
        }
        return ids;
    }

    private DefaultMutableTreeNode node(String[] labels, String... more) {
        DefaultMutableTreeNode node = node(labels);
        for (String label : more) {
            node = child(node, label);
        }
        return node;
    }

    private DefaultMutableTreeNode node(String... labels) {
        DefaultMutableTreeNode node = browser.getRoot();
        for (String label : labels) {
            node = child(node, label);
        }
        return node;
    }

    /**
     * Matches trimmed labels. Returns null for a missing label or a null parent, so a wrong path
     * yields null and the caller fails later.
     */
    private static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String label) {
        for (int i = 0; node != null && i < node.getChildCount(); i++) {
            if (node.getChildAt(i).toString().trim().equals(label)) {
                return (DefaultMutableTreeNode) node.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Child labels in tree order, untrimmed, formatted by List.toString, for example "[DT, GR]".
     */
    private String labels(String[] labels, String... more) {
        DefaultMutableTreeNode node = node(labels, more);
        List<String> children = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) {
            children.add(node.getChildAt(i).toString());
        }
        return children.toString();
    }

    /**
     * Selects the node as the right click does and clicks the popup item, answering each modal
     * dialog that shows up with the next answer (closing it when none is left) and noting its
     * message, or its title, in shown. Returns when all answers are given.
     */
    @SafeVarargs
    private void click(String item, DefaultMutableTreeNode node, Consumer<JDialog>... answers) throws Exception {
        // Name of a private menu-item field. A wrong name throws NoSuchFieldException.
        Field field = DataBrowserPanel.class.getDeclaredField(item);
        field.setAccessible(true);
        JMenuItem menuItem = (JMenuItem) field.get(browser);
        // Index of the next answer, kept in an array so the timer lambda can change it.
        int[] next = {0};
        Timer timer = new Timer(150, e -> {
            for (Window w : Window.getWindows()) {
                // Each tick handles every visible modal dialog. An option pane adds its message to
                // shown; any other dialog adds its title.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    JOptionPane pane = SwingTestSupport.find(w, JOptionPane.class);
                    shown.add(pane != null ? String.valueOf(pane.getMessage()) : ((JDialog) w).getTitle());
                    // Once the answers run out, further dialogs are disposed without an answer.
                    if (next[0] < answers.length) {
                        answers[next[0]++].accept((JDialog) w);
                    } else {
                        w.dispose();
                    }
                }
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Sets both the tree selection and the panel's selectedNode, which the right click
                // would set.
                browser.getTree().setSelectionPath(new TreePath(node.getPath()));
                browser.selectedNode = node;
                menuItem.doClick(0);
            });
            // an item may leave its dialog for later (the well information wizard)
            for (int i = 0; i < 100 && next[0] < answers.length; i++) {
                // Polls up to 100 times at 100 ms, about 10 seconds, until every answer has been
                // used.
                Thread.sleep(100);
            }
        } finally {
            timer.stop();
        }
    }

    private static Consumer<JDialog> type(String text) {
        return d -> {
            // The dialog's first text field takes the text, and OK submits it.
            SwingTestSupport.find(d, JTextField.class).setText(text);
            SwingTestSupport.button(d, "OK").doClick(0);
        };
    }

    private static Consumer<JDialog> press(String button) {
        return d -> SwingTestSupport.button(d, button).doClick(0);
    }

    /** Saves to the file with the file chooser's filter of the index (0 text, 1 LAS). */
    private static Consumer<JDialog> save(Path file, int filter) {
        return d -> {
            JFileChooser chooser = SwingTestSupport.find(d, JFileChooser.class);
            chooser.setFileFilter(chooser.getChoosableFileFilters()[filter]);
            chooser.setSelectedFile(file.toFile());
            // Accepts the chosen file as the chooser's approve button would.
            chooser.approveSelection();
        };
    }
}
