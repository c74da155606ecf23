/*
 * Checks that DataBrowser_ReadImage opens a ReadImageFileDialog for a PNG kept in the project's
 * HDF file. The test writes a blank 30 by 20 image into the wellbore's Images group and points a
 * node at that group and dataset name. It then builds the browser while a Swing timer looks for
 * the dialog, notes that it was seen and disposes of it, so the test moves on once the dialog has
 * appeared.
 */
package com.prinonex.well.common.ui.util;

import com.prinonex.common.ui.dialogs.ReadImageFileDialog;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.melsatix.ui.util.PBIdentifiableNode;
import com.prinonex.well.common.ui.ProjectFixture;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.imageio.ImageIO;
import javax.swing.Timer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DataBrowser_ReadImageTest {

    @Test
    void opensTheStoredImageOfTheNode(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        File png = dir.resolve("core.png").toFile();
        // The pixels are left blank, because only the width of 30 is checked after the image has
        // been stored.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
        String group = p.wellborePath() + "/Images";
        PrinonexHDF_FileIO.appendBufferedImage(p.path, group, "core.png", png.getPath());
        // The node's HDF path is the group and its id is the dataset name, the same pair that was
        // given to appendBufferedImage.
        PBIdentifiableNode node = new PBIdentifiableNode("core.png");
        node.setHdfPath(group);
        node.setId("core.png");

        AtomicBoolean shown = new AtomicBoolean();
        // Every 300 ms this scans all windows for a ReadImageFileDialog that is showing, records
        // that it was seen and disposes of it.
        Timer close = new Timer(300, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof ReadImageFileDialog && w.isShowing()) {
                    shown.set(true);
                    w.dispose();
                }
            }
        });
        close.start();
        new DataBrowser_ReadImage(node);
        // The timer is stopped once the constructor returns, so it cannot fire into later tests.
        close.stop();

        assertTrue(shown.get());
        // The stored image still reads back with its width of 30.
        assertEquals(30, PrinonexHDF_FileIO.getBufferedImage(p.path, group, "core.png").getWidth());
    }
}
