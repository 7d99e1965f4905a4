/*
 * A preference page with a single styles field editor bound to the XRD style registry key, inside
 * one group on the activator's store.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.ui.swt.widgets.StylesFieldEditor;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.xrd.XRDPrefs;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class XRDPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	private StylesFieldEditor			styles;

	public XRDPreferencePage()
	{
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.XPP_pageLongTitle);
		setPreferenceStore(TestRTViewerActivator.getDefault().getPreferenceStore());
		setDescription(MSG.XPP_description);	
	}
	
	public void init(IWorkbench workbench)
	{
	}

	protected void createFieldEditors()
	{
		Composite		parent;
		Group			g;
		DStyleRegistry 	registry;

		parent = getFieldEditorParent();
		g = new Group(parent, SWT.NONE);
		g.setText(MSG.MPP_style);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
		
		// The editor is given the live registry from XRDPrefs before it is added, so it has styles
		// to show by the time the page loads its fields.
		registry = XRDPrefs.getStyleRegistry();
		styles = new StylesFieldEditor(
				XRDPrefs.STYLE_REGISTRY,
				MSG.MPP_pageLongTitle,
				g);
		styles.setStylesRegistry(registry);
		addField(styles);
		// Set after addField, so the group's one-column layout replaces whatever layout the editor
		// gave it while it was being built.
		g.setLayout(new GridLayout(1, false));
	}
}
