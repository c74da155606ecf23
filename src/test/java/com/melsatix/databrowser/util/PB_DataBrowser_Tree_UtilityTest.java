/*
 * Tests how the data browser tree reacts to the user. It checks which menu a right-click shows for
 * each kind of node, what a click on a wellbore makes active, and what the Delete key, renaming
 * and dragging do to the project file. Each test fills a project in a temporary folder, opens the
 * fixture, then acts through rightClick, answering or the real mouse; closeBrowser shuts the
 * window afterwards. answering runs work on the event thread while a timer answers each modal
 * dialog that opens.
 */
package com.melsatix.databrowser.util;

import com.melsatix.databrowser.GenericDataBrowserFixture;
import com.melsatix.databrowser.ui.popupmenus.DataBrowserPopupMenu;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.melsatix.io.PB_Log_IO_Manager;
import com.prinonex.melsatix.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.TreePath;
import ncsa.hdf.object.h5.H5File;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.melsatix.databrowser.GenericDataBrowserFixture.node;
import static org.junit.jupiter.api.Assertions.*;

class PB_DataBrowser_Tree_UtilityTest {

    private final GenericDataBrowserFixture browser = new GenericDataBrowserFixture();

    @Test
    void rightClickShowsTheMenuOfTheNodeKind(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        H5File file = fx.project.getHdfFile();
        String wb = fx.wellborePath();
        // Each stored dataset carries only the attribute the test pairs with a node kind: File
        // Path for documents and images, node_name for info nodes, and COREIMAGE_DEPTH for core
        // samples and thin sections.
        stored(file, wb + "/Documents/d1", "File Path", "/data/report.xlsx");
        // The upper-case extension must still get the image menu;
        // anImageAddedToTheProjectGetsTheImageMenu covers a lower-case one.
        stored(file, wb + "/Images/i1", "File Path", "/data/core.PNG");
        stored(file, wb + "/Info_Nodes/n1", "node_name", "Description");
        stored(file, wb + "/Core_Samples/c1", "COREIMAGE_DEPTH", "1000");
        stored(file, wb + "/Thin_Sections/t1", "COREIMAGE_DEPTH", "1000");
        browser.open();
        DataBrowserPopupMenu menus = PB_DataBrowser_Tree_Utility.getDataBrowserPopupMenu();

        assertSame(menus.getlogPopupMenu(), rightClick("GR"));
        assertSame(menus.getOfficePopupMenu(), rightClick("report.xlsx"));
        // The office menu must also hold the clicked node's file path.
        assertEquals("/data/report.xlsx", menus.getOfficePopupMenu().getFilePath());
        assertSame(menus.getImagePopupMenu(), rightClick("core.PNG"));
        assertEquals("/data/core.PNG", menus.getImagePopupMenu().getFilePath());
        assertSame(menus.getInfoNodePopupMenu(), rightClick("Description"));
        assertSame(menus.getCoreSampleGroupNodePopupMenu(), rightClick("Core_Samples"));
        assertSame(menus.getThinSectionGroupNodePopupMenu(), rightClick("Thin_Sections"));
        assertSame(menus.getWellPopupMenu(), rightClick("Well 1"));
        assertSame(menus.getWellborePopupMenu(), rightClick("Main bore"));
        // The Logs group gets no menu, but the right-click still selects it.
        assertNull(rightClick("Logs"));
        assertSame(node("Logs"), PB_DataBrowser_Tree_Utility.getSelectedNode());
    }

    @Test
    void anImageAddedToTheProjectGetsTheImageMenu(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve("core.png").toFile());
        // Stored as a project image without depth, not as a hand-written dataset as in the first
        // test.
        PrinonexHDF_FileIO.appendBufferedImage(fx.path, fx.wellborePath() + "/Images", "core.png", dir.resolve("core.png").toString());
        browser.open();

        assertSame(PB_DataBrowser_Tree_Utility.getDataBrowserPopupMenu().getImagePopupMenu(), rightClick("core.png"));
    }

    @Test
    void clickingAWellboreMakesItAndItsWellActive(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        PB_WellBore_IO_Manager.getInstance(fx.path).addWellBoreToWell(fx.name, "w1", "wb2", "Side bore", null);
        browser.open();

        SwingUtilities.invokeAndWait(() -> {
            JTree tree = PB_DataBrowser_Tree_Utility.getTree();
            TreePath path = new TreePath(node("Side bore").getPath());
            Rectangle r = tree.getPathBounds(path);
            // The path is selected before the click, and the click is a plain left click, not a
            // popup trigger.
            tree.setSelectionPath(path);
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 20, r.y + 5, 1, false, MouseEvent.BUTTON1));
        });

        assertEquals("w1", fx.project.getActiveWell().getUid());
        // The click must make wb2 the active wellbore of w1 in place of wb1.
        assertEquals("wb2", fx.project.getActiveWellbore("w1"));
    }

    @Test
    void deleteKeyRemovesTheSelectedLogAndImageFromTheFileOnceConfirmed(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        fx.addLog("DT", "Slowness", 1000, 140, 2000, 120);
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve("core.png").toFile());
        String images = fx.wellborePath() + "/Images";
        PrinonexHDF_FileIO.appendBufferedImage(fx.path, images, "core.png", dir.resolve("core.png").toString());
        browser.open();

        // Yes is pressed on every confirmation that shows, however many the delete asks.
        answering(d -> SwingTestSupport.button(d, "Yes").doClick(), () -> {
            JTree tree = PB_DataBrowser_Tree_Utility.getTree();
            // Both nodes are selected together, so one Delete press acts on a log and an image at
            // once.
            tree.setSelectionPaths(new TreePath[]{new TreePath(node("GR").getPath()), new TreePath(node("core.png").getPath())});
            tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
        });

        assertEquals(List.of("DT"), PB_Log_IO_Manager.getInstance(fx.path).getLogList(fx.name, "w1", "wb1"));
        assertNull(PrinonexHDF_FileIO.getBufferedImage(fx.path, images, "core.png"));
    }

    @Test
    void renameAsksAgainForATakenNameAndRefusesANameWithASlash(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        fx.addLog("DT", "Slowness", 1000, 140, 2000, 120);
        browser.open();
        PB_DataBrowser_Tree_Utility utility = PB_DataBrowser_Tree_Utility.getInstance();
        List<Object> messages = new ArrayList<>();
        // Answers are taken in order: DT, which is taken, then GR2 on the second prompt, then a/b
        // for DT.
        List<String> answers = new ArrayList<>(List.of("DT", "GR2", "a/b"));
        boolean[] renamed = new boolean[2];

        // Dialogs with no text field only show a message, so they are closed with OK and use up no
        // answer.
        answering(d -> {
            messages.add(SwingTestSupport.find(d, JOptionPane.class).getMessage());
            JTextField field = SwingTestSupport.find(d, JTextField.class);
            if (field != null) {
                field.setText(answers.remove(0));
            }
            SwingTestSupport.button(d, "OK").doClick();
        }, () -> {
            // GR's prompt gets DT, which exists, so a second prompt, recorded at messages index 1,
            // reports this and gets GR2, and the rename succeeds. DT's prompt then gets a/b. A
            // message with no text field, at index 3, refuses it, and that rename returns false.
            renamed[0] = utility.renameLogActionPerformed(node("GR"));
            renamed[1] = utility.renameLogActionPerformed(node("DT"));
        });

        assertTrue(renamed[0]);
        assertFalse(renamed[1]);
        assertEquals("Log - DT is already present. Please enter a new log name", messages.get(1));
        assertEquals("\" a/b\" is not a valid log name", messages.get(3));
        // Sorted so the check does not depend on the order in which the file lists its logs.
        assertEquals(List.of("DT", "GR2"), PB_Log_IO_Manager.getInstance(fx.path).getLogList(fx.name, "w1", "wb1").stream().sorted().toList());
    }

    @Test
    void renamingACalculatedLogToATakenNameAsksAgainAndRenamesIt(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        fx.addLog("VSH", "Gamma Ray", 1000, 0.2, 2000, 0.4);
        // VSH's dataset gets the uid attribute calc_vsh. The test expects the taken-name prompt
        // and the rename to work for it as for other logs.
        PrinonexHDF_FileIO2.addAttributeToNode(fx.project.getHdfFile(), fx.wellborePath() + "/Logs/VSH", new String[]{"uid"}, new String[]{"calc_vsh"});
        browser.open();
        List<String> answers = new ArrayList<>(List.of("GR", "VSH2"));
        boolean[] renamed = new boolean[1];

        answering(d -> {
            SwingTestSupport.find(d, JTextField.class).setText(answers.remove(0));
            SwingTestSupport.button(d, "OK").doClick();
        }, () -> renamed[0] = PB_DataBrowser_Tree_Utility.getInstance().renameLogActionPerformed(node("VSH")));

        assertTrue(renamed[0]);
        assertEquals(List.of("GR", "VSH2"), PB_Log_IO_Manager.getInstance(fx.path).getLogList(fx.name, "w1", "wb1").stream().sorted().toList());
    }

    @Test
    void draggingALogOntoImagesMovesItThere(@TempDir Path dir) throws Exception {
        ProjectFixture fx = new ProjectFixture(dir);
        fx.addLog("GR", "Gamma Ray", 1000, 60, 2000, 90);
        browser.open();
        // The window gets a fixed size so both rows have points on screen for the robot.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(PB_DataBrowser_Tree_Utility.getTree()).setSize(500, 500));
        Point from = onScreen("GR");
        Point to = onScreen("Images");
        // Robot moves the real pointer, so this test needs a display and cannot run headless.
        Robot robot = new Robot();
        robot.setAutoDelay(50);
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // The pointer moves in ten steps so the tree sees a series of drag events away from the
        // start point rather than one jump.
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Polls up to 50 times at 100 ms, about 5 seconds, for the drop to add a child under
        // Images, then flushes the event queue.
        for (int i = 0; i < 50 && node("Images").getChildCount() == 0; i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(0, node("Logs").getChildCount());
        assertSame(node("Images"), node("GR").getParent());
    }

    @AfterEach
    void closeBrowser() throws Exception {
        browser.close();
    }

    /** A string dataset in the file with one attribute. */
    private static void stored(H5File file, String path, String key, String value) throws Exception {
        // The dataset text is an empty JSON object; the tests use only the attribute.
        PrinonexHDF_FileIO2.writeStringDataset(file, path, "{}");
        PrinonexHDF_FileIO2.addAttributeToNode(file, path, new String[]{key}, new String[]{value});
    }

    /** A point on the label of the node with the label, on the screen. */
    private static Point onScreen(String label) throws Exception {
        Point[] at = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = PB_DataBrowser_Tree_Utility.getTree();
            Rectangle r = tree.getPathBounds(new TreePath(node(label).getPath()));
            // 30 pixels in and half a row down lands on the node's label; the point is then
            // converted to screen coordinates for the robot.
            at[0] = new Point(r.x + 30, r.y + r.height / 2);
            SwingUtilities.convertPointToScreen(at[0], tree);
        });
        return at[0];
    }

    /** Right-clicks the node with the label, the popup trigger coming with the press as on Linux; the menu that shows, or null. */
    private static JPopupMenu rightClick(String label) throws Exception {
        JPopupMenu[] shown = new JPopupMenu[1];
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = PB_DataBrowser_Tree_Utility.getTree();
            Rectangle r = tree.getPathBounds(new TreePath(node(label).getPath()));
            // The trigger flag is on the press and off the release, so the menu has to come from
            // handling the press.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, r.x + 20, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 20, r.y + r.height / 2, 1, false, MouseEvent.BUTTON3));
            MenuElement[] open = MenuSelectionManager.defaultManager().getSelectedPath();
            // An empty selected path means no popup opened, which is reported as null.
            shown[0] = open.length == 0 ? null : (JPopupMenu) open[0];
            // Clearing the path closes the popup, so the next right-click starts with none open.
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
        return shown[0];
    }

    /** Runs the work on the event thread, handing each modal dialog that shows meanwhile to the answer. */
    private static void answering(Consumer<JDialog> answer, Runnable work) throws Exception {
        // Fires every 100 ms on the event thread, even while the work is blocked in a modal
        // dialog, because a modal dialog keeps dispatching events. The answer must close each
        // dialog, or it is handed over again on the next tick.
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    answer.accept((JDialog) w);
                }
            }
        });
        timer.start();
        try {
            SwingUtilities.invokeAndWait(work);
        } finally {
            // The timer is stopped in finally so no timer is left answering dialogs in later
            // tests.
            timer.stop();
        }
    }
}
