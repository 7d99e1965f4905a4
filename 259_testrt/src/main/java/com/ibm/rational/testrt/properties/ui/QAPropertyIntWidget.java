/*
 * Edits an integer property with a spinner whose maximum, minimum and increment come from the
 * property. The initial value is loaded before the modify listener is attached. After that, each
 * change commits the spinner value as an Integer, refreshes the reset button from isOverriden()
 * and fires a Modify event.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.QAPropertyInt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

public class QAPropertyIntWidget extends QAPropertyWidget {
	private Spinner _sb;

	public QAPropertyIntWidget(QAPropertyInt p, Composite parent, int flag, ITranslator tr){
		super(p, parent, flag, tr);
		GridLayout gl = new GridLayout((isResetable() ? 3 : 2), false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 0;
		setLayout(gl);
		_sb = new Spinner(this, SWT.NONE);
		_sb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_sb.setMaximum(p.max());
		_sb.setMinimum(p.min());
		_sb.setIncrement(p.step());
		// Loading the value before the listener is added keeps this initial setting from being
		// committed.
		update(p.value());
		addResetButton();
		_sb.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				commit(_sb.getSelection());
			}

		});

	}

	protected void update(Object v){
		// A value that is not an Integer leaves the spinner unchanged.
		if (v instanceof Integer)
			_sb.setSelection(((Integer) v).intValue());
	}

	public void edit(){
	}

	public void commit(){
		commit(_sb.getSelection());

	}

	private void commit(int value){
		// A null property makes the commit a no-op, with no Modify event.
		if (property() == null)
			return;
		property().setValue(new Integer(value));
		if (_buttonReset != null)
			_buttonReset.setEnabled(property().isOverriden());
		notifyListeners(SWT.Modify, null);

	}

}
