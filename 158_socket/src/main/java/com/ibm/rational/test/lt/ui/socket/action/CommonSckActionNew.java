package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.ui.socket.utils.ModelUpdateUtils;

import java.util.List;

/**
 * New connected actions get the nearest earlier connection once placed, and every new socket
 * element gets its name updated.
 */
public class CommonSckActionNew extends NewModelElementAction {
	
	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context){
		CBActionElement element = super.createNewModelObject(context);
		// a connected action is connected and named once placed (addChildren)
		if (element instanceof SckTestElement && !(element instanceof SckConnectedAction)){
			updateModelObjectName((SckTestElement) element);
		}
		return element;
	}

	@Override
	protected AddChangeResult addChildren(IAddChangeContext context, List<CBActionElement> children){
		AddChangeResult result = super.addChildren(context, children);
		for (CBActionElement element : children) {
			if (element instanceof SckConnectedAction){
				SckConnectedAction connectedAction = (SckConnectedAction) element;
				// Scan before for first connection object and set its value to the connectedAction
				SckConnect connection = ModelLookupUtils.getFirstConnectionBefore(connectedAction);
				// With no earlier connection, the action stays without one.
				if( connection != null){
					connectedAction.setConnection(connection);
				}
				updateModelObjectName(connectedAction);
			}
		}
		return result;
	}

	/** Names the new element as its protocol's presentation does. */
	protected void updateModelObjectName(SckTestElement element) {
		ModelUpdateUtils.updateModelObjectName(element);
	}

}
