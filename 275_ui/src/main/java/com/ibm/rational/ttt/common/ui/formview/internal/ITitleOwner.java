package com.ibm.rational.ttt.common.ui.formview.internal;

/**
 * A title owner is a block area which displays a title control.
 */
public interface ITitleOwner {

	/**
	 * Returns the title control, or null while none is created.
	 */
	TitleControl getTitle();
}
