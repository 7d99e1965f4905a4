/*
 * Shows whether StartTLS was negotiated on the selected TN3270 connection. The label is visible
 * only when the connection has a secure upgrade. Otherwise it is hidden, left out of the grid
 * layout and given empty text. The visibility changes as a side effect of getTextValue.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.ui.layout.Messages;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class StartTlsLabelField extends LabelAttributeField
{
    public StartTlsLabelField(AbstractSckLayoutProvider provider, Label label)
    {
        super(provider, label);
    }

    public String getTextValue()
    {
        Tn3270Connect connection = (Tn3270Connect)getLayoutProvider().getSelection();
        // With no secure upgrade the label is hidden and the text is empty.
        if(connection.getSecureUpgrade() != null)
        {
            setLabelVisible(true);
            // A negotiation index above zero selects the negotiated message; zero or a negative
            // value selects the not-negotiated one.
            if(connection.getSecureUpgradeNegotiationIndex() > 0)
            {
                return Messages.CONNECTION_SECURE_UPGRADE_START_TLS_NEGOTIATED;
            }
            else
            {
                return Messages.CONNECTION_SECURE_UPGRADE_NOT_START_TLS_NEGOTIATED;
            }
        }
        setLabelVisible(false);
        return ""; //$NON-NLS-1$
    }

    private void setLabelVisible(boolean visible)
    {
        final Control control = getControl();
        // The parent is laid out again only when the visibility actually changes, not on every
        // call. The cast below requires GridData layout data, and exclude keeps the hidden label
        // from taking grid space.
        if(visible != control.isVisible())
        {
            control.setVisible(visible);
            ((GridData)control.getLayoutData()).exclude = !visible;
            control.getParent().layout(true);
        }
    }

    /**
     * @return null, this label is not bound to a data field
     */
    public String getFieldName()
    {
        // TODO need to check if this NULL value can cause an issue
        return null;
    }
}
