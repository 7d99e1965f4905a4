/*
 * A preference editor that keeps a user-editable list of time formats and marks one of them as
 * current. The list and the current entry live under two keys: doLoad or doLoadDefault split the
 * stored list into a read-only combo, and doStore joins the combo items back together. Add, edit
 * and remove buttons change only the combo, through a dialog or a confirmation, so nothing reaches
 * the store until doStore runs. Every change and every combo selection refreshes a label that
 * shows a fixed sample time in the selected format.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.testrt.viewers.core.tdf.TDFTime;
import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;
import com.ibm.rational.testrt.viewers.ui.trace.dialogs.TRCAddTimeStampDialog;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class TRCTimeFormatFieldEditor extends FieldEditor implements SelectionListener 
{
	private Combo		combo;
	private Label		sample;
	private Button		btn_edit;
	private Button		btn_add;
	private Button		btn_remove;

	/**
	 * Builds its controls at once, in a single column, instead of going through the usual field
	 * editor constructor; the controls must exist before any load call fills the combo.
	 */
	public TRCTimeFormatFieldEditor(Composite parent)
	{
		super();
		setPreferenceName("timeFormatList@TPrefs");
		doFillIntoGrid(parent, 1);
	}
	
	/**
	 * The whole row is one composite, so on a column change only that composite's horizontal span
	 * is reset.
	 */
	protected void adjustForNumColumns(int numColumns) 
	{
		if (combo != null) {
			combo.getParent().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, false, numColumns, 1)
			);
		}
	}

	/**
	 * One five-column row holds the combo, the sample label, and the edit, add and remove buttons.
	 * This editor listens to all four widgets, and widgetSelected tells them apart by source.
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		Composite	c;
		
		c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(5, false));
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, numColumns, 1));

		combo = new Combo(c, SWT.BORDER | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		combo.addSelectionListener(this);
		
		sample = new Label(c, SWT.NONE);
		sample.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

		btn_edit = new Button(c, SWT.PUSH);
		btn_edit.setText(MSG.TRCTime_edit);
		btn_edit.addSelectionListener(this);
		
		btn_add = new Button(c, SWT.PUSH);
		btn_add.setText(MSG.TRCTime_add);		
		btn_add.addSelectionListener(this);

		btn_remove = new Button(c, SWT.PUSH);
		btn_remove.setImage(VIMG.GetSharedImage("IMG_TOOL_DELETE"));
		btn_remove.addSelectionListener(this);
	}
	
	private void updateSample()
	{
		String	text;
		
		// Formats the fixed value 1234567890 in nanosecond units through the selected pattern, so
		// each format is previewed on the same instant.
		text = TDFTime.TDFTime2StringFormat(combo.getText(), 1234567890l, TDFTime.Type.TDF_TU_NS);
		sample.setText(text);
	}
	
	protected void doLoad()
	{
		String[] values;
		String s_values, current;
		int index;
		
		s_values = getPreferenceStore().getString("timeFormatList@TPrefs");
		values = s_values.split(TPrefs.TIME_FORMAT_SEPARATOR);
		
		index = 0;
		current = getPreferenceStore().getString("timeFormat@TPrefs");
		// Index stays 0 when the current format is not in the list; if several entries match, the
		// last match wins because the loop has no break.
		for (int i = 0; i < values.length; i++) {
			combo.add(values[i]);
			if (values[i].equals(current))  index = i;
		}
		combo.select(index);
		updateSample();
		// Remove is enabled only with two or more entries, so the list never becomes empty through
		// this editor.
		btn_remove.setEnabled(values.length > 1);
	}
	
	protected void doLoadDefault()
	{
		String[] values;
		String s_values, current;
		int index;
		
		s_values = getPreferenceStore().getDefaultString("timeFormatList@TPrefs");
		values = s_values.split(TPrefs.TIME_FORMAT_SEPARATOR);
		
		index = 0;
		current = getPreferenceStore().getDefaultString("timeFormat@TPrefs");
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(current)) {
				index = i;
				break;
			}
		}
		
		// The combo is cleared first here so that the defaults replace what is shown, rather than
		// being appended to it.
		combo.removeAll();		
		for (int i = 0; i < values.length; i++) {
			combo.add(values[i]);
		}
		combo.select(index);		

		updateSample();
		btn_remove.setEnabled(values.length > 1);
	}
	
	protected void doStore()
	{
		String	items[];
		StringBuilder	sb;

		items = combo.getItems();
		
		sb = new StringBuilder();
		// Joins the items with the same separator that the load methods split on, so a store
		// followed by a load gives back the same list.
		for (int i = 0; i < items.length; i++) {
			if (i > 0) sb.append(TPrefs.TIME_FORMAT_SEPARATOR);
			sb.append(items[i]);
		}
		getPreferenceStore().setValue("timeFormatList@TPrefs", sb.toString());
		getPreferenceStore().setValue("timeFormat@TPrefs", items[combo.getSelectionIndex()]);
	}

	public int getNumberOfControls() {
		return 1;
	}

	private void doAdd()
	{
		TRCAddTimeStampDialog	dlg;
		String					fmt;
		
		// The dialog opens seeded with the current format; the result is appended, selected and
		// previewed.
		dlg = new TRCAddTimeStampDialog(combo.getText(), combo.getShell());
		if (dlg.open() == Window.OK) {
			fmt = dlg.getTimeFormat();
			combo.add(fmt);
			combo.select(combo.getItemCount()-1);
			updateSample();
			btn_remove.setEnabled(combo.getItemCount() > 1);
		}
	}
	
	private void doEdit()
	{
		TRCAddTimeStampDialog	dlg;
		String					fmt;
		int						index;

		dlg = new TRCAddTimeStampDialog(combo.getText(), combo.getShell());
		index = combo.getSelectionIndex();		
		if (dlg.open() == Window.OK) {
			fmt = dlg.getTimeFormat();
			// Removing and then inserting at the same index keeps the edited entry's position in
			// the list.
			combo.remove(index);
			combo.add(fmt, index);		
			combo.select(index);
			updateSample();
		}
	}
	
	private void doRemove()
	{
		String	tf;
		
		tf = combo.getText();
		if (MessageDialog.openQuestion(
				combo.getShell(), 
				MSG.TRCTime_delete_title,
				MSG.TRCTime_delete_confirmation+tf)) 
		{
			// Removes the entry by its text and then selects the first entry, so the combo always
			// has a selection afterwards.
			combo.remove(tf);
			combo.select(0);
			updateSample();
			btn_remove.setEnabled(combo.getItemCount() > 1);
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}
	
	public void widgetSelected(SelectionEvent e)
	{
		Object src;
		
		src = e.getSource();
		if (src == btn_add) {
			doAdd();
		} else if (src == btn_edit) {
			doEdit();
		} else if (src == btn_remove) {
			doRemove();
		} else if (src == combo) {
			updateSample();
		} else {
			// Only the four widgets registered in doFillIntoGrid are expected as event sources.
			throw new Error();
		}
	}
}
