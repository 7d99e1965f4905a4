/*
 * A concrete Source for a zip archive. It adds a zipType string (feature ID 6) next to the
 * inherited sourcePath (feature 5). Each reflective method handles ID 6 itself and passes every
 * other ID to SourceImpl, which handles 5 and passes the rest to CBBlockImpl.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ZipFile;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ZipFileImpl extends SourceImpl implements ZipFile {
	public static final String copyright = "***************************************************************\r\nLicensed Materials - Property of Acme\r\ncom.ibm.rational.test.lt.navigator\r\n\ufffd Copyright Acme Corporation 2013. All Rights Reserved.\r\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\r\nrestricted by GSA ADP Schedule Contract with Acme Corp. \r\n***************************************************************";

	/**
	 * The default value of the '{@link #getZipType() <em>Zip Type</em>}' attribute.
	 * 
	 * @see #getZipType()
	 */
	protected static final String ZIP_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getZipType() <em>Zip Type</em>}' attribute.
	 * 
	 * @see #getZipType()
	 */
	protected String zipType = ZIP_TYPE_EDEFAULT;

	protected ZipFileImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SeBehaviorPackage.Literals.ZIP_FILE;
	}

	public String getZipType() {
		return zipType;
	}

	/**
	 * Notifies on every call, including when the value is unchanged.
	 */
	public void setZipType(String newZipType) {
		String oldZipType = zipType;
		zipType = newZipType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldZipType, zipType));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 6:
			return getZipType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 6:
			setZipType((String)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 6:
			// Resets to the null default, after which eIsSet(6) is false.
			setZipType(ZIP_TYPE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 6:
			// With a null default this is zipType != null, so an empty string still counts as set.
			return ZIP_TYPE_EDEFAULT == null ? zipType != null : !ZIP_TYPE_EDEFAULT.equals(zipType);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Extends the inherited text. For example, with sourcePath "lib/t.zip" and no zip type, the
	 * output ends in " (sourcePath: lib/t.zip) (zipType: null)".
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (zipType: ");
		result.append(zipType);
		result.append(')');
		return result.toString();
	}

}
