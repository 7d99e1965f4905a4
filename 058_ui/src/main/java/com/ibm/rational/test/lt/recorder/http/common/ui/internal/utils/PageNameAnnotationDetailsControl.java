/*
 * Provides the details editor for a page-name annotation, with a single text field bound to the
 * annotation's "name" attribute.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.Messages;
import com.ibm.rational.test.lt.recorder.ui.extensibility.AbstractAnnotationDetailsControl;

public class PageNameAnnotationDetailsControl 
	extends AbstractAnnotationDetailsControl{

	public PageNameAnnotationDetailsControl() {
		super(new Field[] { 
				new TextField(Messages.PAGE_NAME_CONTROL_NAME_FIELD, "name"), //$NON-NLS-1$
		});
	}
}
