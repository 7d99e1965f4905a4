package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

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
 * 
 * <!-- begin-user-doc --> An implementation of the model object ' <em><b>Data Transform Options</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.DataTransformOptionsImpl#isApplyDataTransform <em>Apply Data Transform</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.DataTransformOptionsImpl#isRemoveDataTransform <em>Remove Data Transform</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.DataTransformOptionsImpl#getDataTransformIds <em>Data Transform Ids</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.DataTransformOptionsImpl#isDoImpliedRules <em>Do Implied Rules</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DataTransformOptionsImpl extends LTOptionsImpl implements DataTransformOptions {
	/**
	 * The default value of the '{@link #isApplyDataTransform() <em>Apply Data Transform</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isApplyDataTransform()
	 * @generated
	 * @ordered
	 */
	protected static final boolean APPLY_DATA_TRANSFORM_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isApplyDataTransform() <em>Apply Data Transform</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isApplyDataTransform()
	 * @generated
	 * @ordered
	 */
	protected boolean applyDataTransform = APPLY_DATA_TRANSFORM_EDEFAULT;

	/**
	 * The default value of the '{@link #isRemoveDataTransform() <em>Remove Data Transform</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isRemoveDataTransform()
	 * @generated
	 * @ordered
	 */
	protected static final boolean REMOVE_DATA_TRANSFORM_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isRemoveDataTransform() <em>Remove Data Transform</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isRemoveDataTransform()
	 * @generated
	 * @ordered
	 */
	protected boolean removeDataTransform = REMOVE_DATA_TRANSFORM_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDataTransformIds() <em>Data Transform Ids</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataTransformIds()
	 * @generated
	 * @ordered
	 */
	protected EList<CBValueString> dataTransformIds;

	/**
	 * The default value of the '{@link #isDoImpliedRules() <em>Do Implied Rules</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDoImpliedRules()
	 * @generated
	 * @ordered
	 */
	protected static final boolean DO_IMPLIED_RULES_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDoImpliedRules() <em>Do Implied Rules</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDoImpliedRules()
	 * @generated
	 * @ordered
	 */
	protected boolean doImpliedRules = DO_IMPLIED_RULES_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * Constructor
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected DataTransformOptionsImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.DATA_TRANSFORM_OPTIONS;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isApplyDataTransform() {
		return applyDataTransform;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setApplyDataTransform(boolean newApplyDataTransform) {
		boolean oldApplyDataTransform = applyDataTransform;
		applyDataTransform = newApplyDataTransform;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldApplyDataTransform, applyDataTransform));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isRemoveDataTransform() {
		return removeDataTransform;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRemoveDataTransform(boolean newRemoveDataTransform) {
		boolean oldRemoveDataTransform = removeDataTransform;
		removeDataTransform = newRemoveDataTransform;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldRemoveDataTransform, removeDataTransform));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<CBValueString> getDataTransformIds() {
		if (dataTransformIds == null) {
			dataTransformIds = new EObjectContainmentEList<CBValueString>(CBValueString.class, this, 7);
		}
		return dataTransformIds;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isDoImpliedRules() {
		return doImpliedRules;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDoImpliedRules(boolean newDoImpliedRules) {
		boolean oldDoImpliedRules = doImpliedRules;
		doImpliedRules = newDoImpliedRules;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldDoImpliedRules, doImpliedRules));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 7 :
				return ((InternalEList<?>) getDataTransformIds()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5 :
				return isApplyDataTransform();
			case 6 :
				return isRemoveDataTransform();
			case 7 :
				return getDataTransformIds();
			case 8 :
				return isDoImpliedRules();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5 :
				setApplyDataTransform((Boolean) newValue);
				return;
			case 6 :
				setRemoveDataTransform((Boolean) newValue);
				return;
			case 7 :
				getDataTransformIds().clear();
				getDataTransformIds().addAll((Collection<? extends CBValueString>) newValue);
				return;
			case 8 :
				setDoImpliedRules((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5 :
				setApplyDataTransform(APPLY_DATA_TRANSFORM_EDEFAULT);
				return;
			case 6 :
				setRemoveDataTransform(REMOVE_DATA_TRANSFORM_EDEFAULT);
				return;
			case 7 :
				getDataTransformIds().clear();
				return;
			case 8 :
				setDoImpliedRules(DO_IMPLIED_RULES_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5 :
				return applyDataTransform != APPLY_DATA_TRANSFORM_EDEFAULT;
			case 6 :
				return removeDataTransform != REMOVE_DATA_TRANSFORM_EDEFAULT;
			case 7 :
				return dataTransformIds != null && !dataTransformIds.isEmpty();
			case 8 :
				return doImpliedRules != DO_IMPLIED_RULES_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (applyDataTransform: ");
		result.append(applyDataTransform);
		result.append(", removeDataTransform: ");
		result.append(removeDataTransform);
		result.append(", doImpliedRules: ");
		result.append(doImpliedRules);
		result.append(')');
		return result.toString();
	}

} // DataTransformOptionsImpl
