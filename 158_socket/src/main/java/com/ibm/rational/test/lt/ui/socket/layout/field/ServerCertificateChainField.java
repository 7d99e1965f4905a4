/*
 * Shows the server certificate chain of a secure-upgrade element as a read-only tree, with a
 * context menu to verify the chain or copy it as text. Setting the model element as the viewer
 * input makes the content provider decode the chain into the shared chain and secureUpgrade
 * fields. It also sizes and shows or hides the enclosing panels and stores the chain text on the
 * tree control. The verify and copy actions later read that same state. Each certificate expands
 * into category rows, and Subject and Issuer expand further into their name attributes.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.execution.socket.vp.SckSecureUpgradeUtils;
import com.ibm.rational.test.lt.ui.socket.ImageManager;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.Messages;

import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;

public class ServerCertificateChainField extends AbstractAttributeField {
	/**
	 * Key under which the tree control stores the chain text that the copy action puts on the
	 * clipboard.
	 */
	private static final String FULL_CHAIN_CONTENT = "FULL_CHAIN_CONTENT"; //$NON-NLS-1$

	/**
	 * Tree rows are certificates, or arrays whose entries supply one column each.
	 */
	private class ServerCertificateLabelProvider extends LabelProvider
			implements ITableLabelProvider {
		public ServerCertificateLabelProvider() {
		}

		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof X509Certificate && columnIndex == 0)
				return SckSecureUpgradeUtils.getX509CertificateSubjectCN((X509Certificate) element);
			// A category row such as {label, principal} shows only its label, because column 1 is
			// not a String. A detail pair such as {"CN", "host"} shows both columns.
			if (element instanceof Object[]) {
				Object[] objects = (Object[]) element;
				if (columnIndex < objects.length) {
					Object columnObject = objects[columnIndex];
					if (columnObject instanceof String)
						return (String) columnObject;
				}
			}
			return null;
		}

		public Image getColumnImage(Object object, int columnIndex) {
			// Certificates get the secure-upgrade icon and every other row gets the detail icon,
			// in the first column only.
			return columnIndex == 0 ? object instanceof X509Certificate ? ImageManager
					.getImage("icons/obj16/secure_upgrade_obj.gif") //$NON-NLS-1$
					: ImageManager.getImage("icons/obj16/cert_detail.gif") //$NON-NLS-1$
					: null;
		}
	}

	/**
	 * Builds the tree from the decoded chain. Certificates are roots, category rows sit under
	 * them, and name or detail pairs sit below those.
	 */
	private class ServerCertificateContentProvider implements
			ITreeContentProvider {
		public void dispose() {
		}

		/**
		 * This runs when setInput is called from modelElementChanged, and it refreshes the state
		 * that getElements and both actions depend on.
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			if (newInput != null) {
				secureUpgrade = (SckSecureUpgrade) newInput;
				// The tree's parent gets a height hint of 128 pixels per certificate, so a chain
				// of 3 certificates asks for 384.
				chain = ModelPresentationUtils.decodeCertificateChain(secureUpgrade
						.getServerCertificateChain());
				((GridData) viewer.getControl().getParent().getLayoutData()).heightHint = chain.length * 8 * 16;
				viewer.getControl().setData(
						FULL_CHAIN_CONTENT, 
						chain.length > 0 ? toDisplay(chain) : ""); //$NON-NLS-1$
				// The panel two levels above the tree is hidden when the chain is empty, and the
				// copy text is then the empty string.
				viewer.getControl().getParent().getParent().setVisible(chain.length > 0);
			}
		}

		public Object[] getElements(Object inputElement) {
			return chain;
		}

		/**
		 * For a category row, entry 1 holds its children: a Principal is split into attribute
		 * pairs, and a nested array (general details or alternative names) is returned as is.
		 */
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof X509Certificate) {
				X509Certificate certificate = (X509Certificate) parentElement;
				return getX509CertificateDetails(certificate);
			}
			if (parentElement.getClass().isArray()) {
				if (((Object[]) parentElement)[1] instanceof Principal)
					return getPrincipalDetails((Principal) ((Object[]) parentElement)[1]);
				else
					if (((Object[]) parentElement)[1] instanceof Object[])
						return (Object[]) ((Object[]) parentElement)[1];
			}
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		/**
		 * This mirrors getChildren, so rows whose entry 1 is a plain String show no expand arrow.
		 */
		public boolean hasChildren(Object element) {
			return element instanceof SckSecureUpgrade 
				|| element instanceof X509Certificate
				|| (element.getClass().isArray() && 
						(((Object[]) element)[1] instanceof Principal || ((Object[]) element)[1] instanceof Object[]));
		}
	}

	private class VerifyAction extends Action {
		@SuppressWarnings("synthetic-access")
		@Override
		public void run() {
			// Verification uses the host name of the element's connection together with the
			// recorded auth type.
			String hostName = secureUpgrade.getConnection().getHostName();
			SckSecureUpgradeUtils.SckSecureUpgradeVerificationResult result = SckSecureUpgradeUtils.verifyCertificate(
					hostName, chain, true, true, true, secureUpgrade.getRecordedAuthType());
			showResult(result);
		}

		private void showResult(final SckSecureUpgradeUtils.SckSecureUpgradeVerificationResult result) {
			// The first line of the message becomes the dialog's main text, and each later line
			// becomes a row of details.
			final String lines[] = result.getMessage().split("\\n"); //$NON-NLS-1$
			MessageDialog dialog = new MessageDialog(Display.getCurrent()
					.getActiveShell(), Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_CHAIN_VERIFY,
					null, lines[0], result.isVerified() ? MessageDialog.INFORMATION : MessageDialog.WARNING,
					new String[] { IDialogConstants.OK_LABEL }, SWT.SHEET) {
				@Override
				protected Control createCustomArea(Composite parent) {
					Composite details = new Composite(parent, SWT.NONE);
					details.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
					GridLayout gridLayout = new GridLayout(2, false);
					gridLayout.marginLeft = 40;
					gridLayout.marginTop = 0;
					gridLayout.marginBottom = 5;
					details.setLayout(gridLayout);
					Label label;
					// Each detail line fills two grid columns: an icon and then a wrapping label.
					for (int i = 1; i < lines.length; i++) {
						label = new Label(details, SWT.NONE);
						label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
						// A line starting with "*" gets the not-signed icon and any other line
						// gets the signed icon. The first two characters are treated as a marker
						// and are cut off from the shown text.
						if (lines[i].startsWith("*")) //$NON-NLS-1$
							label.setImage(ImageManager.getImage("icons/obj16/signed_no.gif")); //$NON-NLS-1$
						else
							label.setImage(ImageManager.getImage("icons/obj16/signed_yes.gif")); //$NON-NLS-1$
						label = new Label(details, SWT.WRAP);
						label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
						label.setText(lines[i].substring(2));
					}
					return details;
				}
			};
			dialog.open();
		}
	}

	/**
	 * Copies the text that inputChanged stored on the control, so the clipboard receives the chain
	 * as it was last loaded.
	 */
	private class CopyAction extends Action {
		@SuppressWarnings("synthetic-access")
		@Override
		public void run() {
			Control control = treeViewer.getControl();
			Clipboard clipboard = new Clipboard(control.getDisplay());
			TextTransfer textTransfer = TextTransfer.getInstance();
			clipboard.setContents(
					new Object[] { control.getData(FULL_CHAIN_CONTENT) },
					new Transfer[] { textTransfer });
			// The clipboard is disposed right after use because it holds native resources.
			clipboard.dispose();
		}
	}
	
	/**
	 * The viewer that wraps the tree passed to the constructor.
	 */
	private TreeViewer treeViewer;
	private Action copyAction, verifyAction;
	/**
	 * Both are set in inputChanged and read by the actions, the menu listener and the content
	 * provider.
	 */
	private SckSecureUpgrade secureUpgrade;
	private X509Certificate chain[];

	public ServerCertificateChainField(AbstractSckLayoutProvider layoutProvider, Tree tree) {
		super(layoutProvider, tree);
		treeViewer = new TreeViewer(tree);
		// Auto-expanding two levels shows certificates with their category rows open, while the
		// name attributes stay collapsed.
		treeViewer.setAutoExpandLevel(2);
		treeViewer.setContentProvider(new ServerCertificateContentProvider());
		treeViewer.setLabelProvider(new ServerCertificateLabelProvider());
	    MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
	    // The menu is emptied before each display, so the listener below rebuilds it every time.
	    menuMgr.setRemoveAllWhenShown(true);
	    verifyAction = new VerifyAction();
	    verifyAction.setText(Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_CHAIN_VERIFY);
	    copyAction = new CopyAction();
	    copyAction.setText(Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_CHAIN_COPY);
	    menuMgr.addMenuListener(new IMenuListener() {
	        public void menuAboutToShow(IMenuManager manager) {
	            // Verify and Copy appear only when the loaded chain has at least one certificate.
	            if (chain.length > 0) {
	            	manager.add(verifyAction);
	            	manager.add(copyAction);	            	
	            }
	        }
	    });
	    Menu menu = menuMgr.createContextMenu(treeViewer.getTree());
	    treeViewer.getTree().setMenu(menu);
	}

	/**
	 * Writes each certificate as its subject CN line followed by the certificate's own text form,
	 * joined by the platform line separator. Two certificates give "CN1, sep, cert1, sep, CN2,
	 * sep, cert2".
	 */
	public String toDisplay(X509Certificate[] chain) {
		StringBuilder sb = new StringBuilder();
		String sep = ""; //$NON-NLS-1$
		for (X509Certificate certificate : chain) {
			sb.append(sep);
			// The separator is still empty on the first pass, so the text never begins with a line
			// break.
			sep = System.getProperty("line.separator"); //$NON-NLS-1$
			sb.append(SckSecureUpgradeUtils.getX509CertificateSubjectCN(certificate));
			sb.append(sep);
			sb.append(certificate);
		}
		return sb.toString();
	}

	/**
	 * Builds the category rows under a certificate: General (version, hex serial, signature
	 * algorithm, validity dates in the default locale), Subject, optional alternative names, and
	 * Issuer.
	 */
	private Object[] getX509CertificateDetails(X509Certificate certificate) {
		List<Object[]> ret = new ArrayList<Object[]>();
		ret.add(new Object[] {Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_GENERAL,
			new String[][]{
				{Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_VERSION, "V" + certificate.getVersion()},
				{Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_SERIAL, certificate.getSerialNumber().toString(16)},
				{Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_SIG_ALG, 
					Messages.bind(Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_SIG_ALG_NAME, 
						new String[]{certificate.getSigAlgName(), certificate.getSigAlgOID()})},
				{Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_BEFORE, 
					DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault()).format(certificate.getNotBefore())},
				{Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_AFTER, 
					DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault()).format(certificate.getNotAfter())}
		}});
		ret.add(new Object[] {Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_SUBJECT,
			certificate.getSubjectX500Principal()});
		// The Alternative Names row is added only when the helper returns a list.
		String altNamesList[][] = SckSecureUpgradeUtils.getSubjectAltNames(certificate);
		if (altNamesList != null) {
			ret.add(new Object[] {Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_ALT_NAMES, altNamesList});
		}
		ret.add(new Object[] {Messages.SECURE_UPGRADE_TAB_SERVER_CERTIFICATE_ISSUER,
			certificate.getIssuerX500Principal()});
		return ret.toArray(new Object[ret.size()]);
	}
	
	/**
	 * Splits a principal name into {key, value} rows. "CN=host, O=Org" becomes {"CN","host"} and
	 * {"O","Org"}.
	 */
	private Object[] getPrincipalDetails(Principal principal) {
		List<Object[]> ret = new ArrayList<Object[]>();
		String details[] = principal.getName().split(","); //$NON-NLS-1$
		for (int i = 0; i < details.length; i++) {
			String pair[] = details[i].trim().split("=", 2); //$NON-NLS-1$
			// Parts without "=", or whose key does not begin with a letter, are skipped. The limit
			// of 2 keeps any later "=" inside the value.
			if (pair.length == 2 && Character.isLetter(pair[0].charAt(0))) {
				ret.add(pair);
			}
		}
		return ret.toArray(new Object[ret.size()]);
	}
	

	public Control createControl(Composite parent, int style, int cols) {
		return getControl();
	}

	private AbstractSckLayoutProvider getProvider() {
		return (AbstractSckLayoutProvider) getLayoutProvider();
	}

	public Object getModelValue() {
		return getProvider().getModelObject();
	}

	public Object getDefaultValue() {
		return null;
	}

	/**
	 * Changing the input triggers the content provider's inputChanged, which redecodes the chain
	 * and refreshes all derived state.
	 */
	@Override
	public void modelElementChanged(boolean undo) {
		treeViewer.setInput(getModelValue());
	}

	public String getFieldName() {
		return null;
	}

	@Override
	public boolean addModelUpdateListeners() {
		return false;
	}

	@Override
	public boolean removeModelUpdateListeners() {
		return false;
	}

	@Override
	public void modifyText(ModifyEvent e) {
	}

}
