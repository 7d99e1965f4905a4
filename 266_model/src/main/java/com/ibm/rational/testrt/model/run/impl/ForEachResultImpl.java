/*
 * Records the result of one loop iteration: an optional iteration number, a status that defaults
 * to OK, and two non-containment lists referring to check block results and stub behavior results.
 * Attribute setters notify listeners only when eNotificationRequired is true. The lists are built
 * lazily in their getters. The reflective eGet, eSet, eUnset and eIsSet methods dispatch
 * RunPackage feature IDs to these accessors and pass any other ID to EObjectImpl.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * An implementation of the model object '<em><b>For Each Result</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.ForEachResultImpl#getIteration <em>Iteration</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.ForEachResultImpl#getStatus <em>Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.ForEachResultImpl#getCheckBlocks <em>Check Blocks</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.ForEachResultImpl#getStubBehaviorResult <em>Stub Behavior Result</em>}</li>
 * </ul>
 */
public class ForEachResultImpl extends EObjectImpl implements ForEachResult {
	/**
	 * The default value of the '{@link #getIteration() <em>Iteration</em>}' attribute.
	 * @see #getIteration()
	 */
	protected static final Integer ITERATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIteration() <em>Iteration</em>}' attribute.
	 * @see #getIteration()
	 */
	protected Integer iteration = ITERATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * @see #getStatus()
	 */
	protected static final CheckStatus STATUS_EDEFAULT = CheckStatus.OK;

	/**
	 * The cached value of the '{@link #getStatus() <em>Status</em>}' attribute.
	 * @see #getStatus()
	 */
	protected CheckStatus status = STATUS_EDEFAULT;

	/**
	 * The cached value of the '{@link #getCheckBlocks() <em>Check Blocks</em>}' reference list.
	 * @see #getCheckBlocks()
	 */
	protected EList<CheckBlockResult> checkBlocks;

	/**
	 * The cached value of the '{@link #getStubBehaviorResult() <em>Stub Behavior Result</em>}' reference list.
	 * @see #getStubBehaviorResult()
	 */
	protected EList<StubBehaviorResult> stubBehaviorResult;

	protected ForEachResultImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.FOR_EACH_RESULT;
	}

	public Integer getIteration() {
		return iteration;
	}

	/**
	 * The old value is kept so that the SET notification reports the change. null is allowed and
	 * is also the default.
	 */
	public void setIteration(Integer newIteration) {
		Integer oldIteration = iteration;
		iteration = newIteration;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.FOR_EACH_RESULT__ITERATION, oldIteration,
					iteration));
	}

	public CheckStatus getStatus() {
		return status;
	}

	/**
	 * null is stored as OK, so getStatus never returns null. For example, setStatus(null) on a
	 * fresh object leaves status == OK and sends the notification with OK as both the old and the
	 * new value.
	 */
	public void setStatus(CheckStatus newStatus) {
		CheckStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.FOR_EACH_RESULT__STATUS, oldStatus, status));
	}

	/**
	 * The list is created on first use. It refers to CheckBlockResult objects without owning them
	 * and resolves proxies when elements are read.
	 */
	public EList<CheckBlockResult> getCheckBlocks() {
		if(checkBlocks == null) {
			checkBlocks = new EObjectResolvingEList<CheckBlockResult>(
					CheckBlockResult.class, this,
					RunPackage.FOR_EACH_RESULT__CHECK_BLOCKS);
		}
		return checkBlocks;
	}

	/**
	 * This uses the same lazy, non-owning, proxy-resolving list as getCheckBlocks, but for
	 * StubBehaviorResult elements.
	 */
	public EList<StubBehaviorResult> getStubBehaviorResult() {
		if(stubBehaviorResult == null) {
			stubBehaviorResult = new EObjectResolvingEList<StubBehaviorResult>(
					StubBehaviorResult.class, this,
					RunPackage.FOR_EACH_RESULT__STUB_BEHAVIOR_RESULT);
		}
		return stubBehaviorResult;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch(featureID) {
			case RunPackage.FOR_EACH_RESULT__ITERATION:
				return getIteration();
			case RunPackage.FOR_EACH_RESULT__STATUS:
				return getStatus();
			// The live lists are returned, not copies, so callers that change them change this
			// object.
			case RunPackage.FOR_EACH_RESULT__CHECK_BLOCKS:
				return getCheckBlocks();
			case RunPackage.FOR_EACH_RESULT__STUB_BEHAVIOR_RESULT:
				return getStubBehaviorResult();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The unchecked casts assume that a list feature's newValue is a Collection of the right
	 * element type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch(featureID) {
			case RunPackage.FOR_EACH_RESULT__ITERATION:
				setIteration((Integer)newValue);
				return;
			case RunPackage.FOR_EACH_RESULT__STATUS:
				setStatus((CheckStatus)newValue);
				return;
			// Replacement is done as clear followed by addAll. A bad newValue fails only after the
			// old contents have already been removed.
			case RunPackage.FOR_EACH_RESULT__CHECK_BLOCKS:
				getCheckBlocks().clear();
				getCheckBlocks().addAll(
						(Collection<? extends CheckBlockResult>)newValue);
				return;
			case RunPackage.FOR_EACH_RESULT__STUB_BEHAVIOR_RESULT:
				getStubBehaviorResult().clear();
				getStubBehaviorResult().addAll(
						(Collection<? extends StubBehaviorResult>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch(featureID) {
			case RunPackage.FOR_EACH_RESULT__ITERATION:
				setIteration(ITERATION_EDEFAULT);
				return;
			case RunPackage.FOR_EACH_RESULT__STATUS:
				setStatus(STATUS_EDEFAULT);
				return;
			// Unsetting empties the list but keeps it, which eIsSet then treats as unset.
			case RunPackage.FOR_EACH_RESULT__CHECK_BLOCKS:
				getCheckBlocks().clear();
				return;
			case RunPackage.FOR_EACH_RESULT__STUB_BEHAVIOR_RESULT:
				getStubBehaviorResult().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch(featureID) {
			// The default is null, so any non-null iteration, including 0, counts as set.
			case RunPackage.FOR_EACH_RESULT__ITERATION:
				return ITERATION_EDEFAULT == null ? iteration != null
						: !ITERATION_EDEFAULT.equals(iteration);
			// The comparison is by identity with OK, so a status explicitly set to OK reads as
			// unset.
			case RunPackage.FOR_EACH_RESULT__STATUS:
				return status != STATUS_EDEFAULT;
			// A list that was never created or is empty reports unset, and the check does not
			// create it.
			case RunPackage.FOR_EACH_RESULT__CHECK_BLOCKS:
				return checkBlocks != null && !checkBlocks.isEmpty();
			case RunPackage.FOR_EACH_RESULT__STUB_BEHAVIOR_RESULT:
				return stubBehaviorResult != null
						&& !stubBehaviorResult.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if(eIsProxy())
			return super.toString();

		// Only iteration and status are appended after EObjectImpl's text. The two lists are not
		// printed.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (iteration: ");
		result.append(iteration);
		result.append(", status: ");
		result.append(status);
		result.append(')');
		return result.toString();
	}

} // ForEachResultImpl
