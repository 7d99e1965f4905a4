/*
 * Details control for start-transaction annotations, showing the "name" property in one text field
 * labelled DETAILS_TRANSACTION_NAME.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors.annotation;

import com.ibm.rational.test.lt.recorder.ui.extensibility.AbstractAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.internal.contributors.Messages;

public class StartTransactionAnnotationDetailsControl extends AbstractAnnotationDetailsControl {

	public StartTransactionAnnotationDetailsControl() {
		super(new Field[] { new TextField(Messages.DETAILS_TRANSACTION_NAME, "name") }); //$NON-NLS-1$
	}

}
