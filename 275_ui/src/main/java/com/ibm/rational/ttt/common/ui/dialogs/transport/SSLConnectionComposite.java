package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The SSL part of the new protocol configuration dialogs: whether the configuration uses SSL, and
 * with which SSL configuration of the store; a new SSL configuration can be made and added to the
 * store. Three columns: subclasses add their own rows. The choices are kept as they are made, so
 * that the dialog reads them once closed.
 */
public class SSLConnectionComposite extends Composite
{
	private final ISSLConfigurationStore store;
	private final IConfigurationNameValidator validator;
	private Button useSSLCheck;
	private Combo sslCombo;
	private Button newButton;
	private boolean useSSL;
	private String selected;

	public SSLConnectionComposite(Composite parent, ISSLConfigurationStore store, IConfigurationNameValidator validator)
	{
		super(parent, SWT.NONE);
		this.store = store;
		this.validator = validator;
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		setLayout(new GridLayout(3, false));

		useSSLCheck = new Button(this, SWT.CHECK);
		useSSLCheck.setText(MSGMSG.ASAE_USE_SSL);
		useSSLCheck.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				useSSL = useSSLCheck.getSelection();
				enableSSLConfiguration(useSSL);
			}
		});
		sslCombo = new Combo(this, SWT.READ_ONLY | SWT.BORDER);
		sslCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sslCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selected = sslCombo.getText();
			}
		});
		newButton = new Button(this, SWT.PUSH);
		newButton.setText(Messages.SSL_CONF_NEW_BTN);
		newButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				newSSLConfiguration();
			}
		});
		refreshConfigurations(null);
		enableSSLConfiguration(false);
	}

	/** Lists the store's SSL configurations and selects that one (else the first). */
	private void refreshConfigurations(String name)
	{
		sslCombo.removeAll();
		if (store != null)
		{
			for (ILocalizedSSLConfiguration conf : store.getSSLProtocolConfigurations())
				sslCombo.add(conf.getFullName());
		}
		int idx = name == null ? -1 : sslCombo.indexOf(name);
		if (idx >= 0)
			sslCombo.select(idx);
		else if (sslCombo.getItemCount() > 0)
			sslCombo.select(0);
		selected = sslCombo.getText();
	}

	protected void enableSSLConfiguration(boolean enable)
	{
		sslCombo.setEnabled(enable);
		newButton.setEnabled(enable && store != null);
	}

	public boolean isUsingSSLConnection()
	{
		return useSSL;
	}

	/** The name of the SSL configuration selected; null when there is none. */
	public String getSSLConnection()
	{
		return selected == null || selected.length() == 0 ? null : selected;
	}

	private void newSSLConfiguration()
	{
		NewSSLConfigurationDialog dlg = new NewSSLConfigurationDialog(getShell(), validator);
		if (dlg.open() != Window.OK)
			return;
		store.addSSLConfiguration(new MemoryLocalizedSSLConfiguration(dlg.getConfiguration()));
		refreshConfigurations(dlg.getConfiguration().getAlias());
	}

	/**
	 * Makes an SSL configuration: its name, the trust store (unless every certificate is trusted)
	 * and, for a double authentication, the client's key store; the key store files are workspace
	 * files.
	 */
	static class NewSSLConfigurationDialog extends TitleAreaDialog implements ModifyListener, IKeyConfigurationErrorHandler
	{
		private final IConfigurationNameValidator validator;
		private Text nameText;
		private Button alwaysTrustCheck;
		private Button doubleAuthentication;
		private KeyConfigurationComposite trust;
		private KeyConfigurationComposite key;
		private IPath fileError;
		private SSLConfiguration configuration;

		NewSSLConfigurationDialog(Shell parentShell, IConfigurationNameValidator validator)
		{
			super(parentShell);
			this.validator = validator;
			setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
		}

		@Override
		protected Control createDialogArea(Composite parent)
		{
			Composite base = (Composite) super.createDialogArea(parent);
			getShell().setText(Messages.NEW_SSL_CONF_TITLE);
			setTitle(Messages.NEW_SSL_CONF_TITLE);
			setMessage(Messages.NEW_SSL_CONF_DESC);
			Composite c = new Composite(base, SWT.NONE);
			c.setLayoutData(new GridData(GridData.FILL_BOTH));
			c.setLayout(new GridLayout());

			Composite nameComposite = new Composite(c, SWT.NONE);
			nameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			nameComposite.setLayout(new GridLayout(2, false));
			new Label(nameComposite, SWT.NONE).setText(Messages.AAE_NAME_LABEL);
			nameText = new Text(nameComposite, SWT.BORDER | SWT.SINGLE);
			nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			nameText.addModifyListener(this);

			alwaysTrustCheck = new Button(c, SWT.CHECK);
			alwaysTrustCheck.setText(Messages.HTTP_SSL_ALWAYS_TRUST);
			alwaysTrustCheck.setSelection(true);
			trust = new KeyConfigurationComposite(c, Messages.SSL_SINGLE_CERTIFICATE);
			trust.setErrorHandler(this);

			Button singleAuthentication = new Button(c, SWT.RADIO);
			singleAuthentication.setText(Messages.SSL_SINGLE_AUTHENTICATION);
			singleAuthentication.setSelection(true);
			doubleAuthentication = new Button(c, SWT.RADIO);
			doubleAuthentication.setText(Messages.SSL_DOUBLE_AUTHENTICATION);
			key = new KeyConfigurationComposite(c, Messages.SSL_DOUBLE_CERTIFICATE);
			key.setErrorHandler(this);

			SelectionAdapter enabler = new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					updateState();
				}
			};
			alwaysTrustCheck.addSelectionListener(enabler);
			doubleAuthentication.addSelectionListener(enabler);
			updateState();
			return base;
		}

		@Override
		protected Control createContents(Composite parent)
		{
			Control c = super.createContents(parent);
			getButton(IDialogConstants.OK_ID).setEnabled(false);
			return c;
		}

		private void updateState()
		{
			trust.enable(!alwaysTrustCheck.getSelection());
			key.enable(doubleAuthentication.getSelection());
		}

		public void handlesFileError(IPath path)
		{
			fileError = path;
			checkCorrectness();
		}

		public void modifyText(ModifyEvent e)
		{
			checkCorrectness();
		}

		/** First a blank name, then the validator's verdict, then a key store file that can't be used. */
		private void checkCorrectness()
		{
			if (getButton(IDialogConstants.OK_ID) == null)
				return;
			String name = nameText.getText();
			String errMsg = null;
			if (StringUtil.whiteString(name))
				errMsg = Messages.CTW_NAMEMISSING_ERROR_DLG_MESSAGE;
			else if (validator != null)
				errMsg = validator.validateConfigurationName(name);
			if (errMsg == null && fileError != null)
				errMsg = Messages.NEW_SSL_CONF_FILE_ERROR_MSG + " " + fileError.toString(); //$NON-NLS-1$
			setErrorMessage(errMsg);
			getButton(IDialogConstants.OK_ID).setEnabled(errMsg == null);
		}

		@Override
		protected void okPressed()
		{
			KeyConfiguration trustStore = alwaysTrustCheck.getSelection() ? null : createKey(trust);
			KeyConfiguration keyStore = doubleAuthentication.getSelection() ? createKey(key) : null;
			configuration = SecurityCreationUtil.createSSLConfiguration(nameText.getText(), trustStore, keyStore);
			configuration.setAlwaysTrueTrustStore(Boolean.valueOf(alwaysTrustCheck.getSelection()));
			super.okPressed();
		}

		private static KeyConfiguration createKey(KeyConfigurationComposite composite)
		{
			if (StringUtil.whiteString(composite.getFileName()))
				return null;
			return SecurityCreationUtil.createKeyStore(ResourceProxyUtil.createResourceProxy(
					ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(composite.getFileName()))), composite.getPwd());
		}

		SSLConfiguration getConfiguration()
		{
			return configuration;
		}
	}
}
