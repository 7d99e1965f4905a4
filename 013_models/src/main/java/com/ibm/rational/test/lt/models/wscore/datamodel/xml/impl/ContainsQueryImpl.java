package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.ContainsQuery;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Contains Query</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.ContainsQueryImpl#isNameSpaceAware <em>Name Space Aware</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.ContainsQueryImpl#isAttributeAware <em>Attribute Aware</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.ContainsQueryImpl#isTextNodeAware <em>Text Node Aware</em>}</li>
 * </ul>
 */
public class ContainsQueryImpl extends EObjectImpl implements ContainsQuery {
	/**
	 * The default value of the '{@link #isNameSpaceAware() <em>Name Space Aware</em>}' attribute.
	 * @see #isNameSpaceAware()
	 */
	protected static final boolean NAME_SPACE_AWARE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isNameSpaceAware() <em>Name Space Aware</em>}' attribute.
	 * @see #isNameSpaceAware()
	 */
	protected boolean nameSpaceAware = NAME_SPACE_AWARE_EDEFAULT;

	/**
	 * The default value of the '{@link #isAttributeAware() <em>Attribute Aware</em>}' attribute.
	 * @see #isAttributeAware()
	 */
	protected static final boolean ATTRIBUTE_AWARE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isAttributeAware() <em>Attribute Aware</em>}' attribute.
	 * @see #isAttributeAware()
	 */
	protected boolean attributeAware = ATTRIBUTE_AWARE_EDEFAULT;

	/**
	 * The default value of the '{@link #isTextNodeAware() <em>Text Node Aware</em>}' attribute.
	 * @see #isTextNodeAware()
	 */
	protected static final boolean TEXT_NODE_AWARE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isTextNodeAware() <em>Text Node Aware</em>}' attribute.
	 * @see #isTextNodeAware()
	 */
	protected boolean textNodeAware = TEXT_NODE_AWARE_EDEFAULT;

	/**
	 * Protected, so outside this package and its subclasses, instances are created through
	 * XmlFactoryImpl.createContainsQuery.
	 */
	protected ContainsQueryImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XmlPackage.Literals.CONTAINS_QUERY;
	}

	public boolean isNameSpaceAware() {
		return nameSpaceAware;
	}

	/**
	 * The old value is captured before the write so the SET notification carries both values.
	 * Feature ID 0 here must match case 0 in eGet, eSet, eUnset and eIsSet.
	 */
	public void setNameSpaceAware(boolean newNameSpaceAware) {
		boolean oldNameSpaceAware = nameSpaceAware;
		nameSpaceAware = newNameSpaceAware;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldNameSpaceAware, nameSpaceAware));
	}

	public boolean isAttributeAware() {
		return attributeAware;
	}

	public void setAttributeAware(boolean newAttributeAware) {
		boolean oldAttributeAware = attributeAware;
		attributeAware = newAttributeAware;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldAttributeAware, attributeAware));
	}

	public boolean isTextNodeAware() {
		return textNodeAware;
	}

	public void setTextNodeAware(boolean newTextNodeAware) {
		boolean oldTextNodeAware = textNodeAware;
		textNodeAware = newTextNodeAware;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldTextNodeAware, textNodeAware));
	}

	/**
	 * True when the given element contains an element of the reference's type
	 * that matches the reference element.
	 */
	public boolean evaluate(XmlElement xmlElement) {
	
		// A null element or a missing reference logs an error and yields false instead of
		// throwing.
		if (xmlElement == null) {
			LoggingUtil.INSTANCE.error(getClass(), new Exception("null element")); //$NON-NLS-1$
			return false;
		}
	
		final XmlElement nameTypeSearched = getReferenceXmlElement();
	
		if (nameTypeSearched == null) {
			LoggingUtil.INSTANCE.error(getClass(), new Exception("null element")); //$NON-NLS-1$
			return false;
		}
	
		// First narrows the tree to elements whose name type matches the reference, with the
		// namespace counted only when nameSpaceAware. The full structural comparison then runs
		// only on those candidates.
		final XmlElement[] sameTarget = SameXmlElementUtil.searchXmlElementWithSameType(
				nameTypeSearched, xmlElement, isNameSpaceAware());
	
		// Stops at the first candidate that matches. An empty candidate array gives false.
		for (int index = 0; index < sameTarget.length; index++) {
			if (SameXmlElementUtil.sameXmlElements(nameTypeSearched, sameTarget[index],
					isNameSpaceAware(), isAttributeAware(), isTextNodeAware()))
				return true;
		}
	
		return false;
	}

	/** @generated NOT */
	public com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement getFirstValidatedElement(XmlElement xmlElement) {
		final XmlElement reference = getReferenceXmlElement();
		if (xmlElement == null || reference == null)
			return null;
		final XmlElement[] sameTarget = SameXmlElementUtil.searchXmlElementWithSameType(reference, xmlElement, isNameSpaceAware());
		for (int index = 0; index < sameTarget.length; index++) {
			if (SameXmlElementUtil.sameXmlElements(reference, sameTarget[index], isNameSpaceAware(), isAttributeAware(), isTextNodeAware()))
				return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) sameTarget[index];
		}
		return null;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			// IDs 0 to 2 map to the three flags, and any other ID falls through to EObjectImpl.
			// Values are boxed as the shared Boolean constants.
			case 0:
				return isNameSpaceAware() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return isAttributeAware() ? Boolean.TRUE : Boolean.FALSE;
			case 2:
				return isTextNodeAware() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				// newValue must be a non-null Boolean. Otherwise the cast or the unboxing throws.
				setNameSpaceAware(((Boolean)newValue).booleanValue());
				return;
			case 1:
				setAttributeAware(((Boolean)newValue).booleanValue());
				return;
			case 2:
				setTextNodeAware(((Boolean)newValue).booleanValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setNameSpaceAware(NAME_SPACE_AWARE_EDEFAULT);
				return;
			case 1:
				setAttributeAware(ATTRIBUTE_AWARE_EDEFAULT);
				return;
			case 2:
				setTextNodeAware(TEXT_NODE_AWARE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// All three defaults are false, so a flag counts as set only while it is true, and
				// eUnset makes it false again.
				return nameSpaceAware != NAME_SPACE_AWARE_EDEFAULT;
			case 1:
				return attributeAware != ATTRIBUTE_AWARE_EDEFAULT;
			case 2:
				return textNodeAware != TEXT_NODE_AWARE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base form, without the flag values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (nameSpaceAware: ");
		result.append(nameSpaceAware);
		result.append(", attributeAware: ");
		result.append(attributeAware);
		result.append(", textNodeAware: ");
		result.append(textNodeAware);
		result.append(')');
		return result.toString();
	}

	/**
	 * Held outside the EMF features: eGet and eSet do not see it, and setReferenceXmlElement sends
	 * no notification.
	 */
	private XmlElement reference = null;

	public com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement getReferenceXmlElement() {
		return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) reference;
	}

	public void setReferenceXmlElement(XmlElement toAnalyze) {
		reference = toAnalyze;
	}

} //ContainsQueryImpl
