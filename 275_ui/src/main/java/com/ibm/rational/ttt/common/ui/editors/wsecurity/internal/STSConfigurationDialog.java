/*
 * A resizable title-area dialog that edits the remote service given to setInput: its area shows a
 * URL field and, under it, a nested policy block built with the widget and adapter factories
 * passed at construction. The service's policy model is wrapped in a new policy algorithm so that
 * the policy block, whose input is an algorithm, can edit it. Pressing OK writes the URL text and
 * the holder's current policy back into the service. createDialogArea reads the service once, so
 * setInput has to come before the dialog opens; with no service the fields start empty and OK
 * changes nothing.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.IRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyRemoteService;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the security token service of a policy: its address and the policy that the service
 * itself asks of its requests, in a policy block without a service of its own.
 */
public class STSConfigurationDialog extends TitleAreaDialog {

	/** The policy block of the service's own policy: no service section. */
	public static class STSPolicyBlock extends WSPolicyBlock {

		public STSPolicyBlock(WSFormBlock parent_editor) {
			super(parent_editor);
		}

		/**
		 * Answering false keeps the base policy block from building its STS configuration section
		 * inside this dialog.
		 */
		@Override
		protected boolean hasSTSConfigurationSection() {
			return false;
		}

		/** The service's policy does not change the algorithm of the editor. */
		@Override
		public void fireModelChanged(Object model_part) {
		}
	}

	/**
	 * Created at construction, given controls only in createDialogArea and an input only when a
	 * service is set; okPressed reads that input back.
	 */
	private final STSPolicyBlock policyBlock;
	private final IWidgetFactory factory;
	private final IAdapterFactory adapters;
	/**
	 * Kept as the concrete type because okPressed needs its setters; setInput casts, so any other
	 * IRemoteService implementation fails there with a ClassCastException.
	 */
	private PolicyRemoteService service;
	/**
	 * Null until createDialogArea runs; okPressed reads its text.
	 */
	private Text url;

	public STSConfigurationDialog(Shell shell, WSFormBlock parent, IWidgetFactory factory, IAdapterFactory adapters) {
		super(shell);
		this.policyBlock = new STSPolicyBlock(parent);
		this.factory = factory;
		this.adapters = adapters;
		// Adds SWT.RESIZE to the default style so the user can enlarge the dialog around the
		// nested policy block.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	public void setInput(IRemoteService sts) {
		this.service = (PolicyRemoteService) sts;
	}

	public IRemoteService getSTSService() {
		return service;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(WSSEMSG.STSConfigurationDialog_SHELL_TITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(WSSEMSG.STSConfigurationDialog_TITLE);
		setMessage(WSSEMSG.STSConfigurationDialog_MESSAGE);
		// The base dialog area is what this method returns; the two-column grid is built inside
		// it.
		Composite area = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(area, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		new Label(c, SWT.NONE).setText(WSSEMSG.STSConfigurationDialog_STS_URL);
		url = new Text(c, SWT.BORDER);
		url.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The service, its URL reference and that reference's value may each be null; the field is
		// filled only when all three are present.
		if (service != null && service.getUrl() != null && service.getUrl().getValue() != null) {
			url.setText(service.getUrl().getValue());
		}
		Composite policy = new Composite(c, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// Spanning both columns gives the policy block the full width under the label and URL
		// field.
		gd.horizontalSpan = 2;
		policy.setLayoutData(gd);
		// Controls come first; the input is set below only once they exist.
		policyBlock.createControl(policy, factory, adapters);
		if (service != null) {
			PolicyMdl mdl = service.getPolicyMdl();
			// The new policy algorithm serves only as a holder of the service's policy model,
			// because the block edits algorithms; the holder is not added to any stack here.
			PolicyAlgorithm holder = XmlsecCreationUtil.createPolicyAlgorithm();
			holder.setPolicy(mdl);
			policyBlock.setInput(holder);
		}
		return area;
	}

	/** The service takes back its policy, that the policy block's algorithm held while editing. */
	@Override
	protected void okPressed() {
		if (service != null) {
			// The URL is replaced by a new referenced string built from the text, even when the
			// text is unchanged.
			service.setUrl(UtilsCreationUtil.createReferencedString(url.getText()));
			// The block's input is cast back to the holder set in createDialogArea, and the
			// holder's current policy goes back to the service.
			service.setPolicyMdl(((PolicyAlgorithm) policyBlock.getInput()).getPolicy());
		}
		// The base implementation sets the OK return code and closes the dialog, after the model
		// has been written.
		super.okPressed();
	}
}
