/*
 * Checks three CliHandlerUtil helpers: writing a tabular response as text, asking before a file is
 * overwritten, and finding the longest string. The overwrite test replaces Prompt's process-wide
 * default source, and the After method restores the console source so later tests don't read
 * leftover scripted answers.
 */
package com.soltevo.autocli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Functions;
import com.soltevo.autocli.console.Prompt;
import com.soltevo.autocli.testcli.volume.VolumeList;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CliHandlerUtilTest {
    private static final String NL = CliUtil.NEW_LINE;

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreSource() {
        // Runs after every test, including one that failed before reaching its own cleanup.
        Prompt.setDefaultSource(Prompt.CONSOLE_SOURCE);
    }

    @Test
    public void writesTabularResponse() throws Exception {
        StringWriter writer = new StringWriter();
        CliHandlerUtil.writeTabularResponse(new VolumeList().execute(), false, writer);
        assertEquals("Name Size " + NL + "---- ---- " + NL + "vol1 1'0  " + NL + "vol2 20   " + NL, writer.toString());
        writer.getBuffer().setLength(0);
        // With true, the header and dash lines are dropped and only the rows remain.
        CliHandlerUtil.writeTabularResponse(new VolumeList().execute(), true, writer);
        assertEquals("vol1 1'0  " + NL + "vol2 20   " + NL, writer.toString());
    }

    @Test
    public void asksBeforeOverwritingExistingFile() throws Exception {
        File existing = folder.newFile("out.txt");
        // A missing file, or a true second argument with an existing file, returns true without
        // asking.
        assertTrue(CliHandlerUtil.canOverwriteFile(new File(folder.getRoot(), "missing.txt"), false));
        assertTrue(CliHandlerUtil.canOverwriteFile(existing, true));
        StringWriter shown = new StringWriter();
        // The first answer is a blank line, which takes the shown default [n] and returns false.
        // The second answer, "y", returns true. The prompt text goes to shown.
        Prompt.setDefaultSource(new Prompt.ReaderSource(new StringReader("\ny\n"), shown));
        assertFalse(CliHandlerUtil.canOverwriteFile(existing, false));
        assertTrue(CliHandlerUtil.canOverwriteFile(existing, false));
        assertTrue(shown.toString().startsWith("File " + existing + " exists. Overwrite it? [n]: "));
    }

    @Test
    public void findsMaxStringLength() {
        // The identity function measures the strings themselves, so the result is 5, from "abcde".
        assertEquals(5, CliHandlerUtil.getMaxStringLength(Arrays.asList("ab", "abcde", "abc"), Functions.<String>identity()));
    }
}
