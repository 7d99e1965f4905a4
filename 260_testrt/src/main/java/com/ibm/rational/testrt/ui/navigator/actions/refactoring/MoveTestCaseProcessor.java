/*
 * Moves test case files and keeps test suites pointing at them. pause suspends the editors open on
 * the moved test cases and on the affected suites. moved tells each test case editor its new path,
 * then has each open suite editor rewrite its calls and marks it dirty. Finally it rewrites and
 * saves every affected suite that has no open editor.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Shell;

/**
 * Moves test cases (.test_case): their editors follow the files, and the test suites that call
 * them call them at their new paths.
 */
public class MoveTestCaseProcessor extends TestResourceMoveProcessor {
	private TestCaseRefactoringData refs;

	public MoveTestCaseProcessor(MoveResourcesData data, Shell shell) {
		super(data, shell);
		refs = new TestCaseRefactoringData(data.getResources(), shell);
	}

	protected void pause(TestResourceChange c) {
		for (IFile file : data.getResources())
			if (refs.getTestCaseEditor(file) != null)
				c.pauseEditor(refs.getTestCaseEditor(file));
		for (TestSuiteEditor ed : refs.getOpenedTestSuiteEditors().values())
			c.pauseEditor(ed);
	}

	protected void moved() {
		for (IFile file : data.getResources()) {
			TestCaseEditor ed = refs.getTestCaseEditor(file);
			if (ed != null)
				ed.moveTestCase(file, data.getNewPath(file), null);
		}
		for (TestSuiteEditor tse : refs.getOpenedTestSuiteEditors().values()) {
			tse.moveTestCases(data);
			tse.setDirty(true);
		}
		for (TestSuite ts : refs.getModifiedTestSuites()) {
			// A suite open in an editor was already updated through that editor above, so only
			// suites without one are rewritten and saved here.
			if (!refs.getOpenedTestSuiteEditors().containsKey(ts.getIFile())) {
				RefactoringHelper.moveTestCasesInTestSuite(ts, data);
				RefactoringHelper.save(ts);
			}
		}
	}
}
