/*
 * Edits a boolean property through a two-item combo, where item 0 shows the property's false text
 * and item 1 its true text. update selects the item for a Boolean value. From then on, each text
 * change commits the selection, refreshes the reset button from isOverriden() and fires a Modify
 * event.
 */
package com.ibm.rational.testrt.properties.ui;

import com.ibm.rational.testrt.properties.QAPropertyBool;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class QAPropertyBoolWidget extends QAPropertyWidget {
	private Combo	_cb;

	public QAPropertyBoolWidget(QAPropertyBool p, Composite parent, int flag, ITranslator tr) {
		super(p, parent, flag, tr);

		GridLayout gl = new GridLayout((isResetable() ? 3 : 2), false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.horizontalSpacing = 0;
		setLayout(gl);

		_cb = new Combo(this, SWT.NONE);
		_cb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_cb.add(p.text(false), 0);
		_cb.add(p.text(true), 1);
		addResetButton();
		// The initial value is loaded before the listener is attached, so this first selection
		// never reaches commit.
		update(p.value());
		_cb.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Only index 0 maps to false, so index -1 (nothing selected) commits true.
				commit(_cb.getSelectionIndex() != 0);
			}
		});
	}

	protected void update(Object v) {
		if (v instanceof Boolean) {
			_cb.select((((Boolean) v).booleanValue() ? 1 : 0));
		}
	}

	public void edit() {

	}

	public void commit() {
		commit(_cb.getSelectionIndex() != 0);
	}

	/**
	 * A null property makes this a no-op, with no Modify event.
	 */
	private void commit(boolean value) {
		if (property() == null)
			return;
		property().setValue(new Boolean(value));
		if (_buttonReset != null)
			_buttonReset.setEnabled(property().isOverriden());
		notifyListeners(SWT.Modify, null);
	}
}
