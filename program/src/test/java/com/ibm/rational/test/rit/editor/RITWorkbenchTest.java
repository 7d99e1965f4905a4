package com.ibm.rational.test.rit.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.logviewer.forms.util.ExecutionHistoryExtensionsManager;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rit.core.nature.RITMetadata;
import com.ibm.rational.test.rit.core.nature.RITProjectNature;
import com.ibm.rational.test.rit.core.prefs.RITPrefs;
import com.ibm.rational.test.rit.editor.prefs.RITPreferencesPage;
import com.ibm.rational.test.rit.execution.events.RITEventLabelProvider;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.test.ui.editor.form.util.IEventLabelProvider;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ILabelDecorator;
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
 * log labels of the integration test runtime's events, and the decorator of connected integration
 * test projects.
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
