/*
 * Edits the response timeout of the selected TN3270 screen as an integer field that is shown in
 * seconds but stored in milliseconds. Each edit writes straight to the screen and asks the layout
 * provider to recheck errors.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.AbstractSckIntegerAttributeField;

import org.eclipse.swt.custom.StyledText;

public class ScreenTimeoutField extends AbstractSckIntegerAttributeField
{
    public ScreenTimeoutField(final AbstractSckLayoutProvider provider, final StyledText stext)
    {
        super(provider, stext);
    }

    // Timeout is stored in milliseconds and shown in seconds
    public long getNumericValue()
    {
        // Integer division drops the remainder, so 2500 ms is shown as 2.
        return ((Tn3270Screen)getLayoutProvider().getSelection()).getTimeout()/1000;
    }

    public void setTextValue(final String value)
    {
        // Do nothing, this is a virtual field
    }

    public void setNumericValue(final long value)
    {
        final Tn3270Screen screen = ((Tn3270Screen)getLayoutProvider().getSelection());
        // A value of 3 is stored as 3000 ms.
        screen.setTimeout(value*1000);
        ((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
    }

    public String getFieldName()
    {
        return "SCK_FIELD_RESPONSE_TIMEOUT"; //$NON-NLS-1$
    }
}
