package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTNameValuePairImpl;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * 
 * <!-- begin-user-doc --> An implementation of the model object ' <em><b>LT Feature</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * </p>
 *
 * @generated
 */
public class LTFeatureImpl extends LTNameValuePairImpl implements LTFeature {
	/**
	 * <!-- begin-user-doc -->
	 * Constructor
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected LTFeatureImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.LT_FEATURE;
	}
	
	// Disallow setting a feature to a value we don't know about
	@Override
	public void setValue(String value) {
		ElementFactoryHandler handler = ElementFactoryHandler.getInstance();
		if (handler.isFeatureSupported(value)) {
			super.setValue(value);
		} else {
			throw new LTModelException(1001, value, null);
		}
	}

} // LTFeatureImpl
