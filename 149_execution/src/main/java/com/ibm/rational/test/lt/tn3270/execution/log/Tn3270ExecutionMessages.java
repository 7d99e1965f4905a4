/*
 * Supplies the protocol extension's log identity and message lookup: one shared INSTANCE is handed
 * to ExecutionLog, which resolves message ids against the bundles this class loads lazily from its
 * own package. The static getMessage overloads turn their arguments into string template tokens
 * and all funnel into the two getResourceString methods, so callers never read the bundles
 * directly.
 */
package com.ibm.rational.test.lt.tn3270.execution.log;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.execution.socket.log.ExecutionLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Tn3270ExecutionMessages implements ILTExecutionSubComponent {

    /**
     * Package name of this class, used as the prefix of both bundle names and returned as the
     * sub-component.
     */
    private static String baseName = Tn3270ExecutionMessages.class.getPackage().getName();

    private ResourceBundle translatableResourceBundle;
    private ResourceBundle nonTranslatableResourceBundle;

    /**
     * Shared instance passed to ExecutionLog by every static lookup below and by the content VP
     * when it logs a substitution error.
     */
    public static Tn3270ExecutionMessages INSTANCE = new Tn3270ExecutionMessages();

    public Tn3270ExecutionMessages() {
        // Do nothing
    }

    /**
     * Loads on first call; if the bundle is missing the field stays null, so null is returned and
     * the lookup is tried again on the next call.
     */
    public ResourceBundle getNonTranslatableResourceBundle() {
        if (nonTranslatableResourceBundle == null) {
            try {
                nonTranslatableResourceBundle = ResourceBundle.getBundle(baseName + ".NonTranslatableLogs");
            } catch (MissingResourceException e) {
                nonTranslatableResourceBundle = null;
            }
        }
        return nonTranslatableResourceBundle;
    }

    /**
     * Same lazy load and retry-on-missing behaviour as the non-translatable bundle, for the
     * translatable log bundle.
     */
    public ResourceBundle getTranslatableResourceBundle() {
        if (translatableResourceBundle == null) {
            try {
                translatableResourceBundle = ResourceBundle.getBundle(baseName + ".TranslatableLogs");
            } catch (MissingResourceException e) {
                translatableResourceBundle = null;
            }
        }
        return translatableResourceBundle;
    }

    public String getApplication() {
        return null;
    }

    public String getComponent() {
        return "Tn3270 Extension";
    }

    public String getComponentIdType() {
        return "Application";
    }

    public String getComponentType() {
        return "Runtime Library - Protocol Extension";
    }

    public String getSubComponent() {
        return baseName;
    }

    /**
     * How a missing id or bundle is handled is left to ExecutionLog.
     */
    public static String getResourceString(String id) {
        return ExecutionLog.getResourceString(Tn3270ExecutionMessages.INSTANCE, id);
    }

    public static String getResourceString(String id, String[] templateTokens) {
        return ExecutionLog.getResourceString(Tn3270ExecutionMessages.INSTANCE, id, templateTokens);
    }

    // Convenience methods
    public static String getMessage(String id) {
        return getResourceString(id);
    }

    /**
     * Numeric arguments become decimal strings, so an argument of 42 supplies the single token
     * "42".
     */
    public static String getMessage(String id, int arg0) {
        return getResourceString(id, new String[] { Integer.toString(arg0) });
    }

    public static String getMessage(String id, String arg0) {
        return getResourceString(id, new String[] { arg0 });
    }

    public static String getMessage(String id, long arg0) {
        return getResourceString(id, new String[] { Long.toString(arg0) });
    }

    public static String getMessage(String id, int arg0, int arg1) {
        return getResourceString(id, new String[] { Integer.toString(arg0), Integer.toString(arg1) });
    }

    public static String getMessage(String id, String[] templateTokens) {
        return getResourceString(id, templateTokens);
    }

    /**
     * Returns the message text for id, then a colon and newline, then the throwable's message on
     * its own line followed by its stack trace.
     */
    public static String getMessage(String id, Throwable x) {
        StringWriter msg = new StringWriter();
        PrintWriter sw = new PrintWriter(msg);
        sw.println(x.getMessage());
        x.printStackTrace(sw);
        return getResourceString(id) + ":\n" + msg.toString();
    }
}
