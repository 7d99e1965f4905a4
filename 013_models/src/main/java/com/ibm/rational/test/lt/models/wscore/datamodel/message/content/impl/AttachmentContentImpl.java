package com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;


/** The attachments of a message; its feature is kept by EMF's reflective store of its class. */
public class AttachmentContentImpl extends DataContentImpl implements AttachmentContent {

	public AttachmentContentImpl() {
		eSetClass(MessagePackage.Literals.ATTACHMENT_CONTENT);
	}

	public Attachments getAttachments() {
		return (Attachments) eGet(MessagePackage.Literals.ATTACHMENT_CONTENT__ATTACHMENTS);
	}

	public void setAttachments(Attachments value) {
		eSet(MessagePackage.Literals.ATTACHMENT_CONTENT__ATTACHMENTS, value);
	}
}
