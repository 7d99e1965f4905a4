/*
 * Tests of the mobile test refactorings, each against a fresh project holding a saved test suite
 * with one launching application block of three Android click steps, opened in the test editor.
 * withEditor builds that test with open, runs a check on the UI thread, and in finally closes the
 * editor, deletes the project, stops the backend and clears its port property. Editor action
 * delegates run as their menu items would through runAndFinish, where display timers press the
 * wizard's finishing button and treat any window still open after 15 s as a failure. Other tests
 * drive SplitRefactoring, SyncPolicyChange and HeadlessSplitTest directly. registered confirms
 * that an action class is contributed to the test editor.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.refactor811.HeadlessSplitTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestArguments;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.ChangeSyncPolicyAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.ConvertToLocalizedStringInTestAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.SplitApplicationContextAction;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.split.CreateContainerInputWizardPage;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.split.SplitRefactoring;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.syncpolicy.SyncPolicyChange;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The refactorings of mobile tests in the test editor's menu bar: the split of application blocks
 * (the selected steps, and those after them, each go into an application block of their own,
 * which may be put in a new container) and the default sync policies of the steps that have none.
 */
@Tag("eclipse")
class MoebRefactoringsTest {

	/** A mobile test of one launched application block with three steps, open in the editor. */
	private static LoadTestEditor open(IProject project, IEditorPart[] part) throws Exception {
		// The application is registered under the uid "app-split", which the block's appUID refers
		// to.
		Application shop = ApplicationFactory.eINSTANCE.createApplication();
		shop.setUid("app-split"); //$NON-NLS-1$
		shop.setName("Shop"); //$NON-NLS-1$
		shop.setOperatingSystem(ApplicationOS.ANDROID);
		ApplicationServiceUtils.addApplication(shop);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/" + project.getName() + "/shop.testsuite"); //$NON-NLS-1$ //$NON-NLS-2$
		((LTFeatureManager) test.getResources()).updateFeature("com.ibm.rational.test.lt.feature.mobileweb"); //$NON-NLS-1$
		ApplicationContext context = TestFactory.eINSTANCE.createApplicationContext();
		context.setAppUID("app-split"); //$NON-NLS-1$
		// The single block is marked as launcher, and the split tests check how that flag is
		// carried to the blocks they create.
		context.setIsLauncher(true);
		for (String name : new String[] { "first", "second", "third" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TestAction click = TestFactory.eINSTANCE.createTestAction();
			click.setName(name);
			click.setGrammarID("AndroidGrammar"); //$NON-NLS-1$
			click.setEditorConfigurationId("Step@AndroidGrammar"); //$NON-NLS-1$
			click.setObjectID("android.widget.Button"); //$NON-NLS-1$
			click.setActionId("Click"); //$NON-NLS-1$
			context.getSteps().add(click);
		}
		test.getElements().add(context);
		// After saving, refreshLocal with depth 0 syncs the workspace with just this file before
		// the editor opens it.
		test.save();
		IFile file = project.getFile("shop.testsuite"); //$NON-NLS-1$
		file.refreshLocal(0, null);
		// The editor must open on the UI thread; part hands it back out of the lambda, and checked
		// exceptions become AssertionError.
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				part[0] = IDE.openEditor(page, file);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The cast relies on the .testsuite file opening in a LoadTestEditor.
		return (LoadTestEditor) part[0];
	}

	/** Runs the test with the editor of a new mobile test, in the UI thread, and cleans up. */
	private static void withEditor(String projectName, Consumer<LoadTestEditor> check) throws Exception {
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		// The caller owns the array, so if open fails after the editor opened, finally can still
		// close it.
		IEditorPart[] part = new IEditorPart[1];
		try {
			LoadTestEditor editor = open(project, part);
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> check.accept(editor));
		} finally {
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
				// part[0] is still null when open failed before the editor was opened.
				if (part[0] != null)
					part[0].getSite().getPage().closeEditor(part[0], false);
			});
			project.delete(true, null);
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	private static ApplicationContext context(LoadTestEditor editor) {
		// Only top-level elements are searched, and the first ApplicationContext is returned;
		// orElseThrow fails the test if none is found.
		return (ApplicationContext) editor.getTest().getElements().stream().filter(e -> e instanceof ApplicationContext).findFirst().orElseThrow();
	}

	/**
	 * Step names in list order, so an assertion can compare a block's contents in one go.
	 */
	private static List<String> names(List<? extends CBActionElement> steps) {
		List<String> names = new ArrayList<>();
		for (CBActionElement s : steps)
			names.add(s.getName());
		return names;
	}

	/** Runs the editor action as its menu item does, and presses the wizard's button that ends it. */
	private static void runAndFinish(IEditorActionDelegate delegate, LoadTestEditor editor, Object selected, int buttonId) {
		// The delegate sets the enablement of whatever action it is given in selectionChanged, so
		// this empty Action's isEnabled shows whether the menu item would be enabled for that
		// selection.
		Action action = new Action() {
		};
		delegate.setActiveEditor(action, editor);
		delegate.selectionChanged(action, new StructuredSelection(selected));
		assertTrue(action.isEnabled());
		Display display = Display.getCurrent();
		List<String> left = new ArrayList<>();
		Runnable[] finish = new Runnable[1];
		// Every 100 ms this looks for a visible wizard dialog, whose shell data is an
		// IWizardContainer, with an enabled button carrying buttonId, and presses it; waiting for
		// enablement lets the wizard finish checking its pages first.
		finish[0] = () -> {
			for (Shell s : display.getShells()) {
				Button b = button(s, buttonId);
				if (s.isVisible() && s.getData() instanceof IWizardContainer && b != null && b.isEnabled()) {
					b.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
			display.timerExec(100, finish[0]);
		};
		display.timerExec(100, finish[0]);
		// a dialog still open later (an error) fails the test
		Runnable leftOpen = () -> {
			for (Shell open : display.getShells())
				if (!open.isDisposed() && open.isVisible() && open.getData() instanceof Window) {
					left.add(texts(open, new ArrayList<>()).toString());
					((Window) open.getData()).close();
				}
		};
		// After 15 s any window still open is recorded with its texts and closed, so an unexpected
		// dialog fails the test instead of blocking run forever.
		display.timerExec(15000, leftOpen);
		// run stays in the wizard's modal event loop until it closes, and both timers fire inside
		// that loop.
		delegate.run(action);
		// neither timer outlives the action: later tests' dialogs are theirs
		display.timerExec(-1, leftOpen);
		display.timerExec(-1, finish[0]);
		// The failure message carries the texts of every window that had to be closed.
		assertTrue(left.isEmpty(), left.toString());
	}

	/**
	 * Collects, depth first, the texts of labels, text fields and table items, which is enough to
	 * show what an unexpected dialog said.
	 */
	private static List<String> texts(Control c, List<String> into) {
		if (c instanceof Label)
			into.add(((Label) c).getText());
		if (c instanceof Text)
			into.add(((Text) c).getText());
		if (c instanceof Table)
			for (TableItem item : ((Table) c).getItems())
				into.add(item.getText());
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				texts(child, into);
		return into;
	}

	private static Button button(Control c, int id) {
		// JFace dialogs store each button's id as the button's widget data, and comparing through
		// Integer.valueOf(...).equals treats a button with null data as no match.
		if (c instanceof Button && Integer.valueOf(id).equals(c.getData()))
			return (Button) c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				Button b = button(child, id);
				if (b != null)
					return b;
			}
		return null;
	}

	/**
	 * Scans the editorActions contributions that target the test editor's id for an action whose
	 * class attribute equals the given name, showing that the menu item exists even though the
	 * tests build the delegate themselves.
	 */
	private static boolean registered(String actionClass) {
		for (IConfigurationElement c : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.editorActions")) //$NON-NLS-1$
			if ("com.ibm.rational.test.lt.testeditor".equals(c.getAttribute("targetID"))) //$NON-NLS-1$ //$NON-NLS-2$
				for (IConfigurationElement a : c.getChildren("action")) //$NON-NLS-1$
					if (actionClass.equals(a.getAttribute("class"))) //$NON-NLS-1$
						return true;
		return false;
	}

	@Test
	void theSplitPutsTheSelectedStepsAndThoseAfterThemInApplicationBlocksOfTheirOwn() throws Exception {
		assertTrue(registered(SplitApplicationContextAction.class.getName()));
		// With container creation off, the wizard puts the new blocks straight into the test; the
		// preference stays set after the test.
		UIPrefs.SetBoolean("createContainer@splitMoebWizard", false); //$NON-NLS-1$
		withEditor("MobileSplit", editor -> { //$NON-NLS-1$
			// The second step (index 1) is selected, so "first" stays, "second" goes to a new
			// block and "third", after it, to another.
			runAndFinish(new SplitApplicationContextAction(), editor, context(editor).getSteps().get(1), IDialogConstants.OK_ID);
			List<ApplicationContext> blocks = new ArrayList<>();
			for (CBActionElement e : editor.getTest().getElements())
				if (e instanceof ApplicationContext)
					blocks.add((ApplicationContext) e);
			// Three blocks: the original with ["first"], then ["second"], then ["third"].
			assertEquals(3, blocks.size());
			assertEquals(List.of("first"), names(blocks.get(0).getSteps())); //$NON-NLS-1$
			assertEquals(List.of("second"), names(blocks.get(1).getSteps())); //$NON-NLS-1$
			assertEquals(List.of("third"), names(blocks.get(2).getSteps())); //$NON-NLS-1$
			// the new blocks continue the launched application
			assertTrue(blocks.get(0).isIsLauncher());
			assertFalse(blocks.get(1).isIsLauncher());
			assertEquals("app-split", blocks.get(2).getAppUID()); //$NON-NLS-1$
			// The split leaves the test unsaved, so the editor must be dirty.
			assertTrue(editor.isDirty());
		});
	}

	/** Every step of a block selected, without a container: there is nothing to split. */
	@Test
	void splittingAWholeBlockIsRefused() throws Exception {
		UIPrefs.SetBoolean("createContainer@splitMoebWizard", false); //$NON-NLS-1$
		withEditor("MobileSplitAll", editor -> { //$NON-NLS-1$
			// The steps are copied so the selection doesn't share the block's live list.
			StructuredSelection all = new StructuredSelection(new ArrayList<>(context(editor).getSteps()));
			RefactoringStatus status;
			try {
				// Only the conditions are checked; selecting all three steps must give a fatal
				// error, and the step count confirms that nothing was split.
				status = new SplitRefactoring(editor, all, new CreateContainerInputWizardPage(all)).checkAllConditions(new NullProgressMonitor());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			assertTrue(status.hasFatalError());
			assertEquals(3, context(editor).getSteps().size());
		});
	}

	@Test
	void theStepsWithoutASyncPolicyGetTheirGrammarsDefault() throws Exception {
		assertTrue(registered(ChangeSyncPolicyAction.class.getName()));
		withEditor("MobileSyncPolicy", editor -> { //$NON-NLS-1$
			ApplicationContext context = context(editor);
			((TestAction) context.getSteps().get(2)).setSynchPolicy("WAIT-NOT-BUSY"); //$NON-NLS-1$
			runAndFinish(new ChangeSyncPolicyAction(), editor, context, IDialogConstants.FINISH_ID);
			// The block and its first step had no policy and get "DEFAULT"; the third keeps
			// "WAIT-NOT-BUSY".
			assertEquals("DEFAULT", context.getSynchPolicy()); //$NON-NLS-1$
			assertEquals("DEFAULT", ((TestAction) context.getSteps().get(0)).getSynchPolicy()); //$NON-NLS-1$
			assertEquals("WAIT-NOT-BUSY", ((TestAction) context.getSteps().get(2)).getSynchPolicy()); //$NON-NLS-1$
		});
	}

	/** A step's new sync policy, undone, is gone, and redone, is set again. */
	@Test
	void aSyncPolicyChangeUndoneAndRedoneSetsThePolicyAgain() throws Exception {
		withEditor("MobileSyncRedo", editor -> { //$NON-NLS-1$
			TestAction step = (TestAction) context(editor).getSteps().get(0);
			try {
				// perform returns the undo change, and performing that returns the redo change.
				Change undo = new SyncPolicyChange(step, "WAIT-NOT-BUSY", "Wait not busy", editor).perform(new NullProgressMonitor()); //$NON-NLS-1$ //$NON-NLS-2$
				Change redo = undo.perform(new NullProgressMonitor());
				// After undo the step has no policy again, as it had none before.
				assertNull(step.getSynchPolicy());
				redo.perform(new NullProgressMonitor());
			} catch (CoreException e) {
				throw new AssertionError(e);
			}
			assertEquals("WAIT-NOT-BUSY", step.getSynchPolicy()); //$NON-NLS-1$
		});
	}

	/** The split of a test (the performance test editor's): an application block moved into the new test launches its application there. */
	@Test
	void aBlockSplitIntoANewTestLaunchesItsApplication() throws Exception {
		withEditor("MobileSplitTest", editor -> { //$NON-NLS-1$
			// A second block, not launching, for "app-other", with one step; it is the one moved
			// into the new test.
			ApplicationContext other = TestFactory.eINSTANCE.createApplicationContext();
			other.setAppUID("app-other"); //$NON-NLS-1$
			other.setIsLauncher(false);
			TestAction step = TestFactory.eINSTANCE.createTestAction();
			step.setName("fourth"); //$NON-NLS-1$
			other.getSteps().add(step);
			editor.getTest().getElements().add(other);
			IFile target = ((IFileEditorInput) editor.getEditorInput()).getFile().getProject().getFile("other.testsuite"); //$NON-NLS-1$
			// the split as the program runs it without its wizard
			new HeadlessSplitTest(new SplitTestArguments(editor.getTest(), target, other, other, null)).performSplit();
			// The new test is loaded from the target's workspace path, and its "app-other" block
			// must now launch its application, since the new test has no earlier block to launch
			// it.
			LTTest made = LttestFactory.eINSTANCE.loadLTTest(target.getFullPath().toString());
			ApplicationContext moved = (ApplicationContext) made.getElements().stream()
					.filter(e -> e instanceof ApplicationContext && "app-other".equals(((ApplicationContext) e).getAppUID())).findFirst().orElseThrow(); //$NON-NLS-1$
			assertTrue(moved.isIsLauncher());
		});
	}

	/** Edit > Convert to Localized Strings on a test whose texts aren't any application's localized strings: there is nothing to convert. */
	@Test
	void theConversionToLocalizedStringsTellsWhenThereIsNothingToConvert() throws Exception {
		assertTrue(registered(ConvertToLocalizedStringInTestAction.class.getName()));
		withEditor("MobileLocalized", editor -> { //$NON-NLS-1$
			ConvertToLocalizedStringInTestAction convert = new ConvertToLocalizedStringInTestAction();
			Action action = new Action() {
			};
			convert.setActiveEditor(action, editor);
			convert.selectionChanged(action, StructuredSelection.EMPTY);
			Display display = Display.getCurrent();
			List<String> told = new ArrayList<>();
			Runnable[] close = new Runnable[1];
			// Every 100 ms this looks for the visible window titled with the conversion dialog's
			// title, records the title and closes it through Window.close, so its buttons don't
			// matter; otherwise it re-arms.
			close[0] = () -> {
				for (Shell s : display.getShells())
					if (s.isVisible() && s.getData() instanceof Window
							&& com.ibm.rational.test.lt.ui.moeb.internal.actions.MSG.CTLS_dlg_title.equals(s.getText())) {
						told.add(s.getText());
						((Window) s.getData()).close();
						return;
					}
				display.timerExec(100, close[0]);
			};
			display.timerExec(100, close[0]);
			// run stays in the dialog's modal loop until the timer closes it.
			convert.run(action);
			// Cancelling the timer stops a poller that never found the dialog from reaching later
			// tests.
			display.timerExec(-1, close[0]);
			// Exactly one window with that title must have appeared.
			assertEquals(List.of(com.ibm.rational.test.lt.ui.moeb.internal.actions.MSG.CTLS_dlg_title), told);
		});
	}
}
