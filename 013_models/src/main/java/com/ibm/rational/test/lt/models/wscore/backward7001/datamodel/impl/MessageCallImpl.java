/*
 * A message call that adds a one-way flag, a time-out, a think time and a lazily created
 * containment list of Protocol objects, as feature IDs 3 to 6. Each setter fires an EMF SET
 * notification when listeners need it. The generic eGet, eSet, eUnset and eIsSet dispatch on those
 * IDs before falling back to the inherited features. The protocol helpers look protocols up by
 * name, find the selected one, swap in a replacement and move the selection flag.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;




public class MessageCallImpl extends MessageImpl implements MessageCall {

	protected static final boolean ONE_WAY_EDEFAULT = false;

	protected boolean oneWay = ONE_WAY_EDEFAULT;

	/**
	 * Default time-out; eIsSet treats a time-out equal to this value as unset, and eUnset restores
	 * it.
	 */
	protected static final int TIME_OUT_EDEFAULT = 50000;

	protected int timeOut = TIME_OUT_EDEFAULT;

	protected static final int THINK_TIME_EDEFAULT = 0;

	protected int thinkTime = THINK_TIME_EDEFAULT;

	protected EList protocol = null;

	protected Attachments attachments = null;

	private static final int SECOND = 1000;
	protected MessageCallImpl() {
		super();
	}


	
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.MESSAGE_CALL;
	}


	public boolean isOneWay() {
		return oneWay;
	}


	public void setOneWay(boolean newOneWay) {
		boolean oldOneWay = oneWay;
		oneWay = newOneWay;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldOneWay, oneWay));
	}


	public int getTimeOut() {
		return timeOut;
	}


	public void setTimeOut(int newTimeOut) {
		int oldTimeOut = timeOut;
		timeOut = newTimeOut;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldTimeOut, timeOut));
	}


	public int getThinkTime() {
		return thinkTime;
	}


	public void setThinkTime(int newThinkTime) {
		int oldThinkTime = thinkTime;
		thinkTime = newThinkTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldThinkTime, thinkTime));
	}


	
	/**
	 * Created on first access as a containment list owned by this call under feature ID 6.
	 */
	public EList getProtocol() {
		if (protocol == null) {
			protocol = new EObjectContainmentEList(Protocol.class, this, 6);
		}
		return protocol;
	}


	
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 6 :
				return ((InternalEList)getProtocol()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}


	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3 : return isOneWay() ? Boolean.TRUE : Boolean.FALSE;
			case 4 : return new Integer(getTimeOut());
			case 5 : return new Integer(getThinkTime());
			case 6 : return getProtocol();
		}
		return super.eGet(featureID, resolve, coreType);
	}


	/**
	 * Values arrive boxed, so feature 3 expects a Boolean and features 4 and 5 an Integer; feature
	 * 6 replaces the whole protocol list with the given collection.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3 :
				setOneWay(((Boolean)newValue).booleanValue());
				return;
			case 4 :
				setTimeOut(((Integer)newValue).intValue());
				return;
			case 5 :
				setThinkTime(((Integer)newValue).intValue());
				return;
			case 6 : {
				getProtocol().clear();
				getProtocol().addAll((Collection)newValue);
				return;
			}
		}
		super.eSet(featureID, newValue);
	}


	public void eUnset(int featureID) {
		switch (featureID) {
			case 3 :
				setOneWay(ONE_WAY_EDEFAULT);
				return;
			case 4 :
				setTimeOut(TIME_OUT_EDEFAULT);
				return;
			case 5 :
				setThinkTime(THINK_TIME_EDEFAULT);
				return;
			case 6 :
				getProtocol().clear();
				return;
		}
		super.eUnset(featureID);
	}


	/**
	 * Scalars count as set only when they differ from their defaults: a time-out explicitly set to
	 * 50000 reports unset, while 30000 reports set.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3 :
				return oneWay != ONE_WAY_EDEFAULT;
			case 4 :
				return timeOut != TIME_OUT_EDEFAULT;
			case 5 :
				return thinkTime != THINK_TIME_EDEFAULT;
			case 6 :
				return protocol != null && !protocol.isEmpty();
		}
		return super.eIsSet(featureID);
	}


	
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (OneWay: ");
		result.append(oneWay);
		result.append(", timeOut: ");
		result.append(timeOut);
		result.append(", thinkTime: ");
		result.append(thinkTime);
		result.append(')');
		return result.toString();
	}


	/**
	 * Returns the first protocol, in list order, whose name equals the argument, or null when none
	 * matches.
	 */
	public Protocol getProtocol(String name) {
		for(Iterator iter = getProtocol().iterator();iter.hasNext();) {
			Protocol prot = (Protocol)iter.next();
			if(prot.getName().equals(name)) {
				return prot;
			}
		}
		return null;
	}


	/**
	 * If several protocols are flagged selected, the first in list order wins; returns null when
	 * none is.
	 */
	public Protocol getSelectedProtocol() {
		for(Iterator iter = getProtocol().iterator();iter.hasNext();) {
			Protocol prot = (Protocol)iter.next();
			if(prot.isSelected()) {
				return prot;
			}
		}
		return null;
	}


	/**
	 * The replacement is appended at the end of the list rather than at the old position, and it
	 * inherits the selected flag of the protocol it displaces; with no same-named protocol it is
	 * simply added and keeps its own flag.
	 */
	public void replaceProtocol(Protocol protocoltoReplace) {
		Protocol removed = getProtocol(protocoltoReplace.getName());
		getProtocol().remove(removed);
		getProtocol().add(protocoltoReplace);
		if (removed != null)
			protocoltoReplace.setSelected(removed.isSelected());
	}


	/**
	 * Clears every protocol's flag, then sets it on each one whose name matches, so an unknown
	 * name leaves none selected and duplicate names leave several selected.
	 */
	public void setSelectedProtocol(String nameProtocol) {
		for(Iterator iter = getProtocol().iterator();iter.hasNext();) {
			Protocol prot = (Protocol)iter.next();
			prot.setSelected(false);
			if(nameProtocol.equals(prot.getName())) {
				prot.setSelected(true);
			}
		}
	}

}
