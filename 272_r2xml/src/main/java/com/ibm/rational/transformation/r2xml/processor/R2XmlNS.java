/*
 * Constants for the r2xml vocabulary: a prefix, its namespace IRI, and full IRIs for mapping types
 * and mapping properties, each made by appending a local name to the IRI.
 */
package com.ibm.rational.transformation.r2xml.processor;

public class R2XmlNS {
	
	public static final String NSPREFIX = "r2xml";
	public static final String NSURI = "http://ibm.com/rational/rpe/abstractionlayer/r2xml/#";

	/**
	 * A child mapping's type is compared with this to tell a nested resource from a property.
	 */
	public static final String RESOURCE_MAPPING = R2XmlNS.NSURI + "ResourceMapping";
	public static final String PROPERTY_MAPPING = R2XmlNS.NSURI + "PropertyMapping";
	
	public static final String R2XML_XPROPERTY = R2XmlNS.NSURI + "xPath";	

	public static final String R2XML_CONSTANT = R2XmlNS.NSURI + "constant";
	public static final String R2XML_SPARQL = R2XmlNS.NSURI + "sparql";
	
	public static final String R2XML_XPATH = R2XmlNS.NSURI + "xPath";
	public static final String R2XML_TYPE = R2XmlNS.NSURI + "type";
	public static final String R2XML_SCHEMA = R2XmlNS.NSURI + "schema";
	
	public static final String R2XML_ISRESOURCE = R2XmlNS.NSURI + "isResource";
	
	/**
	 * The value of this property is the key of another mapping, which is resolved when the
	 * transformation is prepared.
	 */
	public static final String R2XML_RESOURCE_MAPPING_OTHER = R2XmlNS.NSURI + "resourceMappingOther";
}
