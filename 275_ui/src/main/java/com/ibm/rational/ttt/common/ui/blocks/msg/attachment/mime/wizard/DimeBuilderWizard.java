package com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.wizard;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.ATCMSG;

/**
 * Adds a DIME attachment: a workspace file with its DIME type and the format of that type (the
 * attachments' preferred format first), then the element that refers to it by XOP (optional).
 */
public class DimeBuilderWizard extends MimeBuilderWizard {

	public DimeBuilderWizard(XmlElement elt) {
		super(elt);
	}

	@Override
	protected String getContentTypeLabel() {
		return ATCMSG.ATB_DIME_COLUMN;
	}

	@Override
	protected String getEncodingLabel() {
		return ATCMSG.ATB_FORMAT_COLUMN;
	}

	@Override
	protected String[] getEncodings() {
		return DimeAttachment.availableFormat;
	}

	@Override
	protected String getDefaultEncoding() {
		return CUIActivator.getDefault().getPluginPreferences().getString("AttachmentDefaultDimeEncoding"); //$NON-NLS-1$
	}
}
