package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import org.eclipse.swt.custom.StyledText;

/**
 * Copies the text selected in the field to the clipboard; enabled while some text is selected.
 */
public class CopyAction extends AbstractDcStyledTextAction
{
    public CopyAction (DcStyledTextControl c) {
        super (c);
        setText (Messages.COPY_LABEL);
    }

    public void run() 
    {
        control.getStyledText().copy();
    }

    @Override
    public void controlChanged() {
        StyledText text = control.getStyledText();
        setEnabled(text != null && !text.isDisposed() && text.getSelectionCount() > 0);
    }
}
