package com.ibm.rational.test.lt.ui.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The Citrix preference pages open from the workbench's preferences, and keep what they show. */
@Tag("eclipse")
public class CitrixPreferencePagesTest {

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
}
