/*
 * Runs both workbench checks on the UI thread through UiThread.run. One check opens the adapter
 * view by its ID, expects a QMAdapterView and hides the view afterwards. The other opens the
 * preference dialog on the adapter setup page without blocking and searches every text field of
 * the page for this host's name. The recursive texts helper collects Text widgets depth first,
 * including ones nested in composites.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.rqm.adapter.gui.preferences.RQMAdapterSetup;
import com.ibm.rational.test.lt.rqm.adapter.gui.view.QMAdapterView;
import com.ibm.rational.test.lt.ui.UiThread;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The test management adapter in the workbench: its view, and its setup preference page, which
 * names the adapter after this host until the user names it.
 */
@Tag("eclipse")
class QMAdapterGuiTest {

	@Test
	void theAdapterViewOpens() throws Exception {
		UiThread.run(() -> {
			IWorkbenchPage page = UiThread.window().getActivePage();
			IViewPart view = page.showView("com.ibm.rational.test.lt.rqm.adapter.gui.view.QMAdapterView");
			try {
				assertInstanceOf(QMAdapterView.class, view);
			} finally {
				page.hideView(view);
			}
		});
	}

	@Test
	void theSetupPageNamesTheAdapterAfterThisHost() throws Exception {
		// The host name is read before the dialog opens; if the page shows another name, the test
		// fails and prints all the field texts.
		String host = InetAddress.getLocalHost().getHostName();
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					"com.ibm.rational.test.lt.rqm.adapter.gui.preferences.RQMAdapterSetup", null, null);
			// Without this, open would block until the dialog closed, and the checks would not run
			// while the dialog is open.
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				RQMAdapterSetup page = (RQMAdapterSetup) dialog.getSelectedPage();
				List<String> texts = new ArrayList<String>();
				for (Text t : texts(page.getControl()))
					texts.add(t.getText());
				assertTrue(texts.contains(host), texts.toString());
			} finally {
				dialog.close();
			}
		});
	}

	private static List<Text> texts(Control root) {
		List<Text> found = new ArrayList<Text>();
		if (root instanceof Text)
			found.add((Text) root);
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(texts(child));
		return found;
	}
}
