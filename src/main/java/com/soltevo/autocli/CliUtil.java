package com.soltevo.autocli;

import com.google.common.base.Joiner;
import com.google.common.reflect.ClassPath;
import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.annotations.CliArgument;
import com.soltevo.autocli.annotations.CliOption;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.lang.model.SourceVersion;

import org.apache.commons.lang.StringUtils;

/**
 * The naming rules of the CLI: the words {@code volume add-member} name the handler class {@code <root>.volume.VolumeAddMember}. Every word but the
 * last is a package segment (a Java keyword gets a trailing underscore), and the class name is the CamelCase of all the words.
 */
public final class CliUtil {

    /**
     * This is the platform's line separator. The command syntax uses it to break lines, and the
     * tests use it to build their expected output.
     */
    public static final String NEW_LINE = System.lineSeparator();

    /**
     * The 80 columns of the help less its four-space indent.
     */
    public static final int TEXT_WRAP_LENGTH_AFTER_TAB = 76;

    private CliUtil() {
        // private empty constructor to avoid instantiation.
    }

    public static String join(char separator, List<String> words) {
        return Joiner.on(separator).join(words);
    }

    /**
     * @return {@code AddMember} for {@code add-member}
     */
    public static String toCamelCase(String word) {
        // An empty word gives an empty string. getCommandArrayForHandler relies on this for a
        // handler in the root package, where no prefix is then removed.
        StringBuilder builder = new StringBuilder();
        for (String part : word.split("-")) {
            // capitalize changes only the first letter, so addMEMBER becomes AddMEMBER. An empty
            // part, as from a--b, adds nothing, so a--b gives AB.
            builder.append(StringUtils.capitalize(part));
        }
        return builder.toString();
    }

    /**
     * @return the word with a trailing underscore if it is a Java keyword, so that it can be a package segment
     */
    public static String escapeReservedWord(String word) {
        return SourceVersion.isKeyword(word) ? word + "_" : word;
    }

    /**
     * This reverses escapeReservedWord: new_ gives new. tree_ stays tree_ because tree is not a
     * keyword, so an underscore that is really part of the name survives.
     */
    private static String unescapeReservedWord(String segment) {
        String word = StringUtils.removeEnd(segment, "_");
        return SourceVersion.isKeyword(word) ? word : segment;
    }

    /**
     * @return {@code add-member} for {@code AddMember}
     */
    private static String toCommandWord(String camelCase) {
        // Every capital after the first letter starts a new hyphenated word, so AddMember gives
        // add-member. Capitals in a row split one by one, so ABList gives a-b-list.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < camelCase.length(); i++) {
            char c = camelCase.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) {
                builder.append('-');
            }
            builder.append(Character.toLowerCase(c));
        }
        return builder.toString();
    }

    /**
     * @return every @Cli class in the package and the packages below it
     */
    public static List<Class<?>> findHandlerClasses(String packageName) {
        List<Class<?>> handlerClasses = new ArrayList<Class<?>>();
        try {
            // Only top-level classes are scanned, so a nested @Cli class is never found.
            for (ClassPath.ClassInfo classInfo : ClassPath.from(CliUtil.class.getClassLoader()).getTopLevelClassesRecursive(packageName)) {
                Class<?> handlerClass = classInfo.load();
                if (handlerClass.isAnnotationPresent(Cli.class)) {
                    handlerClasses.add(handlerClass);
                }
            }
        } catch (IOException e) {
            // The IOException from the classpath scan is rethrown unchecked, so callers don't have
            // to declare it.
            throw new RuntimeException(e);
        }
        return handlerClasses;
    }

    /**
     * @return {@code volume.snapshot} for the root and {@code <root>.volume.snapshot}; {@code ""} for the root itself
     */
    public static String getRelativeSubPackage(String rootPackage, String packageName) {
        return StringUtils.removeStart(StringUtils.removeStart(packageName, rootPackage), ".");
    }

    /**
     * @return the words that name the handler class: {@code [volume, add-member]} for {@code <root>.volume.VolumeAddMember}
     */
    public static List<String> getCommandArrayForHandler(String rootPackage, Class<?> handlerClass) {
        List<String> commandArray = new ArrayList<String>();
        // The package segments below the root, each unescaped, become the leading words:
        // <root>.volume.new_ gives [volume, new].
        String subPackage = getRelativeSubPackage(rootPackage, handlerClass.getPackage().getName());
        if (!subPackage.isEmpty()) {
            for (String segment : subPackage.split("\\.")) {
                commandArray.add(unescapeReservedWord(segment));
            }
        }
        // The class name loses the CamelCase of those words, so VolumeAddMember less Volume gives
        // AddMember, and then add-member. If the name doesn't start with that prefix, the whole
        // name becomes the last word.
        String leafClassName = StringUtils.removeStart(handlerClass.getSimpleName(), toCamelCase(join('-', commandArray)));
        commandArray.add(toCommandWord(leafClassName));
        return commandArray;
    }

    /**
     * @return the last word that names the handler class: its simple name less the CamelCase of the trailing package segments that it begins with
     */
    public static String getLeafCommand(Class<?> handlerClass) {
        String simpleName = handlerClass.getSimpleName();
        String[] segments = handlerClass.getPackage().getName().split("\\.");
        // The longest run of trailing segments is tried first. So VolumeSnapshotShow in
        // ...volume.snapshot loses VolumeSnapshot and becomes show, not snapshot-show.
        for (int first = 0; first < segments.length; first++) {
            StringBuilder prefix = new StringBuilder();
            for (int i = first; i < segments.length; i++) {
                prefix.append(toCamelCase(unescapeReservedWord(segments[i])));
            }
            // The character after the prefix must be a capital, so Volumes in package volume is
            // not cut to s. The length check keeps a class named just like its package from
            // becoming an empty word.
            if (simpleName.startsWith(prefix.toString()) && simpleName.length() > prefix.length()
                    && Character.isUpperCase(simpleName.charAt(prefix.length()))) {
                return toCommandWord(simpleName.substring(prefix.length()));
            }
        }
        // No run of trailing segments begins the name, so the whole simple name becomes the word.
        return toCommandWord(simpleName);
    }

    public static String getCommandString(List<String> commandArray) {
        return join(' ', commandArray);
    }

    /**
     * @return the words as a help property prefix, the same as their package: {@code volume.snapshot}
     */
    public static String getCommandKey(List<String> commandArray) {
        // Each word is escaped the same way as its package segment, so [volume, new] gives
        // volume.new_.
        List<String> segments = new ArrayList<String>();
        for (String word : commandArray) {
            segments.add(escapeReservedWord(word));
        }
        return join('.', segments);
    }

    /**
     * @return the deepest package named by the leading words that holds handler classes, or the root package
     */
    public static String generateLeafCommandPackage(String rootPackage, List<String> commandArray) {
        // The count goes from all the words down to one, and the first package that holds a @Cli
        // class wins. Trailing words that name no package are dropped: [volume, snapshot, bogus]
        // gives <root>.volume.snapshot. Each step scans the classpath again.
        for (int depth = commandArray.size(); depth > 0; depth--) {
            String packageName = rootPackage + "." + getCommandKey(commandArray.subList(0, depth));
            if (!findHandlerClasses(packageName).isEmpty()) {
                return packageName;
            }
        }
        return rootPackage;
    }

    public static int getLeafCommandDepth(String rootPackage, String packageName) {
        String subPackage = getRelativeSubPackage(rootPackage, packageName);
        // This counts the segments below the root: 0 for the root, and 2 for
        // <root>.volume.snapshot.
        return subPackage.isEmpty() ? 0 : subPackage.split("\\.").length;
    }

    public static String getLeafCommandName(String subPackage) {
        // Only the last segment is taken, then unescaped: volume.new_ gives new. A name with no
        // dot is taken whole, because lastIndexOf returns -1.
        return unescapeReservedWord(subPackage.substring(subPackage.lastIndexOf('.') + 1));
    }

    /**
     * @return the text at {@code base.key} in the CLI's help.properties, found in the root package
     */
    public static String getPropertyValue(String rootPackage, String base, String key) {
        // An empty base, as for the root, leaves the key on its own with no leading dot.
        String fullKey = base.isEmpty() ? key : base + "." + key;
        try {
            // The bundle base name is <root>.help, and the lookup uses the default locale.
            return ResourceBundle.getBundle(rootPackage + ".help").getString(fullKey);
        } catch (MissingResourceException e) {
            // A missing key gives placeholder text instead of an exception, so help still prints;
            // the tests see <volume.old-list.summary is not defined>.
            return com.soltevo.autocli.help.MsgKey.PROPERTY_NOT_DEFINED.localize(fullKey);
        }
    }

    /**
     * @return the options and arguments of the handler's execute method, each preceded by a space, a new line before one that would carry a line
     *         past the wrap length
     */
    public static String getCommandSyntax(Class<?> handlerClass, boolean includeHidden, int wrapLength) {
        Method executeMethod = CliExecutor.findExecuteMethod(handlerClass);
        Class<?>[] parameterTypes = executeMethod.getParameterTypes();
        Annotation[][] allAnnotations = executeMethod.getParameterAnnotations();
        StringBuilder syntax = new StringBuilder();
        int lineLength = 0;
        for (int i = 0; i < parameterTypes.length; i++) {
            for (Annotation annotation : allAnnotations[i]) {
                String item = getParameterSyntax(annotation, parameterTypes[i], includeHidden);
                if (item != null) {
                    // A line breaks only before an item that would carry it past wrapLength, and
                    // never before the first item on a line. The leading space of each item counts
                    // toward the line length.
                    if (lineLength > 0 && lineLength + item.length() > wrapLength) {
                        syntax.append(NEW_LINE);
                        lineLength = 0;
                    }
                    syntax.append(item);
                    lineLength += item.length();
                }
            }
        }
        return syntax.toString();
    }

    private static String getParameterSyntax(Annotation annotation, Class<?> type, boolean includeHidden) {
        String item;
        boolean required;
        // Hidden options and arguments are shown only when includeHidden is set. Any other
        // annotation gives null and is skipped.
        if (annotation instanceof CliOption && (includeHidden || !((CliOption) annotation).hidden())) {
            CliOption option = (CliOption) annotation;
            item = "-" + option.shortName() + "|--" + option.longName();
            // A value placeholder follows the option unless it is a flag. A flag is a primitive
            // boolean, or a Boolean without hasValue; a Boolean with hasValue still takes a value,
            // as in -b on.
            if (!boolean.class.equals(type) && !(Boolean.class.equals(type) && !option.hasValue())) {
                item += " <" + option.longName() + ">";
            }
            required = option.required();
        } else if (annotation instanceof CliArgument && (includeHidden || !((CliArgument) annotation).hidden())) {
            CliArgument argument = (CliArgument) annotation;
            // A List parameter takes any number of values, which the trailing ... shows, as in
            // <disks>....
            item = "<" + argument.name() + ">" + (List.class.isAssignableFrom(type) ? "..." : "");
            required = argument.required();
        } else {
            return null;
        }
        // Optional items are put in brackets, as in [-f|--force].
        return " " + (required ? item : "[" + item + "]");
    }
}
