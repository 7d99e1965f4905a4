/*
 * Opens the preference dialog on the functional testing page, finds its check box by walking the
 * page's widget tree, and clears it. performOk must then store true under the prompt preference,
 * the inverse of the box. The finally block closes the dialog and restores the default, so the
 * final check and later tests see false again.
 */
package com.ibm.rational.test.rtw.rft.prefs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rtw.rft.navigator.RftNavigatorPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The functional testing preference page as the editor plug-in registers it: its check box asks
 * before the Functional Test perspective opens, the inverse of the navigator plug-in's "noPrompt".
 */
@Tag("eclipse")
class RtwRftPreferencePageTest {

	@Test
	void checkBoxShowsAndStoresTheInverseOfNoPrompt() throws Exception {
		IPreferenceStore store = RftNavigatorPlugin.getDefault().getPreferenceStore();
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					"com.ibm.rational.test.rtw.rft.prefs.RtwRftPreferencePage", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				RtwRftPreferencePage page = (RtwRftPreferencePage) dialog.getSelectedPage();
				Button prompt = checkBox(page.getControl());
				// The box starts checked because the stored value starts at its default, false, as
				// the closing assertion confirms.
				assertTrue(prompt.getSelection());
				prompt.setSelection(false);
				page.performOk();
				assertTrue(store.getBoolean(RtwRftPreferences.PREF_FT_PERSPECTIVE_PROMPT));
			} finally {
				// Closing and resetting run even when an assertion fails, so a failure leaves no
				// open dialog or changed preference behind.
				dialog.close();
				store.setToDefault(RtwRftPreferences.PREF_FT_PERSPECTIVE_PROMPT);
			}
		});
		assertFalse(store.getBoolean(RtwRftPreferences.PREF_FT_PERSPECTIVE_PROMPT));
	}

	/**
	 * Depth-first search that returns the first Button with the CHECK style, or null if there is
	 * none; if another check box came earlier in the tree, it would be picked instead.
	 */
	private static Button checkBox(Control control) {
		if (control instanceof Button && (control.getStyle() & SWT.CHECK) != 0)
			return (Button) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Button found = checkBox(child);
				if (found != null)
					return found;
			}
		return null;
	}
}
