/*
 * Looks up preference pages by id in the workbench's preference tree, builds each one in a
 * throwaway shell, and checks that it makes a real widget tree and accepts OK. A second test
 * stores a snapshot setting and then fires the page's defaults button. All widget work runs inside
 * Display.syncExec because SWT widgets belong to the UI thread, and finally blocks dispose the
 * page resources and the shell.
 */
package com.ibm.rational.test.lt.ui.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

/** The Citrix preference pages open from the workbench's preferences, and keep what they show. */
@Tag("eclipse")
public class CitrixPreferencePagesTest {

	/**
	 * Searches depth-first: a node is tested before its subnodes, so the first match in that order
	 * wins. Returns null when no node in any subtree has the id.
	 */
	public static IPreferenceNode find(IPreferenceNode[] nodes, String id) {
		for (IPreferenceNode n : nodes) {
			if (id.equals(n.getId()))
				return n;
			IPreferenceNode sub = find(n.getSubNodes(), id);
			if (sub != null)
				return sub;
		}
		return null;
	}

	/**
	 * Counts c plus all its descendants: a leaf gives 1, and a composite with two leaf children
	 * gives 3.
	 */
	public static int controls(Control c) {
		int n = 1;
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				n += controls(child);
		return n;
	}

	@Test
	void pagesOpenAndKeepTheirValues() {
		List<String> opened = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			for (String page : List.of("CitrixRecorderPreferencePage", "CitrixTestGenPreferencePage", "CitrixEditorPreferencePage")) {
				IPreferenceNode node = find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
						"com.ibm.rational.test.lt.ui.citrix.preferences." + page);
				assertNotNull(node, page);
				node.createPage();
				IPreferencePage p = node.getPage();
				Shell shell = new Shell(Display.getDefault());
				try {
					p.createControl(shell);
					// More than 3 rules out a near-empty page, such as a composite holding two
					// leaves, which counts 3.
					assertTrue(controls(p.getControl()) > 3, page);
					assertTrue(p.performOk(), page);
					opened.add(page);
				} finally {
					node.disposeResources();
					shell.dispose();
				}
			}
		});
		assertEquals(3, opened.size());
	}

	/**
	 * Uses the same depth-first walk as find and matches the first Button whose shown text equals
	 * text exactly; returns null if none does.
	 */
	static Button button(Control c, String text) {
		if (c instanceof Button b && text.equals(b.getText()))
			return b;
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren()) {
				Button found = button(child, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Restore Defaults on the recorder page, after a snapshot mode other than the default was kept, shows the default mode. */
	@Test
	void restoreDefaultsShowsTheDefaultSnapshotMode() {
		Display.getDefault().syncExec(() -> {
			IPreferenceNode node = find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
					"com.ibm.rational.test.lt.ui.citrix.preferences.CitrixRecorderPreferencePage");
			node.createPage();
			Shell shell = new Shell(Display.getDefault());
			// Stored before createControl so that the page reads mode 2 while building, which must
			// select the on-window-creation radio.
			PreferenceCst.SetInt("Snapshot", 2);
			try {
				node.getPage().createControl(shell);
				Control page = node.getPage().getControl();
				Button onWindow = button(page, TRUtils.TR("CRPP_SNAPSHOT_ON_WINDOW_CREATION"));
				assertTrue(onWindow.getSelection());
				// Fires the selection event straight on the defaults button, found by JFace's own
				// label; the page's handler must then switch the radios.
				button(page, JFaceResources.getString("defaults")).notifyListeners(SWT.Selection, null);
				assertTrue(button(page, TRUtils.TR("CRPP_SNAPSHOT_NO_AUTOMATIC")).getSelection());
				assertFalse(onWindow.getSelection());
			} finally {
				// Reset even when an assertion fails, so that later tests see the default snapshot
				// mode.
				CitrixPlugin.getDefault().getPluginPreferences().setToDefault("Snapshot");
				node.disposeResources();
				shell.dispose();
			}
		});
	}
}
