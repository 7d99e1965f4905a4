package com.ibm.rational.test.lt.models.wscore.datamodel.message.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Message;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A message; its features are kept by EMF's reflective store of its class. */
public abstract class MessageImpl extends EObjectImpl implements Message {

	protected MessageImpl(EClass eClass) {
		eSetClass(eClass);
	}

	public EList getContents() {
		return (EList) eGet(MessagePackage.Literals.MESSAGE__CONTENTS);
	}
}
