/*
 * Table toolbar action that moves the selection down one row, labelled for references or
 * substitutions depending on the host kind.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerImages;
import com.ibm.rational.test.lt.logviewer.dc.HostKind;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

public class NextDataAction extends AbstractDcTableAction
{
    public NextDataAction (DcTableControl c, HostKind host) {
        super (c);
        setText (host == HostKind.DATA_SOURCE_HOST ? Messages.NEXT_REF : Messages.NEXT_SUB);
        setImageDescriptor (RPTLogViewerImages.INSTANCE.getImageDescriptor (POOL.ELCL16, "down_arrow.gif"));
        setDisabledImageDescriptor (RPTLogViewerImages.INSTANCE.getImageDescriptor (POOL.DLCL16, "down_arrow.gif"));
    }

    public void controlChanged()
    {
        // Enabled only while a later row exists: with three datas, index 1 gives 1 < 2 and enables
        // it, while index 2 gives 2 < 2 and disables it.
        setEnabled (control.getSelectedIndex() < control.getDatas().size()-1);
    }

    public void run()
    {
        // Relies on controlChanged having disabled the action on the last row, so the index never
        // passes the end.
        control.setSelectedIndex (control.getSelectedIndex()+1);
    }
}
