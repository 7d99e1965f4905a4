/*
 * Gives its events the dyn_req.gif icon, shared with HttpMultiStop, and the TL_REQ_GEN text when
 * unnamed.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class HttpMultiStart extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/dyn_req.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_REQ_GEN; 
	}
}
