package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlHeadersAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import org.eclipse.xsd.XSDSchema;

/**
 * The XML headers algorithm of a WSDL port: the SOAP headers that the input of its operation
 * declares, which the algorithm adds to each call's message.
 */
public final class XmlHeaderAlgorithmUtil {

	private XmlHeaderAlgorithmUtil() {
	}

	/** The algorithm of the headers that the port's input declares, null when it declares none. */
	public static XmlHeadersAlgorithm createXmlAlgorithmIfMatches(WsdlPort port) {
		WsdlOperation operation = port.getWsdlOperation();
		if (operation.getIn() == null || operation.getIn().getHeaderPart() == null)
			return null;
		Wsdl wsdl = operation.getWsdlBinding().getWsdl();
		String path = ResourceProxyResolverAccess.getResourceResolver().getFile(wsdl.getResourceProxy()).getAbsolutePath();
		XSDSchema[] all = wsdl.getWsdlInformationContainer().getXSDSchema(path);
		XmlElement envelope = EnvelopeCreationUtil.createDefaultEmptyEnveloppe(SOAPUtil.isSOAP12Case(operation.getWsdlBinding()));
		XmlElement header = EnvelopeCreationUtil.createHeaderForMethodCall(operation, envelope, all, false);
		if (header == null)
			return null;
		EnvelopeCreationUtil.declareNameSpacesOf(envelope, header);
		return XmlsecCreationUtil.createXmlHeadersAlgorithm(header);
	}
}
