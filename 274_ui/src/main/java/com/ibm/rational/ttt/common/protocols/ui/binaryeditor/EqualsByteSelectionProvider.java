package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import org.eclipse.swt.graphics.Point;

/**
 * Selects the run of equal bytes around the byte clicked in a binary editor.
 */
public class EqualsByteSelectionProvider implements ISelectionProvider {

	public Point makeSelection(int offset, BinaryEditor editor) {
		byte[] data = editor.getBytes();
		if (data == null || offset < 0 || offset >= data.length)
			return null;
		int first = offset, last = offset;
		while (first > 0 && data[first - 1] == data[offset])
			first--;
		while (last + 1 < data.length && data[last + 1] == data[offset])
			last++;
		return new Point(first, last);
	}
}
