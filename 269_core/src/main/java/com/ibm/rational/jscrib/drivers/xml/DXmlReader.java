// JScrib, the report writer (the program's own): reads back the style registry that
// DXmlWriter writes.
package com.ibm.rational.jscrib.drivers.xml;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ibm.rational.jscrib.core.DColor;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DStyleRegistry;

public class DXmlReader {
	private final XSDXmlParserAdapter parser;
	private DStyleRegistry styles;

	public DXmlReader(XSDXmlParserAdapter parser) {
		this.parser = parser;
	}

	/** Reads the styles; an input that holds no STYLES element is an error. */
	public void read(InputStream in) throws IOException {
		Document doc = parser.parse(in);
		Element root = doc == null ? null : doc.getDocumentElement();
		if (root == null || !"STYLES".equals(root.getTagName())) { //-NLS-1$
			throw new IOException("no STYLES element"); //-NLS-1$
		}
		styles = new DStyleRegistry();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "STYLE".equals(((Element) n).getTagName())) { //-NLS-1$
				Element e = (Element) n;
				DStyle s = new DStyle(value(e, "NAME")); //-NLS-1$
				s.setNumberingFormat(value(e, "NUMBERING")); //-NLS-1$
				s.setWallpaper(value(e, "WALLPAPER")); //-NLS-1$
				for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c instanceof Element) {
						Element ce = (Element) c;
						if ("FONT".equals(ce.getTagName())) { //-NLS-1$
							s.setFont(new DFont(value(ce, "FAMILY"), value(ce, "SCRIPT"), Integer.parseInt(ce.getAttribute("SIZE")), //-NLS-1$ //-NLS-2$ //-NLS-3$
									Integer.parseInt(ce.getAttribute("STYLE")))); //-NLS-1$
						} else if ("FORE".equals(ce.getTagName())) { //-NLS-1$
							s.setForeColor(color(ce));
						} else if ("BACK".equals(ce.getTagName())) { //-NLS-1$
							s.setBackColor(color(ce));
						}
					}
				}
				styles.putStyle(s);
			}
		}
	}

	private static String value(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static DColor color(Element e) {
		return new DColor(Integer.parseInt(e.getAttribute("R")), Integer.parseInt(e.getAttribute("G")), //-NLS-1$ //-NLS-2$
				Integer.parseInt(e.getAttribute("B"))); //-NLS-1$
	}

	/** @return the styles read, null before a read */
	public DStyleRegistry getStyleRegistry() {
		return styles;
	}
}
