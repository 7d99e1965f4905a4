package com.ibm.rational.test.lt.core.moeb.appl10n;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The file of an application's texts that its build writes:
 * {@code <localizations><strings locale="fr"><str key="k">text</str>...</strings>...</localizations>}.
 */
public final class LocalizedStringsFile {

	private LocalizedStringsFile() {
	}

	private static NodeList strings(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setExpandEntityReferences(false);
		Document doc = f.newDocumentBuilder().parse(in);
		return doc.getDocumentElement().getElementsByTagName("strings"); //$NON-NLS-1$
	}

	/** The texts of the locale (the texts without a locale when it is null or empty). */
	public static LocalizedStringMap parseLocalizationsFor(InputStream in, String locale)
			throws ParserConfigurationException, SAXException, IOException {
		String wanted = locale == null ? "" : locale; //$NON-NLS-1$
		LocalizedStringMap map = parse(in).getLocalizedStringMap(wanted);
		return map == null ? new LocalizedStringMap(wanted) : map;
	}

	/** Every text of the file, by locale. */
	public static LocalizedStrings parse(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		LocalizedStrings strings = new LocalizedStrings();
		NodeList all = strings(in);
		for (int i = 0; i < all.getLength(); i++) {
			Element el = (Element) all.item(i);
			LocalizedStringMap map = strings.getOrCreate(el.getAttribute("locale")); //$NON-NLS-1$
			NodeList strs = el.getElementsByTagName("str"); //$NON-NLS-1$
			for (int j = 0; j < strs.getLength(); j++) {
				Element str = (Element) strs.item(j);
				map.put(str.getAttribute("key"), str.getTextContent()); //$NON-NLS-1$
			}
		}
		return strings;
	}

	/** The locales that the file holds texts of, in its order. */
	public static ArrayList<String> parseLocales(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		ArrayList<String> locales = new ArrayList<String>();
		NodeList all = strings(in);
		for (int i = 0; i < all.getLength(); i++) {
			String l = ((Element) all.item(i)).getAttribute("locale"); //$NON-NLS-1$
			if (!locales.contains(l))
				locales.add(l);
		}
		return locales;
	}
}
