package com.ibm.rational.test.lt.models.wscore.datamodel.util;

/**
 * Class containing all the SOAP related constants
 */
public class SOAPConstant
{
	// Define the different element and attribute names
	public static final String BODY 			= "Body" ;
	/**
	 * Local element names are written with the soapenv prefix, as in soapenv:Body, soapenv:Header
	 * and soapenv:Envelope.
	 */
	public static final String HEADER			= "Header" ;
	
	public static final String ENVELOPE			= "Envelope" ;
	public static final String SOAP_ENV			= "soapenv";
	public static final String SOAP_ENC			= "soapenc";
	public static final String SOAP_ENCODING_STYLE			= "encodingStyle";
	public static final String XSD_TYPE	= "type";
	public static final String SOAP_ENCODING_ARRAY_TYPE = "arrayType";
	public static final String SOAP_ENCODING_ARRAY      = "Array";
	public static final String SOAP_ENCODING_ARRAY_POSITION = "position";
	
	/**
	 * These are the SOAP 1.1 and SOAP 1.2 envelope namespaces. isSoapEnvelopeUri accepts either
	 * one.
	 */
	public static final String SOAP_ENV_URI 	= "http://schemas.xmlsoap.org/soap/envelope/" ;
	public static final String SOAP12_ENV_URI 	= "http://www.w3.org/2003/05/soap-envelope" ;
	
	public static final String SOAP12_ENCODING_URI 	= "http://www.w3.org/2003/05/soap-encoding" ;
	public static final String SOAP_ENCODING_URI= "http://schemas.xmlsoap.org/soap/encoding/";
	/**
	 * This holds the same value as WSDL_URI below.
	 */
	public static final String SOAP_WSDL_URI= "http://schemas.xmlsoap.org/wsdl/";
	public static final String		XSD	= "xsd";
  	public static final String		XSI	= "xsi";
  	public static final String		XMLNS	= "xmlns";
  	public static final String		DOUBLEPOINT	= ":";
  	
  	// xsd and xsi extension
  	public static final String		S_1999_SCHEMA_XSI_URI = "http://www.w3.org/1999/XMLSchema-instance";
  	public static final String		S_1999_SCHEMA_XSD_URI = "http://www.w3.org/1999/XMLSchema";
  	
	public static final String		S_2000_SCHEMA_XSI_URI = "http://www.w3.org/2000/10/XMLSchema-instance";
	public static final String		S_2000_SCHEMA_XSD_URI = "http://www.w3.org/2000/10/XMLSchema";
	
	public static final String		S_2001_SCHEMA_XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String		S_2001_SCHEMA_XSD_URI = "http://www.w3.org/2001/XMLSchema";
	
	public static final String		WSDL_URI = "http://schemas.xmlsoap.org/wsdl/";
	
	/**
	 * Used together, these write xsi:nil="true".
	 */
	public static final String		XSI_NIL = "nil"; 
	public static final String		XSI_NIL_VALUE = "true";
	
	// avoid instantiation
	private SOAPConstant() {
	}
	
	/**
	 * The match is exact and case-sensitive. A null name returns false because equals is called on
	 * the constant.
	 */
	public static boolean isAnXsdUri(String name)
	{
		if (S_1999_SCHEMA_XSD_URI.equals(name) || S_2000_SCHEMA_XSD_URI.equals(name) || S_2001_SCHEMA_XSD_URI.equals(name) ) return true;
		return false;
	}

	public static boolean isAnXsiUri(String name)
	{
		if (S_1999_SCHEMA_XSI_URI.equals(name) || S_2000_SCHEMA_XSI_URI.equals(name) || S_2001_SCHEMA_XSI_URI.equals(name) ) return true;
		return false;
	}
	
	/**
	 * Only the two envelope URIs above match. A null name returns false.
	 */
	public static boolean isSoapEnvelopeUri(String name)
	{
		if (SOAP_ENV_URI.equals(name) || SOAP12_ENV_URI.equals(name) ) return true;
		return false;
	}


	/** The name spaces of the XML schema versions above. */
	public static String[] getXsdNamespaces()
	{
		return new String[] { S_1999_SCHEMA_XSD_URI, S_2000_SCHEMA_XSD_URI, S_2001_SCHEMA_XSD_URI };
	}

	/** Whether the name is one of the two SOAP encoding URIs above. */
	public static boolean isSoapEncodingUri(String name)
	{
		return SOAP_ENCODING_URI.equals(name) || SOAP12_ENCODING_URI.equals(name);
	}

	/** The SOAP versions that an envelope's name space tells apart. */
	public enum SoapVersion { _1_1, _1_2 }

	/** The version of a SOAP envelope's name space, or null for another name space. */
	public static SoapVersion getSoapVersionUri(String name)
	{
		if (SOAP_ENV_URI.equals(name)) return SoapVersion._1_1;
		if (SOAP12_ENV_URI.equals(name)) return SoapVersion._1_2;
		return null;
	}

	/** The name spaces of the SOAP 1.1 and 1.2 encodings. */
	public static String[] getSoapEncodingUris()
	{
		return new String[] { SOAP_ENCODING_URI, SOAP12_ENCODING_URI };
	}

	/** The attributes that SOAP 1.1 defines on a header block. */
	public static String[] getSoap11HeaderBlockAttributes()
	{
		return new String[] { "actor", "mustUnderstand", SOAP_ENCODING_STYLE };
	}

	/** The attributes that SOAP 1.2 defines on a header block. */
	public static String[] getSoap12HeaderBlockAttributes()
	{
		return new String[] { "role", "mustUnderstand", "relay", SOAP_ENCODING_STYLE };
	}

}
