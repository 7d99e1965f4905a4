package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import org.eclipse.jface.action.Action;

/**
 * Base for actions tied to one DcStyledTextControl. The control is fixed at construction, and
 * controlChanged does nothing unless a subclass overrides it.
 */
public abstract class AbstractDcStyledTextAction extends Action {

	protected final DcStyledTextControl control;

	public AbstractDcStyledTextAction(DcStyledTextControl control) {
		this.control = control;
	}

	public AbstractDcStyledTextAction(String text, int style,
			DcStyledTextControl control) {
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
