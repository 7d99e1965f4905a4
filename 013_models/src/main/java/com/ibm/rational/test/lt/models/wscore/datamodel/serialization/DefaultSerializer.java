package com.ibm.rational.test.lt.models.wscore.datamodel.serialization;

/**
 * Standard Serialize & Deserialize for XmlElements
 * Serialization means: from Java to XML
 * Deserialization means: from XML to Java
 */
public interface DefaultSerializer extends ElementSerializer {

}
