/*
 * Static helpers for SWT drawing in the trace viewer: placing and drawing text aligned inside a
 * rectangle, computing where aligned text would land, filling rectangles, and lightening or
 * darkening colors. It also holds alignment codes that combine by OR, single-bit state flags with
 * matching clear masks, and a converter from plain or wildcard search text to a regular
 * expression. Every method is static and keeps no state between calls. Callers pass the GC, whose
 * current font decides the text extents used for alignment.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class TRC
{
    public static boolean isEmpty (String _s)
    {
        // Whitespace-only text counts as non-empty; only null or zero length returns true.
        return _s == null || _s.length() == 0;
    }
    
    public static void setRectx (Rectangle r, int x, int y, int w, int h)
    {
        r.x = x; r.y = y; r.height = h; r.width = w;
    }

    public static void translate (int[] xy, int x, int y)
    {
        // xy holds interleaved x,y pairs, so each pass shifts one point; an odd-length array
        // throws on the final y read. E.g. {1,2,3,4} shifted by (10,20) becomes {11,22,13,24}.
        for (int ii = 0 ; ii < xy.length ; )
        {
            xy[ii++] += x;
            xy[ii++] += y;
        }
    }
    
    /// aligns
    
    public static int AlignLeft    = 1;
    /**
     * Horizontal codes use the low two bits and vertical codes the next two, and each center value
     * is both of its side bits, so AlignLeft|AlignRight reads as AlignHCenter and AlignCenter is
     * 15.
     */
    public static int AlignRight   = 2;
    public static int AlignHCenter = 3;
    public static int AlignTop     = 4;
    public static int AlignBottom  = 8;
    public static int AlignVCenter = 12;
    public static int AlignCenter  = AlignHCenter | AlignVCenter;
    
    // draw text aligned inside the rectangle
    public static void drawText (GC gc, Rect _r, int _align, String _text)
    {
        drawText (gc, _r, _align, _text, null);
    }
    
    public static void drawText (GC gc, Rect _r, int _align, String _text, Rect _brt)
    {
        int x;
        int y;        
        
        Point sz = gc.textExtent (_text);

        // Masking with AlignHCenter keeps only the horizontal bits: 3 centers, 2 right-aligns, and
        // 1 or 0 falls to the left edge; the vertical test below works the same way with 12, 8,
        // and 4 or 0.
        int h = _align & AlignHCenter;
        
        if (h == AlignHCenter)
            x = _r.cx() - (sz.x / 2);
        else if (h == AlignRight)
            x = _r.right() - sz.x;
        else
            x = _r.left();
            
        int v = _align & AlignVCenter;
        if (v == AlignVCenter)
            y = _r.cy() - (sz.y / 2);
        else if (v == AlignBottom)
            y = _r.bottom() - sz.y;
        else
            y = _r.top();
        
        // The final true draws with a transparent background, so whatever was painted behind the
        // text stays visible.
        gc.drawText (_text, x, y, true);
        
        // When given, _brt receives the position and text extent actually used for drawing.
        if (_brt != null) 
            _brt.setRect (x, y, sz.x, sz.y);
    }
    
    // compute the bounding rectangle of the text aligned inside the rectangle
    public static void boundingRect (Rect res, GC gc, Rect _r, int _alignment, String _text)
    {
        boundingRect (res, gc, _r.x(), _r.y(), _r.w(), _r.h(), _alignment, _text);
    }
    
    /**
     * Places the text exactly as drawText does, but on plain integers and without drawing. For
     * example, with rx=10, rw=100 and a text width of 40, centering gives x = 10+50-20 = 40 and
     * right alignment gives 10+100-40 = 70.
     */
    public static void boundingRect (Rect res, GC gc, int rx, int ry, int rw, int rh, int _alignment, String _text)
    {
        int x;
        int y;        
        
        Point sz = gc.textExtent (_text);

        int h = _alignment & AlignHCenter;
        if (h == AlignHCenter)
            x = rx + rw/2 - sz.x/2;
        else if (h == AlignRight)
            x = rx + rw - sz.x;
        else
        x = rx;
            
        int v = _alignment & AlignVCenter;
        if (v == AlignVCenter)
            y = ry + rh/2 - sz.y/2;
        else if (v == AlignBottom)
            y = ry + rh - sz.y;
        else
        y = ry;
            
        res.setRect (x, y, sz.x, sz.y);
    }
    
    /**
     * Sets the GC's background color and leaves it changed after the fill.
     */
    public static void fillRect (GC gc, Rect r, Color clr)
    {
        gc.setBackground (clr);
        gc.fillRectangle (r.x(), r.y(), r.w(), r.h());
    }            
        
    
    public static final String MT_MARKERS    = "com.ibm.rational.testrt.viewers.ui.TRCViewerMarker";
    public static final String MT_BOOKMARK   = "com.ibm.rational.testrt.viewers.ui.TRCViewerBookmarkMarker";
    public static final String MT_OCCURENCE  = "com.ibm.rational.testrt.viewers.ui.TRCViewerOccurenceMarker";
    
    /**
     * Single-bit state flags set with | and tested with &; each *_MASK below is the bitwise
     * complement, so flags & F_SELECTED_MASK clears only the selected bit.
     */
    public static int F_VISIBLE             = 0x0001;
    public static int F_FILTERED            = 0x0002;
    public static int F_TRIG_FILTERED       = 0x0004;
    public static int F_SELECTED            = 0x0008;
    
    public static int F_SAME_INS            = 0x0080;
    public static int F_FORCE_INACTIVATION  = 0x0080;   // same value as F_SAME_INS
    
    public static int F_GROUPED_INSTANCE    = 0x0100;
    public static int F_HAVE_MARKER         = 0x0200;
    
    public static int F_VISIBLE_MASK            = ~F_VISIBLE;
    public static int F_FILTERED_MASK           = ~F_FILTERED;
    public static int F_TRIG_FILTERED_MASK      = ~F_TRIG_FILTERED;
    public static int F_SELECTED_MASK           = ~F_SELECTED;
    public static int F_SAME_INS_MASK           = ~F_SAME_INS;
    public static int F_FORCE_INACTIVATION_MASK = ~F_FORCE_INACTIVATION;
    /**
     * Equals 0x0007, the three low bits together.
     */
    public static int F_FULLY_VISIBLE           = F_VISIBLE | F_FILTERED | F_TRIG_FILTERED;
    
    // regexp
    
    public static String toRegExp (String _str, boolean _wildcard)
    {
        StringBuilder re = new StringBuilder();
        // _str must be non-null. Most listed metacharacters are wrapped in a character class, so
        // "a.b" becomes "a[.]b"; '[' and '\' are escaped with a backslash instead. With _wildcard,
        // '*' becomes ".*" and '?' becomes ".".
        for (int ii = 0 ; ii < _str.length() ; ++ii) {
            char c = _str.charAt(ii);
            switch (c) {
                // Without _wildcard, '*' and '?' fall through into the next case and are bracketed
                // like the others, so "a*b" becomes "a[*]b".
                case '*': case '?':
                    if (_wildcard) { re.append (c == '*' ? ".*" : "."); break; }
                case '$': case '+': case '.': case '(': case ')':
                case '{': case '}': case '|': case ']':
                    {re.append ('['); re.append (c); re.append (']');}break;
                case '[': case '\\':
                    re.append ('\\'); re.append (c); break;
                case '^':
                    // The caret is escaped inside its brackets because a leading '^' would negate
                    // the class.
                    re.append ("[\\^]"); break;
                default: 
                    re.append (c);
            }
        }
        return re.toString();
    }
    
    public static Color lighter (Color c, float k)
    {
        int r = c.getRed ();
        int g = c.getGreen ();
        int b = c.getBlue ();
        
        if (k < 0)
            k = 0;
        else if (k >= 1)
            k = 1;
        
        // k is first clamped to 0..1, and each channel then moves that fraction of the way toward
        // 255; red 100 with k=0.5 becomes 100 + (int)77.5 = 177. The result is a new Color on c's
        // device, and c itself is left unchanged.
        r += (int) ((255 - r) * k);
        g += (int) ((255 - g) * k);
        b += (int) ((255 - b) * k);
        
        return new Color (c.getDevice(), r,g,b);
    }
    
    public static Color darker (Color c, float k)
    {
        int r = c.getRed ();
        int g = c.getGreen ();
        int b = c.getBlue ();
        
        if (k < 0)
            k = 0;
        else if (k >= 1)
            k = 1;
        
        // Each channel is scaled toward 0 by k, i.e. r*(1-k) truncated; red 200 with k=0.25 gives
        // 150. Like lighter, it returns a new Color on the same device.
        r = (int) (r + (0 - r) * k);
        g = (int) (g + (0 - g) * k);
        b = (int) (b + (0 - b) * k);
        
        return new Color (c.getDevice(), r,g,b);
    }
}
