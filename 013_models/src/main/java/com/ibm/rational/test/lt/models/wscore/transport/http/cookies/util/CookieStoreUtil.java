package com.ibm.rational.test.lt.models.wscore.transport.http.cookies.util;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.config.Lookup;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecProvider;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CookieSpecRegistries;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;

/**
 * The cookie store of the message editors: the cookies that the servers set (the Set-Cookie
 * properties of a reply), read with the chosen cookie specification and matched to the URL of a
 * request.
 */
public final class CookieStoreUtil {

	/** Told when the store is emptied. */
	public interface IResetInterface {
		void reset();
	}

	private static final String SET_COOKIE = "Set-Cookie"; //$NON-NLS-1$
	private static final String[] SPECIFICATIONS = { "best-match", "compatibility", "default", "standard", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"standard-strict", "netscape", "ignoreCookies" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final Lookup<CookieSpecProvider> REGISTRY = CookieSpecRegistries.createDefault();
	private static final BasicCookieStore STORE = new BasicCookieStore();
	private static String specification = SPECIFICATIONS[0];
	private static IResetInterface resetListener;

	private CookieStoreUtil() {
	}

	public static String[] specifications() {
		return SPECIFICATIONS.clone();
	}

	public static synchronized void setCookieSpecification(String id) {
		if (id != null && REGISTRY.lookup(id) != null)
			specification = id;
	}

	private static CookieSpec spec() {
		return REGISTRY.lookup(specification).create(new BasicHttpContext());
	}

	private static CookieOrigin origin(URL url) {
		int port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
		String path = url.getPath() == null || url.getPath().isEmpty() ? "/" : url.getPath(); //$NON-NLS-1$
		return new CookieOrigin(url.getHost(), port, path, "https".equalsIgnoreCase(url.getProtocol())); //$NON-NLS-1$
	}

	/** Adds the cookies that the Set-Cookie properties of a reply from url set; a cookie that the specification refuses is left out. */
	public static synchronized void addCookiesToTheStoreFromSOAProperties(List<SimpleProperty> properties, URL url) {
		CookieSpec spec = spec();
		CookieOrigin origin = origin(url);
		for (SimpleProperty p : properties) {
			if (!SET_COOKIE.equalsIgnoreCase(p.getName()) || p.getValue() == null)
				continue;
			try {
				for (Cookie c : spec.parse(new BasicHeader(SET_COOKIE, p.getValue()), origin)) {
					spec.validate(c, origin);
					STORE.addCookie(c);
				}
			} catch (MalformedCookieException e) {
				// not a cookie that this specification takes
			}
		}
	}

	/** Adds the cookies of each reply, given by the URL it came from, and nothing else. */
	public static void addCookiesAndThatsIt(Map<URL, List<SimpleProperty>> replies) {
		for (Map.Entry<URL, List<SimpleProperty>> e : replies.entrySet())
			addCookiesToTheStoreFromSOAProperties(e.getValue(), e.getKey());
	}

	/** The cookies of the store that a request to url sends, as name and value. */
	public static synchronized List<String[]> getCookies(URL url) {
		CookieSpec spec = spec();
		CookieOrigin origin = origin(url);
		List<String[]> cookies = new ArrayList<String[]>();
		STORE.clearExpired(new Date());
		for (Cookie c : STORE.getCookies())
			if (spec.match(c, origin))
				cookies.add(new String[] { c.getName(), c.getValue() });
		return cookies;
	}

	/** The names of all the cookies of the store, whatever their URL. */
	public static synchronized List<String> getCookiesNameListFromAnyUrl() {
		List<String> names = new ArrayList<String>();
		for (Cookie c : STORE.getCookies())
			if (!names.contains(c.getName()))
				names.add(c.getName());
		return names;
	}

	public static synchronized void resetCookiesInTheStore() {
		IResetInterface listener = resetListener;
		if (listener != null)
			listener.reset();
		STORE.clear();
	}

	public static synchronized void setResetListener(IResetInterface listener) {
		resetListener = listener;
	}
}
