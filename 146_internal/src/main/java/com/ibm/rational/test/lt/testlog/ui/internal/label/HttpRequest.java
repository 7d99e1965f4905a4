/*
 * Gives its events the httprequest.gif icon and the TL_PAGE_REQUEST text when they have no name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class HttpRequest extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/httprequest.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_PAGE_REQUEST; 
	}
}
