/*
 * Table action that selects the next substitution for referenceId and shows the
 * no-first-substitution message when the control reports none.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

public class GotoFirstSubFromRefDataAction extends AbstractGotoFromDataAction
{
    public GotoFirstSubFromRefDataAction (DcTableControl c) {
        super (c);
        setText (Messages.GOTO_FIRST_SUB_LABEL);
    }

    public void run() {
        if (!control.selectNextSubstitution (referenceId))
        {
            control.navigationService.displayNavigationMessage (Messages.GOTO_FIRST_SUB_NONE);
        }
    }
}
