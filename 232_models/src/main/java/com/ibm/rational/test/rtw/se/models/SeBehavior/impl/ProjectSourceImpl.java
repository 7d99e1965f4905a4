/*
 * Describes a source identified by a project name in the behavior model, adding one string
 * attribute to SourceImpl. The typed setter stores the name and sends a SET notification when
 * listeners are attached. The reflective eGet, eSet, eUnset and eIsSet methods map feature ID 6 to
 * that attribute and pass every other ID to SourceImpl.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ProjectSourceImpl extends SourceImpl implements ProjectSource {
	public static final String copyright =
			"***************************************************************\r\n"
			+ "Licensed Materials - Property of Example Corp\r\n"
			+ "com.ibm.rational.test.lt.navigator\r\n"
			+ "\ufffd Copyright Example Corporation 2013. All Rights Reserved.\r\n"
			+ "U.S. Government Users Restricted Rights - Use, duplication or disclosure\r\n"
			+ "restricted by GSA ADP Schedule Contract with Example Corp. \r\n"
			+ "***************************************************************";


	/**
	 * The default value of the '{@link #getProjectName() <em>Project Name</em>}' attribute.
	 * @see #getProjectName()
	 */
	protected static final String PROJECT_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getProjectName() <em>Project Name</em>}' attribute.
	 * @see #getProjectName()
	 */
	protected String projectName = PROJECT_NAME_EDEFAULT;


	protected ProjectSourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SeBehaviorPackage.Literals.PROJECT_SOURCE;
	}

	@Override
	public String getProjectName() {
		return projectName;
	}

	/**
	 * There is no equality check, so setting the same name again still sends a notification
	 * carrying identical old and new values.
	 */
	@Override
	public void setProjectName(String newProjectName) {
		String oldProjectName = projectName;
		projectName = newProjectName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldProjectName, projectName));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 6:
				return getProjectName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue must be a String or null; anything else fails the cast before the setter runs.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 6:
				setProjectName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores the null default through setProjectName, so listeners get an ordinary SET to null.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 6:
				setProjectName(PROJECT_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Because the default is null, any non-null name counts as set, including the empty string.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 6:
				return PROJECT_NAME_EDEFAULT == null ? projectName != null : !PROJECT_NAME_EDEFAULT.equals(projectName);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Appends the name after the SourceImpl text, for example " (projectName: Demo)". A proxy
	 * prints only the superclass form.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (projectName: ");
		result.append(projectName);
		result.append(')');
		return result.toString();
	}

} //ProjectSourceImpl
