/*
 * Asks whether to replace a single element at a chosen index or the whole expression, and
 * remembers the answer. The index spinner is bounded by the size passed to the constructor.
 * okPressed copies the radio choice and the spinner value into static fields, and getReplaceKind
 * and getReplaceAtIndex read those same statics. The getters therefore return the last confirmed
 * choice, which comes from an earlier dialog if this one was cancelled.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.PlatformUI;

public class ReplaceExpressionDialog extends StatusDialog implements ModifyListener {

	public static final int REPLACE_AT_INDEX  		= 0;
	public static final int REPLACE_WHOLE_EXPRESSION= 1;
 
	/**
	 * Static, so the last confirmed index and kind become the defaults of the next dialog in the
	 * same session.
	 */
	private static int previous_index 	= 0;	
	private static int previous_choice 	= REPLACE_AT_INDEX;
		
	private int foreach_size;
	
	private Button rb_replace_at;
	
	private Button rb_replace_whole;
	
	private Spinner spn_index;
	
	public ReplaceExpressionDialog(int _foreach_size,String dialog_title,Shell shell) {
		super(shell);
		foreach_size = _foreach_size;
		setTitle(dialog_title);
	}
	
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite)super.createDialogArea(parent);
		((GridLayout)c.getLayout()).numColumns=2;
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c,"com.ibm.rational.testrt.test.ui.wudg0210");
		
		rb_replace_at = new Button(c,SWT.RADIO);
		rb_replace_at.setText(MSG.RED_ReplaceAtIndexLabel);
		
		spn_index = new Spinner(c,SWT.BORDER);
		// Sets the selection from the last dialog, with minimum 1, maximum foreach_size, no
		// decimal digits, step 1 and page step 10.
		spn_index.setValues(previous_index, 1, foreach_size, 0, 1, 10);
		
		rb_replace_whole = new Button(c,SWT.RADIO);
		rb_replace_whole.setText(MSG.RED_ReplaceWholeLabel);
		rb_replace_whole.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));
		
		switch (previous_choice) {
		case REPLACE_AT_INDEX :
			rb_replace_at.setSelection(true);
			spn_index.setEnabled(true);
			break;
		case REPLACE_WHOLE_EXPRESSION :
			rb_replace_whole.setSelection(true);
			spn_index.setEnabled(false);
			break;
		}
		// Keeps the spinner enabled only while replace-at-index is selected. A listener on this
		// button alone is enough, because SWT also sends a selection event to a radio button when
		// it is deselected.
		rb_replace_at.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				spn_index.setEnabled(rb_replace_at.getSelection());
			}
		});
		
		return c;
	}
	
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		validate();
		return c;
	}

	private void validate() {}

	public int getReplaceKind() {
		return previous_choice;
	}
	
	public int getReplaceAtIndex() {
		return previous_index;
	}

	protected void okPressed() {
		if(rb_replace_at.getSelection()) {
			previous_choice = REPLACE_AT_INDEX;
		} else if(rb_replace_whole.getSelection()) {
			previous_choice = REPLACE_WHOLE_EXPRESSION;
		}
		// The spinner value is stored even when the whole expression is chosen, so it stays the
		// default index for the next dialog.
		previous_index = spn_index.getSelection();
		super.okPressed();
	}
	
	public void modifyText(ModifyEvent e) {
		validate();
	}
}
