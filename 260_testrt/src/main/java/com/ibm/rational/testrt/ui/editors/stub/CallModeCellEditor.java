/*
 * Cell editor with no control of its own: activating it steps the call mode IN to INOUT, INOUT to
 * OUT and OUT to IN, and applies the new value at once.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.datatypes.CallMode;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CallModeCellEditor extends CellEditor {
	CallMode value;

	public CallModeCellEditor(Composite parent) {
		super(parent, SWT.NONE);
	}

	public void activate() {
		switch (value) {
			case IN:
				value = CallMode.INOUT;
				break;
			case OUT:
				value = CallMode.IN;
				break;
			case INOUT:
				value = CallMode.OUT;
				break;
			// Any other value is kept as it is but is still applied.
			default:
			}
		// Cycle to the next mode and commit it right away
		fireApplyEditorValue();
	}
		
	protected Control createControl(Composite parent) {
		return null;
	}

	protected Object doGetValue() {
		return value;
	}

	protected void doSetFocus() {
	}

	protected void doSetValue(Object _value) {
		Assert.isTrue(_value instanceof CallMode);
		value = (CallMode)_value;
	}
	
	/**
	 * For events whose eventType is 5 the base method, which would call activate(), is skipped, so
	 * those events do not change the mode.
	 */
	@Override
	public void activate(ColumnViewerEditorActivationEvent activationEvent) {
		if (activationEvent.eventType != 5)
			super.activate(activationEvent);
	}


}
