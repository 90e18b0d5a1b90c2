/*
 * Creates CliOption annotation objects in code instead of reading them from source annotations.
 * Each one holds a short name, a long name, a value type and a default value, and all of its
 * boolean attributes are fixed at false. The class does not override equals or hashCode, so as a
 * HashMap key an instance matches only itself.
 */
package com.soltevo.autocli;

import com.soltevo.autocli.annotations.CliOption;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class CliOptionLiteral implements CliOption {

	private final char shortName;

	private final String longName;

	private final Type type;

	private final String defaultValue;

	public CliOptionLiteral(char shortName, String longName, Type type) {
		// The three-argument form stores an empty string as the default value.
		this(shortName, longName, type, "");
	}

	public CliOptionLiteral(char shortName, String longName, Type type, String defaultValue) {
		this.shortName = shortName;
		this.longName = longName;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	/**
	 * 
	 * @see java.lang.annotation.Annotation#annotationType()
	 */
	@Override
	public Class<? extends Annotation> annotationType() {
		// Returns CliOption, so code that inspects this object through the Annotation interface
		// sees it as a declared @CliOption.
		return CliOption.class;
	}

	/**
	 * 
	 * @see com.soltevo.autocli.annotations.CliOption#shortName()
	 */
	@Override
	public char shortName() {
		return this.shortName;
	}

	/**
	 * 
	 * @see com.soltevo.autocli.annotations.CliOption#longName()
	 */
	@Override
	public String longName() {
		return this.longName;
	}

	/**
	 * 
	 * @see com.soltevo.autocli.annotations.CliOption#required()
	 */
	@Override
	public boolean required() {
		// This and the next four attributes are constant, so a literal option is never required,
		// hidden, value-taking, included when absent or negated.
		return false;
	}

	/**
	 * 
	 * @see com.soltevo.autocli.annotations.CliOption#hidden()
	 */
	@Override
	public boolean hidden() {
		return false;
	}

	/**
	 * 
	 * @see com.soltevo.autocli.annotations.CliOption#hasValue()
	 */
	@Override
	public boolean hasValue() {
		return false;
	}

	/**
	 * 
	 * @see com.soltevo.autocli.annotations.CliOption#includeWhenAbsent()
	 */
	@Override
	public boolean includeWhenAbsent() {
		return false;
	}

	/**
	 * 
	 * @see com.soltevo.autocli.annotations.CliOption#negate()
	 */
	@Override
	public boolean negate() {
		return false;
	}

	/**
	 * 
	 * @see com.soltevo.autocli.annotations.CliOption#defaultValue()
	 */
	@Override
	public String defaultValue() {
		return this.defaultValue;
	}

	/**
	 * Not part of CliOption; it returns the Type passed to the constructor.
	 */
	public Type type() {
		return this.type;
	}

}
