/*
 * Relays log calls to one ILogMessageHandler, which the constructor looks up once from the
 * extension registry. Each log overload passes its arguments unchanged to the matching handler
 * overload. If no extension is contributed, or creating the handler throws a CoreException, the
 * handler stays null and log calls are dropped without output.
 */
package com.ibm.rational.test.lt.logviewer.errorlog;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Forwards log messages to the first handler contributed through the
 * log message handler extension point.
 */
public class PDLog {

    // severities
    public static final int ALL = 0;
    /**
     * Severity codes rise with importance, from FINEST at 11 to SEVERE at 69, and ALL is 0.
     */
    public static final int FINEST = 11;
    public static final int FINER = 13;
    public static final int FINE = 15;
    public static final int CONFIG = 17;
    public static final int INFO = 19;
    public static final int WARNING = 49;
    public static final int SEVERE = 69;

    /**
     * Created during class initialization, so the registry lookup runs the first time PDLog is
     * used.
     */
    public static PDLog INSTANCE = new PDLog();

    /**
     * Null means no handler is available, and every log method checks this before delegating.
     */
    private ILogMessageHandler messageHandler = null;

    public void log(ILogMessageHandler.ResourceProvider rp, String msgCatalogId, int severity, String[] tokens, Throwable thr) {
        if (messageHandler != null) {
            messageHandler.log(rp, msgCatalogId, severity, tokens, thr);
        }
    }

    public void log(ILogMessageHandler.ResourceProvider rp, String msgCatalogId, int severity, String[] tokens) {
        if (messageHandler != null) {
            messageHandler.log(rp, msgCatalogId, severity, tokens);
        }
    }

    public void log(ILogMessageHandler.ResourceProvider rp, String msgCatalogId, int severity, Throwable thr) {
        if (messageHandler != null) {
            messageHandler.log(rp, msgCatalogId, severity, thr);
        }
    }

    public void log(ILogMessageHandler.ResourceProvider rp, String msgCatalogId, int severity) {
        if (messageHandler != null) {
            messageHandler.log(rp, msgCatalogId, severity);
        }
    }

    public PDLog() {
        IExtensionRegistry er = Platform.getExtensionRegistry();
        // Only the first contributed configuration element is used; any others are ignored.
        IConfigurationElement[] lmh = er.getConfigurationElementsFor("com.ibm.rational.test.lt.logviewer.logmessagehandler"); //$NON-NLS-1$
        try {
            // The "handler" attribute names the class to instantiate; if that fails, the catch
            // below leaves messageHandler null.
            this.messageHandler = (lmh != null && lmh.length > 0) ? (ILogMessageHandler) lmh[0].createExecutableExtension("handler") : null;
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }

}
