package com.ibm.rational.ttt.common.ui.link;

/**
 * Reads the parts of a link's href: a field prefix ending with '@', then a first index (or path),
 * and after a second '@' a second index, such as "NAME_HEADER_HTTP.ws.ibm.com@2" or
 * "XML_ATTR_NAME_MSG_DETAIL.ws.ibm.com@/Envelope/Body@1".
 */
public class CLink
{
	/** The text after the first '@', up to the next one; null when the href has none. */
	public static String GetIndexString(String href)
	{
		if (href == null) return null;
		int start = href.indexOf('@');
		if (start < 0) return null;
		int end = href.indexOf('@', start + 1);
		return end < 0 ? href.substring(start + 1) : href.substring(start + 1, end);
	}

	/** The first index of the href, -1 when it has none. */
	public static int GetIndex(String href)
	{
		return ToIndex(GetIndexString(href));
	}

	/** The second index of the href (after its second '@'), -1 when it has none. */
	public static int GetIndex2(String href)
	{
		if (href == null) return -1;
		int first = href.indexOf('@');
		int second = first < 0 ? -1 : href.indexOf('@', first + 1);
		if (second < 0) return -1;
		int end = href.indexOf('@', second + 1);
		return ToIndex(end < 0 ? href.substring(second + 1) : href.substring(second + 1, end));
	}

	/** The href without the given part. */
	public static String Remove(String href, String part)
	{
		if (href == null || part == null) return href;
		int i = href.indexOf(part);
		return i < 0 ? href : href.substring(0, i) + href.substring(i + part.length());
	}

	private static int ToIndex(String s)
	{
		if (s == null) return -1;
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
