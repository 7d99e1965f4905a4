package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime;

/**
 * A DIME attachment of a message: its content id, its DIME record's type and the format of that
 * type, and its content.
 */
public interface DimeAttachment extends AbstractAttachment {

	/** The formats of a DIME record's type, as the attachments' preferences offer them. */
	String[] availableFormat = { "UNCHANGED", "MIME", "URI", "UNKNOWN", "NONE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	String getContentId();

	void setContentId(String value);

	String getType();

	void setType(String value);

	String getFormat();

	void setFormat(String value);

	DimeContent getDimeContent();

	void setDimeContent(DimeContent value);
}
