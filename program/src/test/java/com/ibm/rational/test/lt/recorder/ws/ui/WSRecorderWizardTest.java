package com.ibm.rational.test.lt.recorder.ws.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSCommonPrivacyWarningPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSCommonRecorderWsdlWizardPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSHttpRecorderSettingsPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSHttpSecurityPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSTestSuiteLocationWizardPage;
import com.ibm.rational.test.lt.runtime.ws.axis.WSAxisClientRecorder;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ui.ws.wizards.LocationPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.GenericRecorderWizard;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The web-service recorder's wizard (the recorder through an HTTP proxy): its pages (the test's
 * location, the WSDLs, the proxy's settings, the SSL configurations, the privacy warning) open,
 * and the settings page refuses a port that the recorder may not listen on; the recorder of an Axis
 * client's wizard, whose settings reach its agent.
 */
@Tag("eclipse")
class WSRecorderWizardTest {

	private static Text firstMultiText(Control c) {
		if (c instanceof Text t && (t.getStyle() & org.eclipse.swt.SWT.MULTI) != 0)
			return t;
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				if (firstMultiText(child) != null)
					return firstMultiText(child);
		return null;
	}

	/** The controls of a type under a control, depth first. */
	private static <T extends Control> List<T> controls(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				controls(child, type, found);
		return found;
	}

	@Test
	void theAxisClientRecordersWizardOpensAndFinishesWithTheSettingsThatItsAgentReads() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("AxisRecordings"); //$NON-NLS-1$
		if (!project.exists()) {
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
			description.setNatureIds(new String[] { "org.eclipse.jdt.core.javanature" }); //$NON-NLS-1$
			project.create(description, null);
		}
		project.open(null);
		UiThread.run(() -> {
			GenericRecorderWizard wizard = new GenericRecorderWizard("com.ibm.rational.test.lt.recorder.ws.axis.WSAxisClientRecorder"); //$NON-NLS-1$
			UiThread.Wizard dialog = new UiThread.Wizard(wizard);
			try {
				IWizardPage[] pages = wizard.getPages();
				assertEquals(5, pages.length);
				assertInstanceOf(WSTestSuiteLocationWizardPage.class, pages[0]);
				WSCommonRecorderWsdlWizardPage wsdl = assertInstanceOf(WSCommonRecorderWsdlWizardPage.class, pages[1]);
				WSAxisRecorderSettingsPage settings = assertInstanceOf(WSAxisRecorderSettingsPage.class, pages[2]);
				WSAxisClientApplicationPage client = assertInstanceOf(WSAxisClientApplicationPage.class, pages[3]);
				assertInstanceOf(com.ibm.rational.test.lt.recorder.ws.ui.WSCommonPrivacyWarningPage.class, pages[4]);
				for (IWizardPage page : pages) {
					dialog.showPage(page);
					assertNotNull(page.getControl());
				}
				// an Axis client's recording needs its WSDLs
				assertFalse(wsdl.isPageComplete());

				// the test's location: a Java project
				Tree tree = controls(pages[0].getControl(), Tree.class, new ArrayList<>()).get(0);
				for (TreeItem item : tree.getItems())
					if (item.getText().equals(project.getName())) {
						tree.setSelection(item);
						Event select = new Event();
						select.item = item;
						tree.notifyListeners(SWT.Selection, select);
					}
				UiThread.firstText(pages[0].getControl()).setText("echo"); //$NON-NLS-1$
				assertTrue(pages[0].isPageComplete());

				// the client launched by the user
				List<Button> radios = controls(client.getControl(), Button.class, new ArrayList<>());
				radios.removeIf(b -> (b.getStyle() & SWT.RADIO) == 0);
				radios.get(0).setSelection(false);
				radios.get(1).setSelection(true);
				radios.get(0).notifyListeners(SWT.Selection, new Event());
				assertTrue(client.isPageComplete());

				String port = settings.getRecorderData("WS_AXIS_CLIENT_PORT"); //$NON-NLS-1$
				assertTrue(wizard.getPageProvider().doFinish());
				assertEquals("/AxisRecordings/echo.recmodel", wizard.getPageProvider().getValue("keyWizardPath")); //$NON-NLS-1$ //$NON-NLS-2$
				assertEquals("/AxisRecordings/echo.testsuite", wizard.getPageProvider().getValue("keyTestgenPath")); //$NON-NLS-1$ //$NON-NLS-2$
				assertEquals("true", wizard.getPageProvider().getValue("WS_AXIS_MANUAL_LAUNCH")); //$NON-NLS-1$ //$NON-NLS-2$
				WSAxisClientRecorder agent = new WSAxisClientRecorder();
				assertTrue(agent.init(wizard.getPageProvider().getValue("keyConfigParams"))); //$NON-NLS-1$
				assertEquals(Integer.parseInt(port), agent.getReceiverPort());
			} finally {
				dialog.close();
			}
		});
	}

	@Test
	void theWebServiceRecordingWizardsPagesOpenAndTheProxyPortIsChecked() throws Exception {
		UiThread.run(() -> {
			UiThread.Wizard dialog = new UiThread.Wizard(new GenericRecorderWizard("com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder")); //$NON-NLS-1$
			try {
				IWizardPage[] pages = dialog.getCurrentPage().getWizard().getPages();
				assertEquals(5, pages.length);
				assertInstanceOf(LocationPage.class, pages[0]);
				assertInstanceOf(WSCommonRecorderWsdlWizardPage.class, pages[1]);
				WSHttpRecorderSettingsPage settings = assertInstanceOf(WSHttpRecorderSettingsPage.class, pages[2]);
				assertInstanceOf(WSHttpSecurityPage.class, pages[3]);
				assertInstanceOf(WSCommonPrivacyWarningPage.class, pages[4]);
				for (IWizardPage page : pages) {
					dialog.showPage(page);
					assertNotNull(page.getControl());
				}

				// the recorder's port, a privileged one
				dialog.showPage(settings);
				firstMultiText(settings.getControl()).setText("1024"); //$NON-NLS-1$
				assertEquals(Activator.getResourceString("WSHttpProxyRecorderWizard.USER_PORT_INVALID"), settings.getErrorMessage()); //$NON-NLS-1$
				assertFalse(settings.isPageComplete());
			} finally {
				dialog.close();
			}
		});
	}
}
