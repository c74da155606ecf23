/*
 * Points user.dir at a temporary directory and checks that WellInfoSettings reads its flags from
 * resources/WellInfoSetting.properties under that directory, giving false when the file or the key
 * is absent.
 */
package com.prinonex.well.common.ui.panels;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class WellInfoSettingsTest {

    private final String userDir = System.getProperty("user.dir");

    /**
     * user.dir is a JVM-wide property, so it is put back after each test.
     */
    @AfterEach
    void restore() {
        System.setProperty("user.dir", userDir);
    }

    @Test
    void visibilityComesFromTheSettingsFileUnderTheWorkingDirectory(@TempDir Path dir) throws Exception {
        System.setProperty("user.dir", dir.toString());
        assertFalse(WellInfoSettings.getVisible("tubingVisible"));

        Files.createDirectories(dir.resolve("resources"));
        Files.writeString(dir.resolve("resources/WellInfoSetting.properties"), "tubingVisible=TRUE\nspudDate=yes\n");
        // The file written after the first lookup is seen here, and "TRUE" counts as true while
        // "yes" and an absent key do not.
        assertTrue(WellInfoSettings.getVisible("tubingVisible"));
        assertFalse(WellInfoSettings.getVisible("spudDate"));
        assertFalse(WellInfoSettings.getVisible("ProducerType"));
    }
}
