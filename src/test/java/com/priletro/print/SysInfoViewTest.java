/*
 * Tests SysInfoView without a running server: byte formatting across units, and the keys or suffix
 * found in its info lists and CPU score.
 */
package com.priletro.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class SysInfoViewTest {

    private final SysInfoView view = new SysInfoView();

    private static boolean hasKey(List<KeyValue> infos, String key) {
        return infos.stream().anyMatch(kv -> kv.getKey().equals(key));
    }

    @Test
    public void formatBytesPicksTheUnit() {
        // The ROOT locale fixes the decimal separator to a point so the expected strings match.
        Locale.setDefault(Locale.ROOT);
        assertEquals("512.00 Bytes", SysInfoView.formatBytes(512));
        assertEquals("2.50 KB", SysInfoView.formatBytes(2560));
        // An exact 5 MB prints without decimals, unlike the other sizes checked here.
        assertEquals("5 MB", SysInfoView.formatBytes(5L << 20));
        assertEquals("3.00 GB", SysInfoView.formatBytes(3L << 30));
        assertEquals("2.00 TB", SysInfoView.formatBytes(2L << 40));
    }

    @Test
    public void jndiInfoWithoutNamingGivesAnError() {
        // No naming service is set up in a plain unit test, so the JNDI list should hold an ERROR
        // entry.
        assertTrue(hasKey(view.getJNDIInfo(), "ERROR"));
    }

    @Test
    public void cpuScoreIsInMeps() {
        assertTrue(view.getCPUScore().endsWith(" MEPS"));
    }

    @Test
    public void systemInfoListsTheFileSystemRoots() {
        assertTrue(hasKey(view.getSystemInfo(), "FILE SYSTEM ROOT"));
    }
}
