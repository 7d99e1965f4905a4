package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

/**
 * The layout provider that will be displayed when the current selection
 * is a close connection action
 *
 */
public class SckLayoutClose 
extends SckLayoutConnectedAction {
	
	/**
	 * @see AbstractSckLayoutProvider#createControl()
	 */
	@Override
	protected boolean createControl() {
		
		// Any failure while building the panel is logged and reported as false instead of being
		// thrown. Controls created before the failure remain.
		try {
			// define property sheet layout
			setLayout(getDetails(), 2);
			
			// reference to a connection
			createEndpointReference(Messages.CLOSE_TAB_ENDPOINT);
	
			// think-time:
			LayoutUtils.createThinkTime(this, getDetails(), 
					Messages.CLOSE_TAB_THINKTIME);
			
			return true;
			
		} catch (Exception e) {
			Log.log(Activator.getDefault(), 
					LogConstants.RPKH0040E_EXCEPTION_CREATE_CONTROL, e);
			return false;
		}
	}
	
}
