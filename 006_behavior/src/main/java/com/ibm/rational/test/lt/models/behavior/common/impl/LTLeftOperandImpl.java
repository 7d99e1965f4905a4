/*
 * Operand model object that reuses four fields from its base class: value (0), charset (1),
 * dataSource (2) and datasourceProxy (3). It redefines how eInverseRemove and the generic eGet,
 * eSet, eUnset and eIsSet methods treat them. Its distinct rule is that the value's default is the
 * text "true".
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * An implementation of the model object '<em><b>LT Left Operand</b></em>'.
 */
public class LTLeftOperandImpl extends LTOperandImpl implements LTLeftOperand {
	protected LTLeftOperandImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return CommonPackage.eINSTANCE.getLTLeftOperand();
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 3:
					// Only datasourceProxy (3) is cleared here when the other end detaches.
					// dataSource has no case, so its removals go to the dynamic handler.
					return basicSetDatasourceProxy(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getValue();
			case 1:
				return getCharset();
			case 2:
				// With resolve true the data source is fetched through getDataSource; otherwise
				// basicGetDataSource returns the stored reference as it is.
				if (resolve) return getDataSource();
				return basicGetDataSource();
			case 3:
				return getDatasourceProxy();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setValue((String)newValue);
				return;
			case 1:
				setCharset((String)newValue);
				return;
			case 2:
				setDataSource((DataSource)newValue);
				return;
			case 3:
				setDatasourceProxy((DataSourceProxy)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Unsetting the value restores the text "true" rather than VALUE_EDEFAULT, so an
				// unset operand reads as "true".
				setValue("true");
				return;
			case 1:
				setCharset(CHARSET_EDEFAULT);
				return;
			case 2:
				setDataSource((DataSource)null);
				return;
			case 3:
				setDatasourceProxy((DataSourceProxy)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// The null test on the literal is always false, so this reduces to
				// !"true".equals(value): the value "true" counts as unset, while any other text or
				// null counts as set.
				return "true" == null ? value != null : !"true".equals(value);
			case 1:
				return CHARSET_EDEFAULT == null ? charset != null : !CHARSET_EDEFAULT.equals(charset);
			case 2:
				return dataSource != null;
			case 3:
				return datasourceProxy != null;
		}
		return eDynamicIsSet(eFeature);
	}

} //LTLeftOperandImpl
