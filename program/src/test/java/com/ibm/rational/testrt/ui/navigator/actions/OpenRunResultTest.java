/*
 * Builds a C project holding one test case, a suite that calls it and one saved run registered in
 * the project's run index. Then, on the UI thread, it opens the suite's editor, selects the run
 * file in the Project Explorer and fires a default-selection event on its tree item, as a double
 * click does. The checks: the editor's header goes from no run index to the run's path, the editor
 * becomes the active part, and no second editor opens. The project field ties the test to its
 * cleanup, which closes every editor before deleting the project.
 */
package com.ibm.rational.testrt.ui.navigator.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;
import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;

import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A test suite's run opened from the Project Explorer (a double click) while the suite's editor is
 * open: the editor shows that run and comes to the front.
 */
@Tag("eclipse")
class OpenRunResultTest {

	/**
	 * Kept for the cleanup, which deletes the project this test created.
	 */
	private IProject project;

	@AfterEach
	void deleteProject() throws Exception {
		// Every editor is closed without saving before the project goes, so the suite editor
		// opened by the test does not stay open on a deleted file.
		UiThread.run(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
		// Forced delete that also removes the project's contents on disk.
		project.delete(true, true, null);
	}

	@Test
	void aRunOpenedInTheProjectExplorerIsShownInItsSuitesEditor() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("OpenRunC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// The C nature makes this a C project; the suite creation below receives it as a C model
		// element through CoreModel.
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		IFile caseFile = project.getFile("add.test_case");
		TestCase tc = ModelAccess.createTestCase(caseFile);
		tc.setName("add");
		tc.setDiagram(DiagramFactory.eINSTANCE.createDiagram());
		tc.save();
		IFile suite = project.getFile("calls.test_harness");
		// Creates the suite with one call to the test case; a false result fails the test before
		// any UI step runs.
		assertTrue(NewTestSuiteWizard.createTestSuite(suite, CoreModel.getDefault().create(project), List.of(caseFile), new NullProgressMonitor()));
		IFile runFile = project.getFile("calls.1.test_results");
		Run run = ModelAccess.createRun(runFile);
		// The run records the suite by its portable full path, here
		// '/OpenRunC/calls.test_harness'.
		run.setTestSuitePath(suite.getFullPath().toPortableString());
		run.save();
		// Besides being saved to its own file, the run is added to the project's run index.
		RunAccess.addRunToRunIndex(RunService.getService().getRunIndex(project), run);

		UiThread.run(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// Opens the suite by the editor's explicit id; its header starts with no run index,
			// the baseline for the final check.
			TestSuiteEditor editor = (TestSuiteEditor) IDE.openEditor(page, suite, "com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor");
			assertNull(editor.getHeader().getTestSuiteRunIndex());

			// Shows the Project Explorer and reveals the run file in it, which selects the file's
			// tree item.
			CommonNavigator explorer = (CommonNavigator) page.showView(IPageLayout.ID_PROJECT_EXPLORER);
			explorer.selectReveal(new StructuredSelection(runFile));
			Tree tree = explorer.getCommonViewer().getTree();
			// Confirms that the selected item carries the run file itself before the double click
			// is simulated on it.
			assertEquals(runFile, tree.getSelection()[0].getData());
			Event doubleClick = new Event();
			doubleClick.item = tree.getSelection()[0];
			// SWT reports a double click as a DefaultSelection event on the item, so the
			// navigator's open handling runs as it would for the user.
			tree.notifyListeners(SWT.DefaultSelection, doubleClick);

			// The header now holds '/OpenRunC/calls.1.test_results'; the active part is the same
			// editor and only one editor reference exists, so the run was not opened in an editor
			// of its own.
			assertEquals(runFile.getFullPath().toPortableString(), editor.getHeader().getTestSuiteRunIndex().getRunPath());
			assertSame(editor, page.getActivePart());
			assertEquals(1, page.getEditorReferences().length);
		});
	}
}
