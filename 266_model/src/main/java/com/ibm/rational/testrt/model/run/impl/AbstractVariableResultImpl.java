package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.RunPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Abstract Variable Result</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.AbstractVariableResultImpl#getStatus <em>Status</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.AbstractVariableResultImpl#getVariableId <em>Variable Id</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.AbstractVariableResultImpl#getTypeName <em>Type Name</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.AbstractVariableResultImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.AbstractVariableResultImpl#getTDFIndex <em>TDF Index</em>}</li>
 * </ul>
 */
public abstract class AbstractVariableResultImpl extends EObjectImpl implements
		AbstractVariableResult {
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
	 * The default value of the '{@link #getVariableId() <em>Variable Id</em>}' attribute.
	 * @see #getVariableId()
	 */
	protected static final String VARIABLE_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVariableId() <em>Variable Id</em>}' attribute.
	 * @see #getVariableId()
	 */
	protected String variableId = VARIABLE_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getTypeName() <em>Type Name</em>}' attribute.
	 * @see #getTypeName()
	 */
	protected static final String TYPE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTypeName() <em>Type Name</em>}' attribute.
	 * @see #getTypeName()
	 */
	protected String typeName = TYPE_NAME_EDEFAULT;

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
	 * The default value of the '{@link #getTDFIndex() <em>TDF Index</em>}' attribute.
	 * @see #getTDFIndex()
	 */
	protected static final Integer TDF_INDEX_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTDFIndex() <em>TDF Index</em>}' attribute.
	 * @see #getTDFIndex()
	 */
	protected Integer tdfIndex = TDF_INDEX_EDEFAULT;

	/**
	 * The constructor is protected and the class is abstract, so only subclasses and code in this
	 * package create instances. Every field starts at its default: status OK, the rest null.
	 */
	protected AbstractVariableResultImpl() {
		super();
	}

	/**
	 * Binds this class to the ABSTRACT_VARIABLE_RESULT metamodel entry, which the feature IDs used
	 * in eGet, eSet, eUnset and eIsSet belong to.
	 */
	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.ABSTRACT_VARIABLE_RESULT;
	}

	public CheckStatus getStatus() {
		return status;
	}

	/**
	 * Null is never stored: it becomes STATUS_EDEFAULT (OK), so getStatus never returns null. The
	 * notification carries the stored value, so listeners see OK rather than null.
	 */
	public void setStatus(CheckStatus newStatus) {
		CheckStatus oldStatus = status;
		status = newStatus == null ? STATUS_EDEFAULT : newStatus;
		// A SET event is sent on every call, even when the value is unchanged. The check only
		// skips building the event when nobody is listening.
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.ABSTRACT_VARIABLE_RESULT__STATUS, oldStatus,
					status));
	}

	public String getVariableId() {
		return variableId;
	}

	public void setVariableId(String newVariableId) {
		String oldVariableId = variableId;
		variableId = newVariableId;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.ABSTRACT_VARIABLE_RESULT__VARIABLE_ID,
					oldVariableId, variableId));
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String newTypeName) {
		String oldTypeName = typeName;
		typeName = newTypeName;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.ABSTRACT_VARIABLE_RESULT__TYPE_NAME, oldTypeName,
					typeName));
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.ABSTRACT_VARIABLE_RESULT__NAME, oldName, name));
	}

	public Integer getTDFIndex() {
		return tdfIndex;
	}

	public void setTDFIndex(Integer newTDFIndex) {
		Integer oldTDFIndex = tdfIndex;
		tdfIndex = newTDFIndex;
		if(eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					RunPackage.ABSTRACT_VARIABLE_RESULT__TDF_INDEX,
					oldTDFIndex, tdfIndex));
	}

	/**
	 * Feature IDs not listed fall through to the superclass. A feature added here needs matching
	 * cases in eSet, eUnset and eIsSet too.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch(featureID) {
			case RunPackage.ABSTRACT_VARIABLE_RESULT__STATUS:
				return getStatus();
			case RunPackage.ABSTRACT_VARIABLE_RESULT__VARIABLE_ID:
				return getVariableId();
			case RunPackage.ABSTRACT_VARIABLE_RESULT__TYPE_NAME:
				return getTypeName();
			case RunPackage.ABSTRACT_VARIABLE_RESULT__NAME:
				return getName();
			case RunPackage.ABSTRACT_VARIABLE_RESULT__TDF_INDEX:
				return getTDFIndex();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The casts are unchecked, so a value of the wrong type throws ClassCastException before any
	 * field changes.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch(featureID) {
			case RunPackage.ABSTRACT_VARIABLE_RESULT__STATUS:
				setStatus((CheckStatus)newValue);
				return;
			case RunPackage.ABSTRACT_VARIABLE_RESULT__VARIABLE_ID:
				setVariableId((String)newValue);
				return;
			case RunPackage.ABSTRACT_VARIABLE_RESULT__TYPE_NAME:
				setTypeName((String)newValue);
				return;
			case RunPackage.ABSTRACT_VARIABLE_RESULT__NAME:
				setName((String)newValue);
				return;
			case RunPackage.ABSTRACT_VARIABLE_RESULT__TDF_INDEX:
				setTDFIndex((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unset goes through the setters, so listeners get a normal SET notification back to the
	 * default value.
	 */
	@Override
	public void eUnset(int featureID) {
		switch(featureID) {
			case RunPackage.ABSTRACT_VARIABLE_RESULT__STATUS:
				setStatus(STATUS_EDEFAULT);
				return;
			case RunPackage.ABSTRACT_VARIABLE_RESULT__VARIABLE_ID:
				setVariableId(VARIABLE_ID_EDEFAULT);
				return;
			case RunPackage.ABSTRACT_VARIABLE_RESULT__TYPE_NAME:
				setTypeName(TYPE_NAME_EDEFAULT);
				return;
			case RunPackage.ABSTRACT_VARIABLE_RESULT__NAME:
				setName(NAME_EDEFAULT);
				return;
			case RunPackage.ABSTRACT_VARIABLE_RESULT__TDF_INDEX:
				setTDFIndex(TDF_INDEX_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set only when it differs from its default. Status is compared by
	 * identity, so an explicit setStatus(OK) still reads as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch(featureID) {
			case RunPackage.ABSTRACT_VARIABLE_RESULT__STATUS:
				return status != STATUS_EDEFAULT;
			case RunPackage.ABSTRACT_VARIABLE_RESULT__VARIABLE_ID:
				// With a null default, the equals branch is never taken. The feature is set
				// exactly when the value is non-null, so an empty string counts as set.
				return VARIABLE_ID_EDEFAULT == null ? variableId != null
						: !VARIABLE_ID_EDEFAULT.equals(variableId);
			case RunPackage.ABSTRACT_VARIABLE_RESULT__TYPE_NAME:
				return TYPE_NAME_EDEFAULT == null ? typeName != null
						: !TYPE_NAME_EDEFAULT.equals(typeName);
			case RunPackage.ABSTRACT_VARIABLE_RESULT__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT
						.equals(name);
			case RunPackage.ABSTRACT_VARIABLE_RESULT__TDF_INDEX:
				return TDF_INDEX_EDEFAULT == null ? tdfIndex != null
						: !TDF_INDEX_EDEFAULT.equals(tdfIndex);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form. Its own attribute fields are left out.
		if(eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (status: ");
		result.append(status);
		result.append(", variableId: ");
		result.append(variableId);
		result.append(", typeName: ");
		result.append(typeName);
		result.append(", name: ");
		result.append(name);
		result.append(", TDFIndex: ");
		result.append(tdfIndex);
		result.append(')');
		return result.toString();
	}

} //AbstractVariableResultImpl
