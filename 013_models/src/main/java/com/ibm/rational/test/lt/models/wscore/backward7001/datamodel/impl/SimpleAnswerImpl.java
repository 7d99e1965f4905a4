package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Simple Answer</b></em>' of the 7.0.0.1 model: an
 * answer with its properties.
 */
public class SimpleAnswerImpl extends SimpleSoapContainerImpl implements SimpleAnswer {

	protected EList simpleProperty = null;

	protected SimpleAnswerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.SIMPLE_ANSWER;
	}

	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, DatamodelPackage.SIMPLE_ANSWER__SIMPLE_PROPERTY);
		}
		return simpleProperty;
	}

	/**
	 * @generated NOT
	 */
	public String getRawStringReceivedFromTransport() {
		return getStrValueForSoap();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_ANSWER__SIMPLE_PROPERTY:
				return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_ANSWER__SIMPLE_PROPERTY:
				return getSimpleProperty();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_ANSWER__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				getSimpleProperty().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_ANSWER__SIMPLE_PROPERTY:
				getSimpleProperty().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DatamodelPackage.SIMPLE_ANSWER__SIMPLE_PROPERTY:
				return simpleProperty != null && !simpleProperty.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == ISoapAnswer.class) {
			switch (derivedFeatureID) {
				case DatamodelPackage.SIMPLE_ANSWER__SIMPLE_PROPERTY: return DatamodelPackage.ISOAP_ANSWER__SIMPLE_PROPERTY;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == ISoapAnswer.class) {
			switch (baseFeatureID) {
				case DatamodelPackage.ISOAP_ANSWER__SIMPLE_PROPERTY: return DatamodelPackage.SIMPLE_ANSWER__SIMPLE_PROPERTY;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

} //SimpleAnswerImpl
