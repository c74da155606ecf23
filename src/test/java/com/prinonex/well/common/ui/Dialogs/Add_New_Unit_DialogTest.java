package com.prinonex.well.common.ui.Dialogs;

import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.well.common.ui.ProjectFixture;
import com.prinonex.well.common.ui.SwingTestSupport;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class Add_New_Unit_DialogTest {

    private final String userDir = System.getProperty("user.dir");

    @AfterEach
    void restore() {
        System.setProperty("user.dir", userDir);
    }

    @Test
    void aNewCategoryWithItsUnitsAndRangesIsWrittenOnTheFirstApplyAndOfferedAtTheNextStart(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        File settings = new File(System.getProperty("user.dir"), "resources");
        FileUtils.deleteDirectory(settings);
        Add_New_Unit_Dialog dialog = new Add_New_Unit_Dialog(null, false);
        Timer answers = SwingTestSupport.answerDialogs("OK");
        try {
            SwingTestSupport.press(dialog, "btnAddCategoryActionPerformed");
            ((JTextField) SwingTestSupport.field(dialog, "txtUnitCategary")).setText("Mud Density");
            ((JComboBox<?>) SwingTestSupport.field(dialog, "cmbUnitDimension")).setSelectedItem("density");
            JTable units = (JTable) SwingTestSupport.field(dialog, "unitTable");
            units.setValueAt("8", 0, 1);
            units.setValueAt("18", 0, 2);
            SwingTestSupport.press(dialog, "btnUpdateActionPerformed");
            File ranges = dir.resolve("ranges.properties").toFile();
            SwingTestSupport.setField(dialog, "f1", ranges);
            SwingTestSupport.press(dialog, "btnApplyActionPerformed");
        } finally {
            answers.stop();
        }

        try {
            String categories = Files.readString(settings.toPath().resolve("unitcategories.xml"));
            assertTrue(categories.contains("Mud Density"), categories);
            assertTrue(categories.contains(",8,18"), categories);
            assertTrue(Files.exists(dir.resolve("ranges.properties")));
            Class<?> registry = registryOfANewStart();
            assertNotNull(registry.getMethod("getUnitCategoryForName", String.class).invoke(null, "Mud Density"));
            String[] units = (String[]) registry.getMethod("getPossibleUnitOptions", String.class).invoke(null, "mud_density.options");
            assertTrue(Arrays.asList(units).contains("ppg"), Arrays.toString(units));
        } finally {
            FileUtils.deleteDirectory(settings);
            dialog.dispose();
        }
    }

    /** The unit registry as the program loads it when it starts again: its classes loaded anew. */
    private static Class<?> registryOfANewStart() throws Exception {
        URL classes = UOMRegistry.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader loader = new URLClassLoader(new URL[]{classes}, UOMRegistry.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("com.prinonex.unitsystem.")) {
                    return super.loadClass(name, resolve);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        };
        return loader.loadClass(UOMRegistry.class.getName());
    }

    @Test
    void selectingACategoryShowsItsDimensionAndTheShippedRangesOfItsUnits(@TempDir Path dir) throws Exception {
        new ProjectFixture(dir);
        System.setProperty("user.dir", dir.toString());
        Add_New_Unit_Dialog dialog = new Add_New_Unit_Dialog(null, false);
        JTree tree = (JTree) SwingTestSupport.field(dialog, "unitTree");
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            if ("Measured Depth".equals(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject())) {
                tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath()));
            }
        }
        assertEquals("length", ((JComboBox<?>) SwingTestSupport.field(dialog, "cmbUnitDimension")).getSelectedItem());
        JTable units = (JTable) SwingTestSupport.field(dialog, "unitTable");
        assertEquals(2, units.getRowCount());
        for (int row = 0; row < 2; row++) {
            assertFalse(units.getValueAt(row, 2).toString().isBlank(), units.getValueAt(row, 0).toString());
        }
        dialog.dispose();
    }
}
