/*
 * Receive action: the policy that decides when incoming data ends, with its expected size, string
 * to match, regular expression, inactivity threshold or custom class. It also holds the timeouts,
 * whether an empty response is accepted, and the verification points it contains. The values are
 * only stored here; choosing a policy neither clears nor checks the other fields.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckAbstractVP;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class SckReceiveImpl extends SckPacketImpl implements SckReceive {

	protected SckReceiveImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_RECEIVE;
	}

	public SckReceivePolicy getPolicy() {
		return (SckReceivePolicy) eGet(ModelPackage.Literals.SCK_RECEIVE__POLICY, true);
	}

	public void setPolicy(SckReceivePolicy value) {
		eSet(ModelPackage.Literals.SCK_RECEIVE__POLICY, value);
	}

	/**
	 * mergeReceiveChunks overwrites this value when the policy is EXACT_SIZE and the value is not
	 * -1. Merging receives of 3 and 5 bytes sets it to 8, while a value of -1 is left as it is.
	 */
	public int getExpectedSize() {
		return (Integer) eGet(ModelPackage.Literals.SCK_RECEIVE__EXPECTED_SIZE, true);
	}

	public void setExpectedSize(int value) {
		eSet(ModelPackage.Literals.SCK_RECEIVE__EXPECTED_SIZE, value);
	}

	public String getStringToMatch() {
		return (String) eGet(ModelPackage.Literals.SCK_RECEIVE__STRING_TO_MATCH, true);
	}

	public void setStringToMatch(String value) {
		eSet(ModelPackage.Literals.SCK_RECEIVE__STRING_TO_MATCH, value);
	}

	public String getRegularExpression() {
		return (String) eGet(ModelPackage.Literals.SCK_RECEIVE__REGULAR_EXPRESSION, true);
	}

	public void setRegularExpression(String value) {
		eSet(ModelPackage.Literals.SCK_RECEIVE__REGULAR_EXPRESSION, value);
	}

	public long getInactivityThreshold() {
		return (Long) eGet(ModelPackage.Literals.SCK_RECEIVE__INACTIVITY_THRESHOLD, true);
	}

	public void setInactivityThreshold(long value) {
		eSet(ModelPackage.Literals.SCK_RECEIVE__INACTIVITY_THRESHOLD, value);
	}

	public String getCustomClassName() {
		return (String) eGet(ModelPackage.Literals.SCK_RECEIVE__CUSTOM_CLASS_NAME, true);
	}

	public void setCustomClassName(String value) {
		eSet(ModelPackage.Literals.SCK_RECEIVE__CUSTOM_CLASS_NAME, value);
	}

	public long getTimeout() {
		return (Long) eGet(ModelPackage.Literals.SCK_RECEIVE__TIMEOUT, true);
	}

	public void setTimeout(long value) {
		eSet(ModelPackage.Literals.SCK_RECEIVE__TIMEOUT, value);
	}

	public long getEndTimeout() {
		return (Long) eGet(ModelPackage.Literals.SCK_RECEIVE__END_TIMEOUT, true);
	}

	public void setEndTimeout(long value) {
		eSet(ModelPackage.Literals.SCK_RECEIVE__END_TIMEOUT, value);
	}

	public boolean isAcceptsEmptyResponse() {
		return (Boolean) eGet(ModelPackage.Literals.SCK_RECEIVE__ACCEPTS_EMPTY_RESPONSE, true);
	}

	public void setAcceptsEmptyResponse(boolean value) {
		eSet(ModelPackage.Literals.SCK_RECEIVE__ACCEPTS_EMPTY_RESPONSE, value);
	}

	/**
	 * eGet returns the feature's live EList, so adding to or removing from it changes the
	 * receive's verification points. The cast is unchecked because eGet returns Object. Content
	 * VPs in this list take their inherited encoding from this receive.
	 */
	@SuppressWarnings("unchecked")
	public EList<SckAbstractVP> getVerificationPoints() {
		return (EList<SckAbstractVP>) eGet(ModelPackage.Literals.SCK_RECEIVE__VERIFICATION_POINTS, true);
	}
}
