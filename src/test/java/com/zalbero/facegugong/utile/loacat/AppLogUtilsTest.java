/*
 * Writes through AppLogUtils' static methods, then reads today's files straight from disk. The
 * false call shows that the first argument of i decides whether a line is also written to file.
 * For pruning, a file is aged four days with setLastModified. A Gate launch without sign-in is
 * then expected to delete that file and keep today's log.
 */
package com.zalbero.facegugong.utile.loacat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbero.facegugong.hosts.Gate;
import com.zalbero.facegugong.utile.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

/** Log files: lines go to the Logcat and Error folders; a screen's start removes files older than 3 days. */
@RunWith(RobolectricTestRunner.class)
public class AppLogUtilsTest {

    @Test
    public void writesLogFoldersAndScreenStartPrunesOldFiles() throws Exception {
        AppLogUtils.i(true, "gate", "gate opened");
        AppLogUtils.i(false, "gate", "heartbeat only to logcat");
        AppLogUtils.e(true, "gate", "reader lost");
        // Log files are named by day as yyyy-MM-dd.txt, so this is today's file name in each
        // folder.
        String today = DateUtil.getTime("yyyy-MM-dd") + ".txt";
        String logcat = new String(Files.readAllBytes(new File(AppLogUtils.getLogDir("Logcat"), today).toPath()), "UTF-8");
        assertTrue(logcat.contains("I/gate: gate opened"));
        assertFalse(logcat.contains("heartbeat only to logcat"));
        assertTrue(new String(Files.readAllBytes(new File(AppLogUtils.getLogDir("Error"), today).toPath()), "UTF-8")
                .contains("E/gate: reader lost"));

        // The aged file goes in Crash, a folder the writes above did not use. Pruning is therefore
        // checked on a third folder.
        File old = new File(AppLogUtils.getLogDir("Crash"), "2026-01-01.txt");
        old.getParentFile().mkdirs();
        new FileWriter(old).close();
        // 4 * 24 * 3600 * 1000L is 345,600,000 ms, four days. That is one day past the 3-day
        // limit.
        old.setLastModified(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);

        try (Gate gate = new Gate()) {
            gate.launch();
        }
        assertFalse(old.exists());
        // Today's Logcat file is newer than 3 days, so it must survive the same pruning.
        assertTrue(new File(AppLogUtils.getLogDir("Logcat"), today).exists());
    }
}
