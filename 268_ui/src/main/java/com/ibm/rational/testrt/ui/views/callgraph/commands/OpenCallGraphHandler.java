/*
 * Runs an OpenCallGraphAction for the open-call-graph command, building a new action on each call,
 * giving it the workbench window's active part and the command's selection, then returning null.
 */
package com.ibm.rational.testrt.ui.views.callgraph.commands;

import com.ibm.rational.testrt.ui.commands.AbstractTestRTHandler;
import com.ibm.rational.testrt.ui.views.callgraph.actions.OpenCallGraphAction;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * Handler for the open CallGraph command
 */ 
public class OpenCallGraphHandler extends AbstractTestRTHandler {

    public OpenCallGraphHandler() {
    }

    public Object execute(IEvaluationContext context, IStructuredSelection selection) throws ExecutionException {
        IWorkbench workbench = (IWorkbench)context.getVariable(IWorkbench.class.getName());
        OpenCallGraphAction action = new OpenCallGraphAction();
        // The action is given its part and selection before run, so it has its context when it
        // executes.
        action.setActivePart(null, workbench.getActiveWorkbenchWindow().getActivePage().getActivePart());
        action.selectionChanged(null, selection);
        action.run(null);
        return null;
    }

}
