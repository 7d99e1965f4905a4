package com.ibm.rational.common.test.editor.framework.jobs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Checks every element of an editor's test with the error checker of its type, then refreshes
 * the editor so that the elements in error show it.
 */
public class ErrorCheckerJob extends TestModifyingJob {

	private CBActionElement input;

	public ErrorCheckerJob(TestEditor editor) {
		super(editor, Display.getDefault(), TestEditorPlugin.getString("Job.ErrorChecker")); //$NON-NLS-1$
		setSystem(true);
	}

	/** Checks only the element and what it holds, rather than the whole test. */
	public void setInput(CBActionElement input) {
		this.input = input;
	}

	public IStatus runInUIThread(IProgressMonitor monitor) {
		TestEditor editor = getEditor();
		if (editor.getTest() == null)
			return Status.OK_STATUS;
		List<CBActionElement> todo = new ArrayList<CBActionElement>();
		todo.add(input != null ? input : editor.getTest());
		while (!todo.isEmpty()) {
			if (monitor.isCanceled())
				return Status.CANCEL_STATUS;
			CBActionElement e = todo.remove(0);
			ITestEditorExtensionContext ctx = editor.getProviders(e);
			ModelErrorChecker checker = ctx == null ? null : ctx.getErrorChecker();
			if (checker != null)
				checker.hasErrors(e);
			todo.addAll(e.getChildren());
		}
		editor.refresh();
		return Status.OK_STATUS;
	}
}
