/*
 * Sets up a C project with two test cases, 'add' and 'other', and a suite calling 'add', then
 * renames 'add' with the rename processor run as a full refactoring on the UI thread. One test
 * renames to a free name and checks that the old file is gone, the new one exists and the reloaded
 * suite's call points at the new file and name. The other renames onto 'other' and expects a fatal
 * status with file and call unchanged. rename returns the condition status or rethrows whatever
 * the UI thread threw as an AssertionError.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Renaming a test case through its refactoring: the file takes the new name and the test suites
 * that call it call it under that name; a name that another file holds is refused.
 */
@Tag("eclipse")
class TestResourceRefactoringTest {

	/**
	 * Set anew before each test; the cleanup deletes the project with all its files.
	 */
	private IProject project;
	private IFile testCase;
	private IFile suite;

	@BeforeEach
	void createSuite() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("RefactorC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		// 'other' is saved only so that its file holds the name the second test tries to take.
		for (String name : new String[] { "add", "other" }) {
			TestCase tc = ModelAccess.createTestCase(project.getFile(name + ".test_case"));
			tc.setName(name);
			tc.save();
			// Unloading drops the in-memory model after the save, so later reads of the file start
			// from what was saved.
			tc.eResource().unload();
		}
		testCase = project.getFile("add.test_case");
		suite = project.getFile("calls.test_harness");
		// The suite calls only 'add'; a false result fails the setup.
		assertTrue(NewTestSuiteWizard.createTestSuite(suite, CoreModel.getDefault().create(project), List.of(testCase), new NullProgressMonitor()));
	}

	@AfterEach
	void deleteProject() throws Exception {
		project.delete(true, true, null);
	}

	/** Runs the rename to the given name; the status of its conditions. */
	private static RefactoringStatus rename(IFile file, String name) {
		// Holds either the condition status or the throwable, since a failure on the UI thread
		// cannot propagate to this thread by itself.
		AtomicReference<Object> result = new AtomicReference<Object>();
		Display.getDefault().syncExec(() -> {
			// The processor gets a fresh shell, disposed in the finally block whether the rename
			// succeeds or throws.
			Shell shell = new Shell(Display.getDefault());
			try {
				// The data takes the file and its extension; the new name is given without it, so
				// 'sum' yields 'sum.test_case'.
				RenameFileData data = new RenameFileData(file, "test_case");
				data.setNewName(name);
				RenameTestCaseProcessor processor = new RenameTestCaseProcessor(data, shell);
				// With ALL_CONDITIONS both initial and final conditions are checked first, and a
				// fatal status keeps the change from being performed.
				PerformRefactoringOperation op = new PerformRefactoringOperation(new ProcessorBasedRefactoring(processor),
						CheckConditionsOperation.ALL_CONDITIONS);
				op.run(new NullProgressMonitor());
				// Called after the operation has run and before its status is read; an exception
				// thrown earlier skips it and goes straight to the catch.
				processor.restoreResourceChangeListeners();
				result.set(op.getConditionStatus());
			} catch (Throwable t) {
				result.set(t);
			} finally {
				shell.dispose();
			}
		});
		// A throwable from the UI thread becomes an AssertionError here, so the test fails with
		// the original cause attached.
		if (result.get() instanceof Throwable)
			throw new AssertionError((Throwable) result.get());
		return (RefactoringStatus) result.get();
	}

	/**
	 * Reloads the suite from disk and returns the test case of the first call node in its diagram,
	 * or null if the diagram has no call.
	 */
	private TestCase calledTestCase() throws Exception {
		TestSuite ts = (TestSuite) ModelAccess.reload(suite);
		for (Node n : ts.getDiagram().getNode())
			if (n instanceof TestCaseCall)
				return ((TestCaseCall) n).getTestCase();
		return null;
	}

	@Test
	void aRenamedTestCaseIsCalledUnderItsNewName() throws Exception {
		// A rename to 'sum' must raise no fatal error, remove 'add.test_case' and create
		// 'sum.test_case'.
		assertFalse(rename(testCase, "sum").hasFatalError());
		assertFalse(testCase.exists());
		IFile renamed = project.getFile("sum.test_case");
		assertTrue(renamed.exists());
		TestCase called = calledTestCase();
		// The suite's call must now reference the renamed file and carry the new test case name.
		assertEquals(renamed, called.getIFile());
		assertEquals("sum", called.getName());
	}

	@Test
	void aNameThatAnotherTestCaseHoldsIsRefused() throws Exception {
		// 'other.test_case' already exists, so the status is fatal and the file keeps its old name
		// while the suite still calls it.
		assertTrue(rename(testCase, "other").hasFatalError());
		assertTrue(testCase.exists());
		assertEquals(testCase, calledTestCase().getIFile());
	}
}
