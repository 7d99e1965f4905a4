/*
 * Stores a policy's three key stores, its settings list and three switches in EMF slots of the
 * PolicyConfiguration class that PolicyPackageImpl builds. Every getter and setter goes through
 * the private get and set helpers, which look the feature up by name on each call, so the strings
 * passed must match the names declared in PolicyPackageImpl. The three stores and SimpleProperty
 * are containment references, so an object set here is moved out of any container it had and is
 * saved with this configuration.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class PolicyConfigurationImpl extends EObjectImpl implements PolicyConfiguration {

	public PolicyConfigurationImpl() {
		// getClass builds, freezes and registers the policy package on first use, so the class and
		// its features exist before any slot is read or written.
		eSetClass(PolicyPackageImpl.getClass("PolicyConfiguration")); //$NON-NLS-1$
	}

	private Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	private void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	/**
	 * A containment list with no upper bound; EMF creates it empty on first read, so callers add
	 * settings to it rather than set it.
	 */
	public EList getSimpleProperty() {
		return (EList) get("SimpleProperty"); //$NON-NLS-1$
	}

	public KeyInformation getSignaturestore() {
		return (KeyInformation) get("signaturestore"); //$NON-NLS-1$
	}

	public void setSignaturestore(KeyInformation value) {
		set("signaturestore", value); //$NON-NLS-1$
	}

	public KeyInformation getEncryptionstore() {
		return (KeyInformation) get("encryptionstore"); //$NON-NLS-1$
	}

	public void setEncryptionstore(KeyInformation value) {
		set("encryptionstore", value); //$NON-NLS-1$
	}

	public KeyInformation getUncryptionstore() {
		return (KeyInformation) get("uncryptionstore"); //$NON-NLS-1$
	}

	public void setUncryptionstore(KeyInformation value) {
		set("uncryptionstore", value); //$NON-NLS-1$
	}

	/**
	 * Boolean.TRUE.equals makes an unset or null slot read as false rather than fail on unboxing;
	 * the other two switches read the same way.
	 */
	public boolean isUseEncryption() {
		return Boolean.TRUE.equals(get("useEncryption")); //$NON-NLS-1$
	}

	public void setUseEncryption(boolean value) {
		set("useEncryption", value); //$NON-NLS-1$
	}

	public boolean isUseSignature() {
		return Boolean.TRUE.equals(get("useSignature")); //$NON-NLS-1$
	}

	public void setUseSignature(boolean value) {
		set("useSignature", value); //$NON-NLS-1$
	}

	public boolean isUseUncryption() {
		return Boolean.TRUE.equals(get("useUncryption")); //$NON-NLS-1$
	}

	public void setUseUncryption(boolean value) {
		set("useUncryption", value); //$NON-NLS-1$
	}
}
