package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation;

/**
 * The transformation of a call made from a WSDL: an XML transformation that names the WSDL port.
 * @model
 */
public interface SoapMessageTransformation extends XmlMessageTransformation {

	/** @model */
	String getWsdlPortId();

	void setWsdlPortId(String value);

	/** Whether the call's own security (data sent) replaces the one of its WSDL port. */
	boolean isOverrideForDataSent();

	void setOverrideForDataSent(boolean value);

	/** Whether the call's own security (data received) replaces the one of its WSDL port. */
	boolean isOverrideForDataReceived();
}
