/*
 * Wraps a preference style with SWT resources for one device: colors are created on first request
 * and cached, and the font is rebuilt whenever the zoom changes. The pen style is mapped once, in
 * the constructor. dispose releases whichever of these resources were created.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.core.tcf.Style;
import com.ibm.rational.testrt.viewers.ui.preferences.TRCPrefStyle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

public class TRCStyle extends TRCPrefStyle {
    private Color	clr_fg;
    private Color	clr_bk;
    private Color	clr_ln;
    private Font	font;
    private ZoomType	zoom_type;
    private int		pen_style_;
    private Device	device;

    public TRCStyle(Style _style, Device _device) {
	super(_style);

	device = _device;

	// Any line style other than the four listed maps to a solid pen.
	switch (_style.lineStyle()) {
	case DOT_LINE:		pen_style_ = SWT.LINE_DOT; break;
	case DASH_LINE:		pen_style_ = SWT.LINE_DASH; break;
	case DASH_DOT_LINE: 	pen_style_ = SWT.LINE_DASHDOT; break;
	case DASH_DOT_DOT_LINE:	pen_style_ = SWT.LINE_DASHDOTDOT; break;
	case SOLID_LINE:	
	default:		pen_style_ = SWT.LINE_SOLID; break;
	}
    }

    public void dispose() {
	if (font != null) {
	    font.dispose();
	}
	if (clr_fg != null) {
	    clr_fg.dispose();
	}
	if (clr_bk != null) {
	    clr_bk.dispose();
	}
	if (clr_ln != null) {
	    clr_ln.dispose();
	}
    }

    public Color	clrText() {
	// Built from the preference RGB on first use; later calls return the same Color.
	if (clr_fg == null) {
	    RGB rgb = super.getForeground();
	    clr_fg = new Color(device, rgb);
	}
	return clr_fg;
    }

    public Color	clrBack() {
	if (clr_bk == null) {
	    RGB rgb = super.getBackground();
	    clr_bk = new Color(device, rgb);
	}
	return clr_bk;
    }

    public Color	clrLine() {
	if (clr_ln == null) {
	    RGB rgb = super.getLineColor();
	    clr_ln = new Color(device, rgb);
	}
	return clr_ln;
    }

    public Font		font(ZoomType _zt) {
	// Rebuilt only when the zoom differs from the previous call. Each height is scaled and
	// truncated: 10 at 0.5 gives 5, and 10 at 0.3 gives 3. A result below 4 leaves the font null,
	// so null is returned.
	if (zoom_type != _zt) {
	    if (font != null) {
		font.dispose();
		font = null;
	    }
	    zoom_type = _zt;

	    FontData[]	fl = getFontList();
	    int		len = fl.length;
	    FontData[]	fd = new FontData[len];

	    boolean big_enough = true;

	    for (int i = 0; i < len; i++) {
		// Copies each entry through its string form, so scaling does not change the preference
		// font list.
		fd[i] = new FontData(fl[i].toString());
		int fs100 = fd[i].getHeight();
		int fs = (int)(_zt.value() * fs100);
		fd[i].setHeight(fs);
		big_enough = big_enough && fs >= 4;
	    }
	    if (big_enough) {
		font = new Font(device, fd);
	    }
	}

	return font;
    }

    public int penStyle() {
	return pen_style_;
    }

    public Style.Arrow arrowStyle() {
	return getStyle().arrowStyle();
    }
}
