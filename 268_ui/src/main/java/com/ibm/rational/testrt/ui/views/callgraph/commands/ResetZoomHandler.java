/*
 * Resets the call graph's zoom when the reset zoom command fires, taking the view from the
 * evaluation context's active part variable and returning null.
 */
package com.ibm.rational.testrt.ui.views.callgraph.commands;

import com.ibm.rational.testrt.ui.commands.AbstractTestRTHandler;
import com.ibm.rational.testrt.ui.views.callgraph.CallgraphView;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;

/**
 * Handler for the CallGraph reset zoom command
 */ 
public class ResetZoomHandler extends AbstractTestRTHandler {

    public Object execute(IEvaluationContext context, IStructuredSelection selection) throws ExecutionException {
        // If the active part is not a CallgraphView, this cast throws ClassCastException.
        CallgraphView view = (CallgraphView)context.getVariable(IViewPart.class.getName());
        view.resetZoom();
        return null;
    }

}
