/*
 * Drives the performance test editor's menu actions inside a running workbench, the way the
 * workbench would drive them. Before each test, a recorded test is opened in the project
 * "EditorActions". After each test, every editor is closed and the project is deleted. Action
 * delegates get setActiveEditor, then selectionChanged, then run, each on a plain Action whose
 * enablement, text and checked state they set. UI work goes through ui() and waits go through
 * await(). Dialogs are answered by answer(): it finds the innermost visible JFace dialog, checks
 * it on the UI thread, then presses one of its buttons asynchronously, so a dialog that the button
 * opens cannot block the test thread.
 */
package com.ibm.rational.test.lt.testeditor;

import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.await;
import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.find;
import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor.SplitTestRefactoring;
import com.ibm.rational.test.lt.testeditor.actions.AllowRulesAccumulatonAction;
import com.ibm.rational.test.lt.testeditor.actions.ClearRangeAction;
import com.ibm.rational.test.lt.testeditor.actions.DCFilterAction;
import com.ibm.rational.test.lt.testeditor.actions.ReapplyTransformationAction;
import com.ibm.rational.test.lt.testeditor.actions.SplitTestAction;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditorExtension;
import com.ibm.rational.test.lt.testeditor.wizard.SplitTestInputPage;

/**
 * The performance test editor's menu actions: the range of a split test cleared with the test
 * split out; on a recorded test, the tree filtered to its data correlation, the data transforms applied
 * again through their command, the rules accumulation toggle following its preference.
 */
@Tag("eclipse")
class LoadTestEditorActionsTest {

	/**
	 * Workspace project that holds the opened test; it is recreated by each test's setup and
	 * deleted with its contents afterwards.
	 */
	IProject project;

	LoadTestEditor editor;

	LTTest test;

	@BeforeEach
	void aRecordedTestOpen() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("EditorActions");
		// The editor the actions take as their active editor; the split test reassigns it to the
		// editor of its own test, and the teardown closes both.
		editor = LoadTestEditorElementsTest.openRecordedTest(project);
		test = (LTTest) editor.getTest();
	}

	@AfterEach
	void closeAndDelete() throws Exception {
		// Passing false closes the editors without asking to save, so no save prompt can block the
		// teardown.
		ui(() -> LoadTestEditorUiTest.page().closeAllEditors(false));
		// Passing true forces the deletion even where resources are out of sync with the file
		// system.
		project.delete(true, null);
	}

	/**
	 * Builds a fresh list on each call, so it reflects the model as it is at that moment; get(0)
	 * is the first page that eAllContents reaches.
	 */
	List<HTTPPage> pages() {
		List<HTTPPage> found = new ArrayList<>();
		// The lambda adapts the model's content iterator to Iterable so that for-each can walk the
		// whole containment tree.
		for (EObject o : (Iterable<EObject>) () -> test.eAllContents())
			if (o instanceof HTTPPage page)
				found.add(page);
		return found;
	}

	/** @return the innermost visible dialog (one that the dialog under it opened), or null */
	static Shell innermostDialog(Shell[] shells) {
		// Depth first: the shells a shell opened are searched before the shell itself. A
		// confirmation open over a wizard is therefore returned rather than the wizard.
		for (Shell shell : shells) {
			Shell inner = innermostDialog(shell.getShells());
			if (inner != null)
				return inner;
			// Only visible shells whose data is a JFace Dialog count, so the workbench window and
			// hidden shells are skipped.
			if (shell.isVisible() && shell.getData() instanceof org.eclipse.jface.dialogs.Dialog)
				return shell;
		}
		return null;
	}

	/**
	 * Waits for a dialog other than the one given, and presses its button of that id once the check
	 * of the dialog ran; @return the dialog
	 */
	static Shell answer(String what, Shell previous, int buttonId, java.util.function.Consumer<Shell> check) throws Exception {
		// A one-element array lets the lambda store the shell it found, because captured locals
		// must be effectively final.
		Shell[] shell = new Shell[1];
		// Comparing with previous skips the dialog just answered, which may still be showing until
		// its asynchronous press runs; a null previous accepts the first dialog found.
		await(what, () -> (shell[0] = innermostDialog(Display.getDefault().getShells())) != null && shell[0] != previous);
		// Widgets are touched only on the UI thread. The button is matched by the id that JFace
		// stores as its data, and get() throws if the dialog has no button with that id.
		Button button = ui(() -> {
			check.accept(shell[0]);
			return LoadTestEditorElementsTest.controls(shell[0], Button.class).stream()
					.filter(b -> Integer.valueOf(buttonId).equals(b.getData())).findFirst().get();
		});
		// pressed later: what the button runs may open the next dialog
		Display.getDefault().asyncExec(() -> button.notifyListeners(SWT.Selection, new Event()));
		return shell[0];
	}

	/**
	 * setSelection alone fires no event, so Selection is sent as well and the dialog's listeners
	 * react as to a click; throws if no button has that text.
	 */
	static void check(Shell shell, String text, boolean checked) {
		Button b = LoadTestEditorElementsTest.controls(shell, Button.class).stream().filter(c -> text.equals(c.getText())).findFirst().get();
		b.setSelection(checked);
		b.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void theRangeOfASplitCommentIsClearedAndItsTestDeleted() throws Exception {
		// the HTTP feature has no split participant in the build: a test of the core feature is split
		LTTest plain = LttestFactory.eINSTANCE.createLTTest("/EditorActions/plain.testsuite");
		// Two comments are added so the split has a point: the second is split off, and the first
		// stays outside the split's range.
		for (String text : new String[] { "first", "second" }) {
			LTComment comment = CommonFactory.eINSTANCE.createLTComment();
			comment.setCommentText(text);
			plain.getElements().add(comment);
		}
		plain.save();
		// Depth 0 refreshes only this file, so the workspace learns of the file that save wrote
		// before the editor is opened.
		project.getFile("plain.testsuite").refreshLocal(0, null);
		editor = ui(() -> (LoadTestEditor) IDE.openEditor(LoadTestEditorUiTest.page(), project.getFile("plain.testsuite")));
		List<CBActionElement> comments = editor.getTest().getElements().stream().filter(e -> e instanceof LTComment).toList();
		CBActionElement second = comments.get(1);
		// The delegate writes its enablement and menu text onto this plain Action, which the test
		// reads afterwards.
		IAction split = new Action() {
		};
		SplitTestAction splitAction = new SplitTestAction();
		ui(() -> {
			editor.getForm().getTreeSection().getTreeView().setSelection(new StructuredSelection(second), true);
			// The editor is set before the selection is passed, since the delegate judges a
			// selection against its active editor.
			splitAction.setActiveEditor(split, editor);
			splitAction.selectionChanged(split, new StructuredSelection(second));
			return null;
		});
		assertTrue(split.isEnabled());
		// Run asynchronously: the wizard runs its modal loop inside run, and the test thread
		// answers it meanwhile.
		Display.getDefault().asyncExec(() -> splitAction.run(split));
		// Creating the range is checked and opening the new tests is unchecked, so no extra editor
		// opens. The text typed into the page's first StyledText is read back below as the split
		// test's description.
		Shell wizard = answer("the split test wizard", null, IDialogConstants.FINISH_ID, shell -> {
			check(shell, LoadTestEditorPlugin.getResourceString("Split.CreateRange"), true);
			check(shell, LoadTestEditorPlugin.getResourceString("Split.OpenTests"), false);
			LoadTestEditorElementsTest.controls(((IWizardContainer) shell.getData()).getCurrentPage().getControl(), StyledText.class).get(0)
					.setText("the second comment, split out");
		});
		// An empty check: the confirmation is only acknowledged.
		answer("the split's confirmation", wizard, IDialogConstants.OK_ID, shell -> {
		});
		await("the split done", () -> wizard.isDisposed());
		List<IResource> splitTests = new ArrayList<>();
		// The split's new test is any .testsuite other than the two known files; exactly one is
		// expected.
		for (IResource r : project.members())
			if ("testsuite".equals(r.getFileExtension()) && !r.getName().equals("private.testsuite") && !r.getName().equals("plain.testsuite"))
				splitTests.add(r);
		assertEquals(1, splitTests.size(), splitTests.toString());
		assertEquals("the second comment, split out", LttestFactory.eINSTANCE.loadLTTest(splitTests.get(0).getFullPath().toString()).getDescription());
		// The split left a region on the second comment, which the clear action removes below.
		assertNotNull(ui(() -> editor.getElementRegion(second)));

		IAction clear = new Action() {
		};
		ClearRangeAction clearAction = new ClearRangeAction();
		ui(() -> {
			clearAction.setActiveEditor(clear, editor);
			clearAction.selectionChanged(clear, new StructuredSelection(comments.get(0)));
			// The first comment lies outside the range, so the action is disabled; selecting the
			// second comment enables it again.
			assertFalse(clear.isEnabled(), "a comment outside the range");
			clearAction.selectionChanged(clear, new StructuredSelection(second));
			return null;
		});
		assertTrue(clear.isEnabled(), "enabled again by the comment in the range");
		// The menu text is Mnu.ClearRange formatted with the region's description.
		assertEquals(LoadTestEditorPlugin.getPluginHelper().getString("Mnu.ClearRange", ui(() -> editor.getElementRegion(second).getDescription())),
				clear.getText());
		Display.getDefault().asyncExec(() -> clearAction.run(clear));
		// Id 0 because a message dialog stores each button's index as its data, and Yes comes
		// first.
		answer("the question of the split test's deletion", null, 0 /* Yes: a message dialog numbers its buttons */, shell -> {
		});
		// Answering Yes deletes the split test's file and removes the comment's region.
		await("the split test deleted", () -> !splitTests.get(0).exists());
		assertNull(ui(() -> editor.getElementRegion(second)));
	}

	@Test
	void bothNewNamesOfASplitTypedOneAfterTheOtherAreChecked() throws Exception {
		LTComment before = CommonFactory.eINSTANCE.createLTComment(); // an element of the core feature, as above
		ui(() -> test.getElements().add(before));
		LoadTestEditorExtension extension = (LoadTestEditorExtension) editor.getCallingEditorExtension();
		// The constructor is not public; reflection opens it so the page can be built on the new
		// comment.
		Constructor<SplitTestInputPage> make = SplitTestInputPage.class.getDeclaredConstructor(LoadTestEditorExtension.class, CBActionElement.class);
		make.setAccessible(true);
		SplitTestInputPage page = make.newInstance(extension, before);
		// The wizard's only input page is that page, so the dialog shows it directly.
		RefactoringWizard wizard = new RefactoringWizard(new SplitTestRefactoring(extension.getEditorInput().getFile(), test, before, test.getName()),
				RefactoringWizard.WIZARD_BASED_USER_INTERFACE) {
			@Override
			protected void addUserInputPages() {
				addPage(page);
			}
		};
		WizardDialog dialog = ui(() -> {
			WizardDialog d = new WizardDialog(editor.getSite().getShell(), wizard);
			// With blocking off, open returns at once and the test can type while the dialog
			// shows.
			d.setBlockOnOpen(false);
			d.open();
			// the second name typed within the half second after the first
			List<Text> texts = LoadTestEditorElementsTest.controls(page.getControl(), Text.class);
			// The first and fourth Text controls of the page take the two names, one directly
			// after the other.
			texts.get(0).setText("first");
			texts.get(3).setText("second");
			return d;
		});
		try {
			// The page adds the extension to each name: "first" becomes first.testsuite.
			await("both names checked", () -> page.getFile1() != null && "first.testsuite".equals(page.getFile1().getName())
					&& page.getFile2() != null && "second.testsuite".equals(page.getFile2().getName()));
		} finally {
			// The dialog is closed even if the wait fails, so it does not stay open for later
			// tests.
			ui(() -> dialog.close());
		}
	}

	/** @return the item of the element in the editor's tree, expanded */
	TreeItem shown(Object element) throws Exception {
		// Tree viewer items are created only when their parent is expanded, so expandAll comes
		// first. find returns null when the element has no item, for example when a filter hid it.
		return ui(() -> {
			editor.getForm().getTreeSection().getTreeView().expandAll();
			return find(editor.getForm().getTreeSection().getTreeView().getTree().getItems(), element, null);
		});
	}

	@Test
	void theDataCorrelationFilterHidesTheRequestsThatHoldNone() throws Exception {
		// AS_CHECK_BOX gives the action a checked state, which the filter action toggles.
		IAction filter = new Action("", IAction.AS_CHECK_BOX) {
		};
		DCFilterAction filterAction = new DCFilterAction();
		ui(() -> {
			filterAction.setActiveEditor(filter, editor);
			return null;
		});
		assertTrue(filter.isEnabled());
		HTTPRequest request = (HTTPRequest) pages().get(0).getElements().get(0);
		assertNotNull(shown(request));
		ui(() -> {
			// Each run toggles both the checked state and the filter; the second run below undoes
			// the first.
			filterAction.run(filter);
			return null;
		});
		assertTrue(filter.isChecked());
		assertNull(shown(request), "a request without data correlation");
		assertNotNull(shown(pages().get(0)), "its page, a container");
		ui(() -> {
			filterAction.run(filter);
			return null;
		});
		assertFalse(filter.isChecked());
		assertNotNull(shown(request));
	}

	@Test
	void theRulesAccumulationToggleFollowsItsPreferenceRestoredToTheDefault() throws Exception {
		IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		AllowRulesAccumulatonAction allow = editor.getAllowRulesAccumulationAction();
		ui(() -> {
			// The toggle follows the store: setting false unchecks it at once.
			store.setValue("dcrule.allow.accumulation", false);
			assertFalse(allow.isChecked());
			store.setToDefault("dcrule.allow.accumulation"); // as the preference page's Restore Defaults does
			return null;
		});
		// The default is true, so the toggle is checked again and the rule set helper allows
		// accumulation.
		assertTrue(allow.isChecked(), "the default: allowed");
		assertTrue(editor.getRuleSetGeneratorHelper().isAccumulationAllowed());
	}

	@Test
	void theDataTransformsCommandAsksForATransformAndAppliesIt() throws Exception {
		IHandlerService handlers = ui(() -> editor.getSite().getService(IHandlerService.class));
		// The command opens modal dialogs, so it runs asynchronously; a checked exception is
		// rethrown unchecked because a Runnable cannot throw it.
		Display.getDefault().asyncExec(() -> {
			try {
				handlers.executeCommand(ReapplyTransformationAction.ACTION_DEFINITION_ID, null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The first dialog is a warning, which is acknowledged; the next dialog must be a
		// different shell.
		Shell warning = answer("the warning of the data transforms", null, IDialogConstants.OK_ID, shell -> {
		});
		answer("the choice of the transform", warning, IDialogConstants.OK_ID, shell -> {
			// the registered transforms, and None: the test's data back as recorded
			Table choices = LoadTestEditorElementsTest.controls(shell, Table.class).get(0);
			List<String> labels = java.util.Arrays.stream(choices.getItems()).map(TableItem::getText).toList();
			assertTrue(labels.size() > 1 && labels.contains(LoadTestEditorPlugin.getResourceString("None")), labels.toString());
			// The row is selected and a Selection event is sent, so the dialog records the choice
			// before OK is pressed.
			choices.setSelection(labels.indexOf(LoadTestEditorPlugin.getResourceString("None")));
			choices.notifyListeners(SWT.Selection, new Event());
		});
		// The test becomes dirty once the chosen transform has been applied.
		await("the test changed", () -> editor.isDirty());
	}
}

