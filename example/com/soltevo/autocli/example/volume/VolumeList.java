/*
 * Builds a table with one row for each volume name passed in. The Name column echoes each row's
 * name, and the State column repeats the one state option on every row. The anonymous getters read
 * from the row object and the captured option. The builder also gets each header's id, names Name
 * as the row id column and the sort column, and sets the row group name.
 */
package com.soltevo.autocli.example.volume;

import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.annotations.CliArgument;
import com.soltevo.autocli.annotations.CliOption;
import com.soltevo.autocli.output.ApiElementGetter;
import com.soltevo.autocli.output.TabularResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@code volume list [-s|--state <state>] [<names>...]}: a row for each named volume, in the given state.
 */
@Cli
public class VolumeList {

    /**
     * state must be final because the anonymous State getter captures it and returns it for every
     * row.
     */
    public TabularResponse<String> execute(
            @CliOption(shortName = 's', longName = "state", defaultValue = "online") final String state,
            @CliArgument(name = "names") List<String> names) {
        // LinkedHashMap keeps the headers in put order, so Name comes before State.
        Map<String, ApiElementGetter<String>> columns = new LinkedHashMap<String, ApiElementGetter<String>>();
        columns.put("Name", new ApiElementGetter<String>() {
            @Override
            protected Object get(String name) {
                return name;
            }
        });
        columns.put("State", new ApiElementGetter<String>() {
            @Override
            protected Object get(String name) {
                return state;
            }
        });
        // Maps each header to its id, for example "Name" to "name".
        Map<String, String> columnIds = new LinkedHashMap<String, String>();
        columnIds.put("Name", "name");
        columnIds.put("State", "state");

        return new TabularResponse.Builder<String>()
                .withColumns(columns)
                .withZapiOutput(names == null ? new ArrayList<String>() : new ArrayList<String>(names))
                .withRowHashName("volumes")
                .withRowIdColumnHeader("Name")
                .withColumnPrettyNameToIdMap(columnIds)
                .withColumnToSortBy("Name")
                .build();
    }
}
