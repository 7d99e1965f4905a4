/*
 * Creates a default SckConnect and gives it the rank and handle that ModelLookupUtils reports as
 * available for the parent.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;

/**
* SckActionConnect creates a connect action
*
*/
public class SckActionConnect extends AbstractSckAction {
	
	public SckActionConnect(){
		super();
	}
	
	@Override
	public CBActionElement createNew(CBActionElement parent) {
		
		SckConnect connection = ModelCreationUtils.createDefaultSckConnection();
		
		// The following code is in charge of setting the appropriate connection 
		// display order
		connection.setRank(ModelLookupUtils.getAvailableConnectionRank(parent, connection));
		connection.setHandle(ModelLookupUtils.getAvailableConnectionHandle(parent));
		ModelLookupUtils.resetAllConnectionPositions(ModelLookupUtils.getLTTestFromElement(parent));
		
		return connection;
	}

	
}
