// Stand-in for the Hyades test log viewer: the form editor of an execution result (.execution file),
// whose pages the protocol's viewer adds. It hands out the verdict traversal of its result and
// reveals an event by selecting it.
package org.eclipse.hyades.test.ui.forms.editor;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.test.ui.forms.base.TestLogVerdictTraversalQuery;
import org.eclipse.jface.viewers.StructuredSelection;

public abstract class TestLogViewer extends BaseFormEditor {
	private TestLogVerdictTraversalQuery verdictTraversal;

	/** @return the traversal of the verdicts of the result, made once */
	public Object getTestLogVerdictTraversal() {
		if (verdictTraversal == null && getEditorObject() instanceof TPFExecutionResult)
			verdictTraversal = new TestLogVerdictTraversalQuery((TPFExecutionResult) getEditorObject());
		return verdictTraversal;
	}

	/** Selects the event in the page that shows events. */
	public void selectReveal(TPFExecutionEvent event) {
		setSelection(new StructuredSelection(event));
	}
}
