/*
 * Runs a fresh CreateTestSuiteAction on the structured selection by passing it through
 * selectionChanged with a null action, then calling run with null; the handler always returns
 * null.
 */
package com.ibm.rational.testrt.ui.commands;

import com.ibm.rational.testrt.test.ui.actions.CreateTestSuiteAction;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CreateTestHarnessHandler extends AbstractTestRTHandler {

    public Object execute(IEvaluationContext context, IStructuredSelection selection) throws ExecutionException {
	CreateTestSuiteAction action = new CreateTestSuiteAction();
	action.selectionChanged(null, selection);
	action.run(null);
	return null;
    }

}
