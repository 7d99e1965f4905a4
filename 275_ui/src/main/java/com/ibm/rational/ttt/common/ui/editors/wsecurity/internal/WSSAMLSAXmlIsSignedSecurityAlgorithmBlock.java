/*
 * Adds a "signed assertion" checkbox to a security algorithm block whose model is a SAMLAssertion.
 * Toggling the box writes the flag to the model, fires a change and refreshes the block. A refresh
 * with no model disables the block. isAssertionSigned exposes the flag so subclasses can gate
 * their own controls on it.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public	abstract	class	WSSAMLSAXmlIsSignedSecurityAlgorithmBlock
	extends 	WSSecurityAlgorithmBlock
{
	/**
	 * Created in createControl, so setReadOnly and setEnabled need that call to have run first.
	 */
	private Button	isSigned;

	public	WSSAMLSAXmlIsSignedSecurityAlgorithmBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	protected SAMLAssertion	getAssertion() {
		// Casts algo, so it throws if the model is not a SAMLAssertion and returns null when algo
		// is null.
		return (SAMLAssertion)algo;
	}
	/**
	 * Requires a non-null model, since it dereferences the assertion directly.
	 */
	protected boolean		isAssertionSigned() {
		return getAssertion().isSigned();
	}
	
	@Override
	public void setReadOnly(boolean read_only) {
		super.setReadOnly(read_only);
		isSigned.setEnabled(!read_only);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
		Composite cm = (Composite)super.createControl(parent, toolkit, args);
		Composite ct = toolkit.createComposite(cm, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		ct.setLayout(gl);
		ct.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		toolkit.paintBordersFor(ct);

		isSigned =	toolkit.createButton(ct, WSSEMSG.SAML_SIGNED_ASSERTION_LABEL, SWT.CHECK);
		GridData	gd = new GridData(GridData.FILL_HORIZONTAL);
		// The checkbox spans both grid columns so it occupies a full row.
		gd.horizontalSpan = 2;
		isSigned.setLayoutData(gd);
		isSigned.addSelectionListener(this);

		return cm;
	}
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		isSigned.setEnabled(enabled);
	}
	
	@Override
	public void refreshControl() {
		super.refreshControl();
		if (algo == null) {
			// Without a model there is nothing to edit, so the whole block is disabled; otherwise
			// the checkbox is synced before the block is re-enabled.
			setEnabled(false);
		} else {
			isSigned.setSelection(((SAMLAssertion)algo).isSigned());
			setEnabled(true);
		}
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
		if (inputing > 0) return;
		Object	source = e.getSource();
		if (source == isSigned) {
			getAssertion().setSigned(isSigned.getSelection());
			fireModelChanged(algo);
			notificationModel.algorithmModelChanged();
			// Refreshes after the toggle so controls that depend on the signed flag are
			// re-evaluated at once.
			refreshControl();
		} else super.widgetSelected(e);
	}

	@Override
	public boolean	gotoLink(IWSLinkDescriptor desc) {
		return super.gotoLink(desc);
	}
}
