package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;

/** What MIME and DIME attachments have in common. */
public class MimeOrDimeAttachmentUtil {

	/**
	 * The workspace file that holds the attachment's content: the resource proxy of a MIME
	 * attachment's content; null when its content is held in the model (or for a DIME attachment,
	 * which this model doesn't record).
	 */
	public static IResourceProxy getIResourceProxyForAttachment(AbstractAttachment attachment) {
		if (attachment instanceof MimeAttachment && ((MimeAttachment) attachment).getMimeContent() != null)
			return ((MimeAttachment) attachment).getMimeContent().getResourceProxy();
		return null;
	}
}
