/*
 * Gives its events the same dyn_req.gif icon as HttpMultiStart and the TL_REQ_GEN_STOP text when
 * unnamed.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class HttpMultiStop extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/dyn_req.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_REQ_GEN_STOP; 
	}
}
