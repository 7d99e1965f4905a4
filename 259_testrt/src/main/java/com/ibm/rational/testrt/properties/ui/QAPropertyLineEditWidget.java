/*
 * Shows a string property in a one-line text field and writes every accepted change straight back
 * to it. The verify listener blocks keystrokes whose resulting text the property's validator
 * rejects. The modify listener then commits the text, and commit updates the reset button and
 * notifies this widget's Modify listeners. edit() opens a modal multi-line dialog and, once its
 * text passes the validator, puts it into the field, which triggers the same commit path.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.QAPropertyLineEdit;
import com.ibm.rational.testrt.util.MSGtools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class QAPropertyLineEditWidget extends QAPropertyWidget {
	private Text _le;

	public QAPropertyLineEditWidget(QAPropertyLineEdit property, Composite parent, int style, ITranslator translator) {
		super(property, parent, style, translator);
		// One column for the text field and one for the edit button, plus a third when the
		// property can be reset.
		GridLayout gl = new GridLayout(isResetable() ? 3 : 2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 0;
		setLayout(gl);
		
		// With no property the widget keeps its layout but gets no text field, so _le stays null;
		// commit and edit check property() and return early.
		if (property == null)
			return;
		
		_le = new Text(this, SWT.BORDER | SWT.SINGLE);
		_le.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Runs before the listener is added, so showing the value does not commit it back.
		update(property.value());
		_le.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            	commit(_le.getText());
            }
		});
		addEditButton();
		addResetButton();
		_le.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				// Validates the text as it would be after the edit: the part before e.start, the
				// inserted e.text, then the part after e.end. For "abc" with "X" typed at 1 the
				// candidate is "aXbc". A rejected candidate cancels the keystroke.
				if(property().validator() != null)
					e.doit = property().validator().validate(_le.getText().substring(0, e.start) + e.text + _le.getText().substring(e.end),0);
			}});
	}
	
	@Override
	protected void update(Object value) {
		// A value that is neither a String nor null leaves the field unchanged.
		if(value instanceof String)
			_le.setText((String)value);
		if(value==null)
			_le.setText("");
	}
	
	@Override
	public void commit() {
		commit(_le.getText());
	}
	
	private void commit(String text) {
		if (property() == null)
			return;

		property().setValue(text);
		// The reset button is enabled only while the property is overridden after this store.
		if (_buttonReset != null)
			_buttonReset.setEnabled(property().isOverriden());

		notifyListeners(SWT.Modify,null);
	}

	/**
	 * Result handed from the dialog's buttons to edit(): the dialog text on OK, null on Cancel.
	 */
	private String _text; 
	
	@Override
	public void edit() {
		if (property() == null)
			return;

		// Each pass builds a fresh dialog prefilled with the property's current value. The loop
		// ends on cancel, when there is no validator, or when the text is accepted.
		while (true) {
			final Shell _dialog = new Shell(getShell(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
			_dialog.setText(property().name());
			GridLayout gl = new GridLayout(2, false);
			_dialog.setLayout(gl);
			final Text _lb = new Text(_dialog, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL);
			_lb.setLayoutData(new GridData(GridData.FILL_BOTH));

			Composite hc = new Composite(_dialog, SWT.NONE);
			hc.setLayoutData(new GridData(GridData.FILL_VERTICAL));
			hc.setLayout(new GridLayout());

			Button bok = new Button(hc, SWT.NONE);
			bok.setText(MSGtools.BUTTON_Ok);
			bok.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			bok.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					_text = _lb.getText();
					_dialog.dispose();
				}
			});
			Button bcancel = new Button(hc, SWT.NONE);
			bcancel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			bcancel.setText(MSGtools.BUTTON_Cancel);
			bcancel.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					_text = null;
					_dialog.dispose();
				}
			});
			if(property().value()!=null)
				_lb.setText((String)property().value());
			// Reset before opening so that closing the dialog through its window trim, which
			// disposes it without either button, reads as a cancel.
			_text=null;
			_dialog.pack();
			Rectangle r = _dialog.getBounds();
			// Enforces a minimum of 300 by 200 pixels; a packed size of 250 by 400 becomes 300 by
			// 400.
			_dialog.setSize(r.width < 300 ? 300 : r.width, r.height < 200 ? 200 : r.height);
			_dialog.open();
			Display display = _dialog.getParent().getDisplay();
			// Blocks edit() while dispatching events, until OK, Cancel or the window trim disposes
			// the dialog.
			while (!_dialog.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
			if (_text == null)
				return;
			if (property().validator() == null)
				break;
			String text = _text;
			if(property().validator().validate(text,0))
				break;
			// the dialog is already disposed here, so report on the widget's own shell
			MessageBox mb = new MessageBox(getShell());
			mb.setMessage(MSG.LINEEDIT_IllegalChar);
			mb.open();
			
		}
		// Setting the field's text fires the modify listener, which commits the value to the
		// property.
		_le.setText(_text);
	}

}
