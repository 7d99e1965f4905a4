/*
 * Exercises one workbench preference page and two installer panels. The fallback page is opened
 * through the preference dialog on the UI thread, and its check box is toggled to check that
 * performOk writes ado.mode.fallback into the core plug-in's store. The installer panels get an
 * IAgentJob array built from java.lang.reflect.Proxy objects through setInitializationData, after
 * which shouldSkip is asserted. shown builds a panel on a throwaway shell and reads the text of
 * its second child.
 */
package com.ibm.rpt.setconfig.wizardpage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.ui.extensions.CustomPanel;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.stdlic.preferences.FallbackPreferencePage;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.testrealtime.v8lkad.server.config.panel.TestRT_RclCfgPanel;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The licence fallback preference page (124), as the workbench's preference dialog opens it, and
 * the installer's configuration pages (354, 258) on a shell as the installer shows them.
 */
@Tag("eclipse")
class ConfigPagesTest {

	@Test
	void fallbackPageKeepsItsChoiceInTheCorePreferences() throws Exception {
		// The page's check box is compared with this store before and after each performOk.
		IPreferenceStore store = CoreBehindLicence.activator().getPreferenceStore();
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(null,
					"com.ibm.rational.test.lt.stdlic.preferences.FallbackPreferencePage", null, null);
			// A non-blocking open returns at once so the page can be driven, and the finally
			// closes the dialog even when an assertion fails.
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				FallbackPreferencePage page = assertInstanceOf(FallbackPreferencePage.class, dialog.getSelectedPage());
				Button fallback = button(page.getControl());
				// The box has to start out as whatever the store already holds, so the test relies
				// on no default value.
				assertEquals(store.getBoolean("ado.mode.fallback"), fallback.getSelection());
				fallback.setSelection(true);
				assertTrue(page.performOk());
				assertTrue(store.getBoolean("ado.mode.fallback"));
				fallback.setSelection(false);
				// Only the stored false is asserted here; the second performOk's return value is
				// not checked.
				page.performOk();
				assertFalse(store.getBoolean("ado.mode.fallback"));
			} finally {
				dialog.close();
			}
		});
	}

	/**
	 * Returns the first Button in depth-first order, or null when the tree has none.
	 */
	static Button button(Control c) {
		if (c instanceof Button)
			return (Button) c;
		for (Control child : c instanceof Composite ? ((Composite) c).getChildren() : new Control[0])
			if (button(child) != null)
				return button(child);
		return null;
	}

	static IIdentity id(String id) {
		// IIdentity is used as a functional interface here, so a lambda returning the id is
		// enough.
		return () -> id;
	}

	static IAgentJob job(String offering, String... features) {
		// The offering answers getIdentity; every other method of the proxy returns null.
		IOffering o = proxy(IOffering.class, m -> m.equals("getIdentity") ? id(offering) : null);
		IFeature[] f = Arrays.stream(features).map(n -> (IFeature) () -> id(n)).toArray(IFeature[]::new);
		// A job answers only getOffering and getFeaturesArray, and the features answer their ids
		// through id().
		return proxy(IAgentJob.class, m -> m.equals("getOffering") ? o : m.equals("getFeaturesArray") ? f : null);
	}

	interface Answer {
		Object answer(String method);
	}

	static <T> T proxy(Class<T> type, Answer answer) {
		// The handler dispatches on the method name alone and ignores the arguments, so overloads
		// share one answer.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> answer.answer(m.getName())));
	}

	static boolean skips(CustomPanel page, IAgentJob... jobs) {
		// The initialization data answers only a request for IAgentJob[]; called with no jobs, it
		// hands over an empty array.
		page.setInitializationData(new IAdaptable() {
			public <T> T getAdapter(Class<T> type) {
				return type == IAgentJob[].class ? type.cast(jobs) : null;
			}
		});
		return page.shouldSkip();
	}

	static String shown(CustomPanel page) throws Exception {
		return UiThread.call(() -> {
			Shell shell = new Shell();
			try {
				page.createControl(shell);
				Control[] c = ((Composite) page.getControl()).getChildren();
				// Child 1 is the value shown by the panel. It may be a Label or a Text, and either
				// is read through getText.
				return c[1] instanceof Label ? ((Label) c[1]).getText() : ((org.eclipse.swt.widgets.Text) c[1]).getText();
			} finally {
				// Disposing the shell also disposes the panel's controls, so each call builds them
				// anew.
				shell.dispose();
			}
		});
	}

	@Test
	void agentControllerPageShowsOnlyWhenTheTesterTakesTheDataCollectionFeature() throws Exception {
		String tester = "com.ibm.rational.performance.tester";
		// The panel is not skipped when a job has the tester offering together with the
		// rpt_rac_dci feature, even if another job comes first.
		assertFalse(skips(new RPTSetConfig(), job("other"), job(tester, "core", "com.ibm.rpt.rpt_rac_dci")));
		// The feature under another offering, or the tester offering without it, both lead to a
		// skip.
		assertTrue(skips(new RPTSetConfig(), job(tester, "core"), job("other", "com.ibm.rpt.rpt_rac_dci")));
		// With no jobs, the tester panel skips.
		assertTrue(skips(new RPTSetConfig()));
		// The agent panel is shown even with no jobs.
		assertFalse(skips(new AgentSetConfig()));
		// Each panel displays its own offering id.
		assertEquals(tester, shown(new RPTSetConfig()));
		assertEquals("com.ibm.rational.performance.tester.agent", shown(new AgentSetConfig()));
	}

	@Test
	void licenceServerPanelShowsNoCurrentServer() throws Exception {
		TestRT_RclCfgPanel panel = new TestRT_RclCfgPanel();
		assertTrue(panel.canAddPanelToWizardPage());
		// The panel can be added, and its value field is empty.
		assertEquals("", shown(panel));
	}
}
