/*
 * Dispatches on an object's model class. If its EClass belongs to the options package, the
 * classifier ID picks a case method. Otherwise the first supertype is tried, recursively, until a
 * class of the package is found or the chain ends in defaultCase. Inside a case, a null result
 * falls through to the supertype cases, CBOption for IPOT options and then CBBlock, and a result
 * still null ends in defaultCase. Every base case method returns null, so subclasses override the
 * ones they need.
 */
package com.ibm.rational.test.lt.models.ipot.options.util;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBOption;
import com.ibm.rational.test.lt.models.ipot.options.IPOTOptions;
import com.ibm.rational.test.lt.models.ipot.options.OptionsPackage;
import com.ibm.rational.test.lt.models.ipot.options.ResourceLocation;
import com.ibm.rational.test.lt.models.ipot.options.ResponseTimeBreakdown;

/**
 * Calls the case method of the class of an object of the IPOT options model, then those of its
 * supertypes, until one answers (defaultCase last).
 */
public class OptionsSwitch {
	/**
	 * Static and shared by all switches; the first constructor call fills it.
	 */
	protected static OptionsPackage modelPackage;

	public OptionsSwitch() {
		if (modelPackage == null)
			modelPackage = OptionsPackage.eINSTANCE;
	}

	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		// A class belongs to the options package when the package is its container, and only then
		// is its classifier ID meaningful for the switch below.
		if (theEClass.eContainer() == modelPackage)
			return doSwitch(theEClass.getClassifierID(), theEObject);
		List<EClass> supers = theEClass.getESuperTypes();
		// Only the first supertype is followed. For example, a class from another package whose
		// first supertype is ResourceLocation is handled as a ResourceLocation, and an EClass with
		// no supertypes goes straight to defaultCase.
		return supers.isEmpty() ? defaultCase(theEObject) : doSwitch(supers.get(0), theEObject);
	}

	protected Object doSwitch(int classifierID, EObject theEObject) {
		Object result = null;
		switch (classifierID) {
		case OptionsPackage.IPOT_OPTIONS:
			result = caseIPOTOptions((IPOTOptions) theEObject);
			if (result == null)
				result = caseCBOption((CBOption) theEObject);
			break;
		case OptionsPackage.RESOURCE_LOCATION:
			result = caseResourceLocation((ResourceLocation) theEObject);
			break;
		case OptionsPackage.RESPONSE_TIME_BREAKDOWN:
			result = caseResponseTimeBreakdown((ResponseTimeBreakdown) theEObject);
			break;
		}
		// The CBBlock fallback applies after any case, and also for an ID that matches none of
		// them.
		if (result == null && theEObject instanceof CBBlock)
			result = caseCBBlock((CBBlock) theEObject);
		// The first non-null answer stops the chain; if every case returns null, defaultCase's
		// value is returned.
		return result == null ? defaultCase(theEObject) : result;
	}

	public Object caseIPOTOptions(IPOTOptions object) {
		return null;
	}

	public Object caseResourceLocation(ResourceLocation object) {
		return null;
	}

	public Object caseResponseTimeBreakdown(ResponseTimeBreakdown object) {
		return null;
	}

	public Object caseCBOption(CBOption object) {
		return null;
	}

	public Object caseCBBlock(CBBlock object) {
		return null;
	}

	public Object defaultCase(EObject object) {
		return null;
	}
}
