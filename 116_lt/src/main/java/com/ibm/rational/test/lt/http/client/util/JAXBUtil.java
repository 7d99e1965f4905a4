package com.ibm.rational.test.lt.http.client.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class JAXBUtil {

	/**
	 *  This does a JAXB unmarshalling to create a JAXB object from an arbitrary input stream.
	 * 
	 * @param objectFactory  pass in the .class of the ObjectFactory for your required JAXB classes
	 * @param in  the arbitrary input stream
	 * @return  object from JAXB, which wil be the ready-created object
	 * @throws JAXBException
	 */
	public static Object streamIn(Class<?> objectFactory, InputStream in) throws JAXBException {
		// A new JAXBContext is built on every call. When a root element matches an @XmlElementDecl
		// in the factory, the result is a JAXBElement wrapper rather than the model object itself.
		JAXBContext jc = JAXBContext.newInstance( objectFactory );
		Unmarshaller u = jc.createUnmarshaller();
		return u.unmarshal(in);
	}

	/**
	 * This does a JAXB unmarshalling to create a JAXB object from a string.
	 * 
	 * @param objectFactory  pass in the .class of the ObjectFactory for your required JAXB classes
	 * @param strIn  the input string, read as UTF-8
	 * @return  object from JAXB, which will be the ready-created object
	 * @throws JAXBException
	 * 
	 * @see #streamIn(Class, InputStream)
	 */
    public static Object streamIn(Class<?> objectFactory, String strIn) throws JAXBException {
		try {
			// The JVM always supports UTF-8, so the catch below only satisfies the checked
			// exception.
			ByteArrayInputStream in = new ByteArrayInputStream(strIn.getBytes("UTF-8"));
			return streamIn(objectFactory, in);
		} catch (UnsupportedEncodingException e) {
			throw new JAXBException(e);
		}
	}

	/**
	 * This does a JAXB marshalling of a JAXB element to an arbitrary output stream.
	 * @param objectFactory  pass in the .class of the ObjectFactory for your required JAXB classes
	 * @param out  the arbitrary output stream
	 * @param jaxbElement  the required object to be marshalled into the output stream
	 * 
	 * @throws JAXBException
	 * 
	 * @see #streamIn(Class, InputStream)
	 */
	public static void streamOut(Class<?> objectFactory, OutputStream out, Object jaxbElement) throws JAXBException {
		JAXBContext jc = JAXBContext.newInstance(objectFactory);
		Marshaller marshaller = jc.createMarshaller();
		// Formatted output adds line breaks and indentation, so one element spans several lines.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		// JAXB_FRAGMENT leaves out the XML declaration, so several results can be printed one
		// after another on the same stream.
		marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true); 
		marshaller.marshal(jaxbElement, out);
	}

	/**
	 * This does a JAXB marshalling of a JAXB element to an arbitrary output stream.  This function operates
	 * on Strings.
	 * @param objectFactory pass in the .class of the ObjectFactory for your required JAXB classes
	 * @param strOut the StringBuffer to be updated with the output result
	 * @param jaxbElement the required object to be marshalled into the StringBuffer
	 * @throws JAXBException
	 * 
	 * @see #streamOut(Class, OutputStream, Object)
	 */
    public static void streamOut(Class<?> objectFactory, StringBuffer strOut, Object jaxbElement) throws JAXBException {
		// The marshaller writes UTF-8 by default, so decoding the bytes as UTF-8 gives back the
		// same text. Nothing is appended if marshalling throws.
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		streamOut(objectFactory, bOut, jaxbElement);
		try {
			strOut.append(bOut.toString("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new JAXBException(e);
		}
	}

}
