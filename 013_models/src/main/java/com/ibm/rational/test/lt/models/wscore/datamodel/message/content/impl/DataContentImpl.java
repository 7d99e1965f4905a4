/*
 * Gives every content kind its list of simple properties from EMF's reflective store, and access
 * to them by name through UtilsSimpleProperty. Each concrete subclass sets the class that the
 * store uses.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.content.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.DataContent;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A content of a message with its named values, kept as simple properties. */
public abstract class DataContentImpl extends EObjectImpl implements DataContent {

	public EList getSimpleProperty() {
		// The feature is named for the property content but belongs to the data content class, so
		// this lookup works for each subclass.
		return (EList) eGet(MessagePackage.Literals.PROPERTY_CONTENT__SIMPLE_PROPERTY);
	}

	public String getProperty(String name) {
		return UtilsSimpleProperty.getSimpleProperty(getSimpleProperty(), name);
	}

	public void setProperty(String name, String value) {
		UtilsSimpleProperty.setPropertyNamed(getSimpleProperty(), name, value);
	}
}
