/*
 * Edits the fields of one X509 key model object: the key store alias, chosen in a combo filled
 * from the editor's key store manager, the certificate name and, unless isOnlyPublicKey is true,
 * the password. setInput stores the key and refreshes with inputing raised, so the listener
 * methods ignore the events that the refresh itself causes. Later user edits write straight into
 * the key and call fireModelChanged with it.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyStoreConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Edits an X509 key: the key store (an alias of the editor's key stores), the certificate's name
 * in it and its password. A block that needs only the public key shows no password.
 */
public class WSX509KeyBlock extends WSKeyBlockWithMessageHandling {

	/**
	 * The edited key; null leaves all fields disabled by refreshControl.
	 */
	protected X509Key key;

	private Label lblStore, lblName, lblPassword;
	private Combo cmbStore;
	private ITextAdapter txtName, txtPassword;

	public WSX509KeyBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	/** True when the key is used for its public part only (encryption): no password. */
	boolean isOnlyPublicKey() {
		// When an override returns true, createControl skips the password row and txtPassword and
		// lblPassword stay null, which the other methods check for.
		return false;
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
		IAdapterFactory adapters = GetAdapterFactory(args);
		parent.setLayout(new GridLayout(1, false));
		Composite cm = toolkit.createComposite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 2;
		gl.marginWidth = 2;
		cm.setLayout(gl);
		cm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.paintBordersFor(cm);

		lblStore = toolkit.createLabel(cm, WSSEMSG.WK509_KEYSTORE_LABEL, SWT.NONE);
		cmbStore = CreateCombo(toolkit, cm, null);
		cmbStore.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cmbStore.addSelectionListener(this);

		lblName = toolkit.createLabel(cm, WSSEMSG.WK509_CERT_NAME_LABEL, SWT.NONE);
		txtName = createText(adapters, cm, SWT.SINGLE, WSField.X509_KEY_NAME);

		if (!isOnlyPublicKey()) {
			lblPassword = toolkit.createLabel(cm, WSSEMSG.WK509_CERT_PWD_LABEL, SWT.NONE);
			txtPassword = createText(adapters, cm, SWT.SINGLE | SWT.PASSWORD, WSField.X509_KEY_PASSWORD);
		}
		return cm;
	}

	@Override
	public void setReadOnly(boolean read_only) {
		// A Combo has no read-only mode, so the store choice is disabled instead.
		cmbStore.setEnabled(!read_only);
		txtName.setReadOnly(read_only);
		if (txtPassword != null) txtPassword.setReadOnly(read_only);
	}

	@Override
	public void setEnabled(boolean enabled) {
		lblStore.setEnabled(enabled);
		cmbStore.setEnabled(enabled);
		lblName.setEnabled(enabled);
		txtName.setEnabled(enabled);
		if (txtPassword != null) {
			lblPassword.setEnabled(enabled);
			txtPassword.setEnabled(enabled);
		}
	}

	@Override
	public Object getInput() {
		return key;
	}

	@Override
	public void setInput(Object input) {
		key = (X509Key) input;
		inputing++;
		refreshControl();
		inputing--;
	}

	@Override
	public void refreshControl() {
		// The list is rebuilt from the key store manager on each refresh, so aliases added or
		// removed elsewhere show up here.
		cmbStore.removeAll();
		KeystoreManager stores = getSecurityKeyStoreManager();
		if (stores != null) {
			for (Object o : stores.getKeyStoreConfiguration()) {
				cmbStore.add(WF.NotNull(((KeyStoreConfiguration) o).getAlias()));
			}
		}
		if (key == null) {
			setEnabled(false);
			return;
		}
		setEnabled(true);
		String alias = key.getKeyStoreAliasName();
		int index = alias == null ? -1 : cmbStore.indexOf(alias);
		// A non-empty alias that no store has is appended so that it still shows; e.g. stores "a"
		// and "b" with key alias "c" give items a, b, c with index 2 selected.
		if (index < 0 && alias != null && alias.length() > 0) {
			cmbStore.add(alias);
			index = cmbStore.getItemCount() - 1;
		}
		// A null alias, or an empty one with no matching item, selects nothing.
		if (index >= 0) cmbStore.select(index);
		txtName.refreshControl(key.getName());
		if (txtPassword != null) txtPassword.refreshControl(key.getPassWord());
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (inputing > 0) return;
		if (e.getSource() == cmbStore) {
			key.setKeyStoreAliasName(cmbStore.getText());
			fireModelChanged(key);
		} else {
			super.widgetSelected(e);
		}
	}

	@Override
	public void modifyText(ModifyEvent e) {
		if (inputing > 0) return;
		Object source = e.getSource();
		if (source == txtName.getControl()) {
			key.setName(txtName.getText());
			fireModelChanged(key);
		} else if (txtPassword != null && source == txtPassword.getControl()) {
			key.setPassWord(txtPassword.getText());
			fireModelChanged(key);
		} else {
			super.modifyText(e);
		}
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		String href = desc.getHRef();
		int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
		int length = WSLinkDescriptor.GetTextSelectionLength(desc);
		// When the password row was not created, a password link finds a null text and falls
		// through to the alias check and then to the superclass.
		ITextAdapter text = href.startsWith(WSField.X509_KEY_NAME.getHRef()) ? txtName
				: href.startsWith(WSField.X509_KEY_PASSWORD.getHRef()) ? txtPassword : null;
		if (text != null) {
			EnsureVisible(text);
			text.setFocus();
			if (offset >= 0) text.setSelection(offset, offset + length);
			return true;
		}
		if (href.startsWith(WSField.X509_KEY_KEYSTORE_ALIAS_NAME.getHRef())) {
			EnsureVisible(cmbStore);
			cmbStore.setFocus();
			return true;
		}
		return super.gotoLink(desc);
	}
}
