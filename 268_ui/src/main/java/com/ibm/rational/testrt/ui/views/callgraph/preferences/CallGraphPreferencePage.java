/*
 * Builds a preference page for the call-graph colors and line width, bound to the plugin's
 * preference store. It has one color editor for each node, selection, highlight and stubbed key,
 * plus a spinner for the selection line width. The field editors load from that store and write
 * back to it when the page is applied. UIPrefsInitializer sets the defaults in the same store.
 * PassThroughEditPart reads the same keys through UIPrefs.
 */
package com.ibm.rational.testrt.ui.views.callgraph.preferences;

import com.ibm.rational.testrt.ui.utils.SpinnerFieldEditor;
import com.ibm.rational.testrt.ui.views.callgraph.CallGraphPlugin;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * UI preference page for CG plugin
 * 
 */
public class CallGraphPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public CallGraphPreferencePage() {
		// GRID lays out each editor's label and control in aligned columns.
		super(GRID);
		setTitle(MSG.CallGraphPreferencePage_pageLongTitle);
		// The store must be set here because the field editors created later in createFieldEditors
		// load from and save to it.
		setPreferenceStore(CallGraphPlugin.getDefault().getPreferenceStore());
		setDescription(MSG.CallGraphPreferencePage_pageDescription);
	}

	/**
	 * No setup is needed, so the workbench argument is ignored.
	 */
	public void init(IWorkbench workbench) {}

	@Override
	protected void createFieldEditors() {		
		// The order of the addField calls is the order on the page: node, selection, highlight,
		// line width, then stubbed colors.
		addField(new ColorFieldEditor(UIPrefs.CG_BG_NODE, MSG.CallGraphPreferencePage_cgBackgroundNode, getFieldEditorParent()));
		addField(new ColorFieldEditor(UIPrefs.CG_FG_NODE, MSG.CallGraphPreferencePage_cgForegroundNode, getFieldEditorParent()));
		addField(new ColorFieldEditor(UIPrefs.CG_TXT_NODE, MSG.CallGraphPreferencePage_cgTextColor, getFieldEditorParent()));

		addField(new ColorFieldEditor(UIPrefs.CG_BG_SELECTION, MSG.CallGraphPreferencePage_cgBgSelection, getFieldEditorParent()));
		addField(new ColorFieldEditor(UIPrefs.CG_FG_SELECTION, MSG.CallGraphPreferencePage_cgFgSelection, getFieldEditorParent()));
		addField(new ColorFieldEditor(UIPrefs.CG_TXT_SELECTION, MSG.CallGraphPreferencePage_cgTextSelection, getFieldEditorParent()));

		addField(new ColorFieldEditor(UIPrefs.CG_BG_HIGHLIGHT, MSG.CallGraphPreferencePage_bgHighlight, getFieldEditorParent()));
		addField(new ColorFieldEditor(UIPrefs.CG_FG_HIGHLIGHT, MSG.CallGraphPreferencePage_fgHighlight, getFieldEditorParent()));
		addField(new ColorFieldEditor(UIPrefs.CG_TXT_HIGHLIGHT, MSG.CallGraphPreferencePage_TextHighlight, getFieldEditorParent()));

		// The selection line width is a number, not a color, so it uses a spinner. Its default of
		// 2 comes from UIPrefsInitializer, and PassThroughEditPart applies it to selected or
		// highlighted lines.
		addField(new SpinnerFieldEditor(UIPrefs.CG_LINE_SELECTION, MSG.CallGraphPreferencePage_cgLineWSelection, 1, 5, 0, getFieldEditorParent()));
		addField(new ColorFieldEditor(UIPrefs.CG_BG_STUBBED, MSG.CallGraphPreferencePage_cgBgStubbed, getFieldEditorParent()));
		addField(new ColorFieldEditor(UIPrefs.CG_FG_STUBBED, MSG.CallGraphPreferencePage_cgFgStubbed, getFieldEditorParent()));
		addField(new ColorFieldEditor(UIPrefs.CG_TXT_STUBBED, MSG.CallGraphPreferencePage_cgTextStubbed, getFieldEditorParent()));
	}
}
