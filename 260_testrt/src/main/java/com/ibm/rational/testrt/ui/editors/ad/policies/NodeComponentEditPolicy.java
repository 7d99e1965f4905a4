/*
 * Gives activity nodes their delete command. Initial, InitBlock and Terminal nodes get none. Other
 * nodes are removed through a DeleteCommand built from the diagram part and the viewer's marker
 * registry, but only while the viewer's control holds keyboard focus.
 */
package com.ibm.rational.testrt.ui.editors.ad.policies;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.ui.editors.IMarkerRegistryProvider;
import com.ibm.rational.testrt.ui.editors.ad.commands.DeleteCommand;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramEditPart;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class NodeComponentEditPolicy extends ComponentEditPolicy {

	@Override
	protected Command createDeleteCommand(GroupRequest request) {

		DiagramEditPart ep_diagram = (DiagramEditPart)getHost().getParent();
		ActivityNode a_node = (ActivityNode)getHost().getModel();

		// These nodes get null, so delete is not available for them.
		if ((a_node instanceof Initial) || (a_node instanceof InitBlock) || (a_node instanceof Terminal)) {
			return null;
		} 

		// Only the first part in the request is used, to reach the viewer. An empty list makes
		// get(0) throw.
		EditPart part = (EditPart)request.getEditParts().get(0);
		if (part == null)
			return null;
		
		// Stays null when the viewer does not supply a marker registry, and the command is still
		// built with that null.
		IMarkerRegistry reg = null;
		
		if (part.getViewer() instanceof IMarkerRegistryProvider)
			reg = ((IMarkerRegistryProvider)part.getViewer()).getMarkerRegistry();
		
		// With focus elsewhere the node is not deleted and null is returned.
		if (part.getViewer().getControl().isFocusControl()) {
			DeleteCommand cmd = new DeleteCommand(reg, ep_diagram);
			cmd.setNode(a_node);
			return cmd;
		}
		return null;
	}

	@Override
	public Command getCommand(Request request) {
		return super.getCommand(request);
	}

	
}
