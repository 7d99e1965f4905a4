package com.ibm.rational.ttt.common.ui.blocks.msg.attachment;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;

/**
 * The DIME attachments of the attachments given as the viewer's input.
 */
public class TEDimeContentProvider extends TEMimeContentProvider {

	@Override
	protected boolean isShown(Object attachment) {
		return attachment instanceof DimeAttachment;
	}
}
