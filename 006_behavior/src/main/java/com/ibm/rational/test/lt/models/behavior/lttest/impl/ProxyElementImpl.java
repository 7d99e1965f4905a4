package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBActionImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Proxy Element</b></em>'.
 * <!-- end-user-doc -->
 */
public abstract class ProxyElementImpl extends CBActionImpl
		implements
			ProxyElement {

	/**
	 * <!-- begin-user-doc -->
	 * Creates an instance of <b>Proxy Element</b>
	 * <!-- end-user-doc -->
	 */
	protected ProxyElementImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getProxyElement();
	}

	/**
	 * The default value of the '{@link #getHref() <em>Href</em>}' attribute
	 * @see #getHref()
	 */
	protected static final String HREF_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHref() <em>Href</em>}' attribute
	 * @see #getHref()
	 */
	protected String href = HREF_EDEFAULT;

	/**
	 * Returns the value of the '<em><b>Href</b></em>' attribute.
	 * The default value is <code>null</code>.
	 * @return the value of the '<em>Href</em>' attribute.
	 * @see #setHref(String)
	 */
	public String getHref() {
		return href;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement#getHref <em>Href</em>}' attribute.
	 * @param newHref the new value of the '<em>Href</em>' attribute.
	 * @see #getHref()
	 */
	public void setHref(String newHref) {
		// The notification ID must match the case in the reflective methods below. Listeners are
		// notified even when the value is unchanged.
		String oldHref = href;
		href = newHref;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, LttestPackage.PROXY_ELEMENT__HREF, oldHref, href));
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case LttestPackage.PROXY_ELEMENT__HREF:
				return getHref();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case LttestPackage.PROXY_ELEMENT__HREF:
				// newValue must be a String or null; any other type throws ClassCastException.
				setHref((String)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case LttestPackage.PROXY_ELEMENT__HREF:
				// Unset puts href back to null through the setter, so listeners see the change.
				setHref(HREF_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case LttestPackage.PROXY_ELEMENT__HREF:
				// With a null default, href counts as set whenever it is non-null, so an empty
				// string reads as set.
				return HREF_EDEFAULT == null ? href != null : !HREF_EDEFAULT
						.equals(href);
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy prints only the inherited form, without href.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (href: ");
		result.append(href);
		result.append(')');
		return result.toString();
	}

} // ProxyElementImpl
