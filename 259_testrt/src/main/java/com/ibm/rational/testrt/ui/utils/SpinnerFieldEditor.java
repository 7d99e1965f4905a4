/*
 * Binds an integer preference to a Spinner with a label in a JFace preference page. The super
 * constructor lays out the controls through doFillIntoGrid, which creates the spinner in
 * getChangeControl. doLoad, doLoadDefault and doStore move the value between the spinner and the
 * preference store. Each selection change is reported through fireValueChanged, with the previous
 * value kept in old_value.
 */
package com.ibm.rational.testrt.ui.utils;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Spinner;

public class SpinnerFieldEditor extends FieldEditor {

	private Spinner spinner;
	/**
	 * old_value is the spinner's last selection, sent as the old value with the next change event.
	 */
	private int min, max, digits, old_value;

	public SpinnerFieldEditor(String prefId, String text, int min, int max, int digits, Composite parent) {
		 super(prefId,
	     		text,
	     		parent);
		 this.min = min;
		 this.max = max;
		 this.digits = digits;
		 this.old_value = 0;
		 // The super constructor has already created the spinner while min, max and digits were
		 // still 0, so the bounds are applied again once the fields are set.
		 if (this.spinner != null) {
		 	this.spinner.setMinimum(min);
		 	this.spinner.setMaximum(max);
		 	this.spinner.setDigits(digits);
		 	this.old_value = this.spinner.getSelection();
		 }
	}
	
	protected void adjustForNumColumns(int numColumns) {
      ((GridData)this.spinner.getLayoutData()).horizontalSpan = numColumns-1;
	}

	protected void doFillIntoGrid(Composite parent, int numColumns) {
		Control control = getLabelControl(parent);
      GridData gd = new GridData();
      control.setLayoutData(gd);
      // The label spans all columns but one, which leaves the last column for the spinner.
      gd.horizontalSpan = numColumns-1;
      Spinner spn = getChangeControl(parent);
      gd = new GridData();
      spn.setLayoutData(gd);
	}
	
	public Spinner getSpinner() {
		return spinner;
	}
	
	protected Spinner getChangeControl(Composite parent) {
	   if (spinner == null) {
	      spinner = new Spinner (parent, SWT.BORDER);
	 	  spinner.setMinimum(this.min);
	 	  spinner.setMaximum(this.max);
	 	  spinner.setDigits(this.digits);
	 	  this.old_value = this.spinner.getSelection();
	      spinner.addSelectionListener(new SelectionListener() {
          public void widgetDefaultSelected(SelectionEvent e) {}

          public void widgetSelected(SelectionEvent e) {
              // The old value is captured before old_value is overwritten, so listeners receive
              // both the previous value and the new one.
              Object oldValue = Integer.valueOf(old_value);
              old_value = spinner.getSelection();
              fireValueChanged(getPreferenceName(), oldValue, Integer.valueOf(spinner.getSelection()));
              // A change made by the user means the field no longer shows the store's default
              // value.
              setPresentsDefaultValue(false);
          }
      });
	   } else {
	      // An existing spinner is reused only under the same parent, which checkParent asserts.
	      checkParent(spinner,parent);
	   }
	  return spinner;
	}
	
	protected void doLoad() {
		  if (spinner == null) {
		    return;
		  }
   	  // This runs only once the spinner exists; the early return above skips loading otherwise.
   	  int value = getPreferenceStore().getInt(getPreferenceName());
   	  spinner.setSelection(value);
  	}
	
	protected void doLoadDefault() {
		  if (spinner == null) {
		    return;
		  }
		   int value = getPreferenceStore().getDefaultInt(getPreferenceName());
		   spinner.setSelection(value);
  	}
	
	protected void doStore() {
		  getPreferenceStore().setValue(getPreferenceName(), spinner.getSelection());
  	}
	
	public int getNumberOfControls() {
	  return 2;
	}
	
	@Override
	public void setEnabled(boolean enabled, Composite parent) {
    super.setEnabled(enabled, parent);
    getChangeControl(parent).setEnabled(enabled);
	}
}
