package com.ibm.rational.test.lt.logviewer.errorlog;

import java.util.ResourceBundle;

import org.osgi.framework.Bundle;

/**
 * Handler that receives the log messages passed to {@link PDLog}.
 */
public interface ILogMessageHandler {

    /**
     * Provider of various resources related to a specific plug-in
     */
    public static interface ResourceProvider {

        /**
         * @return the bundle connected to this resource provider
         */
        public Bundle getBundle();

        /**
         * @return the plug-in's resource bundle for translatable resources
         */
        public ResourceBundle getTranslatableResourceBundle();

        /**
         * Bundle for resources that are not translated, the counterpart of
         * getTranslatableResourceBundle which turns a MessageCatalogID into a translated message.
         */
        public ResourceBundle getNonTranslatableResourceBundle();

    }

    /**
     * Logs a message as specified in its message catalog for the given plug-in using the
     * given resource provider reference. Do not pass any translated message string instead pass the
     * key (MessageCatalogID) of the message in the respective message catalog. The message can
     * contain substitution parameters of format '{\\d}' whose arguments are passed in 'tokens'.
     *
     * @param rp
     *            resource provider used to convert the MessageCatalogID to a translated message and
     *            as part of the log context
     * @param msgCatalogId
     *            (plug-in local) MessageCatalogID to be retrieved from the plug-in's
     *            TranslatableMessageCatalog
     * @param severity
     *            one of the severities defined in {@link PDLog}
     * @param tokens
     *            variable parameters of the message template within the message catalog. Use this
     *            method if message arguments are actually known not to be Throwable instances
     */
    public void log(ResourceProvider rp, String msgCatalogId, int severity, String[] tokens);

    /**
     * @param rp
     *            resource provider used to resolve the MessageCatalogID
     * @param msgCatalogId
     *            (plug-in local) MessageCatalogID to be retrieved from the plug-in's
     *            TranslatableMessageCatalog
     * @param severity
     *            one of the severities defined in {@link PDLog}
     * @param thr
     *            Throwable to be logged with the message
     */
    public void log(ResourceProvider rp, String msgCatalogId, int severity, Throwable thr);

    /**
     * Same as other <code>log</code>, but logs the Throwable as the cause instead.
     *
     * @param rp
     *            resource provider used to resolve the MessageCatalogID
     * @param msgCatalogId
     *            (plug-in local) MessageCatalogID to be retrieved from the plug-in's
     *            TranslatableMessageCatalog
     * @param severity
     *            one of the severities defined in {@link PDLog}
     * @param tokens
     *            variable parameters of the message template within the message catalog
     * @param thr
     *            Throwable that should be filed as the cause
     */
    public void log(ResourceProvider rp, String msgCatalogId, int severity, String[] tokens,
            Throwable thr);

    /**
     * Same as other <code>log</code>
     * @param rp
     *            resource provider used to resolve the MessageCatalogID
     * @param msgCatalogId
     *            (plug-in local) MessageCatalogID to be retrieved from the plug-in's
     *            TranslatableMessageCatalog
     * @param severity
     *            one of the severities defined in {@link PDLog}
     */
    public void log(ResourceProvider rp, String msgCatalogId, int severity);

}
