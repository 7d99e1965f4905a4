/*
 * Drives the compound test editor inside a running workbench: a wizard writes and opens a compound
 * test, the editor's add action gives it an invocation of another test, and the saved file is read
 * back from disk. The other tests check a generated compound test's invocation order, the file the
 * variable initialization wizard writes, and the datapool mapper check when the datapool's project
 * does not exist. All widget and editor work goes through ui, which runs a callable synchronously
 * on the display thread and hands back its result or its exception. await polls a condition
 * through ui. Each test that creates a project deletes it in finally, so a failed assertion still
 * leaves the workspace without it.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.actiongroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.scenario.editor.internal.editors.ScenarioEditor;
import com.ibm.rational.test.scenario.editor.internal.editors.action.DatapoolMapperChecker;
import com.ibm.rational.test.scenario.editor.internal.wizards.CreateVariableInitializationDataFileWizard;
import com.ibm.rational.test.scenario.editor.internal.wizards.NewCompoundTestWizard;

/**
 * A compound test made with the new compound test wizard, opened in the compound test editor, given
 * a test to run (the editor's add action, as a drop of the test's file), saved, and read back.
 */
@Tag("eclipse")
class ScenarioEditorJobTest {

	/**
	 * syncExec blocks until the runnable has finished on the display thread. A lambda can only
	 * capture effectively final locals, so the result and any exception come out through
	 * one-element arrays.
	 */
	static <T> T ui(Callable<T> task) throws Exception {
		Object[] ret = new Object[1];
		Exception[] thrown = new Exception[1];
		Display.getDefault().syncExec(() -> {
			try {
				ret[0] = task.call();
			} catch (Exception e) {
				thrown[0] = e;
			}
		});
		// An exception thrown by the task is rethrown here, on the caller's thread, after syncExec
		// returns, so the caller sees it instead of a null result.
		if (thrown[0] != null)
			throw thrown[0];
		// The cast is unchecked at runtime, so a wrong T only fails where the caller assigns the
		// result.
		@SuppressWarnings("unchecked")
		T t = (T) ret[0];
		return t;
	}

	/**
	 * Checks the condition up to 600 times, 50 ms apart, which is about 30 seconds in all; each
	 * check runs on the display thread through ui.
	 */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 600 && !ui(condition); i++)
			Thread.sleep(50);
		// The condition is evaluated once more so that a timeout fails with the given message.
		assertTrue(ui(condition), what);
	}

	@Test
	void aCompoundTestMadeByTheWizardRunsAnAddedTestSavedAndReadBack() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("CompoundJob");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("CompoundJob");
		// The project gets this nature at creation, before it is opened.
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		LTTest invoked = LttestFactory.eINSTANCE.createLTTest("/CompoundJob/invoked.testsuite");
		invoked.save();
		IFile invokedFile = project.getFile("invoked.testsuite");
		// Depth 0 refreshes only the file itself, so the workspace sees the file that save wrote.
		invokedFile.refreshLocal(0, null);
		try {
			// The file is not always in the test workspace right after the refresh, so the test
			// waits for it before using it.
			await("the invoked test in the test workspace", () -> LtWorkspace.INSTANCE.getRoot().findFile(invokedFile.getFullPath()) != null);
			// the wizard, finished on its location page: the compound test is written and opened
			IEditorPart part = ui(() -> {
				NewCompoundTestWizard wizard = new NewCompoundTestWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
				WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
				// create builds the wizard's pages before the location page is filled in.
				dialog.create();
				try {
					wizard.getLocationPage().setContainer(project);
					wizard.getLocationPage().setFileName("compound", true);
					assertTrue(wizard.performFinish());
				} finally {
					// The dialog is closed even when performFinish fails or the assertion throws,
					// so no dialog stays open over the teardown.
					dialog.close();
				}
				// performFinish leaves the new test open, so the first window's active editor is
				// taken to be its editor.
				return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().getActiveEditor();
			});
			assertTrue(part instanceof ScenarioEditor, String.valueOf(part));
			ScenarioEditor editor = (ScenarioEditor) part;
			ScenarioTestsuite test = (ScenarioTestsuite) editor.getTest();
			assertEquals("compound", test.getName());
			assertTrue(test.getScenario().getElements().isEmpty());
			assertFalse(editor.isDirty());
			// the test's details: its option blocks, the variable initialization's among them
			assertTrue(ui(() -> {
				// Selecting the test itself in the tree, with reveal set, must bring up a details
				// layout.
				editor.getForm().getTreeSection().setSelection(new StructuredSelection(test), true);
				return editor.getForm().getActiveLayoutProvider() != null;
			}));

			// the add action of test invocations, given the invoked test's file as a drop on the test
			CBTestInvocation invocation = ui(() -> {
				// The providers registered under CBTestInvocation's class name supply the ADD
				// action for the test; the cast fails if another action type comes back.
				AddTestInvocationAction action = (AddTestInvocationAction) editor.getProviders(CBTestInvocation.class.getName())
						.createNewModelElementAction(AddMenuType.ADD, test);
				assertTrue(action.isEnabled());
				// The dropped selection holds the invoked test's file. run then adds the
				// invocation as the scenario's first element, which the next line reads.
				assertTrue(action.startDropOperation(test, new StructuredSelection(invokedFile)));
				action.run();
				return (CBTestInvocation) test.getScenario().getElements().get(0);
			});
			// The invocation keeps the file's workspace path and takes its name from the file name
			// without the extension.
			assertEquals("/CompoundJob/invoked.testsuite", invocation.getTestPath());
			assertEquals("invoked", invocation.getName());
			assertTrue(ui(() -> editor.isDirty()));
			// The tree's content provider shows the new invocation as the test's only child.
			assertEquals(List.of(invocation), ui(() -> editor.getContentProvider().getChildrenAsList(test)));

			ui(() -> {
				editor.doSave(new NullProgressMonitor());
				return null;
			});
			// Saving clears the dirty state that the add set.
			assertFalse(ui(() -> editor.isDirty()));

			// Loads the file afresh from its path, apart from the editor's model, so the checks
			// below see what was written to disk.
			ScenarioTestsuite read = ScheduleFactory.eINSTANCE.loadScenarioTestsuite(BehaviorUtil.loadTestSuite("/CompoundJob/compound.testsuite"));
			List<CBActionElement> elements = read.getScenario().getElements();
			assertEquals(1, elements.size());
			assertEquals("/CompoundJob/invoked.testsuite", ((CBTestInvocation) elements.get(0)).getTestPath());
			assertEquals("invoked", elements.get(0).getName());
			assertEquals(ScenarioTestsuite.class.getName(), read.getType());
		} finally {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				// false closes the editors without asking to save, so no prompt can hold up the
				// teardown.
				return page.closeAllEditors(false);
			});
			// true forces the delete even if the workspace and the disk are out of sync.
			project.delete(true, null);
		}
	}

	@Test
	void theCompoundTestOfGeneratedTestsRunsThemInTheirOrder() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("CompoundGen");
		project.create(null);
		project.open(null);
		try {
			LttestFactory.eINSTANCE.createLTTest("/CompoundGen/one.testsuite").save();
			LttestFactory.eINSTANCE.createLTTest("/CompoundGen/two.testsuite").save();
			// Depth 1 picks up both files directly under the project.
			project.refreshLocal(1, null);
			// The files are given as two, then one, so the checks below show that the order of the
			// list is kept rather than sorted by name.
			ScheduleUtil.createBasicCompoundTest("/CompoundGen/all.testsuite", List.of(project.getFile("two.testsuite"), project.getFile("one.testsuite")));
			ScenarioTestsuite read = ScheduleFactory.eINSTANCE.loadScenarioTestsuite(BehaviorUtil.loadTestSuite("/CompoundGen/all.testsuite"));
			assertEquals("all", read.getName());
			assertEquals(List.of("/CompoundGen/two.testsuite", "/CompoundGen/one.testsuite"),
					read.getScenario().getElements().stream().map(e -> ((CBTestInvocation) e).getTestPath()).toList());
			// Each invocation's name is its file's name without the extension.
			assertEquals(List.of("two", "one"), read.getScenario().getElements().stream().map(CBActionElement::getName).toList());
		} finally {
			project.delete(true, null);
		}
	}

	@Test
	void theVariableInitializationWizardWritesTheVariablesGiven() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("VarInitJob");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("VarInitJob");
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		try {
			// the wizard is given the compound test's file, as the editor's variable initialization gives it
			IFile compound = project.getFile("compound.testsuite");
			// An empty file is enough: the wizard only uses it as the selection it starts from.
			compound.create(new java.io.ByteArrayInputStream(new byte[0]), true, null);
			// The wizard needs the project to be known to the test workspace, so the test waits
			// for it first.
			await("the test project in the test workspace", () -> LtWorkspace.INSTANCE.getRoot().findResource(project) != null);
			CBValueString value = ValueFactory.eINSTANCE.createCBValueString();
			value.setValue("alice");
			CBVarInit user = VariablesFactory.eINSTANCE.createCBVarInit();
			user.setName("user");
			user.setValue(value);
			ui(() -> {
				CreateVariableInitializationDataFileWizard wizard = new CreateVariableInitializationDataFileWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(compound));
				// The variables are given before the dialog is created and finished.
				wizard.setVarInits(List.of(user));
				WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
				dialog.create();
				try {
					assertTrue(wizard.performFinish());
				} finally {
					dialog.close();
				}
				return null;
			});
			// The wizard writes its output next to the selected file, with the same base name and
			// the varinit extension; the bytes are decoded as UTF-8.
			String written = new String(project.getFile("compound.varinit").getContents().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			// The variable's name and its string value must appear as attributes of one varInit
			// element.
			assertTrue(written.contains("<varInit name=\"user\" value=\"alice\"/>"), written);
		} finally {
			// Any editors the wizard may have opened are closed without saving.
			ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().closeAllEditors(false));
			project.delete(true, null);
		}
	}

	@Test
	void theDatapoolCheckOfAMapperWhoseDatapoolIsGoneSaysTheFileIsMissing() throws Exception {
		Datapool datapool = CbdataFactory.eINSTANCE.createDatapool();
		datapool.setPath("/DatapoolGone/data.csv");
		// The checker is built on the display thread, with a fresh mapper and a datapool whose
		// path points into a project that does not exist.
		DatapoolMapperChecker checker = ui(() -> new DatapoolMapperChecker(null, CbdataFactory.eINSTANCE.createCBDatapoolMapper(), datapool, true));
		assertTrue(checker.errorDetected());
		// The error comes with an empty headline array.
		assertEquals(0, checker.getHeadLine().length);
	}
}
