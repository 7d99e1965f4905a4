package com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.HeaderFrameFlags;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Header Frame Flags</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl.HeaderFrameFlagsImpl#isPriority <em>Priority</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl.HeaderFrameFlagsImpl#getStreamDependencyGuid <em>Stream Dependency Guid</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl.HeaderFrameFlagsImpl#getStreamDependencyWeight <em>Stream Dependency Weight</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class HeaderFrameFlagsImpl extends FrameFlagsImpl implements HeaderFrameFlags{
	/**
	 * The default value of the '{@link #isPriority() <em>Priority</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isPriority()
	 * @generated
	 * @ordered
	 */
	protected static final boolean PRIORITY_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isPriority() <em>Priority</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isPriority()
	 * @generated
	 * @ordered
	 */
	protected boolean priority = PRIORITY_EDEFAULT;

	/**
	 * The default value of the '{@link #getStreamDependencyGuid() <em>Stream Dependency Guid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStreamDependencyGuid()
	 * @generated
	 * @ordered
	 */
	protected static final String STREAM_DEPENDENCY_GUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStreamDependencyGuid() <em>Stream Dependency Guid</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStreamDependencyGuid()
	 * @generated
	 * @ordered
	 */
	protected String streamDependencyGuid = STREAM_DEPENDENCY_GUID_EDEFAULT;

	/**
	 * The default value of the '{@link #getStreamDependencyWeight() <em>Stream Dependency Weight</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStreamDependencyWeight()
	 * @generated
	 * @ordered
	 */
	protected static final int STREAM_DEPENDENCY_WEIGHT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getStreamDependencyWeight() <em>Stream Dependency Weight</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStreamDependencyWeight()
	 * @generated
	 * @ordered
	 */
	protected int streamDependencyWeight = STREAM_DEPENDENCY_WEIGHT_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected HeaderFrameFlagsImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return FramesPackage.Literals.HEADER_FRAME_FLAGS;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isPriority() {
		return priority;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setPriority(boolean newPriority) {
		boolean oldPriority = priority;
		priority = newPriority;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldPriority, priority));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getStreamDependencyGuid() {
		return streamDependencyGuid;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setStreamDependencyGuid(String newStreamDependencyGuid) {
		String oldStreamDependencyGuid = streamDependencyGuid;
		streamDependencyGuid = newStreamDependencyGuid;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldStreamDependencyGuid, streamDependencyGuid));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getStreamDependencyWeight() {
		return streamDependencyWeight;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setStreamDependencyWeight(int newStreamDependencyWeight) {
		int oldStreamDependencyWeight = streamDependencyWeight;
		streamDependencyWeight = newStreamDependencyWeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldStreamDependencyWeight, streamDependencyWeight));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public HTTPRequest getRequestFromGUID(){
		//has no value set
		if (getStreamDependencyGuid() == null || getStreamDependencyGuid().length() == 0)
			return null;

		// Get the HTTPPage that contains this flags attribute
    	CBActionElement parent = (CBActionElement)eContainer();

        // Iterate to the HTTPPage
    	while (parent != null && !(parent instanceof HTTPPage)){
    			parent = parent.getParent();
            }
    	if (parent instanceof HTTPPage) {
    		List<HTTPRequest> reqs = BehaviorUtil2.getElementsOfClassType(parent, HTTPRequest.class, null);
    		if (reqs != null){
    			Iterator<HTTPRequest> iter = reqs.iterator();
    			while (iter.hasNext()) {
    				HTTPRequest req = iter.next();
    				//found the request we are looking for
    				if (req.getId().equals(getStreamDependencyGuid()))
    					return req;
    			}
    		}
    	}
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 7:
				return isPriority();
			case 8:
				return getStreamDependencyGuid();
			case 9:
				return getStreamDependencyWeight();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 7:
				setPriority((Boolean)newValue);
				return;
			case 8:
				setStreamDependencyGuid((String)newValue);
				return;
			case 9:
				setStreamDependencyWeight((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 7:
				setPriority(PRIORITY_EDEFAULT);
				return;
			case 8:
				setStreamDependencyGuid(STREAM_DEPENDENCY_GUID_EDEFAULT);
				return;
			case 9:
				setStreamDependencyWeight(STREAM_DEPENDENCY_WEIGHT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 7:
				return priority != PRIORITY_EDEFAULT;
			case 8:
				return STREAM_DEPENDENCY_GUID_EDEFAULT == null ? streamDependencyGuid != null : !STREAM_DEPENDENCY_GUID_EDEFAULT.equals(streamDependencyGuid);
			case 9:
				return streamDependencyWeight != STREAM_DEPENDENCY_WEIGHT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (priority: ");
		result.append(priority);
		result.append(", streamDependencyGuid: ");
		result.append(streamDependencyGuid);
		result.append(", streamDependencyWeight: ");
		result.append(streamDependencyWeight);
		result.append(')');
		return result.toString();
	}

} //HeaderFrameFlagsImpl
