/*
 * Table toolbar action that moves the selection up one row, labelled for references or
 * substitutions depending on the host kind.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerImages;
import com.ibm.rational.test.lt.logviewer.dc.HostKind;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

public class PreviousDataAction extends AbstractDcTableAction
{
    public PreviousDataAction (DcTableControl c, HostKind host) {
        super (c);
        setText (host == HostKind.DATA_SOURCE_HOST ? Messages.PREV_REF : Messages.PREV_SUB);
        setImageDescriptor (RPTLogViewerImages.INSTANCE.getImageDescriptor (POOL.ELCL16, "up_arrow.gif"));
        setDisabledImageDescriptor (RPTLogViewerImages.INSTANCE.getImageDescriptor (POOL.DLCL16, "up_arrow.gif"));
    }

    public void controlChanged()
    {
        // Disabled on the first row: index 0 gives 0 > 0, which is false, so run never sets the
        // index to -1.
        setEnabled (control.getSelectedIndex() > 0);
    }

    public void run()
    {
        // Steps back exactly one row from the current selection; the bound at zero is enforced
        // only by the enabled state.
        control.setSelectedIndex (control.getSelectedIndex()-1);
    }
}
