/*
 * Builds a URL from a base, first URL-encoded path segments, then query arguments. argAdded
 * records whether the query has started, so the first argument opens with '?' and later ones with
 * '&'. Segments must all be appended before any argument, because appendSegment does not check
 * argAdded.
 */
package com.ibm.rational.test.lt.server.analytics.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
	private final StringBuilder sb;

	private boolean argAdded = false;

	public UrlBuilder(String base) {
		this.sb = new StringBuilder(base);
	}
	
	private static String encodePaths(String[][] paths) {
		StringBuilder ret = new StringBuilder();
		for (String[] path: paths) {
			// Paths are joined with commas and each segment is prefixed with '/'. For example
			// {{"a","b c"},{"d"}} gives "/a/b+c,/d": spaces stay '+' here, unlike in
			// appendSegment.
			if (ret.length() > 0) ret.append(',');
			for (String seg: path) {
				ret.append("/");
				try {
					ret.append(URLEncoder.encode(seg, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					//Should not happen
				}
			}
		}
		return ret.toString();
	}

	public void appendSegment(String segment) {
		int length = sb.length();
		final boolean endsInSlash = (length > 0 && sb.charAt(length - 1) == '/');
		if (!endsInSlash)
			sb.append('/');
		try {
			// URLEncoder applies form encoding, which turns a space into '+'. In a path that '+'
			// would stay literal, so "a b" becomes "a%20b".
			sb.append(URLEncoder.encode(segment, "UTF-8").replaceAll("\\+", "%20"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			//Should not happen
		}
		if (endsInSlash)
			sb.append('/');
	}
	
	public void appendSegments(String... segments) {
		for (String seg: segments) {
			appendSegment(seg);
		}
	}
	
	public void appendPath(String path) {
		if (path.startsWith("/"))
			path = path.substring(1);
		// Dropping the leading slash keeps split from producing an empty first segment, so "/a/b"
		// gives [a, b].
		appendSegments(path.split("/"));
	}
	
	public void argPath(String arg, String[]... paths) {
		if (argAdded) {
			sb.append('&');
		} else {
			sb.append('?');
			argAdded = true;
		}
		sb.append(arg);
		sb.append('=');
		sb.append(encodePaths(paths));
	}
	
	public void argPath(String arg, String pathValue) {
		if (pathValue.startsWith("/"))
			pathValue = pathValue.substring(1);
		argPath(arg, new String[][]{pathValue.split("/")});
	}
	
	public void arg(String arg, String value) {
		if (argAdded) {
			sb.append('&');
		} else {
			sb.append('?');
			argAdded = true;
		}
		sb.append(arg);
		// A null value writes only the name, such as "?flag".
		if (value != null) {
			sb.append('=');
			try {
				sb.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException x) {
				x.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
