package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;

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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Rule File Options</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.RuleFileOptionsImpl#getRuleFileNames <em>Rule File Names</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.RuleFileOptionsImpl#isCleanDC <em>Clean DC</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.RuleFileOptionsImpl#isAutoDC <em>Auto DC</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.RuleFileOptionsImpl#isDoRuleDC <em>Do Rule DC</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.RuleFileOptionsImpl#getLogLevel <em>Log Level</em>}</li>
 * </ul>
 *
 * @generated
 */
public class RuleFileOptionsImpl extends LTOptionsImpl implements RuleFileOptions {
	/**
	 * The cached value of the '{@link #getRuleFileNames() <em>Rule File Names</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRuleFileNames()
	 * @generated
	 * @ordered
	 */
	protected EList<CBValueString> ruleFileNames;

	/**
	 * The default value of the '{@link #isCleanDC() <em>Clean DC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isCleanDC()
	 * @generated
	 * @ordered
	 */
	protected static final boolean CLEAN_DC_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isCleanDC() <em>Clean DC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isCleanDC()
	 * @generated
	 * @ordered
	 */
	protected boolean cleanDC = CLEAN_DC_EDEFAULT;

	/**
	 * The default value of the '{@link #isAutoDC() <em>Auto DC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isAutoDC()
	 * @generated
	 * @ordered
	 */
	protected static final boolean AUTO_DC_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isAutoDC() <em>Auto DC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isAutoDC()
	 * @generated
	 * @ordered
	 */
	protected boolean autoDC = AUTO_DC_EDEFAULT;

	/**
	 * The default value of the '{@link #isDoRuleDC() <em>Do Rule DC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDoRuleDC()
	 * @generated
	 * @ordered
	 */
	protected static final boolean DO_RULE_DC_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDoRuleDC() <em>Do Rule DC</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDoRuleDC()
	 * @generated
	 * @ordered
	 */
	protected boolean doRuleDC = DO_RULE_DC_EDEFAULT;

	/**
	 * The default value of the '{@link #getLogLevel() <em>Log Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLogLevel()
	 * @generated
	 * @ordered
	 */
	protected static final int LOG_LEVEL_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getLogLevel() <em>Log Level</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLogLevel()
	 * @generated
	 * @ordered
	 */
	protected int logLevel = LOG_LEVEL_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * Constructor method
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected RuleFileOptionsImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the static definition of the class
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eStaticClass()
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.RULE_FILE_OPTIONS;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Lazily creates the containment list of the rule file names
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<CBValueString> getRuleFileNames() {
		if (ruleFileNames == null) {
			ruleFileNames = new EObjectContainmentEList<CBValueString>(CBValueString.class, this, 5);
		}
		return ruleFileNames;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the value of clean DC option
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isCleanDC() {
		return cleanDC;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Set the clean DC option
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCleanDC(boolean newCleanDC) {
		boolean oldCleanDC = cleanDC;
		cleanDC = newCleanDC;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldCleanDC, cleanDC));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the value of the auto DC option
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isAutoDC() {
		return autoDC;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the value of the auto DC option
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAutoDC(boolean newAutoDC) {
		boolean oldAutoDC = autoDC;
		autoDC = newAutoDC;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldAutoDC, autoDC));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the do rule DC option
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isDoRuleDC() {
		return doRuleDC;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the value of the do rule DC option
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setDoRuleDC(boolean newDoRuleDC) {
		boolean oldDoRuleDC = doRuleDC;
		doRuleDC = newDoRuleDC;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldDoRuleDC, doRuleDC));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the log level
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getLogLevel() {
		return logLevel;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets the log level
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLogLevel(int newLogLevel) {
		int oldLogLevel = logLevel;
		logLevel = newLogLevel;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldLogLevel, logLevel));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Inverse remove feature implementation
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return ((InternalEList<?>)getRuleFileNames()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Generic eGet model implementation
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getRuleFileNames();
			case 6:
				return isCleanDC();
			case 7:
				return isAutoDC();
			case 8:
				return isDoRuleDC();
			case 9:
				return getLogLevel();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Generic eSet model implementation
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				getRuleFileNames().clear();
				getRuleFileNames().addAll((Collection<? extends CBValueString>)newValue);
				return;
			case 6:
				setCleanDC((Boolean)newValue);
				return;
			case 7:
				setAutoDC((Boolean)newValue);
				return;
			case 8:
				setDoRuleDC((Boolean)newValue);
				return;
			case 9:
				setLogLevel((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Generic eUnset model implementation
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				getRuleFileNames().clear();
				return;
			case 6:
				setCleanDC(CLEAN_DC_EDEFAULT);
				return;
			case 7:
				setAutoDC(AUTO_DC_EDEFAULT);
				return;
			case 8:
				setDoRuleDC(DO_RULE_DC_EDEFAULT);
				return;
			case 9:
				setLogLevel(LOG_LEVEL_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Generic eIsSet model implementation
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return ruleFileNames != null && !ruleFileNames.isEmpty();
			case 6:
				return cleanDC != CLEAN_DC_EDEFAULT;
			case 7:
				return autoDC != AUTO_DC_EDEFAULT;
			case 8:
				return doRuleDC != DO_RULE_DC_EDEFAULT;
			case 9:
				return logLevel != LOG_LEVEL_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Adds information to the standard method implementation
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (cleanDC: ");
		result.append(cleanDC);
		result.append(", autoDC: ");
		result.append(autoDC);
		result.append(", doRuleDC: ");
		result.append(doRuleDC);
		result.append(", logLevel: ");
		result.append(logLevel);
		result.append(')');
		return result.toString();
	}

} //RuleFileOptionsImpl
