/*
 * Edits two test-generation settings for character arrays inside one titled group: a check box for
 * initializing char arrays as strings and a spinner for the default array size. The two values
 * live in two stores: the size in the page's preference store and the string flag in the plugin's
 * own store, so load, default and store each touch both. The editor is built with no preference
 * name and uses fixed keys, and doStore copies the widget values back into the stores.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class CharArrayFieldEditor  extends FieldEditor {
	private Group g;
	private Button rb_init_char_array;
	private Spinner rs_defaut_array_size;
	
	/**
	 * Builds the widgets at once; createControl ends in doFillIntoGrid, which sets the three
	 * fields every other method relies on.
	 */
	CharArrayFieldEditor(Composite parent) {
		createControl(parent);		
	}
	@Override
	protected void adjustForNumColumns(int numColumns) {
		// Reads the group's GridData, so this only works after doFillIntoGrid has run.
		GridData gd = (GridData)g.getLayoutData();
		gd.horizontalSpan = numColumns;
	}
	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		g = new Group(parent, SWT.NULL);
		g.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, numColumns, 1));
		g.setText(MSG.CAFE_GroupLabel);
		g.setLayout(new GridLayout());
		
		rb_init_char_array = new Button(g, SWT.CHECK);
		rb_init_char_array.setText(MSG.CAFE_InitCharArrayAsString);
		
		Label lbl = new Label(g, SWT.NULL);
		lbl.setText(MSG.CAFE_DefArraySizeDesc);
		rs_defaut_array_size = new Spinner(g, SWT.BORDER);
		// Starts at 100 and accepts 1 to 1000000, in steps of 1 or 10 per page, with no decimal
		// digits.
		rs_defaut_array_size.setValues(100, 1, 1000000, 0, 1, 10);
	}
	@Override
	protected void doLoad() {
		int size = UIPrefs.GetInt("defaultCharArraySize@TestGen");
		boolean pt = UIPrefs.GetBoolean("charArrayAsString@TestGen");
		updateUI(pt, size);
	}
	@Override
	protected void doLoadDefault() {
		// The default size comes from the page store but the default flag from the plugin store,
		// matching where doStore writes each value.
		IPreferenceStore store = getPreferenceStore();
		int size = store.getDefaultInt("defaultCharArraySize@TestGen");
		
		IPreferenceStore core_store = TestRTUiPlugin.getDefault().getPreferenceStore();
		boolean pt = core_store.getDefaultBoolean("charArrayAsString@TestGen");
		updateUI(pt, size);
	}
	@Override
	protected void doStore() {
		boolean pt = rb_init_char_array.getSelection();
		int size = rs_defaut_array_size.getSelection();
		IPreferenceStore store = getPreferenceStore();
		store.setValue("defaultCharArraySize@TestGen", size);
		
		IPreferenceStore core_store = TestRTUiPlugin.getDefault().getPreferenceStore();
		core_store.setValue("charArrayAsString@TestGen", pt);
	}
	
	@Override
	public void store() {
		// Both values live under their own keys in two stores, so the shown values are always
		// written through doStore, including after Restore Defaults.
		if (getPreferenceStore() != null) {
			doStore();
		}
	}
	
	private void updateUI(boolean init_as_string, int size){
		rb_init_char_array.setSelection(init_as_string);
		rs_defaut_array_size.setSelection(size);
	}
	@Override
	public int getNumberOfControls() {
		// The whole editor is one group, so it takes a single grid cell.
		return 1;
	}
}
