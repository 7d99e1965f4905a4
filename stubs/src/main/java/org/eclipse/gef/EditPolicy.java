/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a part of an edit part's behaviour, by its role.
 */
package org.eclipse.gef;

import org.eclipse.gef.commands.Command;

public interface EditPolicy {
	String COMPONENT_ROLE = "ComponentEditPolicy";
	String CONNECTION_ROLE = "ConnectionEditPolicy";
	String CONNECTION_ENDPOINTS_ROLE = "Connection Endpoint Policy";
	String CONTAINER_ROLE = "ContainerEditPolicy";
	String GRAPHICAL_NODE_ROLE = "GraphicalNodeEditPolicy";
	String NODE_ROLE = "NodeEditPolicy";
	String LAYOUT_ROLE = "LayoutEditPolicy";
	String PRIMARY_DRAG_ROLE = "PrimaryDrag Policy";
	String SELECTION_FEEDBACK_ROLE = "Selection Feedback";

	EditPart getHost();

	void setHost(EditPart host);

	/** The command that carries the request out on the host; null when this policy has none. */
	Command getCommand(Request request);

	void activate();

	void deactivate();
}
