/*
 * An XML transformation: an active flag plus a chained security algorithm, both kept as features
 * of XML_TRANSFORMATION and reached through eGet and eSet.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** An XML transformation; its features are kept by EMF's reflective store of its class. */
public class XmlTransformationImpl extends EObjectImpl implements XmlTransformation {

	public XmlTransformationImpl() {
		eSetClass(MessagePackage.Literals.XML_TRANSFORMATION);
	}

	public boolean isActive() {
		// ACTIVE is declared on DATA_TRANSFORMATION and inherited by this class; the model gives
		// it a default of false.
		return (Boolean) eGet(MessagePackage.Literals.DATA_TRANSFORMATION__ACTIVE);
	}

	public void setActive(boolean value) {
		eSet(MessagePackage.Literals.DATA_TRANSFORMATION__ACTIVE, value);
	}

	public IChainedAlgorithm getIChainedAlgorithm() {
		// The algorithm is a containment feature in the model, so setting it makes this
		// transformation its container.
		return (IChainedAlgorithm) eGet(MessagePackage.Literals.XML_TRANSFORMATION__ICHAINED_ALGORITHM);
	}

	public void setIChainedAlgorithm(IChainedAlgorithm value) {
		eSet(MessagePackage.Literals.XML_TRANSFORMATION__ICHAINED_ALGORITHM, value);
	}
}
