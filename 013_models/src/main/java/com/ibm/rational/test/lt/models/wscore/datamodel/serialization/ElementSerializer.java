package com.ibm.rational.test.lt.models.wscore.datamodel.serialization;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

import org.eclipse.emf.ecore.EObject;

/**
 * Converts a stored XmlElement in several formatted ways into a String
 * and a given String in an XmlElement
 */
public interface ElementSerializer extends EObject {
	/**
	 * Deserialize a String to a Java model representation 'xmlElement'
	 * Given a tree based model (XML) root node the whole model tree is build.
	 * Any sub-trees are implicitly set to their corresponding 'Elements' structure.
	 * Every 'xmlElement' is directly accessible as java object.
	 * @param stringOfXmlElement String of a serialized XML representation
	 * @return the root object of the model representation
	 * @throws Exception
	 */
	public XmlElement fromString (String stringOfXmlElement)  throws Exception;
	
	/**
	 * Serialize a Java model representation to a String 'xmlElement'.
	 * Given a tree based XML model root an serialized String is build.
	 * @param xmlElement the root object of the model representation
	 * @return String of the serialized XML representation
	 */
	public String toString (XmlElement xmlElement);

} // ElementSerializer
