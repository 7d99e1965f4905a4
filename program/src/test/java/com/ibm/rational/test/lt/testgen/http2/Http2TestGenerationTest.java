/*
 * Drives the HTTP test generator's wizard and preference page from tests. The wizard test
 * translates a HAR file with the other test class's helpers and hands the wizard a proxy context.
 * It checks that finishing copies the preference store into the generator configuration. The page
 * tests type into fields found by their labels and check validation and storing. The first two
 * tests reset the preferences they set in finally blocks, so later tests see defaults.
 */
package com.ibm.rational.test.lt.testgen.http2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.http2.internal.har.HarTranslatorHelper;
import com.ibm.rational.test.lt.testgen.http2.internal.preferences.PrefMessages;
import com.ibm.rational.test.lt.testgen.http2.internal.wizard.Http2TestGeneratorWizard;
import com.ibm.rational.test.lt.testgen.http2.preferences.HttpTestgenPreferences;
import com.ibm.rational.test.lt.testgen.http2.preferences.IHttpTestgenPreferences;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.wizards.DomainSelectionWizardPage;
import com.ibm.rational.test.lt.testgen.ui.wizards.ITestGenerationWizardContext;
import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;
import com.ibm.rational.test.lt.ui.UiThread;

import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The HTTP test generation of the plug-in com.ibm.rational.test.lt.testgen.http2 as the program
 * joins it: the wizard that the test generation UI makes for its HTTP generator, with the
 * preferences that it hands to the generator, and its preference page.
 */
@Tag("eclipse")
class Http2TestGenerationTest {

	/**
	 * The generator id used both to create the wizard and to build its configuration.
	 */
	static final String HTTP_TEST_GENERATOR = "com.ibm.rational.test.lt.testgen.http2.httpTestGenerator";

	@Test
	void wizardOffersTheDomainsAndHandsThePreferencesToTheGenerator() throws Exception {
		// Makes sure the shared project exists when this class runs on its own.
		HarImportTest.setUp();
		IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(new HarTranslatorHelper()
				.upgrade(HarImportTest.write("wizard.har", HarImportTest.har(HarImportTest.CART, HarImportTest.LOGIN)), new NullProgressMonitor()));
		// The proxy answers getRecordingSession with the session, every boolean method with true,
		// and anything else with null.
		ITestGenerationWizardContext context = (ITestGenerationWizardContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestGenerationWizardContext.class },
				(proxy, method, args) -> method.getName().equals("getRecordingSession") ? session : method.getReturnType() == boolean.class ? true : null);
		IPreferenceStore store = HttpTestgenPreferences.getStore();
		// A non-default value, so the check after finishing shows that it came from the store.
		store.setValue(IHttpTestgenPreferences.MAX_THINK_TIME, 9000);
		try {
			for (boolean filterDomains : new boolean[] { true, false }) {
				store.setValue(IHttpTestgenPreferences.FILTER_DOMAINS, filterDomains);
				// A fresh configuration on each pass, so values from one pass cannot carry into
				// the next.
				TestGeneratorConfiguration config = new TestGeneratorConfiguration(HTTP_TEST_GENERATOR);
				Shell shell = UiThread.call(() -> new Shell(Display.getDefault()));
				try {
					NewTestGeneratorWizard wizard = UiThread.call(() -> {
						NewTestGeneratorWizard w = TestGenUIPlugin.getInstance().getExtensionRegistry().createTestGeneratorWizard(HTTP_TEST_GENERATOR);
						assertTrue(w instanceof Http2TestGeneratorWizard);
						w.initialize(config, context);
						w.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
						w.addPages();
						for (IWizardPage page : w.getPages())
							page.createControl(shell);
						return w;
					});
					// the recording holds no user actions: no page asks to annotate with them
					assertEquals(filterDomains ? 1 : 0, wizard.getPageCount());
					// With filtering on, the only page is the domain page. continue skips
					// finishing and the checks below, but finally still disposes the shell.
					if (filterDomains) {
						// the domains page of the HTTP test generation preference "filterDomains"
						assertTrue(wizard.getPages()[0] instanceof DomainSelectionWizardPage);
						continue;
					}
					// With no pages left, finishing copies the preferences into the configuration.
					assertTrue(UiThread.call(() -> wizard.doPerformFinish()));
				} finally {
					UiThread.run(shell::dispose);
				}
				// -1 as the default shows whether the key is missing.
				assertEquals(9000, config.getInteger(IHttpTestgenPreferences.MAX_THINK_TIME, -1));
				// the plug-in's initializer's defaults
				assertEquals(500, config.getInteger(IHttpTestgenPreferences.MIN_THINK_TIME, -1));
				assertTrue(config.getBoolean(IHttpTestgenPreferences.VP_RET_CODE, false));
				assertFalse(config.getBoolean(IHttpTestgenPreferences.VP_PAGE_TITLE, true));
			}
		} finally {
			store.setToDefault(IHttpTestgenPreferences.MAX_THINK_TIME);
			store.setToDefault(IHttpTestgenPreferences.FILTER_DOMAINS);
		}
	}

	/** The value field that follows the label of that text on the page. */
	static Text field(Control control, String label) {
		// First looks for a label and a text that are adjacent siblings at this level, then
		// searches each child depth first. Returns null when nothing matches.
		if (control instanceof Composite c) {
			Control[] children = c.getChildren();
			for (int i = 0; i + 1 < children.length; i++)
				if (children[i] instanceof Label l && label.equals(l.getText()) && children[i + 1] instanceof Text t)
					return t;
			for (Control child : children) {
				Text t = field(child, label);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	void preferencePageRefusesANonPositiveThinkTimeAndStoresWhatTheGeneratorGets() throws Exception {
		IPreferenceStore store = HttpTestgenPreferences.getStore();
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					"com.ibm.rational.test.lt.testgen.http2.preferences.HttpTestGenPreferencePage", null, null);
			// Not blocking, so the test can work on the open dialog within the same UI call.
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				PreferencePage page = (PreferencePage) dialog.getSelectedPage();
				Text minThinkTime = field(page.getControl(), PrefMessages.MIN_THINK_TIME_TEXT);
				// The default minimum think time.
				assertEquals("500", minThinkTime.getText());
				// Zero makes the page invalid and shows the minimum think time error.
				minThinkTime.setText("0");
				assertFalse(page.isValid());
				assertEquals(PrefMessages.MIN_THINK_TIME_ERR, page.getErrorMessage());
				minThinkTime.setText("750");
				assertTrue(page.isValid());
				// performOk writes the valid 750 to the store, which is read after the dialog
				// closes.
				assertTrue(page.performOk());
			} finally {
				dialog.close();
			}
		});
		try {
			assertEquals(750, store.getInt(IHttpTestgenPreferences.MIN_THINK_TIME));
		} finally {
			// Restores the default even if the check fails.
			store.setToDefault(IHttpTestgenPreferences.MIN_THINK_TIME);
		}
	}

	@Test
	void preferencePageRefusesAMaximumThinkTimeThatIsNoNumber() throws Exception {
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					"com.ibm.rational.test.lt.testgen.http2.preferences.HttpTestGenPreferencePage", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				PreferencePage page = (PreferencePage) dialog.getSelectedPage();
				Text maxThinkTime = field(page.getControl(), PrefMessages.MAX_THINK_TIME_TEXT);
				// Text that is not a number makes the page invalid until a number replaces it.
				maxThinkTime.setText("abc");
				assertFalse(page.isValid());
				assertEquals(PrefMessages.MIN_THINK_TIME_ERR, page.getErrorMessage());
				maxThinkTime.setText("6000");
				assertTrue(page.isValid());
			} finally {
				dialog.close();
			}
		});
	}
}
