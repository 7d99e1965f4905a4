/*
 * Opens a saved mobile test whose application context names no application, and checks the test
 * editor's error checkers, the file's markers and the mobile step search against it. The model is
 * built and saved, the workspace is refreshed and the editor is opened. The checks then run
 * against the editor's reloaded model, each UI call going through the ui helper. A finally block
 * closes the editor without saving and deletes the project.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchQuery;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.errorchecker.MSG;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.search.ui.text.Match;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The mobile elements' error checkers and search in the test editor: an application context that
 * names no application is marked in error, and so is a step of it, as the plug-in registers the
 * checkers; the search of the mobile steps finds a step's parameter by its text.
 */
@Tag("eclipse")
class MoebErrorCheckersTest {

	/**
	 * Runs the task synchronously on the UI thread and returns its value. The list carries the
	 * result out of the lambda, which cannot assign a local variable, and a null result comes back
	 * as null. Any exception from the task becomes an AssertionError.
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

	@Test
	void aContextWithoutApplicationAndItsStepsAreInError() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MobileChecks"); //$NON-NLS-1$
		// The project is created only if none exists. open is called either way, so a project left
		// closed by an earlier run is opened too.
		if (!project.exists()) {
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("MobileChecks"); //$NON-NLS-1$
			description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
			project.create(description, null);
		}
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/MobileChecks/shop.testsuite"); //$NON-NLS-1$
		// No application uid is set on the context, and that is the condition the checkers must
		// report.
		ApplicationContext context = TestFactory.eINSTANCE.createApplicationContext();
		TestAction step = TestFactory.eINSTANCE.createTestAction();
		step.setName("tap"); //$NON-NLS-1$
		// The parameter's value, Buy now, contains the search text Buy used below. The step's
		// name, tap, does not.
		step.getParameters().add(TestFactory.eINSTANCE.createTestParameter("String", "text", "Buy now")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		context.getSteps().add(step);
		test.getElements().add(context);
		test.save();
		IFile file = project.getFile("shop.testsuite"); //$NON-NLS-1$
		file.refreshLocal(0, null);
		// The editor opens on the first workbench window's active page.
		IEditorPart part = ui(() -> IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(), file));
		try {
			LoadTestEditor editor = (LoadTestEditor) part;
			ApplicationContext opened = (ApplicationContext) editor.getTest().getElements().stream()
					.filter(e -> e instanceof ApplicationContext).findFirst().orElseThrow();
			assertTrue(ui(() -> {
				// The checker comes from the providers the editor holds for the context element.
				ModelErrorChecker checker = editor.getProviders(opened).getErrorChecker();
				return checker.hasErrors(opened);
			}));
			// Markers of any type on the file itself, including subtypes but excluding members at
			// depth zero, are scanned for the choose-application message.
			boolean marked = false;
			for (IMarker marker : file.findMarkers(null, true, IResource.DEPTH_ZERO))
				marked |= MSG.AC_ChooseApplication.equals(marker.getAttribute(IMarker.MESSAGE));
			assertTrue(marked, "the context is marked: choose an application"); //$NON-NLS-1$
			// The step must report an error as well, although the step itself has a name and a
			// parameter.
			assertTrue(ui(() -> editor.getProviders(opened.getSteps().get(0)).getErrorChecker().hasErrors(opened.getSteps().get(0))));

			// the search of the mobile steps finds the step's parameter
			List<Object> found = ui(() -> {
				SearchQuery query = new SearchQuery(new QuerySpecification(editor, "Buy", //$NON-NLS-1$
						new String[] { "search.type.moeb.Actions" }, false)); //$NON-NLS-1$
				query.run(new NullProgressMonitor());
				List<Object> parents = new ArrayList<>();
				// Each match's element is a FieldMatch, and its parent is the model object that
				// owns the matched field.
				for (Match m : ((SearchResult) query.getSearchResult()).getMatchesInOrder())
					parents.add(((FieldMatch) m.getElement()).getParent());
				return parents;
			});
			// Exactly one match is expected, and its parent must be the step's only parameter; the
			// list is compared element by element with equals.
			assertEquals(List.of(((TestAction) opened.getSteps().get(0)).getParameters().get(0)), found);
		} finally {
			// The editor is closed without saving before its project is deleted.
			ui(() -> part.getSite().getPage().closeEditor(part, false));
			project.delete(true, null);
		}
	}
}
