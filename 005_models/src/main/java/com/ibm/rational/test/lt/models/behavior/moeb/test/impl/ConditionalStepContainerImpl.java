/*
 * Implements a conditional block of steps and answers EMF's reflective calls by feature ID. One
 * steps list serves two features, CBElementHost's elements and the block's own steps, so reads,
 * writes and inverse removes of either reach the same list, while eIsSet reports only the steps
 * feature as set. setExpression and basicSetExpression together keep the expression's container
 * link and the change notifications in step. Editing the block's text is not supported.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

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
 * Steps run when a condition holds: the steps (feature 21, also the host's elements, 19), the
 * substituters (20), the condition's name (22) and its expression (23, contained).
 */
public class ConditionalStepContainerImpl extends TestStepImpl implements ConditionalStepContainer {

	/**
	 * Both lists are created on first access. Each passes its feature ID to its containment list,
	 * and EMF hands that ID back to eInverseRemove when an element leaves the list.
	 */
	protected EList<Substituter> substituters;
	protected EList<CBActionElement> steps;
	/**
	 * With a null default, eIsSet(22) is false and toString prints null until a name is set.
	 */
	protected static final String CONDITION_NAME_EDEFAULT = null;
	protected String conditionName = CONDITION_NAME_EDEFAULT;
	/**
	 * This block contains the expression; change it only through setExpression or
	 * basicSetExpression so the container link stays right.
	 */
	protected TestExpression expression;

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.CONDITIONAL_STEP_CONTAINER;
	}

	/** The host's elements are the steps. */
	public EList<CBActionElement> getElements() {
		// There is no list of its own here: an element added through features 19 or 21 shows in
		// both.
		return getSteps();
	}

	public EList<Substituter> getSubstituters() {
		if (substituters == null) {
			// The list is built on first access, so an unused block holds no list; the 20 must
			// match the case in eInverseRemove.
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 20);
		}
		return substituters;
	}

	public EList<CBActionElement> getSteps() {
		if (steps == null) {
			// The list is built on first access; the 21 must match the case in eInverseRemove,
			// which also routes 19 here.
			steps = new EObjectContainmentEList<CBActionElement>(CBActionElement.class, this, 21);
		}
		return steps;
	}

	public boolean isControlBlock() {
		// Returns true for every instance of this class.
		return true;
	}

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String newConditionName) {
		// Sends a notification with feature 22 whenever someone is listening, even when the name
		// does not change.
		String oldConditionName = conditionName;
		conditionName = newConditionName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldConditionName, conditionName));
	}

	public TestExpression getExpression() {
		return expression;
	}

	/**
	 * Sets the field without touching the expression's container link, so a direct caller must fix
	 * that link and dispatch the returned chain. The SET notification is added to msgs, or starts
	 * the chain when msgs is null.
	 */
	public NotificationChain basicSetExpression(TestExpression newExpression, NotificationChain msgs) {
		TestExpression oldExpression = expression;
		expression = newExpression;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 23, oldExpression, newExpression);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setExpression(TestExpression newExpression) {
		// The compare is by identity: passing the current expression skips the container work and
		// sends only a SET whose old and new values are equal.
		if (newExpression != expression) {
			NotificationChain msgs = null;
			// The old expression is detached before the new one is attached;
			// EOPPOSITE_FEATURE_BASE - 23 names a containment with no explicit opposite, and all
			// notifications gather in one chain.
			if (expression != null)
				msgs = ((InternalEObject) expression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 23, null, msgs);
			if (newExpression != null)
				msgs = ((InternalEObject) newExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 23, null, msgs);
			msgs = basicSetExpression(newExpression, msgs);
			// The chain is dispatched once, after the field already holds the new expression.
			if (msgs != null) msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, newExpression, newExpression));
	}

	/** The container's own text holds no substituted data. */
	public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
		// Any call throws, whatever the arguments.
		throw new UnsupportedOperationException();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// EMF calls this when a contained object moves elsewhere. Both 19 and 21 take the element
		// out of the shared steps list, and 23 clears the field without calling back into the
		// expression.
		switch (featureID) {
			case 19:
			case 21:
				return ((InternalEList<?>) getSteps()).basicRemove(otherEnd, msgs);
			case 20:
				return ((InternalEList<?>) getSubstituters()).basicRemove(otherEnd, msgs);
			case 23:
				return basicSetExpression(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Features 19 and 21 return the same list object; resolve and coreType matter only for IDs
		// passed to the superclass.
		switch (featureID) {
			case 19:
				return getElements();
			case 20:
				return getSubstituters();
			case 21:
				return getSteps();
			case 22:
				return getConditionName();
			case 23:
				return getExpression();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// A list is replaced by clearing it and then adding every element of the collection; a
		// value that is not a collection throws ClassCastException. Setting 19 replaces the steps.
		switch (featureID) {
			case 19:
			case 21:
				getSteps().clear();
				getSteps().addAll((Collection<? extends CBActionElement>) newValue);
				return;
			case 20:
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>) newValue);
				return;
			case 22:
				setConditionName((String) newValue);
				return;
			case 23:
				setExpression((TestExpression) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Both 19 and 21 empty the steps; 23 goes through setExpression, so the old expression's
		// container link is cleared too.
		switch (featureID) {
			case 19:
			case 21:
				getSteps().clear();
				return;
			case 20:
				getSubstituters().clear();
				return;
			case 22:
				setConditionName(CONDITION_NAME_EDEFAULT);
				return;
			case 23:
				setExpression((TestExpression) null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			// The alias 19 always reads as unset, so only 21 reports the steps; an empty list and
			// a list never created both count as unset.
			case 19:
				return false;
			case 20:
				return substituters != null && !substituters.isEmpty();
			case 21:
				return steps != null && !steps.isEmpty();
			case 22:
				return conditionName != null;
			case 23:
				return expression != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps the block's IDs to each mixin interface's own numbering. For example, (19,
		// CBElementHost) gives 0 and (21, CBElementHost) gives -1; any other class goes to the
		// superclass.
		if (baseClass == CBElementHost.class)
			return derivedFeatureID == 19 ? 0 : -1;
		if (baseClass == SubstituterHost.class)
			return derivedFeatureID == 20 ? 0 : -1;
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// This is the reverse mapping: (0, SubstituterHost) gives 20, and any other base ID gives
		// -1.
		if (baseClass == CBElementHost.class)
			return baseFeatureID == 0 ? 19 : -1;
		if (baseClass == SubstituterHost.class)
			return baseFeatureID == 0 ? 20 : -1;
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass's form, without the condition name.
		if (eIsProxy())
			return super.toString();
		return super.toString() + " (conditionName: " + conditionName + ')'; //$NON-NLS-1$
	}
}
