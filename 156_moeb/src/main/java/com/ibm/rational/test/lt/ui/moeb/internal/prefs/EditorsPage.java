/*
 * Builds the editor colours page from JFace field editors bound to the UI plug-in's preference
 * store, arranged in four titled groups. FieldEditorPreferencePage loads, saves and resets each
 * editor registered with addField, keyed by its string name. For the first three groups the code
 * then adjusts the GridLayout found on the group after its editors are added. The last group is
 * instead a three-column table of read-only header and label cells, with one colour editor in each
 * remaining cell.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.prefs;

import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class EditorsPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public EditorsPage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(MobileWebUiPlugin.getDefault().getPreferenceStore());
		setDescription(Messages.EDIP_description);
	}

	public void init(IWorkbench workbench) {
	}

	public void createFieldEditors() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.rational.test.lt.ui.moeb.mwpr0020"); //$NON-NLS-1$

		Group g = new Group(getFieldEditorParent(), SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
		g.setText(Messages.EDIP_group1_title);
		addField(new ColorFieldEditor("bigNameForegroundColor", Messages.EDIP_listTitle_fg, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("propertyInListForegroundColor", Messages.EDIP_listProperty_fg, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("devicePropertyValueForegroundColor", Messages.EDIP_availableProperty_fg, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("disabledLabelForegroundColor", Messages.EDIP_disabledProperty_fg, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("errorForegroundColor", Messages.EDIP_error_fg, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("errorBackgroundColor", Messages.EDIP_error_bg, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("warningBackgroundColor", Messages.EDIP_warning_bg, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("warnFieldBgColor", Messages.EDIP_activeFilter_bg, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("dropSiteBackgroundColor", Messages.EDIP_dropSite_bg, g)); //$NON-NLS-1$
		// The cast relies on the colour editors having given the group a GridLayout.
		GridLayout gl = (GridLayout) g.getLayout();
		gl.marginWidth=5;
		gl.marginHeight=5;
		// The group's layout starts with one column per control of a colour editor, so doubling it
		// puts two editors on each row. The nine editors then fill five rows, and the last row
		// holds one editor.
		gl.numColumns *= 2;
		
		
		g = new Group(getFieldEditorParent(), SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		g.setText(Messages.EDIP_group2_title);

		addField(new ColorFieldEditor("mobileDataSingleSelectionFgColor", Messages.EDIP_unambiguousDataSelection_fg, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("mobileDataMultiSelectionFgColor", Messages.EDIP_ambiguousDataSelection_fg, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("mobileDataMaskSelectionFgColor", Messages.EDIP_selectionShadow_bg, g)); //$NON-NLS-1$

		// This group keeps the column count its editors set, so its three colours stack one per
		// row.
		gl = (GridLayout) g.getLayout();
		gl.marginWidth=5;
		gl.marginHeight=5;
		

		g = new Group(getFieldEditorParent(), SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		g.setText(Messages.EDIP_group4_title);
		
		addField(new ColorFieldEditor("imgMatchingSelectedFgColor", Messages.EDIP_selectedImageMatching_label, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("imgMatchingSelectedTextColor", Messages.EDIP_selectedImageMatchingText_label, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("imgMatchingMatchedFgColor", Messages.EDIP_severalMatchImageMatching_label, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("imgMatchingMatchedTextColor", Messages.EDIP_severalMatchImageMatchingText_label, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("imgMatchingRejectedFgColor", Messages.EDIP_rejectedImageMatching_label, g)); //$NON-NLS-1$
		addField(new ColorFieldEditor("imgMatchingRejectedTextColor", Messages.EDIP_rejectedImageMatchingText_label, g)); //$NON-NLS-1$
		// The two check boxes get their own composite, so they lay out apart from the colour grid.
		Composite c = new Composite(g, SWT.NONE);
		addField(new BooleanFieldEditor("imgMatchingImageShadow", Messages.EDIP_imageMatchingShadow_label, c)); //$NON-NLS-1$
		addField(new BooleanFieldEditor("imgMatchingBgShadow", Messages.EDIP_wholeBackgroundShadow_label, c)); //$NON-NLS-1$
		gl = (GridLayout) g.getLayout();
		gl.marginWidth=5;
		gl.marginHeight=5;
		gl.numColumns *= 2;

		// shadow check boxes span the whole row of the group
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, gl.numColumns, 1);
		c.setLayoutData(gd);

		
		g = new Group(getFieldEditorParent(), SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		g.setText(Messages.EDIP_group5_title);

		// Cells fill the three-column grid row by row: first a header row of verdict, foreground
		// and background, then for each verdict a label cell followed by its foreground and
		// background editor cells.
		createCell(g, Messages.EDIP_ghVerdict_label);
		createCell(g, Messages.EDIP_ghForeground_label);
		createCell(g, Messages.EDIP_ghBackground_label);
		createCell(g, Messages.EDIP_ghVerdict_Pass_label);
		// Each colour editor gets its own empty cell composite and an empty label, so it occupies
		// exactly one cell of the table.
		addField(new ColorFieldEditor("ghTestStepPassForegroundColor", "", createCell(g))); //$NON-NLS-1$ //$NON-NLS-2$
		addField(new ColorFieldEditor("ghTestStepPassBackgroundColor", "", createCell(g))); //$NON-NLS-1$ //$NON-NLS-2$
		createCell(g, Messages.EDIP_ghVerdict_Recovery_label);
		addField(new ColorFieldEditor("ghTestStepRecoveryForegroundColor", "", createCell(g))); //$NON-NLS-1$ //$NON-NLS-2$
		addField(new ColorFieldEditor("ghTestStepRecoveryBackgroundColor", "", createCell(g))); //$NON-NLS-1$ //$NON-NLS-2$
		createCell(g, Messages.EDIP_ghVerdict_Fail_label);
		addField(new ColorFieldEditor("ghTestStepFailForegroundColor", "", createCell(g))); //$NON-NLS-1$ //$NON-NLS-2$
		addField(new ColorFieldEditor("ghTestStepFailBackgroundColor", "", createCell(g))); //$NON-NLS-1$ //$NON-NLS-2$
		createCell(g, Messages.EDIP_ghVerdict_Error_label);
		addField(new ColorFieldEditor("ghTestStepErrorForegroundColor", "", createCell(g))); //$NON-NLS-1$ //$NON-NLS-2$
		addField(new ColorFieldEditor("ghTestStepErrorBackgroundColor", "", createCell(g))); //$NON-NLS-1$ //$NON-NLS-2$

		// A new layout is needed because the editors live in cell composites and set their layouts
		// there, not on this group. Three columns match the header row and each verdict row.
		gl = new GridLayout();
		gl.marginWidth=5;
		gl.marginHeight=5;
		gl.numColumns = 3;
		g.setLayout(gl);
		
	}

	/**
	 * Adds a read-only Text for a header or row label, painted with the parent's background so it
	 * reads like a plain label.
	 */
	private void createCell(Composite parent, String text) {
		Text t = new Text(parent, SWT.READ_ONLY);
		t.setText(text);
		t.setBackground(parent.getBackground());
		t.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true));
	}
	/**
	 * Creates an empty grid cell that holds a single field editor; the editor sets its own layout
	 * on the cell.
	 */
	private Composite createCell(Composite parent) {
		Composite cell = new Composite(parent, SWT.NONE);
		cell.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true));
		return cell;
	}
	
}
