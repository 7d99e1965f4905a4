/*
 * Creates a new TN3270 connection for the editor. Its rank and handle are taken as the ones
 * available relative to the given parent, and resetAllConnectionPositions is then called on the
 * test that holds the parent before the connection is returned.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;

public class Tn3270ActionConnect extends AbstractTn3270Action {
	
	public Tn3270ActionConnect() {
		super();
	}

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		Tn3270Connect connection = ModelTn3270CreationUtils.createDefaultTn3270Connection();
		connection.setRank(ModelLookupUtils.getAvailableConnectionRank(parent,connection));
		connection.setHandle(ModelLookupUtils.getAvailableConnectionHandle(parent));
		ModelLookupUtils.resetAllConnectionPositions(ModelLookupUtils.getLTTestFromElement(parent));
		return connection;
	}

}
