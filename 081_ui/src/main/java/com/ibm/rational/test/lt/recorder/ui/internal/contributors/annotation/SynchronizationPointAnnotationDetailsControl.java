/*
 * Details control for synchronization point annotations, showing the "name" property in one text
 * field labelled DETAILS_SYNC_POINT_NAME.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors.annotation;

import com.ibm.rational.test.lt.recorder.ui.extensibility.AbstractAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.internal.contributors.Messages;

public class SynchronizationPointAnnotationDetailsControl extends AbstractAnnotationDetailsControl {

	public SynchronizationPointAnnotationDetailsControl() {
		super(new Field[] {
		  new TextField(Messages.DETAILS_SYNC_POINT_NAME, "name")   //$NON-NLS-1$
		});
	}
}
