// Stand-in for the maker's logging library (com.soltevo.common.logging), which can't be had:
// formats a key's property from the ResourceBundle that the @Bundle on the key's enum names.
package com.soltevo.common.logging;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public final class MessageBundle {

    private MessageBundle() {
    }

    public static String localizeMessage(MessageKey key, Object... params) {
        Class<?> keyClass = key instanceof Enum ? ((Enum<?>) key).getDeclaringClass() : key.getClass();
        String bundleName = keyClass.getAnnotation(Bundle.class).value().replace('/', '.');
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), keyClass.getClassLoader());
        return new MessageFormat(bundle.getString(key.getPropertyName()), Locale.getDefault()).format(params);
    }
}
