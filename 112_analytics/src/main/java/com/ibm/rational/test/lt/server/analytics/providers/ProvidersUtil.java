/*
 * Chooses a Locale for an HTTP request from its Accept-Language header, for both JAX-RS headers
 * and servlet requests. Each entry point first checks the raw header for a script-tagged Chinese
 * tag, which it maps to a fixed Locale itself, and only otherwise takes the first locale the
 * framework parsed. The getPreferredLocale overloads fall back to the JVM default, while
 * getPreferredLocaleIfSpecified returns null. The zh-HK locale is built once and kept in a static
 * field.
 */
package com.ibm.rational.test.lt.server.analytics.providers;

import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.HttpHeaders;

public class ProvidersUtil {
	
	private static Locale ZH_HK = null;

	public static Locale getPreferredLocale(HttpHeaders headers) {
		String acceptLanguage = headers.getHeaderString("Accept-Language"); //$NON-NLS-1$
		Locale l = checkForHansHant(acceptLanguage);
		if(l != null)
			return l;
		List<Locale> acceptableLanguages = headers.getAcceptableLanguages();
		// A first entry whose language is the wildcard "*" counts as no preference.
		if(!acceptableLanguages.isEmpty() && !"*".equals(acceptableLanguages.get(0).getLanguage()))
			return acceptableLanguages.get(0);
		return Locale.getDefault();
	}
	
	public static Locale getPreferredLocaleIfSpecified(HttpHeaders headers) {
		String acceptLanguage = headers.getHeaderString("Accept-Language"); //$NON-NLS-1$
		Locale l = checkForHansHant(acceptLanguage);
		if(l != null)
			return l;
		List<Locale> acceptableLanguages = headers.getAcceptableLanguages();
		if(!acceptableLanguages.isEmpty() && !"*".equals(acceptableLanguages.get(0).getLanguage()))
			return acceptableLanguages.get(0);
		return null;
	}
	
	public static Locale getPreferredLocale(HttpServletRequest request) {
		String acceptLanguage = request.getHeader("Accept-Language"); //$NON-NLS-1$
		Locale l = checkForHansHant(acceptLanguage);
		if(l != null)
			return l;
		Enumeration<Locale> acceptableLanguages = request.getLocales();
		if(acceptableLanguages.hasMoreElements())
			return acceptableLanguages.nextElement();
		return Locale.getDefault();
	}
	
	/**
	 * Only the start of the raw header is matched, so "zh-Hant-HK,en" gives zh_HK but "en,zh-Hant"
	 * gives null; longer prefixes are tested first because "zh-Hant" also matches "zh-Hant-TW".
	 */
	private static Locale checkForHansHant(String acceptLanguage) {
		if(acceptLanguage != null && acceptLanguage.startsWith("zh-Hant-TW")) //$NON-NLS-1$
			return Locale.TAIWAN;
		if(acceptLanguage != null && acceptLanguage.startsWith("zh-Hant-HK")) //$NON-NLS-1$
			return localeZHHK();
		if(acceptLanguage != null && acceptLanguage.startsWith("zh-Hant")) //$NON-NLS-1$
			return Locale.TRADITIONAL_CHINESE;
		if(acceptLanguage != null && acceptLanguage.startsWith("zh-Hans-CN")) //$NON-NLS-1$
			return Locale.PRC;
		if(acceptLanguage != null && acceptLanguage.startsWith("zh-Hans")) //$NON-NLS-1$
			return Locale.SIMPLIFIED_CHINESE;
		return null;
	}
	
	private static Locale localeZHHK() {
		if(ZH_HK == null)
			ZH_HK = new Locale("zh", "HK"); //$NON-NLS-1$ //$NON-NLS-2$
		return ZH_HK;
	}

}
