/*
 * Root edit part of the call graph: it shows a CallGraph model on a freeform layer and takes the
 * model's functions as its children, so GEF builds one child part per function. While active it
 * listens to the model and refreshes its children and visuals on every property change. Its
 * policies remove the node, graphical-node and selection-feedback roles, refuse deletion of the
 * root and give no command for creation.
 */
package com.ibm.rational.testrt.ui.views.callgraph.parts;

import com.ibm.rational.testrt.callgraph.core.model.CallGraph;
import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;
import com.ibm.rational.testrt.callgraph.core.model.ModelElement;
import com.ibm.rational.testrt.ui.views.callgraph.preferences.UIPrefs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutAnimator;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * The Class CallgraphEditPart.
 */
public class CallgraphEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

    public void initializeLayout() {
    }

	/**
	 * Creates the figure for this edit part.
	 * 
	 * @return the figure
	 */
	@Override
	protected IFigure createFigure() {
		// A freeform layer and layout let children sit at any coordinates, including negative
		// ones.
		Figure	f = new FreeformLayer();
		f.setLayoutManager(new FreeformLayout());
		f.setBorder(new LineBorder(1));

		// The layout animator animates children moving to their new positions when the layout
		// changes.
		f.addLayoutListener(LayoutAnimator.getDefault());
		return f;
	}

	/**
	 * Container policy that creates nothing and orphans children with an empty command.
	 */
	private static class MyContainerEditPolicy extends ContainerEditPolicy {
		@Override
		protected Command getCreateCommand(CreateRequest request) {
			// Returning null means creation requests get no command from this policy.
			return null;
		}
		@Override
		public Command getOrphanChildrenCommand(GroupRequest request) {
			CompoundCommand result = new CompoundCommand("CallGraphEditPart_OrphanCommandLabel"); //$NON-NLS-1$
			// An empty compound unwraps to GEF's unexecutable command, so orphan requests are
			// refused.
			return result.unwrap();
		}
	}

	/**
	 * Installs the edit policies of this edit part.
	 */
	@Override
	protected void createEditPolicies() {
		// Installing null under a role removes any policy that role already had, such as one
		// installed by a superclass.
		installEditPolicy(EditPolicy.NODE_ROLE, null);
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, null);
		installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, null);
		// The root component policy refuses deletion of the root part.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		installEditPolicy("ContainerEditPolicy", new MyContainerEditPolicy()); //$NON-NLS-1$
	}

	/**
	 * Activate, and add this object as a PropertyChangeListener to the model object.
	 */
	@Override
	public void activate() {
		// The isActive guard keeps the listener from being added twice if activate runs again.
		if (!isActive())
			((ModelElement)getModel()).addPropertyChangeListener(this);
		super.activate();
	}

	/**
	 * Deactivate, and remove this object as a PropertyChangeListener from the model object.
	 */
	@Override
	public void deactivate() {
		if (isActive())
			((ModelElement)getModel()).removePropertyChangeListener(this);
		super.deactivate();
	}

	/** PropertyChangeListener. */
	public void propertyChange(PropertyChangeEvent evt) {
		// Any property change refreshes children and visuals, whichever property fired.
		refresh();
	}

	/**
	 * @return the model children
	 */
	@SuppressWarnings("unchecked")
	protected List<FunctionNode> getModelChildren() {
		// The cast assumes the model is a CallGraph, as the factory pairs it with this part.
		CallGraph model = (CallGraph) getModel();
		return model.getFunctions();
	}

	public void setStyle(){
		
	}
	public void setStyleOnSelection(){
		List<?> c = getChildren();
		for (Object obj : c) {
			if(obj instanceof FunctionEditPart){
				FunctionEditPart ep=(FunctionEditPart)obj;
				if(ep.getFigure().getForegroundColor().equals(UIPrefs.getColor("selectionFgCgColor",null))){ //$NON-NLS-1$
					
				}
			}
		}
	}
}
