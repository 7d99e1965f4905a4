/*
 * Chooses the locale for a response.
 */
package com.ibm.rational.test.lt.server.analytics.providers;

import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class ProvidersUtil {
	public static Locale getPreferredLocale(HttpServletRequest request) {
		String acceptLanguage = request.getHeader("Accept-Language");
		// A match from the Hans/Hant check on the raw Accept-Language header wins. Otherwise the
		// first locale from the servlet request is used, with the JVM default as a last resort.
		Locale checked = com.hcl.products.onetest.serialization.jaxrs.ProvidersUtil.checkForHansHant(acceptLanguage);
		if (checked != null)
			return checked;
		Enumeration<Locale> acceptableLanguages = request.getLocales();
		if (acceptableLanguages.hasMoreElements())
			return acceptableLanguages.nextElement();
		return Locale.getDefault();
	}
}
