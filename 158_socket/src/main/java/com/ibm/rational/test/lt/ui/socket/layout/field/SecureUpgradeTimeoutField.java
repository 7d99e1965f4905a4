/*
 * Connects an integer editor field to the negotiation timeout of the secure-upgrade element
 * selected in the layout provider. The field shows the stored timeout divided by 1000 and writes
 * the entered number multiplied by 1000.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.custom.StyledText;

public class SecureUpgradeTimeoutField extends AbstractSckIntegerAttributeField {
	public SecureUpgradeTimeoutField(AbstractSckLayoutProvider layoutProvider, StyledText sText) {
		super(layoutProvider, sText);
	}

	public long getNumericValue() {
		SckSecureUpgrade secureUpgrade = (SckSecureUpgrade) getLayoutProvider().getSelection();
		// Integer division truncates, so a stored 1999 is shown as 1 and a stored 999 as 0.
		return secureUpgrade.getNegotiationTimeout() / 1000;
	}

	public void setNumericValue(long value) {
		SckSecureUpgrade secureUpgrade = (SckSecureUpgrade) getLayoutProvider().getSelection();
		// Entering 3 stores 3000. Errors are rechecked only after the model holds the new value.
		secureUpgrade.setNegotiationTimeout(value * 1000);
		((AbstractSckLayoutProvider) getLayoutProvider()).checkErrors();
	}
	
	public void setTextValue(String value) {
	}

	public String getFieldName() {
		return "SCK_FIELD_SECURE_UPGRADE_TIMEOUT"; //$NON-NLS-1$
	}
}
