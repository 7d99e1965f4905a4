package com.ibm.rational.test.lt.testeditor;

import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

/**
 * The performance test editor's context menu and the workbench's Edit actions, as a user drives
 * them: Add and Insert offer the types that the handlers put there, Remove, Up and Down, cut, copy
 * and paste change the test, which is saved and read back with the changes.
 */
@Tag("eclipse")
public class LoadTestEditorMenuTest {

	/** Selects the elements in the editor's tree and gives it the focus, as a click does. */
	public static void select(TestEditor editor, Object... elements) {
		editor.getForm().getTreeSection().setSelection(new StructuredSelection(elements), true);
		Control tree = editor.getForm().getTreeSection().getTreeView().getControl();
		tree.getShell().forceActive();
		tree.forceFocus();
	}

	/** Selects the elements and shows the tree's context menu; @return the menu */
	public static Menu contextMenu(TestEditor editor, Object... elements) {
		select(editor, elements);
		return show(editor.getForm().getTreeSection().getTreeView().getControl().getMenu());
	}

	public static Menu show(Menu menu) {
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	private static String text(MenuItem item) {
		return item.getText().replace("&", "").replaceAll("\t.*", "");
	}

	/** @return the texts of the enabled entries of the menu */
	public static List<String> entries(Menu menu) {
		List<String> texts = new ArrayList<>();
		for (MenuItem item : menu.getItems())
			if (item.isEnabled() && (item.getStyle() & SWT.SEPARATOR) == 0)
				texts.add(text(item));
		return texts;
	}

	/** @return the enabled entries of the submenu, none when the menu shows no such submenu */
	public static List<String> entries(Menu menu, String submenu) {
		for (MenuItem item : menu.getItems())
			if (text(item).equals(submenu))
				return entries(show(item.getMenu()));
		return List.of();
	}

	/** Chooses the entry at the end of the path of entries' texts, opening the submenus on the way. */
	public static void choose(Menu menu, String... path) {
		for (int i = 0; i < path.length; i++) {
			MenuItem found = null;
			for (MenuItem item : menu.getItems())
				if (item.isEnabled() && text(item).equals(path[i]))
					found = item;
			assertNotNull(found, path[i] + " in " + entries(menu));
			if (i < path.length - 1)
				menu = show(found.getMenu());
			else
				found.notifyListeners(SWT.Selection, new Event());
		}
	}

	private static List<String> types(List<? extends CBActionElement> elements) {
		return elements.stream().map(CBActionElement::getType).toList();
	}

	@Test
	void theMenuAddsInsertsMovesAndRemovesTheEditActionsCutCopyAndPasteAndTheTestIsSavedWithTheChanges() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("EditorMenu");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("EditorMenu");
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		LTTest created = LttestFactory.eINSTANCE.createLTTest("/EditorMenu/menu.testsuite");
		for (String text : List.of("first", "second")) {
			LTComment comment = CommonFactory.eINSTANCE.createLTComment();
			comment.setCommentText(text);
			created.getElements().add(comment);
		}
		created.save();
		IFile file = project.getFile("menu.testsuite");
		file.refreshLocal(0, null);
		IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		IHandlerService handlers = window.getService(IHandlerService.class);
		// the user's answers, kept: the new transaction takes the selected elements, a removed loop keeps no children
		IPreferenceStore answers = TestEditorPlugin.getInstance().getPreferenceStore();
		answers.setValue("move.into.trans", "always"); //$NON-NLS-1$ //$NON-NLS-2$
		answers.setValue("keep.children.upon.remove", "never"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			LoadTestEditor editor = ui(() -> (LoadTestEditor) IDE.openEditor(window.getActivePage(), file));
			LTTest test = editor.getLtTest();
			CBActionElement support = test.getElements().get(0);
			List<CBActionElement> comments = test.getElements().subList(1, 3).stream().toList();
			List<String> offered = ui(() -> entries(contextMenu(editor, test), "Add"));
			assertTrue(offered.containsAll(List.of("Transaction", "Loop", "Condition (If)", "Delay", "Comment", "Custom Code")), offered.toString());
			assertFalse(offered.contains("Weighted Block"), "a weighted block goes under a random selector only: " + offered);
			// the data correlation submenu of the editor, in the show group of the framework's menu
			assertTrue(ui(() -> entries(contextMenu(editor, test), "Data Correlation")).size() > 3);

			ui(() -> {
				for (String type : List.of("Transaction", "Loop", "Condition (If)", "Delay", "Comment", "Custom Code"))
					choose(contextMenu(editor, test), "Add", type);
				return null;
			});
			List<CBActionElement> added = test.getElements().subList(3, test.getElements().size()).stream().toList();
			assertEquals(List.of(CBTransaction.class.getName(), CBLoop.class.getName(), CBIf.class.getName(), CBDelay.class.getName(),
					LTComment.class.getName(), Arbitrary.class.getName()), types(added));

			// a comment takes no elements; a transaction inserted before the comments takes them
			assertFalse(ui(() -> entries(contextMenu(editor, comments.get(0)), "Add")).contains("Transaction"));
			ui(() -> {
				choose(contextMenu(editor, comments.toArray()), "Insert", "Transaction");
				return null;
			});
			CBTransaction around = (CBTransaction) test.getElements().get(1);
			assertEquals(comments, around.getElements());

			// the delay moves up before the if and down again; the loop is removed, the test support (its handler refuses) stays
			CBActionElement loop = added.get(1), cond = added.get(2), delay = added.get(3);
			ui(() -> {
				choose(contextMenu(editor, delay), "Up");
				assertEquals(test.getElements().indexOf(cond) - 1, test.getElements().indexOf(delay));
				choose(contextMenu(editor, delay), "Down");
				assertEquals(test.getElements().indexOf(cond) + 1, test.getElements().indexOf(delay));
				choose(contextMenu(editor, loop), "Remove");
				assertFalse(entries(contextMenu(editor, support)).contains("Remove"), "the test support is removed");
				return null;
			});
			assertFalse(test.getElements().contains(loop));

			// the workbench's Edit actions: the comment copied into the transaction, the delay cut and pasted there
			ui(() -> {
				select(editor, added.get(4));
				handlers.executeCommand(IWorkbenchCommandConstants.EDIT_COPY, null);
				select(editor, around);
				handlers.executeCommand(IWorkbenchCommandConstants.EDIT_PASTE, null);
				select(editor, delay);
				handlers.executeCommand(IWorkbenchCommandConstants.EDIT_CUT, null);
				select(editor, around);
				handlers.executeCommand(IWorkbenchCommandConstants.EDIT_PASTE, null);
				return null;
			});
			assertEquals(List.of(LTComment.class.getName(), LTComment.class.getName(), LTComment.class.getName(), CBDelay.class.getName()),
					types(around.getElements()));
			assertTrue(test.getElements().contains(added.get(4)), "the copied comment stays");

			assertTrue(ui(() -> editor.isDirty()));
			ui(() -> {
				editor.doSave(new NullProgressMonitor());
				return null;
			});
			assertFalse(ui(() -> editor.isDirty()));
			LTTest saved = LttestFactory.eINSTANCE.loadLTTest("/EditorMenu/menu.testsuite");
			assertEquals(types(List.of(support, around, added.get(0), cond, added.get(4), added.get(5))), types(saved.getElements()));
			assertEquals(types(around.getElements()), types(((CBTransaction) saved.getElements().get(1)).getElements()));
		} finally {
			ui(() -> window.getActivePage().closeAllEditors(false));
			project.delete(true, null);
			answers.setToDefault("move.into.trans"); //$NON-NLS-1$
			answers.setToDefault("keep.children.upon.remove"); //$NON-NLS-1$
		}
	}
}
