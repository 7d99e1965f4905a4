package com.ibm.rational.ttt.common.protocols.ui.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Control;

/**
 * Turns a short HTML text (a description, a comment) into a styled string: bold (b, strong),
 * italic (i, em) and underlined (u) runs keep their style, the other tags are dropped and the
 * character entities are decoded. The fonts made for the styles live until dispose.
 */
public class HtmlToStyledStringHelper {

	private final Map<Integer, Font> fonts = new HashMap<Integer, Font>();

	/**
	 * @param control the control whose font the styles derive from
	 * @param multiLine whether line breaks (br, the end of p and div) stay line breaks; else they
	 *            become spaces
	 */
	public StyledString htmlToStyledString(Control control, String html, boolean multiLine) {
		StyledString ret = new StyledString();
		if (html == null)
			return ret;
		List<String> open = new ArrayList<String>();
		StringBuilder run = new StringBuilder();
		int i = 0;
		while (i < html.length()) {
			char c = html.charAt(i);
			int close = c == '<' ? html.indexOf('>', i) : -1;
			if (close > 0) {
				append(ret, run, control, open);
				String tag = html.substring(i + 1, close).trim().toLowerCase();
				boolean end = tag.startsWith("/"); //$NON-NLS-1$
				String name = tag.replaceFirst("^/", "").split("[\\s/]", 2)[0]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				if (name.equals("br") || end && (name.equals("p") || name.equals("div"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					run.append(multiLine ? '\n' : ' ');
				else if (end)
					open.remove(name);
				else if (!tag.endsWith("/")) //$NON-NLS-1$
					open.add(name);
				i = close + 1;
			} else if (c == '&' && html.indexOf(';', i) > 0 && html.indexOf(';', i) - i <= 8) {
				int semi = html.indexOf(';', i);
				run.append(entity(html.substring(i + 1, semi)));
				i = semi + 1;
			} else {
				run.append(c);
				i++;
			}
		}
		append(ret, run, control, open);
		return ret;
	}

	private static String entity(String name) {
		switch (name) {
		case "lt": return "<"; //$NON-NLS-1$ //$NON-NLS-2$
		case "gt": return ">"; //$NON-NLS-1$ //$NON-NLS-2$
		case "amp": return "&"; //$NON-NLS-1$ //$NON-NLS-2$
		case "quot": return "\""; //$NON-NLS-1$ //$NON-NLS-2$
		case "apos": return "'"; //$NON-NLS-1$ //$NON-NLS-2$
		case "nbsp": return " "; //$NON-NLS-1$ //$NON-NLS-2$
		default:
			try {
				if (name.startsWith("#x")) //$NON-NLS-1$
					return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
				if (name.startsWith("#")) //$NON-NLS-1$
					return new String(Character.toChars(Integer.parseInt(name.substring(1))));
			} catch (IllegalArgumentException e) {
				// not a character reference: kept as written
			}
			return "&" + name + ";"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void append(StyledString ret, StringBuilder run, final Control control, List<String> open) {
		if (run.length() == 0)
			return;
		int style = SWT.NORMAL;
		if (open.contains("b") || open.contains("strong")) //$NON-NLS-1$ //$NON-NLS-2$
			style |= SWT.BOLD;
		if (open.contains("i") || open.contains("em")) //$NON-NLS-1$ //$NON-NLS-2$
			style |= SWT.ITALIC;
		final boolean underline = open.contains("u"); //$NON-NLS-1$
		final Font font = style == SWT.NORMAL ? null : font(control, style);
		if (font == null && !underline) {
			ret.append(run.toString());
		} else {
			ret.append(run.toString(), new StyledString.Styler() {
				@Override
				public void applyStyles(TextStyle textStyle) {
					textStyle.font = font;
					textStyle.underline = underline;
				}
			});
		}
		run.setLength(0);
	}

	private Font font(Control control, int style) {
		Font font = fonts.get(style);
		if (font == null) {
			FontData[] data = control.getFont().getFontData();
			for (FontData d : data)
				d.setStyle(style);
			font = new Font(control.getDisplay(), data);
			fonts.put(style, font);
		}
		return font;
	}

	/** Frees the fonts of the styles. */
	public void dispose() {
		for (Font f : fonts.values())
			f.dispose();
		fonts.clear();
	}
}
