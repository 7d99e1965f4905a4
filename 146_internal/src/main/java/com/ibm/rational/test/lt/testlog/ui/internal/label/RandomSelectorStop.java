/*
 * Shares random_selector.gif with the start label and falls back to TL_RANDOM_SELECTOR_STOP for
 * unnamed events.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.label;

public class RandomSelectorStop extends AbstractEventLabelProvider {

	@Override
	protected String getImageId(Object element) {
		return "obj16/random_selector.gif"; //$NON-NLS-1$
	}

	@Override
	protected String getDefaultText() {
		return Messages.TL_RANDOM_SELECTOR_STOP;
	}
}
