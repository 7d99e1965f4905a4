/*
 * Builds an editor block with two combos for an XML encryption model: a symmetric encoding
 * algorithm and a transport key identifier. Both combos are enabled only while the SAML assertion
 * is signed. createControl must run first because it creates the widgets. After that,
 * refreshControl copies model values into the combos, and the selection and modify listeners write
 * user changes back into the model and fire change notifications. Subclasses can override the
 * label, predefined-value and model accessor hooks to reuse the same two-combo layout for other
 * fields.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CryptoIdentifierTypeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.ttt.common.protocols.ui.message.ManagedMessageArea;
import com.ibm.rational.ttt.common.protocols.ui.message.model.ModelBasedMessageManager;
import com.ibm.rational.ttt.common.protocols.ui.widget.MessageAreaComposite;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public	abstract	class	WSSAMLSAXmlEncryptionSharedPartBlock
	extends		WSSAMLSAXmlKeySelectorBlock
{

	/**
	 * Created in createControl and null before it, so setReadOnly, setEnabled and refreshControl
	 * must not run until the controls exist.
	 */
	protected Label	  lblSyEncoding, lblTrKeyId;
	protected Combo   cmbSyEncoding, cmbTrKeyId;

	public	WSSAMLSAXmlEncryptionSharedPartBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	@Override
	public void setReadOnly(boolean read_only) {
		super.setReadOnly(read_only);
		// A combo is editable only when the block is writable, its label is enabled and the
		// assertion is signed; the key type combo stays disabled in every case.
		cmbSyEncoding.setEnabled(!read_only && lblSyEncoding.getEnabled() && isAssertionSigned());
		cmbTrKeyId.setEnabled(!read_only && lblTrKeyId.getEnabled() && isAssertionSigned());
		keyTypeCombo.setEnabled(false);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
		Composite cm = (Composite)super.createControl(parent, toolkit, args);
		Composite ct = toolkit.createComposite(cm, SWT.NONE);
		ct.setLayout(new GridLayout(2, false));
		ct.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		toolkit.paintBordersFor(ct);

		// The grid has two columns, so each label sits to the left of its combo.
		lblSyEncoding =	toolkit.createLabel(ct, getCombo1Label(), SWT.NONE);
		cmbSyEncoding =	CreateCombo(toolkit, ct, getCombo1PredefinedValues());
		cmbSyEncoding.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cmbSyEncoding.addSelectionListener(this);
		cmbSyEncoding.addModifyListener(this);
		
		lblTrKeyId =	toolkit.createLabel(ct, getCombo2Label(), SWT.NONE);
		cmbTrKeyId =	CreateCombo(toolkit, ct, getCombo2PredefinedValues());
		cmbTrKeyId.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cmbTrKeyId.addSelectionListener(this);
		cmbTrKeyId.addModifyListener(this);

		// Hook that runs after both combos exist; it receives the outer parent, not the two-column
		// composite.
		createSubPieces(parent, toolkit, args);

		return cm;
	}
	
	protected void	createSubPieces(Composite ct, IWidgetFactory toolkit, Object... args) {
		
	}

	protected String  getCombo1Label() {
		return WSSEMSG.SAXE_SYMETRIC_ENCODING_LABEL;
	}
	protected String  getCombo2Label() {
		return WSSEMSG.SAXE_TRANSPORT_KEY_ID_LABEL;
	}
	protected String[]	getCombo1PredefinedValues() {
		return CryptoIdentifierTypeUtil.getSymetricEncodingAlgorithmNames();
	}
	protected String[]	getCombo2PredefinedValues() {
		return CryptoIdentifierTypeUtil.getTransportKeyIdentifiers();
	}
	/**
	 * The model accessors cast algo to XMLEncryption, so they only work when the edited model is
	 * of that type.
	 */
	protected String  getCombo1ModelValue() {
		return ((XMLEncryption)algo).getSymetricEncodingAlgorithmName().getValue();
	}
	protected String  getCombo2ModelValue() {
		return ((XMLEncryption)algo).getTransportKeyIdentifier().getValue();
	}
	protected void	setCombo1ModelValue(String txt) {
		((XMLEncryption)algo).setSymetricEncodingAlgorithmName(txt);
	}
	protected void	setCombo2ModelValue(String txt) {
		((XMLEncryption)algo).setTransportKeyIdentifier(txt);
	}
	/**
	 * Linear search that returns the first matching index, or -1 when absent; a null str never
	 * matches, and every list entry must be non-null.
	 */
	static public int	IndexOf(String str, String[] list) {
		for (int i = 0; i < list.length; ++i) {
			if (list[i].equals(str)) return	i;
		}
		return -1;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		lblSyEncoding.setEnabled(enabled && isAssertionSigned());
		cmbSyEncoding.setEnabled(!isReadOnly() && enabled && isAssertionSigned());
		// The enabled state is also stored under WF.D_ENABLED on the widget, using the same
		// expression as setEnabled.
		cmbSyEncoding.setData(WF.D_ENABLED, Boolean.valueOf(!isReadOnly() && enabled && isAssertionSigned()));
		lblTrKeyId.setEnabled(enabled && isAssertionSigned());
		cmbTrKeyId.setEnabled(!isReadOnly() && enabled && isAssertionSigned());
		cmbTrKeyId.setData(WF.D_ENABLED, Boolean.valueOf(!isReadOnly() && enabled && isAssertionSigned()));
		keyTypeCombo.setEnabled(false);
	}

	@Override
	public void refreshControl() {
		super.refreshControl();
		if (algo != null) {
			String s = getCombo1ModelValue();
			// A value in the predefined list is selected by index, while any other value is shown
			// as free text; for example, a custom algorithm name not in the list appears typed in
			// the combo, and null shows through WF.NotNull.
			int	index = IndexOf(s, getCombo1PredefinedValues());
			if (index < 0) cmbSyEncoding.setText(WF.NotNull(s));
			else cmbSyEncoding.select(index);
			
			s = getCombo2ModelValue();
			index = IndexOf(s, getCombo2PredefinedValues());
			if (index < 0) cmbTrKeyId.setText(WF.NotNull(s));
			else cmbTrKeyId.select(index);

			// Moves the text selection back to the start so the combo does not open with its text
			// highlighted.
			cmbSyEncoding.setSelection(new Point(0, 0));
			cmbTrKeyId.setSelection(new Point(0, 0));

			cmbSyEncoding.setData(WF.D_ENABLED, Boolean.valueOf(!isReadOnly() &&  isAssertionSigned()));
			cmbTrKeyId.setData(WF.D_ENABLED, Boolean.valueOf(!isReadOnly() &&  isAssertionSigned()));
		}
	}
	public void	widgetSelected(SelectionEvent e) {
		// Events are ignored while inputing is positive, so changes made in that state do not echo
		// back into the model.
		if (inputing > 0) return;
		Object source = e.getSource();
		if (source == cmbSyEncoding) {
			// Maps the selection index into getCombo1PredefinedValues(), which assumes the combo
			// items were created in that array's order.
			int index = cmbSyEncoding.getSelectionIndex();
			String	txt = getCombo1PredefinedValues()[index];
			setCombo1ModelValue(txt);
			fireModelChanged(algo);
			// A symmetric encoding change raises algorithmNameChanged, and a transport key change
			// raises canonicalizationChanged.
			notificationModel.algorithmNameChanged();
		} else
		if (source == cmbTrKeyId) {
			int index = cmbTrKeyId.getSelectionIndex();
			String	txt = getCombo2PredefinedValues()[index];
			setCombo2ModelValue(txt);
			fireModelChanged(algo);
			notificationModel.canonicalizationChanged();
		} else
		super.widgetSelected(e);
	}
	public void	modifyText(ModifyEvent e) {
		if (inputing > 0) return;
		Object	source = e.getSource();
		if (source == cmbSyEncoding) {
			// Typed text is stored exactly as entered, with no check against the predefined list,
			// which lets custom values reach the model.
			setCombo1ModelValue(cmbSyEncoding.getText());
			fireModelChanged(algo);
		} else
		if (source == cmbTrKeyId) {
			setCombo2ModelValue(cmbTrKeyId.getText());
			fireModelChanged(algo);
		} else
		super.modifyText(e);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	@Deprecated
    protected Class<KeyInformation>[] getUsedKeyInformations() {
		// The raw Class array is cast unchecked to the generic array type; it lists the X509 and
		// raw key kinds.
		Class[]	c =	{ X509Key.class, RawKey.class };
		return (Class<KeyInformation>[])c;
    }
    
    @Override
    protected List<KeyInformation> getUsableKeys() {
        // Each call returns a fresh list holding one raw key template followed by one X509 key
        // template.
        ArrayList<KeyInformation> keys = new ArrayList<KeyInformation>();
        
        keys.add(XmlsecCreationUtil.createRawKey("", new byte[0]));
        keys.add(XmlsecCreationUtil.createX509Key("", "", ""));

        return keys;
    }
   	
	public boolean	gotoLink(IWSLinkDescriptor desc) {
		String href = WF.NotNull(desc.getHRef());
		// Links are matched by href prefix; a match scrolls the combo into view, focuses it and
		// flashes it, and any other link is passed to the superclass.
		if (href.startsWith(WSField.XML_ENCRYPTION_SYMETRIC_ENCODING_ALG_NAME.getHRef())) {
			WF.EnsureVisible(cmbSyEncoding);
			cmbSyEncoding.setFocus();
			WF.FlashControl(cmbSyEncoding);
			return true;
		} else
		if (href.startsWith(WSField.XML_ENCRYPTION_TRANSPORT_KEY_IDENTIFIER.getHRef())) {
			WF.EnsureVisible(cmbTrKeyId);
			cmbTrKeyId.setFocus();
			WF.FlashControl(cmbTrKeyId);
			return true;
		} else
		return super.gotoLink(desc);
	}

    protected String[] getKeyIdentifierTypes() {
        return CryptoIdentifierTypeUtil.getKeyIdentifierTypesEncryption();
    }

	@Override
	protected ManagedMessageArea	createMessageManager(MessageAreaComposite ct) {
		ManagedMessageArea	ret = super.createMessageManager(ct);
		@SuppressWarnings("unused")
		ModelBasedMessageManager	manager =	(ModelBasedMessageManager)ret.getManager();
		return ret;
	}
}
