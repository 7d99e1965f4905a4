/*
 * Edits the SAML-specific settings of a signature model, layered on the inherited XML signature
 * editor: two check boxes for the sender-vouches and key-holder modes, text fields for the issuer,
 * subject name id and qualifier, and an optional issuer key shown in its own group. createContent
 * builds these widgets after the inherited controls and registers this block as listener on each,
 * so every edit writes straight into the SAMLSignature held in algo and then calls
 * fireModelChanged. refreshControl copies the model back into the widgets and rebuilds the nested
 * key editor. Listeners return early while the inherited inputing counter is above zero.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class WSSASamlSignatureBlock extends WSSAXmlSignatureBlock {

	private Button btnSenderVouches;
	private Button btnKeyHolder;
	private Text txtIssuer;
	private Text txtNameId;
	private Text txtQualifier;
	private Label lblIssuer;
	private Label lblNameId;
	private Label lblQualifier;
	private Button btnIssuerKey;
	private Group grpIssuerKey;
	/**
	 * Nested editor for the issuer key; stays null until changeKeyEditor first runs, which is why
	 * setEnabled checks it.
	 */
	private WSSAAbstractBlock keyEditor;
	/**
	 * Kept from createContent because changeKeyEditor needs the toolkit and adapters later to
	 * build a key editor.
	 */
	private IWidgetFactory toolkit;
	private IAdapterFactory adapters;
	
	public WSSASamlSignatureBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}
	
	@Override
	public void setReadOnly(boolean read_only)
	{
		// Check boxes are disabled, but texts are only made non-editable, so their enabled state
		// stays under setEnabled's control.
		super.setReadOnly(read_only);
		btnSenderVouches.setEnabled(!read_only);
		btnKeyHolder.setEnabled(!read_only);
		btnIssuerKey.setEnabled(!read_only);
		txtIssuer.setEditable(!read_only);
		txtNameId.setEditable(!read_only);
		txtQualifier.setEditable(!read_only);
	}
	
	public Control createContent(Composite parent, IWidgetFactory the_toolkit, Object... args)
	{
		IAdapterFactory the_adapters = GetAdapterFactory(args);

		// Must be stored before createText and createCheckButton run, since both read the toolkit
		// field.
		this.toolkit = the_toolkit;
		this.adapters = the_adapters;

		// The inherited signature controls go into parent first; the SAML composite is then
		// appended after them.
		super.createControl(parent, toolkit, args);
		Composite ct = toolkit.createComposite(parent, SWT.NONE);
		 
		// Two columns: each label shares a row with its text, while check boxes and the key group
		// span both columns.
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 2;
		gl.marginHeight = 2;
		ct.setLayout(gl);
		ct.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
		toolkit.paintBordersFor(ct);

		btnSenderVouches = createCheckButton(ct, WSSEMSG.SASSE_USE_SENDER_VOUCHES_LABEL);
		btnKeyHolder = createCheckButton(ct, WSSEMSG.SASSE_USE_KEY_HOLDER_LABEL);

		lblIssuer = toolkit.createLabel(ct, WSSEMSG.SASSE_ISSUER_LABEL, SWT.NULL);
		txtIssuer = createText(ct);

		lblNameId = toolkit.createLabel(ct, WSSEMSG.SASSE_SUBJECT_NAME_ID_LABEL, SWT.NULL);
		txtNameId = createText(ct);

		lblQualifier = toolkit.createLabel(ct, WSSEMSG.SASSE_SUBJECT_NAME_ID_QUALIFIER_LABEL, SWT.NULL);
		txtQualifier = createText(ct);
		
		grpIssuerKey = new Group(ct, SWT.NONE);
		toolkit.adapt(grpIssuerKey);
		grpIssuerKey.setLayoutData(WF.GridDataHSpan(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL, 2));
		grpIssuerKey.setLayout(new GridLayout());
		
		btnIssuerKey = toolkit.createButton(grpIssuerKey, WSSEMSG.SASSE_ISSUER_KEY_LABEL, SWT.CHECK);
		btnIssuerKey.addSelectionListener(this);

		return ct;
	}
	
	private Text createText(Composite parent)
	{
		Text txt = toolkit.createText(parent, "", SWT.SINGLE);
		txt.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
		// Marks the text so the toolkit's paintBordersFor on the composite draws a border around
		// it.
		txt.setData("FormWidgetFactory.drawBorder", "textBorder");
		txt.addModifyListener(this);
		return txt;
	}
	
	private Button createCheckButton(Composite parent, String name)
	{
		Button btn = toolkit.createButton(parent, name, SWT.CHECK);
		btn.setLayoutData(WF.GridDataHSpan(GridData.HORIZONTAL_ALIGN_BEGINNING, 2));
		btn.addSelectionListener(this);
		return btn;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Combining with isReadOnly keeps the buttons inactive when a read-only block is
		// re-enabled.
		btnSenderVouches.setEnabled(!isReadOnly() && enabled);
		btnKeyHolder.setEnabled(!isReadOnly() && enabled);
		lblIssuer.setEnabled(enabled);
		txtIssuer.setEnabled(enabled);
		lblNameId.setEnabled(enabled);
		txtNameId.setEnabled(enabled);
		lblQualifier.setEnabled(enabled);
		txtQualifier.setEnabled(enabled);
		grpIssuerKey.setEnabled(enabled);
		btnIssuerKey.setEnabled(!isReadOnly() && enabled);
		if (keyEditor != null) keyEditor.setEnabled(enabled);
	}
	
	private SAMLSignature getSgn()
	{
		// Precondition: algo must be a SAMLSignature, or the cast throws ClassCastException.
		return (SAMLSignature)algo;
	}
	
	@Override
	public void refreshControl()
	{
		super.refreshControl();
		if (algo != null) {
			SAMLSignature sa = getSgn();
			btnSenderVouches.setSelection(sa.isUseSenderVouches());
			btnKeyHolder.setSelection(sa.isUseKeyHolder());
			// NotNull turns a missing value into an empty string for the text field.
			txtIssuer.setText(WF.NotNull(sa.getIssuer().getValue()));			
			txtNameId.setText(WF.NotNull(sa.getSubjectNameId().getValue()));
			txtQualifier.setText(WF.NotNull(sa.getSubjectNameIdQualifier().getValue()));
			
			KeyInformation ki = sa.getIssuerkey();
			// The check box reflects whether the model currently holds an issuer key.
			btnIssuerKey.setSelection(ki != null);
			
			changeKeyEditor();
		}
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		if (inputing > 0) return;
		
		Object source = e.getSource();
		if (source == btnSenderVouches) {
			getSgn().setUseSenderVouches(btnSenderVouches.getSelection());
			fireModelChanged(algo);
		}
		else if (source == btnKeyHolder) {
			getSgn().setUseKeyHolder(btnKeyHolder.getSelection());
			fireModelChanged(algo);
		}
		else if (source == btnIssuerKey) {
			if (btnIssuerKey.getSelection()) {
				// Checking the box creates an X509 key with three empty strings, which the rebuilt
				// key editor then lets the user fill in.
				KeyInformation ki = XmlsecCreationUtil.createX509Key("", "", "");
				getSgn().setIssuerkey(ki);
				changeKeyEditor();
			}
			else if (MessageDialog.openQuestion(
					btnIssuerKey.getShell(), 
					WSSEMSG.SASSE_REMOVE_ISSUER_KEY_TITLE, 
					WSSEMSG.SASSE_REMOVE_ISSUER_KEY_MESSAGE))
			{
				getSgn().setIssuerkey(null);
				changeKeyEditor();				
			}
			else {

				// The user declined removal, so the key is kept and the box is ticked again to
				// match the model.
				btnIssuerKey.setSelection(true);
			}
			// Runs in all three branches, including a declined removal where the model is
			// unchanged.
			fireModelChanged(algo);
		}
		else {
			// Any other source belongs to the inherited signature controls.
			super.widgetSelected(e);
		}
	}
	
	
	@Override
	public void modifyText(ModifyEvent e)
	{
		if (inputing > 0) return;
		
		Object source = e.getSource();
		if (source == txtIssuer) {
			getSgn().setIssuer(txtIssuer.getText());
			fireModelChanged(algo);
		}
		else if (source == txtNameId) {
			getSgn().setSubjectNameId(txtNameId.getText());
			fireModelChanged(algo);
		}
		else if (source == txtQualifier) {
			getSgn().setSubjectNameIdQualifier(txtQualifier.getText());
			fireModelChanged(algo);
		}
		else {
			// Texts not created here are handled by the inherited editor.
			super.modifyText(e);
		}
	}
	
	@Override
	@Deprecated
	protected Class<KeyInformation>[] getUsedKeyInformations() {
		// X509 keys are the only key type offered for the issuer.
		Class [] c = {X509Key.class};
		return (Class<KeyInformation>[])c;
	}
	
	@Override
	protected List<KeyInformation> getUsableKeys() {
		ArrayList<KeyInformation> keys = new ArrayList<KeyInformation>();
		// A single fresh X509 key with empty fields is the only candidate offered.
		keys.add(XmlsecCreationUtil.createX509Key("", "", ""));
		return keys;
	}

	private void changeKeyEditor()
	{
		// ChangeKeyEditor receives the model's current key and the old editor and returns the
		// editor to keep; the group is then laid out again and the enclosing scrolled editor
		// resized, since the group's content changed.
		keyEditor = ChangeKeyEditor(getSgn().getIssuerkey(), keyEditor, this, grpIssuerKey, toolkit, adapters);
		grpIssuerKey.layout(true);
		GetSOCEditor(grpIssuerKey).updateScrolledSize();
	}
	
}
