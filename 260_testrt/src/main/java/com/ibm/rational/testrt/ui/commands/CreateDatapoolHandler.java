/*
 * Runs a fresh CreateDatapoolAction on the structured selection by passing it through
 * selectionChanged with a null action, then calling run with null; the handler always returns
 * null.
 */
package com.ibm.rational.testrt.ui.commands;

import com.ibm.rational.testrt.test.ui.actions.CreateDatapoolAction;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CreateDatapoolHandler extends AbstractTestRTHandler {

    public Object execute(IEvaluationContext context, IStructuredSelection selection) throws ExecutionException {
	CreateDatapoolAction action = new CreateDatapoolAction();
	action.selectionChanged(null, selection);
	action.run(null);
	return null;
    }

}
