/*
 * Conditional block node that owns three children: a condition (ID 0), a false container (ID 1)
 * and a true container (ID 2). Each child is replaced through a set method that detaches the old
 * child, attaches the new one and then dispatches all notifications at once; the basicSet methods
 * only assign the field and queue a notification. The generic eGet, eSet, eUnset and eIsSet
 * methods route IDs 0 to 2 to these typed methods. The block reports itself as a control block and
 * passes removal processing on to its two containers.
 */
package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>LT If</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTIfImpl#getCondition <em>Condition</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTIfImpl#getFalseContainer <em>False Container</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.impl.LTIfImpl#getTrueContainer <em>True Container</em>}</li>
 * </ul>
 * </p>
 */
public class LTIfImpl extends LTBlockImpl implements LTIf {
	/**
	 * The cached value of the '{@link #getCondition() <em>Condition</em>}' containment reference.
	 * @see #getCondition()
	 */
	protected LTCondition condition = null;

	/**
	 * The cached value of the '{@link #getFalseContainer() <em>False Container</em>}' containment reference.
	 * @see #getFalseContainer()
	 */
	protected LTFalseContainer falseContainer = null;

	/**
	 * The cached value of the '{@link #getTrueContainer() <em>True Container</em>}' containment reference.
	 * @see #getTrueContainer()
	 */
	protected LTTrueContainer trueContainer = null;

	protected LTIfImpl() {
		super();
		// The default name is looked up through TestResourceUtil under the key If.Block rather
		// than written out here.
		setName(TestResourceUtil.getString("If.Block"));
	}

	protected EClass eStaticClass() {
		return CommonPackage.eINSTANCE.getLTIf();
	}

	public LTCondition getCondition() {
		return condition;
	}

	/**
	 * Assigns the field and queues a SET notification for feature 0 on msgs, or makes that
	 * notification the chain when msgs is null. It leaves the condition's container link alone, so
	 * any caller other than setCondition and eInverseRemove must keep both ends in step itself.
	 */
	public NotificationChain basicSetCondition(LTCondition newCondition, NotificationChain msgs) {
		LTCondition oldCondition = condition;
		condition = newCondition;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldCondition, newCondition);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setCondition(LTCondition newCondition) {
		// Identity check: setting the condition already held skips the relinking and only fires a
		// SET event with equal old and new values.
		if (newCondition != condition) {
			NotificationChain msgs = null;
			// The old condition is released before the new one is attached. EOPPOSITE_FEATURE_BASE
			// minus 0 is a negative ID that tells each child the change is to its container link.
			if (condition != null)
				msgs = ((InternalEObject)condition).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newCondition != null)
				msgs = ((InternalEObject)newCondition).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			msgs = basicSetCondition(newCondition, msgs);
			// There is one dispatch, after the field is assigned, so listeners receive the
			// release, attach and SET events only once all three steps are done.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newCondition, newCondition));
	}

	public LTFalseContainer getFalseContainer() {
		return falseContainer;
	}

	/**
	 * Same pattern as basicSetCondition, but for feature 1.
	 */
	public NotificationChain basicSetFalseContainer(LTFalseContainer newFalseContainer, NotificationChain msgs) {
		LTFalseContainer oldFalseContainer = falseContainer;
		falseContainer = newFalseContainer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldFalseContainer, newFalseContainer);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setFalseContainer(LTFalseContainer newFalseContainer) {
		if (newFalseContainer != falseContainer) {
			NotificationChain msgs = null;
			// The old false container is released, then the new one is attached, with the negative
			// ID EOPPOSITE_FEATURE_BASE minus 1 marking the container link.
			if (falseContainer != null)
				msgs = ((InternalEObject)falseContainer).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newFalseContainer != null)
				msgs = ((InternalEObject)newFalseContainer).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetFalseContainer(newFalseContainer, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newFalseContainer, newFalseContainer));
	}

	public LTTrueContainer getTrueContainer() {
		return trueContainer;
	}

	public NotificationChain basicSetTrueContainer(LTTrueContainer newTrueContainer, NotificationChain msgs) {
		LTTrueContainer oldTrueContainer = trueContainer;
		trueContainer = newTrueContainer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldTrueContainer, newTrueContainer);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTrueContainer(LTTrueContainer newTrueContainer) {
		if (newTrueContainer != trueContainer) {
			NotificationChain msgs = null;
			// Feature 2 follows the same order. For example, replacing container A with B first
			// releases A, then attaches B, then sends one batch holding whatever events A and B
			// raised plus this block's SET event from A to B.
			if (trueContainer != null)
				msgs = ((InternalEObject)trueContainer).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newTrueContainer != null)
				msgs = ((InternalEObject)newTrueContainer).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetTrueContainer(newTrueContainer, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newTrueContainer, newTrueContainer));
	}

	/**
	 * Reached from a child that is detaching itself. IDs 0, 1 and 2 clear the matching field
	 * without calling back, while a negative ID means this block's own container is releasing it.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					return basicSetCondition(null, msgs);
				case 1:
					return basicSetFalseContainer(null, msgs);
				case 2:
					return basicSetTrueContainer(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getCondition();
			case 1:
				return getFalseContainer();
			case 2:
				return getTrueContainer();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// A newValue of the wrong runtime type fails at the cast, before any field
				// changes.
				setCondition((LTCondition)newValue);
				return;
			case 1:
				setFalseContainer((LTFalseContainer)newValue);
				return;
			case 2:
				setTrueContainer((LTTrueContainer)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Unset goes through the full setters with null, so the old child is released and
				// listeners are told.
				setCondition((LTCondition)null);
				return;
			case 1:
				setFalseContainer((LTFalseContainer)null);
				return;
			case 2:
				setTrueContainer((LTTrueContainer)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// "Set" simply means non-null, because none of the children has a default.
				return condition != null;
			case 1:
				return falseContainer != null;
			case 2:
				return trueContainer != null;
		}
		return eDynamicIsSet(eFeature);
	}

	public boolean isControlBlock() {
		// Returns true unconditionally for every if block.
		return true;
	}

	public void processRemoval(LTTest parent) {
		// Removal work goes to the true container first, then to the false one, skipping either
		// when it is absent; the condition receives no call.
		if (getTrueContainer() != null)	trueContainer.processRemoval(parent);
		if (getFalseContainer() != null)	falseContainer.processRemoval(parent);
	}

} //LTIfImpl
