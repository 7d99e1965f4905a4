/*
 * Creates a C project with two test cases, add and other, and a harness that calls both. It then
 * adds an int parameter to add, saves it and runs TestCaseSynchronizer as a job for that parameter
 * change. The harness, read again afterwards, must still call both test cases, so the update
 * neither drops the call to the unchanged test case nor points it elsewhere.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestcaseFactory;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A saved change of a test case's parameters updates the calls of that test case in the project's
 * test harnesses, and only those.
 */
@Tag("eclipse")
class TestCaseSynchronizerTest {

	@Test
	void aParameterChangeLeavesTheCallsOfOtherTestCasesAlone() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SyncC");
		project.create(null);
		project.open(null);
		try {
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
			project.setDescription(description, null);
			for (String name : new String[] { "add", "other" }) {
				TestCase tc = ModelAccess.createTestCase(project.getFile(name + ".test_case"));
				tc.setName(name);
				tc.save();
				// Each test case is unloaded after saving, so the later reload of add reads it
				// from disk.
				tc.eResource().unload();
			}
			IFile add = project.getFile("add.test_case");
			IFile other = project.getFile("other.test_case");
			IFile suite = project.getFile("calls.test_harness");
			// The wizard helper writes calls.test_harness with calls to both files; the test stops
			// unless it reports true.
			assertTrue(NewTestSuiteWizard.createTestSuite(suite, CoreModel.getDefault().create(project), List.of(add, other), new NullProgressMonitor()));

			TestCase tc = (TestCase) ModelAccess.reload(add);
			TestCaseParameterDefinition p = TestcaseFactory.eINSTANCE.createTestCaseParameterDefinition();
			p.setName("n");
			// The int type is resolved against the project's C model, which exists because of the
			// C nature set above.
			p.setSymbol(TypeAccess.createSymbolForTypeName("int", CoreModel.getDefault().create(project)));
			// The id is read before the parameter joins the test case, and the returned value is
			// discarded.
			p.getId();
			tc.getParameters().add(p);
			tc.save();
			// The event names the changed test case and the PARAMETERS kind. schedule and then
			// join run the job and wait for it, so the harness is read only after the job ends.
			TestCaseSynchronizer job = new TestCaseSynchronizer(new TestCaseChangedEvent(tc, TestCaseChangedEvent.PARAMETERS));
			job.schedule();
			job.join();

			Set<IFile> called = new HashSet<IFile>();
			// Collects the file of each test case that the reloaded harness diagram calls,
			// skipping nodes of other kinds.
			for (Node n : ((TestSuite) ModelAccess.reload(suite)).getDiagram().getNode())
				if (n instanceof TestCaseCall)
					called.add(((TestCaseCall) n).getTestCase().getIFile());
			// Set equality requires that add is still called and that other is still called.
			assertEquals(Set.of(add, other), called);
		} finally {
			project.delete(true, true, null);
		}
	}
}
