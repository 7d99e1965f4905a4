/*
 * Abstract base for the places a Selenium test comes from. It adds one string attribute,
 * sourcePath (feature ID 5), to CBBlockImpl, with change notification, reflective access and a
 * toString suffix. Subclasses such as ZipFileImpl add further features and pass unknown IDs back
 * through these methods via super.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.SeBehavior.Source;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

abstract public class SourceImpl extends CBBlockImpl implements Source{
	public static final String copyright = "***************************************************************\r\nLicensed Materials - Property of Acme\r\ncom.ibm.rational.test.lt.navigator\r\n\ufffd Copyright Acme Corporation 2013. All Rights Reserved.\r\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\r\nrestricted by GSA ADP Schedule Contract with Acme Corp. \r\n***************************************************************";
	/**
	 * The default value of the '{@link #getSourcePath() <em>Source Path</em>}' attribute.
	 * 
	 * @see #getSourcePath()
	 */
	protected static final String SOURCE_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSourcePath() <em>Source Path</em>}' attribute.
	 * 
	 * @see #getSourcePath()
	 */
	protected String sourcePath = SOURCE_PATH_EDEFAULT;

	protected SourceImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SeBehaviorPackage.Literals.SOURCE;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	/**
	 * Notifies even when the value is unchanged, with the old and new values in the notification.
	 */
	public void setSourcePath(String newSourcePath) {
		String oldSourcePath = sourcePath;
		sourcePath = newSourcePath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldSourcePath, sourcePath));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 5:
			return getSourcePath();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			setSourcePath((String)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores the null default.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
		case 5:
			setSourcePath(SOURCE_PATH_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 5:
			// Since the default is null, this reduces to sourcePath != null, so an empty string
			// counts as set.
			return SOURCE_PATH_EDEFAULT == null ? sourcePath != null : !SOURCE_PATH_EDEFAULT.equals(sourcePath);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the inherited text. Otherwise the output ends in, for example, "
	 * (sourcePath: null)", and subclasses append after this.
	 */
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (sourcePath: ");
		result.append(sourcePath);
		result.append(')');
		return result.toString();
	}

}
