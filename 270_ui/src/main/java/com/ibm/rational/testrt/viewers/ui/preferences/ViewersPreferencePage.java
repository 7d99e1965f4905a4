/*
 * A preference page that edits the general viewer colors from VPrefs through standard color field
 * editors, placed in two groups on the activator's store. The page itself loads, stores and
 * restores defaults for those editors.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ViewersPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	public ViewersPreferencePage()
	{
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.VPP_pageLongTitle);
		setPreferenceStore(TestRTViewerActivator.getDefault().getPreferenceStore());
		setDescription(MSG.VPP_description);	
	}
	
	public void init(IWorkbench workbench)
	{
	}

	protected void createFieldEditors()
	{
		Composite	parent;
		Group		g;

		// Each ColorFieldEditor sets its parent group's layout to its own two-column grid when it
		// is built, so each group's layout is set only after its editors have been added.
		parent = getFieldEditorParent();
		g = new Group(parent, SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
		g.setText(MSG.VPP_outlineLabel);
		addField(new ColorFieldEditor(VPrefs.FG_OUTLINE_1, MSG.VPP_Color1Label, g));
		addField(new ColorFieldEditor(VPrefs.FG_OUTLINE_2, MSG.VPP_Color2Label, g));
		addField(new ColorFieldEditor(VPrefs.BG_FIELD_ERROR, MSG.VPP_invalidBgColor, g));
		// Two columns fit one label and color button pair per row.
		g.setLayout(new GridLayout(2, false));

		g = new Group(parent, SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
		g.setText(MSG.VPP_findOccurrenceLabel);
		addField(new ColorFieldEditor(VPrefs.FG_FIND_OCCURRENCE, MSG.VPP_findOccurrenceForeground, g));
		addField(new ColorFieldEditor(VPrefs.BG_FIND_OCCURRENCE, MSG.VPP_findOccurrenceBackground, g));
		addField(new ColorFieldEditor(VPrefs.FG_CURRENT_FIND_OCCURRENCE, MSG.VPP_findOccurrenceCurrentForeground, g));
		addField(new ColorFieldEditor(VPrefs.BG_CURRENT_FIND_OCCURRENCE, MSG.VPP_findOccurrenceCurrentBackground, g));
		// Four columns put two label and color button pairs on each row.
		g.setLayout(new GridLayout(4, false));
	}
}
