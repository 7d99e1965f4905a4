/*
 * Styled-text action that moves to the next substitution for referenceId and shows the
 * no-next-substitution message when the control returns false.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

public class GotoNextSubFromSubStyleAction extends AbstractGotoFromStyleAction
{
    public GotoNextSubFromSubStyleAction (DcStyledTextControl c) {
        super (c);
        setText (Messages.GOTO_NXT_SUB_LABEL);
    }

    public void run() {
        if (!control.selectNextSubstitution (referenceId))
        {
            control.navigationService.displayNavigationMessage (Messages.GOTO_NXT_SUB_NONE);
        }
    }
}
