/*
 * A preference page with two stacked groups. The first holds a spinner editor for
 * "stroudNumber@MetPrefs", limited to 0 through 10000. The second holds a StylesFieldEditor for
 * the registry from MetPrefs, stored under "metStyleRegistry@MetPrefs". Both editors save to the
 * activator's preference store.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.ui.swt.widgets.StylesFieldEditor;
import com.ibm.rational.testrt.ui.utils.SpinnerFieldEditor;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.met.MetPrefs;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class MetPreferencePage  extends FieldEditorPreferencePage
implements IWorkbenchPreferencePage {
	private StylesFieldEditor styles;

	@Override
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		
		Group g = new Group(parent, SWT.NONE);
		// Spans three columns of the page grid and stretches only horizontally. The group on the
		// other pages uses the same layout data.
		g.setLayoutData (new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		addField(new SpinnerFieldEditor("stroudNumber@MetPrefs", MSG.MPP_stroudNumber, 0, 10000, 2, g));
		// The group's layout is set after the editor is built. A JFace field editor sets a grid
		// layout on its parent when it is created, and this call replaces it with a two-column
		// one.
		g.setLayout(new GridLayout(2, false));
	

		
		g = new Group(parent, SWT.NONE);
		g.setText (MSG.MPP_style);
		g.setLayoutData (new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		
		DStyleRegistry registry = MetPrefs.getStyleRegistry();
		styles = new StylesFieldEditor ("metStyleRegistry@MetPrefs",MSG.MPP_pageLongTitle, g);
		styles.setStylesRegistry (registry);
		addField (styles);

		// A single column lets the style editor use the group's full width.
		g.setLayout(new GridLayout(1, false));
	}

	public MetPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.MPP_pageLongTitle);
        setPreferenceStore(TestRTViewerActivator.getDefault().getPreferenceStore());
		setDescription(MSG.MPP_description);
	}
	
	
	public void init(IWorkbench workbench) {
	}

}
