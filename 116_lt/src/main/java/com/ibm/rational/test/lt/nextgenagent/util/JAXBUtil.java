/*
 * Converts JAXB objects to and from XML for a given ObjectFactory class. streamOut marshals to an
 * OutputStream and streamIn unmarshals from an InputStream. The String and StringBuffer overloads
 * wrap these with UTF-8 byte conversion, and createHttpEntity wraps streamOut so the entity can
 * write the XML on demand. Each call builds a fresh JAXBContext, so calls share no state.
 */
package com.ibm.rational.test.lt.nextgenagent.util;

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

/**
 * 
 * Utility class to handle the marshaling and unmarshaling
 * tasks associated with using JAXB to read and write a
 * configuration file.
 *
 * 
 */
public class JAXBUtil {
	
	/**
	 * Creates an HttpEntity whose content is the marshaled jaxbElement.
	 * 
	 * @param objectFactoryClaz
	 * @param jaxbElement
	 * @return
	 */
    public static HttpEntity createHttpEntity(final Class<?> objectFactoryClaz,
            final Object jaxbElement) {
        // writeTo marshals straight into the caller's stream; the JAXBException is wrapped because
        // writeTo may only throw IOException.
        EntityTemplate entityStream = new EntityTemplate(new ContentProducer() {
            public void writeTo( OutputStream out) throws IOException {
                try {
                    streamOut(objectFactoryClaz, out, jaxbElement);
                } catch (JAXBException e) {
                    throw new IOException(e);
                }
            }
        }) {
            // Marshals into a memory buffer and returns a new stream over it, so each call yields
            // the full XML again; a marshalling failure surfaces unchecked.
            @Override
            public InputStream getContent() {
               ByteArrayOutputStream xmlBuf = new ByteArrayOutputStream();
                try {
                    streamOut(objectFactoryClaz, xmlBuf, jaxbElement);
                } catch (JAXBException e) {
                    throw new RuntimeException(e);
                }
                return new ByteArrayInputStream(xmlBuf.toByteArray());
            }
        };
        entityStream.setContentType("application/xml");
        return entityStream;
    }
 
    /**
     * 
     * @param objectFactory
     * @param in
     * @return
     * @throws JAXBException
     */
    public static Object streamIn(Class<?> objectFactory, InputStream in) throws JAXBException {
        // A new context is built on every call from the class passed in, so repeated calls pay
        // that cost each time.
        JAXBContext jc = JAXBContext.newInstance(objectFactory);
       Unmarshaller u = jc.createUnmarshaller();
       // Parse without DTDs or external entities
       XMLInputFactory xif = XMLInputFactory.newInstance();
       // With DTD support and external entities switched off, the reader neither processes DTDs
       // nor loads outside entities.
       xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
       xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
       try {
           // For a root element declared through XmlElementDecl, such as MajordomoConfig, the
           // result is a JAXBElement the caller must cast; stream errors are rewrapped so callers
           // handle only JAXBException.
           return u.unmarshal(xif.createXMLStreamReader(in));
       } catch (XMLStreamException e) {
           throw new JAXBException(e);
       }
    }
    
    
    /**
     * 
     * @param objectFactory
     * @param strIn
     * @return
     * @throws JAXBException
     */
    public static Object streamIn(Class<?> objectFactory, String strIn) throws JAXBException {
    	try {
			// Encodes as UTF-8, the same charset the StringBuffer overload of streamOut decodes
			// with.
			return streamIn(objectFactory, new ByteArrayInputStream(strIn.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new JAXBException(e);
		}
    }

    /**
     * 
     * @param objectFactory
     * @param out
     * @throws JAXBException
     */
    public static void streamOut(Class<?> objectFactory, OutputStream out, Object jaxbElement) throws JAXBException {
        JAXBContext jc = JAXBContext.newInstance(objectFactory);
       
        Marshaller marshaller = jc.createMarshaller();
        // Output is indented, and fragment mode omits the XML declaration, so it begins at the
        // root element.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        marshaller.marshal(jaxbElement, out);
    }

    /**
     * 
     * @param objectFactory
     * @param strOut
     * @throws JAXBException
     */
    public static void streamOut(Class<?> objectFactory,  StringBuffer strOut, Object jaxbElement) throws JAXBException {
	   // Marshals into a byte buffer, then appends it decoded as UTF-8, the Marshaller's default
	   // encoding.
	   ByteArrayOutputStream bOut = new ByteArrayOutputStream();
       streamOut(objectFactory, bOut, jaxbElement);
       try {
		strOut.append(bOut.toString("UTF-8"));
	} catch (UnsupportedEncodingException e) {
		throw new JAXBException(e);
	}
    }

}
