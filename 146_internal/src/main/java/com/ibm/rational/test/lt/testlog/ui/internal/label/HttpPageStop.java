/*
 * Shares the httppage.gif icon with the page start and verdict labels, falling back to
 * TL_PAGE_STOP for unnamed events.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class HttpPageStop extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/httppage.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_PAGE_STOP; 
	}
}
