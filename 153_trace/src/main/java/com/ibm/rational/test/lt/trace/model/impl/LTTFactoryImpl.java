/*
 * Creates the three model objects from their EClass, keyed by classifier ID: 0 is the annotation
 * value, 1 the map entry, 2 the container. Any other ID throws IllegalArgumentException. The
 * generic datatype conversions reject every datatype, while the ID conversion helpers delegate to
 * the base factory and cast its result.
 */
package com.ibm.rational.test.lt.trace.model.impl;

import com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer;
import com.ibm.rational.test.lt.trace.model.LTTAnnotationValue;
import com.ibm.rational.test.lt.trace.model.LTTFactory;
import com.ibm.rational.test.lt.trace.model.LTTPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class LTTFactoryImpl extends EFactoryImpl implements LTTFactory {

	public EObject create(EClass eClass) {
		// These classifier IDs follow the createEClass calls in
		// LTTPackageImpl.createPackageContents.
		switch (eClass.getClassifierID()) {
			case 0: return createLTTAnnotationValue();
			// The entry is typed as Map.Entry, so it must be cast to meet the EObject return type.
			case 1: return (EObject)createLTTAnnotationEntry();
			case 2: return createLTTAnnotationContainer();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Object createFromString(EDataType eDataType, String initialValue) {
		// No datatype has a case here, so every call throws.
		switch (eDataType.getClassifierID()) {
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public LTTAnnotationValue createLTTAnnotationValue() {
		LTTAnnotationValueImpl lttAnnotationValue = new LTTAnnotationValueImpl();
		return lttAnnotationValue;
	}

	public Map.Entry createLTTAnnotationEntry() {
		LTTAnnotationEntryImpl lttAnnotationEntry = new LTTAnnotationEntryImpl();
		return lttAnnotationEntry;
	}

	public LTTAnnotationContainer createLTTAnnotationContainer() {
		LTTAnnotationContainerImpl lttAnnotationContainer = new LTTAnnotationContainerImpl();
		return lttAnnotationContainer;
	}

	public Long createEObjectIDFromString(EDataType eDataType, String initialValue) {
        // The cast throws ClassCastException if the base conversion yields anything but a Long.
        return (Long) super.createFromString(eDataType, initialValue);
	}

	public String convertEObjectIDToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
	}

	public Integer createEMethodIDFromString(EDataType eDataType, String initialValue) {
        // Same delegation as above, but the result is expected to be an Integer.
        return (Integer) super.createFromString(eDataType, initialValue);
	}

	public String convertEMethodIDToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
	}

	public Long createEClassIDFromString(EDataType eDataType, String initialValue) {
        return (Long) super.createFromString(eDataType, initialValue);
	}

	public String convertEClassIDToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
	}

	public LTTPackage getLTTPackage() {
		// The factory's package is cast to the model's package interface.
		return (LTTPackage)getEPackage();
	}

} //LTTFactoryImpl
