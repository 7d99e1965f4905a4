package com.ibm.rational.test.lt.models.wscore.transport.common.odata.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.List;

/**
 * OData helpers: the calls that a batch may hold, the methods that query, the version headers
 * and the boundaries of a batch's multipart body.
 */
public class ODataUtil {

	/** The version headers of OData 4 and of OData 2 and 3. */
	private static final String[] VERSION_HEADERS = { "OData-Version", "DataServiceVersion" }; //$NON-NLS-1$ //$NON-NLS-2$

	/** The characters that a MIME parameter's token can't hold (RFC 2045's tspecials) and space. */
	private static final String TSPECIALS = "()<>@,;:\\\"/[]?= \t"; //$NON-NLS-1$

	/**
	 * A call that a batch may hold: an HTTP call, with its call configuration, whose message is
	 * a text or an XML.
	 */
	public static boolean isAN_APPROPRIATE_ODATA_CALLForBATCH(Request request) {
		if (request == null || !(request.getSelectedProtocol() instanceof HttpProtocol))
			return false;
		HttpProtocol protocol = (HttpProtocol) request.getSelectedProtocol();
		if (!(protocol.getProtocolConfigurationAlias() instanceof HttpCallConfigurationAlias))
			return false;
		return MessageUtil.isA_TEXT_RELATEDMESSAGE(request) || MessageUtil.isAN_XML_RELATEDMESSAGE(request);
	}

	/** A method that reads (GET): a batch keeps it out of its change sets. */
	public static boolean queryMethod(String method) {
		return "GET".equalsIgnoreCase(method); //$NON-NLS-1$
	}

	/** Whether the properties hold an OData version header, whatever the case of its name. */
	public static boolean hasODataPropertyVersion(List<SimpleProperty> properties) {
		if (properties == null)
			return false;
		for (SimpleProperty property : properties)
			for (String header : VERSION_HEADERS)
				if (header.equalsIgnoreCase(property.getName()))
					return true;
		return false;
	}

	/** Whether a boundary must be quoted in a Content-Type: it holds a character that a token can't. */
	public static boolean needToQuote(String boundary) {
		if (boundary == null)
			return false;
		for (int i = 0; i < boundary.length(); i++)
			if (TSPECIALS.indexOf(boundary.charAt(i)) >= 0)
				return true;
		return false;
	}
}
