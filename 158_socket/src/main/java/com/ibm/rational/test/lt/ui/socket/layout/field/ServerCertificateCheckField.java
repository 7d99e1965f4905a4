/*
 * Keeps a secure-upgrade element's server-trust settings and a group of check-box buttons in step,
 * in both directions. The constructor takes existing buttons from the given composite by child
 * position and listens to each of them. modelElementChanged copies the model flags into the
 * buttons, and widgetSelected writes the one clicked flag back. Then it notifies the layout
 * provider through setModelValue. When always-trust is selected, the four individual checks are
 * hidden and take no layout space.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ServerCertificateCheckField extends AbstractAttributeField 
				implements SelectionListener {
	/**
	 * The buttons belong to the composite passed in; this class only reads and updates them.
	 */
	private Button alwaysTrust, checkValidity, checkSignature, checkHostName, checkTrusted;
	private Composite checksComposite;

	/**
	 * Expects child 0 of the composite to be the always-trust button, and child 1 to be a
	 * composite holding the validity, signature, host-name and trusted buttons in that order.
	 */
	public ServerCertificateCheckField(AbstractSckLayoutProvider layoutProvider, Composite composite) {
		super(layoutProvider, composite);
		alwaysTrust = (Button) composite.getChildren()[0];
		alwaysTrust.addSelectionListener(this);
		checksComposite = (Composite) composite.getChildren()[1];
		checkValidity = (Button) checksComposite.getChildren()[0];
		checkValidity.addSelectionListener(this);
		checkSignature = (Button) checksComposite.getChildren()[1];
		checkSignature.addSelectionListener(this);
		checkHostName = (Button) checksComposite.getChildren()[2];
		checkHostName.addSelectionListener(this);
		checkTrusted = (Button) checksComposite.getChildren()[3];
		checkTrusted.addSelectionListener(this);
	}

	public Control createControl(Composite parent, int style, int cols) {
		return getControl();
	}

	private AbstractSckLayoutProvider getProvider() {
		return (AbstractSckLayoutProvider) getLayoutProvider();
	}

	public Object getModelValue() {
		return getProvider().getModelObject();
	}

	public Object getDefaultValue() {
		return null;
	}

	@Override
	public void setModelValue() {
		getLayoutProvider().objectChanged(this);
	}

	@Override
	public void modelElementChanged(boolean undo) {
		SckSecureUpgrade secureUpgrade = (SckSecureUpgrade) getModelValue();
		alwaysTrust.setSelection(secureUpgrade.isAlwaysTrustServer());
		// Hiding alone would still leave an empty gap, so the checks composite is also excluded
		// from the grid layout while always-trust is set.
		checksComposite.setVisible(!secureUpgrade.isAlwaysTrustServer());
		((GridData) checksComposite.getLayoutData()).exclude = secureUpgrade.isAlwaysTrustServer();
		checkValidity.setSelection(secureUpgrade.isCheckValidity());
		checkSignature.setSelection(secureUpgrade.isCheckSignature());
		checkHostName.setSelection(secureUpgrade.isCheckHostName());
		checkTrusted.setSelection(secureUpgrade.isCheckTrusted());
		// The details area is laid out again so that showing or hiding the checks moves the
		// widgets around them.
		getProvider().getDetails().layout(true, true);
	}

	public String getFieldName() {
		return "SCK_FIELD_SECURE_UPGRADE_SECURE_CHECK"; //$NON-NLS-1$
	}

	@Override
	public boolean addModelUpdateListeners() {
		return false;
	}

	@Override
	public boolean removeModelUpdateListeners() {
		return false;
	}

	@Override
	public void modifyText(ModifyEvent e) {
	}

	/**
	 * Only the flag of the clicked button is written. The other check flags keep their stored
	 * values even while hidden.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		SckSecureUpgrade secureUpgrade = (SckSecureUpgrade) getModelValue();
		if (e.widget == alwaysTrust) {
			secureUpgrade.setAlwaysTrustServer(alwaysTrust.getSelection());
			// This repeats the show and exclude logic of modelElementChanged, so the panel reacts
			// at once without reloading the model.
			checksComposite.setVisible(!alwaysTrust.getSelection());
			((GridData) checksComposite.getLayoutData()).exclude = alwaysTrust.getSelection();
			getProvider().getDetails().layout(true, true);
		} else if (e.widget == checkValidity) {
			secureUpgrade.setCheckValidity(checkValidity.getSelection());
		} else if (e.widget == checkSignature) {
			secureUpgrade.setCheckSignature(checkSignature.getSelection());
		} else if (e.widget == checkHostName) {
			secureUpgrade.setCheckHostName(checkHostName.getSelection());
		} else if (e.widget == checkTrusted) {
			secureUpgrade.setCheckTrusted(checkTrusted.getSelection());
		}
		// Every handled click ends by notifying the layout provider that this field changed the
		// object.
		setModelValue();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
