package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.core.moeb.utils.Type;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '
 * <em><b>Parameter</b></em>'.
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test
 * .impl.TestParameterImpl#getDataSources <em>Data Sources</em>}
 * </li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test
 * .impl.TestParameterImpl#getSubstituters <em>Substituters</em>
 * }</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.
 * impl.TestParameterImpl#getIdentifier <em>Identifier</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test
 * .impl.TestParameterImpl#getParamType <em>Param Type</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test
 * .impl.TestParameterImpl#getJavaClassName <em>Java Class Name
 * </em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test
 * .impl.TestParameterImpl#getVal <em>Val</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test
 * .impl.TestParameterImpl#getStrVal <em>Str Val</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class TestParameterImpl extends AbstractTestExpressionImpl
		implements TestParameter {
	/**
	 * The cached value of the '{@link #getDataSources() <em>Data Sources</em>}'
	 * containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getDataSources()
	 * @generated
	 * @ordered
	 */
	protected EList<DataSource> dataSources;

	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}'
	 * containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getSubstituters()
	 * @generated
	 * @ordered
	 */
	protected EList<Substituter> substituters;

	/**
	 * The default value of the '{@link #getIdentifier() <em>Identifier</em>}'
	 * attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getIdentifier()
	 * @generated
	 * @ordered
	 */
	protected static final String IDENTIFIER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIdentifier() <em>Identifier</em>}'
	 * attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getIdentifier()
	 * @generated
	 * @ordered
	 */
	protected String identifier = IDENTIFIER_EDEFAULT;

	/**
	 * The default value of the '{@link #getParamType() <em>Param Type</em>}'
	 * attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getParamType()
	 * @generated
	 * @ordered
	 */
	protected static final String PARAM_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getParamType() <em>Param Type</em>}'
	 * attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getParamType()
	 * @generated
	 * @ordered
	 */
	protected String paramType = PARAM_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getJavaClassName() <em>Java Class Name</em>}'
	 * attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getJavaClassName()
	 * @generated
	 * @ordered
	 */
	protected static final String JAVA_CLASS_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getJavaClassName() <em>Java Class Name</em>}'
	 * attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @see #getJavaClassName()
	 * @generated
	 * @ordered
	 */
	protected String javaClassName = JAVA_CLASS_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getVal() <em>Val</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getVal()
	 * @generated
	 * @ordered
	 */
	protected static final Object VAL_EDEFAULT = null;

	/**
	 * The default value of the '{@link #getStrVal() <em>Str Val</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getStrVal()
	 * @generated
	 * @ordered
	 */
	protected static final String STR_VAL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStrVal() <em>Str Val</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @see #getStrVal()
	 * @generated
	 * @ordered
	 */
	protected String strVal = STR_VAL_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.TEST_PARAMETER;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public EList<DataSource> getDataSources() {
		if (dataSources == null) {
			dataSources = new EObjectContainmentEList<DataSource>(DataSource.class, this, 5);
		}
		return dataSources;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public EList<Substituter> getSubstituters() {
		if (substituters == null) {
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 6);
		}
		return substituters;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldIdentifier,
					identifier));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public String getParamType() {
		return paramType == null ? "String" : paramType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setParamType(String newParamType) {
		String oldParamType = paramType;
		paramType = newParamType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldParamType,
					paramType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	public String getJavaClassName() {
		return javaClassName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 * @ordered
	 */
	public void setJavaClassName(String newJavaClassName) {
		String oldJavaClassName = javaClassName;
		javaClassName = newJavaClassName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9,
					oldJavaClassName, javaClassName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public Object getVal() {
		if (getParamType() == null || !Type.isScalarType(getParamType())) {
			throw new UnsupportedOperationException();
		}

		String pType = getParamType();

		// convert the string source to the corresponding scalar object
		Object ret = null;
		String ret1 = getStrVal();

		if (ret1 != null) {
			if ("Bool".equals(pType)) { //$NON-NLS-1$
				ret = new Boolean(ret1);
			} else if ("Int".equals(pType)) { //$NON-NLS-1$
				ret = new Integer(ret1);
			} else if ("Char".equals(pType)) { //$NON-NLS-1$
				ret = new Character(ret1 == null || ret1.length() == 0 ? '\0' : ret1.charAt(0));
			} else if ("Short".equals(pType)) { //$NON-NLS-1$
				ret = new Short(ret1);
			} else if ("Double".equals(pType)) { //$NON-NLS-1$
				ret = new Double(ret1);
			} else if ("Byte".equals(pType)) { //$NON-NLS-1$
				ret = new Byte(ret1);
			} else if ("Long".equals(pType)) { //$NON-NLS-1$
				ret = new Long(ret1);
			} else if ("Float".equals(pType)) { //$NON-NLS-1$
				ret = new Float(ret1);
			} else if ("String".equals(pType)) { //$NON-NLS-1$
				ret = ret1;
			} else if ("LocalizedString".equals(pType)) { //$NON-NLS-1$
				ret = ret1;
			} else if ("Image".equals(pType)) { //$NON-NLS-1$
				ret = ret1;
			} else if ("Date".equals(pType)) { //$NON-NLS-1$
				ret = new Long(ret1);
			} else if ("Color".equals(pType)) { //$NON-NLS-1$
				ret = ret1;
			} else if ("Void".equals(pType)) { //$NON-NLS-1$
				ret = ret1;
			} else if (Type.isArray(pType)) { // if array type
				ret = ret1;
			} else if (Type.isExtendedType(pType)) { // if extended type
				ret = ret1.replace("&#x0000;", String.valueOf('\0')); //$NON-NLS-1$
			}
		}
		return ret;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public void setVal(Object newVal) {
		if (newVal == null) {
			return;
		}

		if (getParamType() == null || !Type.isScalarType(getParamType())) {
			throw new UnsupportedOperationException();
		}

		String pType = getParamType();

		// convert the value object to its string form
		String ret = null;

		if ("Bool".equals(pType)) { // if Boolean type //$NON-NLS-1$
			ret = String.valueOf(((Boolean) newVal).booleanValue());
		} else if ("Int".equals(pType)) { // if Integer type //$NON-NLS-1$
			ret = String.valueOf((Number) newVal);
		} else if ("Char".equals(pType)) { // if Character type //$NON-NLS-1$
			ret = "" + ((Character) newVal).charValue(); //$NON-NLS-1$
		} else if ("Short".equals(pType)) { // if Short type //$NON-NLS-1$
			ret = String.valueOf(((Short) newVal).shortValue());
		} else if ("Double".equals(pType)) { // if Double type //$NON-NLS-1$
			ret = String.valueOf(((Double) newVal).doubleValue());
		} else if ("Byte".equals(pType)) { // if Byte type //$NON-NLS-1$
			ret = String.valueOf(((Byte) newVal).byteValue());
		} else if ("Long".equals(pType)) { // if Long type //$NON-NLS-1$
			ret = String.valueOf(((Long) newVal).longValue());
		} else if ("Float".equals(pType)) { // if Float type //$NON-NLS-1$
			ret = String.valueOf((Number) newVal);
		} else if ("String".equals(pType)) { // if String type //$NON-NLS-1$
			ret = (String) newVal;
		} else if ("LocalizedString".equals(pType)) { // if LocalizedString type //$NON-NLS-1$
			ret = (String) newVal;
		} else if ("Image".equals(pType)) { // if Image type //$NON-NLS-1$
			ret = (String) newVal;
		} else if ("Date".equals(pType)) { // if Date type //$NON-NLS-1$
			ret = String.valueOf(((Long) newVal).longValue());
		} else if ("Color".equals(pType)) { // if Color type //$NON-NLS-1$
			ret = (String) newVal;
		} else if ("Void".equals(pType)) { // if Void type //$NON-NLS-1$
			ret = (String) newVal;
		} else if (Type.isArray(pType)) { // if array type
			ret = (String) newVal;
		} else if (Type.isExtendedType(pType)) { // if extended type
			ret = (String) newVal;
		}

		setStrVal(ret);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	public String getStrVal() {
		return strVal;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setStrVal(String newStrVal) {
		String oldStrVal = strVal;
		strVal = newStrVal;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldStrVal, strVal));
	}

	/**
	 * @generated NOT
	 */
	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}

	/**
	 * @generated NOT
	 */
	public void dataSourcesToDisplay() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Called when text is modified. Offset and length must be
	 * relative to the text.
	 * @param attr
	 * @param text
	 * @param newString
	 * @param oldString
	 * @param modOffset
	 */
	public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
		if(text != null && text.length() > 0) {
			int length = (newString == null ? 0 : newString.length());

			String prefix = text.substring(0, modOffset);
			String suffix = text.substring(modOffset + length);

			String oldText = prefix + (oldString == null ? "" : oldString) + suffix;
			int diffUI = text.length() - oldText.length();
			int diff = diffUI;

			// update CorrelationHarvester
			for (int i = 0; i < getDataSources().size(); i++) {
				DataSource ds = getDataSources().get(i);

				if(ds instanceof CorrelationHarvester) {
					CorrelationHarvester ch = (CorrelationHarvester) ds;

					if(ch.getHarvestedAttribute().equals(attr))
						ch.modifyText(modOffset, diff, diffUI);
				}
			}

			// update Substituters
			for (int i = 0; i < getSubstituters().size(); i++) {
				Substituter sub = getSubstituters().get(i);

				if(sub.getSubstitutedAttribute().equals(attr))
					sub.modifyText(modOffset, diff, diffUI);
			}
		}
	}

	public String getAttributeValue(String attribute) {
		return getStrVal(); // the attribute name is ignored
	}

	public String getCharset(String attribute) {
		return null; // not a text attribute
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return ((InternalEList<?>) getDataSources()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList<?>) getSubstituters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getDataSources();
			case 6:
				return getSubstituters();
			case 7:
				return getIdentifier();
			case 8:
				return getParamType();
			case 9:
				return getJavaClassName();
			case 10:
				return getVal();
			case 11:
				return getStrVal();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				getDataSources().clear();
				getDataSources().addAll((Collection<? extends DataSource>) newValue);
				return;
			case 6:
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>) newValue);
				return;
			case 7:
				setIdentifier((String) newValue);
				return;
			case 8:
				setParamType((String) newValue);
				return;
			case 9:
				setJavaClassName((String) newValue);
				return;
			case 10:
				setVal(newValue);
				return;
			case 11:
				setStrVal((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				getDataSources().clear();
				return;
			case 6:
				getSubstituters().clear();
				return;
			case 7:
				setIdentifier(IDENTIFIER_EDEFAULT);
				return;
			case 8:
				setParamType(PARAM_TYPE_EDEFAULT);
				return;
			case 9:
				setJavaClassName(JAVA_CLASS_NAME_EDEFAULT);
				return;
			case 10:
				setStrVal(STR_VAL_EDEFAULT);
				return;
			case 11:
				setStrVal(STR_VAL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return dataSources != null && !dataSources.isEmpty();
			case 6:
				return substituters != null && !substituters.isEmpty();
			case 7:
				return IDENTIFIER_EDEFAULT == null ? identifier != null : !IDENTIFIER_EDEFAULT.equals(identifier);
			case 8:
				return PARAM_TYPE_EDEFAULT == null ? paramType != null : !PARAM_TYPE_EDEFAULT.equals(paramType);
			case 9:
				return JAVA_CLASS_NAME_EDEFAULT == null ? javaClassName != null : !JAVA_CLASS_NAME_EDEFAULT.equals(javaClassName);
			case 10:
				return VAL_EDEFAULT == null ? getVal() != null : !VAL_EDEFAULT.equals(getVal());
			case 11:
				return STR_VAL_EDEFAULT == null ? strVal != null : !STR_VAL_EDEFAULT.equals(strVal);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == CBAttribute.class) {
			switch (derivedFeatureID) {
				default :
					return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (derivedFeatureID) {
				default :
					return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (derivedFeatureID) {
				default :
					return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (derivedFeatureID) {
				case 5:
					return 0;
				default :
					return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case 6:
					return 0;
				default :
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == CBAttribute.class) {
			switch (baseFeatureID) {
				default :
					return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (baseFeatureID) {
				default :
					return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (baseFeatureID) {
				default :
					return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (baseFeatureID) {
				case 0:
					return 5;
				default :
					return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0:
					return 6;
				default :
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (identifier: ");
		result.append(identifier);
		result.append(", paramType: ");
		result.append(paramType);
		result.append(", javaClassName: ");
		result.append(javaClassName);
		result.append(", strVal: ");
		result.append(strVal);
		result.append(')');
		return result.toString();
	}

	@Override
	public TestParameter doClone() {
		TestParameterImpl clone = (TestParameterImpl) super.doClone();
		clone.identifier = identifier;
		clone.javaClassName = javaClassName;
		clone.paramType = paramType;
		clone.strVal = strVal;
		return clone;
	}
} //TestParameterImpl
