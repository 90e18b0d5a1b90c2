package com.soltevo.autocli;

import com.google.common.base.Joiner;
import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.annotations.CliArgument;
import com.soltevo.autocli.annotations.CliGlobalOption;
import com.soltevo.autocli.annotations.CliOption;
import com.soltevo.autocli.emit.EmitterFactory;
import com.soltevo.autocli.emit.OutputEmitter;
import com.soltevo.autocli.emit.TextEmitter;
import com.soltevo.autocli.output.CliResponse;
import com.soltevo.autocli.output.SimpleTextResponse;
import com.soltevo.autocli.parse.ParseException;
import com.soltevo.autocli.parse.ValueParser;
import com.soltevo.autocli.zapi.help.CliHelpGenerator;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The CliExecutor is responsible for parsing the inputArguments, dispatching to the appropriate CliHandler, and executing the command. User clients are
 * responsible for specifying the root package in which the Cli classes are located and the CliContext for the particular application.
 */
public class CliExecutor {
    private static final Logger logger = LoggerFactory.getLogger(CliExecutor.class);

    /**
     * Number of CLI commands in a chain.
     */
    public static final int DEFAULT_MAX_COMMAND_DEPTH = 4;

    public static final CliExceptionHandler DEFAULT_EXCEPTION_HANDLER = new DefaultCliExceptionHandler();
    public static final CliResponseListener DEFAULT_RESPONSE_LISTENER = new DefaultCliResponseListener();

    public static final CliOptionLiteral QUIET = new CliOptionLiteral('q', "quiet", boolean.class);
    public static final CliOptionLiteral FORMAT = new CliOptionLiteral('F', "format", String.class);

    /**
     * Global options are removed from the arguments in this order, before any command option is
     * parsed. A command option with the same name therefore never sees them.
     */
    public static final List<CliOptionLiteral> DEFAULT_GLOBAL_OPTIONS = Collections.unmodifiableList(Arrays.asList(QUIET, FORMAT));

    private final String rootPackage;
    
    private final CliContext cliContext;

    private final CliExceptionHandler exceptionHandler;

    private final CliResponseListener responseListener;

    /**
     * Number of CLI commands in a chain.
     */
    private final int maxCommandDepth;

    private final List<CliOptionLiteral> globalOptions;

    private final Writer normalWriter;
    private final Writer errorWriter;

    /**
     *
     * @param rootPackage package to start search from
     * @param cliContext a CLI's context
     */
	@edu.umd.cs.findbugs.annotations.SuppressWarnings("DM_DEFAULT_ENCODING")
    public CliExecutor(String rootPackage, CliContext cliContext) {
        // Wraps the standard streams with the platform default encoding, which is what the
        // suppressed warning refers to.
        this(rootPackage, cliContext, DEFAULT_EXCEPTION_HANDLER, DEFAULT_RESPONSE_LISTENER, DEFAULT_MAX_COMMAND_DEPTH, DEFAULT_GLOBAL_OPTIONS, new OutputStreamWriter(
                System.out), new OutputStreamWriter(System.err));
    }

    /**
     * @param rootPackage package to start search from
     * @param exceptionHandler handles exceptions thrown while executing a command
     * @param responseListener invoked after a CLI command is executed, getting access to the command's response
     * @param maxCommandDepth number of CLI commands in a chain
     * @param globalOptions list of global options
     * @param normalWriter output writer for a command response
     * @param errorWriter output writer for deprecation notice
     */
    public CliExecutor(String rootPackage, CliContext cliContext, CliExceptionHandler exceptionHandler,
            CliResponseListener responseListener, int maxCommandDepth, List<CliOptionLiteral> globalOptions, Writer normalWriter, Writer errorWriter) {
        this.rootPackage = rootPackage;
        this.exceptionHandler = exceptionHandler;
        this.cliContext = cliContext;
        this.responseListener = responseListener;
        this.maxCommandDepth = maxCommandDepth;
        this.globalOptions = globalOptions;
        this.normalWriter = normalWriter;
        this.errorWriter = errorWriter;
    }
    /**
     * Executes the provided command. This method is guaranteed not to throw an exception, and will always return a CliResponse.
     *
     * @param inputArguments the arguments to parse.
     */
    public CliResponse execute(String... inputArguments) {

        // A mutable copy. Every parsing step removes the tokens it consumes, which the fixed-size
        // Arrays.asList view would reject. The caller's array stays intact for the listener.
        List<String> unprocessedInputArguments = new ArrayList<String>(Arrays.asList(inputArguments));

        boolean isHelp;
        // Stays null for help and for failures before global options are parsed. The emitter then
        // receives null.
        GlobalOptionValues globalOptionValues = null;
        Class<?> handlerClass = null;
        Constructor<?> constructor;
        Method executeMethod;
        Object[] executeMethodArguments;
        CliResponse response;
        OutputEmitter outputEmitter;
        Throwable throwable = null;
        String format;

        // remove help from args if present, if it is here stop parsing args at
        // the first option one could be help <args> or <args> help or help
        isHelp = parseHelp(unprocessedInputArguments);

        try {
            // Runs before the help branch so help can describe the matched command. It also strips
            // the command words from the list.
            handlerClass = findHandlerClass(unprocessedInputArguments);

            if (isHelp) {
                // displaying help
                outputEmitter = createTextEmitter();
                response = createHelpResponse(null, handlerClass, unprocessedInputArguments, CliExecutionStatus.SUCCESS);
            } else {
                // Reached with no arguments at all, or when no prefix of them names a class under
                // rootPackage.
                if (handlerClass == null) {
                    throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_UNKNOWN_COMMAND.localize(CliUtil.join(
                            ' ', unprocessedInputArguments)));
                }

                // executing command
                constructor = findConstructor(handlerClass);
                executeMethod = findExecuteMethod(handlerClass);
                // Global options must be consumed before the execute method's own options and
                // arguments. Otherwise their tokens would be reported as unknown options or taken
                // as positional arguments.
                globalOptionValues = parseGlobalOptions(unprocessedInputArguments);
                executeMethodArguments = parseOptionsAndArgs(executeMethod, unprocessedInputArguments, globalOptionValues);

                // When the format option parses to null, the handler's @Cli outputFormat applies.
                format = (String) globalOptionValues.get(FORMAT);

                outputEmitter = createEmitter(format != null ? format : handlerClass.getAnnotation(Cli.class).outputFormat());
                response = createAndExecuteHandler(constructor, executeMethod, executeMethodArguments);

                // Runs only if execution returned normally, and writes to errorWriter before the
                // response is emitted below.
                printDeprecationWarningIfNecessary(handlerClass, format);
            }
        } catch (CliSyntaxException e) {
            // Syntax errors, including bad option values, always show help as text with
            // FAIL_SYNTAX, whatever format was requested.
            outputEmitter = createTextEmitter();
            response = createHelpResponse(e.getMessage(), handlerClass, unprocessedInputArguments, CliExecutionStatus.FAIL_SYNTAX);
            throwable = e;
        } catch (InvocationTargetException e) {
            // Reflection wraps anything thrown by the handler's constructor or execute method. The
            // exception handler and listener see the real cause.
            outputEmitter = createTextEmitter();
            response = exceptionHandler.handleException(e.getCause());
            // the real Throwable thrown by the handler is in the cause
            throwable = e.getCause();
        } catch (Exception e) {
            // Covers setup failures such as no usable constructor or execute method. These surface
            // as RuntimeException rather than as help.
            outputEmitter = createTextEmitter();
            response = exceptionHandler.handleException(e);
            throwable = e;
        }

        // In case of input/output error, we just log the exception.
        try {
            outputEmitter.emit(response, globalOptionValues);
        } catch (IOException e) {
            logger.error(MsgKey.CLI_ERROR.localize(e.getMessage()), e);
        }

        // We let user listen to the output of a command. An error is logged if the listener fails.
        try {
            // Gets the caller's original arguments, a null handlerClass when none matched, and a
            // null throwable on success.
            responseListener.handleResponse(inputArguments, handlerClass, isHelp, response, throwable);
        } catch (Exception e) {
            // We just log the exception and return the response.
            logger.error(MsgKey.CLI_ERROR.localize(e.getMessage()), e);
        }

        return response;
    }

    /**
     * Attempts to find the Class object that corresponds to the input arguments. Returns null if no Class object can be found.
     *
     * @param unprocessedInputArguments the arguments to parse.
     * @return the CliHandler class.
     */
    private Class<?> findHandlerClass(List<String> unprocessedInputArguments) {
        // Candidate prefixes end at indices 0 through maxSearchIndex. With depth 4 and seven
        // arguments, prefixes of one to five words are tried. An empty list gives -1, so both
        // loops are skipped and null is returned.
        int maxSearchIndex = Math.min(unprocessedInputArguments.size() - 1, maxCommandDepth);
        // Prefixes of up to three words are tried longest first, so a subcommand wins over its
        // parent. For "a b c d" the order is a b c, a b, a, then a b c d.
        int firstGuess = Math.min(2, maxSearchIndex);
        for (int i = firstGuess; i >= 0; i--) {
            String inputArg = unprocessedInputArguments.get(i);
            // A prefix ending in an option is skipped, but shorter prefixes are still tried.
            if (!isOption(inputArg)) {
                String potentialCliHandlerClassName = inputArgsToHandlerClassName(unprocessedInputArguments.subList(0, i + 1));
                Class<?> cliHandlerClass = findClass(potentialCliHandlerClassName);
                if (cliHandlerClass != null) {
                    // remove handler command args
                    unprocessedInputArguments.subList(0, i + 1).clear();
                    return cliHandlerClass;
                }
            }
        }

        for (int i = firstGuess + 1; i <= maxSearchIndex; i++) {
            String inputArg = unprocessedInputArguments.get(i);
            // Beyond three words, the search stops at the first option.
            if (isOption(inputArg)) {
                break;
            }
            String potentialCliHandlerClassName = inputArgsToHandlerClassName(unprocessedInputArguments.subList(0, i + 1));
            Class<?> cliHandlerClass = findClass(potentialCliHandlerClassName);
            if (cliHandlerClass != null) {
                // remove handler command args
                unprocessedInputArguments.subList(0, i + 1).clear();
                return cliHandlerClass;
            }
        }

        // if we get here cliHandlerClass could not be found so return null
        // either handler class does not exist or NO command
        return null;
    }

    /**
     * Attempts to find the class. If not found it returns null.
     *
     * @param className
     * @return
     */
    private Class<?> findClass(String className) {
        try {
            // Class.forName initializes the class it finds, so a matched handler's static
            // initializers run during lookup.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // this is not an exception it is expected behavior so return null
            return null;
        }
    }

    /**
     * Converts the input arguments into a package name, corresponding to the CliHandler class.
     *
     * @param inputArguments the arguments to convert
     * @return the package name
     */
    private String inputArgsToHandlerClassName(List<String> inputArguments) {
        // All words but the last become package segments, with empty ones skipped and reserved
        // words escaped. The simple name joins the camel-cased form of every word. For [user, add]
        // that is rootPackage + ".user." + toCamelCase("user") + toCamelCase("add").
        StringBuilder builder = new StringBuilder(rootPackage);
        for (int i = 0; i < inputArguments.size() - 1; i++) {
            String inputArg = inputArguments.get(i);
            if (!"".equals(inputArg)) {
                builder.append(".").append(CliUtil.escapeReservedWord(inputArg));
            }
        }
        builder.append(".");
        for (int i = 0; i < inputArguments.size(); i++) {
            String inputArg = inputArguments.get(i);
            builder.append(CliUtil.toCamelCase(inputArg));
        }
        return builder.toString();
    }

    /**
     * Returns the matching constructor for the CliHandler class. In the case of the default (no argument) constructor, the default constructor is created
     * through reflection.
     *
     * @param handlerClass
     * @return
     */
    private Constructor<?> findConstructor(Class<?> handlerClass) {
        Constructor<?> noArgConstructor = null;
        // Only public constructors are considered. A one-argument constructor that accepts
        // cliContext wins as soon as it is seen. A null cliContext matches none, leaving the
        // no-argument constructor.
        for (Constructor<?> constructor : handlerClass.getConstructors()) {
            Class<?>[] parameterTypes = constructor.getParameterTypes();
            if (parameterTypes.length == 0) {
                noArgConstructor = constructor;
            } else if (parameterTypes.length == 1 && parameterTypes[0].isInstance(cliContext)) {
                return constructor;
            }
        }

        if (noArgConstructor != null) {
            return noArgConstructor;
        }

        // Not a syntax error, so it reaches the exception handler instead of showing help.
        throw new RuntimeException("No suitable constructor found for " + handlerClass);
    }

    /**
     * Returns the matching method for the CliHandler class.
     *
     * @param cliHandler
     * @return
     */
    static Method findExecuteMethod(Class<?> cliHandler) {

        // we don't know the arguments here so can't filter on that, we resolve
        // that later
        // we do know return type we can assume all execute methods return cli
        // response or a subclass of cli response
        for (Method method : cliHandler.getMethods()) {
            // getMethods includes inherited public methods in no fixed order. A handler with
            // several qualifying execute methods gets an arbitrary one.
            if (method.getName().equals("execute") && (!Modifier.isStatic(method.getModifiers())) && CliResponse.class.isAssignableFrom(method.getReturnType())) {
                return method;
            }
        }

        throw new RuntimeException(String.format("Handler %s does not have a public non-static execute method that returns %s", cliHandler.getName(),
                CliResponse.class.getName()));
    }

    /**
     * Parse global options.
     *
     * @param unprocessedInputArguments list of input arguments to parse global options from
     * @return values of global options
     */
    private GlobalOptionValues parseGlobalOptions(List<String> unprocessedInputArguments) {
        GlobalOptionValues values = new GlobalOptionValues();

        for (CliOptionLiteral globalOption : globalOptions) {
            // parseCliOption removes each matched option and its value from the list, leaving the
            // rest for the command.
            Object value = parseCliOption(globalOption, globalOption.type(), unprocessedInputArguments);
            values.add(globalOption, value);
        }

        return values;
    }

    /**
     * Parses the options and arguments from the command line arguments, in the context of a specified execute method.
     *
     * @param executeMethod
     * @param unprocessedInputArguments Input arguments. Some of them may correspond to global options
     * @param globalOptionValues values of global options
     * @return options and arguments
     */
    private Object[] parseOptionsAndArgs(Method executeMethod, List<String> unprocessedInputArguments,
            GlobalOptionValues globalOptionValues) {
        Annotation[][] allAnnotations = executeMethod.getParameterAnnotations();
        Type[] parameterTypes = executeMethod.getGenericParameterTypes();
        Object[] executeMethodArgs = new Object[parameterTypes.length];
        // First pass handles options only. A parameter carrying none of the three annotations is
        // passed null.
        for (int i = 0; i < parameterTypes.length; i++) {
            Type parameterType = parameterTypes[i];

            // process options
            Annotation[] annotations = allAnnotations[i];
            for (Annotation annotation : annotations) {
                if (annotation instanceof CliOption) {
                    executeMethodArgs[i] = parseCliOption((CliOption) annotation, parameterType, unprocessedInputArguments);

                } else if (annotation instanceof CliGlobalOption) {
                    executeMethodArgs[i] = globalOptionValues.get(((CliGlobalOption) annotation).value());
                }
            }
        }

        // check if there are unknown options/switches contained by the input
        // arguments, i.e. arguments starting with -
        assertNoUnknownOptionsProvided(unprocessedInputArguments);

        // process parameters (need to wait until all options are removed from
        // the arguments list)
        int numArgumentsProcessed = 0;
        // Positional arguments are taken from the front of what remains, in parameter order. A
        // List argument takes all the rest, and any later argument finds the list empty.
        for (int i = 0; i < parameterTypes.length; i++) {
            Type parameterType = parameterTypes[i];
            Annotation[] annotations = allAnnotations[i];
            for (Annotation annotation : annotations) {
                if (annotation instanceof CliArgument) {
                    executeMethodArgs[i] = parseCliArgument((CliArgument) annotation, parameterType, unprocessedInputArguments);
                    // Counts argument parameters, including optional ones left null. This is the
                    // number the command is said to take in the error message.
                    numArgumentsProcessed++;
                }
            }
        }

        assertNoUnknownArgumentsProvided(executeMethod, numArgumentsProcessed, unprocessedInputArguments);

        return executeMethodArgs;
    }

    private void assertNoUnknownOptionsProvided(List<String> unprocessedInputArguments) {
        List<String> unknownOptions = new ArrayList<String>();
        for (String inputArg : unprocessedInputArguments) {
            if (isOption(inputArg)) {
                unknownOptions.add(inputArg);
            }
        }

        // Leftover dash tokens are unknown options. This includes a repeated option, since only
        // its first occurrence is consumed.
        if (unknownOptions.size() == 1) {
            throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_UNKNOWN_OPTION.localize(unknownOptions.get(0)));
        } else if (!unknownOptions.isEmpty()) {
            throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_UNKNOWN_OPTIONS.localize(Joiner.on(", ").join(unknownOptions)));
        }
    }

    private void assertNoUnknownArgumentsProvided(Method executeMethod, int numArgumentsProcessed, List<String> unprocessedInputArguments) {
        if (!unprocessedInputArguments.isEmpty()) {
            String leafCommandName = CliUtil.getLeafCommand(executeMethod.getDeclaringClass());
            int numArgumentsExtra = unprocessedInputArguments.size();
            // A command with two argument parameters given a b c d has two processed, two extra
            // and four provided, and c, d are listed.
            int numArgumentsProvided = numArgumentsProcessed + numArgumentsExtra;
            if (numArgumentsProcessed == 1) {
                if (numArgumentsExtra == 1) {
                    throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_UNKNOWN_ARGUMENT_TAKE_ONE.localize(leafCommandName,
                            numArgumentsProvided, unprocessedInputArguments.get(0)));
                }
                throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_UNKNOWN_ARGUMENTS_TAKE_ONE.localize(leafCommandName,
                        numArgumentsProvided, Joiner.on(", ").join(unprocessedInputArguments)));
            }
            if (numArgumentsExtra == 1) {
                throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_UNKNOWN_ARGUMENT_TAKE_MULTIPLE.localize(
                        leafCommandName, numArgumentsProcessed, numArgumentsProvided, unprocessedInputArguments.get(0)));
            }
            throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_UNKNOWN_ARGUMENTS_TAKE_MULTIPLE.localize(
                    leafCommandName, numArgumentsProcessed, numArgumentsProvided, Joiner.on(", ").join(unprocessedInputArguments)));
        }
    }

    /**
     * Attempts to parse the CliOption from the input arguments.
     *
     * @param cliOption
     * @param cliOptionType
     * @param unprocessedInputArguments will get modified
     * @return a value that matches the cliOptionType
     */
    private Object parseCliOption(CliOption cliOption, Type cliOptionType, List<String> unprocessedInputArguments) {
        String fullShortInputArgumentName = "-" + cliOption.shortName();
        String fullLongInputArgumentName = "--" + cliOption.longName();

        // Only the first occurrence is consumed; later copies stay in the list.
        for (Iterator<String> iterator = unprocessedInputArguments.iterator(); iterator.hasNext();) {
            String inputArg = iterator.next();
            if (inputArg.equals(fullShortInputArgumentName) || inputArg.equals(fullLongInputArgumentName)) {
                iterator.remove();
                // A primitive boolean, or a Boolean with hasValue() false, is a flag. Its presence
                // yields the opposite of negate(), and no value token is consumed.
                if (boolean.class.equals(cliOptionType) || (Boolean.class.equals(cliOptionType) && !cliOption.hasValue())) {
                    return !cliOption.negate();
                }
                if (iterator.hasNext()) {
                    // The next token is taken as the value even if it looks like an option, so "-F
                    // -q" sets format to "-q".
                    String nextArg = iterator.next();
                    iterator.remove();
                    return convertStringToType(nextArg, cliOptionType, inputArg);
                } else {
                    if (Boolean.class.equals(cliOptionType)) {
                        throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_NO_VALUE_BOOLEAN.localize(inputArg));
                    } else {
                        // it is up to caller to know value is required, i.e. it's a boolean
                        // tell user value is missing
                        throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_NO_VALUE.localize(inputArg));
                    }
                }
            }
        }

        // An empty defaultValue means no default, so an empty string cannot itself be a default.
        // Absent and not required, a boolean yields negate(), and a non-primitive yields null
        // unless it is a Boolean with includeWhenAbsent.
        if ("".equals(cliOption.defaultValue())) {
            if (cliOption.required()) {
                throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_NO_VALUE_REQUIRED_OPTION.localize(
                        fullShortInputArgumentName, fullLongInputArgumentName));
            }
            if (boolean.class.equals(cliOptionType)) {
                return cliOption.negate();
            }
            if (Boolean.class.equals(cliOptionType) && cliOption.includeWhenAbsent()) {
                return cliOption.negate();
            }
            if (isPrimitive(cliOptionType)) {
                // user has delegated concern for absence to caller so
                // show same error message as required
                throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_NO_VALUE_REQUIRED_OPTION.localize(
                        fullShortInputArgumentName, fullLongInputArgumentName));
            }
            return null;
        }
        // A default on a boolean or Boolean is a declaration error. It is raised as
        // RuntimeException and handled by the exception handler rather than shown as help.
        if (boolean.class.equals(cliOptionType) || Boolean.class.equals(cliOptionType)) {
            throw new RuntimeException(String.format(
                    "Default values not supported for boolean or Boolean.  Use negate() and includeWhenAbsent(). Option: %s %s",
                    cliOption.shortName(), cliOption.longName()));
        }
        // Defaults go through the same parser as typed values, with the long name as error
        // context.
        return convertStringToType(cliOption.defaultValue(), cliOptionType, cliOption.longName());
    }

    /**
     * Convenience method for parsing the CliArgument from the input arguments.
     *
     * @param cliArgument
     * @param cliArgumentType
     * @param unprocessedInputArguments
     * @return a value that matches the cliOptionType
     */
    private Object parseCliArgument(CliArgument cliArgument, Type cliArgumentType, List<String> unprocessedInputArguments) {
        if (unprocessedInputArguments.isEmpty()) {
            if (cliArgument.required()) {
                throw new CliSyntaxException(MsgKey.CLI_SYNTAX_ERROR_NO_VALUE_REQUIRED_ARGUMENT.localize(cliArgument.name()));
            } else {
                return null;
            }
        }

        // Only a parameterized List takes all remaining tokens, converted to its first type
        // argument. A raw List is converted from one token like any other type.
        if (isList(cliArgumentType)) {
            List<Object> values = new ArrayList<Object>();
            for (String inputArg : unprocessedInputArguments) {
                values.add(convertStringToType(inputArg, ((ParameterizedType) cliArgumentType).getActualTypeArguments()[0], cliArgument.name()));
            }
            unprocessedInputArguments.clear();
            return values;
        }
        return convertStringToType(unprocessedInputArguments.remove(0), cliArgumentType, cliArgument.name());
    }

    private boolean isList(Type type) {
        return type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() instanceof Class
                && List.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType());
    }

    private boolean isPrimitive(Type type) {
        return (type instanceof Class && ((Class<?>) type).isPrimitive());
    }

    /**
     * Converts a string value to the specified type. If unsuccessful, throws a CliSyntaxException.
     *
     * @param stringToConvert the value to convert
     * @param type the type to convert to
     * @param context context for message on failure, typically argument or option name.
     * @return the converted value
     * @throws CliSyntaxException on failure
     */
    private Object convertStringToType(String stringToConvert, Type type, String context) {
        try {
            // Rewrapping as CliSyntaxException makes a bad value show help with FAIL_SYNTAX.
            return ValueParser.parse(stringToConvert, type, context);
        } catch (ParseException e) {
            throw new CliSyntaxException(e.getMessage(), e);
        }
    }

    /**
     * Scan for occurrences of the word 'help' or switch -help or --help that occur before any option and remove them from the input arguments. Option
     * values could be 'help' so don't search past first option.
     *
     * @param unprocessedInputArguments arguments to scan for 'help'
     * @return true if there was a 'help'
     */
    private boolean parseHelp(List<String> unprocessedInputArguments) {
        boolean foundHelp = false;
        for (Iterator<String> iter = unprocessedInputArguments.iterator(); iter.hasNext();) {
            String inputArg = iter.next();
            // Matched case-insensitively and removed wherever it appears before the first option.
            // A positional value spelled "help" there therefore triggers help.
            if ("help".equalsIgnoreCase(inputArg) || "-help".equalsIgnoreCase(inputArg)
                    || "--help".equalsIgnoreCase(inputArg)) {
                iter.remove();
                foundHelp = true;
            }

            // Checked after removal. "--help" is itself an option, so it is removed and also ends
            // the scan. "-help" is not an option, so scanning continues.
            if (isOption(inputArg)) {
                // we have reached an option argument so don't keep looking for help or switch
                break;
            }
        }
        return foundHelp;
    }

    /**
     * An option is if a short name option it is a single dash followed by a single character. If a long name option it is followed by multiple characters and
     * begins with 2 dashes. A single dash followed by multiple characters is reserved.
     *
     * @param inputArg the potential option
     * @return true if the input arg is an option
     */
    private boolean isOption(String inputArg) {
        // "-x" and "--name" are options; "-", "--" and "-abc" are not. "-5" counts as an option
        // but "-10" does not, so a one-digit negative number given as an argument is reported as
        // an unknown option.
        return inputArg != null && ((inputArg.length() == 2 && inputArg.charAt(0) == '-' && inputArg.charAt(1) != '-') || (inputArg.length() > 2 && inputArg.startsWith("--")));

    }

    private void printDeprecationWarningIfNecessary(final Class<?> handlerClass, final String format) {
        if (StringUtils.isNotBlank(handlerClass.getAnnotation(Cli.class).deprecatedBy())) {
            // make sure the warning message looks like a comment if the output is perl
            String warningMessage = MsgKey.CLI_DEPRECATED_WARNING.localize(handlerClass.getAnnotation(Cli.class).deprecatedBy());
            // format holds only the format option's value, so a handler whose annotation default
            // is perl gets no "# " prefix.
            if ("perl".equalsIgnoreCase(format)) {
                warningMessage = "# " + warningMessage;
            }
            try {
                errorWriter.write(warningMessage);
                errorWriter.write(CliUtil.NEW_LINE);
                errorWriter.flush();
            } catch (IOException e) { // NOPMD
                // The command output is probably more important than the
                // warning message.
            }
        }
    }

    /**
     * Help and error responses always use text, whatever format was requested.
     */
    private TextEmitter createTextEmitter() {
        return new TextEmitter(normalWriter);
    }

    private OutputEmitter createEmitter(String outputFormat) {
        return EmitterFactory.createEmitter(normalWriter, outputFormat);
    }

    private CliResponse createHelpResponse(String errorMessage, Class<?> handlerClass, List<String> argsList, int cliExecutionStatus) {
        SimpleTextResponse response = new SimpleTextResponse();
        response.setExecutionStatus(cliExecutionStatus);
        if (errorMessage != null) {
            response.appendLine(MsgKey.CLI_ERROR.localize(errorMessage));
        }
        CliHelpGenerator helpGenerator = new CliHelpGenerator(rootPackage);
        // With no matched class, help is generated from the remaining arguments, which still
        // include the command words.
        if (handlerClass == null) {
            response.appendLine(helpGenerator.generateHelp(argsList));
        } else {
            response.appendLine(helpGenerator.generateHelp(handlerClass));
        }
        return response;
    }

    private CliResponse createAndExecuteHandler(Constructor<?> constructor, Method executeMethod, Object[] arguments)
            throws InvocationTargetException {
        try {
            // A new handler instance is built for each execution.
            constructor.setAccessible(true);
            Object handler;
            // A one-parameter constructor here is always the context-accepting one chosen by
            // findConstructor.
            if (constructor.getParameterTypes().length == 0) {
                handler = constructor.newInstance();
            } else {
                handler = constructor.newInstance(cliContext);
            }
            executeMethod.setAccessible(true);
            // The cast holds because findExecuteMethod only accepts CliResponse return types. A
            // null return passes through.
            return (CliResponse) executeMethod.invoke(handler, arguments);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
    }
}
