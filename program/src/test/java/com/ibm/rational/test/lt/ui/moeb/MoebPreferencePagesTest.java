/*
 * Tests of the mobile preference pages that build one page outside the preference dialog. open
 * finds the page's node below the General settings node, creates the page and builds its controls
 * in a throwaway Shell. The tests then edit widgets, check validation, call performOk and read the
 * stored preference back. All of it runs inside Display.syncExec, because SWT widgets may only be
 * touched on the UI thread. Each test restores the preference it changed and disposes the shell in
 * finally.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainConfigurationManager;
import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.Messages;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The mobile and web UI preferences in the workbench's preference dialog: under Mobile and Web UI
 * (the page that the test suite refactoring opens by its id), the editors' page keeps an image
 * matching option; the build chain's page (opened by its id from the
 * build chain) refuses an Android SDK folder that doesn't exist and keeps the one given.
 */
@Tag("eclipse")
class MoebPreferencePagesTest {

	/**
	 * Collects c and all its descendants of the given type, depth first in pre-order, so a
	 * caller's get(0) is the first such widget in the page's layout tree.
	 */
	private static <T extends Control> List<T> all(Control c, Class<T> type, List<T> into) {
		if (type.isInstance(c))
			into.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, into);
		return into;
	}

	private static PreferencePage open(String id, Shell shell) {
		// Only nodes below the General settings node are searched, so each page id passed in must
		// be one of its children.
		IPreferenceNode general = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
				"com.ibm.rational.test.lt.ui.moeb.internal.prefs.GeneralSettingsPage"); //$NON-NLS-1$
		assertNotNull(general);
		IPreferenceNode node = CitrixPreferencePagesTest.find(general.getSubNodes(), id);
		assertNotNull(node, id);
		// createPage instantiates the page so that getPage returns it, and createControl then
		// builds its widgets into the shell, which is never opened.
		node.createPage();
		PreferencePage page = (PreferencePage) node.getPage();
		page.createControl(shell);
		return page;
	}

	@Test
	void theEditorsPageKeepsAnImageMatchingOption() {
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				PreferencePage page = open("com.ibm.rational.test.lt.ui.moeb.internal.prefs.EditorsPage", shell); //$NON-NLS-1$
				// The check box is found by its SWT.CHECK style and label text, not by its
				// position, and orElseThrow fails the test if it is absent.
				Button shadow = all(page.getControl(), Button.class, new ArrayList<>()).stream()
						.filter(b -> (b.getStyle() & SWT.CHECK) != 0 && Messages.EDIP_imageMatchingShadow_label.equals(b.getText())).findFirst().orElseThrow();
				boolean before = UIPrefs.GetBoolean("imgMatchingImageShadow"); //$NON-NLS-1$
				// The box must first show the stored value, so the page reads the store when
				// built.
				assertEquals(before, shadow.getSelection());
				shadow.setSelection(!before);
				// In SWT, setSelection fires no event, so Selection is sent by hand for the page's
				// listener to see the change before performOk stores it.
				shadow.notifyListeners(SWT.Selection, new Event());
				assertTrue(page.performOk());
				assertEquals(!before, UIPrefs.GetBoolean("imgMatchingImageShadow")); //$NON-NLS-1$
				// Resetting to the default keeps the flipped value out of later tests.
				UIPrefs.getStore().setToDefault("imgMatchingImageShadow"); //$NON-NLS-1$
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void theBuildChainPageRefusesAMissingSdkFolderAndKeepsTheOneGiven() {
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			// The SDK folder preference is read before any change and written back in finally,
			// even if an assertion fails.
			String before = BuildChainConfigurationManager.getInstance().getAndroidSdkInstallDirPreference();
			try {
				PreferencePage page = open("com.ibm.rational.test.lt.ui.moeb.prefs.buildchain", shell); //$NON-NLS-1$
				// The SDK field is taken to be the first Text in pre-order.
				Text sdk = all(page.getControl(), Text.class, new ArrayList<>()).get(0);
				// Text.setText fires SWT.Modify, which runs the page's validation, so isValid and
				// the error message update without another event.
				sdk.setText("/no/such/android-sdk"); //$NON-NLS-1$
				assertFalse(page.isValid());
				assertEquals(Messages.BUILD_PAGE_ERROR_NOT_EXIST, page.getErrorMessage());
				// An empty folder is accepted, and performOk then stores the empty string.
				sdk.setText(""); //$NON-NLS-1$
				assertTrue(page.isValid());
				assertNull(page.getErrorMessage());
				assertTrue(page.performOk());
				assertEquals("", BuildChainConfigurationManager.getInstance().getAndroidSdkInstallDirPreference()); //$NON-NLS-1$
			} finally {
				BuildChainConfigurationManager.getInstance().setAndroidSdkInstallDirPreference(before);
				shell.dispose();
			}
		});
	}
}
