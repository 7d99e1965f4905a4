/*
 * A model object with four nullable string attributes (type, test asset id, require and ensure)
 * under feature IDs 1 to 4, on top of the identity handling of EObjectWithIDImpl. Each setter
 * stores the new value and, if any listener is attached, sends a SET notification carrying both
 * the old and the new value. The reflective eGet, eSet and eUnset methods map each ID onto the
 * matching typed accessor, so a reflective change notifies exactly like a direct call. IDs outside
 * 1 to 4 go to the superclass.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testresource.ContractRule;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ContractRuleImpl extends EObjectWithIDImpl implements ContractRule {

	/**
	 * All four defaults are null, so a new rule reports every attribute as unset, and eUnset puts
	 * each one back to null.
	 */
	protected static final String	TYPE_EDEFAULT					= null;

	protected String				type							= TYPE_EDEFAULT;

	protected static final String	TEST_ASSET_ID_EDEFAULT			= null;

	protected String				testAssetId						= TEST_ASSET_ID_EDEFAULT;

	protected static final String	REQUIRE_EDEFAULT				= null;

	protected String				require							= REQUIRE_EDEFAULT;

	protected static final String	ENSURE_EDEFAULT					= null;

	protected String				ensure							= ENSURE_EDEFAULT;

	protected ContractRuleImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.CONTRACT_RULE;
	}

	public String getType() {
		return type;
	}

	/**
	 * The old value is captured before the assignment so listeners get both; the notification is
	 * sent even when the new value equals the old one.
	 */
	public void setType(String newType) {
		String oldType = type;
		type = newType;
		// The feature ID 1 in the notification is the same ID that eGet and eSet use for type; the
		// other setters follow the same pattern with IDs 2, 3 and 4.
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 1, oldType, type));
	}

	public String getTestAssetId() {
		return testAssetId;
	}

	public void setTestAssetId(String newTestAssetId) {
		String oldTestAssetId = testAssetId;
		testAssetId = newTestAssetId;
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 2, oldTestAssetId, testAssetId));
	}

	public String getRequire() {
		return require;
	}

	public void setRequire(String newRequire) {
		String oldRequire = require;
		require = newRequire;
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 3, oldRequire, require));
	}

	public String getEnsure() {
		return ensure;
	}

	public void setEnsure(String newEnsure) {
		String oldEnsure = ensure;
		ensure = newEnsure;
		if (eNotificationRequired()) eNotify(
			new ENotificationImpl(this, Notification.SET, 4, oldEnsure, ensure));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getType();
			case 2:
				return getTestAssetId();
			case 3:
				return getRequire();
			case 4:
				return getEnsure();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each branch casts newValue to String, so a value of any other type throws
	 * ClassCastException; null is accepted and stored.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setType((String) newValue);
				return;
			case 2:
				setTestAssetId((String) newValue);
				return;
			case 3:
				setRequire((String) newValue);
				return;
			case 4:
				setEnsure((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unset goes through the setters rather than writing the fields, so listeners are notified of
	 * the reset too.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setType(TYPE_EDEFAULT);
				return;
			case 2:
				setTestAssetId(TEST_ASSET_ID_EDEFAULT);
				return;
			case 3:
				setRequire(REQUIRE_EDEFAULT);
				return;
			case 4:
				setEnsure(ENSURE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				// With a null default this reduces to type != null; the equals branch only matters
				// if the default becomes non-null.
				return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT.equals(type);
			case 2:
				return TEST_ASSET_ID_EDEFAULT == null ? testAssetId != null : !TEST_ASSET_ID_EDEFAULT.equals(testAssetId);
			case 3:
				return REQUIRE_EDEFAULT == null ? require != null : !REQUIRE_EDEFAULT.equals(require);
			case 4:
				return ENSURE_EDEFAULT == null ? ensure != null : !ENSURE_EDEFAULT.equals(ensure);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy returns only the superclass text, without the attribute fields.
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		// For a rule with type "T" and nothing else set, the text ends with " (type: T,
		// testAssetId: null, require: null, ensure: null)".
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (type: ");
		result.append(type);
		result.append(", testAssetId: ");
		result.append(testAssetId);
		result.append(", require: ");
		result.append(require);
		result.append(", ensure: ");
		result.append(ensure);
		result.append(')');
		return result.toString();
	}

} //ContractRuleImpl
