/*
 * Edits a list-of-strings property as comma-separated text in a one-line field, with a modal list
 * dialog as the alternative editor. Typing fires the modify listener, which splits the field text
 * at commas and commits the parts after checking each one against the property's validator. The
 * field itself is filled from the property's display value. The dialog hands its items back joined
 * with commas into the field, so its result reaches the property through the same
 * modify-and-commit path.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.QAPropertyListBox;
import com.ibm.rational.testrt.ui.utils.QAListBox;
import com.ibm.rational.testrt.util.MSGtools;
import com.ibm.rational.testrt.util.QAStrUtil;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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

public class QAPropertyListBoxWidget extends QAPropertyWidget {
	private Text _le;

	public QAPropertyListBoxWidget(QAPropertyListBox property, Composite parent, int style, ITranslator translator) {
		super(property, parent, style, translator);
		// Columns for the field and edit button, plus one for the reset button when resetable.
		GridLayout gl = new GridLayout(isResetable() ? 3 : 2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 0;
		setLayout(gl);

		if (property == null)
			return;

		_le = new Text(this, SWT.BORDER | SWT.SINGLE);
		_le.setLayoutData(new GridData(GridData.FILL_BOTH));
		addEditButton();
		addResetButton();
		// Both buttons exist before this call and the modify listener is added only afterwards, so
		// the initial display triggers no commit.
		update(property.value());
		_le.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				commit(_le.getText());
			}
		});
		_le.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				// The validator sees the whole field text as it would be after this edit, commas
				// included, not the individual items.
				if(property().validator() != null)
					e.doit = property().validator().validate(_le.getText().substring(0, e.start) + e.text + _le.getText().substring(e.end),0);
			}});
	}

	@Override
	protected void update(Object value) {
		// Ignores the passed value and shows the property's own display text.
		_le.setText(property().displayValue());
	}

	@Override
	public void commit() {
		commit(_le.getText());
	}

	private void commit(String items) {
		// Runs on every text change, so each keystroke re-splits the whole field and replaces the
		// list.
		commit(QAStrUtil.split(items, ","));
	}

	public void commit(String[] items) {
		if (property() == null)
			return;
		// All items are checked before anything is stored. The first invalid item shows a message
		// naming it, and the property keeps its old list. Because this runs per keystroke, the
		// message can appear while the user is still typing.
		for (int i = 0; i < items.length; i++) {
			if (property().validator() != null && !property().validator().validate(items[i],0)){
				MessageBox mb = new MessageBox(getShell());
				mb.setMessage(NLS.bind(MSG.LISTBOX_BadItem, (Object)items[i]));
				mb.open();
				return;
			}
		}

		property().setValue(items);
		if (_buttonReset != null)
			_buttonReset.setEnabled(property().isOverriden());

		notifyListeners(SWT.Modify,null);
	}

	/**
	 * Items returned by the dialog on OK; null after Cancel or after closing the window.
	 */
	private String[] _values;

	@Override
	public void edit() {
		if (property() == null)
			return;

		final Shell _dialog = new Shell(getShell(), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		_dialog.setText(property().name());
		GridLayout dialogLayout = new GridLayout(2, false);
		_dialog.setLayout(dialogLayout);
		dialogLayout.marginWidth = 5;
		final QAListBox _lb = new QAListBox(_dialog, 0);
		_lb.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite hc = new Composite(_dialog, SWT.NONE);
		hc.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		GridLayout hl = new GridLayout();
		hc.setLayout(hl);

		Button bok = new Button(hc, SWT.NONE);
		bok.setText(MSGtools.BUTTON_Ok);
		bok.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bok.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				_values = _lb.values();
				_dialog.dispose();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		Button bcancel = new Button(hc, SWT.NONE);
		bcancel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bcancel.setText(MSGtools.BUTTON_Cancel);
		bcancel.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				_values = null;
				_dialog.dispose();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// Cleared before opening so a dialog closed by its window trim counts as a cancel.
		_values = null;
		_lb.setValues((String[]) property().value());
		_dialog.pack();
		Rectangle r = _dialog.getBounds();
		// Keeps the dialog at least 300 by 200 pixels.
		_dialog.setSize(r.width < 300 ? 300 : r.width, r.height < 200 ? 200 : r.height);
		_dialog.open();
		Display display = _dialog.getParent().getDisplay();
		while (!_dialog.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Joins the items with commas, so {"a","b"} gives "a,b" and an empty list gives "".
		// Setting the field then fires the modify listener, which splits and commits them.
		if (_values != null) {
			String text = "";
			for (int i = 0; i < _values.length; i++) {
				text += _values[i];
				if (i < _values.length - 1){
					text += ",";
				}
			}
			_le.setText(text);
		}
	}

}
