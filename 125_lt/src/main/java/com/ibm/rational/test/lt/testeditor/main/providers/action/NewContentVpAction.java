/*
 * Menu action keyed by the type of a throwaway VPContent and created with the flag true. It
 * accepts no parent object, and the superclass alone decides selection updates.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;

import org.eclipse.jface.viewers.IStructuredSelection;

public class NewContentVpAction extends LoadTestNewModelElementAction
{

    public NewContentVpAction()
    {
    	super( VpsFactory.eINSTANCE.createVPContent().getType(), true );
    }
    
    @Override
    protected boolean isValidParent( Object object )
    {
        // Every object is rejected here, and the superclass parent check is never consulted.
        return false;
    }
    
    @Override
    public boolean updateSelection( IStructuredSelection selection )
    {
        boolean boo=super.updateSelection( selection );
        
        return boo;
    }
}
