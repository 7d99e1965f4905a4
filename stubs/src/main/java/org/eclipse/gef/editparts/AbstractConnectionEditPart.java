/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the edit part of a connection between two nodes.
 */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.NodeEditPart;

public abstract class AbstractConnectionEditPart extends AbstractGraphicalEditPart implements ConnectionEditPart {

	private EditPart source;
	private EditPart target;

	@Override
	protected IFigure createFigure() {
		return new PolylineConnection();
	}

	public Connection getConnectionFigure() {
		return (Connection) getFigure();
	}

	public EditPart getSource() {
		return source;
	}

	public EditPart getTarget() {
		return target;
	}

	public void setSource(EditPart source) {
		this.source = source;
		refreshVisuals();
	}

	public void setTarget(EditPart target) {
		this.target = target;
		refreshVisuals();
	}

	/** Joins the figure to the anchors of its ends and puts it in the connection layer. */
	@Override
	protected void refreshVisuals() {
		if (!(getFigure() instanceof Connection)) return;
		Connection connection = (Connection) getFigure();
		if (source instanceof NodeEditPart) connection.setSourceAnchor(((NodeEditPart) source).getSourceConnectionAnchor(this));
		if (target instanceof NodeEditPart) connection.setTargetAnchor(((NodeEditPart) target).getTargetConnectionAnchor(this));
		IFigure layer = getLayer(LayerConstants.CONNECTION_LAYER);
		if (layer != null && connection.getParent() == null) layer.add(connection);
	}
}
