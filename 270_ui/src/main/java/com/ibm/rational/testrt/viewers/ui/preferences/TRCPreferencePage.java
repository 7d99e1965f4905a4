/*
 * Builds the main trace viewer preference page from field editors bound to the activator's
 * preference store. It has four titled groups: colours, printing, tooltip display and timestamp
 * format. Each editor reads and writes its own key, and all keys end in "@TPrefs". The page's own
 * load, store and defaults cycle drives every editor.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Internal class.
 *
 */
public class TRCPreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	public TRCPreferencePage() {
		// GRID style makes the page lay editors out in a grid whose column count is fitted to the
		// editors added.
		super(FieldEditorPreferencePage.GRID);
		setTitle(MSG.TPP_pageLongTitle);
		setPreferenceStore(TestRTViewerActivator.getDefault().getPreferenceStore());
		setDescription(MSG.TPP_description);
	}

	@Override
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		Group g;
		g = new Group(parent, SWT.NONE);
		// Each group spans three columns of the page grid and stretches horizontally but not
		// vertically; the other groups below repeat this layout.
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false, 3, 1));
		g.setText(MSG.TRC_colors);
		addField(new ColorFieldEditor("bgColor@TPrefs", MSG.TRC_background, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("fgCoverage@TPrefs", MSG.TRC_coverage_bar, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("fgHeapStack@TPrefs", MSG.TRC_memory_bar, g)); //$NON-NLS-1$
		// These two custom editors each handle their own set of keys behind a single field editor.
		addField(new TRCThreadColorsFieldEditor(g));
		addField(new TRCBookmarkColorsFieldEditor(g));
		// The page only adjusts the layout of its own field editor parent, so each group gets its
		// own two-column grid, with a label and then a control on each row.
		g.setLayout(new GridLayout(2, false));

		g = new Group(parent, SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false, 3, 1));
		g.setText(MSG.TRC_print);
		addField(new BooleanFieldEditor("headerPrint@TPrefs", MSG.TRC_print_page_header, g)); //$NON-NLS-1$
		addField(new BooleanFieldEditor("footerPrint@TPrefs", MSG.TRC_print_page_footer, g)); //$NON-NLS-1$
		addField(new BooleanFieldEditor("printZoneOn@TPrefs", MSG.TRC_display_page_breaks, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("printZoneClr@TPrefs", MSG.TRC_page_break_color, g)); //$NON-NLS-1$
		g.setLayout(new GridLayout(2, false));

		g = new Group(parent, SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false, 3, 1));
		g.setText(MSG.TRC_display_tooltip);
		addField(new BooleanFieldEditor("showTooltip@TPrefs", MSG.TRC_show_tooltip, g)); //$NON-NLS-1$
		g.setLayout(new GridLayout(2, false));

		g = new Group(parent, SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				true, false, 3, 1));
		g.setText(MSG.TRC_timestamp_format);
		addField(new TRCTimeFormatFieldEditor(g));
		g.setLayout(new GridLayout(1, false));
	}

	@Override
	public void init(IWorkbench workbench) {
	}

}
