/*
 * Wraps one resource bundle, loaded once at construction, and looks up strings by key. A missing
 * key gives the key between exclamation marks rather than an exception. The overloads with
 * arguments use the looked-up text as a MessageFormat pattern.
 */
package com.ibm.rational.update.ref;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages provides internationalization services.
 */
public class Messages {

    private String BUNDLE_NAME;

    private ResourceBundle RESOURCE_BUNDLE;

    public Messages(String bname) {
        BUNDLE_NAME = bname;
        RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    }

    public String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key Foo gives !Foo!, which the formatting overloads then use as their
            // pattern.
            return '!' + key + '!';
        }
    }

    public String getString(String key, String arg1) {
        String pattern = getString(key);
        return MessageFormat.format(pattern, arg1);
    }

    public String getString(String key, String arg1, String arg2) {
        String pattern = getString(key);
        return MessageFormat.format(pattern, arg1, arg2);
    }

    public String getString(String key, String arg1, String arg2, String arg3) {
        String pattern = getString(key);

        return MessageFormat.format(pattern, arg1, arg2, arg3);
    }

}
