/*
 * Starts a local backend with port 0, publishes the port it reports in the moeskBackendPort system
 * property, and registers an Android application through ApplicationServiceUtils; the finally
 * blocks undo all of this. The first test saves a test whose launcher context names that
 * application and holds two grammar steps, opens it in the test editor, and reads the tree labels
 * of the context and its steps on the display thread; it then runs the editor's insert action for
 * application contexts on the opened one and checks the new context. The second test builds a
 * model only, with a grammar id that has no grammar, and checks the fallback statements
 * GrammarResolver returns for a parameter, an identification property and an expression.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarResolver;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A mobile test in the test editor: its application context names the application that it
 * launches, each step shows its sentence in the application's grammar, or why it breaks the
 * grammar, and a new application context follows the one before it.
 */
@Tag("eclipse")
class MoebTestEditorLabelsTest {

	/**
	 * Runs the task on the display thread and returns its value through a one-element list; a
	 * failing task becomes an AssertionError.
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
	 * Depth-first search by identity (==) of the items and their descendants for the one holding
	 * the element as data; null if none does.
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

	/**
	 * Name and action id are both the action, on one object id in the Android grammar, so a step
	 * with all its parameters reads as the action then the object id, for example 'back
	 * ObjId/HWButton@AndroidGrammar'.
	 */
	private static TestAction step(String action) {
		TestAction step = TestFactory.eINSTANCE.createTestAction();
		step.setName(action);
		step.setGrammarID("AndroidGrammar"); //$NON-NLS-1$
		step.setObjectID("ObjId/HWButton@AndroidGrammar"); //$NON-NLS-1$
		step.setActionId(action);
		return step;
	}

	@Test
	void aMobileTestShowsItsApplicationAndItsStepsSentences() throws Exception {
		// The port reported for port 0 is published before any application is registered, and the
		// property is cleared in the outer finally once the backend stops.
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MobileLabels"); //$NON-NLS-1$
		try {
			Application shop = ApplicationFactory.eINSTANCE.createApplication();
			shop.setUid("app-labels"); //$NON-NLS-1$
			shop.setName("Shop"); //$NON-NLS-1$
			shop.setOperatingSystem(ApplicationOS.ANDROID);
			// addApplication returns the uid it registered the application under; the context
			// below refers to the application by that uid.
			assertEquals("app-labels", ApplicationServiceUtils.addApplication(shop)); //$NON-NLS-1$
			if (!project.exists()) {
				IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("MobileLabels"); //$NON-NLS-1$
				description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
				project.create(description, null);
			}
			project.open(null);
			LTTest test = LttestFactory.eINSTANCE.createLTTest("/MobileLabels/shop.testsuite"); //$NON-NLS-1$
			LTFeature mobile = LttestFactory.eINSTANCE.createLTFeature();
			mobile.setValue("com.ibm.rational.test.lt.feature.mobileweb"); //$NON-NLS-1$
			test.getResources().getFeatures().add(mobile);
			ApplicationContext context = TestFactory.eINSTANCE.createApplicationContext();
			context.setAppUID("app-labels"); //$NON-NLS-1$
			// This context launches the application; the context inserted below is expected not
			// to.
			context.setIsLauncher(true);
			context.getSteps().add(step("back")); //$NON-NLS-1$
			context.getSteps().add(step("menuselected")); //$NON-NLS-1$
			test.getElements().add(context);
			test.save();
			IFile file = project.getFile("shop.testsuite"); //$NON-NLS-1$
			file.refreshLocal(0, null);
			IEditorPart part = ui(() -> IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(), file));
			try {
				LoadTestEditor editor = (LoadTestEditor) part;
				ApplicationContext opened = (ApplicationContext) editor.getTest().getElements().stream()
						.filter(e -> e instanceof ApplicationContext).findFirst().orElseThrow();
				List<String> labels = ui(() -> {
					editor.getForm().getTreeSection().getTreeView().expandAll();
					TreeItem item = find(editor.getForm().getTreeSection().getTreeView().getTree().getItems(), opened);
					assertNotNull(item, "the application context is in the tree"); //$NON-NLS-1$
					List<String> texts = new ArrayList<>();
					texts.add(item.getText());
					for (TreeItem child : item.getItems())
						texts.add(child.getText());
					return texts;
				});
				// The context label only has to contain the application name Shop; 'back' needs no
				// parameter and gets its full sentence, while 'menuselected' lacks its 'title'
				// parameter, so its label carries that error instead.
				assertTrue(labels.get(0).contains("Shop"), labels.get(0)); //$NON-NLS-1$
				assertEquals("back ObjId/HWButton@AndroidGrammar", labels.get(1)); //$NON-NLS-1$
				assertTrue(labels.get(2).contains("Action 'menuselected' misses its parameter 'title'"), labels.get(2)); //$NON-NLS-1$
				// the model's steps state themselves through the same grammar
				assertEquals(labels.get(1), GrammarResolver.instance.getStatement(opened.getSteps().get(0)));

				// a new application context inserted before it switches to its application (the contexts' action
				// handler)
				ApplicationContext added = ui(() -> {
					// With INSERT and the opened context selected, the new context goes before it;
					// updateSelection must accept the selection for run to act on it.
					NewModelElementAction action = new NewModelElementAction(ApplicationContext.class.getName());
					action.setTestEditor(editor);
					action.setMenuType(AddMenuType.INSERT);
					assertTrue(action.updateSelection(new StructuredSelection(opened)));
					action.run();
					// Collects the contexts in element order: two are expected, the selected one
					// second, so the new one is the first.
					List<Object> contexts = new ArrayList<>();
					for (Object e : editor.getTest().getElements())
						if (e instanceof ApplicationContext)
							contexts.add(e);
					assertEquals(2, contexts.size());
					assertTrue(contexts.get(1) == opened, "the new context is inserted before the selected one"); //$NON-NLS-1$
					return (ApplicationContext) contexts.get(0);
				});
				// The new context takes the application uid of the one after it (app-labels),
				// starts with no steps and is not a launcher.
				assertEquals("app-labels", added.getAppUID()); //$NON-NLS-1$
				assertTrue(added.getSteps().isEmpty());
				assertFalse(added.isIsLauncher(), "it switches to the application that the context before it launches"); //$NON-NLS-1$
			} finally {
				ui(() -> part.getSite().getPage().closeEditor(part, false));
			}
		} finally {
			// Cleanup runs whether the test passed or not: the project is deleted, the backend
			// stopped, and the JVM-wide port property cleared.
			project.delete(true, null);
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	@Test
	void theParametersOfAStepInAnUnknownGrammarStillGetLabels() throws Exception {
		// No project or editor here: the statements come from the model alone, yet the application
		// is still registered with a running backend.
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		try {
			Application shop = ApplicationFactory.eINSTANCE.createApplication();
			shop.setUid("app-no-grammar"); //$NON-NLS-1$
			shop.setName("Shop"); //$NON-NLS-1$
			shop.setOperatingSystem(ApplicationOS.ANDROID);
			assertEquals("app-no-grammar", ApplicationServiceUtils.addApplication(shop)); //$NON-NLS-1$
			ApplicationContext context = TestFactory.eINSTANCE.createApplicationContext();
			context.setAppUID("app-no-grammar"); //$NON-NLS-1$
			TestAction step = step("back"); //$NON-NLS-1$
			// A grammar id with no grammar behind it makes every statement below fall back to a
			// generic form.
			step.setGrammarID("NoSuchGrammar"); //$NON-NLS-1$
			TestParameter parameter = TestFactory.eINSTANCE.createTestParameter();
			step.getParameters().add(parameter);
			TestProperty identifiedBy = TestFactory.eINSTANCE.createTestProperty();
			step.setIdentifiedBy(identifiedBy);
			CheckAction check = TestFactory.eINSTANCE.createCheckAction();
			check.setGrammarID("NoSuchGrammar"); //$NON-NLS-1$
			TestExpression expression = TestFactory.eINSTANCE.createTestExpression();
			expression.setOperator(TestOperator.EQUALS);
			expression.getOperands().add(TestFactory.eINSTANCE.createTestParameter());
			check.setExpression(expression);
			context.getSteps().add(step);
			context.getSteps().add(check);
			// An empty parameter reads 'Parameter: ?', an empty identifiedBy property reads 'BY:
			// ?'.
			assertEquals("Parameter: ?", GrammarResolver.instance.getStatement(parameter)); //$NON-NLS-1$
			assertEquals("BY: ?", GrammarResolver.instance.getStatement(identifiedBy)); //$NON-NLS-1$
			// The EQUALS expression with one empty parameter operand reads as the operator's label
			// alone, the same text ModelUtil gives for EQUALS.
			assertEquals(ModelUtil.getOperatorLabel(TestOperator.EQUALS), GrammarResolver.instance.getStatement(expression));
		} finally {
			// Stops the backend and clears the port property even when an assertion failed.
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}
}
