/*
 * Registers a Windows and a web UI application, saves a test with three application contexts (a
 * Windows one with an executable path, one whose application is removed after the save, and a web
 * UI one) and opens it in the test editor. Inside one syncExec it checks, through
 * editor.getProviders, the parent and label of a step parameter found by the editor's search and
 * of the Windows executable, then runs the web UI JavaScript step's new action and cancels the
 * script dialog it opens from a repeating timer. A failure inside that block is stored and
 * rethrown only after cleanup. The second test drives the image step's threshold editor between
 * two plain shells and moves focus away from it, expecting a result of not applied.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchQuery;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.core.moeb.utils.TypeImageUtils;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutablePath;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions.NewWebUIJSCustomCodeAction;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.labelprovider.ExecutableDataLabelProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.labelprovider.MSG;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.TestParameterAdapter;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.TypeImageCompositeEditThreshold;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.search.ui.text.Match;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;

/**
 * The providers of the mobile elements that the test editor's tree doesn't show, as the plug-in
 * registers them: a step's parameter found by the search names its step as its parent, and a Windows
 * application block's executable is labelled as such, its block as its parent; the web UI JavaScript
 * step's new action, which the editor makes from its registration, asks for the scripts to run.
 */
@Tag("eclipse")
class MoebTestEditorProvidersTest {

	@Test
	void theHiddenElementsNameTheirStepAndTheJavaScriptStepAsksForItsScripts() throws Exception {
		// The backend is started with port 0 and the port it reports is published before the
		// applications are registered; both are undone in the finally block.
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MobileProviders"); //$NON-NLS-1$
		// One-element arrays let the syncExec lambda hand out the opened editor and any failure,
		// so the editor can still be closed and the failure rethrown after cleanup.
		IEditorPart[] part = new IEditorPart[1];
		Throwable[] failure = new Throwable[1];
		try {
			// Each pair is a uid, also used as the name, and the name of the ApplicationOS
			// constant that valueOf looks up.
			for (String[] app : new String[][] { { "app-win", "WINDOWS" }, { "app-web", "WEBUI" } }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				Application a = ApplicationFactory.eINSTANCE.createApplication();
				a.setUid(app[0]);
				a.setName(app[0]);
				a.setOperatingSystem(ApplicationOS.valueOf(app[1]));
				ApplicationServiceUtils.addApplication(a);
			}
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
			description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
			project.create(description, null);
			project.open(null);
			LTTest test = LttestFactory.eINSTANCE.createLTTest("/MobileProviders/app.testsuite"); //$NON-NLS-1$
			((LTFeatureManager) test.getResources()).updateFeature("com.ibm.rational.test.lt.feature.mobileweb"); //$NON-NLS-1$
			ApplicationContext windows = TestFactory.eINSTANCE.createApplicationContext();
			windows.setAppUID("app-win"); //$NON-NLS-1$
			windows.setApplicationOS(ApplicationOS.WINDOWS);
			// Only the Windows context gets an executable path; the checks below expect its label
			// and parent to come from the providers.
			windows.setExePath(TestFactory.eINSTANCE.createExecutablePath());
			ApplicationContext shop = TestFactory.eINSTANCE.createApplicationContext();
			// app-gone is saved with the test and removed right after, so this block refers to an
			// application that no longer exists.
			shop.setAppUID("app-gone"); //$NON-NLS-1$
			TestAction step = TestFactory.eINSTANCE.createTestAction();
			step.setName("tap"); //$NON-NLS-1$
			// Only this parameter's value contains 'Buy'; the 'Cancel' parameter of the plain step
			// must not match, so exactly one match is expected.
			step.getParameters().add(TestFactory.eINSTANCE.createTestParameter("String", "text", "Buy now")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			shop.getSteps().add(step);
			TestAction plain = TestFactory.eINSTANCE.createTestAction();
			plain.setName("plain"); //$NON-NLS-1$
			plain.getParameters().add(TestFactory.eINSTANCE.createTestParameter("String", "text", "Cancel")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			shop.getSteps().add(plain);
			ApplicationContext web = TestFactory.eINSTANCE.createApplicationContext();
			web.setAppUID("app-web"); //$NON-NLS-1$
			test.getElements().add(windows);
			test.getElements().add(shop);
			test.getElements().add(web);
			test.save();
			// the save registers the test's applications (its metadata): the shop block's application is then removed
			ApplicationManager.removeApplication("app-gone", false, new NullProgressMonitor()); //$NON-NLS-1$
			IFile file = project.getFile("app.testsuite"); //$NON-NLS-1$
			file.refreshLocal(0, null);
			// Every editor call runs in this one syncExec; any Throwable is caught and stored
			// rather than thrown, so the finally block runs before the failure is reported.
			Display.getDefault().syncExec(() -> {
				try {
					part[0] = IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(), file);
					LoadTestEditor editor = (LoadTestEditor) part[0];
					List<ApplicationContext> blocks = new ArrayList<>();
					for (Object e : editor.getTest().getElements())
						if (e instanceof ApplicationContext)
							blocks.add((ApplicationContext) e);
					// The blocks are in element order (Windows, shop, web); tap is the shop
					// block's first step.
					ApplicationContext opened = blocks.get(0);
					TestAction tap = (TestAction) blocks.get(1).getSteps().get(0);

					// the search finds the parameter, whose parent is its step (its label: the block's application is gone)
					SearchQuery query = new SearchQuery(new QuerySpecification(editor, "Buy", //$NON-NLS-1$
							new String[] { "search.type.moeb.Actions" }, false)); //$NON-NLS-1$
					query.run(new NullProgressMonitor());
					List<Object> found = new ArrayList<>();
					// Each match's element is a FieldMatch; its parent is the model object that
					// owns the matched text, here expected to be the parameter only.
					for (Match m : ((SearchResult) query.getSearchResult()).getMatchesInOrder())
						found.add(((FieldMatch) m.getElement()).getParent());
					TestParameter parameter = tap.getParameters().get(0);
					assertEquals(List.of(parameter), found);
					// The parameter has no tree item, so its parent comes from the content
					// provider that getProviders returns for it.
					assertSame(tap, editor.getProviders(parameter).getContentProvider().getParent(parameter));
					assertEquals(com.ibm.rational.test.lt.ui.moeb.internal.testeditor.labelprovider.MSG.MISSED_APPLICATION_error,
							editor.getProviders(parameter).getLabelProvider().getText(parameter));

					// the executable of the Windows block
					ExecutablePath exe = opened.getExePath();
					// The styled text, not getText, is compared with EXE_label, which is why the
					// label provider must be ExecutableDataLabelProvider.
					assertInstanceOf(ExecutableDataLabelProvider.class, editor.getProviders(exe).getLabelProvider());
					assertEquals(MSG.EXE_label, ((ExecutableDataLabelProvider) editor.getProviders(exe).getLabelProvider()).getStyledText(exe).getString());
					assertSame(opened, editor.getProviders(exe).getContentProvider().getParent(exe));

					// the JavaScript step's new action, as the editor makes it, in the web UI block
					NewModelElementAction action = editor.getProviders(WebUIJSCustomCode.class.getName())
							.createNewModelElementAction(AddMenuType.ADD, blocks.get(2));
					// The providers registered for the JavaScript step type make the action for
					// ADD into the web UI block; it must be the JavaScript variant and enabled.
					assertInstanceOf(NewWebUIJSCustomCodeAction.class, action);
					assertTrue(action.isEnabled());
					List<String> asked = new ArrayList<>();
					Display display = Display.getCurrent();
					// action.run blocks this thread in a modal dialog, so a timer polls every 100
					// ms for a visible window shell titled with the select-script message, records
					// the title and presses Cancel; until it finds one it re-arms itself through
					// cancel[0], which the array lets the lambda name.
					Runnable[] cancel = new Runnable[1];
					cancel[0] = () -> {
						for (Shell s : display.getShells())
							if (s.isVisible() && s.getData() instanceof Window
									&& com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.MSG.WJSCUSTCODE_selectJS.equals(s.getText())) {
								asked.add(s.getText());
								MoebNavigatorTest.press(s, IDialogConstants.CANCEL_LABEL);
								return;
							}
						display.timerExec(100, cancel[0]);
					};
					display.timerExec(100, cancel[0]);
					action.run();
					// timerExec with -1 removes a pending poll, so none runs after the action
					// returns.
					display.timerExec(-1, cancel[0]);
					// Exactly one such dialog was seen, and cancelling it added no step to the web
					// block.
					assertEquals(List.of(com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.MSG.WJSCUSTCODE_selectJS), asked);
					assertTrue(blocks.get(2).getSteps().isEmpty());
				} catch (Throwable t) {
					failure[0] = t;
				}
			});
		} finally {
			// The editor is closed without saving only if it was opened; then the project, backend
			// and port property are released before a stored failure is rethrown.
			Display.getDefault().syncExec(() -> {
				if (part[0] != null)
					part[0].getSite().getPage().closeEditor(part[0], false);
			});
			project.delete(true, null);
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	/** The image step's threshold editor, left for another window, is cancelled: the step's threshold stays. */
	@Test
	void theThresholdEditorLeftForAnotherWindowIsNotApplied() {
		// applied starts as true, so only a false result from editThreshold lets the final
		// assertion pass.
		boolean[] applied = { true };
		Display.getDefault().syncExec(() -> {
			Display display = Display.getCurrent();
			// owner hosts the tool item that the threshold editor works from; other holds a text
			// field that will take focus.
			Shell owner = new Shell(display);
			Shell other = new Shell(display);
			try {
				ToolItem threshold = new ToolItem(new ToolBar(owner, SWT.NONE), SWT.PUSH);
				Text elsewhere = new Text(other, SWT.NONE);
				owner.open();
				other.open();
				// editThreshold runs on this same thread, so this timer fires while it waits and
				// moves activation and focus to the other shell.
				display.timerExec(500, () -> {
					other.forceActive();
					elsewhere.forceFocus();
				});
				// should the editor keep its focus, it is closed rather than waited for
				Runnable close = () -> {
					for (Shell s : owner.getShells())
						s.close();
				};
				// After 20000 ms every child shell of owner is closed; the timer is removed with
				// -1 as soon as editThreshold returns.
				display.timerExec(20000, close);
				// The step, image data and parameter are fresh empty objects; the result tells
				// whether the threshold was applied.
				applied[0] = new TypeImageCompositeEditThreshold().editThreshold(owner, TestFactory.eINSTANCE.createTestAction(),
						new TypeImageUtils.Data(), threshold, new TestParameterAdapter(TestFactory.eINSTANCE.createTestParameter()));
				display.timerExec(-1, close);
			} finally {
				// Both shells are disposed even if editThreshold throws, so no window outlives the
				// test.
				owner.dispose();
				other.dispose();
			}
		});
		assertFalse(applied[0]);
	}
}
