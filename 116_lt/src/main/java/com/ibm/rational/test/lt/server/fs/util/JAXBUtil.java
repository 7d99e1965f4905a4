/*
 * Converts JAXB-bound objects to and from XML over streams, strings and HTTP entities. Each call
 * builds a fresh JAXBContext from the given ObjectFactory class. The entity and StringBuffer
 * helpers delegate to streamOut, and the String reader delegates to the stream reader.
 */
package com.ibm.rational.test.lt.server.fs.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;

public class JAXBUtil 
{
	public static HttpEntity createHttpEntity(final Class<?> objectFactoryClaz, final Object jaxbElement)
	{
		// XML is produced on demand: writeTo marshals straight to the output, while getContent
		// marshals the whole document into memory, so each read reflects the element's state at
		// that moment.
		EntityTemplate entityStream= new EntityTemplate(
				new ContentProducer() 
				{
					public void writeTo(OutputStream out) throws IOException 
					{
						try {
							streamOut(objectFactoryClaz, out, jaxbElement);
						} catch (JAXBException jaxbX) {
							// writeTo may only throw IOException, so marshalling errors are
							// wrapped.
							throw new IOException(jaxbX);
						}
					}
				}
		) {
			public InputStream getContent() 
			{
				ByteArrayOutputStream xmlBuf= new ByteArrayOutputStream();
				try {
					streamOut(objectFactoryClaz, xmlBuf, jaxbElement);
				} catch (JAXBException jaxbX) {
					// This override declares no checked exceptions, so marshalling errors are
					// rethrown unchecked.
					throw new RuntimeException(jaxbX);
				}

				return new ByteArrayInputStream(xmlBuf.toByteArray());
			}
		};
		entityStream.setContentType("application/xml");
		return entityStream;
	}

	public static Object streamIn(Class<?> objectFactory, InputStream in) throws JAXBException
	{
		JAXBContext jc= JAXBContext.newInstance(objectFactory);
		Unmarshaller u= jc.createUnmarshaller();
		// DTDs and external entities are refused to keep untrusted input from reaching local resources
		XMLInputFactory xif= XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		try {
			// Unmarshals through the restricted stream reader; stream errors are rethrown as
			// JAXBException so callers handle one exception type.
			return u.unmarshal(xif.createXMLStreamReader(in));
		} catch (XMLStreamException e) {
			throw new JAXBException(e);
		}
	}
	
	public static Object streamIn(Class<?> objectFactory, String strIn) throws JAXBException
	{
		try {
			// The Java platform is required to support UTF-8, so this catch is not expected to
			// run.
			return streamIn(objectFactory, new ByteArrayInputStream(strIn.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new JAXBException(e);
		}
	}
	
	public static void streamOut(Class<?> objectFactory, OutputStream out, Object jaxbElement) throws JAXBException
	{
		JAXBContext jc= JAXBContext.newInstance(objectFactory);
		Marshaller marshaller= jc.createMarshaller();
		// Output is indented, and fragment mode omits the XML declaration.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.setProperty("jaxb.fragment", true);
		marshaller.marshal(jaxbElement, out);
	}
	
	public static void streamOut(Class<?> objectFactory, StringBuffer strOut, Object jaxbElement) throws JAXBException
	{
		ByteArrayOutputStream bOut= new ByteArrayOutputStream();
		streamOut(objectFactory, bOut, jaxbElement);
		try {
			// Decoding as UTF-8 matches the marshaller's default encoding, which streamOut leaves
			// unchanged.
			strOut.append(bOut.toString("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new JAXBException(e);
		}
	}
}
