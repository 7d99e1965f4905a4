/*
 * Read-only label showing a secure upgrade's recorded cipher suite, or a "none" message when it is
 * null.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.Messages;

import org.eclipse.swt.widgets.Label;

public class RecordedCipherSuiteField extends LabelAttributeField {

	public RecordedCipherSuiteField(AbstractSckLayoutProvider provider, Label label) {
		super(provider, label);
	}

	@Override
	public String getTextValue() {
		String recordedCipherSuite = ((SckSecureUpgrade) getLayoutProvider().getSelection()).getRecordedCipherSuite();
		// Null means no suite was recorded, so the localized placeholder is shown.
		return recordedCipherSuite != null ? recordedCipherSuite : Messages.SECURE_UPGRADE_TAB_RECORDED_CIPHER_SUITE_NONE;
	}

	@Override
	public String getFieldName() {
		return null; // no lookup available: it's a static field
	}

}
