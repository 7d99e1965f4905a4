/*
 * Keeps a resource location's URI in a plain field instead of the reflective settings. The
 * reflective eGet, eSet, eUnset and eIsSet calls for that one feature ID go to the field, and
 * every other ID goes to CBBlockImpl. Setting the URI notifies adapters with the old and new
 * values.
 */
package com.ibm.rational.test.lt.models.ipot.options.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.lt.models.ipot.options.OptionsPackage;
import com.ibm.rational.test.lt.models.ipot.options.ResourceLocation;

/**
 * The location of a resource to monitor: its URI, feature 5 after the CBBlock features.
 */
public class ResourceLocationImpl extends CBBlockImpl implements ResourceLocation {
	/**
	 * The default is null, so eUnset sets the field back to null and eIsSet reports true only for
	 * a non-null URI.
	 */
	protected static final String LOCATION_URI_EDEFAULT = null;

	protected String locationURI = LOCATION_URI_EDEFAULT;

	/**
	 * Protected, so outside the package and its subclasses, instances come from
	 * OptionsFactoryImpl.createResourceLocation.
	 */
	protected ResourceLocationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return OptionsPackage.Literals.RESOURCE_LOCATION;
	}

	public String getLocationURI() {
		return locationURI;
	}

	public void setLocationURI(String newLocationURI) {
		// The old value is kept before the assignment so the notification can carry both values.
		// The notification is built only when eNotificationRequired says some adapter must receive
		// it.
		String oldLocationURI = locationURI;
		locationURI = newLocationURI;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OptionsPackage.RESOURCE_LOCATION__LOCATION_URI, oldLocationURI, locationURI));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == OptionsPackage.RESOURCE_LOCATION__LOCATION_URI)
			return getLocationURI();
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		// The value is cast to String, so a value of another type throws ClassCastException here.
		if (featureID == OptionsPackage.RESOURCE_LOCATION__LOCATION_URI)
			setLocationURI((String) newValue);
		else
			super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		if (featureID == OptionsPackage.RESOURCE_LOCATION__LOCATION_URI)
			setLocationURI(LOCATION_URI_EDEFAULT);
		else
			super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		// Setting the URI to null counts as unset, the same as eUnset.
		if (featureID == OptionsPackage.RESOURCE_LOCATION__LOCATION_URI)
			return locationURI != null;
		return super.eIsSet(featureID);
	}
}
