package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import org.eclipse.jface.action.Action;

/**
 * Base for actions tied to one DcTableControl. The control never changes after construction, and
 * controlChanged does nothing unless overridden.
 */
public abstract class AbstractDcTableAction extends Action {

	protected final DcTableControl control;

	public AbstractDcTableAction(DcTableControl control) {
		this.control = control;
	}

	public AbstractDcTableAction(String text, int style,
			DcTableControl control) {
		super(text, style);

		this.control = control;
	}

	/**
	 * Method called by the data and field correlation form when it needs to refresh the data
	 * displayed in a field
	 */
	public void controlChanged() {

	}
}
