package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.Attachments;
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

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>MessageCall</b></em>'. <!--
 *      end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.MessageCallImpl#isOneWay <em>One Way</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.MessageCallImpl#getTimeOut <em>Time Out</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.MessageCallImpl#getThinkTime <em>Think Time</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.MessageCallImpl#getProtocol <em>Protocol</em>}</li>
 * </ul>
 * </p>
 */
public class MessageCallImpl extends MessageImpl implements MessageCall {
	/**
	 * The default value of the '{@link #isOneWay() <em>One Way</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isOneWay()
	 */
	protected static final boolean ONE_WAY_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isOneWay() <em>One Way</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isOneWay()
	 */
	protected boolean oneWay = ONE_WAY_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimeOut() <em>Time Out</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTimeOut()
	 */
	protected static final int TIME_OUT_EDEFAULT = 50000;

	/**
	 * The cached value of the '{@link #getTimeOut() <em>Time Out</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTimeOut()
	 */
	protected int timeOut = TIME_OUT_EDEFAULT;

	/**
	 * The default value of the '{@link #getThinkTime() <em>Think Time</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getThinkTime()
	 */
	protected static final int THINK_TIME_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getThinkTime() <em>Think Time</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getThinkTime()
	 */
	protected int thinkTime = THINK_TIME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getProtocol() <em>Protocol</em>}' containment reference
	 * list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getProtocol()
	 */
	protected EList protocol = null;

	/**
	 * The attachments of this call.
	 */
	protected Attachments attachments = null;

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
		// Feature IDs 3 to 6 (oneWay, timeOut, thinkTime, protocol) must match the cases in eGet,
		// eSet, eUnset and eIsSet.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, oldOneWay, oneWay));
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int newTimeOut) {
		int oldTimeOut = timeOut;
		timeOut = newTimeOut;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, oldTimeOut, timeOut));
	}

	public int getThinkTime() {
		return thinkTime;
	}

	public void setThinkTime(int newThinkTime) {
		int oldThinkTime = thinkTime;
		thinkTime = newThinkTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5, oldThinkTime, thinkTime));
	}

	public EList getProtocol() {
		if (protocol == null) {
			// Created lazily as a containment list of Protocol under feature ID 6. Adding a
			// protocol makes this call its container.
			protocol = new EObjectContainmentEList(Protocol.class, this,
					6);
		}
		return protocol;
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		switch (featureID) {
		case 6:
			// Called when a contained protocol moves to another container; it is dropped without
			// another inverse call.
			return ((InternalEList) getProtocol()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 3:
			// Primitives are boxed because eGet returns Object. eSet expects Boolean or Integer
			// here and throws ClassCastException for other types.
			return isOneWay() ? Boolean.TRUE : Boolean.FALSE;
		case 4:
			return new Integer(getTimeOut());
		case 5:
			return new Integer(getThinkTime());
		case 6:
			return getProtocol();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 3:
			setOneWay(((Boolean) newValue).booleanValue());
			return;
		case 4:
			setTimeOut(((Integer) newValue).intValue());
			return;
		case 5:
			setThinkTime(((Integer) newValue).intValue());
			return;
		case 6:
			// A set replaces the whole protocol list with the given Collection.
			getProtocol().clear();
			getProtocol().addAll((Collection) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case 3:
			setOneWay(ONE_WAY_EDEFAULT);
			return;
		case 4:
			setTimeOut(TIME_OUT_EDEFAULT);
			return;
		case 5:
			setThinkTime(THINK_TIME_EDEFAULT);
			return;
		case 6:
			getProtocol().clear();
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 3:
			// Set-ness is a comparison with the default. An explicit timeOut of 50000 reads as
			// unset, and eUnset restores these same defaults.
			return oneWay != ONE_WAY_EDEFAULT;
		case 4:
			return timeOut != TIME_OUT_EDEFAULT;
		case 5:
			return thinkTime != THINK_TIME_EDEFAULT;
		case 6:
			return protocol != null && !protocol.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy prints only the base form, without attribute values.
		if (eIsProxy())
			return super.toString();

		// For a new call this gives "... (OneWay: false, timeOut: 50000, thinkTime: 0)".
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

	public Protocol getProtocol(String name) {
		// Returns the first protocol whose name equals name, or null if none does.
		Iterator iter = getProtocol().iterator();
		while (iter.hasNext()) {
			Protocol prot = (Protocol) iter.next();
			if (prot.getName().equals(name))
				return prot;
		}
		return null;
	}

	public Protocol getSelectedProtocol() {
		// The first selected protocol wins; null when none is selected.
		Iterator iter = getProtocol().iterator();
		while (iter.hasNext()) {
			Protocol prot = (Protocol) iter.next();
			if (prot.isSelected())
				return prot;
		}
		return null;
	}

	public void replaceProtocol(Protocol protocoltoReplace) {
		// The replacement is added at the end of the list and takes over the selection flag of the
		// one it replaces, if there is one.
		Protocol removed = getProtocol(protocoltoReplace.getName());
		getProtocol().remove(removed);
		getProtocol().add(protocoltoReplace);
		if (removed != null)
			protocoltoReplace.setSelected(removed.isSelected());
	}

	public void setSelectedProtocol(String nameProtocol) {
		// Every flag is cleared and then set again only on matching names. If no name matches, no
		// protocol stays selected; if several share the name, all are selected. nameProtocol must
		// be non-null.
		Iterator iter = getProtocol().iterator();
		while (iter.hasNext()) {
			Protocol prot = (Protocol) iter.next();
			prot.setSelected(false);
			if (nameProtocol.equals(prot.getName()))
				prot.setSelected(true);
		}
	}

} //MessageCallImpl
