package com.soltevo.autocli.output;

/**
 * Maps a particular zapi data input to a cell in a tabular data grid
 * Default formatting behavior is to treat null values as an empty string
 */
public abstract class ApiElementGetter<T> {

    /**
     * By default, null prints as an empty string and a collection prints as comma-separated text.
     */
    private Formatter<Object> formatter = Formatters.basic();

    /**
     * The cast is unchecked. A formatter whose input type does not match what get returns fails
     * with ClassCastException only when getValue runs.
     */
    @SuppressWarnings("unchecked")
    public ApiElementGetter<T> withFormatter(Formatter<?> formatter) {
        this.formatter = (Formatter<Object>) formatter;

        return this;
    }

    /**
     * Obtain the cell value from the
     * zapi object
     * 
     * @param dataObj zapi data object
     * 
     * @return cell value
     */
    protected abstract Object get(T dataObj);

    /**
     * Obtain the string-formatted cell value from the
     * zapi object
     * 
     * @param dataObj zapi data object
     * 
     * @return formatted cell value
     */
    @SuppressWarnings("unchecked")
    public String getValue(Object dataObj) {
        // The caller must pass an object of type T. A mismatch surfaces as ClassCastException
        // inside get.
        return this.formatter.format(this.get((T) dataObj));
    }
}
