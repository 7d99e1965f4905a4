/*
 * Adds the encrypted key's controls after the base algorithm block's controls: text fields for the
 * name and size, combos filled from the model's lists of transport and identifier types, and a
 * nested X509 key block inside a group. refreshControl copies the algorithm into all of them and
 * hands its X509 key to the nested block; the listeners write each change back and call
 * fireModelChanged. A change of name also walks the enclosing port configuration's algorithm stack
 * and renames each reference key that carried the old name, so those references keep naming this
 * key. Links are tried on the two text fields, then the nested block, then the base block.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * Edits an encrypted key: its name (that the reference keys of the other algorithms give), the
 * size of the symmetric key, the algorithm that transports it, the key identifier type and the
 * X509 key of the key store that encrypts it. Renaming the key renames the references to it.
 */
public class WSSAEncryptedKeyBlock extends WSSecurityAlgorithmBlock {

	/**
	 * The size is kept as text; an empty field stands for a size of zero.
	 */
	private ITextAdapter txtName, txtSize;
	private Combo cmbTransport, cmbIdType;
	/**
	 * Created in the constructor with this block as parent; it edits the X509 key of the encrypted
	 * key.
	 */
	private WSX509KeyBlock x509Block;

	public WSSAEncryptedKeyBlock(WSFormBlock parent_editor) {
		super(parent_editor);
		x509Block = new WSX509KeyBlock(this);
	}

	private EncryptedKeyAlgorithm getKey() {
		// Cast of the inherited algorithm; valid only while the input is an encrypted key.
		return (EncryptedKeyAlgorithm) algo;
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
		super.createControl(parent, toolkit, args);
		IAdapterFactory adapters = GetAdapterFactory(args);
		Composite cm = toolkit.createComposite(parent, SWT.NONE);
		cm.setLayout(new GridLayout(2, false));
		cm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.paintBordersFor(cm);
		toolkit.createLabel(cm, WSSEMSG.WSEK_NAME_LABEL, SWT.NONE);
		txtName = createText(adapters, cm, SWT.SINGLE, WSField.ENCRYPTED_KEY_NAME);
		toolkit.createLabel(cm, WSSEMSG.WSEK_SIZE_LABEL, SWT.NONE);
		txtSize = createText(adapters, cm, SWT.SINGLE, WSField.ENCRYPTED_KEY_SIZE);
		txtSize.getControl().setToolTipText(WSSEMSG.WSEK_SIZE_TOOLTIP);
		toolkit.createLabel(cm, WSSEMSG.SAXE_TRANSPORT_KEY_ID_LABEL, SWT.NONE);
		// Each combo offers the identifiers the crypto utility lists; refreshControl selects the
		// model's value by its text.
		cmbTransport = CreateCombo(toolkit, cm, CryptoIdentifierTypeUtil.getTransportKeyIdentifiers());
		toolkit.createLabel(cm, WSSEMSG.SAXML_IDENT_TYPE_LABEL, SWT.NONE);
		cmbIdType = CreateCombo(toolkit, cm, CryptoIdentifierTypeUtil.getKeyIdentifierTypesEncryptedKey());
		// Both combos share the layout and this block as selection listener; with no modify
		// listener, only a pick from the list changes the model.
		for (Combo c : new Combo[] { cmbTransport, cmbIdType }) {
			c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			c.addSelectionListener(this);
		}
		Group grpKey = new Group(cm, SWT.NONE);
		toolkit.adapt(grpKey);
		grpKey.setText(WSSEMSG.SANS_KEY_GROUP_TITLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		grpKey.setLayoutData(gd);
		// The nested block builds its controls inside the group, which spans both columns.
		x509Block.createControl(grpKey, toolkit, args);
		return parent;
	}

	@Override
	public void setReadOnly(boolean read_only) {
		super.setReadOnly(read_only);
		txtName.setReadOnly(read_only);
		txtSize.setReadOnly(read_only);
		cmbTransport.setEnabled(!read_only);
		cmbIdType.setEnabled(!read_only);
		// Read-only passes down to the nested key block too.
		x509Block.setReadOnly(read_only);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		txtName.setEnabled(enabled);
		txtSize.setEnabled(enabled);
		// Both states are combined so that enabling does not unlock the combos of a read-only
		// block.
		cmbTransport.setEnabled(enabled && !isReadOnly());
		cmbIdType.setEnabled(enabled && !isReadOnly());
		x509Block.setEnabled(enabled);
	}

	@Override
	public void refreshControl() {
		super.refreshControl();
		if (algo == null) return;
		EncryptedKeyAlgorithm key = getKey();
		txtName.refreshControl(key.getName());
		// A size of zero or below shows as an empty field; a size of 256 shows as "256".
		String size = key.getKeySize() > 0 ? Integer.toString(key.getKeySize()) : "";
		// Written only when it differs, so an unchanged size raises no modify event.
		if (!size.equals(txtSize.getText())) txtSize.setText(size);
		// If the model's value is not among the items, indexOf gives -1, which select ignores,
		// leaving the combo as it was.
		cmbTransport.select(cmbTransport.indexOf(key.getTransportKeyIdentifier().getValue()));
		cmbIdType.select(cmbIdType.indexOf(key.getKeyIdentifierType().getValue()));
		// The nested block gets its input on each refresh, so it follows the key of the current
		// algorithm.
		x509Block.setInput(key.getX509Key());
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (inputing > 0) return;
		if (e.getSource() == cmbTransport) {
			getKey().setTransportKeyIdentifier(cmbTransport.getText());
		} else if (e.getSource() == cmbIdType) {
			getKey().setKeyIdentifierType(cmbIdType.getText());
		} else {
			super.widgetSelected(e);
			return;
		}
		fireModelChanged(algo);
	}

	@Override
	public void modifyText(ModifyEvent e) {
		if (inputing > 0) return;
		if (e.getSource() == txtName.getControl()) {
			// The old name is read before setName replaces it, since renameReferences matches
			// reference keys on it.
			String old = getKey().getName().getValue();
			getKey().setName(txtName.getText());
			// Runs on every keystroke, so references follow the name step by step: typing "1"
			// after "k" renames references named "k" to "k1".
			renameReferences(old, txtName.getText());
		} else if (e.getSource() == txtSize.getControl()) {
			try {
				// Blank or space-only text gives size zero and "128" gives 128; text such as "12a"
				// throws and returns before the fire below, so the model keeps its last size.
				String size = txtSize.getText().trim();
				getKey().setKeySize(size.length() == 0 ? 0 : Integer.parseInt(size));
			} catch (NumberFormatException ex) {
				return; // keeps the last valid size
			}
		} else {
			super.modifyText(e);
			return;
		}
		fireModelChanged(algo);
	}

	/** The reference keys of the stack that name the key by its old name take the new one. */
	private void renameReferences(String oldName, String newName) {
		// The enclosing port configuration block holds the stack of algorithms; without it, or
		// without an old name, nothing is renamed.
		WSSESecurityPortConfigurationBlock config = GetSOCEditorParentOf(this);
		if (config == null || oldName == null) return;
		// Walks the chain through getNextprocess until it reaches null.
		for (IChainedAlgorithm s = config.getModelsStack(); s != null; s = s.getNextprocess()) {
			if (s instanceof XmlSecurityAlgorithmWithNodeSelector) {
				KeyInformation k = ((XmlSecurityAlgorithmWithNodeSelector) s).getKeyInformation();
				// Only reference keys whose name equals the old one exactly change; other kinds of
				// key, and references to other names, are left alone.
				if (k instanceof ReferenceKey && k.getName() != null && oldName.equals(k.getName().getValue())) {
					k.getName().setValue(newName);
				}
			}
		}
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		String href = desc.getHRef();
		ITextAdapter text = href.startsWith(WSField.ENCRYPTED_KEY_NAME.getHRef()) ? txtName
				: href.startsWith(WSField.ENCRYPTED_KEY_SIZE.getHRef()) ? txtSize : null;
		if (text != null) {
			EnsureVisible(text);
			text.setFocus();
			return true;
		}
		// The nested key block gets the link before the base block.
		return x509Block.gotoLink(desc) || super.gotoLink(desc);
	}
}
