/*
 * Saves a two-step mobile test into a workspace project, asks the report link handler found
 * through the cross-plugin resolver to show the second step in the test editor, then polls the
 * display thread until the active editor's tree selects that step. The helper ui runs a callable
 * on the display thread and hands its value back to the test thread. The finally block closes
 * every editor and deletes the project, whether or not the assertions passed.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.rational.test.lt.core.moeb.crossplugin.CrossPluginServiceResolver;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IMoebReportLinkHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A link of a mobile report followed in the workbench: "show in test editor" opens the test of the
 * report at its step, through the report link handler that the mobile UI provides.
 */
@Tag("eclipse")
class MoebReportLinkTest {

	/**
	 * Runs the task synchronously on the display thread and returns its result; a one-element list
	 * carries the value out of the lambda, which can't assign a local. An exception from the task
	 * is rethrown as an AssertionError inside syncExec, so the caller fails instead of reading an
	 * empty list.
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
		// A null result still adds one element, so get(0) returns null; the polling loop below
		// relies on that to keep waiting.
		return ret.get(0);
	}

	@Test
	void aReportLinkShowsTheStepInTheTestEditor() throws Exception {
		// A project left from an earlier run is reused; only a missing one is created, with that
		// one nature id.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MobileLinks"); //$NON-NLS-1$
		if (!project.exists()) {
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("MobileLinks"); //$NON-NLS-1$
			description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
			project.create(description, null);
		}
		// Opened in both cases, since an existing project may be closed.
		project.open(null);
		// The workspace-absolute path names the same file that project.getFile resolves below.
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/MobileLinks/shop.testsuite"); //$NON-NLS-1$
		ApplicationContext context = TestFactory.eINSTANCE.createApplicationContext();
		for (String name : new String[] { "tap", "swipe" }) { //$NON-NLS-1$ //$NON-NLS-2$
			TestAction step = TestFactory.eINSTANCE.createTestAction();
			step.setName(name);
			context.getSteps().add(step);
		}
		test.getElements().add(context);
		test.save();
		IFile file = project.getFile("shop.testsuite"); //$NON-NLS-1$
		// The model's save writes outside the workspace API, so a depth-0 refresh makes the file
		// known before its path is used.
		file.refreshLocal(0, null);
		// Index 1 is swipe, the later step, so a selection left on the first step fails the final
		// check.
		String swipe = context.getSteps().get(1).getId();
		try {
			// the step is found in the saved test (else the handler would open an error dialog)
			assertNotNull(MoebTestLookupUtils.getElement(LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString()), swipe));
			IMoebReportLinkHandler handler = CrossPluginServiceResolver.getServiceImplementation(IMoebReportLinkHandler.class);
			assertNotNull(handler, "the mobile UI handles the report's links");
			// The link passes the action name, the file's portable workspace path and the step id;
			// the three trailing arguments are null.
			handler.handleMoebReportLink("showInTestEditor", file.getFullPath().toPortableString(), swipe, null, null, null); //$NON-NLS-1$
			// The editor may open after the call returns, so the test polls every 100 ms for at
			// most 10000 ms (10 s) until a selection appears.
			long end = System.currentTimeMillis() + 10000;
			Object selected = null;
			while (selected == null && System.currentTimeMillis() < end) {
				Thread.sleep(100);
				selected = ui(() -> {
					// Returns null until the active editor is a LoadTestEditor whose tree
					// selection is not empty, which keeps the loop going.
					IEditorPart part = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().getActiveEditor();
					if (!(part instanceof LoadTestEditor))
						return null;
					IStructuredSelection sel = (IStructuredSelection) ((LoadTestEditor) part).getForm().getTreeSection().getTreeView().getSelection();
					return sel.isEmpty() ? null : sel.getFirstElement();
				});
			}
			assertNotNull(selected, "the test editor shows a step"); //$NON-NLS-1$
			// The cast assumes the selected element is a step; any other element type fails here
			// with a ClassCastException.
			assertEquals(swipe, ((TestAction) selected).getId());
		} finally {
			// closeAllEditors(false) discards changes without a save prompt, so no dialog blocks
			// the display thread before the project is deleted.
			ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().closeAllEditors(false));
			project.delete(true, null);
		}
	}
}
