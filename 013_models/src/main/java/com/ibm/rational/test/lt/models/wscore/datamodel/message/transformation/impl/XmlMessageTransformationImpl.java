/*
 * The plain XML message transformation, adding no features to MessageTransformationImpl.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;

import org.eclipse.emf.ecore.EClass;

public class XmlMessageTransformationImpl extends MessageTransformationImpl implements XmlMessageTransformation {

	public XmlMessageTransformationImpl() {
		this(MessagePackage.Literals.XML_MESSAGE_TRANSFORMATION);
	}

	/**
	 * Lets subclasses such as the SOAP transformation supply their own class.
	 */
	protected XmlMessageTransformationImpl(EClass eClass) {
		super(eClass);
	}
}
