/*
 * Converts between DOM elements and text or bytes. serialize renders an element through Axis
 * XMLUtils. stringToElement and byteArrayToElement parse through XMLUtils.newDocument and return
 * the document's root element. createNewDocument makes an empty document from the given builder,
 * or from a new non-namespace-aware, non-validating one.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class XMLUtil
{
	public static final String UTF8_ENCODING = "UTF-8";

	/**
	 * Anchored by lookingAt, this captures the declared encoding from a leading prolog. For
	 * example, <?xml version="1.0" encoding="ISO-8859-1"?> gives group 1 as ISO-8859-1.
	 */
	private static final java.util.regex.Pattern PROLOG_ENCODING = java.util.regex.Pattern.compile("\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']"); //$NON-NLS-1$

	public static final String serialize(Element e)
	{
		String result = null;

		if (e != null)
		{
			try
			{
		        // Any failure, even an Error, is logged and swallowed, so callers get null both
		        // for a null element and for a failed conversion.
		        result = XMLUtils.ElementToString(e);
			}
			catch (Throwable t)
			{
				LoggingUtil.INSTANCE.error(XMLUtil.class, t);
			}
		}

        return result;
	}


	public static final Document createNewDocument(DocumentBuilder docBuilder) throws ParserConfigurationException
	{
		DocumentBuilder builder = docBuilder;

		// A builder that is passed in is used as it is, whatever its namespace or validation
		// settings.
		if (builder == null)
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			builder = factory.newDocumentBuilder();
		}

		Document doc = builder.newDocument();

		return doc;
	}

	public static Element stringToElement(String s) throws Exception
	{
		 // A null string gives null; otherwise the text is parsed from its bytes in the encoding that
		 // its prolog declares, UTF-8 by default.
		 if (s == null) return null;
		 java.util.regex.Matcher m = PROLOG_ENCODING.matcher(s);
		 // A declared encoding name that Java does not support makes getBytes throw
		 // UnsupportedEncodingException before any parsing.
		 return byteArrayToElement(s.getBytes(m.lookingAt() ? m.group(1) : UTF8_ENCODING));
	}

	/*
	* read an XML from an input stream and create a DOM document
	*/
	private static Document streamToDocument(InputStream stream) throws Exception
    {
    	Document doc = XMLUtils.newDocument(stream);
        return doc;
    }

	public static Element byteArrayToElement(byte [] b) throws Exception
	{
		try
		{
	    	ByteArrayInputStream stream = new ByteArrayInputStream(b);
	    	Document doc = streamToDocument(stream);
			stream.close();
			return  doc.getDocumentElement();
		}
		catch (Exception e)
		{
    		throw e;
		}
	}
}
