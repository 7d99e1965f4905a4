/*
 * Gives its events the loop.gif icon and the TL_LOOP_ITERATION_START text when they have no name.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class LoopIterationStart extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/loop.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_LOOP_ITERATION_START;
	}
}
