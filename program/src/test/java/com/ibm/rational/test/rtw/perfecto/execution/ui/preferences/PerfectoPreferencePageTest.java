package com.ibm.rational.test.rtw.perfecto.execution.ui.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rtw.perfecto.execution.ui.Activator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The device cloud's preference page as its plug-in registers it: the cloud's address typed in it
 * is kept in the plug-in's store, which the runs of Selenium tests read.
 */
@Tag("eclipse")
class PerfectoPreferencePageTest {

	@Test
	void theCloudsAddressIsKeptInThePluginsStore() throws Exception {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					"com.ibm.rational.test.rtw.perfecto.execution.ui.preferences.PerfectoPreferencePage", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				PerfectoPreferencePage page = (PerfectoPreferencePage) dialog.getSelectedPage();
				UiThread.firstText(page.getControl()).setText("https://lab.perfectomobile.com");
				page.performOk();
				assertEquals("https://lab.perfectomobile.com", store.getString(PreferenceConstants.PERFECTO_URL));
			} finally {
				dialog.close();
				store.setToDefault(PreferenceConstants.PERFECTO_URL);
			}
		});
	}
}
