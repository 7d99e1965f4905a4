package com.ibm.rational.test.lt.models.wscore.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

public final class SOAPUtil 
{
	
	/**
	 * The prefix is always soapenv; only its URI depends on isSoap12. The xsi and xsd declarations
	 * go on this same element.
	 */
	public static void populateEnvelope(XmlElement elt, boolean isSoap12)
	{
		// The namespace prefix of the "Envelope" node is "soapenv"
		elt.setNameSpace(SOAPConstant.SOAP_ENV);
		DataModelXmlUtil.appendXmlNameSpace(elt, DataModelXmlUtil.getXmlsDeclarationStringFor(SOAPConstant.SOAP_ENV), isSoap12 ?SOAPConstant.SOAP12_ENV_URI : SOAPConstant.SOAP_ENV_URI);
		
		// The xsi and xsd namespaces are always the 2001 schema ones
		DataModelXmlUtil.appendXmlNameSpace(elt, DataModelXmlUtil.getXmlsDeclarationStringFor(SOAPConstant.XSI), SOAPConstant.S_2001_SCHEMA_XSI_URI);
		DataModelXmlUtil.appendXmlNameSpace(elt, DataModelXmlUtil.getXmlsDeclarationStringFor(SOAPConstant.XSD), SOAPConstant.S_2001_SCHEMA_XSD_URI);
	}
	
	/**
	 * Only the prefix is set and nothing is declared here. soapenv must therefore be declared on
	 * an ancestor, such as an element passed through populateEnvelope.
	 */
	public static void populateBody(XmlElement elt)
	{
		elt.setNameSpace(SOAPConstant.SOAP_ENV);
	}
	
	public static void populateHeader(XmlElement elt)
	{
		elt.setNameSpace(SOAPConstant.SOAP_ENV);
	}
	
	public static boolean isSOAP12ActionRequired(WsdlOperation operation)
	{
		SimpleProperty propi;
		// If SOAP action required is not defined then we consider the SOAP 1.2 Action Required = true
		propi =  UtilsSimpleProperty.getSimplePropertyObject(operation.getSimpleProperty(), "WSDLOPERATIONPROPERTY_SOAP_ACTION_REQUIRED");
		if( propi == null ) return true;
		else
		{
			// A missing property means true. A present value reads as true only when it equals
			// "true", ignoring case.
			return Boolean.valueOf(propi.getValue()).booleanValue();
		}
		
	}
	
	/** Whether the binding is a SOAP one: of the rpc or the document style. */
	public static boolean isSOAPCase(WsdlBinding binding) {
		SimpleProperty type = UtilsSimpleProperty.getSimplePropertyObject(binding.getSimpleProperty(), WsdlBinding.WSDLBINDINGPROPERTY_TYPE);
		return type != null && (WsdlBinding.WSDL_BINDING_SOAP_STYLE_RPC_ID.equals(type.getValue())
				|| WsdlBinding.WSDL_BINDING_SOAP_STYLE_DOC_ID.equals(type.getValue()));
	}

	/** Whether the port's binding is a SOAP one. */
	public static boolean isSOAPCase(WsdlPort port) {
		return isSOAPCase(port.getWsdlOperation().getWsdlBinding());
	}

	/** Whether the port's binding is a WSDL HTTP binding: any binding that is no SOAP one. */
	public static boolean isHTTPCase(WsdlPort port) {
		return port != null && !isSOAPCase(port);
	}

	/** Binding property: the verb of a WSDL HTTP binding (GET, POST...). */
	public static final String WSDLBINDINGPROPERTY_HTTP_VERB = "WSDLBINDINGPROPERTY_HTTP_VERB"; //$NON-NLS-1$
	/** Operation property: the MIME content type of an HTTP binding operation's input. */
	public static final String WSDLOPERATIONPROPERTY_MIME_CONTENT_TYPE = "WSDLOPERATIONPROPERTY_MIME_CONTENT_TYPE"; //$NON-NLS-1$
	public static final String URL_ENCODED_CONTENT_TYPE = "application/x-www-form-urlencoded"; //$NON-NLS-1$

	/** The verb of the port's HTTP binding, null when it names none. */
	public static String getHTTPVerb(WsdlPort port) {
		return UtilsSimpleProperty.getSimpleProperty(port.getWsdlOperation().getWsdlBinding().getSimpleProperty(), WSDLBINDINGPROPERTY_HTTP_VERB);
	}

	/** The MIME content type of the port's operation input, null when it names none. */
	public static String getMimeContentType(WsdlPort port) {
		return UtilsSimpleProperty.getSimpleProperty(port.getWsdlOperation().getSimpleProperty(), WSDLOPERATIONPROPERTY_MIME_CONTENT_TYPE);
	}

	public static boolean isHttpGet(WsdlPort port) {
		return isHTTPCase(port) && "GET".equalsIgnoreCase(getHTTPVerb(port)); //$NON-NLS-1$
	}

	/** Binding property: the separator of a WSDL HTTP binding's query parameters. */
	public static final String WSDLBINDINGPROPERTY_HTTP_QUERY_SEPARATOR = "WSDLBINDINGPROPERTY_HTTP_QUERY_SEPARATOR"; //$NON-NLS-1$
	/** Operation property: the names of the headers of an HTTP binding operation's input, comma-separated. */
	public static final String WSDLOPERATIONPROPERTY_HTTP_HEADERS = "WSDLOPERATIONPROPERTY_HTTP_HEADERS"; //$NON-NLS-1$

	/** The separator of the port's query parameters: the HTTP binding's, else '&'. */
	public static String getHTTPQueryParameterSeparator(WsdlPort port) {
		String separator = UtilsSimpleProperty.getSimpleProperty(port.getWsdlOperation().getWsdlBinding().getSimpleProperty(), WSDLBINDINGPROPERTY_HTTP_QUERY_SEPARATOR);
		return separator == null || separator.length() == 0 ? "&" : separator; //$NON-NLS-1$
	}

	/** The names of the headers that the port's HTTP operation sends; none when it names none. */
	public static String[] getHeaders(WsdlPort port) {
		String headers = UtilsSimpleProperty.getSimpleProperty(port.getWsdlOperation().getSimpleProperty(), WSDLOPERATIONPROPERTY_HTTP_HEADERS);
		return headers == null || headers.trim().length() == 0 ? new String[0] : headers.trim().split("\\s*,\\s*"); //$NON-NLS-1$
	}

	/** Whether the port's HTTP operation sends its parts URL-encoded in the body. */
	public static boolean isUrlEncoded(WsdlPort port) {
		return isHTTPCase(port) && URL_ENCODED_CONTENT_TYPE.equalsIgnoreCase(getMimeContentType(port));
	}

	/**
	 * A missing Soap12Binding property means the binding is not treated as SOAP 1.2.
	 */
	public static boolean isSOAP12Case(WsdlBinding binding) {
		SimpleProperty propi = UtilsSimpleProperty.getSimplePropertyObject(binding.getSimpleProperty(),"Soap12Binding");
		return (propi==null)?false:Boolean.valueOf(propi.getValue()).booleanValue();
	}
	
	
	
	/**
	 * Returns null when the operation has no SOAP action URI property.
	 */
	public static String getSOAPAction(WsdlOperation wsdlOperation) {
		SimpleProperty propi = UtilsSimpleProperty.getSimplePropertyObject(wsdlOperation.getSimpleProperty(), "WSDLOPERATIONPROPERTY_SOAP_ACTION_URI");
		return (propi==null)?null:propi.getValue();
	}
	
	public static final String getSOAPAction(WsdlPort target) {
		return SOAPUtil.getSOAPAction(target.getWsdlOperation());
	}
	
	
	
}
