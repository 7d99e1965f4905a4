package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

/**
 * What the HTTP calls of a WADL application take from it: a method's name, a resource's URL and
 * the kind of content that a method's request sends.
 */
public final class WadlHttpCallsUtils {

	private WadlHttpCallsUtils() {
	}

	/** @return the HTTP method, followed by the method's id in brackets when it has one: "GET (getUser)" */
	public static String getName(IWadlMethod method) {
		String id = ((WadlUtils.Method) method).id;
		return id == null || id.isEmpty() ? method.getName() : method.getName() + " (" + id + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the resources' base URL followed by the paths of the resource and of the resources
	 *         that hold it, joined by single slashes ("http://h/api/" + "users" + "{id}" gives
	 *         "http://h/api/users/{id}")
	 */
	public static String extractURLForResource(IWadlResource resource) {
		String url = ""; //$NON-NLS-1$
		for (IWadlObject o = resource; o != null; o = o.getParent()) {
			String part = o instanceof IWadlResource ? ((IWadlResource) o).getURI()
					: o instanceof IWadlResources ? ((IWadlResources) o).getName() : null;
			if (part == null || part.isEmpty())
				continue;
			if (url.isEmpty())
				url = part;
			else
				url = stripEnd(part) + "/" + stripStart(url); //$NON-NLS-1$
		}
		return url;
	}

	private static String stripEnd(String s) {
		return s.endsWith("/") ? s.substring(0, s.length() - 1) : s; //$NON-NLS-1$
	}

	private static String stripStart(String s) {
		return s.startsWith("/") ? s.substring(1) : s; //$NON-NLS-1$
	}

	/** @return whether the method's request sends XML (a media type that names xml) */
	public static boolean requestIsXmlContent(IWadlMethod method) {
		return requestMediaTypeHas(method, "xml"); //$NON-NLS-1$
	}

	/** @return whether the method's request sends JSON (a media type that names json) */
	public static boolean requestIsJSonContent(IWadlMethod method) {
		return requestMediaTypeHas(method, "json"); //$NON-NLS-1$
	}

	private static boolean requestMediaTypeHas(IWadlMethod method, String kind) {
		for (String type : ((WadlUtils.Method) method).requestMediaTypes) {
			if (type.toLowerCase().contains(kind))
				return true;
		}
		return false;
	}
}
