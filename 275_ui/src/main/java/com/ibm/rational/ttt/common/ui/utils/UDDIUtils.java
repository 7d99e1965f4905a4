package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;

import java.net.URL;
import java.security.Provider;
import java.security.Security;
import java.util.Vector;

import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.util.FindQualifier;
import org.uddi4j.util.FindQualifiers;

/**
 * Helpers for browsing a UDDI registry through uddi4j.
 */
public class
UDDIUtils {
	public static final String FILTER_SEPARATOR = ",";

	// System property keys and values
	private static final String TRANSPORT =
	  "org.uddi4j.transport.ApacheAxisTransport";
	private static final String LOG_ENABLED =
	  "org.uddi4j.logEnabled";
	private static final String FALSE =
	  "false";
	private static final String HANDLER_PKGS =
	  "java.protocol.handler.pkgs";
	private static final String J9_PKGS =
	  "com.ibm.net.ssl.internal.www.protocol";
	private static final String J9_PROVIDER =
	  "com.ibm.jsse.JSSEProvider";


	/**
	 * @param uddiElement Such as {@link BusinessInfo}
	 * @return Best match "name" for the given element (may be empty <tt>String</tt>)
	 */
	public static String
	getDefaultName(Object uddiElement) {

		if (uddiElement instanceof BusinessInfo) {
			return ((BusinessInfo) uddiElement).getDefaultNameString();
		}

		if (uddiElement instanceof ServiceInfo) {
			return ((ServiceInfo) uddiElement).getDefaultNameString();
		}

		if (uddiElement instanceof BusinessService) {
			return ((BusinessService) uddiElement).getDefaultNameString();
		}

		if (uddiElement instanceof BindingTemplate) {
			BindingTemplate bt = (BindingTemplate) uddiElement;
			// A binding template without an access point has an empty name.
			if (bt.getAccessPoint() == null) {
				return new String();
			} else {
				return bt.getAccessPoint().getText();
			}
		}

		return new String();
	}


	/**
	 * Create a proxy class for UDDI browsing.
	 */
	public static UDDIProxy
	createProxy()
	  throws Exception {
		// Create a UDDIProxy via default properties.
		// Note we are explicitly using Apache Axis transport.

		System.setProperty(
		 "org.uddi4j.TransportClassName",
		  TRANSPORT);
		// These are JVM-wide system properties, set again on every call. They affect anything else
		// in the process that reads them.
		System.setProperty(
		  LOG_ENABLED,
		  FALSE);
		// Replaces any existing handler package list rather than appending to it.
		System.setProperty(
		  HANDLER_PKGS,
		  J9_PKGS);

		// Load security providers
		Security.addProvider(
		  (Provider)Class.forName(J9_PROVIDER).newInstance());

		// Create the proxy
		UDDIProxy proxy = new UDDIProxy();
		return (proxy);
	}


	/**
	 * Create a new set of names from a Strings. If the name is empty, the % wildcard is used
	 * @param filterString
	 * @return A new set of names
	 */
	public static Vector<Name>
	createFilters(String filterString) {
		Vector<Name> names = new Vector<Name>();
		if (filterString == null || filterString.trim().length() == 0) {
			// With an empty filter, every name matches. Blank entries between separators are
			// dropped, so "a, ,b" gives "a" and "b", and ",," gives an empty vector.
			names.add(new Name("%"));
		} else {
			String[] filters = filterString.split(FILTER_SEPARATOR);
			for (int i = 0; i < filters.length; i++) {
				if (filters[i] != null && filters[i].trim().length() > 0) {
					names.add(new Name(filters[i].trim()));
				}
			}
		}
		return (names);
	}


	/**
	 * @param caseSensitive
	 * @param exactNameMatch
	 * @return A instance of FindQualifiers, possibly empty
	 */
	public static FindQualifiers
	createFindQualifiers(boolean caseSensitive, boolean exactNameMatch) {
		FindQualifiers findQualifiers = new FindQualifiers();

		if (caseSensitive)
		{
			// With neither flag set the set stays empty, leaving matching to the registry's
			// defaults.
			findQualifiers.add(new FindQualifier("caseSensitiveMatch"));
		}

		if (exactNameMatch)
		{
			findQualifiers.add(new FindQualifier("exactNameMatch"));
		}

		return (findQualifiers);
	}


	/**
	 * Test if a <tt>BindingTemplate</tt> has a valid WSDL document
	 * @param bindingTemplate
	 * @return The WSDL URL if a valid WSDL has been found in the range of the <tt>BindingTemplate</tt>
	 */
	public static String
	getValidWsdlURL(BindingTemplate bindingTemplate) {

		boolean valid = false;
		String url = null;

		try {
			// Check if URL exists, is parsable and is a WSDL
			String urlRoot = bindingTemplate.getAccessPoint().getText();

			// First tries the access point text followed by "?wsdl". A missing access point throws
			// and ends in the outer catch.
			url = urlRoot + "?wsdl";
			try {
				WImportUtil importer = new WImportUtil(new NullImportInteraction());
				// Any failure, whether a malformed URL, an I/O error or a parse error, counts as
				// not valid.
				valid = importer.saxParse(new URL(url).openStream(), new URL(url).toURI(), null);
			} catch (Exception e) {
				valid = false;
			}

			// Maybe WSDL descriptor defined elsewhere
			if (!valid) {
				// Falls back to each tModel instance's overview URL, and the first one that parses
				// wins. url holds the last address tried, but it is returned only if valid.
				Vector<?> tModelVector =
				  bindingTemplate.getTModelInstanceDetails().getTModelInstanceInfoVector();

				for (int l = 0; l < tModelVector.size(); l++) {
					TModelInstanceInfo info = (TModelInstanceInfo) tModelVector.get(l);
					try {
						url = info.getInstanceDetails().getOverviewDoc().getOverviewURLString();
						WImportUtil importer = new WImportUtil(new NullImportInteraction());
						valid = importer.saxParse(new URL(url).openStream(), new URL(url).toURI(), null);
					} catch (Exception e) {
						valid = false;
					}

					if (valid) break;
				}
			}
		} catch (Exception e) {
			// Missing access point or tModel details land here, and the method returns null.
			valid = false;
		}

		if (valid) {
			return (url);
		}

		return (null);
	}

}
