/*
 * Writes a tabular response as tab-separated text: a blank first line, a line of column names,
 * then one line per output object.
 */
package com.soltevo.autocli.emit;

import com.soltevo.autocli.GlobalOptionValues;
import com.soltevo.autocli.output.ApiElementGetter;
import com.soltevo.autocli.output.CliResponse;
import com.soltevo.autocli.output.TabularResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public class XlsEmitter implements OutputEmitter {
    private final PrintWriter printWriter;

    public XlsEmitter(Writer writer) {
        this.printWriter = new PrintWriter(writer);
    }

    public void emit(CliResponse response, GlobalOptionValues globalOptionValues) throws IOException {
        if (response instanceof TabularResponse) {
            TabularResponse<?> tabularResponse = (TabularResponse<?>) response;
            printWriter.println();
            for (String header : tabularResponse.getColumns().keySet()) {
                // Every cell, including the last in a line, is followed by a tab.
                printWriter.printf("%s\t", header);
            }
            printWriter.println();
            // Rows follow the order of the column values, matching the header order taken from the
            // keys.
            for (Object obj : tabularResponse.getOutput()) {
                for (ApiElementGetter<?> column : tabularResponse.getColumns().values()) {
                    // Values go through %s, so a null cell prints as null.
                    printWriter.printf("%s\t", column.getValue(obj));
                }
                printWriter.println();
            }
            // Flushes without closing the wrapped writer.
            printWriter.flush();
        } else {
            throw new UnsupportedOperationException("Xls is not supported on this format");
        }
    }
}
