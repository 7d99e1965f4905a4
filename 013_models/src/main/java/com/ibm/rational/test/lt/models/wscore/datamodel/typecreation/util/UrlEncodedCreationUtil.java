package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The call of a WSDL HTTP binding's operation sent URL-encoded: its parts as a query string, and
 * the operation's relative location with its parts' values in place.
 */
public final class UrlEncodedCreationUtil
{
	/** Operation property: the relative location of an HTTP binding operation, "(part)" standing for a part's value. */
	public static final String WSDLOPERATIONPROPERTY_HTTP_LOCATION = "WSDLOPERATIONPROPERTY_HTTP_LOCATION"; //$NON-NLS-1$

	private UrlEncodedCreationUtil()
	{
	}

	/** The parts of the operation's call, "name=value" URL-encoded and joined by '&'. */
	public static String createQueryStringForMethodCall(WsdlOperation operation)
	{
		StringBuilder query = new StringBuilder();
		TreeElement content = EnvelopeCreationUtil.createBasicXmlContentForMethodCall(operation);
		if (content == null)
			return ""; //$NON-NLS-1$
		for (Object child : content.getChilds())
		{
			if (!(child instanceof TreeElement) || child instanceof TextNodeElement)
				continue;
			if (query.length() > 0)
				query.append('&');
			TreeElement part = (TreeElement) child;
			query.append(encode(part.getName())).append('=').append(encode(getText(part)));
		}
		return query.toString();
	}

	/** The operation's relative location, each "(part)" replaced by the part's value; null when it names none. */
	public static String createLocationReplacementForMethodCall(WsdlOperation operation)
	{
		String location = UtilsSimpleProperty.getSimpleProperty(operation.getSimpleProperty(), WSDLOPERATIONPROPERTY_HTTP_LOCATION);
		TreeElement content = location == null ? null : EnvelopeCreationUtil.createBasicXmlContentForMethodCall(operation);
		if (content == null)
			return location;
		for (Object child : content.getChilds())
		{
			if (child instanceof TreeElement && !(child instanceof TextNodeElement))
			{
				TreeElement part = (TreeElement) child;
				location = location.replace("(" + part.getName() + ")", encode(getText(part))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return location;
	}

	/** The text that the element holds, empty when none. */
	private static String getText(TreeElement element)
	{
		for (Object child : element.getChilds())
		{
			if (child instanceof TextNodeElement && ((TextNodeElement) child).getText() != null)
				return ((TextNodeElement) child).getText();
		}
		return ""; //$NON-NLS-1$
	}

	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value == null ? "" : value, "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}
}
