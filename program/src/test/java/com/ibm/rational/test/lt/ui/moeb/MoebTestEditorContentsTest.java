/*
 * Saves a mobile test with one application context holding two steps, opens it in the test editor,
 * and checks on the display thread that the context's tree item has exactly those steps as
 * children, in model order. It then renames the second step in the editor's own model, marks the
 * editor dirty, saves, and reads the file into a fresh model to find the new name. The helper ui
 * runs a callable on the display thread and returns its value; find searches the tree by object
 * identity. The editor is closed without saving in the finally block.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

/**
 * A mobile test in the test editor: its application context shows its steps, through the mobile
 * content providers that the plug-in registers for the test editor, and a step renamed in the
 * editor is saved in the test file.
 */
@Tag("eclipse")
class MoebTestEditorContentsTest {

	/**
	 * Runs the task on the display thread with syncExec and returns its value through a
	 * one-element list; a failing task becomes an AssertionError, so the list is never read empty.
	 */
	private static <T> T ui(Callable<T> task) {
		List<T> ret = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				ret.add(task.call());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		return ret.get(0);
	}

	/**
	 * Depth-first search of the items and all their descendants for the item whose data is the
	 * very element object, compared with ==; returns null when no item holds it, including for an
	 * empty array.
	 */
	private static TreeItem find(TreeItem[] items, Object element) {
		for (TreeItem item : items) {
			if (item.getData() == element)
				return item;
			TreeItem found = find(item.getItems(), element);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	void theApplicationContextOfAMobileTestShowsItsSteps() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MobileTests"); //$NON-NLS-1$
		if (!project.exists()) {
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("MobileTests"); //$NON-NLS-1$
			description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
			project.create(description, null);
		}
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/MobileTests/shop.testsuite"); //$NON-NLS-1$
		ApplicationContext context = TestFactory.eINSTANCE.createApplicationContext();
		for (String name : new String[] { "tap", "swipe" }) { //$NON-NLS-1$ //$NON-NLS-2$
			TestAction step = TestFactory.eINSTANCE.createTestAction();
			step.setName(name);
			context.getSteps().add(step);
		}
		test.getElements().add(context);
		test.save();
		IFile file = project.getFile("shop.testsuite"); //$NON-NLS-1$
		file.refreshLocal(0, null);
		IEditorPart part = ui(() -> IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(), file));
		try {
			// The part itself is the failure message, so a different editor type shows up in the
			// report.
			assertTrue(part instanceof LoadTestEditor, String.valueOf(part));
			LoadTestEditor editor = (LoadTestEditor) part;
			// find compares by identity, so the context must be the object in the editor's test
			// model, which the tree items hold as data, not the context built above.
			ApplicationContext opened = (ApplicationContext) editor.getTest().getElements().stream()
					.filter(e -> e instanceof ApplicationContext).findFirst().orElseThrow();
			List<Object> shown = ui(() -> {
				// expandAll makes the nested items exist; without it find could miss the context
				// and its step items.
				editor.getForm().getTreeSection().getTreeView().expandAll();
				TreeItem item = find(editor.getForm().getTreeSection().getTreeView().getTree().getItems(), opened);
				assertNotNull(item, "the application context is in the tree"); //$NON-NLS-1$
				List<Object> children = new ArrayList<>();
				for (TreeItem child : item.getItems())
					children.add(child.getData());
				return children;
			});
			// The children's data must equal the model steps in the same order; the size check
			// then pins them to the two steps tap and swipe.
			assertEquals(new ArrayList<Object>(opened.getSteps()), shown);
			assertEquals(2, shown.size());

			// a step renamed in the editor's model, the editor dirty: its save writes the test file
			ui(() -> {
				((TestAction) opened.getSteps().get(1)).setName("swipe left"); //$NON-NLS-1$
				// The rename goes straight into the model rather than through an editor command,
				// so the editor is marked dirty by hand before doSave.
				editor.markDirty();
				editor.doSave(new NullProgressMonitor());
				return null;
			});
			// A clean editor after doSave shows the save finished on the display thread.
			assertFalse(ui(() -> editor.isDirty()));
			ApplicationContext reloaded = (ApplicationContext) LttestFactory.eINSTANCE.loadLTTest("/MobileTests/shop.testsuite").getElements().stream() //$NON-NLS-1$
					.filter(e -> e instanceof ApplicationContext).findFirst().orElseThrow();
			// The reloaded context is a different object, so the name below comes from the file
			// and not from the editor's model in memory.
			assertNotSame(opened, reloaded, "read back from the file"); //$NON-NLS-1$
			assertEquals("swipe left", ((TestAction) reloaded.getSteps().get(1)).getName()); //$NON-NLS-1$
		} finally {
			// Runs even when an assertion failed; false discards unsaved changes without a prompt.
			ui(() -> part.getSite().getPage().closeEditor(part, false));
		}
	}
}
