package com.ibm.rational.test.lt.models.behavior.security.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.security.SmartCard;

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
 * <!-- begin-user-doc --> An implementation of the model object
 * '<em><b>Smart Card</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.SmartCardImpl#getSubstituters
 * <em>Substituters</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.SmartCardImpl#getPin
 * <em>Pin</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.SmartCardImpl#getAlias
 * <em>Alias</em>}</li>
 * </ul>
 * 
 * @generated
 */
public class SmartCardImpl extends LTBlockImpl implements SmartCard {

	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getSubstituters()
	 * @generated
	 * @ordered
	 */
	protected EList<Substituter> substituters;

	/**
	 * The default value of the '{@link #getPin() <em>Pin</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getPin()
	 * @generated
	 * @ordered
	 */
	protected static final String PIN_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPin() <em>Pin</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @see #getPin()
	 * @generated
	 * @ordered
	 */
	protected String pin = PIN_EDEFAULT;

	/**
	 * The default value of the '{@link #getAlias() <em>Alias</em>}' attribute. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @see #getAlias()
	 * @generated
	 * @ordered
	 */
	protected static final String ALIAS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAlias() <em>Alias</em>}' attribute. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @see #getAlias()
	 * @generated
	 * @ordered
	 */
	protected String alias = ALIAS_EDEFAULT;

	protected SmartCardImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SecurityPackage.Literals.SMART_CARD;
	}

	// feature IDs: 5 = substituters, 6 = pin, 7 = alias
	@Override
	public EList<Substituter> getSubstituters() {
		if (substituters == null) {
			substituters = new EObjectContainmentEList<Substituter> (Substituter.class, this,
					5);
		}
		return substituters;
	}

	@Override
	public String getPin() {
		return pin;
	}

	@Override
	public void setPin(String newPin) {
		String oldPin = pin;
		pin = newPin;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET,
				6, oldPin, pin));
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public void setAlias(String newAlias) {
		String oldAlias = alias;
		alias = newAlias;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET,
				7, oldAlias, alias));
	}

	public String getAttributeValue(String attribute) {
		throw new UnsupportedOperationException();
	}

	public String getCharset(String attribute) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void modifyText(String attr, String text, String newString, String oldString,
			int modOffset) {
		throw new UnsupportedOperationException();
	}

	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getSubstituters();
			case 6:
				return getPin();
			case 7:
				return getAlias();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			getSubstituters().clear();
			getSubstituters().addAll((Collection<? extends Substituter>)newValue);
			return;
		case 6:
			setPin((String)newValue);
			return;
		case 7:
			setAlias((String)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				getSubstituters().clear();
				return;
			case 6:
				setPin(PIN_EDEFAULT);
				return;
			case 7:
				setAlias(ALIAS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return substituters != null && !substituters.isEmpty();
			case 6:
				return PIN_EDEFAULT == null ? pin != null : !PIN_EDEFAULT.equals(pin);
			case 7:
				return ALIAS_EDEFAULT == null ? alias != null : !ALIAS_EDEFAULT.equals(alias);
		}
		return super.eIsSet(featureID);
	}

	// maps this class's substituters feature (5) to the SubstituterHost feature (0)
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == CBAttribute.class) {
			switch (derivedFeatureID) {
				default:
					return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (derivedFeatureID) {
				default:
					return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (derivedFeatureID) {
				default:
					return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case 5:
					return 0;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == CBAttribute.class) {
			switch (baseFeatureID) {
				default:
					return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (baseFeatureID) {
				default:
					return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (baseFeatureID) {
				default:
					return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0:
					return 5;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (pin: ");
		result.append(pin);
		result.append(", alias: ");
		result.append(alias);
		result.append(')');
		return result.toString();
	}

} // SmartCardImpl
