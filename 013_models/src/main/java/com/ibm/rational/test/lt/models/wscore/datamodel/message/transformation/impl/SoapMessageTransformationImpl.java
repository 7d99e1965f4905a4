/*
 * A SOAP message transformation: an XML one whose class adds the WSDL port id and the two override
 * flags, all read and written through eGet and eSet.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;

public class SoapMessageTransformationImpl extends XmlMessageTransformationImpl implements SoapMessageTransformation {

	public SoapMessageTransformationImpl() {
		// Goes through XmlMessageTransformationImpl's protected constructor, so the SOAP class
		// replaces the XML one.
		super(MessagePackage.Literals.SOAP_MESSAGE_TRANSFORMATION);
	}

	public String getWsdlPortId() {
		return (String) eGet(MessagePackage.Literals.SOAP_MESSAGE_TRANSFORMATION__WSDL_PORT_ID);
	}

	public void setWsdlPortId(String value) {
		eSet(MessagePackage.Literals.SOAP_MESSAGE_TRANSFORMATION__WSDL_PORT_ID, value);
	}

	/**
	 * Unboxes the stored Boolean; true means the call's own security for data sent is used instead
	 * of the port's.
	 */
	public boolean isOverrideForDataSent() {
		return (Boolean) eGet(MessagePackage.Literals.SOAP_MESSAGE_TRANSFORMATION__OVERRIDE_FOR_DATA_SENT);
	}

	public void setOverrideForDataSent(boolean value) {
		eSet(MessagePackage.Literals.SOAP_MESSAGE_TRANSFORMATION__OVERRIDE_FOR_DATA_SENT, value);
	}

	public boolean isOverrideForDataReceived() {
		return (Boolean) eGet(MessagePackage.Literals.SOAP_MESSAGE_TRANSFORMATION__OVERRIDE_FOR_DATA_RECEIVED);
	}
}
