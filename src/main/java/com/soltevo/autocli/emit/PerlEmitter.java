/*
 * Renders a tabular response as Perl assignments into a hash of hashes keyed by row id, then
 * column id, with every key and value single-quoted and escaped. The output ends with a 1; line,
 * the true value Perl expects at the end of a file loaded with require.
 */
package com.soltevo.autocli.emit;

import com.soltevo.autocli.GlobalOptionValues;
import com.soltevo.autocli.output.ApiElementGetter;
import com.soltevo.autocli.output.CliResponse;
import com.soltevo.autocli.output.TabularResponse;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Map;

public class PerlEmitter extends AbstractTabularResponseEmitter {
    private PrintWriter printWriter;

    public PerlEmitter(Writer writer) {
        this.printWriter = new PrintWriter(writer);
    }

    @Override
    public void emit(CliResponse response, GlobalOptionValues globalOptionValues) {
        if (response instanceof TabularResponse) {
            TabularResponse<?> tabularResponse = (TabularResponse<?>) response;
            logDebugAndAssertNotNull(tabularResponse, "Perl");
            for (Object obj : tabularResponse.getOutput()) {
                // The row id comes from the getter of the row-id column, so that header must also
                // be a key of getColumns().
                String rowIdValue = tabularResponse.getColumns().get(tabularResponse.getRowIdColumnHeader()).getValue(obj);
                for (Map.Entry<String, ? extends ApiElementGetter<?>> columnsEntry : tabularResponse.getColumns().entrySet()) {
                    // Example: hash name data, row id a'1, column id name and value x produce
                    // $data{'a\'1'}{'name'} = 'x'; and a null value prints as null inside the
                    // quotes.
                    printWriter.printf("$%s{'%s'}{'%s'} = '%s';",
                            tabularResponse.getRowHashName(),
                            escapeSingleQuoted(rowIdValue),
                            escapeSingleQuoted(tabularResponse.getColumnPrettyNameToIdMap().get(columnsEntry.getKey())),
                            escapeSingleQuoted(columnsEntry.getValue().getValue(obj)));
                    printWriter.println();
                }
            } 
            printWriter.println();
            printWriter.println("1;");
            printWriter.flush();
        } else {
            throw new UnsupportedOperationException("Perl is not supported on this format");
        }
    }

    /**
     * Backslashes are doubled first so the backslash added before each quote is not doubled again;
     * null passes through unchanged.
     */
    private static String escapeSingleQuoted(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
