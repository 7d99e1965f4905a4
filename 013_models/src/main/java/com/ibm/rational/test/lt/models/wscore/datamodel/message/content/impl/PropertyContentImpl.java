package com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;

import org.eclipse.emf.common.util.EList;

/** The properties of a message; its feature is kept by EMF's reflective store of its class. */
public class PropertyContentImpl extends DataContentImpl implements PropertyContent {

	public PropertyContentImpl() {
		eSetClass(MessagePackage.Literals.PROPERTY_CONTENT);
	}

	public EList getSimpleProperty() {
		return (EList) eGet(MessagePackage.Literals.PROPERTY_CONTENT__SIMPLE_PROPERTY);
	}
}
