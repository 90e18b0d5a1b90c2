/*
 * Prints each row of a tabular response as a block of one line per column followed by a blank
 * line, after the base class validates the response. In quiet mode each line is an id=value pair;
 * otherwise it is the column name plus a colon, left-aligned to a common width, then the value.
 */
package com.soltevo.autocli.emit;

import com.soltevo.autocli.CliExecutor;
import com.soltevo.autocli.GlobalOptionValues;
import com.soltevo.autocli.output.ApiElementGetter;
import com.soltevo.autocli.output.CliResponse;
import com.soltevo.autocli.output.TabularResponse;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Map;

public class ParagraphEmitter extends AbstractTabularResponseEmitter {

    public static final String PARAGRAPH_OUTPUT_FORMAT = "paragraph";
    private final PrintWriter printWriter;

    public ParagraphEmitter(Writer writer) {
        printWriter = new PrintWriter(writer);
    }

    public void emit(CliResponse response, GlobalOptionValues globalOptionValues) {
        if (response instanceof TabularResponse) {
            TabularResponse<?> tabularResponse = (TabularResponse<?>) response;
            logDebugAndAssertNotNull(tabularResponse, "Paragraph");
            int maxColumnIndent = tabularResponse.getColumnHeaderWidth();
            for (Object obj : tabularResponse.getOutput()) {
                for (Map.Entry<String, ? extends ApiElementGetter<?>> columnsEntry : tabularResponse.getColumns()
                        .entrySet()) {
                    // The quiet flag is read for every cell but only switches the line layout.
                    if ((Boolean) globalOptionValues.get(CliExecutor.QUIET)) {
                        printWriter.printf("%s=%s%n", tabularResponse.getColumnPrettyNameToIdMap().get(
                                columnsEntry.getKey()), columnsEntry.getValue().getValue(obj));
                    } else {
                        // The pattern is built at runtime: with a header width of 8 it becomes
                        // %-9s%s%n, so "Name:" is padded to 9 characters before the value.
                        printWriter
                                .printf(String.format("%%-%ds%%s%%n", maxColumnIndent + 1), columnsEntry.getKey() + ':',
                                        columnsEntry.getValue().getValue(obj));
                    }
                }
                printWriter.println();
            }
            // An extra blank line ends the whole output after the last row's own blank line.
            printWriter.println();
            printWriter.flush();
        } else {
            throw new UnsupportedOperationException("Paragraph is not supported on this format");
        }
    }
}
