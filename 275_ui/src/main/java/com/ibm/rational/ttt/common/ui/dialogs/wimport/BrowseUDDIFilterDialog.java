/*
 * Dialog for editing UDDI browse filter settings: a filter text, case-sensitive and exact-name
 * checkboxes, and an optional row limit. The constructor seeds the fields, createDialogArea builds
 * controls showing those values, and each control's listener writes changes straight back to its
 * field. The getters then return the edited values; this class restores no field when the dialog
 * is cancelled.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import org.eclipse.jface.dialogs.Dialog;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BrowseUDDIFilterDialog extends Dialog {
	private String filterString = new String();
	private boolean exactNameMatch = false;
	private boolean caseSensitiveMatch = false;
	private boolean rowsLimited = false;
	/**
	 * The value 10 is replaced by the constructor argument.
	 */
	private int rowsLimit = 10;
	
	public BrowseUDDIFilterDialog(Shell shell,
								  String filterString,
								  boolean exactNameMatch,
								  boolean caseSensitiveMatch,
								  boolean rowsLimited,
								  int	rowsLimit) {
		super(shell);
		this.filterString = filterString;
		this.exactNameMatch = exactNameMatch;
		this.caseSensitiveMatch = caseSensitiveMatch;
		this.rowsLimited = rowsLimited;
		this.rowsLimit = rowsLimit;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_TITLE);
		
		// The composite from the superclass holds the controls and is returned.
		Composite c = (Composite) super.createDialogArea(parent);
		
		// Base Composite
		Composite base = new Composite(c, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// Keeps the dialog area at least 400 pixels wide.
		gd.minimumWidth = 400;
		base.setLayoutData(gd);
		base.setLayout(new GridLayout());
				
		Group g1 = new Group(base, SWT.NONE);
		g1.setLayout(new GridLayout(2, false));
		g1.setLayoutData(new GridData(GridData.FILL_BOTH));
		g1.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_GROUP);
		
		final Text filterTxt = new Text(g1, SWT.BORDER);
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning both columns puts the text on its own row; the case checkbox and clear button
		// share the next row, and the exact-match checkbox follows.
		gd2.horizontalSpan = 2;
		filterTxt.setLayoutData(gd2);
		filterTxt.setText(filterString);
		filterTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				filterString = filterTxt.getText();
			}
		});
		
		final Button caseBtn = new Button(g1, SWT.CHECK);
		caseBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_CASE_LBL);
		caseBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		caseBtn.setSelection(caseSensitiveMatch);
		caseBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				caseSensitiveMatch = caseBtn.getSelection();
			}
		});
		
		Button clearBtn = new Button(g1, SWT.PUSH);
		clearBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_CLEAR_LBL);
		GridData gd3 = new GridData();
		gd3.horizontalAlignment = SWT.END;
		clearBtn.setLayoutData(gd3);
		clearBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Setting the text fires the modify listener, which stores the same empty value
				// again.
				filterString = new String();
				filterTxt.setText(filterString);
			}
		});
		
		final Button exactBtn = new Button(g1, SWT.CHECK);
		exactBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_EXACT_LBL);
		exactBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		exactBtn.setSelection(exactNameMatch);
		exactBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				exactNameMatch = exactBtn.getSelection();
			}
		});
		
		Group g2 = new Group(base, SWT.NONE);
		g2.setLayout(new GridLayout());
		g2.setLayoutData(new GridData(GridData.FILL_BOTH));
		g2.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_LIMIT_GROUP);
		
		final Button rowsBtn = new Button(g2, SWT.CHECK);
		rowsBtn.setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_LIMIT_LBL);
		rowsBtn.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		rowsBtn.setSelection(rowsLimited);
		
		
		Composite rows = new Composite(g2, SWT.NONE);
		rows.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		rows.setLayout(gl);
		new Label(rows, SWT.NONE).setText(WIMPORTMSG.W_IMPORT_UDDI_BROWSE_PAGE_FILTER_LIMIT2_LBL);
		
		final Text rowsText = new Text(rows, SWT.BORDER);
		rowsText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Concatenation turns the int into text, e.g. 10 becomes "10".
		rowsText.setText(new String() + rowsLimit);
		// The field can be edited only while the limit checkbox is checked.
		rowsText.setEnabled(rowsLimited);
		
		rowsText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				try {
					// Text that is not an integer, such as "" or "abc", stores 0; "-5" parses and
					// is stored as -5.
					rowsLimit = Integer.parseInt(rowsText.getText());
				} catch(NumberFormatException e) {
					rowsLimit = 0;
				}
			}
		});
		
		rowsBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Unchecking leaves rowsLimit at its last value, so callers must check
				// isRowsLimited before using getRowsLimit.
				rowsLimited = rowsBtn.getSelection();
				rowsText.setEnabled(rowsLimited);
			}
		});
		
		return c;
	}
	
	/**
	 * These getters return the values as last edited in the dialog, or the constructor values if
	 * nothing changed.
	 */
	public boolean isCaseSensitiveMatch() {
		return caseSensitiveMatch;
	}
	
	public boolean isExactNameMatch() {
		return exactNameMatch;
	}
	
	public String getFilterString() {
		return filterString;
	}
	
	public boolean isRowsLimited() {
		return rowsLimited;
	}
	
	public int getRowsLimit() {
		return rowsLimit;
	}
}
