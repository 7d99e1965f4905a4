package com.ibm.rational.ttt.common.protocols.ui.details.control;

import org.eclipse.swt.custom.StyleRange;

/**
 * Gives the styles (colours) of the text that a {@link ColorizedTextField} shows.
 */
public interface IColorizer {

	/**
	 * @return the ranges of the text to style, in increasing offset order
	 */
	StyleRange[] computeStyleRanges(String text);
}
