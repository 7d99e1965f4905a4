package com.ibm.rational.ttt.ustc.api.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Checks and prepares the parts of an HTTP call that the GSC API is given: its method, version,
 * URL, content type and a workspace file's content. A bad part fails with
 * IllegalArgumentException.
 */
public final class HttpPartUtil
{
	private HttpPartUtil()
	{
	}

	/**
	 * @return the method in upper case, or the fallback for a null or blank method
	 * @throws IllegalArgumentException for a method that HTTP calls do not use
	 */
	public static String checkHttpMethod(String method, String fallback)
	{
		if (method == null || method.trim().isEmpty())
			return fallback;
		String m = method.trim().toUpperCase(Locale.ROOT);
		if (!Arrays.asList(HttpProtocol.HTTP_METHODS).contains(m))
			throw new IllegalArgumentException("Unsupported HTTP method: " + method); //$NON-NLS-1$
		return m;
	}

	/**
	 * @return the version ("1.0" or "1.1"), or "1.1" for a null or blank version
	 * @throws IllegalArgumentException for any other version
	 */
	public static String checkHttpVersion(String version)
	{
		if (version == null || version.trim().isEmpty())
			return HttpProtocol.HTTP_VERSION_11;
		String v = version.trim();
		if (!Arrays.asList(HttpProtocol.HTTP_VERSIONS).contains(v))
			throw new IllegalArgumentException("Unsupported HTTP version: " + version); //$NON-NLS-1$
		return v;
	}

	/**
	 * @throws IllegalArgumentException unless the url is a well formed http or https URL with a host
	 */
	public static void checkHttpUrl(String url)
	{
		if (StringUtil.emptyString(url))
			throw new IllegalArgumentException("No HTTP URL"); //$NON-NLS-1$
		try {
			URL u = new URL(url);
			String protocol = u.getProtocol();
			if (!("http".equals(protocol) || "https".equals(protocol)) || StringUtil.emptyString(u.getHost())) //$NON-NLS-1$ //$NON-NLS-2$
				throw new IllegalArgumentException("Not an HTTP URL: " + url); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("Malformed HTTP URL: " + url, e); //$NON-NLS-1$
		}
	}

	/**
	 * @return the Content-Type header for the content type, or an empty map when there is none
	 */
	public static Map<String, String> createContentTypeMap(String contentType)
	{
		Map<String, String> map = new HashMap<String, String>();
		if (contentType != null && !contentType.trim().isEmpty())
			map.put("Content-Type", contentType.trim()); //$NON-NLS-1$
		return map;
	}

	/**
	 * @return the file's text, read in the file's charset
	 */
	public static String readIFile(IFile file) throws CoreException, IOException
	{
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), file.getCharset());
		}
	}
}
