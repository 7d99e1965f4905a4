/*
 * Exercises mobile test support inside a running workbench. inEditors makes a fresh project,
 * starts a MoeskBackend, opens the mobile test (and a plain one on request) through open, and runs
 * the test body on the UI thread. Its finally block closes those editors, deletes the project,
 * stops the backend and clears its port property, so each test starts clean. The schedule options
 * test needs no project: it draws the options contributor into a throwaway shell.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.moeb.grammar.UIEditorConfiguration;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.MoebSpecificOptionsContributor;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions.EditorConfigurationNew;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A mobile test's options block on its General tab (its steps' time-out), a new step that a
 * grammar's editor configuration makes in an application context, and the schedule's mobile
 * feature options.
 */
@Tag("eclipse")
class MoebTestOptionAndNewStepTest {

	/** Opens a test; a mobile one has the mobile feature and an application context of an Android application. */
	private static LoadTestEditor open(IProject project, String name, boolean mobile) throws Exception {
		// The model path is /project/name.testsuite, and the file opened below is name.testsuite
		// in the same project, so both must use the same name.
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/" + project.getName() + "/" + name + ".testsuite"); //$NON-NLS-1$ //$NON-NLS-2$
		if (mobile) {
			// The application is registered under uid "app-new". The application context below
			// refers to it by that uid, so the two strings must match.
			Application shop = ApplicationFactory.eINSTANCE.createApplication();
			shop.setUid("app-new"); //$NON-NLS-1$
			shop.setName("Shop"); //$NON-NLS-1$
			shop.setOperatingSystem(ApplicationOS.ANDROID);
			ApplicationServiceUtils.addApplication(shop);
			((LTFeatureManager) test.getResources()).updateFeature("com.ibm.rational.test.lt.feature.mobileweb"); //$NON-NLS-1$
			((MoebOptions) test.getOptions().stream().filter(o -> o instanceof MoebOptions).findFirst().orElseThrow()).setTimeOut(27);
			// The context is marked as the launcher and added to the test's elements. The new-step
			// test later takes it as the parent of the created step.
			ApplicationContext context = TestFactory.eINSTANCE.createApplicationContext();
			context.setAppUID("app-new"); //$NON-NLS-1$
			context.setIsLauncher(true);
			test.getElements().add(context);
		}
		// The test is saved before the file refresh, so the workspace resource exists on disk when
		// the editor opens it.
		test.save();
		IFile file = project.getFile(name + ".testsuite"); //$NON-NLS-1$
		// Depth 0 refreshes only this file resource, which is enough for IDE.openEditor to find
		// it.
		file.refreshLocal(0, null);
		// A one-element array carries the editor out of the syncExec lambda, because captured
		// locals must be effectively final.
		IEditorPart[] part = new IEditorPart[1];
		Display.getDefault().syncExec(() -> {
			try {
				part[0] = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so a failed open is rethrown as an
				// AssertionError and fails the test.
				throw new AssertionError(e);
			}
		});
		// The cast assumes the .testsuite file opens in a LoadTestEditor.
		return (LoadTestEditor) part[0];
	}

	/** In a new project, opens a mobile test (and a plain one when asked) and runs the body with their editors in the UI thread. */
	private static void inEditors(String projectName, boolean plainToo, Consumer<LoadTestEditor[]> body) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(projectName);
		// The nature is set in the description before create, so the project is made with it from
		// the start.
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		// Port 0 lets the backend take a free port. The real port is published in the
		// moeskBackendPort property for the code under test and cleared in finally.
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		List<LoadTestEditor> editors = new ArrayList<>();
		try {
			// The mobile editor is always at index 0 and the plain one at index 1, and the test
			// bodies rely on that order. An editor is added only once its open succeeds.
			editors.add(open(project, "mobile", true)); //$NON-NLS-1$
			if (plainToo)
				editors.add(open(project, "plain", false)); //$NON-NLS-1$
			// The body gets a snapshot array and runs on the UI thread, since it touches widgets
			// directly.
			Display.getDefault().syncExec(() -> body.accept(editors.toArray(new LoadTestEditor[0])));
		} finally {
			// Editors are closed without saving (false) before the project is deleted. If opening
			// the plain test fails, the mobile editor is still closed.
			for (LoadTestEditor editor : editors)
				Display.getDefault().syncExec(() -> editor.getSite().getPage().closeEditor(editor, false));
			project.delete(true, null);
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** The test's General tab shows the mobile options block of a mobile test only; its time-out edited is the test's. */
	@Test
	void aMobileTestsGeneralTabShowsItsTimeOut() throws Exception {
		// The expected "27" is the time-out that open set on the mobile test's MoebOptions.
		inEditors("MobileOption", true, editors -> { //$NON-NLS-1$
			LoadTestEditor mobile = editors[0];
			// Selecting the test's own node makes the details area show the test's General tab,
			// where the options block is searched.
			mobile.getForm().getTreeSection().setSelection(new StructuredSelection(mobile.getTest()), true);
			Section block = MoebDataViewTest.all(mobile.getForm().getActiveLayoutProvider().getDetails(), Section.class, new ArrayList<>()).stream()
					.filter(s -> "Test option tab".equals(s.getText())).findFirst().orElseThrow(); //$NON-NLS-1$
			assertEquals("Test option tab", block.getToolTipText()); //$NON-NLS-1$
			assertTrue(block.getTextClient() != null, "the block's title shows its icon"); //$NON-NLS-1$
			Text timeOut = MoebDataViewTest.all(block, Text.class, new ArrayList<>()).get(0);
			assertEquals("27", timeOut.getText()); //$NON-NLS-1$
			// Setting the text fires the field's modify listeners, so the model's time-out is read
			// back as 40 straight away and the editor becomes dirty.
			timeOut.setText("40"); //$NON-NLS-1$
			assertEquals(40, ((MoebOptions) mobile.getLtTest().getOptions().stream().filter(o -> o instanceof MoebOptions).findFirst().orElseThrow()).getTimeOut());
			assertTrue(mobile.isDirty());

			// The plain test was saved without the mobile feature, so its General tab must lack
			// the block.
			LoadTestEditor plain = editors[1];
			plain.getForm().getTreeSection().setSelection(new StructuredSelection(plain.getTest()), true);
			assertTrue(MoebDataViewTest.all(plain.getForm().getActiveLayoutProvider().getDetails(), Section.class, new ArrayList<>()).stream()
					.noneMatch(s -> "Test option tab".equals(s.getText())), "a test without the mobile feature has no mobile options"); //$NON-NLS-1$
		});
	}

	/** A step of an editor configuration goes into the one selected application context whose application takes the grammar. */
	@Test
	void anEditorConfigurationsNewStepGoesIntoTheSelectedApplicationContext() throws Exception {
		inEditors("MobileNewStep", false, editors -> { //$NON-NLS-1$
			LoadTestEditor editor = editors[0];
			// This is the application context that open added to the mobile test.
			ApplicationContext context = (ApplicationContext) editor.getTest().getElements().stream()
					.filter(e -> e instanceof ApplicationContext).findFirst().orElseThrow();
			UIEditorConfiguration.Add button = new UIEditorConfiguration.Add("android.widget.Button", "Button step", null); //$NON-NLS-1$ //$NON-NLS-2$
			UIEditorConfiguration cfg = new UIEditorConfiguration("Step@AndroidGrammar", null, "objActIdLoc@AbsUIEdCfg", //$NON-NLS-1$ //$NON-NLS-2$
					TestAction.class, true, new UIEditorConfiguration.Add[] { button });
			EditorConfigurationNew action = new EditorConfigurationNew("AndroidGrammar", cfg, button); //$NON-NLS-1$
			action.setTestEditor(editor);
			assertEquals("Button step", action.getText()); //$NON-NLS-1$
			// The selection holds two parents here, so updateSelection returns false and the
			// action stays disabled.
			assertFalse(action.updateSelection(new StructuredSelection(new Object[] { context, editor.getTest() })),
					"a step goes into one parent only"); //$NON-NLS-1$
			assertTrue(action.updateSelection(new StructuredSelection(context)));
			// run adds exactly one step into the selected context, and the asserts below read its
			// grammar, configuration id, object and sync policy.
			action.run();
			assertEquals(1, context.getSteps().size());
			TestAction step = (TestAction) context.getSteps().get(0);
			assertEquals("AndroidGrammar", step.getGrammarID()); //$NON-NLS-1$
			assertEquals("Step@AndroidGrammar", step.getEditorConfigurationId()); //$NON-NLS-1$
			assertEquals("android.widget.Button", step.getObjectID(), "the grammar initializes the step with the entry's object"); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("DEFAULT", step.getSynchPolicy()); //$NON-NLS-1$
		});
	}

	/** The schedule's mobile options show their values and read back what is checked; the screenshots follow the report. */
	@Test
	void theSchedulesMobileOptionsReadBack() {
		// Widgets must be created on the UI thread, so the whole test runs inside syncExec.
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				MoebSpecificOptionsContributor options = new MoebSpecificOptionsContributor();
				// Only the screenshot option is preset to true. The report option is absent, so
				// drawn options start with the report unchecked and the screenshots checked but
				// disabled.
				options.getFeatureOptions().put("mobileweb.screenshot.enabled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
				options.drawOptions(shell);
				// The buttons are taken by position: the first is the report box and the second
				// the screenshots box.
				List<Button> boxes = MoebDataViewTest.all(shell, Button.class, new ArrayList<>());
				Button report = boxes.get(0);
				Button screenshots = boxes.get(1);
				assertFalse(report.getSelection());
				assertTrue(screenshots.getSelection());
				assertFalse(screenshots.isEnabled(), "no screenshots without the report"); //$NON-NLS-1$
				report.setSelection(true);
				// setSelection alone fires no listeners, so the Selection event is sent by hand to
				// run the listener that enables the screenshots box.
				report.notifyListeners(SWT.Selection, null);
				assertTrue(screenshots.isEnabled());
				screenshots.setSelection(false);
				// saveOptions writes each box's state back into the feature options map as the
				// strings "true" and "false".
				options.saveOptions();
				assertEquals("true", options.getFeatureOptions().get("mobileweb.report.enabled")); //$NON-NLS-1$ //$NON-NLS-2$
				assertEquals("false", options.getFeatureOptions().get("mobileweb.screenshot.enabled")); //$NON-NLS-1$ //$NON-NLS-2$
			} finally {
				// The shell is disposed in finally, so a failed assert leaves no window open.
				shell.dispose();
			}
		});
	}
}
