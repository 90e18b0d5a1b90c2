/*
 * Holds the data for a table of rows, each cell read from a row by the ApiElementGetter registered
 * under its column name. It is created through Builder, which requires at least one column and a
 * non-null row list. calibrateColumns must run before getColumnWidths or getColumnWidthFormats,
 * since only it fills the width map; sortOutput reorders rows by the column chosen at build time.
 * The execution status is fixed at success.
 */
package com.soltevo.autocli.output;

import com.soltevo.autocli.CliExecutionStatus;
import com.soltevo.autocli.MsgKey;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

/**
 * Represents a tabular response
 * 
 * The type argument is the type of data object
 */
public class TabularResponse<T> implements CliResponse {
    /**
     * Iteration order of this map sets the column order of the width arrays.
     */
    private Map<String, ApiElementGetter<T>> columns;
    /**
     * The same list object given to the builder, so sortOutput reorders it for the caller as well.
     */
    private List<T> zapiOutput;

    /**
     * Filled by calibrateColumns only; empty until then.
     */
    private Map<String, Integer> columnWidths;
    /**
     * Column name used as row hash
     */
    private String rowHashName;

    /**
     * Column name uniquely identifying row in human-readable format
     */
    private String rowIdColumnHeader;

    /**
     * Map to access to get item type from item pretty name
     */
    private Map<String, String> columnPrettyNameToIdMap;

    /**
     * Column to sort results by
     */
    private String columnToSortBy;

    /**
     * Result comparator
     */
    private Comparator<T> zapiOutputComparator;

    private TabularResponse(Builder<T> builder) {
        columns = builder.columns;
        zapiOutput = builder.zapiOutput;
        rowHashName = builder.rowHashName;
        rowIdColumnHeader = builder.rowIdColumnHeader;
        columnPrettyNameToIdMap = builder.columnPrettyNameToIdMap;
        columnToSortBy = builder.columnToSortBy;

        columnWidths = new HashMap<String, Integer>();
        // An unknown sort column fails at construction rather than at sort time.
        if (columnToSortBy != null) {
            final ApiElementGetter<?> sortGetter = columns.get(columnToSortBy);
            if (sortGetter == null) {
                throw new IllegalStateException(
                        MsgKey.OUTPUT_TABULAR_INVALID_SORT_COLUMN.localize(columnToSortBy));
            }
            zapiOutputComparator = new Comparator<T>() {
                @Override
                public int compare(T row1, T row2) {
                    // Compares formatted cell text ignoring case, so numbers sort as text: "10"
                    // comes before "9".
                    return sortGetter.getValue(row1).compareToIgnoreCase(sortGetter.getValue(row2));
                }

            };
        }
    }

    public Map<String, ApiElementGetter<T>> getColumns() {
        return columns;
    }

    public List<T> getOutput() {
        return zapiOutput;
    }

    public void sortOutput() {
        // Without a sort column this does nothing and rows keep their given order.
        if (zapiOutputComparator != null) {
            Collections.sort(zapiOutput, zapiOutputComparator);
        }
    }

    public String getRowHashName() {
        return rowHashName;
    }

    public String getRowIdColumnHeader() {
        return rowIdColumnHeader;
    }

    public Map<String, String> getColumnPrettyNameToIdMap() {
        return columnPrettyNameToIdMap;
    }

    /**
     * Width is the longest of the column name and every formatted cell: a column "Name" with cells
     * "db1" and "storage01" gets 9, and with no rows it stays 4.
     */
    public void calibrateColumns() {
        for (String columnName : columns.keySet()) {
            ApiElementGetter<?> getter = columns.get(columnName);

            // Start with the string length of the pretty name for the column
            int curWidth = columnName.length();
            columnWidths.put(columnName, curWidth);

            // Determine if the length of the field is greater than the length of the pretty name
            for (T obj : getOutput()) {
                if (curWidth < getter.getValue(obj).length()) {
                    curWidth = getter.getValue(obj).length();
                    columnWidths.put(columnName, curWidth);
                }
            }
        }
    }

    /**
     * Depends only on column names, not on calibration: names "Name" and "Status" give 6 + 1 = 7.
     */
    public int getColumnHeaderWidth() {
        int maxColumnLength = 0;

        for (String column : this.columns.keySet()) {
            maxColumnLength = maxColumnLength > column.length() ? maxColumnLength : column.length();
        }

        // add 1 as spacing
        return maxColumnLength + 1;
    }

    public int[] getColumnWidths() {
        int[] colWidths = new int[columns.size()];
        int index = 0;
        for (String columnName : columns.keySet()) {
            // Needs calibrateColumns first; a missing width is null and unboxing it throws
            // NullPointerException.
            colWidths[index++] = columnWidths.get(columnName);
        }
        return colWidths;
    }

    public String[] getColumnWidthFormats() {
        String[] colWidthFormats = new String[columns.size()];
        int index = 0;
        for (String columnName : columns.keySet()) {
            // A width of 9 gives "%-9s ": left-justified, padded to 9, then one space before the
            // next column.
            colWidthFormats[index++] = "%-" + columnWidths.get(columnName) + "s ";
        }
        return colWidthFormats;
    }

    public static class Builder<T> {
        private Map<String, ApiElementGetter<T>> columns;
        private List<T> zapiOutput;
        private String rowHashName;
        private String rowIdColumnHeader;
        private Map<String, String> columnPrettyNameToIdMap;
        private String columnToSortBy;

        public Builder<T> withColumns(Map<String, ApiElementGetter<T>> columns) {
            this.columns = columns;
            return this;
        }

        public Builder<T> withZapiOutput(List<T> zapiOutput) {
            this.zapiOutput = zapiOutput;
            return this;
        }

        public Builder<T> withRowHashName(String rowHashName) {
            this.rowHashName = rowHashName;
            return this;
        }

        public Builder<T> withRowIdColumnHeader(String rowIdColumnHeader) {
            this.rowIdColumnHeader = rowIdColumnHeader;
            return this;
        }

        public Builder<T> withColumnPrettyNameToIdMap(Map<String, String> columnPrettyNameToIdMap) {
            this.columnPrettyNameToIdMap = columnPrettyNameToIdMap;
            return this;
        }

        public Builder<T> withColumnToSortBy(String columnToSortBy) {
            this.columnToSortBy = columnToSortBy;
            return this;
        }

        public TabularResponse<T> build() {
            // Spring's Assert throws IllegalArgumentException with these messages when columns are
            // null or empty or the row list is null.
            Assert.notEmpty(columns, "zero columns for tabular response");
            Assert.notNull(zapiOutput, "Null response from zapi");

            return new TabularResponse<T>(this);
        }
    }

    @Override
    public int getExecutionStatus() {
        // this response can expect only successful calls to api
        return CliExecutionStatus.SUCCESS;
    }

    @Override
    public void setExecutionStatus(int status) {
        // Success is accepted and ignored, as getExecutionStatus is constant; any other status is
        // refused.
        if (status != CliExecutionStatus.SUCCESS) {
            throw new UnsupportedOperationException("Only successful execution statuses are supported by this response");
        }
    }

    public String getColumnToSortBy() {
        return columnToSortBy;
    }

}
