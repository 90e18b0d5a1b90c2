/*
 * Checks that command words and handler classes or packages map both ways, including the trailing
 * underscore used for Java keywords.
 */
package com.soltevo.autocli;

import static org.junit.Assert.assertEquals;

import com.soltevo.autocli.testcli.volume.VolumeOldList;
import com.soltevo.autocli.testcli.volume.snapshot.VolumeSnapshotShow;

import java.util.Arrays;

import org.junit.Test;

public class CliUtilTest {
    private static final String ROOT = "com.soltevo.autocli.testcli";

    @Test
    public void wordsAndClassNamesMapBothWays() {
        assertEquals("AddMember", CliUtil.toCamelCase("add-member"));
        assertEquals(Arrays.asList("volume", "old-list"), CliUtil.getCommandArrayForHandler(ROOT, VolumeOldList.class));
        assertEquals("old-list", CliUtil.getLeafCommand(VolumeOldList.class));
        assertEquals("show", CliUtil.getLeafCommand(VolumeSnapshotShow.class));
        // "new" is a Java keyword, so its package segment becomes "new_".
        assertEquals("volume.new_", CliUtil.getCommandKey(Arrays.asList("volume", "new")));
        // Removing the underscore is undone only when what remains is a keyword. "tree" is not a
        // keyword, so "tree_" stays as it is.
        assertEquals("new", CliUtil.getLeafCommandName("volume.new_"));
        assertEquals("tree_", CliUtil.getLeafCommandName("volume.tree_"));
        // No package exists for "bogus", so the search drops the last word and returns
        // volume.snapshot, which holds handlers.
        assertEquals(ROOT + ".volume.snapshot", CliUtil.generateLeafCommandPackage(ROOT, Arrays.asList("volume", "snapshot", "bogus")));
        assertEquals(2, CliUtil.getLeafCommandDepth(ROOT, ROOT + ".volume.snapshot"));
    }
}
