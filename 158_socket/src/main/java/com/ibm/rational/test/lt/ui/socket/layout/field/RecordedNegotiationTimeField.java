/*
 * Read-only label showing a secure upgrade's recorded negotiation time as a decimal number.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.Messages;

import org.eclipse.swt.widgets.Label;

public class RecordedNegotiationTimeField extends LabelAttributeField {

    public RecordedNegotiationTimeField(AbstractSckLayoutProvider provider, Label label) {
        super(provider, label);
    }

    @Override
    public String getTextValue() {
        SckSecureUpgrade secureUpgrade = (SckSecureUpgrade) getLayoutProvider().getSelection();
        // The time is shown only when a recorded cipher suite exists; without one, the "none"
        // message appears whatever the stored time is.
        return secureUpgrade.getRecordedCipherSuite() != null ? Long.toString(secureUpgrade.getRecordedNegotiationTime())
                                                             : Messages.SECURE_UPGRADE_TAB_RECORDED_NEGOTIATION_TIME_NONE;
    }

    @Override
    public String getFieldName() {
        return null; // no lookup available: it's a static field
    }
}
