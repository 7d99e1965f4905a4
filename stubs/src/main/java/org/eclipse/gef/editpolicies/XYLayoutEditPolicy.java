/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the policy of a layout by rectangles.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public abstract class XYLayoutEditPolicy extends LayoutEditPolicy {

	private XYLayout layout;

	public void setXyLayout(XYLayout layout) {
		this.layout = layout;
	}

	protected XYLayout getXYLayout() {
		return layout;
	}

	@Override
	public Command getCommand(Request request) {
		return RequestConstants.REQ_CREATE.equals(request.getType()) ? getCreateCommand((CreateRequest) request) : null;
	}

	protected abstract Command getCreateCommand(CreateRequest request);

	protected abstract Command createChangeConstraintCommand(EditPart child, Object constraint);

	/** The rectangle of a new child: at the request's location, of its size (-1 for the child's own). */
	protected Object getConstraintFor(CreateRequest request) {
		Point location = request.getLocation() == null ? new Point() : request.getLocation();
		Dimension size = request.getSize() == null ? new Dimension(-1, -1) : request.getSize();
		return new Rectangle(location, size);
	}
}
