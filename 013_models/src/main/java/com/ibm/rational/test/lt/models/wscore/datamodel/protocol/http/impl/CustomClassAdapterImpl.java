/*
 * An HTTP call's custom class adapter keeps its use flag and class name in EMF's reflective
 * settings instead of fields, looked up through the HttpPackage feature literals of the class that
 * the constructor assigns.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.CustomClassAdapter;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** Its features are kept by EMF's reflective store of its class. */
public class CustomClassAdapterImpl extends EObjectImpl implements CustomClassAdapter {

	public CustomClassAdapterImpl() {
		// The accessors' feature lookups resolve against the class set here.
		eSetClass(HttpPackage.Literals.CUSTOM_CLASS_ADAPTER);
	}

	public boolean isUseCustomClass() {
		// The stored value comes back boxed, and this cast unboxes it.
		return (Boolean) eGet(HttpPackage.Literals.CUSTOM_CLASS_ADAPTER__USE_CUSTOM_CLASS);
	}

	public boolean getUseCustomClass() {
		// Both names read the same stored flag.
		return isUseCustomClass();
	}

	public void setUseCustomClass(boolean value) {
		// The primitive is autoboxed before it is stored.
		eSet(HttpPackage.Literals.CUSTOM_CLASS_ADAPTER__USE_CUSTOM_CLASS, value);
	}

	public String getClassName() {
		return (String) eGet(HttpPackage.Literals.CUSTOM_CLASS_ADAPTER__CLASS_NAME);
	}

	public void setClassName(String value) {
		eSet(HttpPackage.Literals.CUSTOM_CLASS_ADAPTER__CLASS_NAME, value);
	}
}
