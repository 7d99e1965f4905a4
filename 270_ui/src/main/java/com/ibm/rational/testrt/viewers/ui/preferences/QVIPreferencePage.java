/*
 * A preference page that offers a choice of chart kind and an editor for the QVI style registry.
 * The choice is stored under "qvichartKind" as "stdPie" or "bars". The style editor covers the
 * registry from QVIPrefs, stored under "qviStyleRegistry".
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.ui.swt.widgets.StylesFieldEditor;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.qvi.QVIPrefs;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class QVIPreferencePage  extends FieldEditorPreferencePage
implements IWorkbenchPreferencePage {
	private StylesFieldEditor styles;

	@Override
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		
		// Each inner pair is a label and the value stored for it, so choosing the bar chart stores
		// "bars". The last argument puts the buttons inside a titled group.
		addField(new RadioGroupFieldEditor("qvichartKind", MSG.QPP_chartLabel, 1,
				new String[][] {{ MSG.QPP_classicPieChart, "stdPie"},{ MSG.QPP_barChart, "bars"}}, parent, true));
	
		
		Group g = new Group(parent, SWT.NONE);
		g.setText (MSG.QPP_reportLabel);
		g.setLayoutData (new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		
		DStyleRegistry registry = QVIPrefs.getStyleRegistry();
		styles = new StylesFieldEditor ("qviStyleRegistry",MSG.QPP_pageLongTitle, g);
		styles.setStylesRegistry (registry);
		addField (styles);

		// The layout is set after the editor is built, replacing the one the field editor gave the
		// group.
		g.setLayout(new GridLayout(1, false));
	}

	public QVIPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.QPP_pageLongTitle);
        setPreferenceStore(TestRTViewerActivator.getDefault().getPreferenceStore());
		setDescription(MSG.QPP_description);
	}
	
	
	public void init(IWorkbench workbench) {
	}

}
