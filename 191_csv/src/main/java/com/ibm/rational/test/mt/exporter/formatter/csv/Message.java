/*
 * Resolves localized strings by key for the CSV formatter, loading a text bundle and a tag bundle
 * in the default locale the first time any fmt is called. Each fmt also passes the key to
 * logMessageString, which writes a plugin log entry when the tag bundle knows that key. A key
 * missing from the text bundle yields a visible placeholder instead of an exception, while a
 * bundle that fails to load raises RuntimeException. The overloads with arguments wrap them into
 * an array for MessageFormat.
 */
package com.ibm.rational.test.mt.exporter.formatter.csv;

import com.ibm.rational.test.mt.plugin.MtPlugin;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class Message {
    /**
     * Both bundles stay null until constructResourceBundle runs; fmt reloads both whenever either
     * one is still null.
     */
    protected static ResourceBundle messages = null;
    protected static ResourceBundle messageTags = null;

    private Message() {
    }

    @SuppressWarnings("boxing")
    protected static void constructResourceBundle() {
        String messageBase = "com.ibm.rational.test.mt.exporter.formatter.csv.CSVMessages"; //$NON-NLS-1$
        String messageTagBase = "com.ibm.rational.test.mt.exporter.formatter.csv.CSVIdMessages"; //$NON-NLS-1$

        try {
            messages = ResourceBundle.getBundle(messageBase, Locale.getDefault());
        } catch (Exception e) {
            throw new RuntimeException(new Message().getClass().getName() + ": CSV configurer message resources unavailable"); //$NON-NLS-1$
        }
        try {
            messageTags = ResourceBundle.getBundle(messageTagBase, Locale.getDefault());
        } catch (Exception e) {
            throw new RuntimeException(new Message().getClass().getName() + ": CSV configurer message resources unavailable"); //$NON-NLS-1$
        }
    }

    /**
     * Logs only keys that have a tag; the tag's last letter picks the severity (E for error, W for
     * warning, anything else for info), producing for example "MT ERROR LOG: <tag>: <text>". It
     * returns the logged string, or null when nothing was logged.
     */
    private static String logMessageString(String key) {
        String toLog = null;
        int logStatus = IStatus.OK;
        try {
            toLog = messageTags.getString(key);
        } catch (MissingResourceException e) {
            toLog = null;
        }
        if (toLog != null) {
            if (toLog.endsWith("E")) { //$NON-NLS-1$
                toLog = "MT ERROR LOG: " + toLog; //$NON-NLS-1$
                logStatus = IStatus.ERROR;
            } else if (toLog.endsWith("W")) { //$NON-NLS-1$
                toLog = "MT WARNING LOG: " + toLog; //$NON-NLS-1$
                logStatus = IStatus.WARNING;
            } else {
                toLog = "MT INFO LOG: " + toLog; //$NON-NLS-1$
                logStatus = IStatus.INFO;
            }
        }
        if (toLog != null) {
            try {
                // When the text is missing, the entry is still logged with the tag alone.
                toLog = toLog + ": " + messages.getString(key); //$NON-NLS-1$
            } catch (MissingResourceException e2) {
                // doesn't have an explanation
            }
        }
        if (toLog != null) {
        	// The severity is also used as the status code.
        	MtPlugin.getDefault().getLog().log(new Status(logStatus, "CSV Formatter", logStatus, toLog, null)); //$NON-NLS-1$
        }
        return toLog;
    }

    public static String fmt(String key) {
        if (messages == null || messageTags == null) {
            constructResourceBundle();
        }
        // The return value is ignored; this call is made only for its logging side effect.
        logMessageString(key);
        try {
            return messages.getString(key);
        } catch (MissingResourceException e) {
            return "*** Invalid resource[" + key + "] ***"; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public static String fmt(String key, Object[] args) {
        if (messages == null || messageTags == null) {
            constructResourceBundle();
        }
        try {
            logMessageString(key);
            String result = messages.getString(key);
            // With null args the stored pattern is returned unformatted. With args, MessageFormat
            // fills {0}, {1} and so on, and treats single quotes as quoting.
            if (args != null) {
                result = MessageFormat.format(result, args);
            }
            return result;
        } catch (MissingResourceException e) {
            // Only a missing key is caught here; any other exception from formatting propagates to
            // the caller.
            return "*** Invalid resource[" + key + "] ***"; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public static String fmt(String key, Object arg0) {
        // A single argument becomes a one-element array, e.g. the file name that run passes in for
        // {0} of its write-protected message.
        return fmt(key, new Object[] { arg0 });
    }

    public static String fmt(String key, Object arg0, Object arg1) {
        return fmt(key, new Object[] { arg0, arg1 });
    }

    public static String fmt(String key, Object arg0, Object arg1, Object arg2) {
        return fmt(key, new Object[] { arg0, arg1, arg2 });
    }

    public static String fmt(String key, Object arg0, Object arg1, Object arg2, Object arg3) {
        return fmt(key, new Object[] { arg0, arg1, arg2, arg3 });
    }

    public static String fmt(String key, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4) {
        return fmt(key, new Object[] { arg0, arg1, arg2, arg3, arg4 });
    }
}
