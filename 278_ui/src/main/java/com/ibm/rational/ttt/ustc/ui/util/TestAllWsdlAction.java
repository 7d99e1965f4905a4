/*
 * When run, passes the WSDL given through setWsdl, together with the active window's shell, to
 * USTCRecursionTestTool.TestAWsdlAndPutIntoHistory. The action stays disabled until setWsdl is
 * called, and any exception is logged through LoggingUtil instead of reaching the caller.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.autotest.USTCRecursionTestTool;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPage;

//----------------------------------------------------------------------------

public class TestAllWsdlAction extends Action
{

    private Wsdl wsdl;

    //------------------------------------------------------------------------

    public TestAllWsdlAction()
    {
        super();
        setImageDescriptor( CIMG.GetImageDescriptor( POOL.OBJ16, "testoperations_obj.gif" ) ); //$NON-NLS-1$
        setEnabled( false );
        setToolTipText( UTILMSG.OWEA_TEST_WSDL_TOOLTIP );
        setText( UTILMSG.OWEA_TEST_WSDL_LABEL );
    }

    //------------------------------------------------------------------------

    public void setWsdl(Wsdl a_wsdl)
    {
        wsdl = a_wsdl;
        // This enables the action even for a null argument; run then returns without doing
        // anything.
        setEnabled( true );
    }


    //------------------------------------------------------------------------

    @Override
    public void run()
    {
        Wsdl a_wsdl = wsdl;
        if( a_wsdl == null )
        {
            return;
        }
        
        try
        {
            // The outer try covers failures while reaching the active page, such as a missing
            // active window; the inner one covers the test run itself. Both log the exception the
            // same way, under this class.
            IWorkbenchPage page = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
            try
            {           
                USTCRecursionTestTool.TestAWsdlAndPutIntoHistory(a_wsdl , page.getWorkbenchWindow().getShell());
            }
            catch(Exception e)
            {
                LoggingUtil.INSTANCE.error(((Object) this).getClass(), e);
            }
        
        }
        catch(Exception e)
        {
            LoggingUtil.INSTANCE.error(((Object) this).getClass(), e);
        }
    }
}
//----------------------------------------------------------------------------
