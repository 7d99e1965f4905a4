package com.ibm.rational.ttt.common.ui.utils;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

public class StyledTextUtils {

	/**
	 * Recursive function that finds every offsets when the text wraps in the StyledText
	 *
	 * @param linebreak array receiving each detected line break offset
	 * @param iw offset at which next detected offset must be inserted
	 * @param st the StyledText
	 * @param lineleft number of first toplevel topindex line visible in StyledText
	 * @param lineright number of last toplevel topindex line visible in StyledText
	 * @return first free offset in linebreak array
	 */
	public static int dichotomicLineFinder(int linebreak[], int iw, StyledText st, int lineleft, int offsetleft, int lineright, int offsetright) {
		// Bisects the offset range until both ends are on the same line. A break is recorded where
		// two adjacent offsets lie on adjacent lines. The left half is searched first, so breaks
		// are written in ascending order, and linebreak must have room for all of them.
		if (lineleft == lineright) {
			return iw;
		}
		// For example, offsets 0 and 40 are split at 20, and each half is searched on its own.
		int offsetmiddle = (offsetleft+offsetright)/2;
		int linemiddle = st.getLineAtOffset(offsetmiddle);
		
		if ( (linemiddle == lineleft+1 ) && (offsetmiddle == offsetleft+1) ) {
			linebreak[iw++] = offsetmiddle;
		} else {
			iw = dichotomicLineFinder(linebreak, iw, st, lineleft, offsetleft, linemiddle, offsetmiddle);
		}

		if ( (lineright == linemiddle+1) && (offsetright == offsetmiddle +1) ) {
			linebreak[iw++] = offsetright;
		} else {
			iw = dichotomicLineFinder(linebreak, iw, st, linemiddle, offsetmiddle, lineright, offsetright);
		}
		return iw;
	}

	/**
	 * Recursive function that finds every offsets when the text wraps in the StyledText
 	 *
	 * @param linebreak array receiving each detected line break offset
	 * @param iw offset at which next detected offset must be inserted
	 * @param st the StyledText
	 * @param offsetleft first offset to consider
	 * @param offsetright last offset to consider
	 * @return first free offset in linebreak array
	 */
	public static int dichotomicLineFinder(int linebreak[], int iw, StyledText st, int offsetleft, int offsetright) {
		Point pl = st.getLocationAtOffset(offsetleft);
		Point pr = st.getLocationAtOffset(offsetright);
		int hleft = st.getLineHeight(offsetleft);
		
		return dichotomicLineFinder(linebreak, iw, st, offsetleft, pl, hleft, offsetright, pr);
	}



	/**
	 * Pixel-based variant: a break is an offset whose y is exactly one line height below the
	 * offset just before it. Ranges whose ends share a y are assumed to hold no break.
	 */
	private static int dichotomicLineFinder(int linebreak[], int iw, StyledText st, int offsetleft, Point pointleft, int hleft, int offsetright, Point pointright) {
		if (pointleft.y == pointright.y) {
			return iw;
		}
		int offsetmiddle = (offsetleft+offsetright)/2;
		Point pointmiddle = st.getLocationAtOffset(offsetmiddle);
		
		if ( (pointmiddle.y == pointleft.y+hleft) && (offsetmiddle == offsetleft+1) ) {
			linebreak[iw++] = offsetmiddle;
		} else if (offsetmiddle > offsetleft+1) {
			iw = dichotomicLineFinder(linebreak, iw, st, offsetleft, pointleft, hleft, offsetmiddle, pointmiddle);
		}

		// The height is read at the middle offset because lines can differ in height.
		int hmiddle = st.getLineHeight(offsetmiddle);
		if ( (pointright.y == pointmiddle.y+hmiddle) && (offsetright == offsetmiddle +1) ) {
			linebreak[iw++] = offsetright;
		} else if (offsetmiddle+1 < offsetright) {
			iw = dichotomicLineFinder(linebreak, iw, st, offsetmiddle, pointmiddle, hmiddle, offsetright, pointright);
		}
		return iw;
	}

}
