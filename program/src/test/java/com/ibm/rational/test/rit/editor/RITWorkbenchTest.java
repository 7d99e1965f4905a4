package com.ibm.rational.test.rit.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.lt.logviewer.forms.util.ExecutionHistoryExtensionsManager;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rit.core.nature.RITMetadata;
import com.ibm.rational.test.rit.core.nature.RITProjectNature;
import com.ibm.rational.test.rit.core.prefs.RITPrefs;
import com.ibm.rational.test.rit.editor.prefs.RITPreferencesPage;
import com.ibm.rational.test.rit.execution.events.RITEventLabelProvider;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.scenario.editor.internal.editors.ScenarioEditor;
import com.ibm.rational.test.scenario.editor.internal.wizards.NewCompoundTestWizard;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.test.ui.editor.form.util.IEventLabelProvider;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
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
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					"com.ibm.rational.test.rit.editor.prefs.RITPreferencesPage", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				RITPreferencesPage page = (RITPreferencesPage) dialog.getSelectedPage();
				Button installed = find(page.getControl(), Button.class);
				StyledText path = find(page.getControl(), StyledText.class);
				assertFalse(installed.getSelection());
				assertFalse(path.isEnabled());
				installed.setSelection(true);
				installed.notifyListeners(SWT.Selection, null);
				assertTrue(path.isEnabled());
				page.performOk();
				assertTrue(RITPrefs.GetBoolean(RITPrefs.RIT_INSTALLED_LOCALLY));
			} finally {
				dialog.close();
				RITPrefs.SetBoolean(RITPrefs.RIT_INSTALLED_LOCALLY, false);
			}
		});
	}

	@Test
	void testLogShowsTheRuntimesEventsWithTheirIcons() throws Exception {
		IEventLabelProvider labels = (IEventLabelProvider) ExecutionHistoryExtensionsManager.getInstance()
				.getEventLabelProvider("com.ibm.rational.test.rit.execution.events.timedSectionStarted");
		assertInstanceOf(RITEventLabelProvider.class, labels);
		TPFExecutionEvent event = Common_TestprofileFactory.eINSTANCE.createTPFExecutionEvent();
		event.setName("Transfer");
		event.setEventType("com.ibm.rational.test.rit.execution.events.timedSectionStarted");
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
			assertNull(decorator.decorateText("ConnectedBank", project));
			RITMetadata.addConnectedProject(project);
			assertEquals("ConnectedBank [connected]", decorator.decorateText("ConnectedBank", project));
		} finally {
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
			ScenarioEditor editor = UiThread.call(() -> {
				NewCompoundTestWizard wizard = new NewCompoundTestWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
				WizardDialog dialog = new WizardDialog(UiThread.window().getShell(), wizard);
				dialog.create();
				try {
					wizard.getLocationPage().setContainer(project);
					wizard.getLocationPage().setFileName("payments", true);
					assertTrue(wizard.performFinish());
				} finally {
					dialog.close();
				}
				return (ScenarioEditor) UiThread.window().getActivePage().getActiveEditor();
			});
			UiThread.run(() -> {
				ITestEditorExtensionContext providers = editor.getProviders(RITTestInvocation.class.getName());
				RITTestInvocation invocation = (RITTestInvocation) providers.getActionHandler().createNew((IAddChangeContext) null);
				invocation.setTestPath("/IntegrationCompound/Bank/Logical/Transfer.tsq");
				((ScenarioTestsuite) editor.getTest()).getScenario().getElements().add(invocation);
				assertEquals("Transfer", editor.getProviders(invocation).getLabelProvider().getText(invocation));
			});
		} finally {
			UiThread.run(() -> UiThread.window().getActivePage().closeAllEditors(false));
			project.delete(true, null);
		}
	}

	private static <T extends Control> T find(Control control, Class<T> type) {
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
