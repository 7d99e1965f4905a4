/*
 * Drives the integration test plug-ins through the running workbench: a preference dialog, the
 * execution history's event label provider, the navigator decorator, and the compound test editor
 * with its wizard and Edit menu. Widget and editor work runs on the display thread through
 * UiThread.run and UiThread.call, and model edits are made there through the editor's providers.
 * Tests that create a project delete it in finally, and the editor tests also close all editors
 * there. The preference test resets its stored flag, so the next run starts from the same state.
 * The private helpers search SWT control trees depth first to find widgets by type.
 */
package com.ibm.rational.test.rit.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.lt.logviewer.forms.util.ExecutionHistoryExtensionsManager;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rit.core.nature.RITMetadata;
import com.ibm.rational.test.rit.core.nature.RITProjectNature;
import com.ibm.rational.test.rit.core.prefs.RITPrefs;
import com.ibm.rational.test.rit.editor.prefs.RITPreferencesPage;
import com.ibm.rational.test.rit.editor.providers.RITTestInvocationLayoutProvider;
import com.ibm.rational.test.rit.execution.events.RITEventLabelProvider;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.scenario.editor.internal.editors.ScenarioEditor;
import com.ibm.rational.test.scenario.editor.internal.wizards.NewCompoundTestWizard;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.test.ui.editor.form.util.IEventLabelProvider;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The integration test plug-ins in the workbench: the Integration Test preference page, the test
 * log labels of the integration test runtime's events, the decorator of connected integration test
 * projects, and integration test invocations in the compound test editor.
 */
@Tag("eclipse")
class RITWorkbenchTest {

	@Test
	void preferencePageStoresWhetherTheIntegrationTesterIsInstalledHere() throws Exception {
		// The dialog and its widgets may only be touched on the UI thread, so the whole check runs
		// there.
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					"com.ibm.rational.test.rit.editor.prefs.RITPreferencesPage", null, null);
			// Without this, open would block until the dialog closed, and the checks below would
			// not run while it shows.
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				RITPreferencesPage page = (RITPreferencesPage) dialog.getSelectedPage();
				// find skips buttons without the check style, so this is the first check box on
				// the page, and the first StyledText is taken as the path field.
				Button installed = find(page.getControl(), Button.class);
				StyledText path = find(page.getControl(), StyledText.class);
				assertFalse(installed.getSelection());
				// The unchecked start relies on the flag being false, which the finally block
				// restores.
				assertFalse(path.isEnabled());
				installed.setSelection(true);
				// setSelection alone sends no event, so the Selection listener that enables the
				// path field only runs when it is notified by hand.
				installed.notifyListeners(SWT.Selection, null);
				assertTrue(path.isEnabled());
				// The assertion after performOk reads the flag back through RITPrefs, so it checks
				// what the page stored and not the widget state.
				page.performOk();
				assertTrue(RITPrefs.GetBoolean(RITPrefs.RIT_INSTALLED_LOCALLY));
			} finally {
				dialog.close();
				// Resetting the shared preference keeps the unchecked start asserted above true on
				// the next run.
				RITPrefs.SetBoolean(RITPrefs.RIT_INSTALLED_LOCALLY, false);
			}
		});
	}

	@Test
	void testLogShowsTheRuntimesEventsWithTheirIcons() throws Exception {
		// The provider is looked up by event type id, and the event below gets the same id, so the
		// provider is asked about an event of its own type.
		IEventLabelProvider labels = (IEventLabelProvider) ExecutionHistoryExtensionsManager.getInstance()
				.getEventLabelProvider("com.ibm.rational.test.rit.execution.events.timedSectionStarted");
		assertInstanceOf(RITEventLabelProvider.class, labels);
		TPFExecutionEvent event = Common_TestprofileFactory.eINSTANCE.createTPFExecutionEvent();
		event.setName("Transfer");
		event.setEventType("com.ibm.rational.test.rit.execution.events.timedSectionStarted");
		// Only getImage runs on the UI thread, since images need a display. getText is called
		// directly and yields the event's name.
		UiThread.run(() -> assertNotNull(labels.getImage(event)));
		assertEquals("Transfer", labels.getText(event));
	}

	@Test
	void connectedIntegrationTestProjectIsDecorated() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ConnectedBank");
		project.create(null);
		project.open(null);
		try {
			// the project of the integration tester (a host program) has its nature, which no
			// plug-in here defines
			project.getFile(".project").setContents(new ByteArrayInputStream(("<projectDescription><name>ConnectedBank</name>"
					+ "<natures><nature>" + RITProjectNature.ID + "</nature></natures></projectDescription>").getBytes(StandardCharsets.UTF_8)),
					true, false, null);
			ILabelDecorator decorator = (ILabelDecorator) PlatformUI.getWorkbench().getDecoratorManager()
					.getBaseLabelProvider("com.ibm.rational.test.rit.navigator.decorator");
			// Before the project is recorded as connected, the decorator adds no text and returns
			// null.
			assertNull(decorator.decorateText("ConnectedBank", project));
			RITMetadata.addConnectedProject(project);
			// Once addConnectedProject has run, the same call appends " [connected]" to the text
			// it is given.
			assertEquals("ConnectedBank [connected]", decorator.decorateText("ConnectedBank", project));
		} finally {
			// The project is removed from the connected list before it is deleted, so no entry for
			// it is left behind.
			RITMetadata.removeConnectedProject(project);
			project.delete(true, null);
		}
	}

	@Test
	void compoundTestEditorShowsAnIntegrationTestInvocationByItsTest() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("IntegrationCompound");
		project.create(null);
		project.open(null);
		try {
			ScenarioEditor editor = newCompoundTest(project);
			UiThread.run(() -> {
				// Providers are looked up by the invocation's class name to reach the action
				// handler that makes a new invocation. The invocation is then added to the
				// scenario by hand.
				ITestEditorExtensionContext providers = editor.getProviders(RITTestInvocation.class.getName());
				RITTestInvocation invocation = (RITTestInvocation) providers.getActionHandler().createNew((IAddChangeContext) null);
				invocation.setTestPath("/IntegrationCompound/Bank/Logical/Transfer.tsq");
				((ScenarioTestsuite) editor.getTest()).getScenario().getElements().add(invocation);
				// Once it is in the test, the invocation has its own providers. Their label is the
				// test file's name without folder or extension, so ".../Transfer.tsq" gives
				// "Transfer".
				assertEquals("Transfer", editor.getProviders(invocation).getLabelProvider().getText(invocation));
			});
		} finally {
			// Editors are closed without saving before the project is deleted.
			UiThread.run(() -> UiThread.window().getActivePage().closeAllEditors(false));
			project.delete(true, null);
		}
	}

	/** A new compound test "payments" of the project, through its wizard, open in its editor. */
	private static ScenarioEditor newCompoundTest(IProject project) throws Exception {
		return UiThread.call(() -> {
			NewCompoundTestWizard wizard = new NewCompoundTestWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(UiThread.window().getShell(), wizard);
			// create builds the shell and its pages without opening the dialog, so the location
			// page can be filled and finished without blocking.
			dialog.create();
			try {
				wizard.getLocationPage().setContainer(project);
				wizard.getLocationPage().setFileName("payments", true);
				// After performFinish, the active editor is taken as the editor of the new
				// payments test. The cast below fails if that editor is of any other kind.
				assertTrue(wizard.performFinish());
			} finally {
				dialog.close();
			}
			return (ScenarioEditor) UiThread.window().getActivePage().getActiveEditor();
		});
	}

	@Test
	void compoundTestEditorShowsAnInvocationsTestAndReplacesItsEnvironment() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("IntegrationEnvironments");
		project.create(null);
		project.open(null);
		// the integration tester's project: its project file, two environments and a test
		String[][] files = { { "Bank.ghp", "<_c uuid=\"bank\" name=\"Bank\" comments=\"\" owner=\"\" creationVersion=\"1\"/>" },
				{ "Dev.ghe", "<editableResource id=\"dev\"/>" }, { "Prod.ghe", "<editableResource id=\"prod\"/>" },
				{ "Transfer.tsq", "<editableResource id=\"transfer\"/>" } };
		// The files sit at the project root, which is why the invocation's paths below have no
		// Bank or Logical folders.
		for (String[] file : files)
			project.getFile(file[0]).create(new ByteArrayInputStream(file[1].getBytes(StandardCharsets.UTF_8)), true, null);
		try {
			ScenarioEditor created = newCompoundTest(project);
			// The invocation is saved, the editor is closed, and payments.testsuite is reopened,
			// so all that follows works on the invocation as read back from the file.
			ScenarioEditor editor = UiThread.call(() -> {
				RITTestInvocation ret = (RITTestInvocation) created.getProviders(RITTestInvocation.class.getName()).getActionHandler()
						.createNew((IAddChangeContext) null);
				ret.setTestPath("/IntegrationEnvironments/Transfer.tsq");
				ret.setProjectPath("/IntegrationEnvironments/Bank.ghp");
				// dev is the id inside Dev.ghe. The replacement below is expected to end on prod,
				// the id inside Prod.ghe.
				ret.setEnvironmentId("dev");
				((ScenarioTestsuite) created.getTest()).getScenario().getElements().add(ret);
				created.doSave(null);
				UiThread.window().getActivePage().closeEditor(created, false);
				return (ScenarioEditor) IDE.openEditor(UiThread.window().getActivePage(), project.getFile("payments.testsuite"));
			});
			RITTestInvocation invocation = UiThread.call(() -> {
				// The first RITTestInvocation among the reopened scenario's elements is the one
				// saved above, since it is the only one added.
				RITTestInvocation ret = (RITTestInvocation) ((ScenarioTestsuite) editor.getTest()).getScenario().getElements().stream()
						.filter(RITTestInvocation.class::isInstance).findFirst().get();
				// The invocation is selected in the tree before its layout provider's details are
				// read.
				editor.getForm().getTreeSection().setSelection(new StructuredSelection(ret), true);
				// its details name the invoked test
				ExtLayoutProvider details = editor.getProviders(ret).getLayoutProvider();
				assertInstanceOf(RITTestInvocationLayoutProvider.class, details);
				// The texts of the labels and hyperlinks in the details are checked, and the whole
				// list is printed if "Transfer" is not among them.
				assertTrue(texts(details.getDetails()).contains("Transfer"), texts(details.getDetails()).toString());
				return ret;
			});
			// Edit > Replace Environment... on the test (the invocations under the selection): Prod in place of Dev
			UiThread.run(() -> {
				// Selecting the test puts every invocation under it in scope of the action.
				editor.getForm().getTreeSection().setSelection(new StructuredSelection(editor.getTest()), true);
				Display display = Display.getCurrent();
				// The action opens a dialog that blocks in its own event loop, so the timer is set
				// before the action runs. It looks for a visible shell titled Replace Environment
				// every 100 ms, for up to 101 checks, which is about ten seconds.
				display.timerExec(100, new Runnable() {
					int tries;

					public void run() {
						for (Shell shell : display.getShells())
							if (shell.isVisible() && "Replace Environment".equals(shell.getText())) {
								// The first combo in the dialog lists environments by name. select
								// sends no event, so Selection is sent by hand for the dialog to
								// take Prod.
								Combo environments = all(shell, Combo.class).get(0);
								environments.select(environments.indexOf("Prod"));
								environments.notifyListeners(SWT.Selection, new Event());
								// Whichever of Finish or OK the dialog has is pressed, as either
								// one closes it with the choice.
								all(shell, Button.class).stream().filter(b -> "&Finish".equals(b.getText()) || "OK".equals(b.getText())).findFirst().get()
										.notifyListeners(SWT.Selection, new Event());
								return;
							}
						if (tries++ < 100)
							display.timerExec(100, this);
					}
				});
				// Items of the Edit menu may be wrapped in SubContributionItem, so each is
				// unwrapped before its action's text is compared.
				IMenuManager edit = ((WorkbenchWindow) UiThread.window()).getMenuBarManager().findMenuUsingPath("edit");
				Arrays.stream(edit.getItems()).map(i -> i instanceof SubContributionItem ? ((SubContributionItem) i).getInnerItem() : i)
						.filter(i -> i instanceof ActionContributionItem && "Replace Environment...".equals(((ActionContributionItem) i).getAction().getText()))
						.findFirst().map(i -> ((ActionContributionItem) i).getAction()).get().run();
			});
			// The invocation taken earlier from the reopened editor is the object the dialog
			// changed, so its id now reads prod.
			assertEquals("prod", invocation.getEnvironmentId());
		} finally {
			UiThread.run(() -> UiThread.window().getActivePage().closeAllEditors(false));
			project.delete(true, null);
		}
	}

	/** The controls of the type under the control. */
	private static <T extends Control> List<T> all(Control control, Class<T> type) {
		// The search is depth first and pre-order: a control comes before its children. So get(0)
		// in the dialog above is the first match in tree order, and a non-composite yields at most
		// itself.
		List<T> ret = new ArrayList<>();
		if (type.isInstance(control))
			ret.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				ret.addAll(all(child, type));
		return ret;
	}

	/** The texts of the labels and hyperlinks under the control. */
	private static List<String> texts(Control control) {
		// Labels come first and hyperlinks after, each in tree order; contains, as used above,
		// does not depend on that order.
		List<String> ret = new ArrayList<>();
		for (Label label : all(control, Label.class))
			ret.add(label.getText());
		for (Hyperlink link : all(control, Hyperlink.class))
			ret.add(link.getText());
		return ret;
	}

	private static <T extends Control> T find(Control control, Class<T> type) {
		// A Button matches only if it has the SWT.CHECK style, while other types match on type
		// alone. The first match in depth-first order is returned, and null means there is none.
		if (type.isInstance(control) && (!(control instanceof Button) || (control.getStyle() & SWT.CHECK) != 0))
			return type.cast(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
