/*
 * Converts a command-line string into a value of a requested reflective Type. The public parse
 * entry point picks a converter by exact type match. Strings pass through unchanged. Boxed and
 * primitive numbers, booleans, characters, Joda DateTime and Duration each have their own method.
 * A List parameterized type is split on commas, and each piece goes back through parse. Any other
 * class falls to a reflective path that tries a public String constructor, then a public static
 * valueOf(String). Rejected input becomes a ParseException with a localized message that includes
 * the optional context, while unsupported types raise IllegalArgumentException.
 */
package com.soltevo.autocli.parse;

import com.soltevo.autocli.CliSyntaxException;
import com.soltevo.autocli.MsgKey;
import com.soltevo.autocli.input.converters.DurationToSecondsConverter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A utility class for parsing a Java object from a string.
 */
public class ValueParser
{
    /**
     * The formatter is immutable and shared by every call. Input must match this pattern exactly,
     * including the comma between the date and the time parts.
     */
    private static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormat.forPattern("YYYY-MM-dd,HH:mm:ss");

    /**
     * Blocks instantiation, since every member is static.
     */
    private ValueParser() {}

    public static <T> T parse(String stringToParse, Type type) throws ParseException
    {
        // Forwards a null context, which is passed on into any localized error message.
        return parse(stringToParse, type, null);
    }

    /**
     * The cast to T is unchecked, so a caller whose T differs from the described type gets a
     * ClassCastException at its own assignment, not here. Primitive types yield their boxed
     * wrapper.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(String stringToParse, Type type, String context) throws ParseException
    {
        // Each branch compares with equals, so only the exact class matches. A subclass or
        // interface of these types goes to the last-resort path.
        if (String.class.equals(type))
        {
            return (T)parseString(stringToParse);
        }
        else if (Boolean.class.equals(type) || boolean.class.equals(type))
        {
            return (T)parseBoolean(stringToParse, context);
        }
        else if (Integer.class.equals(type) || int.class.equals(type))
        {
            return (T)parseInteger(stringToParse, context);
        }
        else if (Long.class.equals(type) || long.class.equals(type))
        {
            return (T)parseLong(stringToParse, context);
        }
        else if (Double.class.equals(type) || double.class.equals(type))
        {
            return (T)parseDouble(stringToParse, context);
        }
        else if (Float.class.equals(type) || float.class.equals(type))
        {
            return (T)parseFloat(stringToParse, context);
        }
        else if (Short.class.equals(type) || short.class.equals(type))
        {
            return (T)parseShort(stringToParse, context);
        }
        else if (Byte.class.equals(type) || byte.class.equals(type))
        {
            return (T)parseByte(stringToParse, context);
        }
        else if (Character.class.equals(type) || char.class.equals(type))
        {
            return (T)parseCharacter(stringToParse, context);
        }
        else if (DateTime.class.equals(type))
        {
            return (T)parseDateTime(stringToParse, context);
        }
        else if (Duration.class.equals(type))
        {
            return (T)parseDuration(stringToParse);
        }
        else if (type instanceof ParameterizedType)
        {
            ParameterizedType parameterizedType = (ParameterizedType)type;
            // Only List itself is handled here. Other parameterized types, and a raw List class,
            // drop through to parseLastResort, which throws IllegalArgumentException for them.
            if (List.class.equals(parameterizedType.getRawType()))
            {
                // Only the first type argument is used. For List<Integer> it is Integer, so each
                // comma-separated piece is parsed as an integer.
                return (T)parseList(stringToParse, parameterizedType.getActualTypeArguments()[0], context);
            }
        }

        return (T)parseLastResort(stringToParse, type, context);
    }

    private static Integer parseInteger(String stringToParse, String context) throws ParseException
    {
        try
        {
            // Integer.valueOf does not trim, so " 7" is rejected. Out-of-range text such as
            // 2147483648 also throws NumberFormatException, and both cases become a ParseException
            // carrying the input and the context.
            return Integer.valueOf(stringToParse);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_INTEGER.localize(stringToParse, context), e);
        }
    }

    private static Long parseLong(String stringToParse, String context) throws ParseException
    {
        try
        {
            return Long.valueOf(stringToParse);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_LONG.localize(stringToParse, context), e);
        }
    }

    private static Double parseDouble(String stringToParse, String context) throws ParseException
    {
        try
        {
            return Double.valueOf(stringToParse);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_DOUBLE.localize(stringToParse, context), e);
        }
    }

    private static Float parseFloat(String stringToParse, String context) throws ParseException
    {
        try
        {
            return Float.valueOf(stringToParse);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_FLOAT.localize(stringToParse, context), e);
        }
    }

    private static Short parseShort(String stringToParse, String context) throws ParseException
    {
        try
        {
            return Short.valueOf(stringToParse);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_SHORT.localize(stringToParse, context), e);
        }
    }

    private static Byte parseByte(String stringToParse, String context) throws ParseException
    {
        try
        {
            return Byte.valueOf(stringToParse);
        }
        catch (NumberFormatException e)
        {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_BYTE.localize(stringToParse, context), e);
        }
    }

    private static Character parseCharacter(String stringToParse, String context) throws ParseException
    {
        // Exactly one char is required, so "ab" and "" are both rejected. A character outside the
        // Basic Multilingual Plane has length 2 and is rejected too.
        if (stringToParse.length() != 1)
        {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_CHARACTER.localize(stringToParse, context));
        }

        return stringToParse.charAt(0);
    }

    private static DateTime parseDateTime(String stringToParse, String context) throws ParseException
    {
        try
        {
            // Joda reports text that does not fit the pattern as IllegalArgumentException, which
            // is turned into ParseException.
            return DATE_TIME_FORMAT.parseDateTime(stringToParse);
        }
        catch (IllegalArgumentException e)
        {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_DATETIME.localize(stringToParse, context), e);
        }
    }

    private static Duration parseDuration(String stringToParse) throws ParseException
    {
        try
        {
            // The converter signals unusable text either by returning null or by throwing
            // CliSyntaxException. Both paths end in ParseException, and the null path's message
            // carries no context.
            Integer seconds = new DurationToSecondsConverter().apply(stringToParse);
            if (seconds == null)
            {
                throw new ParseException(MsgKey.PARSER_INVALID_VALUE_DURATION.localize(stringToParse));
            }
            // The Integer is unboxed into a Duration of that many seconds; for example, 90 gives a
            // 90-second Duration.
            return Duration.standardSeconds(seconds);
        }
        catch (CliSyntaxException e)
        {
            throw new ParseException(e.getMessage(), e);
        }
    }

    private static String parseString(String stringToParse)
    {
        return stringToParse;
    }

    private static Boolean parseBoolean(String stringToParse, String context) throws ParseException
    {
        // Matching ignores case, so "YES" and "On" are true. Anything outside the eight listed
        // words, including null or empty text, is rejected.
        if ("yes".equalsIgnoreCase(stringToParse) || "true".equalsIgnoreCase(stringToParse)
            || "on".equalsIgnoreCase(stringToParse) || "y".equalsIgnoreCase(stringToParse))
        {
            return Boolean.TRUE;
        }
        else if ("no".equalsIgnoreCase(stringToParse) || "false".equalsIgnoreCase(stringToParse)
            || "off".equalsIgnoreCase(stringToParse) || "n".equalsIgnoreCase(stringToParse))
        {
            return Boolean.FALSE;
        }

        throw new ParseException(MsgKey.PARSER_INVALID_VALUE_BOOLEAN.localize(stringToParse, context));
    }

    private static List<?> parseList(String stringToParse, Type elementType, String context) throws ParseException
    {
        // Split the string up by comma.
        // TODO support escape character for a comma so we can support lists of string with a comma in it
        String[] stringElements = stringToParse.split(",");

        List<Object> list = new ArrayList<Object>();
        for (String stringElement : stringElements)
        {
            // String.split drops trailing empty pieces, so "1,2," yields two elements. An inner
            // empty piece, as in "1,,2", is still parsed and fails for numeric types. Pieces are
            // not trimmed, so "1, 2" fails on " 2". Empty input yields one empty element.
            Object element = parse(stringElement, elementType, context);
            list.add(element);
        }

        // Returns a mutable ArrayList whose elements keep the input order.
        return list;
    }

    private static Object parseLastResort(String stringToParse, Type type, String context) throws ParseException
    {
        // Only a plain Class can be built reflectively. Wildcard, variable and parameterized types
        // reach the final throw.
        if (type instanceof Class<?>)
        {
            Class<?> clazz = (Class<?>) type;
            // Try to instantiate the class with a String parameter.
            // If the class does not have a String constructor, then see if the class contains a valueOf(String) method.
            try
            {
                // getConstructor finds only public constructors, so a non-public String
                // constructor leads on to the valueOf attempt.
                Constructor<?> constructor = clazz.getConstructor(String.class);
                return constructor.newInstance(stringToParse);
            }
            catch (SecurityException e)
            {
                throw new RuntimeException(e);
            }
            catch (NoSuchMethodException e)
            {
                try
                {
                    Method valueOfMethod = clazz.getMethod("valueOf", String.class);
                    // A public instance valueOf(String) is ignored, and control falls to the
                    // unsupported-type throw. Enums qualify through their implicit static valueOf,
                    // so an unknown constant name, matched case-sensitively, throws
                    // IllegalArgumentException and becomes a ParseException.
                    if (Modifier.isStatic(valueOfMethod.getModifiers()))
                    {
                        return valueOfMethod.invoke(null, stringToParse);
                    }
                }
                catch (SecurityException e1)
                {
                    throw new RuntimeException(e1);
                }
                catch (NoSuchMethodException e1)
                {
                    // Skip this - this is something to expect
                }
                catch (IllegalArgumentException e1)
                {
                    throw new RuntimeException(e1);
                }
                catch (IllegalAccessException e1)
                {
                    throw new RuntimeException(e1);
                }
                catch (InvocationTargetException e1)
                {
                    // NumberFormatException extends IllegalArgumentException, so a valueOf that
                    // fails on number text is also reported as a ParseException. Any other
                    // exception is rethrown unchecked.
                    if (e1.getCause() instanceof ParseException || e1.getCause() instanceof IllegalArgumentException)
                    {
                        // The valueOf(String) call rejected the string.
                        // We can provide a contextual error message.
                        throw new ParseException(MsgKey.PARSER_INVALID_VALUE.localize(stringToParse, context, e1.getCause().getMessage()), e1.getCause());
                    }
                    throw new RuntimeException(e1);
                }
            }
            catch (InstantiationException e)
            {
                // Raised when the class with a public String constructor is abstract.
                throw new RuntimeException(e);
            }
            catch (IllegalAccessException e)
            {
                throw new RuntimeException(e);
            }
            catch (InvocationTargetException e)
            {
                // Same translation as for valueOf. For example, new BigDecimal("abc") throws
                // NumberFormatException, so the user sees a ParseException naming the input and
                // context instead of a stack trace.
                if (e.getCause() instanceof ParseException || e.getCause() instanceof IllegalArgumentException)
                {
                    // The string constructor rejected the string.
                    // We can provide a contextual error message.
                    throw new ParseException(MsgKey.PARSER_INVALID_VALUE.localize(stringToParse, context, e.getCause().getMessage()), e.getCause());
                }
                throw new RuntimeException(e);
            }
        }

        // Reached when the type is not a Class, or when the class has neither a public String
        // constructor nor a public static valueOf(String).
        throw new IllegalArgumentException("Unsupported type: " + type);
    }
}
