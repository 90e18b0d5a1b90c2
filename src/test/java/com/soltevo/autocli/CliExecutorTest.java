/*
 * Runs whole command lines through one CliExecutor built on the command tree under ROOT. It checks
 * printed output, exit statuses, help text, each output format and what the response listener
 * hears. The executor writes to in-memory out and err writers. run clears out before each call but
 * never clears err, so err collects every warning within one test.
 */
package com.soltevo.autocli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.soltevo.autocli.output.CliResponse;
import com.soltevo.autocli.testcli.Zapi;
import com.soltevo.autocli.testcli.volume.VolumeCreate;
import com.soltevo.autocli.zapi.DefaultZapiExecutingCliContext;
import com.soltevo.autozapi.client.ZapiRunner;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CliExecutorTest {
    private static final String ROOT = "com.soltevo.autocli.testcli";
    private static final String NL = CliUtil.NEW_LINE;

    private final ZapiRunner zapiRunner = new ZapiRunner();
    /**
     * One entry per execute call, holding the five listener values in order: args, handler class,
     * help flag, response and the thrown error.
     */
    private final List<Object[]> heard = new ArrayList<Object[]>();
    private final StringWriter out = new StringWriter();
    private final StringWriter err = new StringWriter();
    private final CliExecutor executor = new CliExecutor(ROOT, new DefaultZapiExecutingCliContext(zapiRunner),
            CliExecutor.DEFAULT_EXCEPTION_HANDLER, (args, handler, isHelp, response, thrown) -> heard.add(new Object[] {args, handler, isHelp,
                    response, thrown}), CliExecutor.DEFAULT_MAX_COMMAND_DEPTH, CliExecutor.DEFAULT_GLOBAL_OPTIONS, out, err);

    /**
     * Asserts the exit status and returns only this call's output, because the out buffer is
     * cleared first.
     */
    private String run(int expectedStatus, String... args) {
        out.getBuffer().setLength(0);
        assertEquals(expectedStatus, executor.execute(args).getExecutionStatus());
        return out.toString();
    }

    @Test
    public void runsCommandWithOptionsArgumentsAndGlobalOptions() {
        // The second call uses the long form --name and an explicit size. Its line shows -x
        // turning the fourth field false, a missing disks list printed as null, and the global -q
        // turning the last field true.
        assertEquals("v1 true 10 true a [b, c] false" + NL, run(0, "volume", "create", "-n", "v1", "--force", "a", "b", "c"));
        assertEquals("v2 false 5 false a null true" + NL, run(0, "volume", "create", "--name", "v2", "-s", "5", "-x", "-q", "a"));
    }

    @Test
    public void syntaxErrorsPrintErrorAndCommandHelp() {
        // The first element of each row is the expected start of the error message and the rest
        // are the arguments. In the "fail" rows the argument count includes "api", so "api 1 x" is
        // three arguments.
        String[][] cases = {
            {"Unknown command \"volume bogus\".", "volume", "bogus"},
            {"Unknown option -z.", "volume", "create", "-n", "v", "-z", "a"},
            {"Unknown options -z, --zz.", "volume", "create", "-n", "v", "-z", "--zz", "a"},
            {"Option -n needs a value.", "volume", "create", "a", "-n"},
            {"Option -b needs a value: true or false.", "types", "-b"},
            {"Option -n|--name is required.", "volume", "create", "a"},
            {"Argument <aggregate> is required.", "volume", "create", "-n", "v"},
            {"\"fail\" takes 2 argument(s), but 3 were given; unexpected argument: x.", "fail", "api", "1", "x"},
            {"\"fail\" takes 2 argument(s), but 4 were given; unexpected arguments: x, y.", "fail", "api", "1", "x", "y"},
            {"Invalid value \"ten\" for -s: expected an integer.", "volume", "create", "-n", "v", "-s", "ten", "a"},
            {"Unknown output format \"bogus\"", "volume", "list", "-F", "bogus"},
        };
        for (String[] c : cases) {
            // Drops the message so only the command line is passed on.
            String[] args = Arrays.copyOfRange(c, 1, c.length);
            String output = run(CliExecutionStatus.FAIL_SYNTAX, args);
            assertTrue(output, output.startsWith("Error: " + c[0]));
            // Each syntax error is expected to print the command's help after the error line.
            assertTrue(output, output.contains("NAME"));
        }
    }

    @Test
    public void commandHelpInEachForm() {
        // The "help" prefix, the --help option and a trailing "help" must all print the same text.
        String help = run(0, "help", "volume", "create");
        assertEquals(help, run(0, "volume", "create", "--help"));
        assertEquals(help, run(0, "volume", "create", "help"));
        // The synopsis wraps, and the second line is indented 18 spaces: the four-space indent
        // plus "volume create " is 18 characters, so it lines up under the first option.
        assertEquals(NL + "NAME" + NL + "    create -- Create a volume" + NL + NL
                + "SYNOPSIS" + NL + "    volume create -n|--name <name> [-f|--force] [-s|--size <size>]" + NL
                + "                  [-x|--no-snapshot] <aggregate> [<disks>...]" + NL + NL
                + "DESCRIPTION" + NL + "    Creates a volume on an aggregate." + NL + NL, help);
        // A command with no summary property shows the "is not defined" placeholder, and as a
        // deprecated command it gets a NOTES section.
        String deprecated = run(0, "help", "volume", "old-list");
        assertTrue(deprecated, deprecated.contains("    old-list -- <volume.old-list.summary is not defined>"));
        assertTrue(deprecated, deprecated.endsWith("NOTES" + NL + "    Warning: this command is deprecated; use \"volume list\" instead." + NL + NL));
    }

    @Test
    public void categoryHelpListsVisibleCommandsAndCategories() {
        // Command names are padded to the longest, "volume old-list", so the dashes line up.
        // Subcategories are listed under CATEGORIES and not under COMMANDS.
        assertEquals(NL + "NAME" + NL + "    volume -- Manage volumes" + NL + NL
                + "COMMANDS" + NL
                + "    volume create   - Create a volume" + NL
                + "    volume list     - List volumes" + NL
                + "    volume old-list - <volume.old-list.summary is not defined>" + NL + NL
                + "CATEGORIES" + NL
                + "    volume snapshot - Manage snapshots" + NL + NL
                + "DESCRIPTION" + NL + "    Volume commands." + NL + NL, run(0, "help", "volume"));
        String snapshot = run(0, "help", "volume", "snapshot");
        // The snapshot category is expected to list show and leave out purge.
        assertTrue(snapshot, snapshot.contains("volume snapshot show") && !snapshot.contains("purge"));
        // An unknown name still exits with 0 and prints one line with no help sections.
        assertEquals("Invalid command: no command or category has that name." + NL, run(0, "help", "bogus"));
    }

    @Test
    public void emitsTabularResponseInEachFormat() {
        // The text format pads each column to its widest cell plus one space. With -q the header
        // and dash lines are dropped.
        assertEquals("Name Size " + NL + "---- ---- " + NL + "vol1 1'0  " + NL + "vol2 20   " + NL, run(0, "volume", "list", "-F", "text"));
        assertEquals("vol1 1'0  " + NL + "vol2 20   " + NL, run(0, "volume", "list", "-F", "TEXT", "-q"));
        // With no -F the output is comma-quoted and uses \n line ends on any platform. Rows come
        // as vol2 then vol1, unlike the text format.
        assertEquals("\"Name\",\"Size\"\n\"vol2\",\"20\"\n\"vol1\",\"1'0\"\n", run(0, "volume", "list"));
        assertTrue(run(0, "volume", "list", "-F", "xml").contains("<header>Size</header>" + NL + "</headers>" + NL
                + "<rows>" + NL + "<row>" + NL + "<column>vol2</column>"));
        // A single quote inside a perl value is escaped with a backslash, and the output ends with
        // "1;".
        assertTrue(run(0, "volume", "list", "-F", "perl").startsWith("$volumes{'vol2'}{'name'} = 'vol2';" + NL
                + "$volumes{'vol2'}{'size'} = '20';" + NL + "$volumes{'vol1'}{'name'} = 'vol1';" + NL
                + "$volumes{'vol1'}{'size'} = '1\\'0';" + NL + NL + "1;"));
        // The xls format starts with a blank line and ends every cell, including the last in a
        // row, with a tab.
        assertEquals(NL + "Name\tSize\t" + NL + "vol2\t20\t" + NL + "vol1\t1'0\t" + NL, run(0, "volume", "list", "-F", "xls"));
        assertTrue(run(0, "volume", "list", "-F", "paragraph").startsWith("Name: vol2" + NL + "Size: 20" + NL + NL));
        // With -q the paragraph format uses column ids as key=value instead of "Header: value".
        assertTrue(run(0, "volume", "list", "-F", "paragraph", "-q").startsWith("name=vol2" + NL + "size=20" + NL + NL));
    }

    @Test
    public void failuresBecomeStatuses() {
        // A protocol failure exits with 7. Each API error number maps to a status and a message
        // prefix. Number 1 matches none of them and falls back to 1, as does a runtime exception,
        // which prints its own message.
        assertEquals("Error: Could not reach the server." + NL, run(7, "fail", "protocol"));
        assertEquals("Error: refused" + NL, run(6, "fail", "api", String.valueOf(0x56f3)));
        assertEquals("Error: Permission denied: refused" + NL, run(2, "fail", "api", String.valueOf(0x32ca)));
        // This second number is expected to share status 2 with the one above.
        run(2, "fail", "api", String.valueOf(0x32cb));
        assertEquals("Error: A required license is missing: refused" + NL, run(5, "fail", "api", String.valueOf(0x32d0)));
        assertEquals("Error: refused" + NL, run(1, "fail", "api", "1"));
        assertEquals("Error: broken" + NL, run(1, "fail", "runtime"));
    }

    @Test
    public void deprecatedCommandRunsAndWarnsOnErrorWriter() {
        // The deprecation warning goes to err only, so out still starts with the table header.
        assertTrue(run(0, "volume", "old-list").startsWith("Name Size "));
        assertEquals("Warning: this command is deprecated; use \"volume list\" instead." + NL, err.toString());
        run(0, "volume", "old-list", "-F", "perl");
        // In perl format the warning is written as a "#" comment line. endsWith is used because
        // err still holds the earlier warning.
        assertTrue(err.toString(), err.toString().endsWith(NL + "# Warning: this command is deprecated; use \"volume list\" instead." + NL));
    }

    @Test
    public void typedValuesReachHandler() {
        // "on" parses as true, "1,2" splits into a list, the enum is matched by name, and -t takes
        // date and time joined by a comma. The space after "=" in the key=value option is dropped.
        // A bracketed IPv6 host keeps its port.
        assertEquals("true|7|[1, 2]|SECONDS|2024-01-02 03:04:05|a=b c|pub@host:161|::1:8080" + NL,
                run(0, "types", "-b", "on", "-i", "7", "-l", "1,2", "-e", "SECONDS", "-t", "2024-01-02,03:04:05",
                        "-k", "a= b c", "-c", "pub@host:161", "[::1]:8080"));
        // Options that are not given print as "-", and address parts that are missing print as
        // null.
        assertEquals("-|-|-|-|-|-|null@host:null|localhost:null" + NL, run(0, "types", "-c", "host", "localhost"));
        // Values that fail to convert exit with 3, and the message starts with the bad value and
        // where it went.
        assertTrue(run(3, "types", "host:port").startsWith("Error: Invalid value \"host:port\" for address: the value is not a valid address"));
        assertTrue(run(3, "types", "-e", "DAYS2").startsWith("Error: Invalid value \"DAYS2\" for -e: No enum constant"));
        assertTrue(run(3, "types", "-t", "2024-01-02").startsWith("Error: Invalid value \"2024-01-02\" for -t: expected a date and time"));
        assertTrue(run(3, "types", "-k", "=b").startsWith("Error: Invalid value \"=b\" for -k: the value is not of the form key=value."));
    }

    @Test
    public void zapiHandlerGetsTheContextsRunner() {
        // Zapi.lastRunner shows that the handler got the context's own runner instance.
        run(0, "zapi");
        assertSame(zapiRunner, Zapi.lastRunner);
        // A context with no runner cannot serve the zapi handler, so execute returns FAIL.
        CliExecutor plain = new CliExecutor(ROOT, new CliContext() { }, CliExecutor.DEFAULT_EXCEPTION_HANDLER,
                CliExecutor.DEFAULT_RESPONSE_LISTENER, CliExecutor.DEFAULT_MAX_COMMAND_DEPTH, CliExecutor.DEFAULT_GLOBAL_OPTIONS, out, err);
        assertEquals(CliExecutionStatus.FAIL, plain.execute("zapi").getExecutionStatus());
    }

    @Test
    public void listenerHearsEveryExecution() {
        // The listener is called for a normal run, a failing run and a help run, in that order. It
        // gets the same args array and response objects, not copies.
        String[] args = {"volume", "create", "-n", "v", "a"};
        CliResponse response = executor.execute(args);
        executor.execute("fail", "runtime");
        executor.execute("help", "volume");
        assertEquals(3, heard.size());
        assertSame(args, heard.get(0)[0]);
        assertEquals(VolumeCreate.class, heard.get(0)[1]);
        assertFalse((Boolean) heard.get(0)[2]);
        assertSame(response, heard.get(0)[3]);
        assertNull(heard.get(0)[4]);
        // The failing run hands the listener the thrown exception.
        assertEquals("broken", ((Throwable) heard.get(1)[4]).getMessage());
        assertTrue((Boolean) heard.get(2)[2]);
        // A help run is flagged as help and has no handler class.
        assertNull(heard.get(2)[1]);
    }
}
