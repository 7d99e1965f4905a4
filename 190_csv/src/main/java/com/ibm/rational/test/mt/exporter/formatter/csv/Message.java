/*
 * Looks up localized strings for the CSV exporter from a resource bundle that is loaded lazily on
 * the first fmt call and cached in a static field, optionally filling {n} placeholders with
 * MessageFormat. A missing key yields a visible placeholder string rather than an exception. The
 * fixed-arity overloads just pack their arguments into an array for the array form.
 */
package com.ibm.rational.test.mt.exporter.formatter.csv;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * The methods in this class format the externalized strings for the CSV Configurer
 */
public class Message {
    /**
     * Null until constructResourceBundle runs; once set it is reused for the life of the class, so
     * later changes to the default locale are not picked up.
     */
    protected static ResourceBundle messages  = null;

    private Message() {
        super();
    }

    protected static void constructResourceBundle() {
        String messagelink = new StringBuffer("com.ibm.rational.test.mt.exporter.formatter.csv.").append("CSVMessages").toString();
        try {
            // Any lookup failure is rethrown as an unchecked RuntimeException naming this class,
            // so fmt callers get an exception rather than working with a null bundle.
            messages = ResourceBundle.getBundle(messagelink, Locale.getDefault());
        } catch (Exception e) {
            throw new RuntimeException(new Message().getClass().getName() + ": CSV configurer message resources unavailable");
        }
    }

    public static String fmt(String key) {
        if (messages == null) {
            constructResourceBundle();
        }

        try {
            return messages.getString(key);
        } catch (MissingResourceException e) {
            // Example: an unknown key abc returns *** Invalid resource[abc] ***.
            return "" + new StringBuffer("*** Invalid resource[").append(key).append("] ***");
        }
    }

    public static String fmt(String key, Object[] args) {
        if(messages == null){
            constructResourceBundle();
        }
        try {
            String pattern = messages.getString(key);
            // With null args the pattern is returned as stored, without MessageFormat processing.
            if(args != null){
                pattern = MessageFormat.format(pattern, args);
            }
            return pattern;
        } catch (MissingResourceException e) {
            return "" + new StringBuffer("*** Invalid resource[").append(key).append("] ***");
        }
    }

    public static String fmt(String key,Object arg1) {
        return fmt(key, new Object []{arg1});
    }
    public static String fmt(String key,Object arg1, Object arg2) {
        return fmt(key, new Object []{arg1, arg2});
    }
    public static String fmt(String key,Object arg1, Object arg2, Object arg3) {
        return fmt(key, new Object []{arg1, arg2, arg3});
    }
    public static String fmt(String key,Object arg1, Object arg2, Object arg3, Object arg4) {
        return fmt(key, new Object []{arg1, arg2, arg3, arg4});
    }
    public static String fmt(String key,Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        return fmt(key, new Object []{arg1, arg2, arg3, arg4, arg5});
    }
}
