package com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.wizard;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.ATCMSG;

import java.net.URLConnection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Adds a MIME attachment (or, through its subclass, a DIME one): a workspace file with its MIME type and encoding, then, for a message
 * with an XML content, the element that refers to it by XOP (optional).
 */
public class MimeBuilderWizard extends Wizard {

	private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream"; //$NON-NLS-1$

	private final XmlElement elt;
	private FilePage filePage;
	private MimeXOPElementBuilderWizardPage xopPage;

	private IFile selection;
	private String encoding;
	private String contentType;
	private XmlElement target;

	public MimeBuilderWizard(XmlElement elt) {
		this.elt = elt;
		setWindowTitle(ATCMSG.ATB_ADD_DIALOG_TITLE);
	}

	@Override
	public void addPages() {
		filePage = new FilePage();
		addPage(filePage);
		if (elt != null) {
			xopPage = new MimeXOPElementBuilderWizardPage("xop"); //$NON-NLS-1$
			addPage(xopPage);
		}
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		if (xopPage != null) {
			xopPage.setXMLElement(elt);
		}
	}

	/** The XOP element is optional: a chosen file is enough. */
	@Override
	public boolean canFinish() {
		return filePage.isPageComplete();
	}

	@Override
	public boolean performFinish() {
		selection = filePage.file;
		encoding = filePage.encoding.getText();
		contentType = filePage.contentType.getText();
		target = xopPage != null ? xopPage.getTarget() : null;
		return true;
	}

	/** The chosen file, null when none was chosen. */
	public IFile getSelection() {
		return selection;
	}

	public String getEncoding() {
		return encoding;
	}

	public String getContentType() {
		return contentType;
	}

	/** The element under which the XOP reference goes, null for none. */
	public XmlElement getTarget() {
		return target;
	}

	/** The label of the attachment's type. */
	protected String getContentTypeLabel() {
		return ATCMSG.ATB_MIME_COLUMN;
	}

	/** The label of the attachment's encoding, its choices and the one chosen first. */
	protected String getEncodingLabel() {
		return ATCMSG.ATB_ENCODING_COLUMN;
	}

	protected String[] getEncodings() {
		return MimeContent.Encodings;
	}

	protected String getDefaultEncoding() {
		return MimeContent.Encoding_Binary;
	}

	private class FilePage extends WizardPage {

		private IFile file;
		private Text contentType;
		private Combo encoding;

		FilePage() {
			super("file"); //$NON-NLS-1$
			setTitle(ATCMSG.ATB_ADD_DIALOG_TITLE);
			setDescription(ATCMSG.ATB_ADD_DIALOG_MESSAGE);
			setPageComplete(false);
		}

		public void createControl(Composite parent) {
			Composite c = new Composite(parent, SWT.NONE);
			c.setLayout(new GridLayout(2, false));

			final TreeViewer viewer = new TreeViewer(c, SWT.SINGLE | SWT.BORDER);
			GridData gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = 2;
			gd.heightHint = 200;
			viewer.getTree().setLayoutData(gd);
			viewer.setContentProvider(new WorkbenchContentProvider());
			viewer.setLabelProvider(new WorkbenchLabelProvider());
			viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());

			new Label(c, SWT.NONE).setText(getContentTypeLabel());
			contentType = new Text(c, SWT.BORDER);
			contentType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			contentType.setText(DEFAULT_CONTENT_TYPE);

			new Label(c, SWT.NONE).setText(getEncodingLabel());
			encoding = new Combo(c, SWT.READ_ONLY);
			encoding.setItems(getEncodings());
			encoding.setText(getDefaultEncoding());

			viewer.addSelectionChangedListener(e -> {
				Object sel = ((IStructuredSelection) e.getSelection()).getFirstElement();
				file = sel instanceof IFile ? (IFile) sel : null;
				if (file != null) {
					String guessed = URLConnection.guessContentTypeFromName(file.getName());
					contentType.setText(guessed != null ? guessed : DEFAULT_CONTENT_TYPE);
				}
				setPageComplete(file != null);
			});
			setControl(c);
		}
	}
}
