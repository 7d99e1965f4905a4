package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import org.eclipse.swt.SWT;

public class SelectAllAction extends AbstractDcStyledTextAction
{
    public SelectAllAction (DcStyledTextControl c) {
        super (c);
        setText (Messages.SELALL_LABEL);
    }

    public void run() 
    {
        // A programmatic selectAll sends no Selection event by itself, hence the explicit notify
        // below.
        control.getStyledText().selectAll(); 
        // Force to update the number of characters selected in the DC StatusLineContribution
        control.getStyledText().notifyListeners(SWT.Selection, null);
    }
}
