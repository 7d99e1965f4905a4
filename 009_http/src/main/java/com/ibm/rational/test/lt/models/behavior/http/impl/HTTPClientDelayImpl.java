/*
 * Models a client-side delay in an HTTP test as an EMF object with four features under fixed IDs.
 * These are a flag, the id of a request it depends on, a referenced time value and a delay type.
 * The setters fire SET notifications, and the reflective methods route IDs 5 to 8 to the typed
 * accessors. getRequestFromGUID climbs to the enclosing HTTP page and searches its requests for
 * the one whose id matches the stored GUID. doClone extends the inherited copy with its own copy
 * of the time value.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTime;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.http.HTTPClientDelay;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HttpClientDelayType;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class HTTPClientDelayImpl extends HTTPBlockImpl implements
		HTTPClientDelay {
	// Feature IDs: 5 isFCR, 6 dependReqGUID, 7 delayTime, 8 delayType
	protected static final boolean IS_FCR_EDEFAULT = false;
	protected boolean isFCR = IS_FCR_EDEFAULT;
	protected static final String DEPEND_REQ_GUID_EDEFAULT = null;
	protected String dependReqGUID = DEPEND_REQ_GUID_EDEFAULT;
	protected CBTime delayTime;
	protected static final HttpClientDelayType DELAY_TYPE_EDEFAULT = HttpClientDelayType.FCS;
	protected HttpClientDelayType delayType = DELAY_TYPE_EDEFAULT;

	protected HTTPClientDelayImpl() {}

	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.HTTP_CLIENT_DELAY;
	}
	public boolean isFCR() {
		return isFCR;
	}
	public void setIsFCR(boolean newIsFCR) {
		boolean oldIsFCR = isFCR;
		isFCR = newIsFCR;
		if (eNotificationRequired())
		eNotify(new ENotificationImpl(this, Notification.SET, 5, oldIsFCR, isFCR));
	}
	public String getDependReqGUID() {
		return dependReqGUID;
	}
	public void setDependReqGUID(String newDependReqGUID) {
		String oldDependReqGUID = dependReqGUID;
		dependReqGUID = newDependReqGUID;
		if (eNotificationRequired())
		eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDependReqGUID, dependReqGUID));
	}
	public CBTime getDelayTime() {
		// The delay time may be a proxy. Reading it resolves the proxy in place and, only when
		// resolution yields a different object, sends a RESOLVE notification under ID 7.
		if (delayTime != null && delayTime.eIsProxy()) {
			InternalEObject oldDelayTime = (InternalEObject)delayTime;
			delayTime = (CBTime)eResolveProxy(oldDelayTime);
			if (delayTime != oldDelayTime) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 7, oldDelayTime, delayTime));
			}
		}
		return delayTime;
	}
	public CBTime basicGetDelayTime() {
		// Returns the stored reference without resolving a proxy; eGet uses this when resolve is
		// false.
		return delayTime;
	}
	public void setDelayTime(CBTime newDelayTime) {
		CBTime oldDelayTime = delayTime;
		delayTime = newDelayTime;
		if (eNotificationRequired())
		eNotify(new ENotificationImpl(this, Notification.SET, 7, oldDelayTime, delayTime));
	}
	public HttpClientDelayType getDelayType() {
		return delayType;
	}
	public void setDelayType(HttpClientDelayType newDelayType) {
		HttpClientDelayType oldDelayType = delayType;
		// A null type is replaced by FCS before notifying, so the field is not null after this
		// setter runs and listeners see FCS as the new value.
		delayType = newDelayType; if (delayType == null) delayType = DELAY_TYPE_EDEFAULT;
		if (eNotificationRequired())
		eNotify(new ENotificationImpl(this, Notification.SET, 8, oldDelayType, delayType));
	}
	public HTTPRequest getRequestFromGUID() {
		// A null or empty GUID returns null without searching.
		if(getDependReqGUID() == null || getDependReqGUID().length() == 0) return null;
		CBActionElement parent = getParent();
		// Walks up the parent chain until an HTTPPage is found or the chain runs out; without a
		// page the method returns null.
		while (parent != null) {
			if (parent instanceof HTTPPage) break;
			parent = parent.getParent();
		}
		if (parent instanceof HTTPPage) {
			// Gathers HTTPRequest elements under the page through BehaviorUtil2 and returns the
			// first whose id equals the GUID. For example, GUID "b" with requests of ids "a" and
			// "b" returns the second request, and no match returns null.
			List<HTTPRequest> reqs = BehaviorUtil2.getElementsOfClassType(parent, HTTPRequest.class, null);
			if (reqs != null) {
				Iterator<HTTPRequest> iter = reqs.iterator();
				while (iter.hasNext()) {
					HTTPRequest req = iter.next();
					if (req.getId().equals(getDependReqGUID())) return req;
				}
			}
		}
		
		return null;
	}
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				// The primitive flag is boxed because the reflective API returns Object.
				return Boolean.valueOf(isFCR());
			case 6:
				return getDependReqGUID();
			case 7:
				// The resolve argument chooses between the resolving getter and the raw field.
				if (resolve) return getDelayTime();
				return basicGetDelayTime();
			case 8:
				return getDelayType();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				// newValue must be a Boolean for this feature; it is unboxed before being passed
				// to the setter.
				setIsFCR(((Boolean)newValue).booleanValue());
				return;
			case 6:
				setDependReqGUID((String)newValue);
				return;
			case 7:
				setDelayTime((CBTime)newValue);
				return;
			case 8:
				setDelayType((HttpClientDelayType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				setIsFCR(IS_FCR_EDEFAULT);
				return;
			case 6:
				setDependReqGUID(DEPEND_REQ_GUID_EDEFAULT);
				return;
			case 7:
				// Unsetting the delay time clears the reference to null rather than to a default
				// object.
				setDelayTime((CBTime)null);
				return;
			case 8:
				setDelayType(DELAY_TYPE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return isFCR != IS_FCR_EDEFAULT;
			case 6:
				return DEPEND_REQ_GUID_EDEFAULT == null ? dependReqGUID != null : !DEPEND_REQ_GUID_EDEFAULT.equals(dependReqGUID);
			case 7:
				return delayTime != null;
			case 8:
				// The type counts as set whenever it differs from FCS, so setting null leaves it
				// unset because the setter maps null to FCS.
				return delayType != DELAY_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}
	@Override
	public String toString() {
		// Only the flag, GUID and type are printed; the delay time is left out.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (isFCR: ");
		result.append(isFCR);
		result.append(", dependReqGUID: ");
		result.append(dependReqGUID);
		result.append(", delayType: ");
		result.append(delayType);
		result.append(')');
		return result.toString();
	}

	public CBActionElement doClone() {
		// The delay time is cloned separately so the copy does not share its CBTime with the
		// original. A missing delay time stays missing in the copy.
		HTTPClientDelay clone = (HTTPClientDelay) super.doClone();		
		if (getDelayTime() != null) clone.setDelayTime ( (CBTime)getDelayTime().doClone());
		return clone;
	}
}
