package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.Attachments;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.MIMEAttachmentEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The attachments tab of a message's data: the MIME attachments of the message, and the XML
 * element of its content under which an attachment's XOP reference goes. The message model records
 * no DIME attachments (see DimeAttachment), so no DIME editor is shown.
 */
public class AttachmentsBlock extends AbstractEditorBlock {

	private MIMEAttachmentEditorBlock mime;

	public AttachmentsBlock(IEditorBlock parent_editor) {
		super(parent_editor);
	}

	public Control createControl(Composite parent, IWidgetFactory factory, Object... args) {
		mime = new MIMEAttachmentEditorBlock(this);
		return mime.createControl(parent, factory);
	}

	/** Shows the attachments of the content, none for a null content. */
	public void setInput(AttachmentContent attachments, XmlContent xml) {
		mime.setViewerInput(attachments == null ? null : (Attachments) attachments.getAttachments(),
				xml == null ? null : xml.getXmlElement());
	}

	@Override
	public void setReadOnly(boolean read_only) {
		mime.setReadOnly(read_only);
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		return mime.gotoLink(desc);
	}

	/** Hides the DIME editor: this block shows none (the model records MIME attachments only). */
	public void hideDIME() {
	}
}
