/*
 * Keeps referenceId in step with the table's selected data and enables the action only when that
 * id is non-null.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.dc.ExecutionCorrelatingData;

public class AbstractGotoFromDataAction extends AbstractDcTableAction {

	protected String referenceId;

	public AbstractGotoFromDataAction(DcTableControl control) {
		super(control);

		// Computes the initial enabled state before any refresh arrives.
		controlChanged();
	}

	@Override
	public void controlChanged() {
		referenceId = null;
		ExecutionCorrelatingData data = control.getSelectedData();
		if (data != null) {
			referenceId = data.getReferenceId();
		}
		setEnabled(referenceId != null);
	}


}
