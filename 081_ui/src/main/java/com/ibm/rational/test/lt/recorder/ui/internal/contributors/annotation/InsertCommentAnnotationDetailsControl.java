/*
 * Details control for comment annotations, showing the "comment" property in a single text field
 * labelled DETAILS_COMMENT.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors.annotation;

import com.ibm.rational.test.lt.recorder.ui.extensibility.AbstractAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.internal.contributors.Messages;

public class InsertCommentAnnotationDetailsControl extends AbstractAnnotationDetailsControl {

	public InsertCommentAnnotationDetailsControl() {
		super(new Field[] { new TextField(Messages.DETAILS_COMMENT, "comment") }); //$NON-NLS-1$
	}

}
