package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;

/**
 * Creates the element through the framework, then attaches it to the nearest connection before it
 * and refreshes its name.
 */
public class CommonTn3270ActionNew extends NewModelElementAction {
	@Override
	public CBActionElement createNewModelObject(IAddChangeContext context) {
		CBActionElement element = super.createNewModelObject(context);
		if(element instanceof SckConnectedAction) {
			SckConnectedAction connectedAction = (SckConnectedAction)element;
			// With no earlier connection, the new action is left without one.
			SckConnect connection = ModelLookupUtils.getFirstConnectionBefore(connectedAction);
			if(connection!=null) {
				connectedAction.setConnection(connection);
			}
		}
		if(element instanceof SckTestElement) {
			ModelTn3270UpdateUtils.updateModelObjectName((SckTestElement)element);
		}
		return element;
	}
}
