package com.ibm.rational.test.rtw.webgui.selenium.actions;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

/**
 * Scores how closely the URL of a window matches the recorded one.
 */
public class URLUtils {

	/**
	 * 100 for the same URL; else 40 for the same host, 40 for the same path and 20 for the same
	 * query; 0 when either is missing or is no URL.
	 */
	public int getUrlMatchScore(String expected, String actual) {
		if (expected == null || actual == null || expected.isEmpty() || actual.isEmpty()) {
			return 0;
		}
		if (expected.equals(actual)) {
			return 100;
		}
		try {
			URI e = new URI(expected);
			URI a = new URI(actual);
			int score = 0;
			if (e.getHost() != null && e.getHost().equalsIgnoreCase(a.getHost())) {
				score += 40;
			}
			if (Objects.equals(trimSlash(e.getPath()), trimSlash(a.getPath()))) {
				score += 40;
			}
			if (Objects.equals(e.getQuery(), a.getQuery())) {
				score += 20;
			}
			return score;
		} catch (URISyntaxException ex) {
			return 0;
		}
	}

	private static String trimSlash(String path) {
		return path == null || path.isEmpty() || path.equals("/") ? "" : path.replaceAll("/+$", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
