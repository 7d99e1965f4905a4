/*
 * Chooses a process context for a test suite editor by the type of its editor extension. Load test
 * editors map to test.editor and schedule editors map to schedule.editor. Datapool editors are
 * handed to the static lookup in DatapoolAdvisor, and any other extension gives null.
 */
package com.ibm.rational.test.lt.process;

import com.ibm.process.context.IProcessContext;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditorExtension;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditorExtension;

import org.eclipse.hyades.test.ui.internal.editor.TestSuiteEditorPart;
import org.eclipse.hyades.test.ui.internal.editor.extension.DatapoolEditorExtension;
import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 
 * Test Editor Advisor
 * 
 */
public class TestEditorAdvisor extends AbstractRptProcessContextProvider {
	private static final String TEST_EDITOR_CONTEXT = "test.editor";
	private static final String SCHEDULE_EDITOR_CONTEXT = "schedule.editor";

	public TestEditorAdvisor() {
	}

	protected IProcessContext doProcess(IWorkbenchPart part, ISelection sel) {
		// The part must be a TestSuiteEditorPart, or the cast throws ClassCastException. A null
		// part throws NullPointerException on the next line.
		TestSuiteEditorPart testEditor = (TestSuiteEditorPart) part;
		IEditorExtension ee = testEditor.getEditorExtension();
		if (ee instanceof LoadTestEditorExtension)
			return RptProcessContextBundle.getContext(TEST_EDITOR_CONTEXT);
		else if (ee instanceof ScheduleEditorExtension)
			return RptProcessContextBundle.getContext(SCHEDULE_EDITOR_CONTEXT);
		else if (ee instanceof DatapoolEditorExtension)
			return getDatapoolEditorContext(sel);
		// Also reached when getEditorExtension returns null, since instanceof is false for null.
		return null;
	}

	IProcessContext getDatapoolEditorContext(ISelection sel) {
		return DatapoolAdvisor.getDatapoolEditorContext(sel);
	}

}
