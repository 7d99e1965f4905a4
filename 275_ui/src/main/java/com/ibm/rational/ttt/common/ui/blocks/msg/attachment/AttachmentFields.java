package com.ibm.rational.ttt.common.ui.blocks.msg.attachment;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

/**
 * The hrefs of the fields of a message's attachments: each field's prefix, followed by the
 * attachment's index and, for a property's name or value, by the property's index after a second
 * '@'.
 */
public class AttachmentFields {

	public static final AttachmentFields FILE_NAME = new AttachmentFields("FILE_NAME_ATTACHMENT.ws.ibm.com@"); //$NON-NLS-1$
	public static final AttachmentFields MIME_TYPE = new AttachmentFields("MIME_TYPE_ATTACHMENT.ws.ibm.com@"); //$NON-NLS-1$
	public static final AttachmentFields DIME_TYPE = new AttachmentFields("DIME_TYPE_ATTACHMENT.ws.ibm.com@"); //$NON-NLS-1$
	public static final AttachmentFields ENCODING = new AttachmentFields("ENCODING_ATTACHMENT.ws.ibm.com@"); //$NON-NLS-1$
	public static final AttachmentFields FORMAT = new AttachmentFields("FORMAT_ATTACHMENT.ws.ibm.com@"); //$NON-NLS-1$
	public static final AttachmentFields CONTENT_ID = new AttachmentFields("CONTENT_ID_ATTACHMENT.ws.ibm.com@"); //$NON-NLS-1$
	public static final AttachmentFields PROP_NAME = new AttachmentFields("NAME_PROP_ATTACHMENT.ws.ibm.com@"); //$NON-NLS-1$
	public static final AttachmentFields PROP_VALUE = new AttachmentFields("VALUE_PROP_ATTACHMENT.ws.ibm.com@"); //$NON-NLS-1$

	private static final AttachmentFields[] FIELDS = { FILE_NAME, MIME_TYPE, DIME_TYPE, ENCODING, FORMAT, CONTENT_ID, PROP_NAME, PROP_VALUE };

	/** True for the href of any field of an attachment. */
	public static boolean IsAttachmentField(String fieldId) {
		if (fieldId == null) return false;
		for (AttachmentFields f : FIELDS) {
			if (fieldId.startsWith(f.getHRef())) return true;
		}
		return false;
	}

	/** True for the href of a property's name or value of an attachment. */
	public static boolean IsAttachmentPropertyField(String fieldId) {
		return fieldId != null && (fieldId.startsWith(PROP_NAME.getHRef()) || fieldId.startsWith(PROP_VALUE.getHRef()));
	}

	/** The attachment that the link's first index names, null when there is none. */
	public static AbstractAttachment getAttachment(Attachments attachments, IWSLinkDescriptor desc) {
		int index = CLink.GetIndex(desc.getHRef());
		if (attachments == null || index < 0 || index >= attachments.getAbstractAttachment().size()) return null;
		Object obj = attachments.getAbstractAttachment().get(index);
		return obj instanceof AbstractAttachment ? (AbstractAttachment) obj : null;
	}

	private final String href;

	private AttachmentFields(String href) {
		this.href = href;
	}

	public String getHRef() {
		return href;
	}
}
