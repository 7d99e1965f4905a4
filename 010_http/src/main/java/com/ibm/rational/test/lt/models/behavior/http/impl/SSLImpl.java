/*
 * Holds an HTTP model element's SSL settings as an EMF object: a cipher suite and a protocol, each
 * with a default, plus fixed bitness and version values. The typed setters store a field and, when
 * listeners are attached, send a SET notification with the old and new values. eGet, eSet, eUnset
 * and eIsSet route these two feature IDs to the accessors and pass any other feature to the
 * dynamic handlers. The cipher suite passes through eGet and eSet as its name string rather than
 * as the enum literal.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.ByteEncoding;
import com.ibm.rational.test.lt.models.behavior.http.CypherSuite;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.SSL;
import com.ibm.rational.test.lt.models.behavior.http.SSLProtocol;
import com.ibm.rational.test.lt.models.behavior.http.SSLVersion;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class SSLImpl extends HTTPBlockImpl implements SSL {
	
	protected SSLImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return HttpPackage.eINSTANCE.getSSL();
	}

	protected static final CypherSuite CYPHER_SUITE_EDEFAULT = CypherSuite.SSL_RSA_WITH_RC4_128_MD5_LITERAL;

	protected CypherSuite cypherSuite = CYPHER_SUITE_EDEFAULT;

	public CypherSuite getCypherSuite() {
		return cypherSuite;
	}

	public void setCypherSuite(CypherSuite newCypherSuite) {
		CypherSuite oldCypherSuite = cypherSuite;
		// A null argument becomes the default, so the field is never null and
		// getCypherSuite().getName() in eGet always has a literal to call.
		cypherSuite = newCypherSuite == null ? CYPHER_SUITE_EDEFAULT
				: newCypherSuite;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					HttpPackage.SSL__CYPHER_SUITE, oldCypherSuite, cypherSuite));
	}

	protected static final SSLProtocol PROTOCOL_EDEFAULT = SSLProtocol.SS_LV3_LITERAL;

	protected SSLProtocol protocol = PROTOCOL_EDEFAULT;

	public SSLProtocol getProtocol() {
		return protocol;
	}

	public void setProtocol(SSLProtocol newProtocol) {
		SSLProtocol oldProtocol = protocol;
		// Same null-to-default rule as for the cipher suite, so a listener sees the default as the
		// new value.
		protocol = newProtocol == null ? PROTOCOL_EDEFAULT : newProtocol;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					HttpPackage.SSL__PROTOCOL, oldProtocol, protocol));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		// The feature IDs must match the IDs passed to ENotificationImpl in the setters.
		case HttpPackage.SSL__CYPHER_SUITE:
			// Reflective callers get the literal's name as a String; eSet turns that name back
			// into the enum.
			return getCypherSuite().getName();
		case HttpPackage.SSL__PROTOCOL:
			return getProtocol();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case HttpPackage.SSL__CYPHER_SUITE:
			// The value is turned into a string and looked up by name; if the lookup yields null,
			// setCypherSuite falls back to the default.
			setCypherSuite(CypherSuite.get(String.valueOf(newValue)));
			return;
		case HttpPackage.SSL__PROTOCOL:
			// The protocol must arrive as an SSLProtocol literal or null; any other type throws
			// ClassCastException.
			setProtocol((SSLProtocol) newValue);
			return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case HttpPackage.SSL__CYPHER_SUITE:
			// Unsetting goes through the setter, so listeners get a SET notification back to the
			// default.
			setCypherSuite(CYPHER_SUITE_EDEFAULT);
			return;
		case HttpPackage.SSL__PROTOCOL:
			setProtocol(PROTOCOL_EDEFAULT);
			return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case HttpPackage.SSL__CYPHER_SUITE:
			// Identity check against the default literal, so setting the default explicitly also
			// counts as unset: after setCypherSuite(CYPHER_SUITE_EDEFAULT), eIsSet returns false.
			return cypherSuite != CYPHER_SUITE_EDEFAULT;
		case HttpPackage.SSL__PROTOCOL:
			return protocol != PROTOCOL_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// An unresolved proxy prints only the inherited text, without the field values.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (cypherSuite: ");
		result.append(cypherSuite);
		result.append(", protocol: ");
		result.append(protocol);
		result.append(')');
		return result.toString();
	}

	// Bitness and version are fixed; their setters ignore the given value.
	public ByteEncoding getBitness() {
		return ByteEncoding.FORTY;
	}

	public SSLVersion getVersion() {
		return SSLVersion.TL_SV1_LITERAL;
	}

	public void setVersion(SSLVersion newVersion) {
	}

	public void setBitness(ByteEncoding newBitness) {
	}

	
	/**
	 * Every CypherSuite literal is offered, whatever the protocol field holds.
	 */
	public List getValidCypherSuites() {
		return CypherSuite.VALUES;
	}

}
