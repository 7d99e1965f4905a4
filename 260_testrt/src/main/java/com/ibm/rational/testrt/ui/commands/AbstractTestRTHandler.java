/*
 * Adapts Eclipse command execution to a selection-based callback. The final
 * execute(ExecutionEvent) takes the evaluation context and asks getCurrentSelection for the
 * current object. It calls the subclass's execute only when that object is an
 * IStructuredSelection; otherwise nothing runs and null is returned.
 */
package com.ibm.rational.testrt.ui.commands;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Handler based on StructuredSelection
 */
abstract public class AbstractTestRTHandler extends
	AbstractHandler {

    protected Object getCurrentSelection(IEvaluationContext context) {
	Object object = context.getVariable("activeMenuEditorInput");
	// Falls back in a fixed order: menu editor input, then menu selection, then the plain
	// selection variable. A null or undefined value moves on to the next one.
	if (object == null  || object == IEvaluationContext.UNDEFINED_VARIABLE ) {
	  object = context.getVariable("activeMenuSelection");
	  if (object == null  || object == IEvaluationContext.UNDEFINED_VARIABLE)
	    object = context.getVariable("selection");
	}
	return object;
    }
 
    /**
     * Return null.
     */
    abstract public Object execute(IEvaluationContext context,
	    IStructuredSelection selection) throws ExecutionException;

    /* (non-Javadoc)
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    final public Object execute(ExecutionEvent event) throws ExecutionException {
	Object value = event.getApplicationContext();
	if (value instanceof IEvaluationContext) {
	    IEvaluationContext applicationContext = (IEvaluationContext) value;
            value = getCurrentSelection(applicationContext);
	    if (value instanceof IStructuredSelection) {
		IStructuredSelection selection = (IStructuredSelection) value;
		return execute(applicationContext, selection);
	    }
	}
	// Null is also returned when the application context is not an IEvaluationContext.
	return null;
    }
}
