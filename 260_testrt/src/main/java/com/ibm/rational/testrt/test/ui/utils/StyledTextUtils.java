/*
 * Finds line-break offsets in a StyledText by bisection between two offsets, either by logical
 * line number or by pixel y so that wrapped visual lines count too. Each break found is written to
 * linebreak at the next write index, in increasing offset order, and the updated index is
 * returned. The caller sizes the array and passes the returned index on to any further call.
 */
package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

public class StyledTextUtils {

    public static int dichotomicLineFinder(int[] linebreak, int _iw, StyledText st, int lineleft, int offsetleft, int lineright, int offsetright) {
        int iw = _iw; 
            if (lineleft != lineright) {
                int offsetmiddle = (offsetleft + offsetright) / 2;
                int linemiddle = st.getLineAtOffset(offsetmiddle);
                if (linemiddle == lineleft + 1 && offsetmiddle == offsetleft + 1) {
                    linebreak[iw++] = offsetmiddle;
                } else {
                    iw = dichotomicLineFinder(linebreak, iw, st, lineleft, offsetleft, linemiddle, offsetmiddle);
                }
                if (lineright == linemiddle + 1 && offsetright == offsetmiddle + 1) {
                    linebreak[iw++] = offsetright;
                } else {
                    iw = dichotomicLineFinder(linebreak, iw, st, linemiddle, offsetmiddle, lineright, offsetright);
                }
            } 

        return iw; 
    }

    /**
     * Same search by vertical position; both end locations and the left line height are computed
     * once and passed down.
     */
    public static int dichotomicLineFinder(int[] linebreak, int iw, StyledText st, int offsetleft, int offsetright) {
        Point pl = st.getLocationAtOffset(offsetleft);
        Point pr = st.getLocationAtOffset(offsetright);
        int hleft = st.getLineHeight(offsetleft);
        return dichotomicLineFinder(linebreak, iw, st, offsetleft, pl, hleft, offsetright, pr); 
    }
    
    private static int dichotomicLineFinder(int[] linebreak, int _iw, StyledText st, int offsetleft, Point pointleft, int hleft, int offsetright, Point pointright) {
        int iw = _iw;
            if (pointleft.y != pointright.y) {
                int offsetmiddle = (offsetleft + offsetright) / 2;
                Point pointmiddle = st.getLocationAtOffset(offsetmiddle);
                 // A break is where the next offset sits exactly one line height below the left
                 // offset.
                 if (pointmiddle.y == pointleft.y + hleft && offsetmiddle == offsetleft + 1) {
                    linebreak[iw++] = offsetmiddle;
                } else {
                    // Halves narrower than two offsets are not searched further, which ends the
                    // recursion.
                    if (offsetmiddle > offsetleft + 1)
                        iw = dichotomicLineFinder(linebreak, iw, st, offsetleft, pointleft, hleft, offsetmiddle, pointmiddle);
                }
                int hmiddle = st.getLineHeight(offsetmiddle);
                if (pointright.y == pointmiddle.y + hmiddle && offsetright == offsetmiddle + 1) {
                    linebreak[iw++] = offsetright;
                } else {
                    if (offsetmiddle + 1 < offsetright)
                        iw = dichotomicLineFinder(linebreak, iw, st, offsetmiddle, pointmiddle, hmiddle, offsetright, pointright);
                }
            }   
        return iw;
    }

}
