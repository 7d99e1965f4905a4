/*
 * Builds the test editors' preference page as a tab folder, with one tab for each contribution to
 * the framework's testEditorPreferences extension point, in the order the registry gives them.
 * Only contributors that made their content are kept. The page's leave check, OK, cancel and
 * defaults are passed to each kept contributor before the page's own handling runs.
 */
package com.ibm.rational.common.test.editor.framework.kernel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;

/**
 * The preference page of the test editors: one tab for each contributor of the framework's
 * testEditorPreferences point, in contribution order.
 */
public class EditorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	public static final String EXTENSION_POINT = TestEditorPlugin.PLUGIN_ID + ".testEditorPreferences"; //$NON-NLS-1$

	private final List<TestPreferenceContributor> m_contributors = new ArrayList<TestPreferenceContributor>();

	public void init(IWorkbench workbench) {
		// Every tab works on the preference store of the test editor plugin.
		setPreferenceStore(TestEditorPlugin.getInstance().getPreferenceStore());
	}

	protected Control createContents(Composite parent) {
		TabFolder folder = new TabFolder(parent, SWT.TOP);
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			TestPreferenceContributor c;
			try {
				// A contribution whose class can't be made is logged and gets no tab.
				c = (TestPreferenceContributor) e.createExecutableExtension("class"); //$NON-NLS-1$
			} catch (CoreException x) {
				TestEditorPlugin.getInstance().logError(x);
				continue;
			}
			Composite tab = new Composite(folder, SWT.NONE);
			tab.setLayout(new GridLayout());
			// A contributor that returns false leaves no tab: its composite is disposed and it is
			// not kept, so it receives none of the later calls.
			if (!c.createContent(tab)) {
				tab.dispose();
				continue;
			}
			TabItem item = new TabItem(folder, SWT.NONE);
			item.setText(c.getLabel());
			item.setControl(tab);
			m_contributors.add(c);
		}
		return folder;
	}

	public boolean okToLeave() {
		// The first contributor that refuses keeps the user on the page; the later ones are not
		// asked.
		for (TestPreferenceContributor c : m_contributors)
			if (!c.okToLeave())
				return false;
		return super.okToLeave();
	}

	public boolean performOk() {
		boolean ok = true;
		for (TestPreferenceContributor c : m_contributors)
			ok &= c.performApply();
		return ok && super.performOk();
	}

	public boolean performCancel() {
		for (TestPreferenceContributor c : m_contributors)
			c.performCancel();
		return super.performCancel();
	}

	protected void performDefaults() {
		for (TestPreferenceContributor c : m_contributors)
			c.performDefault();
		// The contributors reset first, then the page's own defaults are restored.
		super.performDefaults();
	}
}
