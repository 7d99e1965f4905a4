/*
 * Base of the XML and SOAP message transformations: the subclass's class decides the available
 * features, and the two lists of data transformations are read through eGet.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A message transformation; its features are kept by EMF's reflective store of its class. */
public abstract class MessageTransformationImpl extends EObjectImpl implements MessageTransformation {

	/**
	 * Subclasses pass their own class, so features such as the WSDL port id resolve on SOAP
	 * instances.
	 */
	protected MessageTransformationImpl(EClass eClass) {
		eSetClass(eClass);
	}

	/**
	 * Each list holds DataTransformation objects, contained by this object according to the model.
	 */
	public EList getDataSent() {
		return (EList) eGet(MessagePackage.Literals.MESSAGE_TRANSFORMATION__DATA_SENT);
	}

	public EList getDataReceived() {
		return (EList) eGet(MessagePackage.Literals.MESSAGE_TRANSFORMATION__DATA_RECEIVED);
	}
}
