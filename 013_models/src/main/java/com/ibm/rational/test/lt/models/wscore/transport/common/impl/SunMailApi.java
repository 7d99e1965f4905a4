package com.ibm.rational.test.lt.models.wscore.transport.common.impl;

/**
 * Checks whether the JavaMail MIME classes can be loaded from the context
 * class loader.
 */
public final class SunMailApi {

    private SunMailApi() {
		super();
	}

	public static boolean supportsMIMEAttachments() {
		try {
			// The class is only looked up by name; if it cannot be found, MIME attachments are
			// reported as unsupported.
			Thread.currentThread().getContextClassLoader().loadClass("javax.mail.internet.MimeMultipart"); //$NON-NLS-1$
		} catch (ClassNotFoundException e) {
			return false;
		}
		return true;
	}
}
