package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A REST URL in its parts: the root (protocol, host and port), the resource (the path) and the
 * parameters of the query, split on the parameter separator; and the URL made again from them.
 */
public final class URLParsingUtil {

	private static String parameterSep = "&"; //$NON-NLS-1$

	private URLParsingUtil() {
	}

	/** The separator between the query's parameters that getProperties splits on. */
	public static void setParameterSep(String sep) {
		if (sep != null && sep.length() > 0)
			parameterSep = sep;
	}

	public static String getRootUrl(URL url) {
		return url.getProtocol() + "://" + url.getAuthority(); //$NON-NLS-1$
	}

	public static String getResource(URL url) {
		return url.getPath();
	}

	/** The query's parameters, name and value, in their order; a parameter without '=' has an empty value. */
	public static List<SimpleProperty> getProperties(URL url) {
		List<SimpleProperty> props = new ArrayList<SimpleProperty>();
		if (url.getQuery() == null)
			return props;
		for (String param : url.getQuery().split(Pattern.quote(parameterSep))) {
			if (param.length() == 0)
				continue;
			int eq = param.indexOf('=');
			props.add(eq < 0 ? UtilsCreationUtil.createSimpleProperty(param, "") //$NON-NLS-1$
					: UtilsCreationUtil.createSimpleProperty(param.substring(0, eq), param.substring(eq + 1)));
		}
		return props;
	}

	/** The URL of a root, a resource and parameters, these joined by sep after a '?'. */
	public static String getFullUrl(String root, String resource, List<SimpleProperty> params, String sep) {
		StringBuilder url = new StringBuilder(root);
		if (resource != null && resource.length() > 0) {
			if (!resource.startsWith("/") && !root.endsWith("/")) //$NON-NLS-1$ //$NON-NLS-2$
				url.append('/');
			url.append(resource);
		}
		for (int i = 0; params != null && i < params.size(); i++)
			url.append(i == 0 ? "?" : sep).append(params.get(i).getName()).append('=').append(params.get(i).getValue()); //$NON-NLS-1$
		return url.toString();
	}
}
