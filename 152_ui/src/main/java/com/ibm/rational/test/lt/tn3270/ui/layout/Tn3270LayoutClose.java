/*
 * Builds the details pane for a TN3270 close element: a two-column layout with the endpoint
 * reference and a think time field. Any exception during creation is logged, and the method
 * returns false.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.LayoutUtils;

public class Tn3270LayoutClose extends Tn3270LayoutConnectedAction {

	protected boolean createControl() {
		try {
			setLayout(getDetails(), 2);
			createEndpointReference(com.ibm.rational.test.lt.ui.socket.layout.Messages.CLOSE_TAB_ENDPOINT);
			LayoutUtils.createThinkTime(this, getDetails(), com.ibm.rational.test.lt.ui.socket.layout.Messages.CLOSE_TAB_THINKTIME);
			return true;
		} catch (Exception e) {
			Log.log(Activator.getDefault(), LogConstants.RP3H0040E_EXCEPTION_CREATE_CONTROL, e);
			return false;
		}
	}
	
	protected void updateFromModel() {
		Tn3270Close close = (Tn3270Close)getModelObject();
		// checkCopy runs on the close before the inherited refresh reads the model object.
		ModelTn3270CreationUtils.checkCopy(close);
		super.updateFromModel();
	}
}
