// Stand-in for the Hyades test log viewer: the form editor of an execution result (.execution file),
// whose pages the protocol's viewer adds. It hands out the verdict traversal of its result and
// reveals an event by selecting it.
package org.eclipse.hyades.test.ui.forms.editor;

import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.test.ui.forms.base.TestLogVerdictTraversalQuery;
import org.eclipse.jface.viewers.StructuredSelection;

public abstract class TestLogViewer extends BaseFormEditor {
	static {
		// the execution model, with its resource of .execution files, is registered before a file is read
		Common_TestprofilePackage.eINSTANCE.getNsURI();
	}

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
