package com.ibm.rational.common.test.editor.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;
import org.eclipse.core.runtime.ContributorFactoryOSGi;

import com.ibm.rational.common.test.editor.framework.extensions.CommonEditorExtension;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

/**
 * A test file opened in a test editor of the framework (the Hyades editor part of the file, run by
 * its editor extension), edited in the editor's test, saved, and read back.
 */
@Tag("eclipse")
class TestEditorJobTest {

	static final String EDITOR_ID = "com.ibm.rational.common.test.editor.framework.jobTestEditor";

	static final String CONTRIBUTION = "<plugin><extension point=\"org.eclipse.ui.editors\"><editor id=\"" + EDITOR_ID
			+ "\" name=\"Test\" class=\"" + JobTestEditor.class.getName() + "\"/></extension>"
			+ "<extension point=\"org.eclipse.hyades.ui.editorExtensions\"><editorExtension type=\"" + EDITOR_ID
			+ "\" class=\"" + CommonEditorExtension.class.getName() + "\"/></extension></plugin>";

	/** The editor of performance tests, as a test type's editor makes it. */
	public static class JobTestEditor extends TestEditor {
		public JobTestEditor() {
			super(ITestSuite.class);
		}

		protected CBTest createTestObject(ITestSuite suite) {
			return LttestFactory.eINSTANCE.loadLTTest(suite);
		}

		public String[] getApplicableTypes() {
			return new String[] { "com.ibm.rational.test.lt.lttest" }; //$NON-NLS-1$
		}

		protected String getEditorExtensionType(Object object) {
			return EDITOR_ID;
		}
	}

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
		if (thrown[0] != null)
			throw thrown[0];
		@SuppressWarnings("unchecked")
		T t = (T) ret[0];
		return t;
	}

	/** @return the texts of the comments of the test */
	static List<String> comments(LTTest test) {
		List<String> texts = new ArrayList<String>();
		for (CBActionElement e : test.getElements())
			if (e instanceof LTComment)
				texts.add(((LTComment) e).getCommentText());
		return texts;
	}

	/** @return whether an item of the tree (expanded) shows the element */
	static boolean shows(TreeItem[] items, Object element) {
		for (TreeItem item : items)
			if (item.getData() == element || shows(item.getItems(), element))
				return true;
		return false;
	}

	@Test
	void aTestIsOpenedEditedSavedAndReadBack() throws Exception {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		assertTrue(registry.addContribution(new ByteArrayInputStream(CONTRIBUTION.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(TestEditorJobTest.class)), false,
				"editor-job-test", null, token));

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("EditorJob");
		project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/EditorJob/edited.testsuite");
		LTComment first = CommonFactory.eINSTANCE.createLTComment();
		first.setCommentText("first");
		test.getElements().add(first);
		test.save();
		IFile file = project.getFile("edited.testsuite");
		file.refreshLocal(0, null);

		try {
			JobTestEditor editor = ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				return (JobTestEditor) IDE.openEditor(page, file, EDITOR_ID);
			});
			assertEquals(List.of("first"), comments((LTTest) editor.getTest()));
			assertTrue(ui(() -> shows(editor.getForm().getTreeSection().getTreeView().getTree().getItems(), editor.getTest())));
			assertFalse(editor.isDirty());
			assertTrue(TestEditorPlugin.getDefault().getActiveEditor() == editor);

			// an element added by the user: the editor is dirty and shows it as new
			LTComment[] added = new LTComment[1];
			ui(() -> {
				LTComment second = added[0] = CommonFactory.eINSTANCE.createLTComment();
				second.setCommentText("second");
				((LTTest) editor.getTest()).getElements().add(second);
				ModelStateManager.setStatusNew(second, editor);
				editor.refresh();
				editor.getForm().getTreeSection().setSelection(new StructuredSelection(second), true);
				return null;
			});
			assertTrue(ui(() -> editor.isDirty()));
			CBActionElement second = added[0];
			assertTrue(ui(() -> shows(editor.getForm().getTreeSection().getTreeView().getTree().getItems(), second)));
			assertTrue(ui(() -> editor.getForm().getTreeSection().getStructuredSelection().getFirstElement() == second));

			ui(() -> {
				editor.doSave(new NullProgressMonitor());
				return null;
			});
			assertFalse(ui(() -> editor.isDirty()));
			assertFalse(ModelStateManager.isNew(second));

			assertEquals(List.of("first", "second"), comments(LttestFactory.eINSTANCE.loadLTTest("/EditorJob/edited.testsuite")));
		} finally {
			ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().closeAllEditors(false));
			project.delete(true, null);
		}
	}
}
