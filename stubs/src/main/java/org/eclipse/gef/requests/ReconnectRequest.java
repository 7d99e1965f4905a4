/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the request to move an end of a connection.
 */
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;

public class ReconnectRequest extends Request implements DropRequest {

	private ConnectionEditPart connection;
	private EditPart target;
	private Point location;

	public ReconnectRequest() {
	}

	public ReconnectRequest(Object type) {
		super(type);
	}

	public ConnectionEditPart getConnectionEditPart() {
		return connection;
	}

	public void setConnectionEditPart(ConnectionEditPart connection) {
		this.connection = connection;
	}

	public EditPart getTarget() {
		return target;
	}

	public void setTargetEditPart(EditPart target) {
		this.target = target;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
}
