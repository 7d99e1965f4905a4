package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>VP String</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getStringId <em>String Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#isRegex <em>Regex</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#isEditable <em>Editable</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#isCasesensitive <em>Casesensitive</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getStartByte <em>Start Byte</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getEndByte <em>End Byte</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getCategoryId <em>Category Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getString <em>String</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getProperties <em>Properties</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getContentVPsProxy <em>Content VPs Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getContentVPs <em>Content VPs</em>}</li>
 * </ul>
 * </p>
 *
 */
public class VPStringImpl extends LTBlockImpl implements VPString {
	/**
	 * The default value of the '{@link #getStringId() <em>String Id</em>}' attribute.
	 * @see #getStringId()
	 */
	protected static final String STRING_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStringId() <em>String Id</em>}' attribute.
	 * @see #getStringId()
	 */
	protected String stringId = STRING_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #isRegex() <em>Regex</em>}' attribute.
	 * @see #isRegex()
	 */
	protected static final boolean REGEX_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isRegex() <em>Regex</em>}' attribute.
	 * @see #isRegex()
	 */
	protected boolean regex = REGEX_EDEFAULT;

	/**
	 * The default value of the '{@link #isEditable() <em>Editable</em>}' attribute.
	 * @see #isEditable()
	 */
	protected static final boolean EDITABLE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isEditable() <em>Editable</em>}' attribute.
	 * @see #isEditable()
	 */
	protected boolean editable = EDITABLE_EDEFAULT;

	/**
	 * The default value of the '{@link #isCasesensitive() <em>Casesensitive</em>}' attribute.
	 * @see #isCasesensitive()
	 */
	protected static final boolean CASESENSITIVE_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isCasesensitive() <em>Casesensitive</em>}' attribute.
	 * @see #isCasesensitive()
	 */
	protected boolean casesensitive = CASESENSITIVE_EDEFAULT;

	/**
	 * The default value of the '{@link #getStartByte() <em>Start Byte</em>}' attribute.
	 * @see #getStartByte()
	 */
	protected static final long START_BYTE_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getStartByte() <em>Start Byte</em>}' attribute.
	 * @see #getStartByte()
	 */
	protected long startByte = START_BYTE_EDEFAULT;

	/**
	 * The default value of the '{@link #getEndByte() <em>End Byte</em>}' attribute.
	 * @see #getEndByte()
	 */
	protected static final long END_BYTE_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getEndByte() <em>End Byte</em>}' attribute.
	 * @see #getEndByte()
	 */
	protected long endByte = END_BYTE_EDEFAULT;

	/**
	 * The default value of the '{@link #getCategoryId() <em>Category Id</em>}' attribute.
	 * @see #getCategoryId()
	 */
	protected static final String CATEGORY_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCategoryId() <em>Category Id</em>}' attribute.
	 * @see #getCategoryId()
	 */
	protected String categoryId = CATEGORY_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getString() <em>String</em>}' attribute.
	 * @see #getString()
	 */
	protected static final String STRING_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getString() <em>String</em>}' attribute.
	 * @see #getString()
	 */
	protected String string = STRING_EDEFAULT;

	/**
	 * The cached value of the '{@link #getProperties() <em>Properties</em>}' containment reference list.
	 * @see #getProperties()
	 */
	protected EList properties = null;

	/**
	 * The cached value of the '{@link #getContentVPsProxy() <em>Content VPs Proxy</em>}' containment reference list.
	 * @see #getContentVPsProxy()
	 */
	protected EList contentVPsProxy = null;

	/**
	 * The cached value of the '{@link #getContentVPs() <em>Content VPs</em>}' reference list.
	 * @see #getContentVPs()
	 */
	protected EList contentVPs = null;

	protected VPStringImpl() {
		super();
	}

	/**
	 * Feature IDs used in this class are relative to this EClass: 0 stringId, 1 regex, 2 editable,
	 * 3 casesensitive, 4 startByte, 5 endByte, 6 categoryId, 7 string, 8 properties, 9
	 * contentVPsProxy, 10 contentVPs. The setter notifications, list constructors and reflective
	 * switches must all agree on these numbers.
	 */
	protected EClass eStaticClass() {
		return VpsPackage.eINSTANCE.getVPString();
	}

	/**
	 * Returns the value of the '<em><b>String Id</b></em>' attribute.
	 * @return the value of the '<em>String Id</em>' attribute.
	 * @see #setStringId(String)
	 */
	public String getStringId() {
		return stringId;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getStringId <em>String Id</em>}' attribute.
	 * @param newStringId the new value of the '<em>String Id</em>' attribute.
	 * @see #getStringId()
	 */
	public void setStringId(String newStringId) {
		// As in the other setters, the notification is sent even when the value does not change,
		// and only when eNotificationRequired() is true.
		String oldStringId = stringId;
		stringId = newStringId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldStringId, stringId));
	}

	/**
	 * Returns the value of the '<em><b>Regex</b></em>' attribute.
	 * @return the value of the '<em>Regex</em>' attribute.
	 * @see #setRegex(boolean)
	 */
	public boolean isRegex() {
		return regex;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isRegex <em>Regex</em>}' attribute.
	 * @param newRegex the new value of the '<em>Regex</em>' attribute.
	 * @see #isRegex()
	 */
	public void setRegex(boolean newRegex) {
		boolean oldRegex = regex;
		regex = newRegex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRegex, regex));
	}

	/**
	 * Returns the value of the '<em><b>Editable</b></em>' attribute.
	 * @return the value of the '<em>Editable</em>' attribute.
	 * @see #setEditable(boolean)
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isEditable <em>Editable</em>}' attribute.
	 * @param newEditable the new value of the '<em>Editable</em>' attribute.
	 * @see #isEditable()
	 */
	public void setEditable(boolean newEditable) {
		boolean oldEditable = editable;
		editable = newEditable;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldEditable, editable));
	}

	/**
	 * Returns the value of the '<em><b>Casesensitive</b></em>' attribute.
	 * @return the value of the '<em>Casesensitive</em>' attribute.
	 * @see #setCasesensitive(boolean)
	 */
	public boolean isCasesensitive() {
		return casesensitive;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#isCasesensitive <em>Casesensitive</em>}' attribute.
	 * @param newCasesensitive the new value of the '<em>Casesensitive</em>' attribute.
	 * @see #isCasesensitive()
	 */
	public void setCasesensitive(boolean newCasesensitive) {
		boolean oldCasesensitive = casesensitive;
		casesensitive = newCasesensitive;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldCasesensitive, casesensitive));
	}

	/**
	 * Returns the value of the '<em><b>Start Byte</b></em>' attribute.
	 * @return the value of the '<em>Start Byte</em>' attribute.
	 * @see #setStartByte(long)
	 */
	public long getStartByte() {
		return startByte;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getStartByte <em>Start Byte</em>}' attribute.
	 * @param newStartByte the new value of the '<em>Start Byte</em>' attribute.
	 * @see #getStartByte()
	 */
	public void setStartByte(long newStartByte) {
		// Any long is accepted. Nothing here checks the value against endByte.
		long oldStartByte = startByte;
		startByte = newStartByte;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldStartByte, startByte));
	}

	/**
	 * Returns the value of the '<em><b>End Byte</b></em>' attribute.
	 * @return the value of the '<em>End Byte</em>' attribute.
	 * @see #setEndByte(long)
	 */
	public long getEndByte() {
		return endByte;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getEndByte <em>End Byte</em>}' attribute.
	 * @param newEndByte the new value of the '<em>End Byte</em>' attribute.
	 * @see #getEndByte()
	 */
	public void setEndByte(long newEndByte) {
		long oldEndByte = endByte;
		endByte = newEndByte;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldEndByte, endByte));
	}

	/**
	 * Returns the value of the '<em><b>Category Id</b></em>' attribute.
	 * @return the value of the '<em>Category Id</em>' attribute.
	 * @see #setCategoryId(String)
	 */
	public String getCategoryId() {
		return categoryId;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getCategoryId <em>Category Id</em>}' attribute.
	 * @param newCategoryId the new value of the '<em>Category Id</em>' attribute.
	 * @see #getCategoryId()
	 */
	public void setCategoryId(String newCategoryId) {
		String oldCategoryId = categoryId;
		categoryId = newCategoryId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldCategoryId, categoryId));
	}

	/**
	 * Returns the value of the '<em><b>String</b></em>' attribute.
	 * @return the value of the '<em>String</em>' attribute.
	 * @see #setString(String)
	 */
	public String getString() {
		return string;
	}

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPString#getString <em>String</em>}' attribute.
	 * @param newString the new value of the '<em>String</em>' attribute.
	 * @see #getString()
	 */
	public void setString(String newString) {
		String oldString = string;
		string = newString;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldString, string));
	}

	/**
	 * Returns the value of the '<em><b>Properties</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue}.
	 * @return the value of the '<em>Properties</em>' containment reference list.
	 */
	public EList getProperties() {
		if (properties == null) {
			// This is a containment list under feature ID 8. Adding a property makes this string
			// its container and removes it from any previous one.
			properties = new EObjectContainmentEList(LTNameTypeValue.class, this, 8);
		}
		return properties;
	}

	/**
	 * Returns the value of the '<em><b>Content VPs Proxy</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy}.
	 * @return the value of the '<em>Content VPs Proxy</em>' containment reference list.
	 */
	public EList getContentVPsProxy() {
		if (contentVPsProxy == null) {
			// This is a containment list under feature ID 9, holding VPContentProxy elements.
			contentVPsProxy = new EObjectContainmentEList(VPContentProxy.class, this, 9);
		}
		return contentVPsProxy;
	}

	/**
	 * Returns the value of the '<em><b>Content VPs</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.vps.VPContent}.
	 * @return the value of the '<em>Content VPs</em>' reference list.
	 */
	public EList getContentVPs() {
		if (contentVPs == null) {
			// This is a non-containment resolving list under feature ID 10. It starts empty, and
			// nothing in this class fills it from contentVPsProxy.
			contentVPs = new EObjectResolvingEList(VPContent.class, this, 10);
		}
		return contentVPs;
	}

	/**
	 * Features 8 and 9 are the only containment lists, so only they take part in inverse removal.
	 * Feature 10 holds plain references. A negative featureID refers to the container side and
	 * detaches this object from its container.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 8:
					return ((InternalEList)getProperties()).basicRemove(otherEnd, msgs);
				case 9:
					return ((InternalEList)getContentVPsProxy()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getStringId();
			case 1:
				return isRegex() ? Boolean.TRUE : Boolean.FALSE;
			case 2:
				return isEditable() ? Boolean.TRUE : Boolean.FALSE;
			case 3:
				return isCasesensitive() ? Boolean.TRUE : Boolean.FALSE;
			case 4:
				// A new Long is created on every call, so callers must compare results with
				// equals, not ==.
				return new Long(getStartByte());
			case 5:
				return new Long(getEndByte());
			case 6:
				return getCategoryId();
			case 7:
				return getString();
			case 8:
				return getProperties();
			case 9:
				return getContentVPsProxy();
			case 10:
				return getContentVPs();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * Values must match the attribute types exactly: Boolean for 1–3, Long for 4 and 5 (an Integer
	 * throws ClassCastException), String for 0, 6 and 7, and Collection for 8–10. A null value for
	 * a primitive attribute throws.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setStringId((String)newValue);
				return;
			case 1:
				setRegex(((Boolean)newValue).booleanValue());
				return;
			case 2:
				setEditable(((Boolean)newValue).booleanValue());
				return;
			case 3:
				setCasesensitive(((Boolean)newValue).booleanValue());
				return;
			case 4:
				setStartByte(((Long)newValue).longValue());
				return;
			case 5:
				setEndByte(((Long)newValue).longValue());
				return;
			case 6:
				setCategoryId((String)newValue);
				return;
			case 7:
				setString((String)newValue);
				return;
			case 8:
				// For list features, passing the live list itself as the new value empties it,
				// because clear() runs before addAll.
				getProperties().clear();
				getProperties().addAll((Collection)newValue);
				return;
			case 9:
				getContentVPsProxy().clear();
				getContentVPsProxy().addAll((Collection)newValue);
				return;
			case 10:
				getContentVPs().clear();
				getContentVPs().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setStringId(STRING_ID_EDEFAULT);
				return;
			case 1:
				setRegex(REGEX_EDEFAULT);
				return;
			case 2:
				setEditable(EDITABLE_EDEFAULT);
				return;
			case 3:
				setCasesensitive(CASESENSITIVE_EDEFAULT);
				return;
			case 4:
				setStartByte(START_BYTE_EDEFAULT);
				return;
			case 5:
				setEndByte(END_BYTE_EDEFAULT);
				return;
			case 6:
				setCategoryId(CATEGORY_ID_EDEFAULT);
				return;
			case 7:
				setString(STRING_EDEFAULT);
				return;
			case 8:
				getProperties().clear();
				return;
			case 9:
				getContentVPsProxy().clear();
				return;
			case 10:
				getContentVPs().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Because the default is null, any non-null id counts as set. The same rule
				// applies to categoryId and string.
				return STRING_ID_EDEFAULT == null ? stringId != null : !STRING_ID_EDEFAULT.equals(stringId);
			case 1:
				return regex != REGEX_EDEFAULT;
			case 2:
				return editable != EDITABLE_EDEFAULT;
			case 3:
				// Casesensitive defaults to true, so here it is false that counts as set.
				return casesensitive != CASESENSITIVE_EDEFAULT;
			case 4:
				return startByte != START_BYTE_EDEFAULT;
			case 5:
				return endByte != END_BYTE_EDEFAULT;
			case 6:
				return CATEGORY_ID_EDEFAULT == null ? categoryId != null : !CATEGORY_ID_EDEFAULT.equals(categoryId);
			case 7:
				return STRING_EDEFAULT == null ? string != null : !STRING_EDEFAULT.equals(string);
			case 8:
				// A list that was never created, or is empty, counts as unset. This check never
				// creates the list.
				return properties != null && !properties.isEmpty();
			case 9:
				return contentVPsProxy != null && !contentVPsProxy.isEmpty();
			case 10:
				return contentVPs != null && !contentVPs.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// An unresolved proxy prints only the base form, without the attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (stringId: ");
		result.append(stringId);
		result.append(", regex: ");
		result.append(regex);
		result.append(", editable: ");
		result.append(editable);
		result.append(", casesensitive: ");
		result.append(casesensitive);
		result.append(", startByte: ");
		result.append(startByte);
		result.append(", endByte: ");
		result.append(endByte);
		result.append(", categoryId: ");
		result.append(categoryId);
		result.append(", string: ");
		result.append(string);
		result.append(')');
		return result.toString();
	}

	/**
	 * The properties of this element are copied in the newly created one.
	 */
	public Object clone() {
		// A new instance comes from the factory rather than super.clone(), so only the attributes
		// listed below are carried over. Content VPs and their proxies are not copied; the clone
		// starts with none.
		VPString clone = VpsFactory.eINSTANCE.createVPString();
		clone.setCategoryId(categoryId);
		clone.setStringId(stringId);
		clone.setEndByte(getEndByte());
		clone.setStartByte(getStartByte());
		clone.setCasesensitive(isCasesensitive());
		clone.setEditable(isEditable());
		clone.setRegex(isRegex());
		clone.setString(getString());
		
		List properties = getProperties();
		LTNameTypeValue propertyCopy;
		// Each property is rebuilt as a new LTNameTypeValue. Adding the original to the clone's
		// containment list would move it out of this string's list.
		for (int i = 0; i < properties.size(); i++) {
			LTNameTypeValue property = (LTNameTypeValue) properties.get(i);
			propertyCopy = CommonFactory.eINSTANCE.createLTNameTypeValue();
			propertyCopy.setName(property.getName());
			propertyCopy.setDataType(property.getDataType());
			propertyCopy.setValue(property.getValue());
			propertyCopy.setPropertyId(property.getPropertyId());
			clone.getProperties().add(propertyCopy);
		}
		return clone;
	}
} //VPStringImpl
