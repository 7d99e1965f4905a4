/*
 * Details control for end-transaction annotations; its field list is empty, so it shows no
 * properties.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors.annotation;

import com.ibm.rational.test.lt.recorder.ui.extensibility.AbstractAnnotationDetailsControl;

public class EndTransactionAnnotationDetailsControl extends AbstractAnnotationDetailsControl {

	public EndTransactionAnnotationDetailsControl() {
		super(new Field[] {});
	}
}
