/*
 * Builds requirements model objects for EMF. create maps a classifier ID to a new instance, and
 * createFromString and convertToString turn CBOperands values into text and back, for
 * serialization and for attribute defaults. init reuses a factory already registered under the
 * package URI, so RequirementsFactory.eINSTANCE is the registered one whenever one exists.
 */
package com.ibm.rational.test.common.models.behavior.requirements.impl;

import com.ibm.rational.test.common.models.behavior.requirements.RequirementsFactory;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementCustom;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementElement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementFeature;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class RequirementsFactoryImpl extends EFactoryImpl implements RequirementsFactory {

	/**
	 * If the registry lookup throws, the exception is logged rather than rethrown. A fresh factory
	 * is returned in that case and when nothing is registered, so this method never returns null.
	 */
	public static RequirementsFactory init() {
		try {
			RequirementsFactory theFactory = (RequirementsFactory) EPackage.Registry.INSTANCE.getEFactory(RequirementsPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new RequirementsFactoryImpl();
	}

	public RequirementsFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only the four concrete classes can be created. CBArmEnabled (0) is an interface,
		// CBRequirement (2) is abstract and CBOperands (4) is a data type, so those IDs, and any
		// unknown one, reach the exception.
		switch (eClass.getClassifierID()) {
			case RequirementsPackage.CB_REQUIREMENT_TARGET: return createCBRequirementTarget();
			case RequirementsPackage.CB_REQUIREMENT_CUSTOM: return createCBRequirementCustom();
			case RequirementsPackage.CB_REQUIREMENT_ELEMENT: return createCBRequirementElement();
			case RequirementsPackage.CB_REQUIREMENT_FEATURE: return createCBRequirementFeature();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Accepts either the enum's name or its literal through CBOperands.get:
		// "LESS_THAN_OR_EQUAL_TO" and "<=" both give LESS_THAN_OR_EQUAL_TO.
		switch (eDataType.getClassifierID()) {
			case RequirementsPackage.CB_OPERANDS: return createCBOperandsFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			// Writes the name, not the literal, so "<=" read in by createFromString is written
			// back as "LESS_THAN_OR_EQUAL_TO". Null stays null.
			case RequirementsPackage.CB_OPERANDS: return instanceValue == null ? null : ((CBOperands) instanceValue).getName();
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public CBOperands createCBOperandsFromString(EDataType eDataType, String initialValue) {
		// CBOperands.get returns null for an unknown string. It also returns null for null input,
		// because null equals no name or literal. Either way the null becomes an
		// IllegalArgumentException here.
		CBOperands result = CBOperands.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public CBRequirementTarget createCBRequirementTarget() {
		CBRequirementTargetImpl o = new CBRequirementTargetImpl();
		return o;
	}

	public CBRequirementCustom createCBRequirementCustom() {
		return new CBRequirementCustomImpl();
	}

	public CBRequirementElement createCBRequirementElement() {
		return new CBRequirementElementImpl();
	}

	public CBRequirementFeature createCBRequirementFeature() {
		return new CBRequirementFeatureImpl();
	}

	/**
	 * Returns the package that this factory was given when RequirementsPackageImpl passed it to
	 * the EPackageImpl constructor.
	 */
	public RequirementsPackage getRequirementsPackage() {
		return (RequirementsPackage) getEPackage();
	}
}
