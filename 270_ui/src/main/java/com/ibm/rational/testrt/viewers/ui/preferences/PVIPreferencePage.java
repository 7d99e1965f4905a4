/*
 * A preference page with two groups. The first is an integer editor for "pageEventSize". The
 * second is a StylesFieldEditor for the registry from PVIPrefs, stored under "pviStyleRegistry".
 * Both save to the activator's preference store.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.ui.swt.widgets.StylesFieldEditor;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.pvi.PVIPrefs;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class PVIPreferencePage  extends FieldEditorPreferencePage
implements IWorkbenchPreferencePage {
	private StylesFieldEditor styles;

	@Override
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		
		Group g = new Group(parent, SWT.NONE);
		g.setLayoutData (new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		g.setText (MSG.PPP_generationLabel);

		IntegerFieldEditor f = new IntegerFieldEditor ("pageEventSize", MSG.PPP_pageSizeLabel, g);
		// Values outside 5 to 100000, or text that is not a number, mark the editor invalid, and
		// the page will not store it until the value is fixed.
		f.setValidRange(5, 100000);
		addField(f);
		// The layout is set after the editor is built, replacing the one the editor gave its
		// parent.
		g.setLayout(new GridLayout(2, false));
	

		
		g = new Group(parent, SWT.NONE);
		g.setText (MSG.PPP_reportLabel);
		g.setLayoutData (new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		
		DStyleRegistry registry = PVIPrefs.getStyleRegistry();
		// The editor changes the shared PVIPrefs registry object directly.
		styles = new StylesFieldEditor ("pviStyleRegistry",MSG.PPP_pageLongTitle, g);
		styles.setStylesRegistry (registry);
		addField (styles);
		// One column gives the style editor the group's full width.
		g.setLayout(new GridLayout(1, false));
	}

	public PVIPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.PPP_pageLongTitle);
        setPreferenceStore(TestRTViewerActivator.getDefault().getPreferenceStore());
		setDescription(MSG.PPP_description);
	}
	
	
	public void init(IWorkbench workbench) {
	}

}
