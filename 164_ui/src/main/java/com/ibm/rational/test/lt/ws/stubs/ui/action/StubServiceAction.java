package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.util.TestSuiteUtils;
import com.ibm.rational.test.lt.ui.ws.action.AbstractWSAction;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Stub service cannot be created.
 */
public class StubServiceAction extends AbstractWSAction 
{
    /** Stub service can not be created. Hence, return null */
    @Override
    public CBActionElement createNew(CBActionElement parent){
    	return null;
    }

    /** Only a web services stub suite is a valid parent for a stub service */	
    @Override
    public boolean isValidParent(CBActionElement parent) {
    	return IsValidParent(parent);
    }

    /** Only a web services stub suite is a valid parent for a stub service */	
    public static boolean IsValidParent(CBActionElement parent) {
    	// Any other LTTest, or any non-test element, is rejected.
    	if (parent instanceof LTTest)
    		return TestSuiteUtils.isWebServicesStubSuite((LTTest)parent);
    	else
    		return false;
    }
    
    /**  Stub services cannot be cut.
     * @return false 
     **/
	@Override
	public boolean canCut(CBActionElement element) 
	{ 
		// Cut is disabled as well as remove, so a service cannot leave its suite through cut and
		// paste.
		return false; 
	}

    /** 
     * Stub services cannot be removed.
     * @param ssel
     * @return false
     */
	@Override
	public boolean canRemove(IStructuredSelection ssel) 
	{
		return false;
	}
	
}
