package com.ibm.rational.test.lt.models.wscore.backward702.datamodel.util;

/**
 * Holds SOAP, WSDL and XML Schema names and URIs as constants; only static members are used.
 */
public class SOAPConstant {
	
	private SOAPConstant() {
		super();
	}
	
	/** Constants **/
	
	/* soap : body */
	public static final String BODY = "Body"; //$NON-NLS-1$
	/* soap : header */
	public static final String HEADER = "Header"; //$NON-NLS-1$
	/* soap : envelope */
	public static final String ENVELOPE = "Envelope"; //$NON-NLS-1$
	
	/* soapenv */
	public static final String SOAP_ENV = "soapenv"; //$NON-NLS-1$
	
	/* soapenc */
	public static final String SOAP_ENC = "soapenc"; //$NON-NLS-1$
	
	/* encodingStyle */
	public static final String SOAP_ENCODING_STYLE = "encodingStyle"; //$NON-NLS-1$
	
	/* type */		
	public static final String XSD_TYPE = "type"; //$NON-NLS-1$
	
	/* arrayType */
	public static final String SOAP_ENCODING_ARRAY_TYPE = "arrayType"; //$NON-NLS-1$
	
	/* Array */
	public static final String SOAP_ENCODING_ARRAY = "Array"; //$NON-NLS-1$
	
	/* position */
	public static final String SOAP_ENCODING_ARRAY_POSITION = "position"; //$NON-NLS-1$
		
	/** URIs **/
	
	/** Soap Envelope uri */
	public static final String SOAP_ENV_URI = "http://schemas.xmlsoap.org/soap/envelope/"; //$NON-NLS-1$
    /**
     * The SOAP 1.2 envelope and encoding namespaces differ from the SOAP 1.1 ones above and below,
     * so the version must be chosen before use.
     */
    public static final String SOAP12_ENV_URI = "http://www.w3.org/2003/05/soap-envelope"; //$NON-NLS-1$
    public static final String SOAP12_ENCODING_URI = "http://www.w3.org/2003/05/soap-encoding"; //$NON-NLS-1$
		
	/** Soap Encoding uri */
	public static final String SOAP_ENCODING_URI = "http://schemas.xmlsoap.org/soap/encoding/"; //$NON-NLS-1$
	
	/** Soap WSDL uri */	
	public static final String SOAP_WSDL_URI = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$
	
	/** xsd **/
	public static final String XSD = "xsd"; //$NON-NLS-1$
	
	/** xsi **/
	public static final String XSI = "xsi"; //$NON-NLS-1$
	
	/** xmlns **/
	public static final String XMLNS = "xmlns"; //$NON-NLS-1$
		
	/** : (double point) **/
	public static final String DOUBLEPOINT = ":"; //$NON-NLS-1$
	

	/** Schemas URIs **/
	
	/** XML Schema version 1999, xsi part **/
	public static final String S_1999_SCHEMA_XSI_URI = "http://www.w3.org/1999/XMLSchema-instance"; //$NON-NLS-1$
	
	/** XML Schema version 1999, xsd part **/
	public static final String S_1999_SCHEMA_XSD_URI = "http://www.w3.org/1999/XMLSchema"; //$NON-NLS-1$
	
	/** XML Schema version 2000, xsi part **/
	public static final String S_2000_SCHEMA_XSI_URI = "http://www.w3.org/2000/10/XMLSchema-instance"; //$NON-NLS-1$
	
	/** XML Schema version 2000, xsd  part**/
	public static final String S_2000_SCHEMA_XSD_URI = "http://www.w3.org/2000/10/XMLSchema"; //$NON-NLS-1$
	
	/** XML Schema version 2001, xsi  part**/
	public static final String S_2001_SCHEMA_XSI_URI = "http://www.w3.org/2001/XMLSchema-instance"; //$NON-NLS-1$
	
	/** XML Schema version 2001, xsd part **/
	public static final String S_2001_SCHEMA_XSD_URI = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$	
	
	/** WSDL **/
	public static final String WSDL_URI = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$
	
	/**
	 * Together these form the xsi:nil="true" attribute that marks an element as explicitly nil.
	 */
	public static final String XSI_NIL = "nil"; //$NON-NLS-1$
	public static final String XSI_NIL_VALUE = "true"; //$NON-NLS-1$

	/**
	 * Matches the XML Schema namespace from its 1999, 2000 and 2001 versions exactly, with no
	 * trimming or case folding. A null name returns false.
	 */
	public static boolean isAnXsdUri(String name){
		if ("http://www.w3.org/1999/XMLSchema".equals(name) || "http://www.w3.org/2000/10/XMLSchema".equals(name) || "http://www.w3.org/2001/XMLSchema".equals(name))
			return true; //$NON-NLS-1$
		return false;
		
	}	

	/**
	 * Matches the schema-instance namespace of the same three versions; null returns false.
	 */
	public static boolean isAnXsiUri(String name){
		if ("http://www.w3.org/1999/XMLSchema-instance".equals(name) || "http://www.w3.org/2000/10/XMLSchema-instance".equals(name) || "http://www.w3.org/2001/XMLSchema-instance".equals(name))
			return true; //$NON-NLS-1$
			
		return false;
		
	}
}
