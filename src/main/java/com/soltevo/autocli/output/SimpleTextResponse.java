/*
 * Accumulates plain text output in a StringBuilder, with a tab-based indent level applied by
 * appendLine, together with an execution status that starts as success. Text is built through
 * chained append calls and read back whole or split into lines.
 */
package com.soltevo.autocli.output;

import com.soltevo.autocli.CliExecutionStatus;
import com.soltevo.autocli.CliUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SimpleTextResponse implements CliResponse {
    private final StringBuilder responseText = new StringBuilder();
    private StringBuilder indent = new StringBuilder();
    private int executionStatus = CliExecutionStatus.SUCCESS;

    public SimpleTextResponse() {
    }

    /**
     * Text given here gets a trailing newline but no indent.
     */
    public SimpleTextResponse(String text) {
        this.responseText.append(text).append(CliUtil.NEW_LINE);
    }

    public SimpleTextResponse(String text, int status) {
        this(text);
        this.executionStatus = status;
    }

    public String getResponseText() {
        return responseText.toString();
    }

    public SimpleTextResponse append(String text, Object... args) {
        // String.format runs only when arguments are passed, so text with a literal % and no
        // arguments is appended unchanged.
        this.responseText.append((args.length == 0) ? text : String.format(text, args));
        return this;
    }

    public SimpleTextResponse appendLine(String text, Object... args) {
        // The indent is prefixed to the text before formatting, then a newline is added;
        // appendLine() alone adds the newline without indent.
        return this.append(indent.toString() + text, args).appendLine();
    }

    public SimpleTextResponse appendLine() {
        return this.append(CliUtil.NEW_LINE);
    }

    public void indent() {
        this.indent.append("\t");
    }

    @Override
    public int getExecutionStatus() {
        return this.executionStatus;
    }

    public void outdent() {
        // Drops one tab; calls must be paired with indent, since with no indent left setLength
        // gets -1 and throws.
        this.indent.setLength(this.indent.length() - 1);
    }

    public List<String> getLines() {
        // String.split drops trailing empty strings, so the final newline does not produce an
        // empty last line.
        return Arrays.asList(responseText.toString().split(CliUtil.NEW_LINE));
    }

    @Override
    public void setExecutionStatus(int status) {
        this.executionStatus = status;
    }

    /**
     * Set execution status for this response and then
     * return this instance
     */
    public SimpleTextResponse withExecutionStatus(int status) {
        this.setExecutionStatus(status);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SimpleTextResponse)) {
            return false;
        }

        SimpleTextResponse that = (SimpleTextResponse) obj;

        // Equality and hash use status and text only, ignoring the current indent.
        return new EqualsBuilder()
                .append(this.executionStatus, that.executionStatus)
                .append(this.responseText.toString(), that.responseText.toString())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.executionStatus)
                .append(this.responseText.toString())
                .toHashCode();
    }

    @Override
    public String toString() {
        return this.responseText.toString();
    }

}
