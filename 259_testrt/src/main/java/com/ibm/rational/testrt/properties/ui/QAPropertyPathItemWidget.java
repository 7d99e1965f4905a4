/*
 * Edits a single path property in a one-line text field, with a file dialog as the alternative
 * editor. Each field change that the property's validator accepts is stored as the new value by
 * the modify listener, which also updates the reset button and notifies this widget's Modify
 * listeners. edit() takes a selection from a file dialog set up with the property's mode, filters
 * and base path. It puts that selection into the field only if the validator accepts it.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.QAPropertyPathItem;
import com.ibm.rational.testrt.ui.utils.QAFileDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;

public class QAPropertyPathItemWidget extends QAPropertyWidget {
	private Text _le;

	public QAPropertyPathItemWidget(QAPropertyPathItem property, Composite parent, int style, ITranslator translator) {
		super(property, parent, style, translator);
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
		// Both buttons exist before this call and the modify listener is added after it, so the
		// initial text is not committed.
		update(property.value());
		_le.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
				commit(_le.getText());
            }
		});
		_le.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				if(property().validator() != null)
					e.doit = property().validator().validate(_le.getText().substring(0, e.start) + e.text + _le.getText().substring(e.end),0);

			}});
	}
	
	@Override
	protected void update(Object value) {
		// A null or non-string value leaves the field as it is, which is empty at construction.
		if(value instanceof String)
			_le.setText((String)value);
	}

	@Override
	public void commit() {
		commit(_le.getText());
	}
	
	private void commit(String text) {
		if (property() == null)
			return;

		property().setValue(text);
		if (_buttonReset != null)
			_buttonReset.setEnabled(property().isOverriden());

		notifyListeners(SWT.Modify,null);
	}

	@Override
	public void edit() {
		if (property() == null)
			return;

		QAPropertyPathItem prop = (QAPropertyPathItem) property();
		QAFileDialog dialog = new QAFileDialog(getShell());
		dialog.setMode(prop.mode());
		dialog.setFilters(prop.filters());
		dialog.setBasePath(prop.basePath());

		// Any result other than OK, or a null selection, leaves both the field and the property
		// untouched.
		if (dialog.open() != Window.OK) return;

		String file = dialog.getSelection();
		if (file == null) return;

		// A rejected file shows a message naming it and changes nothing.
		if (property().validator() != null && !property().validator().validate(file,0)){
			MessageBox mb = new MessageBox(getShell());
			mb.setMessage(NLS.bind(MSG.PATHITEM_BadFile, (Object)file));
			mb.open();
			return;
		}

		// Setting the text fires the modify listener, which commits the path.
		_le.setText(file);
	}

}
