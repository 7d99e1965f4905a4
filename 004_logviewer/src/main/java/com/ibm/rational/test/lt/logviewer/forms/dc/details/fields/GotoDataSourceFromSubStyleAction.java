/*
 * Styled-text action that asks the navigation service to go to referenceId and shows the
 * no-data-source message when that call returns false.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

public class GotoDataSourceFromSubStyleAction extends AbstractGotoFromStyleAction
{
    public GotoDataSourceFromSubStyleAction (DcStyledTextControl c) {
        super (c);
        setText (Messages.GOTO_DS_LABEL);
    }

    public void run() {
        if (!control.navigationService.gotoReference (referenceId))
        {
            control.navigationService.displayNavigationMessage (Messages.GOTO_DS_NONE);
        }
    }
}
