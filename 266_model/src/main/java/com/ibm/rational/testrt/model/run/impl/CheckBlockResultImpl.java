/*
 * Stores the outcome of one check block: its id, name and status, a map of tested variables whose
 * entries it owns, and a plain reference list of variable results. Each attribute setter fires an
 * EMF SET notification, and only when adapters are listening. The two collections are created
 * lazily on first access. The reflective eGet, eSet, eUnset and eIsSet methods route each
 * RunPackage feature ID to those accessors; any ID not handled here goes to EObjectImpl.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.RunPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Check Block Result</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.CheckBlockResultImpl#getCheckBlockId <em>Check Block Id</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.CheckBlockResultImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.CheckBlockResultImpl#getStatus <em>Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.CheckBlockResultImpl#getTestedVariables <em>Tested Variables</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.CheckBlockResultImpl#getVariableResults <em>Variable Results</em>}</li>
 * </ul>
 */
public class CheckBlockResultImpl extends EObjectImpl implements
		CheckBlockResult {
	/**
	 * The default value of the '{@link #getCheckBlockId() <em>Check Block Id</em>}' attribute.
	 * @see #getCheckBlockId()
	 */
	protected static final String CHECK_BLOCK_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCheckBlockId() <em>Check Block Id</em>}' attribute.
	 * @see #getCheckBlockId()
	 */
	protected String checkBlockId = CHECK_BLOCK_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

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
	 * The cached value of the '{@link #getTestedVariables() <em>Tested Variables</em>}' map.
	 * @see #getTestedVariables()
	 */
	protected EMap<String,AbstractVariableResult> testedVariables;

	/**
	 * The cached value of the '{@link #getVariableResults() <em>Variable Results</em>}' reference list.
	 * @see #getVariableResults()
	 */
	protected EList<AbstractVariableResult> variableResults;

	protected CheckBlockResultImpl() {
		super();
	}

	/**
	 * The feature ID constants used in the reflective switches below are resolved against this
	 * metaclass.
	 */
	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.CHECK_BLOCK_RESULT;
	}

	public String getCheckBlockId() {
		return checkBlockId;
	}

	/**
	 * The old value is captured before assignment so that the notification can carry both old and
	 * new values; the field is always updated, even when nobody listens.
	 */
	public void setCheckBlockId(String newCheckBlockId) {
		String oldCheckBlockId = checkBlockId;
		checkBlockId = newCheckBlockId;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.CHECK_BLOCK_RESULT__CHECK_BLOCK_ID,
					oldCheckBlockId, checkBlockId));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.CHECK_BLOCK_RESULT__NAME, oldName, name));
	}

	public CheckStatus getStatus() {
		return status;
	}

	/**
	 * A null argument is stored as the default OK, so status is never null. For example,
	 * setStatus(null) leaves status == OK, and the notification's new value is OK rather than
	 * null.
	 */
	public void setStatus(CheckStatus newStatus) {
		CheckStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.CHECK_BLOCK_RESULT__STATUS, oldStatus, status));
	}

	/**
	 * Created on first call, so later code should use this getter rather than the field. The
	 * EcoreEMap holds VariableMapImpl entries contained by this object under the TESTED_VARIABLES
	 * feature, which is why eInverseRemove handles that feature.
	 */
	public EMap<String, AbstractVariableResult> getTestedVariables() {
		if(testedVariables == null) {
			testedVariables = new EcoreEMap<String,AbstractVariableResult>(RunPackage.Literals.VARIABLE_MAP, VariableMapImpl.class, this, RunPackage.CHECK_BLOCK_RESULT__TESTED_VARIABLES);
		}
		return testedVariables;
	}

	/**
	 * The list is created lazily. It only references AbstractVariableResult objects and does not
	 * contain them, and it resolves proxies on access.
	 */
	public EList<AbstractVariableResult> getVariableResults() {
		if(variableResults == null) {
			variableResults = new EObjectResolvingEList<AbstractVariableResult>(AbstractVariableResult.class, this, RunPackage.CHECK_BLOCK_RESULT__VARIABLE_RESULTS);
		}
		return variableResults;
	}

	/**
	 * Called by EMF when a contained map entry is detached from the other side, for example when
	 * it is moved to another container. basicRemove drops it from the map without sending a second
	 * inverse update.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch(featureID) {
			case RunPackage.CHECK_BLOCK_RESULT__TESTED_VARIABLES:
				return ((InternalEList<?>)getTestedVariables()).basicRemove(
						otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch(featureID) {
			case RunPackage.CHECK_BLOCK_RESULT__CHECK_BLOCK_ID:
				return getCheckBlockId();
			case RunPackage.CHECK_BLOCK_RESULT__NAME:
				return getName();
			case RunPackage.CHECK_BLOCK_RESULT__STATUS:
				return getStatus();
			// With coreType the EMap itself is returned, which is a list of entries. Otherwise the
			// java.util.Map view from map() is returned, keyed by the entry strings.
			case RunPackage.CHECK_BLOCK_RESULT__TESTED_VARIABLES:
				if(coreType)
					return getTestedVariables();
				else
					return getTestedVariables().map();
			case RunPackage.CHECK_BLOCK_RESULT__VARIABLE_RESULTS:
				return getVariableResults();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The unchecked cast is needed because the reflective eSet receives an untyped Object for list
	 * features.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch(featureID) {
			case RunPackage.CHECK_BLOCK_RESULT__CHECK_BLOCK_ID:
				setCheckBlockId((String)newValue);
				return;
			case RunPackage.CHECK_BLOCK_RESULT__NAME:
				setName((String)newValue);
				return;
			case RunPackage.CHECK_BLOCK_RESULT__STATUS:
				setStatus((CheckStatus)newValue);
				return;
			// The map is cast to EStructuralFeature.Setting and set(newValue) replaces the map's
			// contents.
			case RunPackage.CHECK_BLOCK_RESULT__TESTED_VARIABLES:
				((EStructuralFeature.Setting)getTestedVariables()).set(newValue);
				return;
			// The list is replaced by clearing and then adding, so listeners see two separate
			// notifications. A newValue that is not a Collection fails with ClassCastException
			// only after the list has already been cleared.
			case RunPackage.CHECK_BLOCK_RESULT__VARIABLE_RESULTS:
				getVariableResults().clear();
				getVariableResults().addAll(
						(Collection<? extends AbstractVariableResult>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch(featureID) {
			case RunPackage.CHECK_BLOCK_RESULT__CHECK_BLOCK_ID:
				setCheckBlockId(CHECK_BLOCK_ID_EDEFAULT);
				return;
			case RunPackage.CHECK_BLOCK_RESULT__NAME:
				setName(NAME_EDEFAULT);
				return;
			case RunPackage.CHECK_BLOCK_RESULT__STATUS:
				setStatus(STATUS_EDEFAULT);
				return;
			// eUnset empties both collections but keeps the list objects, so eIsSet then reports
			// false because they are empty.
			case RunPackage.CHECK_BLOCK_RESULT__TESTED_VARIABLES:
				getTestedVariables().clear();
				return;
			case RunPackage.CHECK_BLOCK_RESULT__VARIABLE_RESULTS:
				getVariableResults().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch(featureID) {
			case RunPackage.CHECK_BLOCK_RESULT__CHECK_BLOCK_ID:
				return CHECK_BLOCK_ID_EDEFAULT == null ? checkBlockId != null
						: !CHECK_BLOCK_ID_EDEFAULT.equals(checkBlockId);
			case RunPackage.CHECK_BLOCK_RESULT__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT
						.equals(name);
			// This is an identity comparison with the default, so a status explicitly set to OK
			// still counts as unset.
			case RunPackage.CHECK_BLOCK_RESULT__STATUS:
				return status != STATUS_EDEFAULT;
			// The field is checked for null first, so asking whether the feature is set never
			// triggers the lazy creation in the getter.
			case RunPackage.CHECK_BLOCK_RESULT__TESTED_VARIABLES:
				return testedVariables != null && !testedVariables.isEmpty();
			case RunPackage.CHECK_BLOCK_RESULT__VARIABLE_RESULTS:
				return variableResults != null && !variableResults.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if(eIsProxy())
			return super.toString();

		// The output starts with EObjectImpl's text and then adds only the three attributes. The
		// two collections are left out of it.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (checkBlockId: ");
		result.append(checkBlockId);
		result.append(", name: ");
		result.append(name);
		result.append(", status: ");
		result.append(status);
		result.append(')');
		return result.toString();
	}

} // CheckBlockResultImpl
