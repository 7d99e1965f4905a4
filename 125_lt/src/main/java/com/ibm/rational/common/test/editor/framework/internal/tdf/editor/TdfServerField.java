/*
 * Shows the test data fabrication server address from the preferences in a read-only text, beside
 * a button that opens an input dialog to change it. The button's own listener, added in the
 * constructor, stores the new address, or marks a cancel by setting the event's doit to false.
 * Listeners added later through addSelectionListener run after it and are passed only the
 * selections where an address was stored.
 */
package com.ibm.rational.common.test.editor.framework.internal.tdf.editor;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.ibm.rational.common.test.editor.framework.extensions.MSG;
import com.ibm.rational.test.lt.core.tdf.TdfPreferences;

/**
 * The address of the test data fabrication server, with the button that changes it; the
 * listeners are told once the address changed.
 */
public class TdfServerField {

	private final Text text;

	private final Button change;

	public TdfServerField(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns, text and button, and no margins, so the inner composite adds no space
		// around them.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(TdfPreferences.getTdfServerUrl());
		change = new Button(composite, SWT.PUSH);
		change.setText(MSG.TDF_CHANGE_SERVER);
		change.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				InputDialog dlg = new InputDialog(change.getShell(), MSG.TDF_SERVER_TITLE, MSG.TDF_SERVER_MESSAGE, TdfPreferences.getTdfServerUrl(), null);
				if (dlg.open() == Window.OK) {
					// The dialog has no validator, so any value, blank too, is trimmed and stored.
					// The text then shows the value read back from the preferences rather than the
					// typed one.
					TdfPreferences.setTdfServerUrl(dlg.getValue().trim());
					text.setText(TdfPreferences.getTdfServerUrl());
				} else {
					// On cancel, the listeners added through addSelectionListener see doit false
					// and are not told.
					e.doit = false;
				}
			}
		});
	}

	/** Tells the listener each time the address was changed. */
	public void addSelectionListener(final SelectionListener listener) {
		change.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The constructor's listener was added first, so it has already run and set doit
				// before this check.
				if (e.doit)
					listener.widgetSelected(e);
			}
		});
	}

	public String getText() {
		return text.getText();
	}

	public void setBackground(Color color) {
		// The inner composite gets the colour as well as the text, so the gap between text and
		// button shows it too.
		text.getParent().setBackground(color);
		text.setBackground(color);
	}
}
