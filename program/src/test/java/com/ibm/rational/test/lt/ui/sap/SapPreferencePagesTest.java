package com.ibm.rational.test.lt.ui.sap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.core.sap.SapCorePlugin;
import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;

/**
 * The SAP preference pages (the SAP UI plug-in's and the SAP RPT plug-in's) open from the
 * workbench's preferences, while the SAP feature's licence is refused, and store what they show.
 */
@Tag("eclipse")
class SapPreferencePagesTest {

	static final String UI = "com.ibm.rational.test.lt.ui.sap.preferences.";

	static <T extends Control> List<T> all(Control c, Class<T> type, List<T> into) {
		if (type.isInstance(c))
			into.add(type.cast(c));
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				all(child, type, into);
		return into;
	}

	/** Opens the page of the given id in a shell, hands it to the check, and closes it. */
	static void open(String id, Consumer<IPreferencePage> check) {
		IPreferenceNode node = CitrixPreferencePagesTest.find(
				PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(), id);
		assertNotNull(node, id);
		node.createPage();
		Shell shell = new Shell(Display.getDefault());
		try {
			node.getPage().createControl(shell);
			check.accept(node.getPage());
		} finally {
			node.disposeResources();
			shell.dispose();
		}
	}

	@Test
	void pagesOpenBehindTheRefusedLicenceAndStoreTheirValues() {
		List<String> opened = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			assertFalse(SapCorePlugin.requestLicense(SapUiPlugin.getDefault(), "com.ibm.rational.test.lt.sap.feature", "7.0.0", true));
			for (String page : List.of(UI + "SapRecorderPreferencesPage", UI + "SapTestEditorPreferencesPage")) {
				open(page, p -> {
					assertTrue(CitrixPreferencePagesTest.controls(p.getControl()) > 3, page);
					assertTrue(p.performOk(), page);
				});
				opened.add(page);
			}
			// test generation: the SAP RPT platform is installed, so the GUI mode offers its three choices
			open(UI + "SapTestgenPreferencesPage", p -> {
				List<Button> radios = all(p.getControl(), Button.class, new ArrayList<>());
				radios.removeIf(b -> (b.getStyle() & SWT.RADIO) == 0);
				assertEquals(3, radios.size());
				assertTrue(p.performOk());
				assertEquals(SapPreferences.getDefaultInt("VPRequestRatio"), SapPreferences.getInt("VPRequestRatio"));
				assertEquals(SapPreferences.getDefaultInt("Timeout"), SapPreferences.getInt("Timeout"));
			});
			opened.add("testgen");
			// the XSL report choice is kept
			open("com.ibm.rational.test.lt.sap.rpt.preferences.SapXslReportPreferencesPage", p -> {
				Button check = all(p.getControl(), Button.class, new ArrayList<>()).get(0);
				check.setSelection(!SapPreferences.getDefaultBoolean("XslReport"));
				assertTrue(p.performOk());
				assertEquals(!SapPreferences.getDefaultBoolean("XslReport"), SapPreferences.getBoolean("XslReport"));
				SapPreferences.setValue("XslReport", SapPreferences.getDefaultBoolean("XslReport"));
			});
			opened.add("xsl");
		});
		assertEquals(4, opened.size());
	}

	/** The ratio and timeout fields: raised to their least value, and their default where they hold no positive number. */
	@Test
	void testgenPageBoundsItsNumbers() {
		Display.getDefault().syncExec(() -> open(UI + "SapTestgenPreferencesPage", p -> {
			List<Text> fields = all(p.getControl(), Text.class, new ArrayList<>());
			assertEquals(2, fields.size());
			try {
				fields.forEach(t -> t.setText("5"));
				assertTrue(p.performOk());
				assertEquals(10, SapPreferences.getInt("VPRequestRatio"));
				assertEquals(60000, SapPreferences.getInt("Timeout"));
				fields.forEach(t -> t.setText("0"));
				assertTrue(p.performOk());
				assertEquals(120, SapPreferences.getInt("VPRequestRatio"));
				assertEquals(180000, SapPreferences.getInt("Timeout"));
			} finally {
				SapPreferences.setValue("VPRequestRatio", SapPreferences.getDefaultInt("VPRequestRatio"));
				SapPreferences.setValue("Timeout", SapPreferences.getDefaultInt("Timeout"));
			}
		}));
	}

	/** Deleting a digit from the ratio or timeout field is an edit that the field takes. */
	@Test
	void testgenFieldsTakeDeletions() {
		Display.getDefault().syncExec(() -> open(UI + "SapTestgenPreferencesPage", p -> {
			for (Text t : all(p.getControl(), Text.class, new ArrayList<>())) {
				t.setText("50");
				t.setSelection(1, 2);
				t.insert("");
				assertEquals("5", t.getText());
			}
		}));
	}
}
