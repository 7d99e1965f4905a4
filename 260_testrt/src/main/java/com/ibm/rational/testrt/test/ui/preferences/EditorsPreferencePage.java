/*
 * Lays out the editor appearance preferences, mostly colors, as field editors on the plugin's
 * preference store in grid mode. After a few top-level color, font and check-box fields, it builds
 * four titled groups: marker colors, diagram block colors, coverage bar levels and colors, and run
 * view options. Loading, defaults and saving all go through the base class; this class only
 * creates and places the fields.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.ui.utils.SpinnerFieldEditor;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EditorsPreferencePage extends FieldEditorPreferencePage	implements IWorkbenchPreferencePage {

	public EditorsPreferencePage() {
		// GRID mode lays the editors out in one shared grid on the field editor parent.
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.EditorsPreferencePage_pageLongTitle);
		// Every key below is read from and written to this store.
		setPreferenceStore(TestRTUiPlugin.getDefault().getPreferenceStore());
		setDescription(MSG.EditorsPreferencePage_pageDescription);
	}

	@Override
	public void createFieldEditors() {
		addField(new ColorFieldEditor("commentForegroundColor", MSG.EditorsPreferencePage_fgComment, getFieldEditorParent()));
		addField(new ColorFieldEditor("caretBackgroundColor", MSG.EditorsPreferencePage_bgCaret, getFieldEditorParent()));
		addField(new FontFieldEditor("sourceCodeFont", MSG.EditorsPreferencePage_sourceCodeFont, getFieldEditorParent()));
		addField(new ColorFieldEditor("errorBackgroundColor", MSG.EditorsPreferencePage_bgError, getFieldEditorParent()));
		addField(new ColorFieldEditor("dropAcceptBgColor", MSG.EditorsPreferencePage_bgDropAccept, getFieldEditorParent()));
		addField(new ColorFieldEditor("dropAcceptCgColor", MSG.EditorsPreferencePage_fgDropAccept, getFieldEditorParent()));
		addField(new BooleanFieldEditor("dispTstVarSmartTTip", MSG.EditorsPreferencePage_DisplayTestedVariableSmartTooltipLabel, getFieldEditorParent()));
		addField(new BooleanFieldEditor("dispChartConfig", MSG.EditorsPreferencePage_DisplayCharConfigLabel, getFieldEditorParent()));
		
		Group g;
		//Warnings and Errors Markers
		g = new Group(getFieldEditorParent(), SWT.NULL);
		// Each group fills the width and spans three columns of the page grid.
		g.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		g.setText(MSG.EditorsPreferencePage_MarkerColorLabel);
		addField(new ColorFieldEditor("warningMarkerBgColor", MSG.EditorsPreferencePage_MarkerColorbgWarning, g));
		addField(new ColorFieldEditor("warningMarkerBdColor", MSG.EditorsPreferencePage_MarkerColorBorderLabel, g));
		addField(new ColorFieldEditor("errorMarkerBgColor", MSG.EditorsPreferencePage_MarkerColorbgError, g));
		addField(new ColorFieldEditor("errorMarkerBdColor", MSG.EditorsPreferencePage_MarkerColorBorderLabel, g));

		// Set after the fields because each field editor, while building its controls, installs
		// its own GridLayout on the parent it is given; this call replaces it. With three cells
		// per editor, as the coverage layout comment implies, six columns put two marker color
		// editors on each row.
		g.setLayout(new GridLayout(6, false));
		
		
		//Diagram
		g = new Group(getFieldEditorParent(), SWT.NULL);
		g.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		g.setText(MSG.EditorsPreferencePage_Diagram_GroupTitle);
		addField(new ColorFieldEditor("initBlockBgColor",  MSG.EditorsPreferencePage_bgInitBlock, g));
		addField(new ColorFieldEditor("codeBlockBgColor",  MSG.EditorsPreferencePage_bgCodeBlock, g));
		addField(new ColorFieldEditor("checkBlockBgColor", MSG.EditorsPreferencePage_bgCheckBlock, g));
		addField(new ColorFieldEditor("decisionBgColor",   MSG.EditorsPreferencePage_bgDecision, g));
		addField(new ColorFieldEditor("tcCallBgColor",     MSG.EditorsPreferencePage_bgTestCaseCall, g));
		addField(new BooleanFieldEditor("animStatusChgInDiagram", MSG.animateStatusChangesInDiagram, g));
		// Replaces the layout the diagram editors installed on the group, as for the markers.
		g.setLayout(new GridLayout(6, false));
		
		//Coverage
		g = new Group(getFieldEditorParent(), SWT.NULL);
		g.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		g.setText(MSG.Cov_GroupTitle);
		
		//layout is 9 columns, rows are:
		//  Low level, bar color, border color
		//  High level, bar color, border color
		//  Others label
		//  Others bar color, border color, animated
		//high contrast mode uses its own color keys
		boolean hc = g.getDisplay().getHighContrast();
		addField(new SpinnerFieldEditor("lowLevelForCoverageBar", MSG.Cov_LowLevelLabel, 0, 1000, 1, g));
		addField(new ColorFieldEditor(hc ? "lowBarCoverageBgColor4HC" : "lowBarCoverageBgColor", MSG.Cov_BarColorLabel, g));
		addField(new ColorFieldEditor(hc ? "lowBarCoverageBdColor4HC" : "lowBarCoverageBdColor", MSG.Cov_BorderColorLabel, g));
		addField(new SpinnerFieldEditor("higLevelForCoverageBar", MSG.Cov_HighLevelLabel, 0, 1000, 1, g));
		addField(new ColorFieldEditor(hc ? "higBarCoverageBgColor4HC" : "higBarCoverageBgColor", MSG.Cov_BarColorLabel, g));
		addField(new ColorFieldEditor(hc ? "higBarCoverageBdColor4HC" : "higBarCoverageBdColor", MSG.Cov_BorderColorLabel, g));

		Label lbl = new Label(g, SWT.NULL);
		lbl.setText(MSG.Cov_OthersLevelLabel);
		lbl.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		addField(new ColorFieldEditor(hc ? "midBarCoverageBgColor4HC" : "midBarCoverageBgColor", MSG.Cov_BarColorLabel, g));
		addField(new ColorFieldEditor(hc ? "midBarCoverageBdColor4HC" : "midBarCoverageBdColor", MSG.Cov_BorderColorLabel, g));
		addField(new BooleanFieldEditor("animatedCoverageBar", MSG.Cov_AnimatedLabel, g));
				
		// Nine columns give three cells to each editor, so a level spinner and its two colors fill
		// one row.
		g.setLayout(new GridLayout(9, false));
		
		//Run views fields
		g = new Group(getFieldEditorParent(), SWT.NULL);
		g.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1));
		g.setText(MSG.Run_GroupTitle);
		
		addField(new BooleanFieldEditor("autoSelectRun", MSG.Run_AutoDisplayRunResult, g));
		addField(new BooleanFieldEditor("stubDiffRun", MSG.Run_DisplayStubRunDiffResult, g));
		addField(new BooleanFieldEditor("checkBlockDiffRun", MSG.Run_DisplayCheckBlockRunDiffResult, g));
		addField(new ColorFieldEditor("runDiffBgColor", MSG.Run_bgRunDiff, g));
		// Replaces the layout the run editors installed on the group.
		g.setLayout(new GridLayout(3, false));
	}

	/**
	 * No workbench setup is needed; the store is chosen in the constructor.
	 */
	public void init(IWorkbench workbench) {
	}

}
