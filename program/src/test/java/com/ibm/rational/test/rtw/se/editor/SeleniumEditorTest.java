/*
 * Builds a Java project, writes one main class, and waits until the workspace types it as a main
 * script. It then creates a compound test through its wizard, adds an invocation by the editor's
 * drop path, and checks the model element together with the label and layout the editor gives it.
 * Each UI step runs through UiThread, with model reads between steps. The finally block closes all
 * editors without saving and deletes the project.
 */
package com.ibm.rational.test.rtw.se.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.rtw.se.editor.provider.SeleniumTestElementLayoutProvider;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.scenario.editor.internal.editors.ScenarioEditor;
import com.ibm.rational.test.scenario.editor.internal.editors.actiongroup.AddTestInvocationAction;
import com.ibm.rational.test.scenario.editor.internal.wizards.NewCompoundTestWizard;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A Java main program of the workspace, added to a compound test in its editor: the Selenium
 * plug-ins make it a Selenium test invocation that runs the program's class, which the editor
 * shows with the Selenium details.
 */
@Tag("eclipse")
class SeleniumEditorTest {

	@Test
	void aJavaProgramAddedToACompoundTestIsASeleniumInvocation() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SeleniumEditor");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		// The Java nature is what lets JavaCore.create manage the project's class path below.
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature", JavaCore.NATURE_ID }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		try {
			IFolder src = project.getFolder("src");
			src.create(true, true, null);
			// The class path holds only src as a source folder, so src/shop/Browse.java maps to
			// the class shop.Browse.
			JavaCore.create(project).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()) }, null);
			src.getFolder("shop").create(true, true, null);
			IFile program = src.getFile("shop/Browse.java");
			program.create(new ByteArrayInputStream(("package shop;\npublic class Browse {\n"
					+ "  public static void main(String[] args) { System.out.println(args.length); }\n}\n").getBytes(StandardCharsets.UTF_8)), true, null);
			// await retries the check until the file is found with the main-script type; the drop
			// below depends on the file being typed this way.
			UiThread.await("the program in the test workspace", () -> {
				ITestFile file = LtWorkspace.INSTANCE.getRoot().findFile(program.getFullPath());
				return file != null && "com.ibm.rational.test.rtw.se.navigator.mainScripts".equals(file.getResourceType());
			});

			ScenarioEditor editor = UiThread.call(() -> {
				NewCompoundTestWizard wizard = new NewCompoundTestWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
				WizardDialog dialog = new WizardDialog(UiThread.window().getShell(), wizard);
				dialog.create();
				try {
					// The location is set after dialog.create so that the page's controls exist;
					// performFinish opens the new test, whose editor is then taken as the active
					// one.
					wizard.getLocationPage().setContainer(project);
					wizard.getLocationPage().setFileName("browsing", true);
					assertTrue(wizard.performFinish());
				} finally {
					dialog.close();
				}
				return (ScenarioEditor) UiThread.window().getActivePage().getActiveEditor();
			});
			ScenarioTestsuite test = (ScenarioTestsuite) editor.getTest();
			SeleniumTestInvocation invocation = UiThread.call(() -> {
				// The action comes from the providers for generic test invocations; the assertions
				// later show that the dropped file still becomes a Selenium invocation.
				AddTestInvocationAction action = (AddTestInvocationAction) editor
						.getProviders(com.ibm.rational.test.common.models.behavior.CBTestInvocation.class.getName())
						.createNewModelElementAction(AddMenuType.ADD, test);
				// the editor's drop of the file on the test
				java.lang.reflect.Method drop = AddTestInvocationAction.class.getDeclaredMethod("startDropOperation",
						com.ibm.rational.test.common.models.behavior.CBActionElement.class, org.eclipse.jface.viewers.ISelection.class);
				// startDropOperation is reached by reflection with the test as target and the
				// program file as selection, and it must return true before run adds the element.
				drop.setAccessible(true);
				assertTrue((Boolean) drop.invoke(action, test, new StructuredSelection(program)));
				action.run();
				// The new compound test starts empty, so the added invocation is element 0.
				return (SeleniumTestInvocation) test.getScenario().getElements().get(0);
			});
			assertEquals("/SeleniumEditor/src/shop/Browse.java", invocation.getTestPath());
			// Both the source path and the main class name are the dotted class name derived from
			// the file's place under src.
			assertEquals("shop.Browse", invocation.getSource().getSourcePath());
			assertEquals("shop.Browse", ((JavaExecution) invocation.getTestExecution().get(0)).getMainClassName());

			UiThread.run(() -> {
				assertEquals("Browse", editor.getProviders(invocation).getLabelProvider().getText(invocation));
				// Revealing the invocation selects it in the form, whose active layout provider
				// must then be the Selenium one; otherwise its string becomes the failure message.
				editor.getForm().selectReveal(new StructuredSelection(invocation));
				assertTrue(editor.getForm().getActiveLayoutProvider() instanceof SeleniumTestElementLayoutProvider,
						String.valueOf(editor.getForm().getActiveLayoutProvider()));
			});
		} finally {
			// Passing false closes without saving, so no save prompt blocks the run before the
			// project is deleted.
			UiThread.run(() -> UiThread.window().getActivePage().closeAllEditors(false));
			project.delete(true, null);
		}
	}
}
