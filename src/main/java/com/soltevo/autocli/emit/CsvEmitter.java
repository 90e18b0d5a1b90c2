/*
 * Writes a tabular response as CSV: one header row of column names, then one row per output object
 * with each cell taken from that column's getter.
 */
package com.soltevo.autocli.emit;

import au.com.bytecode.opencsv.CSVWriter;

import com.soltevo.autocli.GlobalOptionValues;
import com.soltevo.autocli.output.ApiElementGetter;
import com.soltevo.autocli.output.CliResponse;
import com.soltevo.autocli.output.TabularResponse;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class CsvEmitter implements OutputEmitter {
    private final CSVWriter writer;

    public CsvEmitter(Writer writer) {
        this.writer = new CSVWriter(writer);
    }

    @Override
    public void emit(CliResponse response, GlobalOptionValues globalOptionValues) throws IOException {
        if (response instanceof TabularResponse) {
            TabularResponse<?> tabularResponse = (TabularResponse<?>) response;
            Map<String, ? extends ApiElementGetter<?>> columns = tabularResponse.getColumns();
            String[] headers = columns.keySet().toArray(new String[columns.size()]);
            // One array is reused for every row, since each row is written before the next one
            // fills it.
            String[] row = new String[headers.length];

            writer.writeNext(headers);

            for (Object obj : tabularResponse.getOutput()) {
                int i = 0;
                // Cell order relies on the values iterating in the same order as the keys used for
                // the headers.
                for (ApiElementGetter<?> getter : tabularResponse.getColumns().values()) {
                    row[i++] = getter.getValue(obj);
                }
                writer.writeNext(row);
            }

            // Flushed but not closed, so the wrapped writer stays open after emit.
            writer.flush();
        } else {
            throw new UnsupportedOperationException("CSV is not supported on this format");
        }
    }
}
