package com.soltevo.autocli;

import com.google.common.base.Function;
import com.soltevo.autocli.console.Prompt;
import com.soltevo.autocli.output.ApiElementGetter;
import com.soltevo.autocli.output.TabularResponse;

import java.io.BufferedWriter;
import java.io.File;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Static helpers for handlers; never instantiated.
 */
public class CliHandlerUtil {

    private CliHandlerUtil() {
        // private empty constructor to avoid instantiation.
    }

    /**
     * returns max string length based on the input list of objects.
     * 
     * @param objects of type that the string function can be applied to
     * @param stringFunction function that returns a String to check for max length
     * @return max length of the strings returned by the function
     */
    public static <T> int getMaxStringLength(Collection<T> objects, Function<T, String> stringFunction) {
        // An empty collection gives 0. stringFunction must not return null, since its length is
        // read.
        int maxOptionNameLength = 0;
        for (T object : objects) {
            maxOptionNameLength = Math.max(maxOptionNameLength, stringFunction.apply(object).length());
        }
        return maxOptionNameLength;
    }

    /**
     * Writes the collection of tabular response to the output stream.
     * 
     * @param tabularResponse collection of tabular response
     * @param isQuietOptionEnabled boolean flag to suppress verbose output and header
     * @param inputWriter stream to write response to
     * @throws Exception on failure
     */
    public static<T> void writeTabularResponse(TabularResponse<T> tabularResponse, boolean isQuietOptionEnabled,
            Writer inputWriter) throws Exception {

        // Wrapped for newLine(). It is flushed but not closed, so the caller's writer stays open.
        BufferedWriter writer = new BufferedWriter(inputWriter);

        Map<String, ? extends ApiElementGetter<?>> columns = tabularResponse.getColumns();
        tabularResponse.calibrateColumns();
        // Widths and formats are read after calibrateColumns. They are indexed in the iteration
        // order of getColumns, which both the header and the rows rely on.
        String[] colWidthFormats = tabularResponse.getColumnWidthFormats();
        int col = 0;

        // Quiet drops the header and the dash rule but still writes every row.
        if (!isQuietOptionEnabled) {
            for (String columnName : columns.keySet()) {
                writer.write(String.format(colWidthFormats[col++], columnName));
            }
            writer.newLine();

            final int[] colWidths = tabularResponse.getColumnWidths();
            // One dash per unit of width plus a separating space, so widths 4 and 6 give "----
            // ------ ".
            for (int i = 0; i < colWidths.length; i++) {
                for (int j = 0; j < colWidths[i]; j++) {
                    writer.write('-');
                }
                writer.write(' ');
            }
            writer.newLine();
        }

        // sort output
        if (tabularResponse.getColumnToSortBy() != null) {
            // Sorting happens after the header is written, and only when a sort column is set.
            tabularResponse.sortOutput();
        }

        for (Object obj : tabularResponse.getOutput()) {
            col = 0;
            for (ApiElementGetter<?> getter : columns.values()) {
                writer.write(String.format(colWidthFormats[col++], getter.getValue(obj)));
            }
            writer.newLine();
        }

        writer.flush();
    }

    /**
     * Checks to see if outputFile can be overwritten based on the force flag. If force flag == true, no need to prompt. If file exists, prompt. If file
     * doesn't exist or no input, return true
     * 
     * @param outputFile
     * @param force flag
     * @return
     */
    public static boolean canOverwriteFile(File outputFile, boolean force) {
        // Evaluated in order: a null file, force, or a missing file returns true without
        // prompting. Only an existing file with force off asks the user.
        return (outputFile == null) || force || !outputFile.exists()
                || Prompt.forBoolean(MsgKey.PROMPT_OVERWRITE.localize(outputFile))
                .defaultAnswer("n")
                .prompt();
    }
}
