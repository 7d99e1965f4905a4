/*
 * Static provider helpers: one finds an annotation of a given type in an array, and two pick a
 * request's preferred locale, falling back to the JVM default.
 */
package com.ibm.rational.test.lt.server.analytics.internal.providers;

import java.lang.annotation.Annotation;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.HttpHeaders;

public class ProvidersUtil {
	
	/**
	 * Returns the first annotation that is an instance of clazz, or null if none matches. The
	 * array itself must not be null.
	 */
	static <A extends Annotation> A getAnnotation(Annotation[] annotations, Class<A> clazz) {
		for (Annotation a : annotations)
			if (clazz.isInstance(a))
				return clazz.cast(a);
		return null;
	}
	
	public static Locale getPreferredLocale(HttpHeaders httpHeaders) {
		List<Locale> acceptableLanguages = httpHeaders.getAcceptableLanguages();
		// A first acceptable language of "*" means any language, so it counts as no preference.
		if (acceptableLanguages.isEmpty() == false && !"*".equals(acceptableLanguages.get(0).getLanguage())) {
			return acceptableLanguages.get(0);
		}
		// Fallback : Set the Locale to the server's default locale.
		return Locale.getDefault();
	}
	
	public static Locale getPreferredLocale(HttpServletRequest request) {
		Enumeration<Locale> locales = request.getLocales();
		if (locales.hasMoreElements()) {
			return locales.nextElement();
		}
		// Fallback : Set the Locale to the server's default locale.
		return Locale.getDefault();
	}
}
