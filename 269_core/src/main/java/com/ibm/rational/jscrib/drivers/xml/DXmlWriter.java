// JScrib, the report writer (the program's own): writes a style registry as XML: a STYLE
// element per style with its name, numbering format and wallpaper, holding its FONT, FORE and BACK.
package com.ibm.rational.jscrib.drivers.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.ibm.rational.jscrib.core.DStyleRegistry;
import com.ibm.rational.jscrib.core.IDColor;
import com.ibm.rational.jscrib.core.IDFont;
import com.ibm.rational.jscrib.core.IDStyle;

public class DXmlWriter {

	public void write(OutputStream out, DStyleRegistry styles) {
		PrintWriter w = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //-NLS-1$
		w.println("<STYLES>"); //-NLS-1$
		for (IDStyle s : styles) {
			w.print("<STYLE" + attr("NAME", s.getName()) + attr("NUMBERING", s.getNumberingFormat()) //-NLS-1$ //-NLS-2$ //-NLS-3$
					+ attr("WALLPAPER", s.getWallpaper()) + ">"); //-NLS-1$ //-NLS-2$
			IDFont f = s.getFont();
			if (f != null) {
				w.print("<FONT" + attr("FAMILY", f.getFamily()) + attr("SCRIPT", f.getScript()) //-NLS-1$ //-NLS-2$ //-NLS-3$
						+ attr("SIZE", Integer.toString(f.getSize())) + attr("STYLE", Integer.toString(f.getStyle())) + "/>"); //-NLS-1$ //-NLS-2$ //-NLS-3$
			}
			color(w, "FORE", s.getForeColor()); //-NLS-1$
			color(w, "BACK", s.getBackColor()); //-NLS-1$
			w.println("</STYLE>"); //-NLS-1$
		}
		w.println("</STYLES>"); //-NLS-1$
		w.flush();
		if (w.checkError()) {
			throw new UncheckedIOException(new IOException("Error writing style registry")); //-NLS-1$
		}
	}

	private static void color(PrintWriter w, String name, IDColor c) {
		if (c != null) {
			w.print("<" + name + attr("R", Integer.toString(c.getRed())) + attr("G", Integer.toString(c.getGreen())) //-NLS-1$ //-NLS-2$ //-NLS-3$
					+ attr("B", Integer.toString(c.getBlue())) + "/>"); //-NLS-1$ //-NLS-2$
		}
	}

	private static String attr(String name, String value) {
		if (value == null) {
			return ""; //-NLS-1$
		}
		return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\""; //-NLS-1$ //-NLS-2$ //-NLS-3$ //-NLS-4$ //-NLS-5$ //-NLS-6$ //-NLS-7$ //-NLS-8$ //-NLS-9$
	}
}
