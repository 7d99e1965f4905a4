package com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import org.eclipse.emf.ecore.EObject;

/**
 * Writes an XML element of the model as text and reads it back.
 * @model
 */
public interface DefaultSerializer extends EObject {
	XmlElement fromString(String stringOfXmlElement) throws Exception;

	String toString(XmlElement xmlElement);
}
