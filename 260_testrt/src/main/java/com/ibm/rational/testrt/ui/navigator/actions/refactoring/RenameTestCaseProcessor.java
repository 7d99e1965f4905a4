/*
 * Renames a test case file. Before the move it pauses the test case's own editor and each open
 * test suite editor that refs reports. After the move, the own editor (or renameModel) takes the
 * new path, and open suite editors are updated in memory and marked dirty. The other modified
 * suites are changed and saved directly.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Shell;

/**
 * Renames a test case (.test_case): its editor follows the file, and the test suites that call
 * it call it under its new path.
 */
public class RenameTestCaseProcessor extends TestResourceRenameProcessor {
	private TestCaseRefactoringData refs;

	public RenameTestCaseProcessor(RenameFileData data, Shell shell) {
		super(data, shell);
		refs = new TestCaseRefactoringData((IFile) data.getResource(), shell);
	}

	protected void pause(TestResourceChange c) {
		IFile file = (IFile) data.getResource();
		if (refs.getTestCaseEditor(file) != null)
			c.pauseEditor(refs.getTestCaseEditor(file));
		for (TestSuiteEditor ed : refs.getOpenedTestSuiteEditors().values())
			c.pauseEditor(ed);
	}

	protected void renamed(IPath new_path) {
		IFile file = (IFile) data.getResource();
		TestCaseEditor ed = refs.getTestCaseEditor(file);
		if (ed != null)
			ed.moveTestCase(file, new_path, null);
		else
			RefactoringHelper.renameModel(new_path);
		// Open suite editors only change in memory, so marking them dirty leaves the save to the
		// user.
		for (TestSuiteEditor tse : refs.getOpenedTestSuiteEditors().values()) {
			tse.renameTestCase(file, new_path);
			tse.setDirty(true);
		}
		// Suites already open in an editor were updated just above and are skipped, so each suite
		// changes through one route only. The rest are changed on their model and saved at once.
		for (TestSuite ts : refs.getModifiedTestSuites()) {
			if (!refs.getOpenedTestSuiteEditors().containsKey(ts.getIFile())) {
				RefactoringHelper.renameTestCaseInTestSuite(ts, file, new_path);
				RefactoringHelper.save(ts);
			}
		}
	}
}
