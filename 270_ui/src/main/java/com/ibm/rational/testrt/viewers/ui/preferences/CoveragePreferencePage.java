/*
 * A workbench preference page that edits the coverage style registry taken from CVIPrefs. It uses
 * a single StylesFieldEditor bound to the key "coverageStyleRegistry" in the activator's
 * preference store.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.ui.swt.widgets.StylesFieldEditor;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.cvi.CVIPrefs;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class CoveragePreferencePage  extends FieldEditorPreferencePage
implements IWorkbenchPreferencePage {
	private StylesFieldEditor styles;

	@Override
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		DStyleRegistry registry = CVIPrefs.getStyleRegistry();
		// The editor shows and changes the registry object it is given. The page reads its
		// preference values from the store set in the constructor.
		styles = new StylesFieldEditor ("coverageStyleRegistry",MSG.CPP_pageLongTitle, parent);
		styles.setStylesRegistry (registry);
		addField (styles);
	}

	public CoveragePreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.CPP_pageLongTitle);
        setPreferenceStore(TestRTViewerActivator.getDefault().getPreferenceStore());
		setDescription(MSG.CPP_description);
	}
	
	
	public void init(IWorkbench workbench) {
	}

}
