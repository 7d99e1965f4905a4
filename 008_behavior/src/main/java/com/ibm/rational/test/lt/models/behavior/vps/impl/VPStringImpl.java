package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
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
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getStringId <em>String Id</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#isRegex <em>Regex</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#isEditable <em>Editable</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#isCasesensitive <em>Casesensitive</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getStartByte <em>Start Byte</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getEndByte <em>End Byte</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getCategoryId <em>Category Id</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getString <em>String</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getProperties <em>Properties</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getContentVPsProxy <em>Content VPs Proxy</em>}
 * </li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPStringImpl#getContentVPs <em>Content V Ps</em>}
 * </li>
 * </ul>
 * </p>
 */
public class VPStringImpl extends LTBlockImpl implements VPString {
	/**
	 * The default value of the '{@link #getStringId() <em>String Id</em>}'
	 * attribute.
	 */
	protected static final String STRING_ID_EDEFAULT = ""; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getStringId() <em>String Id</em>}'
	 * attribute.
	 */
	protected String stringId = STRING_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #isRegex() <em>Regex</em>}' attribute.
	 */
	protected static final boolean REGEX_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isRegex() <em>Regex</em>}' attribute.
	 */
	protected boolean regex = REGEX_EDEFAULT;

	/**
	 * The default value of the '{@link #isEditable() <em>Editable</em>}'
	 * attribute.
	 */
	protected static final boolean EDITABLE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isEditable() <em>Editable</em>}'
	 * attribute.
	 */
	protected boolean editable = EDITABLE_EDEFAULT;

	/**
	 * The default value of the '{@link #isCasesensitive() <em>Casesensitive</em>}'
	 * attribute.
	 */
	protected static final boolean CASESENSITIVE_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isCasesensitive() <em>Casesensitive</em>}'
	 * attribute.
	 */
	protected boolean casesensitive = CASESENSITIVE_EDEFAULT;

	/**
	 * The default value of the '{@link #getStartByte() <em>Start Byte</em>}'
	 * attribute.
	 */
	protected static final long START_BYTE_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getStartByte() <em>Start Byte</em>}'
	 * attribute.
	 */
	protected long startByte = START_BYTE_EDEFAULT;

	/**
	 * The default value of the '{@link #getEndByte() <em>End Byte</em>}'
	 * attribute.
	 */
	protected static final long END_BYTE_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getEndByte() <em>End Byte</em>}' attribute.
	 */
	protected long endByte = END_BYTE_EDEFAULT;

	/**
	 * The default value of the '{@link #getCategoryId() <em>Category Id</em>}'
	 * attribute.
	 */
	protected static final String CATEGORY_ID_EDEFAULT = ""; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getCategoryId() <em>Category Id</em>}'
	 * attribute.
	 */
	protected String categoryId = CATEGORY_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getString() <em>String</em>}' attribute.
	 */
	protected static final String STRING_EDEFAULT = ""; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getString() <em>String</em>}' attribute.
	 */
	protected String string = STRING_EDEFAULT;

	/**
	 * The cached value of the '{@link #getProperties() <em>Properties</em>}'
	 * containment reference list.
	 */
	protected EList<LTNameTypeValue> properties;

	/**
	 * The cached value of the '{@link #getContentVPsProxy()
	 * <em>Content VPs Proxy</em>}' containment reference list.
	 */
	protected EList<VPContentProxy> contentVPsProxy;

	/**
	 * The cached value of the '{@link #getContentVPs() <em>Content V Ps</em>}'
	 * reference list.
	 */
	protected EList<VPContent> contentVPs;

	protected VPStringImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this object to VP_STRING in VpsPackage. The numeric feature IDs used in this class
		// are positions among that class's features.
		return VpsPackage.Literals.VP_STRING;
	}

	@Override
	public String getStringId() {
		return stringId;
	}

	@Override
	public void setStringId(String newStringId) {
		String oldStringId = stringId;
		stringId = newStringId;
		if (eNotificationRequired()) {
			// Feature IDs 5 to 15 follow the IDs of the features inherited from LTBlockImpl. Each
			// setter's ID must match its case in eGet, eSet, eUnset and eIsSet. A notification is
			// sent even when the new value equals the old one.
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldStringId,
					stringId));
		}
	}

	@Override
	public boolean isRegex() {
		return regex;
	}

	@Override
	public void setRegex(boolean newRegex) {
		boolean oldRegex = regex;
		regex = newRegex;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldRegex, regex));
		}
	}

	@Override
	public boolean isEditable() {
		return editable;
	}

	@Override
	public void setEditable(boolean newEditable) {
		boolean oldEditable = editable;
		editable = newEditable;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldEditable, editable));
		}
	}

	@Override
	public boolean isCasesensitive() {
		return casesensitive;
	}

	@Override
	public void setCasesensitive(boolean newCasesensitive) {
		boolean oldCasesensitive = casesensitive;
		casesensitive = newCasesensitive;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 8,
					oldCasesensitive, casesensitive));
		}
	}

	@Override
	public long getStartByte() {
		return startByte;
	}

	@Override
	public void setStartByte(long newStartByte) {
		long oldStartByte = startByte;
		startByte = newStartByte;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldStartByte,
					startByte));
		}
	}

	@Override
	public long getEndByte() {
		return endByte;
	}

	@Override
	public void setEndByte(long newEndByte) {
		long oldEndByte = endByte;
		endByte = newEndByte;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldEndByte, endByte));
		}
	}

	@Override
	public String getCategoryId() {
		return categoryId;
	}

	@Override
	public void setCategoryId(String newCategoryId) {
		String oldCategoryId = categoryId;
		categoryId = newCategoryId;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldCategoryId,
					categoryId));
		}
	}

	@Override
	public String getString() {
		return string;
	}

	@Override
	public void setString(String newString) {
		String oldString = string;
		string = newString;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldString, string));
		}
	}

	@Override
	public EList<LTNameTypeValue> getProperties() {
		if (properties == null) {
			// Created on first access. This is a containment list, so adding an element removes it
			// from its previous container and makes this object its owner.
			properties = new EObjectContainmentEList<LTNameTypeValue>(LTNameTypeValue.class, this,
					13);
		}
		return properties;
	}

	@Override
	public EList<VPContentProxy> getContentVPsProxy() {
		if (contentVPsProxy == null) {
			contentVPsProxy = new EObjectContainmentEList<VPContentProxy>(VPContentProxy.class, this,
					14);
		}
		return contentVPsProxy;
	}

	@Override
	public EList<VPContent> getContentVPs() {
		if (contentVPs == null) {
			// This is a non-containment list, so its elements stay owned elsewhere. Proxies among
			// them are resolved when they are read through the list.
			contentVPs = new EObjectResolvingEList<VPContent>(VPContent.class, this,
					15);
		}
		return contentVPs;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		// Called when a contained child leaves this object, for example when it is added to
		// another container. contentVPs needs no case here because it holds references it does not
		// own.
		case 13: // properties
			return ((InternalEList<?>) getProperties()).basicRemove(otherEnd, msgs);
		case 14: // contentVPsProxy
			return ((InternalEList<?>) getContentVPsProxy()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// IDs outside 5 to 15 belong to inherited features and go to the superclass. resolve and
		// coreType do not change the result for the features handled here.
		switch (featureID) {
		case 5: // stringId
			return getStringId();
		case 6: // regex
			return isRegex();
		case 7: // editable
			return isEditable();
		case 8: // casesensitive
			return isCasesensitive();
		case 9: // startByte
			return getStartByte();
		case 10: // endByte
			return getEndByte();
		case 11: // categoryId
			return getCategoryId();
		case 12: // string
			return getString();
		case 13: // properties
			return getProperties();
		case 14: // contentVPsProxy
			return getContentVPsProxy();
		case 15: // contentVPs
			return getContentVPs();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			setStringId((String) newValue);
			return;
		// The boolean and long cases need a non-null Boolean or Long. A null newValue throws
		// NullPointerException on unboxing.
		case 6:
			setRegex((Boolean) newValue);
			return;
		case 7:
			setEditable((Boolean) newValue);
			return;
		case 8:
			setCasesensitive((Boolean) newValue);
			return;
		case 9:
			setStartByte((Long) newValue);
			return;
		case 10:
			setEndByte((Long) newValue);
			return;
		case 11:
			setCategoryId((String) newValue);
			return;
		case 12:
			setString((String) newValue);
			return;
		// Replaces the whole list. It clears the list first, then adds every element of the given
		// collection in that collection's order.
		case 13:
			getProperties().clear();
			getProperties().addAll((Collection<? extends LTNameTypeValue>) newValue);
			return;
		case 14:
			getContentVPsProxy().clear();
			getContentVPsProxy().addAll((Collection<? extends VPContentProxy>) newValue);
			return;
		case 15:
			getContentVPs().clear();
			getContentVPs().addAll((Collection<? extends VPContent>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 5:
			setStringId(STRING_ID_EDEFAULT);
			return;
		case 6:
			setRegex(REGEX_EDEFAULT);
			return;
		case 7:
			setEditable(EDITABLE_EDEFAULT);
			return;
		case 8:
			setCasesensitive(CASESENSITIVE_EDEFAULT);
			return;
		case 9:
			setStartByte(START_BYTE_EDEFAULT);
			return;
		case 10:
			setEndByte(END_BYTE_EDEFAULT);
			return;
		case 11:
			setCategoryId(CATEGORY_ID_EDEFAULT);
			return;
		case 12:
			setString(STRING_EDEFAULT);
			return;
		// Clearing a containment list detaches its children from this object. Clearing contentVPs
		// only drops the references.
		case 13:
			getProperties().clear();
			return;
		case 14:
			getContentVPsProxy().clear();
			return;
		case 15:
			getContentVPs().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 5:
			// Set means not equal to the default. The string defaults are non-null literals, so a
			// null value reports as set.
			return STRING_ID_EDEFAULT == null ? stringId != null : !STRING_ID_EDEFAULT.equals(stringId);
		case 6:
			return regex != REGEX_EDEFAULT;
		case 7:
			return editable != EDITABLE_EDEFAULT;
		// casesensitive defaults to true, so it reports as set only when it is false.
		case 8:
			return casesensitive != CASESENSITIVE_EDEFAULT;
		case 9:
			return startByte != START_BYTE_EDEFAULT;
		case 10:
			return endByte != END_BYTE_EDEFAULT;
		case 11:
			return CATEGORY_ID_EDEFAULT == null ? categoryId != null : !CATEGORY_ID_EDEFAULT.equals(categoryId);
		case 12:
			return STRING_EDEFAULT == null ? string != null : !STRING_EDEFAULT.equals(string);
		// Reads the field directly so that the check never creates an empty list. A list that
		// exists but is empty counts as unset.
		case 13:
			return properties != null && !properties.isEmpty();
		case 14:
			return contentVPsProxy != null && !contentVPsProxy.isEmpty();
		case 15:
			return contentVPs != null && !contentVPs.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the inherited text, without the attribute values.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (stringId: "); //$NON-NLS-1$
		result.append(stringId);
		result.append(", regex: "); //$NON-NLS-1$
		result.append(regex);
		result.append(", editable: "); //$NON-NLS-1$
		result.append(editable);
		result.append(", casesensitive: "); //$NON-NLS-1$
		result.append(casesensitive);
		result.append(", startByte: "); //$NON-NLS-1$
		result.append(startByte);
		result.append(", endByte: "); //$NON-NLS-1$
		result.append(endByte);
		result.append(", categoryId: "); //$NON-NLS-1$
		result.append(categoryId);
		result.append(", string: "); //$NON-NLS-1$
		result.append(string);
		result.append(')');
		return result.toString();
	}

	@Override
	public Object clone() {
		// clone and doClone both delegate to the inherited doClone, so they produce the same copy.
		return super.doClone();
	}

	@Override
	public CBActionElement doClone() {
		return super.doClone();
	}

	@Override
	public IStatus validate() {
		// Always returns OK. The parent's validate runs for its own effects, and its status is not
		// passed on.
		if (getParent() != null) {
			getParent().validate();
		}
		return Status.OK_STATUS;
	}

} //VPStringImpl
