/*
 * Details control for split-test annotations, showing the "name" property in one text field
 * labelled DETAILS_TEST_NAME.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors.annotation;

import com.ibm.rational.test.lt.recorder.ui.extensibility.AbstractAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.internal.contributors.Messages;

public class SplitTestAnnotationDetailsControl extends AbstractAnnotationDetailsControl {

	public SplitTestAnnotationDetailsControl() {
		super(new Field[] { new TextField(Messages.DETAILS_TEST_NAME, "name") }); //$NON-NLS-1$
	}

}
