/*
 * Writes three known bytes into the directory getPluginDir returns and checks verifyPlugin against
 * the file's MD5 digest, a digest off by its last hex digit, an empty digest, and a path with no
 * file behind it.
 */
package com.garlaren.ipdsdk.sdk.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginPathResolverTest {

    @Test
    public void verifyPluginComparesTheMd5() throws Exception {
        File jar = new File(PluginPathResolver.getPluginDir(RuntimeEnvironment.getApplication(), 1000400), "ipd_ad.jar");
        try (FileOutputStream out = new FileOutputStream(jar)) {
            out.write("abc".getBytes("UTF-8"));
        }
        // Only the digest of the bytes just written is accepted; each of the other three cases
        // must return false rather than throw.
        assertTrue(PluginPathResolver.verifyPlugin(jar.getPath(), "900150983CD24FB0D6963F7D28E17F72"));
        assertFalse(PluginPathResolver.verifyPlugin(jar.getPath(), "900150983cd24fb0d6963f7d28e17f73"));
        assertFalse(PluginPathResolver.verifyPlugin(jar.getPath(), ""));
        assertFalse(PluginPathResolver.verifyPlugin(jar.getPath() + "x", "900150983cd24fb0d6963f7d28e17f72"));
    }
}
