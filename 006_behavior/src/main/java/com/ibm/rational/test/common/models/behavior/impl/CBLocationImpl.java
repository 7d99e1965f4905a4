/*
 * A concrete block carrying one location URI string, held as a model feature through eGet and
 * eSet; setting it notifies the listeners of the location and of every element containing it.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBLocation;
import org.eclipse.emf.ecore.EClass;

public class CBLocationImpl extends CBBlockImpl implements CBLocation {

	public CBLocationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_LOCATION;
	}

	public String getLocationURI() {
		return (String) eGet(BehaviorPackage.Literals.CB_LOCATION__LOCATION_URI, true);
	}

	public void setLocationURI(String newValue) {
		eSet(BehaviorPackage.Literals.CB_LOCATION__LOCATION_URI, newValue);
	}
}
