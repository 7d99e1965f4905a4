/*
 * Shows a modal, resizable window with a single-line styled text for editing a named value, and
 * keeps the edited text for the caller. open builds the window and wires the text to the given
 * DataCorrelatingTextAttrField so that substitutions can be offered. It then runs its own event
 * loop until the window is disposed, after which getValue returns the result. The value is
 * replaced only when the close button is pressed.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CellEditorDialog {
	/**
	 * open sets this to the initial value, and only the close button replaces it with the typed
	 * text, so closing through the title bar leaves getValue returning the initial value; it is
	 * null until open is first called.
	 */
	private String   value = null;
	private final Shell   parent;
	private final DataCorrelatingTextAttrField dctaf;

	/**
	 * Create a new cell editor dialog.
	 * @param shell the parent shell
	 * @param dctaf the styled text attr field with ability to suggest substitutions
	 */
	public CellEditorDialog(Shell shell, DataCorrelatingTextAttrField dctaf) {
		this.parent = shell;
		this.dctaf = dctaf;
	}
	public String getValue() { 
		return value;
	}

	/**
	 * Null-safe comparison: two nulls are equal, and a null never equals a string.
	 */
	private static boolean equals(String a, String b) {
		if (a == null && b == null)
			return true;
		else if (a == null || b == null)
			return false;
		else
			return a.equals(b);
	}
	/**
	 * Blocks the caller until the window is disposed, because it pumps display events itself; like
	 * all SWT widget code it must run on the parent shell's UI thread.
	 */
	public void open(String initialValue, String fieldName) {
		value = initialValue;
		final Shell s = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
		s.setText(TestEditorLayoutDetailsMessages.JcoDataTableView_EditDialog_Title);

		GridLayout layout = new GridLayout(1, false);
		s.setLayout(layout);
		
		Label labelControl = new Label(s, SWT.NONE);
		labelControl.setText(NLS.bind(TestEditorLayoutDetailsMessages.JcoDataTableView_EditDialog_Label, fieldName));
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		labelControl.setLayoutData(data);
		final StyledText valueStyledText = new StyledText(s, SWT.BORDER|SWT.SINGLE);
		valueStyledText.setText(value != null? value : "");
		valueStyledText.setEditable(true); // default is true, but be sure
		data = new GridData(GridData.FILL_HORIZONTAL);
		valueStyledText.setLayoutData(data);

		final Button closeButton = new Button(s, SWT.PUSH);
		closeButton.setText(TestEditorLayoutDetailsMessages.JcoDataTableView_EditDialog_Close);
		data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		closeButton.setLayoutData(data);
		closeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String t = valueStyledText.getText();
				// With a null initial value and an untouched field, the text is the empty string,
				// so the two differ and value becomes "" rather than null.
				if (!CellEditorDialog.equals(value, t)) {
					value = t;
				}
				s.dispose();
			}
		});
		// support correlation
		dctaf.setControl(valueStyledText);
 		dctaf.modelElementChanged(false);
 		dctaf.getStyledText().setEditable(true);
 		dctaf.setHarvestEnabled(false, false);
 		dctaf.setSubstitutionEnabled(true);
 		dctaf.setJumpToEnabled(true);
 		
 		s.pack();
 		Rectangle r = s.getBounds();
		// Keeps the window at least 300 pixels wide: a packed width of 180 becomes 300, while 420
		// stays 420.
		s.setSize(Math.max(r.width,300),r.height);
		s.open();

		valueStyledText.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				// Enter only moves focus to the close button; it neither stores the text nor
				// closes the window.
				if (e.keyCode == SWT.CR && e.getSource() == valueStyledText) {
					closeButton.setFocus();
				}
			}
		});
		valueStyledText.setFocus();
		// Local event loop: open returns only once the window is disposed, either by the close
		// button or by other means.
		while (!s.isDisposed()){
			if (!s.getDisplay().readAndDispatch())
				s.getDisplay().sleep();
		}
	}

}
