/*
 * Shows two stages of one request side by side in a read-only compare viewer. Each side is either
 * the initial message, given as any String, or the output of one chained algorithm. The inner
 * content provider asks the dialog for each side's label, icon and text. The text always comes
 * from getMessage, which reads the contributor's current request, serializes or transforms its
 * XML, then pretty-prints the result as XML or JSON according to the detected content type. The
 * dialog offers only an OK button.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.JSONUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.UISoapPrettyxmlSerializer;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.TextContentType;
import com.ibm.rational.ttt.common.ui.views.AbstractXMLRequestPageContributor;
import com.ibm.rational.ttt.common.ui.views.Messages;
import com.ibm.rational.ttt.common.ui.views.SOAMergeViewer;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.contentmergeviewer.IMergeViewerContentProvider;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A algorithm comparison dialog.
 * 
 * 
 */
public class AlgorithmCompareDialog extends TitleAreaDialog {

	/**
	 * Either a String, which stands for the untransformed message, or an IChainedAlgorithm; any
	 * other type yields an empty label and empty text.
	 */
	private Object left;
	private Object right;
	private AbstractXMLRequestPageContributor contributor;
	
	
	/**
	 * Feeds the merge viewer a two-way, read-only comparison: no ancestor is shown, both sides
	 * refuse edits and the save callbacks discard their bytes.
	 */
	class AlgorithmCompareContentProvider implements IMergeViewerContentProvider {

		public Object getAncestorContent(Object element) {
			return null;
		}

		public Image getAncestorImage(Object element) {
			return null;
		}

		public String getAncestorLabel(Object element) {
			return null;
		}

		/**
		 * A new Document is built on each call, so the text is recomputed from the contributor's
		 * request every time the viewer asks for it.
		 */
		public Object getLeftContent(Object element) {
			Document doc;
			
			doc = new Document(getLeftMessage());
			return doc;
		}

		public Image getLeftImage(Object element) {
			return getAlgorithmImage(left);
		}

		public String getLeftLabel(Object element) {
			return AlgorithmCompareDialog.this.getLeftLabel();
		}

		public Object getRightContent(Object element) {
			Document doc;
			
			doc = new Document(getRightMessage());
			return doc;
		}

		public Image getRightImage(Object element) {
			return getAlgorithmImage(right);
		}

		public String getRightLabel(Object element) {
			return AlgorithmCompareDialog.this.getRightLabel();
		}

		public boolean isLeftEditable(Object element) {
			return false;
		}

		public boolean isRightEditable(Object element) {
			return false;
		}

		public void saveLeftContent(Object element, byte[] bytes) {
		}

		public void saveRightContent(Object element, byte[] bytes) {
		}

		public boolean showAncestor(Object element) {
			return false;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}
	
	public AlgorithmCompareDialog(Shell shell, AbstractXMLRequestPageContributor contributor, Object left, Object right) {
		super(shell);
		
		this.left = left;
		this.right = right;
		this.contributor = contributor;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#isResizable()
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	public String getRightLabel() {
		return getAlgorithmName(right);
	}

	public String getRightMessage() {
		return getMessage(right);
	}

	public String getLeftLabel() {
		return getAlgorithmName(left);
	}

	public String getLeftMessage() {
		return getMessage(left);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c0, c;
		
		// The title-area composite holds the title, message and banner image set below; the viewer
		// goes into a child composite.
		c0 = (Composite)super.createDialogArea(parent);
			getShell().setText(Messages.COMPARE_ACTION_TITLE);
			setTitle(DLGMSG.COMPARE_STEPS_DIALOG_TITLE);
			setMessage(DLGMSG.COMPARE_STEPS_DIALOG_DESC);
			setTitleImage(CIMG.Get(POOL.WIZBAN, "selectwsdl_wiz.gif"));			//$NON-NLS-1$
			setShellStyle(SWT.APPLICATION_MODAL | SWT.RESIZE);
			
			c = new Composite(c0, SWT.NONE);
			// The size hints give the compare viewer an initial area of 650 by 500 pixels, and the
			// grab flags let it grow with the resizable dialog.
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 500;
			gd.widthHint = 650;
			c.setLayoutData(gd);
				c.setLayout(new FillLayout());
				SOAMergeViewer viewer = new SOAMergeViewer(c, new CompareConfiguration());
				viewer.setContentProvider(new AlgorithmCompareContentProvider());
		
		return c0;
	}
	
	/**
	 * Only an OK button is created, and it is the default button.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	private String getMessage(Object o) {
		String message = ""; //$NON-NLS-1$
		// Both sides start from the same XML content of the contributor's request; when there is
		// none, both sides show an empty string.
		XmlContent content = MessageUtil.getXmlContentIfExist(contributor.getRequest());
		
		if( content == null) {
			return ""; //$NON-NLS-1$
		} else {
			XmlElement xmlElement = content.getXmlElement();
			
			// A String side gets the request serialized as is; the String's own value is not used.
			if( o instanceof String ) 					//it's the initial message
				message = SerializationUtil.serialize(xmlElement);
			
			// An algorithm side gets the message as that algorithm transforms it, through the
			// contributor; any other type leaves the message empty.
			if( o instanceof IChainedAlgorithm )
				message = contributor.getTransformedMessage((IChainedAlgorithm)o, xmlElement);
				
			// The formatting is chosen from the text itself, not from the side's type.
			TextContentType ct = TextContentType.GetTextContentType(message);
			if( ct == TextContentType.XML || ct == TextContentType.XHTML ) {
				UISoapPrettyxmlSerializer serial = new UISoapPrettyxmlSerializer();
				try {
					// Line breaks are stripped before parsing so that the serializer's indentation
					// replaces the original layout. Afterwards, every line break followed by
					// spaces and another line break is deleted. If parsing or printing throws, the
					// error is logged and the unformatted text is returned.
					message = serial.toString(serial.fromString(message.replaceAll("[\n\r]", ""))).replaceAll("\n *\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (Exception e) {
					LoggingUtil.INSTANCE.error("Unable to format message", this.getClass(), e);		//$NON-NLS-1$
				}
			} else {
				if(ct == TextContentType.JSON) {
					message = JSONUtil.Beautify(message);
				}
			}
			
			return message;
		}
	}
	

	/**
	 * Follows the same type split as getMessage: a fixed initial-message label for a String, the
	 * contributor's name for an algorithm, and an empty string otherwise.
	 */
	private String getAlgorithmName(Object o) {
		if( o instanceof String ) 					//it's the initial message
			return Messages.INITIAL_MESSAGE;
		else {
			if( o instanceof IChainedAlgorithm )
				return contributor.getAlgorithmName((IChainedAlgorithm)o);
		}
		
		return ""; //$NON-NLS-1$
	}
	

	/**
	 * Non-String sides, including unexpected types, go to the image lookup unchanged.
	 */
	private Image getAlgorithmImage(Object o) {
		if( o instanceof String ) 					//it's the initial message
			return CIMG.Get(POOL.OBJ16, "initial_message.gif");								//$NON-NLS-1$
		
		return CIMG.getAlgorithmImage(o);
	}
}
