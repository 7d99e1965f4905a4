package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.ui.socket.utils.ModelUpdateUtils;

/**
 * New connected actions get the nearest earlier connection, and every new socket element gets its
 * name updated.
 */
public class CommonSckActionNew extends NewModelElementAction {
	
	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context){
		CBActionElement element = super.createNewModelObject(context);
		if (element instanceof SckConnectedAction){
			SckConnectedAction connectedAction = (SckConnectedAction) element;
			// Scan before for first connection object and set its value to the connectedAction
			SckConnect connection = ModelLookupUtils.getFirstConnectionBefore(connectedAction);
			// With no earlier connection, the action stays without one.
			if( connection != null){
				connectedAction.setConnection(connection);
			}
		}
		if (element instanceof SckTestElement){
			ModelUpdateUtils.updateModelObjectName((SckTestElement) element);
		}
		return element;
	}

}
