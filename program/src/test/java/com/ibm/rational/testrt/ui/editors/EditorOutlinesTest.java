/*
 * Checks that the Outline view follows the active test suite, test case or test campaign editor,
 * and that it shows their content. Each test first builds a C project with a test case named "add"
 * and a harness that calls it. The project is kept in a field so that the after-each step can
 * close all editors without saving and delete it. The second test also writes a run in which that
 * call failed and adds it to the run index. It selects that run in the suite editor's header, then
 * polls the outline until the call's label shows the failed mark. Outline items are gathered as
 * flat text lists by a recursive walk of the tree.
 */
package com.ibm.rational.testrt.ui.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.run.RunFactory;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.RunService;
import com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditorOutline;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditorOutline;
import com.ibm.rational.testrt.ui.editors.testsuite.TSMSG;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditorOutline;
import com.ibm.rational.testrt.ui.wizards.testsuite.NewTestSuiteWizard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Outline view shows the page of the test case, test suite and test campaign editors.
 */
@Tag("eclipse")
class EditorOutlinesTest {

	/**
	 * Set by createSuiteCallingATestCase and removed after each test.
	 */
	private IProject project;

	@AfterEach
	void deleteProject() throws Exception {
		// Editors are closed without saving before the project is deleted, so no open editor still
		// points at its files.
		Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
		project.delete(true, true, null);
	}

	/**
	 * Walks the items depth first, adding each item's text before its children. It appends to and
	 * returns the same list, so a caller can pass in an empty list or one to refill.
	 */
	private static List<String> texts(TreeItem[] items, List<String> into) {
		for (TreeItem item : items) {
			into.add(item.getText());
			texts(item.getItems(), into);
		}
		return into;
	}

	private IFile caseFile;
	private IFile suite;

	/**
	 * Builds the C project, a test case "add" with a header include and an empty diagram, and a
	 * harness that calls it. The wizard must report success.
	 */
	private void createSuiteCallingATestCase() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("OutlineC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		caseFile = project.getFile("add.test_case");
		TestCase tc = ModelAccess.createTestCase(caseFile);
		tc.setName("add");
		tc.setHeaderCode("#include <stdio.h>");
		tc.setDiagram(DiagramFactory.eINSTANCE.createDiagram());
		tc.save();
		suite = project.getFile("calls.test_harness");
		assertTrue(NewTestSuiteWizard.createTestSuite(suite, CoreModel.getDefault().create(project), List.of(caseFile), new NullProgressMonitor()));
	}

	@Test
	void theOutlineShowsTheCallsOfTheOpenEditor() throws Exception {
		createSuiteCallingATestCase();
		IFile campaignFile = project.getFile("all.test_suite");
		TestCampaign campaign = ModelAccess.createTestCampaign(campaignFile);
		campaign.setName("all");
		TestSuite ts = (TestSuite) ModelAccess.reload(suite);
		// The campaign calls the reloaded suite, whose name is checked later in the campaign
		// outline.
		campaign.getCalls().add(ModelAccess.createTestSuiteCall(ts, "Default", false, null));
		campaign.save();

		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				ContentOutline outline = (ContentOutline) page.showView(IPageLayout.ID_OUTLINE);

				// The editors are opened one after another. After each opening, the outline's
				// current page should match the editor just activated.
				IDE.openEditor(page, suite, "com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor");
				assertTrue(outline.getCurrentPage() instanceof TestSuiteEditorOutline, String.valueOf(outline.getCurrentPage()));
				List<String> shown = texts(((Tree) outline.getCurrentPage().getControl()).getItems(), new ArrayList<String>());
				assertTrue(shown.contains("add"), shown.toString());

				IDE.openEditor(page, caseFile, "com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor");
				assertTrue(outline.getCurrentPage() instanceof TestCaseEditorOutline, String.valueOf(outline.getCurrentPage()));
				shown = texts(((Tree) outline.getCurrentPage().getControl()).getItems(), new ArrayList<String>());
				// For this test case, the outline lists only the data header tab label.
				assertEquals(List.of(TSMSG.DATA_HEADER_TAB_LABEL), shown);

				IDE.openEditor(page, campaignFile, "com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor");
				assertTrue(outline.getCurrentPage() instanceof TestCampaignEditorOutline, String.valueOf(outline.getCurrentPage()));
				shown = texts(((Tree) outline.getCurrentPage().getControl()).getItems(), new ArrayList<String>());
				assertTrue(shown.contains(ts.getName()), shown.toString());
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	@Test
	void theSuiteOutlineMarksACallThatFailedInTheRunChosenInTheEditor() throws Exception {
		createSuiteCallingATestCase();
		TestSuite ts = (TestSuite) ModelAccess.reload(suite);
		// the call's id is made when first asked for, and kept once the suite is saved
		String callId = ((TestCaseCall) ts.getDiagram().getNode().stream().filter(n -> n instanceof TestCaseCall).findFirst().get()).getId();
		ts.save();
		// The run names the suite by its portable path and records a KO result for the call id
		// read above.
		Run run = ModelAccess.createRun(project.getFile("calls.1.test_results"));
		run.setTestSuitePath(suite.getFullPath().toPortableString());
		TestCaseCallResult result = RunFactory.eINSTANCE.createTestCaseCallResult();
		result.setTestCaseCallId(callId);
		result.setStatus(CheckStatus.KO);
		run.getTestCaseCalls().add(result);
		run.save();
		// Adding the run to the project's run index gives the index entry that the editor header
		// selects below.
		TestSuiteRunIndex index = RunAccess.addRunToRunIndex(RunService.getService().getRunIndex(project), run);

		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		// The outline is kept outside the first UI block so the polling loop below can read its
		// tree.
		AtomicReference<ContentOutline> outline = new AtomicReference<ContentOutline>();
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				outline.set((ContentOutline) page.showView(IPageLayout.ID_OUTLINE));
				TestSuiteEditor editor = (TestSuiteEditor) IDE.openEditor(page, suite, "com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor");
				assertTrue(texts(((Tree) outline.get().getCurrentPage().getControl()).getItems(), new ArrayList<String>()).contains("add"));
				editor.getHeader().setSelectedRun(index);
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
		List<String> shown = new ArrayList<String>();
		// Polls up to 100 times, 100 ms apart, for about 10 s in all. The loop reads the tree
		// afresh on the display thread each time and stops once "add" appears with the failed
		// mark. Sleeping off the display thread leaves it free to update the outline.
		for (int i = 0; i < 100 && !shown.contains("add " + TSMSG.TSOL_FAILED); i++) {
			Thread.sleep(100);
			Display.getDefault().syncExec(() -> {
				shown.clear();
				texts(((Tree) outline.get().getCurrentPage().getControl()).getItems(), shown);
			});
		}
		assertTrue(shown.contains("add " + TSMSG.TSOL_FAILED), shown.toString());
	}
}
