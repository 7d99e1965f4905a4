package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;

import java.util.List;

/**
 * Creates the element through the framework; once placed, a connected action is attached to the
 * nearest connection before it. Each new element's name is refreshed.
 */
public class CommonTn3270ActionNew extends NewModelElementAction {
	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context) {
		CBActionElement element = super.createNewModelObject(context);
		// a connected action is connected and named once placed (addChildren)
		if(element instanceof SckTestElement && !(element instanceof SckConnectedAction)) {
			ModelTn3270UpdateUtils.updateModelObjectName((SckTestElement)element);
		}
		return element;
	}

	@Override
	protected AddChangeResult addChildren(IAddChangeContext context, List<CBActionElement> children) {
		AddChangeResult result = super.addChildren(context, children);
		for (CBActionElement element : children) {
			if(element instanceof SckConnectedAction) {
				SckConnectedAction connectedAction = (SckConnectedAction)element;
				// With no earlier connection, the new action is left without one.
				SckConnect connection = ModelLookupUtils.getFirstConnectionBefore(connectedAction);
				if(connection!=null) {
					connectedAction.setConnection(connection);
				}
				ModelTn3270UpdateUtils.updateModelObjectName(connectedAction);
			}
		}
		return result;
	}
}
