/*
 * Converts socket traffic into TN3270 content in a second test. For each selected connection,
 * every action that refers to it is collected and handed to a new helper bound to newTest and that
 * connection, and the helper does the building.
 */
package com.ibm.rational.test.lt.tn3270.testgen.testgen;

import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.List;

public final class Tn3270UpgradeFromSocketToTn3270 
{
	public static final void UpgradeFromSocket(LTTest test, LTTest newTest, List<SckConnect> selectedConnections) 
	{
		// traverse the connections and their sends/receives, and identify telnet negotiation and sub-negotiations
		for(SckConnect connection : selectedConnections)
		{
			Tn3270UpgradeConnectionHelper helper = new Tn3270UpgradeConnectionHelper(newTest, connection);
			List <SckConnectedAction> connectedActions = ModelLookupUtils.getAllReferencesToConnection(connection);
			helper.createFromConnectedActions(connectedActions);
		}
	}
}
