/*
 * Checks that the AdConfig singleton pushes its log settings into LogConfig's static fields, and
 * that toString puts each setting on its own line after a newline and a comma.
 */
package com.talmetec.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talmetec.sdk.common.log.LogConfig;

import org.junit.Test;

public class AdConfigTest {

    @Test
    public void settingsReachLogConfigAndTheSummary() {
        AdConfig config = AdConfig.getInstance();
        config.setPrintLog(true);
        config.setWriteLog2File(true);
        assertEquals(204, LogConfig.logLevel);
        assertTrue(LogConfig.writeLog2File);
        String summary = config.toString();
        assertTrue(summary, summary.contains("\n, isPrintLog=true\n"));
        assertTrue(summary, summary.contains("\n, isWriteLog2File=true\n"));
        assertTrue(summary, summary.contains("\n, isReleaseEnv=true\n"));
        assertTrue(summary, summary.contains("\n, getRD3sdkVersion=\nGDT:v490960\nCSJ:v2011\nBAIDU:v582\n"));

        // The singleton is shared, so the settings are turned back off; the last assert also fixes
        // the order of four summary lines.
        config.setPrintLog(false);
        config.setWriteLog2File(false);
        assertEquals(255, LogConfig.logLevel);
        assertFalse(LogConfig.writeLog2File);
        assertTrue(config.toString().contains("\n, isPrintLog=false\n, isUseNativeLog=false\n, isApplyDebugInfos=false\n, isWriteLog2File=false\n"));
    }
}
