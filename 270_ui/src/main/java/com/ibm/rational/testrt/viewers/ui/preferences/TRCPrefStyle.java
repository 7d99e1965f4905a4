/*
 * Turns one tracer style into editable colours and a font, and packs them into a single preference
 * string and back. The constructor seeds foreground, background and line colours and a one-entry
 * font list from the wrapped Style. Setters replace those values, `asString` joins the four parts
 * with a separator, and `fromString` splits such a string and overwrites all four parts.
 */
package com.ibm.rational.testrt.viewers.ui.preferences;

import com.ibm.rational.testrt.qares.QAResRGB;
import com.ibm.rational.testrt.util.OS;
import com.ibm.rational.testrt.viewers.core.tcf.Style;

import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * Internal class.
 * 
 */
public class TRCPrefStyle {
	private Style style;
	private RGB rgb_fg;
	private RGB rgb_bk;
	private RGB rgb_ln;
	private FontData[] font_list;

	/**
	 * Create the style
	 * @param _style
	 */
	public TRCPrefStyle(Style _style) {
		// The Style is kept so callers can read its name, which they use as the sort key and in
		// the preference key.
		style = _style;
		QAResRGB.RGBValue v = style.textColor();
		rgb_fg = new RGB(v.R, v.G, v.B);
		v = style.backColor();
		rgb_bk = new RGB(v.R, v.G, v.B);
		v = style.lineColor();
		rgb_ln = new RGB(v.R, v.G, v.B);
		int fs = 0;
		// Bit 1 of the style's font style maps to bold and bit 2 to italic, so a value of 3 gives
		// SWT.BOLD | SWT.ITALIC and 0 leaves plain text.
		if ((style.fontStyle() & 1) != 0)
			fs |= SWT.BOLD;
		if ((style.fontStyle() & 2) != 0)
			fs |= SWT.ITALIC;
		String fn = style.fontName();
		if (fn == null) {
			if (OS.isWindows())
				fn = "Microsoft Sans Serif";
			else
				fn = "Sans";
		}
		// The font list always starts with exactly one entry, sized by the style's font size.
		font_list = new FontData[] { new FontData(fn, style.fontSize(), fs) };
	}

	public Style getStyle() {
		return style;
	}

	public RGB getForeground() {
		return rgb_fg;
	}

	public RGB getBackground() {
		return rgb_bk;
	}

	public RGB getLineColor() {
		return rgb_ln;
	}

	public FontData[] getFontList() {
		return font_list;
	}

	public void setForeground(RGB rgb) {
		rgb_fg = rgb;
	}

	public void setBackground(RGB rgb) {
		rgb_bk = rgb;
	}

	public void setLineColor(RGB rgb) {
		rgb_ln = rgb;
	}

	public void setFontList(FontData[] fl) {
		font_list = fl;
	}

	/**
	 * Splits the four serialized parts; it must never occur inside a converted colour or font
	 * string, or `fromString` would split at the wrong place.
	 */
	private final static String SEP = ":-:";

	public static String asString(TRCPrefStyle s) {
		StringBuilder sb = new StringBuilder();
		sb.append(StringConverter.asString(s.rgb_fg));
		sb.append(SEP);
		sb.append(StringConverter.asString(s.rgb_bk));
		sb.append(SEP);
		sb.append(StringConverter.asString(s.rgb_ln));
		sb.append(SEP);
		sb.append(StringConverter.asString(s.font_list));
		return sb.toString();
	}

	public void fromString(String str) {
		// A null or empty stored value leaves the colours and font taken from the Style untouched.
		if (str == null || str.length() == 0)
			return;
		// For example "0,0,0:-:255,255,255:-:128,128,128:-:<fonts>" splits into foreground,
		// background, line colour and font list, in the order `asString` wrote them.
		String f[] = str.split(SEP);
		setForeground(StringConverter.asRGB(f[0]));
		setBackground(StringConverter.asRGB(f[1]));
		setLineColor(StringConverter.asRGB(f[2]));
		setFontList(StringConverter.asFontDataArray(f[3]));
	}
}
