/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the policy of the connections of a node.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Routes the four connection request types to their abstract methods and returns null for others;
 * no feedback is drawn here, unlike GEF, which shows a dummy connection while dragging.
 */
public abstract class GraphicalNodeEditPolicy extends GraphicalEditPolicy {

	@Override
	public Command getCommand(Request request) {
		Object type = request.getType();
		if (RequestConstants.REQ_CONNECTION_START.equals(type)) return getConnectionCreateCommand((CreateConnectionRequest) request);
		if (RequestConstants.REQ_CONNECTION_END.equals(type)) return getConnectionCompleteCommand((CreateConnectionRequest) request);
		if (RequestConstants.REQ_RECONNECT_SOURCE.equals(type)) return getReconnectSourceCommand((ReconnectRequest) request);
		if (RequestConstants.REQ_RECONNECT_TARGET.equals(type)) return getReconnectTargetCommand((ReconnectRequest) request);
		return null;
	}

	protected abstract Command getConnectionCreateCommand(CreateConnectionRequest request);

	protected abstract Command getConnectionCompleteCommand(CreateConnectionRequest request);

	protected abstract Command getReconnectSourceCommand(ReconnectRequest request);

	protected abstract Command getReconnectTargetCommand(ReconnectRequest request);

	/** The line shown while a connection is drawn. */
	protected Connection createDummyConnection(Request request) {
		return new PolylineConnection();
	}

	protected IFigure getFeedbackLayer() {
		return getLayer(LayerConstants.SCALED_FEEDBACK_LAYER);
	}
}
