/*
 * Edits the colour and the name of each of the TPrefs.BOOKMARK_COUNT bookmarks using one editable
 * combo and one colour selector. rgbs holds the pending colour for each bookmark, the combo items
 * hold the pending names, and index marks the bookmark currently being edited. The combo and the
 * selector update these as the user works. doStore writes every colour and name back under
 * BOOKMARK_COLOR_PREFIX and BOOKMARK_TEXT_PREFIX, followed by the bookmark number.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class TRCBookmarkColorsFieldEditor extends FieldEditor implements SelectionListener, IPropertyChangeListener, ModifyListener {
	private Label label;
	private Combo combo;
	private int index;
	private ColorSelector cs_color;
	private RGB[] rgbs;
	
	public TRCBookmarkColorsFieldEditor(Composite parent) {
		// Only the first bookmark's colour key becomes the editor's preference name, even though
		// doStore writes all of the keys.
		setPreferenceName (TPrefs.BOOKMARK_COLOR_PREFIX + "0");
		// Builds the controls directly with one column and does not call the usual createControl.
		doFillIntoGrid(parent, 1);
	}

	public int getNumberOfControls() {
		return 1;
	}

	protected void adjustForNumColumns(int numColumns) {
		if (combo!=null)
			combo.getParent().setLayoutData (new GridData(GridData.FILL, GridData.FILL, true, false, numColumns, 1));
	}

	/**
	 * The inner composite has four columns and owns the label, the combo and the selector.
	 * adjustForNumColumns later changes only how many page columns it spans.
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(4, false));
		c.setLayoutData (new GridData(GridData.FILL, GridData.FILL, true, false, numColumns, 1));
		label = new Label(c, SWT.NONE);
		label.setText (MSG.TRC_bookmark_color);
		// Editable combo: the text of the selected item is the bookmark name
		combo = new Combo(c, SWT.BORDER);
		GridData g = new GridData(GridData.FILL, GridData.FILL, true, false);
		combo.setLayoutData (g);
		combo.addSelectionListener(this);
		combo.addModifyListener (this);
		cs_color = new ColorSelector(c);
		cs_color.addListener(this);			
	}

	/**
	 * The modify listener is removed while the combo is refilled, so removeAll, add and select do
	 * not run modifyText and overwrite items. Loading always starts editing at bookmark 0.
	 */
	protected void doLoad() {
		combo.removeModifyListener (this);
		rgbs = new RGB[TPrefs.BOOKMARK_COUNT];
		combo.removeAll();
		for (int i=0; i<TPrefs.BOOKMARK_COUNT; i++) {
			rgbs[i] = PreferenceConverter.getColor(getPreferenceStore(), TPrefs.BOOKMARK_COLOR_PREFIX + i);
    		String bookmarkName = TPrefs.getBookmarkName(i);
    		combo.add (bookmarkName);
		}
		index = 0;
		combo.select (index);
		cs_color.setColorValue(rgbs[0]);
		combo.addModifyListener (this);
	}

	protected void doLoadDefault() {
		combo.removeModifyListener (this);
		rgbs = new RGB[TPrefs.BOOKMARK_COUNT];
		combo.removeAll();
		for (int i=0; i<TPrefs.BOOKMARK_COUNT; i++) {
			rgbs[i] = PreferenceConverter.getDefaultColor(getPreferenceStore(), TPrefs.BOOKMARK_COLOR_PREFIX + i);
    		// Default names come from the store defaults for the text keys, while doLoad reads
    		// names through TPrefs.getBookmarkName.
    		String bookmarkText = getPreferenceStore().getDefaultString(TPrefs.BOOKMARK_TEXT_PREFIX + i);
    		combo.add (bookmarkText);
		}
		// Keeps the bookmark that was being edited instead of going back to 0.
		combo.select (index);
		cs_color.setColorValue(rgbs[index]);
		combo.addModifyListener (this);
	}

	/**
	 * Needs doLoad or doLoadDefault to have run first, so that rgbs is filled and the combo holds
	 * BOOKMARK_COUNT items in bookmark order. Item i is stored as the name of bookmark i.
	 */
	protected void doStore() {
		for (int i=0; i<TPrefs.BOOKMARK_COUNT; i++) {
			PreferenceConverter.setValue(getPreferenceStore(), TPrefs.BOOKMARK_COLOR_PREFIX + i, rgbs[i]);
			getPreferenceStore().setValue(TPrefs.BOOKMARK_TEXT_PREFIX + i, combo.getItem(i));
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Picking another bookmark in the list changes index and shows that bookmark's pending colour
	 * in the selector. Only the combo is registered with this listener.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src==combo) {
			index = combo.getSelectionIndex();
			cs_color.setColorValue(rgbs[index]);
		} else
			throw new Error();
	}

	public void propertyChange(PropertyChangeEvent event) {
		// The selector's colour goes into the slot of the bookmark being edited.
		rgbs[index] = cs_color.getColorValue();
	}

	/**
	 * Typing in the combo can clear its selection index to -1, so the last selected bookmark is
	 * kept. The typed text then replaces that item. For example, with bookmark 2 selected, typing
	 * "Crash" makes item 2 "Crash", and doStore later saves it under the text key ending in 2. The
	 * listener is removed around setItem so the change does not re-enter this method.
	 */
	public void modifyText(ModifyEvent e) {
		if (combo.getSelectionIndex()>=0)
			index=combo.getSelectionIndex();
		combo.removeModifyListener(this);
		combo.setItem (index, combo.getText());
		combo.addModifyListener(this);
	}
	
}
