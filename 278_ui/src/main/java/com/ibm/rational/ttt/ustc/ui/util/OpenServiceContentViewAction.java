/*
 * Toolbar-style action that shows the Service Content view, identified by the view id in run, in
 * the active workbench page, and logs a message when the view cannot be created.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.ustc.ui.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class OpenServiceContentViewAction extends Action
{
    //------------------------------------------------------------------------
    public OpenServiceContentViewAction()
    {
        super();
        // The constructor sets an icon and tooltip but no label, and leaves the action enabled
        // (the JFace default), unlike the other actions here, which start disabled.
        setImageDescriptor( CIMG.GetImageDescriptor( POOL.VIEW16, "service_content_view.gif" ) ); //$NON-NLS-1$
        setToolTipText( UTILMSG.OPEN_SERVICE_CONTENT_VIEW_ACTION_TOOLTIP );
    }

    //------------------------------------------------------------------------
    @Override
    public void run()
    {
        // If not already opened, creates and opens the 'Service Content' view.
        String viewid = "com.ibm.rational.test.lt.ui.ws.views.WsProtocolDataView"; //$NON-NLS-1$
        try
        {
            IWorkbenchWindow window = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
            window.getActivePage().showView( viewid );
        }
        catch ( PartInitException e )
        {
            // Only a fixed message is logged; the PartInitException itself is not passed to the
            // log.
            Log.log( Activator.getDefault(), "Unable to open the Service Content view" );
        }
    }
}
