/*
 * Enables the action only while the styled text's selected highlight, tracked on caret moves too,
 * carries a reference id.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.dc.ExecutionCorrelatingData;

import org.eclipse.swt.custom.StyleRange;

public class AbstractGotoFromStyleAction extends AbstractSelectionFieldAction {

	protected String referenceId;

	public AbstractGotoFromStyleAction(DcStyledTextControl control) {
		super(control, true);
	}

	@Override
	protected void update() {
		referenceId = null;
		StyleRange style = control.getSelectedStyle();
		if (style != null) {
			// Assumes the selected style's data holds correlating data, as the highlights built by
			// CorrelatedFieldValue do.
			referenceId = ((ExecutionCorrelatingData)style.data).getReferenceId();
		}
		setEnabled(referenceId != null);
	}

}
