/*
 * Command with csv output that returns a fixed two-column table of volume names and sizes, built
 * through TabularResponse.Builder.
 */
package com.soltevo.autocli.testcli.volume;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.output.ApiElementGetter;
import com.soltevo.autocli.output.TabularResponse;

import java.util.LinkedHashMap;
import java.util.Map;

@Cli(outputFormat = "csv")
public class VolumeList {

    public TabularResponse<String[]> execute() {
        // LinkedHashMap keeps insertion order, so Name stays the first column and Size the second.
        Map<String, ApiElementGetter<String[]>> columns = new LinkedHashMap<String, ApiElementGetter<String[]>>();
        columns.put("Name", column(0));
        columns.put("Size", column(1));
        // Rows are given with "vol2" first, and sorting by the Name column reorders them. "Name"
        // is also the row id column, and both headers map to lower-case ids.
        return new TabularResponse.Builder<String[]>().withColumns(columns)
                .withZapiOutput(Lists.newArrayList(new String[] {"vol2", "20"}, new String[] {"vol1", "1'0"}))
                .withRowHashName("volumes").withRowIdColumnHeader("Name")
                .withColumnPrettyNameToIdMap(ImmutableMap.of("Name", "name", "Size", "size"))
                .withColumnToSortBy("Name").build();
    }

    /**
     * Returns a getter that reads the array element at the given index: 0 is the name and 1 the
     * size.
     */
    private static ApiElementGetter<String[]> column(final int index) {
        return new ApiElementGetter<String[]>() {
            @Override
            protected Object get(String[] row) {
                return row[index];
            }
        };
    }
}
