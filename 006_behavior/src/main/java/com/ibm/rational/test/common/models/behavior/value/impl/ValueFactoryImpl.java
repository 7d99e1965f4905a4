/*
 * Builds the objects of the value model. create() maps a class's classifier ID to one of the three
 * create methods, each of which returns a new implementation object. init() supplies the shared
 * instance behind ValueFactory.eINSTANCE, preferring a factory already registered for the value
 * namespace URI. The model defines no data types, so both string conversions always throw.
 */
package com.ibm.rational.test.common.models.behavior.value.impl;

import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueNull;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ValueFactoryImpl extends EFactoryImpl implements ValueFactory {

	public static ValueFactory init() {
		try {
			// A factory registered for the package's namespace URI is reused. If the lookup finds
			// none or throws, the exception is logged through EcorePlugin and a new factory is
			// made, so init() never returns null.
			ValueFactory theFactory = (ValueFactory) EPackage.Registry.INSTANCE.getEFactory(ValuePackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ValueFactoryImpl();
	}

	public ValueFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// For example, an EClass with classifier ID 1 (CB_VALUE_STRING) gives a new
		// CBValueStringImpl; ID 0 is the abstract CB_VALUE and, like any unknown ID, ends in
		// IllegalArgumentException.
		switch (eClass.getClassifierID()) {
			case ValuePackage.CB_VALUE_STRING: return createCBValueString();
			case ValuePackage.CB_VALUE_NULL: return createCBValueNull();
			case ValuePackage.CB_VALUE_DATA_SOURCE: return createCBValueDataSource();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// With only a default case, every data type is rejected, here and in convertToString
		// alike.
		switch (eDataType.getClassifierID()) {
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public CBValueString createCBValueString() {
		CBValueStringImpl o = new CBValueStringImpl();
		return o;
	}

	public CBValueNull createCBValueNull() {
		CBValueNullImpl o = new CBValueNullImpl();
		return o;
	}

	public CBValueDataSource createCBValueDataSource() {
		CBValueDataSourceImpl o = new CBValueDataSourceImpl();
		return o;
	}

	public ValuePackage getValuePackage() {
		return (ValuePackage) getEPackage();
	}
}
