/*
 * Stores parsed global option values, keyed by CliOptionLiteral instance, and returns them either
 * by that instance or by short name.
 */
package com.soltevo.autocli;

import java.util.HashMap;
import java.util.Map;

public class GlobalOptionValues {

	private final Map<CliOptionLiteral, Object> values;

	public GlobalOptionValues() {
		this.values = new HashMap<>();
	}

	public void add(CliOptionLiteral globalOption, Object value) {
		this.values.put(globalOption, value);
	}

	/**
	 * Throws for a key that was never added, but returns null when null was stored. The cast is
	 * unchecked, so a wrong T fails at the caller.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(CliOptionLiteral globalOption) {
		if (!this.values.containsKey(globalOption)) {
			throw new IllegalArgumentException("Unknown global option " + globalOption.shortName());
		}
		return (T) this.values.get(globalOption);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(char shortName) {
		// Entries are scanned in HashMap order, so if two options share a short name, the one
		// returned is not defined.
		for (Map.Entry<CliOptionLiteral, Object> entry : this.values.entrySet()) {
			if (entry.getKey().shortName() == shortName) {
				return (T) entry.getValue();
			}
		}
		throw new IllegalArgumentException("Unknown global option short name: " + shortName);
	}
	
}
