/*
 * Reads SOAP settings from the extensibility elements of a WSDL binding, operation or port. Each
 * package-level getter finds the first element of one SOAP extension type and passes it to a
 * private extractor that reads one attribute. When nothing matches, most getters return
 * WSDL_UNKNOWN, and the others return null, "literal" or "SoapDocumentBinding". The class keeps no
 * state, and every member is static.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Operation;

/**
 * Utility class for use with <code>ExtensibilityElement</code> items.
 * An <code>ExtensibilityElement</code> is dynamically generated from
 * the contents of a SOAP WSDL.
 */
public final class ExtensibleElementUtil {
	/**
	 * Fallback text returned when no matching element or attribute value is found.
	 */
	public static final String WSDL_UNKNOWN = "Unknown";

	private ExtensibleElementUtil() {
	/**
	 * Hide constructor
	 */
	}

	/**
	 * Walks the list in order and returns the first element whose runtime class is the type or a
	 * subtype of it, so later matches are ignored. It returns null for an empty list or when
	 * nothing matches, and it expects every entry to be an ExtensibilityElement.
	 */
	private static ExtensibilityElement extractExtensibilityElement(List extensibilityElements, Class  type) {
		for (Iterator iter = extensibilityElements.iterator(); iter.hasNext(); /* */) {
			ExtensibilityElement element = (ExtensibilityElement)iter.next();
			if (type.isAssignableFrom(element.getClass())) {
				return element;
			}
		}
		return null;
	}

	/**
	 * The namespace is taken from the element type QName of the SOAPOperation, not from its action
	 * URI.
	 */
	static String getSoapNameSpace(List extensibilityElements) {
		ExtensibilityElement elt = extractExtensibilityElement(extensibilityElements, SOAPOperation.class);
		return (elt != null) ? extractSoapOperationNameSpace(elt) : WSDL_UNKNOWN;
	}

	static String getSoapBodyNameSpaceForOperation(List extensibilityElements) {
		ExtensibilityElement elt = extractExtensibilityElement(extensibilityElements, SOAPBody.class);
		return (elt != null) ? extractSoapBodyNameSpace(elt) : null;
	}

	private static String extractSoapBodyNameSpace(ExtensibilityElement elt) {
		if (elt == null) return null;
		return ((SOAPBody)elt).getNamespaceURI();
	}

	/**
	 * With no SOAPBody the result is "literal". With a SOAPBody it is the body's use attribute,
	 * which may be null.
	 */
	static String getSoapEncodingUsedTypeForOperation(List extensibilityElements) {
		ExtensibilityElement elt = extractExtensibilityElement(extensibilityElements, SOAPBody.class);
		return (elt != null) ? extractEncodingType(elt) : "literal";
	}

	/**
	 * Unlike its siblings, it passes a missing body straight on, because extractEncodingStyle
	 * turns null into null itself.
	 */
	static String getSoapEncodingStyleURIForOperation(List extensibilityElements) {
		ExtensibilityElement elt = extractExtensibilityElement(extensibilityElements, SOAPBody.class);
		return extractEncodingStyle(elt);
	}

	/**
	 * Only the first declared encoding style is returned. A body without an encoding style list
	 * yields null.
	 */
	private static String extractEncodingStyle(ExtensibilityElement element) {
		if (element == null) return null;
		SOAPBody body = (SOAPBody)element;
		if (body.getEncodingStyles() != null)
			return (String)((SOAPBody)element).getEncodingStyles().get(0);
		else
			return null;
	}

	private static String extractEncodingType(ExtensibilityElement element) {
		if (element == null) return null;
		return ((SOAPBody)element).getUse();
	}

	/**
	 * A missing SOAPOperation defaults to document style. A SOAPOperation without a style
	 * attribute yields WSDL_UNKNOWN through extractCommunicationStyle.
	 */
	static String getSoapOperationStyle(List extensibilityElements) {
		ExtensibilityElement elt = extractExtensibilityElement(extensibilityElements, SOAPOperation.class);
		return (elt != null) ? extractCommunicationType(elt) : "SoapDocumentBinding";
	}

	static String getSoapOperationURI(List extensibilityElements) {
		ExtensibilityElement elt = extractExtensibilityElement(extensibilityElements, SOAPOperation.class);
		return (elt != null) ? extractActionURI(elt) : WSDL_UNKNOWN;
	}

	static String getAdressURLStringValue(List extensibilityElements) {
		ExtensibilityElement elt = extractExtensibilityElement(extensibilityElements, SOAPAddress.class);
		return (elt != null) ? extractAdress(elt) : WSDL_UNKNOWN;
	}
	
	/**
	 * Applies the same style mapping to a SOAPBinding, but a missing binding yields WSDL_UNKNOWN
	 * instead of a document default.
	 */
	static String extractWsdlBindingType(List extensibilityElements) {
		ExtensibilityElement elt = extractExtensibilityElement(extensibilityElements, SOAPBinding.class);
		return (elt != null) ? extractCommunicationType(elt) : WSDL_UNKNOWN;
	}
	
	static String extractWsdlbindingTransportType(List extensibilityElements) {
		ExtensibilityElement elt = extractExtensibilityElement(extensibilityElements, SOAPBinding.class);
		return (elt != null) ? extractTransportKind(elt) : WSDL_UNKNOWN;
	}

	/**
	 * Checks the concrete type because both SOAPBinding and SOAPOperation carry a style attribute,
	 * and any other element reports WSDL_UNKNOWN.
	 */
	private static String extractCommunicationType(ExtensibilityElement element) {
		if (element instanceof SOAPBinding) {
			SOAPBinding binding = (SOAPBinding)element;
			String style = binding.getStyle();
			return extractCommunicationStyle(style);
		} else if (element instanceof SOAPOperation) {
			SOAPOperation operation = (SOAPOperation)element;
			String style = operation.getStyle();
			return extractCommunicationStyle(style);
		}
		return WSDL_UNKNOWN;
	}

	private static String extractTransportKind(ExtensibilityElement element) {
		if (element instanceof SOAPBinding) {
			SOAPBinding binding = (SOAPBinding)element;
			String transportURI = binding.getTransportURI();
			return transportURI;
		} else {
			// Any other wsdl binding is not supported by wscore
			return WSDL_UNKNOWN;
		}
	}
		
	private static final String SOAP_DOC = "document";
	private static final String SOAP_RPC = "rpc";

	/**
	 * Maps null to WSDL_UNKNOWN, "rpc" to SoapRpcBinding, and "document" or any other value to
	 * SoapDocumentBinding. Because equals is case-sensitive, "RPC" maps to the document binding.
	 */
	private static String extractCommunicationStyle(String style) {
		if (style == null)
			return WSDL_UNKNOWN;
		else if (SOAP_DOC.equals(style))
			return "SoapDocumentBinding";
		else if (SOAP_RPC.equals(style))
			return "SoapRpcBinding";
		else
			return "SoapDocumentBinding";
	}

	private static String extractAdress(ExtensibilityElement element) {
		if (element instanceof SOAPAddress) {
			return  ((SOAPAddress)element).getLocationURI();
		}
		return WSDL_UNKNOWN;
	}

	private static String extractActionURI(ExtensibilityElement element) {
		return ((SOAPOperation)element).getSoapActionURI();
	}

	/**
	 * A missing element type or a type without a namespace yields WSDL_UNKNOWN.
	 */
	private static String extractSoapOperationNameSpace(ExtensibilityElement element) {
		String ns = (element.getElementType() != null) ? element.getElementType().getNamespaceURI() : null;
		return (ns != null) ? ns : WSDL_UNKNOWN;
	}

	/**
	 * Uses the same first-match search as isaSOAP12Binding, but looks for the SOAPBinding type.
	 */
	static boolean isaSOAPBinding(List extensibleList) {
		ExtensibilityElement elt = extractExtensibilityElement(extensibleList, SOAPBinding.class);
		if (elt != null) return true;
		else return false;
	}

	/**
	 * True when a SOAP 1.2 binding is in the list.
	 */
	static boolean isaSOAP12Binding(List extensibleList) {
		return extractExtensibilityElement(extensibleList, SOAP12Binding.class) != null;
	}

	/**
	 * True when the operation's SOAP action is required: as its SOAP 1.2 operation says, else when
	 * its SOAP operation gives an action.
	 */
	static boolean isSOAPActionRequired(List extensibilityElements) {
		// An explicit soapActionRequired value on the SOAP 1.2 operation decides the result on its
		// own.
		SOAP12Operation soap12 = (SOAP12Operation)extractExtensibilityElement(extensibilityElements, SOAP12Operation.class);
		if (soap12 != null && soap12.getSoapActionRequired() != null) {
			return soap12.getSoapActionRequired().booleanValue();
		}
		// Otherwise any SOAPOperation action replaces the SOAP 1.2 action. Example: a 1.2 action
		// "urn:a" with a SOAPOperation action "" gives false, and without the SOAPOperation it
		// gives true.
		String action = soap12 != null ? soap12.getSoapActionURI() : null;
		SOAPOperation soap = (SOAPOperation)extractExtensibilityElement(extensibilityElements, SOAPOperation.class);
		if (soap != null) action = soap.getSoapActionURI();
		return action != null && action.length() > 0;
	}
}
