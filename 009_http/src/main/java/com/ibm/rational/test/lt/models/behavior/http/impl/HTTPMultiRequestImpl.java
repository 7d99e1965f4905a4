/*
 * Extends an HTTP request with four load settings: number of parallel connections, number of
 * requests, rate time and rate type. Each setting has a default, a setter that sends an EMF SET
 * notification under feature IDs 46 to 49, and reflective access through eGet, eSet, eUnset and
 * eIsSet, which hand any other ID to HTTPRequestImpl. Cloning first clones through the superclass
 * and then passes the clone to copyAttributes.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.http.HTTPMultiRequest;
import com.ibm.rational.test.lt.models.behavior.http.HttpClientDelayType;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class HTTPMultiRequestImpl extends HTTPRequestImpl implements
		HTTPMultiRequest {
	
	/**
	 * A count of 0 is the default, so eIsSet reports zero as unset.
	 */
	protected static final int NUMBER_PARALLEL_CONNECTIONS_EDEFAULT = 0;
	protected int numberParallelConnections = NUMBER_PARALLEL_CONNECTIONS_EDEFAULT;
	
	protected static final int NUMBER_REQUESTS_EDEFAULT = 0;
	protected int numberRequests = NUMBER_REQUESTS_EDEFAULT;

	protected static final long RATE_TIME_EDEFAULT = 0L;
	protected long rateTime = RATE_TIME_EDEFAULT;

	/**
	 * Never null, because setRateType replaces null with FCS.
	 */
	protected static final HttpClientDelayType RATE_TYPE_EDEFAULT = HttpClientDelayType.FCS;
	protected HttpClientDelayType rateType = RATE_TYPE_EDEFAULT;
	
	protected HTTPMultiRequestImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_MULTI_REQUEST;
	}
	
	public int getNumberParallelConnections() {
		return numberParallelConnections;
	}

	public void setNumberParallelConnections(int newNumberParallelConnections) {
		int oldNumberParallelConnections = numberParallelConnections;
		// The value is stored as given; this setter does no range check, so negative counts are
		// kept.
		numberParallelConnections = newNumberParallelConnections;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 46, oldNumberParallelConnections, numberParallelConnections));
	}

	public int getNumberRequests() {
		return numberRequests;
	}

	public void setNumberRequests(int newNumberRequests) {
		int oldNumberRequests = numberRequests;
		numberRequests = newNumberRequests;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 47, oldNumberRequests, numberRequests));
	}

	public long getRateTime() {
		return rateTime;
	}

	public void setRateTime(long newRateTime) {
		long oldRateTime = rateTime;
		rateTime = newRateTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 48, oldRateTime, rateTime));
	}

	public HttpClientDelayType getRateType() {
		return rateType;
	}

	public void setRateType(HttpClientDelayType newRateType) {
		HttpClientDelayType oldRateType = rateType;
		// A null argument resets the rate type to FCS.
		rateType = newRateType == null ? RATE_TYPE_EDEFAULT : newRateType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 49, oldRateType, rateType));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			// Primitive values are returned boxed, so the int and long settings come back as
			// Integer and Long.
			case 46:
				return getNumberParallelConnections();
			case 47:
				return getNumberRequests();
			case 48:
				return getRateTime();
			case 49:
				return getRateType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 46:
				// The casts require an exact wrapper type; for example, passing an Integer for
				// rateTime (case 48) throws ClassCastException, and null fails on unboxing.
				setNumberParallelConnections((Integer)newValue);
				return;
			case 47:
				setNumberRequests((Integer)newValue);
				return;
			case 48:
				setRateTime((Long)newValue);
				return;
			case 49:
				setRateType((HttpClientDelayType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			// Each reset goes through the setter, so listeners are notified of the return to the
			// default.
			case 46:
				setNumberParallelConnections(NUMBER_PARALLEL_CONNECTIONS_EDEFAULT);
				return;
			case 47:
				setNumberRequests(NUMBER_REQUESTS_EDEFAULT);
				return;
			case 48:
				setRateTime(RATE_TIME_EDEFAULT);
				return;
			case 49:
				setRateType(RATE_TYPE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 46:
				// Each setting counts as set only when it differs from its default; explicitly
				// setting 0 or FCS reads back as unset.
				return numberParallelConnections != NUMBER_PARALLEL_CONNECTIONS_EDEFAULT;
			case 47:
				return numberRequests != NUMBER_REQUESTS_EDEFAULT;
			case 48:
				return rateTime != RATE_TIME_EDEFAULT;
			case 49:
				return rateType != RATE_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form; otherwise the four settings are appended after
		// the request's own text.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (numberParallelConnections: ");
		result.append(numberParallelConnections);
		result.append(", numberRequests: ");
		result.append(numberRequests);
		result.append(", rateTime: ");
		result.append(rateTime);
		result.append(", rateType: ");
		result.append(rateType);
		result.append(')');
		return result.toString();
	}
	
    public CBActionElement doClone() {
        // The clone is made by the request superclass, then passed to copyAttributes before it is
        // returned.
        HTTPMultiRequest clone = (HTTPMultiRequest) super.doClone();
        copyAttributes(clone);
        return clone;
    }
}
