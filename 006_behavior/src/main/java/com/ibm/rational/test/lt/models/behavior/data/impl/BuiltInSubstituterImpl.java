package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Built In Substituter</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.BuiltInSubstituterImpl#getArgumentPairs <em>Argument Pairs</em>}</li>
 * </ul>
 *
 * @generated
 */
public class BuiltInSubstituterImpl extends SubstituterImpl implements BuiltInSubstituter {
	/**
	 * The cached value of the '{@link #getArgumentPairs() <em>Argument Pairs</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getArgumentPairs()
	 * @generated
	 * @ordered
	 */
	protected EList argumentPairs = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected BuiltInSubstituterImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getBuiltInSubstituter();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getArgumentPairs() {
		if (argumentPairs == null) {
			argumentPairs = new EObjectContainmentEList(com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair.class, this, 9);
		}
		return argumentPairs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 8:
					return basicSetDatasourceProxy(null, msgs);
				case 9:
					return ((InternalEList)getArgumentPairs()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getSubstitutedAttribute();
			case 1:
				return new Integer(getLength());
			case 2:
				return new Integer(getOffset());
			case 3:
				return getRegEx();
			case 4:
				return getSubstitutedString();
			case 5:
				return isEncode() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return getVaraibleName();
			case 7:
				if (resolve) return getDataSource();
				return basicGetDataSource();
			case 8:
				return getDatasourceProxy();
			case 9:
				return getArgumentPairs();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setSubstitutedAttribute((String)newValue);
				return;
			case 1:
				setLength(((Integer)newValue).intValue());
				return;
			case 2:
				setOffset(((Integer)newValue).intValue());
				return;
			case 3:
				setRegEx((String)newValue);
				return;
			case 4:
				setSubstitutedString((String)newValue);
				return;
			case 5:
				setEncode(((Boolean)newValue).booleanValue());
				return;
			case 6:
				setVaraibleName((String)newValue);
				return;
			case 7:
				setDataSource((DataSource)newValue);
				return;
			case 8:
				setDatasourceProxy((DataSourceProxy)newValue);
				return;
			case 9:
				getArgumentPairs().clear();
				getArgumentPairs().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setSubstitutedAttribute(SUBSTITUTED_ATTRIBUTE_EDEFAULT);
				return;
			case 1:
				setLength(0);
				return;
			case 2:
				setOffset(0);
				return;
			case 3:
				setRegEx(REG_EX_EDEFAULT);
				return;
			case 4:
				setSubstitutedString(SUBSTITUTED_STRING_EDEFAULT);
				return;
			case 5:
				setEncode(false);
				return;
			case 6:
				setVaraibleName(VARAIBLE_NAME_EDEFAULT);
				return;
			case 7:
				setDataSource((DataSource)null);
				return;
			case 8:
				setDatasourceProxy((DataSourceProxy)null);
				return;
			case 9:
				getArgumentPairs().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return SUBSTITUTED_ATTRIBUTE_EDEFAULT == null ? substitutedAttribute != null : !SUBSTITUTED_ATTRIBUTE_EDEFAULT.equals(substitutedAttribute);
			case 1:
				return length != 0;
			case 2:
				return offset != 0;
			case 3:
				return REG_EX_EDEFAULT == null ? regEx != null : !REG_EX_EDEFAULT.equals(regEx);
			case 4:
				return SUBSTITUTED_STRING_EDEFAULT == null ? substitutedString != null : !SUBSTITUTED_STRING_EDEFAULT.equals(substitutedString);
			case 5:
				return encode;
			case 6:
				return VARAIBLE_NAME_EDEFAULT == null ? varaibleName != null : !VARAIBLE_NAME_EDEFAULT.equals(varaibleName);
			case 7:
				return dataSource != null;
			case 8:
				return datasourceProxy != null;
			case 9:
				return argumentPairs != null && !argumentPairs.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

    /** The code to execute when our Data Source is modified */
    public void setDataSource(DataSource dataSource) {
        if (dataSource!=getDataSource()) {
            super.setDataSource(dataSource);
            copyBuiltInArguments();
        }
    }
    /** Copy the input arguments from the Data Source into the Substituter */
    protected void copyBuiltInArguments() {
        EList args = getArgumentPairs();
        for (int i = args.size()-1; i>=0; i--) {
            args.remove(i);
        }
        if (getDataSource()==null) return;
        Iterator iter = ((BuiltInDataSource)getDataSource()).getInputArguments().iterator();
        while (iter.hasNext()) {
            LTNameValuePair inArg = (LTNameValuePair)iter.next();
            LTNameValuePair outArg = CommonFactory.eINSTANCE.createLTNameValuePair();
            outArg.setName(inArg.getName());
            getArgumentPairs().add(outArg);
        }
    }
}
