package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.impl.CBTransactionImpl;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Transaction</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTransactionImpl#isArmEnabled <em>Arm Enabled</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTransactionImpl#isAnyChildEnabled <em>Any Child Enabled</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class LTTransactionImpl extends CBTransactionImpl implements LTTransaction, CBAssetMigration {
	/**
	 * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isArmEnabled()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ARM_ENABLED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isArmEnabled()
	 * @generated
	 * @ordered
	 */
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;

	/**
	 * The default value of the '{@link #isAnyChildEnabled() <em>Any Child Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isAnyChildEnabled()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ANY_CHILD_ENABLED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isAnyChildEnabled() <em>Any Child Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isAnyChildEnabled()
	 * @generated
	 * @ordered
	 */
	protected boolean anyChildEnabled = ANY_CHILD_ENABLED_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected LTTransactionImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.LT_TRANSACTION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean isArmEnabled() {
		return armEnabled;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Sets whether ARM is enabled and applies the same value to the children.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setArmEnabled(boolean newArmEnabled) {
		boolean oldArmEnabled = armEnabled;
		armEnabled = newArmEnabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldArmEnabled, armEnabled));
		// Propagate the setting to the sub items
		LTTestUtil.armEnableChildren (this, newArmEnabled);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isAnyChildEnabled() {
		return anyChildEnabled;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setAnyChildEnabled(boolean newAnyChildEnabled) {
		boolean oldAnyChildEnabled = anyChildEnabled;
		anyChildEnabled = newAnyChildEnabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldAnyChildEnabled, anyChildEnabled));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public CBArmEnabled getArmEnabledAncestor() {
		return LTTestUtil.getArmEnabledAncestor (this);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean containsArmEnabled() {
		return LTTestUtil.containsArmEnabled (this);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return isArmEnabled() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return isAnyChildEnabled() ? Boolean.TRUE : Boolean.FALSE;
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
			case 5:
				setArmEnabled(((Boolean)newValue).booleanValue());
				return;
			case 6:
				setAnyChildEnabled(((Boolean)newValue).booleanValue());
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
			case 5:
				setArmEnabled(ARM_ENABLED_EDEFAULT);
				return;
			case 6:
				setAnyChildEnabled(ANY_CHILD_ENABLED_EDEFAULT);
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
			case 5:
				return armEnabled != ARM_ENABLED_EDEFAULT;
			case 6:
				return anyChildEnabled != ANY_CHILD_ENABLED_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String toModel(String fromDisplay){
		return LTTestUtil.convertToModel(fromDisplay, charset);
	};

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String toDisplay(String fromModel){
		return LTTestUtil.convertToDisplay(fromModel, charset);
	};
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass)
	{
		if (baseClass == LTArmEnabled.class)
		{
			switch (derivedFeatureID)
			{
				case 5: return 0;
				case 6: return 1;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass)
	{
		if (baseClass == LTArmEnabled.class)
		{
			switch (baseFeatureID)
			{
				case 0: return 5;
				case 1: return 6;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (armEnabled: ");
		result.append(armEnabled);
		result.append(", anyChildEnabled: ");
		result.append(anyChildEnabled);
		result.append(')');
		return result.toString();
	}
	
	public boolean isControlBlock() {
		return true;
	}

	public boolean canHostSyncPoints() {
		return true;
	}

	public List getSyncPoints() {
		return BehaviorUtil.getElementsOfType(this, CBSyncPoint.class);
	}

	// replaces this transaction in its parent with a CBTransaction carrying
	// over the name, settings, children, sync points and requirement target
	public void migrate(CBVersion vers) {
		CBTransaction trans = BehaviorFactory.eINSTANCE.createCBTransaction();
		try {
			trans.setName(getName());
		} catch(Exception e) {
			trans.setName("trans"); //$NON-NLS-1$
		}
		
		trans.setArmEnabled(isArmEnabled());
		trans.setAnyChildEnabled(isAnyChildEnabled());
		CBElementHost parent = (CBElementHost) getParent();

		int index = parent.getElements().indexOf(this);
		parent.getElements().add(index, trans);

		// have to move the sub-actions/controls from this transaction to the new
		// transaction
		int i = 0;
		while (getElements().size() != 0) {
			CBActionElement elem = getElements().get(0); 
			elem.move(trans, i++);
		}

		trans.getSyncPoints().addAll(getSyncPoints());
		
		// clone the requirement target
		if(getCBRequirementTarget() != null)
			trans.setCBRequirementTarget( (CBRequirementTarget)getCBRequirementTarget().doClone() );

		parent.getElements().remove(this);
	}

	public boolean needMigration(CBVersion vers) {
		return true;
}

} //LTTransactionImpl
