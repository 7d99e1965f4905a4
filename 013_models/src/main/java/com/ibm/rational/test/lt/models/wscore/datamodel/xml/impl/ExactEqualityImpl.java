package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.ExactEquality;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Exact Equality</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.ExactEqualityImpl#isNameSpaceAware <em>Name Space Aware</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.ExactEqualityImpl#isAttributeAware <em>Attribute Aware</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.ExactEqualityImpl#isTextNodeAware <em>Text Node Aware</em>}</li>
 * </ul>
 */
public class ExactEqualityImpl extends EObjectImpl implements ExactEquality {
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
	 * XmlFactoryImpl.createExactEquality.
	 */
	protected ExactEqualityImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XmlPackage.Literals.EXACT_EQUALITY;
	}

	public boolean isNameSpaceAware() {
		return nameSpaceAware;
	}

	/**
	 * The old value is captured before the write so the SET notification carries both values.
	 * Feature ID 0 must match case 0 in the reflective methods.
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
	 * True only when the whole element, including its children in order, matches the reference
	 * under the three flags. This is unlike ContainsQueryImpl, which searches inside the element.
	 */
	public boolean evaluate(XmlElement xmlElement) {
	
		final XmlElement ref = getReferenceXmlElement();
		// A missing reference logs an error and yields false.
		if (ref == null) {
			LoggingUtil.INSTANCE.error(getClass(), new Exception("null element")); //$NON-NLS-1$
			return false;
		}
	
		// xmlElement is not checked here. sameXmlElements logs and returns false when it is null.
		return SameXmlElementUtil.sameXmlElements(ref, xmlElement, isNameSpaceAware(),
				isAttributeAware(), isTextNodeAware());
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// IDs 0 to 2 map to the three flags, and any other ID falls through to EObjectImpl.
		switch (featureID) {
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
				// All three defaults are false, so a flag counts as set only while it is true.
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
	 * Held outside the EMF features, so it is invisible to eGet and eSet, and changing it sends no
	 * notification.
	 */
	private XmlElement reference = null;

	public com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement getReferenceXmlElement() {
		return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) reference;
	}

	public void setReferenceXmlElement(XmlElement toAnalyze) {
		reference = toAnalyze;
	}

} //ExactEqualityImpl
