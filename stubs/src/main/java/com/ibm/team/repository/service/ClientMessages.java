// Stand-in for the team server (the repository that the user service runs in; no server here):
// the locales in which a service answers the client of the request that the thread serves.
package com.ibm.team.repository.service;

import com.ibm.team.repository.service.internal.TeamServiceContext;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class ClientMessages {

	private ClientMessages() {
	}

	/**
	 * The locales that the client of the current request accepts, most wanted first; the server's
	 * own locale when the thread serves no request or the request names none.
	 */
	public static Enumeration<Locale> getLocales() {
		HttpServletRequest request = TeamServiceContext.getCurrent().getHttpServletRequest();
		Enumeration<Locale> locales = request == null ? null : request.getLocales();
		if (locales != null && locales.hasMoreElements())
			return locales;
		Locale locale = request == null ? null : request.getLocale();
		return Collections.enumeration(Collections.singletonList(locale == null ? Locale.getDefault() : locale));
	}
}
