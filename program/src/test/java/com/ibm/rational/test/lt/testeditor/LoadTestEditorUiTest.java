/*
 * Drives the performance test editor's wizards, Test Data view, element insertion, details
 * controls, and file actions inside a running workbench. Before each test, aProjectWithATest
 * builds a fresh EditorUi project holding a test with one comment. After each test, closeAndDelete
 * closes the editors and deletes that project, so no test sees another's changes. UI work goes
 * through ui, and waiting goes through await, both from LoadTestEditorJobTest. Wizards open in
 * non-blocking dialogs through openWizard. Modal dialogs raised by actions are handled by
 * runAndCancel, which finds the open dialog shell and presses its Cancel button.
 */
package com.ibm.rational.test.lt.testeditor;

import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.await;
import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.navigator.ITestNavigator;
import com.ibm.rational.test.lt.process.TestEditorAdvisor;
import com.ibm.rational.test.lt.testeditor.actions.CreateCommandLineConfigFileAction;
import com.ibm.rational.test.lt.testeditor.actions.RestoreTestSuiteBackupAction;
import com.ibm.rational.test.lt.testeditor.actions.RuleDataCorrelationForSeveralTestAction;
import com.ibm.rational.test.lt.testeditor.actions.SearchTestAction;
import com.ibm.rational.test.lt.testeditor.actions.SplitTestAction;
import com.ibm.rational.test.lt.testeditor.internal.wizard.NewLoadTestWizard;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.AddDatapoolAction;
import com.ibm.rational.test.lt.testeditor.main.providers.action.DatapoolActionHandler;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;
import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.ibm.rational.test.lt.workspace.LtWorkspace;

/**
 * The performance test editor's wizards, its Test Data view and its actions, in the workbench; and
 * the process advisor's context of the editor.
 */
@Tag("eclipse")
class LoadTestEditorUiTest {

	/**
	 * Reset by aProjectWithATest before every test and deleted afterwards.
	 */
	private IProject project;

	/**
	 * The saved test file that open() shows in the editor; it holds a single comment.
	 */
	private IFile file;

	/**
	 * project.create throws if EditorUi still exists, for example after a cleanup that failed.
	 */
	@BeforeEach
	void aProjectWithATest() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("EditorUi");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("EditorUi");
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/EditorUi/ui.testsuite");
		LTComment first = CommonFactory.eINSTANCE.createLTComment();
		first.setCommentText("first");
		test.getElements().add(first);
		test.save();
		file = project.getFile("ui.testsuite");
		file.refreshLocal(0, null);
	}

	/**
	 * Editors are closed without saving before the project goes, so no save prompt appears and no
	 * editor holds deleted files.
	 */
	@AfterEach
	void closeAndDelete() throws Exception {
		ui(() -> page().closeAllEditors(false));
		project.delete(true, null);
	}

	/**
	 * Always uses the active page of the first workbench window.
	 */
	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	/**
	 * Opens the file with its default editor and fails, naming the part it got, unless that editor
	 * is a LoadTestEditor.
	 */
	LoadTestEditor open() throws Exception {
		IEditorPart part = ui(() -> IDE.openEditor(page(), file));
		assertTrue(part instanceof LoadTestEditor, String.valueOf(part));
		return (LoadTestEditor) part;
	}

	/** Opens the wizard of the registry on the project in a dialog that doesn't block; @return the dialog */
	static WizardDialog openWizard(IWizardRegistry registry, String id, Object selected) throws Exception {
		// Everything runs on the UI thread. init hands the wizard the selected project or file as
		// its context. With blocking off, open returns at once, so the test thread can drive the
		// dialog; the caller must close it.
		return ui(() -> {
			IWizardDescriptor descriptor = registry.findWizard(id);
			assertNotNull(descriptor, id);
			IWorkbenchWizard wizard = descriptor.createWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selected));
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			return dialog;
		});
	}

	@Test
	void theProcessAdvisorGivesTheTestEditorItsContext() throws Exception {
		LoadTestEditor editor = open();
		assertEquals("test editing", new TestEditorAdvisor().getProcessContext(editor).getQuery());
	}

	@Test
	void theNewTestWizardMakesATestThatTheWorkspaceShowsAndTheEditorOpens() throws Exception {
		IWorkbench workbench = PlatformUI.getWorkbench();
		WizardDialog dialog = openWizard(workbench.getNewWizardRegistry(),
				"com.ibm.rational.test.lt.testeditor.internal.wizard.NewLoadTestWizard", project);
		try {
			// The wizard comes from the dialog's current page, which must be its location page
			// when it opens.
			NewLoadTestWizard wizard = (NewLoadTestWizard) dialog.getCurrentPage().getWizard();
			assertSame(wizard.getLocationPage(), dialog.getCurrentPage());
			assertTrue(ui(() -> {
				// Sets the file name and calls performFinish directly instead of pressing Finish;
				// the wizard must report success.
				wizard.getLocationPage().setFileName("made", true);
				return wizard.performFinish();
			}));
		} finally {
			ui(() -> dialog.close());
		}
		// The wizard adds the .testsuite extension to the name typed.
		IFile made = project.getFile("made.testsuite");
		assertTrue(made.exists());
		assertEquals("made", LttestFactory.eINSTANCE.loadLTTest("/EditorUi/made.testsuite").getName());
		await("the new test in the test workspace", () -> LtWorkspace.INSTANCE.getRoot().findFile(made.getFullPath()) != null);
		// Finishing also opens the new test. The active editor's input must adapt to exactly the
		// new file.
		assertTrue(ui(() -> page().getActiveEditor() instanceof LoadTestEditor
				&& made.equals(page().getActiveEditor().getEditorInput().getAdapter(IFile.class))));
	}

	@Test
	void theOtherWizardsOpenOnTheirFirstPageAndAreCancelled() throws Exception {
		IWorkbench workbench = PlatformUI.getWorkbench();
		// All three dialogs are open at the same time. The export wizard gets the test file as its
		// selection, and the other two get the project.
		List<WizardDialog> dialogs = List.of(
				openWizard(workbench.getNewWizardRegistry(), "com.ibm.rational.test.lt.testeditor.wizard.NewDatasetWizard", project),
				openWizard(workbench.getImportWizardRegistry(), "com.ibm.rational.test.lt.testeditor.wizard.RptImportWizard", project),
				openWizard(workbench.getExportWizardRegistry(), "com.ibm.rational.test.lt.testeditor.wizard.RptExportWizard", file));
		for (WizardDialog dialog : dialogs) {
			ui(() -> {
				IWizard wizard = dialog.getCurrentPage().getWizard();
				assertSame(wizard.getPages()[0], dialog.getCurrentPage(), wizard.getClass().getName());
				assertTrue(dialog.getCurrentPage().getControl().isVisible(), wizard.getClass().getName());
				// performCancel must accept the cancel. close's boolean result is what the
				// callable returns.
				assertTrue(wizard.performCancel(), wizard.getClass().getName());
				return dialog.close();
			});
		}
	}

	@Test
	void theTestDataViewShowsTheDataSourceCategoriesOfTheOpenTest() throws Exception {
		LoadTestEditor editor = open();
		// The view's current page must be bound to the editor opened above.
		DataSourceView view = ui(() -> (DataSourceView) page().showView(DataSourceView.ID));
		try {
			List<String> tabs = ui(() -> {
				assertTrue(view.getCurrentPage() instanceof DataSourceViewPage, String.valueOf(view.getCurrentPage()));
				assertSame(editor, ((DataSourceViewPage) view.getCurrentPage()).getEditor());
				List<String> texts = new ArrayList<String>();
				for (CTabItem item : tabFolder(view.getCurrentPage().getControl()).getItems())
					texts.add(item.getText());
				return texts;
			});
			// The tab labels are compared in order, so adding or reordering a tab breaks this
			// check.
			assertEquals(List.of("Datapools", "References", "Custom Code", "Built-in Data Sources", "Datapool Candidates"), tabs);
		} finally {
			ui(() -> {
				page().hideView(view);
				return null;
			});
		}
	}

	@Test
	void aLoopsDetailsShowItsPacingOptionsThatItsCheckBoxEnables() throws Exception {
		LoadTestEditor editor = open();
		LTTest test = (LTTest) editor.getTest();
		// The list copies on write because log listeners may be called from threads other than the
		// UI thread.
		List<IStatus> errors = new CopyOnWriteArrayList<>();
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR)
				errors.add(status);
		};
		// Any error logged while the loop's details are built or changed fails the test at the
		// end, even if the UI checks pass.
		Platform.addLogListener(listener);
		try {
			ui(() -> {
				// Adds a loop at the test's top level through the loop's extension context, as a
				// menu entry would.
				editor.getExtensionContext(LoadTestEditorPlugin.ms_LOOP_ID).createNewModelElementAction(AddMenuType.ADD, test).run();
				ExtLayoutProvider details = SocketUiTest.select(editor, CBLoop.class);
				Button pacing = (Button) details.getControl("enable.pacing");
				// The pacing group is found by its localized title, so a changed label string
				// breaks the lookup.
				Group options = SocketUiTest.all(details.getDetails(), Group.class).stream()
						.filter(g -> g.getText().equals(TestEditorPlugin.getString("Label.Loop.PaceRate.Title"))).findFirst().orElseThrow();
				assertTrue(!options.isEnabled() && !pacing.getSelection(), "pacing off");
				pacing.setSelection(true);
				// setSelection fires no event, so Selection is sent by hand to run the listener
				// that enables the group and updates the model.
				pacing.notifyListeners(SWT.Selection, new Event());
				assertTrue(options.isEnabled() && ((CBLoop) SocketUiTest.element(editor, CBLoop.class)).isEnablePacing(), "pacing on");
				return null;
			});
		} finally {
			// The listener is removed in finally so it does not collect errors from later tests.
			Platform.removeLogListener(listener);
		}
		assertEquals(List.of(), errors);
	}

	/**
	 * Returns the first CTabFolder in a depth-first walk, or null if the control tree has none.
	 */
	static CTabFolder tabFolder(Control control) {
		if (control instanceof CTabFolder)
			return (CTabFolder) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				CTabFolder found = tabFolder(child);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	void theInsertActionsAddTheirElementsUnderTheirOwnProvidersAndTheOptionsAddAndRemoveDatapools() throws Exception {
		LoadTestEditor editor = open();
		LTTest test = (LTTest) editor.getTest();
		List<String> types = List.of(LoadTestEditorPlugin.ms_TRANSACTION_ID, LoadTestEditorPlugin.ms_LOOP_ID, LoadTestEditorPlugin.ms_IF_ID,
				LoadTestEditorPlugin.ms_DELAY_ID, CBSyncPoint.class.getName(), LoadTestEditorPlugin.ms_RS_ID, Arbitrary.class.getName());
		ui(() -> {
			for (String type : types)
				editor.getExtensionContext(type).createNewModelElementAction(AddMenuType.ADD, test).run();
			return null;
		});
		// New elements are appended, so the last types.size() elements are exactly the ones added.
		// They are copied because more entries are appended below.
		List<CBActionElement> added = new ArrayList<>(test.getElements().subList(test.getElements().size() - types.size(), test.getElements().size()));
		assertEquals(types, added.stream().map(CBActionElement::getType).toList());
		ui(() -> {
			// Index 2 is the condition, which gets an else, and index 5 is the random selector,
			// which gets a weighted block, following the order of types.
			editor.getExtensionContext(LoadTestEditorPlugin.ms_ELSE_ID).createNewModelElementAction(AddMenuType.ADD, added.get(2)).run();
			editor.getExtensionContext(LoadTestEditorPlugin.ms_WB_ID).createNewModelElementAction(AddMenuType.ADD, added.get(5)).run();
			return null;
		});
		CBIf cbIf = (CBIf) added.get(2);
		assertTrue(cbIf.getTrueContainer() != null && cbIf.getFalseContainer() != null, "the condition's then and else");
		assertEquals(1, ((CBRandomSelector) added.get(5)).getWeightedBlocks().size());
		// Adding the else container and the weighted block means providers are checked for nested
		// elements too, not just top-level ones.
		added.add(cbIf.getFalseContainer());
		added.add(((CBRandomSelector) added.get(5)).getWeightedBlocks().get(0));
		for (CBActionElement element : added)
			assertTrue(editor.getProviders(element, false) != null, element.getType());

		// the test's options: Add datapool's action, and the removal of a datapool of the test
		Datapool datapool = CbdataFactory.eINSTANCE.createDatapool();
		datapool.setPath("/EditorUi/data.datapool");
		test.getDatapools().add(datapool);
		ui(() -> {
			// The Add datapool action is created with a null parent. Its id must resolve to
			// providers whose handler is a DatapoolActionHandler.
			AddDatapoolAction add = (AddDatapoolAction) editor.getExtensionContext(Datapool.class.getName()).createNewModelElementAction(AddMenuType.ADD, null);
			assertTrue(editor.getProviders(add.getId()).getActionHandler() instanceof DatapoolActionHandler, add.getId());
			assertTrue(editor.removeDatapools(new Object[] { datapool }), "removed");
			return null;
		});
		assertTrue(test.getDatapools().isEmpty());
	}

	/** A project with no source folder on its classpath (a test project as made here) gets src, and the class goes there. */
	@Test
	void theCustomCodesGenerateButtonWritesItsClassIntoTheProjectsSourceFolder() throws Exception {
		LoadTestEditor editor = open();
		String name = ui(() -> {
			// Adds custom code, shows its details, and presses the button labelled with the
			// Label.GenerateCode resource. It then returns the class name the element now holds.
			editor.getExtensionContext(Arbitrary.class.getName()).createNewModelElementAction(AddMenuType.ADD, editor.getTest()).run();
			ExtLayoutProvider details = SocketUiTest.select(editor, Arbitrary.class);
			SocketUiTest.all(details.getDetails(), Button.class).stream()
					.filter(b -> b.getText().equals(LoadTestEditorPlugin.getResourceString("Label.GenerateCode"))).findFirst().orElseThrow()
					.notifyListeners(SWT.Selection, new Event());
			return ((Arbitrary) SocketUiTest.element(editor, Arbitrary.class)).getClassName();
		});
		// Dots become folders under src, so a class a.b.C is expected at src/a/b/C.java.
		assertTrue(project.getFile("src/" + name.replace('.', '/') + ".java").exists(), name);
	}

	@Test
	void theActionsOnTestFilesAndInTheEditorOpenTheirDialogsWhichAreCancelled() throws Exception {
		// The backup is a copy of the test's contents under the .rdcbkp extension, which the
		// restore action is given below.
		IFile backup = project.getFile("ui.rdcbkp");
		backup.create(file.getContents(), true, null);
		// The navigator serves as the active part for the object action delegates.
		IWorkbenchPart navigator = ui(() -> page().showView(ITestNavigator.ID));
		// Each row pairs an action delegate with the file it acts on.
		Object[][] objectActions = { { new CreateCommandLineConfigFileAction(), file },
				{ new RuleDataCorrelationForSeveralTestAction(), file }, { new RestoreTestSuiteBackupAction(), backup } };
		for (Object[] objectAction : objectActions) {
			IObjectActionDelegate delegate = (IObjectActionDelegate) objectAction[0];
			// An empty Action stands in as the IAction that the delegate enables or disables in
			// selectionChanged.
			Action action = new Action() {
			};
			ui(() -> {
				delegate.setActivePart(action, navigator);
				delegate.selectionChanged(action, new StructuredSelection(objectAction[1]));
				return null;
			});
			assertTrue(action.isEnabled(), delegate.getClass().getName());
			// Delegates that are also Actions must carry an image.
			if (delegate instanceof Action) // with its icon
				assertNotNull(((Action) delegate).getImageDescriptor(), delegate.getClass().getName());
			runAndCancel(delegate.getClass().getName(), () -> delegate.run(action));
		}

		LoadTestEditor editor = open();
		SearchTestAction search = new SearchTestAction();
		Action action = new Action() {
		};
		ui(() -> {
			search.setActiveEditor(action, editor);
			return null;
		});
		runAndCancel("the search of the test", () -> search.run(action));

		SplitTestAction split = new SplitTestAction();
		Action splitAction = new Action() {
		};
		// Split is given the test's first comment as its selection and must become enabled for it.
		Object comment = editor.getTest().getElements().stream().filter(e -> e instanceof LTComment).findFirst().get();
		ui(() -> {
			split.setActiveEditor(splitAction, editor);
			split.selectionChanged(splitAction, new StructuredSelection(comment));
			return null;
		});
		assertTrue(splitAction.isEnabled());
		runAndCancel("the split of the test", () -> split.run(splitAction));
	}

	/** Runs the action, which opens a dialog and waits for it, and presses the dialog's Cancel button. */
	static void runAndCancel(String what, Runnable action) throws Exception {
		// The action blocks until its dialog closes, so it is queued with asyncExec instead of
		// being run through ui. Otherwise the test thread would wait forever.
		Display.getDefault().asyncExec(action);
		Shell[] shell = new Shell[1];
		// The dialog's shell is captured while polling so the Cancel step and the close check use
		// the same shell.
		await(what + " opens its dialog", () -> (shell[0] = dialogShell()) != null);
		ui(() -> {
			Button cancel = cancelButton(shell[0]);
			assertNotNull(cancel, what);
			cancel.notifyListeners(SWT.Selection, new Event());
			return null;
		});
		// Waits until the dialog is disposed, so the next action does not find this dialog's
		// shell.
		await(what + " closes its dialog", () -> shell[0].isDisposed());
	}

	/**
	 * Returns the first visible shell whose data is a JFace Dialog, since a JFace window stores
	 * itself as its shell's data. Returns null if no such shell exists.
	 */
	static Shell dialogShell() {
		for (Shell shell : Display.getDefault().getShells())
			if (shell.isVisible() && shell.getData() instanceof Dialog)
				return shell;
		return null;
	}

	/**
	 * Searches depth-first for a button whose data is CANCEL_ID and whose text is the standard
	 * Cancel label. Returns null if none is found.
	 */
	static Button cancelButton(Control control) {
		// the dialog's Cancel button (a page's own buttons may hold numbers too)
		if (control instanceof Button && Integer.valueOf(IDialogConstants.CANCEL_ID).equals(control.getData())
				&& IDialogConstants.CANCEL_LABEL.equals(((Button) control).getText()))
			return (Button) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Button found = cancelButton(child);
				if (found != null)
					return found;
			}
		return null;
	}
}
