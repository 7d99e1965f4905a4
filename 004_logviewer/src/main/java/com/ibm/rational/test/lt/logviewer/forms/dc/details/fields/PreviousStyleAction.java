/*
 * Styled-text toolbar action that selects the previous highlighted style range, labelled for
 * references or substitutions depending on the host kind.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerImages;
import com.ibm.rational.test.lt.logviewer.dc.HostKind;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

public class PreviousStyleAction extends AbstractSelectionFieldAction
{
    public PreviousStyleAction (DcStyledTextControl c, HostKind host) {
        super (c, true);
        setText (host == HostKind.DATA_SOURCE_HOST ? Messages.PREV_REF : Messages.PREV_SUB);
        setImageDescriptor (RPTLogViewerImages.INSTANCE.getImageDescriptor (POOL.ELCL16, "up_arrow.gif"));
        setDisabledImageDescriptor (RPTLogViewerImages.INSTANCE.getImageDescriptor (POOL.DLCL16, "up_arrow.gif"));
    }

    public void update()
    {
        // Enabled only when highlighting is on and the control reports an earlier style; otherwise
        // there is nothing to go back to.
        setEnabled (control.isHighlight() && control.getPreviousStyle() != null);
    }

    public void run()
    {
        // Fetches the previous style again at click time and hands it to selectText.
        control.selectText (control.getPreviousStyle(), true);
    }
}
