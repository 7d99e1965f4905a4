/*
 * Edits an SSL configuration through two nested store blocks, one for the trust store and one for
 * the client key store, which read and write that configuration's stores directly. Each store
 * block reports its password check to this block, which recomputes validity over the whole
 * configuration and passes it on to its own listeners. Checkbox and alias edits write straight
 * into the input, then update enablement and notify. refreshControl copies the model into the
 * widgets while inputing is raised, so their events don't write back. setInput may come before or
 * after createControl, because createControl refreshes at its end.
 */
package com.ibm.rational.ttt.common.ui.blocks.ssl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.sks.IKeyStorePasswordValidationListener;
import com.ibm.rational.ttt.common.ui.blocks.sks.KeyStoreConfigurationBlock;
import com.ibm.rational.ttt.common.ui.dialogs.transport.Messages;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Edits an SSL configuration: how the server is authenticated (every certificate trusted, or a
 * trust store, narrowed or not to one of its aliases) and whether the client authenticates with a
 * key store. The listeners learn after each change whether the stores in use open with their
 * passwords.
 */
public class SSLConfigurationBlock extends AbstractEditorBlock implements SelectionListener, ModifyListener, IKeyStorePasswordValidationListener
{
	/**
	 * Null means there is nothing to edit: updateState then disables every widget and isValid
	 * answers true.
	 */
	private SSLConfiguration input;
	private Composite base;
	private Button chkAlwaysTrust;
	private Button chkUseTrustAlias;
	private Text txtTrustAlias;
	private Button chkUseKeyStore;
	/**
	 * Built in the constructor, before any control exists, so setReadOnly can reach them early.
	 */
	private KeyStoreConfigurationBlock trustBlock;
	private KeyStoreConfigurationBlock keyBlock;
	private boolean readOnly;
	/** While above 0, the block writes the model into its widgets and ignores their events. */
	private int inputing;
	private final List<IKeyStorePasswordValidationListener> listeners = new ArrayList<IKeyStorePasswordValidationListener>();

	public SSLConfigurationBlock()
	{
		this(null);
	}

	public SSLConfigurationBlock(IEditorBlock parent)
	{
		super(parent);
		trustBlock = new StoreBlock(true);
		keyBlock = new StoreBlock(false);
		// Both store blocks report here, so a password change in either one recomputes the
		// validity of the whole configuration.
		trustBlock.addKeyStorePasswordErrorListener(this);
		keyBlock.addKeyStorePasswordErrorListener(this);
	}

	/** The trust store or the client key store of the configuration shown. */
	private class StoreBlock extends KeyStoreConfigurationBlock
	{
		private final boolean trust;

		StoreBlock(boolean trust)
		{
			super(SSLConfigurationBlock.this);
			this.trust = trust;
		}

		@Override
		protected KeyConfiguration getKeyConfiguration() {
			// Reads the enclosing block's current input, so setInput on this block retargets both
			// store blocks without calling their own setInput.
			return input == null ? null : trust ? input.getTrust() : input.getKey();
		}

		@Override
		protected void setKeyConfiguration(KeyConfiguration key) {
			// Expects an input; it is reached by an import, whose button is enabled only while
			// hasOwner is true.
			if (trust)
				input.setTrust(key);
			else
				input.setKey(key);
		}

		@Override
		protected boolean hasOwner() {
			// The base class tests its own input field, which is never set here; without this
			// override the import button would stay disabled.
			return input != null;
		}
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
	{
		base = factory.createComposite(parent, SWT.NONE);
		base.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		base.setLayout(new GridLayout());

		Group server = factory.createGroup(base, SWT.NONE);
		server.setText(Messages.SSL_SINGLE_AUTHENTICATION);
		server.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		server.setLayout(new GridLayout(2, false));
		chkAlwaysTrust = factory.createButton(server, Messages.HTTP_SSL_ALWAYS_TRUST, SWT.CHECK);
		chkAlwaysTrust.setLayoutData(WF.GridDataHSpan(GridData.FILL_HORIZONTAL, 2));
		chkAlwaysTrust.addSelectionListener(this);
		trustBlock.createControl(server, factory).setLayoutData(WF.GridDataHSpan(GridData.FILL_HORIZONTAL, 2));
		chkUseTrustAlias = factory.createButton(server, Messages.SSL_TRUST_ALIAS_ACTIVATED, SWT.CHECK);
		chkUseTrustAlias.addSelectionListener(this);
		txtTrustAlias = factory.createText(server, SWT.SINGLE | SWT.BORDER);
		txtTrustAlias.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		txtTrustAlias.addModifyListener(this);

		Group client = factory.createGroup(base, SWT.NONE);
		client.setText(Messages.SSL_DOUBLE_AUTHENTICATION);
		client.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		client.setLayout(new GridLayout());
		chkUseKeyStore = factory.createButton(client, Messages.SSL_DOUBLE_CERTIFICATE, SWT.CHECK);
		chkUseKeyStore.addSelectionListener(this);
		factory.createLabel(client, Messages.SSL_KEY_LABEL, SWT.NONE);
		keyBlock.createControl(client, factory);

		// Fills the new widgets from an input that was set before the controls existed.
		refreshControl();
		return base;
	}

	public void setInput(SSLConfiguration input)
	{
		this.input = input;
		refreshControl();
	}

	public SSLConfiguration getInput()
	{
		return input;
	}

	public void refreshControl()
	{
		if (base == null || base.isDisposed())
			return;
		// setText on txtTrustAlias fires modifyText; the raised counter keeps that from writing
		// the alias back into the model.
		inputing++;
		chkAlwaysTrust.setSelection(input != null && isAlwaysTrust());
		chkUseTrustAlias.setSelection(input != null && input.isUseTrustAlias());
		// Assumes getSelectedTrustAlias() is non-null whenever an input is set.
		txtTrustAlias.setText(input == null ? "" : WF.NotNull(input.getSelectedTrustAlias().getValue())); //$NON-NLS-1$
		chkUseKeyStore.setSelection(input != null && isUseKeyStore());
		trustBlock.refreshControl();
		keyBlock.refreshControl();
		// Runs after the store blocks are refreshed, so the enablement it sets reflects the new
		// input.
		updateState();
		inputing--;
	}

	private boolean isAlwaysTrust()
	{
		// A null flag counts as false.
		return Boolean.TRUE.equals(input.getAlwaysTrueTrustStore());
	}

	private boolean isUseKeyStore()
	{
		return Boolean.TRUE.equals(input.getUseKeyStore());
	}

	/** Enables the parts that the configuration's choices use. */
	private void updateState()
	{
		boolean editable = input != null && !readOnly;
		chkAlwaysTrust.setEnabled(editable);
		// Example: with an input, not read only and "always trust" checked, the trust block, the
		// alias checkbox and the alias text are all disabled.
		boolean trust = editable && !isAlwaysTrust();
		// When disabled, the store block also clears its error label, so an unused store shows no
		// password error.
		trustBlock.setEnabled(trust);
		chkUseTrustAlias.setEnabled(trust);
		txtTrustAlias.setEnabled(trust && input.isUseTrustAlias());
		chkUseKeyStore.setEnabled(editable);
		keyBlock.setEnabled(editable && isUseKeyStore());
	}

	public void setReadOnly(boolean read_only)
	{
		readOnly = read_only;
		trustBlock.setReadOnly(read_only);
		keyBlock.setReadOnly(read_only);
		// updateState reads the widgets without a guard of its own, so it only runs once they
		// exist.
		if (base != null && !base.isDisposed())
			updateState();
	}

	/** Whether each store in use (the trust store unless every certificate is trusted, the key store when used) opens with its password. */
	public boolean isValid()
	{
		if (input == null)
			return true;
		// Example: "always trust" off, the trust store opens, the key store is used but fails to
		// open; the result is false.
		return (isAlwaysTrust() || trustBlock.isValid()) && (!isUseKeyStore() || keyBlock.isValid());
	}

	public void addKeyStorePasswordErrorListener(IKeyStorePasswordValidationListener listener)
	{
		listeners.add(listener);
	}

	private void firePasswordValidation()
	{
		boolean ok = isValid();
		for (IKeyStorePasswordValidationListener l : listeners)
			l.keyStorePasswordValidationPerformed(ok);
	}

	/** A store of this configuration changed: the listeners hear about the whole configuration. */
	public void keyStorePasswordValidationPerformed(boolean isValidationOk)
	{
		// The store's own result is ignored, because one store opening doesn't make the whole
		// configuration valid.
		firePasswordValidation();
	}

	@Override
	public void fireModelChanged(Object model)
	{
		// Whatever model the argument names, the event carries the whole SSL configuration.
		super.fireModelChanged(input);
	}

	public void widgetSelected(SelectionEvent e)
	{
		if (inputing > 0 || input == null)
			return;
		Object source = e.getSource();
		if (source == chkAlwaysTrust)
			input.setAlwaysTrueTrustStore(Boolean.valueOf(chkAlwaysTrust.getSelection()));
		else if (source == chkUseTrustAlias)
			input.setUseTrustAlias(chkUseTrustAlias.getSelection());
		else if (source == chkUseKeyStore)
			input.setUseKeyStore(Boolean.valueOf(chkUseKeyStore.getSelection()));
		// Toggling a checkbox changes which parts are enabled and which stores isValid checks, so
		// both steps follow the write.
		updateState();
		fireModelChanged(input);
		firePasswordValidation();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	public void modifyText(ModifyEvent e)
	{
		if (inputing > 0 || input == null || e.getSource() != txtTrustAlias)
			return;
		input.setSelectedTrustAlias(txtTrustAlias.getText());
		// Validation is not fired here, because isValid doesn't read the alias.
		fireModelChanged(input);
	}
}
