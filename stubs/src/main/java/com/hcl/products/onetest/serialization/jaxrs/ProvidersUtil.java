// Stand-in for the maker's JAX-RS serialization providers (com.hcl.products.onetest.serialization,
// which no registry serves): the locale of a request.
package com.hcl.products.onetest.serialization.jaxrs;

import java.util.List;
import java.util.Locale;

import javax.ws.rs.core.HttpHeaders;

public class ProvidersUtil {

	/**
	 * The locale of an Accept-Language header that names Chinese by script (zh-Hans, zh-Hant,
	 * which Locale reads as no country), as the simplified or traditional locale; else null.
	 */
	public static Locale checkForHansHant(String acceptLanguage) {
		if (acceptLanguage == null)
			return null;
		String first = acceptLanguage.split(",")[0].split(";")[0].trim().toLowerCase(Locale.ROOT); //$NON-NLS-1$ //$NON-NLS-2$
		if (first.startsWith("zh-hans")) //$NON-NLS-1$
			return Locale.SIMPLIFIED_CHINESE;
		if (first.startsWith("zh-hant")) //$NON-NLS-1$
			return Locale.TRADITIONAL_CHINESE;
		return null;
	}

	/** The first acceptable language of the request, else the default locale. */
	public static Locale getPreferredLocale(HttpHeaders headers) {
		if (headers == null)
			return Locale.getDefault();
		List<String> accept = headers.getRequestHeader(HttpHeaders.ACCEPT_LANGUAGE);
		Locale checked = checkForHansHant(accept == null || accept.isEmpty() ? null : accept.get(0));
		if (checked != null)
			return checked;
		List<Locale> locales = headers.getAcceptableLanguages();
		if (locales != null && !locales.isEmpty() && !"*".equals(locales.get(0).getLanguage())) //$NON-NLS-1$
			return locales.get(0);
		return Locale.getDefault();
	}
}
