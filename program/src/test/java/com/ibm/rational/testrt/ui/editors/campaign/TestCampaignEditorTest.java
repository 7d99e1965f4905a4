/*
 * Builds a C project holding a test case, a test harness that calls it and a campaign that calls
 * the harness. It then opens the campaign in its editor on the UI thread, turns off the build flag
 * of the call and saves. Reloading the campaign file afterwards checks that the change reached
 * disk. The project is kept in a field so that the after-each hook can close the editors and
 * delete it.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.testresource.TestCampaign;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The campaign editor opens a campaign that calls a test suite and saves an edit of its call.
 */
@Tag("eclipse")
class TestCampaignEditorTest {

	private IProject project;

	@AfterEach
	void deleteProject() throws Exception {
		// Editors are closed without saving, on the UI thread through syncExec, before the project
		// is deleted.
		Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
		project.delete(true, true, null);
	}

	@Test
	void theEditorOpensACampaignAndSavesAnEditOfItsCall() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("CampaignC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// The C nature gives the project a CDT model, which the harness creation below receives
		// through CoreModel.getDefault().create(project).
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		TestCase tc = ModelAccess.createTestCase(project.getFile("add.test_case"));
		tc.setName("add");
		tc.save();
		IFile suite = project.getFile("calls.test_harness");
		// The wizard's static helper writes calls.test_harness with a call to add.test_case, and
		// the test goes on only if it reports true.
		assertTrue(NewTestSuiteWizard.createTestSuite(suite, CoreModel.getDefault().create(project), List.of(project.getFile("add.test_case")), new NullProgressMonitor()));
		IFile file = project.getFile("all.test_suite");
		TestCampaign campaign = ModelAccess.createTestCampaign(file);
		campaign.setName("all");
		// The call refers to the harness as read back from its file, not to an object held in
		// memory.
		campaign.getCalls().add(ModelAccess.createTestSuiteCall((TestSuite) ModelAccess.reload(suite), "Default", false, null));
		campaign.save();

		// Assertion errors thrown inside syncExec happen on the UI thread, so they are stored here
		// and rethrown on the test thread after it returns.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				IEditorPart editor = IDE.openEditor(page, file, "com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor");
				assertTrue(editor instanceof TestCampaignEditor, String.valueOf(editor));
				TestCampaignEditor ed = (TestCampaignEditor) editor;
				// The test requires useTestSuite to accept the harness file before the call is
				// edited.
				assertTrue(ed.useTestSuite(List.of(suite)));
				ed.getTestCampaign().getCalls().get(0).setIsBuild(false);
				// The model is changed directly rather than through a widget, so the editor is
				// marked dirty by hand, and the save must then clear the flag.
				ed.setDirty(true);
				ed.doSave(new NullProgressMonitor());
				assertFalse(ed.isDirty());
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
		// Reading the file again checks what was written rather than the editor's model: one call,
		// build flag off, still pointing at the harness file.
		TestCampaign saved = (TestCampaign) ModelAccess.reload(file);
		assertEquals(1, saved.getCalls().size());
		assertFalse(saved.getCalls().get(0).getIsBuild());
		assertEquals(suite, saved.getCalls().get(0).getTestSuite().getIFile());
	}
}
