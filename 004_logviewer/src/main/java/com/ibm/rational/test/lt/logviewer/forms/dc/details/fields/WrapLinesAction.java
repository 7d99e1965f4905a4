/*
 * Check-box action that turns word wrap on or off in the control's styled text and keeps the check
 * mark matching the widget's wrap state.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.ScrollBar;

public class WrapLinesAction extends AbstractDcStyledTextAction
{
    public WrapLinesAction (DcStyledTextControl c) {
        // AS_CHECK_BOX makes isChecked reflect the toggled state when run is called.
        super (Messages.WRAP_LABEL, IAction.AS_CHECK_BOX, c);
    }

    public void controlChanged()
    {
        // Takes the check mark from the widget so it stays correct when wrapping is changed
        // elsewhere.
        setChecked (control.stext.getWordWrap());
    }

    public void run()
    {
        StyledText sText = control.stext;
        sText.setWordWrap (isChecked());
        try
        {
            ScrollBar sbar = sText.getHorizontalBar();
            // A wrapped text never scrolls sideways, so the horizontal bar is shown only while
            // wrapping is off.
            if (sbar != null) sbar.setVisible (!isChecked());
        }
        catch (Exception e)
        {}
    }

}
