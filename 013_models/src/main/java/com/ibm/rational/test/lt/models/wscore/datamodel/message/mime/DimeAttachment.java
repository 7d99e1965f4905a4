package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime;

/**
 * A DIME attachment of a message; the model records none (its attachments are MIME parts).
 */
public interface DimeAttachment extends AbstractAttachment {

	/** The formats of a DIME record's type, as the attachments' preferences offer them. */
	String[] availableFormat = { "UNCHANGED", "MIME", "URI", "UNKNOWN", "NONE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
}
