package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.DIMEAttachmentEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.MIMEAttachmentEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The attachments tab of a message's data: the MIME attachments of the message, or its DIME ones
 * when its attachments are of the DIME kind, and the XML element of its content under which an
 * attachment's XOP reference goes.
 */
public class AttachmentsBlock extends AbstractEditorBlock {

	private MIMEAttachmentEditorBlock mime;
	private DIMEAttachmentEditorBlock dime;
	private Composite stack;
	private StackLayout stackLayout;
	private Control mimeControl, dimeControl;
	private boolean dimeHidden;

	public AttachmentsBlock(IEditorBlock parent_editor) {
		super(parent_editor);
	}

	public Control createControl(Composite parent, IWidgetFactory factory, Object... args) {
		stack = factory.createComposite(parent, SWT.NONE);
		stack.setLayoutData(new GridData(GridData.FILL_BOTH));
		stackLayout = new StackLayout();
		stack.setLayout(stackLayout);
		mime = new MIMEAttachmentEditorBlock(this);
		mimeControl = mime.createControl(stack, factory);
		dime = new DIMEAttachmentEditorBlock(this);
		dimeControl = dime.createControl(stack, factory);
		stackLayout.topControl = mimeControl;
		return stack;
	}

	/** Shows the attachments of the content, none for a null content. */
	public void setInput(AttachmentContent attachments, XmlContent xml) {
		Attachments input = attachments == null ? null : (Attachments) attachments.getAttachments();
		boolean dimeShown = !dimeHidden && input != null && Attachments.DIME_KIND.equals(input.getKind());
		XmlElement element = xml == null ? null : xml.getXmlElement();
		if (dimeShown)
			dime.setViewerInput(input, element);
		else
			mime.setViewerInput(input, element);
		Control top = dimeShown ? dimeControl : mimeControl;
		if (stackLayout.topControl != top) {
			stackLayout.topControl = top;
			stack.layout();
		}
	}

	@Override
	public void setReadOnly(boolean read_only) {
		mime.setReadOnly(read_only);
		dime.setReadOnly(read_only);
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		return stackLayout.topControl == dimeControl ? dime.gotoLink(desc) : mime.gotoLink(desc);
	}

	/** Hides the DIME editor: the MIME editor shows the attachments, whatever their kind. */
	public void hideDIME() {
		dimeHidden = true;
	}
}
