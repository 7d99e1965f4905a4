/*
 * Registers itself on the styled text widget so that each selection event, each caret move if
 * requested, and each form refresh re-runs update, which subclasses override to recompute the
 * enabled state.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class AbstractSelectionFieldAction extends AbstractDcStyledTextAction implements
		SelectionListener, CaretListener {

	public AbstractSelectionFieldAction(DcStyledTextControl control,
			boolean caretSensitive) {
		super(control);
		control.getStyledText().addSelectionListener(this);
		if (caretSensitive) {
			control.getStyledText().addCaretListener(this);
		}
		// update runs before subclass constructor bodies and field initializers, so an override
		// must not depend on them.
		update();
	}

	protected String getSelectedText() {
		return control.getStyledText().getSelectionText();
	}

	public void caretMoved(CaretEvent event) {
		update();
	}

	public void widgetSelected(SelectionEvent e) {
		update();
	}

	@Override
	public void controlChanged() {
		update();
	}

	protected void update() {
		setEnabled(control.stext.getSelectionCount() > 0);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		update();
	}

}
