/*
 * Draws one Call between two function parts as an antialiased polyline routed through the model's
 * bendpoints. Two booleans, hidden and selected, drive setStyle, which picks the colour and line
 * width, with hidden taking precedence. FunctionEditPart changes them through hide, include,
 * select and unselect. While active the part listens to its Call and refreshes on any change, and
 * a REQ_OPEN request opens the source file at the call expression's line.
 */
package com.ibm.rational.testrt.ui.views.callgraph.parts;

import com.ibm.rational.testrt.callgraph.core.model.Call;
import com.ibm.rational.testrt.callgraph.core.model.ModelElement;
import com.ibm.rational.testrt.callgraph.core.model.PassThroughNode;
import com.ibm.rational.testrt.ui.views.callgraph.actions.OpenSourceFileAction;
import com.ibm.rational.testrt.ui.views.callgraph.preferences.UIPrefs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class LinkEditPart extends AbstractConnectionEditPart
		implements PropertyChangeListener {
	private boolean selected = false;
	private boolean hidden = false;

	/**
	 * Create EditPolicy. 
	 */
	@Override
	protected void createEditPolicies() {
		// The endpoint policy gives the connection its endpoint handles when it is selected.
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
	}

	@Override
	public void activate() {
		// The listener is added only on the first activation, before super.activate marks the part
		// active.
		if (!isActive()) {
			((ModelElement) getModel()).addPropertyChangeListener(this);
		}
		super.activate();
	}

	@Override
	public void deactivate() {
		if (isActive()) {
			((ModelElement) getModel()).removePropertyChangeListener(this);
		}
		super.deactivate();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		refresh();
	}

	/**
	 * Sets the routing constraint of the connection from the bendpoints
	 * of the model object.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void refreshVisuals() {
		Connection connection = (Connection) getFigure();
		Call linkElt = (Call) getModel();
		// The model's bendpoints become the routing constraint that the connection's router
		// follows.
		List<Bendpoint> bendPoints = linkElt.getBendPoints();
		connection.setRoutingConstraint(bendPoints);
	}

	/**
	 * Create a custom figure for this part.
	 */
	@Override
	protected IFigure createFigure() {
		PolylineConnection connection = new PolylineConnection() {
			@Override
			protected void outlineShape(Graphics g) {
				// Antialiasing is switched on before the inherited outline is drawn, so the line
				// is drawn smoothed.
				g.setAntialias(SWT.ON);
				super.outlineShape(g);
			}
		};

		// setFigure runs before setStyle, because setStyle reads getFigure, and getFigure would
		// otherwise create the figure again.
		setFigure(connection);
		setStyle();
		return connection;
	}

	private void setStyle() {
		PolylineConnection connection = (PolylineConnection) getFigure();
		connection.setLineWidth(1);
		// Hidden wins over selected. A hidden link is painted in the list background colour and
		// also made invisible.
		if (isHidden()) {
			connection.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		} else if (isSelected()) {
			connection.setLineWidth(UIPrefs.GetInt("selectionLineW")); //$NON-NLS-1$
			connection.setForegroundColor(UIPrefs.getColor("selectionFgCgColor", null)); //$NON-NLS-1$
		} else {
			connection.setForegroundColor(UIPrefs.getColor("FgCgColor", null)); //$NON-NLS-1$
		}
		connection.setVisible(!isHidden());
		// Attaches draw2d's shared RoutingAnimator so route changes are animated.
		connection.addRoutingListener(RoutingAnimator.getDefault());
		boolean z = ((Call) getModel()).getTarget() instanceof PassThroughNode;
	}

	public void unselect() {
		selected = false;
		setStyle();
	}

	public void select() {
		selected = true;
		setStyle();

	}

	public void include() {
		hidden = false;
		setStyle();
	}

	public void hide() {
		hidden = true;
		setStyle();
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public void performRequest(Request req) {
		if (req.getType().equals(RequestConstants.REQ_OPEN)) {
			OpenSourceFileAction open = new OpenSourceFileAction();
			Call c = (Call) getModel();
			IASTFunctionCallExpression cexpr = c.getCallExpression();
			// Only the file and starting line are passed here. FunctionEditPart's open also passes
			// offset and length.
			IASTFileLocation loc = cexpr.getFileLocation();
			open.setFile(loc.getFileName());
			open.setLine(loc.getStartingLineNumber());
			open.run(null);

		}
	}
}
