/*
 * Holds the send and receive settings as plain fields with getter and setter pairs, and the
 * constructor resets every field through toDefault so a new instance never starts with null
 * strings or a null policy. The two overrides give the base class a tag name and the list of
 * fields declared here, found by reflection. Setters store what they are given with no checks, so
 * a null string, a null policy or a negative timeout is kept as is.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;

import java.lang.reflect.Field;
import java.util.List;

public class SckSendReceiveOptions extends AbstractSckPreferencesOptions {
	
	protected boolean mergeSends;
	
	protected boolean sendUseCustom;
	protected String sendCustomClassName;

	protected boolean mergeReceives;
	protected boolean oneFinalReceive;
	
	protected long receiveResponseTimeout; // in seconds
	protected SckReceivePolicy receiveEndPolicy;
	protected long receiveInactivityThreshold; // in milliseconds
	protected long receiveEndTimeout; // in seconds
	protected boolean receiveAcceptsEmptyResponse; // receive with policy EXPECTING_SIZE
	protected boolean receiveStringToMatchProposed; // receive with policy STRING_MATCH or REGULAR_EXPRESSION_MATCH
	protected String receiveStringToMatch; // proposed or specified with policy STRING_MATCH
	protected String receiveRegularExpression; // specified with policy REGULAR_EXPRESSION_MATCH
	protected String receiveCustomClassName;

	
	/**
	 * Calling toDefault here means callers such as SckSendUseCustomPart can call isEmpty() on the
	 * class name strings straight after construction without a null check.
	 */
	public SckSendReceiveOptions() {
		toDefault();
	}


	@Override
	protected String getTagName() {
		// The base class reads this name through getTagName, so changing the string changes what
		// it gets for every instance of this class.
		return "sendReceiveOptions"; //$NON-NLS-1$
	}
	
	
	/*
	 * Global settings
	 */

	@Override
	public void toDefault() {
		mergeSends = false;
		sendUseCustom = false;
		mergeReceives = false;
		oneFinalReceive = false;
		
		// Empty strings rather than null, because SckSendUseCustomPart calls isEmpty() on the send
		// class name and would throw on null.
		sendCustomClassName = new String();
		
		receiveResponseTimeout = 10; // ->10 s
		// With EXACT_SIZE as the default policy, the match string and regular expression below
		// stay empty, since their field comments tie them to the match policies only.
		receiveEndPolicy = SckReceivePolicy.EXACT_SIZE;
		receiveInactivityThreshold = 100; // ->100 ms
		// The declaration gives no unit for this timeout; its default is the same 10 as the
		// response timeout, which is in seconds.
		receiveEndTimeout = 10;
		receiveAcceptsEmptyResponse = false; // -> Doesn't accept empty response

		receiveStringToMatchProposed = false; // -> Don't propose to specify anything
		receiveStringToMatch = new String();
		receiveRegularExpression = new String();

		receiveCustomClassName = new String();
	}
	
	
	/*
	 * Settings about the send operations
	 */

	public void setMergeSends(boolean _mergeSends) {
		mergeSends = _mergeSends;
	}
	
	
	public boolean isMergeSends() {
		return mergeSends;
	}
	

	public void setSendUseCustom(boolean _sendUseCustom) {
		sendUseCustom = _sendUseCustom;
	}
	
	
	public boolean isSendUseCustom() {
		return sendUseCustom;
	}
	
	
	public void setSendCustomClassName(String _sendCustomClassName) {
		sendCustomClassName = _sendCustomClassName;
	}
	
	
	public String getSendCustomClassName() {
		return sendCustomClassName;
	}
	
	
	/*
	 * Settings about the receive operations
	 */

	public void setMergeReceives(boolean _mergeReceives) {
		mergeReceives = _mergeReceives;
	}
	
	
	public boolean isMergeReceives() {
		return mergeReceives;
	}
	

	public void setOneFinalReceive(boolean _oneFinalReceive) {
		oneFinalReceive = _oneFinalReceive;
	}
	
	
	public boolean isOneFinalReceive() {
	    return oneFinalReceive;
	}
	

	public void setReceiveResponseTimeout(long _receiveResponseTimeout) {
		receiveResponseTimeout = _receiveResponseTimeout;
	}
	
	
	public long getReceiveResponseTimeout() {
		return receiveResponseTimeout;
	}
	

	/**
	 * No null check: a null policy is stored and returned by getReceiveEndPolicy unchanged.
	 */
	public void setReceiveEndPolicy(SckReceivePolicy _receiveEndPolicy) {
		receiveEndPolicy = _receiveEndPolicy;
	}
	
	
	public SckReceivePolicy getReceiveEndPolicy() {
		return receiveEndPolicy;
	}
	

	public void setReceiveInactivityThreshold(long _receiveInactivityThreshold) {
		receiveInactivityThreshold = _receiveInactivityThreshold;
	}
	
	
	public long getReceiveInactivityThreshold() {
		return receiveInactivityThreshold;
	}
	

	public void setReceiveEndTimeout(long _receiveEndTimeout) {
		receiveEndTimeout = _receiveEndTimeout;
	}
	
	
	public long getReceiveEndTimeout() {
		return receiveEndTimeout;
	}
	
	
	public void setReceiveAcceptsEmptyResponse(boolean _receiveAcceptsEmptyResponse) {
		receiveAcceptsEmptyResponse = _receiveAcceptsEmptyResponse;
	}
	
	
	public boolean isReceiveAcceptsEmptyResponse() {
		return receiveAcceptsEmptyResponse;
	}
	
	
	public void setReceiveStringToMatchProposed(boolean _receiveStringToMatchProposed) {
		receiveStringToMatchProposed = _receiveStringToMatchProposed;
	}
	
	
	public boolean isReceiveStringToMatchProposed() {
		return receiveStringToMatchProposed;
	}
	
	
	public void setReceiveStringToMatch(String _receiveStringToMatch) {
		receiveStringToMatch = _receiveStringToMatch;
	}
	
	
	public String getReceiveStringToMatch() {
		return receiveStringToMatch;
	}
	

	public void setReceiveRegularExpression(String _receiveRegularExpression) {
		receiveRegularExpression = _receiveRegularExpression;
	}
	
	
	public String getReceiveRegularExpression() {
		return receiveRegularExpression;
	}
	
	
	public void setReceiveCustomClassName(String _receiveCustomClassName) {
		receiveCustomClassName = _receiveCustomClassName;
	}


	public String getReceiveCustomClassName() {
		return receiveCustomClassName;
	}
	

	@Override
	protected List<Field> getDeclaredFields() {
		// Class.getDeclaredFields returns only the fields declared directly in this class,
		// protected ones included, and not inherited ones, so any field added here is picked up by
		// this call automatically; null is passed as the first argument to collectFields.
		return collectFields(null, SckSendReceiveOptions.class.getDeclaredFields());
	}
}
