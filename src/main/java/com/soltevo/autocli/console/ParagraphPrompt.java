/*
 * Collects multi-line text by reading lines with an empty prompt until the source returns null,
 * then joining them with newline characters.
 */
package com.soltevo.autocli.console;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.List;

public class ParagraphPrompt extends Prompt<String> {
    ParagraphPrompt(String label) {
        super(String.class, label);
    }

    @Override
    public String prompt() {
        List<String> lines = Lists.newArrayList();
        String line = getSource().readLine("");
        while (line != null) {
            lines.add(line);
            line = getSource().readLine("");
        }
        // Empty input returns an empty string without writing the separator line.
        if (!lines.isEmpty()) {
            getSource().writeLine("");
        }
        return Joiner.on("\n").join(lines);
    }
}
