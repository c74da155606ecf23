/*
 * Drives each node menu item of the generic data browser the way a user does, then checks the
 * effect on the project file, the tree or the dialogs shown. Each test builds a project in a
 * temporary folder, stores the items the menu acts on, opens the browser fixture and calls choose.
 * A timer in choose hands every modal dialog to an answer. note records each dialog in shown and
 * its message in messages at the same index, and closeBrowser shuts the window after each test.
 */
package com.melsatix.databrowser.ui.popupmenus;

import com.melsatix.databrowser.GenericDataBrowserFixture;
import com.melsatix.databrowser.util.PB_DataBrowser_Tree_Utility;
import com.prinonex.common.ui.dialogs.ReadImageFileDialog;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.scanner.ui.dialogs.Pdf_ImportDialog;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.Dialogs.DatabrowserGroupDepthFilterDialog;
import com.prinonex.well.common.ui.Dialogs.ReadExcelFileDialog;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.actions.AddCoreArea_Action;
import com.prinonex.xkria.energy.plots.mod.CoreAreaCompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;
import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static com.melsatix.databrowser.GenericDataBrowserFixture.node;
import static org.junit.jupiter.api.Assertions.*;

/** The items of the node menus of the generic data browser, chosen by right-clicking a node as the user does. */
class DataBrowserPopupMenuTest {

    private static final String MAIN = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

    private final GenericDataBrowserFixture browser = new GenericDataBrowserFixture();
    private final List<JDialog> shown = new ArrayList<>();
    /**
     * Holds the option pane message of each dialog in shown, or null for a dialog with no option
     * pane, so the indexes of the two lists match.
     */
    private final List<Object> messages = new ArrayList<>();

    @Test
    void renameLogRenamesItInTheFileAndTheTree(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        String uid = fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        browser.open();
        PBIdentifiableNode gr = node("GR");

        choose(gr, "Rename Log", d -> {
            SwingTestSupport.find(d, JTextField.class).setText("GR_CORR");
            SwingTestSupport.button(d, "OK").doClick();
        });

        PB_Log_IO_Manager logs = PB_Log_IO_Manager.getInstance(fx.path);
        assertEquals(List.of("GR_CORR"), logs.getLogList(fx.name, "w1", "wb1"));
        // The uid must stay the same across the rename, so only the log's name and path change.
        assertEquals(uid, logs.getLogUIDForLogName(fx.name, "w1", "wb1", "GR_CORR"));
        assertEquals("GR_CORR", gr.toString());
        // The node must carry the path the file now gives for GR_CORR, not its old one.
        assertEquals(logs.getLogPath(fx.name, "w1", "wb1", "GR_CORR"), gr.getHdfPath());
    }

    @Test
    void removeLogRemovesItFromTheFileAndTheTreeOnceConfirmed(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        fx.addLog("DT", "Slowness", 1000, 140, 2000, 120);
        browser.open();
        PBIdentifiableNode gr = node("GR");

        // Yes answers the confirmation; DT stays in the file to show that only the chosen log
        // goes.
        choose(gr, "Remove Log", d -> SwingTestSupport.button(d, "Yes").doClick());

        assertEquals(List.of("DT"), PB_Log_IO_Manager.getInstance(fx.path).getLogList(fx.name, "w1", "wb1"));
        // A null parent means the node was taken out of the tree.
        assertNull(gr.getParent());
    }

    @Test
    void removeItemDeletesTheImageAndTakesItOffTheCoreTrackOfItsWell(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        String group = storeCoreImage(fx, dir);
        // The well window, its master panel and a core area track are set up on the event thread,
        // so the image is on the track before the item is removed; the assertion after this block
        // checks that precondition.
        WellTopComponent window = new WellTopComponent(new WeakReference<>(fx.well));
        CoreAreaCompareResultChartPanel[] track = new CoreAreaCompareResultChartPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            Xkria_Log_Master_Panel master = Xkria_Log_Master_Panel.getMasterPanel("w1", fx.wellboreId, true);
            window.setActiveBoreID(fx.wellboreId);
            window.setCurrentPanel(master);
            window.open();
            AddCoreArea_Action add = SystemAction.get(AddCoreArea_Action.class);
            add.addTrackToMasterPanel(master, null, null);
            track[0] = add.getPanel();
            track[0].addWellboreImages();
        });
        assertTrue(track[0].getViewLayoutSetings().contains("core1"));
        browser.open();

        // The window is closed in finally so it does not stay open when choose fails.
        try {
            choose(node("core1"), "Remove Item", this::note);
        } finally {
            SwingUtilities.invokeAndWait(window::close);
        }

        assertNull(PrinonexHDF_FileIO.getBufferedImage(fx.path, group, "core1"));
        // An empty images list shows the image left the track's layout as well as the file.
        assertEquals("{\"images\":[]}", track[0].getViewLayoutSetings());
    }

    @Test
    void readImageFileShowsTheStoredImage(@TempDir Path dir) throws Exception {
        storeCoreImage(new ProjectFixture(dir), dir);
        browser.open();

        choose(node("core1"), "Read Image File", this::note);

        assertTrue(shown.get(0) instanceof ReadImageFileDialog);
        // A width of 30 matches the 30 by 20 image that storeCoreImage wrote, so the dialog holds
        // the stored image.
        assertEquals(30, ((BufferedImage) SwingTestSupport.field(shown.get(0), "image")).getWidth());
    }

    @Test
    void removeFileDeletesTheDocumentFromTheProject(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        String doc = document(fx, dir.resolve("report.docx"), "text");
        browser.open();

        choose(node("report.docx"), "Remove File", this::note);

        assertNull(PrinonexHDF_FileIO2.getDatasetasString(fx.path, doc));
    }

    @Test
    void openFileShowsAPdfInThePdfDialogAndWarnsOfAMissingFile(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        document(fx, dir.resolve("report.pdf"), "%PDF-1.4");
        document(fx, dir.resolve("gone.docx"), "text");
        // The file is deleted only after it is linked, so the project still lists gone.docx but
        // its path leads to no file.
        Files.delete(dir.resolve("gone.docx"));
        browser.open();

        choose(node("report.pdf"), "Open File", this::note);
        choose(node("gone.docx"), "Open File", this::note);

        assertTrue(shown.get(0) instanceof Pdf_ImportDialog);
        assertTrue(shown.get(0).getTitle().endsWith("report.pdf"));
        // Index 1 is the dialog from the second choose, because the PDF dialog was recorded first.
        assertEquals("Missing File", shown.get(1).getTitle());
        assertEquals("File: gone.docx is missing. Please check the path", messages.get(1));
    }

    @Test
    void readExcelFileShowsTheSheetsOfAWorkbookOnly(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        Path xlsx = dir.resolve("tops.xlsx");
        // Builds by hand the smallest workbook this test needs. It has a workbook part naming one
        // sheet, Tops, and a relationship pointing rId1 at the sheet part. Row 1 of the sheet
        // holds the inline string Top in A1 and the number 1500 in B1.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(xlsx.toFile()))) {
            entry(zip, "xl/workbook.xml", "<workbook xmlns='" + MAIN + "' xmlns:r='http://schemas.openxmlformats.org/officeDocument/2006/relationships'>"
                    + "<sheets><sheet name='Tops' sheetId='1' r:id='rId1'/></sheets></workbook>");
            entry(zip, "xl/_rels/workbook.xml.rels", "<Relationships xmlns='http://schemas.openxmlformats.org/package/2006/relationships'>"
                    + "<Relationship Id='rId1' Target='worksheets/sheet1.xml'/></Relationships>");
            entry(zip, "xl/worksheets/sheet1.xml", "<worksheet xmlns='" + MAIN + "'><sheetData><row r='1'>"
                    + "<c r='A1' t='inlineStr'><is><t>Top</t></is></c><c r='B1'><v>1500</v></c></row></sheetData></worksheet>");
        }
        // Null text leaves the zip just written untouched instead of overwriting it with plain
        // text.
        document(fx, xlsx, null);
        document(fx, dir.resolve("notes.txt"), "text");
        browser.open();

        choose(node("tops.xlsx"), "Read Excel File", this::note);
        choose(node("notes.txt"), "Read Excel File", this::note);

        // Only one dialog was recorded, so choosing the item on the text file showed no modal
        // dialog.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof ReadExcelFileDialog);
        JTable sheet = SwingTestSupport.find(shown.get(0), JTable.class);
        assertEquals("Top", sheet.getValueAt(0, 0));
        // The numeric cell comes back as the string 1500.
        assertEquals("1500", sheet.getValueAt(0, 1));
    }

    @Test
    void showInfoNodeChartOpensTheChartOfTheNodeUnderItsName(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        String path = fx.wellborePath() + "/Info_Nodes/n1";
        PrinonexHDF_FileIO2.writeStringDataset(fx.project.getHdfFile(), path, "{\"value\":["
                + "{\"key\":\"1000\",\"value\":[{\"key\":\"Lithology\",\"value\":\"Sand\"}]},"
                + "{\"key\":\"1010\",\"value\":[{\"key\":\"Lithology\",\"value\":\"Shale\"}]}]}");
        // The test finds the node by the name given in this node_name attribute.
        PrinonexHDF_FileIO2.addAttributeToNode(fx.project.getHdfFile(), path, new String[]{"node_name"}, new String[]{"Core description"});
        browser.open();
        InfoNodePopupMenu menu = PB_DataBrowser_Tree_Utility.getDataBrowserPopupMenu().getInfoNodePopupMenu();

        choose(node("Core description"), "Show Info Node Chart", this::note);

        try {
            // The chart dialog must still be showing after choose returns. note disposes only
            // modal dialogs, so this holds only for a dialog that is not modal. The finally block
            // disposes it.
            assertTrue(menu.chartDialog.isShowing());
            assertEquals("Core description", menu.chartDialog.getTitle());
            assertEquals(2, SwingTestSupport.find(menu.chartDialog, ChartPanel.class).getChart().getXYPlot().getSeriesCount());
        } finally {
            SwingUtilities.invokeAndWait(menu.chartDialog::dispose);
        }
    }

    @Test
    void filterImagesKeepsOnlyTheCoreSamplesAndThinSectionsInTheDepthRange(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve("core.png").toFile());
        for (String group : new String[]{"Core_Samples", "Thin_Sections"}) {
            for (int depth : new int[]{1000, 1100, 1200}) {
                // Stores three images per group at depths 1000, 1100 and 1200, each 10 long, all
                // from the same PNG.
                PrinonexHDF_FileIO.appendBufferedImage(fx.path, fx.wellborePath() + "/" + group, group + depth,
                        dir.resolve("core.png").toString(), depth, 10);
            }
        }
        browser.open();
        // Records the filter dialog, sets the range 1050 to 1150 through its fields and presses
        // Filter. The field lookup throws a checked exception, which is rethrown unchecked because
        // a Consumer cannot throw it.
        Consumer<JDialog> filter = d -> {
            shown.add(d);
            try {
                ((JTextField) SwingTestSupport.field(d, "fromField")).setText("1050");
                ((JTextField) SwingTestSupport.field(d, "toField")).setText("1150");
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            SwingTestSupport.button(d, "Filter").doClick();
        };

        choose(node("Core_Samples"), "Filter Images", filter);
        choose(node("Thin_Sections"), "Filter Images", filter);

        assertTrue(shown.get(0) instanceof DatabrowserGroupDepthFilterDialog);
        assertEquals("Core_Samples", shown.get(0).getTitle());
        // Of 1000-1010, 1100-1110 and 1200-1210, only 1100-1110 lies inside 1050-1150, so one node
        // is left in each group.
        assertEquals("[Core_Samples1100]", Collections.list(node("Core_Samples").children()).toString());
        assertEquals("[Thin_Sections1100]", Collections.list(node("Thin_Sections").children()).toString());
    }

    /** A 30 by 20 core image at 1000-1010 of the wellbore's core samples, linked to the file it came from; returns its group. */
    private static String storeCoreImage(ProjectFixture fx, Path dir) throws Exception {
        Path png = dir.resolve("core1.png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        String group = fx.wellborePath() + "/Core_Samples";
        PrinonexHDF_FileIO.appendBufferedImage(fx.path, group, "core1", png.toString(), 1000, 10);
        return group;
    }

    /** A document file (written with the text unless null) linked in the wellbore's documents; returns its path in the project file. */
    private static String document(ProjectFixture fx, Path file, String text) throws Exception {
        // Writing is skipped for null, so a file that already exists, such as the workbook, keeps
        // its content.
        if (text != null) {
            Files.writeString(file, text);
        }
        String path = fx.wellborePath() + "/Documents/" + file.getFileName();
        PrinonexHDF_FileIO2.writeStringDataset(fx.project.getHdfFile(), path, "");
        // The empty dataset carries the file's location in its File Path attribute; the document
        // itself stays on disk.
        PrinonexHDF_FileIO2.addAttributeToNode(fx.project.getHdfFile(), path, new String[]{"File Path"}, new String[]{file.toString()});
        return path;
    }

    private static void entry(ZipOutputStream zip, String name, String xml) throws Exception {
        // Each putNextEntry closes the entry before it, and closing the stream finishes the last
        // one.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Notes the dialog and its message, if it has one, and closes it. */
    private void note(JDialog d) {
        // Searched for before dispose; when the dialog holds no option pane this is null, and null
        // is recorded as its message.
        JOptionPane pane = SwingTestSupport.find(d, JOptionPane.class);
        shown.add(d);
        messages.add(pane == null ? null : pane.getMessage());
        d.dispose();
    }

    @AfterEach
    void closeBrowser() throws Exception {
        browser.close();
    }

    /** Right-clicks the node, clicks the item of the menu that shows and hands each modal dialog shown meanwhile to the answer. */
    private static void choose(PBIdentifiableNode node, String item, Consumer<JDialog> answer) throws Exception {
        // Every 100 ms, on the event thread, hands each showing modal dialog to the answer. The
        // timer keeps firing while the invokeAndWait below is blocked in a modal dialog, because a
        // modal dialog keeps dispatching events. The answer must close the dialog, or it is handed
        // over again on the next tick.
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    answer.accept((JDialog) w);
                }
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                JTree tree = PB_DataBrowser_Tree_Utility.getTree();
                Rectangle r = tree.getPathBounds(new TreePath(node.getPath()));
                // A release with the popup trigger flag set, 20 pixels into the node's row at
                // mid-height, stands in for the user's right-click.
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 20, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
                JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
                // Clearing the selected path hides the popup, which is then used only to find the
                // item's button.
                MenuSelectionManager.defaultManager().clearSelectedPath();
                // The item's action runs inside this event-thread call, so choose returns only
                // once the action and every dialog it opened are done.
                SwingTestSupport.button(menu, item).doClick();
            });
        } finally {
            // The timer is stopped in finally so a failing step leaves no timer answering dialogs
            // in later tests.
            timer.stop();
        }
    }
}
