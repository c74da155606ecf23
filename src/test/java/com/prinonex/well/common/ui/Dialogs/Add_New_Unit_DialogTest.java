/*
 * Drives the unit category editor through reflection, setting its fields and pressing its private
 * action handlers, to check what it writes and reads across sessions. Saved categories go to
 * resources/unitcategories.xml under the starting working directory. Ranges go to a properties
 * file set in place of a Save As choice. Each test starts from a fresh project with that folder
 * deleted, and the folder is deleted again afterwards. A later program start is imitated by a
 * class loader that loads the unit system classes and the editor anew, so their static state is
 * rebuilt from the saved files.
 */
package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import javax.swing.JDialog;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class Add_New_Unit_DialogTest {

    /**
     * Resolved once when the class loads, so it keeps pointing at the starting working directory
     * even after a test changes user.dir.
     */
    private static final File SETTINGS = new File(System.getProperty("user.dir"), "resources");
    /**
     * Captured per test instance before the test body runs, so restore can put back any user.dir
     * change a test makes.
     */
    private final String userDir = System.getProperty("user.dir");
    @TempDir
    Path dir;

    @BeforeEach
    void openProjectWithNoSavedUnits() throws Exception {
        new ProjectFixture(dir);
        // Removes categories saved by earlier runs, so the editor sees none of them.
        FileUtils.deleteDirectory(SETTINGS);
    }

    @AfterEach
    void restore() throws Exception {
        System.setProperty("user.dir", userDir);
        FileUtils.deleteDirectory(SETTINGS);
    }

    @Test
    void aNewCategoryIsWrittenOnTheFirstApplyOfferedAtTheNextStartAndKeptByTheApplyOfALaterSession() throws Exception {
        Add_New_Unit_Dialog dialog = new Add_New_Unit_Dialog(null, false);
        // A category whose first unit row gets the range 8 to 18 in its last two columns.
        add(dialog, "Mud Density", "density", "8", "18");
        // With no category name, a new frequency dimension is added whose unit row is Hz, 0, 1000.
        add(dialog, null, "frequency", "Hz", "0", "1000");
        apply(dialog);
        String categories = Files.readString(SETTINGS.toPath().resolve("unitcategories.xml"));
        assertTrue(categories.contains("Mud Density"), categories);
        assertTrue(categories.contains(",8,18"), categories);
        assertTrue(Files.exists(dir.resolve("ranges.properties")));
        // The registry loaded anew reads the saved file, so finding Mud Density there shows that
        // the category survives a restart.
        Class<?> registry = newStart().loadClass(UOMRegistry.class.getName());
        assertNotNull(registry.getMethod("getUnitCategoryForName", String.class).invoke(null, "Mud Density"));
        // Options are looked up under the key mud_density.options, derived from the category name
        // Mud Density.
        String[] units = (String[]) registry.getMethod("getPossibleUnitOptions", String.class).invoke(null, "mud_density.options");
        assertTrue(Arrays.asList(units).contains("ppg"), Arrays.toString(units));

        // A second session adds to the saved set, and after its apply both categories and the
        // frequency dimension must still load.
        JDialog next = editorOfANewStart();
        add(next, "Core Length", "length", "0", "100");
        apply(next);
        registry = newStart().loadClass(UOMRegistry.class.getName());
        for (String category : List.of("Mud Density", "Core Length")) {
            assertNotNull(registry.getMethod("getUnitCategoryForName", String.class).invoke(null, category), category);
        }
        assertNotNull(registry.getMethod("createUOM", String.class).invoke(null, "frequency"));
    }

    @Test
    void aCategoryAddedInAnEarlierSessionShowsItsDimensionAndSavedRangesAndIsUpdated() throws Exception {
        Add_New_Unit_Dialog dialog = new Add_New_Unit_Dialog(null, false);
        add(dialog, "Bit Size", "length", "0", "20");
        apply(dialog);

        JDialog next = editorOfANewStart();
        select(next, "Bit Size");
        // The dimension chosen in the earlier session is shown again for the selected category.
        assertEquals("length", ((JComboBox<?>) SwingTestSupport.field(next, "cmbUnitDimension")).getSelectedItem());
        JTable units = (JTable) SwingTestSupport.field(next, "unitTable");
        // The first unit row of length is ft, with the range 0 to 20 saved earlier.
        assertEquals(List.of("ft", "0", "20"), List.of(units.getValueAt(0, 0), units.getValueAt(0, 1), units.getValueAt(0, 2)));
        units.setValueAt("25", 0, 2);
        press(next, "btnUpdateActionPerformed");
        // The property key joins category key, dimension and unit, and the value holds min,max.
        assertEquals("0,25", ((Properties) SwingTestSupport.field(next, "p")).getProperty("bit_size.length.ft.unit.option"));
        next.dispose();
    }

    /** Runs the editor's handlers in turn, answering each message with OK. */
    private static void press(Object editor, String... handlers) throws Exception {
        // The timer keeps answering message boxes with OK so that modal messages do not block the
        // handlers; it is stopped even if a handler throws.
        Timer answers = SwingTestSupport.answerDialogs("OK");
        try {
            for (String handler : handlers) {
                SwingTestSupport.press(editor, handler);
            }
        } finally {
            answers.stop();
        }
    }

    /**
     * Enters a category (or, with none, a dimension with one unit) of the dimension in the editor,
     * with the last values of its first row as given, and adds it.
     */
    private static void add(Object editor, String category, String dimension, String... row) throws Exception {
        if (category != null) {
            press(editor, "btnAddCategoryActionPerformed");
            ((JTextField) SwingTestSupport.field(editor, "txtUnitCategary")).setText(category);
        } else {
            // Adding a dimension needs both the add-dimension handler and the add handler, pressed
            // in that order.
            press(editor, "btnAddDimensionActionPerformed", "btnAddActionPerformed");
        }
        ((JComboBox<?>) SwingTestSupport.field(editor, "cmbUnitDimension")).setSelectedItem(dimension);
        JTable units = (JTable) SwingTestSupport.field(editor, "unitTable");
        for (int i = 0; i < row.length; i++) {
            // Right-aligns the values in the three columns: two values go to columns 1 and 2 (3 -
            // 2 + 0 = 1), and three values fill columns 0 to 2.
            units.setValueAt(row[i], 0, 3 - row.length + i);
        }
        press(editor, "btnUpdateActionPerformed");
    }

    /** Apply, writing the ranges to a file of the test's directory in place of the Save As choice; closes the editor. */
    private void apply(JDialog editor) throws Exception {
        SwingTestSupport.setField(editor, "f1", dir.resolve("ranges.properties").toFile());
        press(editor, "btnApplyActionPerformed");
        editor.dispose();
    }

    private static void select(Object editor, String category) throws Exception {
        JTree tree = (JTree) SwingTestSupport.field(editor, "unitTree");
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            // Only direct children of the root are matched, by user object; with no match nothing
            // is selected, and with several matches the last one stays selected.
            if (category.equals(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject())) {
                tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath()));
            }
        }
    }

    /** The unit category editor as the program opens it after a new start. */
    private static JDialog editorOfANewStart() throws Exception {
        // Built through a new class loader, so the editor and the registry it uses are fresh
        // copies that read the saved files.
        return (JDialog) newStart().loadClass(Add_New_Unit_Dialog.class.getName())
                .getConstructor(Frame.class, boolean.class).newInstance(null, false);
    }

    /** The classes of the unit registry and its editor as the program loads them when it starts again. */
    private static ClassLoader newStart() throws Exception {
        // The location the registry class was loaded from serves as the class path of the new
        // loader.
        URL classes = UOMRegistry.class.getProtectionDomain().getCodeSource().getLocation();
        return new URLClassLoader(new URL[]{classes}, UOMRegistry.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // All other classes are delegated to the parent as usual, so they are shared with
                // the test.
                if (!name.startsWith("com.prinonex.unitsystem.") && !name.startsWith(Add_New_Unit_Dialog.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                // Child-first for the unit system and for the editor and any class whose name
                // starts with the editor's name: the loader defines its own copy once under the
                // class loading lock and reuses it afterwards.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        };
    }

    @Test
    void selectingACategoryShowsItsDimensionAndTheShippedRangesOfItsUnits() throws Exception {
        // Points the working directory at the test folder; restore sets it back after the test.
        System.setProperty("user.dir", dir.toString());
        Add_New_Unit_Dialog dialog = new Add_New_Unit_Dialog(null, false);
        select(dialog, "Measured Depth");
        assertEquals("length", ((JComboBox<?>) SwingTestSupport.field(dialog, "cmbUnitDimension")).getSelectedItem());
        JTable units = (JTable) SwingTestSupport.field(dialog, "unitTable");
        assertEquals(2, units.getRowCount());
        for (int row = 0; row < 2; row++) {
            // Every unit row must show a non-blank value in its last column, and the failure
            // message names the unit.
            assertFalse(units.getValueAt(row, 2).toString().isBlank(), units.getValueAt(row, 0).toString());
        }
        dialog.dispose();
    }
}
