/*
 * Renders responses as plain text: simple text responses are written as they are, tabular ones as
 * fixed-width columns using formats and widths obtained from the response after calibrateColumns.
 * Unless quiet, a header row and a dashed separator line come first; rows are sorted beforehand
 * when a sort column is set. Any other response type raises UnsupportedOperationException.
 */
package com.soltevo.autocli.emit;

import com.soltevo.autocli.CliExecutor;
import com.soltevo.autocli.GlobalOptionValues;
import com.soltevo.autocli.output.ApiElementGetter;
import com.soltevo.autocli.output.CliResponse;
import com.soltevo.autocli.output.SimpleTextResponse;
import com.soltevo.autocli.output.TabularResponse;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Formatter;
import java.util.Map;

public class TextEmitter implements OutputEmitter {
    private final BufferedWriter writer;

    public TextEmitter(Writer writer) {
        this.writer = new BufferedWriter(writer);
    }

    @Override
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    public void emit(CliResponse response, GlobalOptionValues globalOptionValues) throws IOException {
        if (response instanceof SimpleTextResponse) {
            writer.write(((SimpleTextResponse) response).getResponseText());
        } else if (response instanceof TabularResponse) {
            TabularResponse<?> tabularResponse = (TabularResponse<?>) response;
            Map<String, ? extends ApiElementGetter<?>> columns = tabularResponse.getColumns();
            // Calibration happens before any format or width is read; the formats array is indexed
            // by column position in getColumns() order.
            tabularResponse.calibrateColumns();
            String[] colWidthFormats = tabularResponse.getColumnWidthFormats();
            // The Formatter writes into the same BufferedWriter, so formatted cells and newLine
            // calls come out in call order.
            Formatter formatter = new Formatter(writer);
            int col = 0;
            if (!(Boolean) globalOptionValues.get(CliExecutor.QUIET)) {
                for (String columnName : columns.keySet()) {
                    formatter.format(colWidthFormats[col++], columnName);
                }
                writer.newLine();
                printHeaderSeparator(tabularResponse);
                writer.newLine();
            }

            // Sorting happens after the header is written but before the rows are read from
            // getOutput().
            if (tabularResponse.getColumnToSortBy() != null) {
                tabularResponse.sortOutput();
            }
            for (Object obj : tabularResponse.getOutput()) {
                col = 0;
                for (ApiElementGetter<?> getter : columns.values()) {
                    formatter.format(colWidthFormats[col++], getter.getValue(obj));
                }
                writer.newLine();
            }

        } else {
            throw new UnsupportedOperationException(
                    "Failed to render the response. Response  Instance: " + response.getClass().getName() + 
                    " Emitter instance: " + this.getClass().getName());
        }
        // Flushes the buffer only; the wrapped writer is not closed.
        writer.flush();
    }

    /**
     * Writes one run of dashes per column width, each followed by a space; widths 3 and 5 give
     * "--- ----- ".
     */
    private void printHeaderSeparator(TabularResponse<?> response) throws IOException {
        int[] colWidths = response.getColumnWidths();
        for (int i = 0; i < colWidths.length; i++) {
            for (int j = 0; j < colWidths[i]; j++) {
                writer.write('-');
            }
            writer.write(' ');
        }
    }
}
