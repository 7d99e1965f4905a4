/*
 * Servlet serving the landing page files packaged under /resources/landingpage in the bundle, at
 * request paths under /mobile/landingpage. The first request scans the bundle once and indexes
 * every entry by its requestable path. An HTML file with an underscore suffix is stored as a
 * translation of the base file name. Each GET looks up the request URI and picks the translation
 * for the JVM default locale (language_country, then language, then untranslated). It then sets
 * the stored MIME type and streams the bundle file to the response.
 */
package com.ibm.rational.test.lt.services.server.moeb.help.internal;

import com.ibm.rational.test.lt.services.server.moeb.Activator;
import com.ibm.rational.test.lt.services.server.moeb.log.internal.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;

/**
 * Servlet delivering the landing page resources packaged in the bundle
 *
 */
public class LandingPageService extends HttpServlet {
	/**
	 * The public path prefix that replaces RESOURCES_LANDINGPAGE in every indexed path.
	 */
	private static final String MOBILE_LANDINGPAGE = "/mobile/landingpage";
	private static final String RESOURCES_LANDINGPAGE = "/resources/landingpage";

	/**
	 * One entry per requestable path: translations are keyed by the suffix after the first
	 * underscore, such as "fr" or "pt_BR".
	 */
	private static class LandingPageResource {
		private URL untranslatedUrl;
		private Map<String, URL> translatedUrls;
		private String mimeType;

		@Override
		public String toString() {
			StringBuilder toRet = new StringBuilder(super.toString());
			toRet.append(" untranslatedUrl="); //$NON-NLS-1$
			toRet.append(this.untranslatedUrl);
			toRet.append(" translatedUrls="); //$NON-NLS-1$
			toRet.append(this.translatedUrls);
			toRet.append(" mimeType="); //$NON-NLS-1$
			toRet.append(this.mimeType);
			return toRet.toString();
		}

	}

	// Resources by requestable path, loaded once and never cleared
	private static Map<String, LandingPageResource> allResources;

	/**
	 * Merges a bundle entry into the entry for its requestable path, so a base HTML file and its
	 * translations share one resource; the last call sets mimeType.
	 */
	private static void addResource(String requestableFile, URL url, String langCountry, String mimeType) {
		LandingPageResource landingPageResource = allResources.get(requestableFile);
		if (landingPageResource == null) {
			landingPageResource = new LandingPageResource();
			allResources.put(requestableFile, landingPageResource);
		}
		// A later untranslated entry for the same path replaces the earlier URL.
		if (langCountry == null) {
			landingPageResource.untranslatedUrl = url;
		} else {
			if (landingPageResource.translatedUrls == null) {
				landingPageResource.translatedUrls = new Hashtable<String, URL>();
			}
			landingPageResource.translatedUrls.put(langCountry, url);
		}
		landingPageResource.mimeType = mimeType;
	}

	private static void readAllResources() {
		allResources = new Hashtable<String, LandingPageResource>();
		Bundle bundle = Activator.getDefault().getBundle();
		@SuppressWarnings("unchecked")
		Enumeration<URL> entries = bundle.findEntries(RESOURCES_LANDINGPAGE, "*", true); //$NON-NLS-1$
		// For "/resources/landingpage/index_pt_BR.html", group 1 is "/resources/landingpage/index"
		// and group 2 is "_pt_BR", giving langCountry "pt_BR" and requestable path
		// "/mobile/landingpage/index.html"; [^_]* stops at the first underscore in the whole path.
		Pattern pattern = Pattern.compile("([^_]*)(_.*)?\\.html");// $NON-NLS-1$
		while (entries.hasMoreElements()) {
			URL url = entries.nextElement();
			Matcher matcher = pattern.matcher(url.getFile());
			if (matcher.matches()) {
				String langCountry = matcher.group(2) == null ? null : matcher.group(2).substring(1);
				// An untranslated HTML file keeps its own path.
				String requestableFile = langCountry == null ? url.getFile() : (matcher.group(1) + ".html");//$NON-NLS-1$
				requestableFile = requestableFile.replace(RESOURCES_LANDINGPAGE, MOBILE_LANDINGPAGE);
				addResource(requestableFile, url, langCountry, "text/html;charset=utf-8");//$NON-NLS-1$
			} else {
				String requestableFile = url.getFile().replace(RESOURCES_LANDINGPAGE, MOBILE_LANDINGPAGE);
				// Non-HTML entries are untranslated; only .css files get a MIME type, others are
				// served with none.
				addResource(requestableFile, url, null, requestableFile.endsWith(".css") ? "text/css" : null);//$NON-NLS-1$//$NON-NLS-2$
			}
		}

	}

	/**
	 * Get the resource url according to the language/country information. Returns null if the key is not found.
	 */
	private static synchronized URL getResource(String key, String[] mimeType) {
		// The scan runs lazily inside this synchronized method, so it happens at most once and the
		// map is not rebuilt afterwards.
		if (allResources == null) {
			readAllResources();
		}
		LandingPageResource landingPageResource = allResources.get(key);
		URL toRet = null;
		if (landingPageResource != null) {
			if (landingPageResource.translatedUrls != null) {
				// The server JVM's default locale is used, not anything from the request; with
				// fr_FR it tries "fr_FR" and then "fr".
				String language = Locale.getDefault().getLanguage();
				String country = Locale.getDefault().getCountry();
				toRet = landingPageResource.translatedUrls.get(language + "_" + country);//$NON-NLS-1$
				if (toRet == null) {
					toRet = landingPageResource.translatedUrls.get(language);
				}
			}
			if (toRet == null) {
				toRet = landingPageResource.untranslatedUrl;
			}
			// mimeType is an out parameter: its first slot receives the stored type, which stays
			// null when the key is unknown.
			if (mimeType != null) {
				mimeType[0] = landingPageResource.mimeType;
			}
		}
		return toRet;
	}

	/**
	 * Answer reading the file if exists.
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// The request URI, which excludes the query string, is used as the lookup key and must
		// equal an indexed path exactly.
		String requestableFile = req.getRequestURI();
		String[] mimeType = new String[1];
		try {
			java.net.URL url = getResource(requestableFile, mimeType);
			if (url == null) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, requestableFile);
			} else {
				// The 200 status is set before streaming, so a copy failure that copy logs still
				// leaves a 200 response, possibly truncated.
				resp.setStatus(HttpServletResponse.SC_OK);
				if (mimeType[0] != null) {
					resp.setContentType(mimeType[0]);
				}
				// The file is reopened from the bundle by the URL's path; copy closes both
				// streams.
				copy(FileLocator.openStream(Activator.getDefault().getBundle(), new Path(url.getFile()), false),
						resp.getOutputStream());
			}
		} catch (Throwable e) {
			// Any failure during lookup or opening is answered with a 500 carrying the exception
			// message.
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}

	/**
	 * Copy the input stream into the output stream, then close both
	 */
	private void copy(InputStream is, ServletOutputStream os) {
		// Copies through a 16 KB buffer until read returns no more bytes.
		byte[] data = new byte[16384];
		int len = 0;
		try {
			while ((len = is.read(data)) > 0) {
				os.write(data, 0, len);
			}
		} catch (IOException e) {
			// Read and write errors are logged and not rethrown, so doGet does not see them.
			Log.log(Log.CRRTWM9010E_LANDING_PAGE_ERROR, e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.log(Log.CRRTWM9010E_LANDING_PAGE_ERROR, e);
			}
			// Output is flushed and closed in its own try, so it is closed even if closing the
			// input failed.
			try {
				os.flush();
				os.close();
			} catch (IOException e) {
				Log.log(Log.CRRTWM9010E_LANDING_PAGE_ERROR, e);
			}
		}
	}
}
