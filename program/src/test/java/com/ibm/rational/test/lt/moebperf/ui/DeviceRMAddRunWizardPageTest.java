/*
 * Finds DeviceRMAddRunWizardPage among the run wizard's contributed main-page controls, builds it
 * in a shell on the display thread, and drives its check box and interval field as a user would.
 * It checks that the interval is enabled only after the option is selected, that 500 is refused
 * with the message naming 1000 while 2000 is accepted, and that the main page is asked to recheck
 * itself. It also checks that performFinish stores the choice in ExecutionManager; the finally
 * block sets that back to disabled with 5000.
 */
package com.ibm.rational.test.lt.moebperf.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.RunWizardExtensionUIManager;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IAddRunWizardMainPageControl;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IRunWizardMainPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The devices' resource monitoring on the main page of the mobile and web UI run wizard: the
 * control that the run wizard's extension point gives, whose choices the execution takes.
 */
@Tag("eclipse")
class DeviceRMAddRunWizardPageTest {

	/** The run wizard's main page, as the control sees it. */
	private static class MainPage implements IRunWizardMainPage {
		/**
		 * Counts calls to checkPageComplete, the only state this page keeps; the test only needs
		 * the count to be above zero.
		 */
		int checks;

		@Override public TargetSelection getResult() { return null; }
		@Override public void setPageComplete(boolean b) { }
		@Override public void checkPageComplete(boolean display_error) { checks++; }
		@Override public void setErrorMessage(String msg) { }
		@Override public void setMessage(String msg, int messageType) { }
		@Override public void setDescription(String msg) { }
		/**
		 * Both answers are true, so the control is built as for a native mobile UI test.
		 */
		@Override public boolean isNativeMobileApp() { return true; }
		@Override public boolean isUITest() { return true; }
	}

	/**
	 * Depth-first search that returns the first control of the type, or null. The test takes the
	 * first Button and the first Text as the option and the interval, so it depends on their order
	 * in the control.
	 */
	private static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Composite) {
				T found = find((Composite) c, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	void theRunTakesTheResourceMonitoringChosenOnTheMainPage() throws Exception {
		IAddRunWizardMainPageControl rm = null;
		// If several controls are of this type, the last one found is kept.
		for (IAddRunWizardMainPageControl control : RunWizardExtensionUIManager.getAddRunWizardMainPageControls())
			if (control instanceof DeviceRMAddRunWizardPage)
				rm = control;
		assertNotNull(rm, "the run wizard's extension point gives the resource monitoring control");
		IAddRunWizardMainPageControl page = rm;
		// SWT widgets must be created and used on the display thread; syncExec blocks until the
		// runnable has finished.
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				MainPage main = new MainPage();
				page.createExtraControlForMainRunWizaPage(main, shell);
				Button enable = find(shell, Button.class);
				Text interval = find(shell, Text.class);
				assertFalse(interval.isEnabled(), "the interval waits for the option");
				enable.setSelection(true);
				// setSelection sends no event by itself, so a Selection event is sent by hand for
				// the control's listener to enable the interval.
				enable.notifyListeners(SWT.Selection, null);
				assertTrue(interval.isEnabled());
				interval.setText("500");
				// 500 is refused, and the message is the validation text bound with 1000. A null
				// answer from setControlComplete means the control is complete, as with 2000.
				assertEquals(MSG.bind(MSG.Device_RM_poll_interval_validation, "1000"), page.setControlComplete());
				interval.setText("2000");
				assertNull(page.setControlComplete());
				assertTrue(main.checks > 0, "each change checks the main page");
				page.performFinish();
				assertTrue(ExecutionManager.getInstance().getDeviceRMData().isRmEnabled);
				assertEquals(2000, ExecutionManager.getInstance().getDeviceRMData().pollInterval);
			} finally {
				// Restores the ExecutionManager singleton's device data, so later tests do not see
				// resource monitoring enabled.
				ExecutionManager.getInstance().setDeviceRMData(false, 5000);
				shell.dispose();
			}
		});
	}
}
