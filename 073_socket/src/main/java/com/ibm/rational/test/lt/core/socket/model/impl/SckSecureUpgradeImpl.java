/*
 * Connected action that upgrades a connection to a secured one. It holds the negotiation timeout,
 * protocol, cipher-suite choice, server-certificate checks and client-authentication flag. It also
 * keeps values recorded at capture: the auth type, cipher suite, negotiation time and server
 * certificate chain. Each getter reads its feature through eGet on the SCK_SECURE_UPGRADE literals
 * and casts or unboxes the result, and each setter writes through eSet. Nothing in this class ties
 * one setting to another, so callers must keep them consistent.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import org.eclipse.emf.ecore.EClass;

public class SckSecureUpgradeImpl extends SckConnectedActionImpl implements SckSecureUpgrade {

	protected SckSecureUpgradeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_SECURE_UPGRADE;
	}

	/**
	 * The negotiation timeout is a long, while the recorded negotiation time further down is an
	 * int; they are separate features, and setting one leaves the other as it is.
	 */
	public long getNegotiationTimeout() {
		return (Long) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__NEGOTIATION_TIMEOUT, true);
	}

	public void setNegotiationTimeout(long value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__NEGOTIATION_TIMEOUT, value);
	}

	public String getRecordedAuthType() {
		return (String) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__RECORDED_AUTH_TYPE, true);
	}

	public void setRecordedAuthType(String value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__RECORDED_AUTH_TYPE, value);
	}

	public String getRecordedCipherSuite() {
		return (String) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__RECORDED_CIPHER_SUITE, true);
	}

	public void setRecordedCipherSuite(String value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__RECORDED_CIPHER_SUITE, value);
	}

	public int getRecordedNegotiationTime() {
		return (Integer) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__RECORDED_NEGOTIATION_TIME, true);
	}

	public void setRecordedNegotiationTime(int value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__RECORDED_NEGOTIATION_TIME, value);
	}

	/**
	 * The certificate chain is held as an LTAnnotation, the same container type used for packet
	 * data, so bytes, binary flag and charset travel together. ModelCreationUtils.copy can move
	 * those three into another annotation.
	 */
	public LTAnnotation getServerCertificateChain() {
		return (LTAnnotation) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__SERVER_CERTIFICATE_CHAIN, true);
	}

	public void setServerCertificateChain(LTAnnotation value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__SERVER_CERTIFICATE_CHAIN, value);
	}

	/**
	 * This always-trust flag and the four check flags below are independent booleans; setting
	 * always-trust does not change any of the checks.
	 */
	public boolean isAlwaysTrustServer() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__ALWAYS_TRUST_SERVER, true);
	}

	public void setAlwaysTrustServer(boolean value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__ALWAYS_TRUST_SERVER, value);
	}

	public boolean isCheckHostName() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__CHECK_HOST_NAME, true);
	}

	public void setCheckHostName(boolean value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__CHECK_HOST_NAME, value);
	}

	public boolean isCheckSignature() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__CHECK_SIGNATURE, true);
	}

	public void setCheckSignature(boolean value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__CHECK_SIGNATURE, value);
	}

	public boolean isCheckTrusted() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__CHECK_TRUSTED, true);
	}

	public void setCheckTrusted(boolean value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__CHECK_TRUSTED, value);
	}

	public boolean isCheckValidity() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__CHECK_VALIDITY, true);
	}

	public void setCheckValidity(boolean value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__CHECK_VALIDITY, value);
	}

	/**
	 * Auto selection and the preselected cipher suite are separate features; setting one does not
	 * clear the other.
	 */
	public boolean isAutoSelectCipherSuite() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__AUTO_SELECT_CIPHER_SUITE, true);
	}

	public void setAutoSelectCipherSuite(boolean value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__AUTO_SELECT_CIPHER_SUITE, value);
	}

	public boolean isClientAuthenticationRequired() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__CLIENT_AUTHENTICATION_REQUIRED, true);
	}

	public void setClientAuthenticationRequired(boolean value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__CLIENT_AUTHENTICATION_REQUIRED, value);
	}

	/**
	 * The preselected cipher suite and the protocol are plain strings, stored exactly as given.
	 */
	public String getPreselectedCipherSuite() {
		return (String) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__PRESELECTED_CIPHER_SUITE, true);
	}

	public void setPreselectedCipherSuite(String value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__PRESELECTED_CIPHER_SUITE, value);
	}

	public String getProtocol() {
		return (String) eGet(ModelPackage.Literals.SCK_SECURE_UPGRADE__PROTOCOL, true);
	}

	public void setProtocol(String value) {
		eSet(ModelPackage.Literals.SCK_SECURE_UPGRADE__PROTOCOL, value);
	}
}
