/*
 * Models a data source described by four strings (projectId, className, subType, projectName) and
 * a contained list of LTNameValuePair input arguments, plus the inherited consumers and
 * consumersProxy lists. Each setter sends a SET notification tagged with its feature ID when
 * listeners exist. The reflective eGet, eSet, eUnset and eIsSet methods dispatch on IDs 0 to 6 and
 * pass any other ID to the dynamic handlers. Feature IDs are numbered per class: className is 3
 * here but 2 in ArbitraryImpl.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class BuiltInDataSourceImpl extends DataSourceImpl implements BuiltInDataSource {

	/**
	 * All four attribute defaults are null, so an attribute reads as set exactly when its field is
	 * non-null.
	 */
	protected static final String PROJECT_ID_EDEFAULT = null;
	protected String projectId = PROJECT_ID_EDEFAULT;
	protected static final String CLASS_NAME_EDEFAULT = null;
	protected String className = CLASS_NAME_EDEFAULT;
	protected static final String SUB_TYPE_EDEFAULT = null;
	protected String subType = SUB_TYPE_EDEFAULT;
	protected static final String PROJECT_NAME_EDEFAULT = null;
	protected String projectName = PROJECT_NAME_EDEFAULT;
	/**
	 * Created lazily by getInputArguments; null means the list has not been requested yet.
	 */
	protected EList inputArguments = null;
	protected BuiltInDataSourceImpl() {
		super();
	}
	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getBuiltInDataSource();
	}
	public String getProjectId() {
		return projectId;
	}
	/**
	 * Notifies feature ID 2 with the old and new value. The other setters use IDs 3 to 5 in
	 * declaration order.
	 */
	public void setProjectId(String newProjectId) {
		String oldProjectId = projectId;
		projectId = newProjectId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldProjectId, projectId));
	}

	public String getClassName() {
		return className;
	}
	public void setClassName(String newClassName) {
		String oldClassName = className;
		className = newClassName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldClassName, className));
	}

	public String getSubType() {
		return subType;
	}
	public void setSubType(String newSubType) {
		String oldSubType = subType;
		subType = newSubType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldSubType, subType));
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String newProjectName) {
		String oldProjectName = projectName;
		projectName = newProjectName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldProjectName, projectName));
	}

	/**
	 * Pairs added here become contained by this object under feature ID 6, which is also the ID
	 * eInverseRemove matches to detach them.
	 */
	public EList getInputArguments() {
		if (inputArguments == null) {
			inputArguments = new EObjectContainmentEList(LTNameValuePair.class, this, 6);
		}
		return inputArguments;
	}
	/**
	 * Only the containment lists (1 and 6) are handled with basicRemove. A negative ID refers to
	 * the container link, which is cleared.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 1:
					return ((InternalEList)getConsumersProxy()).basicRemove(otherEnd, msgs);
				case 6:
					return ((InternalEList)getInputArguments()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}
	/**
	 * Maps IDs 0 to 6 onto the getters, so calling it for ID 6 creates the argument list if it was
	 * absent.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getConsumers();
			case 1:
				return getConsumersProxy();
			case 2:
				return getProjectId();
			case 3:
				return getClassName();
			case 4:
				return getSubType();
			case 5:
				return getProjectName();
			case 6:
				return getInputArguments();
		}
		return eDynamicGet(eFeature, resolve);
	}
	/**
	 * Lists are replaced by clear then addAll, so newValue must be a Collection for IDs 0, 1 and 6
	 * and a String for IDs 2 to 5.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getConsumers().clear();
				getConsumers().addAll((Collection)newValue);
				return;
			case 1:
				getConsumersProxy().clear();
				getConsumersProxy().addAll((Collection)newValue);
				return;
			case 2:
				setProjectId((String)newValue);
				return;
			case 3:
				setClassName((String)newValue);
				return;
			case 4:
				setSubType((String)newValue);
				return;
			case 5:
				setProjectName((String)newValue);
				return;
			case 6:
				getInputArguments().clear();
				getInputArguments().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}
	/**
	 * Attributes return to their null defaults through the setters, so listeners are notified.
	 * Lists are emptied, not discarded.
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getConsumers().clear();
				return;
			case 1:
				getConsumersProxy().clear();
				return;
			case 2:
				setProjectId(PROJECT_ID_EDEFAULT);
				return;
			case 3:
				setClassName(CLASS_NAME_EDEFAULT);
				return;
			case 4:
				setSubType(SUB_TYPE_EDEFAULT);
				return;
			case 5:
				setProjectName(PROJECT_NAME_EDEFAULT);
				return;
			case 6:
				getInputArguments().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}
	/**
	 * Lists count as set only when created and non-empty, so this check never allocates a list.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return consumers != null && !consumers.isEmpty();
			case 1:
				return consumersProxy != null && !consumersProxy.isEmpty();
			case 2:
				return PROJECT_ID_EDEFAULT == null ? projectId != null : !PROJECT_ID_EDEFAULT.equals(projectId);
			case 3:
				return CLASS_NAME_EDEFAULT == null ? className != null : !CLASS_NAME_EDEFAULT.equals(className);
			case 4:
				return SUB_TYPE_EDEFAULT == null ? subType != null : !SUB_TYPE_EDEFAULT.equals(subType);
			case 5:
				return PROJECT_NAME_EDEFAULT == null ? projectName != null : !PROJECT_NAME_EDEFAULT.equals(projectName);
			case 6:
				return inputArguments != null && !inputArguments.isEmpty();

		}
		return eDynamicIsSet(eFeature);
	}
	/**
	 * For a non-proxy object the inherited text is followed by, for example, " (projectId: 7,
	 * className: C, subType: null, projectName: P)".
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (projectId: ");
		result.append(projectId);
		result.append(", className: ");
		result.append(className);
		result.append(", subType: ");
		result.append(subType);
		result.append(", projectName: ");
		result.append(projectName);
		result.append(')');
		return result.toString();
	}
}
