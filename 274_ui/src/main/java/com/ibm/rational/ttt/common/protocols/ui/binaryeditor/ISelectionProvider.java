package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import org.eclipse.swt.graphics.Point;

/**
 * Makes the selection of a double click in a binary editor.
 */
public interface ISelectionProvider {

	/**
	 * @param offset the offset of the byte (the first of its character) clicked
	 * @return the first and last offsets selected, or null for no selection
	 */
	Point makeSelection(int offset, BinaryEditor editor);
}
