/*
 * Holds the model state of an outgoing web service call: an optional contained attachments object,
 * a one-way flag, a time-out, a think time and a list of protocol configurations, on top of the
 * message kind and XML content inherited from WSMessageImpl. Each setter stores its value and,
 * when listeners are attached, sends an EMF SET notification carrying the feature number. The
 * reflective eGet, eSet, eUnset and eIsSet route features 2 to 6 to these accessors and pass any
 * other number to the superclass. The protocol list is created lazily and owns its elements, and
 * setSelectedProtocol leaves only the protocols with the given name selected.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.IAttachmentContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlCall;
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

/**
 * An implementation of the WSMessageCall model object.
 * <p>
 * The following features are implemented: <ul>
 * <li>{@link WSMessageCallImpl#getAttachments
 * <em>Attachments</em>}</li>
 * <li>{@link WSMessageCallImpl#isOneWay <em>One Way</em>}</li>
 * <li>{@link WSMessageCallImpl#getTimeOut <em>Time Out</em>}</li>
 * <li>{@link WSMessageCallImpl#getThinkTime
 * <em>Think Time</em>}</li>
 * <li>{@link WSMessageCallImpl#getProtocol
 * <em>Protocol</em>}</li>
 * </ul>
 * 
 */
public class WSMessageCallImpl extends WSMessageImpl implements WSMessageCall {
	private static final int SECOND = 1000;

	/**
	 * The cached value of the '{@link #getAttachments() <em>Attachments</em>}'
	 * containment reference.
	 * <p>
	 * 
	 * @see #getAttachments()
	 */
	protected Attachments attachments = null;

	/**
	 * The default value of the '{@link #isOneWay() <em>One Way</em>}'
	 * attribute.
	 * <p>
	 * 
	 * @see #isOneWay()
	 */
	protected static final boolean ONE_WAY_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isOneWay() <em>One Way</em>}' attribute.
	 * <p>
	 * 
	 * @see #isOneWay()
	 */
	protected boolean oneWay = ONE_WAY_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimeOut() <em>Time Out</em>}'
	 * attribute.
	 * <p>
	 * 
	 * @see #getTimeOut()
	 */
	protected static final int TIME_OUT_EDEFAULT = 50000;

	/**
	 * The cached value of the '{@link #getTimeOut() <em>Time Out</em>}'
	 * attribute.
	 * <p>
	 * 
	 * @see #getTimeOut()
	 */
	protected int timeOut = TIME_OUT_EDEFAULT;

	/**
	 * The default value of the '{@link #getThinkTime() <em>Think Time</em>}'
	 * attribute.
	 * <p>
	 * 
	 * @see #getThinkTime()
	 */
	protected static final int THINK_TIME_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getThinkTime() <em>Think Time</em>}'
	 * attribute.
	 * <p>
	 * 
	 * @see #getThinkTime()
	 */
	protected int thinkTime = THINK_TIME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getProtocol() <em>Protocol</em>}'
	 * containment reference list.
	 * <p>
	 * 
	 * @see #getProtocol()
	 */
	protected EList protocol = null;

	protected WSMessageCallImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF resolves the feature numbers used below against this metaclass.
		return DatamodelPackage.Literals.WS_MESSAGE_CALL;
	}

	public Attachments getAttachments() {
		return attachments;
	}

	/**
	 * Stores the new attachments without any call on the inverse side. When listeners need it, it
	 * adds a SET notification for feature 2 to msgs, or starts the chain with it when msgs is
	 * null. The caller must dispatch the returned chain. setAttachments calls it after the inverse
	 * bookkeeping, and eInverseRemove calls it with null when the attachments leave this call.
	 */
	public NotificationChain basicSetAttachments(Attachments newAttachments, NotificationChain msgs) {
		Attachments oldAttachments = attachments;
		attachments = newAttachments;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					2, oldAttachments, newAttachments);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * For a different value, the old attachments are told to drop this container and the new ones
	 * to take it, using EOPPOSITE_FEATURE_BASE - 2 as the id seen from the child side. All
	 * resulting notifications are gathered into one chain and dispatched once at the end. Setting
	 * the same object again only sends a notification whose old and new values are equal.
	 */
	public void setAttachments(Attachments newAttachments) {
		if (newAttachments != attachments) {
			NotificationChain msgs = null;
			if (attachments != null)
				msgs = ((InternalEObject) attachments).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
						- 2, null, msgs);
			if (newAttachments != null)
				msgs = ((InternalEObject) newAttachments).eInverseAdd(this, EOPPOSITE_FEATURE_BASE
						- 2, null, msgs);
			msgs = basicSetAttachments(newAttachments, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2,
					newAttachments, newAttachments));
	}

	public boolean isOneWay() {
		return oneWay;
	}

	public void setOneWay(boolean newOneWay) {
		boolean oldOneWay = oneWay;
		oneWay = newOneWay;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3,
					oldOneWay, oneWay));
	}

	public int getTimeOut() {
		return timeOut;
	}

	/**
	 * Like setOneWay and setThinkTime, it notifies on every call, even when the new value equals
	 * the old one. The default time-out is 50000.
	 */
	public void setTimeOut(int newTimeOut) {
		int oldTimeOut = timeOut;
		timeOut = newTimeOut;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4,
					oldTimeOut, timeOut));
	}

	public int getThinkTime() {
		return thinkTime;
	}

	public void setThinkTime(int newThinkTime) {
		int oldThinkTime = thinkTime;
		thinkTime = newThinkTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5,
					oldThinkTime, thinkTime));
	}

	/**
	 * Created on first access, so callers never get null. EObjectContainmentEList accepts only
	 * Protocol instances and makes each added protocol contained by this call under feature 6.
	 */
	public EList getProtocol() {
		if (protocol == null) {
			protocol = new EObjectContainmentEList(Protocol.class, this, 6);
		}
		return protocol;
	}

	/**
	 * Called from the child side when a contained object leaves this call. For feature 2 it clears
	 * the field without calling back into the attachments. For feature 6 it removes the element
	 * from the protocol list without inverse calls.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 2:
				return basicSetAttachments(null, msgs);
			case 6:
				return ((InternalEList) getProtocol()).basicRemove(otherEnd, msgs);
			default:
				return super.eInverseRemove(otherEnd, featureID, msgs);
		}
	}

	/**
	 * Primitive attributes are boxed here: oneWay as the shared Boolean constants, and time-out
	 * and think time as new Integer objects. Feature 6 returns the live list, creating it if
	 * needed.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 2:
				return getAttachments();
			case 3:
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

	/**
	 * Feature 6 replaces the list content: the list is cleared and then refilled from the given
	 * collection, which must hold Protocol objects. The primitive features need a Boolean or an
	 * Integer; a null value fails on unboxing.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 2:
				setAttachments((Attachments) newValue);
				return;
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
				getProtocol().clear();
				getProtocol().addAll((Collection) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores each attribute to its default. The protocol list is emptied but kept as an object.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 2:
				setAttachments((Attachments) null);
				return;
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

	/**
	 * An attribute counts as set only when it differs from its default, so a time-out explicitly
	 * set to 50000 reports false. The protocol list counts as set only when it exists and holds at
	 * least one element.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 2:
				return attachments != null;
			case 3:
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

	/**
	 * Translates this class's feature numbers into those of the mixed-in types. Attachments (2) is
	 * feature 0 of IAttachmentContainer, and features 3 to 6 are features 2 to 5 of IXmlCall; for
	 * example, time-out 4 becomes 3. No feature of this class maps to XmlCall, so any id gives -1
	 * there. Other classes go to the superclass.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == IAttachmentContainer.class) {
			switch (derivedFeatureID) {
				case 2:
					return 0;
				default:
					return -1;
			}
		}
		if (baseClass == IXmlCall.class) {
			switch (derivedFeatureID) {
				case 3:
					return 2;
				case 4:
					return 3;
				case 5:
					return 4;
				case 6:
					return 5;
				default:
					return -1;
			}
		}
		if (baseClass == XmlCall.class) {
			switch (derivedFeatureID) {
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of eBaseStructuralFeatureID: for example, IXmlCall feature 5 maps back to 6
	 * (protocol). An id with no counterpart gives -1.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == IAttachmentContainer.class) {
			switch (baseFeatureID) {
				case 0:
					return 2;
				default:
					return -1;
			}
		}
		if (baseClass == IXmlCall.class) {
			switch (baseFeatureID) {
				case 2:
					return 3;
				case 3:
					return 4;
				case 4:
					return 5;
				case 5:
					return 6;
				default:
					return -1;
			}
		}
		if (baseClass == XmlCall.class) {
			switch (baseFeatureID) {
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * A proxy prints only the superclass text. Attachments and protocols are never appended, only
	 * the three attributes.
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();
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
	 * Linear search that returns the first protocol whose name equals the argument, or null when
	 * none matches. With duplicate names, the one earlier in the list wins.
	 */
	public Protocol getProtocol(String name) {
		Iterator iter = getProtocol().iterator();
		while (iter.hasNext()) {
			Protocol prot = (Protocol) iter.next();
			if (prot.getName().equals(name))
				return prot;
		}
		return null;
	}

	/**
	 * Returns the first protocol with the selected flag, in list order, or null when none is
	 * selected or the list is empty.
	 */
	public Protocol getSelectedProtocol() {
		Iterator iter = getProtocol().iterator();
		while (iter.hasNext()) {
			Protocol prot = (Protocol) iter.next();
			if (prot.isSelected())
				return prot;
		}
		return null;
	}

	/**
	 * The replacement is appended at the end, not at the old position, and it takes over the
	 * selected flag of the protocol of the same name, if there is one.
	 */
	public void replaceProtocol(Protocol protocoltoReplace) {
		Protocol removed = getProtocol(protocoltoReplace.getName());
		// When no protocol has that name, removed is null and the list is left unchanged here, so
		// the replacement is simply appended.
		getProtocol().remove(removed);
		getProtocol().add(protocoltoReplace);
		if (removed != null)
			protocoltoReplace.setSelected(removed.isSelected());
	}

	/**
	 * Every protocol is first deselected and then reselected if its name equals nameProtocol. An
	 * unknown name therefore leaves none selected. A null name throws as soon as the list holds an
	 * element.
	 */
	public void setSelectedProtocol(String nameProtocol) {
		Iterator iter = getProtocol().iterator();
		while (iter.hasNext()) {
			Protocol prot = (Protocol) iter.next();
			prot.setSelected(false);
			if (nameProtocol.equals(prot.getName()))
				prot.setSelected(true);
		}
	}
} //WSMessageCallImpl
