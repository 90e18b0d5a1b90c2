package com.soltevo.autocli;

import com.soltevo.common.logging.Bundle;
import com.soltevo.common.logging.MessageBundle;
import com.soltevo.common.logging.MessageKey;

/**
 * Internationalization resource identifiers.
 */
@Bundle("com/soltevo/autocli/autocli-runtime-messages")
public enum MsgKey implements MessageKey {
	EMITTER_PERL_PROPERTY_NOT_DEFINED_DEBUG("emitter.perl.propertyNotDefinedDebug"),
	CONSOLE_PROMPT_INVALID_INPUT("console.prompt.invalidInput"),
	CLI_DEPRECATED_WARNING("cli.deprecated.warning"),
	CLI_SYNTAX_ERROR_UNKNOWN_COMMAND("cli.syntaxError.unknownCommand"),
	EMITTER_PERL_PROPERTY_NOT_DEFINED("emitter.perl.propertyNotDefined"),
	CLI_SYNTAX_ERROR_UNKNOWN_OUTPUT_FORMAT("cli.syntaxError.unknownOutputFormat"),
	PARSER_INVALID_VALUE_LONG("parser.invalidValue.long"),
	CLI_SYNTAX_ERROR_NO_VALUE_REQUIRED_ARGUMENT("cli.syntaxError.noValue.requiredArgument"),
	CLI_SYNTAX_ERROR_NO_VALUE_BOOLEAN("cli.syntaxError.noValue.boolean"),
	FORMATTER_NO("formatter.no"),
	PARSER_INVALID_VALUE_SIZE("parser.invalidValue.size"),
	CLI_INVOCATION_ERROR_LICENSE("cli.invocationError.license"),
	PARSER_INVALID_VALUE_DATETIME("parser.invalidValue.datetime"),
	PARSER_INVALID_VALUE_DOUBLE("parser.invalidValue.double"),
	PARSER_INVALID_VALUE("parser.invalidValue"),
	CLI_SYNTAX_ERROR_UNKNOWN_ARGUMENTS_TAKE_MULTIPLE("cli.syntaxError.unknownArguments.takeMultiple"),
	CLI_SYNTAX_ERROR_UNKNOWN_ARGUMENT_TAKE_ONE("cli.syntaxError.unknownArgument.takeOne"),
	PARSER_INVALID_VALUE_DURATION("parser.invalidValue.duration"),
	PARSER_INVALID_VALUE_KEY_VALUE("parser.invalidValue.keyValue"),
	PROMPT_OVERWRITE("prompt.overwrite"),
	CLI_SYNTAX_ERROR_NO_VALUE_REQUIRED_OPTION("cli.syntaxError.noValue.requiredOption"),
	FORMATTER_YES("formatter.yes"),
	CLI_INVOCATION_ERROR_PERMISSION("cli.invocationError.permission"),
	EMITTER_PERL_PROPERTY_KEY_VALUE_NOT_DEFINED("emitter.perl.propertyKeyValueNotDefined"),
	CLI_SYNTAX_ERROR_UNKNOWN_OPTION("cli.syntaxError.unknownOption"),
	CLI_ERROR("cli.error"),
	PARSER_INVALID_VALUE_CHARACTER("parser.invalidValue.character"),
	OUTPUT_TABULAR_INVALID_SORT_COLUMN("output.tabular.invalidSortColumn"),
	CLI_SYNTAX_ERROR_NO_VALUE("cli.syntaxError.noValue"),
	PARSER_INVALID_VALUE_ADDRESS("parser.invalidValue.address"),
	CLI_SYNTAX_ERROR_UNKNOWN_OPTIONS("cli.syntaxError.unknownOptions"),
	PARSER_INVALID_VALUE_INTEGER("parser.invalidValue.integer"),
	CONSOLE_PROMPT_NO_DEFAULT("console.prompt.noDefault"),
	PARSER_INVALID_VALUE_BOOLEAN("parser.invalidValue.boolean"),
	CLI_INVOCATION_ERROR_NETWORK("cli.invocationError.network"),
	CLI_SYNTAX_ERROR_UNKNOWN_ARGUMENT_TAKE_MULTIPLE("cli.syntaxError.unknownArgument.takeMultiple"),
	CLI_SYNTAX_ERROR_UNKNOWN_ARGUMENTS_TAKE_ONE("cli.syntaxError.unknownArguments.takeOne"),
	PARSER_INVALID_VALUE_BYTE("parser.invalidValue.byte"),
	CONSOLE_PROMPT_WITH_DEFAULT("console.prompt.withDefault"),
	PARSER_INVALID_VALUE_SHORT("parser.invalidValue.short"),
	PARSER_INVALID_VALUE_FLOAT("parser.invalidValue.float");

	/** The property name in the properties file. */
	private final String propertyName;

	/**
	 * Constructor for each enum value.
	 * @param propertyName the name of the property in the properties file
	 */
	private MsgKey(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * Retrieves the property name used in the properties file.
	 * @return the property name
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * Convenience method to retrieve a localized message with this key from the message bundle.
	 * @param params optional message substitution parameters
	 * @return the message at this key from the bundle
	 */
	@Override
	public String localize(Object... params) {
		// Params are handed unchanged to MessageBundle for substitution into the bundle text.
		return MessageBundle.localizeMessage(this, params);
	}

	/**
	 * Returns enum constant value for its property name.
	 * @param propertyName the name of the property in the properties file
	 * @return Key with property name
	 */
	public static MsgKey parseKey(String propertyName) {
		// Linear scan with an exact, case-sensitive match. The first constant with the name wins,
		// so property names must stay unique. A null name matches nothing and ends in the
		// exception below.
		for (MsgKey testKey : values()) {
			if (testKey.propertyName.equals(propertyName)) {
				return testKey;
			}
		}
		// An unknown name fails here instead of returning null.
		throw new IllegalArgumentException(
			"No enum found in " + MsgKey.class.getName() + " for property name " + propertyName);
	}
}
