package com.ibm.rational.test.lt.models.wscore.datamodel.serialization;

/**
 * Converts a stored XmlElement in several formatted ways into a String
 * and a given String in an XmlElement
 */
public interface XmlSerializer extends ElementSerializer {
	
} // XmlSerializer
