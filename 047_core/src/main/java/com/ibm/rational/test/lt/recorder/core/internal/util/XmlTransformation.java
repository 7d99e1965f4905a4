/*
 * Serializes a DOM document through the identity transformer of the default JAXP factory, with
 * indentation turned on, into bytes, then decodes those bytes back into a String.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes a DOM document as indented XML text.
 */
public class XmlTransformation {

	public static String toXml(Document document) throws UnsupportedEncodingException, TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		// Must match the charset used to decode at the return; if the two differed, any non-ASCII
		// text would come back garbled.
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		transformer.transform(new DOMSource(document), new StreamResult(out));
		return out.toString("UTF-8"); //$NON-NLS-1$
	}

}
