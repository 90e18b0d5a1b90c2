package com.soltevo.autocli.zapi.help;

import com.soltevo.autocli.CliUtil;
import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.help.MsgKey;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

/**
 * Both the PrintStream and toString use the platform default charset, so the text round-trips.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("DM_DEFAULT_ENCODING")
public class CliHelpGenerator
{
    /**
     * Puts the platform line separator before the text, not after it.
     */
    private static final String NEW_LINE_STRING_FORMAT = "%n%s";
    private final String rootPackage;

    /**
     * Comparator for sorting a list of CLI handler classes in alphabetical order by class name.
     */
    private static final Comparator<Class<?>> CLASS_NAME_COMPARATOR = new Comparator<Class<?>>()
    {
        @Override
        public int compare(Class<?> o1, Class<?> o2)
        {
            // Fully qualified names give a stable order, and the LinkedHashSets below preserve it.
            return o1.getName().compareTo(o2.getName());
        }
    };

    public CliHelpGenerator(String rootPackage)
    {
        this.rootPackage = rootPackage;
    }

    public final String generateHelp(Class<?> cliHandler)
    {
        List<String> commandArray = CliUtil.getCommandArrayForHandler(rootPackage, cliHandler);
        // The handler's command array must be non-empty.
        String leafCommandName = commandArray.get(commandArray.size() - 1);

        // The leaf sub package - could be an empty string
        String leafCommandSubPackage = CliUtil.getRelativeSubPackage(rootPackage, cliHandler.getPackage().getName());

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(byteArrayOutputStream);

        /* Append meta data/properties */
        // Append name
        appendLeafName(printStream, leafCommandSubPackage, leafCommandName);

        // Append command syntax
        printStream.printf(NEW_LINE_STRING_FORMAT, MsgKey.SYNOPSIS.localize());
        String commandString = CliUtil.getCommandString(commandArray);
        // No line break follows, so the syntax continues on the command's line.
        printStream.printf("%n%s%s", "    ", commandString);
        // The offset lines wrapped syntax up under the first syntax token. For example, a
        // 9-character command gives 13 columns of indent and 67 columns of text.
        appendCommandSyntax(printStream, cliHandler, "    ".length() + commandString.length());

        // Only a single new line character between the command syntax and the description
        printStream.println();

        // Append description
        appendLeafDescription(printStream, leafCommandSubPackage, leafCommandName);

        // Append deprecation warning
        if (StringUtils.isNotBlank(cliHandler.getAnnotation(Cli.class).deprecatedBy()))
        {
            // getAnnotation assumes the handler carries @Cli. The note appears only when
            // deprecatedBy is not blank.
            appendNotes(printStream, com.soltevo.autocli.MsgKey.CLI_DEPRECATED_WARNING.localize(cliHandler.getAnnotation(Cli.class).deprecatedBy()));
        }

        return byteArrayOutputStream.toString();
    }

    public final String generateHelp(List<String> cliArgs)
    {
        // Resolve the package of the invoked command
        String leafCommandPackage = CliUtil.generateLeafCommandPackage(rootPackage, cliArgs);

        // Arguments that resolve to the root itself get an invalid-command message instead of a
        // listing.
        if (rootPackage.equals(leafCommandPackage))
        {
            return MsgKey.INVALID_COMMAND.localize();
        }

        int invokedCommandLevel = CliUtil.getLeafCommandDepth(rootPackage, leafCommandPackage);

        // The leaf sub package - could be an empty string
        String leafCommandSubPackage = CliUtil.getRelativeSubPackage(rootPackage, leafCommandPackage);
        String leafCommandName = CliUtil.getLeafCommandName(leafCommandSubPackage);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(byteArrayOutputStream);

        /* Append meta data/properties */
        // Append name

        appendParentName(printStream, leafCommandSubPackage, leafCommandName);

        // Append command syntax and categories
        appendCommandsAndCategories(printStream, leafCommandPackage, invokedCommandLevel);

        // Only a single new line character between the command syntax and the description
        printStream.println();

        // Append description
        appendParentDescription(printStream, leafCommandSubPackage);

        return byteArrayOutputStream.toString();
    }

    private void appendName(PrintStream printStream, String command, String summary)
    {
        printStream.println();
        printStream.println(MsgKey.NAME.localize());
        // Lines are 80 columns wide. "    vm -- " takes 10, leaving 70 for the summary, and
        // continuation lines are indented 10.
        String commandName = String.format("%s%s -- ", "    ", command);
        printStream.print(commandName);
        wrapAndAppendText(printStream, commandName.length(), 80 - commandName.length(), summary);
        printStream.println();
    }

    /**
     * Appends the leaf name & summary to an output stream.
     */
    private void appendLeafName(PrintStream printStream, String baseProperty, String command)
    {
        appendName(printStream, command, CliUtil.getPropertyValue(rootPackage, baseProperty, command + ".summary"));
    }

    /**
     * Appends the parent name & summary to an output stream.
     */
    private void appendParentName(PrintStream printStream, String baseProperty, String command)
    {
        // A parent reads the plain "summary" key under its own package; a leaf reads
        // "<command>.summary".
        appendName(printStream, command, CliUtil.getPropertyValue(rootPackage, baseProperty, "summary"));
    }

    /**
     * Appends all the sub-commands and sub-categories for the requested command to an output stream.
     */
    private void appendCommandsAndCategories(PrintStream printStream, String leafCommandPackage, int invokedCommandLevel)
    {
        List<Class<?>> cliHandlerClasses = CliUtil.findHandlerClasses(leafCommandPackage);
        // Sorts in place, so the list returned here must be mutable.
        Collections.sort(cliHandlerClasses, CLASS_NAME_COMPARATOR);

        Set<List<String>> commands = new LinkedHashSet<List<String>>(); // set of commands contained in the given commandArray
        Set<List<String>> categories = new LinkedHashSet<List<String>>(); // set of categories contained in the given commandArray
        int maxCommandLength = 0;
        // If every handler is hidden, none are filtered, so the listing is never empty just
        // because of hiding.
        boolean containsPublicClis = false;

        // Check whether there is a command in the directory that is not hidden
        for (Class<?> handlerClass : cliHandlerClasses)
        {
            if (!handlerClass.getAnnotation(Cli.class).hidden())
            {
                containsPublicClis = true;
            }
        }

        // Only filter the hidden commands if there is a command in the directory that is not hidden
        for (Class<?> handlerClass : cliHandlerClasses)
        {
            List<String> commandArrayForHandler = CliUtil.getCommandArrayForHandler(rootPackage, handlerClass);
            if (containsPublicClis && handlerClass.getAnnotation(Cli.class).hidden())
            {
                continue; // Skip all the Cli handler classes that should be hidden
            }

            // Cli handler directly inside the invoked level is a command
            if (commandArrayForHandler.size() == invokedCommandLevel + 1)
            {
                // Array size equal to level + 1 means a direct child. At level 1, [vm, create] is
                // a command, while [vm, disk, attach] adds the category [vm, disk].
                commands.add(commandArrayForHandler);
                // One width covers both commands and categories, so both sections line up in the
                // same column.
                maxCommandLength = Math.max(maxCommandLength, CliUtil.getCommandString(commandArrayForHandler).length());
            }
            // Cli handler exists at a lower level. Add the sub-category to the set
            else
            {
                List<String> category = commandArrayForHandler.subList(0, invokedCommandLevel + 1);
                // Lists compare by content, so several handlers under one category produce a
                // single entry.
                categories.add(category);
                maxCommandLength = Math.max(maxCommandLength, CliUtil.getCommandString(category).length());
            }
        }

        // We are indenting the sub-commands and sub-categories by one tab (4 char) and then we will be appending a min
        // column count of 3 then we will be appending the summary. Therefore calculate wrapLength
        final int spaceCharsToAppend = maxCommandLength + "    ".length() + 3; // add a buffer for hyphen
        // A maximum name length of 12 gives an offset of 19 (4 + 12 + " - ") and a wrap length of
        // 61.
        final int wrapLength = 80 - spaceCharsToAppend;

        /* Append commands */
        if (!commands.isEmpty())
        {
            printStream.printf(NEW_LINE_STRING_FORMAT, MsgKey.COMMANDS.localize());
            printStream.println();

            for (List<String> command : commands)
            {
                String commandString = CliUtil.getCommandString(command);
                // A command's summary lives under its parent's key; a category's summary lives
                // under its own key.
                String categoryKey = CliUtil.getCommandKey(command.subList(0, command.size() - 1));
                String leafName = command.get(command.size() - 1);

                // Left-pads the name to the shared width so every " - " sits in the same column.
                printStream.printf("%s%-" + maxCommandLength + "s - ", "    ", commandString);
                wrapAndAppendText(printStream, spaceCharsToAppend, wrapLength,
                    CliUtil.getPropertyValue(rootPackage, categoryKey, leafName + ".summary"));

                printStream.println();
            }
        }

        // Append categories
        if (!categories.isEmpty())
        {
            printStream.printf(NEW_LINE_STRING_FORMAT, MsgKey.CATEGORIES.localize());
            printStream.println();

            for (List<String> command : categories)
            {
                String commandString = CliUtil.getCommandString(command);
                String commandKey = CliUtil.getCommandKey(command);

                printStream.printf("%s%-" + maxCommandLength + "s - ", "    ", commandString);
                wrapAndAppendText(printStream, spaceCharsToAppend, wrapLength, CliUtil.getPropertyValue(rootPackage, commandKey, "summary"));

                printStream.println();
            }
        }
    }

    /**
     * Wraps & appends text to an output stream
     */
    private void wrapAndAppendText(PrintStream printStream, int spaceCharsToAppend, int wrapLength, String text)
    {
        // Append text
        if (text.length() <= wrapLength)
        {
            printStream.print(text);
        }
        else
        {
            // Each property line is wrapped separately, so explicit line breaks are kept.
            String[] textLines = text.split(CliUtil.NEW_LINE);
            boolean appendFirstLineWithSpaces = false;
            for (String textLine : textLines)
            {
                // Passing false means long words are never broken; a word wider than wrapLength
                // overruns the column.
                String[] wrappedLines = WordUtils.wrap(textLine, wrapLength, CliUtil.NEW_LINE, false).split(CliUtil.NEW_LINE);

                // Lines separated by a newline character in the properties files could be a new line or the
                // continuation of the existing line in the help text
                appendText(printStream, spaceCharsToAppend, wrappedLines, appendFirstLineWithSpaces);
                // Only the first wrapped line continues the current output line. Every later line
                // starts fresh with the indent.
                appendFirstLineWithSpaces = true;
            }
        }
    }

    /**
     * Appends a set of text lines to an output stream with the given offset
     */
    private void appendText(PrintStream printStream, int spaceCharsToAppend, String[] wrappedLines,
        boolean appendFirstLineWithSpaces)
    {
        // Append first line only if we need to
        int lineStartIndex = 0;
        // False continues the current line with no break; true puts every line on a new, indented
        // line.
        if (!appendFirstLineWithSpaces)
        {
            lineStartIndex = 1;
            printStream.print(wrappedLines[0]);
        }

        // append the rest of the lines with the space offset
        for (int lineIndex = lineStartIndex; lineIndex < wrappedLines.length; lineIndex++)
        {
            // An empty string padded to the width gives the indent. Callers pass a positive
            // offset, because the left-justify flag needs a width.
            printStream.printf("%n%-" + spaceCharsToAppend + "s%s", StringUtils.EMPTY,
                wrappedLines[lineIndex]);
        }
    }

    /**
     * Appends the description section to the output stream
     */
    private void appendDescription(PrintStream printStream, String description)
    {
        // A blank description prints nothing, not even the heading.
        if (!StringUtils.isBlank(description))
        {
            printStream.print(MsgKey.DESCRIPTION.localize());
            String[] descriptionLines = description.split(CliUtil.NEW_LINE);
            for (String descriptionLine : descriptionLines)
            {
                // We need to wrap the description after each line - we cannot call the wrap on entire description
                appendText(printStream, "    ".length(), WordUtils.wrap(descriptionLine, CliUtil.TEXT_WRAP_LENGTH_AFTER_TAB, CliUtil.NEW_LINE, false).split(CliUtil.NEW_LINE), true);
            }

            // Ends the last line, since appendText never prints a trailing break.
            printStream.println();
        }
    }

    /**
     * Appends the leaf description to the output stream
     */
    private void appendLeafDescription(PrintStream printStream, String base, String command)
    {
        appendDescription(printStream,
            CliUtil.getPropertyValue(rootPackage, base, command + ".description"));
    }

    /**
     * Appends the parent description to the output stream
     */
    private void appendParentDescription(PrintStream printStream, String base)
    {
        appendDescription(printStream, CliUtil.getPropertyValue(rootPackage, base, "description"));
    }

    /**
     * Appends the command syntax to the output stream
     */
    private void appendCommandSyntax(PrintStream printStream, Class<?> cliHandlerClass, int spaceCharsToAppend)
    {
        // Wrapped to whatever remains of the 80 columns after the command on the first line.
        String commandSyntax = CliUtil.getCommandSyntax(cliHandlerClass, false, 80 - spaceCharsToAppend);
        String[] wrappedLines = commandSyntax.split(CliUtil.NEW_LINE);
        appendText(printStream, spaceCharsToAppend, wrappedLines, false);
        printStream.println();
    }

    private void appendNotes(PrintStream printStream, String notes)
    {
        // Blank notes produce no section at all.
        if (StringUtils.isNotBlank(notes))
        {
            printStream.println();
            printStream.println(MsgKey.NOTES.localize());
            printStream.printf("%s%s%n", "    ",
                WordUtils.wrap(notes, CliUtil.TEXT_WRAP_LENGTH_AFTER_TAB, CliUtil.NEW_LINE, false));
        }
    }

}
