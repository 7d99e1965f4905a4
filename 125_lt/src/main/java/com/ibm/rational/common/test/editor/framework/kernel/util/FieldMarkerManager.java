package com.ibm.rational.common.test.editor.framework.kernel.util;

import java.util.ArrayList;
import java.util.List;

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

	/** @return the range that comes first, or null when there is none */
	public T getFirst() {
		return isEmpty() ? null : get(0);
	}

	/** @return the range that comes last, or null when there is none */
	public T getLast() {
		return isEmpty() ? null : get(size() - 1);
	}

	/** @return the ranges holding the offset (at their start, inside or at their end), innermost first */
	public List<T> getStyleRangesAtPoint(int offset) {
		List<T> found = new ArrayList<T>();
		for (T r : this)
			if (r.start <= offset && offset <= r.start + r.length)
				found.add(r);
		found.sort((a, b) -> a.length - b.length);
		return found;
	}
}
