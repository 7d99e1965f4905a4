package com.ibm.rational.test.lt.core.moeb.utils;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.NumberFormat;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

/** Text written in XML documents. */
public final class XmlUtils {

	private XmlUtils() {
	}

	/** The text with XML's special characters as entities; null stays null. */
	public static String escapeXmlString(String text) {
		return StringEscapeUtils.escapeXml(text);
	}

	/** Appends the attribute ` name="value"` to an element being written, the value escaped; nothing for a null value. */
	public static void appendAttribute(StringBuilder sb, String name, Object value) {
		if (value == null)
			return;
		sb.append(' ').append(name).append("=\"").append(escapeXmlString(removeInvalidXmlChars(value.toString()))).append('"'); //$NON-NLS-1$
	}

	/** The text without the characters that XML 1.0 doesn't allow. */
	public static String removeInvalidXmlChars(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\t' || c == '\n' || c == '\r' || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)
					|| Character.isSurrogate(c))
				sb.append(c);
		}
		return sb.toString();
	}

	/** The date and time in the locale, in the given style (DateFormat.SHORT, MEDIUM, LONG or FULL). */
	public static String getFormattedDate(Locale locale, long time, int style) {
		return DateFormat.getDateTimeInstance(style, style, locale).format(new Date(time));
	}

	/** A duration in milliseconds as seconds in the locale, e.g. "1.25 s". */
	public static String getFormattedDuration(Locale locale, long duration) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setMaximumFractionDigits(3);
		return format.format(duration / 1000.0) + " s"; //$NON-NLS-1$
	}

	/**
	 * The character of an XML or HTML entity ("&amp;amp;", "&amp;lt;", "&amp;#233;", "&amp;#xE9;"...); null
	 * when the entity is unknown.
	 */
	public static String entity2String(String entity) {
		if (entity == null || !entity.startsWith("&") || !entity.endsWith(";") || entity.length() < 3) //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		String name = entity.substring(1, entity.length() - 1);
		if (name.startsWith("#")) { //$NON-NLS-1$
			try {
				int code = name.startsWith("#x") || name.startsWith("#X") //$NON-NLS-1$ //$NON-NLS-2$
						? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
				return new String(Character.toChars(code));
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		switch (name) {
		case "amp": return "&"; //$NON-NLS-1$ //$NON-NLS-2$
		case "lt": return "<"; //$NON-NLS-1$ //$NON-NLS-2$
		case "gt": return ">"; //$NON-NLS-1$ //$NON-NLS-2$
		case "quot": return "\""; //$NON-NLS-1$ //$NON-NLS-2$
		case "apos": return "'"; //$NON-NLS-1$ //$NON-NLS-2$
		case "nbsp": return "\u00a0"; //$NON-NLS-1$ //$NON-NLS-2$
		default: return null;
		}
	}
}
