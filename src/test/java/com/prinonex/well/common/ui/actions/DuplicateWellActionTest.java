/*
 * Checks that the duplicate well action writes 101 numbered copies of the fixture well into the
 * project file. The action runs its work on threads of its own, so the test notes which threads
 * existed before, joins every new non-daemon thread for up to 120 s each, and then reads the well
 * list and the well names.
 */
package com.prinonex.well.common.ui.actions;

import com.prinonex.melsatix.io.PB_Well_IO_Manager;
import com.prinonex.well.common.ui.ProjectFixture;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.actions.SystemAction;

import static org.junit.jupiter.api.Assertions.*;

class DuplicateWellActionTest {

    @Test
    void writesOneHundredAndOneNumberedCopiesOfTheActiveWell(@TempDir Path dir) throws Exception {
        ProjectFixture p = new ProjectFixture(dir);
        // This snapshot lets the loop below join only the threads that the action started.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());

        SystemAction.get(DuplicateWellAction.class).performAction();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && !t.isDaemon()) {
                t.join(120_000);
            }
        }

        PB_Well_IO_Manager wells = PB_Well_IO_Manager.getInstance(p.path);
        List<String> uids = wells.getWellNodesList(p.path, p.name);
        // The original well plus copies "_dup0" through "_dup100" make 1 + 101 = 102 wells.
        assertEquals(102, uids.size());
        Set<String> names = new HashSet<>();
        for (String uid : uids) {
            names.add(wells.getWellName(p.name, uid));
        }
        assertTrue(names.contains("Well 1_dup0"));
        assertTrue(names.contains("Well 1_dup100"));
        // 102 distinct names means that no two copies share a name and that no copy repeats "Well
        // 1".
        assertEquals(102, names.size());
    }
}
