package com.ibm.rational.common.test.editor.framework.kernel.util;

import java.util.ArrayList;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.PaintEvent;

/**
 * The marked ranges of a field's text (references, substitutions ...), in the order added.
 */
public class FieldMarkerManager<T extends StyleRange> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	/** A marked range that paints itself over the text. */
	public interface IOwnerDraw {
		void doDraw(PaintEvent e, StyledText text);
	}

	/**
	 * @return whether [start1, end1) and [start2, end2) overlap; ranges that only touch overlap
	 *         when touchAtStart (the second ends where the first starts) or touchAtEnd (the
	 *         second starts where the first ends)
	 */
	public static boolean isOverlappingSelection(boolean touchAtStart, boolean touchAtEnd, int start1, int end1, int start2, int end2) {
		if (start1 < end2 && start2 < end1)
			return true;
		if (touchAtStart && end2 == start1)
			return true;
		return touchAtEnd && start2 == end1;
	}

	/** @return the ranges that overlap [start, end) */
	public ArrayList<T> getOverlapping(int start, int end) {
		ArrayList<T> found = new ArrayList<T>();
		for (T r : this)
			if (isOverlappingSelection(false, false, start, end, r.start, r.start + r.length))
				found.add(r);
		return found;
	}
}
