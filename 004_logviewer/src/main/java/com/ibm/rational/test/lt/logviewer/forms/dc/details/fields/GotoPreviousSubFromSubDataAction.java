/*
 * Table action that moves to the previous substitution for referenceId and shows the
 * no-previous-substitution message when the control returns false.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

public class GotoPreviousSubFromSubDataAction extends AbstractGotoFromDataAction
{
    public GotoPreviousSubFromSubDataAction (DcTableControl c) {
        super (c);
        setText (Messages.GOTO_PRV_SUB_LABEL);
    }

    public void run() {
        if (!control.selectPreviousSubstitution (referenceId))
        {
            control.navigationService.displayNavigationMessage (Messages.GOTO_PRV_SUB_NONE);
        }
    }
}
