/*
 * Finds the experimental-features preference page by id in the running workbench, builds its
 * control on a throwaway shell, and checks that it uses the plug-in's own preference store and
 * accepts OK. The widget work runs synchronously on the display thread. Any throwable there is
 * stored in an AtomicReference and rethrown on the test thread as an AssertionError with the
 * original as its cause.
 */
package com.ibm.rational.test.rtw.webgui.experimental;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The web UI experimental features page opens from the workbench's preferences, on its plug-in's store. */
@Tag("eclipse")
class ExperimentalPreferencePageTest {

	@Test
	void thePageOpens() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
					"com.ibm.rational.test.rtw.webgui.experimental.ui.ExperimentalFeaturesPreferencePage");
			Shell shell = new Shell(Display.getDefault());
			try {
				assertNotNull(node);
				node.createPage();
				IPreferencePage page = node.getPage();
				page.createControl(shell);
				// Cast to PreferencePage because IPreferencePage itself offers no
				// getPreferenceStore.
				assertEquals(ExperimentalPlugin.getDefault().getPreferenceStore(), ((org.eclipse.jface.preference.PreferencePage) page).getPreferenceStore());
				assertTrue(page.performOk());
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// The node is null when the lookup finds nothing; the assertion above has then
				// already thrown, and the shell is still disposed.
				if (node != null) {
					node.disposeResources();
				}
				shell.dispose();
			}
		});
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
	}
}
