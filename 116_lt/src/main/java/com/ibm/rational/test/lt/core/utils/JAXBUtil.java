package com.ibm.rational.test.lt.core.utils;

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
	 * JAXB operation to convert a stream into a JAXB element object composition.
	 * 
	 * @param objectFactory This should be the class for the JAXB object factory,
	 *            which is used to initialize the JAXB framework.
	 * @param in The input stream to parse.
	 * @return The JAXB object composition matching the input stream.
	 * @exception JAXBException This exception means a processing error occured.
	 */
    public static Object streamIn(Class< ? > objectFactory, InputStream in) throws JAXBException {
        // A new JAXBContext is built from the factory class on every call. The factory class fixes
        // which element types can be read.
        JAXBContext jc = JAXBContext.newInstance(objectFactory);
        Unmarshaller u = jc.createUnmarshaller();
        return u.unmarshal(in);
    }

	/**
	 * JAXB operation to convert XML in a string into a JAXB element object composition.
	 * 
	 * @param objectFactory This should be the class for the JAXB object factory,
	 *            which is used to initialize the JAXB framework.
	 * @param strIn The input string to parse.
	 * @return The JAXB object composition matching the input stream.
	 * @exception JAXBException This exception means a processing error occured.
	 */
	public static Object streamIn(Class<?> objectFactory, String strIn) throws JAXBException {
		try {
			// The string is encoded as UTF-8 before parsing. UTF-8 is always available, so the
			// catch only wraps the checked exception, and callers see nothing but JAXBException.
			return streamIn(objectFactory, new ByteArrayInputStream(strIn.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new JAXBException(e);
		}
	}

	/**
	 * JAXB operation to convert a JAXB composition of elements into an output stream.
	 * 
	 * @param objectFactory This should be the class for the JAXB object factory,
	 *            which is used to initialize the JAXB framework.
	 * @param out The output stream to write into.
	 * @param jaxbElement The JAXB object composition to marshall.
	 * @exception JAXBException This exception means a processing error occured.
	 */
    public static void streamOut(Class< ? > objectFactory, OutputStream out, Object jaxbElement) throws JAXBException {
        JAXBContext jc = JAXBContext.newInstance(objectFactory);
        Marshaller marshaller = jc.createMarshaller();
        // Formatted output adds line breaks and indentation. Fragment mode leaves out the XML
        // declaration, so the text can be embedded in or appended to other content.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
        marshaller.marshal(jaxbElement, out);
    }

    /** Wrapper for JAXB operation with a string buffer as output.
     * @param objectFactory Class used for instantiating the factory.
     * @param strOut Output string to format.
     * @param jaxbElement The JAXB element to output.
     * @exception JAXBException This exception means a processing error occured.
     */
    public static void streamOut(Class<?> objectFactory, StringBuffer strOut, Object jaxbElement) throws JAXBException {
        // Marshalling goes to an in-memory buffer first. If it fails, nothing is appended to
        // strOut.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        streamOut(objectFactory, bOut, jaxbElement);
		try {
			// No encoding property is set, so JAXB writes its default of UTF-8, and the bytes must
			// be decoded the same way.
			strOut.append(bOut.toString("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new JAXBException(e);
		}
    }

}
