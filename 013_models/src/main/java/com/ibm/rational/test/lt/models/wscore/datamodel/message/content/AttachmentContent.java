package com.ibm.rational.test.lt.models.wscore.datamodel.message.content;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;

/**
 * The attachments (MIME parts) of a message.
 * @model
 */
public interface AttachmentContent extends DataContent {

	/** @model containment="true" */
	Attachments getAttachments();

	void setAttachments(Attachments value);
}
