/*
 * Maps each call-graph model object to a new GEF edit part of the matching type and gives that
 * part its model. It also holds a reference to the view, which the shown code only stores and
 * returns.
 */
package com.ibm.rational.testrt.ui.views.callgraph.parts;

import com.ibm.rational.testrt.callgraph.core.model.Call;
import com.ibm.rational.testrt.callgraph.core.model.CallGraph;
import com.ibm.rational.testrt.callgraph.core.model.CycleNode;
import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;
import com.ibm.rational.testrt.callgraph.core.model.PassThroughNode;
import com.ibm.rational.testrt.ui.views.callgraph.CallgraphView;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * A factory for creating CallGraphEditPart objects.
 */
public class CallGraphEditPartFactory implements EditPartFactory {

	/**
	 * Null until setCallgraphView is called.
	 */
	private CallgraphView callgraphView;

	/* (non-Javadoc)
	 * @see org.eclipse.gef.EditPartFactory#createEditPart(org.eclipse.gef.EditPart, java.lang.Object)
	 */
	public EditPart createEditPart(EditPart context, Object model) {
      EditPart part = getPartForElement(model);
      part.setModel(model);
      return part;
	}

private EditPart getPartForElement(Object model) {
     if (model instanceof CallGraph)
         return new CallgraphEditPart();
     // If PassThroughNode or CycleNode are FunctionNode subtypes, they must be tested before
     // FunctionNode or they would get a FunctionEditPart.
     if (model instanceof PassThroughNode)
         return new PassThroughEditPart();
     if (model instanceof CycleNode)
         return new CycleEditPart();
     if (model instanceof FunctionNode)
         return new FunctionEditPart();
     if (model instanceof Call)
         return new LinkEditPart();
     // Any other model, null included, fails with an unchecked exception whose message appends the
     // class name, or null, to a fixed key.
     throw new RuntimeException("CallGraphEditpartFactory_Error" //$NON-NLS-1$
         + (model != null ? model.getClass().getName() : "null")); //$NON-NLS-1$
 }

	public void setCallgraphView(CallgraphView callgraphView) {
		this.callgraphView = callgraphView;
	}

	public CallgraphView getCallgraphView() {
		return callgraphView;
	}
}
