/*
 * Adds the token's controls after the base algorithm block's controls: name and masked password
 * fields, a password-type combo whose items come from the token, and a check box that switches the
 * identifier field on and off. refreshControl copies the token into these controls, and the
 * listeners, skipped while inputing is above zero, write each change back and call
 * fireModelChanged. The identifier field is enabled only while the token uses an identifier, a
 * rule kept in setEnabled, refreshControl and the check box handler alike. gotoLink focuses a text
 * field, selecting the linked span of text when the link gives one, or focuses the type combo.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Edits a user name token, as an algorithm of the stack or as the key of another algorithm: the
 * name, the password and its type, and the identifier when one is used.
 */
public class WSSAUserNameTokenBlock extends WSSecurityAlgorithmBlock {

	private Label lblName, lblPassword, lblType;
	private ITextAdapter txtName, txtPassword, txtId;
	private Combo cmbType;
	private Button btnUseId;

	public WSSAUserNameTokenBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	private UserNameToken getToken() {
		// Cast of the inherited algorithm; valid only while the input is a user name token.
		return (UserNameToken) algo;
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
		super.createControl(parent, toolkit, args);
		IAdapterFactory adapters = GetAdapterFactory(args);
		Composite cm = toolkit.createComposite(parent, SWT.NONE);
		cm.setLayout(new GridLayout(2, false));
		cm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.paintBordersFor(cm);
		lblName = toolkit.createLabel(cm, WSSEMSG.SAUNT_NAME_LABEL, SWT.NONE);
		txtName = createText(adapters, cm, SWT.SINGLE, WSField.USER_NAME_TOKEN_NAME);
		lblPassword = toolkit.createLabel(cm, WSSEMSG.SAUNT_PASSWORD_LABEL, SWT.NONE);
		// SWT.PASSWORD masks the typed characters.
		txtPassword = createText(adapters, cm, SWT.SINGLE | SWT.PASSWORD, WSField.USER_NAME_TOKEN_PASSWORD);
		lblType = toolkit.createLabel(cm, WSSEMSG.SAUNT_PASSWORD_TYPE_LABEL, SWT.NONE);
		// Created with no items; refreshControl fills it from the token's own list of password
		// types.
		cmbType = CreateCombo(toolkit, cm, null);
		cmbType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cmbType.addSelectionListener(this);
		// The check box takes the left column, so the identifier field sits beside it in the
		// two-column grid.
		btnUseId = toolkit.createButton(cm, WSSEMSG.SAUNT_USE_IDENTIFIER_LABEL, SWT.CHECK);
		btnUseId.addSelectionListener(this);
		txtId = createText(adapters, cm, SWT.SINGLE, WSField.USER_NAME_TOKEN_IDENTIFIER);
		return parent;
	}

	@Override
	public void setReadOnly(boolean read_only) {
		super.setReadOnly(read_only);
		txtName.setReadOnly(read_only);
		txtPassword.setReadOnly(read_only);
		txtId.setReadOnly(read_only);
		// Combo and check box have no read-only state of their own, so read-only disables them.
		cmbType.setEnabled(!read_only);
		btnUseId.setEnabled(!read_only);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (Control c : new Control[] { lblName, lblPassword, lblType }) {
			c.setEnabled(enabled);
		}
		cmbType.setEnabled(enabled && !isReadOnly());
		btnUseId.setEnabled(enabled && !isReadOnly());
		txtName.setEnabled(enabled);
		txtPassword.setEnabled(enabled);
		// The identifier field also needs an algorithm whose token uses an identifier; the algo
		// test comes first so getToken is never dereferenced without input.
		txtId.setEnabled(enabled && algo != null && getToken().isUseID());
	}

	@Override
	public void refreshControl() {
		super.refreshControl();
		if (algo == null) return;
		UserNameToken token = getToken();
		txtName.refreshControl(token.getName());
		txtPassword.refreshControl(token.getPassWord());
		// Items are reset on each refresh, since the list belongs to the token in hand.
		cmbType.setItems(token.getPasswordTypes());
		// A token without a password type leaves no item selected after setItems; a type not among
		// the items gives index -1, which select ignores.
		if (token.getPasswordType() != null) cmbType.select(cmbType.indexOf(token.getPasswordType().getValue()));
		btnUseId.setSelection(token.isUseID());
		txtId.refreshControl(token.getId());
		txtId.setEnabled(token.isUseID());
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (inputing > 0) return;
		Object source = e.getSource();
		if (source == cmbType) {
			getToken().setPasswordType(cmbType.getText());
			fireModelChanged(algo);
		} else if (source == btnUseId) {
			// The flag and the field's enabled state change together, so an identifier can be
			// typed as soon as the box is ticked.
			getToken().setUseID(btnUseId.getSelection());
			txtId.setEnabled(btnUseId.getSelection());
			fireModelChanged(algo);
		} else {
			super.widgetSelected(e);
		}
	}

	@Override
	public void modifyText(ModifyEvent e) {
		if (inputing > 0) return;
		Object source = e.getSource();
		// Each of the three text fields writes its own property; other sources go to the base
		// block and return before the fire below.
		if (source == txtName.getControl()) {
			getToken().setName(txtName.getText());
		} else if (source == txtPassword.getControl()) {
			getToken().setPassWord(txtPassword.getText());
		} else if (source == txtId.getControl()) {
			getToken().setId(txtId.getText());
		} else {
			super.modifyText(e);
			return;
		}
		fireModelChanged(algo);
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		String href = desc.getHRef();
		// The password type is tested before the password so that, if its href begins with the
		// password's, a link to the type does not land on the password field; it yields null and
		// is handled below.
		ITextAdapter text = href.startsWith(WSField.USER_NAME_TOKEN_NAME.getHRef()) ? txtName
				: href.startsWith(WSField.USER_NAME_TOKEN_PASSWORD_TYPE.getHRef()) ? null
				: href.startsWith(WSField.USER_NAME_TOKEN_PASSWORD.getHRef()) ? txtPassword
				: href.startsWith(WSField.USER_NAME_TOKEN_IDENTIFIER.getHRef()) ? txtId : null;
		if (text != null) {
			// With an offset of zero or more, the span from offset to offset plus length is
			// selected after focusing: offset 3 and length 4 select characters 3 to 7.
			int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
			EnsureVisible(text);
			text.setFocus();
			if (offset >= 0) text.setSelection(offset, offset + WSLinkDescriptor.GetTextSelectionLength(desc));
			return true;
		}
		// The combo is focused with no text selection.
		if (href.startsWith(WSField.USER_NAME_TOKEN_PASSWORD_TYPE.getHRef())) {
			EnsureVisible(cmbType);
			cmbType.setFocus();
			return true;
		}
		return super.gotoLink(desc);
	}
}
