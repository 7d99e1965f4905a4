/*
 * Binds an XML encryption, or another node-selecting algorithm through the overridable combo
 * hooks, to SWT widgets. createControl builds the widgets, and refreshControl copies the algorithm
 * held in algo into them. widgetSelected and modifyText write each edit back, then call
 * fireModelChanged and a notificationModel hook so the registered messages re-evaluate. The key
 * group holds a sub-editor that changeKeyEditor swaps whenever the key's kind changes. Both
 * listener methods return early while inputing is positive, so widget events raised during a
 * refresh do not write back into the model.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.ttt.common.protocols.ui.message.ManagedMessageArea;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.protocols.ui.widget.MessageAreaComposite;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.encryption.internal.MessageSecurityEncryptionCheckKey;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.encryption.internal.MessageSecurityEncryptionEmptyStore;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.message.encryption.internal.MessageSecurityEncryptionMustReferEncryptedKeyToken;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Edits an XML encryption: the part that it processes (all the body, or the nodes of an XPath),
 * its key, the key identifier type, and three algorithms in combos (the symmetric encoding, the
 * key transport and the digest), each free to take a name that is not in its list. The signature
 * block shows its own algorithms in the same combos.
 */
public class WSSAXmlEncryptionBlock extends WSSecurityAlgorithmBlock {

	private Button btnUseXPath;
	private ITextAdapter txtXPath;
	private Group grpKey;
	private Label lblUsedKey, lblIdType;
	private Combo keyTypeCombo, cmbIdType;
	/**
	 * Sub-editor for the algorithm's current key, rebuilt by changeKeyEditor; null until the first
	 * refresh, which is why the enable, read-only and link methods test it.
	 */
	private WSSAAbstractBlock keyEditor;
	/**
	 * Kept from createControl because changeKeyEditor needs the toolkit and adapters again each
	 * time it builds a new key editor.
	 */
	private IWidgetFactory toolkit;
	private IAdapterFactory adapters;

	/**
	 * Protected so that subclasses can reach the three algorithm combos; the getComboN and
	 * setComboN hooks decide which model fields they show.
	 */
	protected Label lblSyEncoding, lblTrKeyId, lblTrDigestId;
	protected Combo cmbSyEncoding, cmbTrKeyId, cmbTrDigestId;

	public WSSAXmlEncryptionBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	/**
	 * Unchecked cast of algo; the methods that use it assume the input set on this block is a
	 * node-selecting algorithm.
	 */
	private XmlSecurityAlgorithmWithNodeSelector getNodeSelector() {
		return (XmlSecurityAlgorithmWithNodeSelector) algo;
	}

	/** Exact match of str in list, else -1. */
	static public int IndexOf(String str, String[] list) {
		return WSSAMLSAXmlEncryptionSharedPartBlock.IndexOf(str, list);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory the_toolkit, Object... args) {
		toolkit = the_toolkit;
		adapters = GetAdapterFactory(args);
		// Rows are built in pairs inside two-column grids, so each label must be created right
		// before its control or the columns shift.
		Composite cm = (Composite) super.createControl(parent, toolkit, args);

		Composite ct = toolkit.createComposite(cm, SWT.NONE);
		ct.setLayout(new GridLayout(2, false));
		ct.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.paintBordersFor(ct);
		btnUseXPath = toolkit.createButton(ct, WSSEMSG.SANS_USE_XPATH_SELECTION_LABEL, SWT.CHECK);
		btnUseXPath.addSelectionListener(this);
		txtXPath = createText(adapters, ct, SWT.SINGLE, WSField.XML_WITH_NODE_SELECTION_XPATH);

		grpKey = new Group(ct, SWT.NONE);
		toolkit.adapt(grpKey);
		grpKey.setText(WSSEMSG.SANS_KEY_GROUP_TITLE);
		grpKey.setLayoutData(WF.GridDataHSpan(GridData.FILL_HORIZONTAL, 2));
		grpKey.setLayout(new GridLayout(1, false));
		Composite info = toolkit.createComposite(grpKey, SWT.NONE);
		info.setLayout(new GridLayout(2, false));
		lblUsedKey = toolkit.createLabel(info, WSSEMSG.WSEK_KEY_TYPE, SWT.NONE);
		// Items follow getUsableKeys order (raw key, then X509 key), with the algorithm-name entry
		// appended last; changeKeyInformation maps a selection index back through that same order.
		keyTypeCombo = CreateCombo(toolkit, info, null);
		for (KeyInformation k : getUsableKeys()) {
			keyTypeCombo.add(getKeyInformationName(k));
		}
		keyTypeCombo.add(WSRESCOREMSG.WSEK_ALGORITHM_NAME);
		keyTypeCombo.addSelectionListener(this);

		// The identifier type and algorithm combos sit in a second grid under the key group, so
		// createSubPieces can add more label and combo pairs in the same columns.
		Composite cc = toolkit.createComposite(cm, SWT.NONE);
		cc.setLayout(new GridLayout(2, false));
		cc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.paintBordersFor(cc);
		lblIdType = toolkit.createLabel(cc, WSSEMSG.SAXML_IDENT_TYPE_LABEL, SWT.NONE);
		cmbIdType = CreateCombo(toolkit, cc, getKeyIdentifierTypes());
		cmbIdType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cmbIdType.addSelectionListener(this);
		lblSyEncoding = toolkit.createLabel(cc, getCombo1Label(), SWT.NONE);
		cmbSyEncoding = createEditableCombo(cc, getCombo1PredefinedValues());
		lblTrKeyId = toolkit.createLabel(cc, getCombo2Label(), SWT.NONE);
		cmbTrKeyId = createEditableCombo(cc, getCombo2PredefinedValues());
		createSubPieces(cc, toolkit);
		return cm;
	}

	/**
	 * DROP_DOWN without READ_ONLY lets the user type a name that is not in the list; listening to
	 * both selection and modify means a pick and a typed value both reach the model.
	 */
	private Combo createEditableCombo(Composite parent, String[] items) {
		Combo combo = new Combo(parent, SWT.DROP_DOWN);
		toolkit.adapt(combo);
		combo.setItems(items);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		combo.addSelectionListener(this);
		combo.addModifyListener(this);
		return combo;
	}

	/** Adds the widgets after the two first combos, in their two columns: here the digest. */
	protected void createSubPieces(Composite ct, IWidgetFactory a_toolkit) {
		lblTrDigestId = a_toolkit.createLabel(ct, WSSEMSG.SAXS_DIGEST_LABEL, SWT.NONE);
		cmbTrDigestId = createEditableCombo(ct, getCombo3PredefinedValues());
	}

	protected String getCombo1Label() {
		return WSSEMSG.SAXE_SYMETRIC_ENCODING_LABEL;
	}

	protected String getCombo2Label() {
		return WSSEMSG.SAXE_TRANSPORT_KEY_ID_LABEL;
	}

	protected String[] getCombo1PredefinedValues() {
		return CryptoIdentifierTypeUtil.getSymetricEncodingAlgorithmNames();
	}

	protected String[] getCombo2PredefinedValues() {
		return CryptoIdentifierTypeUtil.getTransportKeyIdentifiers();
	}

	protected String[] getCombo3PredefinedValues() {
		return CryptoIdentifierTypeUtil.getDigestAlgorithmNames();
	}

	protected String getCombo1ModelValue() {
		return ((XMLEncryption) algo).getSymetricEncodingAlgorithmName().getValue();
	}

	protected String getCombo2ModelValue() {
		return ((XMLEncryption) algo).getTransportKeyIdentifier().getValue();
	}

	protected String getCombo3ModelValue() {
		return ((XMLEncryption) algo).getEncryptionDigestName().getValue();
	}

	protected void setCombo1ModelValue(String txt) {
		((XMLEncryption) algo).setSymetricEncodingAlgorithmName(txt);
	}

	protected void setCombo2ModelValue(String txt) {
		((XMLEncryption) algo).setTransportKeyIdentifier(txt);
	}

	protected void setCombo3ModelValue(String txt) {
		((XMLEncryption) algo).setEncryptionDigestName(txt);
	}

	protected String[] getKeyIdentifierTypes() {
		return CryptoIdentifierTypeUtil.getKeyIdentifierTypesEncryption();
	}

	/** The kinds of keys that the algorithm takes. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Deprecated
	protected Class<KeyInformation>[] getUsedKeyInformations() {
		Class[] c = new Class[] { X509Key.class, RawKey.class };
		return c;
	}

	/** One empty key of each kind that the key type combo offers, in its order. */
	protected List<KeyInformation> getUsableKeys() {
		List<KeyInformation> keys = new ArrayList<KeyInformation>();
		keys.add(XmlsecCreationUtil.createRawKey("", new byte[0]));
		keys.add(XmlsecCreationUtil.createX509Key("", "", ""));
		return keys;
	}

	private String getKeyInformationName(KeyInformation k) {
		if (k instanceof X509Key) return WSSEMSG.SANS_X509_KEY_NAME;
		if (k instanceof RawKey) return WSSEMSG.SANS_RAW_KEY_NAME;
		if (k instanceof UserNameToken) return WSSEMSG.SANS_USER_NAME_TOKEN_KEY_NAME;
		return WSRESCOREMSG.WSEK_ALGORITHM_NAME;
	}

	@Override
	protected ManagedMessageArea createMessageManager(MessageAreaComposite ct) {
		ManagedMessageArea ret = super.createMessageManager(ct);
		@SuppressWarnings("unchecked")
		ModelBasedMessageManager<SecurityAlgorithmNotificationModel> manager = (ModelBasedMessageManager<SecurityAlgorithmNotificationModel>) ret.getManager();
		new MessageSecurityEncryptionEmptyStore(manager, "ENCRYPTION_EMPTY_STORE");
		new MessageSecurityEncryptionCheckKey(manager, "CHECK_ENCRYPTION_CHECK_KEY");
		new MessageSecurityEncryptionMustReferEncryptedKeyToken(manager, "ENCRYPTION_NO_REF_ENCRYPTED");
		return ret;
	}

	@Override
	public void setReadOnly(boolean read_only) {
		super.setReadOnly(read_only);
		btnUseXPath.setEnabled(!read_only);
		txtXPath.setReadOnly(read_only);
		// Unlike setEnabled, labels are left alone; read-only only disables the controls that
		// could edit the model.
		for (Combo c : new Combo[] { keyTypeCombo, cmbIdType, cmbSyEncoding, cmbTrKeyId }) {
			c.setEnabled(!read_only);
		}
		// The digest combo is null if an override of createSubPieces does not create it.
		if (cmbTrDigestId != null) cmbTrDigestId.setEnabled(!read_only);
		if (keyEditor != null) keyEditor.setReadOnly(read_only);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Controls that edit need both enabled and not read-only, while labels and the group
		// follow enabled alone; the XPath text is further gated by the check box.
		boolean editable = enabled && !isReadOnly();
		btnUseXPath.setEnabled(editable);
		txtXPath.setEnabled(enabled && btnUseXPath.getSelection());
		grpKey.setEnabled(enabled);
		lblUsedKey.setEnabled(enabled);
		keyTypeCombo.setEnabled(editable);
		for (Label l : new Label[] { lblIdType, lblSyEncoding, lblTrKeyId }) {
			l.setEnabled(enabled);
		}
		for (Combo c : new Combo[] { cmbIdType, cmbSyEncoding, cmbTrKeyId }) {
			c.setEnabled(editable);
		}
		if (lblTrDigestId != null) {
			lblTrDigestId.setEnabled(enabled);
			cmbTrDigestId.setEnabled(editable);
		}
		if (keyEditor != null) keyEditor.setEnabled(enabled);
	}

	@Override
	public void refreshControl() {
		super.refreshControl();
		// With no algorithm the widgets keep their previous values.
		if (algo == null) return;
		XmlSecurityAlgorithmWithNodeSelector sa = getNodeSelector();
		btnUseXPath.setSelection(sa.isUseXpathPartSelection());
		txtXPath.setEnabled(sa.isUseXpathPartSelection());
		txtXPath.refreshControl(sa.getXpathPartSelection());
		String idType = sa.getKeyIdentifierType() == null ? null : sa.getKeyIdentifierType().getValue();
		// IndexOf returns -1 for a null or unknown type, and Combo.select ignores an out-of-range
		// index, so the combo keeps whatever it showed before.
		cmbIdType.select(IndexOf(idType, getKeyIdentifierTypes()));
		showInCombo(cmbSyEncoding, getCombo1ModelValue(), getCombo1PredefinedValues());
		showInCombo(cmbTrKeyId, getCombo2ModelValue(), getCombo2PredefinedValues());
		showInCombo(cmbTrDigestId, getCombo3ModelValue(), getCombo3PredefinedValues());
		KeyInformation key = sa.getKeyInformation();
		// A ReferenceKey has no name of its own in the list, so it is mapped to the last item, the
		// algorithm-name entry; e.g. a raw key selects index 0 and a reference key index 2.
		keyTypeCombo.select(keyTypeCombo.indexOf(key instanceof ReferenceKey ? WSRESCOREMSG.WSEK_ALGORITHM_NAME : getKeyInformationName(key)));
		// Runs after the combo is set, so a null editor can fall back to index 1 in the combo as
		// well as in the model.
		changeKeyEditor();
	}

	/** A name that is not in the list is shown as the combo's text. */
	private static void showInCombo(Combo combo, String value, String[] list) {
		// E.g. a value found at position 3 selects item 3; a value not in the list is written as
		// free text, with null shown as an empty text through WF.NotNull.
		int index = IndexOf(value, list);
		if (index < 0) combo.setText(WF.NotNull(value));
		else combo.select(index);
		// Collapses the text selection to the start so that the refreshed value is not left
		// highlighted.
		combo.setSelection(new Point(0, 0));
	}

	private void changeKeyEditor() {
		XmlSecurityAlgorithmWithNodeSelector sa = getNodeSelector();
		// ChangeKeyEditor receives the old editor and returns its replacement for the current key
		// kind, or null when the key has none.
		keyEditor = ChangeKeyEditor(sa.getKeyInformation(), keyEditor, this, grpKey, toolkit, adapters);
		if (keyEditor == null) {
			// an algorithm without a key gets the second key that the block offers (an X509 key)
			keyTypeCombo.select(1);
			// Puts an X509 key into the model, which calls changeKeyEditor again for that key.
			changeKeyInformation(1);
			return;
		}
		if (keyEditor instanceof WSKeyBlockWithMessageHandling) {
			((WSKeyBlockWithMessageHandling) keyEditor).setNotificationModel(notificationModel);
		}
		// The group's content changed size, so it is laid out again and the enclosing scrolled
		// editor recomputes its extent.
		grpKey.layout(true);
		GetSOCEditor(grpKey).updateScrolledSize();
	}

	/** Replaces the algorithm's key by a new one of the kind at index of the key type combo. */
	private void changeKeyInformation(int index) {
		List<KeyInformation> keys = getUsableKeys();
		// Index 0 gives a raw key and 1 an X509 key; index 2, the algorithm-name entry, is past
		// the list of 2 and gives a referenced key instead.
		KeyInformation ki = index < keys.size() ? keys.get(index) : XmlsecCreationUtil.createReferencedKey();
		XmlSecurityAlgorithmWithNodeSelector sa = getNodeSelector();
		// The old key is passed to adapters.removeDC before the model drops it.
		if (sa.getKeyInformation() != null) adapters.removeDC(sa.getKeyInformation());
		sa.setKeyInformation(ki);
		// The editor is rebuilt before listeners hear of the change, so they see the new key
		// already in the model; keyTypeChanged then lets the key-dependent messages re-check.
		changeKeyEditor();
		fireModelChanged(algo);
		notificationModel.keyTypeChanged();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (inputing > 0) return;
		Object source = e.getSource();
		XmlSecurityAlgorithmWithNodeSelector sa = getNodeSelector();
		if (source == btnUseXPath) {
			sa.setUseXpathPartSelection(btnUseXPath.getSelection());
			txtXPath.setEnabled(btnUseXPath.getSelection());
		} else if (source == keyTypeCombo) {
			// Returns at once because changeKeyInformation has already fired the model change.
			changeKeyInformation(keyTypeCombo.getSelectionIndex());
			return;
		} else if (source == cmbIdType) {
			sa.setKeyIdentifierType(cmbIdType.getText());
		} else if (source == cmbSyEncoding) {
			setCombo1ModelValue(cmbSyEncoding.getText());
			// The symmetric encoding change reports algorithmNameChanged, and the transport key
			// identifier below reports canonicalizationChanged, to the notification model.
			notificationModel.algorithmNameChanged();
		} else if (source == cmbTrKeyId) {
			setCombo2ModelValue(cmbTrKeyId.getText());
			notificationModel.canonicalizationChanged();
		} else if (source == cmbTrDigestId) {
			setCombo3ModelValue(cmbTrDigestId.getText());
		} else {
			// Unknown sources go to the superclass and return, so this block does not fire a
			// second model change for them.
			super.widgetSelected(e);
			return;
		}
		fireModelChanged(algo);
	}

	@Override
	public void modifyText(ModifyEvent e) {
		if (inputing > 0) return;
		Object source = e.getSource();
		if (source == txtXPath.getControl()) {
			// Only the text is stored here; the check box alone sets whether the XPath is used.
			getNodeSelector().setXpathPartSelection(txtXPath.getText());
		} else if (source == cmbSyEncoding) {
			setCombo1ModelValue(cmbSyEncoding.getText());
			notificationModel.algorithmNameChanged();
		} else if (source == cmbTrKeyId) {
			setCombo2ModelValue(cmbTrKeyId.getText());
			notificationModel.canonicalizationChanged();
		} else if (source == cmbTrDigestId) {
			// Typing in an editable combo arrives here as well as through widgetSelected; both
			// write the same text, so the model ends with the latest value.
			setCombo3ModelValue(cmbTrDigestId.getText());
		} else {
			super.modifyText(e);
			return;
		}
		fireModelChanged(algo);
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		String href = WF.NotNull(desc.getHRef());
		if (href.startsWith(WSField.XML_WITH_NODE_SELECTION_XPATH.getHRef())) {
			// An offset below zero means the link carries no text range; otherwise e.g. offset 4
			// and length 3 select characters 4 to 7.
			int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
			EnsureVisible(txtXPath);
			txtXPath.setFocus();
			if (offset >= 0) txtXPath.setSelection(offset, offset + WSLinkDescriptor.GetTextSelectionLength(desc));
			return true;
		}
		// Links are matched by href prefix, so a link to any sub-part of one of these fields lands
		// on its combo.
		Combo combo = href.startsWith(WSField.XML_WITH_NODE_SELECTION_ISSUER_TYPE.getHRef()) ? cmbIdType
				: href.startsWith(WSField.XML_ENCRYPTION_SYMETRIC_ENCODING_ALG_NAME.getHRef()) ? cmbSyEncoding
				: href.startsWith(WSField.XML_ENCRYPTION_TRANSPORT_KEY_IDENTIFIER.getHRef()) ? cmbTrKeyId
				: href.startsWith(WSField.XML_ENCRYPTION_DIGEST_ALG.getHRef()) ? cmbTrDigestId : null;
		if (combo != null) {
			WF.EnsureVisible(combo);
			combo.setFocus();
			return true;
		}
		// Links not matched here are tried in the current key editor before the superclass.
		if (keyEditor != null && keyEditor.gotoLink(desc)) return true;
		return super.gotoLink(desc);
	}

	@Override
	protected WSField getActorNameField() {
		return WSField.XML_WITH_NODE_SELECTION_ACTOR_NAME;
	}
}
