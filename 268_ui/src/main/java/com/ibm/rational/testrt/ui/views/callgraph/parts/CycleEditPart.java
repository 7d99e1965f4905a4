/*
 * Edit part for a cycle node: it draws the node as a LabelFigure labelled with the name of the
 * node's target. The outline is dashed when the model's dash property is set, and the tooltip is
 * built from the node's prototype. It inherits function-part behaviour but removes the node,
 * graphical-node and selection-feedback policies, refreshes on any model property change, and
 * places its figure at the node's constraint. setStyle chooses colours, line width and visibility
 * from the selected, highlighted and hidden states.
 */
package com.ibm.rational.testrt.ui.views.callgraph.parts;

import com.ibm.rational.testrt.callgraph.core.model.CycleNode;
import com.ibm.rational.testrt.callgraph.core.model.ModelElement;
import com.ibm.rational.testrt.ui.views.callgraph.MSG;
import com.ibm.rational.testrt.ui.views.callgraph.figures.LabelFigure;
import com.ibm.rational.testrt.ui.views.callgraph.preferences.UIPrefs;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * The Class CycleEditPart.
 */
public class CycleEditPart extends FunctionEditPart {

	/**
	 * Gets the cast model as {@link CycleNode}.
	 * 
	 * @return the model as CycleNode
	 */
	@Override
	public CycleNode getNode() {
		return (CycleNode) getModel();
	}

	/**
	 * Creates the figure for this edit part.
	 * 
	 * @return the figure
	 */
	@Override
	protected IFigure createFigure() {
		// The dash property is read only once, when the figure is built, so a later change does
		// not alter the outline until the figure is created again.
		String c = (String) ((ModelElement)getModel()).getProperty("dash"); //$NON-NLS-1$
		Shape rect = new LabelFigure() {
			@Override
			protected void outlineShape(Graphics graphics) {
				graphics.setAntialias(SWT.ON);
				if("dash".equals(c)){ //$NON-NLS-1$
					graphics.setLineStyle(Graphics.LINE_DASH);
				}
				// The line style is set before calling super, so the dashed style applies to both
				// polygons.
				super.outlineShape(graphics);
			}
			public IFigure getToolTip() {
				Label l = new Label();
				// The tooltip is rebuilt on each request, so it shows the current prototype; a
				// null result becomes an empty label.
				String txt= NLS.bind(MSG.CYCLE_TO_FUNCTION, getNode().getPrototype());
				l.setText(txt!=null?txt:"");  //$NON-NLS-1$    
				return l;
			}
		};
		// The figure is set before setStyle runs; otherwise getFigure in setStyle would find no
		// figure and call createFigure again.
		setFigure(rect);
		CycleNode node = (CycleNode) getModel();
		Label label = new Label(node.getTargetNode().getName());
		rect.setLayoutManager(new BorderLayout());
		// The label is the figure's first child, which setStyle reaches at index 0.
		rect.add(label, BorderLayout.CENTER);

		setStyle();
		return rect;
	}

	/**
	 * Installs the edit policies of this edit part.
	 */
	@Override
	protected void createEditPolicies() {
	    installEditPolicy(EditPolicy.NODE_ROLE, null);
	    installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, null);
	    installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, null);
	}

	/**
	 * Activate, and add this object as a PropertyChangeListener to the model object.
	 */
	@Override
	public void activate() {
		if (!isActive())
			((ModelElement) getModel()).addPropertyChangeListener(this);
		super.activate();
	}

	/**
	 * Deactivate, and remove this object as a PropertyChangeListener from the model object.
	 */
	@Override
	public void deactivate() {
		if (isActive())
			((ModelElement) getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}

	/**
	 * PropertyChangeListener.
	 * 
	 * @param evt
	 *            the event
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		refresh();
	}

	/**
	 * Refresh visuals.
	 */
	@Override
	protected void refreshVisuals() {
		// The node's constraint is copied, so the parent layout never shares the model's
		// rectangle.
		Rectangle bounds = new Rectangle(getNode().getConstraint());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), bounds);
	}

	@Override
	public void setStyle() {
		IFigure f = getFigure();
		if (f instanceof LabelFigure) {
			LabelFigure rr = (LabelFigure) f;
			// Selection is checked first, then highlight, then hidden, so a selected node gets the
			// selection colour even if it is also hidden; the visibility lines below still hide
			// it.
			if(isSelected()){
				rr.setForegroundColor(UIPrefs.getColor("selectionFgCgColor", null));		 //$NON-NLS-1$
				rr.setLineWidth(2);
			}
			else if(isHighlighted()){
				rr.setForegroundColor(UIPrefs.getColor("selectionFgCgColor", null));		 //$NON-NLS-1$
				rr.setLineWidth(2);	
			}
			else if(isHidden()){
				// The hidden state paints the outline and label in the list background colour with
				// line width 0.
				rr.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				rr.setLineWidth(0);
				((IFigure)rr.getChildren().get(0)).setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			}
			else{
				// Only the plain state sets the background colour, so other states keep the
				// background they already had.
				rr.setBackgroundColor(UIPrefs.getColor("BgCgColor",null)); //$NON-NLS-1$
				rr.setForegroundColor(UIPrefs.getColor("FgCgColor", null));		 //$NON-NLS-1$
				((IFigure)rr.getChildren().get(0)).setForegroundColor(UIPrefs.getColor("TxtCgColor", null)); //$NON-NLS-1$
				rr.setLineWidth(1);
			}
			// Visibility of the figure and its label is set after every branch, from the hidden
			// state alone.
			rr.setVisible(!isHidden());
			((IFigure)rr.getChildren().get(0)).setVisible(!isHidden());
		}
	}
}
