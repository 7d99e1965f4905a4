/*
 * Checks that a performance test file shown in the Test Navigator opens in the load test editor,
 * takes an edit, and saves it to disk. The static helpers ui and await are also imported by the
 * other editor tests. ui runs work on the SWT display thread, and await polls for workbench state
 * that changes asynchronously. The one test builds a project holding a test with a single comment
 * and waits until both the test workspace and the navigator see it. It then opens the editor, adds
 * a second comment marked as new, saves, and reloads the file to check both comments.
 */
package com.ibm.rational.test.lt.testeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.navigator.ITestNavigator;
import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.workspace.LtWorkspace;

/**
 * A performance test that the Test Navigator shows, opened in the performance test editor (the
 * editor of its files), edited in the editor's test, saved, and read back.
 */
@Tag("eclipse")
class LoadTestEditorJobTest {

	/**
	 * Runs the callable synchronously on the display thread through syncExec. A lambda cannot
	 * assign locals, so one-element arrays carry the result and any caught Exception back to the
	 * calling thread. Only Exception subclasses are caught here.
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
		// The caller gets the original exception from the callable rather than a null result.
		if (thrown[0] != null)
			throw thrown[0];
		@SuppressWarnings("unchecked")
		T t = (T) ret[0];
		return t;
	}

	/**
	 * Evaluates the condition on the UI thread up to 600 times, sleeping 50 ms off that thread
	 * between tries, which gives roughly 30 seconds. It then checks once more and fails with the
	 * message what if the condition is still false.
	 */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 600 && !ui(condition); i++)
			Thread.sleep(50);
		assertTrue(ui(condition), what);
	}

	/** @return the texts of the comments of the test */
	static List<String> comments(LTTest test) {
		// Only direct children of the test are read, so comments nested inside containers are not
		// listed.
		List<String> texts = new ArrayList<String>();
		for (CBActionElement e : test.getElements())
			if (e instanceof LTComment)
				texts.add(((LTComment) e).getCommentText());
		return texts;
	}

	/** @return the item of the tree (expanded) that shows the element, or one that reads the text */
	static TreeItem find(TreeItem[] items, Object element, String text) {
		// Searches depth-first, checking each item before its children, and returns the first
		// match. Data is matched by identity; a null text turns off matching by label. Only tree
		// items that already exist are visited, which is why callers expand the tree first.
		for (TreeItem item : items) {
			if (item.getData() == element || (text != null && text.equals(item.getText())))
				return item;
			TreeItem found = find(item.getItems(), element, text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void aTestOpenedFromTheTestNavigatorIsEditedSavedAndReadBack() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("EditorJob");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("EditorJob");
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		// create fails if a project of this name already exists, so the finally block's delete is
		// what keeps reruns working.
		project.create(description, null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/EditorJob/edited.testsuite");
		LTComment first = CommonFactory.eINSTANCE.createLTComment();
		first.setCommentText("first");
		test.getElements().add(first);
		test.save();
		IFile file = project.getFile("edited.testsuite");
		// A depth-zero refresh brings just this file into sync with the workspace, so resource
		// listeners such as the test workspace notice it.
		file.refreshLocal(0, null);

		try {
			// The test workspace picks up the file asynchronously, so the test polls instead of
			// checking once.
			await("the test in the test workspace", () -> LtWorkspace.INSTANCE.getRoot().findFile(file.getFullPath()) != null);
			// Hiding and then showing the view gives a fresh navigator whatever state it was left
			// in.
			CommonNavigator navigator = ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				IViewPart view = page.findView(ITestNavigator.ID);
				if (view != null)
					page.hideView(view);
				page.showView(ITestNavigator.ID);
				return (CommonNavigator) TestNavigatorUI.getTestNavigator(PlatformUI.getWorkbench().getWorkbenchWindows()[0]);
			});
			// the resource view (the project's folders and files), as the navigator's view menu sets it
			ui(() -> {
				navigator.getNavigatorContentService().findStateModel("com.ibm.rational.test.lt.navigator.content") //$NON-NLS-1$
						.setStringProperty("useLogicalView", "resource"); //$NON-NLS-1$ //$NON-NLS-2$
				navigator.getCommonViewer().refresh();
				return null;
			});
			CommonViewer viewer = navigator.getCommonViewer();
			TreeItem[] item = new TreeItem[1];
			// expandAll runs on every poll because children appear late and tree items only exist
			// once expanded. A match is either the IFile as item data or the label "edited". The
			// hit is kept in item for the next step.
			await("the test in the Test Navigator", () -> {
				viewer.expandAll();
				return (item[0] = find(viewer.getTree().getItems(), file, "edited")) != null;
			});
			// the test selected in the navigator, opened with the editor of its files
			IEditorPart part = ui(() -> {
				viewer.setSelection(new StructuredSelection(item[0].getData()), true);
				// openEditor picks the file's default editor, which the next assertion requires to
				// be LoadTestEditor.
				return IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(), file);
			});
			assertTrue(part instanceof LoadTestEditor, String.valueOf(part));
			LoadTestEditor editor = (LoadTestEditor) part;
			assertEquals(List.of("first"), comments(editor.getTest()));
			// The first model element must have its own item in the editor's tree. A null text
			// makes find match by data alone.
			assertTrue(ui(() -> find(editor.getForm().getTreeSection().getTreeView().getTree().getItems(), editor.getTest().getElements().get(0), null) != null));
			assertFalse(editor.isDirty());
			assertTrue(TestEditorPlugin.getDefault().getActiveEditor() == editor);

			// an element added by the user: the editor is dirty and shows it as new
			LTComment[] added = new LTComment[1];
			ui(() -> {
				LTComment second = added[0] = CommonFactory.eINSTANCE.createLTComment();
				second.setCommentText("second");
				editor.getTest().getElements().add(second);
				// Marks the element as new for this editor. The refresh rebuilds the tree so the
				// element can be found and selected there.
				ModelStateManager.setStatusNew(second, editor);
				editor.refresh();
				editor.getForm().getTreeSection().setSelection(new StructuredSelection(second), true);
				return null;
			});
			assertTrue(ui(() -> editor.isDirty()));
			CBActionElement second = added[0];
			assertTrue(ui(() -> find(editor.getForm().getTreeSection().getTreeView().getTree().getItems(), second, null) != null));
			assertTrue(ui(() -> editor.getForm().getTreeSection().getStructuredSelection().getFirstElement() == second));

			ui(() -> {
				editor.doSave(new NullProgressMonitor());
				return null;
			});
			assertFalse(ui(() -> editor.isDirty()));
			// Saving clears the new status set earlier.
			assertFalse(ModelStateManager.isNew(second));

			// Loading from the path reads the saved file, so this checks what was persisted rather
			// than the in-memory model.
			assertEquals(List.of("first", "second"), comments(LttestFactory.eINSTANCE.loadLTTest("/EditorJob/edited.testsuite")));
		} finally {
			// Passing false closes the editors without a save prompt, so cleanup cannot block on a
			// dialog.
			ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().closeAllEditors(false));
			project.delete(true, null);
		}
	}
}
