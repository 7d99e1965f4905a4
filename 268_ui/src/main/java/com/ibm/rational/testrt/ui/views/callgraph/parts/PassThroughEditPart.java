/*
 * Draws a pass-through node as an anti-aliased horizontal line across the middle of the node's
 * constraint rectangle, and sets its width and color from the hidden, selected and highlighted
 * state it inherits from FunctionEditPart. createFigure builds the line and styles it,
 * refreshVisuals places its endpoints from the model, and setStyle picks colors from UIPrefs. Stub
 * queries report nothing stubbed, and include only restyles.
 */
package com.ibm.rational.testrt.ui.views.callgraph.parts;

import com.ibm.rational.testrt.callgraph.core.model.PassThroughNode;
import com.ibm.rational.testrt.ui.views.callgraph.preferences.UIPrefs;

import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class PassThroughEditPart extends FunctionEditPart {

	@Override
	protected IFigure createFigure() {
		Polyline connection = new Polyline() {
			@Override
			protected void outlineShape(Graphics g) {
				g.setAntialias(SWT.ON);
				super.outlineShape(g);
			}
		};
		setFigure(connection);
		// setStyle reads the figure back through getFigure, so setFigure must come first.
		setStyle(); 
		return connection;
	}

	/**
	 * Pass-through nodes install no edit policies.
	 */
	@Override
	protected void createEditPolicies() {}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		Polyline connection = (Polyline) getFigure();
		PassThroughNode linkElt = (PassThroughNode)getModel();
		Rectangle rect = linkElt.getConstraint();
		// Both endpoints share the rectangle's vertical middle; a constraint of (10, 20, 40, 8)
		// gives a line from (10, 24) to (50, 24).
		connection.setStart(new Point(rect.x, rect.y + rect.height / 2));
		connection.setEnd(new Point(rect.x + rect.width, rect.y + rect.height / 2));
	}

	@Override
	protected void setStyle() {
		Polyline connection = (Polyline) getFigure();
		// A hidden line is painted in the list background color and given the node's bounds, then
		// returns early, so the visibility call below is skipped.
		if (isHidden()) {
			connection.setLineWidth(1);
			connection.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			connection.setBounds(new Rectangle(getNode().getConstraint()));
			return;
		} else if (isSelected() || isHighlighted()) {
			// Selected and highlighted lines share the selection width and color; the highlight
			// color keys are not read here.
			connection.setLineWidth(UIPrefs.GetInt(UIPrefs.CG_LINE_SELECTION));
			connection.setForegroundColor(UIPrefs.getColor(UIPrefs.CG_FG_SELECTION, null));
		} else {
			connection.setLineWidth(1);
			connection.setForegroundColor(UIPrefs.getColor(UIPrefs.CG_FG_NODE, null));
		}
		connection.setVisible(!isHidden());
	}
	
	@Override
	public Set<FunctionEditPart> getStub() {
		// Returns null rather than an empty set, so callers must check for null.
		return null ;
	}

	@Override
	public boolean isStubbed() {
		return false ;
	}

	@Override
	public void stub() {}

	@Override
	public void include() {
		setStyle() ;
	}

	@Override
	public Set<FunctionEditPart> getAllStub(boolean isFirst) {
		return null ;
	}

	@Override
	public Set<FunctionEditPart> getAllInclude(ICProject project) {
		return null ;
	}

}
