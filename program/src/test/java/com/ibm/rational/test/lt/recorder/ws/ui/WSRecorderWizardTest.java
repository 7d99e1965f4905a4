package com.ibm.rational.test.lt.recorder.ws.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSCommonPrivacyWarningPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSCommonRecorderWsdlWizardPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSHttpRecorderSettingsPage;
import com.ibm.rational.test.lt.recorder.ws.ui.pages.WSHttpSecurityPage;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ui.ws.wizards.LocationPage;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.GenericRecorderWizard;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The web-service recorder's wizard (the recorder through an HTTP proxy): its pages (the test's
 * location, the WSDLs, the proxy's settings, the SSL configurations, the privacy warning) open,
 * and the settings page refuses a port that the recorder may not listen on.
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
