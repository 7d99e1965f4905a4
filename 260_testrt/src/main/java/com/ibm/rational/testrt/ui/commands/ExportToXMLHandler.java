/*
 * Runs a fresh ExportToXMLAction on the structured selection by passing it through
 * selectionChanged with a null action, then calling run with null; the handler always returns
 * null.
 */
package com.ibm.rational.testrt.ui.commands;

import com.ibm.rational.testrt.test.ui.actions.ExportToXMLAction;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ExportToXMLHandler extends AbstractTestRTHandler {

    public Object execute(IEvaluationContext context, IStructuredSelection selection) throws ExecutionException {
	ExportToXMLAction action = new ExportToXMLAction();
	action.selectionChanged(null, selection);
	action.run(null);
	return null;
    }

}
