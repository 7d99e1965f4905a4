/*
 * A preference page for the RTX viewer. Its first group edits the cell number format and the
 * colour for negative numbers, stored under "cellNumberFormat@RTXPrefs" and
 * "fgNegNumber@RTXPrefs". Its second group edits the registry from RTXPrefs under
 * "rtxStyleRegistry@RTXPrefs". Every value goes to the activator's preference store.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.ui.swt.widgets.StylesFieldEditor;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.rtx.RTXPrefs;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class RTXPreferencePage  extends FieldEditorPreferencePage
implements IWorkbenchPreferencePage {
	private StylesFieldEditor styles;

	@Override
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		Group g = new Group(parent, SWT.NONE);
		g.setLayoutData (new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		addField(new StringFieldEditor("cellNumberFormat@RTXPrefs", MSG.RPP_cellNumberFormat, g));
		// ColorFieldEditor stores the colour as RGB text, which is the form
		// PreferenceConverter.getColor reads back.
		addField(new ColorFieldEditor("fgNegNumber@RTXPrefs", MSG.RPP_negativeNumberFG, g));
		// Two columns hold a label and its control for each editor. The layout is set after both
		// editors are built, replacing the one they gave the group.
		g.setLayout(new GridLayout(2, false));
	

		
		g = new Group(parent, SWT.NONE);
		// The group reuses the PVI page's report label text.
		g.setText (MSG.PPP_reportLabel);
		g.setLayoutData (new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		
		DStyleRegistry registry = RTXPrefs.getStyleRegistry();
		styles = new StylesFieldEditor ("rtxStyleRegistry@RTXPrefs",MSG.RPP_pageLongTitle, g);
		styles.setStylesRegistry (registry);
		addField (styles);

		// One column gives the style editor the group's full width.
		g.setLayout(new GridLayout(1, false));

	}

	public RTXPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.RPP_pageLongTitle);
        setPreferenceStore(TestRTViewerActivator.getDefault().getPreferenceStore());
		setDescription(MSG.RPP_description);
	}
	
	
	public void init(IWorkbench workbench) {
	}

}
