/*
 * Picks the emitter for an output format name and gives it the writer. Names are compared without
 * case, so "TEXT" and "text" both give a TextEmitter.
 */
package com.soltevo.autocli.emit;

import com.soltevo.autocli.CliSyntaxException;
import com.soltevo.autocli.MsgKey;

import java.io.Writer;

/**
 * Creates the emitter for an output format, as chosen by -F or a handler's @Cli(outputFormat).
 */
public final class EmitterFactory {

    /**
     * Holds only a static factory method.
     */
    private EmitterFactory() {
        // private empty constructor to avoid instantiation.
    }

    public static OutputEmitter createEmitter(Writer writer, String outputFormat) {
        if ("text".equalsIgnoreCase(outputFormat)) {
            return new TextEmitter(writer);
        } else if ("csv".equalsIgnoreCase(outputFormat)) {
            return new CsvEmitter(writer);
        } else if ("xml".equalsIgnoreCase(outputFormat)) {
            return new XmlEmitter(writer);
        } else if ("perl".equalsIgnoreCase(outputFormat)) {
            return new PerlEmitter(writer);
        } else if ("xls".equalsIgnoreCase(outputFormat)) {
            return new XlsEmitter(writer);
        } else if (ParagraphEmitter.PARAGRAPH_OUTPUT_FORMAT.equalsIgnoreCase(outputFormat)) {
            return new ParagraphEmitter(writer);
        }
        // Reached by any other name, and by null, since equalsIgnoreCase returns false for null.
        // For example -F bogus makes the command fail with an unknown output format error.
        throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_UNKNOWN_OUTPUT_FORMAT.localize(outputFormat));
    }
}
